/*
 * Pairs a field name with a value; a plain holder with no view.
 */
package objects;

public class hideField {
    public String FieldName;
    public String Val;
}
