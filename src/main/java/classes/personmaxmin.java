/*
 * Pairs a person name with a cost kept as text, starting "0".
 */
package classes;

public class personmaxmin {
    public String personname = "";
    public String Cost = "0";
}
