/*
 * Unchecked exception carrying an integer error code, set at construction and read through
 * getError.
 */
package BellaTra;

class ScriptErrorException extends RuntimeException {
	private static final long serialVersionUID = -5952367322419782397L;
	private int ErrorCode;
	
	public ScriptErrorException(int Error) {
		ErrorCode = Error;
	}
	public int getError() {
		return ErrorCode;
	}
}
