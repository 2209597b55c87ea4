/*
 * Plain holder pairing a product id string with an integer count.
 */
package rsys.menueditor.Faktor;

public class kalaItem {
	public String id;
	public int count;
}
