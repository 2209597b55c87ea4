/*
 * Android activation screen that shows the device ID and SIM serial, reports the current
 * activation level and offers three ways to activate: typing a code, opening a payment page in the
 * browser, or spending account credit checked on a server. onCreate builds the form through
 * makeObjects into the Mlist layout, then doActiveSettings adds fields that depend on the level.
 * The button handlers read the "activecode" input that doActiveSettings created. A successful
 * activation is written to a file in "parmindata" and to static flags in GlobalParmeters, and the
 * user is told to restart the app.
 */
package rsys.menueditor.Report;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.GlobalParmeters;
import classes.TextTypes;
import classes.makeObjects;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class par_acd extends Activity {
	makeObjects mobj;
	/**
	 * Assigned in onCreate; it is static, so every instance of this activity shares it.
	 */
	static LinearLayout Mlist;
	/**
	 * The internet button handler appends a cid query parameter, plus acode when a level is
	 * already active.
	 */
	String BuyAdress=GlobalParmeters.parminSoftURL + "payment.php";
	Button regBtn;
	Button internetBtn;
	/**
	 * Activation level from GlobalVar; the internet button treats 0 as not activated, and a valid
	 * code entered in the register handler replaces it.
	 */
	int ActiveType;
	Button activebycredit;
	/**
	 * Only a null serial counts as no SIM; if GetSimSerial throws, temp stays empty and the method
	 * returns true.
	 */
	public boolean isSimActive()
	{
		String temp="";
		try{
			temp = GlobalVar.GetSimSerial(this);
		}
		catch(Exception e)
		{
			
		}
		if(temp==null)
		{
			return false;
		}
		else
		{
			return true;
		}
		
	}
	/**
	 * Must run after mobj has its layout and the buttons are found. Levels 1 to 3 add an
	 * upgrade-code input and a label whose code comes from Getacode2, Getacode3 or Getacode4.
	 * Level 4 adds only a label from Getacode and hides the register and internet buttons. Each
	 * label code is built from the SIM serial when isSimActive is true, otherwise from the device
	 * ID. Any other level, such as 0, gets only the activation-code input.
	 */
	public void doActiveSettings()
	{
		ActiveType=GlobalVar.GetactiveType(this);
		if(ActiveType==4)
		{
			// Zero-size params together with INVISIBLE collapse the button; INVISIBLE alone would
			// still reserve its space.
			regBtn.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0,0));
			regBtn.setVisibility(android.view.View.INVISIBLE);
			internetBtn.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0,0));
			internetBtn.setVisibility(android.view.View.INVISIBLE);
			if(isSimActive())
			mobj.AddLable(this, "activcode", "نرم افزار نسخه پلاتین فعال می باشد و کد فعال سازی آن بر اساس سریال سیمکارت عبارت است از:"+GlobalVar.Getacode(GlobalVar.GetSimSerial(this)));
			else
			mobj.AddLable(this, "activcode", "نرم افزار نسخه پلاتین فعال می باشد و کد فعال سازی آن بر اساس شناسه دستگاه عبارت است از:"+GlobalVar.Getacode(GlobalVar.GetDeviceId(this)));
		}
		else if(ActiveType==3)
		{
			mobj.AddInputText(this,"activecode", "کد ارتقای نرم افزار(می تواند براساس سریال سیمکارت و یا شناسه دستگاه باشد):", "activecode", TextTypes.number);
			if(isSimActive())
			mobj.AddLable(this, "activcode", "نرم افزار نسخه طلایی فعال می باشد و کد فعال سازی آن بر اساس سریال سیمکارت عبارت است از:"+GlobalVar.Getacode4(GlobalVar.GetSimSerial(this)));
			else
			mobj.AddLable(this, "activcode", "نرم افزار نسخه طلایی فعال می باشد و کد فعال سازی آن بر اساس شناسه دستگاه عبارت است از:"+GlobalVar.Getacode4(GlobalVar.GetDeviceId(this)));	
		}
		else if(ActiveType==2)
		{
			mobj.AddInputText(this,"activecode", "کد ارتقای نرم افزار(می تواند براساس سریال سیمکارت و یا شناسه دستگاه باشد):", "activecode", TextTypes.number);
			if(isSimActive())
			mobj.AddLable(this, "activcode", "نرم افزار نسخه نقره ای فعال می باشد و کد فعال سازی آن بر اساس سریال سیمکارت عبارت است از:"+GlobalVar.Getacode3(GlobalVar.GetSimSerial(this)));
			else
			mobj.AddLable(this, "activcode", "نرم افزار نسخه نقره ای فعال می باشد و کد فعال سازی آن بر اساس شناسه دستگاه عبارت است از:"+GlobalVar.Getacode3(GlobalVar.GetDeviceId(this)));
		}
		else if(ActiveType==1)
		{
			mobj.AddInputText(this,"activecode", "کد ارتقای نرم افزار(می تواند براساس سریال سیمکارت و یا شناسه دستگاه باشد):", "activecode", TextTypes.number);
			if(isSimActive())
				mobj.AddLable(this, "activcode", "نرم افزار نسخه برنزی فعال می باشد و کد فعال سازی آن بر اساس سریال سیمکارت عبارت است از:"+GlobalVar.Getacode2(GlobalVar.GetSimSerial(this)));
				else
				mobj.AddLable(this, "activcode", "نرم افزار نسخه برنزی فعال می باشد و کد فعال سازی آن بر اساس شناسه دستگاه عبارت است از:"+GlobalVar.Getacode2(GlobalVar.GetDeviceId(this)));			
		}
		else
		{
			mobj.AddInputText(this,"activecode", "کد فعال سازی نرم افزار(می تواند براساس سریال سیمکارت و یا شناسه دستگاه باشد):", "activecode", TextTypes.number);		
		}
	}
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.par_acd);
        activebycredit=(Button)findViewById(R.id.par_acd_checkcredit);
        Mlist=(LinearLayout)findViewById(R.id.par_acd_mainlayout);
        regBtn=(Button)findViewById(R.id.par_acd_registerbtn);
        internetBtn=(Button)findViewById(R.id.par_acd_internetbuybtn);
        regBtn.setTypeface(GlobalVar.GetFont(this));
        internetBtn.setTypeface(GlobalVar.GetFont(this));
        activebycredit.setTypeface(GlobalVar.GetFont(this));
        mobj=new makeObjects();
        mobj.SetMainLayout(Mlist);
        mobj.AddLable(this, "title", "فعال سازی نرم افزار");
        mobj.AddInputText(this, "deviceid", "شناسه دستگاه:","deviceid", TextTypes.text);
        mobj.AddInputText(this, "simnumber", "سریال سیم کارت:","simnumber", TextTypes.text);
        // Credit activation is offered only when the network check passes and network activation
        // is not already recorded.
        if(!GlobalParmeters.Isnetwork()||(GlobalVar.Isactnewnet(this)==true))
        {
        	activebycredit.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0,0));
        	activebycredit.setVisibility(android.view.View.INVISIBLE);
        }
        // Called after the ID fields are added, so its input and label appear below them.
        doActiveSettings();
        // A recorded network activation also sets the global IsActive flag.
        if(GlobalVar.Isactnewnet(this)==true)
        {
        	GlobalParmeters.IsActive=true;
        	mobj.AddLable(this, "activcodeNet", "سیستم شبکه ای نرم افزار فعال فعال می باشد");
        }
        mobj.GetInputText("deviceid").setText(GlobalVar.GetDeviceId(this));
        mobj.GetInputText("simnumber").setText(GlobalVar.GetSimSerial(this));
        regBtn.setOnClickListener(new View.OnClickListener()
        {

			public void onClick(View v) {
				// Nothing happens unless the trimmed code passes IsNumber and is non-empty. A
				// nonzero level from GetactiveType(code, context) means the code is valid. The
				// code is then saved to activecode.pac, the level is read back from storage and
				// copied to GlobalParmeters.
				if(GlobalParmeters.IsNumber(mobj.GetInputText("activecode").getText().toString().trim()))
				{
					if(mobj.GetInputText("activecode").getText().toString().trim().length()!=0)
					{
					if(GlobalVar.GetactiveType(mobj.GetInputText("activecode").getText().toString().trim(),par_acd.this)!=0)
					{
						GlobalVar.generateNewNoteOnSD("activecode.pac",mobj.GetInputText("activecode").getText().toString().trim(),"parmindata");
						ActiveType=GlobalVar.GetactiveType(par_acd.this);
						GlobalParmeters.ActiveType=ActiveType;
						GlobalVar.ShowDialogm(par_acd.this, "پیام", "نرم افزار با موفقیت فعال گردید هم اکنون برنامه را بسته مجددا اجرا نمایید");
					}
					else
					{
                          GlobalVar.ShowDialogm(par_acd.this, "پیام", "کد فعال سازی وارد شده معتبر نمی باشد");
					}
					}
				}
			}
        	
        });
        internetBtn.setOnClickListener(new View.OnClickListener()
        {

			public void onClick(View v) {
				String temp="";
				try{
					 temp = GlobalVar.GetSimSerial(par_acd.this);
				}
				catch(Exception e)
				{
					
				}
				// The SIM serial is sent as cid when it is non-null, otherwise the device ID is
				// sent. For example, level 2 with serial S opens
				// payment.php?cid=S&acode=GetActiveCodeByType(2,S).
				if(ActiveType==0)
				{
				if(temp==null)
				{
					Intent browserIntent = new Intent("android.intent.action.VIEW",
		       	         Uri.parse(BuyAdress+"?cid="+GlobalVar.GetDeviceId(par_acd.this).trim()));
					startActivity(browserIntent);
				}
				else
				{
					Intent browserIntent = new Intent("android.intent.action.VIEW",
		       	         Uri.parse(BuyAdress+"?cid="+temp.trim()));
					startActivity(browserIntent);
				}
				}
				else
				{
					if(temp==null)
					{
						String Did=GlobalVar.GetDeviceId(par_acd.this).trim();
						Intent browserIntent = new Intent("android.intent.action.VIEW",
			       	         Uri.parse(BuyAdress+"?cid="+GlobalVar.GetDeviceId(par_acd.this).trim()+"&acode="+GlobalVar.GetActiveCodeByType(ActiveType, Did)));
						startActivity(browserIntent);
					}
					else
					{
						Intent browserIntent = new Intent("android.intent.action.VIEW",
			       	         Uri.parse(BuyAdress+"?cid="+temp.trim()+"&acode="+GlobalVar.GetActiveCodeByType(ActiveType, temp.trim())));
						startActivity(browserIntent);
					}
				}
			}
        	
        });
        activebycredit.setOnClickListener(new View.OnClickListener()
        {

			public void onClick(View v) {
			// checkcredit is called again for the second test. A reply containing "1" is checked
			// first, so it wins even if the reply also contains "0". A reply with neither shows a
			// connection error.
			if(Par_GlobalData.checkcredit().contains("1")==true)
			{
				GlobalParmeters.IsActive=true;
				// Success stores the Getacodenewnet value in data.db, which is separate from the
				// activecode.pac used by the register button.
				GlobalVar.generateNewNoteOnSD("data.db", String.valueOf(GlobalVar.Getacodenewnet(par_acd.this)),"parmindata");
				GlobalVar.ShowDialogm(par_acd.this, "پیام", "فعال سازی نرم افزار با موفقیت انجام شد هم اکنون برنامه را بسته مجددا باز نمایید");
			}
			else if(Par_GlobalData.checkcredit().contains("0")==true)
			{
				Par_GlobalData.showaddcredit(par_acd.this,"اعتبار شما جهت فعال سازی کافی نیست آیا مایل به افزایش اعتبار هستید؟");
			}
			else
				GlobalVar.ShowDialogm(par_acd.this, "پیام", "خطا در ارتباط با سرور ، خواهشمند است اتصال اینترنت خود را بررسی نمایید");
			}
        	
        });
    }
}
