/*
 * Keeps tag entries in insertion order and looks them up by name, ignoring case.
 */
package Miscellaneous;

import java.util.ArrayList;

public class JTagList {
	ArrayList<JTagEntry>	List = new ArrayList<JTagEntry>();

	public void add(JTagEntry jem) {
		// Null entries are dropped, so the lookups below never dereference null.
		if (jem != null) List.add(jem);
	}
	
	/**
	 * The first matching entry wins, so a duplicate name added later is never returned. A missing
	 * name gives an empty string here and zero from the numeric lookups.
	 */
	public String getStringValue(String EntryName) {
		for (int i = 0; i < List.size(); i++) {
			if (List.get(i).getEntry().compareToIgnoreCase(EntryName) == 0)
				return List.get(i).getStringValue();
		}
		return "";
	}
	public int getIntValue(String EntryName) {
		for (int i = 0; i < List.size(); i++) {
			if (List.get(i).getEntry().compareToIgnoreCase(EntryName) == 0)
				return List.get(i).getIntValue();
		}
		return 0;
	}
	public double getDoubleValue(String EntryName) {
		for (int i = 0; i < List.size(); i++) {
			if (List.get(i).getEntry().compareToIgnoreCase(EntryName) == 0)
				return List.get(i).getDoubleValue();
		}
		return 0.0;
	}

	public int size() {
		return List.size();
	}
	
	/**
	 * The index is not range-checked; an out-of-range value throws IndexOutOfBoundsException.
	 */
	public JTagEntry get(int i) {
		return List.get(i);
	}
}
