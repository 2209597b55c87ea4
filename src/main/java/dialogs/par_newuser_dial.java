/*
 * Runs a two-stage account dialog. An admin first signs in with a username and password, and the
 * server's reply lists that account's existing users. The admin then picks one of those users, or
 * switches the dialog to a form that creates a new user with per-feature permission checkboxes.
 * Each button click starts a worker thread that runs the server checks and local field checks;
 * these write the shared isValid and ValidMess fields, which a Handler then reads on the UI thread
 * to show a message or go on. Choosing or creating a user fills static DownloadTask fields and
 * starts that task to fetch the account's database file. ShowDialog must run first, because it
 * sets mainContext and the layouts that the other methods use.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.DownloadTask;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.makeObjects;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_newuser_dial {
    /**
     * Set by ShowDialog and cast to Activity throughout, so it must be an Activity context.
     */
    Context mainContext;
    LinearLayout mainuserlay;
    LinearLayout permisiondiallay;
    Button loaduser_btn;
    Button adduser_btn;
    /**
     * Holds the sign-in form, with fields "username" and "pass"; its values are read again later
     * to build download and upload paths.
     */
    makeObjects mainFormBuilder = new makeObjects();
    /**
     * Holds the new-user form that makeAdduser fills: its username, pass and confpass fields, the
     * permission checkboxes and the table-sharing checkboxes.
     */
    makeObjects permissionFormBuilder = new makeObjects();
    /**
     * The raw server reply kept by webValidation when the sign-in succeeds, parsed later by
     * SelectUser.
     */
    String Udata;
    static CharsetEncoder asciiEncoder = Charset
            .forName("US-ASCII").newEncoder();
    /**
     * Each entry is {username, password, level string, user id}, filled from the server list in
     * SelectUser or appended by SendDatas; GenerateUser indexes into it.
     */
    Vector<String[]> Usersdt = new Vector<String[]>();
    /**
     * Shared result flag: worker threads reset it to true and the validation methods clear it; the
     * Handlers read it on the UI thread after the worker sends its message.
     */
    boolean isValid = true;
    String ValidMess = "";
    /**
     * Cleared by webValidation2 when credit is lacking, so the add-user Handler shows the credit
     * dialog instead of the plain message.
     */
    public Boolean hascredit=true;
    /**
     * Reads the whole file into memory and posts it as a multipart "file" part, together with a
     * "uname" part made of the sign-in username and password concatenated. IO errors are only
     * printed, so callers get no failure signal.
     */
    private void uploadFile(String filePath, String filename) {
        try {

            InputStream inputStream = new FileInputStream(new File(filePath));
            try {
                byte[] data = IOUtils.toByteArray(inputStream);

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(GlobalParmeters.postAddress+
                        "regdata/upload.php");

                InputStreamBody inputStreamBody = new InputStreamBody(
                        new ByteArrayInputStream(data), filename);

                MultipartEntity multipartEntity = new MultipartEntity();
                multipartEntity.addPart("file", inputStreamBody);
                // The same username+password concatenation names the account's server folder in
                // GenerateUser's download path.
                multipartEntity.addPart("uname",new StringBody(mainFormBuilder.GetInputText("username").getText()
                        .toString().trim()+mainFormBuilder.GetInputText("pass").getText()
                        .toString().trim()));
                httpPost.setEntity(multipartEntity);

                // The response is not inspected; the connection manager is then shut down, so this
                // client cannot be reused.
                httpClient.execute(httpPost);
                httpClient.getConnectionManager().shutdown();

            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Accepts only lowercase Latin letters and digits. For example "abc1" gives true, while "Abc"
     * gives false because 'A' is not in the list. An empty string passes, which is why the callers
     * add separate empty-field checks.
     */
    public static boolean isPureAscii(String v) {

        String validStrs="1234567890qwertyuiopasdfghjklzxcvbnm";



            for (int i=0; i<v.length(); i++){
               if(validStrs.indexOf(v.charAt(i))<0) // if invalid character...
                    return false;
            }

        return true;
    }

    public  String CustomerUser;
    public  String CustomerPass;
    /**
     * Sets how many checkbox ids GetUlevels reads; makeAdduser raises it to 48 so that ch44..ch47
     * become the table-sharing boxes.
     */
    public int CountChecks = 36;
    /**
     * Checks the new-user form. Every failing check overwrites ValidMess, so the last failure in
     * this order is the one shown: an empty username beats an empty password, which beats a
     * password mismatch, which beats bad characters.
     */
    public void Validation2(){
        if (!isPureAscii(permissionFormBuilder.GetInputText("pass").getText().toString())) {
            isValid = false;
            ValidMess = "کلمه عبور می بایست تنها با حروف انگلیسی  کوچک و اعداد باشد";
        }
        if (!isPureAscii(permissionFormBuilder.GetInputText("username").getText().toString())) {
            isValid = false;
            ValidMess = "نام کاربری می بایست تنها با حروف انگلیسی کوچک و اعداد باشد";
        }
        // Compares the raw, untrimmed text, so a trailing space in only one of the two fields
        // counts as a mismatch.
        if (!permissionFormBuilder.GetInputText("pass").getText().toString().equals(permissionFormBuilder.GetInputText("confpass").getText().toString())){
            isValid = false;
            ValidMess = "تکرار کلمه عبور با کلمه عبور مطابقت ندارد";
        }
        // Trims the password before testing it for empty, so a password of only spaces is rejected
        // here, even though isPureAscii already fails on spaces.
        if(permissionFormBuilder.GetInputText("pass").getText().toString().trim().equals("")){
            isValid = false;
            ValidMess = "کلمه عبور نمی تواند خالی باشد";

        }
        if(permissionFormBuilder.GetInputText("username").getText().toString().equals("")){
            isValid = false;
            ValidMess = "نام کاربری نمی تواند خالی باشد";
        }

    }
    /**
     * Same checks as Validation2 but on the sign-in form, with no confirm field. It runs after
     * webValidation, so a local failure overrides a successful server reply.
     */
    public void Validation() {
        if (!isPureAscii(mainFormBuilder.GetInputText("pass").getText().toString())) {
            isValid = false;
            ValidMess = "کلمه عبور می بایست تنها با حروف انگلیسی و اعداد باشد";
        }
        if (!isPureAscii(mainFormBuilder.GetInputText("username").getText().toString())) {
            isValid = false;
            ValidMess = "نام کاربری می بایست تنها با حروف انگلیسی و اعداد باشد";
        }
        if(mainFormBuilder.GetInputText("pass").getText().toString().trim().equals("")){
            isValid = false;
            ValidMess = "کلمه عبور نمی تواند خالی باشد";

        }
        if(mainFormBuilder.GetInputText("username").getText().toString().equals("")){
            isValid = false;
            ValidMess = "نام کاربری نمی تواند خالی باشد";
        }
    }
    public void webValidation() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                1);
        nameValuePairs.add(new BasicNameValuePair("uname", mainFormBuilder.GetInputText("username")
                .getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("pass", mainFormBuilder.GetInputText("pass")
                .getText().toString()));
        String pst = GlobalVar.Post(GlobalParmeters.postAddress+"regdata/CheckExistcustomer.php", nameValuePairs);
        // The "@1" test comes first, so a reply containing both "@1" and "@0" counts as success.
        if (pst.contains("@1")) {
            Udata=pst;
            isValid = true;
            ValidMess = "این نام کاربری قبلا ثبت شده است خواهشمند است یک نام کاربری جدید انتحاب نمایید";

        } else if (pst.contains("@0")) {
            isValid = false;
            ValidMess = "نام کاربری و یا کلمه عبور صحیح نمی باشد.";

        }
        else if (pst.contains("-2")) {
            isValid = false;
            ValidMess = "برنامه در ارتباط با سرور دچار مشکل شده است لطفا از اتصال خود به اینترنت مطمئن شوید";

        } else {
            isValid = false;
            ValidMess = "برنامه در ارتباط با سرور دچار مشکل شده است لطفا از اتصال خود به اینترنت مطمئن شوید";
        }
    }
    /**
     * Checks credit first. Only when there is enough credit does it reject a username that already
     * exists, comparing against field 0 of each Usersdt entry after trimming the typed name.
     */
    public void webValidation2() {

        // Any "0" anywhere in the credit reply is treated as no credit.
        if (!Par_GlobalData.checkcredit().contains("0")) {
            GlobalParmeters.IsActive = true;
            // Records a code derived from the context into the data.db note; the no-credit branch
            // below writes a fixed literal into the same note instead.
            GlobalVar.generateNewNoteOnSD("data.db", String.valueOf(GlobalVar.Getacodenewnet(mainContext)), "parmindata");
            hascredit = true;
            boolean isexist=false;
            // Usersdt holds the users loaded by SelectUser plus any added in this session, so
            // duplicates are caught only against those.
            for(int i=0;i<Usersdt.size();i++){
                if (Usersdt.get(i)[0].equals(permissionFormBuilder.GetInputText("username").getText().toString().trim())) {
                   isexist=true;
                    break;
                }
            }
            if (isexist) {
                isValid = false;
                ValidMess = "این نام کاربری قبلا ثبت شده است خواهشمند است یک نام کاربری جدید انتحاب نمایید";
            }

        }
        else{
            isValid = false;
            ValidMess = "اعتبار شما برای افزودن کاربر جدید کافی نیست";
            hascredit = false;
            GlobalVar.generateNewNoteOnSD("data.db", "4353445226", "parmindata");

        }
    }
    /**
     * Captures the sign-in credentials as the customer account, hides the sign-in area and the
     * load button by giving them 0x0 layout params, and builds the new-user form in
     * permisiondiallay.
     */
    public void makeAdduser() {
        CustomerUser = mainFormBuilder.GetInputText("username").getText().toString().trim();
        CustomerPass = mainFormBuilder.GetInputText("pass").getText()
                .toString().trim();
        LinearLayout.LayoutParams pr = new LinearLayout.LayoutParams(
                0, 0);

        mainuserlay.setLayoutParams(pr);
        loaduser_btn.setLayoutParams(pr);

        permissionFormBuilder.SetMainLayout(permisiondiallay);
        // adduser_btn starts invisible in ShowDialog and only becomes usable once this form
        // exists.
        adduser_btn.setVisibility(View.VISIBLE);
        permisiondiallay.setVisibility(View.VISIBLE);
        permissionFormBuilder.AddInputText((Activity) mainContext, "username",
                "نام کاربری*:", "username", TextTypes.text);
        permissionFormBuilder.AddInputText((Activity) mainContext, "pass",
                "کلمه عبور*:", "pass", TextTypes.password);
        permissionFormBuilder.AddInputText((Activity) mainContext, "confpass",
                "تکرار کلمه عبور*:", "confpass", TextTypes.password);
        permissionFormBuilder.AddLable((Activity) mainContext, "title1", "تعیین سطوح دسترسی");
        permissionFormBuilder.AddLable((Activity) mainContext, "part1", "صدور فاکتور");
        permissionFormBuilder.GetLable("part1").setBackgroundColor(Color.YELLOW);
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch1", "فاکتور فروش");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch2", "فاکتور خرید");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch3", "برگشت از فروش");
        permissionFormBuilder.AddcheckBox((Activity) mainContext,"ch4","برگشت از خرید");
        permissionFormBuilder.AddcheckBox((Activity) mainContext,"ch5","فاکتور ضایعات");
        permissionFormBuilder.AddcheckBox((Activity) mainContext,"ch6","پیش فاکتور");
        permissionFormBuilder.AddLable((Activity) mainContext, "part2", "ورود اطلاعات");
        permissionFormBuilder.GetLable("part2").setBackgroundColor(Color.YELLOW);
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch7", "ورود اطلاعات اشخاص");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch8", "ورود اطلاعات کالاها");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch36", "ورود اطلاعات واحدها");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch9", "ورود کالای ترکیبی (کالای تولیدی)");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch10", "افزودن بانک جدید");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch11", "افتتاح حساب بانکی");
        permissionFormBuilder.AddLable((Activity) mainContext, "part3", "حسابداری");
        permissionFormBuilder.GetLable("part3").setBackgroundColor(Color.YELLOW);
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch12", "امور مالی اتوماتیک");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch13", "سر فصل های حسابداری");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch14", "اعلام وصول چک های دریافتی");
        permissionFormBuilder.AddcheckBox((Activity) mainContext,"ch15","اعلام وصول چک های پرداختی");
        permissionFormBuilder.AddcheckBox((Activity) mainContext,"ch43","پیشرفته (ویژه حسابداران)");
        permissionFormBuilder.AddLable((Activity) mainContext, "part4", "گزارشات");
        permissionFormBuilder.GetLable("part4").setBackgroundColor(Color.YELLOW);
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch16", "لیست فاکتورهای خرید");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch17", "لیست فاکتورهای فروش");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch18", "لیست فاکتور های برگشت از خرید");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch19", "لیست فاکتور های برگشت از فروش");
        permissionFormBuilder.AddcheckBox((Activity) mainContext,"ch41","لیست پیش فاکتورها");
        permissionFormBuilder.AddcheckBox((Activity) mainContext,"ch42","لیست فاکتورهای ضایعات");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch20", "گزارش وضعیت انبار");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch21", "لیست بدهکاران بستانکارن");
        permissionFormBuilder.AddcheckBox((Activity) mainContext,"ch22","گزارش دفتر روزنامه");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch23", "گزارش حساب های معین یا کل");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch24", "گزارش کالاهای وارده پایه");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch25","گزارش کالاهای خارجه پایه");
        permissionFormBuilder.AddcheckBox((Activity) mainContext,"ch26","گزارش کل سود");
        permissionFormBuilder.AddcheckBox((Activity) mainContext,"ch27","گزارش تخمینی سود در بازه ی زمانی");
        permissionFormBuilder.AddcheckBox((Activity) mainContext,"ch28","گزارش وضعیت چک های دریافتی");
        permissionFormBuilder.AddcheckBox((Activity) mainContext,"ch29","گزارش وضعیت چک های پرداختی");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch37", "تراز آزمایشی حسابهای کل");
        permissionFormBuilder.AddcheckBox((Activity) mainContext,"ch38","تراز آزمایشی حسابهای معین");
        permissionFormBuilder.AddcheckBox((Activity) mainContext,"ch39","ترازنامه");

        permissionFormBuilder.AddLable((Activity) mainContext, "part6", "تنظیمات");
        permissionFormBuilder.GetLable("part6").setBackgroundColor(Color.YELLOW);
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch30", "اصلاح اطلاعات اول دوره");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch31", "عملیات بستن حسابها");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch32", "تنظیمات برنامه");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch33", "پشتیبان گیری");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch34", "به روزنمایی نرم افزار");
        permissionFormBuilder.AddcheckBox((Activity) mainContext, "ch35", "جایگزینی بانک اطلاعاتی خالی");
        permissionFormBuilder.AddLable((Activity) mainContext, "part8", "حقوق دستمزد");

        permissionFormBuilder.AddcheckBox((Activity) mainContext,"ch40","حقوق دستمزد");
        // Ids ch1..ch43 are all created above. Setting 48 makes the next four boxes ch44..ch47,
        // which GetUlevels reads through CountChecks-4..CountChecks-1.
        CountChecks=48;
        permissionFormBuilder.AddLable((Activity) mainContext, "part7", "جداولی که می خواهید این کاربر اطلاعاتشان را از دیگر کاربران دریافت نماید. به عنوان مثال اگر نمی خواهید این کاربر به اطلاعات حسابهای دیگر کاربران دسترسی داشته باشد تیک مربوط به اطلاعات امور حسابداری را بردارید.");
        permissionFormBuilder.GetLable("part7").setBackgroundColor(Color.parseColor("#00FF33"));
        // With CountChecks at 48 this id is "ch44"; the next three are ch45, ch46 and ch47.
        permissionFormBuilder.AddcheckBox((Activity) mainContext,
                "ch" + String.valueOf(CountChecks - 4), "اطلاعات اشخاص");
        permissionFormBuilder.AddcheckBox((Activity) mainContext,
                "ch" + String.valueOf(CountChecks - 3), "اطلاعات کالاها و انبار");
        permissionFormBuilder.AddcheckBox((Activity) mainContext,
                "ch" + String.valueOf(CountChecks - 2), "اطلاعات حسابهای بانکی");
        permissionFormBuilder.AddcheckBox((Activity) mainContext,
                "ch" + String.valueOf(CountChecks - 1), "اطلاعات امورحسابداری، چکها ،فاکتورها");
        // Runs for i = 1..47, so every permission box and every sharing box starts checked. Each
        // of these ids is created above, so GetCheckBox finds each one.
        for (int i = 1; i < CountChecks; i++) {
            String item = "ch" + String.valueOf(i);
            permissionFormBuilder.GetCheckBox(item.trim()).setChecked(true);

        }

    }
    /**
     * Builds the level string from ch1..ch43 in id order, one character per box: '1' if checked,
     * '0' if not. With all boxes checked except ch2, the result is "1011…1", 43 characters long.
     */
    public String GetUlevels(){
        String Temp = "";
        String Temp2 = "";
        // With CountChecks at 48 the bound is 44, so ids ch1..ch43 are read and the sharing boxes
        // are skipped.
        for (int i = 1; i < CountChecks - 4; i++) {
            String item = "ch" + String.valueOf(i);
            if ( permissionFormBuilder.GetCheckBox(item.trim()).isChecked()) {
                Temp += "1";
            } else {
                Temp += "0";

            }
        }
        if ( !permissionFormBuilder.GetCheckBox("ch" + String.valueOf(CountChecks - 4)).isChecked()) {
            Temp2 = "daftarmoyin_tbl~Persons_tbl~groups_tbl";
        }

        if ( !permissionFormBuilder.GetCheckBox("ch" + String.valueOf(CountChecks - 3)).isChecked()) {
            if (Temp2.length() > 0) {
                Temp2 += "~kala_tbl~kala_detail_tbl~kalatransaction_tbl";
            } else {
                Temp2 = "kala_tbl~kala_detail_tbl~kalatransaction_tbl";

            }
        }
        if ( !permissionFormBuilder.GetCheckBox("ch" + String.valueOf(CountChecks - 2)).isChecked()) {
            if (Temp2.length() > 0) {
                Temp2 += "~accounts_tbl~daftarmoyin_tbl";
            } else {
                Temp2 = "accounts_tbl~daftarmoyin_tbl";

            }
        }
        if ( !permissionFormBuilder.GetCheckBox("ch" + String.valueOf(CountChecks - 1)).isChecked()) {
            if (Temp2.length() > 0) {
                Temp2 += "~faktor_tbl~daftarmoyin_tbl~daftarRooznameh_tbl" +
                        "~daftarkol_tbl~fakdetails_tbl";
            }
        }
        // Only the permission string is returned.
        return Temp;
    }
    /**
     * Sends the new user's name, password, the customer account, the level string and the platform
     * to the server. On success it records the user and starts its download.
     */
    public  void SendDatas() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                4);
        nameValuePairs.add(new BasicNameValuePair("uname", permissionFormBuilder.GetInputText("username").getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("pass", permissionFormBuilder.GetInputText("pass").getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("Cuname", CustomerUser));
        nameValuePairs.add(new BasicNameValuePair("ulevel",GetUlevels()));
        nameValuePairs.add(new BasicNameValuePair("platform","android"));
        String pst = GlobalVar.Post(GlobalParmeters.postAddress+"regdata/adduser.php", nameValuePairs);
        // On success the reply carries the new user id after the first "~"; for a reply of
        // "1111~57", index 1 gives "57".
        if (pst.contains("1111")) {
            // GetUlevels is called again here, so the stored levels match what was just sent only
            // if the checkboxes were not changed in between.
            String[] St = new String[]{permissionFormBuilder.GetInputText("username").getText().toString().trim(), permissionFormBuilder.GetInputText("pass").getText().toString().trim(), GetUlevels(), pst.split("~")[1].trim()};
            Usersdt.add(St);
            ((Activity) mainContext).runOnUiThread(new Runnable() {
                public void run() {
                    GenerateUser(Usersdt.size() - 1);
                }
            });
            isValid = true;
            ValidMess = "ثبت نام  در سرور  با موفقیت انجام شد";

        } else if(pst.contains("-2")){
            isValid = false;
            ValidMess="خطایی در زمان ثبت نام شما رخ داده است"+pst;
        }
    }

    /**
     * Parses Udata into Usersdt and offers a list whose first row adds a new user, while each
     * later row loads an existing user.
     */
    public void SelectUser() {
        final ArrayList<String> options = new ArrayList<String>();
        // Expects the user records after the first "~~", separated by "~#", with fields inside a
        // record separated by "!~".
        final String[] dts=Udata.split("~~")[1].split("~#");
        options.add("افزودن کاربر جدید");
        // Clears Usersdt before filling it, so list row n+1 always matches Usersdt index n.
        Usersdt.clear();
        for (int i = 0; i < dts.length; i++) {
            String[] title = dts[i].split("!~");
            Usersdt.add(title);
            // Records whose field 2 equals "89" get a different label; field 3 is shown as the
            // user code.
            if(title[2].trim().equals("89")) {
                options.add("نام کاربر:" + title[0] + "-مدیر سیستم کد کاربر: " + title[3]);
            }else{
                options.add("نام کاربر:" + title[0] + " کد کاربر: " + title[3]);
            }
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(mainContext,
                        android.R.layout.select_dialog_item, options);
        AlertDialog.Builder builder = new AlertDialog.Builder(mainContext);
        builder.setTitle("انتخاب کاربر هر کابر تنها برای یک دستگاه می باشد و نمی توان یک کابر را برای چند دستگاه استفاده نمود");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                if (which == 0) {
                    makeAdduser();
                } else {
                    // Shifts by one for the add-user row: tapping row 2 loads Usersdt.get(1).
                    GenerateUser(which - 1);

                }
            }
        });
        builder.show();

    }

    /**
     * Passes the signed-in admin credentials and the selected user's four fields to DownloadTask
     * through static fields, then downloads parmin.db from the account folder named by
     * username+password.
     */
    public void GenerateUser(int selectedid){
        // These statics are read by the task, so they must all be set before execute is called
        // below.
        DownloadTask.Issaveuser=true;
        DownloadTask.type=0;
        DownloadTask.adminuser= mainFormBuilder.GetInputText("username").getText().toString().trim();
        DownloadTask.adminpass=mainFormBuilder.GetInputText("pass").getText().toString().trim();
        DownloadTask.username=Usersdt.get(selectedid)[0].trim();
        DownloadTask.userpass=Usersdt.get(selectedid)[1].trim();
        DownloadTask.ulevel=Usersdt.get(selectedid)[2].trim();
        DownloadTask.uid=Usersdt.get(selectedid)[3].trim();
        DownloadTask.mProgressDialog=new ProgressDialog(mainContext);
        DownloadTask.mProgressDialog.setMessage("در حال دریافت بانک اطلاعاتی از سرور اندکی صبر نمایید .توجه فرمایید بانک جاری حذف می گردد.");
        DownloadTask.mProgressDialog.setIndeterminate(true);
        DownloadTask.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        DownloadTask.mProgressDialog.setCancelable(true);
        final DownloadTask downloadTask = new DownloadTask(mainContext);
        // The folder part of the path is the same username+password concatenation that uploadFile
        // sends as "uname".
        downloadTask.execute(new String[]{GlobalParmeters.postAddress+"regdata/users/"+mainFormBuilder.GetInputText("username").getText().toString().trim()
                +mainFormBuilder.GetInputText("pass").getText().toString().trim()+"/parmin.db"});

        // The listener is attached after execute, so a cancel on the progress dialog stops the
        // running task.
        DownloadTask.mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                downloadTask.cancel(true); //cancel the task
            }
        });
    }

    /**
     * Entry point: inflates and shows the dialog, builds the sign-in form, and wires both buttons
     * to worker-thread checks that report back through a Handler.
     */
    public void ShowDialog(final Context Contx,String Title) {
        mainContext = Contx;
        LayoutInflater factory = LayoutInflater.from(Contx);

        final View viewDial = factory.inflate(R.layout.par_newuser_dial, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
        builder.setTitle(Title);
        AlertDialog.Builder alertDialog = builder.setView(viewDial);
        final AlertDialog AlertD = alertDialog.create();
        // The view lookups below come after show(), because an AlertDialog installs its content
        // only when it is created by show.
        AlertD.show();
        mainuserlay = (LinearLayout) AlertD.findViewById(R.id.mainuser);
        permisiondiallay = (LinearLayout) AlertD
                .findViewById(R.id.permisiondial);
        loaduser_btn = (Button) AlertD.findViewById(R.id.loaduser_btn);
        loaduser_btn.setTypeface(GlobalVar.GetFont(Contx));

        adduser_btn = (Button) AlertD.findViewById(R.id.adduser_btn);
        adduser_btn.setTypeface(GlobalVar.GetFont(Contx));
        adduser_btn.setVisibility(View.INVISIBLE);

        mainFormBuilder.SetMainLayout(mainuserlay);
        mainFormBuilder.AddLable((Activity) Contx, "title","در صورتی که قبلا در سیستم شبکه برنامه عضو شده اید، نام کاربری و کلمه عبور خود را وارد نمایید و کلید ورود را انتخاب کنید و سپس اگر مایل به افزودن کاربر جدید هستید گزینه افزودن کابر جدید را انتخاب نمایید و در صورتی که تمایل به استفاده از کاربران موجود دیگر دارید کاربر مورد نظر را انتخاب نمایید توجه فرمایید که هر کاربر تنها می تواند از یک دستگاه استفاده نماید. و با یک کاربر نمی توانید وارد دو یا چند دستگاه مجزا شوید و این امر موجب ایراد در برنامه می گردد.");
        mainFormBuilder.AddInputText((Activity) Contx,"username", "نام کاربری*:","username", TextTypes.text);
        mainFormBuilder.AddInputText((Activity) Contx,"pass", "کلمه عبور*:","pass", TextTypes.password);
        // The permission area stays hidden until makeAdduser fills and reveals it.
        permisiondiallay.setVisibility(View.INVISIBLE);

        // Add-user flow: runs credit, duplicate and field checks off the UI thread, then either
        // reports an error or sends the new user.
        adduser_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProgressDialog pd = ProgressDialog.show(mainContext, "", "صبر نمایید...", true);
                pd.show();

                // Created inside a click listener, so it is bound to the UI thread's looper and
                // can safely show dialogs.
                final Handler mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (!isValid) {
                            // A credit failure opens the add-credit dialog; any other failure
                            // shows ValidMess in a plain dialog.
                            if(!hascredit){
                                Par_GlobalData.showaddcredit(Contx,ValidMess);
                            }
                            else{
                                GlobalVar.ShowDialogm(Contx, "پیام", ValidMess);

                            }
                        }
                        else{
                            // SendDatas does network I/O, so it runs on its own thread, and its
                            // message is posted back to the UI thread.
                            new Thread() {
                                public void run() {
                                    SendDatas();
                                    ((Activity) mainContext).runOnUiThread(new Runnable() {
                                        public void run() {
                                            GlobalVar.ShowDialogm(Contx, "پیام", ValidMess);
                                        }
                                    });
                                }
                            }.start();
                        }
                    }
                };
                Thread checkUpdate = new Thread() {
                    public void run() {
                        // Reset before the checks, because isValid keeps its value from any
                        // earlier click.
                        isValid = true;
                        // The server check runs before the field checks, so a field error's
                        // message replaces a server message.
                        webValidation2();
                        Validation2();
                        // Both branches send the same message; the Handler decides what to do from
                        // isValid.
                        if (!isValid) {
                            mHandler.sendEmptyMessage(0);
                        }
                        else{
                            mHandler.sendEmptyMessage(0);

                        }
                        // ProgressDialog.dismiss posts to the dialog's own handler, so calling it
                        // from this thread is allowed.
                        pd.dismiss();
                    }
                };
                checkUpdate.start();


            }
        });
        // Sign-in flow: checks the credentials with the server and locally, then opens the user
        // picker on success.
        loaduser_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the account name, and below it an MD5 of the password, before the checks
                // run, so these globals are set even if sign-in fails.
                Par_GlobalData.Cuname= mainFormBuilder.GetInputText("username").getText().toString().trim();
                Par_GlobalData.pass=GlobalVar.md5(mainFormBuilder.GetInputText("pass").getText().toString().trim());
                final ProgressDialog pd = ProgressDialog.show(mainContext, "", "صبر نمایید...", true);
                pd.show();

                final Handler mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (!isValid) {
                            GlobalVar.ShowDialogm(Contx, "پیام", ValidMess);
                        }
                        else{
                            SelectUser();
                        }
                    }
                };
                // Same pattern as the add-user flow: the worker writes isValid and ValidMess, and
                // the Handler reads them on the UI thread.
                Thread checkUpdate = new Thread() {
                    public void run() {
                        isValid = true;
                        // webValidation must run before Validation because it sets isValid true on
                        // "@1", which would otherwise erase a local failure.
                        webValidation();
                        Validation();
                        if (!isValid) {
                            mHandler.sendEmptyMessage(0);
                        }
                        else{
                            mHandler.sendEmptyMessage(0);

                        }
                        pd.dismiss();
                    }
                };
                checkUpdate.start();

            }
        });
    }



}
