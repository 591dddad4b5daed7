/*
 * Draws a bar gauge: a box split into a Color2 part in proportion to the variable's value between
 * Limit_1 and Limit_2, and a Color1 remainder. Tall boxes fill upward from the bottom and wide or
 * square boxes fill from the left.
 */
package BellaTra;

import Miscellaneous.Rectangle;
import Miscellaneous.glExt;

public class JPixRectMeter extends JPixelEntry
{

	public JPixRectMeter(BellaTraCanvas comp, BellaTraVariable jev, int Type)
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
		int w = Points.get(1).x - x;
		int h = Points.get(1).y - y;
		// A value of 75 is shown when no variable is bound.
		double CurrentValue = 75;
		if (jev != null)
			CurrentValue = jev.getVarValue();
		double Range = Limit_2 - Limit_1;
		// A range of zero or less cannot be scaled, so the box is drawn empty in Color1.
		if (Range > 0)
		{
			if (w < h)
			{
				// With limits 0 and 100, a value of 75 and h=200, ySplit is 150: the top 50 px are
				// Color1 and the bottom 150 px are Color2. Values outside the limits clamp to 0 or
				// h.
				int ySplit = (int) (h * (CurrentValue - Limit_1) / Range);
				if (CurrentValue < Limit_1)
					ySplit = 0;
				if (CurrentValue > Limit_2)
					ySplit = h;
				g.setColor(Colors.Color1);
				g.fillRect(x, y, w, h - ySplit);
				g.setColor(Colors.Color2);
				g.fillRect(x, y + h - ySplit, w, ySplit);
			}
			else
			{
				int xSplit = (int) (w * (CurrentValue - Limit_1) / Range);
				if (CurrentValue < Limit_1)
					xSplit = 0;
				if (CurrentValue > Limit_2)
					xSplit = w;
				g.setColor(Colors.Color1);
				g.fillRect(x + xSplit, y, w - xSplit, h);
				g.setColor(Colors.Color2);
				// The filled part is drawn 1 px wider than xSplit, so it meets the remainder even
				// when the split rounds down.
				g.fillRect(x, y, xSplit + 1, h);
			}
		}
		else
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
