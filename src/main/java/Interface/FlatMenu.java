/*
 * Shows a dialog listing the menu entries that share a top level with one variable's entry, each
 * with its current value, and opens an editor suited to the tapped entry's value type. onCreate
 * builds the rows through setSingleMenu, which also picks the title, then hands that same list to
 * menuListAdapter for drawing. A tap stores the chosen variable, entry and format details in
 * static fields, which posted runnables and TimerBackgroundReader read later, so that state is
 * shared by every FlatMenu. Editors that change a value end with invalidateViews so the rows
 * redraw with the new value.
 */
package Interface;

import BellaTra.BellaTraGlobalStatics;
import BellaTra.BellaTraVariable;

import RenviLia.BellaTraMenuDoc;
import RenviLia.BellaTraMenuDocList;

import JalroDex.JTimerDoc;
import JalroDex.JTimerDocList;

import GalvoDor.BellaTraGalvoDor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dk.pelbefen.iscwebclient.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FlatMenu extends Dialog 
{
	/**
	 * Map keys for each row: the menu entry itself, and the variable found by the entry's name,
	 * which may be null.
	 */
	private static final String VARIABLE = "variable";
	private static final String MENUENTRY = "menuentry";
	private ListView m_listView;
	private Context m_context;
	private int m_count;
	/**
	 * Tap state is static so runnables and the background task can still read it after onItemClick
	 * returns; each later tap overwrites it.
	 */
	private static BellaTraVariable s_jev;
	private static BellaTraMenuDoc s_jemd;
	private String m_header;
	private ArrayList<HashMap<String, Object>> m_menu;
	private boolean m_isSingle;
	private static int  s_TimeInputType;
	private static int s_TimerID;
	private TimerBackgroundReader m_tbr;
	private static JTimerDoc m_jtd; 
	private static JTimerDocList s_jtdl;
	private static int s_textCount;
	private static String s_varText;
	private static String s_galvoDor;
	private static int s_varType;
	private BellaTraVariable m_jev;
	// Redraws the rows once an entry dialog has closed, so a saved value shows
	private final DialogInterface.OnDismissListener m_redraw = new DialogInterface.OnDismissListener()
	{
		@Override
		public void onDismiss(DialogInterface dialog)
		{
			m_listView.invalidateViews();
		}
	};
	
	public FlatMenu(Context context, BellaTraVariable jev, boolean isSingle)
	{
		super(context);
		m_context = context;
		m_jev=jev;
		m_isSingle=isSingle;
		m_menu = new ArrayList<HashMap<String, Object>>();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//ProgressDialog Prepare data
		ProgressDialog pd = new ProgressDialog(m_context);
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		pd.show();
		setContentView(R.layout.flatmenu);
		setCancelable(true);
		m_listView =(ListView)findViewById(R.id.list);
		if (m_isSingle)
		{
			// Both paths build the same rows; m_menu is filled in place and the returned count
			// decides whether the dialog stays open.
			m_count=setSingleMenu(m_jev.getVarname(), BellaTraGlobalStatics.getEngine().getMenuList());
		}
		else
		{
			m_count=setFullMenu(m_jev.getVarname(), BellaTraGlobalStatics.getEngine().getMenuList());
		}
		// No matching entry, or no rows after filtering: both the progress dialog and this dialog
		// close at once, so an empty menu never shows.
		if (m_count==0)
		{
			pd.dismiss();
			this.dismiss();
		}
		else
		{
			// The adapter keeps a reference to this same list, not a copy.
			m_listView.setAdapter(new menuListAdapter(m_menu, m_context));
			m_listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			setTitle(m_header);
			m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{
					// Rows whose variable name is not in the engine's variable list hold null
					// here, so taps on them do nothing.
					s_jev = (BellaTraVariable)m_menu.get(position).get(VARIABLE);
					s_jemd = (BellaTraMenuDoc)m_menu.get(position).get(MENUENTRY);
					if (s_jev!=null)
					{
						s_varText = s_jemd.getMenuItem();
						s_galvoDor = s_jemd.getGalvoDor();
						// Called for its side effects: it fills the static TextCount and VarType
						// read next, and its returned text is dropped.
						BellaTraGalvoDor.GetVariableRepresentation(s_galvoDor, s_jev.getVarValue());
						s_textCount = BellaTraGalvoDor.TextCount;
						s_varType = BellaTraGalvoDor.VarType;
						// 0 gives DoubleEntry, -1, -2 and -7 give JTDLEntry, -4 to -6 load a timer
						// list first, and positive types give CBEntry; the listed other negatives
						// and any other type do nothing.
						switch(s_varType)
						{
						case 0:
							BellaTraGlobalStatics.getFrame().runOnUiThread(new Runnable() 
							{
								public void run() 
								{
									DoubleEntry de = new DoubleEntry(BellaTraGlobalStatics.getFrame(), s_jev);
									de.setOnDismissListener(m_redraw);
									de.show();
								}
							});
							break;
						case -30:
						case -11:
						case -10:
						case -3:
							break;
						// Timer list formats: the timer id is read from the format string
						case -4:
						{
							// Both statics must be set before execute, because doInBackground
							// reads them on another thread.
							s_TimeInputType=17;
							// Reads the two characters at index 6 and 7 as a decimal id; a shorter
							// string or non-digits throw here.
							s_TimerID = Integer.parseInt(s_galvoDor.substring(6,8));
							m_tbr = new TimerBackgroundReader();
							m_tbr.execute((Void)null);
							break;
						}
						case -5:
						{
							s_TimeInputType=18;
							// Same as -4, with the id at index 8 and 9.
							s_TimerID = Integer.parseInt(s_galvoDor.substring(8,10));
							m_tbr = new TimerBackgroundReader();
							m_tbr.execute((Void)null);
							break;
						}
						case -6:
						{
							s_TimeInputType=19;
							// Same as -4, with the id at index 9 and 10.
							s_TimerID = Integer.parseInt(s_galvoDor.substring(9,11));
							m_tbr = new TimerBackgroundReader();
							m_tbr.execute((Void)null);
							break;
						}
						case -2:
							// Entry type 1 here, 2 for -1 and 3 for -7, decides which picker
							// JTDLEntry opens; the timer starts from the variable's current value.
							m_jtd = new JTimerDoc(1, s_jev.getVarValue());
							BellaTraGlobalStatics.getFrame().runOnUiThread(new Runnable() 
							{
								public void run() 
								{
									JTDLEntry we = new JTDLEntry(m_context, new JTDLEntry.OkListener()
									{
										@Override
										public void ready(int entry) 
										{
											// Only on Set: the edited timer is written back as one
											// double and the rows redraw; Cancel leaves the
											// variable as it was.
											s_jev.userforceset(m_jtd.getDouble());
											m_listView.invalidateViews();
										}
	
									}, m_header, m_jtd, 0);
									we.show();
								}
							});
							break;
						case -1:
							m_jtd = new JTimerDoc(2, s_jev.getVarValue());
							BellaTraGlobalStatics.getFrame().runOnUiThread(new Runnable() 
							{
								public void run() 
								{
									JTDLEntry we = new JTDLEntry(m_context, new JTDLEntry.OkListener()
									{
										@Override
										public void ready(int entry) 
										{
											s_jev.userforceset(m_jtd.getDouble());
											m_listView.invalidateViews();
										}
	
									}, m_header, m_jtd, 0);
									we.show();
								}
							});
							break;
						case -7:
							m_jtd = new JTimerDoc(3, s_jev.getVarValue());
							BellaTraGlobalStatics.getFrame().runOnUiThread(new Runnable() 
							{
								public void run() 
								{
									JTDLEntry we = new JTDLEntry(m_context, new JTDLEntry.OkListener()
									{
										@Override
										public void ready(int entry) 
										{
											s_jev.userforceset(m_jtd.getDouble());
											m_listView.invalidateViews();
										}
	
									}, m_header, m_jtd, 0);
									we.show();
								}
							});
							break;
						default:
							if(s_varType>0)
							{
								BellaTraGlobalStatics.getFrame().runOnUiThread(new Runnable() 
								{
								public void run() 
								{
									// Adds 0.5 then truncates, so 2.6 becomes 3 and 2.4 becomes 2;
									// the cast truncates toward zero, so -1.6 becomes -1.
									int i = (int)(s_jev.getVarValue()+0.5);
									CBEntry cb= new CBEntry(BellaTraGlobalStatics.getFrame(), s_jev, i, s_textCount, s_varText,s_galvoDor);
									cb.setOnDismissListener(m_redraw);
									cb.show();
								}
							});
							}
							break;
						}
					}
				}
			});
			pd.dismiss();
		}
	}
	/**
	 * Builds the full menu; currently the same as the single menu.
	 * @return count
	 */
	private int setFullMenu(String VarName, BellaTraMenuDocList  jemdl)
	{
		return setSingleMenu(VarName, jemdl);
	}
	/**
	 * Finds the first entry whose variable name matches ignoring case, then adds every entry at
	 * its top level from the start of the list up to the first HEADER, HIDDEN or UNHIDE marker
	 * after the match; markers never become rows. Example: same-level entries HEADER A, x, y,
	 * HEADER B, z (match), w, HEADER C, v give rows x, y, z, w and the title from HEADER B.
	 * Returns 0 when no name matches.
	 */
	private int setSingleMenu(String VarName, BellaTraMenuDocList  jemdl)
	{
		int rowCounter=0;
		int cnt = jemdl.getDocCount();
		int i=0;
		int location=0;
		int toplevel=0;
		boolean found=false; 
		for (i=0;i<cnt;i++)
		{
			BellaTraMenuDoc jemd = jemdl.getDoc(i);
			if (VarName.compareToIgnoreCase(jemd.getVarName())==0)
			{
				found=true;
				location=i;
				toplevel=jemd.getTopLevel();
				break;
			}
		}
		if (found)
		{
			found=false;
			// The title comes from the nearest HEADER before the match at any level, else from the
			// matched entry's own text.
			for (int j=location-1;j>=0;j--)
			{
				BellaTraMenuDoc jemd = jemdl.getDoc(j);
				String vf=jemd.getGalvoDor(); 
				if (vf.startsWith("HEADER")) 
				{
					m_header=jemd.getMenuItem();  
					found=true;
					break;
				}
			}
			if (!found) m_header=jemdl.getDoc(location).getMenuItem();
			for (int j=0;j<cnt;j++)
			{
				BellaTraMenuDoc jemd = jemdl.getDoc(j);			
				if (jemd.getTopLevel()==toplevel)
				{
					String galvoDor = jemd.getGalvoDor();
					if (galvoDor.startsWith("HEADER") || galvoDor.startsWith("HIDDEN") || galvoDor.startsWith("UNHIDE")) 
					{
						// i still holds the match index from the first loop's break, so only
						// markers after the match end the list.
						if(j>i) break;
					}
					else
					{
						HashMap<String,Object> hm = new HashMap<String, Object>();
						hm.put(MENUENTRY, jemd);
						// Gives null for names not in the variable list; such rows show no value
						// and ignore taps.
						BellaTraVariable pV=BellaTraGlobalStatics.getEngine().getVarList().find(jemd.getVarName());
						hm.put(VARIABLE,pV);
						m_menu.add(hm);
						rowCounter++; 
					}
				}
			}
		}
		return rowCounter;
	}

	private class menuListAdapter extends BaseAdapter
	{
		/**
		 * The same list object as the dialog's m_menu.
		 */
		private ArrayList<HashMap<String, Object>> m_menu;
		private LayoutInflater m_Inflater;
		private boolean m_firstrun;
		private int m_defaulttextcolor;
		@Override
		public int getCount()
		{
			return m_menu.size();
		}
		@Override
		public Object getItem(int position)
		{
			return m_menu.get(position);
		}
		@Override
		public long getItemId(int position) 
		{
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;

			if (convertView == null) 
			{	
				convertView = m_Inflater.inflate(R.layout.flatmenulist, null);
				holder = new ViewHolder();
				holder.vh = (TextView) convertView.findViewById(R.id.flatmenu_header);
				holder.vv = (TextView) convertView.findViewById(R.id.flatmenu_var);
				convertView.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// The value text is the formatted value plus a trailing space, or empty when the row
			// has no variable.
			String varvalue="";
			BellaTraVariable pV = (BellaTraVariable)m_menu.get(position).get(VARIABLE);
			BellaTraMenuDoc emd = (BellaTraMenuDoc)m_menu.get(position).get(MENUENTRY);
			if (pV!=null) varvalue=BellaTraGalvoDor.GetVariableRepresentation(emd.getGalvoDor(), pV.getVarValue())+" ";
			holder.vh.setText(emd.getMenuItem());
			holder.vv.setText(varvalue);
			// The first drawn row's colour becomes the default and is written back on every row,
			// so a recycled view never keeps a colour set elsewhere.
			if(m_firstrun)
			{
				m_firstrun=false;
				m_defaulttextcolor=holder.vh.getCurrentTextColor();
			}
			holder.vh.setTextColor(m_defaulttextcolor);
			return convertView;
		}
		public menuListAdapter(ArrayList<HashMap<String, Object>> menu, Context context)
		{
			m_menu = menu;
			m_Inflater = LayoutInflater.from(context);
			m_firstrun=true;
			m_defaulttextcolor=0;
		}
		class ViewHolder
		{
			TextView vh;
			TextView vv;
		}
	}

	/**
	 * Builds the timer list off the UI thread behind a non-cancelable progress dialog, then opens
	 * the Timers dialog on the UI thread.
	 */
	private class TimerBackgroundReader extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog dialog;
		protected void onPreExecute()
		{
			dialog = new ProgressDialog(m_context);
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}
		@Override
		protected Void doInBackground(Void... parameters) 
		{
			s_jtdl = new JTimerDocList(s_TimeInputType, s_TimerID);
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			// The progress dialog closes before Timers shows; the rows redraw right away, not when
			// Timers closes.
			Timers te = new Timers(BellaTraGlobalStatics.getFrame(), s_varText, s_jtdl);
			dialog.dismiss();
			te.show();
			m_listView.invalidateViews();
		}
	}
}
