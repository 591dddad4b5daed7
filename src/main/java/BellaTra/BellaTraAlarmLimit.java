/*
 * Holds the settings of one alarm limit: activation and suppression flags, level, threshold value,
 * text and type, all stored as passed to the constructor.
 */
package BellaTra;

class BellaTraAlarmLimit
{
	private boolean					Activated;
	private boolean					Suppressed;
	private int							Level;
	private double					Limit;
	private String					Text;
	private int							Type;
	
	public BellaTraAlarmLimit(boolean Activated, int Level, int AlarmType, boolean Suppressed, double Limit, String Text)
	{
		this.Activated = Activated;
		this.Suppressed = Suppressed;
		this.Level = Level;
		this.Limit = Limit;
		this.Text = Text;
		this.Type = AlarmType;
	}
}
