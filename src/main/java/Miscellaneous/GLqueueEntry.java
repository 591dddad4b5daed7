package Miscellaneous;

/**
 * A tap waiting for the GL thread: OperationType 1 is a double tap, 2 a single tap, at screen
 * pixels x, y.
 */
public class GLqueueEntry {
	/**
	 * Only 1 and 2 have a meaning; the constructor stores any value unchecked.
	 */
	public int OperationType;
	private int m_x;
	private int m_y;

	public GLqueueEntry(int OperationType, int x, int y) {
		this.OperationType = OperationType;
		m_x = x;
		m_y = y;
	}

	public int getX() {
		return m_x;
	}

	public int getY() {
		return m_y;
	}
}
