package classes;

/**
 * Buy and sell averages of a good; "0" while there is no buy or sell.
 */
public class averageval {
	public String buyavg="0";
	public String sellavg="0";
}
