/*
 * Checks that ComputeAll's full search gives one solution per problem, in the same order and
 * wording as the problem file that MainActivity reads, and that each solution evaluates to 24
 * through MainActivity's own evaluator. It also checks how addToList replaces a stored solution
 * for the same trace. NombreAGraine is checked for parenthesis placement and for division by zero.
 * Operator codes as the asserted strings show them: 0 is a + b, 1 is a - b, 2 is b - a, 3 is a x
 * b, 4 is a / b, 5 is b / a.
 */
package com.lorronia.jeudu24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ComputeAllTest {

    /**
     * Wraps a single digit as a leaf NombreAGraine, always passing 24 as the second constructor
     * argument.
     */
    private NombreAGraine n(int chiffre){
        return new NombreAGraine(chiffre,24);
    }

    @Test
    public void goForCompute_donneLeContenuDeValeur24(){
        ComputeAll computeAll=new ComputeAll();
        computeAll.goForCompute();
        ArrayList<NombreAGraine> liste=computeAll.getListe();
        // les 403 problèmes du jeu, plus 3 3 8 8 qui ne se résout qu'en passant par une fraction
        assertEquals(404,liste.size());

        // The file holds two lines per problem, first the digits and then the expression, so 806
        // lines give 403 problems.
        MainActivity activite=Robolectric.buildActivity(MainActivity.class).setup().get();
        activite.lireFichier();
        assertEquals(806,activite.listeString.size());
        // Cursor into listeString, moved 2 lines per matched solution; since 3 3 8 8 is skipped,
        // it ends at 806 when i ends at 404.
        int ligne=0;
        for(int i=0;i<liste.size();i++){
            ArrayList<Integer> t=liste.get(i).getTrace();
            // The first four trace entries are the digits, joined to match the file's digit line,
            // for example "1 1 1 8".
            String chiffres=t.get(0)+" "+t.get(1)+" "+t.get(2)+" "+t.get(3);
            // chaque solution vaut 24 pour l'évaluation du jeu
            assertEquals("24",activite.giveBestExpression(activite.regression(liste.get(i).getExpression())));
            if(chiffres.equals("3 3 8 8")){
                assertEquals("8 / ( 3 - 8 / 3 )",liste.get(i).getExpression());
                // Skipping the cursor step keeps the later solutions aligned with the file, which
                // has no line pair for 3 3 8 8.
                continue;
            }
            assertEquals(chiffres,activite.listeString.get(ligne));
            assertEquals(liste.get(i).getExpression(),activite.listeString.get(ligne+1));
            ligne+=2;
        }
    }

    @Test
    public void addToList_gardeUneSolutionParTrace(){
        ComputeAll computeAll=new ComputeAll();
        // 2 - 1 + 8 : un signe moins
        NombreAGraine avecMoins=new NombreAGraine(new NombreAGraine(n(1),n(2),2),n(8),0);
        // ( 1 + 2 ) x 8 : plus longue mais sans moins, elle remplace
        NombreAGraine sansMoins=new NombreAGraine(new NombreAGraine(n(1),n(2),0),n(8),3);
        // 1 x 2 + 8 : plus courte, elle remplace
        NombreAGraine courte=new NombreAGraine(new NombreAGraine(n(1),n(2),3),n(8),0);
        computeAll.addToList(avecMoins);
        computeAll.addToList(sansMoins);
        assertSame(sansMoins,computeAll.getListe().get(0));
        computeAll.addToList(courte);
        assertSame(courte,computeAll.getListe().get(0));
        // ni plus courte ni avec moins de moins : gardée
        computeAll.addToList(sansMoins);
        computeAll.addToList(avecMoins);
        assertSame(courte,computeAll.getListe().get(0));
        assertEquals(1,computeAll.getListe().size());
        // une autre trace s'ajoute
        computeAll.addToList(new NombreAGraine(n(3),n(8),3));
        assertEquals(2,computeAll.getListe().size());
    }

    @Test
    public void nombreAGraine_parenthesesEtDivisionParZero(){
        NombreAGraine somme=new NombreAGraine(n(1),n(3),0);
        NombreAGraine produit=new NombreAGraine(n(2),n(3),3);
        // A minus with a compound right operand gets parentheses; the expression ends with a
        // trailing space in this case.
        assertEquals("9 - ( 1 + 3 ) ",new NombreAGraine(n(9),somme,1).getExpression());
        // Code 2 puts the second operand first, and no parentheses are needed because x binds
        // tighter than -.
        assertEquals("9 - 2 x 3",new NombreAGraine(produit,n(9),2).getExpression());
        assertEquals("( 1 + 3 ) x ( 1 + 3 )",new NombreAGraine(somme,somme,3).getExpression());
        assertEquals("2 x 3 x 2 x 3",new NombreAGraine(produit,produit,3).getExpression());
        assertEquals("( 1 + 3 ) / 2",new NombreAGraine(somme,n(2),4).getExpression());
        assertEquals("8 / ( 2 x 3 )",new NombreAGraine(produit,n(8),5).getExpression());
        // 3 - 3 gives 0, so dividing 8 by it is a division by zero.
        NombreAGraine zero=new NombreAGraine(n(3),n(3),1);
        NombreAGraine divParZero=new NombreAGraine(n(8),zero,4);
        // A division by zero is expected to give exactly -1000000000 (delta 0) and not to count as
        // a graine.
        assertEquals(-1000000000,divParZero.getResult(),0);
        assertFalse(divParZero.getResultIsGraine());
    }
}
