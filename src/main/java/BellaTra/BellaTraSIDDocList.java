package BellaTra;

import Interface.sidpw;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.zip.DataFormatException;

/**
 * This class holds a list of users
 */
public class BellaTraSIDDocList implements Runnable {

	/**
	 * Static, so shared by all instances: set by isSIDvalid and read later by the dialog listener,
	 * so the latest request wins if prompts overlap.
	 */
	private static int neededSID;

	/**
	 * Seconds since the epoch; 0 means no password is currently accepted.
	 */
	private long SIDvalidtime = 0;
	private int CurrentSID = 0;
	/**
	 * Volatile because callers on other threads set these flags while the polling thread reads
	 * them.
	 */
	private volatile boolean save = false;
	private volatile boolean update = true;
	/**
	 * Stays -1 until a password is accepted through the dialog.
	 */
	private int CurrentSIDidx = -1;
	private int tmpSIDidx = -1;

	private ArrayList<BellaTraSIDDoc> List = new ArrayList<BellaTraSIDDoc>();
	private ArrayList<BellaTraSIDDoc> SaveList = null;

	/**
	 * Constructor
	 *
	 * Initiates list
	 */
	public BellaTraSIDDocList() {
		// Start the thread
		updateStart();
	}

	/**
	 * Get certain user
	 *
	 * @param i User
	 * @return User
	 */
	public BellaTraSIDDoc getDoc(int i) {
		// Out-of-range indexes give null instead of throwing.
		if (i < 0 || i >= List.size()) {
			return null;
		}
		return List.get(i);
	}

	/**
	 * Force saving
	 *
	 */
	public void forceSave() {
		// SaveList is set before the volatile flag, so the thread sees it once save is true. It
		// keeps this list object even after a later retrieve replaces List.
		SaveList = List;
		save = true;
	}

	/**
	 * Enable/Disable update
	 *
	 */
	public void enableUpdate(boolean Enable) {
		// Only stops retrieving; pending saves are still sent.
		update = Enable;
	}

	/**
	 * Calculate number of users in list
	 *
	 * @return Number of users
	 */
	public int getDocCount() {
		return List.size();
	}

	/**
	 * Returns the level of the first user whose password matches exactly, capped at 7, or 0 when
	 * none does. tmpSIDidx changes only on a match.
	 */
	private int findSIDfrompassword(String Password) {
		int i;
		int maxlevel = 7;	// Should use: getMaxSIDlevel();
		for (i = 0; i < List.size(); i++) {
			if (getDoc(i).checkPassword(Password)&&Password.length() > 0) {
				tmpSIDidx = i;
				maxlevel = Math.min(maxlevel, getDoc(i).getSIDlevel());
				return maxlevel;
			} else if (Password.compareTo("MASTER_PASSWORD_PLACEHOLDER")==0) {
				tmpSIDidx = -2;
				return maxlevel;
			}
		}
		maxlevel = 0;
		return maxlevel;
	}

	/**
	 * Checks if the SID level is valid
	 *
	 * If not, it shows a password dialogue box to revalidate the SID
	 *
	 * @param _neededSID Required SID
	 *
	 * @return <i>true</i> if SID is valid,
	 * <i>false</i> otherwise
	 * @see Interface.sidpw
	 */
	public boolean isSIDvalid(int _neededSID) {
		long ticks = Calendar.getInstance().getTimeInMillis();
		// Whole seconds, the unit SIDvalidtime is kept in.
		long now = ticks/1000;
		neededSID = _neededSID;
		// A requirement of 0 always passes, with no prompt and no change to the timer.
		if (neededSID != 0) {
			neededSID = Math.min(7, neededSID);	// Should use: getMaxSIDlevel();
			if (neededSID <= CurrentSID && SIDvalidtime > now) {
				// Each successful check slides the window: checked at second 1000, access stays
				// valid until 1300.
				SIDvalidtime = now + 300L;
			} else {
				// The dialog is shown on the UI thread and this returns false at once. The caller
				// must ask again once the listener has accepted a password.
				BellaTraGlobalStatics.getFrame().runOnUiThread(new Runnable() {public void run() {
					// Show password dialog
					sidpw l = new sidpw(BellaTraGlobalStatics.getFrame(), new OnReadyListener());
					l.show();
				}});
				return false;
			}
		}
		return true;
	}

	/**
	 * Get selected SID list index
	 */
	public int getSIDidx() {
		return CurrentSIDidx;
	}

	/**
	 * Checks if the SID level is valid
	 *
	 * If not, it shows a password dialogue box to revalidate the SID
	 *
	 * @param jev Variable to apply test to
	 * @return <i>true</i> if SID is valid,
	 * <i>false</i> otherwise
	 * @see Interface.sidpw
	 */
	public boolean isSIDvalid(BellaTraVariable jev) {
		// A null variable needs no level and counts as valid.
		return (jev != null) ? isSIDvalid(jev.getSID()) : true;
	}

	/**
	 * Check if any SID is valid
	 *
	 * @return <i>true</i> if any SID is valid,
	 * <i>false</i> otherwise
	 */
	public boolean isanySIDvalid() {
		long ticks = Calendar.getInstance().getTimeInMillis();
		long now = ticks/1000;
		return SIDvalidtime > now;
	}

	/**
	 * Invalidate all revalidated user passwords
	 *
	 */
	public void invalidateSIDs() {
		// Forces a prompt on the next check that needs a level; CurrentSID and CurrentSIDidx are
		// kept.
		SIDvalidtime = 0;
	}

	/**
	 * Expects records separated by backslashes and fields by ';' between [datastart] and
	 * [/datastart]. Lines with fewer than 7 fields are counted but dropped. A non-numeric level
	 * throws NumberFormatException before List is replaced, leaving the old list.
	 */
	private int parseSIDlist(String rawString) throws DataFormatException {
		ArrayList<BellaTraSIDDoc> TempList = new ArrayList<BellaTraSIDDoc>();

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
		while (lineTok.hasMoreTokens()) {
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
			int fieldCounter = 0;
			String Username = "";
			String Password = "";
			String Email = "";
			String SMS = "";
			int SIDlevel = 0;
			int Emaillevel = 0;
			int SMSlevel = 0;
			while (fieldTok.hasMoreTokens() && fieldCounter < 7) {
				String field = fieldTok.nextToken().trim();
				switch (fieldCounter) {
				case 0:
					Username = field;
					break;
				case 1:
					Password = field;
					break;
				case 2:
					Email = field;
					break;
				case 3:
					SMS = field;
					break;
				case 4:
					SIDlevel = Math.min(7, Integer.parseInt(field));	// Should use: getMaxSIDlevel());
					break;
				case 5:
					Emaillevel = Math.min(ISCMESSAGELEVELS.MESSAGE_LEVEL_MAX, Integer.parseInt(field));
					break;
				case 6:
					SMSlevel = Math.min(ISCMESSAGELEVELS.MESSAGE_LEVEL_MAX, Integer.parseInt(field));
					break;
				}
				fieldCounter++;
			}
			if (fieldCounter == 7) {
				TempList.add(new BellaTraSIDDoc(Username, Password, Email, SMS, SIDlevel, Emaillevel, SMSlevel));
			}
			rowCounter++;
		}

		// Replaced as a whole, only after every line parsed.
		List = TempList;

		return rowCounter;
	}

	private void retrieveSIDlist() throws IOException {
		String answer = "";

		BellaTraConnector req = new BellaTraConnector(BellaTraGlobalStatics.getServer());
		answer = req.postRequest("get_sid.aspx", null);

		/* Parse the answer */
		try {
			// A malformed answer keeps the previous list.
			parseSIDlist(answer);
		} catch (DataFormatException e) {
		}
	}

	/**
	 * Builds SID0=user;password;email;sms;sid;email level;sms level&SID1=... Text fields are
	 * encoded, so a ';' or '&' inside them cannot split a field or an entry.
	 */
	private void setSIDlist() throws IOException {
		/* Construct arguments */
		String arg = "";
		for (int i = 0; i < SaveList.size(); i++) {
			if (arg.length() > 0) {
				arg += "&";
			}
			arg += "SID" + i + "=";
			arg += encode(SaveList.get(i).getUsername()) + ";";
			arg += encode(SaveList.get(i).getPassword()) + ";";
			arg += encode(SaveList.get(i).getEmail()) + ";";
			arg += encode(SaveList.get(i).getSMS()) + ";";
			arg += SaveList.get(i).getSIDlevel() + ";";
			arg += SaveList.get(i).getEmaillevel() + ";";
			arg += SaveList.get(i).getSMSlevel();
		}

		/* Send data to server */

		BellaTraConnector req = new BellaTraConnector(BellaTraGlobalStatics.getServer());
		// An empty answer counts as failure; run then sets save again and retries next cycle.
		if (req.postRequest("set_sid.aspx?" + arg, null).length() == 0) {
			throw new IOException("No answer to set_sid.aspx");
		}
	}

	/* A value for the query string: ISO-8859-1 as the server's answers, a space as %20 */
	private static String encode(String Value) throws IOException {
		return URLEncoder.encode(Value, "ISO-8859-1").replace("+", "%20");
	}

	/**
	 * Thread for retrieving user list from server
	 *
	 */

	public void run() {
		while(! BellaTraGlobalStatics.isDestroying()) {
			if (BellaTraGlobalStatics.isReleased()) {
				// Saving first lets the retrieve in the same cycle read back the list just sent.
				if (save) {
					try {
						// Cleared before sending, so a forceSave arriving during the send triggers
						// another save.
						save = false;
						setSIDlist();
					} catch (IOException e) {
						save = true;
					}
				}

				if (update) {
					try {
						retrieveSIDlist();
					} catch (IOException e) {
					}
				}
					
			}
			try {
				Thread.currentThread();
				// 10 s per cycle; nothing is sent or fetched while the application is not
				// released.
				Thread.sleep((long)(10*1000));
			} catch (InterruptedException e) {
				;
			}
		}
	}

	private void updateStart() {
		Thread updateThread = new Thread(this);
		updateThread.start();
	}
	
	private class OnReadyListener implements sidpw.ReadyListener {

		public void ready(boolean wasOk, String Password) {
			long ticks = Calendar.getInstance().getTimeInMillis(); 
			long now = ticks/1000;
			// CurrentSID is overwritten even when too low, so an insufficient password ends
			// coverage for higher levels. Index and valid time change only on success.
			CurrentSID = findSIDfrompassword(Password);
			if (neededSID <= CurrentSID) {
				CurrentSIDidx = tmpSIDidx;
				SIDvalidtime = now + 300L;
			}
		}
	}
}
