package BellaTra;

import Miscellaneous.Polygon;
import Miscellaneous.Rectangle;
import Miscellaneous.glExt;

import android.graphics.Color;
import android.graphics.Point;

import java.util.ArrayList;

/**
 * Base of every picture element: the fields the pixel parser sets, the points, and the colour
 * entry in force, which follows the element's variable.
 */
public abstract class JPixelEntry implements PIXELCONSTANTS
{
	/**
	 * One colour entry of the database: three colours, a text and the limit from which it applies.
	 */
	public static class PixColorEntry
	{
		public int Color0 = Color.BLACK;
		public int Color1 = Color.WHITE;
		public int Color2 = Color.GRAY;
		public int Color3 = Color.BLACK;
		public String Text = null;
		/**
		 * The step applies once the value reaches this limit.
		 */
		public double Limit = 0;
	}

	/**
	 * The entry in force, copied from PixColList by selectColors.
	 */
	public static class PixColors extends PixColorEntry
	{
		public ArrayList<PixColorEntry> PixColList = new ArrayList<PixColorEntry>();
		private int pcdLevel = 0;

		/**
		 * The limit step in force, 0 being the first step after the alarm and passive slots.
		 */
		public int getpcdLevel()
		{
			return pcdLevel;
		}
	}

	protected BellaTraCanvas jec;
	protected BellaTraVariable jev;
	protected BellaTraScript jes = null;
	protected int Type;
	protected ArrayList<Point> Points = new ArrayList<Point>();
	protected PixColors Colors = new PixColors();
	protected int ID = -1;
	protected int Border = BORDER_NONE;
	protected int LineWidth = 1;
	protected int Alignment = DT_LEFT;
	protected int FontHeight = 0;
	protected boolean FontNotAuto = false;
	protected String FontName = null;
	protected int TextAngle = 0;
	protected int ConnectorLocation = CONNECTOR_NONE;
	protected int RotationAngle = 0;
	protected int SubFigure = 0;
	protected boolean filled = false;
	protected boolean Gradient = false;
	protected boolean Stretch = false;
	protected boolean UseScript = false;
	protected String PictureLink = "";
	protected int PictureLinkSeqNo = -1;
	protected double Limit_1 = 0;
	protected double Limit_2 = 100;
	private int MaxPoints = -1;
	private int MinPoints = -1;
	/**
	 * NaN differs from every value, so isUpdated is true before the first draw.
	 */
	private double DrawnValue = Double.NaN;
	/**
	 * -1 matches no alarm state, for the same reason.
	 */
	private int DrawnState = -1;

	public JPixelEntry(BellaTraCanvas comp, BellaTraVariable jev, int Type)
	{
		this.jec = comp;
		this.jev = jev;
		this.Type = Type;
	}

	public abstract boolean draw(glExt g);

	// Setters for the fields of the pixel database
	public void SetID(int ID) { this.ID = ID; }
	public void SetLineWidth(int w) { LineWidth = w; }
	public void SetTextAlignment(int a) { Alignment = a; }
	public void SetFilled(boolean f) { filled = f; }
	public void SetBorderType(int b) { Border = b; }
	public void SetTextAngle(int a) { TextAngle = a; }
	public void SetLowLimit(double l) { Limit_1 = l; }
	public void SetHighLimit(double l) { Limit_2 = l; }
	public void SetGradient(boolean g) { Gradient = g; }
	public void SetUseScript(boolean u) { UseScript = u; }
	public void SetSubFigure(int s) { SubFigure = s; }
	public void SetStretch(boolean s) { Stretch = s; }
	public void SetPictureLinkSeqNo(int s) { PictureLinkSeqNo = s; }
	public void SetPictureLink(String s) { PictureLink = s; }
	public void SetConnectorType(int c) { ConnectorLocation = c; }
	public void SetRotationAngle(int a) { RotationAngle = a; }
	public void SetFontHeight(int h) { FontHeight = h; }
	public void SetFontAutoHeight(boolean auto) { FontNotAuto = !auto; }
	public void SetFontName(String f) { FontName = f; }
	public void SetScript(BellaTraScript s) { jes = s; }

	public int GetID() { return ID; }
	public BellaTraVariable GetVar() { return jev; }
	public int GetPictureLinkSeqNo() { return PictureLinkSeqNo; }

	protected void setMaxPoints(int max) { MaxPoints = max; }
	protected void setMinPoints(int min) { MinPoints = min; }

	/**
	 * Refused once MaxPoints are held; -1 takes any number.
	 */
	public boolean AddPoint(int x, int y)
	{
		if (MaxPoints != -1 && Points.size() >= MaxPoints)
			return false;
		Points.add(new Point(x, y));
		return true;
	}

	/**
	 * True once the element holds the points it needs to draw: MinPoints, or MaxPoints when no
	 * minimum was set.
	 */
	public boolean AddPointsDone()
	{
		// With both counts unset, one point is enough; with only a maximum of 2, two are needed.
		int need = (MinPoints > 0) ? MinPoints : MaxPoints;
		return Points.size() >= Math.max(need, 1);
	}

	/**
	 * Entries come in database order: the alarm slot, the passive slot, then the limit steps.
	 */
	public void AddColorEntry(int c0, int c1, int c2, int c3, String text, double limit)
	{
		PixColorEntry e = new PixColorEntry();
		e.Color0 = c0;
		e.Color1 = c1;
		e.Color2 = c2;
		e.Color3 = c3;
		e.Text = text;
		e.Limit = limit;
		Colors.PixColList.add(e);
		// Reselected on every add, so Colors follows the list as it grows during parsing.
		selectColors();
	}

	/**
	 * Alarm takes slot 0, a transmission error or passive variable slot 1, else the highest step
	 * whose limit the value reaches (the first step when none does).
	 */
	private void selectColors()
	{
		ArrayList<PixColorEntry> list = Colors.PixColList;
		int n = list.size();
		if (n == 0)
			return;
		int state = (jev != null) ? jev.getAlarmState() : ALARMSTATE_OK;
		// The default is the first step, or the last entry when the list is shorter than that.
		int idx = Math.min(PIXCOLORFIRST, n - 1);
		if (state == ALARMSTATE_HIGH)
			idx = PIXCOLORALARM;
		else if ((state == ALARMSTATE_TRANSERROR || state == ALARMSTATE_PASSIVE) && n > PIXCOLORPASSIVE)
			idx = PIXCOLORPASSIVE;
		else if (jev != null)
		{
			// The last step reached wins, so steps must come in ascending limit order: limits 0,
			// 50 and 80 with value 60 select the step at 50.
			for (int i = PIXCOLORFIRST; i < n; i++)
				if (jev.getVarValue() >= list.get(i).Limit)
					idx = i;
		}
		// The alarm and passive slots also report level 0.
		Colors.pcdLevel = Math.max(0, idx - PIXCOLORFIRST);
		PixColorEntry e = list.get(idx);
		Colors.Color0 = e.Color0;
		Colors.Color1 = e.Color1;
		Colors.Color2 = e.Color2;
		Colors.Color3 = e.Color3;
		Colors.Text = e.Text;
	}

	/**
	 * Before every draw: the colour entry, line width and rotation in force.
	 */
	protected void preDraw(glExt g)
	{
		// Reselected on every draw, so changes of value or alarm state since the last draw take
		// effect.
		selectColors();
		if (jev != null)
		{
			// The value and state drawn are recorded so isUpdated can compare against them.
			DrawnValue = jev.getVarValue();
			DrawnState = jev.getAlarmState();
		}
		g.setLineWidth(LineWidth);
		if (RotationAngle != 0)
		{
			Rectangle r = getHighLightRectangle();
			// Rotation is about the centre of the points' bounding box; postDraw must follow every
			// preDraw to pop it.
			g.pushRotation(RotationAngle, r.x + r.width / 2f, r.y + r.height / 2f);
		}
	}

	protected void postDraw(glExt g)
	{
		if (RotationAngle != 0)
			g.popRotation();
		// Line width goes back to 1, so the next element starts from the default.
		g.setLineWidth(1);
	}

	/**
	 * True when the variable's value or state differs from what was last drawn.
	 */
	public boolean isUpdated()
	{
		// The comparison is exact; a NaN value always counts as updated.
		return jev != null && (jev.getVarValue() != DrawnValue || jev.getAlarmState() != DrawnState);
	}

	/**
	 * An element reacts to taps when it has a variable, a script or a picture link.
	 */
	public boolean isActive()
	{
		return jev != null || UseScript || PictureLink.length() > 0;
	}

	/**
	 * Text in the current colour; fill paints the rectangle in Color1 first.
	 */
	protected void DrawFont(glExt g, int height, Rectangle r, boolean fill, boolean unused, int alignment, int angle, String font, String text)
	{
		if (fill)
		{
			// The colour is restored, so the text is drawn in the caller's colour, not Color1.
			int c = g.getColor();
			g.setColor(Colors.Color1);
			g.fillRect(r.x, r.y, r.width, r.height);
			g.setColor(c);
		}
		g.drawString(text, r, height, alignment, angle, font);
	}

	protected void fillPoly(glExt g, Point[] p, int count)
	{
		Polygon pol = new Polygon();
		// count must not exceed p.length.
		for (int i = 0; i < count; i++)
			pol.addPoint(p[i].x, p[i].y);
		g.fillPolygon(pol);
	}

	protected void drawPoly(glExt g, Point[] p, int count)
	{
		// An open polyline of count - 1 segments; fewer than two points draw nothing.
		for (int i = 0; i < count - 1; i++)
			g.drawLine(p[i].x, p[i].y, p[i + 1].x, p[i + 1].y);
	}

	/**
	 * The bounding box of the points.
	 */
	public Rectangle getHighLightRectangle()
	{
		// No points give a 0 x 0 rectangle at the origin.
		if (Points.isEmpty())
			return new Rectangle();
		int x1 = Integer.MAX_VALUE, y1 = Integer.MAX_VALUE, x2 = Integer.MIN_VALUE, y2 = Integer.MIN_VALUE;
		for (Point p : Points)
		{
			x1 = Math.min(x1, p.x);
			y1 = Math.min(y1, p.y);
			x2 = Math.max(x2, p.x);
			y2 = Math.max(y2, p.y);
		}
		return new Rectangle(x1, y1, x2 - x1, y2 - y1);
	}

	public Rectangle getHighLightRectangle(glExt g)
	{
		return getHighLightRectangle();
	}

	/**
	 * Whether p, in picture coordinates, lies in the highlight rectangle, whichever corner it
	 * starts from.
	 */
	public boolean HitTest(glExt g, Point p)
	{
		Rectangle r = getHighLightRectangle(g);
		if (r == null)
			return false;
		// An overriding rectangle may have a negative size; min and max put its corners in order.
		int x1 = Math.min(r.x, r.x + r.width), x2 = Math.max(r.x, r.x + r.width);
		int y1 = Math.min(r.y, r.y + r.height), y2 = Math.max(r.y, r.y + r.height);
		// Inclusive on every edge: a point on the border hits.
		return p.x >= x1 && p.x <= x2 && p.y >= y1 && p.y <= y2;
	}

	public boolean mouseClickedLeftSingle(glExt g)
	{
		// Single taps are ignored unless a subclass handles them.
		return false;
	}

	/**
	 * Runs the element's script when it uses one and the user's level allows it; true when the
	 * tap was handled.
	 */
	public boolean mouseClickedLeftDouble(glExt g)
	{
		if (UseScript && jes != null && BellaTraGlobalStatics.isSIDvalid(jev))
		{
			jes.Run();
			return true;
		}
		return false;
	}
}
