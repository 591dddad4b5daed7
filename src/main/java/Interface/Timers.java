/*
 * Lists the timer entries of a JTimerDocList, one row per entry with begin and end text. Tapping a
 * row stores its position and starts a background read that fetches that entry, then opens a
 * JTDLEntry editor for it. When the editor is confirmed, the list is redrawn. The set button runs
 * setTimerEx in the background and closes the dialog once it finishes. Both tasks show a spinner
 * that cannot be cancelled while they run.
 */
package Interface;

import JalroDex.JTimerDoc;
import JalroDex.JTimerDocList;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import dk.pelbefen.iscwebclient.R;

public class Timers extends Dialog
	{
	private ListView m_listview;
	private Context m_context;
	private JTimerDocList m_jtdl;
	/**
	 * Row last tapped. The read task uses it both to fetch the entry and to tell the editor which
	 * position it edits.
	 */
	private int m_position;
	private String m_header;
	private SingleTimerBackgroundRead m_stbr;
	private SingleTimerBackgroundWrite m_stbw;


	public Timers(Context context, final String header, JTimerDocList jtdl)
		{
		super(context);
		m_context = context;
		m_jtdl = jtdl;
		m_header = header;
		}


	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timerentrymenu);
		setTitle(m_header);
		setCancelable(true);

		m_listview = (ListView) findViewById(R.id.timerentry_list);
		m_listview.setAdapter(new TimerListAdapter(m_jtdl, m_context));
		m_listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_listview.setOnItemClickListener(
		new ListView.OnItemClickListener()
			{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
				// Stored in a field because the task reads it later, on its own thread.
				m_position = position;
				m_stbr = new SingleTimerBackgroundRead();
				m_stbr.execute((Void[]) null);
				} //onItemClick
			});

		Button btnSet = (Button) findViewById(R.id.button_ok);
		btnSet.setOnClickListener(new SetListener());

		Button btnCancel = (Button) findViewById(R.id.button_cancel);
		btnCancel.setOnClickListener(new CancelListener());

		} //onCreate


	//Cancel - modify nothing
	//-----------------------
	private class CancelListener implements View.OnClickListener
		{
		public void onClick(View v)
			{
			dismiss();
			} //onClick
		} // CancelListener


	//Set timerEx & go back
	//---------------------
	private class SetListener implements View.OnClickListener
		{
		public void onClick(View v)
			{
			m_stbw = new SingleTimerBackgroundWrite();
			m_stbw.execute((Void[]) null);
			} //onClick
		} // SetListener


	/**
	 * Gives the ListView a view of the doc list without copying it: count, items and text all read
	 * the list on each call.
	 */
	private class TimerListAdapter extends BaseAdapter
		{
		private JTimerDocList m_jtdl;
		private LayoutInflater m_Inflater;


		public TimerListAdapter(JTimerDocList jtdl, Context ctx)
			{
			m_jtdl = jtdl;
			m_Inflater = LayoutInflater.from(ctx);
			}


		public int getCount() { return m_jtdl.getDocCount(); }


		public Object getItem(int position) { return m_jtdl.getDoc(position); }


		/**
		 * The position doubles as the id, since the entries carry no key of their own.
		 */
		public long getItemId(int position) { return position; }


		public View getView(int position, View convertView, ViewGroup parent)
			{
			ViewHolder holder;
			// Recycled rows reuse the holder kept in their tag, which saves a findViewById for
			// each row redraw.
			if (convertView == null)
				{
				convertView = m_Inflater.inflate(R.layout.timerentrymenulist, null);
				holder = new ViewHolder();

				holder.beginText = (TextView) convertView.findViewById(R.id.timerentrylist_begin);
				holder.endText = (TextView) convertView.findViewById(R.id.timerentrylist_end);
				convertView.setTag(holder);
				}
			else
				{
				holder = (ViewHolder) convertView.getTag();
				}

			holder.beginText.setText(m_jtdl.getDoc(position).getBeginFormatted());
			holder.endText.setText(m_jtdl.getDoc(position).getEndFormatted());
			return convertView;
			}


		class ViewHolder
			{
			TextView beginText, endText;
			}
		} // TimerListAdapter


	/**
	 * The Void parameters mean the task takes no input. It passes the entry it fetched to
	 * onPostExecute through localTimerDoc.
	 */
	private class SingleTimerBackgroundRead extends AsyncTask<Void, Void, Void>  //first <Param, progress-update, result>
		{
		JTimerDoc localTimerDoc;
		ProgressDialog dialog;

		protected void onPreExecute()
			{
			dialog = new ProgressDialog(m_context);
			dialog.setIndeterminate(true);
			// Not cancellable, so the user cannot act on the list while the fetch runs.
			dialog.setCancelable(false);
			dialog.show();
			} //onPreExecute


		protected Void doInBackground(Void... nothing)
			{
			// Runs off the UI thread and reads m_position as it is when the task runs.
			localTimerDoc = m_jtdl.getDoc(m_position);
			return null;
			} //doInBackground


		protected void onPostExecute(Void unused)
			{
			JTDLEntry we = new JTDLEntry(m_context,
			        new JTDLEntry.OkListener()
				        {
				        // Redraws the rows so edits to the entry show in the list.
				        public void ready(int entry)
					        {
					        ((TimerListAdapter)m_listview.getAdapter()).notifyDataSetChanged();
					        }
				        }, m_header, localTimerDoc, m_position);
			// The spinner is dismissed before the editor opens.
			dialog.dismiss();
			we.show();
			}
		} // SingleTimerBackgroundRead


	private class SingleTimerBackgroundWrite extends AsyncTask<Void, Void, Void>  //first <Param, progress-update, result>
		{
		ProgressDialog dialog;

		protected void onPreExecute()
			{
			dialog = new ProgressDialog(m_context);
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			} //onPreExecute


		protected Void doInBackground(Void... nothing)
			{
			// Runs off the UI thread. The dialog closes only after it returns, in onPostExecute.
			m_jtdl.setTimerEx();
			return null;
			} //doInBackground


		protected void onPostExecute(Void unused)
			{
			dialog.dismiss();
			dismiss();
			}
		} // SingleTimerBackgroundWrite
	} //Timers
