package view.SwingView;

import interfaces.container.AccessKey;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.table.AbstractTableModel;

/**
 * The table model that holds access key entries for the JTable in the Keys Window.<br>
 * The table model is filled via a reference to a list of AccessKey objects.
 */
public class Keys_TableModel extends AbstractTableModel
{
  public static final String ID = "$Id: Keys_TableModel.java 237 2007-12-17 13:45:02Z asmith $";
  public static final String HEAD_URL = "$HeadURL: file:///mnt/samba/hauptserver/jdoe/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/acme/SKM/SKM/view/SwingView/Keys_TableModel.java $";
  public static final String REVISION = "$Rev: 237 $";
  public static boolean _DEBUG_ = false;

  private ArrayList keys_list;

  /**
   * Holds a reference to the caller's list, not a copy; both parent and list are required
   * non-null.
   */
  public Keys_TableModel(KeysWindow parent, ArrayList keys_list)
  {
   //{{{require
    assert parent != null;
    assert keys_list != null;
   //}}}
    changes = new HashMap();
    this.parent = parent;
    this.keys_list = keys_list;
  }//ctor

  /**
   * {@link <gImpl> _init }<br>
   * {@link </gImpl> _init }
   * @param <code>keys_list</code> - the list to display in the table
   */
  public void init(ArrayList keys_list)
  {
    //{{{require
    assert keys_list != null;
    //}}}
    this.keys_list = keys_list;
  }//_init

  /** 
   * {@link <gImpl> getColumnCount }<br>
   * The table has five columns.
   * {@link </gImpl> getColumnCount }
   * @return <code>5</code>
   */
  public int getColumnCount() {return 5;}

  /**
   * {@link <gImpl> getRowCount }<br>
   * Return the number of rows in the table model<br>
   * The same number of rows as keys in the list.
   * {@link </gImpl> getRowCount }
   */
  public int getRowCount() {return keys_list.size();}

  /**
   * {@link <gImpl> getValueAt }<br>
   * Return the values for the correspondig cell of the table model<br>
   * <code>rowIndex</code> is the row number, <code>columnIndex</code> is the column number<br>
   * {@link </gImpl> getValueAt }
   * @return <ul>
   * <li> the row number or</li>
   * <li> the key name or</li>
   * <li> the owner or</li>
   * <li> the deactivated flag or</li>
   * <li> the deactivation date</li>
   */
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    AccessKey k = (AccessKey)keys_list.get(rowIndex);
    Integer index = new Integer(k.get_id());
    if (columnIndex == 0) return Integer.toString(rowIndex+1); // Rownumber in column 0
    if (columnIndex == 1) return k.get_name(); // name in column 1
    // Owner is prefixed with a space, and an unowned key still yields one space, never null.
    if (columnIndex == 2) return " " + (k.get_owner() == null ? "" : k.get_owner()); // owner in column 2
    if (columnIndex == 3) // deactive/active in column 3
    {
      // A pending change wins over the stored state, so the checkbox shows true exactly when the
      // pending value is a date.
      if (changes.containsKey(index)) return new Boolean(changes.get(index) != null);
      else if (k.get_owner() != null) return new Boolean(k.is_deactivated());
      else return null;
    }//if
    if (columnIndex == 4) // deactivated on in column 4
    {
      if (changes.containsKey(index)) return (Date)changes.get(index);
      else return k.get_deactivated_date();
    }//if
    return null;
  }//getValueAt

  public void setValueAt(Object value, int row, int col)
  {
    if (_DEBUG_) System.out.println(value);

    if (col == 1)
    {
      // Collapses runs of spaces and trims both ends, e.g. "  A   B " becomes "A B".
      StringTokenizer st = new StringTokenizer((String)value, " ");
      String ret_str = "";
      if (st.hasMoreElements()) ret_str += st.nextToken();
      while (st.hasMoreElements()) ret_str += " " + st.nextToken();
      AccessKey k = (AccessKey)keys_list.get(row);
      if (k.get_name().compareTo(ret_str) != 0)
      {
        // The local name is only updated when the parent reports success with 0.
        if (parent.change_key_name(row, k.get_id(), ret_str) == 0) k.set_name(ret_str);
      }//if
    }//if
    else if (col == 3)
    {
      AccessKey k = (AccessKey)keys_list.get(row);
      boolean deactivate = ((Boolean)value).booleanValue();
      Integer index = new Integer(k.get_id());
      // Acts only when the new value differs from the pending value, or from the stored state.
      if ((changes.containsKey(index) && ((Date)changes.get(index) != null) != deactivate) || k.is_deactivated() != deactivate)
      {
        // Clicking back to the stored state removes the pending entry and adds nothing, so
        // toggling twice leaves no change.
        if (changes.containsKey(index)) changes.remove(index);
        if (deactivate == true && k.is_deactivated() == false)
          changes.put(index, Calendar.getInstance().getTime());
        else if (deactivate == false && k.is_deactivated() == true)
          changes.put(index, null);
        fireTableDataChanged();
        // The parent receives the live map, not a copy.
        parent.table_datas_changed(changes);
        if (_DEBUG_)
        {
          Iterator it = changes.entrySet().iterator();
          while (it.hasNext())
          {
            Map.Entry entry = (Map.Entry)it.next();
            System.out.println((Integer)entry.getKey() + " --> " + (Date)entry.getValue());
          }//while
        }//if
      }//if
    }//if
  }//setValueAt

  public boolean isCellEditable(int row, int col)
  {
    if (col == 1 || (col == 3 && getValueAt(row, col) != null)) return true;
    return false;
  }//isCellEditable

  /**
   * {@link <gImpl> getColumnClass }<br>
   * Return the classtype of the cell in the table model<br>
   * See getValueAt
   * {@link </gImpl> getColumnClass }
   * @return the classtype of the cell
   */
  public Class getColumnClass(int c){
    if (c == 3) return Boolean.class;
    else return getValueAt(0, c).getClass();
  }//getColumnClass

  public void reset_changes(){changes.clear();}
  public void drop_changes_for(int row_index)
  {
    AccessKey k = (AccessKey)keys_list.get(row_index);
    Integer index = new Integer(k.get_id());
    if (changes.containsKey(index)) changes.remove(index);
  }//drop_changes_for
  public int get_key_id(int row_index)
  {
    return ((AccessKey)keys_list.get(row_index)).get_id();
  }//get_key_id
  public AccessKey get_key(int row_index)
  {
    return (AccessKey)keys_list.get(row_index);
  }//get_key

  public int get_key_index(String name)
  {
    for (int i=0; i<keys_list.size(); i++)
      if (((AccessKey)keys_list.get(i)).get_name().compareTo(name) == 0) return i;
    // Exact, case-sensitive name match; -1 when no key has that name.
    return -1;
  }//get_key_index

  /**
   * Pending deactivation edits keyed by key id: a Date means deactivate as of that time, a null
   * value means reactivate; a missing key means no pending change.
   */
  private HashMap changes;
  private KeysWindow parent;
}//class Keys_TableModel
