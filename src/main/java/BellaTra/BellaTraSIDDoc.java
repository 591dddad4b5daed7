package BellaTra;

/**
 * Holds information about a user
 */
public class BellaTraSIDDoc {
	
	/**
	 * Username, Password, Email and SMS are stored as given; the constructor applies none of the
	 * setters' level caps.
	 */
	private String Username;
	private String Password;
	private String Email;
	private String SMS;
	private int SIDlevel;
	private int Emaillevel;
	private int SMSlevel;

	/**
	 * Constructor
	 * 
	 * @param Username Username
	 * @param Password Password
	 * @param Email Email address
	 * @param SMS SMS number
	 * @param SIDlevel User's security level
	 * @param Emaillevel Email grading limit
	 * @param SMSlevel SMS grading limit
	 */
	public BellaTraSIDDoc(String Username, String Password, String Email, String SMS, int SIDlevel, int Emaillevel, int SMSlevel) {
		this.Username = Username;
		this.Password = Password;
		this.Email = Email;
		this.SMS = SMS;
		this.SIDlevel = SIDlevel;
		this.Emaillevel = Emaillevel;
		this.SMSlevel = SMSlevel;
	}
	
	/**
	 * Get username
	 * 
	 * @return Username
	 */
	public String getUsername() {
		return Username;
	}
	
	/**
	 * Set username
	 * 
	 * @param Username Username
	 */
	public void setUsername(String Username) {
		this.Username = Username;
	}
	
	
	/**
	 * Get password
	 * 
	 * @return Password
	 */
	public String getPassword() {
		return Password;
	}
	
	/**
	 * Set password
	 * 
	 * @param Password Password
	 */
	public void setPassword(String Password) {
		this.Password = Password;
	}

	/**
	 * Check if supplied password checks out against the user's password
	 * 
	 * @param Password Reference password
	 * @return <i>true</i> if supplied password checks out, <i>false</i> otherwise
	 */
	public boolean checkPassword(String Password) {
		// compareTo is 0 only for an exact, case-sensitive match; a null argument or a null stored
		// password throws NullPointerException.
		return (this.Password.compareTo(Password) == 0) ? true : false;
	}
	
	/**
	 * Get Email address
	 * 
	 * @return Email address
	 */
	public String getEmail() {
		return Email;
	}
	
	/**
	 * Set Email
	 * 
	 * @param Email Email address
	 */
	public void setEmail(String Email) {
		this.Email = Email;
	}
	
	/**
	 * Get Email level
	 * 
	 * @return Email level
	 */
	public int getEmaillevel() {
		return Emaillevel;
	}
	
	/**
	 * Set Email level
	 * 
	 * @param Emaillevel Email level
	 */
	public void setEmaillevel(int Emaillevel) {
		// Caps only from above; values below MESSAGE_DISABLED or other negatives are stored
		// unchanged.
		this.Emaillevel = Math.min(ISCMESSAGELEVELS.MESSAGE_LEVEL_MAX, Emaillevel);
	}
	
	/**
	 * Get formatted Email level
	 * 
	 * @return Formatted Email level
	 */
	public String getEmaillevelText() {
		String levelText = "";
		// Only MESSAGE_DISABLED gets its own text; any other value reads as localized "Level" plus
		// the number, e.g. 3 gives "Level 3".
		switch (Emaillevel) {
		case ISCMESSAGELEVELS.MESSAGE_DISABLED:
			levelText = BellaTraGlobalStatics.getLangEntry("None");
			break;
		default:
			levelText = BellaTraGlobalStatics.getLangEntry("Level")+" "+Emaillevel;
		}
		return levelText;
	}

	/**
	 * Get SMS number
	 * 
	 * @return SMS number
	 */
	public String getSMS() {
		return SMS;
	}
	
	/**
	 * Set SMS number
	 * 
	 * @param SMS SMS number
	 */
	public void setSMS(String SMS) {
		this.SMS = SMS;
	}
	
	/**
	 * Get SMS level
	 * 
	 * @return SMS level
	 */
	public int getSMSlevel() {
		return SMSlevel;
	}
	
	/**
	 * Set SMS level
	 * 
	 * @param SMSlevel SMS level
	 */
	public void setSMSlevel(int SMSlevel) {
		this.SMSlevel = Math.min(ISCMESSAGELEVELS.MESSAGE_LEVEL_MAX, SMSlevel);
	}
	
	/**
	 * Get formatted SMS level
	 * 
	 * @return Formatted SMS level
	 */
	public String getSMSlevelText() {
		String levelText = "";
		// Same mapping as getEmaillevelText, applied to SMSlevel.
		switch (SMSlevel) {
		case ISCMESSAGELEVELS.MESSAGE_DISABLED:
			levelText = BellaTraGlobalStatics.getLangEntry("None");
			break;
		default:
			levelText = BellaTraGlobalStatics.getLangEntry("Level")+" "+SMSlevel;
		}
		return levelText;
	}

	/**
	 * Get SID level
	 * 
	 * @return SID level
	 */
	public int getSIDlevel() {
		return SIDlevel;
	}
	
	/**
	 * Set SID level
	 * 
	 * @param SIDlevel SID level
	 */
	public void setSIDlevel(int SIDlevel) {
		// Capped at 7, the same bound parseSIDlist and isSIDvalid use; there is no lower bound.
		this.SIDlevel = Math.min(7, SIDlevel);
	}

	/**
	 * Get maximum SID level
	 * 
	 * @return Maximum SID level
	 */
	public int getMaxSIDlevel() {
		// Same constant for every user, whatever level this one holds.
		return ISCSIDLEVELS.SID_LEVEL_ADMIN;
	}

	/**
	 * Get formatted SID level
	 * 
	 * @param SIDlevel Current SID level
	 * @return Formatted SID level
	 */
	public String getSIDlevelText(int SIDlevel) {
		String levelText = "";
		// Formats the argument, not this user's own level; NONE and ADMIN get fixed labels,
		// everything else "Level n".
		switch (SIDlevel) {
		case ISCSIDLEVELS.SID_LEVEL_NONE:
			levelText = BellaTraGlobalStatics.getLangEntry("Lowest");
			break;
		case ISCSIDLEVELS.SID_LEVEL_ADMIN:
			levelText = BellaTraGlobalStatics.getLangEntry("Administrator");
			break;
		default:
			levelText = BellaTraGlobalStatics.getLangEntry("Level")+" "+SIDlevel;
		}
		return levelText;
	}

	/**
	 * Get formatted SID level
	 * 
	 * @return Formatted SID level
	 */
	public String getSIDlevelText() {
		return getSIDlevelText(SIDlevel);
	}
}
