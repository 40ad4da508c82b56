/*
 * Replays a list of touches under Robolectric and prints the board after each one. Each label is
 * matched first against the visible buttons in the board layout, then against the titles of the
 * toolbar menu. A menu hit starts an activity: the intent it records is used to build that screen
 * and print its text. A toast is printed only if it is new since the touch. The activity is shared
 * in a field so that affiche can read its buttons and labels.
 */
package com.lorronia.jeudu24;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Exemple de lancement : Robolectric fait la part de l'hôte Android. Lance l'app, tape sur l'image
 * d'acceuille puis sur chaque bouton ou item du menu nommé dans la propriété touches, et affiche
 * ce que verrait le joueur. Hors des tests de surefire :
 * mvn -q test -Dtest=Lanceur -Dtouches="(,1,+,1,+,1,),x,8,Au Suivant !"
 */
@RunWith(RobolectricTestRunner.class)
public class Lanceur {

    /**
     * Set once in lance and read by affiche after every touch.
     */
    MainActivity activite;

    @Test
    public void lance() throws Exception {
        activite=Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Accueil : "+activite.labelRegles.getText());
        activite.imageView.performClick();
        affiche();

        // The menu is filled through the activity's own onCreateOptionsMenu, so item titles match
        // what the player sees.
        RoboMenu menu=new RoboMenu(activite);
        activite.onCreateOptionsMenu(menu);
        // With no property the split gives one empty string, which is skipped, so only the welcome
        // text and the first board are printed.
        for(String touche:System.getProperty("touches","").split(",")){
            if(touche.isEmpty()){
                continue;
            }
            System.out.println("> "+touche);
            // A toast counts as new only if it is not the same object as before the touch.
            Toast avant=ShadowToast.getLatestToast();

            // un bouton visible du plateau, de préférence actif quand plusieurs ont le même texte
            Button bouton=null;
            for(int i=0;i<activite.layout.getChildCount();i++){
                View v=activite.layout.getChildAt(i);
                // The first enabled match wins; a disabled match is kept only until a later one
                // replaces it, so with digits 1 1 1 8 a "1" touch hits an unused 1.
                if(v instanceof Button&&v.isShown()&&((Button) v).getText().toString().equals(touche)&&(bouton==null||!bouton.isEnabled())){
                    bouton=(Button) v;
                }
            }
            // sinon un item du menu de la toolbar
            MenuItem item=null;
            for(int i=0;i<menu.size();i++){
                // Buttons have priority; if several menu items share the title, the last one wins.
                if(menu.getItem(i).getTitle().toString().equals(touche)){
                    item=menu.getItem(i);
                }
            }

            if(bouton!=null){
                bouton.performClick();
                affiche();
            }
            else if(item!=null){
                activite.onOptionsItemSelected(item);
                Intent intent=shadowOf(activite).getNextStartedActivity();
                // The class named in the intent's component is built with that same intent, as the
                // system would start it.
                Activity ecran=Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),intent).setup().get();
                // The rules and about screens set one TextView as content view, so child 0 of
                // android.R.id.content is that label.
                System.out.println("  écran "+ecran.getClass().getSimpleName()+" : "+((TextView) ((ViewGroup) ecran.findViewById(android.R.id.content)).getChildAt(0)).getText());
            }
            else {
                System.out.println("  aucun contrôle visible : ignoré");
            }
            if(ShadowToast.getLatestToast()!=avant){
                System.out.println("  toast : "+ShadowToast.getTextOfLatestToast());
            }
        }
    }

    // ce que voit le joueur sur le plateau
    private void affiche(){
        String chiffres="";
        // Order Nord, Est, Sud, Ouest; a disabled digit has already been placed in the expression
        // and is shown as used.
        for(Button b:new Button[]{activite.btNord,activite.btEst,activite.btSud,activite.btOuest}){
            chiffres=chiffres+(b.isEnabled() ? " ["+b.getText()+"]" : " ("+b.getText()+" utilisé)");
        }
        // Prints for example "1 + = 1 | progression 0/402 | chiffres (1 utilisé) [1] [1] [8]".
        System.out.println("  "+activite.labelExpression.getText()+"= "+activite.labelResultat.getText()
                +" | progression "+activite.labelProgression.getText()+" | chiffres"+chiffres
                +(activite.btAutre.isShown() ? " | Au Suivant ! visible" : ""));
    }
}
