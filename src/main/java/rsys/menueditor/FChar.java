/*
 * Holds a string value together with an integer position.
 */
package rsys.menueditor;

public class FChar 
{
	public String val;
	public  int pos;
	
}
