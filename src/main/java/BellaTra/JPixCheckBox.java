package BellaTra;

import Miscellaneous.Rectangle;
import Miscellaneous.glExt;

/**
 * Square box at the left of the element, ticked when the value is above the low limit, with the
 * colour entry's text to its right; a double tap toggles it as it does a switch.
 */
public class JPixCheckBox extends JPixSwitch
{

	public JPixCheckBox(BellaTraCanvas comp, BellaTraVariable jev, int Type)
	{
		super(comp, jev, Type);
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
			// The box is square with side h, the element's height, whatever the width.
			g.fillRect(x, y, h, h);
		}
		g.setColor(Colors.Color0);
		g.drawRect(x, y, h, h);
		// Strictly above: a value equal to the low limit, or no variable, shows unticked.
		if ((jev != null) && (jev.getVarValue() > Limit_1))
		{
			// Check mark: a short stroke down to the lower third, then a long one up to the right.
			g.drawLine(x + h / 5, y + h / 2, x + h * 2 / 5, y + h * 4 / 5);
			g.drawLine(x + h * 2 / 5, y + h * 4 / 5, x + h * 4 / 5, y + h / 5);
		}
		if (Colors.Text != null)
		{
			// The text starts a quarter box past the square: with h = 20 it begins at x + 25 and
			// is w - 25 wide.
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
}
