/*
 * Each draw refreshes the inherited calendar to now, formats it and passes it to the shared text
 * drawing, then draws the chosen border over the same box. preDraw and postDraw bracket the
 * drawing so a pushed rotation is always popped.
 */
package BellaTra;

import java.text.SimpleDateFormat;
import java.util.Locale;

import Miscellaneous.Rectangle;
import Miscellaneous.glExt;

/**
 * Today's date as dd-MM-yyyy in the box of two points, drawn like a number.
 */
public class JPixCalendar extends JPixTimeBase
{
	private final SimpleDateFormat DateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

	public JPixCalendar(BellaTraCanvas comp, BellaTraVariable jev, int Type)
	{
		super(comp, jev, Type);
		setMaxPoints(2);
		setMinPoints(2);
	}

	public boolean draw(glExt g)
	{
		if (!AddPointsDone())
			return (false);
		preDraw(g);
		// This must run before the format below, or the text shows the time of the previous draw.
		setTime();
		int 	x = Points.get(0).x;
		int 	y = Points.get(0).y;
		int 	w = Points.get(1).x - x;
		int 	h = Points.get(1).y - y;
		Rectangle 	rect = new Rectangle(x, y, w, h);
		int 	fh = 0;
		if (FontNotAuto)
			fh = FontHeight;
		else
			fh = (h - 2);
		g.setColor(Colors.Color0);
		DrawFont(g, fh, rect, filled, false, Alignment, 0, FontName, 
			DateFormat.format(gCal.getTime()));
		g.setColor(Colors.Color0);
		Rectangle 	prect = new Rectangle(x, y, w, h);
		BellaTra3DBorder jb = new BellaTra3DBorder();
		jb.Draw3DRectangleBorder(g, Border, prect);
		postDraw(g);
		return (true);
	}
}
