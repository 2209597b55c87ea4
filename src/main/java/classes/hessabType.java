package classes;

/**
 * Totals of an account: debit, credit, their difference and whether it is a debit or credit
 * balance (title).
 */
public class hessabType {
	public String Bedehkar;
	public String Bestankar;
	public String Tafazol;
	public String title;
}
