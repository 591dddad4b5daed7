package BellaTra;

import Miscellaneous.Rectangle;
import Miscellaneous.glExt;

import android.graphics.Color;
import android.graphics.Point;

/**
 * Draws the BORDER_* styles around rectangles, lines and circles in the BC_* colours; the
 * caller's colour is restored afterwards.
 */
public class BellaTra3DBorder implements PIXELCONSTANTS
{

	public BellaTra3DBorder()
	{
	}

	/**
	 * Any code not listed, BC_BLACK included, falls back to black.
	 */
	private int bc(int code)
	{
		switch (code)
		{
			case BC_WHITE:
				return (Color.WHITE);
			case BC_LIGHT_GRAY:
				return (Color.LTGRAY);
			case BC_DARK_GRAY:
				return (Color.DKGRAY);
			default:
				return (Color.BLACK);
		}
	}

	/**
	 * Top and left edge in tl, bottom and right edge in br, inset by d pixels.
	 */
	private void bevel(glExt g, int x1, int y1, int x2, int y2, int d, int tl, int br)
	{
		// All four sides move in by d, so a second bevel with d = 1 nests one pixel inside the
		// first: a 0..10 box gives 1..9.
		x1 += d;
		y1 += d;
		x2 -= d;
		y2 -= d;
		// Top and left are drawn first, so the two corners where light meets dark end up in the
		// bottom/right colour.
		g.setColor(bc(tl));
		g.drawLine(x1, y1, x2, y1);
		g.drawLine(x1, y1, x1, y2);
		g.setColor(bc(br));
		g.drawLine(x1, y2, x2, y2);
		g.drawLine(x2, y1, x2, y2);
	}

	public void Draw3DRectangleBorder(glExt g, int border, Rectangle r)
	{
		if (border == BORDER_NONE)
			return;
		// The caller's colour is saved here and put back after the switch, whatever the style
		// drew.
		int c = g.getColor();
		// Corners in order whichever way the rectangle was spanned, so top/left stay top/left.
		int x1 = Math.min(r.x, r.x + r.width);
		int y1 = Math.min(r.y, r.y + r.height);
		int x2 = Math.max(r.x, r.x + r.width);
		int y2 = Math.max(r.y, r.y + r.height);
		switch (border)
		{
			case BORDER_STANDARD:
				g.drawRect(x1, y1, x2 - x1, y2 - y1);
				break;
			case BORDER_FULL_3D_RAISED:
				bevel(g, x1, y1, x2, y2, 0, BC_WHITE, BC_BLACK);
				bevel(g, x1, y1, x2, y2, 1, BC_LIGHT_GRAY, BC_DARK_GRAY);
				break;
			case BORDER_FULL_3D_SUNKEN:
				bevel(g, x1, y1, x2, y2, 0, BC_BLACK, BC_WHITE);
				bevel(g, x1, y1, x2, y2, 1, BC_DARK_GRAY, BC_LIGHT_GRAY);
				break;
			case BORDER_SIMPLE_3D_RAISED:
				bevel(g, x1, y1, x2, y2, 0, BC_WHITE, BC_DARK_GRAY);
				break;
			case BORDER_SIMPLE_3D_SUNKEN:
				bevel(g, x1, y1, x2, y2, 0, BC_DARK_GRAY, BC_WHITE);
				break;
			case BORDER_3D_RIM:
				// Etched: a sunken outer edge around a raised inner one.
				bevel(g, x1, y1, x2, y2, 0, BC_DARK_GRAY, BC_WHITE);
				bevel(g, x1, y1, x2, y2, 1, BC_WHITE, BC_DARK_GRAY);
				break;
			// A black outer frame with a raised bevel one pixel inside it.
			case BORDER_3D_BUTTON:
				g.setColor(bc(BC_BLACK));
				g.drawRect(x1, y1, x2 - x1, y2 - y1);
				bevel(g, x1, y1, x2, y2, 1, BC_WHITE, BC_DARK_GRAY);
				break;
			default:
				break;
		}
		g.setColor(c);
	}

	/**
	 * Every other style, the rim included, is shaded as sunken by the line and circle borders.
	 */
	private boolean isRaised(int border)
	{
		return (border == BORDER_FULL_3D_RAISED || border == BORDER_SIMPLE_3D_RAISED
			|| border == BORDER_3D_BUTTON);
	}

	/**
	 * The standard border is the plain segment in the current colour, the 3D styles the shading
	 * beside it.
	 */
	public void Draw3DLine(glExt g, int border, Point[] p, int count)
	{
		if (border == BORDER_NONE)
			return;
		// At most count segments, and never more than the points allow; fewer than two points draw
		// nothing.
		int n = Math.min(count, p.length - 1);
		if (border == BORDER_STANDARD)
		{
			for (int i = 0; i < n; i++)
				g.drawLine(p[i].x, p[i].y, p[i + 1].x, p[i + 1].y);
			return;
		}
		int c = g.getColor();
		int light = bc(BC_WHITE);
		int dark = bc(BC_DARK_GRAY);
		if (!isRaised(border))
		{
			light = bc(BC_DARK_GRAY);
			dark = bc(BC_WHITE);
		}
		for (int i = 0; i < n; i++)
		{
			g.setColor(light);
			// The light line goes one pixel up and left and the dark line one pixel down and
			// right; the segment itself is not drawn.
			g.drawLine(p[i].x - 1, p[i].y - 1, p[i + 1].x - 1, p[i + 1].y - 1);
			g.setColor(dark);
			g.drawLine(p[i].x + 1, p[i].y + 1, p[i + 1].x + 1, p[i + 1].y + 1);
		}
		g.setColor(c);
	}

	public void Draw3DCircleBorder(glExt g, int border, Rectangle r)
	{
		if (border == BORDER_NONE)
			return;
		int c = g.getColor();
		if (border == BORDER_STANDARD)
			g.drawOval(r.x, r.y, r.width, r.height);
		else
		{
			int tl = bc(BC_WHITE);
			int br = bc(BC_DARK_GRAY);
			if (!isRaised(border))
			{
				tl = bc(BC_DARK_GRAY);
				br = bc(BC_WHITE);
			}
			// Upper-left half from 45 to 225 degrees, lower-right half the rest.
			g.setColor(tl);
			g.drawArc(r.x, r.y, r.width, r.height, 45, 180);
			g.setColor(br);
			g.drawArc(r.x, r.y, r.width, r.height, 225, 180);
		}
		g.setColor(c);
	}
}
