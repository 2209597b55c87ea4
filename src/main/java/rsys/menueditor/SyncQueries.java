/*
 * Sends the query-sync requests to the server. Each method POSTs the Cuname and uid form fields to
 * an endpoint under GlobalParmeters.postAddress, with pagesuffix appended, and returns the raw
 * reply string. Start turns the getQueries reply into a two-element result that callers branch on.
 */
package rsys.menueditor;

import android.content.Context;

import classes.GlobalParmeters;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SyncQueries {
	private Context context;
	private String Cuname;
	private String uid;
	/**
	 * Leaves Cuname and uid null, so the posted fields carry null values.
	 */
	public SyncQueries(){}
	public SyncQueries(String Cuname,String uid){
		this.Cuname = Cuname;
		this.uid = uid;
	}	
	public SyncQueries(Context context,String Cuname,String uid){
		this.Cuname = Cuname;
		this.uid = uid;
		this.context = context;
	}
	public String getDownloadLink(){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	    nameValuePairs.add(new BasicNameValuePair("Cuname", Cuname));
	    nameValuePairs.add(new BasicNameValuePair("uid", uid));
	    
	    // Start treats the literal reply "Error" from GlobalVar.Post as a transport failure.
	    String pst = GlobalVar.Post(GlobalParmeters.postAddress + "regdata/getQueries"+GlobalParmeters.pagesuffix,nameValuePairs);
	    return pst;
	}
	/**
	 * Res[0] is a Boolean where true means failure. For example,
	 * {"ErrorStatus":false,"Values":["a.sql"]} gives [false, "a.sql"], and ErrorStatus true gives
	 * [true, ErrorMsg]. A non-JSON reply, missing keys, an empty Values array or an empty first
	 * value gives [true, the retry message].
	 */
	public Object[] Start(){
		Object[] Res = new Object[2];
		Res[0] = true;
		Res[1] = "";
		String DownloadLink = getDownloadLink();
		if(!DownloadLink.equals("Error")){
			try{
			    JSONObject objResponse = new JSONObject(DownloadLink);
			    boolean ErrorStatus = objResponse.getBoolean("ErrorStatus");
			    if(ErrorStatus){
			    	String ErrorMsg = objResponse.getString("ErrorMsg");
			    	Res[1] = ErrorMsg;
			    }else{
			        String File = objResponse.getJSONArray("Values").get(0).toString();
			        if(File != null && !File.equals("")){
			        	Res[0] = false;
					    Res[1] = File;
			        }else{
				    	Res[1] = "اشکال در دریافت اطلاعات، لطفاً مجدداً تلاش نمایید";
				    }
			    }
			}catch(Exception e){
			    Res[1] = "اشکال در دریافت اطلاعات، لطفاً مجدداً تلاش نمایید";
			}		    	
		}else{
		    Res[1] = "اشکال در دریافت اطلاعات، لطفاً مجدداً تلاش نمایید";
		}
		return Res;
	}
	/**
	 * Posts to the same getQueries endpoint as getDownloadLink, with a filename field added.
	 * Removing every file uses the getQueriesDelete endpoint instead.
	 */
	public String deleteDownloadLink(String FileName){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
	    nameValuePairs.add(new BasicNameValuePair("Cuname", Cuname));
	    nameValuePairs.add(new BasicNameValuePair("uid", uid));
	    nameValuePairs.add(new BasicNameValuePair("filename", FileName));
	    
	    String pst = GlobalVar.Post(GlobalParmeters.postAddress + "regdata/getQueries"+GlobalParmeters.pagesuffix,nameValuePairs);
	    return pst;
	}
	public String deleteAllDownloadLink(){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	    nameValuePairs.add(new BasicNameValuePair("Cuname", Cuname));
	    nameValuePairs.add(new BasicNameValuePair("uid", uid));
	    
	    String pst = GlobalVar.Post(GlobalParmeters.postAddress + "regdata/getQueriesDelete"+GlobalParmeters.pagesuffix,nameValuePairs);
	    return pst;
	}
}
