/*
 * Searches every ordered choice of four digits from 1 to 9 for arithmetic expressions that reach
 * the target held in graine (24). goForCompute builds base NombreAGraine values and passes each
 * quadruple to compute. compute chains pairwise NombreAGraine combinations over every operator
 * code 0 to 5 and hands each hit to addToList. The list liste is shared by every compute call and
 * kept across them, so it ends with at most one expression per sorted set of numbers, which
 * getListe returns.
 */
package com.lorronia.jeudu24;

import java.util.ArrayList;

public class ComputeAll {

    /**
     * Target given to every base number; combined numbers copy it from their left operand.
     */
    int graine = 24;
    /**
     * Accumulated solutions, at most one per sorted trace; nothing in this class ever clears it.
     */
    ArrayList<NombreAGraine> liste = new ArrayList<>();



    /**
     * Runs compute on all 9 x 9 x 9 x 9 = 6561 ordered quadruples, repeats such as 1,1,1,1
     * included; the same multiset shows up in several orders, and addToList merges those hits by
     * trace.
     */
    public void goForCompute(){
        for(int i=1; i<10; i++){
            NombreAGraine a = new NombreAGraine(i, graine);
            for(int j=1; j<10; j++){
                NombreAGraine b = new NombreAGraine(j, graine);
                for(int k=1; k<10; k++){
                    NombreAGraine l = new NombreAGraine(k, graine);
                    for(int m=1; m<10; m++){
                        NombreAGraine n = new NombreAGraine(m, graine);
                        compute(a, b, l, n);
                    }
                }
            }
        }




    }




    /**
     * Hands out the field itself, so changes made by a caller are seen by later addToList
     * comparisons.
     */
    public ArrayList<NombreAGraine> getListe(){
        return liste;
    }


    // Tries every operator combination over several orderings and groupings of the four numbers;
    // the further orderings are only tried while the list is still empty.
    public void compute(NombreAGraine a, NombreAGraine b, NombreAGraine c, NombreAGraine d){

        // The six codes are 0 add, 1 a-b, 2 b-a, 3 multiply, 4 a/b, 5 b/a, so both operand orders
        // of each pair are covered without swapping arguments.
        for(int i=0; i<6; i++){
            NombreAGraine ab = new NombreAGraine(a,b,i);
            for(int j=0; j<6; j++){
                // Left-nested shape ((a op b) op c) op d gives 6 x 6 x 6 = 216 candidates per
                // call.
                NombreAGraine abc = new NombreAGraine(ab, c, j);
                for(int k=0; k<6; k++){
                    NombreAGraine abcd = new NombreAGraine(abc, d, k);
                    if(abcd.getResultIsGraine()){
                        addToList(abcd);
                    }
                }

            }

            // Balanced shape (a op b) op (c op d), reusing this iteration's ab, gives another 216,
            // so 432 candidates per call before any fallback.
            for(int j=0; j<6; j++){
                NombreAGraine cd = new NombreAGraine(c, d, j);
                for(int k=0; k<6; k++){
                    NombreAGraine abcd = new NombreAGraine(ab, cd, k);
                    if(abcd.getResultIsGraine()){
                        addToList(abcd);
                    }
                }

            }


        }

        // The size test reads the list shared with all earlier calls, so once any solution has
        // been stored, this block and the ones after it are skipped for every later quadruple.
        if(liste.size()==0){
            for(int i=0; i<6; i++){
                // Left-nested order with b and c swapped: ((a op c) op b) op d.
                NombreAGraine ac = new NombreAGraine(a, c, i);
                for(int j=0; j<6; j++){
                    NombreAGraine acb = new NombreAGraine(ac, b, j);
                    for(int k=0; k<6; k++){
                        NombreAGraine acbd = new NombreAGraine(acb, d, k);
                        if(acbd.getResultIsGraine()){
                            addToList(acbd);
                        }
                    }

                }

            }
        }

        // Balanced pairing of a with c and b with d.
        if(liste.size()==0){
            for(int i=0; i<6; i++){
                NombreAGraine ac = new NombreAGraine(a, c, i);
                for(int j=0; j<6; j++){
                    NombreAGraine bd = new NombreAGraine(b, d, j);
                    for(int k=0; k<6; k++){
                        NombreAGraine acbd = new NombreAGraine(ac, bd, k);
                        if(acbd.getResultIsGraine()){
                            addToList(acbd);
                        }
                    }

                }

            }
        }

        // Left-nested order with c taken last.
        if(liste.size()==0){
            for(int i=0; i<6; i++){
                NombreAGraine ab = new NombreAGraine(a, b, i);
                for(int j=0; j<6; j++){
                    NombreAGraine abd = new NombreAGraine(ab, d, j);
                    for(int k=0; k<6; k++){
                        NombreAGraine abdc = new NombreAGraine(abd, c, k);
                        if(abdc.getResultIsGraine()){
                            addToList(abdc);
                        }
                    }

                }

            }
        }

        // Balanced pairing of a with d and b with c, the last of the three ways to split four
        // numbers into two pairs.
        if(liste.size()==0){
            for(int i=0; i<6; i++){
                NombreAGraine ad = new NombreAGraine(a, d, i);
                for(int j=0; j<6; j++){
                    NombreAGraine bc = new NombreAGraine(b, c, j);
                    for(int k=0; k<6; k++){
                        NombreAGraine adbc = new NombreAGraine(ad, bc, k);
                        if(adbc.getResultIsGraine()){
                            addToList(adbc);
                        }
                    }

                }

            }
        }

        if(liste.size()==0){
            for(int i=0; i<6; i++){
                NombreAGraine ad = new NombreAGraine(a, d, i);
                for(int j=0; j<6; j++){
                    NombreAGraine adb = new NombreAGraine(ad, b, j);
                    for(int k=0; k<6; k++){
                        NombreAGraine adbc = new NombreAGraine(adb, c, k);
                        if(adbc.getResultIsGraine()){
                            addToList(adbc);
                        }
                    }

                }

            }
        }

        // Orders starting from b or c bring a in late; because codes 2 and 5 reverse their
        // operands, a late operand can still end up written on the left.
        if(liste.size()==0){
            for(int i=0; i<6; i++){
                NombreAGraine bc = new NombreAGraine(b, c, i);
                for(int j=0; j<6; j++){
                    NombreAGraine bcd = new NombreAGraine(bc, d, j);
                    for(int k=0; k<6; k++){
                        NombreAGraine bcda = new NombreAGraine(bcd, a, k);
                        if(bcda.getResultIsGraine()){
                            addToList(bcda);
                        }
                    }

                }

            }
        }

        if(liste.size()==0){
            for(int i=0; i<6; i++){
                NombreAGraine bc = new NombreAGraine(b, c, i);
                for(int j=0; j<6; j++){
                    NombreAGraine bca = new NombreAGraine(bc, a, j);
                    for(int k=0; k<6; k++){
                        NombreAGraine bcad = new NombreAGraine(bca, d, k);
                        if(bcad.getResultIsGraine()){
                            addToList(bcad);
                        }
                    }

                }

            }
        }

        if(liste.size()==0){
            for(int i=0; i<6; i++){
                NombreAGraine cd = new NombreAGraine(c, d, i);
                for(int j=0; j<6; j++){
                    NombreAGraine cda = new NombreAGraine(cd, a, j);
                    for(int k=0; k<6; k++){
                        NombreAGraine cdab = new NombreAGraine(cda, b, k);
                        if(cdab.getResultIsGraine()){
                            addToList(cdab);
                        }
                    }

                }

            }
        }

        if(liste.size()==0){
            for(int i=0; i<6; i++){
                NombreAGraine ac = new NombreAGraine(a, c, i);
                for(int j=0; j<6; j++){
                    NombreAGraine acd = new NombreAGraine(ac, d, j);
                    for(int k=0; k<6; k++){
                        NombreAGraine acdb = new NombreAGraine(acd, b, k);
                        if(acdb.getResultIsGraine()){
                            addToList(acdb);
                        }
                    }

                }

            }
        }

        if(liste.size()==0){
            for(int i=0; i<6; i++){
                NombreAGraine bd = new NombreAGraine(b, d, i);
                for(int j=0; j<6; j++){
                    NombreAGraine bda = new NombreAGraine(bd, a, j);
                    for(int k=0; k<6; k++){
                        NombreAGraine bdac = new NombreAGraine(bda, c, k);
                        if(bdac.getResultIsGraine()){
                            addToList(bdac);
                        }
                    }

                }

            }
        }

        if(liste.size()==0){
            for(int i=0; i<6; i++){
                NombreAGraine cd = new NombreAGraine(c, d, i);
                for(int j=0; j<6; j++){
                    NombreAGraine cdb = new NombreAGraine(cd, b, j);
                    for(int k=0; k<6; k++){
                        NombreAGraine cdba = new NombreAGraine(cdb, a, k);
                        if(cdba.getResultIsGraine()){
                            addToList(cdba);
                        }
                    }

                }

            }
        }

    }


    // Keeps one solution per set of numbers, preferring a shorter expression or one with fewer minus signs.
    public void addToList(NombreAGraine nouveau){

        // Becomes false once any stored entry has the same sorted trace, meaning it uses the same
        // numbers.
        boolean isNouvelleTrace = true;


        for(int i=0; i<liste.size(); i++){

            // Traces are sorted lists of base digits, so the orders 3,8,3,8 and 8,3,8,3 both give
            // [3, 3, 8, 8] and count as one set.
            if(liste.get(i).getTrace().equals(nouveau.getTrace())){
                // Counts minus signs by length difference: a string like "8 - ( 3 - 1 )" has
                // length 13, and 11 once both minus signs are removed, giving 2.
                int anc = liste.get(i).getExpression().length() - liste.get(i).getExpression().replace("-","").length();
                int nouv =nouveau.getExpression().length() - nouveau.getExpression().replace("-","").length();
                // Either test alone replaces the stored entry, so a longer expression with fewer
                // minus signs still displaces a shorter one; the loop keeps going after a
                // replacement.
                if(liste.get(i).getExpression().length()>nouveau.getExpression().length() || anc > nouv){
                    liste.set(i, nouveau);
                }
                // Marked as seen even when the stored entry is kept, so a duplicate set is never
                // appended.
                isNouvelleTrace = false;
            }

        }

        if(isNouvelleTrace){
            liste.add(nouveau);
        }

    }







}
