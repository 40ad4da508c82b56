/*
 * Models either one starting digit or the result of one operator applied to two earlier values,
 * forming a tree built from the leaves up. The combining constructor gets the numeric result from
 * giveResult and the printable text from giveExpression. It also checks that result against graine
 * within a tolerance and builds a sorted trace of every leaf digit below it. combinaison holds the
 * operator code 0 to 5, which parents read to decide where brackets go; leaves use 1000, so they
 * are never bracketed.
 */
package com.lorronia.jeudu24;

import java.util.ArrayList;
import java.util.Collections;

public class NombreAGraine {

    /**
     * Values of the two children; a leaf stores its digit in operandA and 0 in operandB.
     */
    double operandA, operandB;
    boolean isBase;
    int combinaison, graine;

    String expression;
    double result;
    boolean aIsInt, bIsInt, resultIsInt, resultIsGraine;
    /**
     * Sorted list of leaf digits under this node; ComputeAll.addToList uses it to tell sets of
     * numbers apart.
     */
    ArrayList<Integer> trace;

    /**
     * Leaf: the result and the text are the digit itself, and resultIsGraine stays false even when
     * basic equals graine.
     */
    public NombreAGraine(int basic, int graineGiven){

        operandA = basic;
        operandB = 0;
        isBase = true;
        // a base number is never treated as an addition or subtraction when parenthesizing
        combinaison = 1000;
        graine = graineGiven;
        expression = String.valueOf(basic);
        result = basic;
        aIsInt = true;
        bIsInt = false;
        resultIsInt = true;

        resultIsGraine = false;
        trace = new ArrayList<>();
        trace.add(basic);

    }

    /**
     * Reads a and b without changing them; combin selects both the formula and the text.
     */
    public NombreAGraine(NombreAGraine a, NombreAGraine b, int combin){

        operandA = a.getResult();
        operandB = b.getResult();
        isBase = false;
        graine =a.getGraine();

        combinaison = combin;
        expression = giveExpression(a, b, combin);
        // A division by zero yields the sentinel -1000000000, far from 24, so it never sets
        // resultIsGraine.
        result = giveResult(a.getResult(), b.getResult(), combin);
        aIsInt = canBeInt(operandA);
        bIsInt = canBeInt(operandB);
        resultIsInt = canBeInt(result);
        resultIsGraine =false;

        // A small margin absorbs rounding, e.g. 8 / ( 3 - 8 / 3 ) comes out slightly off 24.
        if(Math.abs(result-graine) < 0.000001){
            resultIsGraine = true;
        }
        // Builds a fresh list from both children and sorts it, e.g. [3, 8] plus [3, 8] gives [3,
        // 3, 8, 8]; the children's lists are only read.
        trace = new ArrayList<>();
        trace.addAll(a.getTrace());
        trace.addAll(b.getTrace());
        Collections.sort(trace);
    }

    /**
     * A child is bracketed only when its code is below 3 (addition or subtraction) and the parent
     * is a subtraction on its right, a product on either side, or a division on its dividend; any
     * non-leaf divisor is bracketed too.
     */
    public String giveExpression(NombreAGraine a, NombreAGraine b, int combin){
        // kept as is when a division by zero is skipped
        String retour = "------------------------------------------------------------------------------------------------------------";

        switch(combin) {

            case 0:
                retour = a.getExpression()+" + "+b.getExpression();
                break;
            case 1:
                // Brackets b - c when b is a sum or difference, so 8 - ( 3 + 1 ) keeps its
                // meaning; products and quotients need none after a minus.
                if(b.getCombinaison()<3){
                    retour = a.getExpression()+" - ( "+b.getExpression()+" ) ";
                }
                else {
                    retour = a.getExpression()+" - "+b.getExpression();
                }
                break;
            case 2:
                // Code 2 writes b first, so the bracket test applies to a, which sits on the right
                // of the text.
                if(a.getCombinaison()<3){
                    retour = b.getExpression()+" - ( "+a.getExpression()+" ) ";
                }
                else {
                    retour = b.getExpression()+" - "+a.getExpression();
                }
                break;
            case 3:

                // This if/else sets a baseline that the three tests below overwrite whenever they
                // match; together the four tests cover every pair of sides.
                if(a.getCombinaison()<3 & b.getCombinaison()<3){
                    retour = "( "+a.getExpression()+" ) x ( "+b.getExpression()+" )";
                }
                else {
                    retour = "";
                }


                if(a.getCombinaison()<3 & b.getCombinaison()>2){
                    retour = "( "+a.getExpression()+" ) x "+b.getExpression();
                }
                if(a.getCombinaison()>2 & b.getCombinaison()<3){
                    retour = a.getExpression()+"  x ( "+b.getExpression()+" )";
                }
                if(a.getCombinaison()>2 & b.getCombinaison()>2){
                    retour = a.getExpression()+" x "+b.getExpression();
                }



                break;
            case 4:
                // Only a divisor whose text is exactly 0 is skipped here; giveResult tests the
                // numeric divisor on its own.
                if(!b.getExpression().equals("0")){
                    if(a.getCombinaison()<3){

                        // A leaf divisor is written bare, as in ( 1 + 2 ) / 3; a combined divisor
                        // is bracketed, so 8 / ( 3 x 1 ) is not read as (8 / 3) x 1.
                        if(b.isBase){
                            retour = "( "+a.getExpression()+" ) / "+b.getExpression();
                        } else {
                            retour = "( "+a.getExpression()+" ) / ( "+b.getExpression()+" )";
                        }

                    }
                    else {
                        if(b.isBase){
                            retour = a.getExpression()+" / "+b.getExpression();
                        } else {
                            retour = a.getExpression()+" / ( "+b.getExpression()+" )";
                        }
                    }

                }

                break;
            case 5:
                // Mirror of case 4, with b as the dividend and a as the divisor.
                if(!a.getExpression().equals("0")){
                    if(b.getCombinaison()<3){

                        if(a.isBase){
                            retour = "( "+b.getExpression()+" ) / "+a.getExpression();
                        } else {
                            retour = "( "+b.getExpression()+" ) / ( "+a.getExpression()+" )";
                        }

                    } else {
                        if(a.isBase){
                            retour = b.getExpression()+" / "+a.getExpression();
                        } else {
                            retour = b.getExpression()+" / ( "+a.getExpression()+" )";
                        }

                    }
                }



                break;
            // Codes outside 0 to 5 give an empty string; ComputeAll passes only 0 to 5.
            default:
                retour ="";
                break;

        }


        return retour;


    }

    /**
     * True only when n equals its nearest long exactly, e.g. 2.0 but not 2.5 or 23.9999999.
     */
    public boolean canBeInt(double n){
        boolean retour = false;
        if(n-Math.round(n) == 0){
            retour = true;
        }
        return retour;
    }

    public double getA(){
        return operandA;
    }

    public double getB(){
        return operandB;
    }

    public boolean getIsBase(){
        return isBase;
    }

    public int getCombinaison(){
        return combinaison;
    }

    public int getGraine(){
        return graine;
    }

    public String getExpression(){
        return expression;
    }

    public double getResult(){
        return result;
    }

    public boolean getAIsInt(){
        return aIsInt;
    }

    public boolean getBIsInt(){
        return bIsInt;
    }

    public boolean getResultIsInt(){
        return resultIsInt;
    }

    public boolean getResultIsGraine(){
        return resultIsGraine;
    }

    public ArrayList<Integer> getTrace(){
        return trace;
    }

    public double giveResult(double a, double b, int combin){
        // returned when a division by zero is skipped
        double retour =-1000000000;
        switch(combin) {

            case 0:
                retour = a+b;

                break;
            case 1:
                retour =a-b;
                break;
            case 2:
                // Codes 2 and 5 reverse the operands, giving b - a and b / a without the caller
                // swapping arguments.
                retour = b-a;
                break;
            case 3:
                retour = a*b;
                break;
            case 4:

                // A zero divisor keeps the sentinel instead of producing infinity or NaN.
                if(b!=0){
                    retour = a/b;
                }

                break;
            case 5:

                if(a!=0){
                    retour = b/a;
                }

                break;
            default:
                // Unknown codes give 0.
                retour = 0;
                break;

        }

        return retour;

    }


}
