/*
 * Builds the menu data in memory: reads a settings asset into the static SysProp fields, then
 * loads product records from a web POST or from a bundled asset and turns each nine-field group
 * into a GItem, and finally refills GlobalVar.Persons from a persons asset. GetDatas must parse
 * the settings first because the web request sends SysProp.Customerid. Every text source is read
 * line by line, its lines are joined with no separator, and the result is split on a delimiter, so
 * records depend only on delimiter positions. getEventsFromAnXML separately walks an asset with an
 * XML pull parser and returns a text trace of its events.
 */
package rsys.menueditor;

import android.app.Activity;

import classes.GlobalParmeters;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReadData {
	
	
	/**
	 * Returns a Vector of GItem in file order. As side effects it overwrites the SysProp settings
	 * and replaces GlobalVar.Persons. A field that does not parse as a number throws
	 * NumberFormatException out of the method, and too few fields throw
	 * ArrayIndexOutOfBoundsException.
	 */
	Vector GetDatas(Activity activity,boolean FromWeb) throws UnsupportedEncodingException, IOException 
	{

	   
		
	     	Vector temp = new Vector();  
	        Date new_date=new Date();
	       
	        // System Properties
	        InputStreamReader reader2 = new InputStreamReader(activity.getAssets().open("SystemProp.tmx"), "UTF-8");
	       
            BufferedReader br2 = new BufferedReader(reader2);
	         String Temp2="";	
	        while(br2.ready())
	        {
	        	Temp2=Temp2+br2.readLine(); 
	        }
	        br2.close();
	                   
	       	 Pattern p2 = Pattern.compile("~");
	         // Fields are taken by position 0 to 8. Each numeric field first has every character
	         // except digits and dots removed, so " 14.5pt" becomes "14.5" for FontSize. A flag is
	         // true only when its digits parse to exactly 1.
	         String[] article2 = p2.split(Temp2);
	         SysProp.Customerid=article2[0].replaceAll("[^0-9.]", "");
		     SysProp.Mobnumber=article2[1].replaceAll("[^0-9.]", "");
		     SysProp.FontSize=Float.valueOf(article2[2].replaceAll("[^0-9.]", ""));
		     SysProp.FontColor=article2[3];
		     SysProp.shadowColor=article2[4];
		     if(Integer.parseInt(article2[5].replaceAll("[^0-9.]", ""))==1)
		     {SysProp.buying=true;}
		     else
		     {SysProp.buying=false;}
		     SysProp.Vahed=article2[6];	
		     if(Integer.parseInt(article2[7].replaceAll("[^0-9.]", ""))==1)
			     {SysProp.ShowCost=true;}
			     else
			     {SysProp.ShowCost=false;}
		     if(Integer.parseInt(article2[8].replaceAll("[^0-9.]", ""))==1)
			     {SysProp.ShowAdvertise=true;}
			     else
			     {SysProp.ShowAdvertise=false;}
		     
		    //--------------------------------------------------------------- 
	         
 		    
	         //Products Items
	         InputStreamReader reader ;
	         
	        // With FromWeb the product text comes from a POST that carries the customer id parsed
	        // above; otherwise it comes from the bundled castle1.tmx asset.
	        if(FromWeb)
	        {
	        	DefaultHttpClient httpclient = new DefaultHttpClient();
				 HttpPost httppost = new HttpPost(GlobalParmeters.parminSoftURL+"ShowUdata.php");
				 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		         nameValuePairs.add(new BasicNameValuePair("id",SysProp.Customerid));
	     	     httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				    
	     	   HttpEntity ht= httpclient.execute( httppost).getEntity();               
	     	   
	     	  // BufferedHttpEntity copies the response body into memory, which lets the connection
	     	  // manager be shut down before the reader is consumed below.
	     	  BufferedHttpEntity buf = new BufferedHttpEntity(ht);               
	     	   
	     	  InputStream is = buf.getContent(); 
	     	  reader = new InputStreamReader(is, "UTF-8");
	     	  httpclient.getConnectionManager().shutdown();
				   				
				
	        }
	        else
	        {
	        	reader = new InputStreamReader(activity.getAssets().open("castle1.tmx"), "UTF-8");
	        }
	        
	        
	        
	        BufferedReader br = new BufferedReader(reader);
	         String Temp="";	
	        while(br.ready())
	        {
	        	Temp=Temp+br.readLine(); 
	        }
	        br.close();
	                   
	       	 Pattern p = Pattern.compile("~");
	         // Each product is nine '~'-separated fields, so the array length must be a multiple
	         // of nine; otherwise the last partial record throws ArrayIndexOutOfBoundsException.
	         String[] article = p.split(Temp);
	     	
		     for (int i=0; i < article.length; i+=9){ 
		    	 
		    	 GItem G2 = new GItem();
		         // For example, the record "12~3~Tea~Hot~1~x~tea.png~desc~url" gives id 12, Pid 3,
		         // title Tea and a kind code of 1.
		         G2.id=Integer.parseInt(article[i].replaceAll("[^0-9.]", ""));
		         G2.Pid=Integer.parseInt(article[i+1].replaceAll("[^0-9.]", ""));
		         G2.title=article[i+2];
		         G2.Subtitle1=article[i+3];
		         // Code 1 sets Ismahsool only, 0 clears both flags and 2 sets both; any other
		         // value leaves the GItem defaults untouched. Index i+5 of each record is not
		         // read.
		         if(Integer.parseInt(article[i+4].replaceAll("[^0-9.]", ""))==1)
		         {G2.Ismahsool=true;G2.Iscomment=false;}
		         else if(Integer.parseInt(article[i+4].replaceAll("[^0-9.]", ""))==0)
			         {G2.Ismahsool=false;G2.Iscomment=false;}
			     else if(Integer.parseInt(article[i+4].replaceAll("[^0-9.]", ""))==2)
			         {G2.Ismahsool=true;G2.Iscomment=true;}
		         
		         G2.ImgName=article[i+6];
		         G2.Subtitle2=article[i+7];
		         G2.Vurl=article[i+8];
		         temp.addElement(G2);
		     }       
		     	      
             
		     // Persons
		     
             String Prs=ReadassetFile("persons.tmx",activity);
             
             Pattern pt = Pattern.compile(";");
             // Each person is five ';'-separated fields (id, name, phone, mobile, adress). The
             // Vector is recreated on every call, so entries from earlier calls are dropped.
             String[] Prarr = pt.split(Prs);
             GlobalVar.Persons=new Vector();
             for (int ij=0; ij < Prarr.length; ij+=5){ 
            	 
            	 Person2 pr=new Person2();
            	 pr.id=Prarr[ij];
            	 pr.name=Prarr[ij+1];
            	 pr.phone=Prarr[ij+2];
            	 pr.mobile=Prarr[ij+3];
            	 pr.adress=Prarr[ij+4];
            	 GlobalVar.Persons.add(pr);
            	 
             }
		
			return temp;

		
	}
	
	
	/**
	 * Returns the whole asset as one string of joined lines. If opening or reading fails, it
	 * prints the stack trace and returns an empty string instead.
	 */
	public String ReadassetFile(String Fname,Activity activity)
	{
		String s="";
		 
		try {
			
			 InputStreamReader reader = new InputStreamReader(activity.getAssets().open(Fname), "UTF-8");
		     BufferedReader br = new BufferedReader(reader);
			   
		        while(br.ready())
		         {
		       	 s+=br.readLine(); 
		         }
		        br.close();
		  	           
		        return s;
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		
		
		return "";
	       
	 
	}
	
	
	/**
	 * Returns a newline-separated trace of the start tags, end tags and text nodes, followed by an
	 * end marker. The finally block closes the asset stream whether parsing succeeds or throws.
	 */
	public  String getEventsFromAnXML(Activity activity) throws XmlPullParserException, IOException
	{
	     InputStream istr = activity.getAssets().open("castle1.tmx");
	     try {
	     
	     XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	     factory.setNamespaceAware(true);
	     XmlPullParser xpp = factory.newPullParser();
	          xpp.setInput(istr, "UTF-8");
	     	    StringBuffer stringBuffer = new StringBuffer();
	     int eventType = -1;
	    
	     // Find Tag Event
	     xpp.next();
	     eventType = xpp.getEventType();
	     while (eventType != XmlPullParser.END_DOCUMENT)
	          {
	              if(eventType == XmlPullParser.START_DOCUMENT)
	              {
	               stringBuffer.append("--- Start XML ---");
	              }
	              else if(eventType == XmlPullParser.START_TAG)
	              {
	               stringBuffer.append("\nSTART_TAG: "+xpp.getName());
	              }
	              else if(eventType == XmlPullParser.END_TAG)
	              {
	               stringBuffer.append("\nEND_TAG: "+xpp.getName());
	              }
	              else if(eventType == XmlPullParser.TEXT)
	              {
	               stringBuffer.append("\nTEXT: "+xpp.getText());
	              }
	              eventType = xpp.next();
	                 }
	          stringBuffer.append("\n--- End XML ---");
	          return stringBuffer.toString();
	     } finally {
	          istr.close();
	     }

	  }


}
