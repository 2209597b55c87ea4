package classes;

/**
 * One spinner entry: the text shown and the value stored.
 */
public class comboitem {
	public String displaytext;
	public String value;
}
