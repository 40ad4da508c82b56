/*
 * Tests MainActivity through its package-visible fields and views: the welcome screen, opening the
 * board, progress kept in fileprogression.txt, input rules for digits, operators and parentheses,
 * expression evaluation, the solution button and the toolbar menu screens. Most tests start with
 * lance, which builds the activity and clicks the welcome image to show the board. Progress is
 * read and written directly in the app's private files directory, so a test can choose the
 * starting problem before launching. Toasts and started intents are read from Robolectric shadows.
 */
package com.lorronia.jeudu24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Replaced on each lance, so a test can relaunch after changing the saved progress.
     */
    MainActivity activite;

    // lance l'app puis tape sur l'image d'acceuille
    private void lance(){
        activite=Robolectric.buildActivity(MainActivity.class).setup().get();
        activite.imageView.performClick();
    }

    private void tape(Button... boutons){
        for(Button b:boutons){
            b.performClick();
        }
    }

    /**
     * Same "a b c d" format as the digit lines of listeString, so the two can be compared
     * directly.
     */
    private String chiffres(){
        return activite.btNord.getText()+" "+activite.btEst.getText()+" "+activite.btSud.getText()+" "+activite.btOuest.getText();
    }

    private String progressionSauvee() throws Exception {
        // Reads the file the activity writes; its content is the current problem index as decimal
        // text, for example "0".
        return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(),"fileprogression.txt").toPath()));
    }

    private void sauveProgression(String s) throws Exception {
        // MODE_PRIVATE overwrites the file; it must be written before lance so the activity reads
        // it at start.
        FileOutputStream fos=RuntimeEnvironment.getApplication().openFileOutput("fileprogression.txt", Context.MODE_PRIVATE);
        fos.write(s.getBytes());
        fos.close();
    }

    @Test
    public void demarrage_afficheImageEtRegles(){
        activite=Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activite.getSupportActionBar());
        assertTrue(activite.imageView.isShown());
        assertEquals(R.drawable.jeudu24,shadowOf(activite.imageView.getDrawable()).getCreatedFromResId());
        assertTrue(activite.labelRegles.isShown());
        assertTrue(activite.labelRegles.getText().toString().startsWith("Utilise obligatoirement les 4 chiffres"));
    }

    @Test
    public void plateau_ouvreLeProbleme0() throws Exception {
        lance();
        assertFalse(activite.imageView.isShown());
        assertEquals("1 1 1 8",chiffres());
        // 402 is the last index of the 403 problems in the file, shown as index/402.
        assertEquals("0/402",activite.labelProgression.getText());
        assertEquals("0",progressionSauvee());
        assertTrue(activite.btP12.isShown()&&activite.btDel.isShown()&&activite.btRaz.isShown());
    }

    @Test
    public void gagne_puisAuSuivant() throws Exception {
        lance();
        // (1 + 1 + 1) is still short of 24, so "Au Suivant !" stays hidden until the result is
        // exactly 24.
        tape(activite.btP1,activite.btNord,activite.btPlus,activite.btEst,activite.btPlus,activite.btSud,activite.btP2);
        assertEquals(View.INVISIBLE,activite.btAutre.getVisibility());
        // (1 + 1 + 1) x 8 = 24 uses all four digits.
        tape(activite.btMult,activite.btOuest);
        assertEquals("24",activite.labelResultat.getText());
        assertEquals("Bien Joué !!! On passe au suivant !",ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE,activite.btAutre.getVisibility());

        tape(activite.btAutre);
        assertEquals("1/402",activite.labelProgression.getText());
        assertEquals("1 1 2 6",chiffres());
        assertEquals("",activite.labelExpression.getText());
        assertTrue(activite.btOuest.isEnabled());
        assertEquals(View.INVISIBLE,activite.btAutre.getVisibility());
        assertEquals("1",progressionSauvee());
    }

    @Test
    public void reprise_auProblemeSauve() throws Exception {
        sauveProgression("57");
        lance();
        assertEquals("57/402",activite.labelProgression.getText());
        // Problem index 57 has its digit line at 2 x 57 = 114, since digit lines sit at even
        // positions.
        assertEquals(activite.listeString.get(114),chiffres());

        // An index past the end is clamped to the last problem, 402, whose digits are 4 7 9 9.
        sauveProgression("500");
        lance();
        assertEquals("402/402",activite.labelProgression.getText());
        assertEquals("4 7 9 9",chiffres());
    }

    @Test
    public void reglesDeSaisie(){
        lance();
        // un opérateur ou ")" en premier est refusé
        tape(activite.btPlus,activite.btP2);
        assertEquals("",activite.labelExpression.getText());
        // deux chiffres de suite sont refusés
        tape(activite.btNord,activite.btEst);
        assertEquals("1 ",activite.labelExpression.getText());
        // A refused digit is not used up and stays enabled.
        assertTrue(activite.btEst.isEnabled());
        // ")" sans "(" ouverte est refusée
        tape(activite.btPlus,activite.btEst,activite.btP2);
        assertEquals("1 + 1 ",activite.labelExpression.getText());
        // The result is updated after each token while all parentheses are closed.
        assertEquals("2",activite.labelResultat.getText());
        // (--) entoure l'expression
        tape(activite.btP12);
        assertEquals("( 1 + 1 ) ",activite.labelExpression.getText());
        assertEquals("2",activite.labelResultat.getText());
        // "?" tant qu'une parenthèse est ouverte
        tape(activite.btMult,activite.btP1,activite.btOuest);
        assertEquals("?",activite.labelResultat.getText());
        // <- retire le dernier jeton et réactive son chiffre
        tape(activite.btDel);
        assertEquals("( 1 + 1 ) x ( ",activite.labelExpression.getText());
        assertTrue(activite.btOuest.isEnabled());
        // Only Ouest, removed with the last token, is enabled again; Nord stays used.
        assertFalse(activite.btNord.isEnabled());
        tape(activite.btDel);
        assertEquals("( 1 + 1 ) x ",activite.labelExpression.getText());
        assertEquals(0,activite.nbParOuverte);
        tape(activite.btDel,activite.btDel);
        // The two deletes remove "x" and then ")", so the "(" before them counts as open again.
        assertEquals(1,activite.nbParOuverte);
        assertEquals("?",activite.labelResultat.getText());
        // RAZ vide l'expression et réactive les chiffres
        tape(activite.btRaz);
        assertEquals("",activite.labelExpression.getText());
        assertTrue(activite.btNord.isEnabled()&&activite.btEst.isEnabled());
        assertEquals(0,activite.nbParOuverte);
    }

    @Test
    public void evaluation(){
        lance();
        // x and / bind tighter: 1 + 6 - 4 = 3.
        assertEquals("3",activite.giveBestExpression(activite.regression("1 + 2 x 3 - 8 / 2 ")));
        assertEquals("24",activite.giveBestExpression(activite.regression("( 9 - ( 1 + 2 ) ) x 4 ")));
        assertEquals("-3",activite.giveBestExpression(activite.regression("1 + 2 x ( 1 - 3 ) ")));
        // Results that are not whole are rounded to three decimals.
        assertEquals("0.333",activite.giveBestExpression(activite.regression("1 / 3 ")));
        // problème 1 2 3 8 : la fraction laisse 23.999999999999996
        assertEquals("24",activite.giveBestExpression(activite.regression("8 / ( 1 - 2 / 3 ) ")));
        // A division by zero gives this message instead of a number.
        assertEquals("division par zéro",activite.giveBestExpression(activite.regression("1 / ( 2 - 2 ) ")));
    }

    @Test
    public void soluce_afficheLaSolution(){
        lance();
        // soluce holds the solution of the current problem; the click writes it into the
        // expression and shows its result.
        activite.btSoluce.performClick();
        assertEquals(activite.soluce,activite.labelExpression.getText());
        assertEquals("24",activite.labelResultat.getText());
    }

    // ouvre l'écran de l'item du menu et renvoie son texte
    private String ouvre(RoboMenu menu,int id,Class<?> classe){
        assertTrue(activite.onOptionsItemSelected(menu.findItem(id)));
        Intent intent=shadowOf(activite).getNextStartedActivity();
        assertEquals(classe.getName(),intent.getComponent().getClassName());
        Activity ecran=Robolectric.buildActivity(classe.asSubclass(Activity.class),intent).setup().get();
        return ((TextView) ((ViewGroup) ecran.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void menu_ouvreReglesEtAPropos(){
        lance();
        RoboMenu menu=new RoboMenu(activite);
        activite.onCreateOptionsMenu(menu);
        assertEquals("Règles",menu.findItem(R.id.action_button_menu).getTitle());
        assertEquals(activite.labelRegles.getText(),ouvre(menu,R.id.action_button_menu,RulesActivity.class));
        assertEquals("À propos",menu.findItem(R.id.action_button_a_propos).getTitle());
        // The version comes from the manifest versionName that AProposActivity reads.
        assertEquals("Jeu du 24 version 1.0",ouvre(menu,R.id.action_button_a_propos,AProposActivity.class));
    }
}
