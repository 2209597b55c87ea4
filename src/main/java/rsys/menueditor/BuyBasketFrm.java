/*
 * Activity that lists GlobalVar.sellingBasket, shows its total and sends the order by SMS to
 * SysProp.Mobnumber. Dosend builds the message, sends it and logs it to data.txt, then clears the
 * basket and the selected person and rebuilds the list. ShowDial inflates a person dialog whose OK
 * button fills GlobalVar.NewPerson and then also calls Dosend. The person-selection button and
 * label start out invisible.
 */
package rsys.menueditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

public class BuyBasketFrm extends Activity
{
	private ListView listBasket;
	Button SendInvoiceBT;
	static TextView Prname;
	Button ReturnBTN;
	Typeface font;
	Button SelectPr;
	TextView TotalBasket,TotalTitle;
	AlertDialog.Builder builder;
	AlertDialog AlertD;
	View viewDial;
	EditText nametxt,Phonetxt,Adresstxt;
	Button DialOKBT;
	/**
	 * Prname is static and is assigned only in onCreate, so calling this before an instance is
	 * created throws NullPointerException.
	 */
	public static void SetPerson(Person2 pr)
	{
		GlobalVar.SelectedPerson=pr;
		Prname.setText(pr.name);
	}
	/**
	 * Needs viewDial to be inflated first; ShowDial calls it right after showing the dialog.
	 */
	void SetDialogMethods()
	{
		DialOKBT=(Button)viewDial.findViewById(R.id.sendlbBTN);
		nametxt=(EditText)viewDial.findViewById(R.id.namedlprtxt);
		Phonetxt=(EditText)viewDial.findViewById(R.id.phonedlprtxt);
		Adresstxt=(EditText)viewDial.findViewById(R.id.adressdlprtxt);

		DialOKBT.setTypeface(font);
		DialOKBT.setText(GlobalVar.Messages[7]);
		try
		{
			DialOKBT.setOnClickListener(new View.OnClickListener() 
			{
				
				public void onClick(View arg0)
				{
					// The dialog is closed before the person is captured and the order is sent.
					AlertD.dismiss();
					GlobalVar.NewPerson=new Person2();
					GlobalVar.NewPerson.name=nametxt.getText().toString();
					GlobalVar.NewPerson.phone=Phonetxt.getText().toString();
					GlobalVar.NewPerson.adress=Adresstxt.getText().toString();
					Dosend();
				}
			}); 
		}catch(Exception e){e.printStackTrace();}
	}
	void ShowDial()
	{
		viewDial=(LayoutInflater. from(this)).inflate(R.layout.persondialog,null);
		builder = new AlertDialog.Builder(this);
		builder.setTitle(GlobalVar.Messages[18]);
		AlertD=builder.setView(viewDial).create();
		AlertD.show();
		SetDialogMethods();
	}
	@Override
	public void onCreate(Bundle icicle) 
	{	   
		// Resets the selected person each time the screen is created.
		GlobalVar.SelectedPerson=new Person2();
		super.onCreate(icicle);
		setContentView(R.layout.buybasketfrm_show);
		 font = Typeface.createFromAsset(getAssets(), "FY.VDF");
		listBasket=(ListView)findViewById(R.id.BuyBasketList);
		// The activity is passed both as the owning form, for delete callbacks, and as the
		// context.
		listBasket.setAdapter(new BasketBaseAdapter(this,this,GetSearchResults()));
		SendInvoiceBT=(Button)findViewById(R.id.SendInvoiceBTN); 
		ReturnBTN=(Button)findViewById(R.id.RetBasketBTN);
		TotalTitle=(TextView)findViewById(R.id.TotalTitle);
		Prname=(TextView)findViewById(R.id.prnamebasket);
		Prname.setTypeface(font);
		TotalBasket=(TextView)findViewById(R.id.TotalBasketTXT);
		TotalBasket.setTypeface(font);
		TotalTitle.setTypeface(font);
		TotalTitle.setText(GlobalVar.Messages[3]);
		TotalBasket.setText(CalcTotalSum());
		SendInvoiceBT.setText(GlobalVar.Messages[4]);
		SendInvoiceBT.setTypeface(font);
		
		SendInvoiceBT.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
					Dosend();
			}
		});
		SelectPr=(Button)findViewById(R.id.selectprbasket);
		SelectPr.setTypeface(font);
		Prname.setVisibility(View.INVISIBLE);
		SelectPr.setVisibility(View.INVISIBLE);
		
		SelectPr.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				GlobalVar.wichForm=2;
				Intent ind=new Intent(BuyBasketFrm.this,personList.class);
				startActivity(ind);
			}
		});
		ReturnBTN.setText(R.string.returntxt);
		ReturnBTN.setTypeface(font);
		ReturnBTN.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				BuyBasketFrm.this.finish();
			}
		});
	}
	public void Dosend()
	{
		// The message is built before the basket is cleared, because clearing first would leave
		// only "SPT01".
		String SendMess=GetSendStr();
		sendSMS(SysProp.Mobnumber,SendMess );
		GlobalVar.sellingBasket=new Vector<BuyItem>();
		GlobalVar.SelectedPerson=new Person2();
		// After the reset, the list rebuilds empty and the total shows "0".
		RefreshDatas();
	}

	
	public void RefreshDatas()
	{
		listBasket.setAdapter(new BasketBaseAdapter(this,this,GetSearchResults()));
		TotalBasket.setText(CalcTotalSum());
	}
	
	public String CalcTotalSum()
	{
		// Sums the price in Subtitle1 times the count for each item. For example, price "2000"
		// with count 2 plus price "500" with count 1 gives "4500".
		long temp=0;
		 for (int i=0;i< GlobalVar.sellingBasket.size();i++)
         {
             BuyItem B1= new BuyItem();  
             B1 = GlobalVar.sellingBasket.get(i);          
             GItem I1= B1.Itm;
             temp = temp + (Long.parseLong(B1.Itm.Subtitle1)*B1.count);
         }
		 return String.valueOf(temp);
	}
	
	// Builds the order message: "SPT01" followed by ";id;count" for each basket item
	public String GetSendStr()
	{
		// Example: items with id 7 and count 2, then id 12 and count 1, give "SPT01;7;2;12;1". An
		// empty basket gives just "SPT01".
		String Temp="SPT01";
		 for (int i=0;i< GlobalVar.sellingBasket.size();i++)
         {
             BuyItem B1= new BuyItem();  
             B1 = GlobalVar.sellingBasket.get(i);          
             GItem I1= B1.Itm;
             Temp = Temp + ";" + String.valueOf(I1.id)+";" + String.valueOf(B1.count);
         }
		 return Temp ;	
	}
	@SuppressWarnings("deprecation")
	private void sendSMS(String phoneNumber,String message)
    {        
		@SuppressWarnings("unused")
		PendingIntent sentPI;
		 sentPI =PendingIntent.getActivity(this, 0,new Intent(this,BuyBasketFrm.class), 0);            
			 SmsManager smsMgr =SmsManager.getDefault();        
			 // divideMessage splits long text into SMS-sized parts; they are sent with no sent or
			 // delivery intents.
			 ArrayList<String> parts = smsMgr.divideMessage(message);        
			 smsMgr.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
			 // Appends a record of the form "~message;date;time" to data.txt, then shows the
			 // confirmation dialog.
			 GlobalVar.generateNoteOnSD("data.txt", "~"+ message+ ";"+GlobalVar.GetDate()+";"+GlobalVar.Gettime());
			 GlobalVar.ShowDialogm(BuyBasketFrm.this, GlobalVar.Messages[6],GlobalVar.Messages[5]);
	}
	/**
	 * Builds one SearchResults per basket item in basket order, which keeps adapter positions
	 * aligned with sellingBasket indexes.
	 */
	private ArrayList<SearchResults> GetSearchResults() 
	{
	     ArrayList<SearchResults> results = new ArrayList<SearchResults>(); 
	     
	     for (int i=0;i<GlobalVar.sellingBasket.size();i++)
	     {
	    	 
	          BuyItem BT= new BuyItem();  
	          BT=GlobalVar.sellingBasket.get(i);
	          
	          GItem TI=BT.Itm;
	          SearchResults sr1=new SearchResults();
	          // The font is loaded from assets once per item.
	          Typeface font= Typeface.createFromAsset(getAssets(), "FY.VDF");
	          sr1.setFont(font); 
	    	  sr1.SetId(TI.id);
	    	  sr1.setPid(TI.Pid);
	    	  sr1.setIsmahsool(TI.Ismahsool);
	    	  sr1.setName(TI.title);
	    	  sr1.SetPrice(TI.Subtitle1);
	    	  sr1.setPhone(TI.Subtitle2);
	    	  sr1.setISComment(TI.Iscomment);
	    	  sr1.setImage(TI.ImgName);
	    	  sr1.SetCount(String.valueOf(BT.count));
	    	  results.add(sr1);
	     }
	      
	      return results; 
	}
	
	
}
