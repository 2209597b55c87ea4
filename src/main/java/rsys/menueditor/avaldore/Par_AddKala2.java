/*
 * Adds a new goods record to kala_tbl, or edits an existing one, building the form fields through
 * a makeObjects helper and saving through it. onCreate lays out the fields, loads the stored
 * record when Par_GlobalData.IsEdit is set, and wires the add button, which validates with
 * ValidData, adjusts the hidden count by the change in opening stock and then saves. Barcode
 * scanning and image picking run as separate activities whose results come back through
 * onActivityResult with request codes 0 and 1. A picked image is held in bm and flagged by isimage
 * until SaveImage writes it, with a thumbnail, under the record's id. CleanFields resets the form
 * after each insert.
 */
package rsys.menueditor.avaldore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.Criteria;
import classes.CriteriaType;
import classes.GlobalParmeters;
import classes.TextTypes;
import classes.makeObjects;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;
import rsys.menueditor.SysProp;

public class Par_AddKala2 extends Activity
{
	/**
	 * Form builder shared by every method here; fields are looked up by the keys given when they
	 * were added in onCreate.
	 */
	makeObjects objs=new makeObjects();
	/**
	 * Opening stock of the record as loaded for editing; the save handler subtracts it so the
	 * hidden count changes only by the edit's difference, and it stays 0 for new records.
	 */
	double temp=0;
	Button AddBTN;
	Button par_addkala_barcodebtn;
	LinearLayout Mly;
	TextView Titlelbl;
	ImageView mImageView;
	private static final int REQUEST_CODE_ACTION_PICK = 1;
	/**
	 * Image picked in this session; isimage records that bm holds one to save, and CleanFields
	 * clears that flag.
	 */
	Bitmap bm;
	boolean isimage=false;

    static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

    /**
     * True when a full-size image named after the record exists in the parmindata/images folder on
     * external storage.
     */
    public boolean ExistFile(String name)
    {
		File root = new File(Environment.getExternalStorageDirectory()+File.separator+"parmindata"+File.separator+"images"+File.separator+name+".jpg");
		return root.exists();
    }
    /**
     * Shows the stored full-size image for a record id, built from the same path that SaveImage
     * writes to.
     */
    public void SetImage(String name)
    {
    	String url=Environment.getExternalStorageDirectory()+File.separator+"parmindata"+File.separator+"images"+File.separator+name+".jpg";
    	GlobalVar.SetImageurl(mImageView, url);
    }
    /**
     * Writes bmp as a JPEG at quality 95 to parmindata/<folder>/<name>.jpg on external storage,
     * creating the folders first; an error while opening the file shows a toast, and errors while
     * compressing are ignored.
     */
    public void SaveBitmap(Bitmap bmp,String name,String folderinparmindata)
    {
		OutputStream fOut = null;
		try {
			File root = new File(Environment.getExternalStorageDirectory()+File.separator+"parmindata"+File.separator+folderinparmindata+File.separator);
			root.mkdirs();
			File sdImageMainDirectory = new File(root, name+".jpg");
			Uri.fromFile(sdImageMainDirectory);
			fOut = new FileOutputStream(sdImageMainDirectory);
		} catch (Exception e) {
			Toast.makeText(this, "خطایی در ذخیره سازی تصویر رخ داده است.", Toast.LENGTH_SHORT).show();
		}    	
		try {
			bmp.compress(Bitmap.CompressFormat.JPEG,95, fOut);
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (Exception e) {
				}
			}
		}
    }
    /**
     * Does nothing unless an image was picked. Saves the full picture, then a thumbnail whose
     * width is a quarter of the shorter screen side and whose height keeps the picture's aspect
     * ratio; e.g. on a 1080×1920 screen the width is 270, and a picture 4000 wide and 3000 high
     * gives aspect 0.75 and height 202 after truncation.
     */
    public void SaveImage(String name)
    {
		if(isimage)
		{
			SaveBitmap(bm, name, "images");
			int mh=GlobalVar.getheightPixels(this);
			int mw=GlobalVar.getwidthPixels(this);
			int width;
			if(mh>mw)
				width=mw/4;
			else
				width=mh/4;
			
			double a=bm.getHeight();
			double b=bm.getWidth();
			double ascpect=a/b;
			int h=(int)(width*ascpect);
			Bitmap bmp2=Bitmap.createScaledBitmap(bm, width, h, false);
			SaveBitmap(bmp2, name, "images"+File.separator+"thumb");
		}
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Code 0 is the barcode scan started by scanBar; the scanned text is placed in the barcode
        // input field.
        if (requestCode == 0)
        {
        	
            if (resultCode == RESULT_OK)
            {
                String contents = intent.getStringExtra("SCAN_RESULT");
                String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
                objs.GetInputText("barcode").setText(contents);
               	Toast toast = Toast.makeText(this, "اطلاعات بارکد دریافت گردید", Toast.LENGTH_SHORT);
            	toast.show();
            } 
        }
		// Image pick result: decodes the chosen content at full size (sample size 1) in RGB_565,
		// which stores two bytes per pixel, shows it and marks it for saving.
		if (requestCode == REQUEST_CODE_ACTION_PICK ) 
		{ 			
            if(intent!=null)
            {                          
	            Uri uri = intent.getData();
	            InputStream is=null;
	            try 
	            {
	                is = getContentResolver().openInputStream(uri);
	            } 
	            catch (FileNotFoundException e) 
	            {
	                e.printStackTrace();
	                // If the content can't be opened, the previous image and the isimage flag are
	                // left as they were.
	                return;
	            }
	            
	            BitmapFactory.Options opts = new BitmapFactory.Options();
	            opts.inJustDecodeBounds = false;
	            opts.inSampleSize = 1;
	            opts.inPreferredConfig = Bitmap.Config.RGB_565;
	            try {
	                bm = BitmapFactory.decodeStream(is,null,opts);
	            } finally {
	                if (is != null) {
	                    try {
	                        is.close();
	                    } catch (Exception e) {
	                    }
	                }
	            }
	            mImageView.setImageBitmap(bm);
	            isimage=true;
            }
		}//end of request code check
    }
    /**
     * Builds and shows a yes/no dialog; yes opens a market search for the scanner package, and if
     * no app handles that link nothing happens.
     */
    private static AlertDialog showDialog(final Activity act, CharSequence title, CharSequence message, CharSequence buttonYes, CharSequence buttonNo) {
        AlertDialog.Builder downloadDialog = new AlertDialog.Builder(act);
        downloadDialog.setTitle(title);
        downloadDialog.setMessage(message);
        downloadDialog.setPositiveButton(buttonYes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Uri uri = Uri.parse("market://search?q=pname:" + "com.google.zxing.client.android");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    act.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {

                }
            }
        });
        downloadDialog.setNegativeButton(buttonNo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        // Returns the dialog after it has already been displayed.
        return downloadDialog.show();
    }

	/**
	 * Starts the external scanner in product mode with request code 0; when no app answers the
	 * scan action, the install prompt is shown instead.
	 */
	public void scanBar(View v) {
	    try 
	    {
        Intent intent = new Intent(ACTION_SCAN);
        intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
        startActivityForResult(intent, 0);
	    } 
	    catch (ActivityNotFoundException anfe) 
	    {
	        showDialog(Par_AddKala2.this, "اسکنر بارکد یافت نشد", "آیا مایل به دانلود اسکنر بارکد هستید؟", "بله", "خیر").show();
	    }
	}
    public void SelectImage(View v)
    {
        // Picking is offered only when external storage is mounted, since the image will be
        // written there.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) 
        {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType( "vnd.android.cursor.dir/image" );
            startActivityForResult(intent, REQUEST_CODE_ACTION_PICK );
        } 
    }
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.par_addkala);
	    Mly=(LinearLayout)findViewById(R.id.par_compositadd_mainlayout);
	    // Locks the screen to the orientation it was opened in.
	    if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    AddBTN=(Button)findViewById(R.id.par_hessanautomatic_addbtn);
	    par_addkala_barcodebtn=(Button)findViewById(R.id.par_addkala_barcodebtn);
	    if(!GlobalParmeters.IsBarcode)
	    {
	    	// 4 is View.INVISIBLE; the zero-size layout params also remove the space the button
	    	// took.
	    	par_addkala_barcodebtn.setVisibility(4);
	    	par_addkala_barcodebtn.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
	    }
	    Titlelbl=(TextView)findViewById(R.id.par_main_title_login);
	    Titlelbl.setTypeface(GlobalVar.GetFont(this));
	    Titlelbl.setTextSize(SysProp.btnsize+4);
	    AddBTN.setTypeface(GlobalVar.GetFont(this));
	    AddBTN.setTextSize(SysProp.btnsize);    

	    mImageView= (ImageView) findViewById(R.id.par_addkala_showimage);

	    objs.TableName="kala_tbl";
	    objs.SetMainLayout(Mly);
	    // The group combo lists only groups_tbl rows whose pid equals 0.
	    Criteria ct=new Criteria();
		ct.FieldName="pid";
		ct.isNumber=true;
		ct.type=CriteriaType.same;
		ct.Value="0";
		
		Vector<Criteria> Vecc=new Vector<Criteria>();
		Vecc.add(ct);
		GlobalParmeters.showselectitem=true;
	    objs.AddCombo(this,"mainG", "گروه کالا:", "groups_tbl", "groupname", "id","mainG",1,Vecc, "AND");
	    objs.AddInputText(this,"name", "نام کالا:","name",TextTypes.text);
	    objs.AddInputText(this,"barcode", "بارکد کالا:","barcode",TextTypes.text);
	    objs.AddInputText(this,"buyAverage", "میانگین قیمت خرید:","buyAverage",TextTypes.currency);
	    objs.AddInputText(this,"sellcost", "قیمت فروش 1:","sellcost",TextTypes.currency);
	    objs.AddInputText(this,"sellcost2", "قیمت فروش 2","sellcost2",TextTypes.currency);
	    objs.AddInputText(this,"sellcost3", "قیمت فروش 3","sellcost3",TextTypes.currency);
	    objs.AddCombo(this,"subG", "واحد پیش فرض:", "vaheds_tbl","name", "id", "subG",1,null, "");
	    // Opening stock is editable only when IsAvvalDore is set; otherwise a hidden field keeps
	    // it at 0, and every later read of fcount follows the same flag.
	    if(GlobalParmeters.IsAvvalDore)
	    	objs.AddInputText(this,"fcount", "موجودی اولیه:","fcount",TextTypes.number);
	    else
	    	objs.AddHiddenField("fcount", "0");
		objs.AddInputText(this,"minimum", "حداقل موجودی:","minimum",TextTypes.number);
		objs.AddInputText(this,"maximum", "حداکثر موجودی:","maximum",TextTypes.number);		
		// Hidden fields: iscomposit is saved as 0, and count is the stock total that the save
		// handler adjusts.
		objs.AddHiddenField("iscomposit", "0");
		objs.AddHiddenField("count", "0");
		// CleanFields runs before the edit data is loaded, so its defaults are overwritten by the
		// stored record.
		CleanFields();		
		if(!Par_GlobalData.IsEdit)
		{
			AddBTN.setText("افزودن کالا جدید");
			Titlelbl.setText("افزودن کالا");
		}
		else
		{
			// Loads the stored record with this id into the fields; the opening stock read just
			// after it becomes temp.
			objs.SetEditData("id",Par_GlobalData.Selectid);
			AddBTN.setText("ویرایش کالا");
			Titlelbl.setText("ویرایش کالا");
			if(!GlobalParmeters.IsAvvalDore)
				temp=Double.parseDouble(objs.GetHiddenfield("fcount").Val);
			else
				temp=Double.parseDouble(objs.GetInputText("fcount").getText().toString());
			SetImage(Par_GlobalData.Selectid);
		}
                  
	    //+++++//button event
	    AddBTN.setOnClickListener(new View.OnClickListener() 
	    { 
	  	  public void onClick(View v) { 
		        try
		        {
					double fcount;
		        	if(ValidData()==true)
			        {
						if(!GlobalParmeters.IsAvvalDore)
							fcount=Double.parseDouble(objs.GetHiddenfield("fcount").Val);
						else
							fcount=Double.parseDouble(objs.GetInputText("fcount").getText().toString());
						// Count grows by the change in opening stock: with count 10, old fcount 12
						// and new fcount 15 it becomes 13; for a new record temp is 0, so the full
						// fcount is added.
						objs.GetHiddenfield("count").Val=String.valueOf(Double.parseDouble(objs.GetHiddenfield("count").Val)+fcount-temp);
						if(!Par_GlobalData.IsEdit)
				        {
						
				        	 // SaveAndNew returns the new record's id as text, which then names
				        	 // the image files.
				        	 String val=objs.SaveAndNew("id");
				        	 SaveImage(val.trim());
				         	 GlobalVar.ShowDialogm(Par_AddKala2.this, "پیام", "اطلاعات افزوده شده");
				         	 CleanFields();
				        }
				        else
				        {				        	
				        	objs.SaveAndUpdate("id", Par_GlobalData.Selectid);
				        	SaveImage(Par_GlobalData.Selectid);
				    		Toast.makeText(Par_AddKala2.this, "\ufe8d\ufec3\ufee0\ufe8e\ufecb\ufe8e\ufe95 \ufeed\ufef3\ufeae\ufe8d\ufef3\ufeb6 \ufb94\ufeae\ufea9\ufef3\ufeaa", Toast.LENGTH_SHORT).show();			    		
				    		// Calls the list screen's RefreshForm before finishing, as
				    		// onBackPressed also does.
				    		Par_Aval_list.RefreshForm();
				    		finish();
				        }
					}				
		        }
		        catch(Exception err)
		        {		        	
		   	    	// Any exception, including a number format error from parsing, is shown in a
		   	    	// dialog with its message or, if it has none, its string form.
		   	    	GlobalVar.ShowDialogm(Par_AddKala2.this, "", err.getMessage() != null ? err.getMessage() : err.toString());
		        }
	          }
  		});
    }
	/**
	 * Checks the fields in order and shows a dialog for the first problem only, returning false.
	 * Name, buy average and sell price must be filled; buy average, minimum and maximum must be
	 * numbers; and when IsAvvalDore is set, the opening stock must be filled and numeric.
	 */
	public boolean ValidData() 
	{
		if(objs.GetInputText("name").getText().toString().trim().equals(""))
		{
	    	GlobalVar.ShowDialogm(Par_AddKala2.this, "پیام", "خواهشمند است یک نام برای این کالا انتخاب نمایید");
		}
		else if(objs.GetInputText("buyAverage").getText().toString().trim().equals(""))
		{
	    	GlobalVar.ShowDialogm(Par_AddKala2.this, "پیام", "خواهشمند است میانگین قیمت خرید را وارد نمایید");
		}
		else if(GlobalParmeters.IsNumber(objs.GetInputText("buyAverage").getText().toString())==false)
		{
	    	GlobalVar.ShowDialogm(Par_AddKala2.this, "پیام", "میانگین قیمت خرید وارد شده معتبر نمی باشد");
		}
		else if(objs.GetInputText("sellcost").getText().toString().trim().equals(""))
		{
	    	GlobalVar.ShowDialogm(Par_AddKala2.this, "پیام", "خواششمند است قیمت فروش را وارد نمایید");
		}
		else
		{
			// The fcount checks return at once; every other failing branch falls through to the
			// final return false.
			if(GlobalParmeters.IsAvvalDore)
			{
				if(objs.GetInputText("fcount").getText().toString().trim().equals(""))
				{
			    	GlobalVar.ShowDialogm(Par_AddKala2.this, "پیام", "خواششمند است تعداد را وارد نمایید");
			    	return false;
				}
				else if(GlobalParmeters.IsNumber(objs.GetInputText("fcount").getText().toString())==false)
				{
			    	GlobalVar.ShowDialogm(Par_AddKala2.this, "پیام", "تعداد معتبر نمی باشد");
			    	return false;
				}	
				
			}
			
			if(GlobalParmeters.IsNumber(objs.GetInputText("minimum").getText().toString())==false)
			{
		    	GlobalVar.ShowDialogm(Par_AddKala2.this, "پیام", "حداقل موجودي معتبر نمی باشد");
			}
			else if(GlobalParmeters.IsNumber(objs.GetInputText("maximum").getText().toString())==false)
			{
		    	GlobalVar.ShowDialogm(Par_AddKala2.this, "پیام", "\u062d\u062f\u0627\u0643\u062b\u0631 \u0645\u0648\u062c\u0648\u062f\u064a \u0645\u0639\u062a\u0628\u0631 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f");
			}
			else
				return true;
		}
		return false;
	}
    /**
     * Resets the form for the next entry: clears the image and its flag, blanks the name, sets
     * prices, count, opening stock and minimum to 0 and maximum to 1000000; the barcode, the extra
     * prices and the combos are left as they are.
     */
    public void CleanFields()
    {
    	isimage=false;
    	mImageView.setImageResource(android.R.color.transparent);
    	objs.GetInputText("name").setText("");
    	objs.GetInputText("buyAverage").setText("0");
    	objs.GetInputText("sellcost").setText("0");
    	objs.GetHiddenfield("count").Val="0";
    	if(GlobalParmeters.IsAvvalDore)
    		objs.GetInputText("fcount").setText("0");
    	objs.GetInputText("minimum").setText("0");
    	objs.GetInputText("maximum").setText("1000000");
    	
    }
    /**
     * Back also refreshes the list before closing, the same as after an edit.
     */
    @Override
    public void onBackPressed()
    {
		Par_Aval_list.RefreshForm();
    	finish();
    }
}
