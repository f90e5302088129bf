/*
 * Table model for a weekly grid of admission times backed by a WeekProfileTimeMap. It has seven
 * rows, one per weekday index, and four columns holding the begin and end of two intervals. init
 * must supply the map before the table reads cells. Typed entries are parsed, clamped and rounded
 * to quarter hours, then written to the map only when they differ from the stored time, and the
 * owning WeekProfilesWindow is told of each such change.
 */
package view.SwingView;

import interfaces.container.Time_;
import interfaces.container.WeekProfileTimeMap;

public class AdmissionTimes_TableModel extends javax.swing.table.AbstractTableModel
{
    public static final String ID
            = "$Id: AdmissionTimes_TableModel.java 178 2006-10-31 17:27:36Z jdoe $";
    public static final String HEAD_URL
            = "$HeadURL: file:///J:/SVN_Repository/ExampleRepo/trunk/NBP/SKM/src/de/example/SKM/SKM/view/SwingView/AdmissionTimes_TableModel.java $";
    public static final String REVISION
            = "$Rev: 178 $";

    public static boolean _DEBUG_ = false;
    
    /**
     * The owner is notified through week_profile_times_changed after every edit that changes the
     * map.
     */
    private WeekProfilesWindow my_parent;
    private WeekProfileTimeMap my_time_map;    

    /**
     * Creates a new instance of AdmissionTimes_TableModel.
     */
    public AdmissionTimes_TableModel(WeekProfilesWindow parent)
    {
        assert parent != null;
        my_parent = parent;
    }
    
    public void init(WeekProfileTimeMap time_map)
    {
        assert time_map != null;
        my_time_map = time_map;
    }
    
    /**
     * The row count is fixed at seven regardless of the map; the row index is passed straight
     * through as the weekday.
     */
    public int getRowCount()
    {
        return 7;
    }
    
    public int getColumnCount()
    {
        return 4;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        assert my_time_map != null;
        // Columns 0 and 1 map to interval 0 and columns 2 and 3 to interval 1; even columns are
        // begin times, odd columns end times. An unset time renders as an empty string.
        Time_ t = my_time_map.get_time(rowIndex, columnIndex < 2 ? 0 : 1, columnIndex % 2 == 0);
        return t != null ? t.toString() : "";
    }

    /**
     * Define a rule for checking correct admission time data - sloppy setter.
     * @param value
     * @param row
     * @param col
     */
    public void setValueAt(Object value, int row, int col)
    {
        // check the time value
        if(_DEBUG_)
        {
            System.out.println("\"" + value + "\"");
        }
        
        // Hours are the first word before the first colon and minutes the first word after it.
        // Missing or non-numeric parts become -1, so empty input yields -1 for both.
        java.util.StringTokenizer st = new java.util.StringTokenizer((String) value, ":");
        int hours;
        try
        {
            java.util.StringTokenizer sth = new java.util.StringTokenizer(st.nextToken(), " ");
            if(sth.hasMoreTokens()) 
            {
                hours = Integer.parseInt(sth.nextToken());
            }
            else
            {
                hours = - 1;
            }
        }
        catch(NumberFormatException | java.util.NoSuchElementException nfe1)
        {
            hours = - 1;
        }

        int minutes;
        try
        {
            java.util.StringTokenizer stm = new java.util.StringTokenizer(st.nextToken(), " ");
            if(stm.hasMoreTokens()) 
            {
                minutes = Integer.parseInt(stm.nextToken());
            }
            else
            {
                minutes = - 1;
            }

        }
        catch(NumberFormatException | java.util.NoSuchElementException nfe2)
        {
            minutes = - 1;
        }
        
        // Examples: 9 becomes 9:00, and 27:10 becomes 24:00.
        if (hours > - 1)
        {
            // clamp anything above 24 hours to 24:00
            if(hours > 24)
            {
                hours = 24;
                minutes = 0;
            }

            // correct value if user specifies only hours
            if (minutes == - 1)
            {
                minutes = 0;
            }
        }

        // Traces: 8:07 gives (7+7)/15*15 = 0, so 8:00; 8:08 gives 15, so 8:15; 8:53 becomes 9:00;
        // 23:53 becomes 24:00. If only the minutes parse, as in x:30, the hours become 0 and the
        // result is 0:30.
        if (minutes > - 1)
        {
            // above 52 minutes round up to the next full hour, at 24 hours force xx:00, otherwise round the minutes to 15 steps
            if(minutes > 52)
            {
                minutes = 0;
                
                if(hours < 24)
                {
                    hours ++;
                }
            }
            else if(hours == 24)
            {
                // 24 hours only allows 24:00
                minutes = 0;
            }
            else
            {
                minutes = (minutes + 7) / 15 * 15;          
            }
            
            if(hours == - 1)
            {
                hours = 0;
            }
        }
        
        // no hours given means the time is cleared
        Time_ new_time = null;
        if(hours != - 1)
        {
            new_time = new Time_(hours, minutes);
        }

        // check the potential value changing
        int week_day = row;
        // This uses the same column mapping as getValueAt, so each edit lands in the cell that was
        // displayed.
        int interval_nr = col > 1 ? 1 : 0;
        boolean begin_or_end = col % 2 == 0;
        Time_ old_time = my_time_map.get_time(week_day, interval_nr, begin_or_end);

        // so, one of the values are changed
        if(old_time != null && !old_time.equals(new_time) || new_time != null && !new_time.equals(old_time))
        {
            my_time_map.set_time(new_time, row, interval_nr, begin_or_end);
            my_parent.week_profile_times_changed();
        }
        
        if(_DEBUG_)
        {
            System.out.println(hours + ":" + minutes);
        }
    }
    
    public WeekProfileTimeMap get_timemap()
    {
        return my_time_map;
    }
   
    /**
     * Every cell is editable; input is normalized in setValueAt rather than refused.
     */
    public boolean isCellEditable(int row, int col)
    {
        return true;
    }
}
