/*
 * Draws a bound variable's text in a box, optionally with a connector dot and stub line on one
 * side. draw splits the box by ConnectorLocation into a text rectangle and a connector area, then
 * draws the text and a 3D border around only the text rectangle. The highlight rectangle still
 * covers the full box.
 */
package BellaTra;

import Miscellaneous.Rectangle;
import Miscellaneous.glExt;

public class JPixMeter extends JPixelEntry
{

	public JPixMeter(BellaTraCanvas comp, BellaTraVariable jev, int Type)
	{
		super(comp, jev, Type);
		setMaxPoints(2);
		setMinPoints(2);
	}

	public boolean draw(glExt gl)
	{
		if (!AddPointsDone())
			return (false);
		preDraw(gl);
		int 	x = Points.get(0).x;
		int 	y = Points.get(0).y;
		int 	w = Points.get(1).x - x;
		int 	h = Points.get(1).y - y;
		Rectangle 	rect = new Rectangle(x, y, w, h);
		Rectangle 	erect = null;
		Rectangle 	lrect = null;
		Rectangle 	trect = null;
		int ox = x;
		int oy = y;
		int ow = w;
		int oh = h;
		int 	xw = ox + ow / 2;
		int 	yw = oy + oh / 2;
		// The connector takes a third of the height for top or bottom, or a quarter of the width
		// for left or right. With a 120x60 box and CONNECTOR_LEFT, sl=30, so the text box starts
		// 30 px in and is 90 wide.
		int 	sh = oh / 3;
		int 	sl = ow / 4;
		switch (ConnectorLocation)
		{
			case CONNECTOR_NONE:
				trect = rect;
				break;

			case CONNECTOR_LEFT:
				trect = new Rectangle(ox + sl, oy, ow - sl, oh);
				// The dot is 2*LineWidth across and centred on the edge where the connector sits.
				erect = new Rectangle(ox, (yw - LineWidth), LineWidth * 2, LineWidth * 2);
				// A zero width or height makes lrect describe a straight horizontal or vertical
				// stub from the edge to the text box.
				lrect = new Rectangle(ox, yw, sl, 0);
				break;

			case CONNECTOR_TOP:
				trect = new Rectangle(ox, oy + sh, ow, oh - sh);
				erect = new Rectangle((xw - LineWidth), oy, LineWidth * 2, LineWidth * 2);
				lrect = new Rectangle(xw, oy, 0, sh);
				break;

			case CONNECTOR_RIGHT:
				trect = new Rectangle(ox, oy, ow - sl, oh);
				erect = new Rectangle((ox + ow - LineWidth * 2), (yw - LineWidth), LineWidth * 2, LineWidth * 2);
				lrect = new Rectangle((ox + ow - sl), yw, sl, 0);
				break;

			case CONNECTOR_BOTTOM:
				trect = new Rectangle(ox, oy, ow, oh - sh);
				erect = new Rectangle((xw - LineWidth), (oy + oh - LineWidth * 2), LineWidth * 2, LineWidth * 2);
				lrect = new Rectangle(xw, (oy + oh - sh), 0, sh);
				break;

			default:
				trect = rect;
				break;
		}
		// erect stays null for CONNECTOR_NONE and for unknown values, so no dot or stub is drawn
		// in those cases.
		if (erect != null)
		{
			gl.fillOval(erect.x, erect.y, erect.width, erect.height);
			gl.drawLine(lrect.x, lrect.y, lrect.x + lrect.width, lrect.y + lrect.height);
		}
		int 	fh = 0;
		if (FontNotAuto)
			fh = FontHeight;
		else
			fh = (trect.height - 2);
		gl.setColor(Colors.Color0);
		if (jev == null)
			DrawFont(gl, fh, trect, filled, false, Alignment, 0, FontName, 
				"21.2 \260\103");
		else
			DrawFont(gl, fh, trect, filled, false, Alignment, 0, FontName, 
				jev.get());
		gl.setColor(Colors.Color0);
		BellaTra3DBorder jb = new BellaTra3DBorder();
		jb.Draw3DRectangleBorder(gl, Border, trect);
		postDraw(gl);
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
