// A stand-in for the GL ES 1.x renderer (the GPU): keeps the matrix state and records what is drawn;
// nothing is rasterised. Robolectric does not run a GLSurfaceView's renderer, so tests hand gl() to
// BellaTraCanvas.onSurfaceCreated/onSurfaceChanged/onDrawFrame themselves.

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL10Ext;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class GlStandIn
{
	/** One glDrawArrays/glDrawElements call. */
	public static class Drawn
	{
		public final int mode;
		public final float[] xy;     // vertex x,y pairs as given (before the modelview)
		public final int color;      // current glColor, opaque ARGB
		public final int texture;    // bound GL_TEXTURE_2D name when texturing is on, else 0

		public Drawn(int mode, float[] xy, int color, int texture)
		{
			this.mode = mode;
			this.xy = xy;
			this.color = color;
			this.texture = texture;
		}

		public String toString()
		{
			return "Drawn(mode=" + mode + ", color=" + Integer.toHexString(color) + ", texture=" + texture
					+ ", xy=" + Arrays.toString(xy) + ")";
		}
	}

	private final GL10 m_gl;
	private final List<Drawn> m_drawn = new ArrayList<Drawn>();

	// Matrices are column-major, as OpenGL keeps them.
	private final Deque<float[]> m_modelview = new ArrayDeque<float[]>();
	private final Deque<float[]> m_projection = new ArrayDeque<float[]>();
	private final Deque<float[]> m_textureMatrix = new ArrayDeque<float[]>();
	private int m_matrixMode = GL10.GL_MODELVIEW;
	private final int[] m_viewport = new int[4];

	private int m_color = 0xFFFFFFFF;
	private Buffer m_vertexBuffer;
	private int m_vertexStart, m_vertexSize, m_vertexType, m_vertexStride;

	private int m_nextTexture = 1;
	private int m_boundTexture = 0;
	private boolean m_texturing = false;
	private final Map<Integer, int[]> m_textureSizes = new HashMap<Integer, int[]>();

	public GlStandIn()
	{
		m_modelview.push(identity());
		m_projection.push(identity());
		m_textureMatrix.push(identity());
		m_gl = (GL10) Proxy.newProxyInstance(GlStandIn.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL10Ext.class, GL11.class, GL11Ext.class },
				new InvocationHandler()
				{
					public Object invoke(Object proxy, Method method, Object[] args)
					{
						if (method.getDeclaringClass() == Object.class)
						{
							if (method.getName().equals("equals"))
								return proxy == args[0];
							if (method.getName().equals("hashCode"))
								return System.identityHashCode(proxy);
							return "GlStandIn";
						}
						Object r = call(method.getName(), args == null ? new Object[0] : args);
						return r != null ? r : defaultValue(method.getReturnType());
					}
				});
	}

	public GL10 gl()
	{
		return m_gl;
	}

	public synchronized List<Drawn> drawn()
	{
		return new ArrayList<Drawn>(m_drawn);
	}

	public synchronized void clear()
	{
		m_drawn.clear();
	}

	/** {width, height} given to glTexImage2D for that texture, or null. */
	public synchronized int[] textureSize(int name)
	{
		int[] s = m_textureSizes.get(name);
		return s == null ? null : s.clone();
	}

	private synchronized Object call(String name, Object[] a)
	{
		switch (name)
		{
			// matrices
			case "glMatrixMode":
				m_matrixMode = i(a[0]);
				break;
			case "glLoadIdentity":
				stack().pop();
				stack().push(identity());
				break;
			case "glPushMatrix":
				stack().push(stack().peek().clone());
				break;
			case "glPopMatrix":
				if (stack().size() > 1)
					stack().pop();
				break;
			case "glTranslatef":
			{
				float[] t = identity();
				t[12] = f(a[0]);
				t[13] = f(a[1]);
				t[14] = f(a[2]);
				multiply(t);
				break;
			}
			case "glScalef":
			{
				float[] s = identity();
				s[0] = f(a[0]);
				s[5] = f(a[1]);
				s[10] = f(a[2]);
				multiply(s);
				break;
			}
			case "glRotatef":
				multiply(rotation(f(a[0]), f(a[1]), f(a[2]), f(a[3])));
				break;
			case "glOrthof":
				multiply(ortho(f(a[0]), f(a[1]), f(a[2]), f(a[3]), f(a[4]), f(a[5])));
				break;
			case "glMultMatrixf":
				multiply(readMatrix(a));
				break;
			case "glLoadMatrixf":
				stack().pop();
				stack().push(readMatrix(a));
				break;
			case "glViewport":
				for (int k = 0; k < 4; k++)
					m_viewport[k] = i(a[k]);
				break;
			case "glGetIntegerv":
				if (i(a[0]) == GL11.GL_VIEWPORT)
					write(a, m_viewport);
				break;
			case "glGetFloatv":
				if (i(a[0]) == GL11.GL_MODELVIEW_MATRIX)
					write(a, m_modelview.peek());
				else if (i(a[0]) == GL11.GL_PROJECTION_MATRIX)
					write(a, m_projection.peek());
				break;

			// colour
			case "glColor4f":
				m_color = argb(f(a[0]), f(a[1]), f(a[2]));
				break;
			case "glColor4ub":
				m_color = 0xFF000000 | ((((Byte) a[0]) & 0xFF) << 16) | ((((Byte) a[1]) & 0xFF) << 8) | (((Byte) a[2]) & 0xFF);
				break;
			case "glColor4x":
				m_color = argb(i(a[0]) / 65536f, i(a[1]) / 65536f, i(a[2]) / 65536f);
				break;

			// textures
			case "glGenTextures":
			{
				int n = i(a[0]);
				for (int k = 0; k < n; k++)
				{
					if (a[1] instanceof int[])
						((int[]) a[1])[i(a[2]) + k] = m_nextTexture++;
					else
					{
						IntBuffer b = (IntBuffer) a[1];
						b.put(b.position() + k, m_nextTexture++);
					}
				}
				break;
			}
			case "glDeleteTextures":
			{
				int n = i(a[0]);
				for (int k = 0; k < n; k++)
				{
					int t = a[1] instanceof int[] ? ((int[]) a[1])[i(a[2]) + k] : ((IntBuffer) a[1]).get(((IntBuffer) a[1]).position() + k);
					m_textureSizes.remove(t);
					if (t == m_boundTexture)
						m_boundTexture = 0;
				}
				break;
			}
			case "glBindTexture":
				if (i(a[0]) == GL10.GL_TEXTURE_2D)
					m_boundTexture = i(a[1]);
				break;
			case "glEnable":
				if (i(a[0]) == GL10.GL_TEXTURE_2D)
					m_texturing = true;
				break;
			case "glDisable":
				if (i(a[0]) == GL10.GL_TEXTURE_2D)
					m_texturing = false;
				break;
			case "glTexImage2D":
				if (i(a[0]) == GL10.GL_TEXTURE_2D && i(a[1]) == 0)
					m_textureSizes.put(m_boundTexture, new int[] { i(a[3]), i(a[4]) });
				break;

			// drawing
			case "glVertexPointer":
				if (a[3] instanceof Buffer)
				{
					m_vertexSize = i(a[0]);
					m_vertexType = i(a[1]);
					m_vertexStride = i(a[2]);
					m_vertexBuffer = (Buffer) a[3];
					m_vertexStart = m_vertexBuffer.position();
				}
				break;
			case "glDrawArrays":
			{
				int first = i(a[1]);
				int count = i(a[2]);
				float[] xy = new float[2 * count];
				for (int k = 0; k < count; k++)
					vertex(first + k, xy, k);
				record(i(a[0]), xy);
				break;
			}
			case "glDrawElements":
				if (a[3] instanceof Buffer)
				{
					int count = i(a[1]);
					Buffer idx = (Buffer) a[3];
					float[] xy = new float[2 * count];
					for (int k = 0; k < count; k++)
						vertex(index(idx, i(a[2]), k), xy, k);
					record(i(a[0]), xy);
				}
				break;
			default:
				break;
		}
		return null;
	}

	private void record(int mode, float[] xy)
	{
		m_drawn.add(new Drawn(mode, xy, m_color, m_texturing ? m_boundTexture : 0));
	}

	// Vertex n of the vertex pointer into xy[2k], xy[2k+1].
	private void vertex(int n, float[] xy, int k)
	{
		if (m_vertexBuffer == null)
			return;
		Buffer b = m_vertexBuffer;
		int start = m_vertexStart;
		int unit = m_vertexType == GL10.GL_FLOAT || m_vertexType == GL10.GL_FIXED ? 4 : m_vertexType == GL10.GL_SHORT ? 2 : 1;
		int stride;
		if (b instanceof ByteBuffer)
		{
			// Read in bytes from the pointer's position.
			stride = m_vertexStride != 0 ? m_vertexStride : m_vertexSize * unit;
			ByteBuffer bb = ((ByteBuffer) b).duplicate().order(((ByteBuffer) b).order());
			int at = start + n * stride;
			xy[2 * k] = component(bb, at);
			if (m_vertexSize > 1)
				xy[2 * k + 1] = component(bb, at + unit);
			return;
		}
		stride = m_vertexStride != 0 ? m_vertexStride / unit : m_vertexSize;
		int at = start + n * stride;
		xy[2 * k] = element(b, at);
		if (m_vertexSize > 1)
			xy[2 * k + 1] = element(b, at + 1);
	}

	private float component(ByteBuffer b, int at)
	{
		switch (m_vertexType)
		{
			case GL10.GL_FLOAT:
				return b.getFloat(at);
			case GL10.GL_FIXED:
				return b.getInt(at) / 65536f;
			case GL10.GL_SHORT:
				return b.getShort(at);
			default:
				return b.get(at);
		}
	}

	private float element(Buffer b, int at)
	{
		if (b instanceof FloatBuffer)
			return ((FloatBuffer) b).get(at);
		if (b instanceof IntBuffer)
			return ((IntBuffer) b).get(at) / 65536f;  // GL_FIXED
		if (b instanceof ShortBuffer)
			return ((ShortBuffer) b).get(at);
		return 0f;
	}

	private static int index(Buffer b, int type, int k)
	{
		int at = b.position() + k;
		if (b instanceof ShortBuffer)
			return ((ShortBuffer) b).get(at) & 0xFFFF;
		if (b instanceof IntBuffer)
			return ((IntBuffer) b).get(at);
		ByteBuffer bb = (ByteBuffer) b;
		if (type == GL10.GL_UNSIGNED_SHORT)
			return bb.duplicate().order(bb.order()).getShort(bb.position() + 2 * k) & 0xFFFF;
		return bb.get(at) & 0xFF;
	}

	// matrix helpers

	private Deque<float[]> stack()
	{
		if (m_matrixMode == GL10.GL_PROJECTION)
			return m_projection;
		if (m_matrixMode == GL10.GL_TEXTURE)
			return m_textureMatrix;
		return m_modelview;
	}

	// Current = current * m.
	private void multiply(float[] m)
	{
		float[] c = stack().pop();
		stack().push(product(c, m));
	}

	private static float[] identity()
	{
		float[] m = new float[16];
		m[0] = m[5] = m[10] = m[15] = 1f;
		return m;
	}

	private static float[] product(float[] a, float[] b)
	{
		float[] r = new float[16];
		for (int col = 0; col < 4; col++)
			for (int row = 0; row < 4; row++)
			{
				float s = 0f;
				for (int k = 0; k < 4; k++)
					s += a[k * 4 + row] * b[col * 4 + k];
				r[col * 4 + row] = s;
			}
		return r;
	}

	private static float[] ortho(float l, float r, float b, float t, float n, float f)
	{
		float[] m = new float[16];
		m[0] = 2f / (r - l);
		m[5] = 2f / (t - b);
		m[10] = -2f / (f - n);
		m[12] = -(r + l) / (r - l);
		m[13] = -(t + b) / (t - b);
		m[14] = -(f + n) / (f - n);
		m[15] = 1f;
		return m;
	}

	private static float[] rotation(float deg, float x, float y, float z)
	{
		float len = (float) Math.sqrt(x * x + y * y + z * z);
		if (len == 0f)
			return identity();
		x /= len;
		y /= len;
		z /= len;
		float c = (float) Math.cos(Math.toRadians(deg));
		float s = (float) Math.sin(Math.toRadians(deg));
		float d = 1f - c;
		return new float[] {
			x * x * d + c,     y * x * d + z * s, x * z * d - y * s, 0f,
			x * y * d - z * s, y * y * d + c,     y * z * d + x * s, 0f,
			x * z * d + y * s, y * z * d - x * s, z * z * d + c,     0f,
			0f,                0f,                0f,                1f };
	}

	private static float[] readMatrix(Object[] a)
	{
		float[] m = new float[16];
		if (a[0] instanceof float[])
			System.arraycopy((float[]) a[0], i(a[1]), m, 0, 16);
		else
		{
			FloatBuffer b = (FloatBuffer) a[0];
			for (int k = 0; k < 16; k++)
				m[k] = b.get(b.position() + k);
		}
		return m;
	}

	// Answers a glGet*v(pname, array, offset) or (pname, buffer) from its position.
	private static void write(Object[] a, int[] v)
	{
		if (a[1] instanceof int[])
			System.arraycopy(v, 0, (int[]) a[1], i(a[2]), v.length);
		else
		{
			IntBuffer b = (IntBuffer) a[1];
			for (int k = 0; k < v.length; k++)
				b.put(b.position() + k, v[k]);
		}
	}

	private static void write(Object[] a, float[] v)
	{
		if (a[1] instanceof float[])
			System.arraycopy(v, 0, (float[]) a[1], i(a[2]), v.length);
		else
		{
			FloatBuffer b = (FloatBuffer) a[1];
			for (int k = 0; k < v.length; k++)
				b.put(b.position() + k, v[k]);
		}
	}

	private static int argb(float r, float g, float b)
	{
		return 0xFF000000 | (channel(r) << 16) | (channel(g) << 8) | channel(b);
	}

	private static int channel(float v)
	{
		return Math.max(0, Math.min(255, Math.round(v * 255f)));
	}

	private static int i(Object o)
	{
		return ((Number) o).intValue();
	}

	private static float f(Object o)
	{
		return ((Number) o).floatValue();
	}

	private static Object defaultValue(Class<?> type)
	{
		if (type == boolean.class)
			return Boolean.FALSE;
		if (type == int.class)
			return 0;
		if (type == float.class)
			return 0f;
		if (type == long.class)
			return 0L;
		if (type == short.class)
			return (short) 0;
		if (type == byte.class)
			return (byte) 0;
		if (type == double.class)
			return 0d;
		if (type == char.class)
			return (char) 0;
		return null;
	}
}
