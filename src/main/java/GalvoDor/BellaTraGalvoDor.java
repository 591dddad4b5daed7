/*
 * Turns a numeric value and a unit descriptor into display text, and reports through two static
 * fields how many selectable texts the unit has and which special format it uses. A unit
 * containing '|' is split and indexed directly. Otherwise a unit document from the engine's unit
 * list supplies texts or a date or time encoding, and an empty result falls back to built-in
 * Danish state tables keyed by unit name. Anything still unresolved becomes a separator line for
 * header units or a format string applied to the value, and the text is then tidied of stray
 * periods. Callers read TextCount and VarType after the call, because each call overwrites them.
 */
package GalvoDor;

import BellaTra.BellaTraGlobalStatics;

import java.text.DecimalFormat;
import java.util.IllegalFormatException;

/**
 * Every member is static, so the class is used without an instance and its two fields are shared
 * by all callers.
 */
public class BellaTraGalvoDor {
	/**
	 * For list units this is the number of texts, but some branches derive it from the value
	 * instead: the TBLOCK and CASCADE tables and document codes -11 and -10.
	 */
	static public int TextCount = 0;			// Returns number of selections, <0=Special
	static public int VarType   = 0;			// Returns basic format of the variable

	/**
	 * An index with no matching text gives an empty string rather than an exception; the '|'
	 * branch and the built-in tables both behave this way.
	 */
	static public String GetVariableRepresentation( final String p_szUnit,		// Unit name, format string or '|'-separated texts
													double p_dwValue)			// Value
	{
		// True marks szTmp as the final text; false means Unit is later applied as a format string
		// to the value.
		boolean find = false;
		String Unit = p_szUnit;
		// Adding .1 before truncating lets 2.9 or 2.95 select index 3 while 2.89 still selects 2;
		// truncation runs toward zero, so -0.5 gives 0.
		int Value = (int)(p_dwValue + .1);
		String szTmp = "";
		// Both fields are reset here on every call, so after a call they describe only that call,
		// and another call overwrites them.
		TextCount = 0;
		VarType     = 0;
		// Check if it is a variable specific text
		if (Unit.indexOf("|") != -1)
		{
			// split takes a regular expression, so the bar is escaped; "Off|On" yields two texts,
			// and Java drops trailing empty parts, so "A|B|" also yields two.
			String UnitCopy[] = Unit.split("\\|");
			TextCount = UnitCopy.length;
			VarType = TextCount;
	    	// An out-of-range index leaves szTmp empty. This branch then goes straight to the
	    	// final return, skipping the fallback tables, formatting and period cleanup, which all
	    	// sit inside the else block.
	    	if (Value < TextCount && Value >= 0) {
	    		szTmp = UnitCopy[Value];
	    	}
	    	
		}else{
    		// With no unit list or no matching document, szTmp stays empty and the built-in tables
    		// below are tried by name.
    		BellaTraUnitDocList jeudl = BellaTraGlobalStatics.getEngine().getUnitList();
    		if (jeudl != null) {
	    		BellaTraUnitDoc jeud = jeudl.findDoc(Unit);
	    		if (jeud != null) {
	    			// A positive count selects a document text by index in the default case.
	    			// Negative counts choose the special encodings handled below, and -11 and -10
	    			// later replace TextCount with a value-based number.
	    			VarType     = TextCount = jeud.getCount();
	    			
	    	    	// A two-digit minimum pads single digits, so 8 prints as "08".
	    	    	DecimalFormat f = new DecimalFormat();
	    	    	f.setMinimumIntegerDigits(2);
	    			switch(VarType)
	    			{
	    			case -2:		// HHMM.HHMM
	    					int l, h;
	    					l = (int)p_dwValue;
	    					// h holds the four fractional digits: 830.1630 times 10000.0001
	    					// truncates to 8301630, and mod 10000 gives 1630. The small excess in
	    					// the factor stops a product that lands just under a whole number from
	    					// truncating one short.
	    					h = ((int)(10000.0001*p_dwValue)) % 10000;
	    					// 2400.2400 selects document text 0, and an integer part of 0 with
	    					// fraction 2359 or more (e.g. 0.2359) selects text 1. This case
	    					// returns directly, so the period cleanup at the end never touches its
	    					// text.
	    					if (h == 2400 && l == 2400) {
		    					szTmp = jeud.getText(0);
	    					} else {
	    						if (l == 0 && h >= 2359) {
			    					szTmp = jeud.getText(1);
	    						} else {
	    							// For 830.1630, l / 100 gives the hour 8 and l % 100 the
	    							// minutes 30, so the output reads "08:30 til 16:30".
	    							szTmp = f.format((int)(p_dwValue)/100)+":"+f.format((int)(p_dwValue)%100)+" til "+f.format((int)(100.000001*p_dwValue)%100)+":"+f.format((int)(10000.000001*p_dwValue)%100);
	    						}
	    					}
	    				return szTmp;
	    			case -7:		// DDMM.DDMM
	    			case -1:		// DDMM.DDMM
    					l = (int)p_dwValue;
    					h = ((int)(10000.0001*p_dwValue)) % 10000;
	    					// A value of 0.0 selects text 0. For 312.1225 each half prints its low
	    					// digit pair before its high pair, giving "12/03 " + text 1 + " 25/12
	    					// (DD/MM)"; the direct return again skips the cleanup.
	    					if (h == 0 && l == 0) {
		    					szTmp = jeud.getText(0);
	    					} else {
	    						szTmp = f.format((int)(p_dwValue)%100)+"/"+f.format((int)(p_dwValue)/100)+" "+jeud.getText(1)+" "+f.format((int)(10000.000001*p_dwValue)%100)+"/"+f.format((int)(100.000001*p_dwValue)%100)+" (DD/MM)";
	    					}
	    					return szTmp;
	    			case -11:		// Text 1 becomes the format string for values above 0
	    				// Value 0 takes text 0 as final text. A positive value makes text 1 the
	    				// format string: with "%.0f min" and 45 the result is "45 min" and
	    				// TextCount becomes 46.
	    				if (Value > 0) {
		    				Unit = szTmp = jeud.getText(1);
		    				TextCount = Value+1;
		    				find   = false;
	    				} else {
		    				szTmp = jeud.getText(Value);
		    				find = true;
	    				}
	    				break;
	    			case -10:		// TBLOCK
	    				// Values 0 to 3 take texts 0 to 3 as they are. A larger value formats text
	    				// 4 with Value - 9, so 12 formats 3 and sets TextCount to 6.
	    				TextCount = Value + 3 - 10 + 1;
	    				if (Value > 3) {
		    				Unit = szTmp = jeud.getText(4);
		    				p_dwValue = (Value - 10 + 1);
		    				find = false;
	    				} else {
		    				szTmp = jeud.getText(Value);
		    				find = true;
	    				}
	    				break;
	    			default:
	    				// The text is never used as a format string, and an empty text falls
	    				// through to the built-in tables by unit name.
	    				szTmp = jeud.getText(Value);
	    				find = true;
	    				break;
	    			}
	    		}
   		}
	    // Names are compared without regard to case. Each table branch sets TextCount and returns
	    // at once, so an index with no case gives an empty string and these texts skip the period
	    // cleanup.
	    if (szTmp.length() == 0)
	    {
	    	// NOTE: The text in this function is ALWAYS in Danish
	    	if (Unit.equalsIgnoreCase("BLOWER") || Unit.equalsIgnoreCase("BYPASS") || Unit.equalsIgnoreCase("ROTOR") || Unit.equalsIgnoreCase("CIRC"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Auto Stop";     break;
	    		case 1: szTmp = "Auto Start";    break;
	    		case 2: szTmp = "Manuel Stop";   break;
	    		case 3: szTmp = "Manuel Start";  break;
	    		case 4: szTmp = "Fejl";  break;
	    		}
	    		TextCount = 5;
	    		return szTmp;
	    	}else
			if (Unit.equalsIgnoreCase("BURGLARALARM"))
			{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Frakoblet";     break;
	    		case 1: szTmp = "Tilkoblet";     break;
	    		case 2: szTmp = "Tyverialarm";     break;
	    		}
	    		TextCount = 3;
	    		return szTmp;
			}else
			if (Unit.equalsIgnoreCase("ZONE"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Alarm";         break;
	    		case 1: szTmp = "Normal";        break;
	    		case 2: szTmp = "Sabotage (Kreds brudt)";   break;
	    		case 3: szTmp = "Sabotage (Fremmed strømkilde ?)";   break;
	    		}
	    		TextCount = 4;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("ZONEWATCH"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Normal";        break;
	    		case 1: szTmp = "Alarm";         break;
	    		case 2: szTmp = "Sabotage";   break;
	    		}
	    		TextCount = 3;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("DIZONE"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Alarm";         break;
	    		case 1: szTmp = "Normal";        break;
	    		}
	    		TextCount = 2;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("SABOTAGE"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Sabotage";         break;
	    		case 1: szTmp = "Ok";        break;
	    		}
	    		TextCount = 2;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("KEYBOX"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Tilkoblet";         break;
	    		case 1: szTmp = "Frakoblet";        break;
	    		}
	    		TextCount = 2;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("TIMER"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Slukket";     break;
	    		case 1: szTmp = "Tændt";       break;
	    		}
	    		// Instead of the two-entry count, TIMER reports the negative code -3 in both
	    		// fields; the prefixed timer units below do the same with -4, -5 and -6.
	    		TextCount = -3;	// Special
	    		VarType =-3;
	    		return szTmp;
	    	}else
	    	if (Unit.regionMatches(true, 0, "TWEEK_", 0, 6))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Slukket";     break;
	    		case 1: szTmp = "Tændt";       break;
	    		}
	    		TextCount = -4;	// Special
	    		VarType =-4;
	    		return szTmp;
	    	}else
	    	if (Unit.regionMatches(true, 0, "TSPCDAY_",0,8))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Slukket";     break;
	    		case 1: szTmp = "Tændt";       break;
	    		}
	    		TextCount = -5;	// Special
	    		VarType =-5;
	    		return szTmp;
	    	}else
	    	if (Unit.regionMatches(true, 0, "THOLIDAY_",0,9) )
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Slukket";     break;
	    		case 1: szTmp = "Tændt";       break;
	    		}
	    		TextCount = -6;	// Special
	    		VarType =-6;
	    		return szTmp;
	    	}else
    		if (Unit.equalsIgnoreCase("TBLOCK"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Slukket";     break;
	    		case 1: szTmp = "Ferie";       break;
	    		case 2: szTmp = "Specielle dage";       break;
	    		case 3: szTmp = "Forlænget drift";       break;
	    		// Values from 4 up share one label built from Value - 9, so 10 gives "Ugetimer
	    		// [1]".
	    		default: szTmp = "Ugetimer ["+(Value-10+1)+"]";   break;
	    		}
	    		// This uses the same formula as document code -10: Value 10 gives 4. VarType -10
	    		// matches that document code.
	    		TextCount = Value + 3 - 10 + 1;	// Special
	    		VarType =-10;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("FRATIL"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Fra";         break;
	    		case 1: szTmp = "Til";         break;
	    		}
	    		TextCount = 2;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("FEJLOK"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Fejl";        break;
	    		case 1: szTmp = "Ok";          break;
	    		}
	    		TextCount = 2;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("OVERRIDE"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Auto";        break;
	    		case 1: szTmp = "Stoppet";     break;
	    		case 2: szTmp = "Startet";     break;
	    		}
	    		TextCount = 3;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("RETURNLIMIT"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Normal";        break;
	    		case 1: szTmp = "Returbegrænsning";     break;
	    		}
	    		TextCount = 2;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("VENT") || Unit.equalsIgnoreCase("HEATER") || Unit.equalsIgnoreCase("HEATEREX"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Stop";     break;
	    		case 1: szTmp = "Manual";     break;
	    		case 2: szTmp = "Auto Start";     break;
	    		case 3: szTmp = "Auto Timerstop";     break;
	    		case 4: szTmp = "Auto Tvangsstop";     break;
	    		case 5: szTmp = "Auto Tvangsstart";     break;
	    		case 6: szTmp = "Spjæld Åbningsfejl";     break;
	    		case 7: szTmp = "Frost Alarm";     break;
	    		case 8: szTmp = "Brand Alarm";     break;
	    		}
	    		TextCount = 9;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("PID") || Unit.equalsIgnoreCase("ANALOGPID") || Unit.equalsIgnoreCase("TPPID"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Auto Lukker";     break;
	    		case 1: szTmp = "Auto Passiv";     break;
	    		case 2: szTmp = "Auto Åbner";     break;
	    		case 3: szTmp = "Manual Lukker";     break;
	    		case 4: szTmp = "Manual Passiv";     break;
	    		case 5: szTmp = "Manual Åbner";     break;
	    		}
	    		TextCount = 6;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("AUTO"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Stoppet";     break;
	    		case 1: szTmp = "Normal";     break;
	    		case 2: szTmp = "Frost";     break;
	    		case 3: szTmp = "Brand";     break;
	    		}
	    		TextCount = 4;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("MANUAL"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Auto";        break;
	    		case 1: szTmp = "Passiv";      break;
	    		case 2: szTmp = "Luk/Stop";    break;
	    		case 3: szTmp = "Åben/Start";  break;
	    		}
	    		TextCount = 4;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("FROST"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Frost";        break;
	    		case 1: szTmp = "Ok";      break;
	    		}
	    		TextCount = 2;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("FIRE"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Brand";        break;
	    		case 1: szTmp = "Ok";      break;
	    		}
	    		TextCount = 2;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("VALVE"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Lukket";        break;
	    		case 1: szTmp = "Åbent";      break;
	    		}
	    		TextCount = 2;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("WINDOW"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Åbent";        break;
	    		case 1: szTmp = "Lukket";      break;
	    		}
	    		TextCount = 2;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("STOPLOWHIGH"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Stop";        break;
	    		case 1: szTmp = "Lav";      break;
	    		case 2: szTmp = "Høj";      break;
	    		}
	    		TextCount = 3;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("CAMERA"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Stop";        break;
	    		case 1: szTmp = "Recording: Test";      break;
	    		case 2: szTmp = "Recording: Alarm";      break;
	    		case 3: szTmp = "Recording: Sabotage";      break;
	    		}
	    		TextCount = 4;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("RAMP"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Passiv";        break;
	    		case 1: szTmp = "Ramper ned";      break;
	    		case 2: szTmp = "Ramper op";      break;
	    		}
   	    		TextCount = 3;
   	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("LIMIT"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Passiv";        break;
	    		case 1: szTmp = "Aktiv";      break;
	    		case 2: szTmp = "Slukket";      break;
	    		}
   	    		TextCount = 3;
   	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("INLETEX"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Normal";        break;
	    		case 1: szTmp = "Natsænkning";      break;
	    		case 2: szTmp = "Begrænset natsænkning"; break;
	    		}
   	    		TextCount = 3;
   	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("INLETEXGRAPH"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Normal";        break;
	    		case 1: szTmp = "Natsænkning";      break;
	    		case 2: szTmp = "Begrænset natsænkning"; break;
	    		}
	    		TextCount = -30;	// Special
	    		VarType =-30;
	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("HOTWATER"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Stoppet";        break;
	    		case 1: szTmp = "Dagdrift";      break;
	    		case 2: szTmp = "Natdrift"; break;
	    		case 3: szTmp = "Legionella kørsel"; break;
	    		case 4: szTmp = "Frost kørsel"; break;
	    		}
   	    		TextCount = 5;
   	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("LEGIONELLA"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Fra";        break;
	    		case 1: szTmp = "Søndag";      break;
	    		case 2: szTmp = "Mandag"; break;
	    		case 3: szTmp = "Tirsdag"; break;
	    		case 4: szTmp = "Onsdag"; break;
	    		case 5: szTmp = "Torsdag"; break;
	    		case 6: szTmp = "Fredag"; break;
	    		case 7: szTmp = "Lørdag"; break;
	    		case 8: szTmp = "Hver nat"; break;
	    		}
   	    		TextCount = 9;
   	    		return szTmp;
	    	}else
	       	if (Unit.equalsIgnoreCase("AUTOHEAT"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Auto";        break;
	    		case 1: szTmp = "Vinter drift";      break;
	    		case 2: szTmp = "Tvangsstart"; break;
	    		case 3: szTmp = "Tvangsstop"; break;
	    		case 4: szTmp = "Slukket/dag"; break;
	    		case 5: szTmp = "Slukket/nat"; break;
	    		}
   	    		TextCount = 6;
   	    		return szTmp;
	    	}else
	       	if (Unit.equalsIgnoreCase("NVROOM"))	
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Auto";       break;
	    		case 1: szTmp = "Manuel";     break;
	    		case 2: szTmp = "Udluftning"; break;
	    		case 3: szTmp = "Aflåst"; break;
	    		}
   	    		TextCount = 4;
   	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("RAIN"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Tørt";   break;
	    		case 1: szTmp = "Regn";   break;
	    		}
   	    		TextCount = 2;
   	    		return szTmp;
	    	}else
			if (Unit.equalsIgnoreCase("CASCADE"))
	    	{
	    		switch(Value)
	    		{
		    		case 0:szTmp = "Fuldt lukket";   break;
		    		// Any nonzero value is shown with its number, e.g. 3 gives "Ventil styres [3]"
		    		// and TextCount 4.
		    		default: szTmp = "Ventil styres ["+Value+"]"; break;
	    		}
   	    		TextCount = (Value+1);
   	    		return szTmp;
	    	}else
			if (Unit.equalsIgnoreCase("SOLARHEATER"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Stop";              break;
	    		case 1: szTmp = "Autostart";         break;
	    		case 2: szTmp = "Autostop";          break;
	    		case 3: szTmp = "Start/høj beholder temperatur"; break;
	    		}
   	    		TextCount = 4;
   	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("SOLARINF"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Ingen";   break;
	    		case 1: szTmp = "Aktiv";   break;
	    		case 2: szTmp = "Begrænset";   break;
	    		}
   	    		TextCount = 3;
   	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("WINDINF"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Ingen";   break;
	    		case 1: szTmp = "Aktiv";   break;
	    		case 2: szTmp = "Begrænset";   break;
	    		}
   	    		TextCount = 3;
   	    		return szTmp;
	    	}else
	    	if (Unit.equalsIgnoreCase("ROOMINF"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Ingen";           break;
	    		case 1: szTmp = "Aktiv";           break;
	    		case 2: szTmp = "Begrænset (op)";  break;
	    		case 3: szTmp = "Begrænset (ned)"; break;
	    		}
   	    		TextCount = 4;
   	    		return szTmp;
	    	}else
	       	if (Unit.equalsIgnoreCase("OPTIMIZER"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Fra";             break;
	    		case 1: szTmp = "Varmer op";       break;
	    		case 2: szTmp = "Til";             break;
	    		case 3: szTmp = "Køler ned";       break;
	    		}
	       		TextCount = 4;
	       		return szTmp;
    	    }else
	    	if (Unit.equalsIgnoreCase("DAHLANDER"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Auto Stop";     break;
	    		case 1: szTmp = "Auto Lav";      break;
	    		case 2: szTmp = "Auto Høj";      break;
	    		case 3: szTmp = "Manuel Stop";   break;
	    		case 4: szTmp = "Manuel Lav";    break;
	    		case 5: szTmp = "Manuel Høj";    break;
	    		case 6: szTmp = "Fejl";    break;
	    		}
	       		TextCount = 7;
	       		return szTmp;
	    	}else
			if (Unit.equalsIgnoreCase("LOWHIGH"))
	    	{
	    		switch(Value)
	    		{
	    		case 0: szTmp = "Lav";           break;
	    		case 1: szTmp = "Høj";           break;
	    		}
   	    		TextCount = 2;
   	    		return szTmp;
	    	}else
				if (Unit.equalsIgnoreCase("LEAKCHECK"))
		    	{
		    		switch(Value)
		    		{
		    		case 0: szTmp = "Ok";           break;
		    		case 1: szTmp = "For højt minimumsforbrug";           break;
		    		case 2: szTmp = "For højt forbrug";           break;
		    		}
	   	    		TextCount = 3;
	   	    		return szTmp;
		    	}else
				if (Unit.equalsIgnoreCase("EXHAUST")) 
				{
		    		switch(Value)
		    		{
		    		case 0: szTmp = "Fra";           break;
		    		case 1: szTmp = "Til";           break;
		    		case 2: szTmp = "Fejl";
		    		}

	   	    		TextCount = 3;
	   	    		return szTmp;
		    	}
	       	else {
	    	    // Units not found in the tables are tried here as date ranges, time ranges or
	    	    // MANCONT. An unmatched unit leaves this chain with szTmp still empty and
	    	    // continues to the formatting below.
	    	    DecimalFormat f = new DecimalFormat();
	    	    f.setMinimumIntegerDigits(2);
  
	     		// These are decoded as in document codes -1 and -7 but with fixed texts: 0.0 gives
	     		// "Passiv", and 312.1225 gives "12/03 til 25/12" without a suffix.
	     		if (Unit.equalsIgnoreCase("DDMM.DDMM")  || Unit.equalsIgnoreCase("DDMM.DDMM.THISYEAR"))	
	    		{
	    				int l, h;
	    				l = (int)p_dwValue;
	    				h = ((int)(10000.0001*p_dwValue)) % 10000;
	    				if (h == 0 && l == 0) {
	    					szTmp = "Passiv";
	    				} else {
	    					szTmp = f.format((int)(p_dwValue)%100)+"/"+f.format((int)(p_dwValue)/100)+" til "+f.format((int)(10000.000001*p_dwValue)%100)+"/"+f.format((int)(100.000001*p_dwValue)%100);
	    				}	    				
	    				// The THISYEAR variant differs only in reporting -7 instead of -1,
	    				// matching the document codes above.
	    				if (Unit.equalsIgnoreCase("DDMM.DDMM"))
	    				{
	       					TextCount = -1;
	       					VarType =-1;
	    				} else {
	       					TextCount = -7;
	       					VarType =-7;
	    				}
	    				return szTmp;
	        	}else
	        	if (Unit.equalsIgnoreCase("HHMM.HHMM"))
	        	{
    					int l, h;
    					l = (int)p_dwValue;
    					h = ((int)(10000.0001*p_dwValue)) % 10000;
    					// The decoding is as in code -2 but with "/" as separator: 830.1630 gives
    					// "08/30 til 16/30", 2400.2400 gives "Passiv", and 0.2359 gives "Hele
    					// døgnet".
    					if (h == 2400 && l == 2400) {
	    					szTmp = "Passiv";
    					} else {
    						if (l == 0 && h >= 2359) {
	    						szTmp = "Hele døgnet";
    						} else {
	    						szTmp = f.format((int)(p_dwValue)/100)+"/"+f.format((int)(p_dwValue)%100)+" til "+f.format((int)(100.000001*p_dwValue)%100)+"/"+f.format((int)(10000.000001*p_dwValue)%100);
    						}
    					}
       					TextCount = -2;
       					VarType =-2;
       					return szTmp;
	        	}else
				if (Unit.equalsIgnoreCase("MANCONT")) 
				{
		    		switch(Value)
		    		{
		    		case 0: szTmp = "Auto Stop";             break;
		    		case 1: szTmp = "Auto Start";             break;
		    		case 2: szTmp = "Manuel Stop";           break;
		    		case 3: szTmp = "Manuel Start";           break;
					}
	   	    		TextCount = 4;
	   	    		return szTmp;
	        	}
	    	}
	    }
	    // The HEADER check is case-sensitive and matches anywhere in Unit, including a format text
	    // taken from a unit document. It takes precedence over formatting.
	    if (Unit.indexOf("HEADER") >= 0) {
			szTmp = "--------------------------------";
			TextCount = 1;
		}else if (!find){
			if (Unit.length() > 0)	{
				// Java's Formatter needs digits after a precision dot, so "%.f" is rewritten: "%.f
				// kW" with 21.6 gives "22 kW".
				Unit=Unit.replace("%.f", "%.0f");
				// A lone trailing '%' is escaped so it is printed literally
				if (Unit.endsWith("%") && !Unit.endsWith("%%")) 
					Unit = Unit + "%";
				// A unit without any conversion, such as "kW", comes back unchanged, since
				// String.format ignores surplus arguments.
				try{
					// Unit is used as a Java format string with the value as its only argument. A
					// format that does not fit one double falls back to one decimal place.
					szTmp = String.format(Unit, p_dwValue);
				}catch (IllegalFormatException e) {
					// A conversion that rejects a double, such as "%d", ends up here; the message
					// goes to standard output.
					System.out.println( "Invalid format string '"+Unit+"' with value: "+p_dwValue );
					szTmp = String.format("%.1f", p_dwValue);
				}
			} else {
				// An empty unit shows the value with one decimal in the default locale, so 21.64
				// gives "21.6".
				szTmp = String.format("%.1f", p_dwValue);
			}
		}
	    // Only the first period followed by a space is dropped, so "12. etage" becomes "12 etage".
	    int i = szTmp.indexOf(". ");
	    if (i != -1) {
	    		szTmp = szTmp.substring(0,i)+szTmp.substring(i+1);
	    }
	    // A trailing period is removed, so "5." becomes "5".
	    if (szTmp.endsWith(".")) {
    		szTmp = szTmp.substring(0,szTmp.length()-1);
	    }
	    // The first remaining period not followed by a digit is removed: "21.5" keeps its decimal
	    // point, but "kW.h" becomes "kWh".
	    if ((i=szTmp.indexOf(".")) != -1) {
	    	if (!Character.isDigit(szTmp.charAt(i+1))) {
	    		szTmp = szTmp.substring(0,i)+szTmp.substring(i+1);
	    	}
	    }
	}
	// This is the single exit for the '|' branch and for every path that did not return earlier.
	return szTmp; 
  }
}
