/*
 * Holds a fixed-capacity list of part numbers, up to MAXSUBPART entries. Number counts how many
 * slots of p are in use.
 */
package BellaTra;

class JPixSubPart implements PIXELCONSTANTS
{
	public int[]	p = new int[MAXSUBPART];
	public int		Number = 0;

	public JPixSubPart()
	{
	}

	public boolean add(int PartNo)
	{
		// When full, add leaves p unchanged and returns false.
		if (Number < MAXSUBPART)
		{
			p[Number++] = PartNo;
			return (true);
		}
		else
			return (false);
	}
}
