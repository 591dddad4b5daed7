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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
		this(new File("stubs/data"));
	}

	/** A plant whose stand-in answers from a copy of stubs/data, each named file followed by its new text. */
	public Plant(String... fileAndText) throws Exception
	{
		this(copyData(fileAndText));
	}

	private Plant(File data) throws Exception
	{
		server = new IscServer(0, data);
		server.start();
	}

	private static File copyData(String... fileAndText) throws Exception
	{
		File dir = Files.createTempDirectory("plant").toFile();
		for (File f : new File("stubs/data").listFiles())
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		// The arguments come in pairs of file name then text. An odd count throws on the last
		// index.
		for (int i = 0; i < fileAndText.length; i += 2)
			Files.write(new File(dir, fileAndText[i]).toPath(), fileAndText[i + 1].getBytes(StandardCharsets.ISO_8859_1));
		return dir;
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
		// The title holds [Main] only once the first document is loaded.
		waitFor(() -> engine() != null && String.valueOf(activity.getTitle()).contains("[Main]"));
		// The surface calls need the canvas, which exists only after the engine does. At 800 x 600
		// the element boxes in the tests, up to (780, 575), lie on screen.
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
		click(phonebookList(), position);
	}

	/** Connects and taps the "Heat mode" push button once (script: displayobject @HeatMode@). */
	public ListView openMenu() throws Exception
	{
		connect();
		waitFor(() -> var("Setpoint").getVarValue() == 21);
		// A single tap at (300, 535) lands on the Heat mode button; its menu opens during this
		// frame.
		engine().psqGL.add(new Miscellaneous.GLqueueEntry(2, 300, 535));
		frame();
		return (ListView) showing(Interface.FlatMenu.class).findViewById(R.id.list);
	}

	/** The shown dialog of that class opened last, null when none is showing. */
	public static <T extends Dialog> T showing(Class<T> type)
	{
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searching from the end returns the latest match; the isShowing check skips dialogs
		// already dismissed.
		for (int i = shown.size() - 1; i >= 0; i--)
			if (type.isInstance(shown.get(i)) && shown.get(i).isShowing())
				return type.cast(shown.get(i));
		return null;
	}

	public static void click(ListView list, int position)
	{
		// The row views must exist before an item click can land on one.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(position);
		idle();
	}

	public static String text(View row, int id)
	{
		return ((android.widget.TextView) row.findViewById(id)).getText().toString().trim();
	}

	public ListView phonebookList()
	{
		return (ListView) phonebook().findViewById(R.id.list);
	}

	public Dialog phonebook()
	{
		return showing(Interface.Phonebook.class);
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
		// Clearing first means drawn() holds only this frame's draws.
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

	/** Two fingers on a horizontal line about (400, 300), spread to each span in turn, then lifted. */
	public static void pinch(java.util.function.Consumer<MotionEvent> target, long t, int... spans)
	{
		// Pointer index 1 in the action's index bits marks the second finger as the one going down
		// or up.
		int up = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		target.accept(twoFingers(t, t, MotionEvent.ACTION_DOWN, spans[0], 1));
		target.accept(twoFingers(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), spans[0], 2));
		for (int i = 1; i < spans.length; i++)
			target.accept(twoFingers(t, t + 20 * i, MotionEvent.ACTION_MOVE, spans[i], 2));
		target.accept(twoFingers(t, t + 20 * spans.length, up, spans[spans.length - 1], 2));
		target.accept(twoFingers(t, t + 20 * spans.length, MotionEvent.ACTION_UP, spans[spans.length - 1], 1));
	}

	private static MotionEvent twoFingers(long down, long time, int action, int span, int count)
	{
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++)
		{
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			// Finger 0 sits span/2 left of x = 400 and finger 1 sits span/2 right of it, so their
			// distance is span. A span of 100 puts them at 350 and 450.
			coords[i].x = 400 + (i == 0 ? -span : span) / 2f;
			coords[i].y = 300;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		return MotionEvent.obtain(down, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	public void stop()
	{
		// The global statics outlive the test, so they are reset here; the next test then starts
		// with no engine.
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
			// Idling before each check runs whatever background threads have posted to the main
			// looper.
			idle();
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			// A real 20 ms pause gives the update and request threads time to run.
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
