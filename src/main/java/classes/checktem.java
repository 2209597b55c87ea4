package classes;

/**
 * A cheque picked for payment: its id and amount.
 */
public class checktem {
	public String id;
	public long checkcost;
}
