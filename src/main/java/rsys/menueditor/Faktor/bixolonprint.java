/*
 * Renders an HTML file from the parminprint folder on external storage in a WebView, saves a
 * snapshot of the rendered page as preview.png in that folder, and then opens the first installed
 * printer app from a fixed list. Loading starts in onCreate. When the page finishes, a delayed
 * task runs Doprint, closes the progress dialog and finishes the activity, so a normal run needs
 * no user input. The button runs the same Doprint path on demand, and Doprint always writes the
 * image before it chooses an app.
 */
package rsys.menueditor.Faktor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import classes.GlobalParmeters;

import java.io.FileOutputStream;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.R;

public class bixolonprint extends Activity {
	// this activity shows the html print file in a webview, saves an image of the webview
	// and finally opens an installed printer application to print it.
	@Override
	   public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
			setContentView(R.layout.bixolonprint);
			cont=this;
			pritnbtn = (Button) findViewById(R.id.printbixolon_btn2);
			web= (WebView) findViewById(R.id.bixolonWebView);
			// filename is read here once per creation, so it must be set before the activity
			// starts if a different file is to be printed.
			web.loadUrl("file://"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/parminprint/"+filename);
			// Fixes the view width at WidthPix pixels (240 by default) and lets the height follow
			// the page content.
			web.setLayoutParams(new LinearLayout.LayoutParams(WidthPix,LinearLayout.LayoutParams.WRAP_CONTENT));
			 pd= ProgressDialog.show(cont, "", GlobalVar.GetResourceString(cont, R.string.printpreparing), true);
		    pd.show();
			web.setWebViewClient(new WebViewClient(){
		        @Override
		        public void onPageFinished(WebView view, String url) {
		        	Handler handler=new Handler();
		        	Runnable r=new Runnable(){
		        		public void run(){
		        			Doprint();
		        			pd.dismiss();
		        			cont.finish();
		        		}
		        	};
		        	// The 2000 ms pause gives the WebView time to draw after loading before
		        	// capturePicture runs; after Doprint the activity closes itself.
		        	handler.postDelayed(r, 2000);
		        }});
			pritnbtn.setOnClickListener(
					new View.OnClickListener(){
				public void onClick(View view)
				{
					Doprint();
				}});
		

	}
	ProgressDialog pd;
	public static String filename="printroll.htm";
	public static int WidthPix=240;
	Activity cont;
	public void Doprint()
	{
		Saveimage2();
		 // Packages are tried in this order and only the first one found is launched, through an
		 // explicit component; if none is installed, the image is still saved and nothing opens.
		 if(GlobalParmeters.isAppInstalled("com.qs.yspdemo",cont))
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			ComponentName cn = new ComponentName("com.qs.yspdemo", "com.qs.demo.MaiAcivity");
			intent.setComponent(cn);
			startActivity(intent);
		}
		else if(GlobalParmeters.isAppInstalled("com.bixolon.printersample",cont))
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			ComponentName cn = new ComponentName("com.bixolon.printersample", "com.bixolon.printersample.MainActivity");
			intent.setComponent(cn);
			startActivity(intent);
		}
		else if(GlobalParmeters.isAppInstalled("com.pos.app.multi",cont))
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			ComponentName cn = new ComponentName("com.pos.app.multi", "com.pos.app.multi.POSMultiTester");
			intent.setComponent(cn);
			startActivity(intent);
		}
		else if(GlobalParmeters.isAppInstalled("com.RT_Printer.BluetoothPrinter",cont))
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			ComponentName cn = new ComponentName("com.RT_Printer.BluetoothPrinter", "com.RT_Printer.BluetoothPrinter.BloothPrinterActivity");
			intent.setComponent(cn);
			startActivity(intent);
		}
		else if(GlobalParmeters.isAppInstalled( "com.android.printer.demo",cont))
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			ComponentName cn = new ComponentName("com.android.printer.demo", "com.android.printer.demo.PrinterManagerActivity");
			intent.setComponent(cn);
			startActivity(intent);
		}
	}
	public void Saveimage2()
	{
	    // capturePicture records the whole page content, not only the visible area, and its size
	    // sets the bitmap size.
	    Picture picture = web.capturePicture();
	    Bitmap b = Bitmap.createBitmap( picture.getWidth(),
	    		picture.getHeight(), Bitmap.Config.RGB_565);
	    Canvas c = new Canvas( b );

	    picture.draw( c );
	    FileOutputStream fos;
		try {
			// Overwrites any earlier preview.png in the folder the HTML came from; failures are
			// only printed to standard output.
			fos = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/parminprint/preview.png");
			if ( fos != null )
		    {
		     // PNG is lossless, so the quality value of 100 has no effect here.
		     b.compress(Bitmap.CompressFormat.PNG, 100, fos);
		     fos.close();
		    }
		} catch (Exception e) {
			System.out.println("-----error--"+e);
		}
		
		
	}
	Button pritnbtn;
	WebView web;



}
