package JalroDex;

import BellaTra.BellaTraConnector;
import BellaTra.BellaTraGlobalStatics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

//  The entries of one server timer (type 17 week timer, 18 special day, 19 holiday), read with
//  get_timer.aspx and written back with set_timer.aspx
public class JTimerDocList
{
    private int                 m_type;
    private int                 m_timerId;
    private ArrayList<JTimerDoc> m_list = new ArrayList<JTimerDoc>();

    public JTimerDocList(int type, int timerId)
    {
        m_type = type;
        m_timerId = timerId;
        // A failed request leaves this empty, so the list stays empty.
        String answer = "";
        try
        {
            answer = new BellaTraConnector(BellaTraGlobalStatics.getServer()).postRequest("get_timer.aspx?type=" + type + "&id=" + timerId, null);
        }
        catch (IOException e)
        {
        }
        //  Rows begin;end between the data tags; no tags leaves the list empty
        int start = answer.indexOf("[datastart]");
        int end = answer.indexOf("[/datastart]");
        if (start < 0 || end < start)
            return;
        // Rows are separated by a single backslash.
        StringTokenizer lineTok = new StringTokenizer(answer.substring(start + "[datastart]".length(), end), "\\");
        while (lineTok.hasMoreTokens())
        {
            String[] fields = lineTok.nextToken().split(";");
            // Rows with fewer than two fields are skipped; a field that is not a number throws
            // NumberFormatException out of the constructor.
            if (fields.length >= 2)
                m_list.add(new JTimerDoc(type, Long.parseLong(fields[0].trim()), Long.parseLong(fields[1].trim())));
        }
    }

    public int getDocCount() { return m_list.size(); }

    public JTimerDoc getDoc(int i) { return (i >= 0 && i < m_list.size()) ? m_list.get(i) : null; }

    //  Writes every entry back when the user changed any of them
    public void setTimerEx()
    {
        boolean changed = false;
        String arg = "set_timer.aspx?type=" + m_type + "&id=" + m_timerId;
        // Every entry is sent, numbered T0, T1, ... in list order, not only the changed ones.
        for (int i = 0; i < m_list.size(); i++)
        {
            changed |= m_list.get(i).isChanged();
            arg += "&T" + i + "=" + m_list.get(i).getBegin() + ";" + m_list.get(i).getEnd();
        }
        // An empty list or no change sends nothing.
        if (!changed)
            return;
        try
        {
            // Write failures are ignored, and the changed flags stay set.
            new BellaTraConnector(BellaTraGlobalStatics.getServer()).postRequest(arg, null);
        }
        catch (IOException e)
        {
        }
    }
}
