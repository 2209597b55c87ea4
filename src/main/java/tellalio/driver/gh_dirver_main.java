/*
 * Main menu screen for the driver role. onCreate locks the orientation the screen opened in,
 * stores this activity in GlobalParmeters.MContext, starts GPS updates once per process and wires
 * five buttons to their listeners. The receive and delivery buttons show option lists; each choice
 * sets static fields on GlobalParmeters, gh_reciept, gh_tahvillist or Par_GlobalData before
 * starting the next activity, so those screens take their mode from that shared state rather than
 * from intent extras. The sync button hands a download to DownloadTask, and both exit and back go
 * through ExitApp, which offers a backup and closes the main database. DoUpdate2 checks for a new
 * version on a worker thread and reports back through mHandler, while DoUpdate runs the same check
 * on the calling thread.
 */
package tellalio.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import classes.DownloadTask;
import classes.GlobalParmeters;
import classes.MyLocationListener;

import java.util.ArrayList;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.Report.par_backup;
import rsys.menueditor.SysProp;
import rsys.menueditor.avaldore.Par_Aval_list;

public class gh_dirver_main extends Activity {

    Button main_exitbtn;
    Button main_enterdatabtn;
    private Button main_faktorbtn;
    Button main_hessabdaribtn;
    Button main_propertisbtn;
    private TextView partitle;
    /**
     * Runs the version check off the UI thread because Postdt is a network call. The reply is
     * split on '~': index 0 is the server version, index 1 the download link and index 2 extra
     * text added to the prompt. A reply containing "-1", or any exception, is dropped without a
     * message, unlike DoUpdate, which reports a connection problem.
     */
    public void DoUpdate2() {
        new Thread(new Runnable() {

            public void run() {
                try {
                    String data ="";
                    // VesionType chooses which of the two update scripts is queried.
                    if (GlobalParmeters.VesionType==1)
                        data = GlobalParmeters.Postdt(GlobalParmeters.parminSoftURL + "update.php");
                    else
                        data = GlobalParmeters.Postdt(GlobalParmeters.parminSoftURL + "update2.php");
                    if (Par_GlobalData.checkcredit().contains("0")) {
                        GlobalVar.generateNewNoteOnSD("data.db", "32423423", "parmindata");
                    }
                    if (!data.contains("-1")) {
                        // Kept in a field rather than a local so mHandler can read it on the UI
                        // thread after the message arrives.
                        UpMess = data.split("~");
                        // The test is contains, not equals: a server version of "3.10" against a
                        // local version of "3.1" counts as current, so no prompt is sent.
                        if (!UpMess[0].trim().contains(GlobalParmeters.version)) {
                            // The worker thread only posts message 0; the handler builds the
                            // dialog because dialogs have to be created on the UI thread.
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }).start();
    }

    /**
     * Last parsed update reply. It is written by the DoUpdate2 worker and read by mHandler, and
     * stays null until a check gets past the "-1" test.
     */
    String[] UpMess;
    /**
     * Created when the activity is constructed, so it is bound to the UI thread's looper.
     * handleMessage ignores msg.what and always shows the update prompt.
     */
    final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A reply with fewer than three '~' parts makes the UpMess indexing throw, and the
            // catch then drops the prompt silently.
            try {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Yes button clicked
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(UpMess[1]));
                                startActivity(browserIntent);
                                // Unlike the prompt in DoUpdate, accepting here also finishes this
                                // activity after the link is opened.
                                finish();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                // No button clicked
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(gh_dirver_main.this);
                // Set up the buttons
                builder.setMessage("نسخه جدید " + UpMess[0] + " آیا مایل به دریافت آن هستید" + UpMess[2]).setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
                        .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
            } catch (Exception d) {
            }

        }
    };

    // <editor-fold defaultstate="collapsed" desc="operation Listener">
    private View.OnClickListener main_enterdatabtnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // showselectitem is process-wide state, so it is cleared here before the list form
            // opens.
            GlobalParmeters.showselectitem = false;
            // The indeterminate dialog stays up while OpenListForm runs on the worker thread
            // below, and that thread dismisses it when the call returns.
            final ProgressDialog pd = ProgressDialog.show(gh_dirver_main.this, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...", true);
            pd.show();
            new Thread(new Runnable() {

                public void run() {
                    Par_GlobalData.OpenListForm(gh_dirver_main.this, Par_Aval_list.class, "Persons_tbl");
                    pd.dismiss();
                }
            }).start();
        }
    };
    /**
     * Receive menu with three fixed options. The index tapped picks the branch, so the order of
     * the adds has to match the which checks.
     */
    private View.OnClickListener main_faktorbtnClick = new View.OnClickListener() {

        public void onClick(View v) {

            ArrayList<String> options = new ArrayList<String>();
            options.add("لیست سفارشات جهت دریافت");
            options.add("دریافت از مشتری جدید");
            options.add("ثبت فرش برگشتی");
            
            final ArrayAdapter<String> adapter
                    = new ArrayAdapter<String>(gh_dirver_main.this,
                            android.R.layout.select_dialog_item, options);

            AlertDialog.Builder builder = new AlertDialog.Builder(gh_dirver_main.this);
            builder.setTitle("عملیات دریافت");
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        // Both pickup options use faktype 0; the third option uses 7.
                        GlobalParmeters.faktype = 0;
                        Intent ind = new Intent(gh_dirver_main.this, gh_orderlist.class);
                        startActivity(ind);
                    } else if (which == 1) {
                        GlobalParmeters.faktype = 0;
                        // Fakid and Selectid set to "-1", plus SetSelectPerson("-1", ""), clear
                        // gh_reciept's static selection. These are set before startActivity
                        // because gh_reciept reads the statics rather than the intent.
                        gh_reciept.Fakid = "-1";
                        Par_GlobalData.Selectid = "-1";
                        gh_reciept.SetSelectPerson("-1", "");
                        Intent ind = new Intent(gh_dirver_main.this, gh_reciept.class);
                        startActivity(ind);
                    }
                    else if (which == 2)
                    {
                         GlobalParmeters.faktype = 7;
                        gh_reciept.Fakid = "-1";
                        Par_GlobalData.Selectid = "-1";
                        gh_reciept.SetSelectPerson("-1", "");
                        Intent ind = new Intent(gh_dirver_main.this, gh_reciept.class);
                        startActivity(ind);
                    }
                }
            });
            builder.show();
        }
    };
    /**
     * Delivery menu. The first option is always present; the other two are added only when Ulevel,
     * trimmed, equals "3". For any other level the list has one entry, so which can only be 0.
     */
    private View.OnClickListener main_hessabdaribtnClick = new View.OnClickListener() {

        public void onClick(View v) {

            ArrayList<String> options = new ArrayList<String>();
            options.add("لیست سفارشات جهت تحویل به مشتری");
            if (GlobalParmeters.Ulevel.trim().equals("3")) {
                options.add("لیست سفارشات موجود در انبار جهت تحویل");
                options.add("تحویل به مشتری");
            }
            final ArrayAdapter<String> adapter
                    = new ArrayAdapter<String>(gh_dirver_main.this,
                            android.R.layout.select_dialog_item, options);

            AlertDialog.Builder builder = new AlertDialog.Builder(gh_dirver_main.this);
            builder.setTitle("تحویل به مشتری");
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        // Isanbar is a static field that gh_tahvillist reads, so it is set before
                        // the activity starts. false and true choose the two list variants.
                        gh_tahvillist.Isanbar = false;
                        Intent ind = new Intent(gh_dirver_main.this, gh_tahvillist.class);
                        startActivity(ind);
                    } else if (which == 1) {
                        gh_tahvillist.Isanbar = true;
                        Intent ind = new Intent(gh_dirver_main.this, gh_tahvillist.class);
                        startActivity(ind);
                    }
                    else if (which == 2) {
                        gh_reciept.Fakid = "-1";
                        Par_GlobalData.Selectid = "-1";
                        gh_reciept.SetSelectPerson("-1", "");
                        // Only this branch sets faktype 6 and turns on ispishfaktor and Showkala.
                        // No other branch here resets those flags, so they stay true for later
                        // screens.
                        GlobalParmeters.faktype = 6;
                        GlobalParmeters.ispishfaktor=true;
                        gh_reciept.Showkala=true;
                        Intent ind = new Intent(gh_dirver_main.this, gh_reciept.class);
                        startActivity(ind);
                    }   
                }
            });
            builder.show();
        }
    };
    /**
     * Sync configures DownloadTask through its static fields (type 1, Issaveuser false, the finish
     * text and the progress dialog) before execute, so the task sees these values when it runs.
     */
    private View.OnClickListener main_propertisbtnClick = new View.OnClickListener() {

        public void onClick(View v) {
            DownloadTask.Issaveuser = false;
            DownloadTask.type = 1;
            DownloadTask.finishString = "همسان سازی با موفقیت انجام گردید";
            DownloadTask.mProgressDialog = new ProgressDialog(gh_dirver_main.this);
            DownloadTask.mProgressDialog.setMessage("در حال همسان سازی اطلاعات با سرور اندکی صبر نمایید .");
            DownloadTask.mProgressDialog.setIndeterminate(true);
            DownloadTask.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Marked not cancelable by the user, so the cancel listener below runs only if the
            // dialog is cancelled in code.
            DownloadTask.mProgressDialog.setCancelable(false);
            final DownloadTask downloadTask = new DownloadTask(gh_dirver_main.this);
            // The URL is postAddress, then "regdata/users/", then the trimmed Cuname and GetPass
            // values joined with no separator, then "/parmin.db".
            downloadTask.execute(new String[]{GlobalParmeters.postAddress + "regdata/users/"
                            + Par_GlobalData.Cuname.trim()+Par_GlobalData.GetPass().trim() + "/parmin.db"});

            DownloadTask.mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    downloadTask.cancel(true);
                }
            });

        }
    };
    private View.OnClickListener main_exitbtnClick = new View.OnClickListener() {

        public void onClick(View v) {
            ExitApp();
        }
    };

    // </editor-fold>

    private String m_Text = "";

    /**
     * Asks whether to make a backup before leaving. Both answers close Par_GlobalData.MainDatabase
     * and finish the activity. The positive answer first runs par_backup.InsertFile, so the backup
     * happens while the database is still open.
     */
    public void Dobackup() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        par_backup bk = new par_backup();
                        bk.InsertFile(gh_dirver_main.this);
                        Par_GlobalData.MainDatabase.close();
                        finish();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        Par_GlobalData.MainDatabase.close();
                        finish();
                        //No button clicked
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("آیا مایلید از اطلاعات خود پشتیبان تهیه فرمایید؟").setPositiveButton("بله", dialogClickListener)
                .setNegativeButton("خیر", dialogClickListener).show();

    }

    /**
     * When the user is logged in and Par_GlobalData.islock is set, leaving is refused and a wait
     * message is shown. Otherwise IsLogin is cleared and the backup prompt appears. When the user
     * is not logged in, islock is not checked.
     */
    public void ExitApp() {

        if (!GlobalParmeters.IsLogin) {
            Dobackup();
        } else {
            if (!Par_GlobalData.islock) {
                GlobalParmeters.IsLogin = false;
                Dobackup();
            } else {
                GlobalVar.ShowDialogm(gh_dirver_main.this, "پیام", "برنامه در حال همسان سازی اطلاعات می باشد اندکی بعد مجددا سعی نمایید");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the exit button, so every way out of this screen goes through ExitApp.
        ExitApp();
    }

    /**
     * Blocking version of the update check, run on the calling thread and choosing the script by
     * vertype. When showmess is true it also confirms that the app is up to date. A reply
     * containing "-1" always produces a connection-problem message.
     */
    public void DoUpdate(boolean showmess) {
        String data ="";
        if (GlobalParmeters.vertype == 1)
            data = GlobalParmeters.Postdt(GlobalParmeters.parminSoftURL + "update.php");
        else
            data = GlobalParmeters.Postdt(GlobalParmeters.parminSoftURL + "update2.php");
        if (!data.contains("-1")) {
            
                // Declared final so the dialog listener can read the link at index 1.
                final String[] Temp = data.split("~");
                // Same contains test as DoUpdate2, so a server version of "3.10" against a local
                // "3.1" is reported as current.
                if (Temp[0].trim().contains(GlobalParmeters.version)) {
                        if (showmess) {
                        GlobalVar.ShowDialogm(gh_dirver_main.this, "پیام", "برنامه شما بروز می باشد نیازی به بروز نمایی نمی باشد");
                    }
                } else {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Yes button clicked
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Temp[1]));
                                    startActivity(browserIntent);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    // No button clicked
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // Set up the buttons
                    builder.setMessage("نسخه جدید " + Temp[0] + " آیا مایل به دریافت آن هستید" + Temp[2]).setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
                            .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
                }
        } else {
            GlobalVar.ShowDialogm(gh_dirver_main.this, "پیام", "در ارتباط با سرور مشکلی موجود است لطفا اتصال اینترنت خود را بررسی فرمایید");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gh_driver_main);
        // Pins the orientation the screen started in, so rotating the device does not recreate the
        // activity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Process-wide context used by other classes; it is replaced each time this screen is
        // created.
        GlobalParmeters.MContext = this;
        GlobalVar.Messages = getResources().getStringArray(R.array.Messages);
        LocationManager mlocManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // isLoadGps stops the listener from being registered again on later creations. Updates are
        // requested at intervals of at least 5000 ms or 10 m of movement.
        if (mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !GlobalParmeters.isLoadGps) {
            LocationListener mlocListener = new MyLocationListener();
            mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, mlocListener);
            GlobalParmeters.isLoadGps = true;
        }
//-------------------------------                
        main_faktorbtn = (Button) this.findViewById(R.id.main_devicescan);
        // The receive-menu button is looked up under the main_devicescan id; each button gets the
        // shared font before its listener is attached.
        main_faktorbtn.setTypeface(GlobalVar.GetFont(this));
        main_faktorbtn.setOnClickListener(main_faktorbtnClick);
        //-------------------------------
        main_enterdatabtn = (Button) this.findViewById(R.id.main_enterdatabtn);
        main_enterdatabtn.setTypeface(GlobalVar.GetFont(this));
        main_enterdatabtn.setOnClickListener(main_enterdatabtnClick);
        //------------------------------
        main_hessabdaribtn = (Button) this.findViewById(R.id.main_driverpartbtn);
        main_hessabdaribtn.setTypeface(GlobalVar.GetFont(this));
        main_hessabdaribtn.setOnClickListener(main_hessabdaribtnClick);
        //-------------------------------
        main_propertisbtn = (Button) this.findViewById(R.id.syncing);
        main_propertisbtn.setTypeface(GlobalVar.GetFont(this));
        main_propertisbtn.setOnClickListener(main_propertisbtnClick);
        //-------------------------------    
        main_exitbtn = (Button) this.findViewById(R.id.main_exitbtn);
        main_exitbtn.setTypeface(GlobalVar.GetFont(this));
        main_exitbtn.setOnClickListener(main_exitbtnClick);

        partitle = (TextView) findViewById(R.id.par_main_title_login);
        // The title size is the base SysProp.textsize plus 6; a base of 12 gives 18.
        partitle.setTextSize(SysProp.textsize + 6);
        partitle.setTextColor(Color.WHITE);
        partitle.setTypeface(GlobalVar.GetFontzohoor1(this));
    }


}
