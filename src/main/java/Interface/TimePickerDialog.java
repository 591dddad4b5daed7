/*
 * Lets the user pick an hour and minute for a timer entry. It starts from the current time when
 * the entry is passive, otherwise from the entry's own time. Each picker change updates the stored
 * hour and minute and the title. The set button writes today's date at that time back into the
 * entry, calls OkListener and closes.
 */
package Interface;

import JalroDex.JTimerEntryDoc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import dk.pelbefen.iscwebclient.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimePickerDialog extends Dialog implements TimePicker.OnTimeChangedListener
	{
	/**
	 * Despite the name, these fields track the latest time picked, because onTimeChanged
	 * overwrites them.
	 */
	private int m_InitialHour;
	private int m_InitialMinute;

	private final TimePicker m_TimePicker;

	/**
	 * Created at construction with the current date and time. Only its hour and minute change, so
	 * the title shows today's date.
	 */
	private final Calendar m_Calendar;
	private final DateFormat m_TitleDateFormat;
	private JTimerEntryDoc m_jted;
	private OkListener m_oklistener;


	public TimePickerDialog(Context context, final OkListener oklistener, final JTimerEntryDoc jted)
		{
		super(context);
		setContentView(R.layout.time_picker);
		m_jted = jted;
		m_oklistener = oklistener;
		// Initialize to current time (passive entry) or the entry's time...
		//------------------------------------------------------------------
		GregorianCalendar cal = new GregorianCalendar();
		if (m_jted.isPassive())
			{
			cal.setTime(Calendar.getInstance().getTime());
			}
		else
			{
			cal.setTime(m_jted.getDate());
			}

		// Uses the 24-hour field, so 2 PM gives 14.
		m_InitialHour = cal.get(Calendar.HOUR_OF_DAY);
		m_InitialMinute = cal.get(Calendar.MINUTE);
		m_TitleDateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
		m_Calendar = Calendar.getInstance();
		// The title is set before the picker exists, so it is right from the first show.
		updateTitle(m_InitialHour, m_InitialMinute);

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
	 * Example: hour 9 and minute 5 give today's date at 09:05 in the medium date and short time
	 * format.
	 */
	private void updateTitle(int hourOfDay, int minute)
		{
		m_Calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		m_Calendar.set(Calendar.MINUTE, minute);
		setTitle(m_TitleDateFormat.format(m_Calendar.getTime()));
		}


	@Override
	public Bundle onSaveInstanceState()
		{
		return super.onSaveInstanceState();
		}


	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
		{
		super.onRestoreInstanceState(savedInstanceState);
		// Redraws the title from the stored fields after the base restore.
		updateTitle(m_InitialHour, m_InitialMinute);
		}


	public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
		{
		m_InitialHour = hourOfDay;
		m_InitialMinute = minute;
		updateTitle(hourOfDay, minute);
		} //onTimeChanged


	//Set entry in doc & go back
	//--------------------------
	private class SetListener implements View.OnClickListener
		{
		public void onClick(View v)
			{
			// Starts from now and replaces only hour, minute and second, so picking 14:30 gives
			// today at 14:30:00.
			Calendar tempCalendar = Calendar.getInstance();
			tempCalendar.set(Calendar.HOUR_OF_DAY, m_InitialHour);
			tempCalendar.set(Calendar.MINUTE, m_InitialMinute);
			tempCalendar.set(Calendar.SECOND, 0);
			m_jted.setEntry(tempCalendar.getTimeInMillis());
			m_oklistener.ready();
			dismiss();
			} //onClick
		} // SetListener


	//Cancel - modify nothing
	//-----------------------
	private class CancelListener implements View.OnClickListener
		{
		public void onClick(View v)
			{
			dismiss();
			} //onClick
		} //CancelListener


	public interface OkListener
		{
		void ready();
		}
	} //TimePickerDialog
