/*
 * Loads name/value tags from the server once, when the object is built, and adds each pair to the
 * inherited tag list. The constructor fetches the raw answer of get_magic.aspx and hands it to the
 * parser, which cuts out the block between the data markers and splits it into '&' separated
 * entries.
 */
package BellaTra;

import Miscellaneous.JTagEntry;
import Miscellaneous.JTagList;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.zip.DataFormatException;

/**
 * Holds database tags
 */
public class BellaTraTagList extends JTagList {

	/**
	 * Constructor
	 * 
	 */
	public BellaTraTagList() {
		super();
		
		/* Retrieve the data */
		String requestAnswer = ""; 
		// A failed request leaves the answer empty; parsing that then throws for the missing start
		// marker, so the list simply stays empty.
		try {
			requestAnswer = retrieveMagicData();
		} catch (IOException e) {
		}

		/* Parse the answer */
		try {
			parseMagicData(requestAnswer);
		} catch (DataFormatException e) {
		}
	}

	private int parseMagicData(String rawString) throws DataFormatException {
		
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

		StringTokenizer lineTok = new StringTokenizer(dataString, "&");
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

			// Each entry is split on '=': the first part becomes the name and the second the
			// value, so "Speed=12" gives name Speed and value 12. Further parts are ignored, and
			// an entry with no '=' adds nothing.
			StringTokenizer fieldTok = new StringTokenizer(line, "=");
			int fieldCounter = 0;
			String EntryName = "";
			while(fieldTok.hasMoreTokens() && fieldCounter < 3) {
				String field = fieldTok.nextToken();
				field = field.trim();
				switch (fieldCounter) {
				case 0:
					EntryName = field.trim();
					break;
				case 1:
					add(new JTagEntry(EntryName, field.trim()));
					break;
				default:
				}
				fieldCounter++;
			}
			rowCounter++;
		}
	
		return rowCounter;
	}

	private String retrieveMagicData() throws IOException {
		BellaTraConnector req = new BellaTraConnector(BellaTraGlobalStatics.getServer());
		return req.postRequest("get_magic.aspx", null);
	}
}
