import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import BellaTra.BellaTraDocument;
import BellaTra.BellaTraGlobalStatics;

import Interface.Events;
import Interface.Phonebook;
import Interface.PhonebookDatabaseHelper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import dk.pelbefen.iscwebclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: the phonebook, loading the first document, taps, drags and pinches, the menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	private Plant plant;

	@Before
	public void start() throws Exception
	{
		plant = new Plant();
	}

	@After
	public void stop()
	{
		plant.stop();
	}

	// A first start shows the phonebook; picking the stand-in shows its first document.
	@Test
	public void pickingAPhonebookEntryShowsTheFirstDocument() throws Exception
	{
		plant.start();
		assertTrue(ShadowDialog.getLatestDialog() instanceof Phonebook);
		plant.addPhonebookEntry("Plant", plant.server.getAddress());
		plant.pickPhonebookEntry(0);
		Plant.waitFor(() -> plant.engine() != null);
		Plant.waitFor(() -> "ISC Web Client [Main]".equals(String.valueOf(plant.activity.getTitle())));
		assertTrue(plant.server.getRequests().contains("/db/EnSysDB.jar"));
	}

	// Entries created, edited and deleted in the phonebook are stored.
	@Test
	public void phonebookEntriesAreCreatedEditedAndDeleted() throws Exception
	{
		plant.start();
		plant.addPhonebookEntry("Boiler house", "127.0.0.1:8001");
		plant.addPhonebookEntry("Annex", "127.0.0.1:8002");
		// The rows come sorted by name, so Annex comes first although it was added second.
		assertArrayEquals(new String[] {"Annex|127.0.0.1:8002", "Boiler house|127.0.0.1:8001"}, stored());

		// Choice 2 on row 1 (Boiler house) opens the edit dialog, filled with the stored entry.
		longPressChoice(1, 2);
		AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.DNSaddress)).setText("127.0.0.1:8003");
		edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Plant.idle();
		assertArrayEquals(new String[] {"Annex|127.0.0.1:8002", "Boiler house|127.0.0.1:8003"}, stored());

		// Choice 3 on row 0 (Annex), then OK, deletes the entry from the database and from the
		// list.
		longPressChoice(0, 3);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Plant.idle();
		assertArrayEquals(new String[] {"Boiler house|127.0.0.1:8003"}, stored());
		assertEquals(1, plant.phonebookList().getAdapter().getCount());
	}

	// A server that answers nothing ends in the engine's error, told to the user; no engine is set.
	@Test
	public void aServerThatAnswersNothingIsReported() throws Exception
	{
		plant.start();
		// Nothing listens on port 1 of loopback.
		plant.addPhonebookEntry("Nowhere", "127.0.0.1:1");
		plant.pickPhonebookEntry(0);
		Plant.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Unable to get any data from the server", ShadowToast.getTextOfLatestToast());
		assertNull(plant.engine());
	}

	// A double tap on the picture link, queued through the activity, opens the other document.
	@Test
	public void aDoubleTapOnAPictureLinkOpensTheLinkedDocument() throws Exception
	{
		plant.connect();
		plant.frame();
		// Two down and up pairs 100 ms apart at the picture link's spot. The times are given
		// explicitly, since SystemClock does not move by itself.
		touch(MotionEvent.ACTION_DOWN, 700, 250, 1000);
		touch(MotionEvent.ACTION_UP, 700, 250, 1050);
		touch(MotionEvent.ACTION_DOWN, 700, 250, 1150);
		touch(MotionEvent.ACTION_UP, 700, 250, 1200);
		// The activity only queues the tap; this frame is where the canvas acts on it.
		plant.frame();
		Plant.waitFor(() -> "ISC Web Client [Second]".equals(String.valueOf(plant.activity.getTitle())));
	}

	// A drag moves the picture within its limits; a pinch scales it between 0.5 and 5 times.
	@Test
	public void aDragMovesAndAPinchScalesThePicture() throws Exception
	{
		plant.connect();
		BellaTraDocument doc = plant.engine().getDocList().getActiveDocument();
		touch(MotionEvent.ACTION_DOWN, 400, 300, 1000);
		touch(MotionEvent.ACTION_MOVE, 450, 320, 1100);
		// A drag of +50, +20 from (400, 300) moves the viewpoint by the same amount.
		assertEquals(50f, doc.getViewpoint().x, 0.01f);
		assertEquals(20f, doc.getViewpoint().y, 0.01f);
		touch(MotionEvent.ACTION_MOVE, 2000, 320, 1200);
		touch(MotionEvent.ACTION_UP, 2000, 320, 1300);
		// Dragging out to x = 2000 stops the viewpoint at 0.7 of the document's xMax.
		assertEquals(0.7f * doc.getxMax(), doc.getViewpoint().x, 0.01f);

		View view = plant.glView();
		// The span grows tenfold, from 100 to 1000, but the scale stops at 5.
		Plant.pinch(view::dispatchTouchEvent, 2000, 100, 190, 280, 370, 460, 550, 640, 730, 820, 910, 1000);
		assertEquals(5f, doc.getScale(), 0.001f);
		// Each pinch from 1000 to 300 scales by about 0.3. Starting from 5, two pinches give 5 x
		// 0.3 x 0.3 = 0.45, already below the 0.5 floor.
		for (long t = 3000; t <= 5000; t += 1000)
			Plant.pinch(view::dispatchTouchEvent, t, 1000, 930, 860, 790, 720, 650, 580, 510, 440, 370, 300);
		assertEquals(0.5f, doc.getScale(), 0.001f);
		// The gestures also update the time of the last movement.
		assertTrue(BellaTraGlobalStatics.m_LastMouseMovement.getTime() > System.currentTimeMillis() - 60000);
	}

	// The menu opens the event log with the stand-in's events; a row of fewer than five fields is left out.
	@Test
	public void theMenuOpensTheEventLog() throws Exception
	{
		plant.connect();
		shadowOf(plant.activity).clickMenuItem(2);
		Dialog events = ShadowDialog.getLatestDialog();
		assertTrue(events instanceof Events);
		ListView list = (ListView) events.findViewById(R.id.event_list);
		// The rows reach the list on the UI thread, and the list is told of them.
		boolean[] told = { false };
		list.getAdapter().registerDataSetObserver(new DataSetObserver()
		{
			@Override
			public void onChanged()
			{
				told[0] = true;
			}
		});
		Plant.waitFor(() -> told[0]);
		// Only three rows remain, since rows with fewer than five fields are dropped.
		assertEquals(3, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		View row = list.getChildAt(0);
		assertEquals("01-05-2024 08:30:00 [1]", ((TextView) row.findViewById(R.id.eventlist_index)).getText().toString());
		assertEquals("Setpoint", ((TextView) row.findViewById(R.id.eventlist_variable)).getText().toString());
		assertEquals("Value set to 21", ((TextView) row.findViewById(R.id.eventlist_text)).getText().toString());
	}

	private void touch(int action, float x, float y, long time)
	{
		plant.touch(action, x, y, time);
	}

	/** A long press on a phonebook row, then a choice from its menu. */
	private void longPressChoice(int position, int choice)
	{
		ListView list = plant.phonebookList();
		shadowOf(list).populateItems();
		// The long-click listener is called directly with the row's view, as a long press would
		// call it.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
		Plant.idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		Plant.idle();
	}

	/** The phonebook's rows as name|address, sorted by name. */
	private String[] stored()
	{
		PhonebookDatabaseHelper helper = new PhonebookDatabaseHelper(plant.activity);
		// Ordering by EntryName fixes the order the assertions compare against.
		Cursor c = helper.getReadableDatabase().query("Phonebook", new String[] {"EntryName", "DNSaddress"}, null, null, null, null, "EntryName");
		String[] rows = new String[c.getCount()];
		for (int i = 0; c.moveToNext(); i++)
			rows[i] = c.getString(0) + "|" + c.getString(1);
		c.close();
		helper.close();
		return rows;
	}
}
