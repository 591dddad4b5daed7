/*
 * Holds one display document's ID, name, resolution, background color and access level, together
 * with its pixel entries and its zoom and pan state. Adding an entry grows the drawn extent in
 * m_xMax/m_yMax, which start at 1 so the extent is never zero.
 */
package BellaTra;

import Miscellaneous.Rectangle;

import android.graphics.PointF;

import java.util.ArrayList;

public class BellaTraDocument {
	private int 					m_DocId;
	private String 					m_DocName;
	private int 					m_xRes;
	private int 					m_yRes;
	private int						m_DocBackgroundColor;
	private ArrayList<JPixelEntry>	m_pixList;
	private int						m_xMax;
	private int						m_yMax;
	private int						m_iLevel;
	private float					m_Scale;
	private PointF					m_Viewpoint;
	
	public BellaTraDocument(int        DocId, 
                          String     DocName, 
                          int        xRes,
                          int        yRes,
                          int        DocBackgroundColor,
                          int        Level){
		m_DocId = DocId; 
		m_DocName = DocName; 
		m_xRes = xRes;
		m_yRes = yRes;
		m_DocBackgroundColor = DocBackgroundColor; 
		m_pixList = new ArrayList<JPixelEntry>();
		m_xMax=1;
		m_yMax=1;
		m_iLevel = Level;
		m_Scale = 1.0f;
		m_Viewpoint = new PointF(0,0);
	}
	
	public int getID(){
		return m_DocId;
	}

	public String getName(){
		return m_DocName;	
	}
	
	public int getxRes(){
		return m_xRes;
	}

	public int getyRes(){
		return m_yRes;
	}	
	
	public int getLevel(){
		return m_iLevel;
	}
	
	public int getColor(){
		return m_DocBackgroundColor;
	}
	
	public void addPixEntry(JPixelEntry pe){
		m_pixList.add(pe);
		Rectangle rect = pe.getHighLightRectangle();
		// The extent only grows. For example, a highlight rectangle at x=10 with width 30 raises
		// m_xMax to 40, unless it is already larger.
		m_xMax=Math.max(m_xMax, rect.x+rect.width);
		m_yMax=Math.max(m_yMax, rect.y+rect.height);
	}
	
	public ArrayList<JPixelEntry> getPixList(){
		return m_pixList;
	}

	public int getxMax(){
		return m_xMax;
	}

	public int getyMax(){
		return m_yMax;
	}	
	
	public float getScale(){
		return m_Scale;
	}
	
	/**
	 * newScale is a factor applied to the current scale, not an absolute value, and the product is
	 * clamped to 0.5..5. A scale of 4 times a factor of 2 gives 5.
	 */
	public void setScale(float newScale){
		// Do not allow to scale beyond acceptable limits!
		m_Scale=Math.max(0.5f, Math.min(m_Scale*newScale, 5f));
	}
	
	/**
	 * Returns the live PointF, so changes made by the caller move this document's viewpoint.
	 */
	public PointF getViewpoint(){
		return m_Viewpoint;
	}
	
	/**
	 * Pans relative to the current point, whereas setViewpointX/Y replace one coordinate outright.
	 */
	public void moveViewpoint(float dx, float dy){
		m_Viewpoint.x += dx;
		m_Viewpoint.y += dy;
	}
	
	public void setViewpointX(float x){
		m_Viewpoint.x = x;
	}

	public void setViewpointY(float y){
		m_Viewpoint.y = y;
	}
	
}
