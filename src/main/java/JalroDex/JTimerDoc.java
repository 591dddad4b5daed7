package JalroDex;

import java.util.Calendar;

//  Timer document: a begin and an end entry of one entry type
public class JTimerDoc
{
    private JTimerEntryDoc  m_begin;
    private JTimerEntryDoc  m_end;
    private boolean         m_changed = false;

    //  From two timestamps, as the timer lists (types 17, 18, 19) give them
    public JTimerDoc(int entryType, long begin, long end)
    {
        m_begin = new JTimerEntryDoc(entryType, begin);
        m_end = new JTimerEntryDoc(entryType, end);
    }

    //  From a variable value: HHMM.HHMM for type 1, MMDD.MMDD for types 2 and 3; the integer part
    //  is the begin, the four decimals the end
    public JTimerDoc(int entryType, double value)
    {
        // Starts passive with both timestamps -1, so a passive value returns here unchanged.
        this(entryType, -1L, -1L);
        int b = (int)value;
        // The small excess absorbs binary rounding: 730.1645 gives b = 730 and e = 1645 rather
        // than 1644.
        int e = ((int)(10000.0001*value)) % 10000;
        if (entryType == 1 ? (b == 2400 && e == 2400) : (b == 0 && e == 0))
            return;     //  passive
        long begin = toTimestamp(entryType, b, null);
        m_begin.restoreEntry(begin);
        // For type 2 the end's floor is the begin, so 1220.0105 ends on 5 January of the year
        // after the begin.
        m_end.restoreEntry(toTimestamp(entryType, e, begin));
    }

    //  HHMM gives seconds from Sunday 00:00; MMDD gives that date's midnight in seconds, this
    //  year for type 3, for type 2 the next one not before today (the end: not before the begin)
    private static long toTimestamp(int entryType, int v, Long notBefore)
    {
        if (entryType == 1)
            return (v/100)*3600L + (v%100)*60L;
        Calendar c = Calendar.getInstance();
        // The floor is 24 hours before now, so today's date, whose midnight has already passed,
        // stays this year.
        long floor = c.getTimeInMillis()/1000L - 24*3600L;
        // Calendar months count from 0, hence the -1: 0315 is 15 March.
        c.set(c.get(Calendar.YEAR), v/100 - 1, v%100, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (entryType == 2)
        {
            if (notBefore != null)
                floor = notBefore;
            if (c.getTimeInMillis()/1000L < floor)
                c.add(Calendar.YEAR, 1);
        }
        return c.getTimeInMillis()/1000L;
    }

    //  Packs the entries back into the variable's value; passive is 2400.2400 for type 1, else 0
    public double getDouble()
    {
        if (isPassive())
            return m_begin.getType() == 1 ? 2400.2400 : 0;
        // The end's four digits go after the point, the reverse of the value constructor.
        return m_begin.getEntryasDouble() + m_end.getEntryasDouble()/10000.0;
    }

    public int getEntryType()  { return m_begin.getType(); }
    public long getBegin() { return m_begin.getEntry(); }
    public long getEnd() { return m_end.getEntry(); }
    public JTimerEntryDoc getBeginObject() { return m_begin; }
    public JTimerEntryDoc getEndObject() { return m_end; }
    public void restoreBegin(long timestamp) { m_begin.restoreEntry(timestamp); }
    public void restoreEnd(long timestamp) { m_end.restoreEntry(timestamp); }
    /**
     * Passive follows the begin entry only.
     */
    public boolean isPassive() { return m_begin.isPassive(); }
    public String getBeginFormatted() { return m_begin.toString(); }
    public String getEndFormatted() { return m_end.toString(); }
    /**
     * setTimerEx sends only after some entry was marked with this.
     */
    public void userChanged() { m_changed = true; }
    public boolean isChanged() { return m_changed; }

    public void setPassive()
    {
        m_begin.restoreEntry(-1L);
        m_end.restoreEntry(-1L);
    }

    public Calendar getBeginCalendar() { return getCalendar(m_begin); }
    public Calendar getEndCalendar() { return getCalendar(m_end); }

    //  A passive entry gives now; a time of day (type 1) gives that time today
    private static Calendar getCalendar(JTimerEntryDoc e)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(e.getDate());
        // The date part of a type 1 entry is dropped, and the seconds are set to zero.
        if (e.getType() == 1 && !e.isPassive())
        {
            Calendar t = Calendar.getInstance();
            t.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
            t.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
            t.set(Calendar.SECOND, 0);
            t.set(Calendar.MILLISECOND, 0);
            return t;
        }
        return c;
    }
}
