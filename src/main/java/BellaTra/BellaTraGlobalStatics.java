/*
 * Keeps process-wide static state for the client: canvas, engine, activity, server address,
 * release and destroy flags, and background color. It routes document switching and session-level
 * checks through the engine. Callers must set the frame, server and engine before using the
 * methods that dereference them, and changeDocument also needs the canvas. When no engine or SID
 * list exists, the per-level checks return true, isanySIDvalid returns false and SIDidx returns
 * -1.
 */
package BellaTra;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;

import dk.pelbefen.iscwebclient.ISCWebClientActivity;

import java.util.Date;
import java.util.UUID;

public class BellaTraGlobalStatics {
	// The global frame is a static record and
	// can therefore be accesses from anywhere.
	private static BellaTraCanvas    m_globalCanvas;
	private static BellaTraEngine    m_globalEngine;
	private static ISCWebClientActivity m_globalFrame;
	private static String          m_globalServer;
	/**
	 * Background applied after a successful document switch; light gray with 192 in each channel.
	 */
	private static int             m_Background=Color.rgb(192, 192, 192);
	private static String          m_FrameName = null;
	private static int			   m_ActiveCursor=-1;
	private static boolean		   m_Released=false;
	public static Date		       m_LastMouseMovement=new Date();
	private static boolean         m_shouldDestroy=false;
	public static UUID             m_DeviceUID;
	public  static int             m_yOffset=0;
	public  static String          m_DeviceText="";
	
	
	public static String getVersion(){
		// Returned when the package lookup throws. On success the result is versionName plus a
		// four-digit zero-padded versionCode, so "1.2" and 31 give "1.2.0031".
		String   Version="00.01.0031";
		PackageManager pm = getFrame().getApplicationContext().getPackageManager();
		PackageInfo pi= new PackageInfo();
		try {
			pi = pm.getPackageInfo(getFrame().getApplicationContext().getPackageName(), 0);
			Version=String.format("%s.%04d", pi.versionName,pi.versionCode);
		} catch (Exception e) {
		}		
		return Version;
	}
	
	public static String getApplication(){
		return "ISC Web Client";
	}
	
	public static void setCanvas(BellaTraCanvas c){
		m_globalCanvas = c;		
	}
	
	public static BellaTraCanvas getCanvas(){
		return m_globalCanvas;
	}
	
	public static boolean isReleased(){
		return m_Released;
	}
	
	/**
	 * Returns the previous value, so a caller can set the flag and learn its old state in one
	 * call.
	 */
	public static boolean setRelease(boolean Run){
		boolean Temp = m_Released;
		m_Released   = Run;
		return Temp;
	}

	public static boolean isDestroying(){
		return m_shouldDestroy;
	}
	
	public static void enableDestroy(){
		m_shouldDestroy = true;
	}
	
	public static void disableDestroy(){
		m_shouldDestroy = false;
	}
	
	public static void setEngine(BellaTraEngine e){
		m_globalEngine = e;		
	}
	
	public static BellaTraEngine getEngine(){
		return m_globalEngine;
	}
	
	public static void setFrame(ISCWebClientActivity f){
		m_globalFrame = f;		
	}
	
	public static ISCWebClientActivity getFrame(){
		return m_globalFrame;
	}

	public static void setServer(String s){
		m_globalServer = s;		
	}
	
	public static String getServer(){
		return m_globalServer;
	}
	
	public static boolean changeDocument(int SequenceNo){
		// Only allow to change the document if the user is allowed 
		try {
			// A document whose level the session does not meet is refused without touching the
			// background. Any exception thrown while looking up or activating lands in the catch
			// and marks the canvas yellow.
			if(isSIDvalid(getEngine().getDocList().getDoc(SequenceNo).getLevel())){
				// A null frame name means activation failed, which falls through to the yellow
				// background and a false result.
				m_FrameName = getEngine().getDocList().activateDoc(m_globalCanvas, SequenceNo, m_Background);
				if(m_FrameName!=null){ 
					// setTitle is posted to the UI thread. The runnable reads the static
					// m_FrameName when it runs, not when it is posted.
					getFrame().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							getFrame().setTitle(getApplication() + " [" + m_FrameName + "]");						
						}
					});
					m_globalCanvas.setBackground(m_Background);
					return true;
				}
				m_globalCanvas.setBackground(Color.YELLOW);
			}
		}catch (Exception e){
			m_globalCanvas.setBackground(Color.YELLOW);
		}
		return false;
	}
    
	public static boolean changeDocument(String DocName){
		// An unknown name gives -1, which returns false without changing the document or the
		// background.
		int SequenceNo = getEngine().getDocList().findDocSequenceNo(DocName);  
		if(SequenceNo != -1){
			return changeDocument(SequenceNo);
		}else{
			return false;
		}
	}
	
	public static BellaTraVariable findVar(String VarName){
		if(getEngine()!=null){
			if(getEngine().getVarList()!=null){
				return getEngine().getVarList().find(VarName);
			}else{
				return null;
			}
		}else{
			return null;
		}		
	}
	
	/**
	 * With no engine or SID list yet, every level counts as allowed.
	 */
	public static boolean isSIDvalid(int neededLevel){
		if(getEngine()!=null){
			if(getEngine().getSIDList()!=null){
				return getEngine().getSIDList().isSIDvalid(neededLevel);
			}else{
				return true;
			}
		}else{
			return true;
		}
	}

	public static boolean isSIDvalid(BellaTraVariable jev){
		if(getEngine()!=null){
			if(getEngine().getSIDList()!=null){
				return getEngine().getSIDList().isSIDvalid(jev);
			}else{
				return true;
			}
		}else{
			return true;
		}
	}
	
	/**
	 * Unlike isSIDvalid, a missing engine or SID list means no session counts as valid.
	 */
	public static boolean isanySIDvalid(){
		if(getEngine()!=null){
			if(getEngine().getSIDList()!=null){
				return getEngine().getSIDList().isanySIDvalid();
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	public static int SIDidx(){
		if(getEngine()!=null){
			if(getEngine().getSIDList()!=null){
				return getEngine().getSIDList().getSIDidx();
			}else{
				return -1;
			}
		}else{
			return -1;
		}
	}
	
	public static void invalidateSIDs(){
		if(getEngine()!=null){
			if(getEngine().getSIDList()!=null){
				getEngine().getSIDList().invalidateSIDs();
			}
		}
	}

	
	public static void setCursor(int c){
	}

	public static int getCursor(){
		return m_ActiveCursor;
	}
	
	public static void setCursor(Cursor c){
	}
	public static void writeStatusLine(String Message){
	}
	
	public static  Point getCenter(){
		return new Point(150,300);
	}
	
	public static String getLangEntry(String Lookup){
		// Needs setEngine first, because m_globalEngine is read directly and a null engine throws
		// NullPointerException.
		return m_globalEngine.getLangEntry().getString(Lookup);
	}
	
}
