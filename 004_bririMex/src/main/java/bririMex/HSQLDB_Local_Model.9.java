package bririMex;

import AbstractModel.AbstractModel_2;

import exceptions.ModelException;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.LockDaysDate;
import interfaces.container.Person_Lock_Permission;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

public class HSQLDB_Local_Model extends AbstractModel_2
									implements Script_new_Mandant 
{
	public static boolean _DEBUG_ = false;

	protected HSQLDB_Local_Handler dbloha;

	protected boolean have_changes;


	//
	// WEEKPROFILE
	//

	public void delete_weekprofile(int weekprofile_id) throws ModelException
	{
		assert weekprofile_id > 0;

		// 1. Vermerke: Änderungen an Schlössern, welche Wochenprofile-Berechtigungen besitzen

		String notify_locks = 
		"UPDATE Schloss SET datas_are_modified=true, datas_are_loaded=false "
		+ "WHERE ID IN "
			+ "(SELECT Schloss_ID FROM Person_Schloss_Zuordnung "
			+ "WHERE ID IN "
				+ "(SELECT Person_Schloss_ID FROM Person_Schloss_Wochenprofil "
				+ "WHERE Wochenprofil_ID=" + weekprofile_id + "))";

		// 2. Dekrementiere die Berechtigungszählerei

		String set_lock_wp_counter =
			"UPDATE Schloesser_mit_ZF SET hat_Wochenprofile = hat_Wochenprofile - CONVERT(1, TINYINT) "
			+ "WHERE ID IN "
			+ "(SELECT Schloss_ID FROM Person_Schloss_Zuordnung "
			+ "WHERE ID IN "
			+ "(SELECT Person_Schloss_ID FROM Person_Schloss_Wochenprofil "
			+ "WHERE Wochenprofil_ID=" + weekprofile_id + "))" ;

		// 3. Wochenprofile löschen

		String expression = "DELETE FROM Wochenprofil WHERE ID=" + weekprofile_id;
		HSQLDB_Local_Model_Exception my_exception =
			new HSQLDB_Local_Model_Exception("problem_by_delete_weekprofile",
				new Exception("HSQLDB_Local_Model.delete_weekprofile(weekprofile_id:"
					+ weekprofile_id + ")"));

		try
		{
			// Lock flags are set and counters lowered before the DELETE, because both subqueries
			// find the affected locks through Person_Schloss_Wochenprofil rows that the delete may
			// remove; run after it, they would match nothing.
			int ret = dbloha.update(notify_locks);
			// dbloha.update returning -1 is treated as failure; my_exception is built in advance
			// so every step reports the same context.
			if (ret == -1) throw my_exception;

			// A lock is decremented once, even when several of its assignments use this week
			// profile, because IN collapses duplicate lock IDs. So the counter counts distinct
			// profiles per lock, the same way the COUNT(DISTINCT) in insert_person_lock_permission
			// computes it.
			ret = dbloha.update(set_lock_wp_counter);
			if (ret == -1) throw my_exception;

			ret = dbloha.update(expression);
			if (ret == -1) throw my_exception;

			// The three updates only take effect together at this COMMIT. Any failure before it
			// goes to the ROLLBACK below, so lock flags and counters are never left changed
			// without the delete.
			dbloha.update("COMMIT");
			this.have_changes = true;
		}
		catch (Exception e)
		{
			try
			{
				// If ROLLBACK itself fails, that error is thrown and the original cause e is lost.
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception("problem_by_delete_weekprofile", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_delete_weekprofile", e);
		}
	}



	//
	// LOCKDAYS PROFILE
	//

	public ArrayList get_dateslist_for_lockdaysprofile(int lockdayprofile_id)
								throws ModelException
	{
		ArrayList list = new ArrayList();
		// One Calendar is reused for every row; LockDaysDate gets plain ints, so nothing in it
		// shares this object.
		Calendar calendar = new GregorianCalendar();

		String query_str = "SELECT ID, Datum, Beschreibung FROM Sperrtagesprofil_Daten "
							+ "WHERE SperrTagesProfil_ID=" + lockdayprofile_id;
		try
		{
			ResultSet rs = dbloha.query(query_str);
			while (rs.next())
			{
				// Calendar months are zero-based, so one is added below; a stored 2024-03-05
				// becomes year 2024, month 3, day 5.
				calendar.setTime(rs.getDate(2));
				list.add(new LockDaysDate (rs.getInt(1), calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH) +1, calendar.get(Calendar.DATE),
						rs.getString(3)));
			}
		}
		catch (Exception e) { e.printStackTrace(); }

		if (_DEBUG_)
		{
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) System.out.println(iterator.next());
			System.out.println("@@@@@@@@@@@@");
		}
		return list;
	}


	/**
	 * Answers 6000 when a profile with exactly this name exists, -1 when the database returned a
	 * row whose text differs (for example under case-insensitive collation), and 0 when no row
	 * matched.
	 */
	public AnswerToCheckPrecondition check_new_lockdays_profilename_precondition
										(String new_name)
							throws ModelException
	{
		assert new_name != null;

		// single quotes are doubled so the name stays an SQL literal
		String query_str = "SELECT Bezeichnung FROM Sperrtagesprofil "
							+ "WHERE Bezeichnung='" + String.valueOf(new_name).replace("'", "''") + "'";

		try
		{
			ResultSet rs = dbloha.query(query_str);
			if (rs.next())
			{
				String s = rs.getString(1);
				// Only the first row is compared; compareTo distinguishes case, unlike a
				// case-insensitive column match.
				if (s.compareTo(new_name) == 0)
				{
					// it is the same
					return new AnswerToCheckPrecondition(6000, null);
				}
				return new AnswerToCheckPrecondition(-1, null);
			}
			return new AnswerToCheckPrecondition( 0, null);
		}
		catch (Exception e)
		{
			throw new HSQLDB_Local_Model_Exception("problem_by_check_new_lockdays_profilename", e);
		}
	}


	public void rename_lockdaysprofile(int lockdays_profile_id, String new_name)
						throws ModelException
	{
		assert new_name != null;
		assert new_name.length() > 0;
		assert lockdays_profile_id > 0;

		String expression = "UPDATE Sperrtagesprofil SET Bezeichnung='"
								+ String.valueOf(new_name).replace("'", "''") + "' WHERE ID=" + lockdays_profile_id;

		try
		{
			int ret = dbloha.update(expression);
			if (ret == -1)
					throw new HSQLDB_Local_Model_Exception("problem_by_lockdaysprofile_renaming",
					new Exception("HSQLDB_Local_Model.rename_lockdaysprofile(" +
						"lockdays_profile_id:" + lockdays_profile_id +
						", new_name:" + new_name +
						")"));
			dbloha.update("COMMIT");
			this.have_changes = true;
		}
		catch (Exception e)
		{
			try
			{
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception("problem_by_lockdaysprofile_renaming", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_lockdaysprofile_renaming", e);
		}
	}


	public void insert_lockdaysprofile(String lockdays_profile_name)
						throws ModelException
	{
		assert lockdays_profile_name != null;

		// The null lets the ID column take its generated value; the column order of
		// Sperrtagesprofil must stay ID, Bezeichnung.
		String expression = "INSERT INTO Sperrtagesprofil "
										+ "VALUES(null, '" + String.valueOf(lockdays_profile_name).replace("'", "''") + "')";

		if (_DEBUG_) System.out.println(expression);

		try
		{
			int ret = dbloha.update(expression);
			if (ret == -1)
					throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_lockdaysprofile",
					new Exception("HSQLDB_Local_Model.insert_lockdaysprofile(" +
						"lockdays_profile_name:" + lockdays_profile_name +
						")"));
			dbloha.update("COMMIT");
			this.have_changes = true;
		}
		catch (Exception e)
		{
			try
			{
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_lockdaysprofile", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_lockdaysprofile", e);
		}
	}


	public void delete_lockdaysprofile(int lockdays_profile_id) throws ModelException
	{
		// Same ordering as delete_weekprofile: locks are found through
		// Person_Schloss_Sperrtagesprofil before the profile row is deleted.
		assert lockdays_profile_id > 0;

		// 1. Vermerke: Änderungen an Schlössern, welche Sperrtagesprofil-Berechtigungen besitzen

		String notify_locks =
		"UPDATE Schloss SET datas_are_modified=true, datas_are_loaded=false "
		+ "WHERE ID IN "
			+ "(SELECT Schloss_ID FROM Person_Schloss_Zuordnung "
			+ "WHERE ID IN "
				+ "(SELECT Person_Schloss_ID FROM Person_Schloss_Sperrtagesprofil "
				+ "WHERE Sperrtagesprofil_ID=" + lockdays_profile_id + "))";

		// 2. Dekrementiere die Berechtigungszählerei

		String set_lock_jp_counter =
			"UPDATE Schloesser_mit_ZF SET hat_Sperrtagesprofile = "
			+ "hat_Sperrtagesprofile - CONVERT(1, TINYINT) "
			+ "WHERE ID IN "
			+ "(SELECT Schloss_ID FROM Person_Schloss_Zuordnung "
			+ "WHERE ID IN "
			+ "(SELECT Person_Schloss_ID FROM Person_Schloss_Sperrtagesprofil "
			+ "WHERE Sperrtagesprofil_ID=" + lockdays_profile_id + "))" ;

		// 3. Sperrtagesprofile löschen

		String expression = "DELETE FROM Sperrtagesprofil WHERE ID=" + lockdays_profile_id;
		HSQLDB_Local_Model_Exception my_exception =
			new HSQLDB_Local_Model_Exception("problem_by_delete_lockdays_profile",
				new Exception("HSQLDB_Local_Model.delete_lockdaysprofile(lockdays_profile_id:"
					+ lockdays_profile_id + ")"));

		try
		{
			int ret = dbloha.update(notify_locks);
			if (ret == -1) throw my_exception;

			ret = dbloha.update(set_lock_jp_counter);
			if (ret == -1) throw my_exception;

			ret = dbloha.update(expression);
			if (ret == -1) throw my_exception;

			dbloha.update("COMMIT");
			this.have_changes = true;
		}
		catch (Exception e)
		{
			try
			{
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception("problem_by_delete_lockdays_profile", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_delete_lockdays_profile", e);
		}
	}


	public void update_lockdaysprofiles_date(LockDaysDate date) throws ModelException
	{
		assert date != null;

		// The nested subquery maps the date's ID to its profile and then to the locks that use it;
		// it relies on the = subquery returning at most one profile ID.
		String notify_locks =
			"UPDATE Schloss SET datas_are_modified=true, datas_are_loaded=false "
			+ "WHERE ID IN "
			+ "(SELECT Schloss_ID FROM Person_Schloss_Zuordnung "
			+ "WHERE ID IN "
			+ "(SELECT Person_Schloss_ID FROM Person_Schloss_Sperrtagesprofil "
			+ "WHERE Sperrtagesprofil_ID="
			+ "(SELECT SperrTagesProfil_ID FROM Sperrtagesprofil_Daten WHERE ID="
			+ date.get_ID() + ")))";

		// dateToString(1,"-") is expected to yield a date literal the Datum column accepts, e.g.
		// 2024-03-05.
		String expression = "UPDATE Sperrtagesprofil_Daten "
											+ "SET Datum='" + date.dateToString(1,"-") + "', "
											+ "Beschreibung='" + String.valueOf(date.get_description()).replace("'", "''") + "' "
											+ "WHERE ID=" + date.get_ID();

		HSQLDB_Local_Model_Exception my_exception =
			new HSQLDB_Local_Model_Exception("problem_by_updating_lockdaysprofile_date",
				new Exception("HSQLDB_Local_Model.update_lockdayprofiles_date(" +
						"date:" + date + ")"));
		try
		{
			int ret = dbloha.update(notify_locks);
			if (ret == -1) throw my_exception;

			ret = dbloha.update(expression);
			if (ret == -1) throw my_exception;

			dbloha.update("COMMIT");
			this.have_changes = true;
		}
		catch (Exception e)
		{
			try
			{
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception("problem_by_updating_lockdaysprofile_date", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_updating_lockdaysprofile_date", e);
		}
	}


	public void insert_lockdaysprofiles_date(int lockdays_profile_id, LockDaysDate date)
									throws ModelException
	{
		assert lockdays_profile_id > 0;
		assert date != null;

		String expression = "INSERT INTO Sperrtagesprofil_Daten VALUES(null, "
										+ " " + lockdays_profile_id + ", '" + date.dateToString(1,"-")
										+ "'" + ", '" + String.valueOf(date.get_description()).replace("'", "''") + "')";

		if (_DEBUG_) System.out.println(expression);

		String notify_locks = 
			"UPDATE Schloss SET datas_are_modified=true, datas_are_loaded=false "
			+ "WHERE ID IN "
			+ "(SELECT Schloss_ID FROM Person_Schloss_Zuordnung "
			+ "WHERE ID IN "
			+ "(SELECT Person_Schloss_ID FROM Person_Schloss_Sperrtagesprofil "
			+ "WHERE Sperrtagesprofil_ID=" + lockdays_profile_id + "))";

		HSQLDB_Local_Model_Exception my_exception =
			new HSQLDB_Local_Model_Exception("problem_by_insert_lockdaysprofiles_date",
				new Exception("HSQLDB_Local_Model.insert_lockdaysprofiles_date(" +
						"lockdays_profile_id:" + lockdays_profile_id +
						" date:" + date +
						", description:" + date.get_description() +
						")"));
		try
		{
			// The insert runs first here; notify_locks depends only on the profile ID, so its
			// order does not matter for finding the locks.
			int ret = dbloha.update(expression);
			if (ret == -1) throw my_exception;

			ret = dbloha.update(notify_locks);
			if (ret == -1) throw my_exception;

			dbloha.update("COMMIT");
			this.have_changes = true;
		}
		catch (Exception e)
		{
			try
			{
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception("problem_by_insert_lockdaysprofiles_date", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_insert_lockdaysprofiles_date", e);
		}
	}


	public void delete_lockdaysprofiles_date(int date_id) throws ModelException
	{
		assert date_id > 0;

		// 1. Vermerke: Änderungen an Schlössern, welche Sperrtagesprofil-Berechtigungen besitzen

		String notify_locks =
			"UPDATE Schloss SET datas_are_modified=true, datas_are_loaded=false "
			+ "WHERE ID IN "
			+ "(SELECT Schloss_ID FROM Person_Schloss_Zuordnung "
			+ "WHERE ID IN "
			+ "(SELECT Person_Schloss_ID FROM Person_Schloss_Sperrtagesprofil "
			+ "WHERE Sperrtagesprofil_ID="
			+ "(SELECT SperrTagesProfil_ID FROM Sperrtagesprofil_Daten WHERE ID="
				+ date_id + ")))";

		// 2. Lösche den Termin

		String expression = "DELETE FROM Sperrtagesprofil_Daten WHERE ID=" + date_id;
		HSQLDB_Local_Model_Exception my_exception =
			new HSQLDB_Local_Model_Exception("problem_by_delete_lockdayprofiles_date",
				new Exception("HSQLDB_Local_Model.delete_lockdayprofiles_date(date_id:"
					+ date_id + ")"));

		try
		{
			// Notify must precede the DELETE, since the subquery reads the profile ID from the
			// very Sperrtagesprofil_Daten row being removed.
			int ret = dbloha.update(notify_locks);
			if (ret == -1) throw my_exception;

			ret = dbloha.update(expression);
			if (ret == -1) throw my_exception;

			dbloha.update("COMMIT");
			this.have_changes = true;
		}
		catch (Exception e)
		{
			try
			{
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee)
			{
				throw new
				HSQLDB_Local_Model_Exception("problem_by_delete_lockdayprofiles_date", ee);
			}
			throw new
			HSQLDB_Local_Model_Exception("problem_by_delete_lockdayprofiles_date", e);
		}
	}


	//
	// PERSON_LOCK_PERMISSION
	//

	public void insert_person_lock_permission(int person_ID, 
											Person_Lock_Permission permission)
			throws ModelException
	{
		assert person_ID > 0;
		assert permission != null;

		String set_permissions_wp = null;
		String set_lock_wp_counter = null;
		String set_permissions_ldp = null;
		String set_lock_jp_counter = null;
		// The trailing boolean is concatenated as true/false text into the SQL.
		String set_permission =
			"INSERT INTO Person_Schloss_Zuordnung VALUES(null, "
				+ person_ID + ","
				+ permission.get_lock_id() + ","
				+ permission.is_permanennt() + ")";

		// 1. Inkrementiere Schlossberechtigungszähler und vermerke Schlossänderungen

		String inc_permissions_counter = 
			"UPDATE Schloss SET hat_Verknuepfungen = hat_Verknuepfungen + 1, "
			+ "datas_are_modified=true, datas_are_loaded=false "
			+ "WHERE ID=" + permission.get_lock_id();

		// 2. eintragen Wochen-/sperrtagesprofilberechtigungen

		if (permission.have_timeFunctions())
		{
			if (permission.get_week_profile_id() > 0)
			{
				// Zuordnung von Wochenprofil

				set_permissions_wp =
					"INSERT INTO Person_Schloss_Wochenprofil VALUES(" 
					+ "SELECT ID FROM Person_Schloss_Zuordnung WHERE Person_ID=" + person_ID + " "
					+ "AND Schloss_ID=" + permission.get_lock_id() + ", "
					+ permission.get_week_profile_id() + ")";

				// Zählerei bei Schlössern neu berechnen

				set_lock_wp_counter =
					"UPDATE Schloesser_mit_ZF SET hat_Wochenprofile = "
					+ "(SELECT COUNT(DISTINCT Wochenprofil_ID) FROM Person_Schloss_Wochenprofil WHERE Person_Schloss_ID "
					+ "IN (SELECT ID FROM Person_Schloss_Zuordnung WHERE Schloss_ID="
					+ permission.get_lock_id() + ")) "
					+ "WHERE ID=" + permission.get_lock_id();
			}

			if (permission.get_lockdays_profile_id() > 0)
			{
				// Zuordnung von Sperrtagesprofil

				set_permissions_ldp =
					"INSERT INTO Person_Schloss_Sperrtagesprofil VALUES(" 
					+ "SELECT ID FROM Person_Schloss_Zuordnung WHERE Person_ID=" + person_ID + " "
					+ "AND Schloss_ID=" + permission.get_lock_id() + ", "
					+ permission.get_lockdays_profile_id() + ")";

				// Zählerei bei Schlössern neu berechnen

				set_lock_jp_counter =
					"UPDATE Schloesser_mit_ZF SET hat_Sperrtagesprofile = "
					+ "(SELECT COUNT(DISTINCT Sperrtagesprofil_ID) FROM Person_Schloss_Sperrtagesprofil "
					+ "WHERE Person_Schloss_ID "
					+ "IN (SELECT ID FROM Person_Schloss_Zuordnung WHERE Schloss_ID="
					+ permission.get_lock_id() + ")) "
					+ "WHERE ID=" + permission.get_lock_id();
			}
		}

		HSQLDB_Local_Model_Exception my_exception =
			new HSQLDB_Local_Model_Exception("problem_by_insert_person_lock_permission",
					new Exception("HSQLDB_Local_Model.insert_person_lock_permission("
						+ "person_ID:" + person_ID
						+ " permission:" + permission
						+ ")" ));

		try
		{
			int ret = dbloha.update(set_permission);
			if (ret == -1) throw my_exception;

			ret = dbloha.update(inc_permissions_counter);
			if (ret == -1) throw my_exception;

			// Same conditions as when the statements were built; a profile ID of 0 or less means
			// none, and the matching strings stay null and are never executed.
			if (permission.have_timeFunctions())
			{
				if (permission.get_week_profile_id() > 0)
				{
					ret = dbloha.update(set_permissions_wp);
					if (ret == -1) throw my_exception;

					ret = dbloha.update(set_lock_wp_counter);
					if (ret == -1) throw my_exception;
				}
				if (permission.get_lockdays_profile_id() > 0)
				{
					ret = dbloha.update(set_permissions_ldp);
					if (ret == -1) throw my_exception;

					ret = dbloha.update(set_lock_jp_counter);
					if (ret == -1) throw my_exception;
				}
			}

			// Unlike the other methods, a -1 from COMMIT is checked here and leads to the rollback
			// path.
			ret = dbloha.update("COMMIT");
			if (ret == -1) throw my_exception;
			this.have_changes = true;
		}
		catch (Exception e)
		{
			try
			{
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception("problem_by_insert_person_lock_permission", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_insert_person_lock_permission", e);
		}
	}

}
