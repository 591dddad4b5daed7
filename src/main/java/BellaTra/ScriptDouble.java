package BellaTra;

/**
 * Mutable double holder used by the script code; booleans are stored as 1 or 0.
 */
class ScriptDouble {
  private double d;
	public ScriptDouble() {
    set(0);
  }
    
  public ScriptDouble(double d) {
    set(d);
  }
  
  // set value
  public void set(double d) {
    this.d = d;
  }
  // set value
  public void set(boolean b) {
    if (b)
      set(1);
    else
      set(0);
  }
  // get value
  public double get() {
    return d;
  }
  // get value as bool
  public boolean getbool() {
    // Only strictly positive values are true, so negative values read as false.
    return (d > 0);
  }
  
  // format value for output
  public String toString() {
    return(""+d);
  }	  
}
