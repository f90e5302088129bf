package view.SwingView.Alarm;

import interfaces.MediumTypable;
import interfaces.container.Person;
import interfaces.container.SecurityArea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * The table model for the table, showing all persons and all security areas. Each
 * row relates one person (and his medium) to a security area. A security area
 * without related persons forms exactly one row.
 * <p>
 * <B>TODO:</B> Internationalise column names
 */
public class PersonsForSecurityAreas_TableModel extends AbstractTableModel
{
  // ========================================================================
  // Members
  public static final String ID = 
      "$Id: PersonsForSecurityAreas_TableModel.java 277 2012-03-12 15:10:34Z devuser $";
  public static final String HEAD_URL = 
      "$HeadURL: file:///home/devuser/shared/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/vendor/SKM/SKM/view/SwingView/Alarm/PersonsForSecurityAreas_TableModel.java $";
  public static final String REVISION = "$Rev: 277 $";

  private ArrayList my_sas_list;
  private ArrayList my_persons_list;
  private Hashtable my_sas_w_persons;
  private ArrayList sa_IDs;
  private ArrayList row_nrs;

  // language support
  private static ResourceBundle rbt;

  // ========================================================================
  // Constructors

  // ------------------------------------------------------------------------
  // Public
  /**
   * Prepares the table model.
   * 
   * @param sas_list
   *          the SecurityAreas that shall be shown on the top-level. List of
   *          SecurityArea
   * @param persons_list
   *          the Persons that can be related to the SecurityAreas. List of
   *          Person
   * @param sas_w_persons
   *          Hashtable &lt;Integer SecurityAreaID,List personIDs&gt;
   * @param locale
   *          the locale to use for eventually included translatable texts
   */
  public PersonsForSecurityAreas_TableModel(ArrayList sas_list, ArrayList persons_list,
      Hashtable sas_w_persons, Locale locale)
  {
    // These checks only fire with assertions enabled; otherwise a null list fails at the first use
    // below.
    if(sas_list == null)
    {
      assert(sas_list != null);
    }
    if(persons_list == null)
    {
      assert(persons_list != null);
    }
    if(sas_w_persons == null)
    {
      assert(sas_w_persons != null);
    }

    my_sas_list = sas_list;
    my_persons_list = persons_list;
    my_sas_w_persons = sas_w_persons;

    // Stored in a static field, so the most recently built model sets the locale for every
    // instance.
    rbt = ResourceBundle.getBundle(
        "view/SwingView/Alarm/PersonsForSecurityAreas_TableModel", locale);

    // Precondition: for the return-value of getValueAt(...) the table model
    // needs a way to relate the table-rows to the single persons.
    // Preparation: prepare two ArrayLists:
    // The first one is for the SecurityAreaIDs which have the same order like
    // the rows of the table. The second one saves the row number for each
    // person relating to one SecurityAreaID.
    sa_IDs = new ArrayList();
    row_nrs = new ArrayList();
    SecurityArea my_sa;
    Integer my_sa_ID;
    ArrayList my_personsIDs;
    // One pass per SecurityArea in the caller's order, so rows are grouped by area in that order.
    // Example: area 7 with persons [3,9] and area 8 with none gives sa_IDs [7,7,8] and row_nrs
    // [0,1,0], three rows.
    for(int i = 0; i < sas_list.size(); i++)
    {
      my_sa = (SecurityArea)sas_list.get(i);
      my_sa_ID = new Integer(my_sa.get_ID());
      my_personsIDs = (ArrayList)my_sas_w_persons.get(my_sa_ID);
      // A missing entry and an empty list are treated alike; both produce the single "no persons"
      // row.
      if((my_personsIDs != null) && (my_personsIDs.size() > 0))
      {
        for(int k = 0; k < my_personsIDs.size(); k++)
        {
          sa_IDs.add(my_sa_ID);
          row_nrs.add(new Integer(k));
        }
      }
      else
      // no persons for this SecurityArea:
      {
        // yet we have to ensure that this SecurityArea-ID refers
        // to at least one row. A row without a person shall be
        // represented by row number 0.
        sa_IDs.add(my_sa_ID);
        row_nrs.add(new Integer(0));
      }
    }
    // the source lists are sorted by ID for the binary searches in getValueAt(...)
    Collections.sort(my_persons_list, Person.get_personID_comparator());
    Collections.sort(my_sas_list, SecurityArea.getSecurityAreaIDsComparator());
  }

  // ========================================================================
  // Methods

  // ------------------------------------------------------------------------
  // implementation of AbstractTableModel
  /**
   * <dl>
   * <dd>Returns the value for one of the table columns:</dd>
   * <dd>The columns of the table are shown below, with the corresponding ways
   * to calculate the returned strings.</dd>
   * <dd> <br>
   * <b>ColumnID 0 = Security Area Name</b><br>
   * returned String = name of the SecurityArea of this row.</dd>
   * <dd> <br>
   * <b>ColumnID 1 = Row Number</b><br>
   * returned String = the position of the person in the list of the persons
   * related to the SecurityArea, starting with 1.</dd>
   * <dd> <br>
   * <b>ColumnID 2 = Person Name and medium-type (+ medium name if available)
   * </b><br>
   * returned String = &quot;&lt;Person surname&gt;, &lt;Person first name&gt; ; 
   * &lt;medium type&gt;[: &lt;medium name&gt;]&quot; (if the SecurityArea has got no
   * related persons, the returned String is &quot;&lt;none&gt;&quot;)</dd>
   * <dd> <br>
   * <b>ColumnID 3 = deactivated</b><br>
   * returned String is an empty String &quot;&quot;, unless the medium in this
   * row is (temporarily) deactivated. Then the returned String is
   * &quot;&lt;deactivated&gt;&quot;.</dd>
   * </dl>
   * 
   * @param my_table_row_nr
   *          the row to read the value for.
   * @param my_col_ID
   *          the index of the column to read the value from .
   */
  public Object getValueAt(int my_table_row_nr, int my_col_ID)
  {
    if(my_col_ID == 0) // column 0: SecurityArea names
    {
      int sa_nr; // row nr. of the my_sas_list
      // The binary search relies on my_sas_list being sorted by ID in the constructor. If the ID
      // is not found, the negative index makes get() throw.
      sa_nr = Collections.binarySearch(my_sas_list, (Integer)sa_IDs.get(my_table_row_nr),
          SecurityArea.getSecurityAreaIDsComparator());
      return ((SecurityArea)my_sas_list.get(sa_nr)).get_name();
    }
    else if(my_col_ID == 1) // column for row number
    {
      // row_nrs is zero-based and shown one-based. An area without persons also shows "1", because
      // its row number is 0.
      return Integer.toString((((Integer)row_nrs.get(my_table_row_nr)).intValue() + 1));
    }
    else if(my_col_ID == 2) // column for person and medium description
    {
      ArrayList persons = (ArrayList)my_sas_w_persons.get((Integer)sa_IDs.get(my_table_row_nr));
      if((persons != null) && (persons.size() > 0))
      {
        Person my_Person;
        int my_medium_nr = ((Integer)row_nrs.get(my_table_row_nr)).intValue();
        // row_nrs[k] indexes into this area's list of person IDs, so the order of that list
        // decides which person appears in which row.
        Integer my_Person_ID = (Integer)persons.get(my_medium_nr);

        // This needs my_persons_list sorted by person ID, and every ID in sas_w_persons must be
        // present in it, or get() receives a negative index.
        my_Person = (Person)my_persons_list.get(Collections.binarySearch(my_persons_list,
            my_Person_ID, Person.get_personID_comparator()));
        MediumTypable my_medium_type = my_Person.get_medium_type();
        String my_medium_name = "";
        // Medium type value 1 gets no medium name appended. For the other types get_medium() is
        // called, so it must not be null for them.
        if(my_medium_type.get() != 1)
        {
          my_medium_name = ": " + my_Person.get_medium().get_name();
        }
        return (my_Person.get_name() + ", " + my_Person.get_vorname() + " ; "
            + my_medium_type.toLocalizedString(rbt.getLocale().getLanguage()) + my_medium_name);
      }
      else
      // SecurityArea with no persons
      {
        return "<" + rbt.getString("none") + ">";
      }
    }
    else if(my_col_ID == 3) // column for deactivation status
    {
      ArrayList persons = (ArrayList)my_sas_w_persons.get((Integer)sa_IDs.get(my_table_row_nr));
      if((persons != null) && (persons.size() > 0))
      {
        Person my_person;
        int my_medium_nr = ((Integer)row_nrs.get(my_table_row_nr)).intValue();
        Integer my_person_ID = (Integer)persons.get(my_medium_nr);
        my_person = (Person)my_persons_list.get(Collections.binarySearch(my_persons_list,
            my_person_ID, Person.get_personID_comparator()));
        return (my_person.medium_is_deactivated() ? "<" + rbt.getString("deactivated") + ">" : "");
      }
      else
      // SecurityArea with no persons: never deactivated
      {
        return "";
      }
    }
    // Columns outside 0..3 yield null.
    return null;
  }

  /**
   * <dl>
   * <dd>Returns the total number of rows in the TableModel.</dd>
   * <dd> <br>
   * <B>Calculation:</B> One row for each person related to a SecurityArea,
   * plus one row for each SecurityArea without related persons.</dd>
   * </dl>
   */
  public int getRowCount()
  {
    // This is one entry per row as built in the constructor. Later changes to the source lists are
    // not reflected here.
    return sa_IDs.size();
  }

  /**
   * returns the total number of columns in the TableModel
   */
  public int getColumnCount()
  {
    return 4;
  }

  /**
   * <dl>
   * <dd>Returns an explanatory header for the values of the columns in the
   * table. In this version the header values are fixed Strings with the
   * following values: <br>
   * <ul>
   * <li>&quot;sa_name&quot;</li>
   * <li>&quot;row_nr&quot;</li>
   * <li>&quot;person_name_and_medium&quot;</li>
   * <li>&quot;blocked&quot;</li>
   * </ul>
   * </dl>
   * 
   * @param col_ID
   *          the index of the column to read the header for.
   */
  public String getColumnName(int col_ID)
  {
    if(col_ID == 0)
    {
      return "sa_name";
    }
    else if(col_ID == 1)
    {
      return "row_nr";
    }
    else if(col_ID == 2)
    {
      return "person_name_and_medium";
    }
    else if(col_ID == 3)
    {
      return "blocked";
    }
    // Indexes outside 0..3 have no header.
    return null;
  }

} // end of PersonsForSecurityAreas_TableModel
