package Interface;

import JalroDex.JTimerEntryDoc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import dk.pelbefen.iscwebclient.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This class allows the user to pick a date (day / month / year). The chosen date is stored at midnight
 * in the JTimerEntryDoc provided
 *  <br><br><b>
 * The dialog layout shall be defined in the file date_picker.xml.</b>
 *
 */
public class DatePickerDialog extends Dialog implements DatePicker.OnDateChangedListener
{

	private JTimerEntryDoc m_jted;
	private OkListener m_oklistener;      //  Listener informed after the date has been set

	private int m_InitialYear;
	private int m_InitialMonth;
	private int m_InitialDay;

	private static final String YEAR = "year";
	private static final String MONTH = "month";
	private static final String DAY = "day";

	private final DateFormat m_TitleDateFormat;
	private final Calendar m_Calendar;
	private final DatePicker m_DatePicker;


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



	/**
	 * Constructor of the date Picker entry: A Dialog with DatePicker
	 *
	 * @param context			Context of the activity
	 * @param okListener		Ok-button pressed, does not use the return value
	 * @param jted				JTimerEntryDoc, only dates without changing hours will be saved here
	 */
    public DatePickerDialog(Context context,
            OkListener okListener, JTimerEntryDoc jted)
    {

        super(context);

        setContentView(R.layout.date_picker);       // date_picker.xml

        m_jted = jted;
        m_oklistener = okListener;
       	GregorianCalendar cal = new GregorianCalendar();

    	// A passive entry has no usable date, so the picker starts at the current date instead.
    	if (m_jted.isPassive())
    	{
        	cal.setTime(Calendar.getInstance().getTime());
    	}
    	else
    	{
    	    cal.setTime(m_jted.getDate());

        }

    	m_InitialYear = cal.get(Calendar.YEAR);
    	// Calendar months count from 0, as DatePicker expects, so no conversion is needed.
    	m_InitialMonth = cal.get(Calendar.MONTH);
    	m_InitialDay = cal.get(Calendar.DAY_OF_MONTH);
    	m_TitleDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    	m_Calendar = Calendar.getInstance();

    	// Hour and minute are 0 because only the date part is shown and stored.
    	updateTitle(m_InitialYear, m_InitialMonth, m_InitialDay, 0, 0);

    	m_DatePicker = (DatePicker) findViewById(R.id.DatePicker);
    	m_DatePicker.init(m_InitialYear, m_InitialMonth, m_InitialDay, this);

        // check the buttons and set the actions
        Button btnSet = (Button)findViewById(R.id.button_ok);
        btnSet.setOnClickListener(new SetListener());

        Button btnCancel = (Button)findViewById(R.id.button_cancel);
        btnCancel.setOnClickListener(new CancelListener());

    }


    private void updateTitle(int year, int month, int day, int hourOfDay,
			int minute)
		{
			m_Calendar.set(Calendar.YEAR, year);
			m_Calendar.set(Calendar.MONTH, month);
			m_Calendar.set(Calendar.DAY_OF_MONTH, day);
			m_Calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			m_Calendar.set(Calendar.MINUTE, minute);
			setTitle(m_TitleDateFormat.format(m_Calendar.getTime()));
		}

		/**
		 * Only year, month and day are saved; the initial fields are refreshed through
		 * onDateChanged when the picker is restored.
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
			// Re-initialising the picker with this listener keeps later changes flowing into the
			// initial fields; init does not call it, so the restored date is passed on here.
			m_DatePicker.init(year, month, day, this);
			onDateChanged(m_DatePicker, year, month, day);
		}

		/**
		 * The initial fields double as the current choice; SetListener reads them, not the picker.
		 */
		public void onDateChanged(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{
			m_InitialYear = year;
			m_InitialMonth = monthOfYear;
			m_InitialDay = dayOfMonth;
			updateTitle(m_InitialYear, m_InitialMonth, m_InitialDay, 0, 0);
		}


    /**
	 * Private internal generic Listener class for the Cancel button
	 *
	 */
	private class CancelListener implements android.view.View.OnClickListener
	{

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
		 * Defined as to retrieve the chosen date and store it in the timer entry
		 */
		public void onClick(View v)
		{
    		// Value may have been changed by user. Read it out at midnight.
			Calendar tempCalendar = Calendar.getInstance();
			// Stores midnight local time of the chosen day; milliseconds left from getInstance are
			// not cleared, so the stored value may carry up to 999 ms.
			tempCalendar.set(m_InitialYear, m_InitialMonth, m_InitialDay,0, 0, 0);
			m_jted.setEntry(tempCalendar.getTimeInMillis());
			// The listener is told only after the entry has been written, so it can read the new
			// value.
			m_oklistener.ready();

			dismiss();

		}

	}



}
