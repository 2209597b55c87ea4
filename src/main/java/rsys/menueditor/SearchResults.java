/*
 * Holds one search result row as private fields behind getter/setter pairs: text for name,
 * cityState, price, count, phone, image address, date, time, Sid and comment, integer id and Pid,
 * two boolean flags and a Typeface. No setter validates or converts its argument, so price and
 * count stay strings exactly as given.
 */
package rsys.menueditor;

import android.graphics.Typeface;

public class SearchResults {
	
	
	/**
	 * The first six string fields start as empty strings, while date, tim, Sid and Comment start
	 * as null until their setters run.
	 */
	private String name = "";
    private String cityState = "";
    private String Price ="";
    private String Count="";
    private String phone = "";
    private String ImgAdress = "";
    private String date;
    private String tim;
    private int id;
    private int Pid;
    private boolean Ismahsool;
    private boolean ISComment;
    private String Sid;
    private String Comment;
    /**
     * Stored as given and null until setFont is called.
     */
    private android.graphics.Typeface font;
    
    
   
    
    
    /**
     * Takes its value through a parameter named id but stores it in date.
     */
    public void Setdate(String id)
    {
    	date=id;
    }
    
    public String Gettime()
    {
    return tim;
    }
    
    public void Settime(String tim1)
    {
    	tim=tim1;
    }
    
    public String Getdate()
    {
    return date;
    }
    
    
    public void SetSid(String id)
    {
    	Sid=id;
    }
    
    public String GetSid()
    {
    return Sid;
    }
    
    
    public void SetComment(String Coment)
    {
    	Comment=Coment;
    }
    
    /**
     * Returns Comment; callers must use this exact spelling, GetCommnet.
     */
    public String GetCommnet()
    {
    return Comment;
    }
    
    public void SetPrice(String Prc)
    {
    	Price=Prc;
    }
    
    public String GetPrice()
    {
    return Price;
    }
    
    
    public void SetCount(String Cnt)
    {
    	Count=Cnt;
    }
    
   
    public String GetCount()
    {
    return Count;
    }
    
   
    public void setImage(String img)
    {
    	ImgAdress=img;
    }
    
    public String GetImage()
    {
    return ImgAdress;
    }
    
    
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCityState(String cityState) {
        this.cityState = cityState;
    }

    public String getCityState() {
        return cityState;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    

    public void setFont(Typeface fnt) {
        this.font = fnt;
    }

    public Typeface getFont() {
        return font;
    }
    
    
    public void SetId(int id) {
        this.id = id;
    }

    public int getid() {
        return id;
    }
    
    
    public void setPid(int pid) {
        this.Pid = pid;
    }

    public int getPid() {
        return Pid;
    }
    
    
    public void setIsmahsool(boolean num) {
        this.Ismahsool = num;
    }

    public boolean getIsmahsool() {
        return Ismahsool;
    }
    
    
    public void setISComment(boolean num) {
        this.ISComment = num;
    }

    public boolean getISComment() {
        return ISComment;
    }
    


}
