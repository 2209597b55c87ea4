/*
 * Activity that checks a typed username and password against two records read from the parmindata
 * folder. The button handler calls CheckLogin, which sets login globals and then calls SetCuname
 * on a match. A true result opens Par_Main and closes this screen; otherwise an error dialog is
 * shown. Any exception, such as a record with too few fields, is caught in the handler and its
 * message is shown.
 */
package forms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import classes.GlobalParmeters;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.Par_Main;
import rsys.menueditor.R;

public class loginform extends Activity {

    String [] Parts;
    EditText username_txt,password_txt;
    Button loginBTN;
    TextView par_main_title_login, username_lbl,password_lbl;
    Context Mcontext;

    public  boolean CheckLogin()
    {
        boolean fl=false;
        // Fields are split on '~#' and indexes 0 to 3 are read, so a record with fewer fields
        // throws ArrayIndexOutOfBoundsException.
        Parts= GlobalVar.ReadDataFromSd("user.ast","parmindata").split("~#");

        //username password ulevel uid
        String Pass= GlobalVar.md5(password_txt.getText().toString().trim());
        // Set from the stored record before any comparison, so it changes even when login fails.
        Par_GlobalData.username=Parts[0].trim();

        // Both sides are trimmed, and the typed password is compared only after GlobalVar.md5, so
        // the stored second field must hold that hash.
        if(Parts[0].trim().equals(username_txt.getText().toString().trim()) && Parts[1].trim().equals(Pass))
        {  GlobalParmeters.IsLogin=true; GlobalParmeters.Ulevel=Parts[2].trim(); Par_GlobalData.uid=Parts[3].trim();fl=true;
            SetCuname();
        }
        else{

            // if admin
            String[] Prts= GlobalVar.ReadDataFromSd("admin.ast","parmindata").split("~#");
            // The admin record is checked only when the user record does not match. On success
            // Ulevel becomes the fixed '89', while uid still comes from the user record's fourth
            // field.
            if(Prts[0].trim().equals(username_txt.getText().toString().trim()) && Prts[1].trim().equals(Pass))
            {
                GlobalParmeters.IsLogin=true; GlobalParmeters.Ulevel="89"; Par_GlobalData.uid=Parts[3].trim();fl=true;
                SetCuname();
            }
        }

        return fl;
    }

    public void SetCuname()
    {
        // Runs on every successful login, user or admin, and copies the admin record's first two
        // fields into Cuname and pass.
        String [] Prts= GlobalVar.ReadDataFromSd("admin.ast","parmindata").split("~#");
        Par_GlobalData.Cuname=Prts[0];
        Par_GlobalData.pass=Prts[1];
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.parmin_login);
        Mcontext = this;


        loginBTN = (Button)findViewById(R.id.loginBTN);
        par_main_title_login = (TextView)findViewById(R.id.par_main_title_login);
        username_txt = (EditText)findViewById(R.id.username_txt);
        password_txt = (EditText)findViewById(R.id.password_txt);
        username_lbl = (TextView)findViewById(R.id.username_lbl);
        password_lbl=(TextView)findViewById(R.id.password_lbl);

        par_main_title_login.setTypeface(GlobalVar.GetFontzohoor1(this));
        username_lbl.setTypeface(GlobalVar.GetFontBYekan(this));
        password_lbl.setTypeface(GlobalVar.GetFontBYekan(this));
        loginBTN.setTypeface(GlobalVar.GetFontBYekan(this));


        loginBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                     if(CheckLogin())
                     {
                         Intent ind = new Intent(loginform.this, Par_Main.class);
                         startActivity(ind);
                         // finish() removes the login screen, so Back from Par_Main does not
                         // return here.
                         finish();
                     }
                    else
                     {
                        GlobalVar.ShowDialogm(Mcontext,"ییام","نام کاربری و یا کلمه عبور صحیح نمی باشد");
                     }

                }
                catch (Exception eex)
                {  GlobalVar.ShowDialogm(Mcontext,"",eex.getMessage());}
            }

        });
    }

}
