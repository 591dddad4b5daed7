package BellaTra;

public class BellaTraColorConvert
{
	//** Extract red color component as number between 0-255
	public static int getRED(int windowsRGB) 
	{
		return (0xFF & windowsRGB);
	}

	//** Extract green color component as number between 0-255
	public static int getGREEN(int windowsRGB) 
	{
		return (0xFF & (windowsRGB >> 8));
	}

	//** Extract blue color component as number between 0-255
	public static int getBLUE(int windowsRGB) 
	{
		return (0xFF & (windowsRGB >> 16));
	}

	//** Get Android Color from windows RGB
	public static int convertWindowsRGB(int windowsRGB) 
	{	                                              // AARRGGBB on Android
		// Swaps the lowest and third bytes and keeps the middle byte, e.g. 0x000000FF becomes
		// 0x00FF0000. The top byte is always zero.
		return (0x000000FF & (windowsRGB >> 16)) |
			   (0x0000FF00 & windowsRGB) |
			   (0x00FF0000 & (windowsRGB << 16));
	}
}
