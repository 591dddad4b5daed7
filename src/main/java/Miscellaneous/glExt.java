package Miscellaneous;

import BellaTra.BellaTraCanvas;
import BellaTra.PIXELCONSTANTS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Drawing on OpenGL ES 1.x in the manner of AWT's Graphics, in the pixel space the canvas sets up
 * (x right, y down). Every call draws at once with client-side vertex arrays.
 */
public class glExt
{
	private static final int ELLIPSE_SEGMENTS = 36;
	private static final int MAX_TEXTURES = 64;  // text textures kept before the oldest is deleted
	private static final int MAX_TEXTURE_SIZE = 2048;

	private final GL10 m_gl;
	private final BellaTraCanvas m_canvas;
	private final Context m_context;
	private int m_color = 0;
	private FloatBuffer m_vertices;
	private FloatBuffer m_texCoords;
	private final LinkedHashMap<String, int[]> m_textCache;  // key -> {name, width, height, texWidth, texHeight}

	public glExt(GL10 gl, BellaTraCanvas canvas, Context context)
	{
		m_gl = gl;
		m_canvas = canvas;
		m_context = context;
		m_vertices = newFloatBuffer(2 * (ELLIPSE_SEGMENTS + 2));
		m_texCoords = newFloatBuffer(8);
		// Least recently used first; the eldest texture is deleted when the map is full.
		m_textCache = new LinkedHashMap<String, int[]>(16, 0.75f, true)
		{
			protected boolean removeEldestEntry(Map.Entry<String, int[]> eldest)
			{
				if (size() <= MAX_TEXTURES)
					return false;
				m_gl.glDeleteTextures(1, new int[] { eldest.getValue()[0] }, 0);
				return true;
			}
		};
	}

	// Colours are drawn opaque: the database colours carry alpha 0.
	public void setColor(int argb)
	{
		m_color = argb;
		applyColor();
	}

	public int getColor()
	{
		return m_color;
	}

	public void setLineWidth(int w)
	{
		m_gl.glLineWidth(Math.max(1, w));
	}

	public void drawLine(int x1, int y1, int x2, int y2)
	{
		float[] v = { x1, y1, x2, y2 };
		draw(GL10.GL_LINES, v, 2);
	}

	public void drawRect(int x, int y, int w, int h)
	{
		float[] v = { x, y, x + w, y, x + w, y + h, x, y + h };
		draw(GL10.GL_LINE_LOOP, v, 4);
	}

	public void fillRect(int x, int y, int w, int h)
	{
		float[] v = { x, y, x + w, y, x + w, y + h, x, y + h };
		draw(GL10.GL_TRIANGLE_FAN, v, 4);
	}

	public void drawOval(int x, int y, int w, int h)
	{
		float[] v = arcPoints(x, y, w, h, 0, 360, false);
		draw(GL10.GL_LINE_LOOP, v, v.length / 2 - 1);  // last point repeats the first
	}

	public void fillOval(int x, int y, int w, int h)
	{
		float[] v = arcPoints(x, y, w, h, 0, 360, true);
		draw(GL10.GL_TRIANGLE_FAN, v, v.length / 2);
	}

	// AWT angles in degrees: 0 at three o'clock, positive counter-clockwise on screen.
	public void drawArc(int x, int y, int w, int h, double startAngle, double arcAngle)
	{
		if (arcAngle == 0)
			return;
		float[] v = arcPoints(x, y, w, h, startAngle, arcAngle, false);
		draw(GL10.GL_LINE_STRIP, v, v.length / 2);
	}

	// The pie slice: centre, then the arc.
	public void fillArc(int x, int y, int w, int h, double startAngle, double arcAngle)
	{
		if (arcAngle == 0)
			return;
		float[] v = arcPoints(x, y, w, h, startAngle, arcAngle, true);
		draw(GL10.GL_TRIANGLE_FAN, v, v.length / 2);
	}

	// A triangle fan from the first corner: right for convex polygons.
	public void fillPolygon(Polygon p)
	{
		if (p.npoints < 3)
			return;
		float[] v = new float[p.npoints * 2];
		for (int i = 0; i < p.npoints; i++)
		{
			v[2 * i] = p.xpoints[i];
			v[2 * i + 1] = p.ypoints[i];
		}
		draw(GL10.GL_TRIANGLE_FAN, v, p.npoints);
	}

	/**
	 * Text in the current colour, its cell (ascent + descent) height pixels tall (r.height when
	 * height <= 0), placed in r by the DT_* bits of alignment and turned by angle degrees
	 * counter-clockwise on screen about the centre of r.
	 */
	public void drawString(String text, Rectangle r, int height, int alignment, int angle, String fontName)
	{
		if (text == null || text.length() == 0)
			return;
		if (height <= 0)
			height = r.height;
		if (height <= 0)
			return;
		int[] t = textTexture(text, height, fontName);
		int w = t[1];
		int h = t[2];

		float x;
		if ((alignment & PIXELCONSTANTS.DT_CENTER) != 0)
			x = r.x + (r.width - w) / 2f;
		else if ((alignment & PIXELCONSTANTS.DT_RIGHT) != 0)
			x = r.x + r.width - w;
		else
			x = r.x;
		float y;
		if ((alignment & PIXELCONSTANTS.DT_VCENTER) != 0)
			y = r.y + (r.height - h) / 2f;
		else if ((alignment & PIXELCONSTANTS.DT_BOTTOM) != 0)
			y = r.y + r.height - h;
		else
			y = r.y;

		if (angle != 0)
			pushRotation(-angle, r.x + r.width / 2f, r.y + r.height / 2f);  // y grows downward

		float u = (float) w / t[3];
		float v = (float) h / t[4];
		m_texCoords.clear();
		m_texCoords.put(new float[] { 0, 0, u, 0, 0, v, u, v });
		m_texCoords.position(0);

		m_gl.glEnable(GL10.GL_TEXTURE_2D);
		m_gl.glBindTexture(GL10.GL_TEXTURE_2D, t[0]);
		// The texture holds the coloured text with premultiplied alpha.
		m_gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
		m_gl.glEnable(GL10.GL_BLEND);
		m_gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		m_gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		m_gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_texCoords);

		float[] q = { x, y, x + w, y, x, y + h, x + w, y + h };
		draw(GL10.GL_TRIANGLE_STRIP, q, 4);

		m_gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		m_gl.glDisable(GL10.GL_BLEND);
		m_gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		m_gl.glDisable(GL10.GL_TEXTURE_2D);

		if (angle != 0)
			popRotation();
	}

	// The canvas's error text: centred in r, default font.
	public void drawFont(int height, int color, Rectangle r, String text)
	{
		setColor(color);
		drawString(text, r, height, PIXELCONSTANTS.DT_CENTER | PIXELCONSTANTS.DT_VCENTER, 0, null);
	}

	// Turns what follows by angleDeg about (cx, cy); positive turns +x toward +y (clockwise on screen).
	public void pushRotation(float angleDeg, float cx, float cy)
	{
		m_gl.glPushMatrix();
		m_gl.glTranslatef(cx, cy, 0f);
		m_gl.glRotatef(angleDeg, 0f, 0f, 1f);
		m_gl.glTranslatef(-cx, -cy, 0f);
	}

	public void popRotation()
	{
		m_gl.glPopMatrix();
	}

	private void applyColor()
	{
		m_gl.glColor4f(((m_color >> 16) & 0xFF) / 255f, ((m_color >> 8) & 0xFF) / 255f, (m_color & 0xFF) / 255f, 1f);
	}

	// Draws n x,y pairs of v.
	private void draw(int mode, float[] v, int n)
	{
		if (m_vertices.capacity() < n * 2)
			m_vertices = newFloatBuffer(n * 2);
		m_vertices.clear();
		m_vertices.put(v, 0, n * 2);
		m_vertices.position(0);
		applyColor();
		m_gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		m_gl.glVertexPointer(2, GL10.GL_FLOAT, 0, m_vertices);
		m_gl.glDrawArrays(mode, 0, n);
		m_gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	// Points on the ellipse in the box from start over arc degrees; with the centre first for a fan.
	private float[] arcPoints(int x, int y, int w, int h, double start, double arc, boolean withCentre)
	{
		if (arc > 360)
			arc = 360;
		if (arc < -360)
			arc = -360;
		float cx = x + w / 2f;
		float cy = y + h / 2f;
		float rx = Math.abs(w) / 2f;
		float ry = Math.abs(h) / 2f;
		int segments = Math.max(2, (int) Math.ceil(Math.abs(arc) * ELLIPSE_SEGMENTS / 360.0));
		int first = withCentre ? 1 : 0;
		float[] v = new float[2 * (segments + 1 + first)];
		if (withCentre)
		{
			v[0] = cx;
			v[1] = cy;
		}
		for (int i = 0; i <= segments; i++)
		{
			double a = Math.toRadians(start + arc * i / segments);
			v[2 * (first + i)] = cx + (float) (rx * Math.cos(a));
			v[2 * (first + i) + 1] = cy - (float) (ry * Math.sin(a));  // y grows downward
		}
		return v;
	}

	// The cached texture of text: {name, width, height, texWidth, texHeight}.
	private int[] textTexture(String text, int height, String fontName)
	{
		int color = m_color | 0xFF000000;
		String key = text + '\u0000' + height + '\u0000' + color + '\u0000' + fontName;
		int[] t = m_textCache.get(key);
		if (t != null)
			return t;

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		if (fontName != null && fontName.length() > 0)
			paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
		// Size the font so that its cell is height pixels.
		paint.setTextSize(height);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float cell = fm.descent - fm.ascent;
		float ascent = -0.8f * height;
		if (cell > 0)
		{
			paint.setTextSize(height * height / cell);
			ascent = fm.ascent * height / cell;
		}
		float measured = paint.measureText(text);
		int w = (int) Math.ceil(measured);
		if (w <= 0)
			w = Math.max(1, text.length() * height / 2);
		int h = height;

		// Too large for a texture: draw it smaller, the quad keeps its size.
		float s = Math.min(1f, (float) MAX_TEXTURE_SIZE / Math.max(w, h));
		int tw = powerOfTwo((int) Math.ceil(w * s));
		int th = powerOfTwo((int) Math.ceil(h * s));
		Bitmap bitmap = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		c.scale(s, s);
		c.drawText(text, 0, -ascent, paint);
		ByteBuffer pixels = ByteBuffer.allocateDirect(tw * th * 4).order(ByteOrder.nativeOrder());
		bitmap.copyPixelsToBuffer(pixels);
		pixels.position(0);
		bitmap.recycle();

		int[] name = new int[1];
		m_gl.glGenTextures(1, name, 0);
		m_gl.glBindTexture(GL10.GL_TEXTURE_2D, name[0]);
		m_gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		m_gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		m_gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		m_gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		m_gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, tw, th, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);

		// Texture coordinates cover the scaled text; the quad is w x h.
		t = new int[] { name[0], w, h, Math.round(tw / s), Math.round(th / s) };
		m_textCache.put(key, t);
		return t;
	}

	private static int powerOfTwo(int n)
	{
		int p = 1;
		while (p < n)
			p <<= 1;
		return p;
	}

	private static FloatBuffer newFloatBuffer(int floats)
	{
		return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}
}
