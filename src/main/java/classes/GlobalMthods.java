/*
 * Routes clicks on grid rows (edit, delete, view and button clicks) to the right screen, dialog or
 * database change, choosing the branch by comparing the grid name Gname. Each branch reads row
 * fields from the MygridView, either by visible row with GetFieldValH or by position in the full
 * record set with GetFieldVal plus GetMainindex. Edits pass the chosen row through shared static
 * fields (Par_GlobalData.IsEdit and Selectid, or a target screen's own static field) before
 * starting an activity or dialog that reads them. Deletes first check dependent records through
 * Par_GlobalData or publicQueries, then remove database rows and update the grid through
 * removeRecord and dodelForTable. Any exception in a branch is caught and its message is shown in
 * a dialog.
 */
package classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;

import dialogs.addkalafaktor_Dial;
import dialogs.par_RegFak_dialog;
import dialogs.par_VosooloptionsDial;
import dialogs.par_dial_countcompos;
import dialogs.par_dial_editadddialog;
import dialogs.par_kaladetaildial;
import dialogs.par_product_faktor;

import enums.gridtype;

import forms.par_addvahed;

import tellalio.controller.gh_additional_services;
import tellalio.driver.dialogs.gh_addwork_reciept;
import tellalio.driver.dialogs.gh_tahvil_dial;
import tellalio.driver.gh_reciept;

import belbenix.par_daftarrooznameh;
import belbenix.par_sanaddastilist;

import java.io.IOException;
import java.util.Vector;

import listviews.bankslist;
import listviews.par_grouplist;

import objects.MygridView;

import product.compositadd;

import queries.publicQueries;

import rsys.menueditor.Faktor.par_addFaktor;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.avaldore.Par_AddAccounts2;
import rsys.menueditor.avaldore.Par_AddChecks2;
import rsys.menueditor.avaldore.Par_AddKala2;
import rsys.menueditor.avaldore.Par_AddPerson;
import rsys.menueditor.avaldore.Par_Aval_list;

public class GlobalMthods {
	/**
	 * Set elsewhere and used only by the "combolist" view click, which moves CSpinner to the
	 * chosen row and dismisses AlertD; both must be assigned before that grid can be clicked.
	 */
	public static AlertDialog AlertD;
	public static Spinner CSpinner;
	
	
/**
 * Returns false when the id parses to a number from 1 to 24, so those banks cannot be deleted in
 * OndelClick; ids containing "-" return true without parsing. Examples: "5" gives false, "30"
 * gives true, "-3" gives true. An id that is not numeric and has no "-" throws
 * NumberFormatException, which the caller's catch shows as a message.
 */
public static boolean IsNewBankid(String bankid)
{
	boolean result=true;
	if(bankid.contains("-"))
	{
		result=true;
	}
	else
	{
		// Same as testing 1 <= id <= 24, with the id parsed again on each pass.
		for(int i=1;i<25;i++)
	    	{
	    		if(Integer.valueOf(bankid)==i)
	    		{
	    			result=false;
	    			break;
	    		}
	    	}
	}
	
	return result;
}
	

	/**
	 * Opens the editor for the clicked row, chosen by grid name; a name that matches no branch
	 * does nothing.
	 */
	public static void OneditClick(String Gname,int index,View v,final MygridView G,Context cont)
	{
		try
		{
			// IsEdit and Selectid are set before startActivity so the person form can read them
			// when it starts.
			if(Gname=="Persons_tbl")
			{
	    		Par_GlobalData.IsEdit=true;
	    		Par_GlobalData.Selectid=G.GetFieldVal("id",GetMainindex(G,index));
	    		Intent ind= new Intent(cont, Par_AddPerson.class);
	    		cont.startActivity(ind);
			}
			else if(Gname=="AdditionalGrid")
			{
				// The cost field is added to dl.mk after ShowDialog, and SetDatas is called last,
				// once the field exists.
				Par_GlobalData.Selectid=G.GetFieldValH("id",index);
				par_dial_editadddialog dl=new par_dial_editadddialog();
				
				dl.ShowDialog(cont,"fakdetails_tbl", "--------تغییر هزینه-------", true, "id", Par_GlobalData.Selectid, "اصلاح هزینه", "refresh", gh_additional_services.thisgrouplist);
				dl.mk.TableName="fakdetails_tbl";
				dl.mk.AddInputText((Activity) cont,"cost","هزینه:","cost",TextTypes.currency);
				dl.SetDatas();
			}	
			else if(Gname=="gh_ordershow")
			{
				// Fakid "-1" is used here instead of a row's id. SetSelectPerson runs after
				// startActivity, which only queues the launch, so it runs before the receipt
				// screen is created.
				GlobalParmeters.ispishfaktor=false;
	    		Par_GlobalData.IsEdit=true;
	    		Par_GlobalData.Selectid=G.GetFieldValH("id",index);
	    		String pid=G.GetFieldValH("pid",index);
	    		String pname=G.GetFieldValH("name",index);
	    		gh_reciept.Fakid="-1";
	    		Intent ind= new Intent(cont, gh_reciept.class);
	    		cont.startActivity(ind);
	    		gh_reciept.SetSelectPerson(pid, pname);	
			}
			else if(Gname=="gh_tahvillist")
			{
				
				// The row's fakid goes into gh_reciept's static Fakid and is passed, with the
				// person, grid and row view, to the delivery dialog.
				gh_reciept.Fakid=G.GetFieldValH("fakid",index);
				String pid=G.GetFieldValH("personid",index);
	    		String pname=G.GetFieldValH("name",index);
				gh_tahvil_dial Tahvildial =new gh_tahvil_dial();
				Tahvildial.SetVals(gh_reciept.Fakid,pid, pname, G, v);
				Tahvildial.showdialog((Activity) cont, "فرم تحویل "+pname);
			}	
			else if(Gname=="vaheds_tbl")
			{
	    		Par_GlobalData.IsEdit=true;
	    		Par_GlobalData.Selectid=G.GetFieldValH("id",index);
	    		Intent ind= new Intent(cont, par_addvahed.class);
	    		cont.startActivity(ind);
			}
			else if(Gname=="daftarRooznameh_tbl")
			{
				// When ftype is 1 the fields are read by visible row, otherwise through the main
				// index. Editing is allowed only if no invoice has this sanadnum, no check has
				// this sanadnumber and sharh lacks a fixed phrase; otherwise a message explains
				// why, and for the invoice case the invoice id found by GetLookupField is
				// appended.
				String msanadnumber="";
				String msharh="";
				if(par_daftarrooznameh.ftype==1)
				{
					msanadnumber=G.GetFieldValH("sanadnumber",index);
					msharh=G.GetFieldValH("sharh",index);
				}
				else
				{
					msanadnumber=G.GetFieldVal("sanadnumber",GetMainindex(G,index));
					msharh=G.GetFieldVal("sharh",GetMainindex(G,index));
				}
				
				if(Par_GlobalData.GetCount("faktor_tbl", "sanadnum", msanadnumber)<1)
				{
					if(Par_GlobalData.GetCount("checks_tbl", "sanadnumber", msanadnumber)<1)
					{
						if(!msharh.contains("\u0633\u0646\u062f \u0627\u0641\u062a\u062a\u0627\u062d\u064a\u0647"))
						{
							// The document number, not a row id, is what the document editor
							// receives through Selectid.
							Par_GlobalData.Selectid=msanadnumber;
							Par_GlobalData.IsEdit=true;	
							Intent ind= new Intent(cont, par_sanaddastilist.class);
							cont.startActivity(ind);
						}
						else
						{
							GlobalVar.ShowDialogm(cont, "پیام", "نمی توانید اسناد افتتاحیه را ویرایش نمایید");	
						}
					}
					else
					{
						GlobalVar.ShowDialogm(cont, "پیام", "این سند حسابداری حاوی اسناد وابسته نظیر چک می باشد تنها می توانید این سند را حذف و مجددا ایجاد نمایید");	
					}
				}
				else
				{
					String fakid=Par_GlobalData.GetLookupField("faktor_tbl", "sanadnum", "id", msanadnumber);
					GlobalVar.ShowDialogm(cont, "پیام", "این سند مربوط به یک فاکتور می باشد شما برای ویرایش فاکتور می توانید به بخش گزارشات سپس لیست فاکتورها مراجعه نمایید"+"شناسه فاکتور مربوط به این سند عبارت است از: "+fakid);
				}
			}
			else if(Gname=="bankslist")
			{
				// Same pattern as AdditionalGrid: open the dialog, set the field table and the
				// input, then call SetDatas.
				Par_GlobalData.Selectid=G.GetFieldValH("id",index);
				par_dial_editadddialog dl=new par_dial_editadddialog();
				
				dl.ShowDialog(cont,"banks", "--------ویرایش بانک-------", true, "id", Par_GlobalData.Selectid, "ویرایش بانک", "refresh", bankslist.thisbanklist);
				dl.mk.TableName="banks_tbl";
				dl.mk.AddInputText((Activity) cont,"bankname","نام بانک:","bankname",TextTypes.text);
				dl.SetDatas();
			}	
			else if(Gname=="groupslist")
			{
				Par_GlobalData.Selectid=G.GetFieldValH("id",index);
				par_dial_editadddialog dl=new par_dial_editadddialog();
				
				dl.ShowDialog(cont,"groups_tbl", "--------ویرایش گروه-------", true, "id", Par_GlobalData.Selectid, "ویرایش بانک", "refresh", par_grouplist.thisgrouplist);
				dl.mk.TableName="groups_tbl";
				dl.mk.AddInputText((Activity) cont,"groupname","نام گروه:","groupname",TextTypes.text);
				dl.SetDatas();
			}								
			else if(Gname=="kala_tbl")
			{
				// This inner catch reports errors for this branch itself, so the outer catch is
				// not reached for them.
				try
				{
		    		Par_GlobalData.IsEdit=true;
		    		Par_GlobalData.Selectid=G.GetFieldVal("id",GetMainindex(G,index));
		    		Intent ind= new Intent(cont, Par_AddKala2.class);
		    		cont.startActivity(ind);
				}
				catch(Exception e)
				{
					GlobalVar.ShowDialogm(cont, "", e.getMessage());
				}
			}
			
			else if(Gname=="mahsool")
			{
	    		Par_GlobalData.IsEdit=true;
	    		Par_GlobalData.Selectid=G.GetFieldValH("id",index);
	    		Intent ind= new Intent(cont, compositadd.class);
	    		cont.startActivity(ind);
			}
			else if(Gname=="accounts_tbl")
			{
	    		Par_GlobalData.IsEdit=true;
	    		Par_GlobalData.Selectid=G.GetFieldVal("id",GetMainindex(G,index));
	    		Intent ind= new Intent(cont, Par_AddAccounts2.class);
	    		cont.startActivity(ind);
			}
			else if(Gname=="checks_tbl")
			{
	    		// Selectid is set before the branch, so the activity and the dialog form both read
	    		// the same row; Par_Aval_list.Isdialog decides which one opens.
	    		Par_GlobalData.IsEdit=true;
	    		Par_GlobalData.Selectid=G.GetFieldVal("id",GetMainindex(G,index));
	    		if(!Par_Aval_list.Isdialog)
	    		{
	    		Intent ind= new Intent(cont, Par_AddChecks2.class);
	    		cont.startActivity(ind);
	    		}
	    		else
	    		{
	    			Par_AddChecks2 chfrm=new Par_AddChecks2();
	    			chfrm.ShowDialog(cont, "ویرایش چک");
	    		}
			}
			else if(Gname=="faktor_tbl")
			{
				// Invoices pass their id through par_addFaktor.Fakid rather than Selectid, and
				// IsEdit is left unchanged.
				par_addFaktor.Fakid=G.GetFieldVal("id",GetMainindex(G,index));
				Intent ind= new Intent(cont, par_addFaktor.class);
				cont.startActivity(ind);
			}
		}catch (Exception e) {
			GlobalVar.ShowDialogm(cont, "", e.getMessage());
		}
	}
	
	/**
	 * Deletes the clicked row, chosen by grid name. Branches that show a confirmation box delete
	 * only when the positive button is pressed, using the final parameters captured at click time.
	 */
	public static void OndelClick(final String Gname,final int index,final View v,final MygridView G,final Context cont)
	{
		try
		{
			if(Gname=="Persons_tbl")
			{
				// A person's subsidiary ledger code is "103" followed by its id; for id 7 the
				// daftarmoyin_tbl row with codem "1037" is deleted with the person. Deletion is
				// refused when journal entries exist under that ledger.
				if(!Par_GlobalData.IsExistMoyininRooznameh("103", G.GetFieldVal("id",GetMainindex(G,index))))
				{
					Par_GlobalData.DelRec("Persons_tbl", "id='"+G.GetFieldVal("id",GetMainindex(G,index))+"'");
					Par_GlobalData.DelRec("daftarmoyin_tbl", " codem='103"+G.GetFieldVal("id",GetMainindex(G,index))+"'");
					G.Mtable.removeView(v);
					dodelForTable(Gname,G,index);
					GlobalVar.ShowDialogm(cont, "پیام", "رکورد مورد نظر حذف گردید.");	
				}else
				{
					GlobalVar.ShowDialogm(cont, "پیام", "عملیات حسابداری بر روی این شخص ثبت گردیده است امکان حذف وجود ندارد تنها می توانید آن را ویرایش نمایید");	
				}
			}
			else if(Gname=="gh_tahvillist")
			{
				
				// Nothing is deleted here: faktype is set to "7" on both the invoice and its
				// detail rows, and the cached "gh_tahvil" table is dropped from memory so its next
				// load reads the database again.
				Vector<InstDbItem> Vc=new Vector<InstDbItem>();
				InstDbItem ins=new InstDbItem();
				ins.FieldName="faktype";ins.FieldValue="7";
				Vc.add(ins);
				Par_GlobalData.UpdateData(Vc, "fakdetails_tbl", " [fakid]='"+G.GetFieldValH("fakid",index)+"'");
				Par_GlobalData.UpdateData(Vc, "faktor_tbl", " [id]='"+G.GetFieldValH("fakid",index)+"'");
				Par_GlobalData.removetablefromRAM("gh_tahvil");
				G.Mtable.removeView(v);
			}	
			else if(Gname=="sanadlist")
    		{
    			// sanadlist rows live only in TempDatas, so the row is removed from that list and
    			// the screen is redrawn without touching the database.
    			G.cleanElements();
    			par_sanaddastilist.TempDatas.removeElementAt(index);
    			par_sanaddastilist.refresh(cont);
    			GlobalVar.Showtoast((Activity) cont, 1000, "رکورد مورد نظر حدف گردید");
    		}	
			else if(Gname=="vaheds_tbl")
			{
				// The unit is deleted only if no fakdetails_tbl row has a vahedid equal to its id.
				DataTable dt=Par_GlobalData.LoadTable("fakdetails_tbl", true);
				Criteria ct=new Criteria();
				ct.FieldName="vahedid";ct.Value=G.GetFieldValH("id",index);ct.type=CriteriaType.same;
				if(dt.GetFilter(ct).getCount()<1)
				{
					Par_GlobalData.DelRec("vaheds_tbl", "id='"+G.GetFieldValH("id",index)+"'");
					G.Mtable.removeView(v);
					dodelForTable(Gname,G,index);
					GlobalVar.ShowDialogm(cont, "پیام", "رکورد مورد نظر حذف گردید.");	
				}else
				{
					GlobalVar.ShowDialogm(cont, "پیام", "این واحد در یکی  از فاکتور ها استفاده گردیده است و امکان حذف ندارد");	
				}
			}	
			else if(Gname=="bankslist")
			{
				// Banks with ids 1 to 24 are kept; see IsNewBankid.
				if(IsNewBankid(G.GetFieldValH("id",index)))
				{
					Par_GlobalData.DelRec("banks_tbl", "id='"+G.GetFieldValH("id",index)+"'");
					G.Mtable.removeView(v);
					dodelForTable(Gname,G,index);
					GlobalVar.ShowDialogm(cont, "پیام", "رکورد مورد نظر حذف گردید.");	
				}
				else
				{
					GlobalVar.ShowDialogm(cont, "پیام", "این بانک امکان حذف ندارد تنها می توانید آن را ویرایش نمایید.");	
				}
			}	
			else if(Gname=="groupslist")
			{
				// Groups are deleted without any check for dependent records.
				Par_GlobalData.DelRec("groups_tbl", "id='"+G.GetFieldValH("id",index)+"'");
				G.Mtable.removeView(v);
				dodelForTable(Gname,G,index);
				GlobalVar.ShowDialogm(cont, "پیام", "رکورد مورد نظر حذف گردید.");	
			}	
			else if(Gname=="daftarRooznameh_tbl")
			{
				String msanadnumber="";
				String msharh="";
				if(par_daftarrooznameh.ftype==1)
				{
					msanadnumber=G.GetFieldValH("sanadnumber",index);
					msharh=G.GetFieldValH("sharh",index);
				}
				else
				{
					msanadnumber=G.GetFieldVal("sanadnumber",GetMainindex(G,index));
					msharh=G.GetFieldVal("sharh",GetMainindex(G,index));
				}
				// Unlike editing, a linked check does not block deletion here; after confirmation
				// the linked checks are handled along with the document.
				if(Par_GlobalData.GetCount("faktor_tbl", "sanadnum", msanadnumber)<1)
				{
					if(!msharh.contains("\u0633\u0646\u062f \u0627\u0641\u062a\u062a\u0627\u062d\u064a\u0647"))
					{
						// Final copy of the document number so the dialog listener can use it
						// after this method returns.
						final String s=msanadnumber;
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
			            {
			                @Override
			                public void onClick(DialogInterface dialog, int which) {
			                    switch (which){
			                    case DialogInterface.BUTTON_POSITIVE:
									// Checks whose fakid equals the document number are deleted,
									// checks recorded against it get vosooltype "0", and only then
									// are all journal rows with that number removed and the
									// journal screen refreshed.
									Par_GlobalData.DelRec("checks_tbl", "fakid='"+s+"'");
									Vector vc=new Vector();
									InstDbItem itm=new InstDbItem();
									itm.FieldName="vosooltype";itm.FieldValue="0";
									vc.add(itm);
									Par_GlobalData.UpdateData(vc, "checks_tbl", " [sanadnumber]='"+s+"'");
									Par_GlobalData.DelRec("daftarRooznameh_tbl", "sanadnumber='"+s+"'");
									GlobalParmeters.selectedrooznameh.refresh(cont);
									dodelForTable(Gname, G, index);
									GlobalVar.ShowDialogm(cont, "پیام", "رکورد مورد نظر حذف گردید.");
			                        break;

			                    case DialogInterface.BUTTON_NEGATIVE:

			                        break;
			                    }
			                }
			            };

			            AlertDialog.Builder builder = new AlertDialog.Builder(cont);
			            builder.setMessage("در صورت حذف این سند تمامی اسناد با این شماره به انضمام چکهای مربوط به این سند حذف می گردند  همچنین چکهای خرج شده  در این سند از حالت وصول خارج می گردند آیا ادامه می دهید؟").setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
			                .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
						
					}
					else
					{
						GlobalVar.ShowDialogm(cont, "پیام", "نمی توانید اسناد افتتاحیه را حذف نمایید");
						
					}
				}
				else
				{
					String fakid=Par_GlobalData.GetLookupField("faktor_tbl", "sanadnum", "id", msanadnumber);
					GlobalVar.ShowDialogm(cont, "پیام", "این سند مربوط به یک فاکتور می باشد شما برای ویرایش فاکتور می توانید به بخش گزارشات سپس لیست فاکتورها مراجعه نمایید"+"شناسه فاکتور مربوط به این سند عبارت است از: "+fakid);
				}
			}
			else if(Gname=="accounts_tbl")
			{
				
				// Same rule as for persons, with ledger prefix "102": account id 12 maps to codem
				// "10212".
				if(!Par_GlobalData.IsExistMoyininRooznameh("102", G.GetFieldVal("id",GetMainindex(G,index))))
				{
				
					Par_GlobalData.DelRec("accounts_tbl", "id='"+G.GetFieldVal("id",GetMainindex(G,index))+"'");
					Par_GlobalData.DelRec("daftarmoyin_tbl", " codem='102"+G.GetFieldVal("id",GetMainindex(G,index))+"'");
					G.Mtable.removeView(v);
					dodelForTable(Gname,G,index);
					GlobalVar.ShowDialogm(cont, "پیام", "رکورد مورد نظر حذف گردید.");	
					
				}else
				{
					GlobalVar.ShowDialogm(cont, "پیام", "عملیات حسابداری بر روی این حساب ثبت گردیده است امکان حذف وجود ندارد تنها می توانید آن را ویرایش نمایید");	
				}
			}
			else if(Gname=="kala_tbl")
			{
				// A product used in any transaction cannot be deleted. If it is only part of a
				// composite product, the user is asked to confirm, and then its kala_detail_tbl
				// rows (Did = id) are removed before the product row.
				if(!publicQueries.IsExitInTransaction(G.GetFieldVal("id",GetMainindex(G,index))))
				{
					if(!publicQueries.IsExitIntarkibi(G.GetFieldVal("id",GetMainindex(G,index))))
					{
					Par_GlobalData.DelRec("kala_tbl", "id='"+G.GetFieldVal("id",GetMainindex(G,index))+"'");
					G.Mtable.removeView(v);
					dodelForTable(Gname,G,index);
					GlobalVar.ShowDialogm(cont, "پیام", "رکورد مورد نظر حذف گردید.");
					}
					else
					{
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
				        {
				            @Override
				            public void onClick(DialogInterface dialog, int which) {
				                switch (which){
				                case DialogInterface.BUTTON_POSITIVE:
									Par_GlobalData.DelRec("kala_detail_tbl", "Did='"+G.GetFieldVal("id",GetMainindex(G,index))+"'");
									Par_GlobalData.DelRec("kala_tbl", "id='"+G.GetFieldVal("id",GetMainindex(G,index))+"'");
									G.Mtable.removeView(v);
									dodelForTable(Gname,G,index);
									GlobalVar.ShowDialogm(cont, "پیام", "رکورد مورد نظر حذف گردید.");	
				                    break;

				                case DialogInterface.BUTTON_NEGATIVE:

				                    break;
				                }
				            }
				        };

				        AlertDialog.Builder builder = new AlertDialog.Builder(cont);
				        builder.setMessage("این کالا در یک کالای ترکیبی استفاده گردیده است در صورت حذف این کالا از کالای ترکیبی نیز حذف می گردد آیا ادامه می دهید؟").setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
				            .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
					}
				}
				else
				{
					GlobalVar.ShowDialogm(cont, "پیام", "یک مبادله بر روی این کالا ثبت شده است امکان حذف ندارد تنها می توانید این کالا را ویرایش نمایید");	
				}
			}
			else if(Gname=="FakDetail")
			{	
				// The detail rows exist only in the grid. After removal the grid is rebuilt: with
				// loadednum 0 and shownum equal to the row count, GetTable draws every remaining
				// row (5 rows minus 1 gives shownum 4). Then loadednum becomes 4, shownum returns
				// to 1000 and CalcSum recomputes the invoice totals.
				removeRecord(G,index);
				G.cleanElements();
				G.loadednum=0;
				G.shownum=G.Records.size();
				G.GetTable();
				G.loadednum=G.Records.size();
				G.shownum=1000;
				par_addFaktor.CalcSum();
				GlobalVar.ShowDialogm(cont, "پیام", "رکورد مورد نظر حذف گردید.");
			}else if(Gname=="gh_FakDetail")
			{	
				// Same rebuild as FakDetail, with the totals recomputed on the receipt screen.
				removeRecord(G,index);
				G.cleanElements();
				G.loadednum=0;
				G.shownum=G.Records.size();
				G.GetTable();
				G.loadednum=G.Records.size();
				G.shownum=1000;
				gh_reciept.CalcSum();
				GlobalVar.ShowDialogm(cont, "پیام", "رکورد مورد نظر حذف گردید.");
			}
			else if(Gname=="compositdetail")
			{	
				// Same rebuild, with the totals recomputed on the composite product screen.
				removeRecord(G,index);
				G.cleanElements();
				G.loadednum=0;
				G.shownum=G.Records.size();
				G.GetTable();
				G.loadednum=G.Records.size();
				G.shownum=1000;
				compositadd.CalcSum();
				GlobalVar.ShowDialogm(cont, "پیام", "رکورد مورد نظر حذف گردید.");
			}
			else if(Gname=="mahsool")
			{
				// The product and its kala_detail_tbl rows (mainkalaid = id) are deleted together.
				// removeRecord is called here because dodelForTable skips it for "mahsool", so the
				// row leaves Records only once.
				if(!publicQueries.IsExitInTransaction(G.GetFieldValH("id",index)))
				{
				Par_GlobalData.DelRec("kala_tbl", "id='"+G.GetFieldValH("id",index)+"'");
				Par_GlobalData.DelRec("kala_detail_tbl", "mainkalaid='"+G.GetFieldValH("id",index)+"'");
				removeRecord(G,index);
				G.Mtable.removeView(v);
				GlobalVar.ShowDialogm(cont, "پیام", "رکورد مورد نظر حذف گردید.");
				dodelForTable(Gname, G, index);
				}
				else
				{
					GlobalVar.ShowDialogm(cont, "پیام", "یک مبادله بر روی این کالا ثبت شده است امکان حذف ندارد تنها می توانید این کالا را ویرایش نمایید");	
				}
			}
			else if(Gname=="checks_tbl")
			{
				// removeRecord is called here because dodelForTable skips it for "checks_tbl";
				// when the list belongs to an invoice, the invoice dialog's check totals are
				// recomputed.
				G.Mtable.removeView(v);
				Par_GlobalData.DelRec("checks_tbl", "id='"+G.GetFieldVal("id",GetMainindex(G,index))+"'");
				removeRecord(G,index);
				if(Par_Aval_list.isfak)
				{
				par_RegFak_dialog.calcChecks();	
				}
				dodelForTable(Gname, G, index);
				GlobalVar.ShowDialogm(cont, "پیام", "رکورد مورد نظر حذف گردید.");	

			}
			else if(Gname=="faktor_tbl")
			{
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
				{
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				        switch (which){
				        case DialogInterface.BUTTON_POSITIVE:
							// RemoveFaktor is called with true only after confirmation;
							// dodelForTable then removes the grid row.
							Par_GlobalData.RemoveFaktor(G.GetFieldVal("id",GetMainindex(G,index)),true);
							dodelForTable(Gname, G, index);
							GlobalVar.ShowDialogm(cont, "پیام", "رکورد مورد نظر حذف گردید.");
				            break;

				        case DialogInterface.BUTTON_NEGATIVE:

				            break;
				        }
				    }
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(cont);
				builder.setMessage("در صورت حذف این فاکتور تمامی اسناد و چک های مربوط به آن حذف می گردند آیا ادامه می دهید؟").setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
				    .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
				
			}
		}
		catch(Exception ex)
		{
			GlobalVar.ShowDialogm(cont, "", ex.getMessage());
		}
	}
	/**
	 * Acts only when the grid shows as a table. It removes the record for every grid except the
	 * four whose branches already did (FakDetail, compositdetail, mahsool, checks_tbl), and
	 * redraws every grid except FakDetail, whose branch redraws itself. For example, a bank
	 * deletion removes the record and redraws, while a mahsool deletion only redraws.
	 */
	public static void dodelForTable(String Gname,MygridView G,int index)
	{
		if(MygridView.GviewType==gridtype.Table)
		{
		if(Gname!="FakDetail"&&Gname!="compositdetail"&&Gname!="mahsool"&&Gname!="checks_tbl")
				{
				removeRecord(G,index);
				}
				if(Gname!="FakDetail")
				{
					G.cleanElements();
					G.loadednum=0;
					G.shownum=G.Records.size();
					G.GetTable();
					G.loadednum=G.Records.size();
					G.shownum=1000;
				}
		}
	}
	
	/** Removes the row from Records and, while a search has filtered them, from MainRecords too. */
	static void removeRecord(MygridView G,int index)
	{
		// Runs before Records.remove(index), because get(index) must still return the deleted row.
		// When Records and MainRecords are the same list object, the single removal below covers
		// both.
		if(G.Records!=G.MainRecords) G.MainRecords.remove(G.Records.get(index));
		G.Records.remove(index);
	}
	
	/**
	 * Runs the row's view action, chosen by grid name. The branches are separate ifs, and a given
	 * name matches only one of them.
	 */
	public static void OnveiwClick(String Gname,int index,View v,final MygridView G,final Context cont)
	{
		try
		{
		if(Gname=="vosoolcheck")
		{
			par_VosooloptionsDial dial=new par_VosooloptionsDial();
			// The row's position in the full record set is passed, not its visible index.
			dial.ShowDialog(cont, "نحوه وصول را انتخاب کنید",G,GetMainindex(G,index));
		}
		if(Gname=="kalacatalog")
		{
			addkalafaktor_Dial dial=new addkalafaktor_Dial();
			// The person currently chosen on the invoice screen is passed along with the product's
			// id, name and count.
			dial.SetData(G.GetFieldValH("id",index), par_addFaktor.SelectPersonid, G.GetFieldValH("name",index), G.GetFieldValH("count",index));
			dial.ShowDialog(cont, "انتخاب کالا");
			
		}
		if(Gname=="gh_tahvillist")
		{
			
			// The person's gpsposition is looked up by the trimmed personid and is expected as two
			// parts joined by "&". For "35.7&51.4" the map intent gets daddr=35.7,51.4 and opens
			// with ACTION_VIEW; without "&" a toast is shown.
			Criteria ct=new Criteria();
			ct.FieldName="id";ct.Value=G.GetFieldValH("personid",index).trim();ct.type=CriteriaType.same;
			String GPSloc= Par_GlobalData.DlookUp("gpsposition","Persons_tbl", ct);
			if(GPSloc.contains("&"))
			{
				String address = "http://maps.google.com/maps?daddr="+GPSloc.split("&")[0]+","+GPSloc.split("&")[1];
				 Intent intent = new Intent(android.content.Intent.ACTION_VIEW,  Uri.parse(address));
				 cont.startActivity(intent);	
			}
			else
			{
				GlobalVar.Showtoast((Activity) cont,2000,"این شخص دارای موقعیت جی پی اس نمی باشد");
			}
		}		
 		if(Gname=="mahsool")
		{
 			Par_GlobalData.Selectid=G.GetFieldValH("id",index);
			par_product_faktor pfak=new par_product_faktor();
			pfak.ShowDialog(cont, "تولید و یا مصرف کالا");
		}
		if(Gname=="kala_tbl")
		{
			Par_GlobalData.Selectid=G.GetFieldVal("id",GetMainindex(G,index));
			par_kaladetaildial dial=new par_kaladetaildial();
			dial.ShowDialog(cont, "گزارش اطلاعات خرید فروش");
		}
		if(Gname=="combolist")
		{
			// The row id is parsed as an int and used as the spinner position, so ids must match
			// the positions of the spinner items.
			CSpinner.setSelection(Integer.parseInt(G.GetFieldValH("id",index)));
			AlertD.dismiss();
		}
		if(Gname=="backuplist")
		{
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			        switch (which){
			        case DialogInterface.BUTTON_POSITIVE:
			        	
			        	// The open database is closed before its file is overwritten by the
			        	// backup.
			        	Par_GlobalData.MainDatabase.close();

			        		try {
								// The backup file name is the row's date with "/" removed followed
								// by its time with ":" removed, plus ".db".
								GlobalVar.copyfile("parminbackups/"+G.GetFieldValH("date",index).replace("/", "").trim()+G.GetFieldValH("time",index).replace(":","").trim()+".db", "/androiddta/453453.pnm");
							} catch (IOException e) {
								GlobalVar.ShowDialogm(cont, "", e.getMessage());
							}
			        	
						// Cached tables came from the replaced file and are cleared; the database
						// is then reopened at the same path even if the copy failed.
						Par_GlobalData.StoredTables.clear();
		        		Par_GlobalData.MainDatabase= SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory().getAbsolutePath()+"/androiddta/453453.pnm", null, SQLiteDatabase.CREATE_IF_NECESSARY);
		        		GlobalVar.ShowDialogm(cont, "پیام", "بانک اطلاعاتی با موفقیت جایگزین گردید.");
		        		break;
			        case DialogInterface.BUTTON_NEGATIVE:
			            break;
			        }
			    }
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(cont);
			builder.setMessage("در صورت جایگزینی این بانک اطلاعاتی بانک اطلاعاتی جاری حذف می گردد آیا ادامه می دهید؟").setPositiveButton("\ufe91\ufee0\ufeea", dialogClickListener)
                .setNegativeButton("\ufea7\ufef4\ufeae", dialogClickListener).show();
		}
		}catch (Exception e) {
			GlobalVar.ShowDialogm(cont, "", e.getMessage());
		}
	}
	
	/**
	 * Handles the button on a row of a selection list, chosen by grid name; the id is read through
	 * the main index and the name by visible row.
	 */
	public static void OnbtnClick(String Gname,int index,View v,final MygridView G,final Context cont)
	{
		try
		{
		if(Gname=="faktorpersons")
		{
			par_addFaktor.SetSelectPerson(G.GetFieldVal("id",GetMainindex(G,index)), G.GetFieldValH("name",index));	
		}
		else if(Gname=="gh_faktorpersons")
		{
			gh_reciept.SetSelectPerson(G.GetFieldVal("id",GetMainindex(G,index)), G.GetFieldValH("name",index));	
		}
		else if(Gname=="faktorkalas")
		{
			// par_addFaktor.SelectPersonid is passed, so the person should be chosen before
			// products are added.
			addkalafaktor_Dial dial=new addkalafaktor_Dial();
			String Kalaid=G.GetFieldVal("id",GetMainindex(G,index));
			dial.SetData(Kalaid, par_addFaktor.SelectPersonid, G.GetFieldValH("name",index), G.GetFieldVal("count",GetMainindex(G,index)));
			dial.ShowDialog(cont, "انتخاب کالا");
		} 
		else if(Gname=="gh_faktorworks")
		{
			// Same as faktorkalas, for services on the receipt screen and its selected person.
			gh_addwork_reciept dial=new gh_addwork_reciept();
			String Kalaid=G.GetFieldVal("id",GetMainindex(G,index));
			dial.SetData(Kalaid, gh_reciept.SelectPersonid, G.GetFieldValH("name",index), G.GetFieldVal("count",GetMainindex(G,index)));
			dial.ShowDialog(cont, "انتخاب خدمات");
		}
		else if(Gname=="compositkalas")
		{
			par_dial_countcompos pdl=new par_dial_countcompos();
			// The product's buyAverage is passed along with its name and id to the quantity
			// dialog.
			pdl.SetData(G.GetFieldValH("name",index), G.GetFieldVal("id",GetMainindex(G,index)), G.GetFieldVal("buyAverage",GetMainindex(G,index)));
			pdl.ShowDialog(cont, "ورود تعداد");
		}
		}
		catch(Exception e)
		{
			GlobalVar.ShowDialogm(cont, "", e.getMessage());
		}	
	}
	
	// the "mainindex" column is 1-based
	public static int GetMainindex(MygridView G,int index)
	{
		// Example: mainindex "3" gives 2. A value that is not numeric throws
		// NumberFormatException, which each caller's catch shows as a message.
		return Integer.parseInt(G.GetFieldValH("mainindex",index))-1;
	}
}
