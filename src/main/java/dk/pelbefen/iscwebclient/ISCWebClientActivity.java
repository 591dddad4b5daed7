package dk.pelbefen.iscwebclient;

import BellaTra.BellaTraCanvas;
import BellaTra.BellaTraEngine;
import BellaTra.BellaTraGlobalStatics;

import Interface.Events;
import Interface.Phonebook;

import Miscellaneous.GLqueueEntry;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import java.util.Date;

/**
 * The start: shows the picture on a GLSurfaceView drawn by the canvas, asks for a server from the
 * phonebook and builds the engine for it; taps go to the GL thread, drags and pinches move and
 * scale the picture.
 */
public class ISCWebClientActivity extends Activity
{
	private static final int MENU_PHONEBOOK = 1;
	private static final int MENU_EVENTS = 2;
	private BellaTraCanvas m_canvas;
	private GestureDetector m_gestureDetector;
	private ScaleGestureDetector m_scaleDetector;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Paired with enableDestroy in onDestroy, so the flag stays off for the whole life of this
		// activity.
		BellaTraGlobalStatics.disableDestroy();
		BellaTraGlobalStatics.setFrame(this);
		m_canvas = new BellaTraCanvas(this);
		BellaTraGlobalStatics.setCanvas(m_canvas);
		GLSurfaceView view = new GLSurfaceView(this);
		view.setRenderer(m_canvas);
		setContentView(view);

		// GestureDetector confirms a single tap only after the double-tap window has passed, so a
		// double tap never also queues a single tap.
		m_gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e)
			{
				return queueTap(2, e);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e)
			{
				return queueTap(1, e);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				// Before the phonebook choice has built an engine there is nothing to move. The
				// drag is still consumed.
				if (BellaTraGlobalStatics.getEngine() != null)
					m_canvas.move(-distanceX, -distanceY);
				return true;
			}
		});
		m_scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener()
		{
			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				if (BellaTraGlobalStatics.getEngine() != null)
					m_canvas.scale(detector.getScaleFactor());
				return true;
			}
		});
		// Touch coordinates are taken on the view itself, so m_yOffset stays 0.
		view.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Any touch makes the update thread poll every second.
				BellaTraGlobalStatics.m_LastMouseMovement = new Date();
				// The scale detector sees every event. The gesture detector is skipped during a
				// pinch, so two fingers neither pan nor count as taps.
				m_scaleDetector.onTouchEvent(event);
				if (!m_scaleDetector.isInProgress())
					m_gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		showPhonebook();
	}

	/**
	 * Returns false while no engine exists, so the detector treats the tap as not handled. View
	 * coordinates are cut to whole pixels.
	 */
	private boolean queueTap(int OperationType, MotionEvent e)
	{
		BellaTraEngine engine = BellaTraGlobalStatics.getEngine();
		if (engine == null)
			return false;
		// The tap is only queued here. It is acted on later by whoever drains psqGL.
		engine.psqGL.add(new GLqueueEntry(OperationType, (int) e.getX(), (int) e.getY()));
		return true;
	}

	private void showPhonebook()
	{
		Phonebook pb = new Phonebook(this, new Phonebook.ReadyListener()
		{
			@Override
			public void ready(boolean selected, String DNSaddress, String EntryName)
			{
				// Cancelling the phonebook leaves the current server and engine as they were.
				if (selected)
				{
					BellaTraGlobalStatics.setServer(DNSaddress);
					new EngineLoader().execute((Void) null);
				}
			}
		});
		// The dialog is its own dismiss listener.
		pb.setOnDismissListener(pb);
		pb.show();
	}

	/**
	 * Builds the engine off the UI thread, since it reads the server, then opens the first
	 * document; a failure is shown to the user and the canvas keeps its error text.
	 */
	private class EngineLoader extends AsyncTask<Void, Void, String>
	{
		@Override
		protected String doInBackground(Void... parameters)
		{
			try
			{
				BellaTraGlobalStatics.setEngine(new BellaTraEngine(m_canvas));
				BellaTraGlobalStatics.setRelease(true);
				// The first document is opened only after the engine is set, since it is opened
				// through the globals.
				BellaTraGlobalStatics.changeDocument(0);
				return null;
			}
			catch (Exception e)
			{
				// getMessage may be null, and then onPostExecute shows no toast.
				return e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String error)
		{
			if (error != null)
				Toast.makeText(ISCWebClientActivity.this, error, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(Menu.NONE, MENU_PHONEBOOK, Menu.NONE, R.string.phonebook);
		menu.add(Menu.NONE, MENU_EVENTS, Menu.NONE, R.string.events_header);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case MENU_PHONEBOOK:
				showPhonebook();
				return true;
			case MENU_EVENTS:
				new Events(this, null).show();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy()
	{
		BellaTraGlobalStatics.enableDestroy();
		super.onDestroy();
	}
}
