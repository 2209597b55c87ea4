/*
 * Report menu. onCreate finds each report button, gives it the app font and a text size, and
 * attaches a click handler. Most buttons use SysProp.textsize plus 3 and a few use plain textsize.
 * Each handler either opens a dialog for the report or sets shared static state and starts an
 * activity. The invoice and goods-movement buttons all open Par_Aval_list and differ only in the
 * values they write to GlobalParmeters and Par_GlobalData.ListTableName before starting it. No
 * handler waits for a result from what it starts.
 */
package menu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import classes.GlobalParmeters;

import dialogs.par_dial_soodrep;
import dialogs.par_moyinOptions;
import dialogs.par_sooddate;

import belbenix.par_daftarrooznameh;

import listviews.par_listview;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;
import rsys.menueditor.avaldore.Par_Aval_list;

public class par_repmenu extends Activity {
	/**
	 * Each button field is assigned from the layout in onCreate before its listener is set.
	 */
	private Button datesoodbtn;
	 private Button kharidlistbtn;
	 private Button bedehkarbestankarbtn;
	 private Button forooshlistbtn;
	 private Button exitkalasbtn;
	 private Button enterkalasbtn;
	 private Button exitkalasbtn2;
	 private Button enterkalasbtn2;
	 private Button daftarrooznamehbtn;
	 private Button moyinkolbtn;
	 private Button showsood;
	 private Button bargashtkharid;
	 private Button anbarstatus;
	 private Button bargashtforoosh;
	   @Override
		public void onCreate(Bundle icicle) {
	         super.onCreate(icicle);
	         setContentView(R.layout.par_reportmenu);
	         bedehkarbestankarbtn = (Button)this.findViewById(R.id.par_rep_personlist);
	         forooshlistbtn = (Button)this.findViewById(R.id.par_rep_faktorforoosh_btn);
	         kharidlistbtn = (Button)this.findViewById(R.id.par_prop_eslaheavval);
	         exitkalasbtn=(Button)this.findViewById(R.id.par_rep_exitkalas);
	         enterkalasbtn=(Button)this.findViewById(R.id.par_rep_enterkalas);
	         exitkalasbtn2=(Button)this.findViewById(R.id.par_rep_exitkalas2);
	         enterkalasbtn2=(Button)this.findViewById(R.id.par_rep_enterkalas2);
	         daftarrooznamehbtn=(Button)this.findViewById(R.id.par_rep_daftarrooznameh);
	         
	         moyinkolbtn=(Button)this.findViewById(R.id.par_rep_moyinkol);
             showsood=(Button)this.findViewById(R.id.par_rep_showsood);
             showsood.setTypeface(GlobalVar.GetFont(this));
             showsood.setTextSize(SysProp.textsize+3);
             
             bargashtkharid=(Button)this.findViewById(R.id.par_rep_bargashtkharid);
             bargashtkharid.setTypeface(GlobalVar.GetFont(this));
             bargashtkharid.setTextSize(SysProp.textsize);
             
             anbarstatus=(Button)this.findViewById(R.id.par_rep_anbarstatus);
             anbarstatus.setTypeface(GlobalVar.GetFont(this));
             anbarstatus.setTextSize(SysProp.textsize);
             
             bargashtforoosh=(Button)this.findViewById(R.id.par_rep_bargashtforoosh);
             bargashtforoosh.setTypeface(GlobalVar.GetFont(this));
             bargashtforoosh.setTextSize(SysProp.textsize);
	         
	         moyinkolbtn.setTypeface(GlobalVar.GetFont(this));
	         moyinkolbtn.setTextSize(SysProp.textsize+3);
	         
	         forooshlistbtn.setTypeface(GlobalVar.GetFont(this));
	         forooshlistbtn.setTextSize(SysProp.textsize+3);
	         
	         daftarrooznamehbtn.setTypeface(GlobalVar.GetFont(this));
	         daftarrooznamehbtn.setTextSize(SysProp.textsize+3);
	         
	         kharidlistbtn.setTypeface(GlobalVar.GetFont(this));
	         kharidlistbtn.setTextSize(SysProp.textsize+3);
	         
	         datesoodbtn=(Button)this.findViewById(R.id.par_rep_datesood);
	         datesoodbtn.setTypeface(GlobalVar.GetFont(this));
	         datesoodbtn.setTextSize(SysProp.textsize);
	         
	         exitkalasbtn.setTypeface(GlobalVar.GetFont(this));
	         exitkalasbtn.setTextSize(SysProp.textsize+3);
	         
	         enterkalasbtn.setTypeface(GlobalVar.GetFont(this));
	         enterkalasbtn.setTextSize(SysProp.textsize+3);
	         
	         exitkalasbtn2.setTypeface(GlobalVar.GetFont(this));
	         exitkalasbtn2.setTextSize(SysProp.textsize+3);
	         
	         enterkalasbtn2.setTypeface(GlobalVar.GetFont(this));
	         enterkalasbtn2.setTextSize(SysProp.textsize+3);
	         
	         bedehkarbestankarbtn.setTypeface(GlobalVar.GetFont(this));
	         bedehkarbestankarbtn.setTextSize(SysProp.textsize+3);
	         bedehkarbestankarbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The progress dialog is shown on click. A new thread then sets loadtype to 1,
					// starts par_listview and dismisses the dialog.
					final ProgressDialog pd = ProgressDialog.show(par_repmenu.this, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...", true);
					pd.show();
					
					new Thread(new Runnable(){
						public void run(){
							// loadtype is set before startActivity, so par_listview already sees 1
							// when it is created.
							par_listview.loadtype=1;
							Intent ind=new Intent(par_repmenu.this,par_listview.class);
					        par_repmenu.this.startActivity(ind);
							pd.dismiss();
						}
					}).start();
					
				}
			});
	         
	         anbarstatus.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						par_sooddate Pop=new par_sooddate();
						// Fromtype is static and is set between creating the dialog and
						// ShowDialog. It is 1 here and 0 for datesoodbtn below, so one dialog
						// class serves both buttons.
						par_sooddate.Fromtype=1;
						Pop.ShowDialog(par_repmenu.this,"گزارش وضعیت انبار در بازه زمانی مشخص");
						
					
					}
				});
	         
	         datesoodbtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						par_sooddate Pop=new par_sooddate();
						par_sooddate.Fromtype=0;
						Pop.ShowDialog(par_repmenu.this,"گزارش تخمینی سود دهی در بازه ی زمانی مشخص");
						
					}
				});
		     
	         showsood.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						par_dial_soodrep Pop=new par_dial_soodrep();
						// The title has the current date appended, as formatted by
						// GlobalVar.getPartDate.
						Pop.ShowDialog(par_repmenu.this, "گزارش کل سود منتهی به تاریخ"+GlobalVar.getPartDate(GlobalVar.GetDate()));
					}
				});
	         
	         moyinkolbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 par_moyinOptions Pop=new par_moyinOptions();
					 Pop.ShowDialog(par_repmenu.this, "انتخاب گزارش");
					
				}
			});
	         
	         daftarrooznamehbtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Uses the same thread pattern as bedehkarbestankarbtn: show a progress
						// dialog, start par_daftarrooznameh, then dismiss.
						final ProgressDialog pd = ProgressDialog.show(par_repmenu.this, "", "\ufe91\ufe8e\ufead\ufb94\ufeac\ufe8d\ufead\ufef1...", true);
						pd.show();
						
						new Thread(new Runnable(){
							public void run(){
								// Filters is reset to null before the start, so no filter value
								// set elsewhere carries into this opening.
								par_daftarrooznameh.Filters=null;
								Intent ind=new Intent(par_repmenu.this,par_daftarrooznameh.class);
								par_repmenu.this.startActivity(ind);
								pd.dismiss();
							}
						}).start();
					
					}
				});
	         
	         forooshlistbtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Invoice buttons all use faktor_tbl. This one sets faktype 2 with
						// isSellFak true. kharidlistbtn sets 1 with false, bargashtkharid sets 3
						// with true, and bargashtforoosh sets 4 with false. These value pairs are
						// the only difference between the four handlers.
						GlobalParmeters.isSellFak=true;
						GlobalParmeters.faktype=2;
						Par_GlobalData.ListTableName="faktor_tbl";
						Intent ind=new Intent(par_repmenu.this,Par_Aval_list.class);
						par_repmenu.this.startActivity(ind);	
						
					}
				});
	            
	            kharidlistbtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Each handler assigns faktype, isSellFak and ListTableName every time,
						// because these fields are static and would otherwise keep whatever the
						// last button set.
						GlobalParmeters.faktype=1;
						GlobalParmeters.isSellFak=false;
						Par_GlobalData.ListTableName="faktor_tbl";
						Intent ind=new Intent(par_repmenu.this,Par_Aval_list.class);
						par_repmenu.this.startActivity(ind);
						
					}
				});
	            
	       bargashtkharid.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GlobalParmeters.faktype=3;
				GlobalParmeters.isSellFak=true;
				Par_GlobalData.ListTableName="faktor_tbl";
				Intent ind=new Intent(par_repmenu.this,Par_Aval_list.class);
				par_repmenu.this.startActivity(ind);	
				
			   }
			});
	       
	      bargashtforoosh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					GlobalParmeters.faktype=4;
					GlobalParmeters.isSellFak=false;
					Par_GlobalData.ListTableName="faktor_tbl";
					Intent ind=new Intent(par_repmenu.this,Par_Aval_list.class);
					par_repmenu.this.startActivity(ind);	
					
				   }
				});
	            
	            // With appversion 2 the two invoice list buttons are hidden. INVISIBLE keeps their
	            // space in the layout, and their listeners stay attached.
	            if(SysProp.appversion==2)
	            {
	            	forooshlistbtn.setVisibility(View.INVISIBLE);
	            	kharidlistbtn.setVisibility(View.INVISIBLE);
	            }
	            else if(SysProp.appversion==2)
	            {
	            	exitkalasbtn.setVisibility(View.INVISIBLE);
	            	enterkalasbtn.setVisibility(View.INVISIBLE);
	            }
	            
	            exitkalasbtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Goods-movement buttons use kalatransaction_tbl. iscomposite is "0" for
						// this pair and "1" for the two below. isSellFak is true for the exitkalas
						// buttons and false for the enterkalas buttons. These handlers leave
						// faktype at whatever value was set last.
						GlobalParmeters.iscomposite="0";
						GlobalParmeters.isSellFak=true;
						Par_GlobalData.ListTableName="kalatransaction_tbl";
						Intent ind=new Intent(par_repmenu.this,Par_Aval_list.class);
						par_repmenu.this.startActivity(ind);
						
					}
				});
	         
	         enterkalasbtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						GlobalParmeters.iscomposite="0";
						GlobalParmeters.isSellFak=false;
						Par_GlobalData.ListTableName="kalatransaction_tbl";
						Intent ind=new Intent(par_repmenu.this,Par_Aval_list.class);
						par_repmenu.this.startActivity(ind);
						
					}
				});
	         
	         exitkalasbtn2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Same as exitkalasbtn except that iscomposite is "1".
						GlobalParmeters.iscomposite="1";
						GlobalParmeters.isSellFak=true;
						Par_GlobalData.ListTableName="kalatransaction_tbl";
						Intent ind=new Intent(par_repmenu.this,Par_Aval_list.class);
						par_repmenu.this.startActivity(ind);
						
					}
				});
	         
	         enterkalasbtn2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Pairs with exitkalasbtn2 the way enterkalasbtn pairs with exitkalasbtn.
						GlobalParmeters.iscomposite="1";
						GlobalParmeters.isSellFak=false;
						Par_GlobalData.ListTableName="kalatransaction_tbl";
						Intent ind=new Intent(par_repmenu.this,Par_Aval_list.class);
						par_repmenu.this.startActivity(ind);
						
					}
				});
	   }
}
