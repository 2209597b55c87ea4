/*
 * Lists two search input kinds, list and button, with no fields or methods.
 */
package enums;

public enum searchTextType {

    list,button
}
