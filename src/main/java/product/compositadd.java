/*
 * Builds the form for creating or editing a composite product: a name field, a button list of
 * non-composite products, and a grid of chosen components with quantity and line total. Components
 * enter the grid through the static AddRow, which redraws the grid and calls CalcSum to keep TSum
 * and the sum label current. AddRow and CalcSum use static fields, so onCreate must build the
 * grid, list layout and label before any row is added, including rows SetEditData loads in edit
 * mode. On save, CheckValidity gates saveFaktor, which writes the product to kala_tbl and then
 * rewrites its component rows in kala_detail_tbl.
 */
package product;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.TextTypes;
import classes.makeObjects;

import enums.gridtype;
import enums.searchTextType;

import java.util.Vector;

import objects.MygridView;

import queries.publicQueries;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;

/**
 * 
 * فرم افزودن وویرایش رکورد به اطلاعات کالاهای ترکیبی (تولیدی)
 *
 */
public class compositadd extends Activity 
{
	 Button saveBtn;
	 TextView Titlelbl;
	 LinearLayout FieldsLayout,DetailLayout,sumLayout,KalabtnLayout;
	 static LinearLayout kalalist;
	 static  makeObjects objs2;
	 /**
	  * True until the detail grid's view has been attached to kalalist once; onCreate resets it so
	  * each new screen attaches the grid again.
	  */
	 static boolean isfirstload=true;
	 MygridView KalaView;
	 makeObjects objs=new makeObjects();
	 static MygridView ShowDetail;
	 static TextView SumTXT;
	 /**
	  * Sum of the sumcost column, refreshed by CalcSum and saved by saveFaktor as both the average
	  * buy cost and the sell cost.
	  */
	 static double TSum=0;
	 EditText Ksearch;
	 
	 /**
	  * این تابع جهت افزودن یک سطر به لیست اطلاعات تولید  کالای ترکیبی (تولیدی) به کار میرود.
	  * @param kalacode شناسه کالا
	  */
	 public static void AddRow(String kalacode,String kalaname,String Count,String Cost)
	 {
		   //creating row record and set it's values
		   Vector <String> rw=new Vector<String>();
		   //Name Row
		   rw.add(kalaname);
		   //Cost Row
		   rw.add(Cost);
		   //Count Row
		   rw.add(Count);
		   //Total Cost Row
		   double tcost=Double.parseDouble(Count)*Long.parseLong(GlobalVar.Getcleanst(Cost));
		   // Cost goes through GlobalVar.Getcleanst and must then parse as a whole number, while
		   // Count may be fractional, so Count "2" and a cleaned Cost of 1500 give 3000.0 before
		   // formatting; a non-numeric value makes the parse throw.
		   rw.add(GlobalVar.StrTopart(String.valueOf(tcost)));
		   //kala id
		   rw.add(kalacode);
		    //add row to paye detail grid view object
		    ShowDetail.isShowToast=false;
		    ShowDetail.AddRecord(rw);
		    // The first row attaches the grid's view to kalalist; later rows only rebuild it,
		    // clearing old elements first in table mode, so the view is not added twice.
		    if(isfirstload==true){
		    	kalalist.addView(ShowDetail.GetTable());
		    	isfirstload=false;
		    }
		    else{
		    	if(MygridView.GviewType==gridtype.Table){
		    		ShowDetail.cleanElements();
		    	}
		    	ShowDetail.GetTable();
		    }
		    //recalculate sums data
		    CalcSum();
			
	 }
	 
	 /**
	  * ذخیره سازی اطلاعات کالاهای تولیدی
	  */
	 public void saveFaktor(){
		 Vector<InstDbItem> Dts=new Vector<InstDbItem>(); 
		 InstDbItem dt;
		 String kalaid="";
		 // A new product takes the next id from kala_tbl and stores it explicitly; an edit keeps
		 // Par_GlobalData.Selectid, which also links the detail rows.
		 if(Par_GlobalData.IsEdit==false){
			 kalaid=Par_GlobalData.GetNextId("kala_tbl", "id");
			 dt=new InstDbItem();
			 dt.FieldName="id";
			 dt.FieldValue=kalaid;
			 Dts.add(dt);
		 }
		 else
		 		kalaid=Par_GlobalData.Selectid;
		 //other fields
		 dt=new InstDbItem();
		 dt.FieldName="name";
		 dt.FieldValue=objs.GetInputText("name").getText().toString();
		 Dts.add(dt);
		 //ag cost
		 dt=new InstDbItem();
		 // Both costs come from TSum, which is current after any AddRow because AddRow ends by
		 // calling CalcSum.
		 dt.FieldName="buyAverage";
		 dt.FieldValue=String.valueOf(TSum);
		 Dts.add(dt);
		 
		 //sellcost
		 dt=new InstDbItem();
		 dt.FieldName="sellcost";
		 dt.FieldValue=String.valueOf(TSum);
		 Dts.add(dt);
		 //count
		 dt=new InstDbItem();
		 // A new composite starts with zero stock and is flagged iscomposit=1, the value
		 // compositlist filters on and onCreate excludes from the component buttons.
		 dt.FieldName="fcount";
		 dt.FieldValue="0";
		 Dts.add(dt);
		 //iscomposit
		 dt=new InstDbItem();
		 dt.FieldName="iscomposit";
		 dt.FieldValue="1";
		 Dts.add(dt);
		 if(!Par_GlobalData.IsEdit)
			 Par_GlobalData.InsertData(Dts, "kala_tbl");
		 else
			 Par_GlobalData.UpdateData(Dts,"kala_tbl"," [id]='"+Par_GlobalData.Selectid+"'");
		  
		 //save data info dbo.tables for detail .
		 SaveDetails(kalaid);
	 }
	 
	 /**
		 *  دخیره سازی اطلاعات مربوط به زیر مجموعه کالایی ترکیبی
		 *  که توسط نگارنده ایجاد گردیده است .
		 */
		public void SaveDetails(String kalid)
		{
			// On edit, all existing component rows of this product are deleted first and every
			// grid row is inserted again, so removed components disappear and none are duplicated.
			if(Par_GlobalData.IsEdit)
				Par_GlobalData.DelRec("kala_detail_tbl", " [mainkalaid]='"+Par_GlobalData.Selectid+"'");
			for(int i=0;i<ShowDetail.Records.size();i++){
				Vector<InstDbItem> Dts=new Vector<InstDbItem>();
				InstDbItem dt=new InstDbItem();
				dt=new InstDbItem();
				dt.FieldName="id";
				// The next id is requested inside the loop, after the previous row's insert, so
				// each detail row asks for its own id.
				dt.FieldValue=Par_GlobalData.GetNextId("kala_detail_tbl", "id");
				Dts.add(dt);
				
				//mainid
				dt=new InstDbItem();
				dt.FieldName="mainkalaid";
				dt.FieldValue=kalid;
				Dts.add(dt);
				//count
				dt=new InstDbItem();
				dt.FieldName="count";
				// count and id are read from the grid by column name; id holds the component's
				// product id, stored as Did.
				dt.FieldValue=ShowDetail.GetFieldValH("count", i);
				Dts.add(dt);
				//kalaid
				dt=new InstDbItem();
				dt.FieldName="Did";
				dt.FieldValue=ShowDetail.GetFieldValH("id", i);
				Dts.add(dt);
				Par_GlobalData.InsertData(Dts, "kala_detail_tbl");
			}
			
		}
		
		/**
		 * محاسبه مجموع قیمت کالایی که در حال ساخت می باشد.
		 * بر اساس جمع قیمت کالاهایی که زیر مجموعه این کالای ترکیبی هستند.
		 */
		public static  void CalcSum()
		{
			double Sum=0;
			for(int i=0;i<ShowDetail.Records.size();i++){
				// Rebuilds the total from every row on each call instead of adding the new row;
				// with no rows TSum becomes 0.
				Sum+=Double.parseDouble(GlobalVar.Getcleanst(ShowDetail.GetFieldValH("sumcost", i)));
			}
			TSum=Sum;
			objs2.GetLable("sumtxt").setText("قیمت تمام شده:"+GlobalVar.StrTopart(String.valueOf(Sum)));
		
		}
		
		/**
		 * لود اطلاعات در ویرایش یک کالای ترکیبی (تولیدی)
		 * @param code
		 */
		public void SetEditData(String code)
		{
			DataTable dt=new DataTable();
			// Loads the whole product table and filters it in memory by id; row 0 is taken as the
			// product being edited.
			dt=Par_GlobalData.LoadTable("kala_tbl", true);
			Criteria ct= new Criteria();
			ct.FieldName="id";
			ct.isNumber=false;
			ct.Value=code;
			ct.type=CriteriaType.same;
			dt=dt.GetFilter(ct);
			objs.GetInputText("name").setText(dt.GetRecValue("name", 0));
			//get dat for detail of compostit Table 
			DataTable dt2=new DataTable();
			dt2=Par_GlobalData.LoadTable("kala_detail_tbl", true);
			Criteria ct2= new Criteria();
			ct2.FieldName="mainkalaid";
			ct2.isNumber=false;
			ct2.Value=code;
			ct2.type=CriteriaType.same;
			dt2=dt2.GetFilter(ct2);
			for(int i=0;i<dt2.getCount();i++){
				// Each stored component is re-added through AddRow with its name and sell cost
				// looked up now from the product table, so the edit form's total uses current
				// prices, not the saved TSum.
				AddRow(dt2.GetRecValue("Did",i), publicQueries.GetKalaName(dt2.GetRecValue("Did",i)), dt2.GetRecValue("count",i), publicQueries.GetKalaSellCost(dt2.GetRecValue("Did",i)));
			}
		}
	 
	 @Override
		public void onCreate(Bundle icicle) 
		{			
			super.onCreate(icicle);
			setContentView(R.layout.par_composit_add);
			try{
				KalaView=new MygridView();
				ShowDetail=new MygridView();
				isfirstload=true;
				Ksearch= (EditText)findViewById(R.id.composit_ksearch);
				saveBtn=(Button)findViewById(R.id.par_compositad_savebtn);
				FieldsLayout=(LinearLayout)findViewById(R.id.par_compositadd_fieldslayout);
				kalalist=(LinearLayout)findViewById(R.id.par_compositadd_detailList);
				
				KalabtnLayout=(LinearLayout)findViewById(R.id.par_compositadd_kalabtns);
				
				sumLayout=(LinearLayout)findViewById(R.id.par_composit_total);
				
				Titlelbl=(TextView)findViewById(R.id.par_main_title_login);
	            Titlelbl.setText("ورود اطلاعات کالایی ترکیبی");
	            Titlelbl.setTypeface(GlobalVar.GetFont(this));
	            Titlelbl.setTextSize(SysProp.textsize);
	            // AddRow fills its row vector as name, cost, count, sumcost, id, so these columns
	            // must keep this order.
	            ShowDetail=new MygridView();
	            ShowDetail.AddColumn("name","نام کالا", TextTypes.text,true);
	            ShowDetail.AddColumn("cost","قیمت", TextTypes.text,true);
	            ShowDetail.AddColumn("count","تعداد", TextTypes.text,true);
	            ShowDetail.AddColumn("sumcost","مجموع", TextTypes.text,true);
	            ShowDetail.AddColumn("id","شناسه", TextTypes.text,false);
	            
	            ShowDetail.isEnter=false;
	            
	            //Add some button to grid
	            ShowDetail.Addnew(false, true, false, false, false, "compositdetail", "", "حذف", "", 0, this);
	            
	             objs2=new makeObjects();
	            //make main fields layout
	      		objs.SetMainLayout(FieldsLayout);
	             //create and add composit name inputText to fields main layout
	             objs.AddInputText(this, "name", "نام کالایی ترکیبی:", "name", TextTypes.text);
	             
	      		 objs.AddLable(this,"detailtitle", "لطفا کالاهایی که منجر به تولید این کالا می شوند را انتخاب نمایید");
	             // The sum label lives in the static objs2 so the static CalcSum can find it by
	             // the key sumtxt.
	             objs2.SetMainLayout(sumLayout);
	             objs2.AddLable(this, "sumtxt", "قیمت تمام شده:");
	             //Load non-composite kalas into the selection buttons
	             KalaView.Addnew(false, false, false, false, false, "compositkalas", "", "", "", 0, this);
	             // Only products with iscomposit=0 are offered as components, so these buttons
	             // cannot pick a composite as part of another.
	             Criteria ct= new Criteria();
	    		 ct.FieldName="iscomposit";
	    		 ct.isNumber=true;
	    		 ct.type=CriteriaType.same;
	    		 ct.Value="0";
	    		 KalaView.LoadDataTable("kala_tbl",ct);
	    		 KalaView.AddSearchText(this, "name", Ksearch, searchTextType.button);
				 KalabtnLayout.addView(KalaView.GetTableButton(this, "name"));
				 if(!Par_GlobalData.IsEdit)
					saveBtn.setText("افزودن کالای ترکیبی"); 
				 else
				 {
					// Runs after the grid columns and sum label exist, since the AddRow calls it
					// triggers need both.
					SetEditData(Par_GlobalData.Selectid);
				    saveBtn.setText("ویرایش کالای ترکیبی");
				 }
				 
				 
				 saveBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try{
								if(CheckValidity()){
									saveFaktor();
									if(!Par_GlobalData.IsEdit)
										GlobalVar.Showtoast(compositadd.this, 2000, "کالای ترکیبی با موفقیت ثبت گردید");
									else
										GlobalVar.Showtoast(compositadd.this, 2000, "کالای ترکیبی با موفقیت ویرایش گردید");
									// Refreshes the list screen through its static state before
									// closing; this needs compositlist to have been created
									// earlier so its layout and context are set.
									compositlist.RefreshData();
									compositadd.this.finish();
						         }
							}
							catch(Exception ex){
								// Any failure in saving shows the exception message in a dialog
								// and keeps the screen open.
								GlobalVar.ShowDialogm(compositadd.this, "", ex.getMessage());
							}
						}
					});
			}
			catch(Exception ex){
				GlobalVar.ShowDialogm(this, "", ex.getMessage());
			}
		}
	 	//Valid (ایده آل) بودن فرم تعریف کالای ترکیبی
		public boolean CheckValidity()
		{
		     // True only when the trimmed name is non-empty and the grid has at least one
		     // component; otherwise the first failing check's message is shown.
		     boolean ok=false;
			 if(objs.GetInputText("name").getText().toString().trim().equals(""))
			 {
		    	 GlobalVar.ShowDialogm(this, "پیام", "خواهشمند است یک نام برای این کالا انتخاب کنید");
			 }
			 else if(ShowDetail.Records.size()<1)
			 {
				 GlobalVar.ShowDialogm(this, "پیام", "خواهشمند است حداقل یک کالای زیر مجموعه انتخاب نمایید.");
			 }
			 else
			   ok=true;
		     return ok;
		}
}
