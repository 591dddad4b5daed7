/*
 * Draws an axis-aligned rectangle between two corner points. The interior is filled in Color1 when
 * filled is set, and the rectangle is outlined with the 3D border in Color0.
 */
package BellaTra;

import Miscellaneous.Rectangle;
import Miscellaneous.glExt;

public class JPixRect extends JPixelEntry
{

	public JPixRect(BellaTraCanvas comp, BellaTraVariable jev, int Type)
	{
		super(comp, jev, Type);
		setMaxPoints(2);
	}

	public boolean draw(glExt g)
	{
		if (!AddPointsDone())
			return (false);
		preDraw(g);
		int x = Points.get(0).x;
		int y = Points.get(0).y;
		// Width and height are taken as the second point minus the first. The first point is
		// expected to be the top-left corner, or they come out negative.
		int w = Points.get(1).x - x;
		int h = Points.get(1).y - y;
		// The fill comes before the border so the border stays visible on top of it.
		if (filled)
		{
			g.setColor(Colors.Color1);
			g.fillRect(x, y, w, h);
		}
		g.setColor(Colors.Color0);
		Rectangle prect = new Rectangle(x, y, w, h);
		BellaTra3DBorder jb = new BellaTra3DBorder();
		jb.Draw3DRectangleBorder(g, Border, prect);
		postDraw(g);
		return (true);
	}

	public Rectangle getHighLightRectangle(glExt g)
	{
		if (!AddPointsDone())
			return (null);
		int x = Points.get(0).x;
		int y = Points.get(0).y;
		int w = Points.get(1).x - x;
		int h = Points.get(1).y - y;
		return (new Rectangle(x, y, w, h));
	}
}
