/*
 * An Android form for creating or editing one row of kala_tbl, with two dependent spinners for
 * choosing its groups. Main groups are the groups_tbl rows whose pid is '0', and subgroups are the
 * rows whose pid is the selected main group's id. onCreate binds the views, loads the main groups
 * and picks new or edit mode from Par_GlobalData.IsEdit. It then wires buttons to add or delete
 * groups and to save the item through insertRec or updateRec, each guarded by validateData. Each
 * spinner's adapter is built from a text list that runs parallel to a GroupType list, so a spinner
 * position indexes both lists. Maxid tracks the highest group id seen and is used to number new
 * groups.
 */
package rsys.menueditor.avaldore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.Par_Listdata;
import rsys.menueditor.R;

public class Par_AddKala extends Activity {

	
	//TextView
	public TextView maintitle,GasliLBL,GfariLBL,NameKalaLBL,codekalaLBL,
	barcodeLBL,kharidAvrLBL,forooshlbl,numberlbl,hadeaghallbl,
	hadeaksarlbl,descLBL;
	
	//EditText
	public EditText NameKalaTXT,codekalaTXT,barcodeTXT,kharidAvrTXT,forooshTXT,numberTXT,
	hadeaghalTXT,hadeaksarTXT,descTXT,GasliADDTXT,GfariADDTXT;
	
	public Button AddBTN,GasliBTN,GfariiBTN,DelAsli,Delfari;
	public Spinner GasliCMB,GfariCMB;
	
	/**
	 * Raised by onCreate, FillGroups and Fillfari, which pass every group id they read through
	 * getMax. Each new group row gets Maxid+1, and the refill after that insert feeds the new id
	 * back through getMax.
	 */
	public long Maxid=0;
	/**
	 * AsliDatas and Aslitexts are filled together, so index i in each matches spinner position i
	 * in GasliCMB. fariDatas and faritexts do the same for GfariCMB. Each refill replaces both
	 * lists of a pair with new ones.
	 */
	ArrayList<GroupType> AsliDatas= new ArrayList<>();
	ArrayList<String> Aslitexts= new ArrayList<>();
	ArrayList<GroupType> fariDatas= new ArrayList<>();
	ArrayList<String> faritexts= new ArrayList<>();
	
	@Override
	public void onBackPressed() {
		// The list screen is refreshed before the form closes, so any group or item added here is
		// already shown there.
		Par_Listdata.refreshform();//Up date in list
		finish();//kill this form
	}

	/**
	 * Linear search that returns the first index whose id equals the parsed id, or -1 when none
	 * matches. For example, ids [3,5,9] and id "5" give 1. Long.parseLong throws
	 * NumberFormatException for text that is not a whole number, including an empty string.
	 */
	public int GetSelectPosition(ArrayList<GroupType> dts,String id){
		int res=-1;
		
			for(int t=0;t<dts.size();t++)
			{
				if(dts.get(t).id==Long.parseLong(id)){
					res=t;
					break;
				}
			}
		
		return res;
	}
	/**
	 * Loads the row with this id into the form. The subgroups of this item's main group are loaded
	 * first, so the subgroup position is looked up among them.
	 */
	public void SetEditData(String id){
		Cursor cs=Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM kala_tbl WHERE id='"+id+"'",null);
		cs.moveToFirst();
		GasliCMB.setSelection(GetSelectPosition(AsliDatas,Par_GlobalData.GetFieldValue(cs, "mainG")));
		Fillfari(Par_GlobalData.GetFieldValue(cs, "mainG"));
		GfariCMB.setSelection(GetSelectPosition(fariDatas,Par_GlobalData.GetFieldValue(cs, "subG")));
		NameKalaTXT.setText(Par_GlobalData.GetFieldValue(cs, "name"));
		codekalaTXT.setText(Par_GlobalData.GetFieldValue(cs, "code"));
		barcodeTXT.setText(Par_GlobalData.GetFieldValue(cs, "barcode"));
		kharidAvrTXT.setText(Par_GlobalData.GetFieldValue(cs, "buyAverage"));
		forooshTXT.setText(Par_GlobalData.GetFieldValue(cs, "sellcost"));
		numberTXT.setText(Par_GlobalData.GetFieldValue(cs, "count"));
		hadeaghalTXT.setText(Par_GlobalData.GetFieldValue(cs, "minimum"));
		hadeaksarTXT.setText(Par_GlobalData.GetFieldValue(cs, "maximum"));
		descTXT.setText(Par_GlobalData.GetFieldValue(cs, "desc"));
		// The cursor is closed only after every field has been copied into the form.
		cs.close();
		
	}
	/**
	 * Resets only the text fields; numeric fields get "0" rather than empty text. The spinners are
	 * left as they are, so after an insert the same groups stay selected for the next item.
	 */
	public void SetDefaultValues(){
		
		try{
		
		GasliADDTXT.setText("");
		GfariADDTXT.setText("");
		NameKalaTXT.setText("");
		codekalaTXT.setText("");
		barcodeTXT.setText("");
		kharidAvrTXT.setText("0");
		forooshTXT.setText("0");
		numberTXT.setText("0");
		hadeaghalTXT.setText("0");
		hadeaksarTXT.setText("0");
		descTXT.setText("");
		
		}catch(Exception ex1){
			// Shows getMessage, or toString when the message is null, so the dialog always has
			// text.
			GlobalVar.ShowDialogm(this," ",(ex1.getMessage() != null ? ex1.getMessage() : ex1.toString())+" " );
			
			}
		
	}
	
	/**
	 * Saves a new kala_tbl row only when validateData passes. The field/value pairs are built in
	 * column order, and any exception, including one from InsertData, is shown in a dialog. Unlike
	 * updateRec, the form stays open and is cleared for the next entry.
	 */
	public void insertRec(){
		
		try{
			
			if(validateData()){
		Vector<InstDbItem> Dts= new Vector<InstDbItem>();
		InstDbItem ls=new InstDbItem();
		ls.FieldName="id";
		// The key joins Mainid+1 and uid with a dash. For example, Mainid 41 and uid 7 give
		// "42-7". Mainid itself is increased only after the insert succeeds.
		ls.FieldValue=String.valueOf((Par_GlobalData.Mainid+1)+"-"+ Par_GlobalData.uid);
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="mainG";
		// validateData has already rejected position -1, so this index is within AsliDatas.
		ls.FieldValue=String.valueOf(AsliDatas.get(GasliCMB.getSelectedItemPosition()).id);
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="subG";
		ls.FieldValue=String.valueOf(fariDatas.get(GfariCMB.getSelectedItemPosition()).id);
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="name";
		ls.FieldValue=NameKalaTXT.getText().toString();
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="code";
		ls.FieldValue=codekalaTXT.getText().toString();
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="barcode";
		ls.FieldValue=barcodeTXT.getText().toString();
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="buyAverage";
		// Only the two price fields go through Getcleanst. These are also the two fields that
		// onCreate passes to SetpartEvent. count, minimum and maximum are stored exactly as typed.
		ls.FieldValue=GlobalVar.Getcleanst(kharidAvrTXT.getText().toString());
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="sellcost";
		ls.FieldValue=GlobalVar.Getcleanst(forooshTXT.getText().toString());
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="count";
		ls.FieldValue=numberTXT.getText().toString();
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="minimum";
		ls.FieldValue=hadeaghalTXT.getText().toString();
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="maximum";
		ls.FieldValue=hadeaksarTXT.getText().toString();
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="desc";
		ls.FieldValue=descTXT.getText().toString();
		Dts.add(ls);
		
		Par_GlobalData.InsertData(Dts,"kala_tbl");
		// The form is cleared and Mainid is increased only when InsertData returns normally. If it
		// throws, the catch runs and the next attempt reuses the same number.
		SetDefaultValues();
		Par_GlobalData.Mainid=Par_GlobalData.Mainid+1;//inc primary key 
		
		GlobalVar.ShowDialogm(this,"\ufb58\ufef4\ufe8e\ufee1","\u06a9\u0627\u0644\u0627\u06cc \ufe9f\ufeaa\ufef3\ufeaa \ufe8d\ufed3\ufeb0\ufeed\ufea9\ufee9 \ufeb7\ufeaa");
			}
		}catch(Exception ex1){
			GlobalVar.ShowDialogm(this," ",(ex1.getMessage() != null ? ex1.getMessage() : ex1.toString())+" " );
			
			}
		
		
	}
	/**
	 * Writes the same columns as insertRec except id, to the row whose id equals
	 * Par_GlobalData.Selectid. It then refreshes the list screen and closes this form.
	 */
	public void updateRec(){
		
		if(validateData()){
		Vector<InstDbItem> Dts= new Vector<InstDbItem>();
		
		InstDbItem ls=new InstDbItem();
		

		ls=new InstDbItem();
		ls.FieldName="mainG";
		ls.FieldValue=String.valueOf(AsliDatas.get(GasliCMB.getSelectedItemPosition()).id);
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="subG";
		ls.FieldValue=String.valueOf(fariDatas.get(GfariCMB.getSelectedItemPosition()).id);
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="name";
		ls.FieldValue=NameKalaTXT.getText().toString();
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="code";
		ls.FieldValue=codekalaTXT.getText().toString();
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="barcode";
		ls.FieldValue=barcodeTXT.getText().toString();
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="buyAverage";
		ls.FieldValue=GlobalVar.Getcleanst(kharidAvrTXT.getText().toString());
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="sellcost";
		ls.FieldValue=GlobalVar.Getcleanst(forooshTXT.getText().toString());
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="count";
		ls.FieldValue=numberTXT.getText().toString();
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="minimum";
		ls.FieldValue=hadeaghalTXT.getText().toString();
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="maximum";
		ls.FieldValue=hadeaksarTXT.getText().toString();
		Dts.add(ls);
		
		ls=new InstDbItem();
		ls.FieldName="desc";
		ls.FieldValue=descTXT.getText().toString();
		Dts.add(ls);
		
				
		// The row is matched by Selectid, the same id SetEditData loaded, so the edit overwrites
		// the row it opened.
		Par_GlobalData.UpdateData(Dts, "kala_tbl"," id='"+Par_GlobalData.Selectid+"'");
		Par_Listdata.refreshform();//call refresh form
		Toast.makeText(this,"\ufe8d\ufec3\ufee0\ufe8e\ufecb\ufe8e\ufe95 \ufeed\ufef3\ufeae\ufe8d\ufef3\ufeb6 \ufb94\ufeae\ufea9\ufef3\ufeaa", 1000).show();
		finish();//kill this form
		}
		
		
	}
	
	/**
	 * Checks, in order, the main group spinner, the subgroup spinner and the name field. Only the
	 * first failure shows a dialog. A spinner reports -1 when nothing is selected, for example
	 * when its list is empty.
	 */
	public boolean validateData(){
		boolean res=false;
		
		if(GasliCMB.getSelectedItemPosition()==-1){
			GlobalVar.ShowDialogm(this,"\ufb58\ufef4\ufe8e\ufee1","\ufedf\ufec4\ufed4\ufe8e \ufb94\ufeae\ufeed\ufee9 \ufe8d\ufebb\ufee0\ufef2 \ufead\ufe8d \ufe8d\ufee7\ufe98\ufea8\ufe8e\ufe8f \ufed3\ufeae\ufee3\ufe8e\ufef3\ufef4\ufeaa" );
			
		}else if(GfariCMB.getSelectedItemPosition()==-1){
			GlobalVar.ShowDialogm(this,"\ufb58\ufef4\ufe8e\ufee1","لطفا گروه فرعی را انتخاب نمایید" );
			
		}else if(NameKalaTXT.getText().length()==0){
			GlobalVar.ShowDialogm(this,"\ufb58\ufef4\ufe8e\ufee1","\ufedf\ufec4\ufed0\ufe8e \ufee7\ufe8e\ufee1 \ufedb\ufe8e\ufedf\ufe8e \ufead\ufe8d \ufeed\ufe8d\ufead\ufea9 \ufee7\ufee4\ufe8e\ufef3\ufef4\ufeaa" );
			
		}else{
		res=true;
		}
		
		
		return res;
		}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, and each view must be found before
		// it is used.
		setContentView(R.layout.par_kala);
		
		AddBTN=(Button)findViewById(R.id.parkala_AddBTN);
		DelAsli=(Button)findViewById(R.id.parkala_Delasli);
		DelAsli.setText(GlobalVar.FarsiConv("حذف این گروه اصلی"));
		DelAsli.setTypeface(GlobalVar.GetFont(this));
		Delfari=(Button)findViewById(R.id.parkala_Delfari);
		Delfari.setText(GlobalVar.FarsiConv("حذف این گروه فرعی"));
		Delfari.setTypeface(GlobalVar.GetFont(this));
		maintitle=(TextView)findViewById(R.id.parkala_MainTitle);
		maintitle.setText(GlobalVar.FarsiConv("اطلاعات کالا"));
		maintitle.setTypeface(GlobalVar.GetFont(this));
		
		GasliLBL=(TextView)findViewById(R.id.parkala_GasliLBL);
		GasliLBL.setText(GlobalVar.FarsiConv("گروه اصلی:"));
		GasliLBL.setTypeface(GlobalVar.GetFont(this));
		GasliBTN=(Button)findViewById(R.id.parkala_GasliBTN);
		GasliBTN.setText(GlobalVar.FarsiConv("افزودن گروه اصلی جدید"));
		GasliBTN.setTypeface(GlobalVar.GetFont(this));
		GasliCMB=(Spinner)findViewById(R.id.parkala_GasliCMB);
		GasliADDTXT=(EditText)findViewById(R.id.parkal_GasliADDTXT);
		
		GfariLBL=(TextView)findViewById(R.id.parkala_GfariLBL);
		GfariLBL.setText(GlobalVar.FarsiConv("گروه فرعی:"));
		GfariLBL.setTypeface(GlobalVar.GetFont(this));
		
		
		// GfariCMB is assigned before FillGroups runs, because the main spinner's selection
		// listener calls Fillfari, which sets this spinner's adapter.
		GfariCMB=(Spinner)findViewById(R.id.parkala_GfariCMB);
		FillGroups();
		// FillGroups sees only main groups, so Maxid is also raised to the table-wide maximum id
		// of groups_tbl. This covers subgroup ids of every main group.
		this.Maxid=Par_GlobalData.getMax(Maxid, Long.parseLong(Par_GlobalData.getMax("id", "groups_tbl")));
		GfariiBTN=(Button)findViewById(R.id.parkala_GfariiBTN);
		GfariiBTN.setText(GlobalVar.FarsiConv("افزودن گروه فرعی جدید"));
		GfariiBTN.setTypeface(GlobalVar.GetFont(this));
		GfariADDTXT=(EditText)findViewById(R.id.parkala_GfariADDTXT);
		
		
		NameKalaLBL=(TextView)findViewById(R.id.parkala_NameKalaLBL);
		NameKalaLBL.setText(GlobalVar.FarsiConv("نام کالا:"));
		NameKalaLBL.setTypeface(GlobalVar.GetFont(this));
		
		NameKalaTXT=(EditText)findViewById(R.id.parkala_NameKalaTXT);
		codekalaLBL=(TextView)findViewById(R.id.parkala_codekalaLBL);
		codekalaLBL.setText(GlobalVar.FarsiConv("کد کالا:"));
		codekalaLBL.setTypeface(GlobalVar.GetFont(this));
		codekalaTXT=(EditText)findViewById(R.id.parkala_codekalaTXT);
		barcodeLBL=(TextView)findViewById(R.id.parkala_barcodeLBL);
		barcodeLBL.setText(GlobalVar.FarsiConv("بار کد کالا:"));
		barcodeLBL.setTypeface(GlobalVar.GetFont(this));	
		
		barcodeTXT=(EditText)findViewById(R.id.parkala_barcodeTXT);
		kharidAvrLBL=(TextView)findViewById(R.id.parkala_kharidAvrLBL);
		kharidAvrLBL.setText(GlobalVar.FarsiConv("میانگین قیمت خرید:"));
		kharidAvrLBL.setTypeface(GlobalVar.GetFont(this));
		kharidAvrTXT=(EditText)findViewById(R.id.parkala_kharidAvrTXT);
		GlobalVar.SetpartEvent( kharidAvrTXT);
		forooshlbl=(TextView)findViewById(R.id.parkala_forooshlbl);
		forooshlbl.setText(GlobalVar.FarsiConv("قیمت فروش:"));
		forooshlbl.setTypeface(GlobalVar.GetFont(this));
		forooshTXT=(EditText)findViewById(R.id.parkala_forooshTXT);
		GlobalVar.SetpartEvent( forooshTXT);
		numberlbl=(TextView)findViewById(R.id.pakala_numberLBL);
		numberlbl.setText(GlobalVar.FarsiConv("تعداد موجودی:"));
		numberlbl.setTypeface(GlobalVar.GetFont(this));
		numberTXT=(EditText)findViewById(R.id.parkala_numberTXT);
		
		hadeaghallbl=(TextView)findViewById(R.id.parkala_hadeaghallbl);
		hadeaghallbl.setText(GlobalVar.FarsiConv("حداقل موجودی مجاز:"));
		hadeaghallbl.setTypeface(GlobalVar.GetFont(this));
		hadeaghalTXT=(EditText)findViewById(R.id.parkala_hadeaghalTXT);
		
		hadeaksarlbl=(TextView)findViewById(R.id.parkala_hadeaksarLBL);
		hadeaksarlbl.setText(GlobalVar.FarsiConv("حداکثر موجودی مجاز:"));
		hadeaksarlbl.setTypeface(GlobalVar.GetFont(this));
		hadeaksarTXT=(EditText)findViewById(R.id.parkala_hadeaksarTXT);
		
		descLBL=(TextView)findViewById(R.id.parkala_descLBL);
		descLBL.setText(GlobalVar.FarsiConv("توضیحات:"));
		descLBL.setTypeface(GlobalVar.GetFont(this));
		descTXT=(EditText)findViewById(R.id.parkala_descTXT);
		// Runs after every text field has been found, because both branches write into those
		// fields.
		if(Par_GlobalData.IsEdit==false){
			SetDefaultValues();
		}else{
				SetEditData(String.valueOf( Par_GlobalData.Selectid));
		}
		// Asks for confirmation, then deletes the selected main group only if no kala_tbl row has
		// it as mainG. Otherwise it shows a warning. Only the groups_tbl row with that id is
		// removed.
		DelAsli.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
					        switch (which){
					        case DialogInterface.BUTTON_POSITIVE://YES
					        	//check child
					        	if(GasliCMB.getSelectedItemPosition()==-1) break;
					        	Cursor cs=Par_GlobalData.MainDatabase.rawQuery("SELECT id FROM kala_tbl WHERE mainG='"+String.valueOf(AsliDatas.get(GasliCMB.getSelectedItemPosition()).id)+"'",null);
					        	if(cs.getCount()>0){
					        		GlobalVar.ShowDialogm(Par_AddKala.this, "\ufeeb\ufeb8\ufeaa\ufe8d\ufead", "\ufe8d\ufef3\ufee6 \ufee3\ufeee\ufead\ufea9 \ufeed\ufe8d\ufe91\ufeb4\ufe98\ufeea \ufe91\ufeea \ufef3\ufeda \ufedb\ufe8e\ufedf\ufe8e \ufee3\ufef2 \ufe91\ufe8e\ufeb7\ufeaa \ufedf\ufeac\ufe8d \ufe8d\ufee3\ufedc\ufe8e\ufee5 \ufea3\ufeac\ufed1 \ufee7\ufeaa\ufe8d\ufead\ufea9 \ufedf\ufeac\ufe8d \ufe91\ufe8e\ufef3\ufeaa \ufe8d\ufe91\ufe98\ufeaa\ufe8d \ufedb\ufe8e\ufedf\ufe8e\ufeeb\ufe8e\ufef1 \ufee3\ufeae\ufe97\ufe92\ufec2 \ufe91\ufe8e \ufe81\ufee5 \ufead\ufe8d \ufea3\ufeac\ufed1 \ufee7\ufee4\ufe8e\ufef3\ufef4\ufeaa");
					        	}else{
					        	Par_GlobalData.DelRec("groups_tbl", "id='"+String.valueOf(AsliDatas.get(GasliCMB.getSelectedItemPosition()).id)+"'");
					        	
					        	FillGroups();//refresh combo item
					        	}
					        	// Reached on both branches, so the count cursor is always closed.
					        	cs.close();
					            break;

					        case DialogInterface.BUTTON_NEGATIVE://NO
					        	
					            
					            break;
					        }
					    }
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(Par_AddKala.this);
					builder.setMessage("\ufe81\ufef3\ufe8e \ufee3\ufec4\ufee4\ufe8c\ufee6 \ufe91\ufeea \ufea3\ufeac\ufed1 \ufeeb\ufeb4\ufe98\ufef4\ufeaa\u061f").setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
					    .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
					
					
				}catch(Exception ex1){
					
					// This catch covers only building and showing the dialog. The YES/NO handler
					// runs later, after this method has returned, so its exceptions are not caught
					// here.
					GlobalVar.ShowDialogm(Par_AddKala.this, " ", ex1.getMessage() );
					
				}
			}
		});
		
		// Same flow as the main group delete, but checks kala_tbl.subG. It then rebuilds only the
		// subgroup list of the currently selected main group.
		Delfari.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
					        switch (which){
					        case DialogInterface.BUTTON_POSITIVE://YES
					        	//check child
					        	if(GfariCMB.getSelectedItemPosition()==-1) break;
					        	Cursor cs=Par_GlobalData.MainDatabase.rawQuery("SELECT id FROM kala_tbl WHERE subG='"+String.valueOf(fariDatas.get(GfariCMB.getSelectedItemPosition()).id)+"'",null);
					        	if(cs.getCount()>0){
					        		GlobalVar.ShowDialogm(Par_AddKala.this, "\ufeeb\ufeb8\ufeaa\ufe8d\ufead", "\ufe8d\ufef3\ufee6 \ufee3\ufeee\ufead\ufea9 \ufeed\ufe8d\ufe91\ufeb4\ufe98\ufeea \ufe91\ufeea \ufef3\ufeda \ufedb\ufe8e\ufedf\ufe8e \ufee3\ufef2 \ufe91\ufe8e\ufeb7\ufeaa \ufedf\ufeac\ufe8d \ufe8d\ufee3\ufedc\ufe8e\ufee5 \ufea3\ufeac\ufed1 \ufee7\ufeaa\ufe8d\ufead\ufea9 \ufedf\ufeac\ufe8d \ufe91\ufe8e\ufef3\ufeaa \ufe8d\ufe91\ufe98\ufeaa\ufe8d \ufedb\ufe8e\ufedf\ufe8e\ufeeb\ufe8e\ufef1 \ufee3\ufeae\ufe97\ufe92\ufec2 \ufe91\ufe8e \ufe81\ufee5 \ufead\ufe8d \ufea3\ufeac\ufed1 \ufee7\ufee4\ufe8e\ufef3\ufef4\ufeaa");
					        	}else{
					        	Par_GlobalData.DelRec("groups_tbl", "id='"+String.valueOf(fariDatas.get(GfariCMB.getSelectedItemPosition()).id)+"'");
					        	
					        	// The main spinner is not checked for -1 here. This step is
					        	// reached only when a subgroup was selected, which requires a
					        	// loaded subgroup list.
					        	Fillfari(String.valueOf(AsliDatas.get(GasliCMB.getSelectedItemPosition()).id));//refresh combo item
					        	}
					        	cs.close();
					            break;

					        case DialogInterface.BUTTON_NEGATIVE://NO
					        	
					            
					            break;
					        }
					    }
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(Par_AddKala.this);
					builder.setMessage("\ufe81\ufef3\ufe8e \ufee3\ufec4\ufee4\ufe8c\ufee6 \ufe91\ufeea \ufea3\ufeac\ufed1 \ufeeb\ufeb4\ufe98\ufef4\ufeaa\u061f").setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
					    .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
					
					
				}catch(Exception ex1){
					
					GlobalVar.ShowDialogm(Par_AddKala.this, " ", ex1.getMessage() );
					
				}
			}
		});
		
		
		// Adds a main group with pid "0" and id Maxid+1 when the text box is not empty. The refill
		// that follows shows the new group and passes its id through getMax.
		GasliBTN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					if(GasliADDTXT.getText().length()!=0){
						Vector<InstDbItem> Dts= new Vector<InstDbItem>();
						InstDbItem ls=new InstDbItem();
						ls.FieldName="id";
						ls.FieldValue=String.valueOf(Maxid+1);
						Dts.add(ls);
						
						ls=new InstDbItem();
						ls.FieldName="pid";
						ls.FieldValue="0";
						Dts.add(ls);
						
						ls=new InstDbItem();
						ls.FieldName="groupname";
						ls.FieldValue=GasliADDTXT.getText().toString();
						Dts.add(ls);
						
						
						Par_GlobalData.InsertData(Dts,"groups_tbl");
						
						FillGroups();//refresh groups
						GasliADDTXT.setText("");
						
						GlobalVar.ShowDialogm(Par_AddKala.this,"\ufb58\ufef4\ufe8e\ufee1","\ufee3\ufeee\ufead\ufea9 \ufe9f\ufeaa\ufef3\ufeaa \ufe8d\ufed3\ufeb0\ufeed\ufea9\ufee9 \ufeb7\ufeaa");
					}else{
							GlobalVar.ShowDialogm(Par_AddKala.this,"\ufb58\ufef4\ufe8e\ufee1","\ufef3\ufeda \ufee7\ufe8e\ufee1 \ufe91\ufeae\ufe8d\ufef1 \ufb94\ufeae\ufeed\ufee9 \u0627\u0635\u0644\u06cc \ufe8d\ufee7\ufe98\ufea8\ufe8e\ufe8f \ufedb\ufee8\ufef4\ufeaa" );
					}
			}
		});
		
		
		
		// Adds a subgroup under the selected main group, with that group's id as pid. Main groups
		// and subgroups share groups_tbl, so both take their ids from the same Maxid.
		GfariiBTN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(GasliCMB.getSelectedItemPosition()!=-1){
						if(GfariADDTXT.getText().length()!=0){
						Vector<InstDbItem> Dts= new Vector<InstDbItem>();
						InstDbItem ls=new InstDbItem();
						ls.FieldName="id";
						ls.FieldValue=String.valueOf(Maxid+1);
						Dts.add(ls);
						
						ls=new InstDbItem();
						ls.FieldName="pid";
						ls.FieldValue=String.valueOf(AsliDatas.get(GasliCMB.getSelectedItemPosition()).id);
						Dts.add(ls);
						
						ls=new InstDbItem();
						ls.FieldName="groupname";
						ls.FieldValue=GfariADDTXT.getText().toString();
						Dts.add(ls);
						
						
						Par_GlobalData.InsertData(Dts,"groups_tbl");
						
						Fillfari(String.valueOf(AsliDatas.get(GasliCMB.getSelectedItemPosition()).id));//refresh groups
						GfariADDTXT.setText("");
						GlobalVar.ShowDialogm(Par_AddKala.this,"\ufb58\ufef4\ufe8e\ufee1","\ufee3\ufeee\ufead\ufea9 \ufe9f\ufeaa\ufef3\ufeaa \ufe8d\ufed3\ufeb0\ufeed\ufea9\ufee9 \ufeb7\ufeaa");
					}else{
							GlobalVar.ShowDialogm(Par_AddKala.this,"\ufb58\ufef4\ufe8e\ufee1","\ufef3\ufeda \ufee7\ufe8e\ufee1 \ufe91\ufeae\ufe8d\ufef1 \ufb94\ufeae\ufeed\ufee9  \u0641\u0631\u0639\u06cc \ufe8d\ufee7\ufe98\ufea8\ufe8e\ufe8f \ufedb\ufee8\ufef4\ufeaa" );
					}
				}else{
					GlobalVar.ShowDialogm(Par_AddKala.this,"\ufb58\ufef4\ufe8e\ufee1","\ufedf\ufec4\ufed4\ufe8e \ufef3\ufeda \ufb94\ufeae\ufeed\ufee9 \ufe8d\ufebb\ufee0\ufef2 \ufe8d\ufee7\ufe98\ufea8\ufe8e\ufe8f \ufee7\ufee4\ufe8e\ufef3\ufef4\ufeaa" );
				}
			}
		});
		
		// One button serves both modes, and IsEdit decides whether it inserts a new row or updates
		// the existing one.
		AddBTN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Par_GlobalData.IsEdit==false){
					insertRec();
				}else{
					updateRec();
				}
			}
		});
	
	}

	/**
	 * Rebuilds the main group lists and adapter from the groups_tbl rows with pid '0'. It also
	 * registers the selection listener again. Subgroups are loaded by that listener, not here.
	 */
	public void FillGroups(){
		//fill Combo 
		 AsliDatas= new ArrayList<GroupType>();
		 Aslitexts= new ArrayList<String>();
		Cursor cs=Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM groups_tbl WHERE pid='0'",null);
		cs.moveToFirst();
		// The loop is driven by getCount, so an empty result leaves both lists and the spinner
		// empty.
		for(int y=0;y<cs.getCount();y++)
		{
		GroupType gt= new GroupType();
		// Long.valueOf throws on an id that is not a whole number.
		gt.id= Long.valueOf(Par_GlobalData.GetFieldValue(cs, "id"));
		this.Maxid=Par_GlobalData.getMax(gt.id, Maxid);
		gt.pid= Long.valueOf(Par_GlobalData.GetFieldValue(cs, "pid"));
		gt.name= Par_GlobalData.GetFieldValue(cs, "groupname");
		AsliDatas.add(gt);
		Aslitexts.add(gt.name);
		cs.moveToNext();
		}
		
		cs.close();
		 ArrayAdapter<String> adapter= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Aslitexts);
		 GasliCMB.setAdapter(adapter);
		 
		 
		 GasliCMB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// arg2 indexes AsliDatas directly, because the adapter was built from
					// Aslitexts in the same order. Subgroups already listed for this main group
					// (as SetEditData loads them) keep their selection.
					if(fariDatas.isEmpty() || fariDatas.get(0).pid!=AsliDatas.get(arg2).id)
					Fillfari(String.valueOf(AsliDatas.get(arg2).id));
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
		
			}
	
	/**
	 * Replaces the subgroup lists with the rows whose pid is the given id, then sets a new adapter
	 * on GfariCMB. Positions taken from the old adapter no longer apply afterwards.
	 */
	public void Fillfari(String id){
		Cursor cs=Par_GlobalData.MainDatabase.rawQuery("SELECT * FROM groups_tbl WHERE pid='"+id+"'",null);
		cs.moveToFirst();
		fariDatas= new ArrayList<GroupType>();
		 faritexts= new ArrayList<String>();
		for(int y=0;y<cs.getCount();y++)
		{
		GroupType gt= new GroupType();
		gt.id= Long.valueOf(Par_GlobalData.GetFieldValue(cs, "id"));
		// Subgroup ids also pass through getMax, so new groups are numbered after them as well.
		this.Maxid=Par_GlobalData.getMax(gt.id, Maxid);
		gt.pid= Long.valueOf(Par_GlobalData.GetFieldValue(cs, "pid"));
		gt.name= Par_GlobalData.GetFieldValue(cs, "groupname");
		fariDatas.add(gt);
		faritexts.add(gt.name);
		cs.moveToNext();
		}
		
		cs.close();
		 ArrayAdapter<String> adapter= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, faritexts);
		 GfariCMB.setAdapter(adapter);
			}
}
