package BellaTra;

/**
 * One entry of the FOR loop stack: the variable being counted, the loop target value and the
 * location to jump back to.
 */
class FOR_STACK
{
	public double target;  // target value
	public int loc; // loop location
	public int var; // index into Variables array
}
