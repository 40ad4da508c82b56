/*
 * Shows the app name and its manifest versionName in a single TextView built in code, with no
 * layout file; if the package lookup fails, the label still shows with an empty version after
 * "version ".
 */
package com.lorronia.jeudu24;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Ecran à propos, ouvert par le menu de la toolbar.
 */
public class AProposActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // affiche le nom et la version de l'application donnés par le manifest
        String version="";
        try {
            // Flag 0 asks for no extra package data, since only versionName is read.
            version=getPackageManager().getPackageInfo(getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView labelAPropos =new TextView(this);
        // With app_name "Jeu du 24" and versionName "1.0", the label reads "Jeu du 24 version
        // 1.0", as the menu test in MainActivityTest expects.
        labelAPropos.setText(getString(R.string.app_name)+" version "+version);
        labelAPropos.setTextSize(20f);
        labelAPropos.setPadding(20,20,10,10);
        setContentView(labelAPropos);
    }
}
