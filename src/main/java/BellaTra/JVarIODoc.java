package BellaTra;

/**
 * One named value of a JVarRequest: the value to send, or the value, success and input flag read.
 */
public class JVarIODoc {
	public String VarName;
	public double VarValue;
	/**
	 * Stay false and 0 until a read fills them in.
	 */
	public boolean Success = false;
	public int InputFlag = 0;

	public JVarIODoc(String VarName, double VarValue) {
		this.VarName = VarName;
		this.VarValue = VarValue;
	}

	public String GetVarName() {
		return VarName;
	}

	public double GetVarValue() {
		return VarValue;
	}
}
