package BellaTra;

///////////////////////////////////////////
// definitions for calculation objects
///////////////////////////////////////////
public interface CALCCONSTANTS
{
	/**
	 * Negative value, so loops that start at CALC_CONST (0) skip it.
	 */
	static final int CALC_COMMON           = -1;           // common used objects (used internally)(should not be exported)
	static final int CALC_CONST            = 0;						 // constant value
	static final int CALC_AND	             = 1;             // logic functions
	static final int CALC_OR			         = 2;         
	static final int CALC_NOT			         = 3;         
	static final int CALC_SEQUENCE         = 4;
	static final int CALC_INPUT            = 5;						 // Input value represent (CAsciiObj or a CAsciiSeqObj)
	static final int CALC_OUTPUT           = 6;						 // Control output
	static final int CALC_DELAYED_ON       = 7;						 // Control output, Delayed ON(when input is TRUE)       
	static final int CALC_DELAYED_OFF      = 8;						 // Control output, Delayed OFF(when input is FALSE)     
	static final int CALC_LOG              = 9;             // Log a value     
	static final int CALC_COMPARE          = 10;            // Value compare
	static final int CALC_MULTIPLY         = 11;            // multiply value as floating point
	static final int CALC_DIVIDE           = 12;            // divide value as floating pointe
	static final int CALC_ADD              = 13;            // add value as floating pointe
	static final int CALC_SUBTRACT         = 14; 						// subtract value as floating point 
	static final int CALC_MEMORY           = 15;            // Memory function
	static final int CALC_SWITCH           = 16;            // Switch function
	static final int CALC_COUNTER          = 17;            // Counter function
	static final int CALC_DAY              = 18;            // Day handler
	static final int CALC_TIME             = 19;            // Time to time handler
	static final int CALC_FORTEMP          = 20;            // FORTEMP (used internally)
	static final int CALC_ALARM            = 21;            // alarm function
	static final int CALC_INOUTPUT         = 22;            // InOutput function
	static final int CALC_ANALOGPID        = 23;            // Analog PID function
	static final int CALC_THREEPOINTPID    = 24;            // ThreePointPid function
	static final int CALC_EQUAL            = 25;            // equal compare
	/**
	 * Makes sure the same command number is not sent in more than one control cycle.
	 */
	static final int CALC_PULSE            = 26;            // Pulse nComand (Ensures the same command number isn't send more than one control cycle)
	static final int CALC_GROUPALARM       = 27;            // Group Alarm (Used as "Goto" destination when Group alarm is active)
	static final int CALC_AND6             = 28; 						// logic function AND with up to 6 terms
	static final int CALC_BURGLARALARM     = 29;            // Burglar alarm
	static final int CALC_HYSTERESIS       = 30;
	static final int CALC_BASIC            = 31;            // Basic Calculation object, base to all calculation objects
	static final int CALC_OR6	             = 32;            // logic functions with up to 6 terms
	static final int CALC_TPPID            = 33; 						// used internally
	static final int CALC_TIMERWEEK        = 34;            // Timer week
	static final int CALC_TIMERHOLIDAY     = 35;            // Timer holiday
	static final int CALC_TIMERSPCDAY      = 36;            // Timer special day
	static final int CALC_ALARMSTATE       = 37;            // alarm 
	/**
	 * Highest value in the list; anything added after it needs a new number and a change to this
	 * end marker.
	 */
	static final int CALC_ENDOFLIST        = 38;            // check EndOfList function																		   
}
