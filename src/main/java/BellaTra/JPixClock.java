/*
 * Draws an analog clock face inside the box spanned by its two points, with a minute hand and an
 * hour hand. The hands follow either the calendar held in gCal or a bound variable's value, chosen
 * by usePCtime. draw calls setTime, then getMinuteAngle and getHourAngle, then turns those angles
 * into hand tips. Hand lengths scale with the box's half-width and half-height separately, so a
 * non-square box gives an elliptical face.
 */
package BellaTra;

import java.util.Calendar;

import Miscellaneous.Rectangle;
import Miscellaneous.glExt;

public class JPixClock extends JPixTimeBase
{
    private int	radius;
    /**
     * True means hours and minutes come from gCal. The constructor clears it when the bound
     * variable is named __TIME in any letter case, so the hands then follow that variable's value
     * instead.
     */
    private boolean	usePCtime = true;

    public JPixClock(BellaTraCanvas comp, BellaTraVariable jev, int Type)
    {
        super(comp, jev, Type);
        setRadius(40);
        setMaxPoints(2);
        setMinPoints(2);
        if ((jev != null) && (jev.getVarname().compareToIgnoreCase("__TIME") == 0))
            usePCtime = false;
    }

    public void setRadius(int radius)
    {
        this.radius = radius;
    }

    public void setAnalog(boolean b)
    {
    }

    private double getMinuteAngle()
    {
        double minutes;
        if (usePCtime)
            minutes = gCal.get(Calendar.MINUTE);
        else
            minutes = (((jev.getVarValue()/ 100)) % 100);
        // Minutes map linearly onto one full turn added to a fixed offset. For example, 15 minutes
        // adds a quarter turn (π/2), and 0 and 60 land on the same angle.
        double angle = ((minutes) / 60) * 2 * Math.PI + 4.71238898038469;
        return (angle);
    }

    private double getHourAngle()
    {
        double hours;
        double  minutes;
        if (usePCtime)
        {
            // Calendar.HOUR runs 0 to 11, so the hour hand never gets a full-turn hour from the
            // calendar.
            hours = gCal.get(Calendar.HOUR);
            minutes = gCal.get(Calendar.MINUTE);
        }
        else
        {
            // The variable's value is read as hours*10000 + minutes*100 + rest. A value of 120000
            // gives hours 12 and minutes 0.
            hours = (jev.getVarValue() /10000);
            minutes = (((jev.getVarValue()/ 100)) % 100);
        }
        // Twelve hours make one turn, so hour 12 and hour 0 point the same way. The next line
        // moves the hand within its hour by up to one twelfth of a turn; 30 minutes adds π/12.
        double angle = (hours / 12.0) * 2 * Math.PI + 4.71238898038469;
        angle += (minutes /60.0) /12.0 * 2*Math.PI;
        return (angle);
    }

    public boolean draw(glExt gl)
    {
        if (!AddPointsDone())
            return (false);
        preDraw(gl);
        setTime();
        int 	x1 = Points.get(0).x;
        int 	y1 = Points.get(0).y;
        int 	x2 = Points.get(1).x;
        int 	y2 = Points.get(1).y;

        Rectangle prect = new Rectangle(x1, y1,
                x2 - x1, y2 - y1);
        // With a 100x80 box, xl=50 and yl=40, so the centre is at (x1+50, y1+40).
        int 	xl = (x2 - x1) / 2;
        int 	yl = (y2 - y1) / 2;

        int 	xc = x1 + xl;
        int 	yc = y1 + yl;
        // The minute hand reaches 90% of the half extents and the hour hand 65%. In the 100x80
        // example the minute tip stays within 45 px across and 36 px down of the centre.
        int 	xm = (int) (xl * Math.cos(getMinuteAngle()) * 0.9);
        int 	ym = (int) (yl * Math.sin(getMinuteAngle()) * 0.9);
        int 	xh = (int) (xl * Math.cos(getHourAngle()) * 0.65);
        int 	yh = (int) (yl * Math.sin(getHourAngle()) * 0.65);


        if (filled)
        {
            gl.setColor(Colors.Color1);
            gl.fillOval(x1, y1, x2 - x1, y2 - y1);
        }
        gl.setColor(Colors.Color0);
        gl.drawLine(xc, yc, xm + xc, ym + yc);
        gl.drawLine(xc, yc, xh + xc, yh + yc);
        // Four tick marks sit 3 px inside the top, bottom, left and right edges. Each is one
        // eighth of the matching half extent long.
        gl.drawLine(xc, yc - yl + 3, xc, yc - yl + 3 + yl / 8);
        gl.drawLine(xc, yc + yl - 3, xc, yc + yl - 3 - yl / 8);
        gl.drawLine(xc - xl + 3, yc, xc - xl + 3 + xl / 8, yc);
        gl.drawLine(xc + xl - 3, yc, xc + xl - 3 - xl / 8, yc);
        BellaTra3DBorder jb = new BellaTra3DBorder();
        jb.Draw3DCircleBorder(gl, Border, prect);
        postDraw(gl);
        return (true);
    }

    public Rectangle getHighLightRectangle(glExt gl)
    {
        if (!AddPointsDone())
            return (null);
        int		x1 = Points.get(0).x;
        int		y1 = Points.get(0).y;
        // Highlight is the drawn box of the face.
        int		width = Points.get(1).x - x1;
        int		height = Points.get(1).y - y1;
        return (new Rectangle(x1,y1,width,height));

    }
}
