package BellaTra;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.zip.DataFormatException;

/**
 * Fetches or sends the values of every JVarIODoc in io in the constructor; results are written
 * back into the same list objects.
 */
public class JVarRequest {

	ArrayList<JVarIODoc> io;
	boolean isInput;
	/**
	 * Shared cursor: find() leaves the matched index here and parseVarData reads it right after,
	 * so find must run before fields 1 and 2 of a row.
	 */
	int i;
	
	//parses html-tokenstring and sets the datavalues
	private int parseVarData(String rawString) throws DataFormatException {
		int startpos, endpos;
		startpos = rawString.indexOf("[datastart]");
		if (startpos < 0) 
			throw new DataFormatException("Missing [datastart] tag in raw string");
		// Skip past the opening tag so the data starts at its first character.
		startpos = startpos + new String("[datastart]").length();
		String dataString = rawString.substring(startpos);
		endpos = dataString.indexOf("[/datastart]");
		if (endpos < 0) 
			throw new DataFormatException("Missing [/datastart] tag in raw string");
		
		dataString = dataString.substring(0,endpos);
		
		// Rows are separated by backslashes, fields by semicolons.
		StringTokenizer lineTok = new StringTokenizer(dataString,"\\");
		int rowCounter = 0;
		
		while (lineTok.hasMoreTokens()) {
			String line = lineTok.nextToken();
			StringBuffer sb = new StringBuffer();
			for (int p = 0; p < line.length(); p++) {
				char c = line.charAt(p);
				// A space is put before each ';' so an empty field such as ";;" still yields a
				// token; StringTokenizer would otherwise merge adjacent delimiters and shift the
				// later fields.
				if (c==';') sb.append(' ');
				sb.append(c);				
			}
			line = sb.toString();			
			
			StringTokenizer fieldTok = new StringTokenizer(line,";");
			// At most three fields per row: name, value, flag; extra fields are ignored.
			for (int fieldCounter = 0; fieldTok.hasMoreTokens() && fieldCounter < 3; fieldCounter++) {
				String field = fieldTok.nextToken();
				// Trimming removes the spaces inserted before each ';'.
				field=field.trim();
				switch (fieldCounter) {
				case 0:
					//input varname 
					if (find(field)==-1) {
						//unknown variable, so skip the remaining fields of this row
						fieldCounter = 1000;
					}
					// Setting fieldCounter to 1000 ends the loop, so an unknown name leaves every
					// entry untouched.
					break;
				case 1:
					//input value 
					if (field.compareTo("?") != 0) {
						// Any field containing "nan" maps to Double.MAX_VALUE, otherwise "inf"
						// maps to Double.MAX_VALUE, or to -Double.MAX_VALUE when negative.
						if ((field.toLowerCase().indexOf("nan") != -1) || (field.toLowerCase().indexOf("inf") != -1)) {
							if (field.toLowerCase().indexOf("nan") != -1) io.get(i).VarValue = Double.MAX_VALUE;
							else io.get(i).VarValue = field.startsWith("-") ? -Double.MAX_VALUE : Double.MAX_VALUE;
						} else io.get(i).VarValue = Double.parseDouble(field);
						io.get(i).Success = true;
					}
					break;
				case 2:
					//Inputflag value
					if (field.compareTo("?") != 0) io.get(i).InputFlag = Integer.parseInt(field);
				}

			}
			
			rowCounter++;
		}
		return rowCounter;		
	}

	public JVarRequest(ArrayList<JVarIODoc> io, boolean isInput) {
		this.io = io;
		this.isInput = isInput;
		//reset all switches and success statements 
		for (i = 0; i < io.size(); i++) {
			io.get(i).Success = false;
			io.get(i).InputFlag = 0;
		}
		// An IOException is dropped here, leaving the affected entries with Success false.
		try {
			//retrieve the variables from the server or send them to it
			if (isInput) retrieveVarData();
			else setVarData();
		}
		catch (IOException e) {
		}
		
	}
	
	/**
	 * Case-insensitive match; returns the index and also leaves it in i, or -1 with i equal to
	 * io.size().
	 */
	public int find(String s) {
		i = 0;
		while (true) {
			if (i >= io.size()) return -1;
			if (io.get(i).VarName.compareToIgnoreCase(s) == 0) return i;
			i++;
		}	
	}
	
	//get all var-data from server for every previously added
	//variable in this class 
	private void retrieveVarData() throws IOException {
		String answer;
		String arg="";
		
		//generate the requests to the server
		// and parse the results
		
		int rows = io.size();
		
		// Names are batched into GET-style queries of about 380 characters; a batch is sent once
		// it passes that length, so one request may exceed it by one name.
		for (int i = 0; i < rows; i++) {
			// Each name is sent with an empty value and a trailing '&'.
			arg += io.get(i).GetVarName() + "=&";	
			if (arg.length() > 380) {
				BellaTraConnector req = new BellaTraConnector(BellaTraGlobalStatics.getServer());
				answer = req.postRequest("get_var.aspx?"+arg,null);
				try {
					parseVarData(answer);
				}
				catch (DataFormatException e) {
				}
				// A malformed answer is skipped and only that batch loses its values.
				arg = "";
			}
		}
		// Sends the last partial batch; with an empty io no request is made.
		if (arg.length() > 0) {
			BellaTraConnector req = new BellaTraConnector(BellaTraGlobalStatics.getServer());
			answer = req.postRequest("get_var.aspx?"+arg,null);
			try {
				parseVarData(answer);
			}
			catch (DataFormatException e) {
			}
		}
	}

	//set all var-data to server for every previously added
	//variable in this class 
	private void setVarData() throws IOException {
		String arg="";
		
		//generate the requests to the server
		
		int rows = io.size();
		
		// This loop uses the field i, not a local, so find() state is overwritten.
		for (i = 0; i < rows; i++) {
			arg += io.get(i).GetVarName() + "=" + io.get(i).GetVarValue();	
			// The '&' is appended only between entries, so a batch flushed mid-list ends with '&'
			// and the next starts without one.
			if (i < rows-1) arg += "&";
			if (arg.length() > 380) {
				BellaTraConnector req = new BellaTraConnector(BellaTraGlobalStatics.getServer());
				// The server answer is not read, so success of a set is not recorded.
				req.postRequest("set_var.aspx?"+arg,null);
				arg = "";
			}
				
		}
		if (arg.length() > 0) {
			BellaTraConnector req = new BellaTraConnector(BellaTraGlobalStatics.getServer());
			req.postRequest("set_var.aspx?"+arg,null);
		}
	}

}
