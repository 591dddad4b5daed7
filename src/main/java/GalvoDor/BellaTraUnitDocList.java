/*
 * Fetches a unit table from the server once, in the constructor, and keeps it as a list of
 * BellaTraUnitDoc entries that callers search by unit name. Only the text between the [datastart]
 * and [/datastart] tags is used: rows are split on backslashes and fields on semicolons. A row
 * with at least eight fields files its text line under its main unit and up to three alternate
 * names. findDoc picks the entry, so the same isSame matching decides both lookups and whether a
 * row starts a new entry or extends one.
 */
package GalvoDor;

import BellaTra.BellaTraConnector;
import BellaTra.BellaTraGlobalStatics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.zip.DataFormatException;

/**
 * This is a list of unit documents loaded from the server.
 */
public class BellaTraUnitDocList
{
    /**
     * Kept in the order units first appear in the data; findDoc returns the earliest match, so
     * this order decides which entry wins when several accept a name.
     */
    ArrayList<BellaTraUnitDoc>  unitList = new ArrayList<>();
    
    /**
     * Loads the unit list from the server
     */
    public BellaTraUnitDocList()
    {
        String  requestAnswer = "";
        
        // A failed request leaves the answer empty, which has no [datastart] tag, so parsing then
        // throws and the list stays empty.
        try
        {
            requestAnswer = retrieveUnitData();
        } catch (IOException e)
        {
        }

        // Rows added before a bad row stay in the list; rows after it are lost.
        try
        {
            parseUnitData(requestAnswer);
        } catch (DataFormatException | NumberFormatException e)
        {
        }
    }
    
    public BellaTraUnitDoc getDoc(int i)
    {
        // Returns null rather than throwing for an index outside 0..size-1.
        return(i >= 0 && i < unitList.size() ? unitList.get(i) : null);
    }
    
    public int getDocCount()
    {
        return(unitList.size());
    }
    
    public BellaTraUnitDoc findDoc(String Unit)
    {
        BellaTraUnitDoc   jeud = null;
        
        int     i;
        // isSame may compare only a prefix of the given name, so a stored "kWh" with CompareLen 3
        // also matches "KWHX".
        for (i = 0; i < unitList.size(); ++i)
            if (getDoc(i).isSame(Unit))
            {
                jeud = getDoc(i);
                break;
            }
        
        return(jeud);
    }
    
    public String findText(String Unit, int Value)
    {
        String  Text = "";
        BellaTraUnitDoc   jeud;
        
        jeud = findDoc(Unit);
        // Gives an empty string both for an unknown unit and for a line index past the unit's text
        // list.
        if (jeud != null)
            Text = jeud.getText(Value);
        
        return(Text);
    }
    
    //  Add this text line to the indicated unit
    boolean addText(String Unit, String Text, int CompareLen, int ReturnValue)
    {
        BellaTraUnitDoc   jeud;
        boolean     result = false;
        
        // Empty names return false and add nothing, which is how blank alternate fields are
        // skipped.
        if (Unit.length() > 0)
        {
            try
            {
                jeud = findDoc(Unit);
                // A new entry takes CompareLen and ReturnValue from the first row naming it; later
                // rows only append text, so their numbers are dropped.
                if (jeud == null)
                {
                    jeud = new BellaTraUnitDoc(Unit, Text, CompareLen, ReturnValue);
                    unitList.add(jeud);
                }
                else
                    jeud.addText(Text);
            }
            catch (Exception e)
            {
                showError(e);
            }
            
            // Set even when an exception was caught and printed above.
            result = true;
        }
        
        return(result);
    }
    
    private int parseUnitData(String rawString) throws DataFormatException
    {
        StringTokenizer     lineTok, fieldTok;
        int     CompareLen = 0, ReturnValue = 0;
        String  Unit, UnitAlt1, UnitAlt2, UnitAlt3;
        String  field, line;
        String  Text;
        int     rowCounter;
        
        Unit = ""; UnitAlt1 = ""; UnitAlt2 = ""; UnitAlt3 = "";
        Text = "";
        rowCounter = 0;
        
        int startpos = rawString.indexOf("[datastart]");
        if (startpos < 0)
            throw new DataFormatException("Missing [datastart] tag in raw string");
        // Skip past the opening tag; the closing tag is then searched in this remainder, so endpos
        // is relative to it.
        startpos += new String("[datastart]").length();
        String dataString = rawString.substring(startpos);
        
        int endpos = dataString.indexOf("[/datastart]");
        if (endpos < 0)
            throw new DataFormatException("Missing [/datastart] tag in raw string");
        dataString = dataString.substring(0,endpos);
        
        //  Tokenize by system
        lineTok = new StringTokenizer(dataString,"\\");
        while (lineTok.hasMoreTokens())
        {
            line = lineTok.nextToken();
            //  Insert spaces before each separator and at the end, as StringTokenizer skips empty fields
            StringBuffer sb = new StringBuffer();
            for ( int p = 0 ; p < line.length(); ++p )
            {
                char c = line.charAt(p);
                if ( c == ';' )
                {
                    sb.append(' ');
                }
                sb.append(c);
            }
            // For example "A;;B" becomes "A ; ;B ", which tokenizes to "A ", " ", "B "; trimming
            // turns the middle token into an empty field instead of losing it.
            line = sb.append(' ').toString();
            fieldTok = new StringTokenizer(line, ";");
            
            //  And then tokenize each line on the fields
            int fieldCounter;
            // Only the first eight fields are read and field 1 is never stored; a full row
            // overwrites every value kept from the previous row.
            for (fieldCounter = 0; fieldTok.hasMoreTokens() && fieldCounter < 8; ++fieldCounter)
            {
                field = fieldTok.nextToken();
                field = field.trim();                //  Remove leading and trailing spaces
                switch (fieldCounter)
                {
                    case 0:
                        Unit = field;
                    break;
                    
                    case 2:
                        UnitAlt1 = field;
                    break;
                    
                    case 3:
                        UnitAlt2 = field;
                    break;
                            
                    case 4:
                        UnitAlt3 = field;
                    break;
                            
                    case 5:
                        // A non-numeric field throws NumberFormatException out of the parser; the
                        // constructor keeps the lines read before it.
                        CompareLen = Integer.parseInt(field);
                    break;
                    
                    case 6:
                        ReturnValue = Integer.parseInt(field);
                    break;
                    
                    case 7:
                        Text = field;
                    break;
                }
            }
            // Rows with fewer than eight fields add nothing but are still counted.
            if (fieldCounter >= 8)
            {
                try
                {
                    addText(Unit, Text, CompareLen, ReturnValue);
                    addText(UnitAlt1, Text, CompareLen, ReturnValue);   //ALT1
                    addText(UnitAlt2, Text, CompareLen, ReturnValue);   //ALT2
                    addText(UnitAlt3, Text, CompareLen, ReturnValue);   //ALT3
                }
                catch (Exception e)
                {
                    showError(e);
                }
            }
            ++rowCounter;
        }
        
        return(rowCounter);
    }
    
    /**
     * Requests the unit table from the server
     */
    private String retrieveUnitData() throws IOException
    {
        // Posts to get_units.aspx on the server named by BellaTraGlobalStatics with no request
        // data and returns the raw answer text.
        return(new BellaTraConnector(BellaTraGlobalStatics.getServer()).postRequest("get_units.aspx", null));
    }

    
    private void showError(Exception e)
    {
        // Errors only reach standard output; the caller carries on.
        System.out.println(e.getMessage());
    }    
};
