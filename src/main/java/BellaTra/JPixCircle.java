/*
 * The ellipse is filled first and outlined after it, so the outline stays on top of the fill; draw
 * returns false until both points are held.
 */
package BellaTra;

import Miscellaneous.Rectangle;
import Miscellaneous.glExt;

/**
 * Ellipse in the box of two points, filled with Color1 when filled, outlined in Color0.
 */
public class JPixCircle extends JPixelEntry
{

	public JPixCircle(BellaTraCanvas comp, BellaTraVariable jev, int Type)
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
		int x = Points.get(0).x;
		int y = Points.get(0).y;
		int w = Points.get(1).x - x;
		int h = Points.get(1).y - y;
		if (filled)
		{
			g.setColor(Colors.Color1);
			g.fillOval(x, y, w, h);
		}
		g.setColor(Colors.Color0);
		g.drawOval(x, y, w, h);
		Rectangle prect = new Rectangle(x, y, w, h);
		BellaTra3DBorder jb = new BellaTra3DBorder();
		// A standard circle border draws the same oval again in Color0, the colour still set.
		jb.Draw3DCircleBorder(g, Border, prect);
		postDraw(g);
		return (true);
	}
}
