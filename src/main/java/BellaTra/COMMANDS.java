package BellaTra;

/**
 * Links a keyword to its token; lookups compare on command.
 */
class COMMANDS // keyword lookup table
{
	public String command; // command String
	public int    tok;     // internal representation of the command
	
	COMMANDS(String cmd,int token)
	{
		command = cmd;
		tok     = token;
	}
}
