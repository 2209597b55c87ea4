/*
 * Displays the product held in GlobalVar.Pitem: its big asset image as the layout background, its
 * title, its HTML-formatted Subtitle2, and buttons that open its Vurl. The next and previous
 * buttons move Pitem to the neighbouring entry of GlobalVar.Mdata, matched by id. They then finish
 * this screen and start a fresh copy, so onCreate redraws from the updated shared item. A dialog
 * flow, ShowDial followed by SetDialogMethods, lets the user pick a count and appends a BuyItem to
 * GlobalVar.sellingBasket.
 */
package rsys.menueditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// Shows the details of a product


public class ShowproductFrm extends Activity {


	LinearLayout ly;
	Button PrevBTN;
	Button NextBTN;
	ImageButton PlusBT;
	ImageButton MinesBT;
	Button DialOKBT;
	Button DialCancelBT;
	EditText BasketCountTX;
	ImageView BigImage;
	
	AlertDialog.Builder builder;
	 View viewDial ;
	 Button DownloadBTN;
	 AlertDialog AlertD;
	 Typeface font;

	/**
	 * GlobalVar.Pitem must be set before this activity starts, because its ImgName, title,
	 * Subtitle2 and Vurl are read directly.
	 */
	@Override
	 public void onCreate(Bundle icicle) {

	     super.onCreate(icicle);

	     setContentView(R.layout.showproduct);

	     
	     
	     ly= (LinearLayout)findViewById(R.id.ProductLayout);
	     font = Typeface.createFromAsset(getAssets(), "FY.VDF");
	     Button RetButton=(Button)findViewById(R.id.RetBTN);
	     Button AddToBasket=(Button)findViewById(R.id.AddToBasketBTN);
	     NextBTN=(Button)findViewById(R.id.Product_next);
	     PrevBTN=(Button)findViewById(R.id.Product_prev);
	     DownloadBTN=(Button)findViewById(R.id.DownloadBTN);
  
	     
	     TextView TitleTXT= (TextView)findViewById(R.id.TitleText);
	     TextView ContentTX=(TextView)findViewById(R.id.ContentTXT);
	     
	     
	     
	     // The image path is ImgDT/Big/ plus ImgName, so tea.png loads ImgDT/Big/tea.png.
	     Drawable d = new BitmapDrawable(getResources(),GlobalVar.getBitmapFromAsset("ImgDT/Big/"+GlobalVar.Pitem.ImgName,this));
	     ly.setBackgroundDrawable(d);
	     
	     RetButton.setTypeface(font);
	     AddToBasket.setTypeface(font);
	     TitleTXT.setTypeface(font);
	     ContentTX.setTypeface(font);

	     TitleTXT.setText(GlobalVar.Pitem.title);
	     ContentTX.setText(Html.fromHtml(GlobalVar.Pitem.Subtitle2));

	     
	     RetButton.setOnClickListener(new View.OnClickListener()
	        { 

	            public void onClick(View arg0) {
	            	
	            	finish();
	            }
	        });
	     
	     RetButton.setOnClickListener(new View.OnClickListener()
	        { 

	            public void onClick(View arg0) {
	            	
	            	finish();
	            }
	        });
	     
	     // Opens the trimmed Vurl with ACTION_VIEW and no MIME type, so the system chooses the app
	     // that handles it.
	     DownloadBTN.setOnClickListener(new View.OnClickListener()
	        { 

	            public void onClick(View arg0) {
	            	
	            	//-----------
	            	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalVar.Pitem.Vurl.trim()));
                    startActivity(browserIntent);
                    //-----------
	            }
	        });
	     
	     
	     // This button opens Vurl as a video/mp4 stream through ACTION_VIEW; it does not change
	     // the basket.
	     AddToBasket.setOnClickListener(new View.OnClickListener()
	        { 
	            public void onClick(View arg0) {
	           
				     String videourl =GlobalVar.Pitem.Vurl.trim();
				     Uri uri = Uri.parse(videourl); 
				     Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				     intent.setDataAndType(uri, "video/mp4");
				     startActivity(intent);
	            }
	        });
	     
	     
	     NextBTN.setOnClickListener(new View.OnClickListener()
	        { 

	            public void onClick(View arg0) {
	            	
	           // finish() runs before startActivity, so the back stack holds one product screen
	           // instead of growing with each step.
	           if( GetNextIndex())
	           {
	        	finish();
	            Intent ind = new Intent(ShowproductFrm.this,ShowproductFrm.class);
	      		startActivity(ind);
	           }
	            }
	        });
	     
	     PrevBTN.setOnClickListener(new View.OnClickListener()
	        { 

	            public void onClick(View arg0) {
	            	
	            	if( GetPreviouseIndex())
		           {       
	            	    finish();
		        	    Intent ind = new Intent(ShowproductFrm.this,ShowproductFrm.class);
		      		    startActivity(ind);
		           }
	            }
	        });
	     
	     
	     
	 }
	
	
	/**
	 * Must run after ShowDial has inflated viewDial and created AlertD, because every view lookup
	 * and both dismiss calls use them. The button labels come from GlobalVar.Messages entries 7
	 * and 8.
	 */
	void SetDialogMethods() 
	{
	   PlusBT=(ImageButton)viewDial.findViewById(R.id.PlusBTN);
	   MinesBT=(ImageButton)viewDial.findViewById(R.id.MinesBTN);
	   DialOKBT=(Button)viewDial.findViewById(R.id.DialOKBTN);
	   DialCancelBT=(Button)viewDial.findViewById(R.id.DialCancelBTN);
	   BasketCountTX=(EditText)viewDial.findViewById(R.id.BasketCountTXT);
	   
		DialOKBT.setTypeface(font);
		DialOKBT.setText(GlobalVar.Messages[7]);
		DialCancelBT.setTypeface(font);
		DialCancelBT.setText(GlobalVar.Messages[8]);
		
	   try{
	   
	   PlusBT.setOnClickListener(new View.OnClickListener()
	   { 
		  public void onClick(View arg0) {
		    // Parses the current text and writes back one more. A non-numeric text throws inside
		    // the click handler, where the surrounding try does not reach, because that try wraps
		    // only the listener registration.
		    BasketCountTX.setText(String.valueOf(Integer.parseInt(BasketCountTX.getText().toString())+1));
		  }
       });
	   
	   MinesBT.setOnClickListener(new View.OnClickListener()
	   { 
		   public void onClick(View arg0) {
			   
			   // The decrement stops at zero, so this button never takes the count below 0.
			   if(Integer.parseInt(BasketCountTX.getText().toString())>0)
			   {
				   BasketCountTX.setText(String.valueOf(Integer.parseInt(BasketCountTX.getText().toString())-1));
				   
			   }
			  
		   }
       });
	   
	   

	   DialOKBT.setOnClickListener(new View.OnClickListener()
	   { 
		   public void onClick(View arg0) {
			   	 
			   // Only a positive count adds a BuyItem pointing at the current Pitem: a count of 3
			   // appends one entry with count 3, while 0 just closes the dialog. Confirming the
			   // same product twice adds two separate entries.
			   if(Integer.parseInt(BasketCountTX.getText().toString())>0)
         	   {
         	 BuyItem BI=new  BuyItem();
         	 BI.Itm=GlobalVar.Pitem;
         	 BI.count=Integer.parseInt(BasketCountTX.getText().toString());
         	 GlobalVar.sellingBasket.add(BI);
         	   }
         	   
				AlertD.dismiss();
			  
		   }
       });
	   
	   DialCancelBT.setOnClickListener(new View.OnClickListener()
	   { 
		   public void onClick(View arg0) {
			   
				AlertD.dismiss();
			  
		   }
      });
	   
	
	   }
		
       catch(Exception e)
	   {
   	    e.printStackTrace();
   	
	   }
   }
	
	
    /**
     * Inflates the dialog layout, titles it with Messages[9], shows it, and only then wires its
     * buttons through SetDialogMethods.
     */
    void ShowDial()
    {
    	
     viewDial=LayoutInflater.from(this).inflate(R.layout.formatted_dialog, null);
    builder = new AlertDialog.Builder(this);
    builder.setTitle(GlobalVar.Messages[9]);
    builder.setView(viewDial);
    AlertD=builder.create();
    AlertD.show();
    SetDialogMethods();
    	
    }
	
	
	
  /**
   * Finds the first Mdata entry whose id equals Pitem.id and moves Pitem to the entry after it.
   * The loop stops before the last index, so the last item has no next. For ids [4, 7, 9], Pitem 7
   * becomes 9 and the method returns true, while Pitem 9 returns false and stays put.
   */
  public boolean GetNextIndex() 
    {
    	 boolean Res=false;
    	
    	 for(int i=0;i<GlobalVar.Mdata.size()-1;i++)
    	 {
    	     if( GlobalVar.Mdata.get(i).id ==GlobalVar.Pitem.id )
    	     {
    	     GlobalVar.Pitem =GlobalVar.Mdata.get(i+1);
    	     Res=true;
    	     break;
    	     }
    	 }
    	 return Res;
    	
    }
  
  /**
   * Works like GetNextIndex but starts at index 1, so the first entry has no previous. For ids [4,
   * 7, 9], Pitem 7 becomes 4, while Pitem 4, or an id not in Mdata, returns false.
   */
  public boolean GetPreviouseIndex() 
  {
  	 boolean Res=false;
  	
  	for(int i=1;i<GlobalVar.Mdata.size();i++)
    	 {
    	     if( GlobalVar.Mdata.get(i).id ==GlobalVar.Pitem.id )
    	     {
    	     GlobalVar.Pitem =GlobalVar.Mdata.get(i-1);
    	     Res=true;
    	     break;
    	     }
    	 }
  	 return Res;
  	
  }
	
	
}
