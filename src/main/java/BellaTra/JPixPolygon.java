/*
 * Draws an open-ended list of points as a polygon. It is optionally filled in Color1, with a 3D
 * line on each edge between consecutive points.
 */
package BellaTra;

import Miscellaneous.Polygon;
import Miscellaneous.glExt;

import android.graphics.Point;

public class JPixPolygon extends JPixelEntry
{

	/**
	 * Appends without any limit check, which matches setMaxPoints(-1) in the constructor. Always
	 * reports success.
	 */
	public boolean AddPoint(Point p)
	{
		Points.add(p);
		return (true);
	}

	public boolean AddPoint(int x, int y)
	{
		return (AddPoint(new Point(x, y)));
	}

	public JPixPolygon(BellaTraCanvas comp, BellaTraVariable jev, int Type)
	{
		super(comp, jev, Type);
		setMinPoints(2);
		setMaxPoints(-1);
	}


	public boolean draw(glExt g)
	{
		if (!AddPointsDone())
			return (false);
		preDraw(g);
		Polygon pol = new Polygon();
		int i = 0;
		for (i = 0; i < Points.size(); i++)
		{
			Point p = Points.get(i);
			pol.addPoint(p.x, p.y);
		}
		if (filled)
		{
			g.setColor(Colors.Color1);
			// fillPolygon closes the shape for the fill, but the edge loop below only joins point
			// i to point i+1, so no 3D line runs from the last point back to the first.
			g.fillPolygon(pol);
		}
		g.setColor(Colors.Color0);
		// One two-slot array is reused for every edge, because Draw3DLine receives it before the
		// next pair is written in.
		Point[] plist = new Point[2];
		for (i = 0; i < Points.size() - 1; i++)
		{
			// Every edge gets the 3D line; only an edge of no length (a repeated point) is skipped.
			if ((Points.get(i).x != Points.get(i + 1).x) || 
				(Points.get(i).y != Points.get(i + 1).y))
			{
				plist[0] = Points.get(i);
				plist[1] = Points.get(i + 1);
				BellaTra3DBorder jb = new BellaTra3DBorder();
				jb.Draw3DLine(g, Border, plist, 1);
			}
		}
		postDraw(g);
		return (true);
	}
}
