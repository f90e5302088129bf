/*
 * Table model over a list of AccessCode objects, with six columns: row number, name, code, owner,
 * deactivated flag and deactivation date. Renames go to the owning CodeWindow immediately and are
 * applied locally only if it returns 0. Deactivation toggles are not written to the codes. Instead
 * they collect in a map from code id to the pending deactivation time, or to null for a pending
 * reactivation. The window receives this map after every toggle and can clear or trim it by row.
 * init must set the list before the table reads rows.
 */
package view.SwingView;

import interfaces.container.AccessCode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.table.AbstractTableModel;

public class Code_TableModel extends AbstractTableModel
{
    public static final String ID
            = "$Id: Code_TableModel.java 178 2006-10-31 17:27:36Z jdoe $";
    public static final String HEAD_URL
            = "$HeadURL: file:///J:/SVN_Repository/ExampleRepo/trunk/NBP/SKM/src/de/example/SKM/SKM/view/SwingView/Code_TableModel.java $";
    public static final String REVISION
            = "$Rev: 178 $";
    
    public static boolean _DEBUG_ = false;
    
    /**
     * Creates a new instance of Code_TableModel
     * @param parent
     */
    public Code_TableModel(CodeWindow parent)
    {
        this.parent = parent;
    }

    public void init(ArrayList code_list)
    {
        // The list is kept by reference, so rows follow its current order and size.
        this.code_list = code_list;
    }

    public int getColumnCount()
    {
        return 6;
    }

    public int getRowCount()
    {
        return code_list.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        AccessCode c = (AccessCode) code_list.get(rowIndex);
        Integer key = new Integer(c.get_id());

        if (columnIndex == 0)
        {
            // Row numbers are 1-based and independent of code ids.
            return Integer.toString(rowIndex + 1);
        }
        if (columnIndex == 1)
        {
            return c.get_name();
        }
        if (columnIndex == 2)
        {
            // The real code shows only when codes are made visible overall and this code allows
            // it. Otherwise a mask of asterisks matching the code's length is shown, which assumes
            // 4 to 6 characters; a 5-character code shows *****.
            if (all_codes_visible && c.isVisible())
            {
                return c.get_code();
            }
            else
            {
                return INVISIBLE_CODES[c.get_code().length() - 4];
            }
        }
        if (columnIndex == 3) 
        {
            return " " + (c.get_owner() == null ? "" : c.get_owner());
        }
        if (columnIndex == 4)
        {
            // A pending change overrides the stored state: a pending date means ticked, and a
            // pending null means unticked. Codes with no owner and no pending change return null,
            // which the renderer shows as a disabled box and isCellEditable refuses.
            if (changes.containsKey(key))
            {
                return new Boolean(changes.get(key) != null);
            }
            if (c.get_owner() != null)
            {
                return new Boolean(c.is_deactivated());
            }
            else
            {
                return null;
            }
        }
        if (columnIndex == 5)
        {
            if (changes.containsKey(key))
            {
                return (Date) changes.get(key);
            }
            else
            {
                return c.get_deactivated_date();
            }
        }
        return null;
    }
    
    public void setValueAt(Object value, int row, int col)
    {
        if (_DEBUG_)
        {
            System.out.println(value);
        }
        if (col == 1)
        {
            // Normalizes whitespace: leading and trailing spaces are dropped and inner runs
            // collapse, so '  Front   door ' becomes 'Front door'.
            StringTokenizer st = new StringTokenizer((String) value, " ");
            String ret_str = "";
            if (st.hasMoreElements())
            {
                ret_str += st.nextToken();
            }
            while (st.hasMoreElements())
            {
                ret_str += " " + st.nextToken();
            }

            AccessCode c = (AccessCode) code_list.get(row);

            // The window is asked first; the local name changes only when it actually differs and
            // change_code_name returns 0.
            if (c.get_name().compareTo(ret_str) != 0 && parent.change_code_name(row, c.get_id(), ret_str) == 0)
            {
                c.set_name(ret_str);
            }
        }
        else if (col == 4)
        {
            AccessCode c = (AccessCode) code_list.get(row);
            boolean deactivate = ((Boolean) value).booleanValue();
            Integer key = new Integer(c.get_id());

            // This parses as (pending date != null) != deactivate. Trace for a stored active code:
            // ticking stores the current time under its id, and unticking again removes that entry
            // and stores nothing, so the pending change disappears.
            if ((changes.containsKey(key) && (Date) changes.get(key) != null != deactivate)
                || (c.is_deactivated() != deactivate))
            {
                if (changes.containsKey(key))
                {
                    changes.remove(key);
                }

                if (deactivate && !c.is_deactivated())
                {
                    changes.put(key, Calendar.getInstance().getTime());
                }
                else if (!deactivate && c.is_deactivated())
                {
                    changes.put(key, null);
                }

                // The whole table is refreshed, and the window receives the map object itself
                // rather than a copy.
                fireTableDataChanged();

                parent.table_datas_changed(changes);

                if (_DEBUG_)
                {
                    java.util.Iterator it = changes.entrySet().iterator();
                    while (it.hasNext())
                    {
                        java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
                        System.out.println((Integer) entry.getKey() + " --> " + (Date) entry.getValue());
                    }
                }
            }
        }
    }

    public boolean isCellEditable(int row, int col)
    {
        // Only the name column is editable, plus the deactivated column wherever its current value
        // is non-null.
        if(col != 1 && (col != 4 || getValueAt(row, col) == null))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public Class getColumnClass(int c)
    {
        if(c == 4)
        {
            return Boolean.class;
        }
        if(c == 5)
        {
            return Date.class;
        }
        // Other columns take their class from row 0's value, which needs at least one row and a
        // non-null value in that column.
        return getValueAt(0, c).getClass();
    }

    private static final String[] INVISIBLE_CODES = { "****", "*****", "******" };
    /**
     * False by default, so codes start masked until set_code_visible(true) is called.
     */
    private boolean all_codes_visible = false;


    public void set_code_visible(boolean flag)
    {
        all_codes_visible = flag;
    }

    public void reset_changes()
    {
        // Clears every pending toggle at once; drop_changes_for removes one code's entry instead.
        changes.clear();
    }

    public void drop_changes_for(int row_index)
    {
        AccessCode c = (AccessCode) code_list.get(row_index);        
        Integer key = new Integer(c.get_id());
        if (changes.containsKey(key))
        {
            changes.remove(key);
        }
    }

    public int get_code_id(int row_index)
    {
        return ((AccessCode) code_list.get(row_index)).get_id();
    }
    
    public AccessCode get_code(int row_index)
    {
        return (AccessCode) code_list.get(row_index);
    }
    
    public int get_code_index(String name)
    {
        // This is a linear search by exact name; it returns the first matching index, or -1 when
        // no name matches.
        for(int i = 0; i < code_list.size(); i++)
        {
            if(((AccessCode) code_list.get(i)).get_name().compareTo(name) == 0)
            {
                return i;
            }
        }
        return -1;
    }
    
    private ArrayList code_list;
    /**
     * Keyed by Integer code id: a Date value means deactivate at that time, a null value means
     * reactivate, and absence means no pending change.
     */
    private HashMap changes = new HashMap();
    private CodeWindow parent;
}
