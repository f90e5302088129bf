package view.SwingView;

import interfaces.container.LockDaysDate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.table.AbstractTableModel;

/**
 * The table model that holds Lock Days Profile Dates entries for the JTable in the LockDaysProfile Window<br>
 * The table model is filled via a reference to a list of LockDaysDate objects.
 */

public class LockDayProfileDates_TableModel extends AbstractTableModel
{
  public static final String ID = "$Id: LockDayProfileDates_TableModel.java 288 2013-07-30 13:03:07Z jdoe $";
  public static final String HEAD_URL = "$HeadURL: file:///mnt/datadisk/home2/jdoe/T4-2/jdoe/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/acme/SKM/SKM/view/SwingView/LockDayProfileDates_TableModel.java $";
  public static final String REVISION = "$Rev: 288 $";
  public static boolean _DEBUG_ = false;

  private ArrayList my_dates_list;
  private LockDaysWindow my_parent;

  public LockDayProfileDates_TableModel(LockDaysWindow parent)
  {
   //{{{require
    assert parent != null;
   //}}}
    my_parent = parent;
  }//ctor

  /**
   * {@link <gImpl> _init }<br>
   * {@link </gImpl> _init }
   * @param <code>dates_list</code> - the list to display in the table
   */
  public void init(ArrayList dates_list)
  {
    //{{{require
    assert dates_list != null;
    //}}}
    my_dates_list = dates_list;
  }//_init

  /**
   * Linear search using LockDaysDate.compareTo; returns the list's own element, or null.
   */
  LockDaysDate have_date(LockDaysDate date)
  {
    Iterator it = my_dates_list.iterator();
    while (it.hasNext())
    {
      Object o = it.next();
      if (date.compareTo(o) == 0) return (LockDaysDate)o;
    }//while
    return null;
  }//have_date

  /**
   * Keeps the list sorted: the date goes before the first element greater than it, so equal dates
   * land after existing ones; an empty list or no greater element appends.
   */
  public void insert(LockDaysDate date)
  {
    boolean inserted = false;
    if (my_dates_list.size() > 0)
    {
      int size = my_dates_list.size();
      for (int i=0; i<size; i++)
      {
        if (((LockDaysDate)my_dates_list.get(i)).compareTo(date) > 0)
        {
          my_dates_list.add(i, date);
          inserted = true;
          break;
        }//if
      }//for
    }//if
    if (!inserted) my_dates_list.add(date);
  }//insert

  public void delete(LockDaysDate date){my_dates_list.remove(date);}

  public LockDaysDate get_date(int index)
  {
    // Only negative indexes and an empty list give null; an index past the end still throws.
    if (index > -1 && my_dates_list.size() > 0) return (LockDaysDate)my_dates_list.get(index);
    else return null;
  }//get_date

  /**
   * {@link <gImpl> getRowCount }<br>
   * Return the number of rows in the table model<br>
   * The same number of rows as dates in the list
   * {@link </gImpl> getRowCount }
   */
  public int getRowCount(){if (my_dates_list != null) return my_dates_list.size();else return 0;}

  /**
   * {@link <gImpl> getColumnCount }<br>
   * The table has five columns.
   * {@link </gImpl> getColumnCount }
   * @return <code>5</code>
   */
  public int getColumnCount() {return 5;}

  /**
   * {@link <gImpl> getValueAt }<br>
   * Return the values for the correspondig cell of the table model<br>
   * <code>rowIndex</code> is the row number, <code>columnIndex</code> is the column number<br>
   * {@link </gImpl> getValueAt }
   * @return <ul>
   * <li> the row number or</li>
   * <li> the date, weekday, week number or description of the lock days date</li>
   */
  public Object getValueAt(int rowIndex, int columnIndex)
  {
   //{{{require
    assert my_dates_list != null;
   //}}}
    LockDaysDate d = (LockDaysDate)my_dates_list.get(rowIndex);

    if (columnIndex == 0) return Integer.toString(rowIndex + 1); // rownumber in column 0
    if (columnIndex == 1) return d.dateToString(); // date in column 1
    if (columnIndex == 2) return d.weekDayToLocalizedString("DE"); // weekday in column 2
    if (columnIndex == 3) return d.weekNrToString(); // weeknr in column 3
    if (columnIndex == 4) return d.get_description(); //description in column 4
    return null;
  }//getValueAt

  public boolean isCellEditable(int row, int col){if (col == 1 || col == 4) return true; else return false;}

  public void setValueAt(Object value, int row, int col)
  {
    if (_DEBUG_) System.out.println("\"" + value + "\"");
    if (col == 1)
    {
      String date_str = (String)value;
      // Unchanged text is ignored before any validation or parent call.
      if (date_str.compareTo((String)getValueAt(row, col)) == 0) return;
      if (!my_parent.check_new_date(date_str)) return;
      LockDaysDate new_date = LockDaysDate.toLockDaysDate(date_str);
      LockDaysDate max_date = my_parent.get_max_date();
      // Dates after the parent's maximum are clamped to that maximum instead of being rejected.
      if (new_date.compareTo(max_date) > 0) new_date = max_date;

      LockDaysDate date = (LockDaysDate)my_dates_list.get(row);
      // Only a different day, month or year that passes the parent's precondition check is
      // written; the existing object is changed in place.
      if ((date.get_year() != new_date.get_year() || date.get_month() != new_date.get_month() || date.get_day() != new_date.get_day()) && my_parent.check_and_meet_precondition_for_new_date(new_date, false))
      {
        date.set_date(new_date.get_year(), new_date.get_month(), new_date.get_day());
        my_parent.lockday_profile_datedata_changed(date);
      }//if
    }//if
    else if (col == 4)
    {
      LockDaysDate date = (LockDaysDate)my_dates_list.get(row);
      StringTokenizer st = new StringTokenizer((String)value, " ");
      String new_description = "";
      // Collapses runs of spaces and trims both ends before comparing, e.g. " a  b" becomes "a b".
      if (st.hasMoreElements()) new_description += st.nextToken();
      while (st.hasMoreElements()) new_description += " " + st.nextToken();
      if (date.get_description().compareTo(new_description) != 0)
      {
        date.set_description(new_description);
        my_parent.lockday_profile_datedata_changed(date);
      }//if
    }//if
  }//setValueAt

}//class LockDayProfileDates_TableModel
