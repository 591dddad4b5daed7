/*
 * Draws a box showing the name of a linked picture and switches the shown document to that link on
 * a left double-click. When PictureLink is empty the box reads "Broken Link".
 */
package BellaTra;

import Miscellaneous.Rectangle;
import Miscellaneous.glExt;

public class JPixPictureLink extends JPixelEntry
{

	public JPixPictureLink(BellaTraCanvas comp, BellaTraVariable jev, int Type)
	{
		super(comp, jev, Type);
		setMaxPoints(2);
		setMinPoints(2);
	}

    @Override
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
			fh = (h - 4);
		g.setColor(Colors.Color0);
		if (PictureLink.length() == 0)
			DrawFont(g, fh, rect, filled, false, Alignment, 0, FontName, 
				"Broken Link");
		else
			DrawFont(g, fh, rect, filled, false, Alignment, 0, FontName, 
				PictureLink);
		g.setColor(Colors.Color0);
		BellaTra3DBorder jb = new BellaTra3DBorder();
		jb.Draw3DRectangleBorder(g, Border, rect);
		postDraw(g);
		return (true);
	}

    @Override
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

	@Override
	public boolean mouseClickedLeftDouble(glExt g)
	{
		// The superclass handling runs first. The document change then happens whether or not that
		// call succeeded, and the click always reports true.
		super.mouseClickedLeftDouble(g);
        // change the viewed document to the one this picture link points to.
        BellaTraGlobalStatics.changeDocument(GetPictureLinkSeqNo());
		return (true);
	}


}
