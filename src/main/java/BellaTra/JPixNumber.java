/*
 * Draws a bound variable's current text inside the box spanned by two points, with a 3D rectangle
 * border. It shows a fixed sample text when no variable is bound.
 */
package BellaTra;

import Miscellaneous.Rectangle;
import Miscellaneous.glExt;

public class JPixNumber extends JPixelEntry
{

	public JPixNumber(BellaTraCanvas comp, BellaTraVariable jev, int Type)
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
		if (FontNotAuto)
			fh = FontHeight;
		else
			fh = (h - 2);
		g.setColor(Colors.Color0);
		if (jev == null)
			DrawFont(g, fh, rect, filled, false, Alignment, 0, FontName, 
				"21.2 \260\103");
		else
			DrawFont(g, fh, rect, filled, false, Alignment, 0, FontName, 
				jev.get());
		g.setColor(Colors.Color0);
		Rectangle 	prect = new Rectangle(x, y, w, h);
		BellaTra3DBorder jb = new BellaTra3DBorder();
		jb.Draw3DRectangleBorder(g, Border, prect);
		postDraw(g);
		return (true);
	}

	public Rectangle getHighLightRectangle(glExt gl)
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
