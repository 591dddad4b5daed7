/*
 * Shows a full-screen Trend view for the given variables and turns touch into time-window changes.
 * A pinch zooms the visible time range about its centre. A one-finger drag pans it. Double and
 * confirmed single taps are passed to the view. Both detectors see every touch event before the
 * drag logic runs, and dismissing the dialog stops the view and clears the reference.
 */
package Interface;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.WindowManager;

import dk.pelbefen.iscwebclient.R;

import java.util.ArrayList;

public class TrendDialog extends Dialog implements GestureDetector.OnGestureListener
	{
	private Trend m_trend;
	private GestureDetector m_GestureDetector;
	private Context m_context;
	private ArrayList<String> m_plotvarlist;

// Gestures
//---------
	private ScaleGestureDetector m_ScaleDetector;
	private float m_LastTouchX = 0.0f;
	private float m_LastTouchY = 0.0f;
	private static final int INVALID_POINTER_ID = -1;
	/**
	 * Id of the finger that drives panning. The index of that finger can change between events,
	 * while the id stays the same.
	 */
	private int m_ActivePointerId = INVALID_POINTER_ID;


	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
		{
		@Override
		public boolean onScale(ScaleGestureDetector detector)
			{
			// Clamps the step factor to 0.25 to 5. The new range is range divided by factor, at
			// least 60000 ms. Example: 600000 ms at factor 2 gives 300000 ms, so next_tr is
			// -150000, the begin moves forward and the end back by 150000 each.
			float ScaleFactor = Math.max(0.25f, Math.min(detector.getScaleFactor(), 5.0f));
			long tr = m_trend.getVisibleTimeRange_ms();
			long scaled_tr = Math.max((long)((double) tr / (double) ScaleFactor), 60000l);
			// Skips the update once the 60000 ms floor is reached, so a further pinch-in changes
			// nothing.
			if (tr != scaled_tr)
				{
				long next_tr = (scaled_tr - tr) / 2l;
				m_trend.setVisibleBeginTimeStamp_ms(m_trend.getVisibleBeginTimeStamp_ms() - next_tr);
				m_trend.setVisibleEndTimeStamp_ms(m_trend.getVisibleEndTimeStamp_ms() + next_tr);
				m_trend.ReScale();
				}
			return true;
			}
		}


// Constructor, destructor, creator
//---------------------------------
	public TrendDialog(Context context, ArrayList<String> plotvarlist)
		{
		super(context);
		m_context = context;
		m_plotvarlist = plotvarlist;
		}


	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trend);
		// Makes the dialog fill the screen, so the trend uses the whole width for its ms-per-pixel
		// scale.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		m_trend = (Trend) findViewById(R.id.trend_view);
		m_trend.setTrendVariables(m_plotvarlist);
		setTitle(m_trend.getHeader());
		m_ScaleDetector = new ScaleGestureDetector(m_context, new ScaleListener());
		// Taps reach onSingleTapUp and the other methods below. Double and confirmed single taps
		// go to MyDoubleTapListener.
		m_GestureDetector = new GestureDetector(this);
		m_GestureDetector.setOnDoubleTapListener(new MyDoubleTapListener());

		setOnDismissListener(new DialogInterface.OnDismissListener()
			{
			@Override
			public void onDismiss(DialogInterface dialog)
				{
				// Stops the trend view on close; the field is then nulled, so a handler that may
				// run after dismissal checks it.
				m_trend.kill();
				m_trend = null;
				} //onDismiss
			});
		}// onCreate


	// Mouse
	//------
	@Override
	public boolean onDown(MotionEvent e) { return false; }


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { return false; }


	@Override
	public void onLongPress(MotionEvent e) { }


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) { return false; }


	@Override
	public void onShowPress(MotionEvent e) { }


	@Override
	public boolean onSingleTapUp(MotionEvent e) { return false; }

	// Gestures
	//---------

	@Override
	public boolean onTouchEvent(MotionEvent ev)
		{
		// Both detectors must see every event, or they lose track of pinches and taps.
		m_ScaleDetector.onTouchEvent(ev);
		m_GestureDetector.onTouchEvent(ev);

		final int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
				{
				final float x = ev.getX();
				final float y = ev.getY();
				m_LastTouchX = x;
				m_LastTouchY = y;
				// The first finger down becomes the one that pans.
				m_ActivePointerId = ev.getPointerId(0);
				break;
				}

			case MotionEvent.ACTION_MOVE:
				{
				final int pointerIndex = ev.findPointerIndex(m_ActivePointerId);
				final float x = ev.getX(pointerIndex);
				final float y = ev.getY(pointerIndex);
				// Panning is skipped during a pinch, but the last position is still updated below,
				// so the view does not jump when the pinch ends.
				if (!m_ScaleDetector.isInProgress())
					{
					final float dx = x - m_LastTouchX;
					final float dy = y - m_LastTouchY;
					long tr = m_trend.getVisibleTimeRange_ms();
					// Converts pixels to ms. Example: a 600000 ms range over 600 px with dx 30
					// gives 30000 ms, so a drag to the right moves the window 30 seconds earlier.
					double movement = (double) tr / (double) m_trend.getWidth() * (double) dx;
					long newoffset = m_trend.getVisibleBeginTimeStamp_ms() - (long) movement;
					m_trend.setVisibleBeginTimeStamp_ms(newoffset);
					// Begin and end are each read back after setting, and the other edge is set
					// from the stored value, so the window keeps its width tr.
					newoffset = m_trend.getVisibleBeginTimeStamp_ms();
					m_trend.setVisibleBeginTimeStamp_ms(newoffset);
					m_trend.setVisibleEndTimeStamp_ms(newoffset + tr);
					newoffset = m_trend.getVisibleEndTimeStamp_ms() - tr;
					m_trend.setVisibleBeginTimeStamp_ms(newoffset);
					m_trend.invalidate();
					}

				m_LastTouchX = x;
				m_LastTouchY = y;
				break;
				}

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				{
				break;
				}

			case MotionEvent.ACTION_POINTER_UP:
				{
				// Index of the finger that went up, taken from the action bits.
				final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = ev.getPointerId(pointerIndex);
				if (pointerId == m_ActivePointerId)
					{
					// If the panning finger lifts, another remaining finger takes over and its
					// position becomes the new reference, so the next move does not jump.
					final int newIndex = (pointerIndex == 0) ? 1 : 0;
					m_LastTouchX = ev.getX(newIndex);
					m_LastTouchY = ev.getY(newIndex);
					m_ActivePointerId = ev.getPointerId(newIndex);
					}
				break;
				}
			} //switch
		// Reports every touch as consumed.
		return true;
		} //onTouchEvent


	private class MyDoubleTapListener implements GestureDetector.OnDoubleTapListener
		{
		@Override
		public boolean onDoubleTapEvent(MotionEvent arg0) { return false; }

		@Override
		public boolean onDoubleTap(MotionEvent arg0)
			{
			// Passes the double tap to the trend view, which decides what it does.
			m_trend.mouseDoubleClicked();
			return true;
			}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
			{
			// Confirmed after a delay, so the dialog may have been dismissed meanwhile.
			if (m_trend != null)
				m_trend.mouseSingleClicked(e);
			return true;
			}
		}
	} //TrendDialog
