package view.SwingView.MainWindow;

import interfaces.MediumTypable;
import interfaces.container.Lock;
import interfaces.container.Person;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * table model to show the persons in a list, which have permission for the selected lock.
 *
 */
public class PersonsForLocks_TableModel extends AbstractTableModel {

	/**
	 * The keyword strings are expanded by the version control system on checkout.
	 */
	public final static String ID = "$Id: PersonsForLocks_TableModel.java 255 2009-11-10 18:22:30Z root $";
	public final static String HEAD_URL = "$HeadURL: file:///mnt/samba/T4-2/developer/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/acme/SKM/SKM/view/SwingView/MainWindow/PersonsForLocks_TableModel.java $";
	public final static String REVISION = "$Rev: 255 $";

	private ArrayList my_locks_list;

	private ArrayList my_persons_list;

	/**
	 * Raw map: key is the lock ID as Integer, value is an ArrayList of Integer person IDs. The
	 * casts in the code depend on these types.
	 */
	private Hashtable my_locks_w_persons;


	/**
	 * Parallel to row_nrs: row r shows person row_nrs[r] of lock lock_IDs[r]. Both lists always
	 * have the same size.
	 */
	private ArrayList lock_IDs;

	private ArrayList row_nrs;



	/**
	 * These are static, so all instances share the strings of the last constructed model.
	 */
	private static String NONE;
	private static String LANGUAGE;



	/**
	 * Constructor
	 * @param locks_list list of locks. expected: 1 Lock is included in the list (selected Lock). All locks, wich have the same Lockgroup
	 * is also included in the list.
	 * @param persons_list list of persons.
	 * @param locks_w_persons : key is lock_id, value is arraylist of person_ids, which have permission for this lock.
	 * @param locale : actual locale
	 */
	public PersonsForLocks_TableModel(ArrayList locks_list, ArrayList persons_list, Hashtable locks_w_persons, Locale locale) {

		assert (locks_list != null);
		assert (persons_list != null);
		assert (locks_w_persons != null);

		this.my_locks_list = locks_list;
		this.my_persons_list = persons_list;
		this.my_locks_w_persons = locks_w_persons;

		this.lock_IDs = new ArrayList<Integer>();
		this.row_nrs = new ArrayList<Integer>();

	
		// One row per permitted person, and one placeholder row for a lock without persons.
		// Example: lock 3 with 2 persons and lock 4 with none give lock_IDs [3,3,4] and row_nrs
		// [0,1,0].
		for (int i = 0; i < locks_list.size(); i++) {
			Lock lock = (Lock)locks_list.get(i);

			Integer lock_id = new Integer(lock.get_ID());
			
			ArrayList persons = (ArrayList) this.my_locks_w_persons.get(lock_id);
			
			if (persons != null && persons.size()>0) {
				// eine Zeile pro Person
				for (int j = 0; j < persons.size(); j++) {
					this.lock_IDs.add(lock_id);
					this.row_nrs.add(new Integer(j));
				}
			} else {
				// Schloss ohne Personen
				this.lock_IDs.add(lock_id);
				this.row_nrs.add(new Integer(0));
			}
		}

		

		// Listen sortieren.
		Collections.sort(this.my_persons_list,Person.get_personID_comparator());
		Collections.sort(this.my_locks_list,Lock.get_lockID_comparator());

		// Locale bezogene Initialisierung.
		ResourceBundle rbt = ResourceBundle.getBundle("view/SwingView/MainWindow/PersonsForLocks_TableModel", locale);
		NONE = "<"+rbt.getString("none")+">";

		LANGUAGE = locale.getLanguage();


	}




	/**
	 * gets the object from tableField, which is in the table-cell[rowIndex,columnIndex]. <br>
	 * This method works only if rowIndex is less than lock_IDs.size() and columnIndex is less than 3!
	 * @param rowIndex row index, rowIndex must be less than lock_IDs.size()
	 * @param columnIndex column index, columnIndex must be less than 3!
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {

		Lock lock;
		Person person;
		ArrayList persons;
		int index;


		if (columnIndex == 0) {

			// Spalte fuer den Namen.

			// finde Lock.
			index = Collections.binarySearch(my_locks_list, (Integer)lock_IDs.get(rowIndex),Lock.get_lockID_comparator());
			lock = (Lock)my_locks_list.get(index);

			return lock.get_name();
		}


		if (columnIndex == 1) {
			// zweite Spalte hat die Laufende Nummer.
			return Integer.toString((Integer)row_nrs.get(rowIndex)+1);
		}

		if (columnIndex == 2) {
			// 	 dritte Spalte fuer Personenname und Medium

			// liest die Personenliste zu diesem Lock ab.
			persons = (ArrayList) my_locks_w_persons.get((Integer)lock_IDs.get(rowIndex));


			if (persons != null && persons.size()>0 ) {
				// es gibt einen person fuer diesen Lock.
				// hole Id des Persons.
				index = (Integer)row_nrs.get(rowIndex);
				// Each element of the map's value list must be an Integer person ID, or this cast
				// fails.
				Integer person_id = (Integer) persons.get(index);

				// find Person.
				index = Collections.binarySearch(my_persons_list, person_id,Person.get_personID_comparator());
				person = (Person)my_persons_list.get(index);

				MediumTypable medium_type = person.get_medium_type();
				String medium_name = "";

				// For medium type 1 no medium name is appended. Other types need a non-null
				// medium.
				if (medium_type.get() != 1) {
					// Hohlt den Namen des Mediums fuer diese Person.
					medium_name = ": "+person.get_medium().get_name();
				}

				return person.get_name()+", "+person.get_vorname()+" ; "+ medium_type.toLocalizedString(this.LANGUAGE) + medium_name;
				
			} else {
				// es gibt keine Personen mit Berechtigung fuer diesen Lock
				return NONE;
			}
		}

		// Reached only for a column index outside 0..2.
		return null;
	}
	



	/**
	 * @return number of rows
	 */
	public int getRowCount() {
		return lock_IDs.size();
	}




	/**
	 * get the number of columns
	 */
	public int getColumnCount() {
		return 3;
	}
	@Override
	public String getColumnName(int column) {
		if (column == 0) {
			return "lock_name";
		}
		if (column == 1) {
			return "row_nr";
		}
		if (column == 2) {
			return "person_name_and_medium";
		}
		return null;
	}
}
