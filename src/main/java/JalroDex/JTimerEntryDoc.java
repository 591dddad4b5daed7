/*
 * Holds one timer entry as a type code plus a time in seconds, where -1 marks a passive entry.
 * Types 1 and 17 store seconds since the local week start, Sunday 00:00, while types 2, 3, 18 and
 * 19 store seconds since the Unix epoch. setEntry converts local milliseconds into that form,
 * getCalendar turns it back into a Calendar, and the formatting and numeric methods build on that
 * calendar.
 */
package JalroDex;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

//  Timer entry: an entry type with a timestamp in seconds
public class JTimerEntryDoc implements JISCconstants
{
    /**
     * Selects both the stored time form and the formats used below.
     */
    private int         m_entryType;
    /**
     * Seconds in the form chosen by the type, or -1 for passive.
     */
    private long        m_timestamp;

    //  Constructor
    public JTimerEntryDoc(int entryType, long timestamp)
    {
        m_entryType = entryType;
        m_timestamp = timestamp;
    }

    public int getType()  { return(m_entryType); }
    public long getEntry() { return(m_timestamp); }
    /**
     * Stores raw seconds as given, without the conversion setEntry applies.
     */
    public void restoreEntry(long timestamp) {m_timestamp = timestamp;}

    public boolean isPassive()
    {
        return(m_timestamp == -1L);
    }

    //  This entry is converted to a double, HHMM for weekly entries and MMDD for dated entries
    public double getEntryasDouble()
    {
        double  result = 0;
        // Zero, -1, type 18 and any unlisted type all give 0.
        if (m_timestamp > 0)
        {
            Calendar c = getCalendar(m_timestamp, m_entryType);
            switch (m_entryType)
            {
                case 1:
                case 17:
                    // For example a weekly entry at Tuesday 08:30 gives 830.
                    result = 100*(double)c.get(Calendar.HOUR_OF_DAY)+1*(double)c.get(Calendar.MINUTE);
                break;

                case 2:
                case 3:
                case 19:
                    // Calendar months count from 0, hence the +1: 5 June gives 605.
                    result = 100*((double)c.get(Calendar.MONTH)+1)+1*(double)c.get(Calendar.DAY_OF_MONTH);
                break;
            }
        }
        return(result);
    }

    //  Input is local time, now transform to the structure the website is waiting for
    public void setEntry(long newtime)
    {
        if (newtime == -1L)
            m_timestamp = -1L;
        else switch (getType())
        {
            case 1:
            case 17:
                // For example a Tuesday 08:30:00 input gives 2*86400+8*3600+30*60 = 203400
                // seconds; a type outside these cases leaves the stored time unchanged.
                m_timestamp = (newtime-getfloatingWeekStart(newtime))/1000L;
                break;

            case 2:
            case 18:
            case 3:
            case 19:
                m_timestamp = newtime/1000L;                            //  sekunder
                break;
        }
    }

    public Calendar getCalendar()
    {
        return getCalendar(getEntry(), getType());
    }

    public Date getDate()
    {
        // A passive entry reports the current date instead of a stored one.
        return getEntry() != -1L ? getCalendar().getTime() : new Date();
    }

    @Override
    public String toString()
    {
        // The -1 guard is needed because getCalendar returns null for it and formatting reads the
        // calendar.
        return getEntry() == -1L ? "----" : getFormattedDate(getEntry(), getType());
    }

    public static String formatTimerEntry(long timestamp, int entrytype)
    {
        return timestamp == -1L ? "----" : getFormattedDate(timestamp, entrytype);
    }

    private static String getSimpleDateFormatString(int entrytype)
    {
        String formatString = "";
        // Types 2, 3 and 19 share one pattern; an unknown type yields an empty pattern.
        switch (entrytype)
        {
            case 1:
            case 17:
                formatString = "EE HH:mm";
                break;

            case 2:
            case 19:
                formatString = "EE dd/MM/yyyy";
                break;

            case 3:
                formatString = "EE dd/MM/yyyy";
                break;

            case 18:
                formatString = "EE HH:mm dd/MM/yyyy";
                break;
        }
        return(formatString);
    }

    public String getSimpleDateFormatString()
    {
        return getSimpleDateFormatString(getType());
    }

    public String getHeaderString()
    {
        // Labels that mirror the patterns of getSimpleDateFormatString for the same types.
        String formatString = "";
        switch (getType())
        {
            case 1:
            case 17:
                formatString = "Weekday HH:MM";
                break;

            case 2:
            case 19:
                formatString = "Weekday dd/mm/yyyy";
                break;

            case 3:
                formatString = "Weekday dd/mm/yyyy";
                break;

            case 18:
                formatString = "Weekday HH:MM dd/mm/yyyy";
                break;
        }
        return(formatString);
    }

    //  Finds the start of the week..
    private static long calculateWeekStart(Calendar cnow)
    {
        // DAY_OF_WEEK is 1 for Sunday, so subtracting (day-1) whole days plus elapsed hours,
        // minutes and seconds lands on Sunday 00:00 local time; milliseconds within the second
        // remain.
        return(cnow.getTimeInMillis()-(((long)cnow.get(Calendar.HOUR_OF_DAY)*3600+(long)cnow.get(Calendar.MINUTE)*60+1L*cnow.get(Calendar.SECOND)+(cnow.get(Calendar.DAY_OF_WEEK)-1)*24*3600))*1000L);
    }

    //  Start of the week containing the given moment
    private static long getfloatingWeekStart(long newtime)
    {
        Calendar cnow = Calendar.getInstance();
        cnow.setTimeInMillis(newtime);
        return(calculateWeekStart(cnow));
    }

    //  First possible date for this entry type
    private static Date getFirstPossibleDate(int entryType)
    {
        Date db = null;
        // No case is listed, so this returns null for every type.
        switch (entryType)
        {
        }
        return(db);
    }

    public Date getFirstPossibleDate()
    {
        return(getFirstPossibleDate(m_entryType));
    }

    private static Date getLastPossibleDate(int entryType)
    {
        Date db = null;
        Calendar    c;
        switch (entryType)
        {
            // Type 2 gives today at 23:59:59 one year ahead; type 3 gives 31 December of next
            // year; other types get null.
            case 2:
                c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, 23);
                c.set(Calendar.MINUTE, 59);
                c.set(Calendar.SECOND, 59);
                c.set(Calendar.YEAR, c.get(Calendar.YEAR)+1);
                db = new Date(c.getTimeInMillis());
                break;

            case 3:
                c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, 23);
                c.set(Calendar.MINUTE, 59);
                c.set(Calendar.SECOND, 59);
                c.set(Calendar.MONTH, 11);
                c.set(Calendar.DAY_OF_MONTH, 31);
                c.set(Calendar.YEAR, c.get(Calendar.YEAR)+1);
                db = new Date(c.getTimeInMillis());
                break;
        }
        return(db);
    }

    public Date getLastPossibleDate()
    {
        return(getLastPossibleDate(m_entryType));
    }

    private static Calendar getCalendar(long timeStamp, int entryType)
    {
        Date            db = null;
        Calendar        cb = null;

        switch (entryType)
        {
            case 1:
            case 17:
                if (timeStamp != -1L)
                {
                    long l = timeStamp * 1000L;
                    // The offset, reduced modulo one week, is added to the start of the week
                    // containing it read as an epoch moment, so the weekday and clock time follow
                    // the offset while the date lies near the epoch.
                    db = new Date(l % (7*24*3600*1000L) + getfloatingWeekStart(l % (7*24*3600*1000L)));
                }
            break;

            case 2:
            case 18:
            case 3:
            case 19:
                if (timeStamp != -1L)
                    db = new Date(timeStamp * 1000L);          //  UTC epoch
            break;
        }

        // Unknown types and -1 leave db null, so the method returns null.
        if (db != null)
        {
            cb = Calendar.getInstance();
            cb.setTime(db);
        }

        return(cb);
    }

    private static String getFormattedDate(long timeStamp, int entryType)
    {
        Calendar    cb = getCalendar(timeStamp, entryType);
        String      s    = "";

        // Types outside this list give an empty string; the listed types need a non-null calendar
        // from getCalendar.
        switch (entryType)
        {
            case 1:
            case 17:
            case 2:
            case 18:
            case 3:
            case 19:
                SimpleDateFormat sdf = new SimpleDateFormat(getSimpleDateFormatString(entryType));
                s    = sdf.format(cb.getTime());
            break;
        }

        return(s);
    }
}
