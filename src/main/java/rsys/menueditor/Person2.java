/*
 * Plain holder for a person's contact fields; name starts as "-1".
 */
package rsys.menueditor;

public class Person2 {
	
	
	public String mobile;
	public String adress;
	public String id;
	public String phone;
	public String name="-1";
	
	public Person2(){
		
	}

}
