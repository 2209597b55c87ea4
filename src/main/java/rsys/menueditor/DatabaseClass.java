/*
 * Opens or creates the SQLite file "/sdcard/testDatabase" and calls createTables, whose body is
 * empty. An SQLiteException is logged. The finally block closes the database, so after
 * construction the public field holds a closed handle, or null if opening failed.
 */
package rsys.menueditor;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;

public class DatabaseClass {
    public static final String TRACKS_TABLE_CREATE = "create table if not exists casecategory " 
        + "(_id INTEGER primary key autoincrement, category_name TEXT not null);";
    
 
    public static final String DATABASE_FILE_PATH = "/sdcard";

    public static final String DATABASE_NAME = "testDatabase";
    public SQLiteDatabase database;


 public DatabaseClass(){

 try{
 database = SQLiteDatabase.openOrCreateDatabase(DATABASE_FILE_PATH + File.separator + DATABASE_NAME, null);

 createTables();
 }

 catch (SQLiteException ex) {
        Log.e("Hello", "error -- " + ex.getMessage(), ex);
}  
finally{
 if (database != null)
 database.close();

}

 }


private void createTables() {
  
 }



}
