package Interface;

import JalroDex.JTimerEntryDoc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import dk.pelbefen.iscwebclient.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This class allows the user to pick a date (date / month / year hours and minutes). <br>
 * It resembles the DatePickerDialog and TimePickerDialog found in the Android API. It uses a
 * BellaTra JTimerEntryDoc to hold the date.<br>  <br><b>
 * The dialog layout shall be defined in the file date_time_picker.xml.</b>
 *
 */
public class DateTimePickerDialog extends Dialog implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {

	/**
	 * Generic Listener interface for implementing the onClick method
	 *
	 */
	public interface OkListener {
		/**
		 * Feedback after the set button has been pressed and the date has been stored
		 */
		void ready();
	}



	private JTimerEntryDoc m_jted;
	private OkListener m_oklistener;      //  Listener informed after the date has been set

	private int m_InitialYear;
	private int m_InitialMonth;
	private int m_InitialDay;
	private int m_InitialHour;
	private int m_InitialMinute;

	private static final String YEAR = "year";
	private static final String MONTH = "month";
	private static final String DAY = "day";

	private final DateFormat m_TitleDateFormat;
	private final Calendar m_Calendar;
	private final DatePicker m_DatePicker;
	private final TimePicker m_TimePicker;

	/**
	 * Constructor of the Date Time Picker dialog
	 *
	 * @param context			Context of the activity
	 * @param okListener		Ok-button pressed
	 * @param jted				JTimerEntryDoc for the date time variable
	 */
	public DateTimePickerDialog(Context context, OkListener okListener, JTimerEntryDoc jted) {

		super(context);

		setContentView(R.layout.date_time_picker);
		m_jted = jted;
		m_oklistener = okListener;

    	GregorianCalendar cal = new GregorianCalendar();

    	// A passive entry starts at the current date and time instead of its stored date.
    	if (m_jted.isPassive())
    	{
    		cal.setTime(Calendar.getInstance().getTime());
    	}
    	else
    	{
    		cal.setTime(m_jted.getDate());
    	}
    	m_InitialYear = cal.get(Calendar.YEAR);
    	m_InitialMonth = cal.get(Calendar.MONTH);
    	m_InitialDay = cal.get(Calendar.DAY_OF_MONTH);
    	m_InitialHour = cal.get(Calendar.HOUR_OF_DAY);
    	m_InitialMinute = cal.get(Calendar.MINUTE);

    	// Date in medium style, time in short style, using the default locale.
    	m_TitleDateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
    	m_Calendar = Calendar.getInstance();

    	updateTitle(m_InitialYear, m_InitialMonth, m_InitialDay, m_InitialHour, m_InitialMinute);

    	m_DatePicker = (DatePicker) findViewById(R.id.DatePicker);
    	m_DatePicker.init(m_InitialYear, m_InitialMonth, m_InitialDay, this);

    	m_TimePicker = (TimePicker) findViewById(R.id.TimePicker);
    	// TimePicker hours are 0..23 like HOUR_OF_DAY, so the value passes through unchanged.
    	m_TimePicker.setCurrentHour(m_InitialHour);
    	m_TimePicker.setCurrentMinute(m_InitialMinute);
    	// The listener is attached after the initial hour and minute are set, so setup does not go
    	// through onTimeChanged.
    	m_TimePicker.setOnTimeChangedListener(this);

    	// check the buttons and set the actions
        Button btnSet = (Button)findViewById(R.id.button_ok);
        btnSet.setOnClickListener(new SetListener());

        Button btnCancel = (Button)findViewById(R.id.button_cancel);
        btnCancel.setOnClickListener(new CancelListener());

	}


    /**
	 * Private internal generic Listener class for the Cancel button
	 *
	 */
	private class CancelListener implements android.view.View.OnClickListener {

		/**
		 * Defined as empty; just closes the dialog
		 */
		public void onClick(View v)
		{
			dismiss();	// will close the dialog or activity
		}

	}

	/**
	 * Private internal generic Listener class for the Save button
	 *
	 */
	private class SetListener implements android.view.View.OnClickListener {

		/**
		 * Defined as to retrieve the chosen date and time and store it in the timer entry
		 */
		public void onClick(View v)
		{
    		// Value may have been changed by user. Read it out.
			Calendar tempCalendar = Calendar.getInstance();
			// Seconds are set to 0; milliseconds remain from the moment getInstance was called.
			tempCalendar.set(m_InitialYear, m_InitialMonth, m_InitialDay,
					m_InitialHour, m_InitialMinute, 0);
			m_jted.setEntry(tempCalendar.getTimeInMillis());
			m_oklistener.ready();

			dismiss();

		}

	}

	private void updateTitle(int year, int month, int day, int hourOfDay, int minute)
	{
		m_Calendar.set(Calendar.YEAR, year);
		m_Calendar.set(Calendar.MONTH, month);
		m_Calendar.set(Calendar.DAY_OF_MONTH, day);
		m_Calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		m_Calendar.set(Calendar.MINUTE, minute);
		setTitle(m_TitleDateFormat.format(m_Calendar.getTime()));
	}

	/**
	 * Only the date is saved; hour and minute are not put into the bundle.
	 */
	@Override
	public Bundle onSaveInstanceState()
	{
		Bundle state = super.onSaveInstanceState();
		state.putInt(YEAR, m_DatePicker.getYear());
		state.putInt(MONTH, m_DatePicker.getMonth());
		state.putInt(DAY, m_DatePicker.getDayOfMonth());
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		int year = savedInstanceState.getInt(YEAR);
		int month = savedInstanceState.getInt(MONTH);
		int day = savedInstanceState.getInt(DAY);
		m_DatePicker.init(year, month, day, this);
		// init does not call the listener, so the restored date is passed to the fields here; hour
		// and minute in the title come from the fields, not from the saved state.
		onDateChanged(m_DatePicker, year, month, day);
	}


	/**
	 * The fields hold the user's current choice; SetListener builds the stored time from them.
	 */
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth)
	{
		m_InitialYear = year;
		m_InitialMonth = monthOfYear;
		m_InitialDay = dayOfMonth;
		updateTitle(m_InitialYear, m_InitialMonth, m_InitialDay, m_InitialHour, m_InitialMinute);
	}

	/**
	 * Keeps the chosen time in the fields so the title and the saved value agree.
	 */
	public void onTimeChanged(TimePicker view, int hourOfDay,
			int minute)
	{
		m_InitialHour = hourOfDay;
		m_InitialMinute = minute;
		updateTitle(m_InitialYear, m_InitialMonth, m_InitialDay, m_InitialHour, m_InitialMinute);

	}

}
