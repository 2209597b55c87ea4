package classes;

/**
 * A grid column. rowwidth is its share of the row width: the row number column takes 1, currency
 * and date columns 2, and other columns keep 3.
 */
public class ColumnT {
	public String name;
	public String Title;
	public TextTypes Tp;
	public boolean isView=true;
	public int rowwidth=3;
}
