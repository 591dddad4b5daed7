import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import BellaTra.BellaTraCanvas;
import BellaTra.BellaTraEngine;
import BellaTra.BellaTraGlobalStatics;
import BellaTra.BellaTraVariable;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import dk.pelbefen.iscwebclient.ISCWebClientActivity;
import dk.pelbefen.iscwebclient.R;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The test's plant: the ISC stand-in on loopback, the app's activity as the launcher starts it,
 * and the GL stand-in playing the GL thread.
 */
public class Plant
{
	public final IscServer server;
	public final GlStandIn gl = new GlStandIn();
	public ISCWebClientActivity activity;

	public Plant() throws Exception
	{
		server = new IscServer(0, new File("stubs/data"));
		server.start();
	}

	/** Starts the activity; its phonebook is then the latest dialog. */
	public ISCWebClientActivity start()
	{
		activity = Robolectric.buildActivity(ISCWebClientActivity.class).setup().get();
		idle();
		return activity;
	}

	/** Starts the app and picks the stand-in from the phonebook, as a user would. */
	public Plant connect() throws Exception
	{
		start();
		// As a touch does: the update thread then polls every second.
		BellaTraGlobalStatics.m_LastMouseMovement = new java.util.Date();
		addPhonebookEntry("Plant", server.getAddress());
		pickPhonebookEntry(0);
		waitFor(() -> engine() != null && String.valueOf(activity.getTitle()).contains("[Main]"));
		canvas().onSurfaceCreated(gl.gl(), null);
		canvas().onSurfaceChanged(gl.gl(), 800, 600);
		return this;
	}

	/** Creates an entry with the phonebook's Create button and dialog. */
	public void addPhonebookEntry(String name, String address)
	{
		phonebook().findViewById(R.id.create_button).performClick();
		idle();
		AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) ad.findViewById(R.id.EntryName)).setText(name);
		((EditText) ad.findViewById(R.id.DNSaddress)).setText(address);
		ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	public void pickPhonebookEntry(int position)
	{
		ListView list = phonebookList();
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(position);
		idle();
	}

	public ListView phonebookList()
	{
		return (ListView) phonebook().findViewById(R.id.list);
	}

	public Dialog phonebook()
	{
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof Interface.Phonebook && d.isShowing())
				return d;
		throw new AssertionError("no phonebook shown");
	}

	public BellaTraEngine engine()
	{
		return BellaTraGlobalStatics.getEngine();
	}

	public BellaTraCanvas canvas()
	{
		return BellaTraGlobalStatics.getCanvas();
	}

	public BellaTraVariable var(String name)
	{
		return engine().getVarList().find(name);
	}

	/** One frame on the GL thread's part; the stand-in's record starts anew. */
	public void frame()
	{
		gl.clear();
		canvas().onDrawFrame(gl.gl());
		idle();
	}

	/** A touch on the picture's view at screen x, y, at the given time. */
	public void touch(int action, float x, float y, long time)
	{
		MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
		glView().dispatchTouchEvent(e);
		e.recycle();
	}

	/** The activity's content: the GLSurfaceView the picture is drawn on. */
	public View glView()
	{
		return ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	public void stop()
	{
		BellaTraGlobalStatics.enableDestroy();
		BellaTraGlobalStatics.setRelease(false);
		BellaTraGlobalStatics.setEngine(null);
		server.stop();
		// The update threads of this test's engine see the flag within their second's sleep.
		sleep(1200);
	}

	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until cond holds, at most 20 s. */
	public static void waitFor(BooleanSupplier cond)
	{
		long end = System.currentTimeMillis() + 20000;
		while (true)
		{
			idle();
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			sleep(20);
		}
	}

	/** A real pause: the host's SystemClock only moves when the test moves it. */
	public static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
		}
	}
}
