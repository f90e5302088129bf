package bririMex;

import AbstractModel.AbstractModel_2;

import exceptions.ModelException;

import interfaces.MediumTypable;
import interfaces.container.AccessKey;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.Lock;
import interfaces.container.LockNumber;
import interfaces.container.MasterKey;
import interfaces.container.MediumType;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public class HSQLDB_Local_Model extends AbstractModel_2 implements Script_new_Mandant {

	public static boolean _DEBUG_ = false;

	protected HSQLDB_Local_Handler dbloha;
	protected boolean have_changes;


	public Lock[] get_numberless_locks_for_master(int master_key_id)
		throws ModelException {
		ArrayList locks = new ArrayList();
		// The lock query only runs when the mandant has locks. Otherwise an empty array is
		// returned.
		if (this.mandant_have_locks() > 0) {
			String query_str =
				"SELECT S.ID, S.Nummer, S.Bezeichnung, SP.Groesse, S.hat_Verknuepfungen"+
				", SZF.ID, SZF.hat_Wochenprofile, SZF.hat_Sperrtagesprofile" +
				", S.ist_EMA_kompatibel, PSS.Schluessel_ID" +
				", S.Multirow, S.initialized, S.datas_are_modified, S.datas_are_loaded" +
				" FROM Schloss AS S" +
				", Schloss_Speicher AS SP" +
				" LEFT JOIN ProgrammierSchluessel_Schloss AS PSS ON S.ID=PSS.Schloss_ID" +
				" LEFT JOIN Schloesser_mit_ZF AS SZF ON S.ID=SZF.ID" +
				" WHERE S.Speichergroesse=SP.Groesse" +
				" AND S.ID IN (SELECT Schloss_ID FROM ProgrammierSchluessel_Schloss WHERE Schluessel_ID="
					+ master_key_id + ") " +
				"AND S.Nummer='0000' " +
				"ORDER BY S.Bezeichnung";
			if (_DEBUG_) System.out.println(query_str);
			try {
				ResultSet rs = dbloha.query(query_str);
				final int Schloss_ID = 1;
				final int Schloss_Nr = 2;
				final int Bezeichnung = 3;
				final int MemGroesse = 4;
				final int hat_Verknuepfungen = 5;
				final int SZF_ID = 6;
				final int hat_Wochenprofile = 7;
				final int hat_Sperrtagesprofile = 8;
				final int ist_EMA_kompatibel = 9;
				final int Prg_Schluessel = 10;
				final int Multirow = 11;
				final int initialized = 12;
				final int datas_are_modified = 13;
				final int datas_are_loaded = 14;
				/*
					(int)			id
					(byte[])		locknumber
					(String)		designation
					(int)			memorysize
					(int)			have_connections
					(boolean)		have_time_profiles_path
					(int)			n_week_prof
					(int)			n_block_prof
					(boolean)		is_EMA_compatible
					(int)			master_key_id
					(boolean)		multirow
					(boolean)		initialized
					(boolean)		datas_are_modified
					(boolean)		datas_are_loaded
				*/				
				while (rs.next()) {
					locks.add(
						new Lock(rs.getInt(Schloss_ID),
							rs.getBytes(Schloss_Nr),
							rs.getString(Bezeichnung),
							rs.getInt(MemGroesse),
							rs.getInt(hat_Verknuepfungen),
							(rs.getInt(SZF_ID) > 0),
							rs.getInt(hat_Wochenprofile),
							rs.getInt(hat_Sperrtagesprofile),
							rs.getBoolean(ist_EMA_kompatibel),
							rs.getInt(Prg_Schluessel),
							rs.getBoolean(Multirow),
							rs.getBoolean(initialized),
							rs.getBoolean(datas_are_modified),
							rs.getBoolean(datas_are_loaded))
					);
				}
				if (_DEBUG_) {
					Iterator it = locks.iterator();
					while (it.hasNext()) {
						System.out.println(it.next());
					}
					System.out.println("////////////////////");
				}
			}
			catch (Exception e) {
				throw new HSQLDB_Local_Model_Exception("problem_by_get_numberless_locks_for_master", e);
			}
		}
		// The array always has exactly as many elements as rows read. If there are no locks, it is
		// empty, never null.
		return((Lock[])((Lock[])locks.toArray(new Lock[locks.size()])));
	}


	public ArrayList get_used_locknrs_for_master(int master_key_id)
		throws ModelException {
		ArrayList list = new ArrayList();
		String query_str =
			"SELECT DISTINCT Nummer" +
			" FROM Schloss" +
			" WHERE ID IN (SELECT Schloss_ID FROM ProgrammierSchluessel_Schloss WHERE Schluessel_ID="
				+ master_key_id + ") " +
			"AND NOT Nummer='0000'";
		try {
			ResultSet rs = dbloha.query(query_str);
			while (rs.next()) {
			 	list.add(new LockNumber(rs.getBytes(1)));
			}
			Collections.sort(list);
		}
		catch (Exception e) {
			throw new HSQLDB_Local_Model_Exception("problem_by_get_used_locknrs_for_master", e);
		}
		return(list);
	}


	public AnswerToCheckPrecondition check_assignation_precondition(int masterkey_id, LockNumber new_number)
		throws ModelException {
		assert masterkey_id > 0;
		assert new_number != null;
		String query_str =
			"SELECT ID FROM Schloss"
			+ " WHERE ID IN (SELECT Schloss_ID FROM ProgrammierSchluessel_Schloss WHERE Schluessel_ID="
				+ masterkey_id + ") "
			+ "AND Nummer='" + new_number.toString() + "'";
		try {
			ResultSet rs = dbloha.query(query_str);
			// Any lock under this master key already holding the number gives code 3500. A query
			// failure gives -1 with the cause attached.
			if (rs.next()) {
				return(new AnswerToCheckPrecondition(3500, null));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return(new AnswerToCheckPrecondition(-1, e));
		}
		return(new AnswerToCheckPrecondition(0, null));
	}


	public void key_set_deactivated(int key_id, java.util.Date deactivated_on) 
		throws ModelException {
		assert key_id > 0;
		String query_str_1 = 
			"UPDATE Schloss "+
			"SET datas_are_modified=true, datas_are_loaded=false " +
			"WHERE ID IN (SELECT Schloss_ID FROM Person_Schloss_Zuordnung WHERE Person_ID IN"
			+ " (SELECT Person_ID FROM Person_Schluessel_Zuordnung"
			+ " WHERE Schluessel_ID=" + key_id + "))"
			;
		String query_str_2;
		// A date adds a block row for the key, and null removes the key's block rows instead.
		if (deactivated_on != null) {
			query_str_2 = 
				"INSERT INTO Person_Schluessel_Sperre VALUES(" + key_id + ", '"
				+ new Timestamp(deactivated_on.getTime())
				+ "')";
		}
		else {
			query_str_2 =
				"DELETE FROM Person_Schluessel_Sperre"
				+ " WHERE Schluessel_ID=" + key_id;			
		}
		if (_DEBUG_) {
			System.out.println(query_str_2);
		}
		// Built before the updates so that a -1 result from either statement can be thrown with
		// the call arguments attached.
		HSQLDB_Local_Model_Exception my_exception = 
			new HSQLDB_Local_Model_Exception("problem_by_key_deactivation",
				new Exception("HSQLDB_Local_Model.key_set_deactivated(key_id:" + key_id
					+ ", deactivated_on:"
					+ ((deactivated_on == null)
						?
						"<null>"
						:
						new Timestamp(deactivated_on.getTime()).toString())
					+ ")"));
		try {
			int ret = dbloha.update(query_str_1);
			if (ret == -1) {
				throw my_exception;
			}
			ret = dbloha.update(query_str_2);
			if (ret == -1) {
				throw my_exception;
			}
			// Both statements are committed together. Any failure rolls back both, so lock flags
			// and the block state change as one unit.
			dbloha.update("COMMIT");
			have_changes = true;
		}
		catch (Exception e) {
			try {
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee) {
				throw new HSQLDB_Local_Model_Exception("problem_by_key_deactivation", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_key_deactivation", e);
		}
	}


	public int get_key_owners_id(int key_id)
		throws ModelException {
		assert key_id > 0;
		String query_str = "SELECT Person_ID FROM Person_Schluessel_Zuordnung WHERE Schluessel_ID=" + key_id;
		try {
			ResultSet rs = dbloha.query(query_str);
			// Returns -1 when the key has no owner. If several rows exist, only the first is used.
			if (! rs.next()) return(-1);
			return(rs.getInt(1));
		}
		catch (Exception e) {
			throw new HSQLDB_Local_Model_Exception("problem_by_getting_key_id", e);
		}
	}


	public int get_key_id(byte[] key_nr) 
		throws ModelException {
		assert key_nr != null;
		// Internal key numbers are exactly three bytes.
		assert key_nr.length == 3;
		String query_str = "SELECT ID FROM Schluessel WHERE Interne_Nummer='" + this.bytes_to_string(key_nr) + "'";
		try {
			ResultSet rs = dbloha.query(query_str);
			// Returns -1 when no key has this internal number.
			if (! rs.next()) return(-1);
			return(rs.getInt(1));
		}
		catch (Exception e) {
			throw new HSQLDB_Local_Model_Exception("problem_by_getting_key_id", e);
		}
	}


	public void auto_bind_masterkeys_to_locks() 
		throws ModelException {
		ArrayList locks_list = this.get_list_of_locks(false);
		// Runs backwards so that removing an element does not shift the indexes still to be
		// visited.
		for (int i=locks_list.size()-1; i>-1; i--) {
			if (((Lock)locks_list.get(i)).get_prog_key_id() > 0) {
				locks_list.remove(i);
			}
		}
		// Returns early when every lock already has a programming key, so the master-key list is
		// never read in that case.
		if (locks_list.size() == 0) return;
		ArrayList masterkeys = this.get_list_of_master_keys((byte) 40);
		// Every unbound lock is bound to the first master key in the list. This fails if the list
		// is empty.
		int masterkey_id = ((MasterKey)masterkeys.get(0)).get_id();
		HSQLDB_Local_Model_Exception my_exception = 
			new HSQLDB_Local_Model_Exception("problem_by_auto_bind_masterkeys_to_locks",
				new Exception("HSQLDB_Local_Model.auto_bind_masterkeys_to_locks()")
				);
		String bind_str = "INSERT INTO ProgrammierSchluessel_Schloss VALUES(";
		try {
			for (int i=0; i<locks_list.size(); i++) {
				int ret = dbloha.update(bind_str + ((Lock)locks_list.get(i)).get_ID()
					+ "," + masterkey_id + ")");
				if (ret == -1) {
					throw my_exception;
				}
			}
			dbloha.update("COMMIT");
			have_changes = true;
		}
		catch (Exception e) {
			try {
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee) {
				throw new HSQLDB_Local_Model_Exception("problem_by_auto_bind_masterkeys_to_locks", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_auto_bind_masterkeys_to_locks", e);
		}
	}



	public void assign_masterkey_to_lock(int masterkey_id, int lock_id, LockNumber new_locknumber) 
		throws ModelException {
		assert masterkey_id > 0;
		assert lock_id > 0;
		assert new_locknumber != null;
		HSQLDB_Local_Model_Exception my_exception = 
			new HSQLDB_Local_Model_Exception("problem_by_bind_masterkey_to_lock",
				new Exception("HSQLDB_Local_Model.assign_masterkey_to_lock")
				);
		String bind_str = "INSERT INTO ProgrammierSchluessel_Schloss VALUES(";
		try {
			int ret = dbloha.update(bind_str + lock_id + "," + masterkey_id + ")");
			if (ret == -1) {
				throw my_exception;
			}
			dbloha.update("COMMIT");
			have_changes = true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new HSQLDB_Local_Model_Exception("problem_by_bind_masterkey_to_lock", e);
		}
		// The lock number is set only after the binding has been committed. If the binding throws,
		// the number stays unchanged.
		this.set_lock_nr(lock_id, new_locknumber);
	}

	
	public void delete_key(int key_id) 
		throws ModelException {
		assert key_id > 0;
		HSQLDB_Local_Model_Exception my_exception = 
			new HSQLDB_Local_Model_Exception("problem_by_key_deletion",
				new Exception("HSQLDB_Local_Model.delete_key(key_id:" + key_id + ")"));
		String query_str = "SELECT ID FROM ProgrammierSchluessel WHERE ID=" + key_id;
		try {
			ResultSet rs = dbloha.query(query_str);
			String query_str_1;
			// Deleting a programming key resets its locks to '0000' and marks them uninitialized.
			// Deleting an ordinary key only marks its owner's locks for reload.
			if (rs.next()) {
				query_str_1 = "UPDATE Schloss"
						+ " SET Nummer='0000', initialized=false, datas_are_modified=true, datas_are_loaded=false"
						+ " WHERE ID IN (SELECT Schloss_ID FROM ProgrammierSchluessel_Schloss WHERE Schluessel_ID=" 
						+ key_id + ")";
			}
			else {
				query_str_1 = "UPDATE Schloss SET datas_are_modified=true, datas_are_loaded=false"
						+ " WHERE ID IN (SELECT Schloss_ID FROM Person_Schloss_Zuordnung WHERE Person_ID"
						+ " IN (SELECT Person_ID FROM Person_Schluessel_Zuordnung"
						+ " WHERE Schluessel_ID=" + key_id + "))";
			}
			String query_str_2 = "DELETE FROM Schluessel WHERE ID=" + key_id;
		
			// The lock update runs before the key row is deleted, because both subqueries look the
			// locks up through the key's link rows.
			int ret = dbloha.update(query_str_1);
			if (ret == -1) {
				throw my_exception;
			}
			ret = dbloha.update(query_str_2);
			if (ret == -1) {
				throw my_exception;
			}
			dbloha.update("COMMIT");
			have_changes = true;
		}
		catch (Exception e) {			
			try {
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee) {
				throw new HSQLDB_Local_Model_Exception("problem_by_key_deletion", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_key_deletion", e);
		}
	}


	public void rename_key(int key_id, String new_name) 
		throws ModelException {
		assert key_id > 0;
		assert new_name != null;
		// single quotes are doubled so the name stays inside the SQL string literal
		String query_str =
			"UPDATE Schluessel " +
			"SET Name='" + String.valueOf(new_name).replace("'", "''") + "'" +
			" WHERE ID=" + key_id;
		try {
			int ret = dbloha.update(query_str);
			if (ret == -1) {
				throw new HSQLDB_Local_Model_Exception("problem_by_key_renaming",
					new Exception("HSQLDB_Local_Model.rename_key"
						+ "(key_id:" + key_id
						+ ", new_name:" + new_name + ")"));
			}
			dbloha.update("COMMIT");
			have_changes = true;
		}
		catch (Exception e) {
			throw new HSQLDB_Local_Model_Exception("problem_by_key_renaming", e);
		}
	}


	public AnswerToCheckPrecondition check_new_keyname_precondition(String new_name)
		throws ModelException {
		assert new_name != null;
		// single quotes are doubled so the name stays inside the SQL string literal
		String query_str =
			"SELECT Name FROM Schluessel"
			+ " WHERE Name='" + String.valueOf(new_name).replace("'", "''")
			+ "'";
		try {
			ResultSet rs = dbloha.query(query_str);
			if (rs.next()) {
				String KeyName = rs.getString(1);
				// The result is compared again in Java with exact, case-sensitive equality. A row
				// found by the database that differs in Java gives -1, and an exact duplicate
				// gives 1004.
				if (KeyName.compareTo(new_name) == 0) {
					return(new AnswerToCheckPrecondition(1004, null));
				}
				else {
					return(new AnswerToCheckPrecondition(-1, null));
				}
			}
		}
		catch (Exception e) {
			throw new HSQLDB_Local_Model_Exception("problem_by_check_new_keyname", e);
		}
		return(new AnswerToCheckPrecondition(0, null));
	}


	public void insert_key(String name, byte[] inner_number, byte[] random_nr,
		byte[] replay_to_random_nr, MediumTypable type) 
		throws ModelException {
		assert name != null;
		assert inner_number != null;
		assert random_nr != null;
		assert replay_to_random_nr != null;
		assert type != null;
		// single quotes are doubled so the name stays inside the SQL string literal
		String query_str = "INSERT INTO Schluessel VALUES(null"
			+ ", '" + String.valueOf(name).replace("'", "''")
			+ "', '" + this.bytes_to_string(inner_number) 
			+ "', '" + this.bytes_to_string(random_nr) 
			+ "', '" + this.bytes_to_string(replay_to_random_nr) 
			+ "', " + ((type.get() == 2) ? 1 : 2)
			+ ")";
		if (_DEBUG_) System.out.println(query_str);
		try {
			int ret = dbloha.update(query_str);
			if (ret == -1) {
				throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_key",
					new Exception("HSQLDB_Local_Model.insert_key"
						+ "(name:" + name
						+ ", inner_nr:" + this.bytes_to_string(inner_number)
						+ ", random_nr:" + this.bytes_to_string(random_nr)
						+ ", replay_to_rn:" + this.bytes_to_string(replay_to_random_nr)
						+ ", medium_type:" + type + ")"));
			}
			dbloha.update("COMMIT");
			have_changes = true;
		}
		catch (Exception e) {
			throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_key", e);
		}
	}


	public ArrayList get_list_of_access_keys(boolean free_keys, boolean assigned_keys, 
		boolean deactivated_keys, byte sort_by)
		throws ModelException {
		assert (sort_by == 1)
			|| (sort_by == 10)
			|| (sort_by == 2)
			|| (sort_by == 11)
			;
		ArrayList list = new ArrayList();
		String query_str =
			"SELECT S.ID, S.Name, S.Schluessel_Art, S.Interne_Nummer, S.Zufallszahl, S.Antwort_auf_ZufZahl" +
			", CASE COALESCE(A.Assigned_to_name, '') WHEN '' THEN FALSE ELSE TRUE END AS Assigned" +
			", A.Assigned_to_name, A.Assigned_to_forename" +
			", CASE COALESCE(D.Schluessel_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated" +
			", D.Sperrdatum" +
			" FROM Schluessel AS S" +
			" LEFT JOIN (SELECT Z.Schluessel_ID, P.Name AS Assigned_to_name, P.Vorname AS Assigned_to_forename" +
				" FROM Person_Schluessel_Zuordnung AS Z, Person AS P" +
				" WHERE Z.Person_ID=P.ID) AS A ON S.ID=A.Schluessel_ID" +
			" LEFT JOIN (SELECT Schluessel_ID, Sperrdatum FROM Person_Schluessel_Sperre) AS D ON S.ID=D.Schluessel_ID" +
			" WHERE S.ID NOT IN (SELECT ID FROM ProgrammierSchluessel) ";
		// Free keys are always included here. The two inner tests only remove assigned keys that
		// are not deactivated, or deactivated keys, when those kinds were not requested.
		if (free_keys) {
			if (! assigned_keys) {
				// The EXCEPT keeps a deactivated key in the list even though it is still assigned
				// to a person, so it can be filtered by the deactivated flag alone.
				query_str += "AND S.ID NOT IN (SELECT Schluessel_ID FROM Person_Schluessel_Zuordnung EXCEPT"
					+ " (SELECT Schluessel_ID FROM Person_Schluessel_Sperre)) ";
			}
			if (! deactivated_keys) {
				query_str += "AND S.ID NOT IN (SELECT Schluessel_ID FROM Person_Schluessel_Sperre) ";
			}
		}
		else {
			if (assigned_keys) {
				query_str += "AND S.ID IN (SELECT Schluessel_ID FROM Person_Schluessel_Zuordnung) ";
				if (! deactivated_keys) {
					query_str += "AND S.ID NOT IN (SELECT Schluessel_ID FROM Person_Schluessel_Sperre) ";
				}
			}
			else {
				if (deactivated_keys) {
					query_str += "AND S.ID IN (SELECT Schluessel_ID FROM Person_Schluessel_Sperre) ";
				}
				else {
					// Passing none of free, assigned or deactivated selects nothing, so no query
					// runs and an empty list is returned.
					query_str = null;
				}
			}
		}
		if (query_str != null) {
			query_str += "ORDER BY ";
			if (sort_by == 1) {
				query_str += "S.Name";
			}
			else if (sort_by == 2) {
				query_str += "S.Schluessel_Art";
			}
			else if (sort_by == 10) {
				query_str += "A.Assigned_to_name";
			}
			else if (sort_by == 11) {
				query_str += "Deactivated, D.Sperrdatum";
			}
			try {
				ResultSet rs = dbloha.query(query_str);
				while (rs.next()) {
					MediumType mt;
					// Schluessel_Art 1 is mapped to medium type 2 and Art 2 to type 3. This is the
					// reverse of the mapping in insert_key, and any other stored value becomes
					// type 0.
					if (rs.getInt(3) == 1) {
						mt = new MediumType((byte) 2);
					}
					else if (rs.getInt(3) == 2) {
						mt = new MediumType((byte) 3);
					}
					else {
						mt = new MediumType((byte) 0);
					}
					list.add(
						new AccessKey(rs.getInt(1), rs.getString(2), mt, rs.getBytes(4),
						rs.getBytes(5), rs.getBytes(6),
						rs.getBoolean(7) ? (rs.getString(8) + ", " + rs.getString(9)) : null,
						rs.getBoolean(10) ? new Date(rs.getTimestamp(11).getTime()) : null,
						null)
					);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (_DEBUG_) {
			Iterator it = list.iterator();
			while (it.hasNext()) {
				System.out.println(it.next());
			}
			System.out.println("************");
		}
		return(list);
	}


	public AnswerToCheckPrecondition check_new_key_precondition(byte[] inner_number)
		throws ModelException {
		assert inner_number != null;
		String query_str =
			"SELECT S.ID, S.Name, S.Schluessel_Art, S.Interne_Nummer, S.Zufallszahl, S.Antwort_auf_ZufZahl" +
			", CASE COALESCE(A.Assigned_to_name, '') WHEN '' THEN FALSE ELSE TRUE END AS Assigned" +
			", A.Assigned_to_name, A.Assigned_to_forename" +
			", CASE COALESCE(D.Schluessel_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated" +
			", D.Sperrdatum" +
			" FROM Schluessel AS S" +
			" LEFT JOIN (SELECT Z.Schluessel_ID, P.Name AS Assigned_to_name, P.Vorname AS Assigned_to_forename" +
				" FROM Person_Schluessel_Zuordnung AS Z, Person AS P" +
				" WHERE Z.Person_ID=P.ID) AS A ON S.ID=A.Schluessel_ID" +
			" LEFT JOIN (SELECT Schluessel_ID, Sperrdatum FROM Person_Schluessel_Sperre) AS D ON S.ID=D.Schluessel_ID" +
			" WHERE S.Interne_Nummer='" + this.bytes_to_string(inner_number)
			+ "'";
		try {
			ResultSet rs = dbloha.query(query_str);
			if (rs.next()) {
				MediumType mt;
				if (rs.getInt(3) == 1) {
					mt = new MediumType((byte) 2);
				}
				else if (rs.getInt(3) == 2) {
					mt = new MediumType((byte) 3);
				}
				else {
					mt = new MediumType((byte) 0);
				}
				// Code 1000 means the inner number already exists. The existing key is returned so
				// the caller can show it.
				return(new AnswerToCheckPrecondition(1000,
				 	new AccessKey(rs.getInt(1), rs.getString(2), mt, rs.getBytes(4),
					rs.getBytes(5), rs.getBytes(6),
					rs.getBoolean(7) ? (rs.getString(8) + ", " + rs.getString(9)) : null,
					rs.getBoolean(10) ? new Date(rs.getTimestamp(11).getTime()) : null,
					null))
				);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return(new AnswerToCheckPrecondition(0, null));
	}

}
