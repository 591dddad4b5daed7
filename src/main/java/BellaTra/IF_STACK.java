package BellaTra;

/**
 * One nesting level of IF; cond decides whether the following lines are run.
 */
class IF_STACK
{
	public boolean cond; // true when condition is true, otherwise false
}
