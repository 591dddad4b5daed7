package GalvoDor;

import java.util.ArrayList;

/**
 * This is a unit with some text paired with it
 */
public class BellaTraUnitDoc
{
    String      Unit;                   //  That's what we are looking for
    
    ArrayList<String>   TextList;               //  For text tables where one unit has multiple lines
    int         CompareLen;             //  Number of characters to compare if comming case has more letters
    int         ReturnLen;              //  Number of characters to return from start of line
    
    //  Constructor, just make sure we have the first line
    public BellaTraUnitDoc(String Unit, String Text, int CompareLen, int ReturnLen)
    {
        this.Unit = Unit;
        TextList = new ArrayList<>();
        TextList.add(Text);
        this.CompareLen = CompareLen;
        this.ReturnLen = ReturnLen;
    }

    public void addText(String Text)
    {
        TextList.add(Text);
    }
    
    public boolean isSame(String CompareUnit)
    {
        boolean match = false;
        String  Cmp;
        
        if (CompareLen > 0 && CompareUnit.length() >= Unit.length())
            Cmp = CompareUnit.substring(0,Math.min(CompareLen, CompareUnit.length()));
        else
            Cmp = CompareUnit;
        
        if (Unit.compareToIgnoreCase(Cmp) == 0)
            match = true;
        
        return(match);
    }
    
    public int getCount()
    {
        return(ReturnLen);
    }
    
    public String getText(int Value)
    {
        String  s = "";
        try
        {
            s = TextList.get(Value);
        }
        catch (IndexOutOfBoundsException e)
        {
        }
        
        return(s);
    }
    
    public String getText(double Value)
    {
        return(getText((int)(0.1+Value)));
    }
};
