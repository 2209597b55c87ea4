/*
 * Lists the records of the table named in Par_GlobalData.ListTableName. The columns, labels and
 * lookups for each row come from the TablesProp_Tbl rows for that table that have islist=1. A
 * search filters the list, and the add button opens the add screen for persons, kala or accounts.
 * A row click does one of three things. In invoice mode on kala_tbl it opens a quantity/cost
 * dialog that inserts a fakdetails_tbl row and updates the stock kept in Par_GlobalData.FakKalas.
 * In invoice mode on Persons_tbl it hands the person to par_faktor and closes. Otherwise it offers
 * edit or delete. The selected record's id passes between all these paths through
 * Par_GlobalData.Selectid, and the static list and context let refreshform rebuild the list from
 * outside once onCreate has run.
 */
package rsys.menueditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;

import java.util.ArrayList;
import java.util.Vector;

import rsys.menueditor.Faktor.kalaItem;
import rsys.menueditor.Faktor.par_faktor;
import rsys.menueditor.avaldore.Par_AddAccount;
import rsys.menueditor.avaldore.Par_AddKala;

public class Par_Listdata extends Activity{
    
	/**
	 * Set in onCreate and read by the static refreshform, so refreshform depends on an instance
	 * having been created first.
	 */
	static Context MainCont ;
	/**
	 * Static so that refreshform, which is also called from the delete handler, can replace the
	 * adapter without an instance reference.
	 */
	public static ListView listdata;
	Button SearchBtn,Addbt ;
	EditText SearchTXT;
	
	/**
	 * Reloads every row with an empty search, so any search text typed earlier no longer filters
	 * the list.
	 */
	public static void refreshform(){
		listdata.setAdapter(new Par_ListAdapter(MainCont, GetSearchResults("")));
	}
	
	  @Override
	   public void onCreate(Bundle icicle)   {
	      super.onCreate(icicle);
	   
	      setContentView(R.layout.listdata);
	      MainCont=this;
	      
	      listdata = (ListView)this.findViewById(R.id.listdata_List);
	      SearchBtn=(Button) this.findViewById(R.id.Parlist_SearchBtn);
	      SearchBtn.setText("\ufe9f\ufeb4\ufe98\ufea0\ufeee");
	      SearchBtn.setTypeface(GlobalVar.GetFont(this));
	      SearchTXT=(EditText) this.findViewById(R.id.Parlist_SearchTXT);
	      Addbt=(Button) this.findViewById(R.id.ListAddButton);
	      
	      // An empty search string skips the like-filter in GetSearchResults, so the first view
	      // shows all records.
	      listdata.setAdapter(new Par_ListAdapter(this, GetSearchResults("")));
	    
	   
	      
	      
	      SearchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				listdata.setAdapter(new Par_ListAdapter(Par_Listdata.this, GetSearchResults(SearchTXT.getText().toString())));
			}
		});
	      
	      
          Addbt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				   // A progress dialog is shown while a worker thread picks the add screen from
				   // ListTableName; for any other table name nothing is started and the dialog is
				   // still dismissed.
				   final ProgressDialog pd = ProgressDialog.show(Par_Listdata.this,"","\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...", true);
					pd.show();
					new Thread(new Runnable() {
				    	public void run() {	
				          
							// IsEdit=false here, against IsEdit=true in the edit dialog, is the
							// only difference between the add launch and the edit launch of the
							// same screens.
							Par_GlobalData.ADDType=0;
							Par_GlobalData.IsEdit=false;
							Intent ind= new Intent();
							
							
				            if(Par_GlobalData.ListTableName=="Persons_tbl"){
				              ind = new Intent(Par_Listdata.this,Par_AddDataMain.class);
				              startActivity(ind);
				            }
				            else if(Par_GlobalData.ListTableName=="kala_tbl"){
					              ind = new Intent(Par_Listdata.this,Par_AddKala.class);
					              startActivity(ind);
					        }
				            else if(Par_GlobalData.ListTableName=="accounts_tbl"){
					              ind = new Intent(Par_Listdata.this,Par_AddAccount.class);
					              startActivity(ind);
					        }
							
							
							
				               
				               pd.dismiss();
				          
				    	}
					}).start();
				
			}
		});
	      
	      listdata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

	                	// Items are the Par_ListClass objects built by GetSearchResults, and Getid
	                	// returns the full record id stored there with Setid; the dialogs and the
	                	// add/edit screens read it back from Selectid.
	                	Object o = listdata.getItemAtPosition(position);
	                    Par_ListClass fullObject = (Par_ListClass)o;
	                    Par_GlobalData.Selectid=fullObject.Getid();
	                    
	                    // The first two branches apply only while Ifaktor is set; with Ifaktor
	                    // unset, every table falls through to the edit/delete dialog.
	                    if(Par_GlobalData.Ifaktor && Par_GlobalData.ListTableName=="kala_tbl"){
	                    	ShowProductDialog(Par_Listdata.this,"\ufe8d\ufed3\ufeb0\ufeed\ufea9\ufee5 \ufedb\ufe8e\ufedf\ufe8e \ufe91\ufeea \ufed3\ufe8e\ufedb\ufe98\ufeee\ufead");
	                    }
	                    else if(Par_GlobalData.Ifaktor && Par_GlobalData.ListTableName=="Persons_tbl"){
	                    	// Passes the chosen person's id to the invoice form, redraws that
	                    	// form, then closes this list so control returns to the invoice.
	                    	par_faktor.SetPerson(String.valueOf(Par_GlobalData.Selectid));
	                    	par_faktor.refreshform();
	                    	Par_Listdata.this.finish();
	                    }
	                    else{
	                       ShowEditDialog(Par_Listdata.this,"\ufecb\ufee4\ufee0\ufef4\ufe8e\ufe95 \ufead\ufedb\ufeee\ufead\ufea9");
	                    }

	                }
	            });
	      
	      
	      
	      }
	
	
	
	
	
	/**
	 * Keeps one running stock figure per item for the current invoice in FakKalas. A sale (isAdd
	 * false) subtracts count and a purchase adds it. If the loop finds an entry for id, that
	 * entry's own count is changed, and the database stock in mojoodi is ignored. If no entry is
	 * found, a new entry starts from mojoodi. Example: with no entry, mojoodi 10, a sale of 3
	 * creates an entry of 7; an existing entry of 7 after a purchase of 2 becomes 9.
	 */
	public void ChangeMojoodi(String id,int count,int mojoodi,boolean isAdd){
    	boolean isexist=false;
    
    	
    	// The loop has no break, so every entry the comparison matches is adjusted.
    	for(int i=0;i<Par_GlobalData.FakKalas.size();i++){
    		if(Par_GlobalData.FakKalas.get(i).id==id){
    			if(!isAdd){
    			Par_GlobalData.FakKalas.get(i).count=Par_GlobalData.FakKalas.get(i).count-count;
    			}
    			else{
    			Par_GlobalData.FakKalas.get(i).count=Par_GlobalData.FakKalas.get(i).count+count;	
    			}
    			isexist=true;
    		}
    	}
    	
    	if(!isexist){
    	 kalaItem itm=new kalaItem();
    	 itm.id=id;
    	 if(!isAdd){
    	   itm.count=mojoodi-count;
    	}
    	 else{
    	   itm.count=mojoodi+count;
    	 }
    	 
    	 Par_GlobalData.FakKalas.add(itm);
    	}
    	
    }
	
	/**
	 * Dialog for adding one item to the current invoice. It reads the selected row of
	 * ListTableName and shows its name and count (current stock). The cost field is prefilled and
	 * the quantity starts at 1. The add button writes a fakdetails_tbl row and updates the
	 * FakKalas stock.
	 */
	public void ShowProductDialog(Context Contx,String Title){
    	
    	LayoutInflater li = LayoutInflater.from(Contx);
    	final View viewDial = li.inflate(R.layout.parfak_addkalatem, null);
    	AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
    	builder.setTitle(Title);
    	final AlertDialog AlertD=builder.setView(viewDial).create();
    	
    	
    	
    	
    	
    	// The dialog is shown before the lookups because its content views only exist once it has
    	// been shown; earlier findViewById calls would return null.
    	AlertD.show();
    	
    	 TextView Kalatitle=(TextView)AlertD.findViewById(R.id.parkalatem_kalatitle);
    	 TextView KalatitleVal=(TextView)AlertD.findViewById(R.id.parkalatem_kalavalue);
    	 TextView Mojoodi=(TextView)AlertD.findViewById(R.id.parkalatem_mojoodititle);
    	 TextView Mojoodival=(TextView)AlertD.findViewById(R.id.parkalatem_mojoodival);
    	 TextView counttitle=(TextView)AlertD.findViewById(R.id.parkalatem_counttitle);
    	 final EditText countTXT =(EditText)AlertD.findViewById(R.id.parkalatem_countTXT);
    	 TextView CostTitle=(TextView)AlertD.findViewById(R.id.parkalatem_costTitle);
    	 final EditText CostTXT =(EditText)AlertD.findViewById(R.id.parkalatem_costTXT);
    	 ImageButton UpBTN=(ImageButton)AlertD.findViewById(R.id.parkalatem_UpBTN);
    	 ImageButton DownBTN=(ImageButton)AlertD.findViewById(R.id.parkalatem_DownBTN);
    	 Button AddBTN=(Button)AlertD.findViewById(R.id.parkalatem_addbtn);
    	// Final so the add listener can still read name, count and buyAverage from this row after
    	// the method returns; the query is parameterised on the selected id.
    	final Cursor cr2 = Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM " + Par_GlobalData.ListTableName + " WHERE id=?",
    			new String[]{String.valueOf(Par_GlobalData.Selectid)});
    	// Positions on the row whose id equals Selectid; every GetFieldValue call below reads from
    	// that row.
    	cr2.moveToFirst();
    	 
    	Kalatitle.setText("\ufee7\ufe8e\ufee1 \ufedb\ufe8e\ufedf\ufe8e:");
    	Kalatitle.setTypeface(GlobalVar.GetFont(this));
    	KalatitleVal.setText(Par_GlobalData.GetFieldValue(cr2, "name"));
    	KalatitleVal.setTypeface(GlobalVar.GetFont(this));
    	Mojoodi.setText("\ufee3\ufeee\ufe9f\ufeee\ufea9\ufef1 \ufedb\ufe8e\ufedf\ufe8e:");
    	Mojoodi.setTypeface(GlobalVar.GetFont(this));
    	Mojoodival.setText(Par_GlobalData.GetFieldValue(cr2, "count"));
    	Mojoodival.setTypeface(GlobalVar.GetFont(this));
    	counttitle.setText("\ufe97\ufecc\ufeaa\ufe8d\ufea9:");
    	counttitle.setTypeface(GlobalVar.GetFont(this));
    	CostTitle.setText("\ufed7\ufef4\ufee4\ufe96:");
    	CostTitle.setTypeface(GlobalVar.GetFont(this));
    	
    	// FakType 0 prefills the selling price; any other value prefills the average buying price.
    	if(Par_GlobalData.FakType==0){   //فروش
        	CostTXT.setText(Par_GlobalData.GetFieldValue(cr2, "sellcost"));
        	}
        	else{ //خرید
        	CostTXT.setText(Par_GlobalData.GetFieldValue(cr2, "buyAverage"));	
        	}
    	
    	
    	
    	
    	
    	
    	
    	AddBTN.setText("\ufe8d\ufed3\ufeb0\ufeed\ufea9\ufee5 \ufedb\ufe8e\ufedf\ufe8e \ufe91\ufeea \ufed3\ufe8e\ufedb\ufe98\ufeee\ufead");
    	AddBTN.setTypeface(GlobalVar.GetFont(this));
    	countTXT.setText("1");
    	 UpBTN.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Up only increments a non-negative value and Down only decrements a positive
					// one, so the buttons keep the count at zero or above; text that parseInt
					// cannot read throws NumberFormatException.
					if(Integer.parseInt(countTXT.getText().toString())>-1) {
					countTXT.setText(String.valueOf(Integer.parseInt(countTXT.getText().toString())+1));
					}
				}
			});
    	
    	 DownBTN.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(Integer.parseInt(countTXT.getText().toString())>0){
						countTXT.setText(String.valueOf(Integer.parseInt(countTXT.getText().toString())-1));
					}
				}
			});
    	 
    	 
    	 AddBTN.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// Column/value pairs for one fakdetails_tbl row, passed to
					// Par_GlobalData.InsertData.
					Vector<InstDbItem> Dts =new Vector<InstDbItem>();
					InstDbItem dt=new InstDbItem();
					dt.FieldName="fakid";
					dt.FieldValue=String.valueOf(Par_GlobalData.fakid);
					Dts.add(dt);
					InstDbItem dt1=new InstDbItem();
					dt1.FieldName="kalaid";
					dt1.FieldValue=String.valueOf(Par_GlobalData.Selectid);
					Dts.add(dt1);
					InstDbItem dt2=new InstDbItem();
					dt2.FieldName="cost";
					dt2.FieldValue=CostTXT.getText().toString();
					Dts.add(dt2);
					InstDbItem dt3=new InstDbItem();
					dt3.FieldName="count";
					dt3.FieldValue=countTXT.getText().toString();
					Dts.add(dt3);
					InstDbItem dt4=new InstDbItem();
					dt4.FieldName="sumsood";
					// sumsood is (cost − buyAverage) × count, with buyAverage taken as 0 when
					// empty; sumkol is cost × count. Example: cost 120, buyAverage 100, count 3
					// gives sumsood 60 and sumkol 360.
					int bavr=0;
					if(Par_GlobalData.GetFieldValue(cr2, "buyAverage").length()>0){
					bavr=Integer.parseInt(Par_GlobalData.GetFieldValue(cr2, "buyAverage"));
				}
					dt4.FieldValue=String.valueOf((Integer.parseInt(CostTXT.getText().toString())-bavr)
							*Integer.parseInt(countTXT.getText().toString()));
					Dts.add(dt4);
					InstDbItem dt5=new InstDbItem();
					dt5.FieldName="sumkol";
					dt5.FieldValue=String.valueOf(Integer.parseInt(CostTXT.getText().toString())
							*Integer.parseInt(countTXT.getText().toString()));
					Dts.add(dt5);
					InstDbItem dt6=new InstDbItem();
					dt6.FieldName="faktype";
					dt6.FieldValue=String.valueOf(Par_GlobalData.FakType);
					Dts.add(dt6);
					
					// The stock change is applied before the insert, so FakKalas is already
					// updated if InsertData then throws.
					if(Par_GlobalData.FakType==0){ //فروش
					 ChangeMojoodi(Par_GlobalData.Selectid,Integer.parseInt(countTXT.getText().toString())
							,Integer.parseInt(Par_GlobalData.GetFieldValue(cr2, "count")),false);
					}
					else{ //خرید
					 ChangeMojoodi(Par_GlobalData.Selectid,Integer.parseInt(countTXT.getText().toString())
							,Integer.parseInt(Par_GlobalData.GetFieldValue(cr2, "count")),true);	
					}
					
					// On success ListTableName switches to fakdetails_tbl, the invoice form
					// redraws, and both the dialog and this activity close. On an exception, its
					// message is shown and the dialog stays open.
					try{
					Par_GlobalData.InsertData(Dts, "fakdetails_tbl");	
					Par_GlobalData.ListTableName="fakdetails_tbl";
					par_faktor.refreshform();
					AlertD.dismiss();
					  Par_Listdata.this.finish();
					}
					catch(Exception ex){
						GlobalVar.ShowDialogm(Par_Listdata.this," ",ex.getMessage());
					}
					
				}
			});
    	 
    	 
    }
	
	
	/**
	 * Edit/delete dialog for the selected record. Both buttons branch on the three table names;
	 * for any other name they only dismiss the dialog.
	 */
	public void ShowEditDialog(Context Contx,String Title){
    	
    	LayoutInflater li = LayoutInflater.from(Contx);
    	final View viewDial = li.inflate(R.layout.par_editdialog, null);
    	AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
    	builder.setTitle(Title);
    	final AlertDialog AlertD=builder.setView(viewDial).create();
    	
    	AlertD.show();
    	
    	
    	  Button EditBTN=(Button)AlertD.findViewById(R.id.ParDial_EditBTN);
    	  Button DeleteBTN=(Button)AlertD.findViewById(R.id.ParDial_DeleteBTN);
    	  
    	  
    	  
    	 // Deleting a person also removes its daftarmoyin_tbl rows with codek 103, and deleting an
    	 // account removes those with codek 102, matched on codem = id; kala rows are removed
    	 // alone. The list then reloads.
    	 DeleteBTN.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					 if(Par_GlobalData.ListTableName=="Persons_tbl"){
				    	  Par_GlobalData.DelRec(Par_GlobalData.ListTableName, " id='"+Par_GlobalData.Selectid+"'");
				    	  Par_GlobalData.DelRec("daftarmoyin_tbl", " codek='103' AND codem='"+Par_GlobalData.Selectid+"'");
				    	  Par_Listdata.refreshform();
				       }
				       else if(Par_GlobalData.ListTableName=="kala_tbl"){
				    	   Par_GlobalData.DelRec(Par_GlobalData.ListTableName, " id='"+Par_GlobalData.Selectid+"'");
				    	   Par_Listdata.refreshform();
					   }
				       else if(Par_GlobalData.ListTableName=="accounts_tbl"){
				    	   Par_GlobalData.DelRec(Par_GlobalData.ListTableName, " id='"+Par_GlobalData.Selectid+"'");
				    	   Par_GlobalData.DelRec("daftarmoyin_tbl", " codek='102' AND codem='"+Par_GlobalData.Selectid+"'");
				    	   Par_Listdata.refreshform();
					   }
				    	  AlertD.dismiss();
				}
			});	  
    	  
    	 
    	 EditBTN.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					 // Opens the same screens as the add button but with IsEdit=true; Selectid was
					 // set by the row click that opened this dialog.
					 Par_GlobalData.IsEdit=true;
					 Intent ind= new Intent();
					  if(Par_GlobalData.ListTableName=="Persons_tbl"){
		                   ind = new Intent(Par_Listdata.this,Par_AddDataMain.class);
		                   startActivity(ind);
				       }
				       else if(Par_GlobalData.ListTableName=="kala_tbl"){
				    	   ind = new Intent(Par_Listdata.this,Par_AddKala.class);
		                   startActivity(ind);
					   }
				       else if(Par_GlobalData.ListTableName=="accounts_tbl"){
				    	   ind = new Intent(Par_Listdata.this,Par_AddAccount.class);
		                   startActivity(ind);
					   }
				       AlertD.dismiss();
				}
			});
    	  
    	
    	
    	}
	
	
	/**
	 * Builds the display list for ListTableName. Each list-column row of TablesProp_Tbl supplies a
	 * field name (tbfname), a label (ft1) and an islookup flag. A non-empty nam keeps only records
	 * where any list column is like nam. Each record becomes HTML made of a row number and one
	 * coloured "label:value" line per column. Lookup columns show fieldtext from the first row of
	 * tablename whose filedvalue equals the stored value. If an exception occurs, it is logged and
	 * the rows built so far are returned.
	 */
	private static ArrayList<Par_ListClass> GetSearchResults(String nam)
	{
		// Reset so that Mainid ends up as the largest id prefix among the records loaded below;
		// after a search, only the filtered records count.
		Par_GlobalData.Mainid=0;
	    ArrayList<Par_ListClass> results = new ArrayList<Par_ListClass>();
	   try{
	    Criteria cri1 =new Criteria();
	    Criteria cri2 =new Criteria();
	    DataTable tb1 =new DataTable();
	    Vector<Criteria> Crs =new Vector<Criteria>();
	    Vector<Criteria> Crs2 =new Vector<Criteria>();
	    cri1.FieldName="islist";
	    cri1.Value="1";
	    cri1.type=CriteriaType.same;
	    cri2.FieldName="tbname";
	    cri2.Value=Par_GlobalData.ListTableName;
	    cri2.type=CriteriaType.same;
	    Crs.add(cri1);
	    Crs.add(cri2);
	    tb1=Par_GlobalData.LoadTable("TablesProp_Tbl", true);
	    tb1=tb1.GetFilter(Crs, "AND");
	    // Sorting by id ascending fixes the column order of each row's text.
	    tb1.Sort("id", "asc", true);
	    
	    // Every list column gets a like criterion and they are combined with OR below, so a match
	    // in any one column keeps the record.
	    if(nam!=""){
	     for(int j=0;j<tb1.getCount();j++){
	      Criteria ci =new Criteria();
	      ci.FieldName=tb1.GetRecValue("tbfname", j);
	      ci.Value=nam;
	      ci.type=CriteriaType.like;
	      Crs2.add(ci);
	     }
	    }
	    
	    DataTable tb2 =new DataTable();
	    tb2=Par_GlobalData.LoadTable(Par_GlobalData.ListTableName, true);
	    if(nam!=""){
	    tb2=tb2.GetFilter(Crs2, "OR");
	    }
	    
	    for (int i = 0; i < tb2.getCount(); i++) {
			  {
		    
		    
		    
		    
		    
		    
	        Par_ListClass Cont = new Par_ListClass();
	        
	        
	        String s=new String();
		           // Numbering follows position in the loaded, possibly filtered, table from 1 and
		           // is not the record id.
		           s= "\ufead\ufea9\ufef3\ufed2:"+String.valueOf(i+1)+"<br>";
		           // Only the part of the id before the first '-' is parsed, so "12-3" contributes
		           // 12; an id with a non-numeric prefix throws and ends the build through the
		           // catch.
		           Par_GlobalData.Mainid=Par_GlobalData.getMax(Par_GlobalData.Mainid,Integer.parseInt(tb2.GetRecValue("id", i)
		        		   .split("-")[0]));
		           
		       for(int j=0;j<tb1.getCount();j++){
		    	if(Integer.parseInt(tb1.GetRecValue("islookup", j))!=1){
		    	// For the first column no <br> is added, because the number prefix already ends
		    	// with one.
		    	if(j==0){	   
		    	s=s+
		    	   SysProp.SetTextColorHTML(tb1.GetRecValue("ft1", j)+":",SysProp.ListTitleColor)+
		    	   SysProp.SetTextColorHTML(tb2.GetRecValue(tb1.GetRecValue("tbfname", j), i),SysProp.ListContentColor);
		    	
		    	  //Acoording to List Properties Build String
		    	}
		    	else{
		    	 s=s+"<br>"+
			    	 SysProp.SetTextColorHTML(tb1.GetRecValue("ft1", j)+":",SysProp.ListTitleColor)+
			    	 SysProp.SetTextColorHTML(tb2.GetRecValue(tb1.GetRecValue("tbfname", j), i),SysProp.ListContentColor);	   
		    	}
		    	}
		    	else{
		    	 // Lookup field: show the matching text from the referenced table
		    	 String Val=tb2.GetRecValue(tb1.GetRecValue("tbfname", j), i);
		    	  Criteria cri3 =new Criteria();
		    	  DataTable tb3=new DataTable();
		    	  // The lookup table is filtered on its filedvalue column, and only its first
		    	  // match (row 0) is shown.
		    	  cri3.FieldName=tb1.GetRecValue("filedvalue", j);
		    	  cri3.Value=Val;
		    	  cri3.type=CriteriaType.same;
		    	  tb3=Par_GlobalData.LoadTable(tb1.GetRecValue("tablename", j), true);
		    	  tb3=tb3.GetFilter(cri3);
		    	  if(j==0){
		    	  s=s+
		    	   SysProp.SetTextColorHTML(tb1.GetRecValue("ft1", j)+":",SysProp.ListTitleColor)+
		    	   SysProp.SetTextColorHTML(tb3.GetRecValue(tb1.GetRecValue("fieldtext", j),0),SysProp.ListContentColor);
		    	
		    	  }
		    	  else{
		    	  s=s+"<br>"+
		    		  SysProp.SetTextColorHTML(tb1.GetRecValue("ft1", j)+":",SysProp.ListTitleColor)+
			    	  SysProp.SetTextColorHTML(tb3.GetRecValue(tb1.GetRecValue("fieldtext", j),0),SysProp.ListContentColor);
		    	  }
		    	  //Acoording to List Properties Build String
		    	   }
		       }
	        
	        // The stored id is the full id string, including any '-' part, which the item click
	        // reads back.
	        Cont.SetContent(s);
	        Cont.SetFonsize(14);
	        Cont.Setid(tb2.GetRecValue("id", i));
	        
	        results.add(Cont);
	        
	      
			  
		  }
	    }
	   }
	   catch(Exception ex){
		   Log.println(1, "", ex.getMessage());
	   }
	    return results;
		
	}
}
