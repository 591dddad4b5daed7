import static org.junit.Assert.*;

import Interface.DatePickerDialog;
import Interface.DateTimePickerDialog;
import Interface.JTDLEntry;
import Interface.TimePickerDialog;
import Interface.Timers;
import Interface.WeekTimePickerDialog;

import JalroDex.JTimerEntryDoc;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import dk.pelbefen.iscwebclient.R;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The timers: HHMM.HHMM and DDMM.DDMM rows through JTDLEntry and its pickers, the week timer list. */
@RunWith(RobolectricTestRunner.class)
public class TimerTest
{
	private Plant plant;

	@After
	public void stop()
	{
		plant.stop();
	}

	/** Opens the JTDLEntry's start or stop picker, sets the time and presses its OK. */
	private static void pickTime(JTDLEntry entry, int button, int hour, int minute)
	{
		entry.findViewById(button).performClick();
		Plant.idle();
		TimePickerDialog picker = Plant.showing(TimePickerDialog.class);
		TimePicker tp = (TimePicker) picker.findViewById(R.id.TimePicker);
		tp.setHour(hour);
		tp.setMinute(minute);
		picker.findViewById(R.id.button_ok).performClick();
		Plant.idle();
	}

	private static void pickDate(JTDLEntry entry, int button, int daysFromNow)
	{
		entry.findViewById(button).performClick();
		Plant.idle();
		DatePickerDialog picker = Plant.showing(DatePickerDialog.class);
		// The dates are counted from today, so their order and distance stay the same on any run
		// date.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, daysFromNow);
		((DatePicker) picker.findViewById(R.id.DatePicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.findViewById(R.id.button_ok).performClick();
		Plant.idle();
	}

	/** Opens the timer list of a menu row and waits for it. */
	private Timers openTimers(int row) throws Exception
	{
		// row is the position in the Heat mode menu.
		Plant.click(plant.openMenu(), row);
		Plant.waitFor(() -> Plant.showing(Timers.class) != null);
		return Plant.showing(Timers.class);
	}

	/** Taps a row of the timer list and presses Start in the JTDLEntry that opens. */
	private static JTDLEntry startEntry(ListView list, int row)
	{
		Plant.click(list, row);
		Plant.waitFor(() -> Plant.showing(JTDLEntry.class) != null);
		JTDLEntry entry = Plant.showing(JTDLEntry.class);
		// Start opens the picker that belongs to the row's timer type.
		entry.findViewById(R.id.button_start).performClick();
		Plant.idle();
		return entry;
	}

	private static void ok(JTDLEntry entry)
	{
		entry.findViewById(R.id.button_ok).performClick();
		Plant.idle();
	}

	// An HHMM.HHMM row: start 09:15 and stop 17:45 in the time pickers pack to 915.1745 on the server
	@Test
	public void dayTimeRowSetsBeginAndEndWithTimePickers() throws Exception
	{
		plant = new Plant();
		// Menu row 2 is the HHMM.HHMM row. It opens a JTDLEntry directly, without a timer list.
		Plant.click(plant.openMenu(), 2);
		JTDLEntry entry = Plant.showing(JTDLEntry.class);
		pickTime(entry, R.id.button_start, 9, 15);
		pickTime(entry, R.id.button_stop, 17, 45);
		ok(entry);
		assertFalse(entry.isShowing());
		// The start time goes before the point and the stop time after it: 09:15 and 17:45 give
		// 915.1745. The value is a double, so it is compared within 1e-6.
		Plant.waitFor(() -> plant.server.getValue("DayTime") != null && Math.abs(plant.server.getValue("DayTime") - 915.1745) < 1e-6);
	}

	// A DDMM.DDMM row: a begin after the end is refused and the dialog stays; passive sends 0
	@Test
	public void seasonRowRefusesBeginAfterEndAndSetsPassive() throws Exception
	{
		plant = new Plant();
		Plant.click(plant.openMenu(), 3);
		JTDLEntry entry = Plant.showing(JTDLEntry.class);
		// A start 60 days ahead and a stop 30 days ahead put the begin after the end.
		pickDate(entry, R.id.button_start, 60);
		pickDate(entry, R.id.button_stop, 30);
		ok(entry);
		// The refusal is a toast, and the dialog stays open for a correction.
		assertEquals(plant.activity.getString(R.string.invaliddate), ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isShowing());
		// With passive checked, OK is accepted despite the begin lying after the end.
		entry.findViewById(R.id.checkBox_passive).performClick();
		ok(entry);
		assertFalse(entry.isShowing());
		Plant.waitFor(() -> Double.valueOf(0).equals(plant.server.getValue("Season")));
	}

	// A TWEEK_01 row lists week timer 1; a changed begin is written with set_timer.aspx and read back, one left with back is not
	@Test
	public void weekTimerRowEditsAnEntryAndWritesTheTimerBack() throws Exception
	{
		plant = new Plant();
		// Menu row 4 is the TWEEK_01 row.
		Timers timers = openTimers(4);
		ListView list = (ListView) timers.findViewById(R.id.timerentry_list);
		// ---- is shown for a slot with no begin or end.
		String[][] rows = { { "Mon 08:00", "Mon 16:00" }, { "Tue 07:30", "Tue 17:00" }, { "----", "----" } };
		assertEquals(rows.length, list.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(rows[i][0], Plant.text(row, R.id.timerentrylist_begin));
			assertEquals(rows[i][1], Plant.text(row, R.id.timerentrylist_end));
		}
		JTDLEntry entry = startEntry(list, 0);
		WeekTimePickerDialog picker = Plant.showing(WeekTimePickerDialog.class);
		TimePicker tp = (TimePicker) picker.findViewById(R.id.TimePicker);
		tp.setHour(6);
		tp.setMinute(45);
		picker.findViewById(R.id.button_ok).performClick();
		Plant.idle();
		ok(entry);
		// OK writes the new begin into the list at once.
		assertEquals("Mon 06:45", Plant.text(list.getAdapter().getView(0, null, list), R.id.timerentrylist_begin));
		// A begin changed in the picker, then the entry left with the back key, is put back
		entry = startEntry(list, 1);
		picker = Plant.showing(WeekTimePickerDialog.class);
		((TimePicker) picker.findViewById(R.id.TimePicker)).setHour(5);
		picker.findViewById(R.id.button_ok).performClick();
		Plant.idle();
		entry.onBackPressed();
		Plant.idle();
		assertFalse(entry.isShowing());
		// Leaving with back keeps the begin the entry had before.
		assertEquals("Tue 07:30", Plant.text(list.getAdapter().getView(1, null, list), R.id.timerentrylist_begin));
		timers.findViewById(R.id.button_ok).performClick();
		Plant.waitFor(() -> !timers.isShowing());
		// Times are seconds counted with Monday as day 1: Mon 06:45 = 86400 + 24300 = 110700 and
		// Tue 07:30 = 172800 + 27000 = 199800. The empty slot is sent as -1;-1.
		assertTrue(plant.server.getRequests().stream().anyMatch(r -> r.endsWith("set_timer.aspx?type=17&id=1&T0=110700;144000&T1=199800;234000&T2=-1;-1")));
		// A fresh list of type 17, id 1 reads the timer back from the server.
		JalroDex.JTimerDocList again = new JalroDex.JTimerDocList(17, 1);
		assertEquals(3, again.getDocCount());
		assertEquals(110700, again.getDoc(0).getBegin());
		assertEquals(144000, again.getDoc(0).getEnd());
	}

	// A TSPCDAY_01 row lists special-day timer 1; its begin is set with the date and time picker
	@Test
	public void specialDayRowSetsAnEntryWithTheDateTimePicker() throws Exception
	{
		plant = new Plant();
		// Menu row 6 is the TSPCDAY_01 row.
		Timers timers = openTimers(6);
		JTDLEntry entry = startEntry((ListView) timers.findViewById(R.id.timerentry_list), 0);
		DateTimePickerDialog picker = Plant.showing(DateTimePickerDialog.class);
		Calendar begin = Calendar.getInstance();
		begin.add(Calendar.DAY_OF_MONTH, 30);
		((DatePicker) picker.findViewById(R.id.DatePicker)).updateDate(begin.get(Calendar.YEAR), begin.get(Calendar.MONTH), begin.get(Calendar.DAY_OF_MONTH));
		TimePicker tp = (TimePicker) picker.findViewById(R.id.TimePicker);
		tp.setHour(10);
		tp.setMinute(30);
		picker.findViewById(R.id.button_ok).performClick();
		Plant.idle();
		ok(entry);
		timers.findViewById(R.id.button_ok).performClick();
		Plant.waitFor(() -> !timers.isShowing());
		begin.set(Calendar.HOUR_OF_DAY, 10);
		begin.set(Calendar.MINUTE, 30);
		begin.set(Calendar.SECOND, 0);
		// Seconds since the epoch, with the seconds field zeroed and the milliseconds dropped by
		// the division.
		long seconds = begin.getTimeInMillis() / 1000L;
		assertTrue(plant.server.getRequests().contains("/isc/set_timer.aspx?type=18&id=1&T0=" + seconds + ";4070995200"));
	}

	// A date picker and a date and time picker, recreated after a configuration change, store the date they show
	@Test
	public void recreatedPickersStoreTheRestoredDate() throws Exception
	{
		plant = new Plant();
		plant.start();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 30);
		JTimerEntryDoc date = new JTimerEntryDoc(19, -1L), dateTime = new JTimerEntryDoc(18, -1L);
		// Both dialogs share one entry, so what the second stores can be read from it.
		recreate(new DatePickerDialog(plant.activity, () -> {}, date), new DatePickerDialog(plant.activity, () -> {}, date), day);
		recreate(new DateTimePickerDialog(plant.activity, () -> {}, dateTime), new DateTimePickerDialog(plant.activity, () -> {}, dateTime), day);
		for (JTimerEntryDoc stored : new JTimerEntryDoc[] { date, dateTime })
		{
			assertEquals(day.get(Calendar.YEAR), stored.getCalendar().get(Calendar.YEAR));
			assertEquals(day.get(Calendar.DAY_OF_YEAR), stored.getCalendar().get(Calendar.DAY_OF_YEAR));
		}
	}

	/** Sets the day in the first picker, hands its saved state to the second and presses the second's Set. */
	private static void recreate(Dialog first, Dialog second, Calendar day)
	{
		first.show();
		((DatePicker) first.findViewById(R.id.DatePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// The first dialog's saved state stands in for one taken before a configuration change.
		Bundle state = first.onSaveInstanceState();
		first.dismiss();
		// The second dialog is shown before the restore, so its picker views exist to receive the
		// state.
		second.show();
		second.onRestoreInstanceState(state);
		second.findViewById(R.id.button_ok).performClick();
		Plant.idle();
	}
}
