/*
 * Picks Danish texts when the code is exactly "da" and English for any other code, returning the
 * lookup key itself when no text exists.
 */
package Language;

import java.util.ListResourceBundle;

public class JLanguage {

	String cc;
	ListResourceBundle lrb;
	
	public JLanguage(String cc) {
		this.cc = cc;
		this.lrb = null;
		if (cc.compareTo("da") == 0) {			
			this.lrb = new daResources();
		}
		else {
			this.lrb = new enResources();
		}
	}
	
	public String getString(String StringName) {
		try {
			// A key missing from the bundle throws MissingResourceException, which is caught, so
			// the caller gets its own key back.
			StringName = this.lrb.getString(StringName);
		}
		catch (Exception e) {}
		return StringName;
	}

}
