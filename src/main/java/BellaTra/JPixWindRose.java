package BellaTra;

import Miscellaneous.Rectangle;
import Miscellaneous.glExt;

import android.graphics.Point;

/**
 * Compass rose in the box of two points: a circle with four ticks, an "N" at the top and a
 * pointer at the value in degrees (0 north, clockwise).
 */
public class JPixWindRose extends JPixelEntry
{

	public JPixWindRose(BellaTraCanvas comp, BellaTraVariable jev, int Type)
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
		int 	x = Points.get(0).x;
		int 	y = Points.get(0).y;
		int 	w = Points.get(1).x - x;
		int 	h = Points.get(1).y - y;
		int 	xl = w / 2;
		int 	yl = h / 2;
		int 	xc = x + xl;
		int 	yc = y + yl;
		if (filled)
		{
			g.setColor(Colors.Color1);
			g.fillOval(x, y, w, h);
		}
		g.setColor(Colors.Color0);
		g.drawOval(x, y, w, h);
		// Ticks at north, south, west and east, inset 3 pixels and one eighth of the half-size long.
		g.drawLine(xc, yc - yl + 3, xc, yc - yl + 3 + yl / 8);
		g.drawLine(xc, yc + yl - 3, xc, yc + yl - 3 - yl / 8);
		g.drawLine(xc - xl + 3, yc, xc - xl + 3 + xl / 8, yc);
		g.drawLine(xc + xl - 3, yc, xc + xl - 3 - xl / 8, yc);
		// Letter size is a quarter of the smaller half-size, at least 1: an 80 x 60 box gives xl =
		// 40, yl = 30, s = 7.
		int 	s = Math.max(Math.min(Math.abs(xl), Math.abs(yl)) / 4, 1);
		// The "N" box sits just below the north tick, s high and 2s wide.
		Rectangle 	nrect = new Rectangle(xc - s, y + 3 + yl / 8, s * 2, s);
		DrawFont(g, s, nrect, false, false, DT_CENTER, 0, FontName, "N");
		// Screen y grows downward: north is (0, -1), so the direction is (sin, -cos) and its
		// perpendicular (cos, sin) spans the pointer's base.
		double 	a = Math.toRadians((jev != null) ? jev.getVarValue() : 0);
		// The pointer's base half-width is never thinner than the line width.
		int 	bw = Math.max(s / 2, LineWidth);
		Point[] 	pt = new Point[3];
		// The tip is at 90% of the radius: a value of 90 puts it at (xc + 0.9 xl, yc), due east.
		pt[0] = new Point(xc + (int) (xl * Math.sin(a) * 0.9), yc - (int) (yl * Math.cos(a) * 0.9));
		pt[1] = new Point(xc + (int) (bw * Math.cos(a)), yc + (int) (bw * Math.sin(a)));
		pt[2] = new Point(xc - (int) (bw * Math.cos(a)), yc - (int) (bw * Math.sin(a)));
		fillPoly(g, pt, 3);
		Rectangle 	prect = new Rectangle(x, y, w, h);
		BellaTra3DBorder jb = new BellaTra3DBorder();
		// The border is drawn after the pointer, so it lies on top.
		jb.Draw3DCircleBorder(g, Border, prect);
		postDraw(g);
		return (true);
	}
}
