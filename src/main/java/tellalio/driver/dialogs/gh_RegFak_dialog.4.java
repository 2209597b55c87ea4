package tellalio.driver.dialogs;

import classes.Criteria;
import classes.CriteriaType;
import classes.GlobalParmeters;
import tellalio.driver.gh_reciept;
import java.util.Vector;

import objects.MygridView;
import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;

/**
 * Saves the rows of grid Mgv as fakdetails_tbl rows of invoice Fkid; Mgv must be set first.
 */
public class gh_RegFak_dialog {
	public static String WhatFromhessab;
	MygridView Mgv=null;
	String personid;
	String storenumber="";
 	public void SaveDetailFaktor(String Fkid){
		// The store number is taken once, before the loop, so every row saved in one call shares
		// it; it is fetched even when the grid is empty.
		storenumber=getFreeStoreNumber();
		for(int i=0;i<Mgv.Records.size();i++){
	 	Vector<InstDbItem> Dts=new Vector<InstDbItem>();
	 	String Detailid=Par_GlobalData.GetNextId("fakdetails_tbl", "id");
	 	InstDbItem dt=new InstDbItem();dt.FieldName="id";dt.FieldValue=Detailid;Dts.add(dt);
	 	InstDbItem dt1=new InstDbItem();dt1.FieldName="fakid";dt1.FieldValue=Fkid;Dts.add(dt1);
	 	InstDbItem dt2=new InstDbItem();dt2.FieldName="kalaid";dt2.FieldValue=Mgv.GetFieldValH("id", i);Dts.add(dt2);
 	 	InstDbItem dt3=new InstDbItem();dt3.FieldName="personid";dt3.FieldValue=personid;Dts.add(dt3);
 	 	InstDbItem dt4=new InstDbItem();dt4.FieldName="storenumber";dt4.FieldValue=storenumber;Dts.add(dt4);
	 	InstDbItem dt5=new InstDbItem();dt5.FieldName="cost";dt5.FieldValue=GlobalVar.Getcleanst(Mgv.GetFieldValH("cost", i));Dts.add(dt5);
 	 	InstDbItem dt6=new InstDbItem();dt6.FieldName="sumsood";dt6.FieldValue=Mgv.GetFieldValH("sumsood", i);Dts.add(dt6);
 	 	InstDbItem dt7=new InstDbItem();dt7.FieldName="count";dt7.FieldValue=Mgv.GetFieldValH("count", i);Dts.add(dt7);
 	 	InstDbItem dt8=new InstDbItem();dt8.FieldName="sumkol";dt8.FieldValue=GlobalVar.Getcleanst(Mgv.GetFieldValH("sumcost", i));Dts.add(dt8);
 	 	InstDbItem dt9=new InstDbItem();dt9.FieldName="barcode";dt9.FieldValue=Mgv.GetFieldValH("barcode", i);Dts.add(dt9);
 	 	InstDbItem dt10=new InstDbItem();dt10.FieldName="nowuser";dt10.FieldValue=GlobalParmeters.idinuserstbl;Dts.add(dt10);
 	 	// The current user is stored both as nowuser and as driverid.
 	 	InstDbItem dt11=new InstDbItem();dt11.FieldName="driverid";dt11.FieldValue=GlobalParmeters.idinuserstbl;Dts.add(dt11);
 	 	// When the flag is off, the isbargashti column is left out of the insert.
 	 	if(gh_reciept.isBargashti){
 	 		InstDbItem dt12=new InstDbItem();dt12.FieldName="isbargashti";dt12.FieldValue="1";Dts.add(dt12);
 	 		 
 	 	}
 	 	// Only invoice type 6 marks its rows as done at insert time.
 	 	if(GlobalParmeters.faktype==6){
	 	InstDbItem dt12=new InstDbItem();dt12.FieldName="isdone";dt12.FieldValue="1";Dts.add(dt12);
 	 	}else{
	 		InstDbItem dt12=new InstDbItem();dt12.FieldName="isdone";dt12.FieldValue="0";Dts.add(dt12);
 	 	}
	 		 
 	 	InstDbItem dt12=new InstDbItem();dt12.FieldName="faktype";
 	 	// For example, faktype 0, Ulevel " 3 " and a blank barcode give "10", while faktype 4
 	 	// always gives "4".
 	 	if(GlobalParmeters.faktype==0){
 	 		// user levels 2 and 3 get type 10 without a barcode and type 1 with one
 	 		if(GlobalParmeters.Ulevel.trim().equals("3") || GlobalParmeters.Ulevel.trim().equals("2")){
 	 			if(Mgv.GetFieldValH("barcode", i).trim().equals(""))
	 	 			dt12.FieldValue="10";
 	 			else
 	 				dt12.FieldValue="1";
	 	 	}else 	dt12.FieldValue=String.valueOf(GlobalParmeters.faktype);
 	 	}else 	dt12.FieldValue=String.valueOf(GlobalParmeters.faktype);
 	 	Dts.add(dt12);
 	 	Par_GlobalData.InsertData(Dts, "fakdetails_tbl");
 	 	// Tracking runs only after the row is inserted and only for a non-blank barcode, which is
 	 	// passed trimmed.
 	 	if(!Mgv.GetFieldValH("barcode", i).trim().equals(""))
 	 	AddTrackingSq(Mgv.GetFieldValH("barcode", i).trim());
		}
 	}

	public void updateDetailFaktor(String Fkid){
		for(int i=0;i<Mgv.Records.size();i++){
	 		Vector<InstDbItem> Dts=new Vector<InstDbItem>();
	 		InstDbItem dt1=new InstDbItem();dt1.FieldName="fakid";dt1.FieldValue=Fkid;Dts.add(dt1);
	 		InstDbItem dt2=new InstDbItem();dt2.FieldName="kalaid";dt2.FieldValue=Mgv.GetFieldValH("id", i);Dts.add(dt2);
 	 		InstDbItem dt3=new InstDbItem();dt3.FieldName="personid";dt3.FieldValue=personid;Dts.add(dt3);
	 		InstDbItem dt5=new InstDbItem();dt5.FieldName="cost";dt5.FieldValue=GlobalVar.Getcleanst(Mgv.GetFieldValH("cost", i));Dts.add(dt5);
 	 		InstDbItem dt6=new InstDbItem();dt6.FieldName="sumsood";dt6.FieldValue=Mgv.GetFieldValH("sumsood", i);Dts.add(dt6);
			if(GlobalParmeters.faktype!=6){
	 			InstDbItem dt7=new InstDbItem();dt7.FieldName="count";dt7.FieldValue=Mgv.GetFieldValH("count", i);Dts.add(dt7);
 	 		}else{
	 			// subtract the grid count from the stored count
        		Criteria ct=new Criteria();ct.FieldName="id";ct.Value=Mgv.GetFieldValH("id", i);ct.type=CriteriaType.same;
				// With a stored count of 5 and a grid count of 2, "3.0" is written. A non-numeric
				// lookup or grid value throws, leaving rows from earlier passes already inserted.
				Double mcount=Double.valueOf(Par_GlobalData.DlookUp("count", "fakdetails_tbl", ct));

				InstDbItem dt7=new InstDbItem();dt7.FieldName="count";
				dt7.FieldValue=String.valueOf(mcount-Double.parseDouble(Mgv.GetFieldValH("count", i)));
				Dts.add(dt7);
			}
 	 		InstDbItem dt12=new InstDbItem();dt12.FieldName="nowuser";dt12.FieldValue=GlobalParmeters.idinuserstbl;Dts.add(dt12);
 	 		Dts.add(dt12);

 	 		Par_GlobalData.InsertData(Dts, "fakdetails_tbl");

		}
	}

	public void AddTrackingSq(String fdid){
		GlobalParmeters.AddtarackingSq(fdid, String.valueOf(GlobalParmeters.faktype));
		}

public boolean IskharjCheckShow(){
	return (WhatFromhessab=="pardakhttoperson")||(WhatFromhessab=="hazine");
}

	public boolean IsCheckShow(){
		return WhatFromhessab!="sandooghbebank" && WhatFromhessab!="havaletoperson"
				&& WhatFromhessab!="havaletoperson" && WhatFromhessab!="ersalhavale";
	}

}
