/*
 * Catalog item record; basket code parses Subtitle1 as a price and sends id in orders.
 */
package rsys.menueditor;

public class GItem 
{
	public int id ;
	public String title;
	public String Subtitle1;
	public String Subtitle2;
	public String ImgName;
	public int Pid ;
	public boolean Ismahsool=false;
	public boolean Iscomment=false;
	public boolean IsBuy=false;
	public String Fname="";
	public String Vurl="";
	
}
