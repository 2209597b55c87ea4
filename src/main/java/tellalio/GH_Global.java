/*
 * Supplies static helpers for tracking laundry pieces by barcode: a fixed table of status codes
 * and labels, parsing of a tracking sequence into status numbers, and lookups against the shared
 * local database Par_GlobalData.MainDatabase. Each lookup runs a parameterized rawQuery, reads
 * only the first row into a string map or a number, and catches every exception. The cursor is
 * closed in finally, so any failure reaches the caller as an empty map, null or 0 instead of an
 * exception. getStoreInfo falls back to StoreManager.getStoreDetail with the "defaultstore"
 * option, and getCustomerLastStore falls back to a server request through getOnlineStoreNumber
 * when the local result is 0.
 */
package tellalio;

import android.database.Cursor;

import classes.GlobalParmeters;

import tellalio.controller.GH_Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;

/**
 * Holds no state of its own; every member is static and reads shared data from Par_GlobalData.
 */
public class GH_Global {

    /**
     * This method will put all of the statuses into a array
     * */
    public static List<GH_Status> getStatus(){
        // The list is in display order, not key order: keys 9 and 10 sit between 4 and 5. A new
        // list is built on every call, so a caller can change its copy without affecting later
        // calls.
        List<GH_Status> Statuses=new ArrayList<>();
        Statuses.add(new GH_Status(1,"دریافت از راننده"));
        Statuses.add(new GH_Status(2,"تحویل به شستشو"));
        Statuses.add(new GH_Status(3,"تحویل به خشکن"));
        Statuses.add(new GH_Status(4,"تحویل به رفوگری"));
        Statuses.add(new GH_Status(9,"تحویل به بسته بندی"));
        Statuses.add(new GH_Status(10,"تحویل به انبار"));
        Statuses.add(new GH_Status(5,"تحویل به راننده"));

        return Statuses;
    }

    /**
     * This will find tracking sequence status number
     * This number will be stored in an array
     * */
    public static ArrayList<Integer> SeqStatus(String Seq) {
        ArrayList<Integer> LastStatuses=new ArrayList<>();
        // The pattern is non-greedy, so each pair of parentheses is captured separately and in
        // order. For example, "(1)(2)(9)" yields [1, 2, 9]. Text with no parentheses yields an
        // empty list.
        String regex = "\\((.*?)\\)";
        Matcher m = Pattern.compile(regex).matcher(Seq);
        while(m.find()) {

            // A capture that is not an integer, including an empty "()", makes Integer.parseInt
            // throw NumberFormatException. Nothing here catches it, so the exception reaches the
            // caller.
            if(m.group(1) != null)
                LastStatuses.add(Integer.parseInt(m.group(1)));
        }

        return LastStatuses;
    }

    /**
     * Check user select status key and return it name
     * */
    public static String checkStatus(int StatusKey){
        // Searches the status list in order and stops at the first matching key. For example,
        // checkStatus(9) returns the fifth label, and an unknown key such as 6 returns "" rather
        // than null.
        List<GH_Status> Statuses=getStatus();
        String StatusName="";
        for(int i=0;i<Statuses.size();i++){
            if(Statuses.get(i).getStatusKey()==StatusKey){
                StatusName=Statuses.get(i).getStatusName();
                break;
            }
        }

        return StatusName;
    }

    /**
     * Retrieve order information by tracking code
     * */
    public static Map getOrderInfoByQR(String QRCode){
        // Callers must expect missing keys, because the map stays empty when no row has this
        // barcode or when the query fails. If several rows share the barcode, only the first one
        // is read.
        Map <String,String>QueryRes = new HashMap<>();
        Cursor cursor=null;

        try {

            cursor = Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM fakdetails_tbl WHERE barcode=?", new String[]{QRCode});
            if (cursor.getCount()>0){
                cursor.moveToFirst();
                QueryRes.put("qrcode",cursor.getString(cursor.getColumnIndex("barcode")));
                QueryRes.put("faktype",cursor.getString(cursor.getColumnIndex("faktype")));
                QueryRes.put("nowuser",cursor.getString(cursor.getColumnIndex("nowuser")));
                QueryRes.put("id",cursor.getString(cursor.getColumnIndex("id")));
                QueryRes.put("fakid",cursor.getString(cursor.getColumnIndex("fakid")));
                QueryRes.put("personid",cursor.getString(cursor.getColumnIndex("personid")));
                QueryRes.put("kalaid",cursor.getString(cursor.getColumnIndex("kalaid")));
                QueryRes.put("count",cursor.getString(cursor.getColumnIndex("count")));
                QueryRes.put("storeid",cursor.getString(cursor.getColumnIndex("storeid")));
                QueryRes.put("storenumber",cursor.getString(cursor.getColumnIndex("storenumber")));
                QueryRes.put("desc",cursor.getString(cursor.getColumnIndex("desc")));
            }
       } catch (Exception ex) {

        } finally{
            if (cursor!=null) {
                cursor.close();
            }
        }


        return QueryRes;
    }

    /**
     * Retrieve user information
     * */
    public static Map getUserInfo(String UserID,String UserName){
        // Unlike the other lookups, this map uses capitalized keys ("ID", "UserName", "Name",
        // "Ulevel").
        Map <String,String>QueryRes = new HashMap<>();
        Cursor cursor=null;

        try {

            // A non-blank ID takes precedence over the user name. A null, empty or whitespace-only
            // ID switches to the user name lookup. The ID is tested after trimming but passed to
            // the query untrimmed.
            if(UserID !=null && UserID.trim().length()>0){
                // Check user by ID
                cursor = Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM users_tbl WHERE id=?", new String[]{UserID});
            }else {
                // Check user by username
                cursor = Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM users_tbl WHERE username=?", new String[]{UserName});
            }
            if (cursor.getCount()>0){
                cursor.moveToFirst();
                QueryRes.put("ID",cursor.getString(cursor.getColumnIndex("id")));
                QueryRes.put("UserName",cursor.getString(cursor.getColumnIndex("username")));
                QueryRes.put("Name",cursor.getString(cursor.getColumnIndex("name")));
                QueryRes.put("Ulevel",cursor.getString(cursor.getColumnIndex("ulevel")));
            }

        } catch (Exception ex) {

        } finally{
            if (cursor!=null) {
                cursor.close();
            }
        }

        return QueryRes;
    }

    /**
     * Retrieve person info
     * */
    public static Map getPersonInfo(String PersonID){
        Map <String,String>QueryRes = new HashMap<>();
        Cursor cursor=null;

        try {
            // Returns the empty map before any query runs. The finally block still runs and skips
            // the close, because the cursor is still null.
            if(PersonID==null || PersonID.trim().length()<1) return QueryRes;

            // Check person id
            cursor = Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM Persons_tbl WHERE id=?", new String[]{PersonID});
            if (cursor.getCount()>0){
                cursor.moveToFirst();
                QueryRes.put("id",cursor.getString(cursor.getColumnIndex("id")));
                QueryRes.put("name",cursor.getString(cursor.getColumnIndex("name")));
                QueryRes.put("callnumber",cursor.getString(cursor.getColumnIndex("callnumber")));
                QueryRes.put("groupid",cursor.getString(cursor.getColumnIndex("groupid")));
            }

        } catch (Exception ex) {

        }finally{

            // Close the cursor
            if(cursor!=null)
                cursor.close();

        }

        return QueryRes;
    }

    /**
     * Find user group and by that group find its storage number
     * */
    public static Map<String,String> getStoreInfo(String UserGroupID){
        Map <String,String>QueryRes = new HashMap<>();
        Cursor cursor=null;

        try {
            // Unlike the other lookups, this check does not trim, so a whitespace-only group id
            // goes on to the Stores_tbl query.
            if(UserGroupID==null || UserGroupID.length()<1){
                // Get user group store number and details first available
                String DefaultStore = Par_GlobalData.GetValueOption("defaultstore");
                // StoreManager.getStoreDetail keeps the last store it found in a static field and
                // returns that same map instance when the id repeats. The map returned here may
                // therefore be shared, and changing it would change later store results. If the
                // store row is missing, the result holds the defaults f1 "50" and f2 "8".
                QueryRes=new StoreManager().getStoreDetail(DefaultStore);

            }else {
                // Check store using user group id
                cursor = Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM Stores_tbl WHERE f3=?", new String[]{UserGroupID});
                if (cursor.getCount()>0){
                    cursor.moveToFirst();

                    QueryRes.put("id",cursor.getString(cursor.getColumnIndex("id")));
                    QueryRes.put("storename",cursor.getString(cursor.getColumnIndex("storename")));
                    QueryRes.put("f1",cursor.getString(cursor.getColumnIndex("f1")));
                    QueryRes.put("f2",cursor.getString(cursor.getColumnIndex("f2")));
                    QueryRes.put("f3",cursor.getString(cursor.getColumnIndex("f3")));
                }else{
                    // Get user group store number and details first available
                    String DefaultStore = Par_GlobalData.GetValueOption("defaultstore");
                    QueryRes=new StoreManager().getStoreDetail(DefaultStore);
                }
            }

        } catch (Exception ex) {

        } finally{
            if (cursor!=null) {
                cursor.close();
            }
        }

        return QueryRes;

    }

    /**
     * get person group info
     * */
    public static Map getPersonGroupInfo(String GroupID){
        Map <String,String>QueryRes = new HashMap<>();
        Cursor cursor=null;

        try {
            if(GroupID==null || GroupID.trim().length()<1) return QueryRes;

            // Check category id
            cursor = Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM Persons_tbl WHERE id=?", new String[]{GroupID});
            if (cursor.getCount()>0){
                cursor.moveToFirst();

                 QueryRes.put("ID",cursor.getString(cursor.getColumnIndex("id")));
                 QueryRes.put("Name",cursor.getString(cursor.getColumnIndex("name")));
                 QueryRes.put("GroupID",cursor.getString(cursor.getColumnIndex("groupid")));
            }

        } catch (Exception ex) {

        } finally{
            if (cursor!=null) {
                cursor.close();
            }
        }

        return QueryRes;
    }

    /**
     * Retrieve tracking number and order tracking sequence
     * */
    public static String getTrackingSequence(String QRCode){
        // Null means there was no matching row or the query failed. Passing that null to SeqStatus
        // would throw, so callers need to check for it first.
        String QueryRes = null;
        Cursor cursor=null;

        try {

            // Check using tracking number
            cursor = Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM fakdetails_tbl WHERE barcode=?", new String[]{QRCode});
            if (cursor.getCount()>0){
                cursor.moveToFirst();

                 QueryRes=cursor.getString(cursor.getColumnIndex("trackingsequence"));

            }

        } catch (Exception ex) {

        } finally{
            if (cursor!=null) {
                cursor.close();
            }
        }


        return QueryRes;
    }

    /**
     * Get product name
     * */
    public static Map getProductInfo(String ID){
        Cursor cursor=null;
        Map <String,String>QueryRes = new HashMap<>();

        try {

            // Although every column is selected, only "name" is copied. An unknown id gives an
            // empty map.
            cursor = Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM kala_tbl WHERE id=?", new String[]{ID});
            if (cursor.getCount()>0){
                cursor.moveToFirst();
                QueryRes.put("name",cursor.getString(cursor.getColumnIndex("name")));
            }

        } catch (Exception Ex ) {

        } finally{
            if (cursor!=null) {
                cursor.close();
            }
        }

        return QueryRes;
    }

    /**
     * Based on driver user id get his received assignments
     * @param DriverID
     * */
    public static int getDeriverRemaining(String DriverID) {
        int QueryRes = 0;
        Cursor cursor=null;

        try {

            // Get driver assignments
            cursor = Par_GlobalData.MainDatabase.rawQuery("SELECT COUNT(DISTINCT barcode) as Total FROM fakdetails_tbl WHERE nowuser=? " +
                            "AND faktype = '0'", new String[]{DriverID});
            if (cursor.getCount()>0){
                cursor.moveToFirst();

                QueryRes = cursor.getInt(cursor.getColumnIndex("Total"));

            }

        } catch (Exception ex) {

        } finally{
            if (cursor!=null) {
                cursor.close();
            }
          }

        return QueryRes;

    }


    /**
     * Get customer total pieces of cloth
     * @param CustomerID
     * @param FakID
     * */
    public static int getCustomerTotalCarpet(String CustomerID,String FakID) {
        int QueryRes = 0;
        Cursor cursor=null;

        try {

            // Get customer total pieces
            cursor = Par_GlobalData.MainDatabase.rawQuery("SELECT COUNT(DISTINCT barcode) as Total " +
                    "FROM fakdetails_tbl WHERE personid=? AND fakid=?" +
                    " AND (isdone IS NULL OR isdone = '0')",
                    new String[]{CustomerID,FakID});
            if (cursor.getCount()>0){
                cursor.moveToFirst();

                QueryRes = cursor.getInt(cursor.getColumnIndex("Total"));

            }

        } catch (Exception ex) {

        } finally{
            if (cursor!=null) {
                cursor.close();
            }
        }

        return QueryRes;

    }

    /**
     * Get customer last store number used
     * */
    public static int getCustomerLastStore(String CustomerID,String FakID){
        Cursor cursor=null;
        int QueryRes = 0;

        try {

            //Get customer last store number
            cursor = Par_GlobalData.MainDatabase.rawQuery("SELECT storenumber FROM fakdetails_tbl WHERE personid=? AND " +
                    "fakid=? AND " +
                    "(storenumber IS NOT NULL OR storenumber > '0') Order By storenumber DESC " +
                    "Limit 1", new String[]{CustomerID,FakID});
            if (cursor.getCount()>0){
                cursor.moveToFirst();
                QueryRes = cursor.getInt(cursor.getColumnIndex("storenumber"));
            }

        } catch (Exception ex) {

        } finally{
            if (cursor!=null) {
                cursor.close();
            }
        }


        // If offline store not found then search online
        if(QueryRes==0){
            QueryRes = getOnlineStoreNumber(CustomerID, FakID);
        }

        return QueryRes;
    }

    /**
     * Online check to get customer last store number
     * @param PersonID
     * @param FakID
     * */
    public static int getOnlineStoreNumber(String PersonID, String FakID){
        // Sends the trimmed current user name with the person and fakid values. A null Cuname
        // would throw NullPointerException, which nothing here catches.
        List<NameValuePair> nameValuePairs = new ArrayList<>(3);
        nameValuePairs.add(new BasicNameValuePair("ParminUser", Par_GlobalData.Cuname.trim()));
        nameValuePairs.add(new BasicNameValuePair("PersonID", PersonID));
        nameValuePairs.add(new BasicNameValuePair("FaktorID", FakID));

        String Res= GlobalVar.Post(GlobalParmeters.postAddress + "regdata/gh_getStoreNumber" + GlobalParmeters.pagesuffix, nameValuePairs);
        // A null, empty or literal "null" response counts as no store and gives 0. Any other
        // non-numeric text makes Integer.parseInt throw, and that exception is not caught.
        if(Res!=null && !Res.isEmpty() && !Res.equals("null")){
            return Integer.parseInt(Res);
        }else{
            return 0;
        }
    }

    /**
     * Get additional services for a customer
     * @param QRCode
     * */
    public static int AdditionalServices(String QRCode) {
        Cursor cursor=null;
        int QueryRes = 0;

        try {

            // Get additional services
            cursor = Par_GlobalData.MainDatabase.rawQuery("SELECT COUNT(*) as Total FROM fakdetails_tbl WHERE barcode=?", new String[]{QRCode});
            if (cursor.getCount()>0){
                cursor.moveToFirst();
                QueryRes = cursor.getInt(cursor.getColumnIndex("Total"));
            }

        } catch (Exception ex) {

        } finally{
            if (cursor!=null) {
                cursor.close();
            }
        }

        return QueryRes;
    }

}
