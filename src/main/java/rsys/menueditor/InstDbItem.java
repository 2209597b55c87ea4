/*
 * Holds one field name and its value, both as strings.
 */
package rsys.menueditor;

public class InstDbItem {
	public String FieldName;
	public String FieldValue;
}
