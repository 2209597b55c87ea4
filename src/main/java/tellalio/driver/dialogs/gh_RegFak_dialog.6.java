package tellalio.driver.dialogs;

import android.app.Activity;

import classes.Criteria;
import classes.CriteriaType;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.makeObjects;
import tellalio.driver.gh_reciept;
import java.util.Vector;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.avaldore.Par_Aval_list;

/**
 * Builds mode-dependent form fields through the shared static obj, driven by the static
 * WhatFromhessab and FormType, so all instances see the same mode.
 */
public class gh_RegFak_dialog {
	 public static String WhatFromhessab;
	 
	 static makeObjects obj;
	 static String Checkcost="0";
	 static Par_Aval_list prchecks;
	 public static int FormType=0;
	 /**
	  * True when FormType is 0, or for the two person modes "getfromperson" and
	  * "pardakhttoperson".
	  */
	 public boolean isSMSshow(){
	    	if(FormType==0||WhatFromhessab=="getfromperson"||WhatFromhessab=="pardakhttoperson")
	    		return true;
	    	return false;
	    }
	 /**
	  * Returns early when FormType is 0 and gh_reciept.Fakid is not "-1"; otherwise clears check
	  * rows for Par_Aval_list.FakId.
	  */
	 public void DeleteTempChecks(){
	    	if(FormType==0&&gh_reciept.Fakid!="-1")
	    		return;
			// Deletes only when the cleaned Checkcost is above zero, so the default "0" deletes
			// nothing; text that does not parse as a long throws NumberFormatException.
			if(Long.valueOf(GlobalVar.Getcleanst(Checkcost))>0){
				Par_GlobalData.DelRec("checks_tbl", " fakid='"+Par_Aval_list.FakId+"'");
			}
		}
		/**
		 * Read only by SomeComboshow, so set it before that call; when true, the person and
		 * expense modes also add an account combo and an amount field.
		 */
		public boolean showcard=false;
		/**
		 * obj must be assigned before this runs. An unmatched WhatFromhessab adds no fields and
		 * leaves isVosool at its previous value.
		 */
		public void SomeComboshow(Activity Contx){
			
			
			// Set before any combo is added, in every mode.
			GlobalParmeters.showselectitem=true;
			
			if(WhatFromhessab=="banktobank"){
				// isVosool is true only in "banktobank" and "banktosandoogh"; the other modes set
				// it false.
				GlobalParmeters.isVosool=true;
				// Bank combos use this filter: codek equal to "102" and codem not "1020000",
				// joined with AND.
				Vector<Criteria> vc=new Vector<Criteria>();
				Criteria ct1=new Criteria();
				ct1.FieldName="codek";
				ct1.Value="102";
				ct1.type=CriteriaType.same;
				ct1.isNumber=false;
				vc.add(ct1);
				
				Criteria ct2=new Criteria();
				ct2.FieldName="codem";
				ct2.Value="1020000";
				ct2.type=CriteriaType.notsame;
				ct2.isNumber=false;
				vc.add(ct2);
				
				obj.AddCombo(Contx, "Frombank", "از بانک:", "daftarmoyin_tbl","name", "codem", "codem",1,vc, "AND");
				// Reuses the same criteria vector as the Frombank combo above.
				obj.AddCombo(Contx, "Tobank", "به بانک:", "daftarmoyin_tbl","name", "codem", "codem",2,vc, "AND");
				
			}
			else
			if(WhatFromhessab=="getfromperson"){
				GlobalParmeters.isVosool=false;
				obj.AddCombo(Contx, "fromperson", "نام طرف حساب:", "Persons_tbl", "name","id", "id",1,null,"");
				if(showcard){
					Vector<Criteria> vc=new Vector<Criteria>();
					Criteria ct1=new Criteria();
					ct1.FieldName="codek";
					ct1.Value="102";
					ct1.type=CriteriaType.same;
					ct1.isNumber=false;
					vc.add(ct1);
					
					Criteria ct2=new Criteria();
					ct2.FieldName="codem";
					ct2.Value="1020000";
					ct2.type=CriteriaType.notsame;
					ct2.isNumber=false;
					vc.add(ct2);
					
					// "FromHessab" and "FromHessabVal" are the same keys in all three showcard
					// branches, so code reading them needs no per-mode names.
					obj.AddCombo(Contx, "FromHessab", "واریز به حساب:", "daftarmoyin_tbl", "name", "codem", "codem",1, vc, "AND");
					obj.AddInputText(Contx, "FromHessabVal", "مبلغ  دریافتی جهت واریز به حساب:","FromHessabVal", TextTypes.currency);
					// Must follow AddInputText, since the field is fetched by the key it was added
					// under.
					obj.GetInputText("FromHessabVal").setText("0");
				}
			}else if(WhatFromhessab=="hazine"){
				GlobalParmeters.isVosool=false;
				Vector<Criteria> vc=new Vector<Criteria>();
				Criteria ct1=new Criteria();
				ct1.FieldName="codek";
				ct1.Value="601";
				ct1.type=CriteriaType.same;
				ct1.isNumber=false;
				vc.add(ct1);
				
				obj.AddCombo(Contx, "hazine", "نوع هزینه:", "daftarmoyin_tbl", "name", "codem", "codem",1, vc, "AND");
				if(showcard){
					Vector<Criteria> vc1=new Vector<Criteria>();
					Criteria ct11=new Criteria();
					ct11.FieldName="codek";
					ct11.Value="102";
					ct11.type=CriteriaType.same;
					ct11.isNumber=false;
					vc1.add(ct11);
					
					Criteria ct2=new Criteria();
					ct2.FieldName="codem";
					ct2.Value="1020000";
					ct2.type=CriteriaType.notsame;
					ct2.isNumber=false;
					vc1.add(ct2);
					
					obj.AddCombo(Contx, "FromHessab", "هزینه از حساب:", "daftarmoyin_tbl", "name", "codem", "codem",1, vc1, "AND");
					obj.AddInputText(Contx, "FromHessabVal", "مبلغ  هزینه از حساب:","FromHessabVal", TextTypes.currency);
					obj.GetInputText("FromHessabVal").setText("0");
				}
			}else
			if(WhatFromhessab=="banktosandoogh"){
				GlobalParmeters.isVosool=true;
				Vector<Criteria> vc=new Vector<Criteria>();
				Criteria ct1=new Criteria();
				ct1.FieldName="codek";
				ct1.Value="102";
				ct1.type=CriteriaType.same;
				ct1.isNumber=false;
				vc.add(ct1);
				
				Criteria ct2=new Criteria();
				ct2.FieldName="codem";
				ct2.Value="1020000";
				ct2.type=CriteriaType.notsame;
				ct2.isNumber=false;
				vc.add(ct2);
				
				obj.AddCombo(Contx, "Frombank", "از بانک:", "daftarmoyin_tbl","name", "codem", "codem",1,vc, "AND");
			}
			else
			if(WhatFromhessab=="sandooghbebank"){
				GlobalParmeters.isVosool=false;
				Vector<Criteria> vc=new Vector<Criteria>();
				Criteria ct1=new Criteria();
				ct1.FieldName="codek";
				ct1.Value="102";
				ct1.type=CriteriaType.same;
				ct1.isNumber=false;
				vc.add(ct1);
				
				Criteria ct2=new Criteria();
				ct2.FieldName="codem";
				ct2.Value="1020000";
				ct2.type=CriteriaType.notsame;
				ct2.isNumber=false;
				vc.add(ct2);
				
				obj.AddCombo(Contx, "Tobank", "به بانک:", "daftarmoyin_tbl","name", "codem", "codem",2,vc, "AND");
			}else
			if(WhatFromhessab=="pardakhttoperson"){
				GlobalParmeters.isVosool=false;
				obj.AddCombo(Contx, "toperson", "نام طرف حساب:", "Persons_tbl", "name","id", "id",1,null,"");
				if(showcard){
					Vector<Criteria> vc=new Vector<Criteria>();
					Criteria ct1=new Criteria();
					ct1.FieldName="codek";
					ct1.Value="102";
					ct1.type=CriteriaType.same;
					ct1.isNumber=false;
					vc.add(ct1);
					
					Criteria ct2=new Criteria();
					ct2.FieldName="codem";
					ct2.Value="1020000";
					ct2.type=CriteriaType.notsame;
					ct2.isNumber=false;
					vc.add(ct2);
					
					obj.AddCombo(Contx, "FromHessab", "از حساب:", "daftarmoyin_tbl", "name", "codem", "codem",1, vc, "AND");
					obj.AddInputText(Contx, "FromHessabVal", "مبلغ  پرداختی از حساب:","FromHessabVal", TextTypes.currency);
					obj.GetInputText("FromHessabVal").setText("0");
				}
			}else if(WhatFromhessab=="daramad"){
				GlobalParmeters.isVosool=false;
				Vector<Criteria> vc=new Vector<Criteria>();
				Criteria ct1=new Criteria();
				ct1.FieldName="codek";
				// Income uses codek "702" alone, with no codem exclusion.
				ct1.Value="702";
				ct1.type=CriteriaType.same;
				ct1.isNumber=false;
				vc.add(ct1);
				
				obj.AddCombo(Contx, "daramad", "نوع درآمد:", "daftarmoyin_tbl", "name", "codem", "codem",1, vc, "AND");
			}else if(WhatFromhessab=="havaletoperson"){
				GlobalParmeters.isVosool=false;
				obj.AddCombo(Contx, "fromperson", "نام طرف حساب:", "Persons_tbl","name", "id", "id",1,null,"");
				Vector<Criteria> vc=new Vector<Criteria>();
				Criteria ct1=new Criteria();
				ct1.FieldName="codek";
				ct1.Value="102";
				ct1.type=CriteriaType.same;
				ct1.isNumber=false;
				vc.add(ct1);
				
				Criteria ct2=new Criteria();
				ct2.FieldName="codem";
				ct2.Value="1020000";
				ct2.type=CriteriaType.notsame;
				ct2.isNumber=false;
				vc.add(ct2);
				
				obj.AddCombo(Contx, "Tobank", "به بانک:", "daftarmoyin_tbl","name", "codem", "codem",2,vc, "AND");

			}else if(WhatFromhessab=="ersalhavale"){
					GlobalParmeters.isVosool=false;
					obj.AddCombo(Contx, "fromperson", "نام طرف حساب:", "Persons_tbl",
							"name", "id", "id",1,null,"");
					Vector<Criteria> vc=new Vector<Criteria>();
					Criteria ct1=new Criteria();
					ct1.FieldName="codek";
					ct1.Value="102";
					ct1.type=CriteriaType.same;
					ct1.isNumber=false;
					vc.add(ct1);
					
					Criteria ct2=new Criteria();
					ct2.FieldName="codem";
					ct2.Value="1020000";
					ct2.type=CriteriaType.notsame;
					ct2.isNumber=false;
					vc.add(ct2);
					
					obj.AddCombo(Contx, "Frombank", "از بانک:", "daftarmoyin_tbl",
							"name", "codem", "codem",1,vc, "AND");
			
			}
		}
}
