package BellaTra;

import java.util.Calendar;

/**
 * Base of the time elements: a calendar set to now before each draw.
 */
public abstract class JPixTimeBase extends JPixelEntry
{
	protected Calendar gCal;

	public JPixTimeBase(BellaTraCanvas comp, BellaTraVariable jev, int Type)
	{
		super(comp, jev, Type);
		gCal = Calendar.getInstance();
	}

	protected void setTime()
	{
		// One calendar is reused for every draw, in the device's default time zone.
		gCal.setTimeInMillis(System.currentTimeMillis());
	}
}
