/*
 * Keeps app-wide state in static fields, such as server addresses, the permission string, the
 * license level, print scaling, GPS coordinates and the network flag, and provides static helpers
 * that read and change it. The helpers map invoice type codes to labels and stock direction,
 * insert barcode tracking rows, check permission characters, show the confirm dialogs for network
 * mode and user deletion, send HTTP posts, swap Arabic and Persian letters, and pick a print route
 * from installed apps and the license level. Since every method shares the same static fields,
 * callers must set values such as Ulevel, ActiveType, idinuserstbl and Zoomzarib before calling
 * the helpers that read them.
 */
package classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dialogs.par_newuser_dial;
import dialogs.par_registerNetwork;

import forms.printpreview;

import tellalio.driver.gh_reciept;

import belbenix.par_daftarrooznameh;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import objects.MygridView;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import rsys.menueditor.Faktor.bixolonprint;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.Par_Main;
import rsys.menueditor.Report.par_acd;

public class GlobalParmeters {

	public static par_daftarrooznameh selectedrooznameh;
	/**
	 * Read only by Printing on the roll path for a Bluetooth printer app: 1 opens the in-app
	 * bixolonprint screen behind a license check, 2 starts the other app's activity directly, and
	 * any other value does nothing there.
	 */
	public static int VesionType=1;
	
	public static boolean isAddmoyin=false;
	
	public static boolean showselectitem=false;
	public static boolean isNet=false;
	public static boolean makebarcode=true;
	
	public static boolean ispishfaktor=false;
	
	public static boolean showMess=false;
	
	public static String Personforcheck="-1";
	public static boolean IsBarcode=false;
	
	public static String Copun="Mscb425";
	
	/**
	 * One character per permission id, with id n at index n-1, and '1' grants it; the exact
	 * trimmed value "89" makes both CheckPermission methods grant every id.
	 */
	public static String Ulevel="89";
	
	public static boolean IsLogin=false;
	
	/**
	 * Appended to endpoint names when building server URLs, as in DelUser.
	 */
	public static String pagesuffix=".php";
	
	public static int sanadlimits=20;
	
	public static String version="1.9.0";
	public static String ghversion="1.3.9";
	
	public static int vertype=1;
	
	/**
	 * License level: Printing needs more than 2 to print at all and more than 3 for the direct
	 * roll printing screen.
	 */
	public static int ActiveType=5;
	
	/**
	 * Base URL for server posts; SettingUpPostAddress may replace it with the stored address.
	 */
	public static String postAddress="https://appserver.example/"; 
	
	/**
	 * Base URL for the network info page opened from DoNetwork; SettingUpPostAddress sets it to
	 * the same value as postAddress.
	 */
	public static String parminSoftURL="http://vendorsite.example/";
	public static MygridView loadedGirdView;
	
	public static Activity MContext;
	public static Par_Main mainactivity;
	
	public static double widthPixels;
	/**
	 * GetGPSData only reads these and returns them; it never writes them.
	 */
	public static double Longitude,Latitude;
	/**
	 * Set after the location listener is registered, so later GetGPSData calls do not register
	 * another listener.
	 */
	public static boolean isLoadGps=false;
	public static boolean isSellFak=true;

	public static boolean eslaheavvaldore=false;

	public static int faktype=1;

	public static boolean isGetCheck=true;
	public static boolean IsAvvalDore=false;
	public static boolean Isendtime=false;
	public static boolean isVosool=false;
	public static String iscomposite="0";
	public static boolean IsActive=false;

	/**
	 * Written into the uid column by AddtarackingSq; it stays null until some caller sets it.
	 */
	public static String idinuserstbl;


	/**
	 * Scale factor for the roll print sizes below; Printing sets it to 3 before opening the direct
	 * roll printing screen, and that value stays for later calls.
	 */
	public static double Zoomzarib=1;


	public static String sqlBatchSeprator=";|||***|||";
	/**
	 * Trims the code and returns its Persian label: "1" purchase, "0" sale, "2" purchase return,
	 * "3" sale return, "5" pre-invoice, "4" waste; any other code returns an empty label, and null
	 * throws NullPointerException on trim.
	 */
	public static String GetFaknameByName(String faktype)
	{
		return faktype.trim().equals("1")?"خرید":(faktype.trim().equals("0")?"فروش":(faktype.trim().equals("2")?"برگشت از خرید":(faktype.trim().equals("3")?"برگشت از فروش":(faktype.trim().equals("5")?"پیش فاکتور":(faktype.trim().equals("4")?"ضایعات":"")))));
	}

	/**
	 * Stock direction for a trimmed invoice code: +1 for purchase "1" and sale return "3", -1 for
	 * sale "0", purchase return "2" and waste "4", and 0 for pre-invoice "5" or any unknown code;
	 * for example " 3 " trims to "3" and gives 1.
	 */
	public static int GetenterexitBytype(String faktype)
	{
		return faktype.trim().equals("1")?1:(faktype.trim().equals("0")?-1:(faktype.trim().equals("2")?-1:(faktype.trim().equals("3")?1:(faktype.trim().equals("5")?0:(faktype.trim().equals("4")?-1:0)))));
	}

	

	/**
	 * The stored option "serveraddress" is trimmed and "--1" keeps the built-in defaults; any
	 * other value replaces both base URLs, and because DelUser appends "regdata/..." straight onto
	 * it, the stored value needs its own trailing slash.
	 */
	public static void SettingUpPostAddress()
	{
		String adr=Par_GlobalData.GetValueOption("serveraddress").trim();
		if(!adr.equals("--1"))
			postAddress=parminSoftURL=adr;
	}

	
	/**
	 * Builds one tracking_tbl row from six field/value items (id, barcode, uid, date, status,
	 * time) and inserts it; the id comes from the next id of that table, and the date from
	 * GlobalVar.GetDate has its slashes removed so it is stored as digits only.
	 */
	public static void AddtarackingSq(String barcode,String status)
	{
		Vector<InstDbItem> datas=new Vector<InstDbItem>();
		InstDbItem dt=new InstDbItem();
		dt.FieldName="id";
		dt.FieldValue=Par_GlobalData.GetNextId("tracking_tbl", "id");
		datas.add(dt);
		
		dt=new InstDbItem();
		dt.FieldName="barcode";
		dt.FieldValue=barcode;
		datas.add(dt);
		
		dt=new InstDbItem();
		dt.FieldName="uid";
		dt.FieldValue=GlobalParmeters.idinuserstbl;
		datas.add(dt);
		
		dt=new InstDbItem();
		dt.FieldName="date";
		dt.FieldValue=GlobalVar.GetDate().replace("/", "");
		datas.add(dt);
		
		dt=new InstDbItem();
		dt.FieldName="status";
		// While gh_reciept.isBargashti is set, status is stored as "7" whatever status was passed
		// in.
		if(gh_reciept.isBargashti)
			dt.FieldValue="7";
		else
			dt.FieldValue=status;
		datas.add(dt);
		
		dt=new InstDbItem();
		dt.FieldName="time";
		// Time of day in 24-hour two-digit fields in the default time zone, taken from the system
		// clock and not from the source that GlobalVar.GetDate uses.
		DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		Date date = new Date();
		dt.FieldValue=dateFormat.format(date);
		datas.add(dt);
		
		Par_GlobalData.InsertData(datas, "tracking_tbl",true);
	}
	

	
	/**
	 * Holds a static reference to the print WebView from the start of loading until onPageFinished
	 * clears it.
	 */
	private static WebView mWebView;


	/**
	 * Loads a file from the parminprint folder on external storage into a new WebView, and only in
	 * onPageFinished passes the loaded view to createWebPrintJob, so the print adapter is made
	 * from rendered content rather than an empty page.
	 */
	private static void doWebViewPrint(String filename, final Activity act) {
	    // Create a WebView object specifically for printing
	    WebView webView = new WebView(act);
	    webView.setWebViewClient(new WebViewClient() {
	              @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {   
	                      // Returning false lets the WebView load any navigation itself instead of
	                      // passing it to another app.
	                      return false;
	              }

	              @Override
            public void onPageFinished(WebView view, String url) {
	                      createWebPrintJob(view,act);
	                      mWebView = null;
	              }
	    });
	    webView.loadUrl("file://"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/parminprint/"+filename);
	    mWebView = webView;

	}


	  /**
	   * Sends the WebView's print adapter to the system PrintManager under the job name "parmin",
	   * with default attributes so the system print UI chooses paper and printer.
	   */
	  private static void createWebPrintJob(WebView webView,Activity act) {
		  PrintManager printManager = (PrintManager) act.getSystemService(Context.PRINT_SERVICE);
		  printManager.print("parmin", webView.createPrintDocumentAdapter("parmin"), new PrintAttributes.Builder().build());
	  }

	
	/**
	 * Roll width in centimetres: 5.8 for type 2 and 8 for any other type, times Zoomzarib; for
	 * example type 1 with Zoomzarib 3 gives "24.0cm", and type 2 with Zoomzarib 1 gives "5.8cm".
	 */
	public static String GetRollWidth(int type)
	{
			return type==2?String.valueOf(5.8*Zoomzarib)+"cm":String.valueOf((Zoomzarib*8))+"cm";
	}

	/**
	 * Font size times Zoomzarib as text; for example Fontsize 10 with Zoomzarib 3 gives "30.0".
	 */
	public static String GetRollfontsize(int type,int Fontsize)
	{
		return type==2?String.valueOf(Zoomzarib*Fontsize):String.valueOf(Zoomzarib*Fontsize);
	}

	/**
	 * Border width of 1 scaled by Zoomzarib, so it is "3.0" after Printing sets the zoom to 3.
	 */
	public static String GetRollbordersize(int type)
	{
		return type==2?String.valueOf(1*Zoomzarib):String.valueOf(1*Zoomzarib);
	}
	
	/**
	 * If the marker file exists, IsBarcode becomes true; if not, only ismake true sets it and also
	 * writes the marker, so later calls find the file; with no file and ismake false, IsBarcode
	 * keeps its earlier value and is not reset.
	 */
	public static void checkBarcode(boolean ismake)
	{
		if(GlobalVar.CheckExistFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/androiddta/br4s.brc"))
		{
			IsBarcode=true;
		}
		else
			if(ismake)
			{IsBarcode=true;
			GlobalVar.generateNewNoteOnSD("br4s.brc" ,"1","androiddta");}
				
	}


	/**
	 * Grants unless Ulevel is not "89" and the character at id-1 is not '1'; ids past the end of
	 * Ulevel are granted. For example, with Ulevel "101", id 2 reads '0' and is denied with a 2000
	 * ms toast, while id 5 is granted. cont is cast to Activity for the toast.
	 */
	public static boolean CheckPermission(int id,Context cont)
	{
		boolean isa=true;
		if(!(Ulevel.trim().equals("89")))
		{
			if(Ulevel.length()>=id)
				if(!(Ulevel.charAt(id-1)=='1'))
					isa=false;
		}
		if(!isa)
		GlobalVar.Showtoast((Activity) cont, 2000,"شما به این قسمت دسترسی ندارید");
		return isa;
	}
	/**
	 * Asks for confirmation, and both buttons share one listener that switches on which button was
	 * pressed; only the positive button writes the local notes and tells the user to restart, and
	 * isNet is not changed here.
	 */
	public static void DeactivateNetwork(final Context cont)
	{
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		            switch (which){
		            case DialogInterface.BUTTON_POSITIVE:
		            	
		            	// isnetwork.ast is the note Isnetwork reads, so "0" makes its next check
		            	// report network mode off.
		            	GlobalVar.generateNewNoteOnSD("isnetwork.ast" ,"0","parmindata");
		            	GlobalVar.generateNewNoteOnSD("data.db" ,"5345235","parmindata");
						
						GlobalVar.ShowDialogm(cont, "پیام","سیستم شبکه ای با موفقیت غیر فعال گردید. هم اکنون برنامه را بسته مجدد باز نمایید.");
		                break;
		            case DialogInterface.BUTTON_NEGATIVE:
		                //No button clicked
		                break;
		            }
		        }
		    };
 
		    AlertDialog.Builder builder = new AlertDialog.Builder(cont);
		    builder.setMessage("آیا مطمئن به غیر فعال سازی سیستم شبکه ای هستید؟")
		    	   .setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
		           .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
		
	}
	
	
	/**
	 * Asks for confirmation and then posts the current user's value pairs to the delete-user
	 * endpoint built from postAddress and pagesuffix.
	 */
	public static void DelUser(final Context cont)
	{
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		            switch (which){
		            case DialogInterface.BUTTON_POSITIVE:
		            	// The post runs on a thread (Android refuses network on the UI thread); the reply is shown on the UI thread
		            	new Thread(new Runnable() { public void run() {
		            	final String pst=GlobalVar.Post(postAddress+"regdata/deluser8983"+pagesuffix, Par_GlobalData.GetuserValuePairs());
		            	((Activity) cont).runOnUiThread(new Runnable() { public void run() {
		            	try
		            	{
			            	// The reply is checked by substring in this order, so a reply that
			            	// holds "-1" shows the connection message even if it also holds "Fin";
			            	// a reply with none of the three tokens shows nothing.
			            	if(pst.contains("-1"))
			            		GlobalVar.ShowDialogm(cont, "پیام","برنامه در ارتباط با سرور دچار مشکل شده است خواهشمند است اتصال اینترنت خود را بررسی نمایید.");
			            	else if(pst.contains("Fin"))
			            	{
			            		// After the server confirms, the same two notes as in
			            		// DeactivateNetwork are written, turning network mode off on this
			            		// device.
			            		GlobalVar.generateNewNoteOnSD("isnetwork.ast" ,"0","parmindata");
				            	GlobalVar.generateNewNoteOnSD("data.db" ,"5345235","parmindata");
			            		Par_GlobalData.showendwork(cont,"کاربر مورد نظر با موفقیت حذف گردید.شما می بایست برنامه را بسته و مجددا باز نمایید.آیا مایلید برنامه را ببندید؟");
			            	}
			            	else if(pst.contains("Nallow"))
			            		GlobalVar.ShowDialogm(cont, "پیام","این کاربر مدیر سیستم می باشد امکان حذف ندارد.");
		            	}
		            	catch(Exception el){el.printStackTrace();}
		            	}});
		            	}}).start();
		                break;
		            case DialogInterface.BUTTON_NEGATIVE:
		                //No button clicked
		                break;
		            }
		        }
		    };
 
		    AlertDialog.Builder builder = new AlertDialog.Builder(cont);
		    builder.setMessage("آیا مطمئن به حذف این کاربر هستید؟")
		    	   .setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
		           .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
		
	}
	
	
	/**
	 * Same rule as the Context overload but with no toast; any exception, such as id 0 or an id
	 * past the end of Ulevel, is caught with isa still true, so for example Ulevel "10" with id 3
	 * is granted.
	 */
	public static boolean CheckPermission(int id)
	{
		boolean isa=true;try{
		if(!(Ulevel.trim().equals("89")))
			if(!(Ulevel.charAt(id-1)=='1'))
				isa=false;
		}
		catch(Exception ex){}
		return isa;
	}
	/**
	 * Yes/no dialog with the caller's message; the positive button opens the par_acd activity and
	 * the negative button only closes the dialog.
	 */
	public static void ShowActivetypeErr(final Context cont,String Message)
	{
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		            switch (which){
		            case DialogInterface.BUTTON_POSITIVE:
		            	Intent ind=new Intent(cont,par_acd.class);
		            	cont.startActivity(ind);
		                break;
		            case DialogInterface.BUTTON_NEGATIVE:
		                //No button clicked
		                break;
		            }
		        }
		    };
 
		    AlertDialog.Builder builder = new AlertDialog.Builder(cont);
		    builder.setMessage(Message)
		    	   .setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
		           .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
		
	}


	/**
	 * Chains dialogs: Yes asks whether the user has already registered, where Yes opens
	 * par_newuser_dial and No either opens par_registerNetwork or offers activation; the third
	 * button opens the info page in a browser. Button ids -1, -2 and -3 are the platform's
	 * positive, negative and neutral buttons.
	 */
	public static void DoNetwork(final Context cont){
    	AlertDialog alertDialog= new AlertDialog.Builder(cont).create(); 
		alertDialog.setTitle("فعال سازی سیستم شبکه ای");
        alertDialog.setMessage("آیا مایل به فعال سازی سیستم شبکه نرم افزار نمونه هستید؟");
   alertDialog.setButton(-1,"بله", new DialogInterface.OnClickListener() {



            public void onClick(DialogInterface dialog, int id) {
            	final AlertDialog tbl= new AlertDialog.Builder(cont).create();  
        		tbl.setTitle("وضعیت ثبت نام");
                tbl.setMessage("آیا قبلا در این سیستم ثبت نام نموده اید؟");
           tbl.setButton(-1,"بله", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       			par_newuser_dial dial=new par_newuser_dial();
                    			dial.ShowDialog(cont, "ورود به سیستم");
                    }

                });
           
           tbl.setButton(-2,"خیر", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
            	   
            	   // The license level here comes from GlobalVar.GetactiveType(cont), not from the
            	   // ActiveType field.
            	   if(GlobalVar.GetactiveType(cont)>3)
         			  {
         				 par_registerNetwork regdial=new par_registerNetwork();
         				 regdial.ShowDialog(cont, "عضویت در سرور برای دریافت سرویس شبکه");
         			  }
            	   else{

           	   			// This inner tbl hides the outer one, so its No button dismisses only this
           	   			// activation prompt.
           	   			final AlertDialog tbl= new AlertDialog.Builder(cont).create();  
             				tbl.setTitle("پیام");
             				tbl.setMessage("جهت ثبت نام در سیستم شبکه ای می بایست " +
             						" نسخه پلاتین برنامه را فعال نمایید آیا مایل به فعال سازی هستید؟");
             	   
             				tbl.setButton(-1,"بله", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int id) {
             		            	      	Intent ind=new Intent(cont,par_acd.class);
             		            	      	cont.startActivity(ind);
                               }

                           });
             	   
             				tbl.setButton(-2,"خیر", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int id) {
                            		tbl.dismiss();
                               }

                           });
             				tbl.show();
            	   	}
                            }

            });
            tbl.show();
    }

});
alertDialog.setButton(-2,"خیر", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	return;
                    }

            });
alertDialog.setButton(-3,"توضیحات بیشتر", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
       		  // The page URL uses parminSoftURL as SettingUpPostAddress left it.
       		  Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(parminSoftURL+"network.php"));
		      cont.startActivity(browserIntent);  
		      return;
                    }

            });
        alertDialog.show();
		

	}

	
	/**
	 * Reads the isnetwork.ast note; a missing note or text that does not parse counts as 0, only
	 * exactly 1 returns true, and the result is also cached in isNet.
	 */
	public static boolean Isnetwork()
	{
		int ss;
		try{ss=Integer.parseInt(GlobalVar.ReadDataFromSd("isnetwork.ast" ,"parmindata"));}
		catch(Exception e){ss=0;}
		if(ss==1)
		{
			isNet=true;
			return true;
		}
		else{
	        	isNet=false;
	        	return false;
	        }
	}
	
	/**
	 * Sends an empty POST and reads the buffered reply as UTF-8, joining lines with no separator,
	 * so "a" and "b" on two lines return "ab"; any exception returns "-1", and the client's
	 * connection manager is shut down in finally on both paths, so each call uses a new client.
	 */
	public static String Postdt(String adress)
    {
    	String s="";
    	DefaultHttpClient httpclient = new DefaultHttpClient();
    	try{
    		HttpPost httppost = new HttpPost(adress);
     		HttpResponse response = httpclient.execute(httppost);
     		HttpEntity ht = response.getEntity();
     		BufferedHttpEntity buf = new BufferedHttpEntity(ht);
     		InputStream is = buf.getContent();
     		InputStreamReader reader = new InputStreamReader(is,"UTF-8");
     		BufferedReader br = new BufferedReader(reader);
                               s="";
     		while (br.ready()) {
     			s += br.readLine();	
     		}
    		
    	}
    	
    	catch(Exception ex){s="-1"; }  
    	finally{ httpclient.getConnectionManager().shutdown(); }
    	return s;
    }
	
	/**
	 * Replaces Persian keheh and Persian yeh with Arabic kaf and Arabic yeh; converttopersianchar
	 * below does the reverse, and all other characters stay unchanged.
	 */
	public static String converttoarabicchar(String ent)
	{
		ent=ent.replace("ک", "ك");
		return ent.replace("ی", "ي");
		
	}
	
	public static String converttopersianchar(String ent)
	{
		ent=ent.replace("ك", "ک");
		return ent.replace("ي", "ی");
		
	}
	/**
	 * Cleans the text with GlobalVar.Getcleanst, then requires every character to be an ASCII
	 * digit or a dot, so "1.2.3" passes while "-5" fails.
	 */
	public static boolean IsNumber(String enter)
	{
		String tem=GlobalVar.Getcleanst(enter);
		for(int i=0;i<tem.length();i++)
		{
			if(!(GlobalParmeters.isnumberchar(tem.charAt(i))))
				return false;
		}
		return true;
	}

	/**
	 * Uses the presence of a launch intent as the test, so a package installed without a launcher
	 * activity reports false.
	 */
	public static boolean isAppInstalled(String packageName,Activity Act) {
	    Intent mIntent = Act.getPackageManager().getLaunchIntentForPackage(packageName);
	    if (mIntent != null) {
	        return true;
	    } else {
	        return false;
	    }
	}

	
	/**
	 * Needs ActiveType above 2 and then tries routes in order: a group of printer apps that opens
	 * the in-app roll screen (ActiveType above 3), a Bluetooth printer app for the roll file only,
	 * an A4 printing app, and then a mobile print intent with a preview fallback. Any exception
	 * outside the inner catches is swallowed silently.
	 */
	public static void Printing(String Filename,final Activity Act)
    {
    	try{
    		if(ActiveType>2)
			{    	
		    	if( (isAppInstalled("com.qs.yspdemo",Act)) || (isAppInstalled("com.pos.app.multi",Act)) || (isAppInstalled("com.bixolon.printersample",Act)) || ((isAppInstalled("com.android.printer.demo",Act)) && (Filename.trim().equals("printroll.htm"))))
					{
						if(ActiveType>3)
						{
							// Roll sizes are scaled three times for this screen, and the static
							// value stays in effect afterwards.
							GlobalParmeters.Zoomzarib=3;
							bixolonprint.filename=Filename;
							Intent ind=new Intent(Act,bixolonprint.class);
							Act.startActivity(ind);
						}
						else
							GlobalParmeters.ShowActivetypeErr(Act,"شما امکان  چاپ را ندارید حداقل نسخه ای که امکان دسترسی به این قسمت را به شما می دهد نسخه ی پلاتین است.آیا مایل به فعال سازی هستید؟");
					}
					else
						if( (isAppInstalled("com.RT_Printer.BluetoothPrinter",Act)) && (Filename.trim().equals("printroll.htm")) )
						{
							if(VesionType==1)
							{
								if(ActiveType>3)
								{
									GlobalParmeters.Zoomzarib=3;
									bixolonprint.filename=Filename;
									Intent ind=new Intent(Act,bixolonprint.class);
									Act.startActivity(ind);
								}
								else
									GlobalParmeters.ShowActivetypeErr(Act,"شما امکان  چاپ را ندارید حداقل نسخه ای که امکان دسترسی به این قسمت را به شما می دهد نسخه ی پلاتین است.آیا مایل به فعال سازی هستید؟");
							}
							else
								if(VesionType==2)
								{
									// Starts the other app's activity by explicit component
									// without passing Filename.
									Intent intent = new Intent(Intent.ACTION_MAIN);
									intent.setComponent(new ComponentName("com.RT_Printer.BluetoothPrinter", "com.RT_Printer.BluetoothPrinter.bixolonprint"));
									
									Act.startActivity(intent);
					    		}
						}
						else
							if (isAppInstalled("com.parminsoft.parminprintinga4",Act)){
						    	
								Intent intent = new Intent(Intent.ACTION_MAIN);
								intent.setComponent(new ComponentName("com.parminsoft.parminprintinga4", "com.parminsoft.parminprintinga4.MainActivity"));
								
								Act.startActivity(intent);
			        		}
							else
							{
								try{
						        	// If no activity handles this action, startActivity throws and
						        	// control moves to the fallback below.
						        	Intent intent = new Intent("com.sec.print.mobileprint.action.PRINT");
						        	Uri uri=Uri.parse( "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/"+Filename);
						        	intent.putExtra("com.sec.print.mobileprint.extra.CONTENT", uri);
						        	intent.putExtra("com.sec.print.mobileprint.extra.CONTENT_TYPE", "WEBPAGE");
						        	intent.putExtra("com.sec.print.mobileprint.extra.OPTION_TYPE", "DOCUMENT_PRINT");
						        	intent.putExtra("com.sec.print.mobileprint.extra.JOB_NAME", "Untitled");
						        	Act.startActivity(intent);}
						        catch(Exception ex){
						        	
						        	// When the listed POS app is installed and the file is the
						        	// roll file, the fallback is skipped and nothing is started.
						        	if(!((isAppInstalled("com.pos.app.multi",Act)) && (Filename.trim().equals("printroll.htm"))))
						    		{
						        try{  
									printpreview.filename=Filename;
									Intent ind=new Intent(Act,printpreview.class);
			                  		Act.startActivity(ind); 
									
			                  		
									// The fallback starts the preview screen and then a view
									// intent for the same file; if that view intent fails, the
									// install message is shown even though the preview has already
									// started.
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("file://" + Environment.getExternalStorageDirectory()
											.getPath() + "/parminprint/"+Filename));
									Act.startActivity(intent);          
						        	}
						        catch(Exception e){ 
						        	GlobalVar.ShowDialogm(Act, "پیام","خواهشمند است نرم افزار printer share را نصب کنید");
						        }
								}
							}
							}
			
    	}
    		else
    			GlobalParmeters.ShowActivetypeErr(Act,"شما امکان  چاپ را ندارید حداقل نسخه ای که امکان دسترسی به این قسمت را به شما می دهد نسخه ی طلایی است.آیا مایل به فعال سازی هستید؟");
    	}
    		catch(Exception ex){}
    }
    /**
     * Accepts only ASCII digits and '.', so Persian or Arabic-Indic digits return false.
     */
    public static boolean isnumberchar(char ent)
	  {
		  String nums="0123456789.";
		  return nums.contains(String.valueOf(ent));
	  }


/**
 * Registers a GPS listener once, with a 5000 ms and 10 m minimum between updates, and returns
 * [Longitude, Latitude] from the static fields, so the first call returns whatever they held
 * before any fix. If registration throws, for example without location permission, it returns null
 * and isLoadGps stays false, so the next call tries again.
 */
public static double[] GetGPSData(Activity act)
{
	double[] ds= new double[2];
	try{
	if(!isLoadGps)
    { 
	   	LocationManager locationManager = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
	   	LocationListener locationListener = new MyLocationListener();
	   	locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000L, 10.0f, locationListener);
	   	isLoadGps=true;
    }
	ds[0]=Longitude;
	ds[1]=Latitude;
	}
	catch(Exception e){ds=null;}
   	
	return ds;
}
	

}
