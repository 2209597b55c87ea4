package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.Criteria;
import classes.CriteriaType;
import classes.DataTable;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.checktem;
import classes.makeObjects;
import java.util.Vector;

import queries.publicQueries;
import rsys.menueditor.Faktor.par_addFaktor;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.avaldore.Par_Aval_list;

/**
 * Payment dialog for saving an invoice (FormType 0) or a dated entry saved through
 * SaveRooznamehautomatic (FormType 1). Its state is kept in static fields shared across instances.
 */
public class par_RegFak_dialog
{
	public static Activity Act;
	static Par_Aval_list prchecks;
	static makeObjects obj;
	makeObjects obj2;
	public static Vector<checktem> Kharjchecks=new Vector<checktem>();
	static String Checkcost="0";
	static String kharjcheck="0";
	/**
	 * 0 selects the invoice layout and SaveFaktor. 1 selects the dated entry layout.
	 */
	public static int FormType=0;
	
	String personid;
	String totalcost;
	String discountdetail;
	String naghddetail;
	String date;
	Button sabtBTN;
	Button addchecktBTN;
	Button KharjeCheck;
	Button SendSmsBTN;
	Button Printroll;
	Button PrintA4;
	Button persondetailbtn;
	Button paycardbtn;
	public static String WhatFromhessab;
	LinearLayout Mly;
	LinearLayout MlyButton;
	
	String Mandeghabli="";
	String FinalSanadNum="";
	long nesiye=0L;
	public boolean showcard=false;
	
	AlertDialog AlertD;
	
	/**
	 * Builds the dialog's fields and buttons according to FormType, faktype and Fakid, then wires
	 * the save, print, SMS and check handlers. Any exception is shown in a message dialog.
	 */
	public void ShowDialog(final Activity Contx,String Title)
	{
		try
		{
			if (FormType == 0) {
				GlobalParmeters.showselectitem = false;

			}

			Par_GlobalData.rooznamehDesc = null;

			// Opening with ispishfaktor sets faktype 2. Leaving with the back key sets it to 6.
			if (GlobalParmeters.ispishfaktor)
				GlobalParmeters.faktype = 2;

			GlobalParmeters.isVosool = false;


			GlobalParmeters.showMess = false;
			DataTable dt3 = Par_GlobalData.LoadTable("accounts_tbl", true);


			// The card-reader fields are only added when accounts_tbl has at least one row.
			if (dt3.getCount() > 0)
				showcard = true;
			else
				showcard = false;


			Act=Contx;
			// These are statics that outlive a single dialog, so the check totals are reset on
			// every open.
			Checkcost="0";
			kharjcheck="0";
			LayoutInflater li = LayoutInflater.from(Contx);
			View viewDial = li.inflate(R.layout.par_regfaktor_dialog, null);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(Contx);
			builder.setTitle(Title);
			AlertD=builder.setView(viewDial).create();
			AlertD.show();

			AlertD.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {

						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										DeleteTempChecks();
										GlobalParmeters.showMess = false;
										Par_GlobalData.rooznamehDesc = null;
										AlertD.dismiss();
										break;

									case DialogInterface.BUTTON_NEGATIVE:
										GlobalParmeters.showMess = false;
										break;
								}
							}
						};

						if (GlobalParmeters.ispishfaktor)
							GlobalParmeters.faktype = 6;

						AlertDialog.Builder builder = new AlertDialog.Builder(Contx);


						// onKey fires for both key-down and key-up of the back key. showMess stops
						// a second confirmation from stacking on the first, and both answers reset
						// it. Returning false leaves the key to the dialog's default handling.
						if (!GlobalParmeters.showMess && FormType == 1) {
							GlobalParmeters.showMess = true;
							builder.setMessage("سند مربوط هنوز ثبت نگردیده است جهت ثبت سند می بایست کلید ثبت اطلاعات را فشار دهید "
									+ "آیا مایل هستید بدون ثبت سند بازگردید؟").setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
									.setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
						} else {
							if (FormType == 0) {
								DeleteTempChecks();

							}
						}
					}

					return false;
				}
			});
			
			// For faktype 5 the document is saved at once from totalcost, and the dialog and
			// activity are closed. The setup below still runs afterwards.
			if (GlobalParmeters.faktype==5)//5 is zayeat
			{
				SaveZayeat(totalcost);
				GlobalVar.Showtoast(Contx, 1000,"سند ثبت گردید");
				AlertD.dismiss();
				Contx.finish();
			}
			obj=new makeObjects();
			obj2 = new makeObjects();
			Mly = (LinearLayout) AlertD.findViewById(R.id.regfak_dial_FieldsLayout);
			MlyButton = (LinearLayout) AlertD.findViewById(R.id.regfak_dial_buttonlayout);
			
			paycardbtn = (Button) AlertD.findViewById(R.id.paycardbtn);
			paycardbtn.setVisibility(View.GONE);
			
			sabtBTN=(Button)AlertD.findViewById(R.id.regfak_dial_SelectBTN);
			addchecktBTN=(Button)AlertD.findViewById(R.id.regfak_dial_addcheck);
			KharjeCheck=(Button)AlertD.findViewById(R.id.regfak_kharjecheck);
			SendSmsBTN=(Button)AlertD.findViewById(R.id.regfak_dial_sendsms);
			PrintA4=(Button)AlertD.findViewById(R.id.regfak_printa4btn);
			Printroll=(Button)AlertD.findViewById(R.id.regfak_printrollbtn);
			persondetailbtn=(Button)AlertD.findViewById(R.id.par_regfak_persondetail);
			
			persondetailbtn.setTypeface(GlobalVar.GetFont(Contx));
			Printroll.setTypeface(GlobalVar.GetFont(Contx));
			PrintA4.setTypeface(GlobalVar.GetFont(Contx));
			sabtBTN.setTypeface(GlobalVar.GetFont(Contx));
			addchecktBTN.setTypeface(GlobalVar.GetFont(Contx));
			KharjeCheck.setTypeface(GlobalVar.GetFont(Contx));
			SendSmsBTN.setTypeface(GlobalVar.GetFont(Contx));
	
			
			obj.SetMainLayout(Mly);
			if(isSMSshow() && FormType==1)
			{
				SendSmsBTN.setVisibility(View.VISIBLE);
			}
			else
			{
				
				if (par_addFaktor.Fakid.trim().equals("-1") && FormType==0) 
				{
					// The previous balance is looked up on ledger code "103" followed by personid,
					// as of date.
					Mandeghabli="مانده قبلی:" + GlobalVar.StrTopart(Par_GlobalData.GetTotalmoyin("103" + personid, date).Tafazol) 
				    + " " + Par_GlobalData.GetTotalmoyin("103" + personid, date).title+"<br>";
				}
				else
				{
					Mandeghabli = "";
				}
				
				SendSmsBTN.setVisibility(View.INVISIBLE);
				// INVISIBLE still reserves space, so zero-size layout params collapse the button
				// as well.
				SendSmsBTN.setLayoutParams(new LinearLayout.LayoutParams(0,0));
			}
			
			if (FormType==1) {
			obj.Adddate(Contx, "sdate", "تاریخ ثبت سند:", "sdate");
			obj.GetDateobj("sdate").Setvalue(GlobalVar.GetDate());}
			
			if(isSMSshow())
			{
				persondetailbtn.setVisibility(View.VISIBLE);
			
			}
			else
			{
				persondetailbtn.setVisibility(View.INVISIBLE);
				persondetailbtn.setLayoutParams(new LinearLayout.LayoutParams(0,0));
				
			}
			
			Printroll.setVisibility(View.INVISIBLE);
			Printroll.setLayoutParams(new LinearLayout.LayoutParams(0,0));
			if(par_addFaktor.Fakid=="-1")
			{
				PrintA4.setVisibility(View.INVISIBLE);
				PrintA4.setLayoutParams(new LinearLayout.LayoutParams(0,0));
			}
			else
				PrintA4.setText(R.string.printagain);
			
			if(FormType==1)
				SomeComboshow(Contx);
			
			if(FormType==0)
				obj.AddInputText(Contx, "total", "مجموع فاکتور:", "total", TextTypes.currency); 
			
			// In FormType 0 with faktype 6 there is no cash field, so later code touches "naghd"
			// only under the same conditions.
			if(GlobalParmeters.faktype!=6 || FormType==1)
				obj.AddInputText(Contx, "naghd", "نقد:", "naghd", TextTypes.currency); 
			
			if(FormType==0 && GlobalParmeters.faktype!=6)
				obj.AddInputText(Contx, "nesiye", "نسیه:", "nesiye", TextTypes.currency);

			// The card-reader account list holds the subsidiary accounts under codek 102 except
			// 1020000.
			if(FormType==0 && GlobalParmeters.faktype!=6  && showcard){

				Vector<Criteria> vc = new Vector<Criteria>();
				Criteria ct1 = new Criteria();
				ct1.FieldName = "codek";
				ct1.Value = "102";
				ct1.type = CriteriaType.same;
				ct1.isNumber = false;
				vc.add(ct1);

				Criteria ct2 = new Criteria();
				ct2.FieldName = "codem";
				ct2.Value = "1020000";
				ct2.type = CriteriaType.notsame;
				ct2.isNumber = false;
				vc.add(ct2);



				obj.AddCombo(Contx,"cardbank","حساب مربوط به کارت خوان:","daftarmoyin_tbl","name","codem","codem",1,vc,"AND");
				obj.AddInputText(Contx, "card", "مبلغ کارت خوان:", "card", TextTypes.currency);
				}
				
			if(FormType==0)
			obj.AddInputText(Contx, "discount", "\u062a\u062e\u0641\u064a\u0641:", "discount", TextTypes.percent);
			else
			{
				if(WhatFromhessab=="getfromperson" || WhatFromhessab=="pardakhttoperson" )
					obj.AddInputText(Contx, "discount", "\u062a\u062e\u0641\u064a\u0641:", "discount", TextTypes.percent);
				
			}
				
			
				if((IsCheckShow() || FormType==0) && GlobalParmeters.faktype!=6 )
					obj.AddLable(Contx, "check", "\u0686\u0643:0");
				if((!GlobalParmeters.isSellFak || IskharjCheckShow()) && GlobalParmeters.faktype!=6)
					obj.AddLable(Contx, "kharjcheck", "\u0686\u0643\u0647\u0627\u06cc \u062e\u0631\u062c \u0634\u062f\u0647:0");
				// && binds tighter than ||. The add-check button is collapsed when checks are not
				// shown outside FormType 0, or whenever faktype is 6.
				if(!IsCheckShow() && FormType!=0  || GlobalParmeters.faktype==6)
				{
					addchecktBTN.setLayoutParams(new LinearLayout.LayoutParams(0,0));;
					addchecktBTN.setVisibility(View.INVISIBLE);
				}
				else
				{addchecktBTN.setVisibility(View.VISIBLE);}
				
				if((GlobalParmeters.isSellFak) && !IskharjCheckShow())
				{KharjeCheck.setLayoutParams(new LinearLayout.LayoutParams(0,0));;
				KharjeCheck.setVisibility(View.INVISIBLE);}
				else
				{KharjeCheck.setVisibility(View.VISIBLE);	}	

			
				if(FormType==0)
			obj.GetInputText("total").setText(totalcost);
			
			
				
			if(FormType==0  && GlobalParmeters.faktype!=6 )
			{
				
			   // savecosttype 1 puts the whole amount on credit and focuses nesiye. 0 puts it on
			   // cash. Any other value leaves both at 0.
			   if (publicQueries.getsavecosttype() == 1)
			   {
					
					obj.GetInputText("naghd").setText("0");
					
					obj.GetInputText("nesiye").setText(naghddetail);
					obj.GetInputText("nesiye").requestFocus();
				}
				else if (publicQueries.getsavecosttype() == 0)
				{
					obj.GetInputText("naghd").setText(naghddetail);
					obj.GetInputText("nesiye").setText("0");
					obj.GetInputText("naghd").requestFocus();
				}

				else
				{
					obj.GetInputText("naghd").setText("0");
					obj.GetInputText("nesiye").setText("0");
					obj.GetInputText("naghd").requestFocus();
				}
			}
			else if(FormType==1)
				obj.GetInputText("naghd").setText("0");

			if (showcard && FormType == 0 && GlobalParmeters.faktype != 6)
			{
				obj.GetInputText("card").setText("0");

			}


			
				if(FormType==0)
				{
			obj.GetInputText("discount").setText(discountdetail);
			obj.GetInputTextMainObj("discount").isnaghdtxt=true;
			obj.GetInputTextMainObj("discount").NaghdEditText=obj.GetInputText("naghd");
			// The percent discount field is tied to the cash field and gets the cleaned invoice
			// total as its base. An empty or non-numeric total makes parseLong throw, and the
			// outer catch shows it.
			obj.GetInputTextMainObj("discount").SetMainval(Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("total").getText().toString())));
			}
			
				else
				{
					if(WhatFromhessab=="getfromperson" || WhatFromhessab=="pardakhttoperson")
						obj.GetInputText("discount").setText("0");
					
				}
				
				obj2.SetMainLayout(MlyButton);

				if(FormType==0)
				{
					obj2.AddcheckBox(Contx, "showhessab", "آیا حساب فرد در توضیحات نمایش داده شود");
					obj2.GetCheckBox("showhessab").setChecked(true);

					obj2.AddcheckBox(Contx, "showdetailkala", "آیا  ریز اقلام در پیامک نمایش داده شود");

					if(GlobalParmeters.faktype==2){
						obj2.AddcheckBox(Contx, "SavegetPerson", "آیا  در صورت بیشتر بودن مبلغ دریافتی از مبلغ فاکتور، فاکتور ثبت گردد");
					}
				}
				if(GlobalParmeters.faktype==4 && FormType==0 && par_addFaktor.Fakid=="-1" )
				{
				obj2.AddcheckBox(Contx, "zayeat", "آیا پس از ثبت این فاکتور ،فاکتور ضایعات نیز برای این کالاها ثبت گردد.");
				}
				
				obj2.AddInputText(Contx, "desc", "توضیحات:", "desc", TextTypes.text);
				
				//in sooorat ke dar halate virayesh estefadeh shavad
				if(FormType==0 && par_addFaktor.Fakid!="-1" && !GlobalParmeters.ispishfaktor)
				{
					obj.GetInputText("naghd").setText(Par_GlobalData.Getfakbyid( par_addFaktor.Fakid, "naghd"));
					obj.GetInputText("nesiye").setText(Par_GlobalData.Getfakbyid( par_addFaktor.Fakid, "nesiye"));
					
					// The credit amount loaded for the edited invoice is kept in nesiye.
					nesiye = Long.parseLong(GlobalVar.Getcleanst( obj.GetInputText("nesiye").getText().toString()));

					if (showcard)
					{
						obj.GetInputText("card").setText(Par_GlobalData.Getfakbyid(par_addFaktor.Fakid, "cardprice"));
						obj.GetCombo("cardbank").Setvalue(Par_GlobalData.Getfakbyid(par_addFaktor.Fakid,"cardbank"));
					}

					try
					{
						obj2.GetInputText("desc").setText(Par_GlobalData.Getfakbyid( par_addFaktor.Fakid, "fdesc"));
					}
					catch(Exception e)
					{

					}
				
					
					DataTable dt=Par_GlobalData.LoadTable("checks_tbl",true);
					Criteria ct=new Criteria();
					long chcost=0;
					
					ct.FieldName="fakid";
					ct.Value=Par_GlobalData.Getfakbyid( par_addFaktor.Fakid, "sanadnum");
					ct.type=CriteriaType.same;
					
					
					dt=dt.GetFilter(ct);
					
					// Totals checkcost over all checks whose fakid equals the invoice's sanadnum.
					// An empty or non-numeric checkcost throws.
					for (int i = 0; i < dt.getCount(); i++) 
					{
						chcost += Long.parseLong(dt
								.GetRecValue("checkcost", i));
					}
					
					Checkcost = String.valueOf(chcost);

					obj.GetLable("check").setText(
							"\u0686\u0643:" + GlobalVar
									.StrTopart(Checkcost));


					if(!GlobalParmeters.isSellFak)
					{
						DataTable dt1 = Par_GlobalData.LoadTable("checks_tbl", true);

						Criteria ct1 = new Criteria();
						ct1.FieldName = "sanadnumber";
						ct1.Value = Par_GlobalData.Getfakbyid(par_addFaktor.Fakid, "sanadnum");
						FinalSanadNum = ct1.Value;

						ct1.type = CriteriaType.same;

						dt1 = dt1.GetFilter(ct1);

						// Each check recorded under this sanadnumber is added to the static
						// Kharjchecks, and CalcKharj recomputes after every addition.
						for (int i = 0; i < dt1.getCount(); i++) {
							checktem ch = new checktem();
							ch.id = dt1.GetRecValue("id", i);
							ch.checkcost = Long.parseLong(dt1
									.GetRecValue("checkcost", i));
							Kharjchecks.add(ch);
							CalcKharj();
						}
					}




					DataTable dt2 = Par_GlobalData.LoadTable("daftarRooznameh_tbl", true);

					Vector<Criteria> crts = new Vector<Criteria>();

					Criteria ct1

							= new Criteria();
					ct1.FieldName = "sanadnumber";
					ct1.Value = Par_GlobalData.Getfakbyid(par_addFaktor.Fakid, "sanadnum");
					ct1.type = CriteriaType.same;
					crts.add(ct1);

					Criteria ct2 = new Criteria();

					ct2.FieldName = "codeM";

					// The stored discount is read from the journal lines of this sanadnum on one
					// ledger. For sales that is 9030001, summed from bedehkar. Otherwise it is
					// 8030001, summed from bestankar. It is written into the field as an amount.
					if(GlobalParmeters.isSellFak)
						ct2.Value="9030001";
					else
						ct2.Value="8030001";

					ct2.type = CriteriaType.same;
					crts.add(ct2);




					dt2 = dt2.GetFilter(crts, "AND");
					long discount=0;

					for (int i = 0; i < dt2.getCount(); i++)
					{
						if(GlobalParmeters.isSellFak)
						{
							discount += Long.parseLong(dt2.GetRecValue("bedehkar", i));
						}
						else
						{
							discount += Long.parseLong(dt2.GetRecValue("bestankar", i));
						}
					}

					obj.GetInputText("discount").setText(String.valueOf(discount));



				}
				
				persondetailbtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						par_persondetail_dial pr=new par_persondetail_dial();
						
						if(FormType==0)
						{
							// For sales the credit amount is passed as is. Otherwise it is
							// negated. FormType 1 passes 0.
							if(GlobalParmeters.isSellFak)
						pr.ShowDialog(Contx, "سابقه مالی طرف حساب", GetPersonid(), Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())));
							else
								//send with oposit value if is not sell
								pr.ShowDialog(Contx, "سابقه مالی طرف حساب", GetPersonid(), -Long.parseLong(GlobalVar.Getcleanst(obj.GetInputText("nesiye").getText().toString())));
						}
						else
						{
							pr.ShowDialog(Contx, "سابقه مالی طرف حساب", GetPersonid(), 0L);
						}
					}
				});
				
				KharjeCheck.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						par_kharjecheck dial=new par_kharjecheck();
						dial.ShowDialog(Contx, "لیست چکهای دریافتی جهت خرج");
							
					}
				});
				
				//printA4
				PrintA4.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						showOptions();
					}
				});
				
				
				//PrintRoll
				Printroll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
					

						if(Validateform(Contx))
						{
							String Printhtml=GenerateHtmlCode(2);
							GlobalVar.generateNewNoteOnSD("printroll.htm", Printhtml, "parminprint");
							// The fixed name is the file sent to print. The timestamped copy is
							// kept as well, with ':' in the time swapped for '-' because colons
							// are not allowed in names on FAT-formatted storage.
							GlobalVar.generateNewNoteOnSD("printroll"+GlobalVar.GetDate().trim()+"-"+GlobalVar.Gettime().replace(":", "-").trim() + ".htm", Printhtml, "parminprint");
							
							try
							{
								// The fonts are copied next to the HTML so the printout can load
								// them. A failed copy is only logged, and printing still goes
								// ahead.
								GlobalVar.copyFileFromAssets(Contx, "BKoodak.ttf", Environment.getExternalStorageDirectory().getAbsolutePath()+"/parminprint/BKoodak.ttf");
							}
							catch(Exception ex)
							{ex.printStackTrace();}
							try
							{
								GlobalVar.copyFileFromAssets(Contx, "BNazanin.ttf", Environment.getExternalStorageDirectory().getAbsolutePath()+"/parminprint/BNazanin.ttf");
							}
							catch(Exception ex)
							{ex.printStackTrace();}

							GlobalParmeters.Printing("printroll.htm",Act);

						}
					}
				});
				
				//Sabt
				sabtBTN.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						try 
						{

							Boolean changeLock = Boolean.valueOf(true);
							if(FormType == 1 )
							{
								if(ValidateAutomatic(Contx))
								{
									// Only the handler that finds islock clear takes the lock.
									// Only that handler releases it and starts the background
									// send, so a save started while another holds the lock leaves
									// that lock alone.
									if (Par_GlobalData.islock)
									 {
										changeLock = false;

									} else {
										Par_GlobalData.islock = true;
										changeLock = true;
									}

									
									SaveRooznamehautomatic(Contx);
									
									if (changeLock == true) {
										Par_GlobalData.islock = false;
										Par_GlobalData.SendSqlDatasInbackground();
									}

									// For these two origins the print options are offered instead
									// of closing the dialog.
									if(WhatFromhessab=="getfromperson" || WhatFromhessab=="pardakhttoperson" )
									{
										showOptions();

									}
									else
									{
										Par_GlobalData.rooznamehDesc = null;
										GlobalVar.Showtoast(
												Contx,
												1000,
												"سند ثبت گردید");
										AlertD.dismiss();
									}
								}
							}
							else if(Validateform(Contx))
							{
									// Hiding the save button before saving keeps a second tap from
									// saving the invoice twice. Nothing in this method makes it
									// visible again.
									sabtBTN.setVisibility(View.INVISIBLE);
									
								 if(GlobalParmeters.faktype!=6)
								 {
									 if (Par_GlobalData.islock)
									 {
										changeLock = false;

								 	} else {
										Par_GlobalData.islock = true;
										changeLock = true;
									}
									SaveFaktor();

									 if (changeLock == true) {
										 Par_GlobalData.islock = false;
										 Par_GlobalData.SendSqlDatasInbackground();
									 }
									

						
									if (GlobalParmeters.faktype == 4)
									{
										
										// The "zayeat" checkbox is only added when faktype is 4,
										// FormType is 0 and Fakid is "-1". The Fakid test must
										// stay first so GetCheckBox is never asked for a box that
										// does not exist.
										if (par_addFaktor.Fakid=="-1" && obj2.GetCheckBox("zayeat").isChecked())
										{
											if (Par_GlobalData.islock)
											{
												changeLock = false;

											} else {
												Par_GlobalData.islock = true;
												changeLock = true;
											}
											SaveZayeat(totalcost);
											if (changeLock == true) {
												Par_GlobalData.islock = false;
												Par_GlobalData.SendSqlDatasInbackground();
											}
											GlobalVar.Showtoast(Contx,
													1000,
													"فاکتور  ضایعات ثبت گردید");
										}
										
										showOptions();
										
										
									} else 
										
										
									{
										showOptions();
									}

								}
								else// if type==6(pishfaktor)
								{
									if (Par_GlobalData.islock) 
									{
										changeLock = false;
									
									} 
									else 
									{
										Par_GlobalData.islock = true;
										changeLock = true;
									}
									SavePishfaktor();
									
									if (changeLock == true)
									{
										Par_GlobalData.islock = false;
										Par_GlobalData.SendSqlDatasInbackground();
									}
									showOptions();
								}
							}

						} 
						catch (Exception ex)
						{
							GlobalVar.ShowDialogm(Contx, "", ex.getMessage());
						}
						
					}
				});
				
				//Send SMS
				SendSmsBTN.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// SMS sending needs ActiveType above 1. Otherwise the activation prompt is
						// shown.
						if (GlobalParmeters.ActiveType > 1)
						try 
						{
							SendSms(Contx);
						}
						catch(Exception ex)
						{
							GlobalVar.ShowDialogm(Contx, "", ex.getMessage());
						}
						else
						{
							
							GlobalParmeters.ShowActivetypeErr(Act, "شما امکان  ارسال پیامک را ندارید حداقل نسخه ای که امکان دسترسی به این قسمت را به شما می دهد نسخه ی نقره ای است.آیا مایل به فعال سازی هستید؟");
						}
					}
				});
				
				// pay card
				paycardbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(Intent.ACTION_MAIN);
						// Starts an external activity by explicit package and class name. The
						// activity must be installed, or startActivity throws.
						intent.setComponent(new ComponentName("ir.co.pna.pos",
								"ir.co.pna.pos.MainActivity"));
						Contx.startActivity(intent);
					}
				});
				
				 addchecktBTN.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							try {

								GlobalParmeters.Personforcheck=GetPersonid();

								if(FormType==0)
								{
								// isGetCheck follows isSellFak only in FormType 0. In FormType 1
								// it keeps its earlier value.
								if	(GlobalParmeters.isSellFak)
									GlobalParmeters.isGetCheck=true;
									else
									GlobalParmeters.isGetCheck=false;}
								
								Par_GlobalData.ListTableName="checks_tbl";

								prchecks=new Par_Aval_list();

								prchecks.isfak=true;

								if(FormType==0)
								GlobalParmeters.isVosool=false;
								
								
								// While the invoice is unsaved (Fakid "-1"), checks entered here
								// are attached to the next sanadnumber of daftarRooznameh_tbl.
								// When editing, they are attached to the invoice's stored
								// sanadnum.
								if(par_addFaktor.Fakid=="-1")	
								prchecks.FakId=Par_GlobalData.GetNextId("daftarRooznameh_tbl", "sanadnumber");
								else
								prchecks.FakId=Par_GlobalData.Getfakbyid(par_addFaktor.Fakid, "sanadnum");
								
								
								prchecks.ShowDialog(Contx,"\u0648\u0631\u0648\u062f \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0686\u0643 \u0647\u0627");
							
							} catch (Exception ex) {
								GlobalVar.ShowDialogm(Contx, "", ex.getMessage());
							}
							
						}
					});
				 
		}
		catch(Exception ex)
		{
			GlobalVar.ShowDialogm(Contx, "", ex.getMessage());
		}
		
		
	}

}
