package view.SwingView.MainWindow;

import interfaces.I_Lock;
import interfaces.I_Person;
import interfaces.MediumTypable;
import interfaces.container.Lock;
import interfaces.container.LockDaysProfile;
import interfaces.container.Lock_Persons_Permission;
import interfaces.container.Person;
import interfaces.container.WeekProfile;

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
public class PersonsForLocks_TableModel2 extends AbstractTableModel {

	/**
	 * The keyword strings are expanded by the version control system on checkout.
	 */
	public final static String ID = "$Id: PersonsForLocks_TableModel2.java 255 2009-11-10 18:22:30Z root $";
	public final static String HEAD_URL = "$HeadURL: file:///mnt/samba/T4-2/developer/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/acme/SKM/SKM/view/SwingView/MainWindow/PersonsForLocks_TableModel2.java $";
	public final static String REVISION = "$Rev: 255 $";

	/**
	 * This list is sorted in place by lock ID in the constructor and binary-searched in column 0,
	 * so its order must not change afterwards.
	 */
	private ArrayList<I_Lock> my_locks_list;

	private ArrayList<I_Person> my_persons_list;

	/**
	 * Key is the lock ID. Rows index into each value list through row_nrs, so these lists must
	 * keep their order and size while the model is shown.
	 */
	private Hashtable<Integer,ArrayList<Lock_Persons_Permission>> my_locks_w_permissions;

	private ArrayList<WeekProfile> my_week_profiles;

	private ArrayList<LockDaysProfile> my_lockday_profiles;


	/**
	 * Parallel to row_nrs: row r shows permission row_nrs[r] of lock lock_IDs[r]. Both lists
	 * always have the same size.
	 */
	private ArrayList<Integer> lock_IDs;

	private ArrayList<Integer> row_nrs;



	/**
	 * These are static, so all instances share the strings set by the last constructed model.
	 */
	private static String NONE;
	private static String LANGUAGE;
	private static String YES;
	private static String NO;



	/**
	 * Constructor
	 * @param locks_list list of locks. expected: 1 Lock is included in the list (selected Lock). All locks, wich have the same Lockgroup
	 * is also included in the list.
	 * @param persons_list list of persons.
	 * @param locks_w_permissions : key is lock_id, value is arraylist of lock_persons_permissions
	 * @param week_profiles : list of week profiles
	 * @param lockday_profiles : list of lockday profiles
	 * @param locale : actual locale
	 */
	public PersonsForLocks_TableModel2(
			ArrayList<I_Lock> locks_list, 
			ArrayList<I_Person> persons_list, 
			Hashtable<Integer,ArrayList<Lock_Persons_Permission>> locks_w_permissions, 
			ArrayList<WeekProfile> week_profiles, 
			ArrayList<LockDaysProfile> lockday_profiles, 
			Locale locale
	) {

		// The asserts are active only with assertions enabled. The profile lists are not checked,
		// yet they are sorted below and must be non-null.
		assert (locks_list != null);
		assert (persons_list != null);
		assert (locks_w_permissions != null);

		this.my_locks_list = locks_list;
		this.my_persons_list = persons_list;
		this.my_locks_w_permissions = locks_w_permissions;
		this.my_week_profiles = week_profiles;
		this.my_lockday_profiles = lockday_profiles;

		this.lock_IDs = new ArrayList<Integer>();
		this.row_nrs = new ArrayList<Integer>();


		// Liste fuellen.
		for (int i = 0; i < locks_list.size(); i++) {
			I_Lock lock = (I_Lock)locks_list.get(i);

			Integer lock_id = new Integer(lock.get_ID());

			ArrayList permissions = (ArrayList) this.my_locks_w_permissions.get(lock_id);

			if (permissions == null || permissions.size()<= 0) {
				// Schloss ohne Personenberechtigungen.
				this.lock_IDs.add(lock_id);
				this.row_nrs.add(0);
				continue;
			}

			// für jede Personenberechtigung zu diesem Schloss eine Zeile!
			for (int j = 0; j < permissions.size(); j++) {
				this.lock_IDs.add(lock_id);
				this.row_nrs.add(j);
			}
		}

		// Listen sortieren.
		Collections.sort(this.my_locks_list,Lock.get_lockID_comparator());
		Collections.sort(this.my_persons_list,Person.get_personID_comparator());
		Collections.sort(this.my_week_profiles,WeekProfile.get_ID_comparator());
		Collections.sort(this.my_lockday_profiles,LockDaysProfile.get_ID_comparator());

		// Locale bezogene Initialisierung.
		ResourceBundle rbt = ResourceBundle.getBundle("view/SwingView/MainWindow/PersonsForLocks_TableModel2", locale);
		NONE = "<"+rbt.getString("none")+">";

		LANGUAGE = locale.getLanguage();

		YES = rbt.getString("yes");
		NO = rbt.getString("no");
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
		return 7;
	}


	/**
	 * get the object, which is in the table-cell[rowIndex,columnIndex]. <br>
	 * This method works only if rowIndex is less than lock_IDs.size() and columnIndex is less than 7!
	 * @param rowIndex row index, rowIndex must be less than lock_IDs.size()
	 * @param columnIndex column index, columnIndex must be less than 7!
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {

		I_Lock lock;
		ArrayList<Lock_Persons_Permission> permissions;
		Lock_Persons_Permission permission;
		I_Person person;
		int index;



		if (columnIndex == 0) {

			// Spalte fuer den Namen.

			// finde Lock.
			index = Collections.binarySearch(my_locks_list, (Integer)lock_IDs.get(rowIndex),Lock.get_lockID_comparator());
			lock = my_locks_list.get(index);

			return lock.get_name();
		}


		if (columnIndex == 1) {
			// zweite Spalte hat die Laufende Nummer.
			return Integer.toString(row_nrs.get(rowIndex)+1);
		}

		if (columnIndex == 2) {
			// dritte Spalte fuer Personenname und Medium

			// liest die Persnenberechtigung zum Lock ab.
			permissions = my_locks_w_permissions.get(lock_IDs.get(rowIndex));


			// A missing or empty list marks the placeholder row of a lock without permissions.
			if (permissions != null && permissions.size()>0 ) {
				// es gibt Berechtigungen fuer diesen Lock.
				// hole die zu diesem Eintrag gehoerende Berechtigung.
				index = row_nrs.get(rowIndex);
				permission = permissions.get(index);

				// Only type 1 (person) is displayed. Other personable types throw.
				if (permission.get_personable_type() == 1) {
					// Eintrag ist eine Person mit Berechtigung fuer diesen Lock

					// Holt Person.
					index = Collections.binarySearch(my_persons_list, permission.get_personable_id(),Person.get_personID_comparator());
					person = my_persons_list.get(index);

					MediumTypable medium_type = person.get_medium_type();
					String medium_name = "";

					// Medium type 1 gets no medium name. Any other type requires a non-null
					// medium.
					if (medium_type.get() != 1) {
						// Hohlt den Namen des Mediums fuer diese Person.
						medium_name = ": "+person.get_medium().get_name();
					}

					// Format: "name, first name ; medium type" plus an optional ": medium name".
					return person.get_name()+", "+person.get_vorname()+" ; "+ medium_type.toLocalizedString(this.LANGUAGE) + medium_name;

				} else {
					// Eintrag in tabelle ist eine Personengruppe.
					throw new UnsupportedOperationException("PersonsForLocks_TableModel_2: Personengruppen werden im dieser Version nicht unterstuetzt.");
				}

			} else {
				// es gibt keine Personen mit Berechtigung fuer diesen Lock
				return NONE;
			}
		}

		if (columnIndex == 3) {
			// Ermittelt den Namen des Wochen-Profils.
			// liest die Personenberechtigung zum Lock ab.
			permissions = my_locks_w_permissions.get(lock_IDs.get(rowIndex));

			if (permissions != null && permissions.size()>0 ) {
				// es gibt Berechtigungen fuer diesen Lock.
				// Hole die zu diesem Eintrag gehoerende Berechtigung.
				index = row_nrs.get(rowIndex);
				permission = permissions.get(index);

				// The profile name is only looked up when the permission has time functions.
				// Otherwise the cell is empty.
				if (permission.have_timeFunctions()) {
					// hat zeittechnische Funktionen -> kann Namen der Wochenprofile liefern.
					
					index = Collections.binarySearch(my_week_profiles, permission.get_week_profile_id(),WeekProfile.get_ID_comparator());
					// An unknown profile ID gives an empty cell, not an exception.
					if (index > -1) {
						return my_week_profiles.get(index).get_name();
					}
				}
				return "";

			} else {
				// es gibt keine Personen mit Berechtigung fuer diesen Lock
				return "";
			}

		}
		
		if (columnIndex == 4) {
			// Ermittelt den Namen des Sperrtage-Profils.
			// liest die Personenberechtigung zum Lock ab.
			permissions = my_locks_w_permissions.get(lock_IDs.get(rowIndex));

			if (permissions != null && permissions.size()>0 ) {
				// es gibt Berechtigungen fuer diesen Lock.
				// Hole die zu diesem Eintrag gehoerende Berechtigung.
				index = row_nrs.get(rowIndex);
				permission = permissions.get(index);

				if (permission.have_timeFunctions()) {
					// hat zeittechnische Funktionen -> kann Namen der Sperrtage-Profile liefern.
					
					index = Collections.binarySearch(my_lockday_profiles, permission.get_lockdays_profile_id(),LockDaysProfile.get_ID_comparator());
					if (index > -1) {
						return my_lockday_profiles.get(index).get_name();
					}
				}
				return "";

			} else {
				// es gibt keine Personen mit Berechtigung fuer diesen Lock
				return "";
			}
		}
		
		if (columnIndex == 5) {
			// Ermittelt ob die Berechtigung eine Dauerberechtigung sein kann (und wenn - ob sie eine ist oder nicht)
			// liest die Personenberechtigung zum Lock ab.
			permissions = my_locks_w_permissions.get(lock_IDs.get(rowIndex));

			if (permissions != null && permissions.size()>0 ) {
				// es gibt Berechtigungen fuer diesen Lock.
				// Hole die zu diesem Eintrag gehoerende Berechtigung.
				index = row_nrs.get(rowIndex);
				permission = permissions.get(index);

				// Returns "Yes" or "No" only for permissions that can be permanent. Otherwise the
				// cell is empty.
				if (permission.is_permanentable()) {
					// kann eine Dauerberechtigung sein.
					
					if (permission.is_permanennt()) {
						// Flag ist gesetzt.
						return YES;
					} else {
						// Flag nicht gesetzt
						return NO;
					}
				}
				return "";

			} else {
				// es gibt keine Personen mit Berechtigung fuer diesen Lock
				return "";
			}
		}
		
		if (columnIndex == 6) {
			// siebte Spalte: ist das Medium der Person gesperrt

			// liest die Personenberechtigung zum Lock ab.
			permissions = my_locks_w_permissions.get(lock_IDs.get(rowIndex));


			if (permissions != null && permissions.size()>0 ) {
				// es gibt Berechtigungen fuer diesen Lock.
				// hole die zu diesem Eintrag gehoerende Berechtigung.
				index = row_nrs.get(rowIndex);
				permission = permissions.get(index);

				if (permission.get_personable_type() == 1) {
					// Eintrag ist eine Person mit Berechtigung fuer diesen Lock

					// Holt Person.
					index = Collections.binarySearch(my_persons_list, permission.get_personable_id(),Person.get_personID_comparator());
					person = my_persons_list.get(index);

					// Reports whether the person's medium is deactivated. Person groups throw as
					// in column 2.
					return person.medium_is_deactivated()?YES:NO;

				} else {
					// Eintrag in tabelle ist eine Personengruppe.
					throw new UnsupportedOperationException("PersonsForLocks_TableModel_2: Personengruppen werden im dieser Version nicht unterstuetzt.");
				}

			} else {
				// es gibt keine Personen mit Berechtigung fuer diesen Lock
				return "";
			}
		}

		// Reached only for a column index outside 0..6.
		return null;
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
		if (column == 3) {
			return "week_profile";
		}
		if (column == 4) {
			return "lockday_profile";
		}
		if (column == 5) {
			return "permanent";
		}
		if (column == 6) {
			return "blocked";
		}
		return null;
	}
}
