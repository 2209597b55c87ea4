package classes;

/**
 * One condition for DataTable.GetFilter. isNumber compares FieldName's cells and Value as numbers;
 * left false, they are compared as text.
 */
public class Criteria {
	public String FieldName;
	public String Value;
	public CriteriaType type;
	public boolean isNumber=false;
}
