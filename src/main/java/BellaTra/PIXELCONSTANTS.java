/*
 * Integer constants shared by the pixel drawing code: alarm states, color indices, border colors,
 * text alignment flags, connector and border styles, tag element indices, subpicture indices and
 * figure indices. A class reaches them without qualification by implementing the interface, and
 * since it declares no methods, implementing it adds no obligations. Several groups end with a MAX
 * or MAXENTRY value one past their last index, so that value is the count of entries in the group
 * rather than a member of it.
 */
package BellaTra;

/**
 * Fields of an interface are implicitly public, static and final, so each constant here is public
 * even though only static final is written.
 */
public interface PIXELCONSTANTS {
	static final int ALARMSTATE_OK          = 0;
	static final int ALARMSTATE_ACK         = 1;
	static final int ALARMSTATE_HIGH        = 2;
	static final int ALARMSTATE_TRANSERROR  = 3;
	static final int ALARMSTATE_PASSIVE     = 4;
	/**
	 * ALARMSTATE_MAX is 5, one past ALARMSTATE_PASSIVE, so it counts the states 0 through 4 and is
	 * not itself a state.
	 */
	static final int ALARMSTATE_MAX         = 5;
	
	static final int PIXMAXPOINTS = 20;  //maximum entry ifor points in points array
	/**
	 * Of the values 0 to 3 below PIXMAXCOLORS, PIXCOLORALARM takes 0 and PIXCOLORPASSIVE takes 1,
	 * which leaves 2 and 3 at or above PIXCOLORFIRST.
	 */
	static final int PIXMAXCOLORS = 4;
	static final int PIXMAXCOLORCHANGES = 12;
	static final int PIXCOLORALARM  = 0;
	static final int PIXCOLORPASSIVE = 1;
	static final int PIXCOLORFIRST = 2;
	
	/**
	 * 0xff is 255, a separate and larger bound than SUB_MAXENTRY, which is 64.
	 */
	static final int MAXSUBPICT  = 0xff; //maximum entry for bitmaps
	static final int MAXSUBPART  = 10; // maximum entry for parts in picture
	
	//Border-Colors
	static final int BC_WHITE = 0;
	/**
	 * Values 0 to 3 run from white through light gray and dark gray to black.
	 */
	static final int BC_LIGHT_GRAY = 1;
	static final int BC_DARK_GRAY = 2;
	static final int BC_BLACK = 3;

	//---------------------------------------------------------------------------------
	// textdrawing constants
	//---------------------------------------------------------------------------------
	static final int DT_LEFT     = 0;
	/**
	 * DT_TOP shares 0 with DT_LEFT, so both mean no alignment bit is set. The horizontal values 1
	 * and 2 and the vertical values 4 and 8 sit in separate bits, so one of each can be combined
	 * with OR: DT_CENTER | DT_VCENTER gives 5, and DT_RIGHT | DT_BOTTOM gives 10.
	 */
	static final int DT_TOP      = 0;
	static final int DT_CENTER   = 1;
	static final int DT_RIGHT    = 2;
	static final int DT_BOTTOM   = 8;
	static final int DT_VCENTER  = 4;

	//---------------------------------------------------------------------------------
	// parts of pixels
	//---------------------------------------------------------------------------------

	// different styles of connectors: 
	 static final int CONNECTOR_NONE   = 0;
	 /**
	  * After CONNECTOR_NONE = 0, the sides follow in the order left, top, right, bottom, with
	  * values 1 to 4.
	  */
	 static final int CONNECTOR_LEFT   = 1;
	 static final int CONNECTOR_TOP    = 2;
	 static final int CONNECTOR_RIGHT  = 3;
	 static final int CONNECTOR_BOTTOM = 4;

	// pixelstructure for standard forms:
	 static final int BORDER_NONE          = 0;
	 /**
	  * Border styles are consecutive from BORDER_NONE = 0 up to 7.
	  */
	 static final int BORDER_STANDARD      = 1;
	 static final int BORDER_FULL_3D_RAISED = 2;
	 static final int BORDER_FULL_3D_SUNKEN = 3;
	 static final int BORDER_SIMPLE_3D_RAISED = 4;
	 static final int BORDER_SIMPLE_3D_SUNKEN = 5;
	 static final int BORDER_3D_RIM         = 6;
	 static final int BORDER_3D_BUTTON      = 7;

	//---------------------------------------------------------------------------------
	// definitions for tags 
	//---------------------------------------------------------------------------------

	// structure element for pixels with static colors as background:
	 static final int PCE_FOREGROUND = 0;
	 static final int PCE_BACKGROUND = 1;
	 static final int PCE_MISC_1     = 2;
	 static final int PCE_MISC_2     = 3;

	//---------------------------------------------------------------------------------
	// index of subpictures
	//---------------------------------------------------------------------------------

	 static final int SUB_EMPTY         = 0;
	 /**
	  * Each directional subpicture comes in a run of four consecutive values in the order up,
	  * right, down, left; for example, the filled valve uses 1 to 4 and the empty valve uses 29 to
	  * 32.
	  */
	 static final int SUB_VALVE_FILLED_TOP = 1;
	 static final int SUB_VALVE_FILLED_RIGHT = 2;
	 static final int SUB_VALVE_FILLED_LOWER = 3;
	 static final int SUB_VALVE_FILLED_LEFT = 4;
	 static final int SUB_LINE_VERT_UPPER = 5;
	 static final int SUB_LINE_HORZ_RIGHT = 6;
	 static final int SUB_LINE_VERT_LOWER = 7;
	 static final int SUB_LINE_HORZ_LEFT = 8;
	 static final int SUB_PUMP_FILLED_UP = 9;
	 static final int SUB_PUMP_FILLED_RIGHT = 10;
	 static final int SUB_PUMP_FILLED_LOWER = 11;
	 static final int SUB_PUMP_FILLED_LEFT = 12;
	 static final int SUB_PDRIVE_UP = 13;
	 static final int SUB_PDRIVE_RIGHT = 14;
	 static final int SUB_PDRIVE_DOWN = 15;
	 static final int SUB_PDRIVE_LEFT = 16;
	 static final int SUB_BLOWER_UP = 17;
	 static final int SUB_BLOWER_RIGHT = 18;
	 static final int SUB_BLOWER_DOWN = 19;
	 static final int SUB_BLOWER_LEFT = 20;
	 static final int SUB_EDRIVE_UP = 21;
	 static final int SUB_EDRIVE_RIGHT = 22;
	 static final int SUB_EDRIVE_DOWN = 23;
	 static final int SUB_EDRIVE_LEFT = 24;
	 static final int SUB_HANDLE_UP = 25;
	 static final int SUB_HANDLE_RIGHT = 26;
	 static final int SUB_HANDLE_DOWN = 27;
	 static final int SUB_HANDLE_LEFT = 28;
	 static final int SUB_VALVE_EMPTY_TOP = 29;
	 static final int SUB_VALVE_EMPTY_RIGHT = 30;
	 static final int SUB_VALVE_EMPTY_BOTTOM = 31;
	 static final int SUB_VALVE_EMPTY_LEFT = 32;
	 /**
	  * Values 33 to 35 and 44 to 49 are single subpictures without a direction.
	  */
	 static final int SUB_VENT = 33;
	 static final int SUB_HEATSINK = 34;
	 static final int SUB_HEATER = 35;
	 static final int SUB_TRIANGLE_LARGE_EMPTY_UP    = 36;
	 static final int SUB_TRIANGLE_LARGE_EMPTY_RIGHT = 37;
	 static final int SUB_TRIANGLE_LARGE_EMPTY_DOWN  = 38;
	 static final int SUB_TRIANGLE_LARGE_EMPTY_LEFT  = 39;
	 static final int SUB_TRIANGLE_LARGE_FILLED_UP    = 40;
	 static final int SUB_TRIANGLE_LARGE_FILLED_RIGHT = 41;
	 static final int SUB_TRIANGLE_LARGE_FILLED_DOWN  = 42;
	 static final int SUB_TRIANGLE_LARGE_FILLED_LEFT  = 43;
	 static final int SUB_CIRCLE_SMALL_FILLED = 44;
	 static final int SUB_CIRCLE_SMALL_EMPTY = 45;
	 static final int SUB_CIRCLE_LARGE_FILLED = 46;
	 static final int SUB_CIRCLE_LARGE_EMPTY = 47;
	 static final int SUB_SQUARE_LARGE_FILLED = 48;
	 static final int SUB_SQUARE_LARGE_EMPTY = 49;
	 static final int SUB_CIRCLE_SMALL_FILLED_HORZ_BAR_TOP = 50;
	 static final int SUB_CIRCLE_SMALL_FILLED_VERT_BAR_RIGHT = 51;
	 static final int SUB_CIRCLE_SMALL_FILLED_HORZ_BAR_BOTTOM = 52;
	 static final int SUB_CIRCLE_SMALL_FILLED_VERT_BAR_LEFT = 53;
	 static final int SUB_LINE_VERT = 54;
	 static final int SUB_LINE_HORZ = 55;
	 static final int SUB_CIRCLE_UP = 56;
	 static final int SUB_CIRCLE_RIGHT = 57;
	 static final int SUB_CIRCLE_DOWN = 58;
	 static final int SUB_CIRCLE_LEFT = 59;
	 static final int SUB_SQUARE_UP = 60;
	 static final int SUB_SQUARE_RIGHT = 61;
	 static final int SUB_SQUARE_DOWN = 62;
	 static final int SUB_SQUARE_LEFT = 63;
	 /**
	  * SUB_MAXENTRY is 64, one past SUB_SQUARE_LEFT, so it counts the indices 0 to 63, SUB_EMPTY
	  * included.
	  */
	 static final int SUB_MAXENTRY 		= 64;
	//---------------------------------------------------------------------------------
	// figure indices
	//---------------------------------------------------------------------------------
	 static final int FIG_LINE              =  1;
	 /**
	  * Figure indices start at 1 with FIG_LINE, so 0 is not a figure.
	  */
	 static final int FIG_CIRCLE_EMPTY      =  2;
	 static final int FIG_CIRCLE_FILLED     =  3;
	 static final int FIG_RECTANGLE_EMPTY   =  4;
	 static final int FIG_RECTANGLE_FILLED  =  5;
	 static final int FIG_TEXT              =  6;
	 static final int FIG_NUMBER            =  7;
	 static final int FIG_METER             =  8;
	 static final int FIG_POLYGON_EMPTY     =  9;
	 static final int FIG_POLYGON_FILLED    = 10;
	 static final int FIG_PICTURE_LINK      = 11;
	 static final int FIG_GRAPH             = 12;
	 static final int FIG_RECTANGLE_METER   = 13;
	 static final int FIG_ONOFF_BUTTON      = 14;
	 static final int FIG_POT_METER         = 15;
	 static final int FIG_BITMAP            = 16;
	 static final int FIG_PART              = 17;
	 static final int FIG_CLOCK             = 18;
	 static final int FIG_CALENDAR          = 19;
	 static final int FIG_CHECKBOX          = 20;
	 static final int FIG_PUSHBUTTON        = 21;
	 static final int FIG_WINDROSE          = 22;
	 /**
	  * FIG_MAXENTRY is 23, one past FIG_WINDROSE, so the real figures are 1 to 22.
	  */
	 static final int FIG_MAXENTRY          = 23;
}
