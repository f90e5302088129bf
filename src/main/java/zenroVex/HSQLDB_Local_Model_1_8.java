/*
 * Extends the inherited local HSQLDB model with a per-lock Vds flag stored in its own Schloss_Vds
 * table, read and written with the per-lock note as one I_LockAdditionalInfo. Opening a mandant
 * first runs the parent's open. If that succeeds, it may then run the table-creating restructure
 * script and the inherited time-profile counter repair, depending on the creator version recorded
 * for the database. The class also lists a person's lock-group and lock permissions through two
 * temporary views. It can find a key's internal number by name and the person assigned to a key's
 * combi code. Every query goes through the shared dbloha helper, and every write sets the
 * inherited have_changes flag.
 */
package zenroVex;

import exceptions.ModelException;

import interfaces.I_LockAdditionalInfo;
import interfaces.I_Personable_Lockable_Permission;
import interfaces.Modelable_1_8;
import interfaces.container.LockAdditionalInfo;
import interfaces.container.LockableIndex;
import interfaces.container.LockableType;
import interfaces.container.PersonableIndex;
import interfaces.container.Personable_Lockable_Permission;

import java.io.File;
import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.util.ArrayList;

import selsaTia.HSQLDB_Local_Model_1_5;

import valtaVan.HSQLDB_Local_Model_Exception_1_6;

import telraNex.HSQLDB_Local_Model_1_7;

/**
 * Builds on the inherited model and adds the Vds flag, the migration and the permission queries
 * described above.
 */
public class HSQLDB_Local_Model_1_8
	extends HSQLDB_Local_Model_1_7
	implements
		Modelable_1_8,
		Script_new_Mandant_1_8
{
	public final static String ID =
		"$Id: HSQLDB_Local_Model_1_8.java 284 2013-07-31 15:37:50Z jdoe $";
	public final static String HEAD_URL =
		"$HeadURL: file:///home/devuser/shared/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/vendor/SKM/lib/zenroVex/zenroVex/HSQLDB_Local_Model_1_8.java $";
	public final static String REVISION = "$Rev: 288 $";
	/**
	 * get_model_version returns this value, so it is what callers see as the model version.
	 */
	public final static String VERSION = "1.9";


	/**
	 * The body is empty, so all connection and model setup comes from the implicit parent
	 * constructor.
	 */
	public HSQLDB_Local_Model_1_8()
		throws  RuntimeException, MalformedURLException, ModelException {
	}


	//Implementation des Interfaces Modelable_1_8


	/**
	 * @see HSQLDB_Local_Model_1_8#VERSION
	 */
	public String get_model_version() {
		return VERSION;
	}


	public void open_new_mandant(String name) throws ModelException {
		// Creating a new mandant goes through the inherited helper, handing it this level's
		// creation script.
		_open_new_mandant(name, SCR_NEW_MANDANT_1_8);
	} // open_new_mandant


	@Override
	public int open_mandant(
		final File f,
		final String username,
		final String password,
		final String file_password)
		throws ModelException {
		// Upgrades run only when the parent reports 0, so a failed open never touches the
		// database.
		int ret_val = super.open_mandant(f, username, password, file_password);
		if(ret_val == 0) {
			// For example, a database whose creator version has 7 at index 3 gets the Schloss_Vds
			// table. If it also has 250 at index 4, the counter repair below runs afterwards.
			if (mandant_creator_version[3] < 8) {
				restruct_DB_from_1_7_to_1_8();
			} // 1.7 -> 1.8
			if(mandant_creator_version[4] < 284)
				// call super, not [non existing] own method
				super.repair_time_profiles_counter(); //1.8 -> 1.8 + r284
		} // if open_mandant is ok
		return ret_val;
	} // open_mandant


	/**
	 * Alle SQL-Statements in Reinform:
	 *
	 * <blockquote><pre><code>
	 * CREATE TABLE Schloss_Vds(Schloss_ID INT PRIMARY KEY, FOREIGN KEY (Schloss_ID) REFERENCES Schloss(ID) ON DELETE CASCADE);
	 * </code></pre></blockquote>
	 *
	 * Diese Methode wird in {@link #open_mandant} aufgerufen, wenn
	 * zur &Ouml;ffnung eine DB der Version 1.7 vorliegt.
	 *
	 * <br/><br/>
	 *
	 * Beim Fehlschlag wird zur&uuml;ckgerollt und der Mandant geschlossen.
	 */
	protected void restruct_DB_from_1_7_to_1_8() throws ModelException {
		try {
			// The script creates Schloss_Vds, commits and checkpoints, so on success the new table
			// is persisted.
			dbloha.runScript(SCR_RESTRUCT_DB_FROM_1_7_to_1_8);
		} catch(final Exception ex2) {
			try {
				// If the rollback itself fails, that error is thrown and the mandant is not
				// closed. Otherwise the mandant is closed and the original script error is thrown.
				dbloha.update("ROLLBACK");
			} // try to rollback or close then...
			catch (Exception ee) {
				throw new HSQLDB_Local_Model_Exception_1_8("problem_by_restruct_db_from_1_7_to_1_8", ee);
			} // if rollback failed
			close_mandant();
			throw new HSQLDB_Local_Model_Exception_1_8("problem_by_restruct_db_from_1_7_to_1_8", ex2);
		} // if script was not run
		// Marking changes and isNew lets the caller save the upgraded mandant.
		have_changes = true;
		isNew = true; //you can save the mandant and it is IMPORTANT then!!!
	} // restruct_DB_from_1_7_to_1_8


	public I_LockAdditionalInfo get_locks_addinfo(int lock_id)
		throws ModelException {
		// The returned object always carries lock_id. The note is set only when a Schloss_Notiz
		// row exists.
		I_LockAdditionalInfo info = new LockAdditionalInfo();
		info.setLock_id(lock_id);
		final String get_notiz =
			"SELECT Notiz"+
			" FROM Schloss_Notiz"+
			" WHERE Schloss_ID=" + lock_id;
		try {
			final ResultSet rs = dbloha.query(get_notiz);
			// Only the first row is read. With no row the note stays at the container's default.
			if(rs.next()) info.setNotiz(rs.getString(1));
		} catch (Exception e) {
			throw new HSQLDB_Local_Model_Exception_1_8(
				"problem_by_get_locks_addinfo",
				e);
		}
		final String get_vds =
			"SELECT Schloss_ID"+
			" FROM Schloss_Vds"+
			" WHERE Schloss_ID=" + lock_id;
		try {
			final ResultSet rs = dbloha.query(get_vds);
			// Vds is true exactly when a Schloss_Vds row exists for the lock. The row needs no
			// other column.
			if(rs.next()) info.setVds(true);
			else info.setVds(false);
		} catch (Exception e) {
			throw new HSQLDB_Local_Model_Exception_1_8(
				"problem_by_get_locks_addinfo",
				e);
		}
		return info;
	}//get_locks_add_info


	public void set_locks_addinfo(I_LockAdditionalInfo info)
		throws ModelException{
		// The note is always written through the inherited generic helper, with table and column
		// passed by name.
		_set_locks_addinfo(
			info.getLock_id(),
			"Schloss_Notiz",
			"Notiz",
			info.getNotiz());
		// A true flag adds a row through insert_locks_vds. A false flag goes through the generic
		// helper on the Schloss_Vds table instead.
		if(info.getVds()) insert_locks_vds(info.getLock_id());
		else _set_locks_addinfo(info.getLock_id(),
								"Schloss_Vds",
								"Schloss_ID",
								"");
	}//set_locks_add_info
	
	
	protected void insert_locks_vds(int lock_id)
		throws ModelException {
		// The exception is built in advance and used only when the insert reports -1.
		HSQLDB_Local_Model_Exception_1_8 ee =
			new HSQLDB_Local_Model_Exception_1_8("problem_by__set_locks_add_info",
			new Exception("HSQLDB_Local_Model_1_8.insert_locks_vds(lock_id:"
							+ lock_id
							+ ")"));
		final String query_str =
			"SELECT Schloss_ID" +
			" FROM Schloss_Vds" +
			" WHERE Schloss_ID=" + lock_id;
		final String insert =
			"INSERT INTO Schloss_Vds" +
			" VALUES(" + lock_id + ")";
		try {
			final ResultSet rs = dbloha.query(query_str);
			// An existing row makes the call a no-op, with no commit and no change flag. Calling
			// it twice for the same lock therefore inserts once.
			if(rs.next()) return; //alles ok, eine Zeile besteht schon
			final int ret = dbloha.update(insert);
			if(ret == -1) throw ee; //insert ist nicht sauber durch
			// The commit follows every successful insert, so each flag change is stored at once.
			dbloha.update("COMMIT");
			have_changes = true;
		} catch (Exception e) {
			throw new HSQLDB_Local_Model_Exception_1_8("problem_by__set_locks_add_info", e);
		}
	}//insert_locks_vds
	
	
	public ArrayList<I_Personable_Lockable_Permission> get_personable_lockables_permissions(PersonableIndex i) throws ModelException {
		// Only personable type 1 is supported. Any other type fails before views or queries are
		// created.
		if(i.get_type().get_type() != 1) //nur Personen
			throw new ModelException("not_implemented",null);

		ArrayList<I_Personable_Lockable_Permission> lockables_permissions = new ArrayList<I_Personable_Lockable_Permission>();
		final int person_id = i.get_ID();
		
		// This is overwritten per lock row and shared by the lockable index and the Vds lookup.
		int lock_id = -1;
		
		// The view yields one row for the person, with permanentable true when the person has at
		// least one row in Person_Schluessel_Zuordnung.
		final String view_PhPM =
			"CREATE VIEW Person_hat_Permanentable_Medium"+
			" AS SELECT P.ID, CASE COALESCE(Q.ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS permanentable"+
			" FROM Person AS P LEFT JOIN (SELECT P.ID FROM Person AS P LEFT JOIN Person_Schluessel_Zuordnung AS K"+
			" ON P.ID=K.Person_ID"+
			" WHERE K.Person_ID IS NOT NULL"+
			" AND P.ID="+person_id+") AS Q ON P.ID=Q.ID WHERE P.ID="+person_id;
		
		// The group ID is appended at use. A count above 0 means the group holds at least one
		// EMA-compatible lock.
		final String LG_is_EMA_compatibel =
			"SELECT COUNT(Schloss_ID) FROM Schlossgruppe" +
			" WHERE Schloss_ID IN (SELECT ID"+
			" FROM Schloss WHERE ist_EMA_kompatibel=true) AND SchlossGr_ID=";
		
		// Reads group permissions ordered by group name. The LEFT JOINs leave profile IDs null
		// when absent, which getInt reads as 0.
		final String query_str1 =
			"SELECT Z.ID, Z.SchlossGr_ID, S.Name, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, PM.Permanentable, Z.Permanent"+
			" FROM Person_Schlossgruppen_Zuordnung AS Z, Schlossgruppen AS S"+
			" LEFT JOIN SchlossGr_hat_ZF AS ZF"+
			" ON Z.SchlossGr_ID=ZF.ID"+
			" LEFT JOIN Person_Schlossgruppen_Wochenprofil AS W"+
			" ON W.Person_SGZ_ID=Z.ID"+
			" LEFT JOIN Person_Schlossgruppen_Sperrtagesprofil AS T"+
			" ON T.Person_SGZ_ID=Z.ID"+
			" LEFT JOIN Person_hat_Permanentable_Medium AS PM"+
			" ON Z.Person_ID=PM.ID"+
			" WHERE Z.Person_ID=" + person_id +
			" AND S.ID=Z.SchlossGr_ID ORDER BY S.Name";
		// Reads single-lock permissions ordered by lock label. hat_ZF is derived from whether the
		// lock appears in Schloesser_mit_ZF.
		final String query_str2 =
			"SELECT Z.ID, Z.Schloss_ID, S.Bezeichnung, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, S.ist_EMA_kompatibel, PM.Permanentable, Z.Permanent"+
			" FROM Person_Schloss_Zuordnung AS Z, Schloss AS S"+
			" LEFT JOIN (SELECT S.ID, CASE COALESCE(SZF.ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS hat_ZF"+
			" FROM Schloss AS S LEFT JOIN Schloesser_mit_ZF AS SZF ON S.ID=SZF.ID) AS ZF ON Z.Schloss_ID=ZF.ID"+
			" LEFT JOIN Person_Schloss_Wochenprofil AS W"+
			" ON W.Person_Schloss_ID=Z.ID"+
			" LEFT JOIN Person_Schloss_Sperrtagesprofil AS T"+
			" ON T.Person_Schloss_ID=Z.ID"+
			" LEFT JOIN Person_hat_Permanentable_Medium AS PM"+
			" ON Z.Person_ID=PM.ID"+
			" WHERE Z.Person_ID=" + person_id +
			" AND S.ID=Z.Schloss_ID ORDER BY S.Bezeichnung";
		
		//Spaltennummern:
		final int ID_ = 1; //Z.ID
		final int LOCKABLE_ID = 2; //Z.SchlossGr_ID or Z.Schloss_ID
		final int LOCKABLE_NAME = 3; //S.Name or S.Bezeichnung
		final int HAVE_TF = 4; //ZF.hat_ZF
		final int WP_ID = 5; //W.Wochenprofil_ID
		final int LP_ID = 6; //T.Sperrtagesprofil_ID
		// Only query_str2 has this column. In query_str1, positions 7 and 8 hold Permanentable and
		// Permanent, so the first loop uses literals.
		final int IS_EMA_CMPT = 7; //S.ist_EMA_kompatibel
		final int PERMANENTABLE = 8; //PM.Permanentable
		final int PERMANENT = 9; //Z.Permanent
		//________________________________________________

		try{
			// Both views are created per call and dropped at the end, so a view left over from an
			// earlier failed call makes this CREATE fail and the whole method fall into the catch,
			// which drops the views and throws the error on.
			dbloha.update("CREATE VIEW SchlossGr_hat_ZF AS"+
				" SELECT X.ID, CASE COALESCE(M.SchlossGr_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS hat_ZF"+
				" FROM Schlossgruppen AS X LEFT JOIN (SELECT DISTINCT SchlossGr_ID FROM Schlossgruppe"+
				" WHERE Schloss_ID IN(SELECT ID FROM Schloesser_mit_ZF)"+
				") AS M ON X.ID=M.SchlossGr_ID");
			
			
			// This view must exist before either query, because both join it.
			dbloha.update(view_PhPM);

			ResultSet rs = dbloha.query(query_str1);
			while(rs.next()) {
				// Groups use lockable type 2 and never carry a Vds flag. The EMA value is a
				// placeholder that is replaced by the count query when it returns a row.
				I_Personable_Lockable_Permission permission = new Personable_Lockable_Permission(
						rs.getInt(ID_),
						new LockableIndex(rs.getInt(LOCKABLE_ID), LockableType.getInstance((byte)2)),
						rs.getString(LOCKABLE_NAME),
						rs.getBoolean(HAVE_TF),
						rs.getInt(WP_ID),
						rs.getInt(LP_ID),
						true, //vorl&auml;ufig, wird unten gepr&uuml;ft
						rs.getBoolean(7), //PM.Permanentable in query_str1
						rs.getBoolean(8), //Z.Permanent in query_str1
						false); //immer kein Vds
				// One extra query runs per group row. For example, a count of 3 sets EMA
				// compatible to true and a count of 0 sets it to false.
				ResultSet rs2 = dbloha.query(LG_is_EMA_compatibel+permission.get_lockable_id());
				if(rs2.next()) permission.set_EMA_compatible(rs2.getInt(1)>0);
				lockables_permissions.add(permission);
			}
			rs = dbloha.query(query_str2);
			while(rs.next()) {
				// Lock rows use type 1. Each row triggers get_locks_addinfo, which runs two more
				// queries, only to read the Vds flag.
				lock_id = rs.getInt(LOCKABLE_ID);
				lockables_permissions.add(
					new Personable_Lockable_Permission(
						rs.getInt(ID_),
						//in Bezeichnung steht das Schloss, und nicht der Name...
						new LockableIndex(lock_id, LockableType.getInstance((byte)1)),
						rs.getString(LOCKABLE_NAME),
						rs.getBoolean(HAVE_TF),
						rs.getInt(WP_ID),
						rs.getInt(LP_ID),
						rs.getBoolean(IS_EMA_CMPT),
						rs.getBoolean(PERMANENTABLE),
						rs.getBoolean(PERMANENT),
						get_locks_addinfo(lock_id).getVds()));
			}
			
			// Dropping the views after a successful read lets the next call create them again.
			dbloha.update("DROP VIEW Person_hat_Permanentable_Medium IF EXISTS");
			dbloha.update("DROP VIEW SchlossGr_hat_ZF IF EXISTS");
			dbloha.update("COMMIT");
						
		}catch(Exception e){
			try{
				//war wahrscheinlich unsauber...
				dbloha.update("DROP VIEW Person_hat_Permanentable_Medium IF EXISTS");
				dbloha.update("DROP VIEW SchlossGr_hat_ZF IF EXISTS");
				dbloha.update("COMMIT");
			}catch(Exception ee){
				ee.printStackTrace();//muss hier ignoriert werden, da es sonst den Fehler überschreibt
			}
			// The cleanup error is only printed, so the error thrown here is the one that broke
			// the read.
			throw new HSQLDB_Local_Model_Exception_1_8("problem_by_get_personable_lockables_permissions", e);
		}

		// In debug mode each permission and a separator line are printed to standard output before
		// returning.
		if(HSQLDB_Local_Model_1_5._DEBUG_) {
			for (I_Personable_Lockable_Permission permission : lockables_permissions) {
				System.out.println(permission);
			}
			System.out.println("############");
		}

		return lockables_permissions;
	}//get_personable_lockables_permissions
	


	public byte[] get_internal_number_for_key_name(String name) throws ModelException {
		assert (name != null);
		// Single quotes are doubled for the SQL literal; for example a'b becomes 'a''b'.
		final String query_str =
				"SELECT Interne_Nummer FROM Schluessel"+
				" WHERE Name='"+String.valueOf(name).replace("'", "''")+"'";
		try{
			ResultSet rs = dbloha.query(query_str);
			// A null result means no key has that name. Otherwise the first matching row's bytes
			// are returned.
			if(! rs.next()) return null;
			return rs.getBytes(1);
		}catch(Exception e){
			throw new HSQLDB_Local_Model_Exception_1_8("problem_by_read_internal_number_from_schloesser", e);
		}
	}//get_internal_number_for_key_name



	public String key_has_combicode_and_is_assigned(byte[] key_nr)
		throws ModelException {
		assert key_nr != null;
		// The key bytes become a string literal through bytes_to_string and are matched against
		// Interne_Nummer.
		String query_str =
			"SELECT ID"+
			" FROM Kombi_Code"+
			" WHERE Key_ID IN (SELECT ID"+
			" FROM KombiCode_Schluessel"+
			" WHERE Interne_Nummer='" + bytes_to_string(key_nr) + "')";
		try {
			ResultSet rs = dbloha.query(query_str);
			// A null result here means the key has no combi code; only the first combi code found
			// is followed.
			if(! rs.next()) return null;
			
			int cbc_id = rs.getInt(1);
			query_str =
				"SELECT Person_ID"+
				" FROM Person_Kombi_Code_Zuordnung"+
				" WHERE Kombi_ID=" + cbc_id;
			rs = dbloha.query(query_str);
			// A null result from this branch means the combi code is assigned to no person.
			if(rs.next()) {
				int pers_id = rs.getInt(1);
				query_str =
					"SELECT Vorname, Name"+
					" FROM Person"+
					" WHERE ID="+pers_id;
				rs = dbloha.query(query_str);
				// For example, first name Anna and name Berg give "Anna Berg". An assignment whose
				// person row is gone yields the placeholder text.
				if(rs.next()) return rs.getString(1)+" "+rs.getString(2);
				else return "<unbekannte Person>";
			}//rs <- Person_Kombi_Code_Zuordnung
			else return null;
			
		} catch (Exception e) {
			// Failures here are wrapped in the version 1.6 exception type, unlike the other
			// methods.
			throw new HSQLDB_Local_Model_Exception_1_6("problem_by_getting_combicode_id",e);
		}
	}//key_has_combicode_and_is_assigned



	/**
	 * Run by restruct_DB_from_1_7_to_1_8. Deleting a Schloss row also removes its Vds row through
	 * the cascade.
	 */
	static final String SCR_RESTRUCT_DB_FROM_1_7_to_1_8[] = {
		"CREATE TABLE Schloss_Vds("+
		"Schloss_ID INT PRIMARY KEY,"+
		"FOREIGN KEY (Schloss_ID) REFERENCES Schloss(ID) ON DELETE CASCADE)",
		"COMMIT;",
		"CHECKPOINT;"
	};
	
	
}//HSQLDB_Local_Model_1_8
