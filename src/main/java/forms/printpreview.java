/*
 * Activity that shows an HTML file from the parminprint folder in a WebView and prints it through
 * Android's PrintManager. The static filename is read in onCreate, so callers set it before
 * starting the activity; it defaults to printroll.htm. The button calls Doprint, which hands the
 * WebView's print adapter to the system print flow. Saveimage2 renders the page to preview.png in
 * the same folder.
 */
package forms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileOutputStream;

import rsys.menueditor.R;

public class printpreview  extends Activity {

    WebView web ;
    Button pritnbtn;
    ProgressDialog pd;

    Activity cont;
    public  static String filename="printroll.htm";

    public  static  int WidthPix= 240;

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.printpreview);

        cont= printpreview.this;
        pritnbtn=(Button)findViewById(R.id.printbixolon_btn2);
        web = (WebView)findViewById(R.id.bixolonWebView);
        web.getSettings().setJavaScriptEnabled(true);

        web.loadUrl("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/parminprint/" + filename);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        web.setLayoutParams(layoutParams );

        web.setWebViewClient(new WebViewClient(){
            @Override
            public void  onPageFinished(WebView view, String url)
            {

            }
        });


        pritnbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Doprint();
            }
        });



    }

    private void createWebPrintJob(WebView webView)
    {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        // The job and its document are both named after filename, and default PrintAttributes
        // leave paper and color choices to the print dialog.
        printManager.print(filename, webView.createPrintDocumentAdapter(filename), new PrintAttributes.Builder().build());
    }

    public  void Doprint()
    {
        createWebPrintJob(web);
    }

    public void Saveimage2()
    {
        // The captured picture covers the whole page. RGB_565 stores it without alpha at two bytes
        // per pixel, and PNG is lossless, so the quality value 100 has no effect.
        Picture picture = web.capturePicture();
        Bitmap b = Bitmap.createBitmap(picture.getWidth(),
                picture.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);

        picture.draw(c);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/parminprint/preview.png");
            if (fos != null) {
                b.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            }
        } catch(Exception e) {
            // Failures are only printed to standard output, and the method returns normally.
            System.out.println("-----error--"+e);
        }
    }


}
