package BellaTra;

import Miscellaneous.Rectangle;
import Miscellaneous.glExt;

/**
 * Square box at the left of the element, ticked when the value is above the low limit, with the
 * colour entry's text to its right.
 */
public class JPixCheckBox extends JPixelEntry
{

	public JPixCheckBox(BellaTraCanvas comp, BellaTraVariable jev, int Type)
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
		int 	fh = 0;
		if (FontNotAuto)
			fh = FontHeight;
		else
			fh = (h - 2);
		if (filled)
		{
			g.setColor(Colors.Color1);
			g.fillRect(x, y, h, h);
		}
		g.setColor(Colors.Color0);
		g.drawRect(x, y, h, h);
		if ((jev != null) && (jev.getVarValue() > Limit_1))
		{
			// Check mark: a short stroke down to the lower third, then a long one up to the right.
			g.drawLine(x + h / 5, y + h / 2, x + h * 2 / 5, y + h * 4 / 5);
			g.drawLine(x + h * 2 / 5, y + h * 4 / 5, x + h * 4 / 5, y + h / 5);
		}
		if (Colors.Text != null)
		{
			Rectangle 	trect = new Rectangle(x + h + h / 4, y, w - h - h / 4, h);
			DrawFont(g, fh, trect, false, false, Alignment, TextAngle, FontName, 
				Colors.Text);
		}
		g.setColor(Colors.Color0);
		Rectangle 	prect = new Rectangle(x, y, w, h);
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

	@Override
	public boolean mouseClickedLeftDouble(glExt g)
	{
		boolean response = true;
		// As JPixSwitch: with a script set, the base class handles the double-click; otherwise
		// the value toggles between 0 and 1, split at 0.5.
		if (UseScript)
			response = super.mouseClickedLeftDouble(g);
		else
		{
			if (BellaTraGlobalStatics.isSIDvalid(jev))
			{
				if (jev.getVarValue() > 0.5)
					jev.userset(0.0);
				else
					jev.userset(1.0);
			}
			else
				response = false;
		}
		return (response);
	}
}
