/*
 * Renders the active document's pixel entries with OpenGL ES and turns queued touch events into
 * actions on them. onSurfaceCreated stores the GL handle, builds the glExt helper and starts a
 * background polling thread. onSurfaceChanged sets a pixel-aligned orthographic projection.
 * onDrawFrame clears the screen, applies the active document's viewpoint and scale, handles at
 * most one queued tap, then draws every entry. Hit tests unproject the tap through whatever
 * matrices GL holds at that moment, so they must run inside onDrawFrame after the transform is
 * applied.
 */
package BellaTra;

import Interface.DoubleEntry;
import Interface.TrendDialog;

import Miscellaneous.GLqueueEntry;
import Miscellaneous.Rectangle;
import Miscellaneous.glExt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class BellaTraCanvas implements GLSurfaceView.Renderer, Runnable
{
	/**
	 * Captured in onSurfaceCreated; Project and Unproject query the viewport and matrices through
	 * it, so they only work once the surface exists and only on the GL thread.
	 */
	public GL10 m_gl;

	public Rectangle m_surfaceSize;
	public Rectangle m_orthoRect;
	public PointF m_Viewpoint;
	public PointF m_ActiveViewpoint;
	public float m_Scale;
	/**
	 * Raised by the polling thread when an entry reports an update, and cleared again by
	 * processRepaintOrders.
	 */
	private boolean m_rePaintOrdered=false;      
	private glExt m_glExt;
	private int m_backgroundcolor=0;
	private Thread m_updateThread=null;
	private Context m_Context;
	/**
	 * Entries drawn each frame and hit-tested on taps; replaced by the active document's list when
	 * a document is activated.
	 */
	private ArrayList<JPixelEntry> m_pixList;
	
	public BellaTraCanvas(Context context) 
	{
		m_pixList = new ArrayList<JPixelEntry>();
		this.m_Context = context;
		m_surfaceSize = new Rectangle();
		m_orthoRect = new Rectangle();
		m_Viewpoint = new PointF();
		m_ActiveViewpoint = new PointF();
		m_Scale = 1f;
	}

	public void setBackground(int Background)
	{
		m_backgroundcolor=Background;
	}

	public void addBellaTraPix(JPixelEntry pix)
	{
		m_pixList.add(pix);
	}

	public void changeBellaTraPixList(ArrayList<JPixelEntry> al)
	{
		// The field now refers to the caller's list itself, so later changes to that list show up
		// on the next frame.
		m_pixList=al;
	}

	public void orderRepaint()
	{
		m_rePaintOrdered = true;
	}

	public boolean repaintOrdered()
	{
		return m_rePaintOrdered;
	}

	public void processRepaintOrders()
	{
		// The flag is cleared whether or not it was set, and no other work is done when it is set.
		if (m_rePaintOrdered)
		{
		}
		m_rePaintOrdered = false;
	}

	/**
	 * Pans the active document by (dx, dy), clamping each axis to plus or minus 0.7 times its
	 * extent times the scale. With xMax 1000 at scale 1 the limit is 700, so from x 690 a dx of 20
	 * pins x at 700 and zeroes dx. m_Viewpoint only accumulates the part that was not clamped, and
	 * nothing at all when no document is active.
	 */
	public void move(float dx, float dy)
	{
		BellaTraDocument jDoc = BellaTraGlobalStatics.getEngine().getDocList().getActiveDocument();
		if (jDoc != null)
		{
			PointF ap = jDoc.getViewpoint();
			float xLim = 0.7f * (float)jDoc.getxMax() * jDoc.getScale();
			float yLim = 0.7f * (float)jDoc.getyMax() * jDoc.getScale();
			if (ap.x + dx < -xLim)
			{
				jDoc.setViewpointX(-xLim);
				dx = 0f;
			}
			if (ap.y + dy < -yLim)
			{
				jDoc.setViewpointY(-yLim);
				dy = 0f;
			}
			if (ap.x + dx > xLim)
			{
				jDoc.setViewpointX(xLim);
				dx = 0f;
			}
			if (ap.y + dy > yLim)
			{
				jDoc.setViewpointY(yLim);
				dy = 0f;
			}
			jDoc.moveViewpoint(dx, dy);
		}
		else
			dx = dy = 0.0f;
		this.m_Viewpoint.x += dx;
		this.m_Viewpoint.y += dy;
	}

    public void scale(float factor)
    {
    	BellaTraDocument jDoc = BellaTraGlobalStatics.getEngine().getDocList().getActiveDocument();
    	if (jDoc != null)
    	{
    		jDoc.setScale(factor);
    	}
    }

	public Iterator<JPixelEntry> getPixIterator()
	{
		return m_pixList.listIterator();
	}

	/**
	 * Maps document coordinates to window coordinates using the viewport and matrices GL currently
	 * holds; the result is written to vectors[0..2].
	 */
	void Project(float x1, float y1, float[] vectors)
	{
		int[] viewport = new int[4];
		IntBuffer vp = IntBuffer.wrap(viewport);
		float[] modelmatrix = new float[16];
		FloatBuffer mmtx = FloatBuffer.wrap(modelmatrix);
		float[] projmatrix = new float[16];
		FloatBuffer pmtx = FloatBuffer.wrap(projmatrix);
		((GL11) m_gl).glGetIntegerv(GL11.GL_VIEWPORT, vp);
		((GL11) m_gl).glGetFloatv(GL11.GL_MODELVIEW_MATRIX, mmtx);
		((GL11) m_gl).glGetFloatv(GL11.GL_PROJECTION_MATRIX, pmtx);

		GLU.gluProject(x1, y1, 0f, modelmatrix, 0, projmatrix, 0, viewport, 0, vectors, 0);
	}

	/**
	 * Inverse of Project for a touch point, so the result is in document coordinates only when it
	 * is called after onDrawFrame has loaded the translate and scale.
	 */
	void Unproject(float x1, float y1, float[] vectors)
	{
		int[] viewport = new int[4];
		IntBuffer vp = IntBuffer.wrap(viewport);
		float[] modelmatrix = new float[16];
		FloatBuffer mmtx = FloatBuffer.wrap(modelmatrix);
		float[] projmatrix = new float[16];
		FloatBuffer pmtx = FloatBuffer.wrap(projmatrix);
		((GL11) m_gl).glGetIntegerv(GL11.GL_VIEWPORT, vp);
		((GL11) m_gl).glGetFloatv(GL11.GL_MODELVIEW_MATRIX, mmtx);
		((GL11) m_gl).glGetFloatv(GL11.GL_PROJECTION_MATRIX, pmtx);
		float winX = x1;
		// Screen y grows downward and is shifted by m_yOffset, while GL window y grows upward, so
		// y is flipped against the viewport height. With height 800, y1 100 and offset 50, winY is
		// 750.
		float winY = (float) viewport[3] - (y1 - BellaTraGlobalStatics.m_yOffset);
		GLU.gluUnProject(winX, winY, 0f, modelmatrix, 0, projmatrix, 0, viewport, 0, vectors, 0);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// The size is stored before the zero-height guard, so m_surfaceSize can hold a height of
		// 0.
		m_surfaceSize.setSize(width, height);
		if (height == 0)
			height = 1; // To prevent divide by zero

		gl.glViewport(0, 0, width, height);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Top is 0 and bottom is height, so one GL unit is one pixel and y points down as in
		// screen coordinates.
		GLU.gluOrtho2D(gl, 0.0f, width, height, 0.0f);
		m_orthoRect.setSize(width, height);
		m_orthoRect.setLocation(0, 0);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		this.m_gl = gl;
		// glExt draws and hit-tests entries with the live GL handle, so it is rebuilt each time
		// the surface is recreated.
		this.m_glExt = new glExt(gl, this, this.m_Context);

		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		// The polling thread is started by the first call only; later surface recreations find it
		// already set.
		updateStart();
	}

	public void onDrawFrame(GL10 gl)
	{
		if (BellaTraGlobalStatics.getEngine() == null)
			return;
		if (BellaTraGlobalStatics.isReleased() == false)
			return;

		gl.glClearColor((float) Color.red(m_backgroundcolor) / 255.0f, (float) Color.green(m_backgroundcolor) / 255.0f, (float) Color.blue(m_backgroundcolor) / 255.0f,
						1.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();

		if (BellaTraGlobalStatics.getEngine().getDocList().getActiveDocument() != null)
		{
			PointF pt = BellaTraGlobalStatics.getEngine().getDocList().getActiveDocument().getViewpoint();
			this.m_Scale = BellaTraGlobalStatics.getEngine().getDocList().getActiveDocument().getScale();
			// Translate is issued before scale, so the viewpoint is in screen pixels and is not
			// multiplied by the scale.
			gl.glTranslatef(pt.x, pt.y, 0f);
			gl.glScalef(m_Scale, m_Scale, 1f);
		}

		// At most one queued event is handled per frame, and the rest wait for later frames.
		// Handling it here, after the transform, lets getHitList unproject through the document's
		// viewpoint and scale.
		GLqueueEntry pqE = BellaTraGlobalStatics.getEngine().psqGL.poll();
		if (pqE != null)
		{
			switch (pqE.OperationType)
			{
				case 1:
					this.onDoubleTap(pqE);
				break;
				case 2:
					this.onSingleTap(pqE);
				break;
				default:
				break;
			}
		}

		int i;
		for (i = 0; i < m_pixList.size(); i++)
		{
			JPixelEntry pe = m_pixList.get(i);
			pe.draw(this.m_glExt);
		}
		// After the loop i equals the list size, so the message appears only when there is nothing
		// to draw.
		if (i < 1)
		{
			Rectangle rect = m_surfaceSize;
			m_glExt.drawFont(40, Color.RED, rect, "Database, Licensing or Firewall/proxy error");
		}
	}

	/**
	 *  Returnerar en lista på bilder som klickats på av pekarmusen/fingret
	 */
	protected ArrayList<JPixelEntry> getHitList(Point pntorg)
	{
		ArrayList<JPixelEntry> hitlist = new ArrayList<JPixelEntry>();
		Point pnt = new Point(0, 0);

		float[] vectors = new float[4];
		// The screen point is converted to document coordinates and truncated to int; each entry
		// whose HitTest accepts it is returned, in list order.
		this.Unproject((float) pntorg.x, (float) pntorg.y, vectors);
		pnt.x = (int) vectors[0];
		pnt.y = (int) vectors[1];
		System.out.println("Translated x,y (" + pnt.x + ", " + pnt.y + ")");
		System.out.println("Screen     x,y (" + pntorg.x + ", " + pntorg.y + ")");

		for (int i = 0; i < m_pixList.size(); i++)
		{
			JPixelEntry c = m_pixList.get(i);
			if (c.HitTest(m_glExt, pnt))
			{
				System.out.println("Added     " + c.toString());
				hitlist.add(c);
			}
		}
		return hitlist;
	}

	/**
	 *  Returnerar en lista på bilder som klickats på av pekarmusen/fingret
	 */
	protected ArrayList<JPixelEntry> getHitList(GLqueueEntry e)
	{
		return getHitList(new Point(e.getX(), e.getY()));
	}

	public JPixelEntry findFirstActive(ArrayList<JPixelEntry> jpa)
	{
		// Returns the first non-null entry whose isActive is true; null input, an empty list or no
		// active entry all give null.
		int sz = 0;
		if (jpa != null)
			sz = jpa.size();
		if (sz > 0)
	    {
		    for (int i = 0; i < sz; i++)
		    {
		    	JPixelEntry pe = jpa.get(i);
				if (pe != null)
				{
					if (pe.isActive())
						return pe;
				}		          
	        }  
	    }  
		return null;
	}
	
	/**
	 * Walks the hit entries in order and stops at the first one whose own double-click handler
	 * returns true. Otherwise an entry with a variable opens a value-entry dialog for input/output
	 * variables when isSIDvalid accepts it, or a trend dialog for logged variables. Dialogs are
	 * posted to the UI thread because this runs on the GL thread. Returns true once any variable
	 * was met; onDrawFrame ignores the result.
	 */
	private boolean onDoubleTap(final GLqueueEntry e)
	{
		ArrayList<JPixelEntry> jpa = getHitList(e);
		boolean rc=false;
		for (int i = 0; i < jpa.size(); i++)
		{
			JPixelEntry pe = jpa.get(i);
			final BellaTraVariable jev = pe.GetVar();
			if (pe.mouseClickedLeftDouble(m_glExt))
				break; //** Module handles it all
			else if (jev != null)
			{
				rc=true;
				switch (jev.getCalcType())
				{
					case CALCCONSTANTS.CALC_INOUTPUT:
					{
						BellaTraGlobalStatics.getFrame().runOnUiThread(new Runnable()
						{
							public void run()
							{
								if (BellaTraGlobalStatics.isSIDvalid(jev))
								{
									DoubleEntry de = new DoubleEntry(m_Context,jev);
									de.show();									
								}
							}
						});
					}
					break;
					default:
					{
						if (jev.isLogged())
						{
							BellaTraGlobalStatics.getFrame().runOnUiThread(new Runnable()
							{
								public void run()
								{
									ArrayList<String> al = new ArrayList<String>();
									al.add(jev.getVarname());
									TrendDialog td = new TrendDialog(m_Context,al);
									td.show();
								}
							});
						}
					}
					break;
				}
			}
		}
		return rc;
	}

	private boolean onSingleTap(final GLqueueEntry e)
	{
		// Every hit entry receives the single-click call; the result is true when at least one
		// entry was hit.
		ArrayList<JPixelEntry> jpa = getHitList(e);
		boolean rc=false;
		if (jpa.size() > 0)
		{
			for (int i = 0; i < jpa.size(); i++)
			{
				JPixelEntry pe = jpa.get(i);
				pe.mouseClickedLeftSingle(m_glExt);
			}
			rc=true;
		}
		return rc;
	}
	
	public void run()
	{
		// Every 500 ms, while not destroying, raises the repaint flag when any entry reports
		// isUpdated and then clears it through processRepaintOrders. It reads the same m_pixList
		// field that the GL thread draws from and that activation replaces.
		while (BellaTraGlobalStatics.isDestroying() == false)
		{
			if (BellaTraGlobalStatics.isReleased())
			{
				for (int i = 0; i < m_pixList.size(); i++)
				{
					JPixelEntry jpe = m_pixList.get(i);
					if (jpe != null)
					{
						if (jpe.isUpdated())
						{
							this.orderRepaint();
							break;
						}
					}
				}
				this.processRepaintOrders();
			}
			try
			{
				// An interrupt only cuts the sleep short; the loop ends only when isDestroying
				// turns true.
				Thread.sleep(500);
			}
			catch (InterruptedException ie)
			{}
		}
	}

	private void updateStart()
	{
		if (m_updateThread == null)
		{
			m_updateThread = new Thread(this);
			m_updateThread.start(); // Graphics repainter
		}
	}

	protected String getClassName(Object o)
	{
		// The package prefix is dropped; a name with no dot gives lastIndexOf -1, so substring(0)
		// returns the whole name.
		String classString = o.getClass().getName();
		int dotIndex = classString.lastIndexOf(".");
		return classString.substring(dotIndex + 1);
	}
}
