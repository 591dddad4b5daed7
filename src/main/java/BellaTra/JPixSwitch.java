/*
 * Draws a lever switch: a label in the bottom quarter of the box, and a knob at the top joined by
 * a line to the label's centre. A left double-click either runs the script or toggles the variable
 * between 0 and 1.
 */
package BellaTra;

import Miscellaneous.Rectangle;
import Miscellaneous.glExt;

public class JPixSwitch extends JPixelEntry
{

	public JPixSwitch(BellaTraCanvas comp, BellaTraVariable jev, int Type)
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
		int x = Points.get(0).x;
		int y = Points.get(0).y;
		int w = Points.get(1).x - x;
		int h = Points.get(1).y - y;
		g.setColor(Colors.Color2);
		int xAnchor = x + w / 2;
		int yAnchor = y + h - h / 4;
		// The border drawn at the end surrounds only this label strip, not the lever area above
		// it.
		Rectangle r = new Rectangle(x, yAnchor, w, h / 4);
		DrawFont(g, r.height - 2, r, filled, false, Alignment, 0, FontName, 
			Colors.Text);
		// pcdCount is how many colour entries follow PIXCOLORFIRST. With more than one entry, the
		// knob takes one of that many positions instead of two.
		int pcdCount = Colors.PixColList.size() - PIXCOLORFIRST;
		double CurrentValue = 0;
		if (jev != null)
			CurrentValue = jev.getVarValue();
        int xPos = 0;
		if (pcdCount > 1)
		{
			int pcdLevel = Colors.getpcdLevel();
			// Levels spread evenly over the width. With pcdCount 3 and w=100, levels 0, 1 and 2
			// give x, x+50 and x+100, and the two ends are then pulled in by 5+LineWidth so the
			// knob stays inside the box.
			xPos = x + w * pcdLevel / (pcdCount - 1);
			if (xPos == x)
				xPos = x + 5 + LineWidth;
			if (xPos == (x + w))
				xPos = x + w - 5 - LineWidth;
		}
		else
			if (CurrentValue > Limit_1)
				xPos = x + w - 5 - LineWidth;
			else
				xPos = x + 5 + LineWidth;
		g.setColor(Colors.Color0);
		g.drawOval(xPos - LineWidth, y, LineWidth * 2, LineWidth * 2);
		// The lever runs from the bottom of the knob circle to the top centre of the label strip.
		g.drawLine(xPos, LineWidth * 2 + y, xAnchor, yAnchor);
		BellaTra3DBorder jb = new BellaTra3DBorder();
		jb.Draw3DRectangleBorder(g, Border, r);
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

	@Override
	public boolean mouseClickedLeftDouble(glExt g)
	{
        boolean response = true;
		// With a script set, the superclass handles the click and its result is returned.
		if (UseScript)
			response = super.mouseClickedLeftDouble(g);
		else {
            if (BellaTraGlobalStatics.isSIDvalid(jev))
            {
                // Values above 0.5 count as on, so any value above 0.5 is set to 0.0 and any other
                // value to 1.0. With an invalid SID the value is left alone and false is returned.
                if (jev.getVarValue() > 0.5)
                {
                    jev.userset(0.0);
                } else
                {
                    jev.userset(1.0);
                }
            }
            else
                response = false;
        }
        return(response);
	}
}
