/*
 * Shows a registration dialog that collects a username, password, confirmation, phone number and
 * email, checks them locally and against a server, and then registers the account. Tapping the
 * button starts a worker thread that resets isValid, calls webValidation and then Validation, and
 * calls SendDatas only if both leave isValid true. A Handler built on the UI thread then shows
 * ValidMess or a success message. The fields isValid and ValidMess carry the result between
 * threads, and each check may overwrite them. After a successful server reply, SendDatas closes
 * the main database, uploads a file through uploadFile and multipartRequest, writes local marker
 * files and reopens the database.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.GlobalParmeters;
import classes.TextTypes;
import classes.makeObjects;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;

public class par_registerNetwork {
    /**
     * Holds the input widgets added in ShowDialog; every later lookup uses the same keys
     * ("username", "pass", "confpass", "callnumber", "email"), so those keys must match.
     */
    makeObjects mk = new makeObjects();
    Context mainContext;
    /**
     * Shared result flag written by the worker thread and read by the Handler; the checks only
     * ever set it false, and the click handler resets it to true before each attempt.
     */
    boolean isValid = true;
    String ValidMess = "";
    private boolean uploadOk = false;

    public par_registerNetwork()
    {
    }
    LinearLayout mln;

    /**
     * Returns whatever multipartRequest left in uploadOk, because the response string that
     * multipartRequest returns is not looked at here.
     */
    private boolean uploadFile(String filepath, String filename) {
        boolean res = true;


        String upLoadServerUri = GlobalParmeters.postAddress + "regdata/upload.php";
        Map<String, String> params = new HashMap<String, String>(1);
        // The upload is tagged with the username and password joined together
        params.put("uname", mk.GetInputText("username").getText().toString().trim()+mk.GetInputText("pass").getText().toString().trim());


        // The file goes up under the form field "file" with an empty MIME type, so the part's
        // Content-Type header has no value.
        multipartRequest(upLoadServerUri, params, filepath, "file", "");
        res = uploadOk;


        return res;

    }

    static CharsetEncoder asciiEncoder =
            Charset.forName("US-ASCII").newEncoder();

    // Accepts only lowercase English letters and digits
    public static boolean isPureAscii(String v) {
        // Uppercase letters, punctuation and spaces are all rejected, and an empty string passes
        // because the loop never runs.
        String ValidString = "1234567890qwertyuiopasdfghjklzxcvbnm" ;
        for(int x=0;x<v.length();x++)
        {
            if(ValidString.indexOf(v.charAt(x))<0)
                return false;
        }

        return true;
    }
    /**
     * Runs the checks in a fixed order and each failure overwrites ValidMess, so the last failing
     * check decides the message. For example, an empty password that also differs from its
     * confirmation reports the empty-password message, and an empty username beats everything.
     */
    public void Validation()
    {

        if(!isPureAscii(mk.GetInputText("pass").getText().toString()))
        {
            isValid = false;
            ValidMess = "کلمه عبور می بایست تنها با حروف انگلیسی و اعداد باشد";
        }
        if(mk.GetInputText("pass").getText().toString().contains(" "))
        {
            isValid = false;
            ValidMess = "کلمه عبور نباید شامل فاصله باشد";
        }
        if(!isPureAscii(mk.GetInputText("username").getText().toString()))
        {
            isValid = false;
            ValidMess = "نام کاربری می بایست تنها با حروف انگلیسی و اعداد باشد";
        }
        if(mk.GetInputText("username").getText().toString().contains(" "))
        {
            isValid = false;
            ValidMess = "نام کاربری نباید شامل فاصله باشد";
        }
        if(!mk.GetInputText("pass").getText().toString().equals(mk.GetInputText("confpass").getText().toString()))
        {
            isValid = false;
            ValidMess = "تکرار کلمه عبور با کلمه عبور مطابقت ندارد";
        }
        if(mk.GetInputText("pass").getText().toString().trim().equals(""))
        {
            isValid = false;
            ValidMess = "کلمه عبور نمی تواند خالی باشد";
        }
        if(mk.GetInputText("username").getText().toString().equals(""))
        {
            isValid = false;
            ValidMess = "نام کاربری نمی تواند خالی باشد";
        }

    }
    /**
     * Asks the server whether the username is taken. It runs before Validation in the worker, so a
     * local failure found afterwards replaces the server's message.
     */
    public void webValidation()
    {

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        nameValuePairs.add(new BasicNameValuePair("uname",mk.GetInputText("username").getText().toString()));
        String pst = GlobalVar.Post(GlobalParmeters.postAddress+"regdata/CheckExist.php", nameValuePairs);

        // Matches any reply holding the digit 1 anywhere, so "1" or "10" both count as an existing
        // name; "-2" is tested only when no 1 is present.
        if(pst.contains("1"))
        {
            isValid = false;
            ValidMess = "این نام کاربری قبلا ثبت شده است خواهشمند است یک نام کاربری جدید انتحاب نمایید";

        }
        else if(pst.contains("-2"))
        {
            isValid = false;
            ValidMess = "برنامه در ارتباط با سرور دچار مشکل شده است لطفا از اتصال خود به اینترنت مطمئن شوید";
        }

    }

    /**
     * Registers the account and, on the reply "1111", prepares and uploads the database file. A
     * reply with neither "1111" nor "-2" changes neither field, so isValid stays true and the
     * dialog reports success.
     */
    public void SendDatas()
    {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
        nameValuePairs.add(new BasicNameValuePair("uname",mk.GetInputText("username").getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("pass",mk.GetInputText("pass").getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("callnumber",mk.GetInputText("callnumber").getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("email", mk.GetInputText("email").getText().toString()));
        String pst = GlobalVar.Post(GlobalParmeters.postAddress+"regdata/register.php", nameValuePairs);

        if(pst.contains("1111"))
        {
            // A copy failure is only printed, and the rest of the branch still runs.
            try {
                GlobalVar.copyfile("androiddta/453453.pnm","parmindata/parmin.db");
                GlobalVar.copyfile("androiddta/453453.pnm","parmindata/parminbackup1.db");
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The table is emptied and the file compacted before the database is closed for the
            // upload.
            Par_GlobalData.runSQL("DELETE FROM storeSQL_tbl");
            Par_GlobalData.runSQL("VACUUM");
            Par_GlobalData.MainDatabase.close();
            // Blocks on the network; this is safe from the UI's point of view only because
            // SendDatas is called from the worker thread.
            boolean UploadRes = uploadFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/androiddta/453453.pnm", "parmin.db");
                if (UploadRes) {
                    // The marker files are written only after a successful upload, so a failed
                    // upload leaves the device unregistered locally.
                    GlobalVar.generateNewNoteOnSD("isnetwork.ast", "1", "parmindata");
                    GlobalVar.generateNewNoteOnSD("admin.ast", mk.GetInputText("username").getText().toString().trim() + "~#" + GlobalVar.md5(mk.GetInputText("pass").getText().toString().trim()), "parmindata");
                    GlobalVar.generateNewNoteOnSD("user.ast", mk.GetInputText("username").getText().toString().trim() + "~#" + GlobalVar.md5(mk.GetInputText("pass").getText().toString().trim()) + "~#89~#1", "parmindata");
                    GlobalParmeters.IsActive = true;
                    GlobalVar.generateNewNoteOnSD("data.db", String.valueOf(GlobalVar.Getacodenewnet(mainContext)), "parmindata");

                    ValidMess = "ثبت نام شما با موفقیت انجام شد";
                    isValid = true;
                    // The database is reopened in both branches, so the app always has it open
                    // again whatever the upload result.
                    Par_GlobalData.opendatabse();
                } else {
                    Par_GlobalData.opendatabse();
                    isValid = false;
                    ValidMess = "خطایی در ارسال فایل رخ داده است لطفا اتصال اینترنت خود را بررسی نمایید";
                }


        }else if(pst.contains("-2"))
        {
            isValid = false;
            ValidMess = "خطایی در زمان ثبت نام شما رخ داده است"+pst;
        }


    }
    /**
     * Builds the dialog, adds the five input fields to its layout and wires the button. The work
     * after a click runs on a background thread so the network calls stay off the UI thread.
     */
    public void ShowDialog(final Context Contx , String Title)
    {
        mainContext = Contx;
        LayoutInflater inflater = LayoutInflater.from(Contx);
        final View viewDial = inflater.inflate(R.layout.register_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
        builder.setTitle(Title);
        final AlertDialog AlertD = builder.setView(viewDial).create();
        AlertD.show();
        // The views are looked up on the dialog only after show(), when its content view is in
        // place.
        mln = (LinearLayout) AlertD.findViewById(R.id.register_items);
        Button SaveBTN = (Button) AlertD.findViewById(R.id.register_btn);
        SaveBTN.setTypeface(GlobalVar.GetFont(Contx));
        SaveBTN.setTextSize(SysProp.textsize + 1);

        // The layout must be set before AddInputText so the fields are added to this dialog's
        // container.
        mk.SetMainLayout(mln);
        mk.AddInputText((Activity) Contx, "username", "نام کاربری*:", "username", TextTypes.text);
        mk.AddInputText((Activity) Contx, "pass", "کلمه عبور*:", "pass", TextTypes.password);
        mk.AddInputText((Activity) Contx, "confpass", "تکرار کلمه عبور*:", "confpass", TextTypes.password);
        mk.AddInputText((Activity) Contx, "callnumber", "شماره تماس:", "callnumber", TextTypes.text);
        mk.AddInputText((Activity) Contx, "email", "پست الکترونیکی:", "email", TextTypes.text);

        SaveBTN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The progress dialog stays up until the worker thread dismisses it after all
                // checks and the upload finish.
                final ProgressDialog pd = ProgressDialog.show(mainContext, "", "صبر نمایید برنامه در حال ارسال بانک اطلاعاتی و ثبت نام...", true);
                pd.show();
                // Created inside onClick, so it binds to the UI thread's looper and handleMessage
                // can touch views; the message content is ignored and only the shared fields are
                // read.
                final Handler mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (!isValid) {
                            GlobalVar.ShowDialogm(Contx, "پیام", ValidMess);
                        } else {
                            AlertD.dismiss();
                            GlobalVar.ShowDialogm(Contx, "پیام", "ثبت نام شما با موفقیت انجام پذیرفت شما برای ورود به برنامه از این پس می توانید با نام کاربری و کلمه ی عبوری که انتخاب نموده اید وارد شوید و این دستگاه به عنوان مدیر سیستم در نظر گرفته می شود.");

                        }
                    }

                };


                new Thread(new Runnable() {
                    public void run() {


                        // Reset so a failure from an earlier click does not block this attempt.
                        isValid = true;
                        webValidation();
                        Validation();
                        // SendDatas runs only when both checks passed, and every path sends
                        // exactly one message to the Handler.
                        if (!isValid) {
                            mHandler.sendEmptyMessage(0);
                        } else {

                            SendDatas();
                            mHandler.sendEmptyMessage(0);

                        }
                        pd.dismiss();
                    }
                }).start();
            }

        });

    }

    /**
     * Sends one multipart/form-data POST: first the file part, then one text part per map entry,
     * then the closing boundary. Returns the response body, the error status text or an exception
     * message, and sets uploadOk only after a 200 reply has been read.
     */
    public String multipartRequest(String urlTo, Map<String, String> parmas, String filepath, String filefield, String fileMimeType) {
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;
        InputStream inputStream = null;
        FileInputStream fileInputStream = null;
        // Cleared first so a success from an earlier call cannot carry over to this one.
        uploadOk = false;

        String twoHyphens = "--";
        // The current time in milliseconds makes the boundary differ between requests; it must not
        // appear inside the file bytes.
        String boundary =  "*****"+Long.toString(System.currentTimeMillis())+"*****";
        String lineEnd = "\r\n";

        String result = "";

        int bytesRead, bytesAvailable, bufferSize;
        byte[] buffer;
        int maxBufferSize = 1024 * 1024;

        // The part's filename is the last path segment, for example "/storage/x/androiddta/a.pnm"
        // gives "a.pnm".
        String[] q = filepath.split("/");
        int idx = q.length - 1;

        try
        {
            File file = new File(filepath);
            fileInputStream = new FileInputStream(file);

            URL url = new URL(urlTo);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent", "Android Multipart HTTP Client 1.0");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary="+boundary);

            outputStream = new DataOutputStream( connection.getOutputStream() );
            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"" + filefield + "\"; filename=\"" + q[idx] +"\"" + lineEnd);
            outputStream.writeBytes("Content-Type: "+fileMimeType + lineEnd);
            outputStream.writeBytes("Content-Transfer-Encoding: binary" + lineEnd);

            outputStream.writeBytes(lineEnd);

            // The buffer is allocated once at min(available, 1 MB). A 2.5 MB file is sent in
            // chunks of 1 MB, 1 MB and 0.5 MB; an empty file gives a zero-length buffer and the
            // loop below never runs.
            bytesAvailable = fileInputStream.available();
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
            buffer = new byte[bufferSize];

            bytesRead = fileInputStream.read(buffer, 0, bufferSize);

            // The loop stops when read returns 0, which happens once available() reports nothing
            // left and the requested length becomes 0.
            while (bytesRead > 0)
            {
                outputStream.write(buffer, 0, bytesRead);
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }

            // Ends the file part so the next boundary starts on its own line.
            outputStream.writeBytes(lineEnd);

            // Upload POST Data
            Iterator<String> keys = parmas.keySet().iterator();
            while( keys.hasNext() )
            {
                String key = keys.next();
                String value = parmas.get(key);

                // writeBytes keeps only the low eight bits of each char, so field values rely on
                // ASCII text, which Validation requires for the username and password sent here.
                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                outputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd);
                outputStream.writeBytes("Content-Type: text/plain" + lineEnd);
                outputStream.writeBytes(lineEnd);
                outputStream.writeBytes(value);
                outputStream.writeBytes(lineEnd);
            }

            // The closing boundary has a trailing "--", which marks the end of the multipart body.
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            // A non-200 reply returns early with uploadOk still false, and the finally block still
            // closes the streams and disconnects.
            if (200 != connection.getResponseCode()){
                return "Failed to upload code:" + connection.getResponseCode() + " " + connection.getResponseMessage();
            }

            inputStream = connection.getInputStream();

            result = this.convertStreamToString(inputStream);
            // Set only after the response body has been read in full, so any exception before this
            // point leaves the upload marked as failed.
            uploadOk = true;

            fileInputStream.close();
            inputStream.close();
            outputStream.flush();
            outputStream.close();
            outputStream = null;
        }
        catch (Exception e)
        {
            // The exception message becomes the result; it can be null, and uploadOk stays false
            // unless the failure came after it was set.
            result = e.getMessage();
        }
        finally
        {
            // Each close has its own try, so a failure closing the file stream does not skip
            // closing the output stream or disconnecting.
            try {
                if (fileInputStream != null) fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) connection.disconnect();
        }

        return result;
    }
    /**
     * Reads the whole response as text and closes the stream, even after a read error.
     */
    private String convertStreamToString(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(
                is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            // readLine drops line endings and the lines are joined with no separator, so
            // "ok\nfine" becomes "okfine".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
