/*
 * Stores one parsed menu row, made only by BellaTraMenuDocList: three text fields followed by
 * three integers, in the order they appear on a server line.
 */
package RenviLia;

public class BellaTraMenuDoc {
	private String VarName;
	private String MenuItem;
	private String GalvoDor;
	private int TopLevel;
	private int SubLevel;
	private int Flag;
	
	/**
	 * The argument order matches field positions 0 to 5 of a parsed line; no field can change
	 * after construction.
	 */
	public BellaTraMenuDoc(String VarName, String MenuItem, String GalvoDor,
			 int TopLevel, int SubLevel, int Flag) {
		super();
		this.VarName = VarName;
		this.MenuItem = MenuItem;
		this.GalvoDor = GalvoDor;
		this.TopLevel = TopLevel;
		this.SubLevel = SubLevel;
		this.Flag = Flag;
	}

	public String getVarName() {
		return VarName;
	}

	public String getMenuItem() {
		return MenuItem;
	}

	public String getGalvoDor() {
		return GalvoDor;
	}

	public int getTopLevel() {
		return TopLevel;
	}

	public int getSubLevel() {
		return SubLevel;
	}

	public int getFlag() {
		return Flag;
	}
	
}
