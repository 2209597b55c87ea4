/*
 * Holds one list item's data: title, content, type, id, font size and two string arrays for combo
 * values and texts. It has only plain setters and getters, with no checks, so null or mismatched
 * arrays are stored as given.
 */
package rsys.menueditor;

public class Par_ListClass {
    private String Title;
    private String Content;
    private String[] ComboValues;
    private String[] ComboTexts;
    private int type;
    private String id;
    private int FontSize;
    private int IsStatic;

    /**
     * Keeps the array reference, so later changes to the caller's array show through
     * GetComboValues.
     */
    public void SetComboValues(String[] cmbvals)
    {
        this.ComboValues = cmbvals;
    }
    public void SetComboTexts(String[] cmbtxts)
    {
        this.ComboTexts = cmbtxts;
    }
    public  String[] GetComboValues()
    {
        return this.ComboValues;
    }
    public  String[] GetComboTexts()
    {
        return this.ComboTexts;
    }
    public void SetTitle(String Title)
    {
        this.Title=Title;
    }
    public  void SetType(int type)
    {
        this.type=type;
    }
    public  int GetType()
    {
        return this.type;
    }
    public  String GetTitle()
    {
        return this.Title;
    }
    public  void SetContent(String Cont)
    {
        this.Content=Cont;
    }
    public  String GetContent()
    {
        return this.Content;
    }
    public  void Setid(String id)
    {
        this.id=id;
    }
    public  String Getid()
    {
        return this.id;
    }
    /**
     * Par_ListAdapter passes this value to TextView.setTextSize, which reads it as scaled pixels.
     */
    public void SetFonsize(int fsize)
    {
        FontSize=fsize;
    }
    public int GetFonsize()
    {
        return FontSize;
    }
}
