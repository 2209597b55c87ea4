package classes;

/**
 * Stock movement of one good. A fresh object counts as no movement: varedeh1 and sadereh1 are 0.
 */
public class kalatransaction {
	public String sadereh;
	public String varedeh;
	public String total;
	public double varedeh1;
	public double sadereh1;
}
