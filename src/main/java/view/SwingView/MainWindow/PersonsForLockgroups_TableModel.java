package view.SwingView.MainWindow;

import interfaces.I_LockGroup;
import interfaces.I_Person;
import interfaces.MediumTypable;
import interfaces.container.LockDaysProfile;
import interfaces.container.LockGroup;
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
 * table model to show the persons in a list, which have permission for the selected lock group.
 *
 */
public class PersonsForLockgroups_TableModel extends AbstractTableModel {

	/**
	 * The keyword strings are expanded by the version control system on checkout.
	 */
	public final static String ID = "$Id: PersonsForLockgroups_TableModel.java 255 2009-11-10 18:22:30Z root $";
	public final static String HEAD_URL = "$HeadURL: file:///mnt/samba/T4-2/developer/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/acme/SKM/SKM/view/SwingView/MainWindow/PersonsForLockgroups_TableModel.java $";
	public final static String REVISION = "$Rev: 255 $";

	/**
	 * This list is sorted in place by group ID in the constructor, and column 0 binary-searches
	 * it, so its order must not change afterwards.
	 */
	private ArrayList<I_LockGroup> my_lockgroups_list;

	private ArrayList<I_Person> my_persons_list;

	/**
	 * Key is the lock group ID. Each row points into one value list through row_nrs, so these
	 * lists must not be reordered or resized while the model is in use.
	 */
	private Hashtable<Integer, ArrayList<Lock_Persons_Permission>> my_lockgroups_w_permissions;

	private ArrayList<WeekProfile> my_week_profiles;

	private ArrayList<LockDaysProfile> my_lockday_profiles;



	/**
	 * Parallel to row_nrs: row r shows entry row_nrs[r] of the permission list of group
	 * lockgroup_IDs[r]. Both lists always have the same size.
	 */
	private ArrayList<Integer> lockgroup_IDs;

	private ArrayList<Integer> row_nrs;



	/**
	 * These are static, so every instance shares the strings set by the most recently constructed
	 * model.
	 */
	private static String NONE;
	private static String LANGUAGE;
	private static String YES;
	private static String NO;
	private static ResourceBundle rbt;



	/**
	 * Constructor
	 * @param lockgroups_list : list of lock groups associated of selected lock group
	 * @param persons_list : list of persons.
	 * @param lockgroups_w_permissions : key is lockgroup_id, value is arraylist of lock_persons_permissions
	 * @param week_profiles : list of week profiles
	 * @param lockday_profiles : list of lockday profiles
	 * @param locale : actual locale
	 */
	public PersonsForLockgroups_TableModel(
			ArrayList<I_LockGroup> lockgroups_list,
			ArrayList<I_Person> persons_list,
			Hashtable<Integer, ArrayList<Lock_Persons_Permission>> lockgroups_w_permissions,
			ArrayList<WeekProfile> week_profiles,
			ArrayList<LockDaysProfile> lockday_profiles,
			Locale locale) {

		// The asserts only run when the JVM has assertions enabled. Otherwise a null argument
		// fails later with a NullPointerException.
		assert (lockgroups_list != null);
		assert (persons_list != null);
		assert (lockgroups_w_permissions != null);

		this.my_lockgroups_list = lockgroups_list;
		this.my_persons_list = persons_list;
		this.my_lockgroups_w_permissions = lockgroups_w_permissions;
		this.my_week_profiles = week_profiles;
		this.my_lockday_profiles = lockday_profiles;

		this.lockgroup_IDs = new ArrayList<Integer>();
		this.row_nrs = new ArrayList<Integer>();


		// Liste fuellen.
		for (int i = 0; i < lockgroups_list.size(); i++) {
			I_LockGroup lockgroup = lockgroups_list.get(i);

			Integer lockgroup_id = new Integer(lockgroup.get_ID());

			ArrayList permissions = this.my_lockgroups_w_permissions.get(lockgroup_id);

			// A placeholder row still gets row number 0. getValueAt tells it apart by checking the
			// map again, not by this number.
			if (permissions == null || permissions.size()<= 0) {
				// Schlossgruppe ohne Personenberechtigungen.
				this.lockgroup_IDs.add(lockgroup_id);
				this.row_nrs.add(0);
				continue;
			}

			// für jede Personenberechtigung zur Schloss mit dieser Gruppe_id  eine Zeile!
			for (int j = 0; j < permissions.size(); j++) {
				this.lockgroup_IDs.add(lockgroup_id);
				this.row_nrs.add(j);
			}
		}

		// Listen sortieren.
		Collections.sort(this.my_lockgroups_list,LockGroup.get_groupID_comparator());
		Collections.sort(this.my_persons_list,Person.get_personID_comparator());
		// The week and lockday profile lists are not asserted non-null, but sorting dereferences
		// them, so both must be non-null here.
		Collections.sort(this.my_week_profiles,WeekProfile.get_ID_comparator());
		Collections.sort(this.my_lockday_profiles,LockDaysProfile.get_ID_comparator());

		// Locale bezogene Initialisierung.
		ResourceBundle local_rbt = ResourceBundle.getBundle("view/SwingView/MainWindow/PersonsForLocks_TableModel2", locale);
		NONE = "<"+local_rbt.getString("none")+">";

		LANGUAGE = locale.getLanguage();

		YES = local_rbt.getString("yes");
		NO = local_rbt.getString("no");

		rbt = ResourceBundle.getBundle("view/SwingView/MainWindow/PersonsForLockgroups_TableModel", locale);
	}


	/**
	 * @return number of rows
	 */
	public int getRowCount() {
		return lockgroup_IDs.size();
	}


	/**
	 * get the number of columns
	 */
	public int getColumnCount() {
		return 7;
	}


	/**
	 * get the object, which is in the table-cell[rowIndex,columnIndex]. <br>
	 * This method works only if rowIndex is less than lockgroup_IDs.size() and columnIndex is less than 7!
	 * @param rowIndex row index, rowIndex must be less than lockgroup_IDs.size()
	 * @param columnIndex column index, columnIndex must be less than 7!
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {

		I_LockGroup lockgroup;
		ArrayList<Lock_Persons_Permission> permissions;
		Lock_Persons_Permission permission;
		I_Person person;
		int index;



		if (columnIndex == 0) {

			// Spalte fuer Schlossgruppe

			// Liest den Namen der Schlossgruppe.
			index = Collections.binarySearch(my_lockgroups_list, lockgroup_IDs.get(rowIndex),LockGroup.get_groupID_comparator());
			lockgroup = my_lockgroups_list.get(index);

			return lockgroup.get_name();
		}


		if (columnIndex == 1) {
			// zweite Spalte hat die Laufende Nummer.
			return Integer.toString(row_nrs.get(rowIndex)+1);
		}

		if (columnIndex == 2) {

			// dritte Spalte fuer Personenname und Medium

			// liest die Persnenberechtigung zur Schlossgruppe ab.
			permissions = my_lockgroups_w_permissions.get(lockgroup_IDs.get(rowIndex));


			// An empty or missing list means this is the placeholder row of a group without
			// permissions.
			if (permissions != null && permissions.size()>0 ) {
				// es gibt Berechtigungen fuer diese Schlossgruppe.
				// hole die zu diesem Eintrag gehoerende Berechtigung.
				index = row_nrs.get(rowIndex);
				permission = permissions.get(index);

				// Personable type 1 is a single person. Any other type throws instead of returning
				// a value.
				if (permission.get_personable_type() == 1) {
					// Eintrag ist eine Person mit Berechtigung fuer diese Schlossgruppe

					// Holt Person.
					index = Collections.binarySearch(my_persons_list, permission.get_personable_id(),Person.get_personID_comparator());
					person = my_persons_list.get(index);

					MediumTypable medium_type = person.get_medium_type();
					String medium_name = "";

					// For medium type 1 no medium name is appended. Any other type must have a
					// non-null medium.
					if (medium_type.get() != 1) {
						// Hohlt den Namen des Mediums fuer diese Person.
						medium_name = ": "+person.get_medium().get_name();
					}

					// Format: "name, first name ; localized medium type" plus ": medium name" when
					// one was appended.
					return person.get_name()+", "+person.get_vorname()+" ; "+ medium_type.toLocalizedString(this.LANGUAGE) + medium_name;

				} else {
					// Eintrag in tabelle ist eine Personengruppe.
					throw new UnsupportedOperationException("PersonsForLocks_TableModel_2: Personnengruppen werden in dieser Version nicht unterstuetzt.");
				}

			} else {
				// es gibt keine Personen mit Berechtigung fuer diese Schlossgruppe
				return NONE;
			}
		}

		if (columnIndex == 3) {
			// Ermittelt den Namen des Wochen-Profils.
			// liest die Personenberechtigung zur Schlossgruppe ab.
			permissions = my_lockgroups_w_permissions.get(lockgroup_IDs.get(rowIndex));

			if (permissions != null && permissions.size()>0 ) {
				// es gibt Berechtigungen fuer diese Schlossgruppe.
				// Hole die zu diesem Eintrag gehoerende Berechtigung.
				index = row_nrs.get(rowIndex);
				permission = permissions.get(index);

				// Without time functions, the profile IDs are not read, and the cell stays empty.
				if (permission.have_timeFunctions()) {
					// hat zeittechnische Funktionen -> kann Namen der Wochenprofile liefern.
					
					index = Collections.binarySearch(my_week_profiles, permission.get_week_profile_id(),WeekProfile.get_ID_comparator());
					// Unlike the person lookup, a missing profile ID yields an empty cell instead
					// of an exception.
					if (index > -1) {
						return my_week_profiles.get(index).get_name();
					}
				}
				return "";

			} else {
				// es gibt keine Personen mit Berechtigung fuer diese Schlossgruppe
				return "";
			}

		}
		
		if (columnIndex == 4) {
			// Ermittelt den Namen des Sperrtage-Profils.
			// liest die Personenberechtigung zur Schlossgruppe ab.
			permissions = my_lockgroups_w_permissions.get(lockgroup_IDs.get(rowIndex));

			if (permissions != null && permissions.size()>0 ) {
				// es gibt Berechtigungen fuer diese Schlossgruppe.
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
				// es gibt keine Personen mit Berechtigung fuer diese Schlossgruppe
				return "";
			}
		}
		
		if (columnIndex == 5) {
			// Ermittelt ob die Berechtigung eine Dauerberechtigung sein kann (und wenn - ob sie eine ist oder nicht)
			// liest die Personenberechtigung zur Schlossgruppe ab.
			permissions = my_lockgroups_w_permissions.get(lockgroup_IDs.get(rowIndex));

			if (permissions != null && permissions.size()>0 ) {
				// es gibt Berechtigungen fuer diese Schlossgruppe.
				// Hole die zu diesem Eintrag gehoerende Berechtigung.
				index = row_nrs.get(rowIndex);
				permission = permissions.get(index);

				// "Yes" or "No" only when the permission can be permanent. Otherwise the cell is
				// empty, not "No".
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
				// es gibt keine Personen mit Berechtigung fuer diese Schlossgruppe
				return "";
			}
		}
		
		if (columnIndex == 6) {
			// siebte Spalte: ist das Medium der Person gesperrt

			// liest die Personenberechtigung zur Schlossgruppe ab.
			permissions = my_lockgroups_w_permissions.get(lockgroup_IDs.get(rowIndex));


			if (permissions != null && permissions.size()>0 ) {
				// es gibt Berechtigungen fuer diese Schlossgruppe.
				// hole die zu diesem Eintrag gehoerende Berechtigung.
				index = row_nrs.get(rowIndex);
				permission = permissions.get(index);

				if (permission.get_personable_type() == 1) {
					// Eintrag ist eine Person mit Berechtigung fuer diese Schlossgruppe

					// Holt Person.
					index = Collections.binarySearch(my_persons_list, permission.get_personable_id(),Person.get_personID_comparator());
					person = my_persons_list.get(index);

					// Shows whether the person's medium is deactivated. Person groups throw here
					// as in column 2.
					return person.medium_is_deactivated()?YES:NO;

				} else {
					// Eintrag in tabelle ist eine Personengruppe.
					throw new UnsupportedOperationException("PersonsForLocks_TableModel: Personnengruppen werden in dieser Version nicht unterstuetzt.");
				}

			} else {
				// es gibt keine Personen mit Berechtigung fuer diese Schlossgruppe
				return "";
			}
		}

		// Reached only for a column index outside 0..6.
		return null;
	}
	
	
	
	
	
	@Override
	public String getColumnName(int column) {
		if (column == 0) {
			return "lockgroup_name";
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
