package Language;

import BellaTra.BellaTraConnector;
import BellaTra.BellaTraGlobalStatics;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.zip.DataFormatException;

public class JISCLanguage {
	int langId = 0;
	String langShortName = "en";
	
	/**
	 * Without lookup, or when fetch or parse fails, the defaults 0 and "en" stay in place.
	 */
	public JISCLanguage(boolean Lookup) {
		if (Lookup) {
			
			String requestAnswer = "";
			
			try {				
				requestAnswer = retrieveLangData();
			}
			catch (IOException e) {
			}
			
			try {
				parseLangData(requestAnswer);
			}
			catch (DataFormatException | NumberFormatException e) {
			}
		}
	}
	
	public String getShortName() {
		return langShortName;
	}
	
	public int getID() {
		return langId;
	}
	
	/**
	 * Same framing and splitting as the menu parser. Each line with two or more fields overwrites
	 * the result, so the last valid line wins. A non-numeric id throws NumberFormatException,
	 * which the constructor takes as a failed parse.
	 */
	private int parseLangData(String rawString) throws DataFormatException {
		int Id = 0;
		String Name = "";
		
		//Find start delimiter
		int startpos = rawString.indexOf("[datastart]");
		if (startpos < 0)
			throw new DataFormatException("Missing [datastart] tag in raw string");
		//Move start delimiter past [datastart]
		startpos += new String("[datastart]").length();
		String dataString = rawString.substring(startpos);
		//Find slut delimiter
		int endpos = dataString.indexOf("[/datastart]");
		if (endpos < 0)
			throw new DataFormatException("Missing [/datastart] tag in raw string");
		// Cut away slut delimiter
		dataString = dataString.substring(0, endpos);	
		
		//Tokenize line
		StringTokenizer lineTok = new StringTokenizer(dataString,"\\");
		int rowCounter = 0;
		while (lineTok.hasMoreTokens()) {
			String line = lineTok.nextToken();
			// Make sure all tokens are separated with whitespace
			StringBuffer sb = new StringBuffer();
			// Padding keeps empty fields as tokens so the id and name do not shift position.
			for (int p = 0; p < line.length(); p++) {
				char c = line.charAt(p);
				if (c == ';') sb.append(' ');
				sb.append(c);
			}
			line = sb.toString();
			
			StringTokenizer fieldTok = new StringTokenizer(line, ";");
			int fieldCounter = 0;
			while (fieldTok.hasMoreTokens() && (fieldCounter < 2)) {
				String field = fieldTok.nextToken();
				field = field.trim();
				switch (fieldCounter) {
				case 0: Id = Integer.parseInt(field);
						break;
				case 1: Name = field;
						break;
				}
				fieldCounter++;
			}
			if (fieldCounter >= 2) {
				// Got both fields.
				// Take over language id and short name
				langId = Id;
				langShortName = Name;
			}
			rowCounter++;
		}
		return rowCounter;
	}
	private String retrieveLangData() throws IOException {
		return (new BellaTraConnector(BellaTraGlobalStatics.getServer()).postRequest("get_language.aspx", null));
	}
	
}
