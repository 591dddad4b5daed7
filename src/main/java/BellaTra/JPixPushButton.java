/*
 * Draws a filled push button with text and a raised 3D border. On a left click it animates a press
 * and runs the attached script. The click handler changes Border and redraws three times, so draw
 * must read Border on each call.
 */
package BellaTra;

import Miscellaneous.Rectangle;
import Miscellaneous.glExt;

public class JPixPushButton extends JPixelEntry
{

	public JPixPushButton(BellaTraCanvas comp, BellaTraVariable jev, int Type)
	{
		super(comp, jev, Type);
		setMaxPoints(2);
		SetFilled(true);
		// Buttons start filled and fully raised, and the click handler returns the border to this
		// state afterwards.
		SetBorderType(BORDER_FULL_3D_RAISED);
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
		Rectangle rc = new Rectangle(x, y, w, h);;

		// The text box is moved by the border width less 1 px and lifted 2 px, keeping its size.
		// With Border 3 at (10,20) it moves to (12,20).
		rc.setLocation(Border - 1 + x, Border - 1 + (y -2));
		// No text is drawn when Colors.Text is null; the border is still drawn.
		if (Colors.Text != null)
			DrawFont(g, fh, rc, filled, false, Alignment, TextAngle, FontName, 
				Colors.Text);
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


	public boolean mouseClickedLeftSingle(glExt g)
	{
        boolean response = true;
        super.mouseClickedLeftSingle(g);
        // When the variable's SID is not valid, nothing is redrawn or run and the click reports
        // false.
        if (BellaTraGlobalStatics.isSIDvalid(jev))
        {
            // visual button response
            Border = BORDER_SIMPLE_3D_RAISED;
            draw(g);	// Update button visuals
            // Each 50 ms sleep blocks the calling thread, so a click holds it for at least 100 ms
            // plus the script's run time.
            try {Thread.sleep(50);} catch (Exception e){}
            Border = BORDER_SIMPLE_3D_SUNKEN;
            draw(g);
            try {Thread.sleep(50);} catch (Exception e){}
            if (jes != null)
            {
                jes.Run();
            }
            // The fully raised border is restored only after jes.Run returns.
            Border = BORDER_FULL_3D_RAISED;
            draw(g);	// Update button visuals
            response = true;
        }
        else
            response = false;

		return (response);
	}

}
