package view.SwingView;

import interfaces.container.TimeProfile;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Tabellenmodell der Zeitprofile (Wochen- oder Sperrtagesprofile) in den Profilfenstern: eine Zeile
 * je Profil, eine Spalte mit dem Namen.<br>
 * Das Modell hält die Liste der TimeProfile-Objekte per Referenz; das Umbenennen übernehmen die
 * Unterklassen mit setValueAt.
 */
public class TimeProfiles_TableModel extends AbstractTableModel
{
  /** die Profile (TimeProfile), in der Reihenfolge der Zeilen */
  protected ArrayList timeprofiles_list;

  /**
   * The list is not copied; null is rejected only when assertions are enabled.
   */
  public TimeProfiles_TableModel(ArrayList timeprofiles_list)
  {
   //{{{require
    assert timeprofiles_list != null;
   //}}}
    this.timeprofiles_list = timeprofiles_list;
  }//ctor

  /**
   * Read live from the list, so additions or removals show once the table is told of them.
   */
  public int getRowCount(){return timeprofiles_list.size();}

  /** Die Tabelle hat eine Spalte: den Namen. */
  public int getColumnCount(){return 1;}

  public Object getValueAt(int rowIndex, int columnIndex){return ((TimeProfile)timeprofiles_list.get(rowIndex)).get_name();}

  /** Der Name ist editierbar. */
  public boolean isCellEditable(int row, int col){return true;}
}//class TimeProfiles_TableModel
