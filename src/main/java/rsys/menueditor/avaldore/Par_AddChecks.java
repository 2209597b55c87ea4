/*
 * Shows a grid of Persons_tbl rows inside linearLayoutChecks using MygridView. It loads the table,
 * configures the grid with Addnew's flags and three button labels, then adds the resulting button
 * view keyed on the "name" column.
 */
package rsys.menueditor.avaldore;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.Vector;

import objects.MygridView;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.R;

public class Par_AddChecks extends Activity {

	LinearLayout LLEnterText;

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.par_avaldore_checks);
			LLEnterText = (LinearLayout) findViewById(R.id.linearLayoutChecks);

			Vector<String> headers = new Vector<String>();
			Vector<String> fields = new Vector<String>();
			Vector<String> fl1st = new Vector<String>();
			MygridView m1 = new MygridView();
			// The table must be loaded before Addnew and GetTableButton build on it.
			m1.LoadDataTable("Persons_tbl", (Vector)null);
			m1.Addnew(true, true, false, true, false, "Persons_tbl", "\u0648\u06cc\u0631\u0627\u06cc\u0634",
					"حذف", "انتخاب", 0, Par_AddChecks.this);
			LLEnterText.addView(m1.GetTableButton(Par_AddChecks.this, "name"));
		} catch (Exception ex) {
			// Any failure while building the screen appears as a dialog instead of crashing the
			// activity.
			GlobalVar.ShowDialogm(this, "", ex.getMessage());
		}
	}

}
