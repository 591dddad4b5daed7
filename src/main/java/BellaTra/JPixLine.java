/*
 * Draws a straight segment between the element's two points. The 3D border line is drawn first and
 * the plain line in Color0 is drawn over it.
 */
package BellaTra;

import Miscellaneous.glExt;

import android.graphics.Point;

public class JPixLine extends JPixelEntry
{

	public JPixLine(BellaTraCanvas comp, BellaTraVariable jev, int Type)
	{
		super(comp, jev, Type);
		setMaxPoints(2);
	}


	public boolean draw(glExt gl)
	{
		if (!AddPointsDone())
			return (false);
		preDraw(gl);
		// The points are copied into a fresh array so that Draw3DLine gets its two endpoints as an
		// array with a count of 2.
		Point[] pt = new Point[2];
		for (int i = 0; i < pt.length; i++)
			pt[i] = new Point();
		pt[0].x = Points.get(0).x;
		pt[0].y = Points.get(0).y;
		pt[1].x = Points.get(1).x;
		pt[1].y = Points.get(1).y;
		BellaTra3DBorder jb = new BellaTra3DBorder();
		jb.Draw3DLine(gl, Border, pt, 2);
		gl.setColor(Colors.Color0);
		gl.drawLine(Points.get(0).x, Points.get(0).y, Points.get(1).x, Points.get(1).y);
		postDraw(gl);
		return (true);
	}
}
