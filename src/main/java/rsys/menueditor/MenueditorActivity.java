/*
 * Copies the bundled database to external storage, opens it as the shared
 * Par_GlobalData.MainDatabase, loads the item tree into GlobalVar.Mdata and lists the children of
 * one level. Items link to their parent through Pid: ShowLevel copies the children of a level into
 * NowData, and GetSearchResults turns NowData into rows for MyCustomBaseAdapter. Tapping a
 * non-product item that has children stores its id in GlobalVar.NowLevel and starts a new instance
 * of this activity, which shows that level from onCreate. Tapping a product puts it in
 * GlobalVar.Pitem and opens ShowproductFrm.
 */
package rsys.menueditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Vector;

public class MenueditorActivity extends Activity {

	Vector<GItem> Mdata;
	/**
	 * Items of the level now on screen, in list order, so row i of the list is NowData element i.
	 */
	Vector<GItem> NowData;
	/**
	 * Set by ShowLevel: 0 makes the main button exit, 1 makes it go back a level.
	 */
	int ButtonSt;
	/**
	 * Parent id shared by the shown items when below the top level, and 0 at the top; GetPid looks
	 * up the level above it.
	 */
	int pid = 0;

	private Button bt;
	private Button bt2;
	private Button	BsaketBTN;
	private ListView lv1;

	private WebView WebAdv;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A connection left open by an earlier instance is closed first, because a new one is
		// opened on the same file below.
		if (Par_GlobalData.MainDatabase != null
				&& Par_GlobalData.MainDatabase.isOpen())
			Par_GlobalData.MainDatabase.close();

		// The bundled database is copied before it is opened. After a failed copy the user is told
		// and the screen closes, as the file left may be empty or cut short.
		try {
			GlobalVar.copyFileFromAssets(this, "parmin.db", Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/parmindata/parmin.db");
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "آماده سازی بانک اطلاعاتی انجام نشد", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		Par_GlobalData.MainDatabase = SQLiteDatabase.openDatabase(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/parmindata/parmin.db",
				null,
				SQLiteDatabase.CREATE_IF_NECESSARY);

		Cursor cr = Par_GlobalData.MainDatabase.rawQuery(
				"SELECT * FROM kala", null);
		cr.moveToFirst();
		cr.getString(cr.getColumnIndex("name"));
		cr.close();

		GlobalVar.Messages = this.getResources()
				.getStringArray(R.array.Messages);
		setContentView(R.layout.main);

		// The tree is read only once per run, so nested instances reuse GlobalVar.Mdata. NowLevel
		// starts at the first item's Pid, which is the top level. If reading throws, ReadDataSet
		// stays false and the next instance tries again.
		if (GlobalVar.ReadDataSet == false) {
			ReadData data = new ReadData();
			try {
				GlobalVar.Mdata = data.GetDatas(this, false);
				GlobalVar.ReadDataSet = true;

				if (GlobalVar.Mdata.size() > 0)
					GlobalVar.NowLevel = GlobalVar.Mdata.get(0).Pid;

			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		// Must exist before ShowLevel, which checks its size.
		NowData = new Vector<GItem>();

		Typeface font = Typeface.createFromAsset(this.getAssets(), "FY.VDF");

		lv1 = (ListView) findViewById(R.id.ListView01);

		bt = (Button) findViewById(R.id.par_moyinoption_okbtn);
		bt.setTypeface(font);

		BsaketBTN = (Button) findViewById(R.id.Main_test);

		// A nested instance shows the level that the item click stored in NowLevel before starting
		// it.
		ShowLevel(GlobalVar.NowLevel);

		if (SysProp.ShowAdvertise) {

		}

		BsaketBTN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				  // The dialog is shown on the UI thread, while OpenListForm and the dismiss run
				  // on a new thread.
				  final ProgressDialog pd = ProgressDialog.show(MenueditorActivity.this, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...", true); // show the ProgressDialog
	              pd.show();	
	                new Thread(new Runnable() { // create a Thread
	            		public void run() {

				Par_GlobalData.OpenListForm(MenueditorActivity.this,
						Par_Listdata.class, "Persons_tbl");
				
				pd.dismiss();
	            		}
	                
	                }).start();
				
			}

		});

		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When ButtonSt is 0, clearing ReadDataSet makes the next start reload the tree
				// from the database.
				if (ButtonSt == 0) {
					GlobalVar.ReadDataSet = false;
					finish();

				} else if (ButtonSt == 1) {

					finish();
					ShowLevel(GetPid());
				}
			}
		});

		// Maps the row to its GItem by id. A non-product item always becomes NowLevel, but a new
		// screen opens only if it has children.
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int i, long id) {
				Object o = lv1.getItemAtPosition(i);
				SearchResults fullObject = (SearchResults) o;

				GItem Temp = GetItemById(fullObject.getid());

				if (!Temp.Ismahsool) {
					GlobalVar.NowLevel = fullObject.getid();

					if (IsHaveChild(GlobalVar.NowLevel))
						RunNewActivity();

				} else
					OpenProduct(fullObject.getid());
			}
		});
	}

	/**
	 * Each level is a separate instance on the back stack, and it reads GlobalVar.NowLevel in its
	 * own onCreate.
	 */
	public void RunNewActivity() {
		Intent ind = new Intent(this, MenueditorActivity.class);
		startActivity(ind);
	}

	public static Animation runFadeOutAnimationOn(Activity ctx, View target) {
		Animation animation = AnimationUtils.loadAnimation(ctx,
				android.R.anim.fade_out);
		target.startAnimation(animation);
		return animation;
	}

	/**
	 * Closes this level's instance, then recomputes the list for the level above, found through
	 * GetPid.
	 */
	@Override
	public void onBackPressed() {

		finish();
		ShowLevel(GetPid());

	}

	void ShowDial() {
		LayoutInflater li = LayoutInflater.from(this);

		View promptsView = li.inflate(R.layout.formatted_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle("Formatted");

		alertDialogBuilder.setView(promptsView);

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * Linear search of GlobalVar.Mdata. If no id matches, the element at index 1 is returned,
	 * which needs Mdata to hold at least two items.
	 */
	GItem GetItemById(int id) {

		GItem TI;
		for (int i = 0; i < GlobalVar.Mdata.size(); i++) {
			TI = new GItem();
			TI = GlobalVar.Mdata.get(i);
			if (TI.id == id)
				return TI;
		}

		return GlobalVar.Mdata.get(1);
	}

	/**
	 * Finds the item whose id equals pid and returns its own Pid, the level above. For example,
	 * with A (id 5, Pid 0) and a shown child with Pid 5, pid is 5 and the result is 0. Returns 0
	 * when nothing matches.
	 */
	int GetPid() {

		GItem TI;
		for (int i = 0; i < GlobalVar.Mdata.size(); i++) {
			TI = new GItem();
			TI = GlobalVar.Mdata.get(i);
			if (TI.id == pid)
				return TI.Pid;
		}

		return 0;
	}

	void OpenProduct(int level) {

		GItem Temp = GetItemById(level);
		Intent ind;
		try {
			ind = new Intent(this, ShowproductFrm.class);
			startActivity(ind);
			GlobalVar.Pitem = Temp;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first test uses NowLevel from before this call: an empty list or the top level resets
	 * the button to Exit. Any child whose Pid differs from the first item's Pid then switches it
	 * to Return and records pid. For example, ShowLevel(5) with top Pid 0 gives ButtonSt 1 and pid
	 * 5. Mdata must not be empty.
	 */
	void ShowLevel(int level) {

		if (NowData.size() < 1 || GlobalVar.NowLevel == GlobalVar.Mdata.get(0).Pid) {

			bt.setText(R.string.ExitTxt);
			ButtonSt = 0;
			pid = 0;
		}

		GlobalVar.NowLevel = level;
		NowData.clear();

		GItem TI;
		for (int i = 0; i < GlobalVar.Mdata.size(); i++) {
			TI = new GItem();
			TI = GlobalVar.Mdata.get(i);
			if (TI.Pid == level) {

				if (TI.Pid != GlobalVar.Mdata.get(0).Pid) {
					bt.setText(R.string.returntxt);
					ButtonSt = 1;
					pid = TI.Pid;
				}

				NowData.addElement(TI);
			}
		}

		lv1.setAdapter(new MyCustomBaseAdapter(this, GetSearchResults()));

	}

	boolean IsHaveChild(int id) {

		GItem TI;
		for (int i = 0; i < GlobalVar.Mdata.size(); i++) {
			TI = new GItem();
			TI = GlobalVar.Mdata.get(i);
			if (TI.Pid == id)
				return true;
		}

		return false;

	}

	/**
	 * Copies each NowData item into a SearchResults in the same order, so a list position maps
	 * back to the item by id. The typeface is loaded again for every row.
	 */
	private ArrayList<SearchResults> GetSearchResults() {

		ArrayList<SearchResults> results = new ArrayList<SearchResults>();

		GItem TI;
		for (int i = 0; i < NowData.size(); i++) {
			TI = new GItem();
			TI = NowData.get(i);

			SearchResults sr1 = new SearchResults();

			Typeface font = Typeface
					.createFromAsset(this.getAssets(), "FY.VDF");
			sr1.setFont(font);

			sr1.SetId(TI.id);
			sr1.setPid(TI.Pid);
			sr1.setIsmahsool(TI.Ismahsool);
			sr1.setName(TI.title);
			sr1.setCityState(TI.Subtitle1);
			sr1.SetComment(TI.Subtitle2);
			sr1.setISComment(TI.Iscomment);
			sr1.setImage(TI.ImgName);

			results.add(sr1);
		}

		return results;
	}
}
