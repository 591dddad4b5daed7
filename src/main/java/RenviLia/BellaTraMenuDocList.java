/*
 * Fetches menu rows from get_menu.aspx, sending the tag list with the request, and parses them
 * into BellaTraMenuDoc entries. All loading happens in the constructor. A failed request or a
 * reply without delimiters leaves the list empty without reporting an error. Lookups then work on
 * the list by index, menu item or variable name.
 */
package RenviLia;

import BellaTra.BellaTraConnector;
import BellaTra.BellaTraGlobalStatics;

import Miscellaneous.JTagList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.zip.DataFormatException;

public class BellaTraMenuDocList {
	ArrayList<BellaTraMenuDoc> 	docList = new ArrayList<BellaTraMenuDoc>();
	
	public BellaTraMenuDocList (JTagList jtl) {
		
		// The empty default means a failed request still reaches parseMenuData, which rejects it
		// for lacking [datastart]. A non-numeric integer field throws NumberFormatException, which
		// is not caught here and escapes the constructor.
		String requestAnswer = "";
		try {				
			requestAnswer = retrieveMenuData(jtl);
		}
		catch (IOException e) {
		}
		try {
			parseMenuData(requestAnswer);
		}
		catch (DataFormatException e) {
		}
	}
	
	public BellaTraMenuDoc getDoc(int i) {
		// An out-of-range index yields null rather than an exception.
		return ((i >= 0) && (i < docList.size())) ? docList.get(i) : null;
	}
	
	public int getDocCount() {
		return(docList.size());
	}
	
	public int findDocSequenceNo(String MenuItem) {
		int i = -1;
		
		for (i = 0; i < docList.size(); i++) {
			// The comparison ignores case, and the first match wins; -1 means no match.
			if (getDoc(i).getMenuItem().compareToIgnoreCase(MenuItem) == 0) {
				return i;
			}
		}
		return -1;
	}

	public int findVarNameDoc(String VarName) {
		int i = -1;

		for (i = 0; i < docList.size(); i++) {
			if (getDoc(i).getVarName().compareToIgnoreCase(VarName) == 0) {
				return i;
			}
		}
		return -1;
	}

	
	/**
	 * For example, "[datastart]V1;Main;X;1;0;0\V2;Sub[/datastart]" has two lines. The first gives
	 * six fields and becomes an entry. The second gives only two and is skipped. The method
	 * returns 2.
	 */
	private int parseMenuData(String rawString) throws DataFormatException{
		String VarName = "";
		String MenuItem = "";
		String GalvoDor = "";
		int TopLevel = -1;
		int SubLevel = -1;
		int Flag = 0;
		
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
			for (int p = 0; p < line.length(); p++) {
				char c = line.charAt(p);
				// A space goes before each ';' so an empty field in ";;" becomes a one-space token
				// instead of being skipped by StringTokenizer. This keeps field positions aligned,
				// and trim later turns that token into "".
				if (c == ';') sb.append(' ');
				sb.append(c);
			}
			line = sb.toString();
			
			StringTokenizer fieldTok = new StringTokenizer(line, ";");
			int fieldCounter = 0;
			// Fields after the sixth are ignored.
			while (fieldTok.hasMoreTokens() && (fieldCounter < 6)) {
				String field = fieldTok.nextToken();
				field = field.trim();
				switch (fieldCounter) {
				case 0: VarName = field;
						break;
				case 1: MenuItem = field;
						break;
				case 2: GalvoDor = field;
						break;
				case 3: TopLevel = Integer.parseInt(field);
						break;
				case 4: SubLevel = Integer.parseInt(field);
						break;
				case 5: Flag = Integer.parseInt(field);
						break;
				}
				fieldCounter++;
			}
			// Lines with fewer fields are dropped. Values left over from an earlier line cannot
			// leak into an entry, because a six-field line assigns all six.
			if (fieldCounter == 6) {
				// Got all 6 fields.
				// Create menu doc entry
				docList.add(new BellaTraMenuDoc(
					VarName,
					MenuItem,
					GalvoDor,
					TopLevel,
                    SubLevel,
					Flag));
			}
			rowCounter++;
		}
		// The count includes skipped lines; the constructor ignores it.
		return rowCounter;
	}
	private String retrieveMenuData(JTagList jtl) throws IOException {
		return (new BellaTraConnector(BellaTraGlobalStatics.getServer()).postRequest("get_menu.aspx", jtl));
	}
	
}
