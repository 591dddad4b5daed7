/*
 * Integer message levels where 0 disables messages and 1 to 10 are graded levels;
 * MESSAGE_LEVEL_MAX names the highest, so a level can be range-checked against it.
 */
package BellaTra;

public interface ISCMESSAGELEVELS
{
	final static public int MESSAGE_DISABLED = 0;
	final static public int MESSAGE_LEVEL_1 = 1;
	final static public int MESSAGE_LEVEL_2 = 2;
	final static public int MESSAGE_LEVEL_3 = 3;
	final static public int MESSAGE_LEVEL_4 = 4;
	final static public int MESSAGE_LEVEL_5 = 5;
	final static public int MESSAGE_LEVEL_6 = 6;
	final static public int MESSAGE_LEVEL_7 = 7;
	final static public int MESSAGE_LEVEL_8 = 8;
	final static public int MESSAGE_LEVEL_9 = 9;
	final static public int MESSAGE_LEVEL_10 = 10;
	
	final static public int MESSAGE_LEVEL_MAX = MESSAGE_LEVEL_10;
}
