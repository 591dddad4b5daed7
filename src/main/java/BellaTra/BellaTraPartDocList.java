package BellaTra;

import java.util.StringTokenizer;

/**
 * Parses part records into 256 slots by ID; slot 255 can be filled but getDoc and size expose only
 * 0..254.
 */
public class BellaTraPartDocList implements PIXELCONSTANTS {
	BellaTraPartDoc[] jepd = new BellaTraPartDoc[256];
	
	public BellaTraPartDocList(String parseString){
		string2Doc(parseString);
	}
	
	public BellaTraPartDoc getDoc(int i){
		return ((i>=0 && i<255)?jepd[i]:null);
	}
	
	public int size(){
		return 255;
	}
	/**
	 * Each line is ID;Count;ten part types. Only lines with all 12 fields are stored, and a later
	 * line with the same ID replaces the earlier one.
	 */
	private int string2Doc(String rawString){
		// Emtpy variables
		int        ID 	    = 0;
		int        Count	= 0;
		int[]      part     = new int[MAXSUBPART];
		
		StringTokenizer lineTok = new StringTokenizer(rawString, "\r\n");
		
		int rowCounter   = 0;
		
		while(lineTok.hasMoreTokens()){
			// Create variables to hold the 
			// various parts
			String line = lineTok.nextToken();
			
			// Insert a space before each ';' so empty fields are not skipped
			StringBuffer sb = new StringBuffer();
			for(int p=0; p<line.length(); p++){
				char c = line.charAt(p);
				// StringTokenizer drops empty tokens, so the inserted space keeps every field
				// counted; trim removes it again.
				if(c==';'){
					sb.append(' ');	
				}
				sb.append(c);	
			}
			
			line = sb.toString();
			StringTokenizer fieldTok = new StringTokenizer(line, ";");
			int fieldCounter = 0;

			while(fieldTok.hasMoreTokens() && fieldCounter<12){				
				String field = fieldTok.nextToken();
				field=field.trim();
				switch(fieldCounter){
				case 0:        // Parameter ID
					// IDs are clamped to 0..255 so they always index the array.
					ID   =  Math.max(0, Math.min(Integer.parseInt(field), 255)); 
					break;		
				case 1:        // the Count
					Count    = Integer.parseInt(field);
					break;		
				default :     // another part				
					part[fieldCounter-2] = Integer.parseInt(field);
					break;
				}
				fieldCounter++;
			}	

			if(fieldCounter == 12){
				// Now we have a new entry - associate that with our document
				jepd[ID] = new BellaTraPartDoc(Count, part);
			}
            rowCounter++;
		}
		return rowCounter;
	}
	
}
