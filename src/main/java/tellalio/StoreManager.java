package tellalio;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

import rsys.menueditor.Par_GlobalData;

/**
 * Picks store numbers for incoming pieces. Store details are read as f1, the highest store number
 * tried, and f2, the piece capacity of one store.
 */
public class StoreManager {

    /**
     * Caches one store's details shared by all instances. A request for a different id replaces
     * it.
     */
    private static Map <String,String> StoreDetail = null;
    /**
     * Pieces count as held in storage when their faktype equals this value. It is the same key 10
     * listed in GH_Global.getStatus.
     */
    private static String StoreStatus = "10";

    /**
     * Find a suitable storage for a customer received order
     * @param QRCode
     * @param StoreID
     * @param TotalItem
     * */
    public int getUserStore(String QRCode,String StoreID,int TotalItem){
        // Find store details
        Map<String,String> storeDetail = getStoreDetail(StoreID);
        int LastStoreNumber;

        // If the whole order fits in one store (for example 5 pieces with f2 = 8), any store with
        // room for all of it is taken. A detail map without "f2" makes parseInt throw here.
        if(TotalItem<= (Integer.parseInt(storeDetail.get("f2")))){
            // Find a suitable space for this customer
            LastStoreNumber = getStore(StoreID,TotalItem);

        }else {

            // Find customer last used store and use it if it's remaining capacity
            // is higher than new pieces of cloth
            Map<String,String> RecDetail = GH_Global.getOrderInfoByQR(QRCode);
            LastStoreNumber = getLastStoreNumber(RecDetail.get("personid"),RecDetail.get("fakid"));

            // Zero means the customer has no stored group with free room. The fallback asks for a
            // store that can take a full f2 load, for example 8 free slots.
            if(LastStoreNumber<=0) {

                // Find an empty space and use it, if customer store can't handle all pieces
                LastStoreNumber = getStore(StoreID, Integer.parseInt(storeDetail.get("f2")));
            }
        }

        return LastStoreNumber;
    }

    /**
     * Retrieve already given pieces of cloth
     * @param PersonID
     * @param FakID
     * */
    public int getDeliveredToStore(String PersonID,String FakID){
        Cursor cursor=null;
        int QueryRes=0;

        try {


            //Get customer store space
            cursor = Par_GlobalData.MainDatabase.rawQuery("SELECT COUNT(DISTINCT barcode) as delivered FROM fakdetails_tbl WHERE personid=? AND " +
                            "fakid=? AND faktype " +
                            "=?",
                    new String[]{PersonID,FakID,StoreStatus});

            cursor.moveToFirst();
            QueryRes=Integer.parseInt(cursor.getString(cursor.getColumnIndex("delivered")));

        }catch (Exception ex){

        }finally{
            if (cursor!=null) {
                cursor.close();
            }
        }


        return QueryRes;
    }

    /**
     * Find a suitable store but before that
     * we have to check to see if customer last store store can handle received pieces
     * @param PersonID
     * @param FakID
     * */
    public int getLastStoreNumber(String PersonID, String FakID){
        Cursor cursor=null;
        int QueryRes=0;

        try {

            // We will get F2 option from storemanager and then compare total pieces
            // inorder to find available storage
           String F2 = StoreDetail.get("f2");

            //Try to get last Store Number
            cursor = Par_GlobalData.MainDatabase.rawQuery("SELECT storenumber, COUNT(DISTINCT barcode) as tc FROM fakdetails_tbl WHERE personid=? AND " +
                            "fakid=? AND faktype " +
                            "=? Group by storenumber Having tc < "+F2,
                    new String[]{PersonID,FakID,StoreStatus});

            if(cursor.getCount()>0){
                // When several stores qualify, the last row returned is the one used.
                cursor.moveToLast();

                QueryRes=Integer.parseInt(cursor.getString(cursor.getColumnIndex("storenumber")));
            }

        }catch (Exception ex){

        }finally{
            if (cursor!=null) {
                cursor.close();
            }
        }


        return QueryRes;
    }

    /**
     * Find a suitable store for new pieces to make for a customer
     * @param StoreID
     * @param TotalItem
     * */
    public int getStore(String StoreID,int TotalItem){
        // Find the store to get and array with numbers of the store and their
        // free space
        Map<String,String> storeDetail = getStoreDetail(StoreID);
        Map<Integer,Integer> FilledStore = getFilled();

        // Check for emptiness
        if(FilledStore.size()>0 && storeDetail.size()>0){
            for(int i=1; i<=(Integer.parseInt(storeDetail.get("f1"))); i++){

                // We have found an empty store
                if(FilledStore.get(i)==null){
                    return i;
                }

                // Check store's remaining free space to see if it can handle total
                // pieces of cloth for a customer
                int storeRemaining = (Integer.parseInt(storeDetail.get("f2")) -  FilledStore.get(i));
                if(storeRemaining >= TotalItem){

                    // This store can handle the pieces of cloth
                    return i;
                }

            }
        }

        // Return first store number in case of error
        return 1;
    }

    /**
     * Get filled up stores
     * */
    public Map getFilled(){
        Cursor cursor=null;
        Map<Integer,Integer> QueryRes = new HashMap<>();

        try {

            //Get all customer assignments
            cursor = Par_GlobalData.MainDatabase.rawQuery("SELECT storenumber, COUNT(DISTINCT barcode) as filled FROM fakdetails_tbl WHERE"
                            + " faktype=? AND (isdone is null OR isdone = '0') Group By storenumber",
                    new String[]{StoreStatus});

            // Rows with a null or empty store number are skipped. Only open pieces (isdone NULL or
            // '0') are counted, so finished ones free their slots.
            while (cursor.moveToNext()) {

                if(cursor.getString(cursor.getColumnIndex("storenumber"))!=null &&
                        cursor.getString(cursor.getColumnIndex("storenumber")).length()>0){
                    int storenumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex("storenumber")));
                    int filled = Integer.parseInt(cursor.getString(cursor.getColumnIndex("filled")));

                    QueryRes.put(storenumber,filled);
                }

            }

        }catch (Exception ex){

        }finally{
            if (cursor!=null) {
                cursor.close();
            }
        }


        return QueryRes;
    }

    /**
     * Get total pieces of cloth in storage
     * */
    public int getFullFilled(){
        Cursor cursor=null;
        int QueryRes=0;

        try {

            //Get all customer assignments
            cursor = Par_GlobalData.MainDatabase.rawQuery("SELECT COUNT(DISTINCT barcode) as filled FROM fakdetails_tbl WHERE"
                            + " faktype=? AND (isdone is null OR isdone = '0')",
                    new String[]{StoreStatus});

            cursor.moveToFirst();
            QueryRes = Integer.parseInt(cursor.getString(cursor.getColumnIndex("filled")));

        }catch (Exception ex){

        }finally{
            if (cursor!=null) {
                cursor.close();
            }
        }

        return QueryRes;
    }

    /**
     * Find a storage details
     * */
    public Map <String,String> getStoreDetail(String StoreID){
        Map <String,String> QueryRes;

        // If store detail has been retrieved already then use it
        // if don't then get it from its table
        if(StoreDetail!=null && StoreID!=null && StoreDetail.get("id").equals(StoreID)){
            QueryRes = StoreDetail;
        }else {
            Cursor cursor=null;

            //Get details
            QueryRes = new HashMap<>();
            try {
                cursor = Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM Stores_tbl WHERE id=?", new String[]{StoreID});
                if (cursor.getCount()>0){
                    cursor.moveToFirst();

                    QueryRes.put("id",cursor.getString(cursor.getColumnIndex("id")));
                    QueryRes.put("storename",cursor.getString(cursor.getColumnIndex("storename")));
                    QueryRes.put("f1",cursor.getString(cursor.getColumnIndex("f1")));
                    QueryRes.put("f2",cursor.getString(cursor.getColumnIndex("f2")));
                    QueryRes.put("f3",cursor.getString(cursor.getColumnIndex("f3")));
                    StoreDetail = QueryRes;
                }else{

                    //No data found then use default value
                    QueryRes.put("id",StoreID);
                    QueryRes.put("storename","پیش فرض");
                    QueryRes.put("f1","50");
                    QueryRes.put("f2","8");
                    StoreDetail = QueryRes;
                }

            }catch (Exception ex){

            }finally{
                if (cursor!=null) {
                    cursor.close();
                }
            }
        }

        return QueryRes;
    }

}
