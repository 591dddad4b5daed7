/*
 * Pairs a filename with an answer string, which starts empty.
 */
package Miscellaneous;

public class dbEntry {
	public String Filename;
	public String Answer;
	
	public dbEntry(String Filename) {
		super();
		this.Filename = Filename;
		this.Answer = "";
	}

	public String getFilename() {
		return Filename;
	}

	public String getAnswer() {
		return Answer;
	}
}
