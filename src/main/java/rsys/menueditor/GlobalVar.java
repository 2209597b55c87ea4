package rsys.menueditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Shared state and helpers: text and amount formatting, dialogs, fonts, the Persian (solar hijri)
 * date, files under external storage, HTTP, SMS and device ids.
 */
public class GlobalVar {
	public static Vector<GItem> Mdata;
	public static String[] Messages;
	public static GItem Pitem;
	public static Vector<BuyItem> sellingBasket=new Vector<BuyItem>();
	public static Vector<Person2> Persons=new Vector<Person2>();
	public static int wichForm=0;
	public static int NowLevel=0;
	public static Person2 NewPerson=new Person2();
	public static Person2 SelectedPerson=new Person2();
	public static String SelectedPr="";
	public static boolean ReadDataSet=false;

	private static Typeface Font, FontBYekan, Fontzohoor1;

	// ---------------- text and numbers ----------------

	/**
	 * Removes the digit grouping that StrTopart and SetpartEvent add (',' and the Arabic '٬') and
	 * the spaces around the text, so an amount parses again. Other characters stay.
	 */
	public static String Getcleanst(String st) {
		if (st==null)
			return "";
		return st.replace(",", "").replace("\u066c", "").trim();
	}

	/**
	 * Groups the integer digits by three with ','. The fraction stays as given.
	 */
	private static String Group(String st) {
		String sign="";
		if (st.startsWith("-")) {
			sign="-";
			st=st.substring(1);
		}
		int dot=st.indexOf('.');
		String ip=(dot<0)?st:st.substring(0, dot);
		String fp=(dot<0)?"":st.substring(dot);
		StringBuilder b=new StringBuilder();
		for (int i=0;i<ip.length();i++) {
			if (i>0 && (ip.length()-i)%3==0)
				b.append(',');
			b.append(ip.charAt(i));
		}
		return sign+b.toString()+fp;
	}

	/**
	 * Display form of an amount: "2500.0" gives "2,500", "-1234567" gives "-1,234,567" and
	 * "1.0E7" gives "10,000,000". A fraction that is not zero is kept. Text that is not a number
	 * comes back as given.
	 */
	public static String StrTopart(String number) {
		String s=Getcleanst(number);
		try {
			s=new BigDecimal(s).toPlainString();
		} catch (Exception ex) {
			return number;
		}
		int dot=s.indexOf('.');
		if (dot>=0 && s.substring(dot+1).replace("0", "").length()==0)
			s=s.substring(0, dot);
		return Group(s);
	}

	/**
	 * The whole part of a number: "3.0" gives "3", "1,000.0" gives "1000".
	 */
	public static String GetcleanStrwithoutdot(String st) {
		String s=Getcleanst(st);
		try {
			s=new BigDecimal(s).toPlainString();
		} catch (Exception ex) {
		}
		int dot=s.indexOf('.');
		return (dot<0)?s:s.substring(0, dot);
	}

	/**
	 * Groups the digits of the field while it is typed, as StrTopart shows an amount: a zero
	 * fraction such as the "480.0" a computed amount brings is dropped, since the amounts are
	 * read back as whole numbers (Getcleanst, then Long.parseLong).
	 */
	public static void SetpartEvent(final EditText Ed) {
		Ed.addTextChangedListener(new TextWatcher() {
			boolean isbusy=false;

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				if (isbusy)
					return;
				String clean=Getcleanst(s.toString());
				if (!clean.matches("-?[0-9]*(\\.[0-9]*)?"))
					return;
				String part=StrTopart(clean);
				if (!part.equals(s.toString())) {
					isbusy=true;
					s.replace(0, s.length(), part);
					Ed.setSelection(s.length());
					isbusy=false;
				}
			}
		});
	}

	public static long GetPositive(long l) {
		return Math.abs(l);
	}

	/**
	 * The number in the text, 0 when there is none.
	 */
	public static double getval(String st) {
		try {
			return Double.parseDouble(Getcleanst(st));
		} catch (Exception ex) {
			return 0;
		}
	}

	/**
	 * Joins b to a with sep between them; sep is left out while a is still empty.
	 */
	public static String ConcatString(String a, String sep, String b) {
		if (a==null || a.trim().length()==0)
			return b;
		return a+sep+b;
	}

	/**
	 * Persian text is shown as given; the platform joins the letters.
	 */
	public static String FarsiConv(String st) {
		return (st==null)?"":st;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Vector MergVectors(Vector a, Vector b) {
		Vector v=new Vector();
		v.addAll(a);
		v.addAll(b);
		return v;
	}

	public static String GetResourceString(Context ctx, int id) {
		return ctx.getString(id);
	}

	// ---------------- dialogs ----------------

	public static void ShowDialogm(Context ctx, String title, String msg) {
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg).setPositiveButton("تایید", null).show();
	}

	public static void simpleDialog(Context ctx, String title, String msg) {
		ShowDialogm(ctx, title, msg);
	}

	public static void Showtoast(Activity act, int ms, String msg) {
		Toast.makeText(act, msg, (ms>2000)?Toast.LENGTH_LONG:Toast.LENGTH_SHORT).show();
	}

	// ---------------- fonts and views ----------------

	private static Typeface LoadFont(Context ctx, String name) {
		try {
			return Typeface.createFromAsset(ctx.getAssets(), name);
		} catch (Exception ex) {
			return Typeface.DEFAULT;
		}
	}

	public static Typeface GetFont(Context ctx) {
		if (Font==null)
			Font=LoadFont(ctx, "Font.ttf");
		return Font;
	}

	public static Typeface GetFontBYekan(Context ctx) {
		if (FontBYekan==null)
			FontBYekan=LoadFont(ctx, "BYekan.ttf");
		return FontBYekan;
	}

	public static Typeface GetFontzohoor1(Context ctx) {
		if (Fontzohoor1==null)
			Fontzohoor1=LoadFont(ctx, "zohoor1.ttf");
		return Fontzohoor1;
	}

	public static void SetMenuBtnStyle(Button btn, Activity act) {
		btn.setTypeface(GetFont(act));
	}

	public static int getwidthPixels(Activity act) {
		DisplayMetrics dm=new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getheightPixels(Activity act) {
		DisplayMetrics dm=new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * null when the asset cannot be read.
	 */
	public static Bitmap getBitmapFromAsset(String strName, Context ctx) {
		AssetManager assetManager=ctx.getAssets();
		try {
			InputStream istr=assetManager.open(strName);
			Bitmap bitmap=BitmapFactory.decodeStream(istr);
			istr.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	public static Bitmap GetImageFromSD(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Shows the image file in the view; a missing file leaves the view as it is.
	 */
	public static void SetImageurl(ImageView im, String path) {
		if (new File(path).exists())
			im.setImageBitmap(BitmapFactory.decodeFile(path));
	}

	// ---------------- date and time ----------------

	/**
	 * The solar hijri date of a Gregorian date, as {year, month, day}.
	 */
	static int[] ToPersian(int gy, int gm, int gd) {
		int[] gdm={ 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334 };
		int gy2=(gm>2)?(gy+1):gy;
		long days=355666+(365L*gy)+((gy2+3)/4)-((gy2+99)/100)+((gy2+399)/400)+gd+gdm[gm-1];
		long jy=-1595+(33*(days/12053));
		days%=12053;
		jy+=4*(days/1461);
		days%=1461;
		if (days>365) {
			jy+=(days-1)/365;
			days=(days-1)%365;
		}
		int jm, jd;
		if (days<186) {
			jm=1+(int)(days/31);
			jd=1+(int)(days%31);
		} else {
			jm=7+(int)((days-186)/30);
			jd=1+(int)((days-186)%30);
		}
		return new int[] { (int)jy, jm, jd };
	}

	/**
	 * Today in the Persian calendar as 8 digits yyyymmdd, e.g. "14030105".
	 */
	public static String GetDate() {
		Calendar c=Calendar.getInstance();
		int[] p=ToPersian(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH));
		return String.format(Locale.US, "%04d%02d%02d", p[0], p[1], p[2]);
	}

	/**
	 * "14030105" shown as "1403/01/05"; other text comes back as given.
	 */
	public static String getPartDate(String date) {
		if (date==null)
			return "";
		String d=date.trim();
		if (d.length()!=8)
			return date;
		return d.substring(0, 4)+"/"+d.substring(4, 6)+"/"+d.substring(6, 8);
	}

	public static String Gettime() {
		return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
	}

	/**
	 * Today's date (GetDate) as a number.
	 */
	public static int DateTonumber() {
		return Integer.parseInt(GetDate());
	}

	// ---------------- files ----------------

	private static File SdFile(String folder, String file) {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+folder+File.separator+file);
	}

	private static String ReadStream(InputStream is, boolean keeplines) throws IOException {
		BufferedReader br=new BufferedReader(new InputStreamReader(is, "UTF-8"));
		StringBuilder b=new StringBuilder();
		if (keeplines) {
			String line;
			boolean first=true;
			while ((line=br.readLine())!=null) {
				if (!first)
					b.append('\n');
				b.append(line);
				first=false;
			}
		} else {
			char[] buf=new char[8192];
			int n;
			while ((n=br.read(buf))>0)
				b.append(buf, 0, n);
		}
		br.close();
		return b.toString();
	}

	/**
	 * Creates or overwrites folder/file under external storage with content.
	 */
	public static void generateNewNoteOnSD(String sFileName, String sBody, String folder) {
		WriteSd(folder, sFileName, sBody, false);
	}

	/**
	 * Appends to parmindata/file under external storage.
	 */
	public static void generateNoteOnSD(String sFileName, String sBody) {
		WriteSd("parmindata", sFileName, sBody, true);
	}

	private static void WriteSd(String folder, String sFileName, String sBody, boolean append) {
		try {
			File f=SdFile(folder, sFileName);
			f.getParentFile().mkdirs();
			Writer w=new OutputStreamWriter(new FileOutputStream(f, append), "UTF-8");
			w.write(sBody);
			w.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The text of folder/file under external storage; "" when it is missing or cannot be read.
	 */
	public static String ReadDataFromSd(String sFileName, String folder) {
		try {
			return ReadStream(new FileInputStream(SdFile(folder, sFileName)), false);
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * The orders that generateNoteOnSD wrote to file: records "~SPT01;id;count;...;date;time".
	 * Each item is looked up by id in Mdata; entry ids count from 1.
	 */
	public static Vector<RepItem> GetdataVec(String sFileName) {
		Vector<RepItem> datas=new Vector<RepItem>();
		String[] recs=ReadDataFromSd(sFileName, "parmindata").split("~");
		for (int i=0;i<recs.length;i++) {
			String[] parts=recs[i].trim().split(";");
			if (parts.length<3)
				continue;
			RepItem rp=new RepItem();
			try {
			rp.id=datas.size()+1;
			rp.date=parts[parts.length-2];
			rp.time=parts[parts.length-1];
			String names="";
			long total=0;
			for (int j=1;j+1<parts.length-2;j+=2) {
				BuyItem bi=new BuyItem();
				int id=Integer.parseInt(parts[j].trim());
				bi.count=Integer.parseInt(parts[j+1].trim());
				bi.Itm=null;
				if (Mdata!=null)
					for (int k=0;k<Mdata.size();k++)
						if (Mdata.get(k).id==id)
							bi.Itm=Mdata.get(k);
				if (bi.Itm==null) {
					bi.Itm=new GItem();
					bi.Itm.id=id;
					bi.Itm.title="";
					bi.Itm.Subtitle1="0";
				}
				try {
					total+=bi.count*Long.parseLong(bi.Itm.Subtitle1.trim());
				} catch (Exception ex) {
				}
				names=ConcatString(names, "، ", bi.Itm.title);
				rp.sellingBasket.add(bi);
			}
			rp.name=names;
			rp.TotalCost=String.valueOf(total);
			} catch (Exception ex) {
				// a record that is not an order is skipped
				continue;
			}
			datas.add(rp);
		}
		return datas;
	}

	public static boolean CheckExistFile(String path) {
		return new File(path).exists();
	}

	private static void CopyStream(InputStream in, File dst) throws IOException {
		File parent=dst.getParentFile();
		if (parent!=null)
			parent.mkdirs();
		OutputStream out=null;
		byte[] buf=new byte[8192];
		int n;
		try {
			out=new FileOutputStream(dst);
			while ((n=in.read(buf))>0)
				out.write(buf, 0, n);
		} finally {
			in.close();
			if (out!=null)
				out.close();
		}
	}

	/**
	 * Copies from srcRel to dstRel, both under external storage.
	 */
	public static void copyfile(String srcRel, String dstRel) throws IOException {
		File root=Environment.getExternalStorageDirectory();
		CopyStream(new FileInputStream(new File(root, srcRel)), new File(root, dstRel));
	}

	public static void copyFileFromAssets(Context ctx, String asset, String dest) throws IOException {
		CopyStream(ctx.getAssets().open(asset), new File(dest));
	}

	/**
	 * The asset's text with its line breaks; "" when it cannot be read.
	 */
	public static String ReadassetFileWithnewline(String Fname, Activity act) {
		try {
			return ReadStream(act.getAssets().open(Fname), true);
		} catch (IOException e) {
			return "";
		}
	}

	// ---------------- network and SMS ----------------

	/**
	 * POSTs the pairs form-encoded (UTF-8) and returns the reply's lines joined, as
	 * GlobalParmeters.Postdt reads them; on any failure "-2", which its callers read as no connection.
	 */
	public static String Post(String adress, List<NameValuePair> pairs) {
		String s="";
		DefaultHttpClient httpclient=new DefaultHttpClient();
		try {
			HttpPost httppost=new HttpPost(adress);
			httppost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpResponse response=httpclient.execute(httppost);
			if (response.getStatusLine().getStatusCode()!=200)
				return "-2";
			BufferedHttpEntity buf=new BufferedHttpEntity(response.getEntity());
			BufferedReader br=new BufferedReader(new InputStreamReader(buf.getContent(), "UTF-8"));
			while (br.ready())
				s+=br.readLine();
		} catch (Exception ex) {
			s="-2";
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return s;
	}

	public static void sendsms(String text, String number) {
		try {
			SmsManager smsMgr=SmsManager.getDefault();
			ArrayList<String> parts=smsMgr.divideMessage(text);
			smsMgr.sendMultipartTextMessage(number, null, parts, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Opens the messaging app with the number and text filled in.
	 */
	public static void sendSmsBySIntent(String number, String text, Activity act) {
		try {
			Intent it=new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+number));
			it.putExtra("sms_body", text);
			act.startActivity(it);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// ---------------- hashes, ids and licence ----------------

	/**
	 * Lowercase hex MD5 of the UTF-8 text.
	 */
	public static String md5(String s) {
		try {
			byte[] d=MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder b=new StringBuilder();
			for (int i=0;i<d.length;i++)
				b.append(String.format(Locale.US, "%02x", d[i]&0xff));
			return b.toString();
		} catch (Exception ex) {
			return "";
		}
	}

	public static String GetDeviceId(Context ctx) {
		String id=Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		return (id==null)?"":id;
	}

	/**
	 * The SIM serial; null when there is no SIM or it cannot be read.
	 */
	public static String GetSimSerial(Context ctx) {
		try {
			TelephonyManager tm=(TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String s=tm.getSimSerialNumber();
			return (s==null || s.trim().length()==0)?null:s;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * The request code the app shows and sends to the payment page: digits derived from the id
	 * and the edition asked for. It is no activation code; GetactiveType accepts none.
	 */
	private static String RequestCode(String id, int n) {
		String h=md5(((id==null)?"":id.trim())+"-"+n);
		return String.valueOf(Long.parseLong(h.substring(0, 12), 16)%10000000000L);
	}

	public static String Getacode(String id) {
		return RequestCode(id, 4);
	}

	public static String Getacode2(String id) {
		return RequestCode(id, 1);
	}

	public static String Getacode3(String id) {
		return RequestCode(id, 2);
	}

	public static String Getacode4(String id) {
		return RequestCode(id, 3);
	}

	/**
	 * The request code of an edition, as par_acd shows it for that edition.
	 */
	public static String GetActiveCodeByType(int type, String id) {
		if (type==4)
			return Getacode(id);
		if (type==3)
			return Getacode4(id);
		if (type==2)
			return Getacode3(id);
		if (type==1)
			return Getacode2(id);
		return RequestCode(id, type);
	}

	/**
	 * The network request code of this device.
	 */
	public static String Getacodenewnet(Context ctx) {
		return RequestCode(GetDeviceId(ctx), 0);
	}

	/**
	 * The edition an activation code opens. The project holds no activation check, so no code is
	 * accepted: always 0.
	 */
	public static int GetactiveType(String code, Context ctx) {
		return 0;
	}

	/**
	 * The edition of the stored activation code (parmindata/activecode.pac) when it passes the
	 * check, else 5, the trial edition.
	 */
	public static int GetactiveType(Context ctx) {
		String code=ReadDataFromSd("activecode.pac", "parmindata").trim();
		if (code.length()>0) {
			int tp=GetactiveType(code, ctx);
			if (tp!=0)
				return tp;
		}
		return 5;
	}

	/**
	 * Whether an activated (not trial) edition runs.
	 */
	public static boolean Isact(Context ctx) {
		int tp=GetactiveType(ctx);
		return tp!=5 && tp!=0;
	}

	/**
	 * The network licence. The data.db the app writes holds only its own request code, which
	 * grants nothing, so no network licence is active.
	 */
	public static boolean Isactnewnet(Context ctx) {
		return false;
	}
}
