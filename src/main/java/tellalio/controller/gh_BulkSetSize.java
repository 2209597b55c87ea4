/*
 * Lets an operator enter or scan carpet barcodes one at a time and record each carpet's size. A
 * barcode goes to openScanRes, which looks up the order with GH_Global.getOrderInfoByQR. A match
 * opens the size dialog, whose button computes an area from the chosen shape and measurements and
 * hands it to updateSize. updateSize writes the size fields to fakdetails_tbl for that barcode,
 * appends a row to scanedLists and calls SetContent, which stores the list container and context
 * in static fields before refresh rebuilds the grid from scanedLists. These static fields are
 * shared by every instance and are cleared in onDestroy only by the instance that set them.
 */
package tellalio.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import classes.TextTypes;
import classes.makeObjects;

import enums.gridtype;

import tellalio.GH_Global;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class gh_BulkSetSize  extends Activity{
 /**
  * Static, so refresh and onDestroy see whatever SetContent last stored from any instance; refresh
  * needs Mlist set before it can draw.
  */
 static LinearLayout Mlist;
 static Context contex;
 public static   MygridView Gview;
 /**
  * One map per saved carpet with the keys qrcode, PersonName and Type; entries are only ever
  * added, in updateSize, so the grid grows for the life of the activity.
  */
 public List<Map> scanedLists=new ArrayList<>();
 Button BTN_SetStatus;
 EditText edtCarpetSerial;
 TextView txtStatus;
 TextView txtDriverName;
 TextView txtDriverRemaining;
 LinearLayout lyDriverName;
 LinearLayout LY_DriverRemaining;
 int  selectedId=0;
 String  Driver_ID=null;
 /**
  * Builds a brand-new grid on each call rather than updating the old one: three columns, then one
  * record per scanedLists entry in list order, with values read by the same keys as the columns.
  * Any exception, such as Mlist still being null because SetContent has not run, is only logged
  * and leaves the screen as it was.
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
   // The old views are removed first so the container holds exactly one grid after each refresh.
   Mlist.removeAllViews();
   Mlist.addView(Gview.GetTable());
 
   } catch (Exception e)     {
 	Log.e("excep", String.valueOf(e.getMessage()));  
       } 
  }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
                // The same layout is used by gh_BulkStatusList; this screen looks up only the
                // button, the barcode field and the two status views.
                setContentView(R.layout.gh_bulk_scan_with_device);
		
                BTN_SetStatus=(Button)findViewById(R.id.BTN_SetStatus);
                edtCarpetSerial=(EditText)findViewById(R.id.edtBarCode);
                txtStatus=(TextView)findViewById(R.id.txtStatus);
                txtDriverRemaining=(TextView) findViewById(R.id.txtDriverRemaining);
                LY_DriverRemaining=(LinearLayout) findViewById(R.id.LY_DriverRemaining);
               	// Button path: an empty field shows an error dialog instead of starting a lookup.
               	BTN_SetStatus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        	String EditTextValue = edtCarpetSerial.getText().toString();
		                if(EditTextValue != null && EditTextValue.length() > 0){
                                  openScanRes(gh_BulkSetSize.this, EditTextValue);   
                                }
			        else
			         GlobalVar.simpleDialog(gh_BulkSetSize.this, "خطا", "سریال فرش را وارد نمایید.");
				
			}
		});		
               	// Key path for scanners or keyboards that send Enter. IME_NULL is the action id of
               	// a hardware Enter key, and only that branch looks the barcode up. Returning true
               	// marks every action as handled, so the text field's own handling of the action is
               	// skipped.
               	edtCarpetSerial.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String EditTextValue = edtCarpetSerial.getText().toString();
                    } else if (actionId == EditorInfo.IME_NULL) {
                        String EditTextValue = edtCarpetSerial.getText().toString();
                        if (EditTextValue != null && EditTextValue.length() > 0) {
                              openScanRes(gh_BulkSetSize.this, EditTextValue);  
                        }
                    }
                    return true;
                }
            });
           
	}
        /**
         * Views of the size dialog, reassigned each time ShowSizeDialog runs; the dialog's
         * listeners read these fields rather than locals, so they refer to the most recently
         * opened dialog.
         */
        private LinearLayout LY_Width;
        private EditText editHeight;
        private EditText editWidth;
        private RadioButton radioSizeType;
        private RadioGroup CarpetSizeType;
        private TextView txtHeight;
        private TextView txtWidth;
      
        /**
         * The views are looked up through AlertD only after show(), once the dialog has installed
         * the inflated layout. QRCode is the order map from openScanRes and is passed unchanged to
         * updateSize.
         */
        public void ShowSizeDialog(final Context Contx, String Title, final Map<String, String> QRCode) {
		new makeObjects();
		LayoutInflater layoutInflater = LayoutInflater.from(Contx);  
		View viewDial = layoutInflater.inflate(R.layout.gh_set_size, null);
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Contx);
                builder.setTitle(Title);
		final AlertDialog AlertD = builder.setView(viewDial).create();
		// Blocks dismissal by an outside touch so a stray tap does not drop the entry.
		AlertD.setCanceledOnTouchOutside(false);
                AlertD.show();
                Button btnSelectSize=(Button) AlertD.findViewById(R.id.btnSelectSize);
                CarpetSizeType=(RadioGroup) AlertD.findViewById(R.id.CarpetSizeType);
                editHeight=(EditText) AlertD.findViewById(R.id.editHeight);
                editWidth=(EditText) AlertD.findViewById(R.id.editWidth);
                txtHeight=(TextView) AlertD.findViewById(R.id.txtHeight);
                txtWidth=(TextView) AlertD.findViewById(R.id.txtWidth);
                LY_Width=(LinearLayout) AlertD.findViewById(R.id.LY_Width);
                // Relabels the fields to match the shape. Rectangle uses length and width, circle
                // hides the width row and uses one diameter, and oval uses a small and a large
                // diameter.
                CarpetSizeType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                  public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if(checkedId == R.id.radioRect)
                        {                  
                        txtHeight.setText("طول");
                        LY_Width.setVisibility(View.VISIBLE);
                        }
                        else if (checkedId ==R.id.radioCircle){
                        txtHeight.setText("قطر");
                        LY_Width.setVisibility(View.GONE);
                        }
                        else if (checkedId ==R.id.radioOval){
                        txtHeight.setText("قطر کوچک");
                        txtWidth.setText("قطر بزرگ");
                        LY_Width.setVisibility(View.VISIBLE);
                        }
                  }
                });
                btnSelectSize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                    try{
                   // This local shadows the field. It is -1 when nothing is checked, in which case
                   // no case matches and the dialog simply closes without saving.
                   int selectedId = CarpetSizeType.getCheckedRadioButtonId();            
                   radioSizeType=(RadioButton) AlertD.findViewById(selectedId);
                   // Pattern "0.00" rounds to two decimals, with Latin digits and a "." whatever the
                   // device locale, as the stored count is read back as a number.
                   DecimalFormat deci = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                   switch (selectedId) {
			      case R.id.radioRect:
                    // Integer.parseInt doubles as validation. Empty or non-integer text such as
                    // 2.5 throws, and the catch turns that into a retry message while the dialog
                    // stays open. Zero or negative values reach the else branch.
                    if(editHeight.getText().toString()!=null && Integer.parseInt(editHeight.getText().toString())>0 && editWidth.getText().toString()!=null && Integer.parseInt(editWidth.getText().toString())>0 )
                    {
                     // Area is height × width / 10000; for 200 and 300 that is 60000 / 10000 =
                     // 6.00. The raw measurements go to updateSize along with the formatted area.
                     double Rect= (Double.parseDouble(editHeight.getText().toString())*Double.parseDouble(editWidth.getText().toString()))/10000;
                     updateSize(QRCode,1,deci.format(Rect),Double.parseDouble( editHeight.getText().toString()),Double.parseDouble(editWidth.getText().toString()));                 
                     }
                     else{
                    GlobalVar.simpleDialog(Contx,"خطا", "لطفاً طول و عرض را به درستی وارد نمایید.");
                     }
                    break;
                    case R.id.radioCircle:
                     if(editHeight.getText().toString()!=null && Integer.parseInt(editHeight.getText().toString())>0)
                        {
                         // Area is π·(d/200)² with π taken as 3.14, so a diameter of 200 gives 1 ×
                         // 3.14 = 3.14. Width is stored as 0 for this shape.
                         double Circle = Math.pow(Double.parseDouble( editHeight.getText().toString())/200,2)*3.14;
                         updateSize(QRCode,1,deci.format(Circle),Double.parseDouble( editHeight.getText().toString()),0);
                        }
                       else{
                       GlobalVar.simpleDialog(Contx,"خطا", "لطفاً قطر را به درستی وارد نمایید.");
                        }
                           break;
                        case R.id.radioOval:
                            if(editHeight.getText().toString()!=null && Integer.parseInt(editHeight.getText().toString())>0 && editWidth.getText().toString()!=null && Integer.parseInt(editWidth.getText().toString())>0 )
                             {
                              double SmallDiameter =Double.parseDouble( editHeight.getText().toString())/200;
                              double LargeDiameter =Double.parseDouble( editWidth.getText().toString())/200;
                              // Area is π·(a/200)·(b/200). For example, 200 and 400 give 1 × 2 ×
                              // 3.14 = 6.28. Height and width are the diameters as typed.
                              double Oval = SmallDiameter*LargeDiameter*3.14;
                              updateSize(QRCode,1,deci.format(Oval),Double.parseDouble( editHeight.getText().toString()),Double.parseDouble(editWidth.getText().toString()));
                              }
                               else{
                                 GlobalVar.simpleDialog(Contx,"خطا", "لطفاً قطر کوچک و بزرگ را به درستی وارد نمایید.");
                                    }
                              break;
                               }
                         // Reached after every case, including the error branches, so an invalid
                         // size shows its message and still closes the dialog; only an exception
                         // skips this line.
                         AlertD.dismiss();
                         
                         }        
			catch (Exception e) {
                         GlobalVar.simpleDialog(Contx,"خطا", "لطفاً مجدداً امتحان نمایید.");
                            }	                      
                    }
                    
		});
	}
        
   
	/**
	 * Must run before refresh can draw, because it stores the list container and context in the
	 * static fields that refresh reads. Here it is called only from updateSize, so the grid first
	 * appears after the first saved size.
	 */
	public void SetContent(Context cont ){
		Mlist=(LinearLayout)findViewById(R.id.CarpetScanedList);
		contex=cont;
		refresh();
	}
        /**
         * The field is cleared whether or not the barcode matched, ready for the next scan. A
         * match opens the dialog on this activity rather than on the passed context, while a
         * non-match only shows an error.
         */
        public void openScanRes(Context context,String QRCode) 
          {
                  Map<String, String> Res=GH_Global.getOrderInfoByQR(QRCode);
                  if(Res.size()>0)
                    { 
                       ShowSizeDialog(this, "تنظیم ابعاد فرش", Res);
                     } 
                 else 
                   GlobalVar.simpleDialog(context,"خطا", "این بارکد معتبر نمی باشد.");
                 
                  edtCarpetSerial.setText("");
          }
	/**
	 * Writes four columns to the fakdetails_tbl row whose barcode equals the order's qrcode. count
	 * is the formatted area string, and every call in this class passes 1 for ctype. Height and
	 * width are doubles turned into text, so 200 becomes "200.0". The grid row is built after the
	 * write, from separate product and person lookups.
	 */
	private void updateSize(Map<String, String> CarpetRes,int cType,String Count,double Height,double Width) 
        {
		Vector<InstDbItem> vc=new Vector<InstDbItem>();
                InstDbItem ins=new InstDbItem();
		ins.FieldName="count"; ins.FieldValue=Count+"";
		vc.add(ins);
                InstDbItem ins1=new InstDbItem();
		ins1.FieldName="ctype"; ins1.FieldValue=cType+"";
		vc.add(ins1);
                InstDbItem ins2=new InstDbItem();
		ins2.FieldName="height"; ins2.FieldValue=Height+"";
		vc.add(ins2);
                InstDbItem ins3=new InstDbItem();
		ins3.FieldName="width"; ins3.FieldValue=Width+"";
		vc.add(ins3);
                // quotes in the barcode are doubled so it stays a single SQL literal
                Par_GlobalData.UpdateData(vc, "fakdetails_tbl"," [barcode]='"+String.valueOf(CarpetRes.get("qrcode")).replace("'", "''")+"'",true);
                	
                // Stays null when the product lookup is empty, so the row's Type value is null.
                String CarpetTypeStr=null;
                Map<String, String> ProductInfo=GH_Global.getProductInfo(CarpetRes.get("kalaid"));
                if(ProductInfo.size()>0)
                    CarpetTypeStr=ProductInfo.get("name")+" متراژ/تعداد: "+Count;
                     
                 Map<String, String>  scanList=new HashMap<String,String>();
                 scanList.put("qrcode",CarpetRes.get("qrcode")) ;
                 // Concatenating with "" turns a missing name into the text "null" instead of a
                 // null value.
                 scanList.put("PersonName" ,GH_Global.getPersonInfo(CarpetRes.get("personid")).get("name")+"") ; 
                 scanList.put("Type",CarpetTypeStr) ;          
                 scanedLists.add(scanList);
                   
                Toast.makeText(gh_BulkSetSize.this, "ابعاد با موفقیت ثبت شد", Toast.LENGTH_SHORT).show(); 
                // Redraws the grid with the new row and makes this activity the stored contex.
                SetContent(gh_BulkSetSize.this);
        }
	/**
	 * Clears the static references only when they belong to this instance, so destroying an older
	 * instance does not wipe the grid of a newer one that has already called SetContent.
	 */
	@Override
	protected void onDestroy() {
		if (contex == this) {
			Mlist = null;
			contex = null;
			Gview = null;
		}
		super.onDestroy();
	}
	
	

}
