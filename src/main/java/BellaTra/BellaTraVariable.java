package BellaTra;

import GalvoDor.BellaTraGalvoDor;

import java.util.ArrayList;

/**
 * One server variable: its definition from the variable list, and the value and ISC state that
 * the update thread polls.
 */
public class BellaTraVariable implements ISCVAREVENTSTATES, PIXELCONSTANTS {
	private String m_Name;
	private String m_GalvoDor;
	private String m_VarUnit;
	private int m_SID;
	private double m_PlotLimitLow;
	private double m_PlotLimitHigh;
	private int m_CalcFunctionType;
	/**
	 * 0 until the first value arrives from the server.
	 */
	private double m_Value = 0.0;
	private int m_ISCstate = 0;
	private boolean m_Transerror = false;
	private boolean m_AlarmAck = false;
	private long m_LastRequestTime = 0;
	private BellaTraVarList m_jevl = null;
	private ArrayList<BellaTraAlarmLimit> m_AlarmLimits = new ArrayList<BellaTraAlarmLimit>();

	public BellaTraVariable(String Name, String GalvoDor, String VarUnit, int SID, double PlotLimitLow, double PlotLimitHigh, int CalcFunctionType) {
		m_Name = Name;
		m_GalvoDor = GalvoDor;
		m_VarUnit = VarUnit;
		m_SID = SID;
		m_PlotLimitLow = PlotLimitLow;
		m_PlotLimitHigh = PlotLimitHigh;
		m_CalcFunctionType = CalcFunctionType;
	}

	public String getVarname() {
		return m_Name;
	}

	public int getSID() {
		return m_SID;
	}

	public int getCalcType() {
		return m_CalcFunctionType;
	}

	public double getPlotLimitLow() {
		return m_PlotLimitLow;
	}

	public double getPlotLimitHigh() {
		return m_PlotLimitHigh;
	}

	public double getVarValue() {
		return m_Value;
	}

	/**
	 * The value as text in the variable's format, followed by its unit when it has one.
	 */
	public String get() {
		return get(m_Value);
	}

	public String get(double Value) {
		String s = BellaTraGalvoDor.GetVariableRepresentation(m_GalvoDor, Value);
		// An empty unit adds nothing, not even the space.
		return (m_VarUnit.length() > 0) ? s + " " + m_VarUnit : s;
	}

	/**
	 * A value from the server.
	 */
	public void set(double Value) {
		m_Value = Value;
	}

	/**
	 * A state without the alarm bit ends the acknowledge, so the next alarm shows again.
	 */
	public void setISCstate(int State) {
		if ((State & EVENT_ALARM) == 0) {
			m_AlarmAck = false;
		}
		m_ISCstate = State;
	}

	public boolean isLogged() {
		return (m_ISCstate & EVENT_LOGGEDDATA) != 0;
	}

	public void setTranserror() {
		m_Transerror = true;
	}

	public void resetTranserror() {
		m_Transerror = false;
	}

	/**
	 * One of the ALARMSTATE_ codes.
	 */
	public int getAlarmState() {
		// A transmission error outranks the alarm bit, so an acknowledged alarm still shows as an
		// error while the link fails.
		if (m_Transerror) {
			return ALARMSTATE_TRANSERROR;
		}
		if ((m_ISCstate & EVENT_ALARM) != 0) {
			// The acknowledge only counts while the alarm bit is set; alarmReset sets it and
			// setISCstate clears it.
			return m_AlarmAck ? ALARMSTATE_ACK : ALARMSTATE_HIGH;
		}
		return ALARMSTATE_OK;
	}

	/**
	 * A change by the user or a script; sent only when the value differs.
	 */
	public void userset(double Value) {
		// The comparison is exact; use userforceset to send a value equal to the current one.
		if (Value != m_Value) {
			userforceset(Value);
		}
	}

	/**
	 * Sets the value and queues it for the server, which the update thread sends.
	 */
	public void userforceset(double Value) {
		m_Value = Value;
		// Without a variable list the value changes locally and nothing is queued.
		if (m_jevl != null) {
			m_jevl.addOutput(m_Name, Value);
		}
	}

	public void setVarList(BellaTraVarList jevl) {
		m_jevl = jevl;
	}

	public void addAlarmLimit(boolean Activated, int Level, int AlarmType, boolean Suppressed, double Limit, String Text) {
		m_AlarmLimits.add(new BellaTraAlarmLimit(Activated, Level, AlarmType, Suppressed, Limit, Text));
	}

	public void alarmReset() {
		m_AlarmAck = true;
	}

	public void setLastRequestTime() {
		m_LastRequestTime = System.currentTimeMillis();
	}
}
