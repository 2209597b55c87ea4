/*
 * Pairs a catalog item with the quantity chosen for the basket.
 */
package rsys.menueditor;

public class BuyItem  
{
	GItem Itm;
	int count;
	
}
