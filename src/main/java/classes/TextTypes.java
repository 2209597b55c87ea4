/*
 * Kinds of value a grid column holds, kept in ColumnT.Tp.
 */
package classes;

public enum TextTypes {
	text,
	currency,
	number,
	date,
	percent,
	password,
	lookup
}
