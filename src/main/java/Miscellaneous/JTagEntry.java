/*
 * Holds one name and value pair, trimmed on construction, and reads the value as text, int or
 * double.
 */
package Miscellaneous;

public class JTagEntry {
	String Entry;
	String Value;
	public JTagEntry(String Entry, String Value) {
		super();
		// Trimming here means the lookup in JTagList and the number parsing below never see
		// padding spaces.
		this.Entry = Entry.trim();
		this.Value = Value.trim();
	}
	public String getEntry() {
		return Entry;
	}
	public String getStringValue() {
		return Value;
	}
	public int getIntValue() {
		int tmp = 0;
		try {
			tmp = Integer.parseInt(Value);
		}
		catch (NumberFormatException e) {}
		return tmp;
	}
	public double getDoubleValue() {
		// replace all , with .
		String tmpValue = Value;
		// A comma counts as the decimal point, so "3,5" yields 3.5; unparseable text yields 0.0.
		tmpValue = tmpValue.replace(',', '.');
		double tmp = 0.0;
		try {
			tmp = Double.parseDouble(tmpValue);
		}
		catch (NumberFormatException e) {}
		return tmp;
	}
	
}
