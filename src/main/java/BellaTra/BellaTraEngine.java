package BellaTra;

import RenviLia.BellaTraMenuDoc;
import RenviLia.BellaTraMenuDocList;

import Language.JISCLanguage;
import Language.JLanguage;

import Miscellaneous.GLqueueEntry;
import Miscellaneous.JTagList;
import Miscellaneous.dbEntry;

import GalvoDor.BellaTraUnitDocList;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class BellaTraEngine{
	private BellaTraVarList		jevl = null;
	private BellaTraDocList		jedl = null;
	private BellaTraPartDocList	jepdl = null;
	private BellaTraSIDDocList	jesdl = null;
	private BellaTraConnector		jec = null;
	private BellaTraPixList		jepl = null;
	private BellaTraMenuDocList	jemdl= null;
	private BellaTraTagList		jetl=null;
	private BellaTraUnitDocList  jeudl=null;
	private JISCLanguage       jil=null;
	private JLanguage          jl=null;
	private JTagList           jtl=null;
	private int                ServerVersion=0;
	private int                ServerPlatform=2000;
    public Queue<GLqueueEntry> psqGL;
	
	/**
	 * Builds every list from one server read; any failure propagates, so a half-built engine is
	 * never returned.
	 */
	public BellaTraEngine(BellaTraCanvas jCanvas) throws Exception{
		long msstart = SystemClock.uptimeMillis();
		psqGL = new LinkedList<GLqueueEntry>();
		
		// Read the initial data from the HTTP server
		jtl = new JTagList();
		
		// Connect to the HTTP server
		jec = new BellaTraConnector(BellaTraGlobalStatics.getServer());				
		
		System.out.println("Connect: "+(SystemClock.uptimeMillis() - msstart)+" ms");
		
		ArrayList<dbEntry> docList = new ArrayList<dbEntry>();
		// The order of this list fixes the indexes 0..3 used by the parses below.
		docList.add(new dbEntry("EnSys.Doc.csf"));
		docList.add(new dbEntry("EnSys.Part.csf"));
		docList.add(new dbEntry("EnSys.Var.csf"));
		docList.add(new dbEntry("EnSys.Pix.csf"));
		
		jec.readDatabases(docList);
		
		// Parse any doc records (we need these in order to initialize the PIX entries (for fetching pictures)
		jedl   = new BellaTraDocList(docList.get(0).getAnswer());
		
		System.out.println("Doc    : "+(SystemClock.uptimeMillis() - msstart)+" ms");		

		// Ensure we have at least 1 Document
		if(jedl.getDocCount() == 0){
			throw new Exception("Unable to get any data from the server");
		}
		
		// Create the Session ID document list as well as 
		// build the list. We need this before we can parse the variable list
		jesdl = new BellaTraSIDDocList();
		
		System.out.println("SID    : "+(SystemClock.uptimeMillis() - msstart)+" ms");		
		
		// parse the parts list
		jepdl  = new BellaTraPartDocList(docList.get(1).getAnswer());
		
		System.out.println("Part   : "+(SystemClock.uptimeMillis() - msstart)+" ms");		

		// Parse the variable list
		jevl   = new BellaTraVarList(docList.get(2).getAnswer(), jesdl);
		
		System.out.println("Var    : "+(SystemClock.uptimeMillis() - msstart)+" ms");

		// Parse the pixel elements database
		jepl   = new BellaTraPixList(docList.get(3).getAnswer(), jevl, jCanvas, jepdl, jedl);
		
		System.out.println("Pix    : "+(SystemClock.uptimeMillis() - msstart)+" ms");
		
		// Split the pixel elements
		jedl.splitPixels(jepl);
		
		// Create the menu document list
		jemdl = new BellaTraMenuDocList(jtl);				
		
		// Obtain the menu variables and add them to 
		// the variable list (if missing)
		for(int i=0; i<jemdl.getDocCount(); i++){
			BellaTraMenuDoc jemd = jemdl.getDoc(i);
			
			// Menu variables missing from the server list get a local entry with range 0..100, so
			// lookups by name succeed.
			if(jemd.getVarName().isEmpty()==false){
				BellaTraVariable jev = jevl.find(jemd.getVarName());
				if(jev==null){
					jevl.add(new BellaTraVariable(jemd.getVarName(), jemd.getGalvoDor(), "", 0, 0.0, 100.0, CALCCONSTANTS.CALC_INPUT));
				}
			}			
		}	
		
		// Get the Server Version
		ServerVersion=0;		
		ServerPlatform=2000;
		String ServerText=jtl.getStringValue("Server"); 
		// It's formatted at follows:
		// ISC2000 Ver:9
		int loc=ServerText.indexOf(':');
		// With no ':' or a non-number the version stays 0.
		if(loc>-1){
			try {
			 ServerVersion=Integer.parseInt(ServerText.substring(loc+1).trim());
			} catch (NumberFormatException nfe) {
			    ServerVersion=0;
			}
		}
		// The platform is the four characters after "ISC", here 2000; a string shorter than that
		// throws StringIndexOutOfBoundsException, which is not caught.
		loc=ServerText.indexOf("ISC");
		if(loc>-1){
			try {
			 ServerPlatform=Integer.parseInt(ServerText.substring(loc+3,loc+7).trim());
			} catch (NumberFormatException nfe) {
			    ServerPlatform=2000;
			}
		}
		// Create the TagList record
		jetl = new BellaTraTagList();
		
		// Only versions above 1 get a unit list; otherwise getUnitList returns null.
		if(this.getServerVersion()>1){
			// We have engineering units
			jeudl=new BellaTraUnitDocList();
			jil = new JISCLanguage(true);
		}else{
			jil = new JISCLanguage(false);
		}
		// Create the language entry
		jl = new JLanguage(jil.getShortName());
		
	}
	
	public int getServerPlatform(){
		return ServerPlatform;
	}
    public int getServerVersion(){
    	return ServerVersion;
    }
	public BellaTraDocList getDocList(){
		return jedl;
	}

	public BellaTraVarList getVarList(){
		return jevl;
	}
	
	public BellaTraSIDDocList getSIDList(){
		return jesdl;
	}
	
	public BellaTraMenuDocList getMenuList(){
		return jemdl;
	}
	
	public BellaTraTagList getTagList(){
		return jetl;
	}
	
	public BellaTraUnitDocList getUnitList(){
		return jeudl;
	}
	
	public JLanguage getLangEntry(){
		return jl;
	}
	
	public JTagList getHTTPTagList(){
		return jtl;
	}

}
