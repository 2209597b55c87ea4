/*
 * Declares a class with no members.
 */
package rsys.menueditor;

public class Par_AddDataTab1 {

}
