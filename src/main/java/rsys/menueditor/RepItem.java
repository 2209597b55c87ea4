/*
 * Holds one report entry: its ids, name, time, date, total cost as text, and the BuyItem list that
 * was sold.
 */
package rsys.menueditor;

import java.util.Vector;

public class RepItem
{
	public int id;
    public String Prid="";
    public String name;
    public String time;
    public String date;
    public String TotalCost;
    public Vector<BuyItem> sellingBasket=new Vector<BuyItem>();
   
}
