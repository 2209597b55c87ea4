/*
 * Loads rows from a named table into string records and renders them as Android views: paged cards
 * with edit, select and delete buttons (GetTable, GetTablewithimage), a header plus a ListView
 * table (GetRowTable), or a strip of buttons (GetTableButton). Columns holds the column
 * definitions, MainRecords holds every loaded row, and Records is the subset on screen, which
 * search and sort rebuild. Addnew or refreshViews must run first, because they store the context
 * and create Lm, Mtable and sc. Columns and rows then come from LoadDataTable or from AddColumn
 * and AddRecord. The render methods append into Lm, with loadednum tracking paging, and pass
 * clicks to GlobalMthods with the row index.
 */
package objects;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import classes.ColumnT;
import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.ExpandableListView;
import classes.GlobalMthods;
import classes.GlobalParmeters;
import classes.ScrollViewExt;
import classes.TextTypes;

import enums.gridtype;
import enums.searchTextType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;

public class MygridView {
	/**
	 * Static, so it is shared by every grid; GetTable uses the card layout when it is multirow,
	 * and the row table otherwise unless ischeck is set.
	 */
	public static gridtype GviewType = gridtype.Table;
	/**
	 * Chooses GetTablewithimage instead of GetTable when a search box re-renders the grid.
	 */
	public boolean isimageshow = false;
	/**
	 * GetRowTable builds a plain ListView when true and a classes.ExpandableListView when false.
	 */
	public boolean isscrol = true;
	/**
	 * Trimmed "id" values read from tbl for checked rows; cleanElements keeps them, so checks
	 * survive a re-render.
	 */
	public Vector<String> checkedids=new Vector<String>();
	public boolean issort = false;
	/**
	 * Page size for the card views, and the cap on the number of buttons GetTableButton creates.
	 */
	public int shownum = 20;
	/**
	 * Upper bound on the number of rows LoadDataTable copies from the table.
	 */
	public int initrows = 1000000;
	/**
	 * Maximum row count in GetRowTable; every search keystroke resets it to 10.
	 */
	public int tableshowNum = 100;
	/**
	 * Count of Records already rendered as cards; while it is 0, the next render also attaches
	 * Mtable to sc and sc to Lm.
	 */
	public int loadednum = 0;
	public LinearLayout ButtonsLinear, Lm;
	public Vector<CheckBox> checkboxes = new Vector<CheckBox>();
	public ArrayList<ColumnT> Columns =new ArrayList<ColumnT>();
	/**
	 * Rows currently shown: index 0 holds the 1-based ordinal from LoadDataTable, and each later
	 * index lines up with Columns.
	 */
	public Vector<Vector<String>> Records = new Vector<Vector<String>>();
	boolean isedit, isdel, isSelect, issearchlive, isSearch;
	int shoviewtype;
	String Gname, edittext, deltext, selecttext;
	Context cont;
	public TableLayout Mtable;
	public boolean ischeck = false;
	public boolean isEnter = true, isShowToast = true;
	public String sortfield,sortType;
	/**
	 * All loaded rows; AddRecord puts the same row object here and in Records, and an empty search
	 * makes Records refer to this very Vector.
	 */
	public Vector<Vector<String>> MainRecords = new Vector<Vector<String>>();
	public DataTable tbl;
	HashMap<Integer, String> Records1, MainRecords1;
	public ScrollViewExt sc;
	/**
	 * Alternates between 0 and 1 on each GetFlipflopColor call and is never reset, so stripes
	 * continue across pages.
	 */
	public int flip = 0;
	
	/**
	 * Returns the index of the first column whose trimmed name equals HeaderName (HeaderName
	 * itself is not trimmed), or -1 if none matches.
	 */
	int GetHeaderNum(String HeaderName){
		int i=-1;
		for(int j=0;j<Columns.size();j++){
			ColumnT cl=Columns.get(j);
			if(cl.name.trim().equals(HeaderName)){
				i=j;
				break;
			}
		}
		return i;
	}
	/**
	 * True when a column with that name is currency, number or date; Sort then compares its values
	 * with Double.valueOf, so they must parse as numbers or a NumberFormatException follows.
	 */
	boolean isHeaderNumber(String HeaderName){
		boolean bln=false;
		for(int j=0;j<Columns.size();j++){
			ColumnT cl=Columns.get(j);
			if(cl.name.trim().equals(HeaderName)){
				if (cl.Tp==TextTypes.currency ||cl.Tp==TextTypes.number ||cl.Tp==TextTypes.date){
					bln=true;
					break;
				}
			}
		}
		
		return bln;
	}	
	/**
	 * True only when s1 is strictly less than s2; equal values give false, so Sort leaves them in
	 * place. Numerically "9" < "10" gives true, but as text "9".compareTo("10") is positive, so it
	 * gives false.
	 */
	public boolean CompareVals(String s1,String s2,boolean isnumber){
		boolean bln=true;
		if(isnumber){
			Double d1=Double.valueOf(s1.trim());
			Double d2=Double.valueOf(s2.trim());
			if(d1.compareTo(d2)>=0)
				bln=false;
		}else{
			if(s1.trim().compareTo(s2.trim())>=0)
				bln=false;
		}
		return bln;
	}
	/**
	 * Exchange sort: for each position i, any later row with a smaller value is swapped into i, so
	 * i ends up holding the minimum of the rest. For [3,1,2] at i=0, 1 is swapped in giving
	 * [1,3,2]; at i=1, 2 is swapped in giving [1,2,3]. fieldname must name a column, or
	 * GetHeaderNum returns -1 and the get(-1) call throws.
	 */
	public void Sort(String fieldname,String type){
		boolean isnumber= isHeaderNumber(fieldname);
		for(int i=0;i<Records.size();i++)
		 	for(int j=i+1;j<Records.size();j++)
		 	{
		 		if(CompareVals(Records.get(j).get(GetHeaderNum(fieldname)), Records.get(i).get(GetHeaderNum(fieldname)),isnumber))
		 		{
		 			Collections.swap(Records, j, i);
		 		}
		 	}
		// Reversing the ascending result gives the descending order for a type other than "asc".
		if (type!="asc"){
			Collections.reverse(Records);
	    }
    }
	/**
	 * Replaces every container with a new one and sets loadednum to 0, so the next render starts
	 * at record 0 and reattaches the scroll view; cont must already be set by Addnew.
	 */
	public void refreshViews() {
		ButtonsLinear = new LinearLayout(cont);
		Mtable = new TableLayout(cont);
		Lm = new LinearLayout(cont);
		loadednum = 0;
		sc = new ScrollViewExt(cont);
		sc.SetGridView(this);
	}
	/**
	 * Stores the action flags, button texts and view type. cont must be an Activity because of the
	 * cast that follows.
	 */
	public void Addnew(boolean isedit, boolean isdel, boolean isSelect,boolean isSearch,boolean issearchlive, String Gname, String edittext,
			String deltext, String selecttext, int shoviewtype, Context cont) {
		this.isedit = isedit;
		this.isdel = isdel;
		this.isSelect = isSelect;
		this.isSearch=isSearch;
		this.issearchlive=issearchlive;
		this.Gname = Gname;
		this.edittext = edittext;
		this.deltext = deltext;
		this.selecttext = selecttext;
		this.shoviewtype = shoviewtype;
		this.cont = cont;
		// Locks the requested orientation to the current one, so the screen does not rotate while
		// the grid is shown; an undefined orientation leaves the request unchanged.
		if (cont.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			((Activity) cont).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else if (cont.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			((Activity) cont).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Same container setup as refreshViews; sc is given this grid so that it can refer back to
		// it.
		ButtonsLinear = new LinearLayout(cont);
		Mtable = new TableLayout(cont);
		Lm = new LinearLayout(cont);
		loadednum = 0;
		sc = new ScrollViewExt(cont);
		sc.SetGridView(this);
	}
	public void AddSearchbt(){
		
	}
	// Reorders the records by repeatedly taking the one nearest to the current GPS position
	public void SortDatasByGps(String fieldname,Activity act){
		try {
			// The count is captured before the loop, because each GetNearest call removes one row
			// from Records.
			int k = this.Records.size();
			// Works on a copy, so the removals done by GetNearest cannot shrink MainRecords, even
			// when Records and MainRecords are the same Vector after an empty search.
			this.Records = new Vector<Vector<String>>(this.Records);
			Vector<Vector<String>> NewRecords = new Vector<Vector<String>>();
			Vector<Vector<String>> NewRecordsMain = new Vector<Vector<String>>();
			for (int i = 0; i < k; i++) {
				Vector[] RetVecs=GetNearest(fieldname,act);
				NewRecords.add(RetVecs[0]);
				NewRecordsMain.add(RetVecs[1]);
				
			}
			// Rows now appear in nearest-first order: each pass picks the nearest of the rows that
			// remain.
			Records = NewRecords;
		} catch (Exception e) {
			GlobalVar.ShowDialogm(act, "", e.getMessage());
		}
	}
	
	/**
	 * Reads the device position from GlobalParmeters.GetGPSData (index 1 as latitude, index 0 as
	 * longitude). It then scans Records for a field value of the form "lat&lon", reading each
	 * value from tbl at the row that GlobalMthods.GetMainindex gives for i. The closest row is
	 * removed from Records and returned in slot 0.
	 */
	public Vector[] GetNearest(String fieldname,Activity act){
		int maxid = 0;
		// The starting threshold of 1e9 metres is beaten by any real distance; when no row has an
		// "&" value, maxid stays 0 and the first row is taken.
		Double dist=Double.valueOf(1000000000);
		Location locT = new Location("");
		double[] dtem=GlobalParmeters.GetGPSData(act);
		locT.setLatitude(dtem[1]);
		locT.setLongitude(dtem[0]);
		for (int i = 0; i < Records.size(); i++) {
			Location loc = new Location("");
			String st = this.GetFieldVal(fieldname, GlobalMthods.GetMainindex(this, i));
			double[] pos = new double[2];
			// Values without "&" are skipped. A null value, returned when fieldname is not a tbl
			// header, makes contains throw, and SortDatasByGps catches that.
			if (st.contains("&")) {
				try {
					pos[0] = Double.valueOf(st.split("&")[0]);
					pos[1] = Double.valueOf(st.split("&")[1]);
				} catch (Exception e) {
					// Parts that do not parse fall back to 0,0 and still compete on distance.
					pos[0] = 0;
					pos[1] = 0;

				}
				loc.setLatitude(pos[0]);
				loc.setLongitude(pos[1]);
				// Keeps the smallest distanceTo so far: with distances of 500 m and then 120 m,
				// maxid ends as the second row.
				if (dist>loc.distanceTo(locT)) {
					maxid = i;
					dist=Double.valueOf(loc.distanceTo(locT));
				}
			}
		}
		Vector[] RetVT = new Vector[2];
		Vector<String> Rettemp = this.Records.get(maxid);
		RetVT[0] = Rettemp;
		this.Records.removeElementAt(maxid);
		return RetVT;
		
	}
	
	
	/**
	 * Adds the same Vector object to both lists, so a change to a row's cells shows in both.
	 */
	public void AddRecord(Vector<String> rc) {
		Records.add(rc);
		MainRecords.add(rc);
	}

	public void AddColumn(String name, String Title, TextTypes type) {
		ColumnT ct = new ColumnT();
		ct.name = name;
		ct.Title = Title;
		ct.Tp = type;
		Columns.add(ct);
	}
	public void AddColumn(String name, String Title, TextTypes type,boolean isview) {
		ColumnT ct = new ColumnT();
		ct.name = name;
		ct.Title = Title;
		ct.Tp = type;
		ct.isView=isview;
		Columns.add(ct);
	}
	/**
	 * Wraps one criterion in a list and uses the list overload.
	 */
	public void LoadDataTable(String TableName,Criteria Crit) {
		Vector<Criteria> Vec = new Vector<Criteria>();
		Vec.add(Crit);
		LoadDataTable(TableName,Vec);
	
	}
	/**
	 * Only records the sort settings and sets issort.
	 */
	public void addSort(String fieldname,String Type){
		issort=true;
		sortfield=fieldname;
		sortType=Type;
	}
	/**
	 * Reads the column definitions from TablesProp_Tbl, keeping rows where islist is 1 and tbname
	 * is TableName, ordered by id. It then loads the data table, applies the caller's criteria
	 * with AND and keeps the result in tbl. Columns is appended to, not reset.
	 */
	public void LoadDataTable(String TableName, Vector<Criteria> Citerias) {
		Criteria cri1, cri2;
		cri1 = new Criteria();
		cri2 = new Criteria();
		DataTable tb1 = new DataTable();
		Vector<Criteria> Crs = new Vector<Criteria>();
		cri1.FieldName = "islist";
		cri1.Value = "1";
		cri1.type = CriteriaType.same;
		cri2.FieldName = "tbname";
		cri2.Value = TableName;
		cri2.type = CriteriaType.same;
		Crs.add(cri1);
		Crs.add(cri2);
		tb1 = Par_GlobalData.LoadTable("TablesProp_Tbl", true);
		tb1 = tb1.GetFilter(Crs, "AND");
		tb1.Sort("id", "asc", true);
		DataTable tb = Par_GlobalData.LoadTable(TableName, true);
		if (issort){
		}
		if (Citerias != null)
			tb = tb.GetFilter(Citerias, "AND");
		this.tbl = tb;
		// Column 0, named mainindex, holds the 1-based ordinal that every record gets first.
		this.AddColumn("mainindex", "\u0631\u062f\u06cc\u0641", TextTypes.number);
		for (int j = 0; j < tb1.getCount(); j++) {
			// fType 4 means currency, 3 date, 2 lookup and anything else text; a non-numeric fType
			// makes Integer.valueOf throw, and nothing here catches it.
			if (Integer.valueOf(tb1.GetRecValue("fType", j)) == 4) {
				this.AddColumn(tb1.GetRecValue("tbfname", j), tb1.GetRecValue("ft1", j),TextTypes.currency);
			} else if (Integer.valueOf(tb1.GetRecValue("fType", j)) == 3) {
				this.AddColumn(tb1.GetRecValue("tbfname", j), tb1.GetRecValue("ft1", j),TextTypes.date);
			} else if (Integer.valueOf(tb1.GetRecValue("fType", j)) == 2) {
				this.AddColumn(tb1.GetRecValue("tbfname", j), tb1.GetRecValue("ft1", j),TextTypes.lookup);
			} else {
				this.AddColumn(tb1.GetRecValue("tbfname", j), tb1.GetRecValue("ft1", j),TextTypes.text);
			}
		}
		int cnt = tb.getCount();
		// Caps the copied rows at initrows, so a table of 1,500,000 rows with the default gives
		// 1,000,000 records.
		if (cnt>this.initrows)
			cnt=this.initrows;
		for (int i = 0; i < cnt; i++) {
			Vector<String> rec = new Vector<String>();
			rec.add(String.valueOf(i + 1));
			// Starts at 1 because the ordinal is already in place; column j matches definition row
			// j-1, which holds only when Columns was empty before this call.
			for (int j = 1; j < this.Columns.size(); j++) {
				ColumnT tmp = Columns.get(j);

				// For a lookup column, the raw value is matched against the field named by
				// "filedvalue" in the table named by "tablename". The first match's "fieldtext"
				// field is shown; no match or any exception gives "". The lookup table is loaded
				// again for every row.
				if (tmp.Tp == TextTypes.lookup) {
					try {
						String Val = tb.GetRecValue(
								tb1.GetRecValue("tbfname", j - 1), i);
						Criteria cri3 = new Criteria();
						cri3.FieldName = tb1.GetRecValue("filedvalue",
								j - 1);
						cri3.Value = Val;
						cri3.type = CriteriaType.same;
						DataTable tb2 = new DataTable();
						tb2 = Par_GlobalData.LoadTable(tb1.GetRecValue(
								"tablename", j - 1), true);
						tb2 = tb2.GetFilter(cri3);
						if (tb2.getCount() > 0) {
							rec.add(tb2.GetRecValue(tb1.GetRecValue(
									"fieldtext", j - 1), 0));
						} else {
							rec.add("");
						}

					} catch (Exception e) {
						rec.add("");
					}
				} else {
					rec.add(tb.GetRecValue(tmp.name, i));
				}
			}
			this.AddRecord(rec); 
		}
	
	}

	/**
	 * Formats a cell of Records by its column type: currency through GlobalVar.StrTopart, date
	 * through GlobalVar.getPartDate, and anything else returned raw.
	 */
	public String GetFielVal(int recnum, int ind) {
		if (Columns.get(ind).Tp == TextTypes.currency) {
			return GlobalVar.StrTopart(Records.get(recnum).get(ind));
		} else if (Columns.get(ind).Tp == TextTypes.date) {
			return GlobalVar.getPartDate(Records.get(recnum).get(ind));
		} else {
			return Records.get(recnum).get(ind);
		}
	}
	/**
	 * Reads from the DataTable tbl, not from Records, so recnum is a tbl row index; returns null
	 * when no header matches the trimmed name.
	 */
	public String GetFieldVal(String Fname, int recnum) {
		String v = null;
		for (int i = 0; i < this.tbl.header.size(); i++) {
			if (this.tbl.header.get(i).trim().equals(Fname.trim())) {
				v = this.tbl.GetRecValue(Fname, recnum);
				break;
			}
		}
		return v;
	}

	/**
	 * Finds the column by trimmed name and returns the formatted Records cell; returns null when
	 * no column matches.
	 */
	public String GetFieldValH(String Fname, int recnum) {
		String v = null;
		for (int i = 0; i < Columns.size(); i++) {
			if (Columns.get(i).name.trim().equals(Fname.trim())) {
				v = this.GetFielVal(recnum, i);
				break;
			}
		}
		return v;
	}

	/**
	 * Same lookup as GetFieldVal, also reading the tbl DataTable.
	 */
	public String GetMainFieldVal(String Fname, int recnum) {
		String v = null;
		for (int i = 0; i < this.tbl.header.size(); i++) {
			if (this.tbl.header.get(i).trim().equals(Fname.trim())) {
				v = this.tbl.GetRecValue(Fname, recnum);
				break;
			}
		}
		return v;
	}

	/**
	 * Returns the raw, unformatted cell of MainRecords, so the index counts all loaded rows, not
	 * the filtered ones.
	 */
	public String GetMainFieldValH(String Fname, int recnum) {
		String v = null;
		for (int i = 0; i < Columns.size(); i++) {
			if (Columns.get(i).name.trim().equals(Fname.trim())) {
				v = MainRecords.get(recnum).get(i);
				break;
			}
		}
		return v;
	}
	/** The search watcher each box carries, held weakly: a box drives only the grid attached to it last. */
	static java.util.WeakHashMap<EditText,java.lang.ref.WeakReference<TextWatcher>> searchWatchers=new java.util.WeakHashMap<EditText,java.lang.ref.WeakReference<TextWatcher>>();

	/**
	 * Detaches whatever search watcher this box had, from any grid, before attaching a new one, so
	 * one box never filters two grids. Each text change filters MainRecords into Records and
	 * rebuilds the view.
	 */
	public void AddSearchText(Activity act,String TextFieldName,EditText Textbox,searchTextType tp){
		java.lang.ref.WeakReference<TextWatcher> old=searchWatchers.get(Textbox);
		Textbox.removeTextChangedListener(old==null?null:old.get());
		TextWatcher watcher=new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence cs, int arg1, int arg2,int arg3) {
				
			}

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,int arg3) {
				String st=cs.toString();
				// Each keystroke limits the row table to 10 rows.
				tableshowNum=10;
				// Text that is blank after trimming restores every record.
				if (st.trim().equals("")){
					Records=MainRecords;
				}else{
					Records=new Vector<Vector<String>>();
					// A row is kept when any of its cells matches the text after either Arabic or
					// Persian character conversion. The break adds each row only once, even when
					// several cells match.
					for (int i=0;i<MainRecords.size();i++){
						for(int j=0;j<Columns.size();j++){
							// A new DataTable is made for each cell only to call ModernLike.
							DataTable Mdt=new DataTable();
							if (Mdt.ModernLike(MainRecords.get(i).get(j), GlobalParmeters.converttoarabicchar(st).trim())||Mdt.ModernLike(MainRecords.get(i).get(j),GlobalParmeters.converttopersianchar(st).trim())){
								Records.add(MainRecords.get(i));
								break;
							}
						}
					}
				}
				
				// In button mode the page is 10 buttons when VesionType is 1 and 40 otherwise. In
				// both modes cleanElements and loadednum = 0 make the rebuild start from an empty
				// container.
				if (tp==searchTextType.button){
					if (GlobalParmeters.VesionType==1){
						shownum=10;
						loadednum = 0;
						cleanElements();
						GetTableButton(act,TextFieldName);
					}else{
						shownum=40;
						loadednum = 0;
						cleanElements();
						GetTableButton(act,TextFieldName);
					}
				}else {
					loadednum = 0;
					cleanElements();
					if (MygridView.this.isimageshow){
						GetTablewithimage();	
					}else{
						GetTable();
					}
				}
			}

			@Override
			public void afterTextChanged(Editable e) {
				
				
			}

		};
		searchWatchers.put(Textbox,new java.lang.ref.WeakReference<TextWatcher>(watcher));
		Textbox.addTextChangedListener(watcher);
	}
	/**
	 * Fills ButtonsLinear with one button per record, up to shownum, and each button passes its
	 * record index to GlobalMthods.OnbtnClick. With two or more records, record 1 comes first,
	 * then record 0, then records 2 onward; 5 records with shownum 10 give the order 1, 0, 2, 3,
	 * 4.
	 */
	public LinearLayout GetTableButton(Activity act,String TextFieldName) {
		String tbname = Gname;
		final Context cnt = cont;
		DisplayMetrics deviceDisplayMetrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(deviceDisplayMetrics);
		// Width is (screen width - 20) divided by 3, or by 5 when VesionType is 2; integer
		// division runs before the floor, so 1080 px gives 353 or 212.
		int wide=(int)Math.floor((deviceDisplayMetrics.widthPixels-20) / 3);
		if (GlobalParmeters.VesionType==1){
			wide=(int)Math.floor((deviceDisplayMetrics.widthPixels-20) / 3);
		}else if (GlobalParmeters.VesionType==2){
			wide=(int)Math.floor((deviceDisplayMetrics.widthPixels-20) / 5);
		}
		

		ButtonsLinear.removeAllViews();
		// These two buttons are added even when shownum is below 2.
		if (this.Records.size() > 1) {
			final Button SelectBtn = new Button(this.cont);
			SelectBtn.setWidth(wide);
			SelectBtn.setText(GetFieldValH(TextFieldName, 1));
			SelectBtn.setTypeface(GlobalVar.GetFont(this.cont));
			SelectBtn.setTextSize(SysProp.btnsize);
			SelectBtn.setTextColor(Color.WHITE);
			SelectBtn.setBackgroundDrawable(cnt.getResources().getDrawable(R.drawable.btn_tem3));
			final MygridView view = this;
			final View.OnClickListener Select = new View.OnClickListener() {
				public void onClick(View v) {
					GlobalMthods.OnbtnClick(tbname, 1, SelectBtn, view, cnt);
				}
			};
			SelectBtn.setOnClickListener(Select);
			this.ButtonsLinear.addView(SelectBtn);
			this.ButtonsLinear.setOrientation(LinearLayout.HORIZONTAL);

			final Button SelectBtn1 = new Button(this.cont);
			SelectBtn1.setWidth(wide);
			SelectBtn1.setText(GetFieldValH(TextFieldName, 0));
			SelectBtn1.setTypeface(GlobalVar.GetFont(this.cont));
			SelectBtn1.setTextSize(SysProp.btnsize);
			SelectBtn1.setTextColor(Color.WHITE);
			SelectBtn1.setBackgroundDrawable(cnt.getResources().getDrawable(R.drawable.btn_tem3));
			final View.OnClickListener Select1 = new View.OnClickListener() {
				public void onClick(View v) {
					GlobalMthods.OnbtnClick(tbname, 0, SelectBtn1, view, cnt);
				}
			};
			SelectBtn1.setOnClickListener(Select1);
			this.ButtonsLinear.addView(SelectBtn1);

		}
		int start, todt;
		// A single record falls through to the loop from index 0.
		if (this.Records.size() < 2) {
			start = 0;
		} else {
			start = 2;
		}
		if (this.Records.size() > this.shownum)
			todt = this.shownum;
		else
			todt = this.Records.size();
		for (int i = start; i < todt; i++) {
			final int k = i;
			final Button SelectBtn = new Button(this.cont);
			SelectBtn.setWidth(wide);
			SelectBtn.setText(GetFieldValH(TextFieldName, i));
			SelectBtn.setTypeface(GlobalVar.GetFont(this.cont));
			SelectBtn.setTextSize(SysProp.btnsize);
			SelectBtn.setTextColor(Color.WHITE);
			SelectBtn.setBackgroundDrawable(cnt.getResources().getDrawable(R.drawable.btn_tem3));

			final MygridView view = this;
			final View.OnClickListener Select = new View.OnClickListener() {
				public void onClick(View v) {
					GlobalMthods.OnbtnClick(tbname, k, SelectBtn, view, cnt);
				}
			};
			SelectBtn.setOnClickListener(Select);
			this.ButtonsLinear.addView(SelectBtn);
			this.ButtonsLinear.setOrientation(LinearLayout.HORIZONTAL);
		
		}

		return this.ButtonsLinear;

	}
	/**
	 * Empties the scroll view and both layouts and drops the checkbox references; checkedids is
	 * kept.
	 */
	public void cleanElements() {
		this.sc.removeAllViews();
		this.Lm.removeAllViews();
		this.Mtable.removeAllViews();
		this.checkboxes.clear();

	}
	/**
	 * id is a position in Records. GlobalMthods.GetMainindex maps it to a tbl row, and that row's
	 * trimmed "id" value is added, or its first equal entry removed.
	 */
	public void CheckChanged(boolean isChecked,int id){
		MygridView v=this;
		
		if (isChecked){
			v.checkedids.add(GetFieldVal("id", GlobalMthods.GetMainindex(v, id)).trim());
		}else{
			this.checkedids.removeElement(GetFieldVal("id", GlobalMthods.GetMainindex(v, id)).trim());
		}
	}
	/**
	 * Scans checkedids for the id that CheckChanged would store for this row, and stops at the
	 * first hit.
	 */
	public boolean IsChecked(int index){
		boolean bln=false;
		for (int i=0;i<this.checkedids.size();i++){
			if (this.checkedids.get(i).trim()==GetFieldVal("id", GlobalMthods.GetMainindex(this, index)).trim()){
				bln=true;
				break;
			}
		}
		return bln;

	}
	public LinearLayout GetTable1(){
		final LinearLayout thislinear=null;
		final ProgressDialog pd= ProgressDialog.show(
				cont, "", "\u0627\u0646\u062f\u06a9\u06cc \u0635\u0628\u0631 \u0646\u0645\u0627\u06cc\u06cc\u062f...", true);
		pd.show();
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			}
		};
		new Thread(new Runnable() {
			public void run() {
				mHandler.sendEmptyMessage(0);
				pd.dismiss();
			}
		}).start();
		
		return thislinear;
	}
	/**
	 * Renders the card layout in pages when GviewType is multirow or ischeck is set; otherwise
	 * builds the row table through GetRowTable. Cards are built only when shoviewtype is 0.
	 */
	public LinearLayout GetTable() {
		if (cont.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			((Activity) cont).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else if (cont.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			((Activity) cont).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if((this.GviewType==gridtype.multirow ||this.ischeck) ){
			String tbname = Gname;
			final Context cnt = cont;

			int todt = 0;
			try {

				if (this.shoviewtype == 0) {
					
					// Once every record is rendered, later calls return Lm unchanged.
					if (this.loadednum==this.Records.size()){
						return this.Lm;
					}
					showtost();
					// Renders records loadednum up to min(loadednum + shownum, size): 45 records
					// with shownum 20 give 0-19, then 20-39, then 40-44.
					if (this.Records.size() > this.shownum+this.loadednum)
						todt = this.shownum+this.loadednum;
					else
						todt = this.Records.size();
					for (int i = this.loadednum; i < todt; i++) {
						
						LinearLayout.LayoutParams lptext = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT);

						final int k = i;
						final Button EditBtn = new Button(this.cont);
						final Button SelectBtn = new Button(this.cont);
						final Button delBTN = new Button(this.cont);
						final CheckBox chbox = new CheckBox(this.cont);
						final LinearLayout lm = new LinearLayout(this.cont);
						final LinearLayout l1 = new LinearLayout(this.cont);
						final LinearLayout l2 = new LinearLayout(this.cont);
						LinearLayout l3 = new LinearLayout(this.cont);
						l1.setLayoutParams(lptext);

						l1.setOrientation(LinearLayout.HORIZONTAL);
						l1.addView(l2);
						l2.setOrientation(LinearLayout.VERTICAL);
						lm.setOrientation(LinearLayout.VERTICAL);

						final TextView content = new TextView(this.cont);
						content.setWidth(3000);
						String s = "";
						int h = 0;
						// h counts visible columns, so the first visible one starts the text
						// without a separator. Each visible column adds its title and formatted
						// value as coloured HTML.
						for (int l = 0; l < this.Columns.size(); l++) {
							if (Columns.get(l).isView){
								if (h == 0) {
									s += SysProp.SetTextColorHTML(
											this.Columns.get(l).Title + ":",
											SysProp.ListTitleColor)
											+ SysProp.SetTextColorHTML(GetFielVal(i, l),
													SysProp.ListContentColor);
								} else {
									// With isEnter, each further column goes on its own line.
									// Without it, columns are joined by spaces, and the column at
									// index 1 also puts "ordinal-" in front and a line break: for
									// columns 0, 1 and 2 of the third row the result is
									// "3-T0:v0<br>T1:v1 T2:v2".
									if (isEnter) {
										s += "<br>"
												+ SysProp.SetTextColorHTML(
														this.Columns.get(l).Title
																+ ":",
														SysProp.ListTitleColor)
												+ SysProp.SetTextColorHTML(GetFielVal(i, l),
														SysProp.ListContentColor);
									} else {
										if (l == 1) {
											s = String.valueOf(i + 1)
													+ "-"
													+ s
													+ "<br>"
													+ SysProp
															.SetTextColorHTML(
																	this.Columns
																			.get(l).Title
																			+ ":",
																	SysProp.ListTitleColor)
													+ SysProp
															.SetTextColorHTML(
																	GetFielVal(i, l),
																	SysProp.ListContentColor);

										} else {
											s += " "
													+ SysProp
															.SetTextColorHTML(
																	this.Columns
																			.get(l).Title
																			+ ":",
																	SysProp.ListTitleColor)
													+ SysProp
															.SetTextColorHTML(
																	GetFielVal(i, l),
																	SysProp.ListContentColor);

										}
									}
								}
								h++;
							}
						}
						
						// Passes the HTML through GlobalVar.FarsiConv before Html.fromHtml parses
						// it.
						content.setText(Html.fromHtml(GlobalVar
								.FarsiConv(s)));
						content.setTypeface(GlobalVar.GetFont(this.cont));
						content.setTextSize(SysProp.textsize);

						l3.addView(content);
						l1.addView(l3);
						lm.addView(l1);
						
						EditBtn.setText(edittext);
						EditBtn.setTypeface(GlobalVar.GetFont(this.cont));
						EditBtn.setBackgroundDrawable(cnt.getResources().getDrawable(R.drawable.btn_tem3));
						EditBtn.setTextColor(Color.WHITE);

						SelectBtn.setText(selecttext);
						SelectBtn.setTypeface(GlobalVar.GetFont(this.cont));
						SelectBtn.setBackgroundDrawable(cnt.getResources().getDrawable(R.drawable.btn_tem3));
						SelectBtn.setTextColor(Color.WHITE);

						delBTN.setText(deltext);
						delBTN.setTypeface(GlobalVar.GetFont(this.cont));
						delBTN.setBackgroundDrawable(cnt.getResources().getDrawable(R.drawable.btn_tem3));
						delBTN.setTextColor(Color.WHITE);

						// Only the actions enabled in Addnew get a button.
						if (isedit){
							l2.addView(EditBtn);
							}
						if (isSelect){
							l2.addView(SelectBtn);
						}
						if (isdel){
							l2.addView(delBTN);
						}
						// The checkbox id is the row's position in Records, and its checked state
						// is restored from checkedids.
						chbox.setId(k);
						if (ischeck){
							if (this.IsChecked(k)){
								chbox.setChecked(true);
							}
							
							CompoundButton.OnCheckedChangeListener oc=new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(
										CompoundButton buttonView,
										boolean isChecked) {
									CheckChanged(isChecked,k);
								}
							};
							chbox.setOnCheckedChangeListener(oc);
							l2.addView(chbox);
							this.checkboxes.add(chbox);
						}
						final LinearLayout lt = lm;
						final MygridView view = this;
						final View.OnClickListener editl = new View.OnClickListener() {
							public void onClick(View v) {
								GlobalMthods.OneditClick(tbname, k, lt, view, cnt);
							}
						};
						EditBtn.setOnClickListener(editl);
						// Delete asks for confirmation first; only the positive button calls
						// GlobalMthods.OndelClick.
						final View.OnClickListener dell = new View.OnClickListener() {
							public void onClick(View v) {
								DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											GlobalMthods.OndelClick(tbname, k, lt, view, cnt);
											break;
										case DialogInterface.BUTTON_NEGATIVE:
											break;
										}
									}
								};
								AlertDialog.Builder builder = new AlertDialog.Builder(
										cnt);
								builder.setMessage("\ufe81\ufef3\ufe8e \ufee3\ufec4\ufee4\ufe8c\ufee6 \ufe91\ufeea \ufea3\ufeac\ufed1 \ufeeb\ufeb4\ufe98\ufef4\ufeaa\u061f")
										.setPositiveButton("\ufe91\ufee0\ufeea",dialogClickListener)
										.setNegativeButton("\ufea7\ufef4\ufeae",dialogClickListener).show();

							}
						};
						delBTN.setOnClickListener(dell);
						final View.OnClickListener veiwl = new View.OnClickListener() {
							public void onClick(View v) {
								GlobalMthods.OnveiwClick(tbname, k, lt, view, cnt);
							}
						};
						SelectBtn.setOnClickListener(veiwl);
						lm.setBackgroundColor(GetFlipflopColor());
						// Inserts at index i, which must equal Mtable's current child count;
						// cleanElements together with loadednum = 0 keeps them in step.
						this.Mtable.addView(lm, i);
						this.Mtable.setOrientation(TableLayout.VERTICAL);
						
						
					}

				}
				// The containers are nested only on the first page, so later pages just add rows
				// to Mtable.
				if (this.loadednum==0){
					this.sc.addView(this.Mtable);
					this.Lm.addView(sc);
					
				}
				this.loadednum=todt;
			} catch (Exception e) {
				GlobalVar.ShowDialogm(this.cont, "", e.getMessage());
			}
			return this.Lm;
		}else{
			this.GetRowTable();
			return this.Lm;
		}
		
		
	}
	/**
	 * Card layout like GetTable, but always used regardless of GviewType, with a thumbnail to the
	 * left of each row's text.
	 */
	public LinearLayout GetTablewithimage() {
		if (cont.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			((Activity) cont).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else if (cont.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			((Activity) cont).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		String tbname = Gname;
		final Context cnt = cont;
		int todt = 0;
		try {
			
			if (this.shoviewtype == 0) {
				
				if (this.loadednum==this.Records.size()){
					return this.Lm;
				}
				showtost();
				if (this.Records.size() > this.shownum+this.loadednum)
					todt = this.shownum+this.loadednum;
				else
					todt = this.Records.size();
				for (int i = this.loadednum; i < todt; i++) {
					
					LinearLayout.LayoutParams lptext = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT);

					final int k = i;

					final Button EditBtn = new Button(this.cont);
					final Button SelectBtn = new Button(this.cont);
					final Button delBTN = new Button(this.cont);
					final CheckBox chbox = new CheckBox(this.cont);
					final LinearLayout lm = new LinearLayout(this.cont);
					final LinearLayout l1 = new LinearLayout(this.cont);
					final LinearLayout l2 = new LinearLayout(this.cont);
					LinearLayout l3 = new LinearLayout(this.cont);
					l1.setLayoutParams(lptext);
					l1.setOrientation(LinearLayout.HORIZONTAL);
					l1.addView(l2);
					l2.setOrientation(LinearLayout.VERTICAL);
					lm.setOrientation(LinearLayout.VERTICAL);
					final TextView content = new TextView(this.cont);
					content.setWidth(3000);
					String s = "";
					int h = 0;
					for (int l = 0; l < this.Columns.size(); l++) {
						
						if (Columns.get(l).isView){
							if (h == 0) {
								s += SysProp.SetTextColorHTML(
										this.Columns.get(l).Title + ":",
										SysProp.ListTitleColor)
										+ SysProp.SetTextColorHTML(GetFielVal(i, l),
												SysProp.ListContentColor);
							} else {
								if (isEnter) {
									s += "<br>"
											+ SysProp.SetTextColorHTML(
													this.Columns.get(l).Title
															+ ":",
													SysProp.ListTitleColor)
											+ SysProp.SetTextColorHTML(GetFielVal(i, l),
													SysProp.ListContentColor);
								} else {
									if (l == 1) {
										s = String.valueOf(i + 1)
												+ "-"
												+ s
												+ "<br>"
												+ SysProp
														.SetTextColorHTML(
																this.Columns
																		.get(l).Title
																		+ ":",
																SysProp.ListTitleColor)
												+ SysProp
														.SetTextColorHTML(
																GetFielVal(i, l),
																SysProp.ListContentColor);

									} else {
										s += " "
												+ SysProp
														.SetTextColorHTML(
																this.Columns
																		.get(l).Title
																		+ ":",
																SysProp.ListTitleColor)
												+ SysProp
														.SetTextColorHTML(
																GetFielVal(i, l),
																SysProp.ListContentColor);

									}
								}
							}
							h++;
						}
						
					}
					ImageView im = new ImageView(cont);
					// The thumbnail is a file under external storage at parmindata/images/thumb,
					// named after the formatted value of column 1 with ".jpg" added.
					String url = Environment.getExternalStorageDirectory()
							+ File.separator + "parmindata" + File.separator
							+ "images" + File.separator + "thumb"
							+ File.separator + GetFielVal(i, 1) + ".jpg";
					GlobalVar.SetImageurl(im, url);
					
					content.setText(Html.fromHtml(GlobalVar.FarsiConv(s)));
					content.setTypeface(GlobalVar.GetFont(this.cont));
					content.setTextSize(SysProp.textsize);
					l3.addView(content);
					l1.addView(im);
					l1.addView(l3);
					lm.addView(l1);

					EditBtn.setText(edittext);
					EditBtn.setTypeface(GlobalVar.GetFont(this.cont));
					EditBtn.setBackgroundDrawable(cnt.getResources().getDrawable(R.drawable.btn_tem3));
					EditBtn.setTextColor(Color.WHITE);

					SelectBtn.setText(selecttext);
					SelectBtn.setTypeface(GlobalVar.GetFont(this.cont));
					SelectBtn.setBackgroundDrawable(cnt.getResources().getDrawable(R.drawable.btn_tem3));
					SelectBtn.setTextColor(Color.WHITE);

					delBTN.setText(deltext);
					delBTN.setTypeface(GlobalVar.GetFont(this.cont));
					delBTN.setBackgroundDrawable(cnt.getResources().getDrawable(R.drawable.btn_tem3));
					delBTN.setTextColor(Color.WHITE);
					if (isedit){
						l2.addView(EditBtn);
						}
					if (isSelect){
						l2.addView(SelectBtn);
					}
					if (isdel){
						l2.addView(delBTN);
					}
					chbox.setId(k);
					if (ischeck){
						if (this.IsChecked(k)){
							chbox.setChecked(true);
						}
						
						CompoundButton.OnCheckedChangeListener oc=new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								CheckChanged(isChecked,k);
							}
						};
						chbox.setOnCheckedChangeListener(oc);
						l2.addView(chbox);
						this.checkboxes.add(chbox);
					}

					final LinearLayout lt = lm;
					final MygridView view = this;
					final View.OnClickListener editl = new View.OnClickListener() {
						public void onClick(View v) {
							GlobalMthods.OneditClick(tbname, k, lt, view, cnt);
						}
					};
					EditBtn.setOnClickListener(editl);
					final View.OnClickListener dell = new View.OnClickListener() {
						public void onClick(View v) {
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										GlobalMthods.OndelClick(tbname, k, lt, view, cnt);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										break;
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(
									cnt);
							builder.setMessage("\ufe81\ufef3\ufe8e \ufee3\ufec4\ufee4\ufe8c\ufee6 \ufe91\ufeea \ufea3\ufeac\ufed1 \ufeeb\ufeb4\ufe98\ufef4\ufeaa\u061f")
									.setPositiveButton("\ufe91\ufee0\ufeea",dialogClickListener)
									.setNegativeButton("\ufea7\ufef4\ufeae",dialogClickListener).show();

						}
					};
					delBTN.setOnClickListener(dell);
					final View.OnClickListener veiwl = new View.OnClickListener() {
						public void onClick(View v) {
							GlobalMthods.OnveiwClick(tbname, k, lt, view, cnt);
						}
					};
					SelectBtn.setOnClickListener(veiwl);
					lm.setBackgroundColor(GetFlipflopColor());
					this.Mtable.addView(lm, i);
					this.Mtable.setOrientation(TableLayout.VERTICAL);
					
					
				}

			}
			if (this.loadednum==0){
				this.sc.addView(this.Mtable);
				this.Lm.addView(sc);
				
			}
			this.loadednum=todt;
		} catch (Exception e) {
			GlobalVar.ShowDialogm(this.cont, "", e.getMessage());
		}
		return this.Lm;
		
		
	}
	/**
	 * Builds a header row and a ListView of rows with proportional column widths, and adds both to
	 * Lm. It does not clear Lm, so callers run cleanElements first.
	 */
	public LinearLayout GetRowTable() {
		String tbname = Gname;
		final Context cnt = cont;
		try {
				LinearLayout lnv = new LinearLayout(this.cont);
				int width = GlobalVar.getwidthPixels((Activity)cont);
				int count=0;
				// Sums the width weights of the visible columns: the row-number column gets 1,
				// currency and date get 2, and the rest keep their current rowwidth.
				for (int i = 0; i < Columns.size(); i++) {
					if(Columns.get(i).isView){
						if (Columns.get(i).Title=="\u0631\u062f\u06cc\u0641"){
							Columns.get(i).rowwidth=1;
						}else if (Columns.get(i).Tp==TextTypes.currency ||Columns.get(i).Tp==TextTypes.date ){
							Columns.get(i).rowwidth=2;
						}
						count=count+Columns.get(i).rowwidth;
					}
				}
				// Columns are placed from the last index to the first, so column 0 ends up
				// rightmost. Width is rowwidth * (screen width / count): weights 1, 2, 1, 1 on
				// 1080 px give a unit of 216 and widths 216, 432, 216, 216.
				for (int i = Columns.size() - 1; i > -1; i--) {
					if(Columns.get(i).isView){
						int i1=width/count;
						int w=(int)Math.floor(Columns.get(i).rowwidth * i1);

						TextView txview = new TextView(this.cont);
						LinearLayout.LayoutParams lptext = new LinearLayout.LayoutParams(w,LinearLayout.LayoutParams.MATCH_PARENT);
						txview.setLayoutParams(lptext);
						txview.setGravity(Gravity.CENTER);
						final String showtxt = Columns.get(i).Title;
						txview.setText(showtxt);
						txview.setTypeface(GlobalVar.GetFont(this.cont));
						txview.setBackgroundColor(Color.parseColor("#edf393"));
						lnv.addView(txview);
						lnv.setOrientation(LinearLayout.HORIZONTAL);
					}
				}

				final ArrayList<LinearLayout> Lviews = new ArrayList<LinearLayout>();
				int CountRow;
				// Shows at most tableshowNum rows, taken from the start of Records.
				if (this.Records.size() < tableshowNum)
					CountRow = this.Records.size();
				else
					CountRow = tableshowNum;
				for (int j = 0; j < CountRow; j++) {
					// A row that throws is kept as an empty row, so list positions still match
					// Records.
					try {
                      
						LinearLayout lv1 = new LinearLayout(this.cont);
						lv1.setOrientation(LinearLayout.HORIZONTAL);

						for (int i = Columns.size() - 1; i > -1; i--) {
						if(Columns.get(i).isView){
							int i1=width/count;
							int w=(int)Math.floor(Columns.get(i).rowwidth * i1);
							
							TextView txview = new TextView(cont);
							LinearLayout.LayoutParams lptext = new LinearLayout.LayoutParams(w,LinearLayout.LayoutParams.MATCH_PARENT);
							txview.setLayoutParams(lptext);
							txview.setGravity(Gravity.CENTER);
							final String showtxt;
							// Same formatting as GetFielVal, so the table shows the same text as
							// the cards.
							if (Columns.get(i).Tp == TextTypes.currency) {
								showtxt = GlobalVar
										.StrTopart(Records.get(j).get(i));
							} else if (Columns.get(i).Tp == TextTypes.date) {
								showtxt = GlobalVar
										.getPartDate(Records.get(j).get(i));
							} else {
								showtxt = Records.get(j).get(i);
							}

							txview.setText(showtxt);
							txview.setTypeface(GlobalVar.GetFont(cont));
							lv1.addView(txview);
							}
						}
						Lviews.add(lv1);
					} catch (Exception e) {
						Lviews.add(new LinearLayout(this.cont));
					}
				}
				ListView lv = new ListView(this.cont);
				if (this.isscrol){
						lv = new ListView(this.cont);
				}else{
						lv =new ExpandableListView(this.cont);
				}
				lv.setFastScrollEnabled(true);
				lv.setScrollingCacheEnabled(false);
				lv.setAnimationCacheEnabled(false);
				lv.setSmoothScrollbarEnabled(true);
		
				
				// Lviews is indexed by Records position, so the click position is also the Records
				// index.
				lv.setAdapter(new GridViewAdaptor(this.cont, Lviews));
				final MygridView view1 = this;
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> a, View v,
							int position, long id) {

						// Only enabled actions are listed, and each one's index is its position in
						// the list. Disabled actions keep 4, which never matches because the list
						// has at most three entries. With edit off and select and delete on, the
						// list is [select, delete], Selectcnt is 0 and delcnt is 1.
						final ArrayList<String> option = new ArrayList<String>();
						int c = 0;
						int editcnt = 4;
						int Selectcnt = 4;
						int delcnt = 4;
						if (isedit) {
							editcnt = c;
							option.add(edittext);
							c++;
						}
						if (isSelect) {
							Selectcnt = c;
							option.add(selecttext);
							c++;
						}
						if (isdel) {
							delcnt = c;
							option.add(deltext);
							c++;
						}

						final int editcnt1 = editcnt;
						final int Selectcnt1 = Selectcnt;
						final int delcnt1 = delcnt;
						final MygridView view = view1;
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								cont, android.R.layout.select_dialog_item,
								option);
						AlertDialog.Builder builder = new AlertDialog.Builder(cont);
						builder.setTitle("\u0639\u0645\u0644\u06cc\u0627\u062a");
						builder.setAdapter(adapter,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										if (which == editcnt1) {
											// Passes Lm as the layout, not the row's own view.
											GlobalMthods.OneditClick(tbname, position, Lm, view,cnt);
										} else if (which == Selectcnt1) {
											GlobalMthods.OnveiwClick(tbname, position, Lm, view,cnt);
										} else if (which == delcnt1) {
											DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													switch (which) {
													case DialogInterface.BUTTON_POSITIVE:
														GlobalMthods.OndelClick(tbname, position, Lm, view, cnt);
														break;
													case DialogInterface.BUTTON_NEGATIVE:
														break;
													}
												}
											};
											AlertDialog.Builder builder = new AlertDialog.Builder(cnt);
											builder.setMessage("\ufe81\ufef3\ufe8e \ufee3\ufec4\ufee4\ufe8c\ufee6 \ufe91\ufeea \ufea3\ufeac\ufed1 \ufeeb\ufeb4\ufe98\ufef4\ufeaa\u061f")
													.setPositiveButton("\ufe91\ufee0\ufeea",dialogClickListener)
													.setNegativeButton("\ufea7\ufef4\ufeae",dialogClickListener).show();
										}
									}
								});
						AlertDialog dialog = builder.create();
						// The menu is shown only when at least one action is enabled.
						if (isedit || isSelect || isdel) {
							dialog.show();
						}

					}
				});
				this.Lm.addView(lnv);
				this.Lm.addView(lv);
				this.Lm.setOrientation(LinearLayout.VERTICAL);

		} catch (Exception e) {
			GlobalVar.ShowDialogm(this.cont, "", e.getMessage());
		}
		return this.Lm;
	}
	 /**
	  * Returns white when flip is 0 and light grey when it is 1, toggling flip each time.
	  */
	 public int GetFlipflopColor() {
	        int ret;
	        if (flip == 0) {
	                flip = 1;
	                ret = Color.parseColor("#FFFFFF");
	        } else {
	                flip = 0;
	               ret = Color.parseColor("#CCCCCC");
	        }
	        return ret;
	 }
	 public void showtost(){
	 }

}
