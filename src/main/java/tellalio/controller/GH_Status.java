/*
 * Holds a status as an integer key paired with a display name, set through the two-argument
 * constructor or the setters and read back through the getters.
 */
package tellalio.controller;

public class GH_Status {
	 private int StatusKey;
	 private String StatusName;
	 public GH_Status(){
		 
	 }
	 public GH_Status(int Key ,String Name){
		 setStatusKey(Key);
		 setStatusName(Name);
	 }
	public int getStatusKey() {
		return StatusKey;
	}
	public void setStatusKey(int statusKey) {
		StatusKey = statusKey;
	}
	public String getStatusName() {
		return StatusName;
	}
	public void setStatusName(String statusName) {
		StatusName = statusName;
	}
	 
	 
	 
	
}
