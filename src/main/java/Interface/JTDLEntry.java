/*
 * Edits the begin and end of one timer object in a dialog, with a passive checkbox that disables
 * both. Start and Stop each open the picker matching the timer's entry type on the begin or end
 * object; the picker changes that object in place, and its ready callback calls updatebuttons to
 * show the new value. Set checks the dates, marks the timer changed and reports to the caller's
 * OkListener. Cancel, the back key and any other cancel put back the begin and end captured at
 * construction.
 */
package Interface;

import BellaTra.BellaTraGlobalStatics;

import JalroDex.JTimerDoc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import dk.pelbefen.iscwebclient.R;

import java.util.Calendar;

public class JTDLEntry extends Dialog 
{
	private Button m_btnStart;
	private Button m_btnStop;
	private OkListener m_oklistener;
	private CheckBox m_checkboxispassive;
	private Context m_context;
	private String m_headertext;
	private JTimerDoc m_jtd;
	/**
	 * Begin and end are captured at construction so Cancel, or the back key, can put them back after
	 * a picker has already changed the timer object.
	 */
	private long m_initialbegin;
	private long m_initialend;
	/**
	 * Handed back unchanged to OkListener.ready.
	 */
	private int m_entry;
	
	public JTDLEntry(Context context, OkListener oklistener, String HeaderText, JTimerDoc jtd, int entry)
	{
		super(context);
		m_context=context;
		m_headertext=HeaderText;
		m_jtd=jtd;
		m_oklistener=oklistener;
		m_entry=entry;
		m_initialbegin= m_jtd.getBegin();
		m_initialend= m_jtd.getEnd();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_jtdl);
		setTitle(m_headertext);
		setCancelable(true);
    	m_btnStart = (Button)findViewById(R.id.button_start);           	        
		m_btnStart.setOnClickListener(new StartListener());
		m_btnStop = (Button)findViewById(R.id.button_stop);           	        
		m_btnStop.setOnClickListener(new StopListener());
		m_checkboxispassive= (CheckBox)findViewById(R.id.checkBox_passive);
		m_checkboxispassive.setChecked(m_jtd.isPassive());
		m_checkboxispassive.setOnClickListener(new PassiveListener());
		Button btnSet= (Button)findViewById(R.id.button_ok);
		btnSet.setOnClickListener((new SetListener()));
		Button btnCancel= (Button)findViewById(R.id.button_cancel);
		btnCancel.setOnClickListener((new CancelListener()));
		// Sets the first button labels and enabled state; it must follow the findViewById calls,
		// since updatebuttons uses both buttons and the checkbox.
		updatebuttons();
	}

	@Override
	public void cancel()
	{
		// Runs for the back key and any other cancel; the Cancel button restores on its own
		// because it calls dismiss, which does not come through here.
		m_jtd.restoreBegin(m_initialbegin);
		m_jtd.restoreEnd(m_initialend);
		super.cancel();
	}

	private class PassiveListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			updatebuttons();
		}	
	}
	private class StartListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// Type 1 uses a time picker, 2, 3 and 19 a date picker, 17 a week-time picker and 18 a
			// date-time picker; any other type opens nothing. The picker gets the begin object
			// itself, so its change is live before Set.
			switch(m_jtd.getEntryType()) 
			{
			case 1:
				TimePickerDialog tpd = new TimePickerDialog(BellaTraGlobalStatics.getFrame(), new TimePickerDialog.OkListener()
				{
					@Override
					public void ready() 
					{
						updatebuttons();
					}
				}, m_jtd.getBeginObject());
				tpd.show();
				break;
			case 2:
				DatePickerDialog dpd_mmdd = new DatePickerDialog(BellaTraGlobalStatics.getFrame(), new DatePickerDialog.OkListener()
				{
					@Override
					public void ready() 
					{
						updatebuttons();
					}
				}, m_jtd.getBeginObject());
				dpd_mmdd.show();
				break;
			case 3:
				DatePickerDialog dpd_mmddty = new DatePickerDialog(BellaTraGlobalStatics.getFrame(), new DatePickerDialog.OkListener()
				{
					@Override
					public void ready() 
					{
						updatebuttons();
					}
				}, m_jtd.getBeginObject());
				dpd_mmddty.show();
				break;
			case 17:
				WeekTimePickerDialog wtpd = new WeekTimePickerDialog(BellaTraGlobalStatics.getFrame(), new WeekTimePickerDialog.OkListener()
				{
					@Override
					public void ready() 
					{
						updatebuttons();
					}
				}, m_jtd.getBeginObject());
				wtpd.show();
				break;
			case 18:
				DateTimePickerDialog dtpd = new DateTimePickerDialog(BellaTraGlobalStatics.getFrame(), new DateTimePickerDialog.OkListener()
				{
					@Override
					public void ready() 
					{
						updatebuttons();
					}
				}, m_jtd.getBeginObject());
				dtpd.show();
				break;
			case 19:
				DatePickerDialog dpd = new DatePickerDialog(BellaTraGlobalStatics.getFrame(), new DatePickerDialog.OkListener()
				{
					@Override
					public void ready() 
					{
						updatebuttons();
					}
				}, m_jtd.getBeginObject());
				dpd.show();
				break;
			}
		}
	}
	private class StopListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// Same mapping as StartListener, applied to the end object.
			switch(m_jtd.getEntryType()) 
			{
			case 1:
				TimePickerDialog tpd = new TimePickerDialog(BellaTraGlobalStatics.getFrame(), new TimePickerDialog.OkListener()
				{
					@Override
					public void ready() 
					{
						updatebuttons();
					}
				}, m_jtd.getEndObject());
				tpd.show();
				break;
			case 2:
				DatePickerDialog dpd_mmdd = new DatePickerDialog(BellaTraGlobalStatics.getFrame(), new DatePickerDialog.OkListener()
				{
					@Override
					public void ready() 
					{
						updatebuttons();
					}
				}, m_jtd.getEndObject());
				dpd_mmdd.show();
				break;
			case 3:
				DatePickerDialog dpd_mmddty = new DatePickerDialog(BellaTraGlobalStatics.getFrame(), new DatePickerDialog.OkListener()
				{
					@Override
					public void ready() 
					{
						updatebuttons();
					}
				}, m_jtd.getEndObject());
				dpd_mmddty.show();
				break;
			case 17:
				WeekTimePickerDialog wtpd = new WeekTimePickerDialog(BellaTraGlobalStatics.getFrame(), new WeekTimePickerDialog.OkListener()
				{
					@Override
					public void ready() 
					{
						updatebuttons();
					}
				}, m_jtd.getEndObject());
				wtpd.show();
				break;
			case 18:
				DateTimePickerDialog dtpd = new DateTimePickerDialog(BellaTraGlobalStatics.getFrame(), new DateTimePickerDialog.OkListener()
				{
					@Override
					public void ready() 
					{
						updatebuttons();
					}
				}, m_jtd.getEndObject());
				dtpd.show();
				break;
			case 19:
				DatePickerDialog dpd = new DatePickerDialog(BellaTraGlobalStatics.getFrame(), new DatePickerDialog.OkListener()
				{
					@Override
					public void ready() 
					{
						updatebuttons();
					}
				}, m_jtd.getEndObject());
				dpd.show();
				break;
			}
		}
		
	}
	private class CancelListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			m_jtd.restoreBegin(m_initialbegin);
			m_jtd.restoreEnd(m_initialend);
			JTDLEntry.this.dismiss();
		}
	}
	private void updatebuttons() 
	{
		// Both buttons are enabled only while the box is unchecked; labels come from the objects'
		// toString.
		m_btnStop.setEnabled(!m_checkboxispassive.isChecked());
		m_btnStart.setEnabled(!m_checkboxispassive.isChecked());
		m_btnStart.setText(m_jtd.getBeginObject().toString());
		m_btnStop.setText(m_jtd.getEndObject().toString());
		m_btnStart.invalidate();
		m_btnStop.invalidate();
	}
		
	private class SetListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// A passive timer skips all date checks.
			if (m_checkboxispassive.isChecked())
			{
				m_jtd.setPassive();
			}
			else
			{
				//Check for error in date/time settings
				Calendar cal = Calendar.getInstance();
				// 14 days in minutes, 14*24*60 = 20160, back from now; a begin earlier than that
				// is rejected unless the entry type is 17.
				cal.add(Calendar.MINUTE, -1*14*24*60);
				if (m_jtd.getEntryType()!=17)
				{
					if (m_jtd.getBeginCalendar().before(cal))
					{
						Toast.makeText(BellaTraGlobalStatics.getFrame(),m_context.getString(R.string.olddate), Toast.LENGTH_LONG).show();
						return;
					}
				}
				// after is strict, so a begin equal to the end passes; a begin one minute after
				// the end shows the invalid-date toast and keeps the dialog open.
				if (m_jtd.getBeginCalendar().after(m_jtd.getEndCalendar()))
				{
					Toast.makeText(BellaTraGlobalStatics.getFrame(),m_context.getString(R.string.invaliddate), Toast.LENGTH_LONG).show();
					return;
				}
			}
			// Reached only when the checks pass or the timer is passive; the listener runs before
			// the dialog closes.
			m_jtd.userChanged();
			m_oklistener.ready(m_entry);
			JTDLEntry.this.dismiss();
		}
	}
	/**
	 * Called on Set with the entry number given to the constructor.
	 */
	public interface OkListener
	{
		public void ready(int entry);
	}

}
