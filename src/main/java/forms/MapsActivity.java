/*
 * Declares an empty MapsActivity class in forms, with no members or superclass.
 */
package forms;

public class MapsActivity {}
