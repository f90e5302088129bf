package view.SwingView;

import interfaces.AccessCombiable;
import interfaces.container.AccessCombicode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.table.AbstractTableModel;

/**
 * Combicode_TableMode ist das TableModel fuer eine Tabelle, die Combicodes
 * enthaelt.
 * 
 */
public class Combicode_TableModel extends AbstractTableModel 
{
    public static final String ID = "$Id: Combicode_TableModel.java 225 "
            + "2007-09-12 11:16:41Z devuser $";
    
    public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository"
            + "/ProjectRepo/trunk/NBP/SKM/src/de/example/SKM/SKM/view/SwingView"
            + "/Combicode_TableModel.java $";
    
    public static final String REVISION = "$Rev: 225 $";
   
    
    
    
    /**
     * Konstruktor.
     * @param parent das Eltern fenster
     */
    public Combicode_TableModel(CombicodeWindow parent)
    {
        // The parent window is asked before a name change is applied and is told about every
        // change to the deactivation checkboxes.
        this.parent = parent;        
    }
    
    /**
     * Initialisierung
     * @param combicods_list diese Liste enthält Combicodes, die hier 
     * angezeigt werden sollen
     */
    public void init( ArrayList<AccessCombiable> combicods_list )
    {
        // The list is held, not copied, so later changes to it by the caller show up here; init
        // must be called before the table asks for rows, since getRowCount uses this list.
        combis_list = combicods_list;
    }

    /**
     * {@inheritDoc}
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
    {
        return combis_list.size();
    }

    /**
     * {@inheritDoc}
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        // Must match the seven columns built by Combicode_ColumnModel, whose model indices run 0
        // to 6.
        return 7;
    }

    /**
     * {@inheritDoc}
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        AccessCombiable c = this.combis_list.get( rowIndex );
        Integer key = new Integer(c.get_id());
        
        
        if( columnIndex == 0)
        {
            // The number column is one-based: row index 0 shows as "1".
            return Integer.toString(rowIndex+1);
        }
        else if( columnIndex == 1)
        {
            return c.get_name();
        }
        else if (columnIndex == 2)
        {
            return c.get_key_name();
        }
        else if( columnIndex == 3)
        {
            // A code is shown only when both the global flag and the code's own visibility allow
            // it.
            if( all_codes_visible && c.isVisible() )
            {
                return c.get_code();
            }
            else
            {
                // The mask has one star per code character: a 4-character code maps to index 0,
                // "****", and a 5-character code to index 1, "*****". Codes of other lengths fall
                // outside this array.
                return INVISIBLE_CODES[c.get_code().length()-4];
            }
        }
        else if( columnIndex == 4 )
        {
            // The leading space keeps the owner text off the cell border; a null owner yields a
            // single space, not null.
            return " " + (
                    c.get_owner() == null ?
                            "" :
                                c.get_owner() );
        }
        else if( columnIndex == 5 )
        {
            // Pending, unsaved changes take precedence over the stored state; a key mapped to null
            // means "reactivated", a date means "deactivated".
            if (this.changes.containsKey(key)) {
                return new Boolean(changes.get(key)!= null);
            }
            else if (c.get_owner() != null)
                return new Boolean(c.is_deactivated());
            else return null;
        }
        else if( columnIndex == 6 )
        {
            if (this.changes.containsKey(key)) {
                return changes.get(key);
            }
            else return c.get_deactivated_date();
        }
        else return null;
        
    }
    
    
    
    
    /**
     * {@inheritDoc}
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object,
     *      int, int)
     */
    public void setValueAt(Object value, 
                           int row,
                           int col)
    {   
        if(_DEBUG_) System.out.println(value);
        if(col == 1 )
        {
            // remove more than one space between each word and
            // between the first word and possible white space
            StringTokenizer st = new StringTokenizer((String)value, " ");
            // Splitting on spaces and rejoining with single spaces trims leading and trailing
            // spaces and collapses runs: "  a   b " becomes "a b". An all-blank entry becomes "".
            String ret_str = "";
            if(st.hasMoreElements())
                ret_str+=st.nextToken();
            while(st.hasMoreElements())
                ret_str += " "+st.nextToken();
            
            AccessCombiable c = combis_list.get(row);
            
            
            
            if( c.get_name().compareTo(ret_str) != 0 )
            {
                // The local name is updated only when the parent reports 0; any other result
                // leaves the shown name unchanged.
                if( parent.change_combicode_name(
                        row,
                        c.get_id(),
                        ret_str) == 0 )
                {
                    c.set_name(ret_str);
                }
            }
        }
        else if(col == 5)
        {
            
            AccessCombiable c = combis_list.get(row);
            boolean deactivate = ((Boolean)value).booleanValue();
            Integer key = new Integer(c.get_id());
            // Proceeds only if the new value differs from the pending change or from the stored
            // state, so repeated identical clicks do nothing.
            if ((this.changes.containsKey(key) && changes.get(key)!=null !=
                deactivate) || (c.is_deactivated() != deactivate))
            {
                if (changes.containsKey(key))
                    changes.remove(key);
                // A change is recorded only when it differs from the stored state; toggling back
                // to the stored value just removes the pending entry.
                if (deactivate && !c.is_deactivated())
                    changes.put(key, Calendar.getInstance().getTime());
                else if (!deactivate && c.is_deactivated())
                    changes.put(key, null);
                // A full data change is fired because column 6 shows the pending date as well, so
                // more than the edited cell changes.
                fireTableDataChanged();
                // The parent receives the live map, not a copy, so it sees later edits too.
                parent.table_datas_changed(changes);
                if( _DEBUG_ )
                {
                    Iterator it = changes.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry)it.next();
                        System.out.println((Integer)entry.getKey() + " --> " 
                                + (Date)entry.getValue() );
                    }
                }
            }
            
        }
    }
    
    /**
     * {@inheritDoc}
     * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int col)
    {
        // The deactivation checkbox is editable only where getValueAt yields non-null, that is,
        // for owned rows or rows with a pending change.
        if( col == 1 || ( col == 5 && getValueAt(row,col) != null ) )
            return true;
        else
            return false;
    }
    
    /**
     * {@inheritDoc}
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int c) 
    {
        // Column 5 is fixed to Boolean because its value can be null; other columns take the class
        // of row 0, so this needs at least one row and a non-null value there.
        if(c==5)
            return Boolean.class;
        else return getValueAt(0, c).getClass();
    }

    /**
     * Setzt den Mitgliedsparameter <code>all_codes_visible</code>.
     * @param flag toggle
     */
    public void set_code_visible(boolean flag)
    {
        all_codes_visible = flag;
    }
    
    
    /**
     * Wird nach dem Wechsel zu einer anderen PM-Bezeicnung aufgerufen.
     * Hier wird die Liste mit den veraenderten Checkbox-Werten zurueck-
     * gesetzt.
     * 
     */
    public void reset_changes()
    {
        // Pending changes belong to the current list; they are cleared when the list changes so
        // ids do not carry over.
        changes.clear();
    }
    
    public void drop_changes_for(int row_index)
    {
        // Assumes the list entries also implement AccessCombicode, else the cast throws
        // ClassCastException.
        AccessCombicode c = (AccessCombicode)combis_list.get(row_index);
        Integer key = new Integer(c.get_id());
        if (this.changes.containsKey(key))
            changes.remove(key);
    }

    
    
    
    /**
     * Liefert <code>id</code> des <code>AccessCombicode</code>-Elements
     * @param row_index eine Zeile in der Combicode-Tabelle
     * @return id des Combicodes
     */
    public int get_combicode_id(int row_index)
    {
        return ((AccessCombicode)combis_list.get(row_index)).get_id();
    }
    
    /**
     * Gib <code>AccessCombicode</code>-Element aus der Combicode-Tabelle zurueck.
     * 
     * @param row_index eine Zeile in der Combicode-Tabelle
     * @return Combicode
     */
    public AccessCombicode get_combicode(int row_index)
    {
        return (AccessCombicode)combis_list.get(row_index);
    }
    
    /**
     * Hole Index des Combicodes aus der Tabelle, der den String <code>name</code>
     * enthaelt
     * @param name Combicode-name
     * @return index des gesuchten Combcodes oder -1, falls der Combicode nicht gefunden
     * wurde 
     */
    public int get_combicode_index(String name)
    {
        for(int i = 0; i < combis_list.size(); i++)
        {
            // Names are compared exactly, case-sensitive; the first match wins.
            if(((AccessCombicode)combis_list.get(i)).get_name().compareTo(name) == 0)
                return i;
        }
        return -1;
    }
    
    
    /**
     * Ein Java Array, der festlegt, wie die (invisible) Codes anzuzeigen sind.
     * 
     */
    private static final String[] INVISIBLE_CODES = { "****", "*****" };
    
    /**
     * Sind alle Codes sichtbar ?
     */
    private boolean all_codes_visible = false;
    
    /**
     * HashMap mit Wertaenderungen (Chekboxes)
     */
    private HashMap<Integer,Date> changes = new HashMap<Integer,Date>(); 
    
    /**
     * Die Liste mit Combicodes
     */
    private ArrayList<AccessCombiable> combis_list;
    
    /**
     * Eltern Fenster;
     */
    private CombicodeWindow parent;
    
    
    /**
     * debug flag
     */
    public static boolean _DEBUG_=false;
    
}
