/*
 * Plain mutable record holding two long fields and three strings, with no behaviour.
 */
package rsys.menueditor.avaldore;

public class GroupType {
	public long id;
	public String name;
	public long pid;
	public String idstr;
	public String pidstr;
}
