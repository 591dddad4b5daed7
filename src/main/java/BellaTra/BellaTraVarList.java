/*
 * Keeps the client's process variables and synchronises them with the server on a background
 * thread started by the constructor. Definitions are parsed once from semicolon separated text
 * into variables with three alarm limits each, held both in order and in a map keyed by lower-case
 * name. Every second the thread sends queued output values to set_var.aspx. It fetches current
 * values from get_var.aspx every 60 cycles, or every cycle while the mouse has moved in the last
 * five minutes. The output queue is a synchronised list because it is shared between callers of
 * addOutput and the update thread that drains it.
 */
package BellaTra;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.zip.DataFormatException;

/**
 *
 * Creates a list of BellaTraVariable objects and updates the held variables
 * with values from the BellaTraConnector
 */
public class BellaTraVarList implements Runnable, ALARMLIMITTYPE, ISCVAREVENTSTATES, PIXELCONSTANTS {
	/**
	 * One pending write: the variable name, the new value and the user list index captured when
	 * the write was queued.
	 */
	private class OutputVar {
		private String m_VarName;
		private double m_NewValue;
		private int m_SIDidx;

		public OutputVar(String VarName, double NewValue, int SIDidx) {
			m_VarName = VarName;
			m_NewValue = NewValue;
			m_SIDidx = SIDidx;
		}

		/**
		 * Builds one query argument; for example, name Pump, value 1.0 and index 2 give
		 * "Pump=1.0,2".
		 */
		public String getRequest() {
			return m_VarName + "=" + m_NewValue + "," + m_SIDidx;
		}

	}

	private ArrayList<BellaTraVariable> m_VarList = new ArrayList<BellaTraVariable>();
	private List<OutputVar> m_OutputVarList = Collections.synchronizedList(new ArrayList<OutputVar>());
	private BellaTraSIDDocList m_jedsl;
	/**
	 * Maps lower-cased names to the same objects held in m_VarList, which makes find
	 * case-insensitive.
	 */
	private TreeMap<String, BellaTraVariable> m_tmVarList;

	/**
	 * Creates the variable list from a definition string and starts the update thread
	 * @param parseString Variable definitions, one per line
	 * @param jedsl User list
	 */
	public BellaTraVarList(String parseString, BellaTraSIDDocList jedsl) {
		m_jedsl = jedsl;
		m_tmVarList = new TreeMap<String, BellaTraVariable>();
		// The definitions are parsed before the thread starts, so the first update cycle already
		// sees every variable.
		string2Doc(parseString);

		updateStart();		
	}

	/**
	 * Clears each variable's alarm state locally first, then asks the server to acknowledge; a
	 * failed request is ignored and not retried.
	 */
	public void resetAlarms() {
		for (int i = 0; i < m_VarList.size(); i++) {
			m_VarList.get(i).alarmReset();
		}

		// Acknowledge the alarms on the server
		try {
			// Post request
			new BellaTraConnector(BellaTraGlobalStatics.getServer()).postRequest("ack_alarms.aspx", null);
		} catch (IOException e) {
			
		}
	}

	public BellaTraSIDDocList getSIDlist() {
		return m_jedsl;
	}

	/**
	 * A second variable with the same lower-case name replaces the first in the map, but both stay
	 * in the list. As a result, find returns the later one while both are still polled.
	 */
	public void add(BellaTraVariable jev) {
		if (jev != null) {
			m_VarList.add(jev);
			m_tmVarList.put(jev.getVarname().toLowerCase(), jev);
			jev.setVarList(this);
		}
	}

	public void addOutput(String VarName, double NewValue) {
		// The user index is taken now, when the value is queued, not when the thread later sends
		// it.
		m_OutputVarList.add(new OutputVar(VarName, NewValue, BellaTraGlobalStatics.SIDidx()));
	}

	public BellaTraVariable find(String s) {

		return m_tmVarList.get(s.toLowerCase());
	}

	/**
	 * Parses one definition per line (CR or LF separated) into 22 semicolon separated fields:
	 * name, two text fields, SID, plot low and high, a function type, then three alarm limits of
	 * five fields each. A line is added only when all 22 fields were read; shorter lines still
	 * count in the returned row number but are dropped.
	 */
	private int string2Doc(String rawString) {

		/* Local variables */
		String Name = "";
		String GalvoDor = "";
		String VarUnit = "";
		int SID = 0;
		double PlotLimit_Low = 0.0;
		double PlotLimit_High = 100.0;
		boolean Activated = false;
		int Level = 0;
		boolean SuppressAlarmMessage = false;
		double Limit = 0.0;

		StringTokenizer lineTok = new StringTokenizer(rawString, "\r\n");
		int rowCounter = 0;
		while(lineTok.hasMoreTokens()) {
			String line = lineTok.nextToken();

			// Inject blank spaces around delimiters
			StringBuffer sb = new StringBuffer();
			for (int p = 0; p < line.length(); p++) {
				char c;
				c = line.charAt(p);
				// A space before each ';' turns an empty field, as in "a;;b", into a blank token
				// that trims to empty. StringTokenizer would otherwise skip it, and every later
				// field would shift one place.
				if (c == ';') {
					sb.append(' ');
				}
				sb.append(c);
			}
	
			line = sb.toString();

			StringTokenizer fieldTok = new StringTokenizer(line, ";");
			int fieldCounter = 0;
			BellaTraVariable jev = null;
			while(fieldTok.hasMoreTokens() && fieldCounter < 22) {
				String field = fieldTok.nextToken().trim();

				switch (fieldCounter) {

				case 0:
					Name = field;
					break;

				case 1:
					GalvoDor = field;
					break;
				
				case 2:
					VarUnit = field;
					break;

				case 3:
					SID = Math.min(7, Integer.parseInt(field));	// Should use: getMaxSIDlevel());
					break;

				case 4:
					PlotLimit_Low = Double.parseDouble(field);
					break;

				case 5:
					PlotLimit_High = Double.parseDouble(field);
					break;

				case 6:
					int CalcFunctionType = Integer.parseInt(field);
					// The variable is created only when field 6 is reached, so the alarm fields
					// that follow always have a target.
					jev = new BellaTraVariable(Name, GalvoDor, VarUnit, SID, PlotLimit_Low, PlotLimit_High, CalcFunctionType);
					jev.setVarList(this);
					break;	

				default:
					// Alarm limits, five fields each
					int i = (fieldCounter-7)/5;

					// Fields 7 to 21 map to limit i and a slot by position. For example, field 13
					// gives i = 6/5 = 1 and slot 6%5 = 1, the level of the second limit. The first
					// four slots are held in locals until the label slot adds the limit.
					switch ((fieldCounter-7)%5){

					case 0:	// Activated

						if (Integer.parseInt(field) > 0) {
							Activated = true;
						} else {
							Activated = false;
						}
						break;
						
					case 1:	// Level
						Level = Math.min(ISCMESSAGELEVELS.MESSAGE_LEVEL_MAX, Integer.parseInt(field));
						break;

					case 2:	// Suppress
						if (Integer.parseInt(field) > 0) {
							SuppressAlarmMessage = true;
						} else {
							SuppressAlarmMessage = false;
						}
						break;

					case 3:	// Limit
						Limit = Double.parseDouble(field);
						break;

					case 4:	// Label
						int AlarmLimitType = ALARMLIMIT_NOALARM;

						// The first limit is an upper limit and the third a lower one; the middle
						// one is created with the no-alarm type.
						switch (i) {
						case 0:
							AlarmLimitType = ALARMLIMIT_ABOVE;
							break;
						case 1:
							AlarmLimitType = ALARMLIMIT_NOALARM;
							break;
						case 2:
							AlarmLimitType = ALARMLIMIT_BELOW;
							break;
						}

						jev.addAlarmLimit(Activated, Level, AlarmLimitType, SuppressAlarmMessage, Limit, field);
						break;
					}
				}
				fieldCounter++;
			}
			if (fieldCounter == 22) {
				if (jev != null) {
					add(jev);
				}
			}
			rowCounter++;
		}
				
		return rowCounter;
	}

	/**
	 * Applies one answer of get_var.aspx: between the data markers are backslash separated rows of
	 * name;value;state. An unknown name ends its row, "?" as value marks a transfer error, and "?"
	 * as state leaves the state unchanged.
	 */
	private int parseVarData(String rawString) throws DataFormatException {
		
		/* Find data block */
		int startpos = rawString.indexOf("[datastart]");
		if (startpos < 0) {
			throw new DataFormatException("Missing [datastart] tag in raw string");
		}
		startpos += new String("[datastart]").length();
		String dataString = rawString.substring(startpos);
		int endpos = dataString.indexOf("[/datastart]");
		if (endpos < 0) {
			throw new DataFormatException("Missing [/datastart] tag in raw string");
		}
		dataString = dataString.substring(0, endpos);

		StringTokenizer lineTok = new StringTokenizer(dataString, "\\");
		int rowCounter = 0;
		while(lineTok.hasMoreTokens()) {
			String line = lineTok.nextToken();

			// Inject blank spaces around delimiters
			StringBuffer sb = new StringBuffer();
			for (int p = 0; p < line.length(); p++) {
				char c;
				c = line.charAt(p);
				if (c == ';') {
					sb.append(' ');
				}
				sb.append(c);
			}
	
			line = sb.toString();

			StringTokenizer fieldTok = new StringTokenizer(line, ";");
			BellaTraVariable jev = null;
			int fieldCounter = 0;
			while(fieldTok.hasMoreTokens() && fieldCounter < 3) {
				String field = fieldTok.nextToken();
				field = field.trim();

				switch (fieldCounter) {

				case 0:
					jev = find(field);
					if (jev == null) {
						// Setting the counter past 3 ends the field loop, so the value and state
						// of an unknown name are skipped.
						fieldCounter = 1000; // Jump out of loop
					}
					break;

				case 1:
					if (field.compareTo("?") != 0) {
						// Values containing nan or inf are mapped to the largest finite double,
						// and "-inf" gives its negative. A "-nan" ends up positive because the nan
						// test comes first.
						if (field.toLowerCase().indexOf("nan") == -1
							&& field.toLowerCase().indexOf("inf") == -1
						) {
							jev.set(Double.parseDouble(field));
						} else if (field.toLowerCase().indexOf("nan") != -1) {
							// Not A Number, just set to something fairly high
							jev.set(Double.MAX_VALUE);
						} else {
							// Infinite, just set to something as high (or as low)
							jev.set(field.startsWith("-") ? -Double.MAX_VALUE : Double.MAX_VALUE);
						}
						jev.resetTranserror();
					} else {
						jev.setTranserror();
					}

					break;
				case 2:
					if (field.compareTo("?") != 0) {
						jev.setISCstate(Integer.parseInt(field));
					}
					break;
					
				default:
				}
				fieldCounter++;
			}
			rowCounter++;
		}
		
		return rowCounter;
	}

	/**
	 * Requests values in batches: names are appended as "name=&" and a batch is sent once its text
	 * passes 380 characters. For example, five-character names take 7 characters each, so the
	 * batch goes out after 55 names (385 characters). If an answer lacks the data markers, only
	 * the variables of that batch are marked as transfer errors.
	 */
	private void retrieveVarData() throws IOException {
		/* Construct arguments */
		String arg = "";
		int rows = m_VarList.size();
		String answer;
		int first = 0;
		for (int i = 0; i < rows; i++) {
			arg += m_VarList.get(i).getVarname() + "=&";
			// The request time is stamped before the batch is sent, so it is set even if that
			// request then fails.
			m_VarList.get(i).setLastRequestTime();

			/* Send a request once the arguments exceed 380 characters */
			if (arg.length() > 380) {
				/* Send data to server */
				BellaTraConnector req = new BellaTraConnector(BellaTraGlobalStatics.getServer());
				answer = req.postRequest("get_var.aspx?" + arg, null);
				
				/* Parse the answer */
				try {
					parseVarData(answer);
				} catch (DataFormatException e) {
					for (int j = first; j <= i; j++) m_VarList.get(j).setTranserror();
				}
				arg = "";
				// first tracks where the next batch starts, so a parse error marks only that
				// batch.
				first = i + 1;
			}
		}
		if (arg.length() > 0) {
			/* Send data to server */
			BellaTraConnector req = new BellaTraConnector(BellaTraGlobalStatics.getServer());
			answer = req.postRequest("get_var.aspx?" + arg, null);
			
			/* Parse the answer */
			try {
				parseVarData(answer);
			} catch (DataFormatException e) {
				for (int j = first; j < rows; j++) m_VarList.get(j).setTranserror();
			}
		}
	}

	/**
	 * Drains the output queue in batches the same way as retrieveVarData. When the server gives an
	 * empty answer, the batch just sent is put back at the head of the queue in its original order
	 * and the method stops. Those values are then sent again next cycle, ahead of newer ones;
	 * batches already answered are not resent.
	 */
	private void setVarData() throws IOException {
		/* Construct arguments */
		String arg = "";
		ArrayList<OutputVar> sending = new ArrayList<OutputVar>();

		// Values queued while this loop runs are drained in the same call.
		while (!m_OutputVarList.isEmpty()) {
			OutputVar ov = m_OutputVarList.get(0);
			m_OutputVarList.remove(0);
			if (ov != null) {
				arg += ov.getRequest() + "&";
				sending.add(ov);
				/* Send data to server once the arguments exceed 380 characters */
				if (arg.length() > 380) {
					BellaTraConnector req = new BellaTraConnector(BellaTraGlobalStatics.getServer());
					if (req.postRequest("set_var.aspx?" + arg, null).length() == 0) {
						/* No answer: keep the values for the next cycle */
						m_OutputVarList.addAll(0, sending);
						return;
					}
					sending.clear();
					arg = "";
				}
			}
		}

		if (arg.length() > 0) {
			/* Send data to server */
			BellaTraConnector req = new BellaTraConnector(BellaTraGlobalStatics.getServer());
			if (req.postRequest("set_var.aspx?" + arg, null).length() == 0) {
				m_OutputVarList.addAll(0, sending);
			}
		}
	}

	/**
	 * Thread for updating alarm datas
	 *
	 */
	public void run() {

		int cnt = 0;
		while(! BellaTraGlobalStatics.isDestroying()) {

			// While isReleased is false nothing is sent or fetched, but the loop keeps sleeping
			// and rechecking until destruction.
			if (BellaTraGlobalStatics.isReleased()) {

				try {
					setVarData();
				} catch (IOException e) {

				}
				
				// Count cycles; values are fetched every 60 cycles when idle
				Date Now = new Date();

				cnt++;

				// Fetch every cycle if the mouse moved within the last 5 minutes
				if ((BellaTraGlobalStatics.m_LastMouseMovement.getTime() + (long)(300*1000)) >= Now.getTime()) {
					cnt = 60;
				}

				if (cnt >= 60) {
					cnt = 0;

					try {
						retrieveVarData();
					} catch (IOException e) {

					}
				}
			}

			try {
				Thread.currentThread();
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				;
			}
		}
	}

	private void updateStart() {
		Thread updateThread = new Thread(this);
		updateThread.start();
	}

}
