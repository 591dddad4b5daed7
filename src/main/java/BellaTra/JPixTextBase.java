package BellaTra;

import Miscellaneous.Rectangle;
import Miscellaneous.glExt;

/**
 * Static text of the colour entry in force; the font auto-sizes to the box height unless a fixed
 * height is set.
 */
public class JPixTextBase extends JPixelEntry
{

	public JPixTextBase(BellaTraCanvas comp, BellaTraVariable jev, int Type)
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
		Rectangle 	rect = new Rectangle(x, y, w, h);
		int 	fh = 0;
		// Auto height leaves one pixel above and below: a 20 pixel box gives 18.
		if (FontNotAuto)
			fh = FontHeight;
		else
			fh = (h - 2);
		g.setColor(Colors.Color0);
		// The fill is done inside DrawFont, so an entry without text draws neither the text nor
		// the fill.
		if (Colors.Text != null)
			DrawFont(g, fh, rect, filled, false, Alignment, TextAngle, FontName, 
				Colors.Text);
		g.setColor(Colors.Color0);
		Rectangle 	prect = new Rectangle(x, y, w, h);
		BellaTra3DBorder jb = new BellaTra3DBorder();
		jb.Draw3DRectangleBorder(g, Border, prect);
		postDraw(g);
		return (true);
	}
}
