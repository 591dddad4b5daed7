/*
 * Lets the user pick a weekday and a time of day for a timer entry, then writes the result back to
 * that entry. The constructor seeds the date and time from the entry, or from the current time
 * when the entry is passive. The weekday spinner and the time picker then update the shared
 * m_Initial* fields and the m_Calendar working copy through their callbacks. Pressing Set turns
 * those fields into milliseconds, stores them in the entry, notifies the OkListener and closes the
 * dialog; Cancel only closes it.
 */
package Interface;

import JalroDex.JTimerEntryDoc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TimePicker;

import dk.pelbefen.iscwebclient.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class WeekTimePickerDialog
	extends
		Dialog
	implements
		TimePicker.OnTimeChangedListener,
		AdapterView.OnItemSelectedListener
{
	/**
	 * Called after Set has stored the new time in the timer entry, so the callee already sees the
	 * updated value.
	 */
	public interface OkListener
	{
		public void ready();
	}

	/**
	 * Closes the dialog without touching the timer entry or calling the OkListener.
	 */
	private class CancelListener implements android.view.View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			dismiss();
		}
	}

	private class SetListener implements android.view.View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Builds the chosen moment from the current fields with seconds set to 0, and stores
			// it before calling ready so the listener reads the new value.
			Calendar tempCalendar = Calendar.getInstance();
			tempCalendar.set(m_InitialYear,m_InitialMonth,m_InitialDay,m_InitialHour,m_InitialMinute,0);
			m_jted.setEntry(tempCalendar.getTimeInMillis());
			m_oklistener.ready();
			dismiss();
		}
	}

	private Context					m_context;
	private OkListener					m_oklistener;
	private JTimerEntryDoc				m_jted;
	/**
	 * Working calendar that updateTitle keeps in step with the chosen fields; onItemSelected
	 * shifts it by whole days to reach the picked weekday.
	 */
	private final Calendar				m_Calendar;

	/**
	 * These hold the current choice, not only the start value: the constructor seeds them,
	 * onItemSelected and onTimeChanged overwrite them, and SetListener reads them.
	 */
	private int					m_InitialYear;
	private int					m_InitialMonth;
	private int					m_InitialDay;
	private int					m_InitialHour;
	private int					m_InitialMinute;
	private String[]					m_dayNames;
	private Spinner					m_spinner;
	private ArrayAdapter<String>		m_adapter;

	private final TimePicker			m_TimePicker;

	public WeekTimePickerDialog(Context context,OkListener oklistener,JTimerEntryDoc jted)
	{
		super(context);
		setContentView(R.layout.weektime_picker);
		m_context = context;
		m_jted = jted;
		m_oklistener = oklistener;

		GregorianCalendar cal = new GregorianCalendar();
		// For a passive entry the starting point is the current time; otherwise it is the entry's
		// stored date.
		if(m_jted.isPassive())
			cal.setTime(Calendar.getInstance().getTime());
		else
			cal.setTime(m_jted.getDate());
		m_InitialYear = cal.get(Calendar.YEAR);
		m_InitialMonth = cal.get(Calendar.MONTH);
		m_InitialDay = cal.get(Calendar.DAY_OF_MONTH);
		m_InitialHour = cal.get(Calendar.HOUR_OF_DAY);
		m_InitialMinute = cal.get(Calendar.MINUTE);

		DateFormatSymbols symbols = new DateFormatSymbols();
		// getWeekdays() is indexed from Calendar.SUNDAY (1) to Calendar.SATURDAY (7), so copying
		// each name to i-1 gives a 0-based Sunday-to-Saturday array matching the spinner
		// positions.
		String dayNames[] = symbols.getWeekdays();
		m_dayNames = new String[7];
		for(int i=Calendar.SUNDAY;i<=Calendar.SATURDAY;i++)
			m_dayNames[i-1] = dayNames[i];

		m_spinner = (Spinner)findViewById(R.id.spinner_value);
		m_adapter = new ArrayAdapter<String>(m_context,android.R.layout.simple_spinner_item,m_dayNames);
		m_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_spinner.setAdapter(m_adapter);
		// The spinner position is DAY_OF_WEEK-1, so Wednesday (4) selects position 3; passive
		// entries start on Sunday (0), and max keeps the position from going negative.
		if(m_jted.isPassive())
			m_spinner.setSelection(0);
		else
			m_spinner.setSelection(Math.max(m_jted.getCalendar().get(Calendar.DAY_OF_WEEK)-1,0));
		m_spinner.setOnItemSelectedListener(this);

		m_Calendar = Calendar.getInstance();
		// Aligns m_Calendar with the seeded fields, so later weekday shifts start from the same
		// moment.
		updateTitle(m_InitialYear,m_InitialMonth,m_InitialDay,m_InitialHour,m_InitialMinute);

		m_TimePicker = (TimePicker) findViewById(R.id.TimePicker);
		m_TimePicker.setCurrentHour(m_InitialHour);
		m_TimePicker.setCurrentMinute(m_InitialMinute);
		m_TimePicker.setOnTimeChangedListener(this);
		Button btnSet = (Button) findViewById(R.id.button_ok);
		btnSet.setOnClickListener(new SetListener());

		Button btnCancel = (Button) findViewById(R.id.button_cancel);
		btnCancel.setOnClickListener(new CancelListener());
	}

	/**
	 * Copies the given fields into m_Calendar, then sets the title from the timer entry's text.
	 */
	private void updateTitle(int year,int month,int day,int hourOfDay,int minute)
	{
		m_Calendar.set(Calendar.YEAR,year);
		m_Calendar.set(Calendar.MONTH,month);
		m_Calendar.set(Calendar.DAY_OF_MONTH, day);
		m_Calendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
		m_Calendar.set(Calendar.MINUTE,minute);
	    setTitle(m_jted.toString());
	}

	@Override
	public void onItemSelected(AdapterView<?> parent,View view,int pos,long id)
	{
		// Example: with m_Calendar on a Wednesday, wDay is 3; choosing Friday (position 5) adds 2
		// days and choosing Sunday (0) subtracts 3, so the date stays in the same
		// Sunday-to-Saturday week and keeps its time of day.
		int Value = m_spinner.getSelectedItemPosition(); // 0..6 (Sun..Sat)
		int wDay = m_Calendar.get(Calendar.DAY_OF_WEEK)-1; // 0..6 (Sun..Sat)
		// move the calendar by whole days to the selected weekday
		m_Calendar.add(Calendar.DAY_OF_MONTH, Value-wDay);
		
		// The fields are read back after add() because the shift can cross a month or year
		// boundary, for example moving back from the 2nd into the previous month.
		m_InitialYear = m_Calendar.get(Calendar.YEAR);
		m_InitialMonth = m_Calendar.get(Calendar.MONTH);
		m_InitialDay = m_Calendar.get(Calendar.DATE);
		m_InitialHour = m_Calendar.get(Calendar.HOUR_OF_DAY);
		m_InitialMinute = m_Calendar.get(Calendar.MINUTE);
		
		updateTitle(m_InitialYear,m_InitialMonth,m_InitialDay,m_InitialHour,m_InitialMinute);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	/**
	 * Only delegates to Dialog; the chosen weekday and time are not written to the bundle.
	 */
	@Override
	public Bundle onSaveInstanceState()
	{
		return super.onSaveInstanceState();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onTimeChanged(TimePicker view,int hourOfDay,int minute)
	{
		// Changing the time keeps the date, so a weekday chosen earlier is preserved, and
		// m_Calendar takes the new hour and minute for later weekday shifts.
		m_InitialHour = hourOfDay;
		m_InitialMinute = minute;
		updateTitle(m_InitialYear,m_InitialMonth,m_InitialDay,hourOfDay,minute);
	}
}
