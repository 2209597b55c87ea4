/*
 * Performs one background sync pass, guarded by the shared Par_GlobalData.islock flag, which is
 * set after a credit check and cleared on every later return path. The pass uploads SQL statements
 * stored in storeSQL_tbl, either in one batch or one by one, deleting each row once the server
 * confirms it. It then asks SyncQueries for an update file, downloads it, and applies its
 * statements in a single transaction, retrying them one at a time if the transaction fails.
 * Finally it deletes the download link on success. The result is null, "MAX" or an error text.
 */
package tellalio;

import android.os.AsyncTask;

import classes.DataTable;
import classes.DownloadTask;
import classes.GlobalParmeters;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.SyncQueries;

/**
 * Process AutoSync
 *
 * <Class>AutoSyncTask</Class>
 */
public class AutoSyncTask extends AsyncTask<String, Integer, String>
{
    @Override
    protected String doInBackground(String... params)
    {
        // If another pass holds the lock, this one returns null at once without doing any work.
        if (!Par_GlobalData.islock)
        {
            //*****************************Check Credit
            String chcres=Par_GlobalData.checkcredit();
            // This is a substring test: a result such as "10" contains "0" and also stops the
            // pass. The lock is not set yet, so nothing needs releasing here.
            if (chcres.contains("-1")||chcres.contains("0"))
                return null;
            //*****************************
            Par_GlobalData.islock=true;
            try {
            DataTable dt=Par_GlobalData.LoadTable("storeSQL_tbl",false);
            // Batch mode needs both stored rows and sendBatchSql; otherwise the else branch's loop
            // runs, and with zero rows it does nothing.
            if (dt.getCount()>0&&Par_GlobalData.sendBatchSql)
            {
                //Send Batch SQLs
                Par_GlobalData.syncBatch(dt);
            }
            else
                //Send One By One SQLs
            for (int i=0;i<dt.getCount();i++)
            {
                String sqlcode=dt.GetRecValue("sqlcode", i);
                String pst = GlobalVar.Post(GlobalParmeters.postAddress + "regdata/execsqlite" + GlobalParmeters.pagesuffix,Par_GlobalData.GetValuePairs(sqlcode));
                // A reply without "#Fin#" stops the upload, leaving this row and every later row
                // in storeSQL_tbl to be retried in their original order on the next pass.
                if (!pst.contains("#Fin#"))
                {
                    Par_GlobalData.islock=false;
                    return null;
                }
                else
                {
                    String esql=" id=\'" + dt.GetRecValue("id", i) + "\'";
                    // The row is deleted only after the server confirms it, so each stored
                    // statement is removed once it has been accepted.
                    Par_GlobalData.DelRec("storeSQL_tbl", esql, false);
                }
            }


            //Download Maximum Update For Update Data
            SyncQueries syncQueries = new SyncQueries(Par_GlobalData.Cuname.trim(),Par_GlobalData.uid);
            // A true first element ends the pass with null; otherwise the second element is used
            // as the name of the file to download.
            Object[] syncRes = syncQueries.Start();
            if((boolean)syncRes[0])
            {
                Par_GlobalData.islock=false;
                return null;
            }
            else
            {
                String FileName = syncRes[1].toString();

                InputStream input = null;
                HttpURLConnection connection = null;
                try
                {
                    URL url = new URL(GlobalParmeters.postAddress + "regdata/users/" + Par_GlobalData.Cuname.trim() +
                            Par_GlobalData.GetPass() + "/" + Par_GlobalData.uid + "/" + FileName);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    // A non-200 response ends the pass, and the status code and message are
                    // returned as the result.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    {
                        Par_GlobalData.islock=false;
                        return "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();
                    }
                    input = connection.getInputStream();
                    // The whole body is read into memory in 4096-byte chunks and then decoded as
                    // UTF-8.
                    byte data[] = new byte[4096];
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    String ResString = new String(output.toByteArray(), "UTF-8");

                    if (connection != null)
                        connection.disconnect();

                    if (!ResString.contains("/*Finish*/"))
                    {
                        Par_GlobalData.islock=false;
                        return null;
                    }

                    boolean TransactionStatus = true;

                    if (ResString!=null && !ResString.equals(""))
                    {
                        String[] QueryArray = DownloadTask.splitSql(ResString);

                        // All statements commit together; if any one throws,
                        // setTransactionSuccessful is never reached and endTransaction rolls the
                        // whole set back.
                        Par_GlobalData.MainDatabase.beginTransaction();
                        try
                        {
                            for (String Query : QueryArray)
                            {
                                // A statement containing the marker is not executed.
                                if (!Query.contains("/*Finish*/"))
                                    Par_GlobalData.MainDatabase.execSQL(Query);
                                else
                                    TransactionStatus = true;
                            }
                            Par_GlobalData.MainDatabase.setTransactionSuccessful();
                        }
                        catch (Exception e)
                        {
                            TransactionStatus = false;
                        }
                        finally {
                            Par_GlobalData.MainDatabase.endTransaction();
                        }

                        // If the transaction failed, run the queries one by one
                        if (!TransactionStatus)
                        {
                            // The fallback runs each statement on its own and skips any that
                            // throw, so the valid ones still apply. TransactionStatus becomes true
                            // again only if a statement containing the marker is reached.
                            for (String Query : QueryArray)
                            {
                                try
                                {
                                    if (!Query.contains("/*Finish*/"))
                                        Par_GlobalData.MainDatabase.execSQL(Query);
                                    else
                                        TransactionStatus = true;
                                }
                                catch (Exception e)
                                {
                                }
                            }

                        }
                    }

                    // The download link is kept whenever TransactionStatus is still false.
                    if(TransactionStatus)
                        syncQueries.deleteDownloadLink(FileName);

                    // StoredTables is cleared after the database changes and before the lock is
                    // released.
                    Par_GlobalData.StoredTables.clear();
                    Par_GlobalData.islock=false;
                    return "MAX";
                }
                catch (Exception e) {
                    Par_GlobalData.islock=false;
                    return e.toString();
                }
                finally {
                    // This runs on every exit from the download block, so the stream is closed and
                    // the connection disconnected even after a failure; on success, disconnect
                    // also ran earlier.
                    if (input != null)
                        try { input.close(); } catch (Exception ignored) { }
                    if (connection != null)
                        connection.disconnect();
                }
            }
            } catch (Exception e) {
                // This catch covers the table load, the batch upload and the one-by-one uploads,
                // releasing the lock whenever one of them throws.
                Par_GlobalData.islock=false;
                return e.toString();
            }


        }
        return null;
    }
}
