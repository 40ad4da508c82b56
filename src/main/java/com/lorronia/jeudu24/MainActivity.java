package com.lorronia.jeudu24;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Game screen. A splash image, once tapped, builds a board where the four numbers of the current
 * problem must be combined to reach 24. Progress is kept in fileprogression.txt.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Each button appends one token followed by a single space, e.g. "( 3 + 5 ) ". The last token
     * is therefore the character at length-2. Numbers are single digits, so one character is a
     * whole token.
     */
    TextView labelRegles,labelExpression,labelEgal,labelResultat,labelProgression;
    Button btRaz,btNord,btSud,btEst,btOuest,btPlus,btMoins,btMult,btDiv,btP2,btP12,btDel,btP1,btAutre,btSoluce;
    RelativeLayout layout;
    ImageView imageView;
    int decalageX=0;
    int decalageY=0;
    double tx,ty;
    Context context;
    boolean isLaunch;
    ArrayList<String> listeString;
    int nbParOuverte=0;
    Set<String> ensembleChiffre;
    Set<String> ensembleOperateur;
    String soluce="";
    int indiceProgression=0;
    ArrayList<NombreAGraine> liste;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context=this;


        // affichage/chargement de écran d'acceuille
        layout = new RelativeLayout(this);
        imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.jeudu24);
        afficheComposant(imageView,0,50,500,500);

        // ecris les regles
        labelRegles =new TextView(this);
        labelRegles.setText(R.string.regles);
        labelRegles.setTextSize(20f);
        labelRegles.setGravity(Gravity.FILL_HORIZONTAL);
        labelRegles.setPadding(20,20,10,10);
        labelRegles.setBackgroundColor(Color.rgb(255,255,255));
        afficheComposant(labelRegles,10,520,500,500);

        setContentView(layout);

        // initialise les ensemble qui me permettront d'appliquer les actions qui dépendront du contexte
        ensembleChiffre=new HashSet<String>();
        // ensembleChiffre holds "1" to "9" as single-character tokens.
        ensembleChiffre.add("1");
        ensembleChiffre.add("2");
        ensembleChiffre.add("3");
        ensembleChiffre.add("4");
        ensembleChiffre.add("5");
        ensembleChiffre.add("6");
        ensembleChiffre.add("7");
        ensembleChiffre.add("8");
        ensembleChiffre.add("9");

        ensembleOperateur =new HashSet<String>();
        // "x" stands for multiplication here, matching the button text and isoperateur.
        ensembleOperateur.add("+");
        ensembleOperateur.add("-");
        ensembleOperateur.add("/");
        ensembleOperateur.add("x");

        // listener lors du clic sur l'image
        isLaunch=false;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLaunch){
                    // Order matters. listeString must be filled and the progress loaded before
                    // creeListe picks the problem. creeDesing must create the views before
                    // listeners are attached and before resetNumber writes into them. isLaunch
                    // makes later taps do nothing, so the views are added only once.
                    isLaunch=true;
                    lireFichier();
                    chargeProgression();
                    creeListe();
                    creeDesing();
                    creeAction();
                    resetNumber();
                }
            }
        });


    }





    // ajoute les action issus du bouton (Menu) de la toolbar.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }


    // manage les click sur element de la toolbar.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_button_menu:
                startActivity(new Intent(this , RulesActivity.class ));
                return true;
            case R.id.action_button_a_propos:
                 startActivity(new Intent(this , AProposActivity.class ));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    // calcule les solutions du probleme courant.
    public void creeListe(){

        // l'indice de progression ne depasse pas 402
        if(indiceProgression>402){
            indiceProgression=402;
        }
        // reccupere les 2 lignes du probleme courant dans la liste issue du fichier valeur24
        String ligneNombre = listeString.get((indiceProgression * 2) );
        String ligneSolutionValide =listeString.get((indiceProgression * 2) + 1);

        // The number line holds four single digits at positions 0, 2, 4 and 6, e.g. "1 3 4 6".
        int a=Integer.valueOf(ligneNombre.substring(0,1));
        int b=Integer.valueOf(ligneNombre.substring(2,3));
        int c=Integer.valueOf(ligneNombre.substring(4,5));
        int d=Integer.valueOf(ligneNombre.substring(6,7));

        ComputeAll computeAll=new ComputeAll();
        computeAll.compute(new NombreAGraine(a,computeAll.graine),new NombreAGraine(b,computeAll.graine),new NombreAGraine(c,computeAll.graine),new NombreAGraine(d,computeAll.graine) );
        liste=computeAll.getListe();

    }

    public void saveProgression(){
        try {
            // MODE_PRIVATE overwrites the file, so it holds a single decimal number such as "57".
            FileOutputStream fos = openFileOutput("fileprogression.txt", Context.MODE_PRIVATE);
            String s=String.valueOf(indiceProgression);
            fos.write(s.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void chargeProgression(){
        //look up le folder files
        File file = new File(getApplicationContext().getFilesDir(),"fileprogression.txt");
        //si le file existe
        if(file.exists()){
            try {
                // Lines are joined before parsing, so the file is expected to hold only the
                // number.
                BufferedReader br = new BufferedReader(new InputStreamReader(openFileInput("fileprogression.txt")));
                String line;
                StringBuffer buffer = new StringBuffer();
                while((line = br.readLine())!=null){
                    buffer.append(line);
                }
                br.close();
                String loadedString = buffer.toString();
                indiceProgression=Integer.valueOf(loadedString);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }else{//si le file n'existe pas on l'ouvre et l'initialise à '0'
            // A missing file is created with "0". indiceProgression keeps its current value.
            try {
                FileOutputStream fos = openFileOutput("fileprogression.txt", Context.MODE_PRIVATE);
                fos.write("0".getBytes());
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // permer de recuperer le contenu du fichier en raw dans une arrayList.
    public void lireFichier() {
        int id =getResources().getIdentifier("valeur24", "raw", getPackageName());
        String contenuFichierString =readFileFromRawDirectory(id);
        // The raw resource is looked up by name and split on "\n", one entry per line.
        listeString = new ArrayList<String>(Arrays.asList(contenuFichierString.split("\n")));
    }
    private String readFileFromRawDirectory(int resourceId){
        InputStream iStream = context.getResources().openRawResource(resourceId);
        ByteArrayOutputStream byteStream = null;
        try {
            byte[] buffer = new byte[iStream.available()];
            iStream.read(buffer);
            byteStream = new ByteArrayOutputStream();
            byteStream.write(buffer);
            byteStream.close();
            iStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // toString decodes the bytes with the platform default charset.
        return byteStream.toString();
    }



    // verifie si le resultat vaut 24 avec les 4 chiffres utilisés.
    public void checkIfWin(){
            // A win needs the displayed result to equal exactly 24 and all four number buttons to
            // be disabled, that is, each number used once. Text that does not parse ("?", "", the
            // division message) leaves the value at 0 and never wins. The label holds
            // giveBestExpression output, so only a whole 24 shown as "24" qualifies.
            double reccupere=0;
            try {
                reccupere=Double.valueOf(labelResultat.getText().toString());
            }
            catch(java.lang.NumberFormatException e){
            }
            if(reccupere-24==0&&!btNord.isEnabled()&&!btOuest.isEnabled()&&!btSud.isEnabled()&&!btEst.isEnabled() ){
                Toast.makeText(getApplicationContext(),"Bien Joué !!! On passe au suivant !",Toast.LENGTH_SHORT).show();

                // ajoute la possibilité d'appuyer sur le bouton suivant !
                btAutre.setVisibility(View.VISIBLE);
            }
    }


    // appellée ou non pour tout reseter... --> equivalent à une page vierge prete à recevoir un nouveau probleme.
    public void resetNumber(){
        labelExpression.setText("");
        labelResultat.setText("");
        btNord.setEnabled(true);
        btEst.setEnabled(true);
        btSud.setEnabled(true);
        btOuest.setEnabled(true);
        nbParOuverte=0;


        // Reloads the current problem. The four button labels and soluce come from the first entry
        // of liste, so liste must not be empty.
        creeListe();
        labelProgression.setText(indiceProgression +"/402");
        NombreAGraine nombreAGraine=liste.get(0);
        btNord.setText(Integer.toString(nombreAGraine.getTrace().get(0)));
        btEst.setText(Integer.toString(nombreAGraine.getTrace().get(1)));
        btSud.setText(Integer.toString(nombreAGraine.getTrace().get(2)));
        btOuest.setText(Integer.toString(nombreAGraine.getTrace().get(3)));
        soluce=nombreAGraine.getExpression();

        // sauvegarde de la progression à chaque reset
        saveProgression();
    }


    // méthode appelé pour ajoute des listener aux boutons.
    public void creeAction(){

        // ajout d'une action sur le bouton raz
        btRaz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RAZ clears the expression but keeps the current problem and does not save
                // progress.
                labelExpression.setText("");
                labelResultat.setText("");
                btNord.setEnabled(true);
                btEst.setEnabled(true);
                btSud.setEnabled(true);
                btOuest.setEnabled(true);
                nbParOuverte=0;
            }
        });

        // ajout d'une action aux chiffre
        btNord.setOnClickListener(new btChiffreListener());
        btSud.setOnClickListener(new btChiffreListener());
        btEst.setOnClickListener(new btChiffreListener());
        btOuest.setOnClickListener(new btChiffreListener());

        // ajoute d'une action aux opérateur
        btPlus.setOnClickListener(new btOperateurListener());
        btMoins.setOnClickListener(new btOperateurListener());
        btMult.setOnClickListener(new btOperateurListener());
        btDiv.setOnClickListener(new btOperateurListener());

        btP1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canAddP1()){
                    labelExpression.setText(labelExpression.getText() + (String) (((Button) v).getText())+" ");
                    // nbParOuverte is raised only when "(" is actually appended, so it matches the
                    // text.
                    nbParOuverte++;
                    labelResultat.setText(giveBestExpression(regression((String) labelExpression.getText())));
                }
            }
        });

        btP2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canAddP2()){
                    labelExpression.setText(labelExpression.getText() + (String) (((Button) v).getText())+" ");
                    // Closing a parenthesis may complete the expression, so win is checked.
                    nbParOuverte--;
                    labelResultat.setText(giveBestExpression(regression((String) labelExpression.getText())));
                    //verifie si win
                    checkIfWin();
                }
            }
        });


        btP12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canAddP12()){
                    // Wraps the whole expression in a balanced pair, so nbParOuverte does not
                    // change. The "( " and ") " keep the one-space token format.
                    labelExpression.setText("( "+labelExpression.getText() +") ");
                    labelResultat.setText(giveBestExpression(regression((String)labelExpression.getText())));
                }
            }
        });


        btDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!labelExpression.getText().equals("")){
                    boolean isTrouve= false;
                    String s=(String) labelExpression.getText();
                    // Tokens are one character plus a space, so the last token sits at length-2,
                    // and removing two characters deletes it.
                    String end=s.substring(s.length()-2,s.length()-1);
                    if(ensembleChiffre.contains(end)){
                        // When two buttons show the same digit, isTrouve makes sure only the first
                        // disabled match is re-enabled.
                        if(!isTrouve&btNord.isEnabled()==false&btNord.getText().equals(end)){
                            btNord.setEnabled(true);
                            isTrouve=true;
                        }
                        if(!isTrouve&btEst.isEnabled()==false&btEst.getText().equals(end)){
                            btEst.setEnabled(true);
                            isTrouve=true;
                        }
                        if(!isTrouve&btSud.isEnabled()==false&btSud.getText().equals(end)){
                            btSud.setEnabled(true);
                            isTrouve=true;
                        }
                        if(!isTrouve&btOuest.isEnabled()==false&btOuest.getText().equals(end)){
                            btOuest.setEnabled(true);
                            isTrouve=true;
                        }
                    }
                    // Deleting ")" reopens a parenthesis and deleting "(" closes one, which keeps
                    // nbParOuverte in step with the text.
                    if(end.equals(")")){
                        nbParOuverte++;
                    }
                    if(end.equals("(")){
                        nbParOuverte--;
                    }
                    s=s.substring(0,s.length()-2);
                    labelExpression.setText(s);
                    labelResultat.setText(giveBestExpression(regression((String) labelExpression.getText())));
                }
            }
        });



        btAutre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances to the next problem. resetNumber saves it, and the button stays hidden
                // until the next win.
                indiceProgression++;
                resetNumber();
                btAutre.setVisibility(View.INVISIBLE);

            }
        });


        // affiche la solution du probleme courant
        btSoluce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                labelExpression.setText(soluce);
                labelResultat.setText(giveBestExpression(regression((String)labelExpression.getText())));

            }
        });

    }





    // defini si une parentheses (parenthèse fermante) peut être ajoute a l'expression .
    public boolean canAddP2(){
        // ")" is allowed after a digit or ")", and only while a "(" is still open.
        boolean rep=false;
        String s=(String) labelExpression.getText();
        if(!s.equals("")){
            String end=s.substring(s.length()-2,s.length()-1);
            rep=ensembleChiffre.contains(end)|end.equals(")");
            rep=rep&nbParOuverte>0;
        }
        return rep;
    }


    // defini si l'expression peut être entourée de parentheses.
    public boolean canAddP12(){
        // Wrapping is allowed only when the expression ends in a complete operand.
        boolean rep=false;
        String s=(String) labelExpression.getText();
        if(!s.equals("")){
            String end=s.substring(s.length()-2,s.length()-1);
            rep=ensembleChiffre.contains(end)|end.equals(")");
        }
        return rep;
    }

    // defini si une parentheses (parenthèse ouvrante) peut être ajoute a l'expression .
    public boolean canAddP1(){
        // "(" is allowed at the start, after an operator, or after "(".
        boolean rep=true;
        String s=(String) labelExpression.getText();
        if(!s.equals("")){
            String end=s.substring(s.length()-2,s.length()-1);
            rep = ensembleOperateur.contains(end) | end.equals("(");
        }
        return rep;
    }

    // regle en rapport avec un operateur. ici opérateur.
    public boolean canAddOperator(){
        // An operator can never start the expression.
        boolean rep=true;
        String s=(String) labelExpression.getText();
        if(!s.equals("")){
            String end=s.substring(s.length()-2,s.length()-1);
            rep=ensembleChiffre.contains(end);
            //ajout parenthese fermante
            rep=rep|end.equals(")");
        }
        else{
            rep=false;
        }
        return rep;
    }


    // regle en rapport avec un chiffre. ici opérateur.
    public boolean canAddNumber(){
        // A number follows the same rule as "(": at the start, after an operator, or after "(".
        boolean rep=true;
        String s=(String) labelExpression.getText();
        if(!s.equals("")){
            String end=s.substring(s.length()-2,s.length()-1);
            rep=ensembleOperateur.contains(end)|end.equals("(");
        }
        return rep;
    }




    // construit l'interface graphique de l'activité
    public void creeDesing(){

        // retire l'image et la description de l'activité
        layout.removeView(imageView);
        layout.removeView(labelRegles);

        // applique une couleur de fond à l'activité
        layout.setBackgroundColor(getResources().getColor(R.color.colorFond));

        // definie une couleur pour les btm
        int colorBouton=getResources().getColor(R.color.colorBouton);


        // ajoute et positionne l'expression en cours dans la rtm
        labelExpression = new TextView(this);
        // Placeholder text; resetNumber clears it during the launch sequence.
        labelExpression.setText("juste pour voir");
        labelExpression.setPadding(20,20,10,10);
        labelExpression.setBackgroundColor(Color.rgb(255,255,255));
        afficheComposant(labelExpression,10,10,250,50);

        // ajoute le le symbole egal
        labelEgal = new TextView(this);
        labelEgal.setPadding(10,10,10,10);
        labelEgal.setText("=");
        labelEgal.setTextSize(30f);
        afficheComposant(labelEgal,260,10,40,50);

        // ajoute le resultat de l'expression en cours dans la rtm
        labelResultat = new TextView(this);
        labelResultat.setPadding(20,20,10,10);
        labelResultat.setBackgroundColor(Color.rgb(255,255,255));
        afficheComposant(labelResultat, 300, 10, 100, 50);

        // ajout du btm RAZ
        btRaz = new Button(this);
        btRaz.setText("RAZ");
        btRaz.setBackgroundColor(colorBouton);
        afficheComposant(btRaz,330,180,150,80);

        // ajoute du btm parenthese ouvrante
        btP1= new Button(this);
        btP1.setText("(");
        btP1.setBackgroundColor(colorBouton);
        afficheComposant(btP1,10,100,70,70);

        // ajoute du btm addition
        btPlus = new Button(this);
        btPlus.setText("+");
        btPlus.setBackgroundColor(colorBouton);
        afficheComposant(btPlus,90,100,70,70);

        // ajoute du btm soustraction
        btMoins = new Button(this);
        btMoins.setText("-");
        btMoins.setBackgroundColor(colorBouton);
        afficheComposant(btMoins,170,100,70,70);

        // ajoute du btm multiplication
        btMult = new Button(this);
        btMult.setText("x");
        btMult.setBackgroundColor(colorBouton);
        afficheComposant(btMult,250,100,70,70);

        // ajoute du btm division
        btDiv = new Button(this);
        btDiv.setText("/");
        btDiv.setBackgroundColor(colorBouton);
        afficheComposant(btDiv,330,100,70,70);

        // ajoute du btm parenthese fermante
        btP2= new Button(this);
        btP2.setText(")");
        btP2.setBackgroundColor(colorBouton);
        afficheComposant(btP2,410,100,70,70);

        // ajoute du btm parenthese (--)
        btP12= new Button(this);
        btP12.setText("(--)");
        btP12.setBackgroundColor(colorBouton);
        afficheComposant(btP12,10,180,70,70);


        // ajoute le label de progression
        labelProgression = new TextView(this);
        labelProgression.setPadding(10,10,10,10);
        labelProgression.setText(indiceProgression +"/402");
        labelProgression.setTextSize(20f);
        afficheComposant(labelProgression,10,260,250,50);


        // ajoute du btm delete Last
        btDel = new Button(this);
        btDel.setText("<-");
        btDel.setBackgroundColor(colorBouton);
        afficheComposant(btDel,90,180,70,70);


        // ajoute des btm de la tornque
        btNord = new Button(this);
        btNord.setTextSize(40f);
        btNord.setBackgroundColor(colorBouton);
        afficheComposant(btNord,200,300,100,100);

        btSud = new Button(this);
        btSud.setTextSize(40f);
        btSud.setBackgroundColor(colorBouton);
        afficheComposant(btSud,200,500,100,100);

        btOuest = new Button(this);
        btOuest.setTextSize(40f);
        btOuest.setBackgroundColor(colorBouton);
        afficheComposant(btOuest,50,400,100,100);

        btEst = new Button(this);
        btEst.setTextSize(40f);
        btEst.setBackgroundColor(colorBouton);
        afficheComposant(btEst,350,400,100,100);



        // ajout du btmAuSuivant (qui est donc au suivant !)
        btAutre = new Button(this);
        btAutre.setText("Au Suivant !");
        btAutre.setBackgroundColor(colorBouton);
        afficheComposant(btAutre,30,640,200,60);
        // Hidden until checkIfWin shows it.
        btAutre.setVisibility(View.INVISIBLE);


        // ajout du btm soluce
        btSoluce = new Button(this);
        btSoluce.setText("soluce");
        btSoluce.setBackgroundColor(colorBouton);
        afficheComposant(btSoluce,280,640,200,60);
        btSoluce.setVisibility(View.INVISIBLE);


    }


    // listeners des boutons chiffres et opérateurs
    public class btChiffreListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Disabling the button marks the number as used; RAZ, delete or a reset enables it
            // again. Win is checked here because the fourth number can complete the expression.
            if(v.isEnabled()&&canAddNumber()){
                labelExpression.setText((String) labelExpression.getText() +((Button)v).getText()+" " );
                v.setEnabled(false);
                labelResultat.setText(giveBestExpression(regression((String)labelExpression.getText())));

                //verifie si win
                checkIfWin();
            }
        }
    }

    public class btOperateurListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // An operator is accepted only after a digit or ")". Win is not checked after an
            // operator.
            if(canAddOperator()){
                labelExpression.setText((String) labelExpression.getText() + ((Button) v).getText()+" ") ;
                labelResultat.setText(giveBestExpression(regression((String) labelExpression.getText())));
            }
        }
    }


    // positionne un composant sur une grille de 500x800 mise à l'échelle de l'écran
    public void afficheComposant(View v, int x,int y,int deltaX,int deltaY){
        // Positions and sizes are given on a 500x800 grid and scaled to the display. On a
        // 1080x1920 screen tx=2.16 and ty=2.4, so a 100x100 button at (200,300) becomes 216x240
        // pixels at left 432, top 720. decalageX and decalageY are added after scaling, so they are
        // in pixels.
        Display display=getWindowManager().getDefaultDisplay();
        int  largeur=display.getWidth();
        int  hauteur=display.getHeight();
        tx=largeur/500d;
        ty=hauteur/800d;
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams((int)(tx*deltaX),(int)(ty*deltaY));
        lp.leftMargin=(int)(tx*x+decalageX);
        lp.topMargin=(int)(ty*y+decalageY);
        layout.addView(v,lp);
    }



    /**
     * Evaluates the expression text by rewriting and recursing. It works on the innermost
     * parentheses first, then the leftmost x or /, then the leftmost + or -. Each step replaces
     * one operation with its double result until a plain number remains. Example: "2 x 3 + 4 "
     * becomes "6.0+4", then "10.0". It returns "?" while a parenthesis is open and "" for an empty
     * expression.
     */
    public String regression(String m){

        String arrive=m.replace(" ","");
        String rep="";
        int i=0;

        // cas ou il ya des paranthese ouverte inutile (expression non validé à priori)
        if(nbParOuverte!=0){
            // nbParOuverte counts unclosed "(" tokens. While it is not 0, the result is shown as
            // "?" rather than a partial value.
            return "?";
        }

        // si contient "?" retourne invalide!
        if(arrive.contains("?")){
            return "?";
        }


        if(arrive.equals("")){
            return "";
        }


        boolean isNombre=false;
        try {
            Double.parseDouble(arrive);
            isNombre=true;
        }
        catch(NumberFormatException e)
        {
        }
        if(isNombre){
            return arrive;
        }

        // calcule d'abord le contenu de la derniere parenthese ouvrante
        if(arrive.contains("(")&nbParOuverte==0){
            int indParOuv=arrive.lastIndexOf("(");
            String precedent="";
            if(indParOuv!=0){
                precedent=arrive.substring(0,indParOuv);
            }
            String next=arrive.substring(indParOuv+1);
            int indParFerm=next.indexOf(")");
            String traitement=next.substring(0,indParFerm);
            int indNext=indParFerm+1;
            next=next.substring(indNext);
            traitement=regression(traitement);

            m=precedent+traitement+next;
            return regression(m);
        }

        // la suite travaille sur l'expression sans espaces
        m=arrive;

        // gère les cas genre 47+0
        if(m.length()>3){
            if(m.charAt(m.length()-2)=='+'&&m.charAt(m.length()-1)=='0'){
                m=m.substring(0,m.length()-2) ;
            }
            if(m.charAt(m.length()-2)=='-'&&m.charAt(m.length()-1)=='0'){
                m=m.substring(0,m.length()-2) ;
            }
        }


        // cas où il n'y a pas d'opérateur
        boolean opeNull=true;
        // The loop starts at 1 so that a leading sign alone does not count as an operator.
        for(int j=1;j< m.length();j++){
            if(isoperateur(m.charAt(j))){
                opeNull=false;
            }
        }
        if(opeNull){
            return  m;
        }



        // liste les operateur par priorité.
        boolean cast1=false;
        int index=0;
        boolean isCondi=false;

        // recherche de x et /
        for(int j=0;j< m.length();j++){
            if((m.charAt(j)=='x'|| m.charAt(j)=='/')&&!isCondi){
                index=j;
                cast1=true;
                isCondi=true;
            }
        }


        ////////////////////////////// depart mult et division
        if(cast1){
            String s;
            //si l'opérateur est tout au début on ajoute 0
            if(index==0)
                m="0"+m;
            // si l'opérateur est tout al fin on ajoute 0
            if(index== m.length()-1)
                m= m+"0";
            // si l'expression finit par un opérateur on ajoute 0
            if(isoperateur(m.charAt(m.length()-1)))
                m= m+"0";


            int indexDebut=index-1;
            int indexFin=index+1;
            // determine indexDebut
            while(indexDebut>0&&!isoperateur(m.charAt(indexDebut)))
                indexDebut--;
            if(indexDebut!=0)
                indexDebut++;

            // determine indexFin
            boolean isOpe=isoperateur(m.charAt(indexFin));
            while(isOpe){
                indexFin++;
                isOpe=isoperateur(m.charAt(indexFin));
            }
            while(!isoperateur(m.charAt(indexFin))&&indexFin< m.length()-1)
                indexFin++;
            // The scan stops on the next operator. Stepping back one keeps that operator outside
            // the factor, except at the end of the string, where the last character belongs to the
            // operand.
            if(indexFin!= m.length()-1)
                indexFin--;

            // construit la sous chaine que nous allons appliqué à proceed
            s="";
            for(int k=indexDebut;k<=indexFin;k++){
                s=s+ m.charAt(k);
            }
            s=proceed(s);

            // reconstruit la chaine et la renvoi à regression.
            rep="";
            for(;i<=indexDebut-1;i++){
                rep=rep+ m.charAt(i);
            }
            rep=rep+s;
            for(i=indexFin+1;i< m.length();i++){
                rep=rep+ m.charAt(i);
            }
            m=rep;
            return regression(m);
        }


        ////////////////////////////// depart addition et soustraction
        boolean cast2=false;
        // The loop starts at 1 so that a leading sign is not taken as the binary operator. A + or
        // - is always found here: a string with no operator has already returned, and x and / were
        // handled before.
        for(int j=1;j< m.length();j++){
            if( m.charAt(j)=='-'|| m.charAt(j)=='+'){
                if(!cast2){
                    index=j;
                }
                cast2=true;
            }
        }
        if(index== m.length()-1)
            m= m+"0";
        if(isoperateur(m.charAt(m.length()-1)))
            m= m+"0";


        int indexDebut=index-1;
        int indexFin=index+1;
        // determine indexDebut
        while(indexDebut>0&&isoperateur(m.charAt(indexDebut)))
            indexDebut--;
        while(indexDebut>0&&!isoperateur(m.charAt(indexDebut)))
            indexDebut--;
        if(indexDebut!=0)
            indexDebut++;

        // determine indexFin
        boolean isOpe=isoperateur(m.charAt(indexFin));
        while(isOpe){
            indexFin++;
            isOpe=isoperateur(m.charAt(indexFin));
        }
        while(!isoperateur(m.charAt(indexFin))&&indexFin< m.length()-1)
            indexFin++;
        if(indexFin!= m.length()-1)
            indexFin--;

        // construit la sous chaine que nous allons appliquer à proceed2
        String s="";
        for(int k=indexDebut;k<=indexFin;k++){
            s=s+ m.charAt(k);
        }
        s=proceed2(s);

        // reconstruit la chaine et la renvoi à regression.
        rep="";
        for(;i<=indexDebut-1;i++){
            rep=rep+ m.charAt(i);
        }
        rep=rep+s;
        for(i=indexFin+1;i< m.length();i++){
            rep=rep+ m.charAt(i);
        }
        m=rep;
        return regression(m);
    }


    // prends un facteur en paramettre et calcul le produit ou la division
    public String proceed(String s){
        // Takes the first x or /. The run of + and - in front of each operand is folded into one
        // sign, each "-" flipping it, so "3x--2" gives 6.0. Division by zero yields Infinity as a
        // double, which giveBestExpression turns into a message.
        int index=0;
        boolean cast=false;
        for(int j=0;j<s.length();j++){
            if((s.charAt(j)=='x'|| s.charAt(j)=='/')&&!cast){
                index=j;
                cast=true;
            }
        }
        String g=s.substring(0,index);
        String d=s.substring(index+1,s.length());
        int coeG=1;
        int coeD=1;
        while(g.charAt(0)=='+'||g.charAt(0)=='-'){
            if(g.charAt(0)=='-')
                coeG=-coeG;
            g=g.substring(1);
        }
        while(d.charAt(0)=='+'||d.charAt(0)=='-') {
            if(d.charAt(0)=='-')
                coeD=-coeD;
            d=d.substring(1);
        }
        double valeurG=coeG*Double.parseDouble(g);
        double valeurD=coeD*Double.parseDouble(d);


        // si multiplication

        if(s.charAt(index)=='x')
            valeurG = valeurG * valeurD;
        // si division

        if(s.charAt(index)=='/')
            valeurG = valeurG / valeurD;
        return Double.toString(valeurG);
    }


    // prends un terme en parametre et calcul la somme ou la différence.
    public String proceed2(String s){
        // A term that is already a number, such as "-4.0", is returned unchanged.
        boolean isNombre=false;
        try {
            Double.parseDouble(s);
            isNombre=true;
        }
        catch(NumberFormatException e)
        {
        }
        if(isNombre){
            return  s;
        }
        int index=0;
        boolean cast=false;
        for(int j=1;j<s.length();j++){
            if(( s.charAt(j)=='+'|| s.charAt(j)=='-')&&!cast){
                index=j;
                cast=true;
            }
        }
        String g=s.substring(0,index);
        String d=s.substring(index+1,s.length());


        // A sign stuck to the end of the left part belongs to the right operand, so it is moved
        // over before the signs are folded.
        while(isoperateur(g.charAt(g.length()-1))){
            d=g.charAt(g.length()-1)+d;
            g=g.substring(0,g.length()-1);
        }

        int coeG=1;
        int coeD=1;
        while(g.charAt(0)=='+'||g.charAt(0)=='-') {
            if(g.charAt(0)=='-')
                coeG=-coeG;
            g=g.substring(1);
        }
        while(d.charAt(0)=='+'||d.charAt(0)=='-') {
            if(d.charAt(0)=='-')
                coeD=-coeD;
            d=d.substring(1);
        }
        double valeurG=coeG*Double.parseDouble(g);
        double valeurD=coeD*Double.parseDouble(d);

        // si addtion

        if(s.charAt(index)=='+')
            valeurG = valeurG + valeurD;
        // si soustraction
        if(s.charAt(index)=='-'){
            valeurG = valeurG - valeurD;
        }
        return Double.toString(valeurG);
    }


    // pemer de donner le meilleur equivalent comme expression du resultat obtenu.
    public String giveBestExpression(String resultat){
        // en cas de division par 0
        if(resultat.equals("Infinity")||resultat.equals("-Infinity")){
            return  "division par zéro";
        }
        double nombre=0;
        boolean isDouble=true;
        try {
            nombre=Double.valueOf(resultat);
        }
        catch(java.lang.NumberFormatException e){
            isDouble=false;
        }
        // en cas d'expression non conventionnel
        if(!isDouble){
            return resultat;
        }


        // une petite marge absorbe l'arrondi : 8 / ( 1 - 2 / 3 ) donne 23.999999999999996
        int recup=(int)Math.round(nombre);
        if(Math.abs(nombre-recup)<0.000001)
            return String.valueOf(recup);
        else{
            int lengthNombre=5;
            if(resultat.length()<lengthNombre)
                lengthNombre=resultat.length();
            return resultat.substring(0,lengthNombre);
        }
    }





    // indique si le caractere en parametre est un opérateur.
    public boolean isoperateur(char j){
        if(j=='+'|| j=='-'|| j =='x' || j=='/')
            return true;
        return false;
    }


}
