/*
 * Shows every composite product (iscomposit=1) from kala_tbl in a searchable grid with its id,
 * name and a cost recomputed from its components, and opens compositadd in insert mode from the
 * add button. RefreshData is static and draws into the static Mlist using the static contex, both
 * set in onCreate, so compositadd can call it after a save, but only once this screen has been
 * created.
 */
package product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.TextTypes;

import enums.searchTextType;

import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;

/*
 * این کلاس مربوط به نماش لیست کالاهای ترکیبی است.
 */
public class compositlist extends Activity 
{

	 Button AddBtn;
	 static LinearLayout Mlist;
	 /**
	  * Kept static for RefreshData and the error dialog in CalcFinalCost; assigned in onCreate.
	  */
	 static Context contex;
	 MygridView gv;
 	 public static EditText searchTXT;
	 
	 /*
	  * این تابع لیست کالاهای ترکیبی را با توجه به نام کالای ترکیبی ایجاد می نماید.
	  */
	 public static void RefreshData()
	 {
		  new MygridView();
	      MygridView Gview=new MygridView();
	      Gview.Addnew(true, true, true, false, true, "mahsool", "ویرایش", "حذف", "تولید و یا مصرف کالا", 0, contex);
	      Gview.AddColumn("id", "شناسه",  TextTypes.text,false);
	      Gview.AddColumn("name", "نام کالای ترکیبی",   TextTypes.text);
	      // This column receives CalcFinalCost's result rather than any stored cost field.
	      Gview.AddColumn("cost", "قیمت تمام شده",   TextTypes.currency);
	      
	      DataTable dt=new DataTable();
	      dt=Par_GlobalData.LoadTable("kala_tbl", true);
	      Criteria ct =new Criteria();
		  ct.FieldName="iscomposit";
		  ct.isNumber=true;
		  ct.type=CriteriaType.same;
		  ct.Value="1";
		  dt=dt.GetFilter(ct);
		 
	      Gview.AddSearchText((Activity)contex, "name", searchTXT, searchTextType.list);
	      for(int i=0;i<dt.getCount();i++){
	    	  Vector<String> tem=new Vector<String>();
	    	  
	    	  tem.add(dt.GetRecValue("id",i));
	    	  tem.add(dt.GetRecValue("name",i));
	    	  tem.add(CalcFinalCost(dt.GetRecValue("id",i)));
	    	  Gview.AddRecord(tem);
	      }
	      // Old views are removed so each refresh shows a single list.
	      Mlist.removeAllViews();
	      
	      Mlist.addView(Gview.GetTable());
	 }
	 
	 /**
	  * This function calculates final cost of composit kala
	  * @param mainid
	  * @return final cost
	  */
	 public static String CalcFinalCost(String mainid){
		   // Multiplies each component's current sellcost by its count from kala_detail_tbl and
		   // adds them up; components of 1000 x 2 and 500 x 1 give "2500.0". An error shows a
		   // dialog and returns the sum reached so far.
		   double sum=0;
		   try
		   {
			   DataTable dt=new DataTable();
			   dt=Par_GlobalData.LoadTable("kala_detail_tbl", true);
			   Criteria ct= new Criteria();
			   ct.FieldName="mainkalaid";
			   ct.isNumber=false;
			   ct.Value=mainid;
			   ct.type=CriteriaType.same;
			   dt=dt.GetFilter(ct);
			   for(int i=0;i<dt.getCount();i++){
				   DataTable dt2=new DataTable();
				   // kala_tbl is loaded again for each component and filtered to its Did; sellcost
				   // must parse as a whole number.
				   dt2=Par_GlobalData.LoadTable("kala_tbl", true);
			 	   Criteria ct2= new Criteria();
				   ct2.FieldName="id";
				   ct2.isNumber=false;
				   ct2.Value=dt.GetRecValue("Did",i);
				   ct2.type=CriteriaType.same;
				   dt2=dt2.GetFilter(ct2);
				   sum+= Long.parseLong(dt2.GetRecValue("sellcost", 0))*Double.parseDouble(dt.GetRecValue("count",i));
			   }
		   }
		   catch(Exception ex){
			   GlobalVar.ShowDialogm(contex, "", ex.getMessage());
		   }
		   return String.valueOf(sum);
	 }
	
	//when activity create
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.par_compositlist);
        contex=this;
	    Mlist=(LinearLayout)findViewById(R.id. par_kharjecheck_content);
        searchTXT=(EditText)findViewById(R.id.par_kharjecheck_ASearchTXT);
        AddBtn=(Button)findViewById(R.id.par_kharjecjeck_addbtn);
        
        AddBtn.setTypeface(GlobalVar.GetFont(this));
        AddBtn.setTextSize(SysProp.btnsize);
        AddBtn.setText("افزودن کالای ترکیبی جدید");
        AddBtn.setOnClickListener(new View.OnClickListener() {
			
			//when "add compositadd" button clicked
			@Override
			public void onClick(View v) {
		        // Clears edit mode so compositadd takes the insert path and asks for a new id.
		        Par_GlobalData.IsEdit=false;
				Intent ind = new Intent(compositlist.this,compositadd.class);
				startActivity(ind);
				
			}
		});
        
        contex=this;
        
        // Fills the list once the layout, search box and contex are set.
        RefreshData();
	}
}
