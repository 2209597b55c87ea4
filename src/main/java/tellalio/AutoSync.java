/*
 * Runs a repeating sync loop on a Handler: each pass calls Sync, which does nothing without a
 * network. With a network, it sends pending order-status SMS messages for user level 4 (skipped on
 * the first level-4 pass), starts an AutoSyncTask, and registers or removes a GPS listener
 * depending on whether the GPS provider is enabled. Each SendingBox method loads a local table and
 * looks in faktorcontacts for a sent record with a matching state and preorder flag. If there is
 * none, it fills the configured template, sends it, and logs it through AddFaktorContact, so later
 * passes skip that order. The static fields INTERVAL, firstload and gpsListener are shared by
 * every instance.
 */
package tellalio;

import android.content.Context;
import android.database.Cursor;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

import classes.DataTable;
import classes.GlobalParmeters;
import classes.MyLocationListener;

import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;

/**
 * Periodically synchronizes with the server and sends order status SMS messages.
 * <Class>AutoSync</Class>
 */
public class AutoSync{

    /**
     * Delay in milliseconds between the end of one pass and the start of the next; it is static,
     * so when a level-4 pass sets it to 10000 it stays at 10000 for every instance from then on.
     */
    public static int INTERVAL=60000; // 60 Seconds by default, can be changed later
    private Context context;
    /**
     * Counts level-4 passes for the whole process, not per instance; while it is 0 the SMS sending
     * is skipped, so the first level-4 pass only syncs.
     */
    public static int firstload=0;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs
     * AutoSync, so every scheduled pass runs on that thread.
     */
    Handler mHandler = new Handler();
    /**
     * Kept so that removeUpdates can detach the same listener object once GPS is turned off.
     */
    private static LocationListener gpsListener;

    // Logs a sent message in the faktorcontacts table
    void AddFaktorContact(String fakid,String sendingtype,String state,String desc,String issend,String ispreorder)
    {
        Vector<InstDbItem> instvec = new Vector<InstDbItem>();
        InstDbItem inst_1 = new InstDbItem();
        inst_1.FieldName = "id";
        // The row id comes from GetNextId on faktorcontacts rather than from the caller.
        inst_1.FieldValue = Par_GlobalData.GetNextId("faktorcontacts","id");
        instvec.add(inst_1);

        InstDbItem inst_2 = new InstDbItem();
        inst_2.FieldName = "fakid";
        inst_2.FieldValue = fakid;
        instvec.add(inst_2);

        InstDbItem inst_3 = new InstDbItem();
        inst_3.FieldName = "sendingtype";
        inst_3.FieldValue = sendingtype;
        instvec.add(inst_3);

        InstDbItem inst_4 = new InstDbItem();
        inst_4.FieldName = "state";
        inst_4.FieldValue = state;
        instvec.add(inst_4);

        InstDbItem inst_5 = new InstDbItem();
        inst_5.FieldName = "desc";
        inst_5.FieldValue = desc;
        instvec.add(inst_5);

        InstDbItem inst_6 = new InstDbItem();
        inst_6.FieldName = "issend";
        inst_6.FieldValue = issend;
        instvec.add(inst_6);

        InstDbItem inst_7 = new InstDbItem();
        inst_7.FieldName = "ispreorder";
        inst_7.FieldValue = ispreorder;
        instvec.add(inst_7);

        InstDbItem inst_8 = new InstDbItem();
        inst_8.FieldName = "date";
        inst_8.FieldValue = GlobalVar.GetDate();
        instvec.add(inst_8);

        InstDbItem inst_9 = new InstDbItem();
        inst_9.FieldName = "time";
        inst_9.FieldValue = GlobalVar.Gettime();
        instvec.add(inst_9);

        Par_GlobalData.InsertData(instvec, "faktorcontacts", true);

    }

    // Sends the "smsstate0" message for each preorder in box2
    // that has not been notified yet
    void SendingBox2() {
        String t = Par_GlobalData.GetValueOption("smsactive0").trim();
        // Only the exact value "yes", after trimming, enables this step; any other value,
        // including "Yes", skips the whole box.
        if (Par_GlobalData.GetValueOption("smsactive0").trim().equals("yes")) {
            // load local table
            DataTable sdt = Par_GlobalData.LoadTable("box2", true);
            for (int i = 0; i < sdt.getCount(); i++) {
                // ensure we have not already sent the message to
                // customer if we have already sent it then we don't want to send it again
                Cursor cr = Par_GlobalData.MainDatabase.rawQuery(
                        "SELECT id FROM faktorcontacts WHERE fakid='"
                                + sdt.GetRecValue("id", i)
                                + "' AND ispreorder='1'  AND issend=1", null);
                int found = cr.getCount();
                cr.close();
                // A count of zero means no matching log row exists, so the message is sent and
                // logged here.
                if (found <= 0) {
                    String Smstext = Par_GlobalData.GetValueOption("smsstate0");
                    // String.replace swaps every occurrence of each placeholder, and a template
                    // without a placeholder is left unchanged.
                    Smstext = Smstext.replace("<drivername>", sdt.GetRecValue("drivername", i));
                    Smstext = Smstext.replace("<driverdesc>", sdt.GetRecValue("cardesc", i));
                    // A failed send is swallowed, and the log row below is still written, so that
                    // order is not retried on later passes.
                    try {
                        GlobalVar.sendsms(Smstext, sdt.GetRecValue("mobile", i));
                    } catch (Exception e) {
                    }
                    // add sent message log
                    AddFaktorContact(sdt.GetRecValue("id", i),  // order number
                            "1",  // sending type (sms)
                            "0",  // state
                            Smstext,  // text of the message sent
                            "1",  // issend
                            "1");  // ispreorder
                }
            }
        }
    }

    // Sends the "smsstate1" message for each order in box3
    // that has not been notified in state 0 yet
    void SendingBox3() {
        String t = Par_GlobalData.GetValueOption("smsactive1").trim();
        if (Par_GlobalData.GetValueOption("smsactive1").trim().equals("yes")) {
            DataTable sdt = Par_GlobalData.LoadTable("box3", true);
            for (int i = 0; i < sdt.getCount(); i++) {
                // The duplicate check for box3 matches only non-preorder rows logged with state
                // '0'.
                Cursor cr = Par_GlobalData.MainDatabase.rawQuery(
                        "SELECT id FROM faktorcontacts WHERE fakid='"
                                + sdt.GetRecValue("id", i)
                                + "' AND ispreorder='0'  AND issend=1 AND state='0'", null);
                int found = cr.getCount();
                cr.close();
                if (found <= 0) {
                    String Smstext = Par_GlobalData.GetValueOption("smsstate1");
                    Smstext = Smstext.replace("<drivername>",
                            sdt.GetRecValue("name1", i));
                    Smstext = Smstext.replace("<resnumber>",
                            sdt.GetRecValue("id", i));
                    try {
                        GlobalVar.sendsms(Smstext, sdt.GetRecValue("mobile", i));
                    } catch (Exception e) {
                    }
                    // The state is logged as "0" to match the state='0' check, so each box3 order
                    // gets at most one smsstate1 message.
                    AddFaktorContact(sdt.GetRecValue("id", i), "1", "0",
                            Smstext, "1", "0");
                }
            }
        }
    }

    // Sends the "smsstate2" message for each order in box4
    // that has not been notified in state 1 yet
    void SendingBox4() {
        String t = Par_GlobalData.GetValueOption("smsactive2").trim();
        if (Par_GlobalData.GetValueOption("smsactive2").trim().equals("yes")) {
            DataTable sdt = Par_GlobalData.LoadTable("box4", true);
            for (int i = 0; i < sdt.getCount(); i++) {
                // Box4 uses state '1', which keeps its log rows separate from box3's state '0'
                // rows for the same order id.
                Cursor cr = Par_GlobalData.MainDatabase.rawQuery(
                        "SELECT id FROM faktorcontacts WHERE fakid='"
                                + sdt.GetRecValue("id", i)
                                + "' AND ispreorder='0'  AND issend=1 AND state='1'", null);
                int found = cr.getCount();
                cr.close();
                if (found <= 0) {
                    String Smstext = Par_GlobalData.GetValueOption("smsstate2");
                    Smstext = Smstext.replace("<drivername>", sdt.GetRecValue("name1", i));
                    Smstext = Smstext.replace("<resnumber>", sdt.GetRecValue("id", i));
                    try
                    {
                        GlobalVar.sendsms(Smstext, sdt.GetRecValue("mobile", i));
                    } catch (Exception e) {}
                    // Logged with state "1" to match the box4 check above.
                    AddFaktorContact(sdt.GetRecValue("id", i), "1", "1", Smstext, "1", "0");
                }
            }
        }
    }

    // Sends the "smsstate3" message for each order in box5
    // that has not been notified in state 10 yet
    void SendingBox5() {
        String t = Par_GlobalData.GetValueOption("smsactive3").trim();
        if (Par_GlobalData.GetValueOption("smsactive3").trim().equals("yes")) {
            DataTable sdt = Par_GlobalData.LoadTable("box5", true);
            for (int i = 0; i < sdt.getCount(); i++) {
                // Box5 is tracked under state '10'.
                Cursor cr = Par_GlobalData.MainDatabase.rawQuery(
                        "SELECT id FROM faktorcontacts WHERE fakid='"
                                + sdt.GetRecValue("id", i)
                                + "' AND ispreorder='0'  AND issend=1 AND state='10'", null);
                int found = cr.getCount();
                cr.close();
                if (found <= 0) {
                    String Smstext = Par_GlobalData.GetValueOption("smsstate3");
                    Smstext = Smstext.replace("<drivername>", sdt.GetRecValue("name1", i));
                    Smstext = Smstext.replace("<resnumber>", sdt.GetRecValue("id", i));
                    try {
                        GlobalVar.sendsms(Smstext, sdt.GetRecValue("mobile", i));
                    } catch (Exception e) {}
                    // Logged with state "10", pairing with the state='10' query.
                    AddFaktorContact(sdt.GetRecValue("id", i), "1", "10", Smstext, "1", "0");
                }
            }
        }
    }
    // Sends the "smsstate4" message, including the driver's description,
    // for each order in box6 that has not been notified in state 5 yet
    void SendingBox6() {
        String t = Par_GlobalData.GetValueOption("smsactive4").trim();
        if (Par_GlobalData.GetValueOption("smsactive4").trim().equals("yes")) {
            DataTable sdt = Par_GlobalData.LoadTable("box6", true);
            for (int i = 0; i < sdt.getCount(); i++) {
                // Box6 is tracked under state '5'.
                Cursor cr = Par_GlobalData.MainDatabase.rawQuery(
                        "SELECT id FROM faktorcontacts WHERE fakid='"
                                + sdt.GetRecValue("id", i)
                                + "' AND ispreorder='0'  AND issend=1 AND state='5'", null);
                int found = cr.getCount();
                cr.close();
                if (found <= 0) {

                    String Smstext = Par_GlobalData.GetValueOption("smsstate4");
                    // Looks up the cardesc of the users_tbl row whose id equals this order's
                    // nowuser value; box2 instead reads cardesc directly from its own table.
                    String DriverDesc = Par_GlobalData.DlookUp("cardesc", "users_tbl", "[id]='" + sdt.GetRecValue("nowuser", i) + "'");

                    Smstext = Smstext.replace("<drivername>", sdt.GetRecValue("name1", i));
                    Smstext = Smstext.replace("<driverdesc>", DriverDesc);
                    Smstext = Smstext.replace("<resnumber>", sdt.GetRecValue("id", i));
                    try {
                        GlobalVar.sendsms(Smstext, sdt.GetRecValue("mobile", i));
                    } catch (Exception e) {
                    }
                    // Logged with state "5", pairing with the state='5' query.
                    AddFaktorContact(sdt.GetRecValue("id", i), "1", "5", Smstext, "1", "0");
                }
            }
        }
    }
    public AutoSync(Context c) {
        context = c;
    }

    /**
     * Runs one pass and then reposts itself, so the loop continues until stopRepeatingTask removes
     * the pending post.
     */
    Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {
            Sync();
            if(GlobalParmeters.Ulevel.trim().equals("4"))
                INTERVAL = 10000;//10sec
            // Posting after Sync returns means the gap is measured from the end of a pass; Sync
            // catches its own exceptions, so the repost is still reached when a pass fails.
            mHandler.postDelayed(mHandlerTask, INTERVAL);
        }
    };

    void startRepeatingTask() {
        // Calls run directly, so the first pass runs synchronously on the caller's thread before
        // later passes are posted to the Handler.
        mHandlerTask.run();
    }

    void stopRepeatingTask() {
        // Removes only a pass that is waiting on the Handler; a pass that is already running
        // finishes normally.
        mHandler.removeCallbacks(mHandlerTask);
    }

    // Runs on each interval: sends pending SMS messages (user level 4),
    // synchronizes with the server and registers the GPS listener
    void Sync() {
        // Without a network, SMS sending, the server sync and the GPS handling are all skipped for
        // this pass.
        if (GlobalParmeters.Isnetwork())
            try {
                if (GlobalParmeters.Ulevel.trim().equals("4"))
                {
                    // skipped on the first run
                    if (firstload>0)
                    {
                        SendingBox2();
                        SendingBox3();
                        SendingBox4();
                        SendingBox5();
                        SendingBox6();
                    }
                    firstload += 1;
                }
                // Send stored queries to the server and apply the update package received from it
                AutoSyncTask autoSyncTask = new AutoSyncTask();
                // execute returns at once and the sync work runs on a background thread, so Sync
                // does not wait for it, and SMS checks in the next pass may run while it is still
                // in progress.
                autoSyncTask
                        .execute(GlobalParmeters.postAddress + "regdata/users/" + Par_GlobalData.Cuname.trim() +
                                Par_GlobalData.GetPass().trim() + "/parmin.db");
                // Register the GPS listener once while GPS is enabled
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // The isLoadGps flag prevents a second listener from being registered on each
                    // pass while GPS stays on.
                    if (!GlobalParmeters.isLoadGps) {
                        LocationListener locationListener = new MyLocationListener();
                        // Asks for GPS updates at intervals of at least 5000 ms and at least 10
                        // metres of movement.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, locationListener);
                        gpsListener = locationListener;
                        GlobalParmeters.isLoadGps = true;
                    }
                } else {
                    // Unregisters only the listener this class registered; resetting isLoadGps
                    // lets a new listener be registered when GPS is enabled again.
                    if (gpsListener != null) {
                        locationManager.removeUpdates(gpsListener);
                        gpsListener = null;
                    }
                    GlobalParmeters.isLoadGps = false;
                }
            } catch (Exception ex) {
                // Any exception ends the pass quietly, and the rest of that pass's steps are
                // skipped.
                String msg = ex.getMessage();
            }
    }
}
