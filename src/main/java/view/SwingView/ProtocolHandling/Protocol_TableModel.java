/*
 * Table model that shows the entries of one protocol in six columns: row number, date and time,
 * person name, medium name, medium type and event text. The constructor loads localized
 * placeholder strings and asks the controller for persons and media, keying them by ID so that
 * getValueAt can turn IDs into names. IDs missing from these snapshots are shown with the unknown
 * placeholder. init replaces the displayed entry list and reapplies the person-name sort if that
 * was the last sort chosen. actionPerformed reacts to events from a JTableHeaderWithMouseListener,
 * whose action command is the column number, and re-sorts by index or by person name.
 */
package view.SwingView.ProtocolHandling;

import exceptions.ModelException;

import interfaces.Controllable_1_6;
import interfaces.I_Date;
import interfaces.I_Time;
import interfaces.container.Medium;
import interfaces.container.Person;
import interfaces.container.Protocol;
import interfaces.container.Protocol_Entry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import view.SwingView.JTableHeaderWithMouseListener;

/**
 * Model for the protocolls table
 */
public class Protocol_TableModel extends AbstractTableModel
                                 implements ActionListener {

  /*==============================================================================================*
   *  Var                                                                                         *
   *==============================================================================================*/

  public static final String ID = "$Id: Protocol_TableModel.java 225 2007-09-12 11:16:41Z devuser $";
  public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ExampleVendor/trunk/NBP/SKM/src/de/examplevendor/SKM/SKM/view/SwingView/ProtocolHandling/Protocol_TableModel.java $";
  public static final String REVISION = "$Rev: 225 $";

  /**
   * Possible values of sort_by; the constructor sets index order as the default.
   */
  private static final int SORT_BY_INDEX = 1;
  private static final int SORT_BY_PERSON_NAME = 2;

  // Einträge des aktuellen Protokolls, das hier angezeigt wird
  private ArrayList my_protocol;
  // Verbindung zur API
  private Controllable_1_6 my_controll;
  // Auflistung der Personen des gesamten Systems. Wird benötigt um die
  // persons_id -> person_name bei Bedarf auszulesen.
  private Hashtable persons_list;
  // Auflistung der Medien (nur Schlüssel) des gesamten Systems
  // (Namentliche Bezeichnung wird benötigt)
  private Hashtable keys_list;
  // Auflistung der Medien (nur Codes) des gesamten Systems
  // (Namentliche Bezeichnung wird benötigt)
  private Hashtable code_list;
  // Auflistung der Medien (nur Kombicodes) des gesamten Systems
  // (Namentliche Bezeichnung wird benötigt)
  private Hashtable combicode_list;

  /**
   * These static strings are overwritten by every constructor call, so all instances use the
   * language of the most recently created model.
   */
  private static String LANGUAGE;
  private static String UNDIFINED;
  private static String MASTERKEY;
  private static String UNKNOWN;
  private static String KEY_TRANSPONDER;
  private static String CODE;
  private static String COMBICODE;

  /**
   * Remembers the last sort choice so that init can apply it again to a new entry list.
   */
  private int sort_by;

  /*==============================================================================================*
   *  Constructor                                                                                 *
   *==============================================================================================*/
  // Lade die aktuellen Listen der Personen und Medien. Ist ein Medium oder eine
  // Person nicht (mehr) in diesen Listen, so kann der Name nicht ermittelt
  // werden und es wird UNKNOWN angezeigt.
  public Protocol_TableModel(Controllable_1_6 c) throws ModelException {
    super();

    assert (c != null);

    my_controll = c;

    // The language comes from the SKM property "language", falling back to the JVM's user.language
    // and then to "de".
    Locale locale = new Locale(c.getSKMProperty("language", System.getProperty("user.language", "de")));

    ResourceBundle rbt = ResourceBundle.getBundle("view/SwingView/ProtocolHandling/Protocol_TableModel",
                                                  locale);
    LANGUAGE = locale.getLanguage();

    // Each placeholder is wrapped in angle brackets, so a bundle value X is shown as <X>.
    UNDIFINED = "<" + rbt.getString("undefined") + ">";
    MASTERKEY = "<" + rbt.getString("masterkey") + ">";
    UNKNOWN = "<" + rbt.getString("unknown") + ">";
    KEY_TRANSPONDER = "<" + rbt.getString("key_transponder") + ">";
    CODE = "<" + rbt.getString("code") + ">";
    COMBICODE = "<" + rbt.getString("combicode") + ">";

    // Persons are keyed by get_ID as an Integer, which matches the Integer keys used for lookup in
    // getValueAt.
    ArrayList temp = c.get_list_of_persons();
    persons_list = new Hashtable();
    for (int i = 0; i < temp.size(); i++) {
      Person p = (Person)temp.get(i);
      persons_list.put(new Integer(p.get_ID()), p);
    }

    temp = c.get_list_of_access_keys(true, true, true, (byte) 1);
    keys_list = new Hashtable();
    for (int i = 0; i < temp.size(); i++) {
      Medium m = (Medium)temp.get(i);
      keys_list.put(new Integer(m.get_id()), m);
    }

    // Master keys go into the same keys_list as access keys, so medium types 2 and 3 resolve names
    // for both. On a shared ID, the master key replaces the access key.
    temp = c.get_list_of_master_keys((byte) 1);
    for (int i = 0; i < temp.size(); i++) {
      Medium m = (Medium)temp.get(i);
      keys_list.put(new Integer(m.get_id()), m);
    }

    temp = c.get_list_of_access_codes(true, true, true, (byte) 1);
    code_list = new Hashtable();
    for (int i = 0; i < temp.size(); i++) {
      Medium m = (Medium)temp.get(i);
      code_list.put(new Integer(m.get_id()), m);
    }

    temp = c.get_list_of_access_combicodes(true, true, true,
                                                        (byte) 1);
    combicode_list = new Hashtable();
    for (int i = 0; i < temp.size(); i++) {
      Medium m = (Medium)temp.get(i);
      combicode_list.put(new Integer(m.get_id()), m);
    }

    // Starts empty, so getRowCount returns 0 before init is called.
    my_protocol = new ArrayList();

    sort_by = SORT_BY_INDEX;
  }

  /*==============================================================================================*
   *  Arbeitsmethoden :                                                                           *
   *==============================================================================================*/

  // ersetze das anzuzeigende Protokoll
  public void init(Protocol protocol) {
    // A null protocol shows an empty table.
    if (protocol != null) {
      // The list returned by get_entrys becomes the model's list, and sorting here and in
      // actionPerformed reorders that list object in place.
      my_protocol = protocol.get_entrys();
    }
    else {
      my_protocol = new ArrayList();
    }
    // Index order is not re-sorted here, so entries keep the order in which get_entrys delivers
    // them.
    if (sort_by == SORT_BY_PERSON_NAME) {
      Collections.sort(my_protocol, Protocol_Entry.get_personName_comparator(persons_list));
    }
    fireTableDataChanged();
  }

  // direkter zugriff auf eine der Eintrage
  public Protocol_Entry get_protocol_entry(int index) {
    // Gives null instead of throwing for an index such as -1 or any index into an empty list.
    if (my_protocol != null &&
        my_protocol.size() > 0 &&
        index > -1 &&
        index < my_protocol.size()) {
      return (Protocol_Entry)my_protocol.get(index);
    }

    return null;
  }

  /*==============================================================================================*
   *  Table Model Implementation                              *
   *==============================================================================================*/

  // get Value, erstelle die zusammengesetzte namentliche zeile bzw die versuche
  // den namen zu ermitteln
  public Object getValueAt(int rowIndex, int columnIndex) {
    // Unlike get_protocol_entry, there is no range check here, so rowIndex must be below
    // getRowCount.
    Protocol_Entry entry = (Protocol_Entry)my_protocol.get(rowIndex);
    if (entry != null) {

      if (columnIndex == 0) {
        // Shows the entry's own index plus one, so an index of 0 appears as "1"; the number stays
        // with its entry after re-sorting.
        return Integer.toString(entry.get_index() + 1);
      }
      else if (columnIndex == 1) {
        I_Date date = entry.getDate();
        I_Time time = entry.getTime();
        // A missing date shows the undefined placeholder; otherwise the cell reads "date / time".
        return date == null ? UNDIFINED : date.toString() + " / " +time.toString();
      }
      else if (columnIndex == 2) {
        // A positive ID is looked up in persons_list and 0 means master key; a negative ID, or one
        // that is missing (for example 7 when no person 7 exists), shows UNKNOWN.
        if (entry.get_person_id() > 0) {
          Object o = persons_list.get(new Integer(entry.get_person_id()));
          if (o != null) {
            Person p = (Person)o;
            return p.get_name() + ", " + p.get_vorname();
          }
        }
        else if (entry.get_person_id() == 0) {
          return MASTERKEY;
        }
        return UNKNOWN;
      }
      else if (columnIndex == 3) {
        // The medium type chooses which single map is searched. For example, type 4 with ID 12
        // shows UNKNOWN if 12 is only in keys_list, because only code_list is consulted. IDs of 0
        // or below also show UNKNOWN.
        if (entry.getMediumID() > 0) {
          // Medientypen: 2, 3 = Schlüssel/Transponder, 4 = Code, 5, 6 = Kombicode
          if (entry.getMediumType().get() == 2 ||
              entry.getMediumType().get() == 3) {
            Object o = keys_list.get(new Integer(entry.getMediumID()));
            if (o != null) {
              return ((Medium)o).get_name();
            }
          }
          else if (entry.getMediumType().get() == 4) {
            Object o = code_list.get(new Integer(entry.getMediumID()));
            if (o != null) {
              return ((Medium)o).get_name();
            }
          }
          else if (entry.getMediumType().get() == 5 ||
                   entry.getMediumType().get() == 6) {
            Object o = combicode_list.get(new Integer(entry.getMediumID()));
            if (o != null) {
              return ((Medium)o).get_name();
            }
          }
        }
        return UNKNOWN;
      }
      else if (columnIndex == 4) {
        // Gives the type label with no name lookup; a null type or a type outside 2 to 6 shows
        // UNKNOWN.
        if (entry.getMediumType() != null) {

          if (entry.getMediumType().get() == 2 ||
              entry.getMediumType().get() == 3) {
            return KEY_TRANSPONDER;
          }
          else if (entry.getMediumType().get() == 4) {
            return CODE;
          }
          else if (entry.getMediumType().get() == 5 ||
                   entry.getMediumType().get() == 6) {
            return COMBICODE;
          }
        }
        return UNKNOWN;
      }
      else if (columnIndex == 5) {
        // The event text is localized with the static LANGUAGE, which is set by the most recent
        // constructor call.
        return entry.get_event().toLocalizedString(LANGUAGE);
      }
    }
    // Reached for a null entry or for a column index outside 0 to 5.
    return null;
  }

  // Anzahl Zeilen
  public int getRowCount() {
    return my_protocol.size();
  }

  // Anzahl Spalten
  public int getColumnCount() {
    // Must agree with the six columns handled in getValueAt and getColumnName.
    return 6;
  }

  /**
   * Columns 0 and 1 both restore index order, column 2 sorts by person name, and other columns or
   * sources are ignored. Each sort fires a full data change so the view redraws every row.
   */
  public void actionPerformed(ActionEvent event) {
    if (event.getSource() instanceof JTableHeaderWithMouseListener) {
      if (event.getActionCommand().compareTo("0") == 0 ||
          event.getActionCommand().compareTo("1") == 0) {
        Collections.sort(my_protocol, Protocol_Entry.get_index_comparator());
        sort_by = SORT_BY_INDEX;
        fireTableDataChanged();
      }
      else if (event.getActionCommand().compareTo("2") == 0) {
        // The comparator gets persons_list so it can resolve person IDs to names.
        Collections.sort(my_protocol, Protocol_Entry.get_personName_comparator(persons_list));
        sort_by = SORT_BY_PERSON_NAME;
        fireTableDataChanged();
      }
    }
  }
  
  /**
   * Returns fixed identifiers rather than localized text, and null for any column beyond 5.
   */
  public String getColumnName(int column) {
    if (column == 0) {
      return "row_nr";
    }
    else if (column == 1) {
      return "data_time";
    }
    else if (column == 2) {
      return "person_name";
    }
    else if (column == 3) {
      return "medium_name";
    }
    else if (column == 4) {
      return "medium_art";
    }
    else if (column == 5) {
      return "action_description";
    }
    return null;
  }
}
