/*
 * Turns the pixel-elements text table into JPixelEntry objects and keeps them in table order. The
 * constructor stores the variable, canvas, part and document lists before parsing, because parsing
 * resolves variable names, part types and picture links through them. Each CRLF-separated line is
 * one entry: field 2 picks the element class, fields 3 to 21 set its properties, and a
 * variable-length tail supplies points and color entries. Lines with an unknown type are dropped.
 */
package BellaTra;

import java.util.ArrayList;

public class BellaTraPixList implements PIXELCONSTANTS{
	private ArrayList<JPixelEntry> m_pixList = null;
	private BellaTraVarList          m_jevl    = null;
	private BellaTraCanvas           m_jec     = null;
	private BellaTraPartDocList      m_jepdl   = null;
	/**
	 * Used to turn a linked document ID into a sequence number and a document name.
	 */
	private BellaTraDocList		   m_jedl    = null;
	
	public BellaTraPixList(String parseString, BellaTraVarList jevl, BellaTraCanvas jec, BellaTraPartDocList jepdl, BellaTraDocList jedl){
		m_pixList = new ArrayList<JPixelEntry>();
		m_jevl = jevl;
		m_jec  = jec;
		m_jepdl= jepdl;
		m_jedl = jedl;
		string2Doc(parseString);
	}
	
	public void add(JPixelEntry pe){
		// Null entries are ignored, so size counts only created elements.
		if(pe != null){
			m_pixList.add(pe);
		}
	}
	
	public int size(){
		return m_pixList.size();
	}
	
	public JPixelEntry get(int i){
		// An out-of-range index gives null instead of throwing.
		return (i>=0&&i<m_pixList.size())?m_pixList.get(i):null;			
	}

	public BellaTraCanvas getCanvas(){
		return m_jec;
	}
	
	/**
	 * Each element gets the canvas, whatever m_jevl.find returns for VarName, and the type. A type
	 * without a case yields null, which string2Doc treats as a line to skip.
	 */
	private JPixelEntry createPixel(int Type, String VarName){
		JPixelEntry entry = null;
		
		// Create the specific type pixel element
		switch(Type){
		case FIG_LINE:
			entry = new JPixLine(m_jec, m_jevl.find(VarName), Type); 
			break;
		case FIG_CIRCLE_EMPTY:
		case FIG_CIRCLE_FILLED:
			entry = new JPixCircle(m_jec, m_jevl.find(VarName), Type); 
			break;
		case FIG_RECTANGLE_EMPTY:
		case FIG_RECTANGLE_FILLED:
			entry = new JPixRect(m_jec, m_jevl.find(VarName), Type); 
			break;
		case FIG_TEXT:
			entry = new JPixTextBase(m_jec, m_jevl.find(VarName), Type);
			break;
		case FIG_NUMBER:
			entry = new JPixNumber(m_jec, m_jevl.find(VarName), Type);
			break;	
		case FIG_METER:
			entry = new JPixMeter(m_jec, m_jevl.find(VarName), Type); 
			break;
		case FIG_POLYGON_EMPTY:
		case FIG_POLYGON_FILLED:
		    entry = new JPixPolygon(m_jec, m_jevl.find(VarName), Type);
		    break;
		case FIG_PICTURE_LINK:
			entry = new JPixPictureLink(m_jec, m_jevl.find(VarName), Type);
			break;
		case FIG_RECTANGLE_METER:
			entry = new JPixRectMeter(m_jec, m_jevl.find(VarName), Type);
			break;
		case FIG_ONOFF_BUTTON:
			entry = new JPixSwitch(m_jec, m_jevl.find(VarName), Type);
			break;
		case FIG_PART:
			entry = new JPixPart(m_jec, m_jevl.find(VarName), Type);
			break;
		case FIG_CLOCK:
			entry = new JPixClock(m_jec, m_jevl.find(VarName), Type);
			break;
		case FIG_CALENDAR:
			entry = new JPixCalendar(m_jec, m_jevl.find(VarName), Type);
			break;
		case FIG_CHECKBOX:
			entry = new JPixCheckBox(m_jec, m_jevl.find(VarName), Type);
			break;
		case FIG_PUSHBUTTON:
			entry = new JPixPushButton(m_jec, m_jevl.find(VarName), Type);
			break;
		case FIG_WINDROSE:
			entry = new JPixWindRose(m_jec, m_jevl.find(VarName), Type);
			break;
		}		
		return entry;
	}
	
	private int string2Doc(String rawString){
		// Emtpy variables
		int        ID 	    = -1;
		String     VarName  = "";
		int        Type     = -1;
		int        pointCount=0;
		int        xP		= 0;
		double     Limit    =0;
		int        c0		= 0;
		int        c1	    	= 0;
		int        c2	    	= 0;
		int        c3			= 0; 
		
		String[] lineTok = rawString.split("\r\n");
		int rowCounter   = 0;
		
		for(String line : lineTok){			
			// A limit of -1 keeps trailing empty fields, so field positions stay aligned with
			// their meaning.
			String[] lineparts = line.split(";{1}", -1);
			int fieldCounter = 0;
			// The standard number of fields is 22, since the
			// list of points can require additional fields then we need to account for those.
			// Hence we utilize maxfieldCounter to keep track of how many entries we get
			int maxfieldCounter = 22;
		    JPixelEntry jPix = null;
	        
			for(String field : lineparts){
				// Ensure we don't try to fill in entries we don't know how to use
				if(fieldCounter >= maxfieldCounter){
					break;
				}
				
				switch(fieldCounter){
				case 0:        // ID
					// ID and VarName must come before the type field, since both are used when
					// field 2 creates the element. A numeric field that does not parse throws
					// NumberFormatException out of the constructor.
					ID   = Integer.parseInt(field);
					break;		
				case 1:        // Varname
					VarName = field;
					break;		
				case 2:        // Type
					Type = Integer.parseInt(field);
					jPix = createPixel(Type, VarName);
					if(jPix==null){
						// Setting 1000 and skipping the increment makes the next field hit the
						// limit check and end the line. jPix stays null, so nothing is added.
						fieldCounter = 1000; continue;
					}					
					jPix.SetID(ID);
					break;
				case 3:        // Line width
					// Every field from here on calls jPix, which exists only because field 2
					// created it.
					jPix.SetLineWidth(Integer.parseInt(field));
					break;		
				case 4:        // Text Alignment
					jPix.SetTextAlignment(Integer.parseInt(field));
					break;		
				case 5:        // Filled
					jPix.SetFilled(Integer.parseInt(field)>0?true:false);
					break;		
				case 6:        // Border type
					jPix.SetBorderType(Integer.parseInt(field));
					break;		
				case 7:        // Text Angle
					jPix.SetTextAngle(Integer.parseInt(field));
					break;		
				case 8:        // Low Limit
					jPix.SetLowLimit(Double.parseDouble(field));
					break;		
				case 9:        // High limit
					jPix.SetHighLimit(Double.parseDouble(field));
					break;		
				case 10:			// Gradient
					jPix.SetGradient(Integer.parseInt(field)>0?true:false);
					break;		
				case 11:       // Use Script
					jPix.SetUseScript(Integer.parseInt(field)>0?true:false);
					break;		
				case 12:        // SubFigure
					jPix.SetSubFigure(Integer.parseInt(field));
					// For a part element, the sub-figure number selects a part document, and each
					// of its part types is added to the element. An index without a part document
					// gives null and adds nothing.
					if(Type==FIG_PART && m_jepdl != null){
						BellaTraPartDoc jepd = m_jepdl.getDoc(Integer.parseInt(field));
						if(jepd != null){
						  for(int v=0; v<jepd.getCount(); v++){
							  ((JPixPart)jPix).addPart(jepd.getPart(v));						  
						  }
						}
					}
					break;	
				case 13:        // Stretch
					jPix.SetStretch(Integer.parseInt(field)>0?true:false);
					break;		
				case 14:        // Picture Link
					// the correct docId must now be located in the list
					// so that correct image can be shown.
					int SequenceNo = m_jedl.findDocSequenceNo(Integer.parseInt(field)); 
					if(SequenceNo !=-1){
						
						jPix.SetPictureLinkSeqNo(SequenceNo);
						jPix.SetPictureLink(m_jedl.getDoc(SequenceNo).getName());						
					}
					break;		
				case 15:        // Connector Type
					jPix.SetConnectorType(Integer.parseInt(field));
					break;		
				case 16:        // Rotation angle
					jPix.SetRotationAngle(Integer.parseInt(field));
					break;		
				case 17:        // Text Height
					jPix.SetFontHeight(Integer.parseInt(field));
					break;
				case 18:        // Text automatic height
					// A value of 0 or less turns automatic height on; a positive value turns it
					// off.
					jPix.SetFontAutoHeight(Integer.parseInt(field)<=0);
					break;
				case 19:        // Font Name
					// set the font name
					if(field.length()>0){
						jPix.SetFontName(field);
					}
					break;				
				case 20:       // Script for entry				
					if(field.length()>0){
						char[] pp = field.toCharArray(); 
						
						StringBuffer sbs = new StringBuffer(field.length()+1);
						for(int semi=0; semi<field.length(); semi++){					
							char   c = pp[semi];
							if(c == 0xFF){
								sbs.append('\r');
								sbs.append('\n');
							}else{
								sbs.append(c);
							}
						}
						jPix.SetScript(new BellaTraScript(jPix, m_jec, m_jevl.find(VarName), m_jevl, sbs.toString()));						
					}				
					// Convert this into a valid string that can be used in EnSys
					break;		
				case 21:       // Number of points
					pointCount=Integer.parseInt(field);
					// Reserves room for the x/y pairs plus one color-count field. With 2 points
					// the limit becomes 22+5=27, covering fields 22 to 26.
					maxfieldCounter += (pointCount*2)+1;
					break;	
				default:
					// Fields 22 up to 21+2*pointCount alternate x then y. A point is added only
					// once its y arrives, using the x held in xP.
					if(fieldCounter < 22+(pointCount*2)){
						int j = (fieldCounter-22)%2;
						if(j==0){
							xP = Integer.parseInt(field);
						}else{ 
							int yP = Integer.parseInt(field);
                            jPix.AddPoint(xP, yP);
						}
					}else if (fieldCounter == (22+(pointCount*2))){
						// Number of color entries, six fields each
						maxfieldCounter += (Integer.parseInt(field)*6); 
					}else{						
						// j is the position within a six-field color entry: the limit, four
						// colors, and then a last field passed with them to AddColorEntry.
						int j = (fieldCounter-(23+(pointCount*2)))%6;
						switch(j){
						case 0:
							Limit = Double.parseDouble(field);
							break;
						case 1:
							 // Each color field is converted from a Windows RGB integer before it
							 // is stored.
							 c0 = BellaTraColorConvert.convertWindowsRGB(Integer.parseInt(field));
							 break;
						case 2:
							 c1 = BellaTraColorConvert.convertWindowsRGB(Integer.parseInt(field));
							 break;
						case 3:
							 c2 = BellaTraColorConvert.convertWindowsRGB(Integer.parseInt(field));
							 break;
						case 4:
							 c3 = BellaTraColorConvert.convertWindowsRGB(Integer.parseInt(field));
							 break;
						case 5:
							 jPix.AddColorEntry(c0, c1, c2, c3, field, Limit);
							 break;
						}
					}
					
					break;
				}	
				fieldCounter++;
			}
			
			if(jPix != null){
				// Now we have a new entry - associate that with our document
				add(jPix);
			}			
            // Counted for every line, including lines that were dropped.
            rowCounter++;
		}
		
		return rowCounter;
	}
	

}
