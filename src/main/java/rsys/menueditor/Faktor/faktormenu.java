/*
 * Menu with two buttons that both set Par_GlobalData.Ifaktor to true and open par_faktor. They
 * differ only in FakType, which is 0 from the button held in sellbtn and 1 from the one in buybtn.
 */
package rsys.menueditor.Faktor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import rsys.menueditor.Par_GlobalData;
import rsys.menueditor.R;

public class faktormenu extends Activity {
	@Override
	   public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
			setContentView(R.layout.faktormenu);
			sellbtn=(Button) findViewById(R.id.fakmenu_forooshbtn);
			buybtn=(Button) findViewById(R.id.fakmenu_buybtn);
			sellbtn.setOnClickListener(
					new View.OnClickListener(){
						public void onClick(View view)
						{
							Par_GlobalData.Ifaktor=true;
							// These statics are set before startActivity, so the values are
							// already in place when par_faktor is created.
							Par_GlobalData.FakType=0;
							Intent ind =new Intent(faktormenu.this,par_faktor.class);
							faktormenu.this.startActivity(ind);
						}
					}
			);	
			
			buybtn.setOnClickListener(
					new View.OnClickListener(){
						public void onClick(View view)
						{
							Par_GlobalData.Ifaktor=true;
							Par_GlobalData.FakType=1;
							Intent ind =new Intent(faktormenu.this,par_faktor.class);
							faktormenu.this.startActivity(ind);
						}
					}
			);	
			}
	Button buybtn;
	Button sellbtn;
}
