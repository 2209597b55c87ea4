/*
 * Lists the people held in GlobalVar.Persons, optionally filtered by a name substring from the
 * search box, and acts on a tap according to GlobalVar.wichForm. With a value of 2, the tapped
 * person is rebuilt as a Person2 and passed to BuyBasketFrm.SetPerson, and this screen closes.
 * With a value of 1, the person's id goes to GlobalVar.SelectedPr and dayReport_Frm opens on top.
 * Any other value does nothing.
 */
package rsys.menueditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class personList extends Activity {
	@Override
	   public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
			setContentView(R.layout.personslist);
			font=Typeface.createFromAsset(getAssets(), "FY.VDF");
			SearchBTN=(Button) findViewById(R.id.PrSearchBTN);
			Addperson=(Button) findViewById(R.id.addpr);
			Title=(TextView) findViewById(R.id.TitleText);
			SrchText=(EditText) findViewById(R.id.PrSearchTXT);
			Addperson.setTypeface(font);
			SearchBTN.setTypeface(font);
			SrchText.setTypeface(font);
			listPersons =(ListView)findViewById(R.id.Prlist);
			Addperson.setOnClickListener(
					new View.OnClickListener(){
				public void onClick(View view)
				{
					// This button only closes the list; it opens no other screen.
					personList.this.finish();
				}
				});
			SearchBTN.setOnClickListener(
					new View.OnClickListener(){
				public void onClick(View view)
				{

					RefreshDatas(SrchText.getText().toString());

				}
				});
			
			 listPersons.setAdapter(new PersonsAdapter(this, GetSearchResults("")));
			 listPersons.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				    public void onItemClick(AdapterView<?> parent, View view,int position, long id){
				    	
				    	Object o = listPersons.getItemAtPosition(position);
				     SearchResults fullObject = (SearchResults)o;
			 		  if(GlobalVar.wichForm==2)
			 		  {
				    	Person2 pr=new Person2();
				    	pr.id=fullObject.GetSid();
				    	pr.name=fullObject.getName();
				    	pr.phone=fullObject.getPhone();
				    	// GetSearchResults stored the address in each row's comment slot, so it is
				    	// read back from there.
				    	pr.adress=fullObject.GetCommnet();
			 			BuyBasketFrm.SetPerson(pr);
			 			personList.this.finish();
			 		  }
			 		  else
			 		  if(GlobalVar.wichForm==1)
			 		  {
				    	GlobalVar.SelectedPr=fullObject.GetSid();
			 			Intent ind =new Intent(personList.this,dayReport_Frm.class);
			 			personList.this.startActivity(ind);
			 		  }
				    }});

		}
	public void RefreshDatas(String srch)
	{
		listPersons.setAdapter(new PersonsAdapter(this, GetSearchResults(srch)));

	}
	/**
	 * Builds one SearchResults row per matching person, in the order of GlobalVar.Persons, each
	 * with the font loaded from the FY.VDF asset. The == test compares references, so the literal
	 * passed from onCreate takes the first branch. An empty string from the search box goes to the
	 * else branch, where contains("") is true, so every person is listed either way. Matching is
	 * case-sensitive.
	 */
	private  ArrayList<SearchResults> GetSearchResults(String nam){

	     ArrayList<SearchResults> results = new ArrayList<SearchResults>();
	   
	    for(int i=0;i<GlobalVar.Persons.size();i++)
	    {
	    	Person2 Pr = new Person2();
	    	Pr=GlobalVar.Persons.get(i);
	    	
	    	
	    	if(nam=="")
	    	{
	    		SearchResults sr1 = new SearchResults();
	   		 	  Typeface font=Typeface.createFromAsset(getAssets(), "FY.VDF");
			      sr1.setFont(font);
			      sr1.SetSid(Pr.id);
			      sr1.setName(Pr.name);
			      sr1.setPhone(Pr.phone);
			      sr1.SetComment(Pr.adress);
			     results.add(sr1);
	    	}
	    	else
	    	{
	    		if(Pr.name.contains(nam))
	    		{	SearchResults sr1 = new SearchResults();
	    		 	  Typeface font=Typeface.createFromAsset(getAssets(), "FY.VDF");
				      sr1.setFont(font);
				      sr1.SetSid(Pr.id);
				      sr1.setName(Pr.name);
				      sr1.setPhone(Pr.phone);
				      sr1.SetComment(Pr.adress);
				     results.add(sr1);
	    		}
	    	}
	    }
	      
	      
	    
	     return results;
	}
		Typeface font;
		Button SearchBTN;
		Button Addperson;
		TextView Title;
		EditText SrchText;
		ListView listPersons;
	   
}
