/*
 * Integer access levels: 0 for none, 1 to 6 graded, and 7 for administrator, the highest value.
 */
package BellaTra;

public interface ISCSIDLEVELS
{
	static public final int SID_LEVEL_1 = 1;
	static public final int SID_LEVEL_2 = 2;
	static public final int SID_LEVEL_3 = 3;
	static public final int SID_LEVEL_4 = 4;
	static public final int SID_LEVEL_5 = 5;
	static public final int SID_LEVEL_6 = 6;
	static public final int SID_LEVEL_ADMIN = 7;
	static public final int SID_LEVEL_NONE = 0;
}
