/*
 * Keeps a counter as decimal text in a file on external storage, by default
 * parmindata/synclog.txt. write increments it, read parses it, and reset empties the file, which
 * read then reports as 0.
 */
package rsys.menueditor;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

public class SyncQueriesLog {
	private String FolderName;
	private String FileName;
	public SyncQueriesLog(){
		this.FolderName = "parmindata";
		this.FileName = "synclog.txt";
	}
	public SyncQueriesLog(String FolderName,String FileName){
		this.FolderName = FolderName;
		this.FileName = FileName;
	}
	/**
	 * Returns false if the file cannot be created or any step throws. The result of mkdirs is
	 * ignored; a missing folder makes createNewFile throw, which also gives false.
	 */
	public boolean write(){
		boolean result = false;
		try{
			File Path = new File(Environment.getExternalStorageDirectory(),FolderName);
			if(!Path.exists()){
				Path.mkdirs();
			}
			File LogFile = new File(Path, FileName);
			boolean CheckCreate = true;
			if(!LogFile.exists()){
				CheckCreate = LogFile.createNewFile();
			}
			if(CheckCreate){
				// read runs after the file exists, so a new empty file gives 0 and "1" is written.
				// FileWriter without append replaces the old text, so "4" becomes "5".
				String Value = String.valueOf(read()+1);
				FileWriter writer = new FileWriter(LogFile);
				try{
					writer.write(Value);
					writer.flush();
				}finally{
					writer.close();
				}
				result = true;
			}
		}catch(Exception e){}
		
	    return result;
	}
	
	/**
	 * Gives 0 when the file is absent, empty or not an integer.
	 */
	public int read(){
		String Path = Environment.getExternalStorageDirectory() + "/" + FolderName;
		File LogFile = new File(Path, FileName);
	    int Res = 0;
		if(LogFile.isFile()){
	    	try{
	    		Res = Integer.parseInt(GlobalVar.ReadDataFromSd(FileName, FolderName));
	    	}catch(Exception e){
	    		Res = 0;
	    	}
	    }
	    return Res;
	}
	
	public boolean reset(){
		String Path = Environment.getExternalStorageDirectory() + "/" + FolderName + "/" + FileName;
		boolean Res = false;
	    try {
	        final String NewContent = "";
	        // Opened with append false, so the file is truncated. The folder must already exist,
	        // otherwise this throws and the method returns false.
	        final FileOutputStream fos = new FileOutputStream(Path, false);
	        try {
	            final FileWriter fWriter = new FileWriter(fos.getFD());
	            fWriter.write(NewContent);
	            fWriter.flush();
	            fWriter.close();
	            Res = true;
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            // Forces the truncation to storage before the stream closes.
	            fos.getFD().sync();
	            fos.close();
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	Res = false;
	    }
	    return Res;
	}
}
