/*
 * Shows the rules string resource in one TextView set as the whole content view, with no layout.
 */
package com.lorronia.jeudu24;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Ecran des règles, ouvert par le menu de la toolbar.
 */
public class RulesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ecris les regles, les mêmes que sur l'écran d'acceuille
        TextView labelRegles =new TextView(this);
        // The same R.string.regles resource as the welcome label, so the two texts always match.
        labelRegles.setText(R.string.regles);
        labelRegles.setTextSize(20f);
        labelRegles.setPadding(20,20,10,10);
        setContentView(labelRegles);
    }
}
