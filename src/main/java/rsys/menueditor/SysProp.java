/*
 * Static display and customer settings shared across screens, with defaults for the list colours,
 * text size and button size.
 */
package rsys.menueditor;

public class SysProp {
	public static String Customerid;
	public static String Mobnumber;
	public static boolean ShowCost;
	public static boolean ShowAdvertise;
	public static boolean buying;
	public static String FontColor;
	public static String Vahed;
	public static String shadowColor;
	
	public static float FontSize;
	public static int appversion = 1;
	public static String ListTitleColor = "#790000";
	public static String ListContentColor = "#000000";
	public static float textsize = 14;
	public static float btnsize = 12;
	/**
	 * Wraps text in a font tag; for example, ("x", "#790000") gives <font
	 * color='#790000'>x</font>.
	 */
	public static String SetTextColorHTML(String txt,String Color){
		String s = "<font color='"+Color+"'>"+txt+"</font>";
		return s;
	}
}
