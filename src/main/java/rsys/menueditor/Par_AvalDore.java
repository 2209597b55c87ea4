/*
 * Menu screen that opens the Persons_tbl, accounts_tbl, kala_tbl and checks_tbl list editors, the
 * bankslist and compositlist screens, and the par_EndDore_dial dialog. onCreate picks the title
 * and shows or hides three buttons according to GlobalParmeters.IsAvvalDore and eslaheavvaldore,
 * then wires each button. Each list button shows a progress dialog and calls
 * Par_GlobalData.OpenListForm on a new thread with the table name to open. Back closes the shared
 * database only when IsAvvalDore is set and eslaheavvaldore is not.
 */
package rsys.menueditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import classes.GlobalParmeters;

import dialogs.par_EndDore_dial;

import listviews.bankslist;

import product.compositlist;

import rsys.menueditor.avaldore.Par_Aval_list;

public class Par_AvalDore extends Activity{

	private Button ashkhas,accounts,anbar,mahsool;
	private Button checks,checksGive;
	private TextView TitleTXT;
	private Button EntehaAval;
	private Button banklist;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.par_avvaldore);
		
		mahsool=(Button) findViewById(R.id.ParAval_mahsool);
		ashkhas=(Button) findViewById(R.id.ParAval_ashkhas);
		anbar=(Button) findViewById(R.id.ParAval_anbar);
		accounts=(Button) findViewById(R.id.ParAval_accounts);
		checks=(Button) findViewById(R.id.Par_Aval_Checks);
		checksGive=(Button) findViewById(R.id.Par_Aval_ChecksGive);
		EntehaAval=(Button) findViewById(R.id.Par_Aval_enddore);
		banklist=(Button) findViewById(R.id.ParAval_BanksList);
		TitleTXT=(TextView) findViewById(R.id.Par_Aval_Title);
		
		// With IsAvvalDore set, eslaheavvaldore chooses between two title strings and the checks,
		// checksGive and EntehaAval buttons are visible. Otherwise the title is R.string.enterdata
		// and those three buttons are INVISIBLE, which hides them but keeps their space in the
		// layout.
		if(GlobalParmeters.IsAvvalDore)
		{
			if(GlobalParmeters.eslaheavvaldore)			
				TitleTXT.setText(R.string.eslaheavvaltitle);			
			else			
				TitleTXT.setText(R.string.AvalDoreFirtStr);
			
			TitleTXT.setTypeface(GlobalVar.GetFont(this));
			EntehaAval.setVisibility(View.VISIBLE);
			checksGive.setVisibility(View.VISIBLE);
			checks.setVisibility(View.VISIBLE);
		}
		else
		{
			TitleTXT.setText(R.string.enterdata);
			TitleTXT.setTypeface(GlobalVar.GetFont(this));
			EntehaAval.setVisibility(View.INVISIBLE);
			checksGive.setVisibility(View.INVISIBLE);
			checks.setVisibility(View.INVISIBLE);
		}
			
		// Only the three buttons that can be hidden get SetMenuBtnStyle; the remaining buttons get
		// just the font.
		GlobalVar.SetMenuBtnStyle(checks,this);
		GlobalVar.SetMenuBtnStyle(checksGive,this);
		GlobalVar.SetMenuBtnStyle(EntehaAval,this);
		
		accounts.setTypeface(GlobalVar.GetFont(this));
		banklist.setTypeface(GlobalVar.GetFont(this));
		mahsool.setTypeface(GlobalVar.GetFont(this));
		ashkhas.setTypeface(GlobalVar.GetFont(this));
		anbar.setTypeface(GlobalVar.GetFont(this));
		
		EntehaAval.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				par_EndDore_dial Edial=new par_EndDore_dial();
				Edial.ShowDialog(Par_AvalDore.this, "\u0627\u0646\u062a\u0647\u0627\u064a \u0639\u0645\u0644\u064a\u0627\u062a \u0627\u0648\u0644 \u062f\u0648\u0631\u0647");
			}	});
		
		banklist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {						
				Intent ind=new Intent(Par_AvalDore.this,bankslist.class);
				startActivity(ind);		
			}	});
		
		mahsool.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {	
				// compositlist opens only when IsAvvalDore is false; while it is true, a message
				// dialog is shown instead.
				if(!GlobalParmeters.IsAvvalDore)
				{
					Intent ind=new Intent(Par_AvalDore.this,compositlist.class);
					startActivity(ind);
				}
				else
				{
					GlobalVar.ShowDialogm(Par_AvalDore.this,"\u067e\u06cc\u0627\u0645","\u067e\u0633 \u0627\u0632 \u0627\u062a\u0645\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a \u0627\u0648\u0644 \u062f\u0648\u0631\u0647 \u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u0648\u0627\u0631\u062f \u0627\u06cc\u0646 \u0642\u0633\u0645\u062a \u0634\u0648\u06cc\u062f");
				}
			}	});
					
		checks.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {		
				
				// pd is final so the worker thread can dismiss it once OpenListForm returns; the
				// same pattern is repeated for the other list buttons.
				final ProgressDialog pd=ProgressDialog.show(Par_AvalDore.this, "","\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...",true);
				pd.show();
				new Thread(new Runnable() {
				public void run() {
					// These shared static flags are set before OpenListForm so they are in place
					// when the list opens. The checks and checksGive buttons differ only in
					// isGetCheck: true here, false there.
					GlobalParmeters.isVosool=false;
					GlobalParmeters.isGetCheck=true;
					Par_GlobalData.OpenListForm(Par_AvalDore.this,Par_Aval_list.class,"checks_tbl");
					pd.dismiss();
				}}).start();		
			}	});
		
		
		checksGive.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {	
				
				final ProgressDialog pd=ProgressDialog.show(Par_AvalDore.this, "","\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...",true);
				pd.show();
				new Thread(new Runnable() {
				public void run() {
					GlobalParmeters.isVosool=false;
					GlobalParmeters.isGetCheck=false;
					Par_GlobalData.OpenListForm(Par_AvalDore.this,Par_Aval_list.class,"checks_tbl");
					pd.dismiss();
				}}).start();
			}	});
		
		accounts.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {	
				
				final ProgressDialog pd=ProgressDialog.show(Par_AvalDore.this, "","\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...",true);
				pd.show();
				new Thread(new Runnable() {
				public void run() {
					// Unlike the cheque buttons, this and the kala_tbl and Persons_tbl buttons
					// leave isVosool and isGetCheck as they are and pass only the table name.
					Par_GlobalData.OpenListForm(Par_AvalDore.this, Par_Aval_list.class, "accounts_tbl");
					pd.dismiss();
				}}).start();				
			}});
		
		anbar.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {	
				
				final ProgressDialog pd=ProgressDialog.show(Par_AvalDore.this, "","\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...",true);
				pd.show();
				new Thread(new Runnable() {
				public void run() {
					Par_GlobalData.OpenListForm(Par_AvalDore.this, Par_Aval_list.class, "kala_tbl");
					pd.dismiss();
				}}).start();
				
			}	});
		
		ashkhas.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				
				final ProgressDialog pd=ProgressDialog.show(Par_AvalDore.this, "","\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...",true);
				pd.show();
				new Thread(new Runnable() {
				public void run() {
					Par_GlobalData.OpenListForm(Par_AvalDore.this, Par_Aval_list.class, "Persons_tbl");
					pd.dismiss();
				}}).start();			
			}	});
	}

	@Override
	public void onBackPressed() {

		// Only the IsAvvalDore case without eslaheavvaldore closes Par_GlobalData.MainDatabase
		// before finishing. The other two cases just finish and leave the database open.
		if (GlobalParmeters.IsAvvalDore) {
			
			if(!GlobalParmeters.eslaheavvaldore)
			{
				Par_GlobalData.MainDatabase.close();
				finish();
			}
			else
				finish();
		}
		else
			finish();		
	}
	
}
