package Interface;

import BellaTra.BellaTraConnector;
import BellaTra.BellaTraGlobalStatics;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dk.pelbefen.iscwebclient.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.zip.DataFormatException;

/**
 * Retrieves a list of system events via the BellaTra protocol WebMethod Get Events. Retrieval is not aborted, if the activity is closed
 *
 */
public class Events extends Dialog {


	private static final String TIMESTAMP = "timestamp";
	private static final String LEVEL = "level";
	private static final String VARIABLE = "variable";
	private static final String TEXT = "text";

	/**
	 * Generic Listener interface for implementing the onClick method
	 *
	 */
	public interface ReadyListener {
		/**
		 * Feedback after the Ready button has been pressed. The Boolean parameter corresponds to a successful retrieval
		 * of values, the three strings are the headers of the list view
		 *
		 * @param Value			Boolean
		 * @param FirstHeader	String header field
		 * @param SecondHeader	String header field
		 * @param ThirdHeader	String header field
		 */
		void ready(boolean Value, String FirstHeader, String SecondHeader, String ThirdHeader);
	}

	/**
	 * Private class implementing a simple list adapter for the event list
	 *
	 */
	private class EventListAdapter extends BaseAdapter {

		private ArrayList<HashMap<String, Object>> m_Events;
		private LayoutInflater m_Inflater;

		public EventListAdapter(ArrayList<HashMap<String, Object>> evts, Context ctx)
		{
			m_Events = evts;
			m_Inflater = LayoutInflater.from(ctx);
		}

		public int getCount()
		{
			return m_Events.size();
		}

		public Object getItem(int position)
		{
			return m_Events.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{   ViewHolder holder;
		    if (convertView == null)
			{
				convertView = m_Inflater.inflate(R.layout.eventlist, null);

				holder = new ViewHolder();

				holder.index  = (TextView) convertView.findViewById(R.id.eventlist_index);
				holder.variable   = (TextView) convertView.findViewById(R.id.eventlist_variable);
				holder.text  = (TextView) convertView.findViewById(R.id.eventlist_text);

				convertView.setTag(holder); 	// connect the holder with the view
			}
			else
			{
			   holder = (ViewHolder) convertView.getTag();
			}

    	    holder.index.setText( ((String) (m_Events.get(position).get(TIMESTAMP))  + " [" + (String) (m_Events.get(position).get(LEVEL)) + "]") );
    	    holder.variable.setText( (String) (m_Events.get(position).get(VARIABLE) ));
    	    holder.text.setText( (String) (m_Events.get(position).get(TEXT) ));

    	    return convertView;
		}

		class ViewHolder {
			TextView index;
	    	TextView variable;
	    	TextView text;
        		    }


	}

	private class WebServicesReader extends AsyncTask<Void, Void, Void>
	{

   		/**
   		 * Nothing to do before asynchronous task is started
   		 */
		protected void onPreExecute()	{

			return;
		}


	   /**
	    * First fetch the raw string from the server. After the receive completed,
	    * parse this string into the event list
	    */
		protected Void doInBackground(Void... parameters)
		{
			String res = "";

			try	{
				// On a connection error res stays empty and parsing then throws, leaving the list
				// empty and the error to be told.
				res = retrieveEventData();			// get the response from the server
				} catch (IOException e1) {	}		// res is now an empty string

			try	{
					parseEventData(res);		// analyse the reponse, a format error is told in onPostExecute
					} catch (DataFormatException e2) { m_error = e2.getMessage(); }

		return null;
	  }


	/**
	 * The m_listview shall be updated after the asynchronous retrieval is complete.
	 */
	protected void onPostExecute(Void result)  {

		// The rows read in the background are handed to the adapter's list here, on the UI thread.
		m_Events.addAll(m_Parsed);
		((BaseAdapter) m_listview.getAdapter()).notifyDataSetChanged();		// Update the list view with new data, will redraw as necessary
		if (m_error != null)
			Toast.makeText(m_context, m_error, Toast.LENGTH_LONG).show();
		return;

    }
}

	// private class variables
	private Context m_context;

	private WebServicesReader m_wsr;	// task for receiving the event data
	private ArrayList<HashMap<String, Object>> m_Events;
	private ArrayList<HashMap<String, Object>> m_Parsed = new ArrayList<HashMap<String, Object>>();	// rows read in the background
	private String m_error;			// why the event list could not be read, null when it was
	private ListView m_listview;

	/**
	 * Constructor of the events list
	 *
	 * @param context		Context of the activity
	 * @param readyListener	Ready or abort event detection; currently not used
	 */
	public Events(Context context, ReadyListener readyListener) {

		super(context);

		m_context 	= context;

	}

	@Override
	public void onCreate(Bundle savedInstanceState)	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.events);
		setTitle(m_context.getString(R.string.events_header));

		m_listview = (ListView) findViewById(R.id.event_list);
		m_Events = new ArrayList<HashMap<String, Object>>();
		m_listview.setAdapter( new EventListAdapter(m_Events, m_context) );
		m_listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		m_wsr = new WebServicesReader();
        m_wsr.execute((Void[])null);			// start the get events

	}


	/**
	 * Parses a datastring between the [datastart] and [/datastart] tags from the server into the HashMap on the form
	 *
	 * \\date0;time0;level0;variable0;text0
	 * \\date1;time1;level1;variable1;text1
	 * ...
	 * and stores the result into the m_Parsed list. Rows with less than five fields are ignored.
	 *
	 * @param rawString					Input string
	 * @return							Rows read
	 * @throws DataFormatException		if one of the data tags is missing
	 */
	private int parseEventData(String rawString) throws DataFormatException
	{
		String timestamp = "";
		String level = "";
		String variable = "";
		String text = "";

		int startpos = rawString.indexOf("[datastart]");
		if (startpos < 0)
			throw new DataFormatException("Missing [datastart] tag in raw string");
		// Skips past the opening tag so the data begins just after it.
		startpos += new String("[datastart]").length();

		String dataString = rawString.substring(startpos);

		int endpos = dataString.indexOf("[/datastart]");
		if (endpos < 0)
			throw new DataFormatException("Missing [/datastart] tag in raw string");
		dataString = dataString.substring(0,endpos);

		// Rows are split on a backslash; empty rows are skipped by the tokenizer.
		StringTokenizer lineTok = new StringTokenizer(dataString, "\\");
		int rowCounter = 0;
		// Stops between rows when the task is cancelled; rows already added stay in the list.
		while (lineTok.hasMoreTokens() && !m_wsr.isCancelled())
		{
			String line = lineTok.nextToken();
			// Put a whitespace before every ';' so that empty fields are not skipped by the tokenizer
			StringBuffer sb = new StringBuffer();
			for(int p = 0; p < line.length(); p++)
			{
				char c = line.charAt(p);
				if(c == ';')
					sb.append(' ');
				sb.append(c);
			}
			line = sb.toString();

			StringTokenizer fieldTok = new StringTokenizer(line, ";");
			int fieldCounter = 0;

			while (fieldTok.hasMoreTokens() && fieldCounter < 5)	// ignore fields beyond the 5th
			{
				String field = fieldTok.nextToken();
				field = field.trim();
				switch (fieldCounter)
				{
					case 0:
							timestamp = field;
							break;
					case 1:
							// Fields 0 and 1 are joined into one timestamp, e.g. "date time".
							timestamp += " " + field;	// merge date and time to one string
							break;
					case 2:
							level = field;
							break;
					case 3:
							variable = field;
							break;
					case 4:
							text = field;
							break;
				}
				fieldCounter++;
			}

			// Rows with fewer than five fields are dropped but still counted in rowCounter.
			if (fieldCounter == 5)
			{
				HashMap<String, Object> hm = new HashMap<String, Object>();

				// values are read as strings

				hm.put(TIMESTAMP,String.valueOf(timestamp));
				hm.put(LEVEL, String.valueOf(level));
				hm.put(VARIABLE, String.valueOf(variable));
				hm.put(TEXT, String.valueOf(text));
				m_Parsed.add(hm);
			}

			rowCounter++;

        }

		return rowCounter;
	}

	/**
	 * Requests the event list from the server
	 *
	 * @return					the raw reply of the server
	 * @throws IOException		in case of a connection error
	 */
	private String retrieveEventData()
	
		throws IOException {

		BellaTraConnector conn = new BellaTraConnector(BellaTraGlobalStatics.getServer());

		// The request carries no parameters; the reply is the raw text parsed for the data tags.
		return conn.postRequest("get_events.aspx", null);
	}


}
