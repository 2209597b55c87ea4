/*
 * Activity form that adds or edits one row of vaheds_tbl through a makeObjects helper bound to the
 * vahed_mainlayout frame. onCreate builds name, count and desc inputs, resets them, and in edit
 * mode loads the row whose id is Par_GlobalData.Selectid. The button validates, then either
 * inserts and clears the form for another entry, or updates the row, refreshes Par_Aval_list and
 * closes. Par_GlobalData.IsEdit and Selectid must be set before this activity starts.
 */
package forms;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.GlobalParmeters;
import classes.TextTypes;
import classes.makeObjects;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;
import rsys.menueditor.avaldore.Par_Aval_list;

public class par_addvahed extends Activity {

    LinearLayout Mly;
    Button AddBTN;
    TextView Titlelbl;
    makeObjects objs=new makeObjects();



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.par_addvahed);

        Mly =(LinearLayout) findViewById(R.id.vahed_mainlayout);
        AddBTN= (Button)findViewById(R.id.addvahed_btn);
        Titlelbl =(TextView)findViewById(R.id.addvahed_title_lbl);

        Titlelbl.setTypeface(GlobalVar.GetFont(this));
        Titlelbl.setTextSize(SysProp.btnsize+4);

        AddBTN.setTypeface(GlobalVar.GetFont(this));
        AddBTN.setTextSize(SysProp.btnsize);



        objs.TableName="vaheds_tbl";
        objs.SetMainLayout(Mly);



        objs.AddInputText(this,"name","نام واحد:","name", TextTypes.text);
        objs.AddInputText(this,"count","تعداد یا مقدار در واحد:","count",TextTypes.number);
        objs.AddInputText(this,"desc","توضیحات:","desc",TextTypes.text);

        // Defaults are set before SetEditData, so in edit mode the loaded row replaces them.
        CleanFields();

        if(Par_GlobalData.IsEdit){ objs.SetEditData("id",Par_GlobalData.Selectid);}

        if(!Par_GlobalData.IsEdit){   Titlelbl.setText("افزودن واحد جدید");   } else{  Titlelbl.setText("ویرایش واحد");}


        AddBTN.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (ValidData())
                    {
                        if (!Par_GlobalData.IsEdit) {
                            // Insert mode keeps the activity open and resets the fields for the
                            // next entry.
                            objs.SaveAndNew("id");
                            GlobalVar.ShowDialogm(par_addvahed.this, "پیام", "اطلاعات افزوده شده");
                            CleanFields();
                        } else {
                            // Edit mode updates the Selectid row, then refreshes the list screen
                            // before finishing.
                            objs.SaveAndUpdate("id", Par_GlobalData.Selectid);
                            Toast.makeText(par_addvahed.this, "\ufe8d\ufec3\ufee0\ufe8e\ufecb\ufe8e\ufe95 \ufeed\ufef3\ufeae\ufe8d\ufef3\ufeb6 \ufb94\ufeae\ufea9\ufef3\ufeaa", 1000).show();
                            Par_Aval_list.RefreshForm();
                            finish();
                        }
                    }

                } catch (Exception ee)
                {
                    // Falls back to toString() when the exception has no message, so the dialog
                    // still names the exception.
                    GlobalVar.ShowDialogm(par_addvahed.this, "", ee.getMessage() != null ? ee.getMessage() : ee.toString());
                }
            }
        });
    }



    /**
     * Checks the rules in order and shows only the first one that fails: empty name, empty count,
     * then a count that GlobalParmeters.IsNumber rejects. Example: name 'box' with count 'x'
     * passes the first two checks and shows the third message.
     */
    public boolean ValidData()
    {
        boolean isvalid=false;
        if(objs.GetInputText("name").getText().toString().trim().equals(""))
        {
            GlobalVar.ShowDialogm(this,"پیام","خواهشمند است نام را وارد نمایید");
        }
        else if(objs.GetInputText("count").getText().toString().trim().equals(""))
        {
            GlobalVar.ShowDialogm(this,"پیام","خواهشمند است تعداد یا مقدار در واحد  را وارد نمایید");
        }

        else  if(!GlobalParmeters.IsNumber(objs.GetInputText("count").getText().toString().trim()))
        {
            GlobalVar.ShowDialogm(this,"پیام","تعداد یا مقدار در واحد می بایست یک عدد باشد");
        }
        else isvalid=true;

        return isvalid;
    }



    public  void CleanFields()
    {

        objs.GetInputText("name").setText("");
        // count starts at '1', so a new unit passes the count checks unless the user clears or
        // changes it.
        objs.GetInputText("count").setText("1");
        objs.GetInputText("desc").setText("");

    }


    @Override
    public void onBackPressed() {
        // Back also refreshes the list screen, so it reflects any inserts made here.
        Par_Aval_list.RefreshForm();
        finish();

    }


}
