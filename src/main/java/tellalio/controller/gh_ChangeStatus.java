/*
 * Displays one scanned carpet's record, which arrives as a map in the intent extra "CarpetRes",
 * and lets the user move the carpet to a new status. onCreate fills the labels from that map and
 * from GH_Global lookups. addRadioButtons then builds one radio button per status and uses the
 * status key as each button's view id, so the checked id is the status itself. Statuses 5 and 10
 * open a driver or store-number dialog first. updateStatus then writes fakdetails_tbl by barcode,
 * records tracking and closes the activity after a confirmation, while a separate dialog reads and
 * saves the carpet's description.
 */
package tellalio.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import classes.Criteria;
import classes.CriteriaType;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.makeObjects;

import enums.gridtype;

import tellalio.GH_Global;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

/**
 * Fields hold the views found in onCreate and the scanned record; radioGroup is created in code
 * instead of being found in the layout.
 */
public class gh_ChangeStatus extends Activity {

    /**
     * Static, so every instance of this screen shares one value. The Set Status handler fills it
     * from the customer's last store before the store dialog opens, the dialog replaces it with
     * the typed number, and updateStatus writes it only for status 10.
     */
    private static String StoreNumber=null;     //زمانی که وضعیت انبار می باشد شماره انبار مشخص می شود.
    TextView CarperSerial,CarperLastStatus,DriverName,UserTitle,CarpetType,txtCustomerName,txtCustomerTotal,txtDriverRemainig,txtAdditionalServices;
    Button BTN_SetStatus,btnAdditonalServices,btnSetDescription;
    RadioButton radioButton;
    RadioGroup radioGroup;
    /**
     * Keys read from it are qrcode, faktype, storenumber, personid, nowuser, kalaid, count and
     * fakid; qrcode is also the barcode that selects the row on every update.
     */
    Map<String,String> CarpetRes;
    LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.gh_scan_res);
        // Unchecked cast; the extra must be present and hold string values, since the lines below
        // read it with no null check.
        CarpetRes=(Map<String, String>) getIntent().getSerializableExtra("CarpetRes");


        CarperSerial = (TextView)findViewById(R.id.carpet_serial);
        CarperLastStatus=(TextView)findViewById(R.id.carpet_last_status);
        DriverName=(TextView)findViewById(R.id.driver_name);
        UserTitle=(TextView) findViewById(R.id.UserTitle);
        CarpetType=(TextView)findViewById(R.id.CarpetType);
        txtCustomerName=(TextView)findViewById(R.id.CustomerName);

        btnSetDescription=(Button)findViewById(R.id.btnSetDescription);

        //show and change order detail
        btnSetDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionDialog(gh_ChangeStatus.this,"مشاهده یا ویرایش توضیحات");
            }
        });


        CarperSerial.setText(CarpetRes.get("qrcode"));
        // faktype must be a numeric string, or parseInt throws and onCreate fails. It is the
        // current status key: 10 adds the store number to the label and 0 enables the
        // driver-remaining row.
        int FakType=Integer.parseInt(CarpetRes.get("faktype"));

        String LastStatus=GH_Global.checkStatus(FakType);

        if(FakType==10){
            LastStatus+=" / شماره انبار : " + CarpetRes.get("storenumber");
        }

        CarperLastStatus.setText(LastStatus);

        //show personname
        Map<String, String>PersonInfo = GH_Global.getPersonInfo(CarpetRes.get("personid"));
        // An empty map leaves the customer name label as the layout set it.
        if(PersonInfo.size()>0){
            txtCustomerName.setText(PersonInfo.get("name"));
        }
        //end show personname

        //show user title
        Map<String,String> UserInfo= GH_Global.getUserInfo( CarpetRes.get("nowuser"),"");

        if(UserInfo.size() > 0){

            String s="";
            // Ulevel 1 is the same value the driver combo filters on, so drivers get the
            // driver-name label and anyone else the last-user label; Ulevel must parse as an int.
            if(Integer.parseInt(UserInfo.get("Ulevel"))==1){
                s= getResources().getString(R.string.DriverName);
            }else{
                s=getResources().getString(R.string.LastUser);
            }
            UserTitle.setText(s);
            DriverName.setText(UserInfo.get("Name"));
        }
        //end show user title

        //show carpet title and carpet count
        Map<String,String> ProductInfo= GH_Global.getProductInfo( CarpetRes.get("kalaid") );
        if(ProductInfo.size() > 0){
            // The label joins the product name, the size/count caption and the record's count,
            // e.g. a product with count 6 ends in "6".
            String CarpetTypeStr = ProductInfo.get("name") + " متراژ/تعداد: " + CarpetRes.get("count");
            CarpetType.setText(CarpetTypeStr);
        }
        //end show carpet title and carpet count

        //show driver remaining count
        if(FakType==0){
            int DriverRemaining = GH_Global.getDeriverRemaining(CarpetRes.get("nowuser"));

            // The row stays hidden when the remaining count is 0 or less.
            if(DriverRemaining>0){
                linearLayout = (LinearLayout)findViewById(R.id.LY_DriverRemaining);
                linearLayout.setVisibility(View.VISIBLE);

                txtDriverRemainig = (TextView)findViewById(R.id.driver_remaining);
                // Shown one below the returned count, so a result of 3 displays 2.
                txtDriverRemainig.setText(DriverRemaining-1+"");
            }
        }

        //customer carpet count
        int CustomerTotalCarpet = GH_Global.getCustomerTotalCarpet(CarpetRes.get("personid"), CarpetRes.get("fakid"));
        // The total label is set only for a positive count; otherwise it keeps its layout text.
        if(CustomerTotalCarpet>0){
            txtCustomerTotal = (TextView)findViewById(R.id.CustomerTotal);
            txtCustomerTotal.setText( CustomerTotalCarpet+"");
        }//end customer carpet count



        //Additonal Services
        int TotalAdditionalServices = GH_Global.AdditionalServices(CarpetRes.get("qrcode"));
        String HasAdditionalServices = "ندارد";
        // Only a count above 1 shows the positive label and the services button, so a count of 1
        // still shows the negative label.
        if(TotalAdditionalServices>1){
            HasAdditionalServices = "دارد";

            btnAdditonalServices = (Button)findViewById(R.id.btnAdditonalServices);
            btnAdditonalServices.setVisibility(View.VISIBLE);

            btnAdditonalServices.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both settings go through static fields, so they must be set before
                    // startActivity for the next screen to see this carpet's code and grid type.
                    MygridView.GviewType = gridtype.multirow;
                    gh_additional_services.QRCode = CarpetRes.get("qrcode");

                    startActivity(new Intent(gh_ChangeStatus.this,tellalio.controller.gh_additional_services.class));

                }
            });
        }
        txtAdditionalServices = (TextView) findViewById(R.id.txtAdditionalServices);
        txtAdditionalServices.setText(HasAdditionalServices);
        //end Additional Services

        addRadioButtons();

        BTN_SetStatus = (Button)findViewById(R.id.BTN_SetStatus);

        BTN_SetStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int selectedId = radioGroup.getCheckedRadioButtonId();

                // selectedId is a status key because addRadioButtons gave each button its key as
                // its id; -1 means nothing is checked.
                if(selectedId==5){        //تحویل به راننده

                    ShowDriverNameDialog(gh_ChangeStatus.this,"انتخاب نام راننده تحویل گیرنده",selectedId);

                }else if(selectedId==10){ //انبار
                    try{
                        // A last store above 0, say 4, becomes "4" and pre-fills the dialog; 0 or
                        // less clears StoreNumber so the field starts empty.
                        int LastStore = GH_Global.getCustomerLastStore(CarpetRes.get("personid"), CarpetRes.get("fakid"));

                        if(LastStore>0){
                            StoreNumber = String.valueOf(LastStore);
                        }else{
                            StoreNumber = null;
                        }

                        setStoreNumber(gh_ChangeStatus.this,"شماره انبار",selectedId);

                    }catch (Exception e){
                        // If the lookup throws, the status is saved without asking and
                        // without a store number.
                        StoreNumber = null;
                        updateStatus(selectedId,null);
                    }



                }else if(selectedId != -1){

                    // Finding the button by the selected id works because its id equals the status
                    // key; the toast echoes its label before the save.
                    radioButton=(RadioButton) findViewById( selectedId );
                    Toast.makeText(gh_ChangeStatus.this,  radioButton.getText(), Toast.LENGTH_SHORT).show();

                    updateStatus(selectedId,null);

                }else {


                    GlobalVar.simpleDialog(gh_ChangeStatus.this,"خطا","وضعیت را مشخص نمایید");
                }


            }
        });



    }//end onCreate


    /**
     * The lint suppression covers setId being given status keys, which are not resource ids.
     */
    @SuppressLint("ResourceType")
    public void addRadioButtons(){

        // Built in code so each button's id can be set to a status key.
        radioGroup = new RadioGroup(this); // create the RadioGroup
        radioGroup.setOrientation(RadioGroup.VERTICAL);

        List<GH_Status> CarpetStatuses = GH_Global.getStatus();

        for(GH_Status carpetStatuse : CarpetStatuses){ // create the Radiobutton

            RadioButton rdbtn = new RadioButton(this);
            // Keys need to be distinct and not -1, since the group's checked id doubles as the
            // value written to faktype.
            rdbtn.setId(carpetStatuse.getStatusKey());
            rdbtn.setText(carpetStatuse.getStatusName().toString());

            // No radio circle; the selector background and the text-color list show the checked
            // state instead.
            rdbtn.setButtonDrawable(null);

            // 150 dp converted to pixels for this display's density, so the minimum width scales
            // with the screen.
            int width=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,150,getResources().getDisplayMetrics());
            rdbtn.setMinWidth(width);
            rdbtn.setPadding(10,10,10,10);
            rdbtn.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

            rdbtn.setBackgroundResource(R.drawable.rbtn_selector);
            rdbtn.setTextColor(this.getResources().getColorStateList(R.drawable.rbtn_textcolor_selector));

            // Margins and padding are raw pixels, unlike the width above.
            RadioGroup.LayoutParams params_soiled = new  RadioGroup.LayoutParams(getBaseContext(), null);
            params_soiled.setMargins(10,10,10,10);

            rdbtn.setLayoutParams(params_soiled);


            radioGroup.addView(rdbtn); // you add the button to RadioGroup

        }

        ((ViewGroup) findViewById(R.id.radiogroup)).addView(radioGroup); // you add the whole RadioGroup to the layout

    }

    /**
     * Reuses the driver-select layout: its container gets one text input pre-filled with the
     * stored desc, and its button saves. If saving throws, an error dialog appears and the
     * description dialog stays open.
     */
    public void descriptionDialog(Context Contx,String Title){

        final makeObjects obj = new makeObjects();
        final View viewDial;

        LayoutInflater li = LayoutInflater.from(Contx);
        viewDial = li.inflate(R.layout.gh_select_driver, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
        builder.setTitle(Title);
        final AlertDialog AlertD = builder.setView(viewDial).create() ;
        AlertD.show();

        final Button btnSelectDriver = (Button)AlertD.findViewById(R.id.btnSelectDriver);

        LinearLayout LY_SelectDriver = (LinearLayout)AlertD.findViewById(R.id.LY_SelectDriver);
        obj.SetMainLayout(LY_SelectDriver);

        obj.AddInputText(this, "Description", "توضیحات", "Description", TextTypes.text);

        //load current desc
        Map<String, String> CarpetInfoRes = GH_Global.getOrderInfoByQR(CarpetRes.get("qrcode"));
        // Stays empty when the lookup returns no row.
        String CarpetDesc = "";
        if(CarpetInfoRes.size()>0){
            CarpetDesc = CarpetInfoRes.get("desc");
        }

        obj.GetInputText("Description").setText(CarpetDesc);

        btnSelectDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    String getDescription = obj.GetInputText("Description").getText().toString();

                    updateDescription(getDescription);

                    AlertD.dismiss();
                }
                catch(Exception e)
                {
                    GlobalVar.simpleDialog(Contx,"خطا","لطفاً مجدداً تلاش نمایید.");
                }
            }
        });

    }

    /**
     * Writes only the desc column of the row whose barcode equals the scanned code, then confirms
     * with a toast.
     */
    private void updateDescription(String Description){
        Vector<InstDbItem> vc = new Vector<InstDbItem>();


        InstDbItem ins = new InstDbItem();
        ins.FieldName = "desc";
        ins.FieldValue = "" + Description;
        vc.add(ins);


        Par_GlobalData.UpdateData(vc, "fakdetails_tbl", " [barcode]='" + sqlLiteral(CarpetRes.get("qrcode")) + "'", true);
        Toast.makeText(gh_ChangeStatus.this, "توضیحات با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
    }

    /**
     * Doubles each single quote so the value stays inside the quoted literal, e.g. a'b becomes
     * a''b. Null passes through, and string concatenation then puts the word null into the
     * condition.
     */
    private static String sqlLiteral(String value){
        return value == null ? null : value.replace("'", "''");
    }


    /**
     * Offers only users with ulevel 1 in a combo of names keyed by id; touching outside does not
     * close the dialog.
     */
    public void ShowDriverNameDialog(Context Contx, String Title, final int selectedID){

        final makeObjects obj = new makeObjects();
        final View viewDial;


        LayoutInflater li = LayoutInflater.from(Contx);
        viewDial = li.inflate(R.layout.gh_select_driver, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
        builder.setTitle(Title);
        final AlertDialog AlertD = builder.setView(viewDial).create() ;
        AlertD.setCanceledOnTouchOutside(false);
        AlertD.show();

        final Button btnSelectDriver = (Button)AlertD.findViewById(R.id.btnSelectDriver);
        LinearLayout LY_SelectDriver = (LinearLayout)AlertD.findViewById(R.id.LY_SelectDriver);
        obj.SetMainLayout(LY_SelectDriver);

        //only drivers (ulevel = 1)
        Criteria ct = new Criteria();
        ct.FieldName = "ulevel";
        ct.isNumber = true;
        ct.type = CriteriaType.same;
        ct.Value = "1";
        Vector<Criteria> Vecc = new Vector<Criteria>();
        Vecc.add(ct);

        //add select item to combo
        GlobalParmeters.showselectitem = true;

        obj.AddCombo(this, "driverName", "نام راننده:", "users_tbl", "name", "id", "driverName", 1, Vecc, "AND");

        btnSelectDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Any exception while reading the combo or saving shows the choose-an-option
                    // error and leaves the dialog open.
                    String DriverID = obj.GetCombo("driverName").getValue();

                    if(!DriverID.equals("-1"))
                    {
                        updateStatus(selectedID,DriverID);
                        AlertD.dismiss();
                    }
                    else
                    {
                        GlobalVar.simpleDialog(Contx,"خطا" ,"لطفاً نام راننده تحویل گیرنده را انتخاب نمایید.");
                    }
                }
                catch(Exception e)
                {
                    GlobalVar.simpleDialog(Contx,"خطا" ,"لطفاً یک گزینه را انتخاب نمایید.");
                }
            }
        });

    }

    /**
     * Asks for the store number. The field is pre-filled only when StoreNumber is a positive digit
     * string, and only an all-digit entry is saved: "12" is accepted, while "" or "12a" shows an
     * error and keeps the dialog open.
     */
    public void setStoreNumber(Context Contx, String Title, final int selectedID){

        final View viewDial;

        LayoutInflater li = LayoutInflater.from(Contx);
        viewDial = li.inflate(R.layout.gh_select_storenumber, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
        builder.setTitle(Title);
        final AlertDialog AlertD = builder.setView(viewDial).create() ;
        AlertD.setCanceledOnTouchOutside(false);
        AlertD.show();

        final EditText edtCarpetStoreNumber =(EditText)AlertD.findViewById(R.id.edtCarpetStoreNumber);

        final Button btnSetStoreNumber = (Button)AlertD.findViewById(R.id.btnSetStoreNumber);

        if(StoreNumber!=null && StoreNumber.matches("\\d+")){


            if(Integer.parseInt(StoreNumber)>0){
                edtCarpetStoreNumber.setText(StoreNumber);
            }

        }


        btnSetStoreNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    String Store = edtCarpetStoreNumber.getText().toString();

                    if(Store.matches("\\d+")){
                        // StoreNumber must be set before updateStatus, which reads it to fill the
                        // storenumber column.
                        StoreNumber = Store;
                        updateStatus(selectedID,null);
                        AlertD.dismiss();
                    }else{
                        GlobalVar.simpleDialog(Contx,"خطا" ,"شماره انبار را به عدد وارد نمایید.");
                    }

                }
                catch(Exception e)
                {
                    GlobalVar.simpleDialog(Contx,"خطا" ,"ثبت وضعیت جدید با خطا مواجه شد.");
                }
            }
        });

    }

    /**
     * Builds the column list for one update of fakdetails_tbl. faktype gets the status key, and
     * nowuser gets DriverID when it is non-empty, otherwise GlobalParmeters.idinuserstbl. Status 5
     * also clears storeid and storenumber. Status 10 writes StoreNumber only when it is non-empty,
     * so a null StoreNumber leaves the old storenumber untouched.
     */
    private void updateStatus(int selectedId, String DriverID){
        Vector<InstDbItem> vc = new Vector<InstDbItem>();


        InstDbItem ins = new InstDbItem();
        ins.FieldName = "faktype";
        ins.FieldValue = "" + selectedId;
        vc.add(ins);

        String NowUser = GlobalParmeters.idinuserstbl;
        if(DriverID!=null && DriverID.length()>0){
            NowUser = DriverID;
        }

        InstDbItem ins1 = new InstDbItem();
        ins1.FieldName = "nowuser";
        ins1.FieldValue = NowUser;
        vc.add(ins1);

        //reset storenumber and storeid
        if(selectedId == 5){
            //insert storeid field
            InstDbItem ins2 = new InstDbItem();
            // Null values clear both store columns when the carpet is handed to a driver.
            ins2.FieldName = "storeid";
            ins2.FieldValue = null;
            vc.add(ins2);

            //insert storenumber
            InstDbItem ins3 = new InstDbItem();
            ins3.FieldName = "storenumber";
            ins3.FieldValue = null;
            vc.add(ins3);
        }
        //set storenumber
        if( selectedId == 10 && StoreNumber!=null && StoreNumber.length() > 0){
            //insert storenumber
            InstDbItem ins2 = new InstDbItem();
            ins2.FieldName = "storenumber";
            ins2.FieldValue = StoreNumber;
            vc.add(ins2);
        }

        Par_GlobalData.UpdateData(vc, "fakdetails_tbl", " [barcode]='" + sqlLiteral(CarpetRes.get("qrcode")) + "'", true);


        // Runs after the row update, with the same code and the new status key as text.
        GlobalParmeters.AddtarackingSq(CarpetRes.get("qrcode"),Integer.toString(selectedId));




        // Confirmation dialog: OK and cancel (e.g. back) both close this activity, and outside
        // touches are ignored, so the screen stays until the user answers.
        AlertDialog alertDialog = new AlertDialog.Builder(gh_ChangeStatus.this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage("وضعیت جدید با موفقیت ثبت شد");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                gh_ChangeStatus.this.finish();
            }
        });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                gh_ChangeStatus.this.finish();
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }


}
