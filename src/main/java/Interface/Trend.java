/*
 * Fetches trend histories for a list of variables from the server, keeps each variable's samples
 * in a time-ordered map, and draws them as line plots with a value grid, a time axis and a touch
 * crosshair. setTrendVariables creates one TrendCurve per name, runs a first fetch and starts a
 * background thread whose run loop sleeps in one-second steps and then calls actualRun. actualRun
 * parses each answer into its curve, widens the shared time and value ranges and posts PlotInit to
 * the UI thread through ReScale. onDraw then calls PlotRepaint, which recomputes margins and
 * scales from the view size before drawing, and PlotHandleCursor for the crosshair and readout.
 * The update thread and the drawing and export code share each curve's map and lock on it.
 */
package Interface;

import BellaTra.BellaTraConnector;
import BellaTra.BellaTraGlobalStatics;
import BellaTra.BellaTraVariable;

import Miscellaneous.Rectangle;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Xfermode;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import dk.pelbefen.iscwebclient.R;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.zip.DataFormatException;

/**
 * Implements Runnable so the same object is the body of the update thread; kill ends that loop and
 * forceUpdate shortens the current wait.
 */
public class Trend extends View implements Runnable
{
  /**
   * Values for m_YSelection; each selects which of the config, auto or user limit sets
   * GetMinValue, GetMaxValue, GetIncValue and GetBarCount return, and any other value falls back
   * to the config set.
   */
  public static interface YSELCONSTANTS
  {
    public static final int YSEL_SCALE_CONFIG = 0;
    public static final int YSEL_SCALE_AUTO = 1;
    public static final int YSEL_SCALE_USER = 2;
  }

  
  /**
   * Candidate time-axis bar spacings in milliseconds, walked in order by GetReasonableBarSpacing;
   * the final -1 ends the walk.
   */
  static final int[] BarSpacing_ms = { 2000, 5000, 10000, 20000, 30000, 60000, 90000, 120000, 180000, 240000, 300000,
      420000, 600000, 720000, 900000, 1200000, 1800000, 2700000, 3600000, 7200000, 21600000, 43200000, 86400000,
      172800000, 432000000, 604800000, 1209600000, -1875767296, 889032704, 1778065408, -738836480, 1039228928,
      2078457856, -1 };

  static final int PLOT_FONTSIZE = 16;
  /**
   * Thin grid lines use the dash colour, thick ones the solid colour.
   */
  static final int AXISCOLOR_DASH = Color.rgb(160, 160, 160);
  static final int AXISCOLOR_SOLID = Color.rgb(128, 128, 128);

  /**
   * Width and height in pixels of the plot area, set by PlotRecalcScale on each repaint from the
   * view size minus the label margins.
   */
  private int m_xRange;
  private int m_yRange;

  /**
   * Left and top margins of the plot area; the trailing offsets are the x of its right edge and
   * the y of its bottom edge, measured from the view's left and top.
   */
  private int m_xOffset;
  private int m_xTrailingOffset;
  private int m_yOffset;
  private int m_yTrailingOffset;

  /**
   * Config limits start from the curves' variable plot limits in actualRun and are replaced by
   * AxisCalc's results in CalculateConfigAxis; the user and auto sets below follow the same min,
   * max, increment and bar count layout.
   */
  private double m_MinConfigValue;
  private double m_MaxConfigValue;
  private double m_IncConfigValue;
  private int m_BarConfigValue;

  private double m_MinUserValue;
  private double m_MaxUserValue;
  private double m_IncUserValue;
  private int m_BarUserValue;

  private double m_MinAutoValue;
  private double m_MaxAutoValue;
  private double m_IncAutoValue;
  private int m_BarAutoValue;

  private String m_Caption;
  private String m_Text;
  private String m_CursorString;

  /**
   * While false, onDraw redraws the crosshair at m_pOldCursor after every plot repaint.
   */
  private boolean m_LooseBackground = false;
  private int m_YSelection = YSELCONSTANTS.YSEL_SCALE_CONFIG;

  /**
   * Value limits copied by PlotInit from the selected scale; PlotRecalcScale sizes the label
   * margin from them and the cursor readout converts y back to a value with them.
   */
  private double m_MinY, m_MaxY;

  /**
   * Count and spacing of the vertical time-axis bars; PlotRepaint seeds m_yBars with 7 and
   * Calc_y_bar_Spacing replaces it with the count that fits the visible range.
   */
  private int m_yBars;
  private long m_yBarSpacing_ms;

  /**
   * Visible time window in milliseconds; the setters keep it inside the full range and keep begin
   * no later than end.
   */
  private long m_BeginVisibleTimeStamp;
  private long m_EndVisibleTimeStamp;

  private long m_BeginTimeStamp; // the beginning of the trend
  private long m_EndTimeStamp; // the end of the trend

  /**
   * Wall-clock time at which the last answer's header row was parsed.
   */
  private long m_LastPlotUpdateTime;

  private double m_yScale;
  private double m_xScale;

  /**
   * Largest sample count of any curve, used by getVisibleTimeResolution_ms; zero until the first
   * answer is parsed.
   */
  private int m_MaxRecords;

  private WebServicesReader m_wsr;

  /**
   * Set with the first parsed answer; until then onDraw only draws a placeholder text.
   */
  private boolean m_RepaintReady = false;
  /**
   * Seconds left before the next fetch; forceUpdate and actualRun write it and run counts it down,
   * possibly on different threads.
   */
  private volatile int m_UpdateDelayCount = 60;
  private ProgressDialog m_ProgressDialog;

  /**
   * True until the first answer is parsed; actualRun then seeds the shared ranges from that curve
   * instead of merging them.
   */
  private boolean m_first = true;
  /**
   * Stops the run loop; checked after every one-second sleep.
   */
  private volatile boolean m_killed = false;
  /**
   * Index into m_TrendCurves of the curve drawn in red and used to format the cursor value;
   * mouseDoubleClicked cycles it.
   */
  private int m_ActiveTrend = 0;
  /**
   * Last cursor position in view coordinates; (-1,-1) lies outside the plot area, so
   * PlotHandleCursor draws nothing until a tap.
   */
  private Point m_pOldCursor = new Point(-1, -1);
  /**
   * Guards ReScale so only one PlotInit post is pending on the UI thread at a time.
   */
  private volatile boolean isReScaling = false;

  private Context m_context;

  private int m_SaveParameterNumber;

  private int m_FixedLimits;

  /**
   * One sample: its time in milliseconds and its value.
   */
  private class TrendDataEntry
  {
    private double value;
    private long stamp;

    public TrendDataEntry(long stamp, double value)
    {
      this.stamp = stamp;
      this.value = value;
    }

    /**
     * @return the stamp
     */
    public long getStamp()
    {
      return stamp;
    }

    /**
     * @return the value
     */
    public double getValue()
    {
      return value;
    }
  }

  /**
   * Holds the samples of one variable in a map keyed by time stamp, plus the running min and max
   * of values and stamps; the update thread adds to the map while PlotRepaint and
   * SaveTrendAsString read it, and every access locks on m_tmtrend.
   */
  private class TrendCurve
  {
    private BellaTraVariable m_jev = null;
    private String m_VarName = "";
    private int m_MaxLogSize = 0;
    private double m_Hysteresis = 0;
    private long m_timestamp_end = 0;
    private long m_timestamp_begin = 0;
    private double m_value_max;
    private double m_value_min;
    private double m_plot_max;
    private double m_plot_min;
    /**
     * True while no sample has been added since construction or emptyTrendData; the next sample
     * then seeds the value and stamp bounds.
     */
    boolean m_minmax_first;

    private TreeMap<Long, TrendDataEntry> m_tmtrend;

    /**
     * Looks the variable up by name; if none is found m_jev stays null and the plot limits keep
     * the 100 and 0 defaults.
     */
    public TrendCurve(String VarName)
    {
      m_VarName = VarName;
      m_jev = BellaTraGlobalStatics.findVar(m_VarName);
      m_tmtrend = new TreeMap<Long, TrendDataEntry>();
      m_plot_max = 100;
      m_plot_min = 0;
      m_minmax_first = true;
      if (m_jev != null)
      {
        m_plot_max = m_jev.getPlotLimitHigh();
        m_plot_min = m_jev.getPlotLimitLow();
      }
    }

    /**
     * Clears all samples and makes the next added sample reseed the bounds; the old min, max and
     * stamps stay readable until then.
     */
    public void emptyTrendData()
    {
      m_plot_max = 100;
      m_plot_min = 0;
      m_minmax_first = true;
      synchronized(m_tmtrend)
      {
        m_tmtrend.clear();
      }
    }

    /**
     * A stamp already present is ignored, so the first value for a time stamp wins and the bounds
     * are not touched. Example: adding (1000, 5) and then (1000, 7) keeps 5.
     */
    public void addTrendData(long stamp, double value)
    {
      synchronized(m_tmtrend)
      {
        if (!m_tmtrend.containsKey(stamp))
        {
          if (m_minmax_first)
          {
            m_value_max = value;
            m_value_min = value;
            m_timestamp_begin = stamp;
            m_timestamp_end = stamp;
            m_minmax_first = false;
          }
          else
          {
            m_value_max = Math.max(m_value_max, value);
            m_value_min = Math.min(m_value_min, value);
            m_timestamp_end = Math.max(m_timestamp_end, stamp);
            m_timestamp_begin = Math.min(m_timestamp_begin, stamp);
          }
  
          TrendDataEntry tde = new TrendDataEntry(stamp, value);
          m_tmtrend.put(stamp, tde);
        }
      }
    }

    public String getVarName()
    {
      return m_VarName;
    }

    public BellaTraVariable getVar()
    {
      return m_jev;
    }

    public void setMaxSize(int MaxLogSize)
    {
      m_MaxLogSize = MaxLogSize;
    }

    public void setHysteresis(double Hysteresis)
    {
      m_Hysteresis = Hysteresis;
    }

    /**
     * @return the min
     */
    public double getMinConfigValue()
    {
      // Reads the variable's plot limit directly, so it needs a curve whose getVar() is non-null;
      // actualRun only calls it for such curves.
      return m_jev.getPlotLimitLow();
    }

    /**
     * @return the max
     */
    public double getMaxConfigValue()
    {
      return m_jev.getPlotLimitHigh();
    }

    public double getMinAutoValue()
    {
      return m_value_min;
    }

    public double getMaxAutoValue()
    {
      return m_value_max;
    }

    /**
     * @return the first
     */
    public long getBeginStamp()
    {
      return m_timestamp_begin;
    }

    /**
     * @return the last
     */
    public long getEndStamp()
    {
      return m_timestamp_end;
    }

    /**
     * At least the configured log size and never less than the actual entry count; PlotRepaint
     * sizes its point buffer from this.
     */
    public int getMaxSize()
    {
      return Math.max(m_MaxLogSize, getActualSize());
    }

    public int getActualSize()
    {
      synchronized (m_tmtrend)
      {
        return m_tmtrend.size();
      }
    }
  }

  private ArrayList<TrendCurve> m_TrendCurves;

  /**
   * Shows a non-cancelable loading dialog before its background step and dismisses it afterwards,
   * sharing m_ProgressDialog with the outer view.
   */
  private class WebServicesReader extends AsyncTask<String, Void, Void>
  {
    private String m_ErrorMsg = "";

    protected void onPreExecute()
    {
      m_ErrorMsg = "";
      m_ProgressDialog = new ProgressDialog(m_context);
      m_ProgressDialog.setMessage(m_context.getString(R.string.loading));
      m_ProgressDialog.setIndeterminate(true);
      m_ProgressDialog.setCancelable(false);
      m_ProgressDialog.show();
    }

    protected Void doInBackground(String... WebServicesStrings)
    {

      return null;
    }

    protected void onPostExecute(Void unused)
    {
      m_ProgressDialog.dismiss();
    }
  }

  public long getVisibleBeginTimeStamp_ms()
  {
    return m_BeginVisibleTimeStamp;
  }

  public long getVisibleEndTimeStamp_ms()
  {
    return m_EndVisibleTimeStamp;
  }

  /**
   * Clamped to at least 1 ms so callers that divide by the visible range never divide by zero.
   */
  public long getVisibleTimeRange_ms()
  {
    long diff = getVisibleEndTimeStamp_ms() - getVisibleBeginTimeStamp_ms();
    if (diff < 1)
      diff = 1;
    return diff;
  }

  /**
   * Clamps the new begin to the start of the full range and to the current visible end. Example:
   * with range start 0 and visible end 5000, 7000 gives 5000 and -10 gives 0.
   */
  public void setVisibleBeginTimeStamp_ms(long newVal)
  {
    if (newVal >= getBeginTimeStamp_ms())
    {
      if (m_EndVisibleTimeStamp > newVal)
        m_BeginVisibleTimeStamp = newVal;
      else
        m_BeginVisibleTimeStamp = m_EndVisibleTimeStamp;
    }
    else
      m_BeginVisibleTimeStamp = getBeginTimeStamp_ms();
  }

  /**
   * Clamps the new end to the end of the full range and to the current visible begin, so it never
   * drops below begin.
   */
  public void setVisibleEndTimeStamp_ms(long newVal)
  {
    if (newVal <= getEndTimeStamp_ms())
    {
      if (m_BeginVisibleTimeStamp < newVal)
        m_EndVisibleTimeStamp = newVal;
      else
        m_EndVisibleTimeStamp = m_BeginVisibleTimeStamp;
    }
    else
      m_EndVisibleTimeStamp = getEndTimeStamp_ms();
  }

  public long getBeginTimeStamp_ms()
  {
    return m_BeginTimeStamp;
  }

  public long getEndTimeStamp_ms()
  {
    return m_EndTimeStamp;
  }

  public long GetPossibleTimeRange_ms()
  {
    return getEndTimeStamp_ms() - getBeginTimeStamp_ms();
  }

  /**
   * Milliseconds of visible time per record: the visible range split over the largest curve size,
   * at least 1, or 1000 before any data. Example: 2 h (7200000 ms) over 720 records gives 10000.
   */
  public long getVisibleTimeResolution_ms()
  {
    return (m_MaxRecords > 0) ? Math.max(1, getVisibleTimeRange_ms() / m_MaxRecords) : 1000;
  }

  /**
   * Positive factors shrink the visible window around its centre, negative ones widen it by the
   * factor, and zero does nothing. Example: a 600000 ms window zoomed by 2 moves begin forward and
   * end back by 150000 each; by -2 each end moves out by 300000.
   */
  public void ZoomX(int ZoomFactor)
  {
    if (ZoomFactor != 0)
    {
      long VisibleTimeRange = m_EndVisibleTimeStamp - m_BeginVisibleTimeStamp;
      long NewTimeRange;

      if (ZoomFactor > 0)
      // zoom in (decompr.)
      {
        if (VisibleTimeRange <= 60000)
          // one minute
          return;
        NewTimeRange = VisibleTimeRange / ZoomFactor;
      }
      else
      // zoom out (compr.)
      {
        if (VisibleTimeRange >= (m_EndTimeStamp - m_BeginTimeStamp))
          // max range
          return;
        NewTimeRange = VisibleTimeRange * (Math.abs(ZoomFactor));
      }

      m_BeginVisibleTimeStamp += (VisibleTimeRange - NewTimeRange) / 2;
      m_EndVisibleTimeStamp -= (VisibleTimeRange - NewTimeRange) / 2;
    }
  }

  public int GetYSelection()
  {
    return m_YSelection;
  }

  public void SetYSelection(int Sel)
  {
    m_YSelection = Sel;
  }

  public double GetMinAutoValue()
  {
    return m_MinAutoValue;
  }

  public double GetMaxAutoValue()
  {
    return m_MaxAutoValue;
  }

  /**
   * Feeds the current auto limits through AxisCalc and stores its min, max, increment and bar
   * count back; the pairs (0,0) and (0,1) are first replaced by (1,1). Because the results
   * overwrite the inputs, each call starts from the limits the previous call produced.
   */
  public void CalculateAutoAxis()
  {
    double Min = GetMinAutoValue();
    double Max = GetMaxAutoValue();
    if ((Min == 0 && Max == 0) || (Min == 0 && Max == 1))
    {
      // Somehow the autorange is disabled...
      Min = 1;
      Max = 1;
    }

    AxisCalc ac = new AxisCalc(Min, Max, 0, 0);
    m_MinAutoValue = ac.getMin();
    m_MaxAutoValue = ac.getMax();
    m_IncAutoValue = ac.getInc();
    m_BarAutoValue = ac.getBarCount();
  }

  public double GetMinUserValue()
  {
    return m_MinUserValue;
  }

  public double GetMaxUserValue()
  {
    return m_MaxUserValue;
  }

  public void SetMinUserValue(double Val)
  {
    m_MinUserValue = Val;
  }

  public void SetMaxUserValue(double Val)
  {
    m_MaxUserValue = Val;
  }

  /**
   * Same steps as CalculateAutoAxis, for the limits set through SetMinUserValue and
   * SetMaxUserValue.
   */
  public void CalculateUserAxis()
  {
    double Min = GetMinUserValue();
    double Max = GetMaxUserValue();
    if ((Min == 0 && Max == 0) || (Min == 0 && Max == 1))
    {
      // Somehow the user range is disabled...
      Min = 1;
      Max = 1;
    }

    AxisCalc ac = new AxisCalc(Min, Max, 0, 0);
    m_MinUserValue = ac.getMin();
    m_MaxUserValue = ac.getMax();
    m_IncUserValue = ac.getInc();
    m_BarUserValue = ac.getBarCount();
  }

  public double GetMinConfigValue()
  {
    return m_MinConfigValue;
  }

  public double GetMaxConfigValue()
  {
    return m_MaxConfigValue;
  }

  /**
   * Same steps for the config limits gathered from the curves' plot limits in actualRun.
   */
  public void CalculateConfigAxis()
  {
    double Min = GetMinConfigValue();
    double Max = GetMaxConfigValue();
    if ((Min == 0 && Max == 0) || (Min == 0 && Max == 1))
    {
      // Somehow the config range is disabled...
      Min = 1;
      Max = 1;
    }

    AxisCalc ac = new AxisCalc(Min, Max, 0, 0);
    m_MinConfigValue = ac.getMin();
    m_MaxConfigValue = ac.getMax();
    m_IncConfigValue = ac.getInc();
    m_BarConfigValue = ac.getBarCount();
  }

  public double GetMinValue()
  {
    double minValue;
    switch (m_YSelection)
    {
    case YSELCONSTANTS.YSEL_SCALE_CONFIG:
      minValue = m_MinConfigValue;
      break;
    case YSELCONSTANTS.YSEL_SCALE_AUTO:
      minValue = m_MinAutoValue;
      break;
    case YSELCONSTANTS.YSEL_SCALE_USER:
      minValue = m_MinUserValue;
      break;
    default:
      minValue = m_MinConfigValue;
      break;
    }

    return minValue;
  }

  public double GetMaxValue()
  {
    double maxValue;
    switch (m_YSelection)
    {
    case YSELCONSTANTS.YSEL_SCALE_CONFIG:
      maxValue = m_MaxConfigValue;
      break;
    case YSELCONSTANTS.YSEL_SCALE_AUTO:
      maxValue = m_MaxAutoValue;
      break;
    case YSELCONSTANTS.YSEL_SCALE_USER:
      maxValue = m_MaxUserValue;
      break;
    default:
      maxValue = m_MaxConfigValue;
      break;
    }
    return maxValue;
  }

  public double GetIncValue()
  {
    double incValue;
    switch (m_YSelection)
    {
    case YSELCONSTANTS.YSEL_SCALE_CONFIG:
      incValue = m_IncConfigValue;
      break;
    case YSELCONSTANTS.YSEL_SCALE_AUTO:
      incValue = m_IncAutoValue;
      break;
    case YSELCONSTANTS.YSEL_SCALE_USER:
      incValue = m_IncUserValue;
      break;
    default:
      incValue = m_IncConfigValue;
      break;
    }
    return incValue;
  }

  /**
   * PlotRepaint draws this many value intervals and divides the plot height by it.
   */
  public int GetBarCount()
  {
    int barCount;
    switch (m_YSelection)
    {
    case YSELCONSTANTS.YSEL_SCALE_CONFIG:
      barCount = m_BarConfigValue;
      break;
    case YSELCONSTANTS.YSEL_SCALE_AUTO:
      barCount = m_BarAutoValue;
      break;
    case YSELCONSTANTS.YSEL_SCALE_USER:
      barCount = m_BarUserValue;
      break;
    default:
      barCount = m_BarConfigValue;
      break;
    }

    return barCount;
  }

  /**
   * Largest getMaxSize over all curves; zero with no curves.
   */
  private int getMaxSize()
  {
    int MaxSize = 0;
    for (int i = 0; i < m_TrendCurves.size(); i++)
    {
      TrendCurve tc = m_TrendCurves.get(i);
      MaxSize = Math.max(MaxSize, tc.getMaxSize());
    }
    return MaxSize;
  }

  /**
   * Draws a placeholder until the first answer is parsed; after that it repaints the whole plot,
   * then draws the crosshair with Repaint true so it appears at the stored position without moving
   * it.
   */
  @Override
  public void onDraw(Canvas c)
  {
    super.onDraw(c);
    if (m_RepaintReady)
    {
      PlotRepaint(c);
      if (!m_LooseBackground)
        PlotHandleCursor(c, m_pOldCursor, true);
    }
    else
    {
      Paint p = new Paint();
      p.setColor(Color.LTGRAY);
      p.setTextSize(32);
      c.drawText("Retrieving data ... ", 16, 32, p);
    }
  }

  /**
   * Each constructor only stores the context and starts with no curves; nothing is fetched until
   * setTrendVariables.
   */
  public Trend(Context context)
  {
    super(context);
    m_context = context;
    m_TrendCurves = new ArrayList<TrendCurve>();
    m_MaxRecords = 0;
  }

  public Trend(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    m_context = context;
    m_TrendCurves = new ArrayList<TrendCurve>();
    m_MaxRecords = 0;
  }

  public Trend(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    m_context = context;
    m_TrendCurves = new ArrayList<TrendCurve>();
    m_MaxRecords = 0;
  }

  /**
   * Only sets the flag; the run loop notices it after its current one-second sleep.
   */
  public void kill()
  {
    m_killed = true;
  }

  /**
   * Appends one curve per name to any already present; with at least one name it runs the first
   * fetch synchronously on the calling thread and then starts the update thread.
   */
  public void setTrendVariables(ArrayList<String> VarNames)
  {
    for (int i = 0; i < VarNames.size(); i++)
      m_TrendCurves.add(new TrendCurve(VarNames.get(i)));
    if (VarNames.size() > 0)
    {
      actualRun();
      updateStart();
    }
  }

  /**
   * Joins the curve names with '/', using a variable's menu text when the engine's menu list has
   * an entry for its name and the name itself otherwise. Example: two curves give 'A/B'.
   */
  public String getHeader()
  {
    String Header = "";
    for (int i = 0; i < m_TrendCurves.size(); i++)
    {
      TrendCurve tc = m_TrendCurves.get(i);
      if (Header.length() > 0)
        Header += "/";
      // prefer the menu text of the variable, fall back to its name
      int index = BellaTraGlobalStatics.getEngine().getMenuList().findVarNameDoc(tc.getVarName());
      if (index != -1)
        Header += BellaTraGlobalStatics.getEngine().getMenuList().getDoc(index).getMenuItem();
      else
        Header += tc.getVarName();
    }
    return Header;
  }

  /**
   * Moves the red highlight to the next curve, wrapping to the first; with one curve or none the
   * index stays 0 and nothing is redrawn.
   */
  public void mouseDoubleClicked()
  {
    int PrevTrend = m_ActiveTrend;
    if (++m_ActiveTrend >= m_TrendCurves.size())
      m_ActiveTrend = 0;

    if (PrevTrend != m_ActiveTrend)
      invalidate();
  }

  /**
   * Stores the tap as the new cursor position, shifting y by the top of the view's visible
   * rectangle on screen, and requests a redraw that draws the crosshair there.
   */
  public void mouseSingleClicked(MotionEvent e)
  {
    Rect r = new Rect();
    getGlobalVisibleRect(r);
    m_pOldCursor = new Point((int) e.getX(), (int) e.getY() - r.top);
    invalidate();
  }

  /**
   * Only prints the exception message to standard output.
   */
  private void showError(Exception e)
  {
    System.out.println(e.getMessage());
  }

  /**
   * Reads the text between [datastart] and [/datastart], with rows split on single backslashes and
   * fields on semicolons. The first row holds name, max log size, hysteresis and two integer
   * fields; the rest hold a time in seconds and a value. Returns -1 if the header has fewer than
   * five fields or names no known curve, otherwise the row count including the header.
   */
  private int parseTrendData(String rawString) throws DataFormatException
  {
    long Stamp = 0;
    String VarName = "";
    int MaxLogSize = 0;
    double Hysteresis = 0.0;
    TrendCurve tc = null;

    int startpos = rawString.indexOf("[datastart]");
    if (startpos < 0)
      throw new DataFormatException("Missing [datastart] tag in raw string");
    // Skips past the opening tag, so the closing tag is only searched for after it.
    startpos += (new String("[datastart]")).length();
    String dataString = rawString.substring(startpos);
    int endpos = dataString.indexOf("[/datastart]");
    if (endpos < 0)
      throw new DataFormatException("Missing [/datastart] tag in raw string");
    dataString = dataString.substring(0, endpos);

    StringTokenizer lineTok = new StringTokenizer(dataString, "\\");

    int rowCounter = 0;
    while (lineTok.hasMoreTokens())
    {
      String line = lineTok.nextToken();
      StringTokenizer fieldTok = new StringTokenizer(line, ";");
      int fieldCounter = 0;

      if (rowCounter == 0)
      {
        m_LastPlotUpdateTime = (new Date()).getTime();
        // Header fields after the fifth are ignored.
        while (fieldTok.hasMoreTokens() && fieldCounter < 5)
        {
          String field = fieldTok.nextToken().trim();
          switch (fieldCounter)
          {
          case 0:
            VarName = field;
            break;
          case 1:
            MaxLogSize = Integer.parseInt(field);
            break;
          case 2:
            Hysteresis = Double.parseDouble(field);
            break;
          case 3:
            // The fourth and fifth header fields are parsed, so they must be integers, but their
            // values are not kept.
            Long.parseLong(field);
            break;
          case 4:
            Long.parseLong(field);
            break;
          default:
            break;
          }
          fieldCounter++;
        }
        if (fieldCounter != 5)
          return -1;

        // try to find the TrendCurve
        tc = findTrend(VarName);
        if (tc == null)
          return -1;

        // Only while the curve's log size is still 0 (initially, or after a header that gave 0)
        // are its samples cleared and the size and hysteresis set; otherwise new rows are added to
        // the samples already held.
        if (tc.m_MaxLogSize == 0)
        {
          tc.emptyTrendData();
          tc.setMaxSize(MaxLogSize);
          tc.setHysteresis(Hysteresis);
        }
      }
      else
      {
        while (fieldTok.hasMoreTokens() && fieldCounter < 3)
        {
          String field = fieldTok.nextToken().trim();
          switch (fieldCounter)
          {
          // Example: a row '120;21.5' adds the value 21.5 at 120000 ms; a row without a value
          // field adds nothing.
          case 0:
            // seconds to milliseconds
            Stamp = Long.parseLong(field) * 1000;
            break;
          case 1:
            double Value = Double.parseDouble(field);
            if (tc != null)
            {
              tc.addTrendData(Stamp, Value);
            }
            break;
          default:
            break;
          }
          fieldCounter++;
        }
      }
      rowCounter++;
    }
    return rowCounter;
  }

  /**
   * Case-insensitive name match; returns the first curve found, or null.
   */
  private TrendCurve findTrend(String VarName)
  {
    TrendCurve tc;
    for (int i = 0; i < m_TrendCurves.size(); i++)
    {
      tc = m_TrendCurves.get(i);
      if (tc.getVarName().compareToIgnoreCase(VarName) == 0)
        return tc;
    }
    return null;
  }

  /**
   * Builds the query from the variable name plus optional begin and end in whole seconds and posts
   * it to the server; an empty name returns an empty string without a request. Example: a begin of
   * 7200000 ms and no end appends '&trendbegin=7200' only.
   */
  private String retrieveTrendData(String VarName, Date begin, Date end) throws IOException
  { 
    String answer = "";
    String arg = VarName;
    if (arg.length() > 0)
    {
      if (begin != null)
        arg += "&trendbegin=" + (begin.getTime() / 1000);
      if (end != null)
        arg += "&trendend=" + (end.getTime() / 1000);

      BellaTraConnector req = new BellaTraConnector(BellaTraGlobalStatics.getServer());
      answer = req.postRequest("get_trend.aspx?" + arg, null);
    }
    return answer;
  }

  /**
   * Posts PlotInit and a redraw to the UI thread through the frame; the flag drops repeat calls
   * until that post has run, so a burst of calls from the update thread yields one rescale.
   */
  public void ReScale()
  {
    if (!isReScaling)
    {
      isReScaling = true;
      BellaTraGlobalStatics.getFrame().runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          PlotInit();
          invalidate();
          isReScaling = false;
        }
      });
    }
  }

  /**
   * Fetches and parses data for each curve with a known variable, merges every parsed curve's
   * stamp, value and config limits into the shared ranges, recomputes the auto and config axes,
   * sets the wait before the next fetch and rescales the plot. A failed request leaves the answer
   * empty, and that curve is skipped for this pass.
   */
  private void actualRun()
  {
    int count = 0;
    String trend;
    for (int i = 0; i < m_TrendCurves.size(); i++)
    {
      TrendCurve tc = m_TrendCurves.get(i);
      // A curve whose variable is not in the variable list has no plot limits and is skipped.
      if (tc != null && tc.getVar() != null)
      {
        trend = "";
        try
        {
          // A begin stamp of 0 means the curve holds no sample yet; once it does, each pass asks
          // for the two hours before its oldest sample, so the history grows backwards by two
          // hours per pass.
          if (tc.getBeginStamp() == 0)
          {
            // request first import
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MINUTE, -120);
            trend = retrieveTrendData(tc.getVarName(), cal.getTime(), null);
          }
          else
          {
            // request the two hours before the oldest entry
            Date cal_from = new Date(tc.getBeginStamp() - 2 * 60 * 60 * 1000);
            Date cal_to = new Date(tc.getBeginStamp());
            trend = retrieveTrendData(tc.getVarName(), cal_from, cal_to);

          }
        }
        catch (IOException e)
        {
        }

        if (trend.length() > 0)
          try
          {
            // count keeps only the result for the last curve parsed in this pass, and a
            // header-only answer already gives 1.
            count = parseTrendData(trend);
            if (m_first)
            {
              m_first = false;
              m_RepaintReady = true;
              m_BeginTimeStamp = tc.getBeginStamp();
              m_EndTimeStamp = tc.getEndStamp();
              m_MinAutoValue = tc.getMinAutoValue();
              m_MaxAutoValue = tc.getMaxAutoValue();
              m_MinConfigValue = tc.getMinConfigValue();
              m_MaxConfigValue = tc.getMaxConfigValue();
              m_MaxRecords = tc.getActualSize();

              m_BeginVisibleTimeStamp = m_BeginTimeStamp;
              m_EndVisibleTimeStamp = m_EndTimeStamp;
            }
            else
            {
              // Later curves and passes only widen the shared ranges; the auto limits here may
              // already be the AxisCalc results from the previous pass.
              m_BeginTimeStamp = Math.min(tc.getBeginStamp(), m_BeginTimeStamp);
              m_EndTimeStamp = Math.max(tc.getEndStamp(), m_EndTimeStamp);
              m_MinAutoValue = Math.min(tc.getMinAutoValue(), m_MinAutoValue);
              m_MaxAutoValue = Math.max(tc.getMaxAutoValue(), m_MaxAutoValue);
              m_MinConfigValue = Math.min(tc.getMinConfigValue(), m_MinConfigValue);
              m_MaxConfigValue = Math.max(tc.getMaxConfigValue(), m_MaxConfigValue);
              m_MaxRecords = Math.max(tc.getActualSize(), m_MaxRecords);
            }
          }
          catch (DataFormatException e)
          {
            showError(e);
          }
      }
    }

    // User limits follow the config limits as long as both are still zero.
    if (m_MinUserValue == 0.0 && m_MaxUserValue == 0.0)
    {
      m_MinUserValue = m_MinConfigValue;
      m_MaxUserValue = m_MaxConfigValue;
    }

    if (m_BeginVisibleTimeStamp == 0 && m_EndVisibleTimeStamp == 0)
    {
      m_BeginVisibleTimeStamp = m_BeginTimeStamp;
      m_EndVisibleTimeStamp = m_EndTimeStamp;
      // we limit the viewable trend time span to one day
      m_BeginVisibleTimeStamp = Math.max(m_BeginVisibleTimeStamp, m_EndVisibleTimeStamp - (24 * 60 * 60 * 1000));
    }

    CalculateAutoAxis();
    CalculateConfigAxis();

    if (!m_first)
    {
      if (count > 0)
        // Data was actually fetched in this iteration!
        // Next update in 10 seconds
        m_UpdateDelayCount = 10;
      else
        // 1 min update interval
        m_UpdateDelayCount = 60;
    }
    else
    {
      // Next update in 3 seconds
      m_UpdateDelayCount = 3;
    }

    // PlotInit and the redraw run later on the UI thread, so the caption reflects the ranges set
    // above once that post has run.
    ReScale();
  }
  /**
   * Setting the countdown to 0 makes run fetch as soon as its current one-second sleep ends.
   */
  public void forceUpdate()
  {
    m_UpdateDelayCount = 0;
  }

  /**
   * Counts m_UpdateDelayCount down once per second and fetches once it reaches 0 or below; a value
   * of 10 means a fetch about 10 s later. While BellaTraGlobalStatics.isReleased() is false the
   * count stays at or below 0, so the check repeats every second until it turns true.
   */
  public void run()
  {
    while (!m_killed)
    {
      do
      {
        try
        {
          // An interrupt only cuts the current second short; the countdown still goes on.
          Thread.currentThread().sleep(1000);
        }
        catch (InterruptedException e)
        {
        }
      } while ((--m_UpdateDelayCount > 0) && !m_killed);
      if (BellaTraGlobalStatics.isReleased() && !m_killed)
        actualRun();
    }
  }

  /**
   * Runs this object's run loop on a new thread.
   */
  private void updateStart()
  {
    Thread updateThread = new Thread(this);
    updateThread.start();
  }

  /**
   * Draws the dashed crosshair (20 px on, 5 off) across the plot rectangle at m_pOldCursor with
   * XOR blending; with Repaint false it also draws it at p and makes p the stored position.
   */
  private void DrawCrossRubberband(Canvas c, Point p, Rectangle BoundRect, boolean Repaint)
  {
    Paint g = new Paint();
    int oldColor = g.getColor();
    Xfermode oldXfer = g.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

    float oldStroke = g.getStrokeWidth();
    g.setStrokeWidth(1);

    // Erasing the last Position

    DashPathEffect dashPath = new DashPathEffect(new float[] { 20, 5 }, 1);
    PathEffect oldPE = g.setPathEffect(dashPath);

    c.drawLine(BoundRect.x, m_pOldCursor.y, BoundRect.x + BoundRect.width, m_pOldCursor.y, g);
    c.drawLine(m_pOldCursor.x, BoundRect.y, m_pOldCursor.x, BoundRect.y + BoundRect.height, g);

    if (!Repaint)
    {
      // Painting the new Position
      c.drawLine(BoundRect.x, p.y, BoundRect.x + BoundRect.width, p.y, g);
      c.drawLine(p.x, BoundRect.y, p.x, BoundRect.y + BoundRect.height, g);
      m_pOldCursor.set(p.x, p.y);
    }

    g.setStrokeWidth(oldStroke);
    g.setXfermode(oldXfer);
    g.setColor(oldColor);
    g.setPathEffect(oldPE);
  }

  /**
   * Rotates the canvas about (x, y) by Angle in radians, draws the text one font height below y so
   * that (x, y) lies near its top, restores the matrix and returns the unrotated text width.
   * Example: PI/2 turns the text 90 degrees clockwise about (x, y).
   */
  private int DrawTrendFont(Canvas c, int x, int y, int TextHeight, String szText, double Angle)
  {
    Paint p = new Paint();

    Rect bounds = new Rect();

    Matrix saveXform = c.getMatrix();

    if (Angle != 0.0)
      c.rotate((float) (Angle / Math.PI * 180.0), x, y);

    p.setTextSize(TextHeight);
    Paint.FontMetrics testFm = p.getFontMetrics();

    int totalH = (int) Math.abs(testFm.top - testFm.bottom);
    int i = (int) Math.abs(testFm.top);

    c.drawText(szText, x, y + totalH, p);

    c.setMatrix(saveXform);

    p.getTextBounds(szText, 0, szText.length(), bounds);

    return Math.abs(bounds.right - bounds.left);
  }

  private int DrawTrendFont(Canvas c, int x, int y, int TextHeight, String szText)
  {
    return DrawTrendFont(c, x, y, TextHeight, szText, 0.0);
  }

  /**
   * Measures the tight pixel bounds of the text at the given size, the same as the height helper
   * below.
   */
  private int MeasureFontWidth(Canvas c, int TextHeight, String szText)
  {
    Paint p = new Paint();
    Rect bounds = new Rect();
    p.setTextSize(TextHeight);
    p.getTextBounds(szText, 0, szText.length(), bounds);
    return Math.abs(bounds.right - bounds.left);
  }

  private int MeasureFontHeight(Canvas c, int TextHeight, String szText)
  {
    Paint p = new Paint();
    Rect bounds = new Rect();
    p.setTextSize(TextHeight);
    p.getTextBounds(szText, 0, szText.length(), bounds);
    return Math.abs(bounds.bottom - bounds.top);
  }

  /**
   * DesiredBarCount divides the visible range, so it must be non-zero; a wanted spacing below the
   * first table entry gives 2 ms.
   */
  private int GetReasonableBarSpacing(int DesiredBarCount)
  {
    // variable declarations
    int spacingIndex = 0; // index into BarSpacing_ms
    int yBarSpacing_ms; // spacing of the time axis bars in milliseconds
    int rc = 0;

    // the spacing based on time interval and bar count
    yBarSpacing_ms = (int) (getVisibleTimeRange_ms() / DesiredBarCount);

    while (true)
    {
      rc = BarSpacing_ms[spacingIndex];
      // Walks BarSpacing_ms up to the first step larger than the wanted spacing or the -1 end marker,
      // and the step before it is returned, never below 2 ms. For a 3 h visible range and 7 bars,
      // the wanted spacing is about 1542857 ms, so 1200000 ms (20 min) is chosen.
      if (rc == -1 || rc > yBarSpacing_ms)
        break;
      spacingIndex++;
    }

    return (spacingIndex > 0) ? Math.max(2, BarSpacing_ms[spacingIndex - 1]) : 2;
  }

  /**
   * Picks the spacing for the count wanted in m_yBars, then replaces m_yBars with how many whole
   * spacings fit the visible range. Example: 2 h and 7 wanted give about 1028571 ms, so 900000 ms
   * is chosen and 8 bars result.
   */
  private int Calc_y_bar_Spacing()
  {
    int yTickSpacing_ms = GetReasonableBarSpacing(m_yBars); // bar spacing in milliseconds
    m_yBars = (int) (getVisibleTimeRange_ms() / yTickSpacing_ms); // the bar count
    return yTickSpacing_ms;
  }

  /**
   * Copies the selected scale's limits into m_MinY and m_MaxY and builds a caption of time per
   * record over visible span. Example: a 10000 ms resolution over 2 h gives '10 sec/2.0 hour'.
   */
  private boolean PlotInit()
  {
    m_CursorString = "";

    m_MaxY = GetMaxValue();
    m_MinY = GetMinValue();

    m_FixedLimits = 0;

    // Set scale captions
    m_Caption = String.format("%.1f hour(s)", (double) getVisibleTimeResolution_ms() / (60 * 60 * 1000));
    if (getVisibleTimeResolution_ms() < 60 * 60 * 1000)
    {
      if (getVisibleTimeResolution_ms() == 60 * 1000)
        m_Caption = "1 min";
      else
        m_Caption = String.format("%.1f min", (double) getVisibleTimeResolution_ms() / (60 * 1000));
    }
    // The test is one below a minute, so a resolution of exactly 60000 ms keeps '1 min'.
    if (getVisibleTimeResolution_ms() < 60 * 1000 - 1)
    {
      if (getVisibleTimeResolution_ms() == 1000)
        m_Caption = "1 sec";
      else
        m_Caption = String.format("%d sec", getVisibleTimeResolution_ms() / 1000);
    }

    if (getVisibleTimeRange_ms() / 86400000 > 0)
      m_Caption += String.format("/%.1f day", (double) getVisibleTimeRange_ms() / (24 * 60 * 60 * 1000));
    else if (getVisibleTimeRange_ms() / (3600 * 1000) > 0)
      m_Caption += String.format("/%.1f hour", (double) getVisibleTimeRange_ms() / (60 * 60 * 1000));
    else
      m_Caption += String.format("/%.1f min", (double) getVisibleTimeRange_ms() / (60 * 1000));

    return true;
  }

  /**
   * Sets margins from text sizes: the left margin is the widest of six value labels at 0, 20, ...
   * 100% of m_MinY..m_MaxY, the right margin a tenth of that, the top margin twice a text height,
   * and the bottom margin the width of a sample time string, since the time labels below are drawn
   * rotated. Example: an 800 px view with 60 px labels gives an m_xRange of 734.
   */
  private void PlotRecalcScale(Canvas c, int mapX, int mapY)
  {
    int xl = 0; 
    int yl, yh;
    String DummyString; 
    int v, i;
    m_xOffset = 0;
    m_yOffset = 0;

    for (v = 0; v < m_TrendCurves.size(); v++)
    {
      TrendCurve tc = m_TrendCurves.get(v);
      for (i = 0; i < 11; i++)
        if (i % 2 == 0)
        {
          double d = i * ((m_MaxY - m_MinY) / 10.0) + m_MinY;
          DummyString = " ";
          if (tc.getVar() != null)
            DummyString += tc.getVar().get(d);
          else
            DummyString += String.format("%.1f", d);
          DummyString += " ";
          xl = Math.max(xl, MeasureFontWidth(c, PLOT_FONTSIZE, DummyString));
        }

    }

    yl = MeasureFontWidth(c, 18, "i99:99:99i");
    yh = MeasureFontHeight(c, 18, "MMMMMMMyM");

    m_xTrailingOffset = mapX - xl / 10;
    m_xOffset = xl;
    m_yOffset = 2 * yh;

    m_yTrailingOffset = mapY - yl;

    m_xRange = mapX - (m_xOffset + (mapX - m_xTrailingOffset));
    m_yRange = mapY - ((mapY - m_yTrailingOffset) + m_yOffset);

    m_yScale = m_yRange / (m_MaxY - m_MinY);
    m_xScale = (double)m_xRange / (double) getVisibleTimeRange_ms();
  }

  /**
   * Maps a value to a y pixel in the plot, the selected minimum at m_yRange and the maximum at 0;
   * a span under 0.001 is taken as 0.001. Example: 0..100 over 400 px puts 25 at 300.
   */
  int ScaledY(double d)
  {
    return m_yRange - (int) (((d - GetMinValue()) / Math.max(0.001, GetMaxValue() - GetMinValue())) * m_yRange);
  }

  /**
   * Maps a stamp to an x pixel, the visible begin at 0 and the visible end at m_xRange; stamps
   * outside the window land outside that span.
   */
  int ScaledX(long stamp)
  {
    return (int) (((double) (stamp - getVisibleBeginTimeStamp_ms())) / Math.max(0.001, (double)(getVisibleEndTimeStamp_ms() - getVisibleBeginTimeStamp_ms())) * m_xRange);
  }

  /**
   * Recomputes the layout, fills the background and plot area, draws the value grid with labels
   * and the time bars with rotated date and time labels, then draws each curve's line clipped to
   * the plot area with the canvas translated to the plot's top-left corner.
   */
  private void PlotRepaint(Canvas c)
  {
    Paint g = new Paint();
    BellaTraVariable jev = null;
    TrendCurve tc = m_TrendCurves.get(m_ActiveTrend);
    if (tc != null)
      jev = tc.getVar();

    // variable declarations
    int Count;
    int x, y;
    double n;
    int yAxis;
    int rc;
    Date date;
    String DummyString;
    long t;
    double yBarOffset;
    int oldColor = g.getColor();

    PlotRecalcScale(c, getWidth(), getHeight());
    // Clear the Rectangle
    g.setColor(Color.WHITE);
    c.drawRect(0, 0, this.getWidth(), this.getHeight(), g);

    // Paint the grid
    g.setColor(Color.rgb(192, 192, 192));
    c.drawRect(m_xOffset, m_yOffset, m_xRange + m_xOffset, m_yRange + m_yOffset, g);
    g.setColor(oldColor);

    // increment = bar count
    Count = GetBarCount();

    // Draw the baseline
    if (GetMaxValue() >= 0.0 && GetMinValue() < 0.0)
    {
      // Pixels from the bottom up to the zero value. Example: -50..50 over 400 px gives 200, the
      // middle.
      yAxis = (int) ((m_yRange / (GetMaxValue() - GetMinValue())) * -GetMinValue());
      c.drawLine(m_xOffset / 2, (m_yOffset + m_yRange) - yAxis, m_xOffset + m_xRange + (m_xOffset / 2),
          (m_yOffset + m_yRange) - yAxis, g);
    }

    // PLOT THE Y-AXIS

    // create new grid
    for (int i = 0; i <= Count; i++)
    {
      // Line i sits i/Count of the way up from the bottom; odd lines other than the top one are
      // thin and dash-coloured, the rest thick and solid.
      y = (int) ((m_yOffset + m_yRange) - (m_yRange * i) / (double) Count);

      oldColor = g.getColor();
      float oldStroke = g.getStrokeWidth();
      if (i % 2 != 0 && i != Count)
      {
        g.setColor(AXISCOLOR_DASH);
        g.setStrokeWidth(1);
      }
      else
      {
        g.setColor(AXISCOLOR_SOLID);
        g.setStrokeWidth(2);
      }
      c.drawLine(m_xOffset, y, m_xOffset + m_xRange, y, g);
      g.setColor(oldColor);
      g.setStrokeWidth(oldStroke);

      if (i % 2 == 0)
      {
        double d = i * GetIncValue() + GetMinValue();
        DummyString = " ";
        if (jev != null)
          DummyString += jev.get(d);
        else
          DummyString += String.format("%.1f", d);
        DummyString += " ";
        rc = MeasureFontWidth(c, PLOT_FONTSIZE, DummyString);
        // caption for every even line
        DrawTrendFont(c, m_xOffset - rc - 8, (y - PLOT_FONTSIZE) + 2, 14, DummyString);
      }
    }

    // draw vertical axis
    c.drawLine(m_xOffset, m_yOffset, m_xOffset, m_yOffset + m_yRange, g);

    // PLOT THE X-AXIS

    t = getVisibleBeginTimeStamp_ms();

    m_yBars = 7;

    // get the caption spacing between beakers
    m_yBarSpacing_ms = Calc_y_bar_Spacing();

    // offset of the visible begin from an even multiple of the bar spacing,
    // so the bars line up with round times
    yBarOffset = Math.IEEEremainder(getVisibleBeginTimeStamp_ms(), m_yBarSpacing_ms);

    for (int i = 0; i < m_yBars + 1; i++)
    {
      // get the pixel value
      n = (getVisibleBeginTimeStamp_ms() - yBarOffset) + (m_yBarSpacing_ms * i);
      // n is the multiple of the spacing nearest the visible begin plus i spacings, so bar 0 can
      // lie before the visible begin; such bars, and any past the right edge, are skipped below.
      x = m_xOffset + (int) ((m_xRange * (n - t)) / getVisibleTimeRange_ms());

      if (x >= m_xOffset && x < m_xOffset + m_xRange)
      {
        {
          // odd bars solid, even bars dashed colour
          oldColor = g.getColor();
          float oldStroke = g.getStrokeWidth();
          if (i % 2 == 1)
          {
            g.setColor(AXISCOLOR_SOLID);
            g.setStrokeWidth(2);
          }
          else
          {
            g.setColor(AXISCOLOR_DASH);
            g.setStrokeWidth(1);
          }
          c.drawLine(x, m_yOffset, x, m_yOffset + m_yRange, g);
          g.setStrokeWidth(oldStroke);
          g.setColor(oldColor);
        }

        // make a beaker with time/date
        if (i % 2 == 1)
        {
          double Angle = (Math.PI / 2);
          // Only odd bars get labels, drawn turned 90 degrees below the plot.
          date = new Date((long) n);

          // the date is always shown, the time only if bars are less than a day apart
          DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.GERMAN);
          DummyString = dateFormat.format(date);

          if (m_yBarSpacing_ms < 24 * 60 * 60 * 1000)
          {
            rc = MeasureFontHeight(c, 15, DummyString);
            DrawTrendFont(c, x + 0 + 1, m_yOffset + m_yRange + 2, 14, DummyString, Angle);

            dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.GERMAN);
            DummyString = dateFormat.format(date);

            // The time label is shifted right by twice the date text height so that, once rotated,
            // it sits beside the date label.
            DrawTrendFont(c, rc * 2 + x - 1, m_yOffset + m_yRange + 2, 14, DummyString, Angle);
          }
          else
          {
            rc = MeasureFontHeight(c, 15, DummyString);
            DrawTrendFont(c, x + rc, m_yOffset + m_yRange + 2, 14, DummyString, Angle);
          }

        }
      }
    } // end for

    int CachedMaxArrSize = getMaxSize();
    // Sized from the largest curve (at least its actual entry count), two floats per point, so the
    // x/y pairs of any single curve fit; the array is reused for every curve, and grown under a
    // curve's lock when the update thread has added entries since.
    float[] ptarr = new float[CachedMaxArrSize * 2];
    Matrix saveXform = c.getMatrix();
    c.translate(m_xOffset, m_yOffset);
    oldColor = g.getColor();
    float oldStroke = g.getStrokeWidth();

    for (int v = 0; v < m_TrendCurves.size(); v++)
    {
      int EndCount = 0;
      int PointCount;
      TrendCurve curve = m_TrendCurves.get(v);
      Count = 0;
      
      // Points are collected in stamp order under the curve's lock, so the update thread cannot
      // add samples while the map is walked.
      synchronized(curve.m_tmtrend){
      if (ptarr.length < curve.getActualSize() * 2)
        ptarr = new float[curve.getActualSize() * 2];
      Collection<TrendDataEntry> cl = curve.m_tmtrend.values();
      Iterator<TrendDataEntry> itr = cl.iterator();
      // Iterate on treemap
      while (itr.hasNext())
      {
        TrendDataEntry tde = itr.next();

        long timeStamp = tde.getStamp();
        double dataValue = tde.getValue();

        if ((timeStamp >= getVisibleBeginTimeStamp_ms()) && (timeStamp <= getVisibleEndTimeStamp_ms()))
        {
          ptarr[(Count << 1)] = (float) ScaledX(timeStamp);
          ptarr[(Count << 1) + 1] = (float) Math.min(Math.max(0, ScaledY(dataValue)), m_yRange);
          Count++;
          EndCount = Count;
        }
        else if (timeStamp < getVisibleBeginTimeStamp_ms())
        {
          // A sample before the window overwrites slot 0, so only the last one before the visible
          // begin is kept as the line's start, drawn from beyond the left edge and clipped.
          ptarr[0] = (float) ScaledX(timeStamp);
          ptarr[1] = (float) Math.min(Math.max(0, ScaledY(dataValue)), m_yRange);
          Count = 1;
          EndCount = Count;
        }
        else
        {
          // The first sample after the window is added and ends the walk, so the line runs out
          // past the right edge.
          ptarr[(Count << 1)] = (float) ScaledX(timeStamp);
          ptarr[(Count << 1) + 1] = (float) Math.min(Math.max(0, ScaledY(dataValue)), m_yRange);
          Count++;
          break;
        }
      }
      }
      PointCount = Count;

      if (v == m_ActiveTrend)
        g.setColor(Color.RED);
      else
        g.setColor(Color.DKGRAY);
      g.setStrokeWidth(3);
      // Clips to the plot area in the translated coordinates while drawing, then resets the clip
      // to the whole view.
      c.clipRect(0, 0, m_xRange, m_yRange, Region.Op.REPLACE);
      // Consecutive points are joined pairwise; a curve with one point or none draws nothing.
      if (PointCount > 1)
        for (int pct = 0; pct < ((PointCount - 1) << 1); pct += 2)
          c.drawLine(ptarr[pct + 0], ptarr[pct + 1], ptarr[pct + 2], ptarr[pct + 3], g);

      c.clipRect(0, 0, this.getWidth(), this.getHeight(), Region.Op.REPLACE);
    }
    g.setStrokeWidth(oldStroke);
    c.setMatrix(saveXform);
    g.setColor(oldColor);
  }

  /**
   * Returns false without drawing when p is on or outside the plot border (one extra pixel on the
   * left and top) or the visible end is 0; otherwise draws the crosshair and the time and value
   * readout and returns true.
   */
  private boolean PlotHandleCursor(Canvas c, Point p, boolean Repaint)
  {
    double xp, yp, val;
    String szTime = "";
    Rectangle rect;
    int OldColor;
    int rc;

    // Check, if we're outside
    if (p.x <= m_xOffset + 1 || p.x >= m_xOffset + m_xRange || p.y <= m_yOffset + 1 || p.y >= m_yOffset + m_yRange)
      return false;

    xp = (double) p.x - m_xOffset;
    yp = (double) p.y - m_yOffset;

    Paint g = new Paint();

    BellaTraVariable jev = m_TrendCurves.get(m_ActiveTrend).getVar();

    // Is there at least one value in the log?
    if (getVisibleEndTimeStamp_ms() != 0)
    {
      // Maps x linearly back to time, the right edge being the visible end. Example: m_xRange 700,
      // x 350 into the plot and a 2 h window give the visible end minus 3600000 ms.
      long ts = getVisibleEndTimeStamp_ms()
          - (long) (((m_xRange - xp) / (double) (m_xRange)) * getVisibleTimeRange_ms());

      if (ts > 0)
      {
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, Locale.GERMANY);
        // From a 4 h window the time is shown short and rounded down to the minute; from 24 h it
        // is further rounded down to 5 minutes.
        if ((getVisibleTimeRange_ms()) >= 4 * 60 * 60 * 1000)
        {
          dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.GERMANY);
          ts -= (ts % (1000 * 60)); // minute rounding
        }
        if ((getVisibleTimeRange_ms()) >= 24 * 60 * 60 * 1000)
        {
          ts -= (ts % (1000 * 60 * 5)); // 5 minute rounding
        }
        {
          szTime = dateFormat.format(new Date(ts));
        }
      }

      // Inverts the y mapping with the limits PlotInit stored. Example: halfway down a 0..100 plot
      // reads 50.
      val = ((m_yRange - yp) / m_yRange) * (m_MaxY - m_MinY) + m_MinY;
      if (jev != null)
        m_CursorString = szTime + " " + jev.get(val);
      else
        m_CursorString = szTime + " " + String.format("%.1f", val);
      rect = new Rectangle(m_xOffset, m_yOffset, m_xRange, m_yRange);
      DrawCrossRubberband(c, p, rect, Repaint);

      OldColor = g.getColor();

      // *** PAINT THE STRING ****
      c.clipRect(0, 0, this.getWidth(), this.getHeight(), Region.Op.REPLACE);
      // A white band a quarter of the top margin down gives the readout a clean background above
      // the plot.
      g.setColor(Color.WHITE);

      // BG rectangle
      c.drawRect(m_xOffset, m_yOffset / 4 - 1, m_xRange, m_yOffset / 4 + PLOT_FONTSIZE + 2, g);

      g.setColor(Color.BLACK);
      rc = MeasureFontWidth(c, 15, m_CursorString);

      // Right-aligns the readout 10 px inside the plot's right edge.
      DrawTrendFont(c, m_xOffset + m_xRange - (rc + 10), m_yOffset / 4, 15, m_CursorString);
      g.setColor(OldColor);
      // **** END PAINT THE STRING ****
      return true;
    }
    else
      return false;
  }

  /**
   * Writes each curve as a 'Variable:' line, a 'Date;Value' header and one 'date time;value;' line
   * per sample in stamp order, each ended by CRLF and formatted with the default locale; the count
   * covers the samples of all curves.
   */
  public int SaveTrendAsString(BufferedWriter out)
  {
    double val;
    long timeStamp;
    int Count = 0;
    String rc = "";
    for (int v = 0; v < m_TrendCurves.size(); v++)
    {
      TrendCurve tc = m_TrendCurves.get(v);

      DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
      rc += "Variable:" + tc.getVarName() + "\r\n";
      rc += "Date;Value" + "\r\n";

      TreeMap<Long, TrendDataEntry> map = tc.m_tmtrend;
      // The curve stays locked while its lines are formatted and written, so the update thread
      // waits to add samples to it meanwhile.
      synchronized (map)
      {
        Collection<TrendDataEntry> cl = tc.m_tmtrend.values();
        Iterator<TrendDataEntry> itr = cl.iterator();

        while (itr.hasNext())
        {
          TrendDataEntry tde = itr.next();

          timeStamp = tde.getStamp();
          val = tde.getValue();

          Count++;
          rc += df.format(new Date(timeStamp)) + ";" + NumberFormat.getInstance().format(val) + ";" + "\r\n";
          try
          {
            // Text is written out in chunks of just over 4096 characters so the buffer string
            // stays short; a write error returns -1.
            if (rc.length() > 4096)
            {
              out.write(rc);
              rc = "";
            }
          }
          catch (IOException e)
          {
            return -1;
          }
        }
      }
    }
    // write the remaining buffered lines
    try
    {
      if (rc.length() > 0 && out != null)
        out.write(rc);
    }
    catch (IOException e)
    {
      return -1;
    }
    return Count; // returns the number of trend entries processed, -1 when writing failed
  }
}
