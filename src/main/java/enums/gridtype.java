/*
 * Lists two grid layout choices, Table and multirow, with no other members.
 */
package enums;

public enum gridtype {

    Table,
    multirow
}
