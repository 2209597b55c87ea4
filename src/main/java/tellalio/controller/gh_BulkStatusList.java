/*
 * Applies a single status, chosen before the screen opens, to each carpet barcode that is entered
 * or scanned, and lists the carpets processed. onCreate reads the status key and an optional
 * driver id from the intent extras and shows the status name and the driver's name. Each barcode
 * goes from openScanRes to updateStatus, which writes the status and current user to
 * fakdetails_tbl, records a tracking entry and appends a row to scanedLists. openScanRes then
 * redraws the grid through SetContent and refresh. As in gh_BulkSetSize, the list container,
 * context and grid live in static fields that onDestroy clears only for the instance that set
 * them.
 */
package tellalio.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.GlobalParmeters;
import classes.TextTypes;

import enums.gridtype;

import tellalio.GH_Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class gh_BulkStatusList  extends Activity{
 static LinearLayout Mlist;
 static Context contex;
 public static   MygridView Gview;
 /**
  * Grows by one entry per processed barcode, whether or not it matched an order.
  */
 public List<Map> scanedLists=new ArrayList<>();
 Button BTN_SetStatus;
 EditText edtCarpetSerial;
 TextView txtStatus;
 TextView txtDriverName;
 TextView txtDriverRemaining;
 LinearLayout lyDriverName;                                             
 LinearLayout LY_DriverRemaining;
 /**
  * Status key written as faktype for every barcode; it is 0 until onCreate reads it from the
  * intent.
  */
 int  selectedId=0;
 /**
  * Optional; when non-empty it replaces the logged-in user as the nowuser value written for each
  * carpet.
  */
 String  Driver_ID=null;
 /**
  * Same rebuild as in gh_BulkSetSize: a fresh three-column grid filled from scanedLists, where
  * failures such as an unset Mlist are only logged.
  */
 public void refresh()    {
   try{
    MygridView.GviewType=gridtype.multirow;   
     Gview=new MygridView ();
     Gview.AddColumn("qrcode", "شناسه فرش", TextTypes.text,true);
     Gview.AddColumn("PersonName", "نام مشتری", TextTypes.text);
     Gview.AddColumn("Type", "نوع", TextTypes.text);
    
     for (int i=0 ; i< scanedLists.size();i++){
        Vector Vc=new Vector();
        Vc.add(scanedLists.get(i).get("qrcode"));
        Vc.add(scanedLists.get(i).get("PersonName"));
        Vc.add(scanedLists.get(i).get("Type"));
        Gview.AddRecord(Vc);
       }    
 
    Gview.Addnew(false,false,false,false,false,"gh_BulkStatusList","","","",0,contex);   
   Mlist.removeAllViews();
   Mlist.addView(Gview.GetTable());
 
   } catch (Exception e)     {
 	Log.e("excep", String.valueOf(e.getMessage()));  
       } 
  }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
                setContentView(R.layout.gh_bulk_scan_with_device);
		
                BTN_SetStatus=(Button)findViewById(R.id.BTN_SetStatus);
                edtCarpetSerial=(EditText)findViewById(R.id.edtBarCode);
                txtStatus=(TextView)findViewById(R.id.txtStatus);
                txtDriverRemaining=(TextView) findViewById(R.id.txtDriverRemaining);
                LY_DriverRemaining=(LinearLayout) findViewById(R.id.LY_DriverRemaining);
                // getExtras() must be non-null, so the starting intent has to carry extras. A
                // missing CarpetStatusKey reads as 0, and a missing DriverID reads as null.
                selectedId =getIntent().getExtras().getInt("CarpetStatusKey");
               Driver_ID=getIntent().getExtras().getString("DriverID");
               new GH_Global();
               String StatusName =GH_Global.checkStatus(selectedId);
                txtStatus.setText(""+StatusName);
                // The driver row is shown whenever a driver id is present, even if the user lookup
                // is empty, in which case the name text keeps its layout value.
                if(Driver_ID!=null)
                {
                Map<String, String> UserInfo= GH_Global.getUserInfo(Driver_ID,"");
                if(UserInfo.size()>0){   
                  txtDriverName=(TextView) findViewById(R.id.txtDriverName);
                 txtDriverName.setText("نام راننده : "+UserInfo.get("Name"));}
                lyDriverName=(LinearLayout) findViewById(R.id.lyDriverName); 
                lyDriverName.setVisibility(View.VISIBLE);
                }
               	BTN_SetStatus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        	String EditTextValue = edtCarpetSerial.getText().toString();
		                if(EditTextValue != null && EditTextValue.length() > 0){
                                  openScanRes(gh_BulkStatusList.this, EditTextValue);   
                                }
			        else
			         GlobalVar.simpleDialog(gh_BulkStatusList.this, "خطا", "سریال فرش را وارد نمایید.");
				
			}
		});		
               	// Only IME_NULL, the action id of a hardware Enter key, triggers processing, and
               	// every action is reported as handled.
               	edtCarpetSerial.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String EditTextValue = edtCarpetSerial.getText().toString();
                    } 
                    if (actionId == EditorInfo.IME_NULL) {
                        String EditTextValue = edtCarpetSerial.getText().toString();
                        if (EditTextValue != null && EditTextValue.length() > 0) {
                              openScanRes(gh_BulkStatusList.this, EditTextValue);  
                        }
                    }
                    return true;
                }
                   
            });
           
	}
	@Override
	protected void onDestroy() {
		if (contex == this) {
			Mlist = null;
			contex = null;
			Gview = null;
		}
		super.onDestroy();
	}
  public void SetContent(Context cont ){
		Mlist=(LinearLayout)findViewById(R.id.CarpetScanedList);
		contex=cont;
		refresh();
	}
        /**
         * Unknown barcodes are not rejected. They get a map holding the typed barcode and "-1" for
         * product, count, person and user, so the status write and tracking still run and the row
         * still appears. The field is cleared and the grid redrawn on both paths, with the passed
         * context stored as contex.
         */
        public void  openScanRes(Context context,String QRCode) 
          {
                  Map<String, String> Res= GH_Global.getOrderInfoByQR(QRCode);                                                                                        
                  if(Res.size()>0)
                  {
                  updateStatus(selectedId,Res);     
                  }
                 else
                 {
                  Map<String, String> NewRes = new HashMap<>();
                  NewRes.put("qrcode",QRCode);
                  NewRes.put("kalaid","-1");
                  NewRes.put("count","-1");
                  NewRes.put("personid","-1");
                  NewRes.put("nowuser","-1");
                 updateStatus(selectedId,NewRes);
                 }   
                  edtCarpetSerial.setText("");
                  SetContent(context); 
          }
	/**
	 * Order of steps: the row update and tracking entry come first, then the display lookups.
	 * CarpetRes was read before the update, so its nowuser is the holder before this scan.
	 */
	private void updateStatus(int selectedId,Map<String, String> CarpetRes) 
        {
		Vector<InstDbItem> vc=new Vector<InstDbItem>();
                InstDbItem ins=new InstDbItem();
		ins.FieldName="faktype"; ins.FieldValue=selectedId+"";
		vc.add(ins);
                	
                // Defaults to the logged-in user's id; a null or empty Driver_ID keeps that
                // default.
                String NowUser=GlobalParmeters.idinuserstbl;
                if(Driver_ID!=null && Driver_ID.length()>0)
                NowUser=Driver_ID;
                
                InstDbItem ins1=new InstDbItem();
		ins1.FieldName="nowuser"; ins1.FieldValue=NowUser;
		vc.add(ins1);
                                
               if(selectedId==5) // status 5 clears the store location
		   {
		   InstDbItem ins2=new InstDbItem();
		   ins2.FieldName="storeid"; ins2.FieldValue=null;
                   vc.add(ins2);
		   InstDbItem ins3=new InstDbItem();
                   ins3.FieldName="storenumber";ins3.FieldValue=null;
                   vc.add(ins3);
		   }
                 // quotes in the barcode are doubled so it stays a single SQL literal
                 Par_GlobalData.UpdateData(vc, "fakdetails_tbl"," [barcode]='"+String.valueOf(CarpetRes.get("qrcode")).replace("'", "''")+"'",true);
                 // Tracking receives the status key as text, so status 5 becomes "5".
                 GlobalParmeters.AddtarackingSq(CarpetRes.get("qrcode"), Integer.toString(selectedId));
		
                String CarpetTypeStr=null;
                Map<String, String> ProductInfo=GH_Global.getProductInfo(CarpetRes.get("kalaid"));
                if(ProductInfo.size()>0)
                    CarpetTypeStr=ProductInfo.get("name")+" متراژ/تعداد: "+CarpetRes.get("count");
                     
                if(selectedId==1) // status 1 shows the driver's remaining count
                {
                 // Counts for the carpet's previous holder. The text shows one less than the
                 // lookup, so 4 displays as 3, and a count of 0 or less leaves the row unchanged.
                 int DriverRemaining= GH_Global.getDeriverRemaining(CarpetRes.get("nowuser"));
                   if(DriverRemaining>0)
                 {
                   LY_DriverRemaining.setVisibility(View.VISIBLE);
                   txtDriverRemaining.setText("باقیمانده : "+(DriverRemaining-1));   
                }
                }
                
                Map<String, String>  scanList=new HashMap<String,String>();
                scanList.put("qrcode",CarpetRes.get("qrcode")) ;
                // Concatenation turns a missing name into the text "null"; for unknown barcodes
                // this lookup uses personid -1.
                scanList.put("PersonName" ,GH_Global.getPersonInfo(CarpetRes.get("personid")).get("name")+"") ; 
                scanList.put("Type", CarpetTypeStr) ;          
                scanedLists.add(scanList);
                   
                // No redraw happens here; openScanRes calls SetContent after this returns.
                Toast.makeText(gh_BulkStatusList.this, "وضعیت جدید با موفقیت ثبت شد", Toast.LENGTH_SHORT).show(); 
                
        }
	}
