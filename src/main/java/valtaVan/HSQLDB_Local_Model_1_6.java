/*
 * Reads and writes a local HSQLDB mandant database for model version 1.6, adding combicodes (a
 * Kombi_Code row tied to a KombiCode_Schluessel key) to the persons, codes, keys, locks and lock
 * groups handled by HSQLDB_Local_Model_1_5. Methods build SQL text by concatenation, doubling
 * quotes through escape_sql_literal, and send it through the inherited dbloha helper, whose update
 * result -1 is treated as failure. Methods that change who holds a medium, or whether it is
 * deactivated, first mark affected Schloss and Auswerteeinheit rows as modified and not loaded,
 * then change the rows, then COMMIT and set have_changes, with ROLLBACK and a
 * HSQLDB_Local_Model_Exception_1_6 on error. Opening a mandant whose creator version is below 1.6
 * runs SCR_RESTRUCT_DB_FROM_1_5_to_1_6 first. Several reads create helper views, query them and
 * drop them again before committing.
 */
package valtaVan;

import exceptions.ModelException;

import interfaces.AccessCombiable;
import interfaces.Controllable_1_6;
import interfaces.MediumTypable;
import interfaces.Modelable_1_6;
import interfaces.container.AccessCode;
import interfaces.container.AccessCombicode;
import interfaces.container.AccessKey;
import interfaces.container.AccessMedium;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.Code;
import interfaces.container.LoadableCode;
import interfaces.container.LoadableCombicode;
import interfaces.container.LoadableKey;
import interfaces.container.Lock_Persons_Permission;
import interfaces.container.LocksPermission;
import interfaces.container.Medium;
import interfaces.container.MediumType;
import interfaces.container.Person;
import interfaces.container.PersonSecurityArea_Relation;
import interfaces.container.Person_Lock_Permission;
import interfaces.container.SecurityAreasKindOfRights;
import interfaces.container.SecurityAreasRelation;

import java.io.File;
import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import selsaTia.HSQLDB_Local_Model_1_5;

/**
 * Builds on HSQLDB_Local_Model_1_5, using its dbloha helper, its mandant state fields
 * (have_changes, isNew, person_filter, my_controll, mandant_creator_version) and helpers such as
 * bytes_to_string, and uses SCR_NEW_MANDANT_1_6 as the creation script for new mandants.
 */
public class HSQLDB_Local_Model_1_6 extends HSQLDB_Local_Model_1_5 implements Modelable_1_6, Script_new_Mandant_1_6
{
	public static final String ID = "$Id: HSQLDB_Local_Model_1_6.java 284 2013-02-05 19:52:50Z devuser $";
	public static final String HEAD_URL = "$HeadURL: file:///home/devuser/shared/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/vendor/SKM/lib/valtaVan/valtaVan/HSQLDB_Local_Model_1_6.java $";
	public static final String REVISION = "$Rev: 284 $";

	/**
	 * When set to true, many methods print their SQL or the resulting lists to standard output;
	 * being a mutable public static, it switches this output for all instances at once.
	 */
	public static boolean _DEBUG_ = false;

	/**
	 * Reported by get_model_version; open_mandant does not use this string and compares the stored
	 * creator version through mandant_creator_version instead.
	 */
	public static final String VERSION = "1.6";
    /**
     * Upper limit reported by get_max_amount_combicodes; insert_combicode does not compare the
     * number of stored combicodes against it, so callers have to enforce it.
     */
    protected static final int MAX_AMOUNT_COMBICODES = 65000;

	/**
	 * Same CREATE VIEW text that get_Active_Persons_for_TPs_String returns: a person is listed for
	 * a key not in Person_Schluessel_Sperre, a code that is neither blocked nor deleted, or a
	 * combicode not in Person_KombiCode_Sperre. DISTINCT over the UNION leaves one row per person
	 * even when several media qualify.
	 */
	private static final String VIEW_Active_Persons_for_TPs = "CREATE VIEW Active_Persons_for_TPs AS SELECT DISTINCT * FROM (" + "SELECT Person_ID FROM Person_Schluessel_Zuordnung WHERE Schluessel_ID NOT IN (SELECT Schluessel_ID FROM Person_Schluessel_Sperre) "
			+ "UNION SELECT Person_ID FROM Person_Code_Zuordnung WHERE Code_ID NOT IN (SELECT Code_ID FROM Person_Code_Sperre UNION SELECT ID FROM Code WHERE Deleted_on IS NOT NULL) "
			+ "UNION SELECT Person_ID FROM Person_Kombi_Code_Zuordnung WHERE Kombi_ID NOT IN (SELECT Kombi_ID FROM Person_KombiCode_Sperre))";

	/**
	 * Does no work of its own; setup of the connection and the inherited state belongs to the
	 * superclass constructor, which runs implicitly before this body.
	 */
	public HSQLDB_Local_Model_1_6() throws RuntimeException, MalformedURLException, ModelException
	{
	}

	public String get_model_version()
	{
		return VERSION;
	}

	/**
	 * Delegates to the inherited _open_new_mandant and passes SCR_NEW_MANDANT_1_6 as the script
	 * that builds the new mandant's tables.
	 */
	public void open_new_mandant(String name) throws ModelException
	{
		_open_new_mandant(name, SCR_NEW_MANDANT_1_6);
	}

	@Override
	public int open_mandant(File f, String username, String password, String file_password) throws ModelException
	{
		// The superclass does the actual opening and reports success as 0; the creator version is
		// checked only after that succeeded.
		int ret_val = super.open_mandant(f, username, password, file_password);
		// The reload list is replaced by a fresh empty one on each call, even when opening failed,
		// so no lock entries carry over from a mandant opened earlier.
		locks_to_reload_with_data = new ArrayList<>();
		if (ret_val == 0)
		{
			// Element 3 of mandant_creator_version is compared with 6: a mandant holding 5 there
			// is restructured while being opened, one holding 6 or more keeps its schema.
			if (mandant_creator_version[3] < 6) // MANDANT.Creator_Version < 1_6
			// restruct DB
			{
				restruct_DB_from_1_5_to_1_6();
			}
		}
		return ret_val;
	}

	/**
	 * Runs the restructuring script, which drops and recreates the three combicode tables and adds
	 * KombiCode_Schluessel, so combicode rows stored before are lost. On failure it rolls back,
	 * closes the mandant and throws; on success it sets the inherited flags have_changes and
	 * isNew.
	 */
	protected void restruct_DB_from_1_5_to_1_6() throws ModelException
	{
		try
		{
			dbloha.runScript(SCR_RESTRUCT_DB_FROM_1_5_to_1_6);
		} catch (Exception ex)
		{
			// The trace is printed first so the original cause is visible even when the rollback
			// below fails and its error replaces this one in the thrown exception.
			ex.printStackTrace();
			try
			{
				// If ROLLBACK itself fails, that error is thrown at once and close_mandant below
				// is not reached, so the mandant stays open in that case.
				dbloha.update("ROLLBACK");
			} catch (Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception_1_6("problem_by_restruct_db_from_1_5_to_1_6", ee);
			}
			// After a successful rollback the mandant is closed before the exception is thrown, so
			// callers see a closed mandant after a failed restructuring.
			close_mandant();
			throw new HSQLDB_Local_Model_Exception_1_6("problem_by_restruct_db_from_1_5_to_1_6", ex);
		}
		// Both flags are set only when the whole script ran without an exception.
		have_changes = true;
		isNew = true;
	}

	/**
	 * Gives each access code whose name repeats the name of its predecessor a unique name of the
	 * form base-NNN and returns the renamed codes. It relies on the list being sorted by name so
	 * equal names sit next to each other, and the first code of each run of equal names keeps its
	 * name.
	 */
	public ArrayList handle_multiple_codenames() throws ModelException
	{
		// Collects the codes that were renamed, in the order they were met in the sorted list.
		ArrayList renamed = new ArrayList();
		// Counts tried suffixes; it is reset to 0 after a successful rename, so the check for 1000
		// after the inner loop fires only when all suffixes 000 to 999 were rejected.
		int counter = 0;
		// get all access codes sorted by name
		ArrayList codes = get_list_of_access_codes(true, true, true, (byte) 1);
		// A null or empty list skips all work and an empty list is returned; the loop starts at
		// index 1 because a single code has no neighbour to clash with.
		if (codes != null && codes.size() > 0)
		{
			// code is the first of the current run of equal names and stays fixed while duplicates
			// follow, so a third equal name is still compared with the original name and not with
			// the renamed second one.
			AccessCode code = (AccessCode) codes.get(0);
			for (int i = 1; i < codes.size(); i++)
			{
				// compare the names of 2 neighbouring codes
				AccessCode next_code = (AccessCode) codes.get(i);
				// compareTo is exact and case-sensitive, so names that differ only in case are not
				// treated as duplicates.
				if (code.get_name().compareTo(next_code.get_name()) == 0)
				{
					// if code have same name
					// get name-long - base
					String name_base = code.get_name();
					// A 64-character name is cut to its first 60 characters before the suffix is
					// added: the dash and three digits add 4, giving 64 again.
					if (name_base.length() == 64)
					{
						name_base = name_base.substring(0, 60);
					}
					// for 000-999:: try different names
					for (counter = 0; counter < 1000; counter++)
					{
						// Suffixes are zero-padded to three digits: counter 7 gives "-007", 42
						// gives "-042", 123 gives "-123".
						String new_name = name_base + "-";
						if (counter < 10)
						{
							new_name += "00";
						}
						else if (counter < 100)
						{
							new_name += "0";
						}
						new_name += counter;
						// -> call check_rename
						AnswerToCheckPrecondition answer = check_rename_code_precondition(new_name);
						// if answer is ok:: rename this code and go out from loop
						if (answer.get_answer() == 0)
						{
							// The first candidate that check_rename_code_precondition answers with
							// 0 is used; any other answer moves on to the next suffix. The
							// duplicate next_code is renamed, not the first code of the run.
							rename_code(next_code.get_id(), new_name);
							// add code to renamed
							renamed.add(next_code);
							counter = 0;
							break;
						}
					}
				}
				else
				{
					// a new name begins
					code = next_code;
				}
				// Checked after each comparison: counter reaches 1000 only when the inner loop
				// tried all suffixes without success, and then the method stops with an exception
				// instead of returning the list.
				if (counter == 1000)
				{
					throw new HSQLDB_Local_Model_Exception_1_6("problem_by_handle_multiple_codenames", null);
				}
			}
		}
		return renamed;
	}

	/**
	 * Reads the persons, or only those matching person_filter as built by set_person_filter,
	 * sorted by name and forename, and builds one Person per result row with its medium and
	 * whether that medium is deactivated. Because of the LEFT JOINs over the three assignment
	 * tables, a person appears once per joined row.
	 */
	public ArrayList get_list_of_persons() throws ModelException
	{
		ArrayList persons = new ArrayList();
		// mandant_have_persons must report more than 0; otherwise no query runs and an empty list
		// is returned.
		if (mandant_have_persons() > 0)
		{
			// get person_id, person_name, person_forename
			String query_str = "SELECT P.ID AS Person_ID, N.PersonalNummer, P.Name, P.Vorname, P.Aktiviert, " + "PersKey.Schluessel_ID, PersKeySperre.Schluessel_ID, Key.Schluessel_Art, "
					+ "PersCode.Code_ID, PersCodeSperre.Code_ID, " + "PersKombi.Kombi_ID, PersKombiSperre.Kombi_ID, KombiArt.Schluessel_Art "
					+ "FROM Person AS P " + "LEFT JOIN PersonalNummer AS N ON (P.ID=N.Person_ID) "
					+ "LEFT JOIN Person_Schluessel_Zuordnung AS PersKey ON (P.ID=PersKey.Person_ID) "
					+ "LEFT JOIN Person_Schluessel_Sperre AS PersKeySperre ON (PersKey.Schluessel_ID=PersKeySperre.Schluessel_ID) "
					+ "LEFT JOIN Schluessel AS Key ON (PersKey.Schluessel_ID=Key.ID) " + "LEFT JOIN Person_Code_Zuordnung AS PersCode ON (P.ID=PersCode.Person_ID) "
					+ "LEFT JOIN Person_Code_Sperre AS PersCodeSperre ON (PersCode.Code_ID=PersCodeSperre.Code_ID) "
					+ "LEFT JOIN Person_Kombi_Code_Zuordnung AS PersKombi ON (P.ID=PersKombi.Person_ID) "
					+ "LEFT JOIN Person_KombiCode_Sperre AS PersKombiSperre ON (PersKombi.Kombi_ID=PersKombiSperre.Kombi_ID) "
					+ "LEFT JOIN (SELECT KC.ID, K.Schluessel_Art FROM Kombi_Code AS KC LEFT JOIN (SELECT ID, Schluessel_Art FROM KombiCode_Schluessel) AS K ON K.ID=KC.Key_ID) AS KombiArt ON (KombiArt.ID=PersKombi.Kombi_ID) "
					+ (person_filter != null ? " WHERE" + person_filter : "")
					+ "ORDER BY P.Name, P.Vorname";

			// person_filter is placed after " WHERE" as it stands, so it must be a complete
			// condition starting with a space, which is the form set_person_filter builds.
			try
			{
				ResultSet rs = dbloha.query(query_str);
				// Column positions follow the SELECT list: Schluessel_ID is column 6 and the one
				// from Person_Schluessel_Sperre column 7, because both tables expose a column of
				// that name.
				final int Person_ID = 1,PersonalNummer=2, Name = 3, Vorname = 4, Aktiviert = 5, Schluessel_ID = 6, Schluessel_ID_Sperre = 7, Schluessel_Art = 8, Code_ID = 9, Code_ID_Sperre = 10, Kombi_ID = 11, Kombi_ID_Sperre = 12, Kombi_Art = 13;
				// Recomputed for each row; getInt on a SQL NULL gives 0, so a missing assignment
				// counts as no medium of that kind.
				boolean medium_deactivated = false;
				while (rs.next())
				{
					// check which medium the person has and whether it is deactivated
					if (rs.getInt(Schluessel_ID) > 0)
					{
						// Keys win over codes and codes over combicodes: only the first kind
						// present in the row decides medium_deactivated, which is true when the
						// matching blocking table has an entry for that medium.
						if (rs.getInt(Schluessel_ID_Sperre) > 0)
						{
							medium_deactivated = true;
						}
						else
						{
							medium_deactivated = false;
						}
					}
					else if (rs.getInt(Code_ID) > 0)
					{
						if (rs.getInt(Code_ID_Sperre) > 0)
						{
							medium_deactivated = true;
						}
						else
						{
							medium_deactivated = false;
						}
					}
					else if (rs.getInt(Kombi_ID) > 0)
					{
						if (rs.getInt(Kombi_ID_Sperre) > 0)
						{
							medium_deactivated = true;
						}
						else
						{
							medium_deactivated = false;
						}
					}
					else
					{
						// person_have_no_medium
						medium_deactivated = false;
					}
					// A person without a PersonalNummer row gets an empty string instead of null.
					String pn = rs.getString(PersonalNummer);
					if(pn==null)
						pn = "";
					// The Medium object comes from a separate lookup per person, which checks
					// keys, then codes, then combicodes, while medium_deactivated comes from the
					// current row.
					Medium medium=get_persons_medium(rs.getInt(Person_ID));
					// A person without medium gets a placeholder Medium with ID 0, a one-space
					// name and MediumType 1; insert_person also treats type 1 as no medium.
					if(medium==null)
						medium=new Medium(0, " ", new MediumType((byte) 1), null);
					persons.add(new Person(rs.getInt(Person_ID), pn , rs.getString(Name), rs.getString(Vorname), medium, medium_deactivated, rs.getBoolean(Aktiviert)));
				}
			} catch (Exception e)
			{
				// Errors are only printed; the persons read before the failure are still returned.
				e.printStackTrace();
			}
			if (_DEBUG_)
				for (Iterator iterator = persons.iterator(); iterator.hasNext();)
					System.out.println(iterator.next());
		}
		if (_DEBUG_)
		{
			System.out.println("~~~~~~~~~~~~");
		}
		return persons;
	}

	/**
	 * Checks whether an access code with this name and code may be created. It answers 0 when
	 * nothing conflicts, otherwise one of 1000 to 1006 together with the conflicting combicode or
	 * access code, depending on which check below fires first; a failing query makes it return
	 * null.
	 */
	public AnswerToCheckPrecondition check_new_code_precondition(String name, String code) throws ModelException
	{
		assert name != null;
		assert code != null;
		if (_DEBUG_)
		{
			System.out.println("\"" + name + "\" \"" + code + "\"");
		}
		// filters
		String code_part1 = code.length() > 4 ? code.substring(0, 4) : null;
		// code_part1 and code_part2 are the 4- and 5-character prefixes, set only when the code is
		// longer than that: for "123456" they are "1234" and "12345", for "1234" both stay null.
		String code_part2 = code.length() > 5 ? code.substring(0, 5) : null;
		// Finds combicodes whose code starts with the new code or equals one of its prefixes: with
		// "123456" it matches "123456", "1234567", "1234" and "12345".
		String query_kombis = "SELECT K.ID, K.Beschreibung, S.Name, S.Schluessel_Art, S.Interne_Nummer, S.Zufallszahl, S.Antwort_auf_ZufZahl, "
				+ "CASE COALESCE(A.AssignedTo_name, '') WHEN '' THEN FALSE ELSE TRUE END AS Assigned, A.AssignedTo_name, A.AssignedTo_forename, "
				+ "CASE COALESCE(D.Kombi_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated, D.Sperrdatum, K.Code, K.Visible "
				+ "FROM Kombi_Code AS K " + "LEFT JOIN KombiCode_Schluessel AS S ON K.Key_ID=S.ID "
				+ "LEFT JOIN (SELECT Z.Kombi_ID, P.Name AS AssignedTo_name, P.Vorname AS AssignedTo_forename FROM Person_Kombi_Code_Zuordnung AS Z, Person AS P WHERE Z.Person_ID=P.ID) AS A ON K.ID=A.Kombi_ID "
				+ "LEFT JOIN (SELECT Kombi_ID, Sperrdatum FROM Person_KombiCode_Sperre) AS D ON K.ID=D.Kombi_ID WHERE K.Code LIKE '" + escape_sql_literal(code) + "%'"
				+ (code_part1 != null ? " OR K.Code LIKE '" + escape_sql_literal(code_part1) + "'" : "") + (code_part2 != null ? " OR K.Code LIKE '" + escape_sql_literal(code_part2) + "'" : "");
		// Shared SELECT for access codes; Assigned, Deactivated and Deleted are derived from
		// whether the joined rows exist, and either a name condition or a code condition is
		// appended to it.
		String query_codes = "SELECT C.ID, C.Beschreibung, C.Code, C.Visible, "
				+ "CASE COALESCE(A.AssignedTo_name, '') WHEN '' THEN FALSE ELSE TRUE END AS Assigned, A.AssignedTo_name, A.AssignedTo_forename, "
				+ "CASE COALESCE(D.Code_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated, D.Sperrdatum, "
				+ "CASE COALESCE(E.ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deleted, C.Deleted_on "
				+ "FROM Code AS C "
				+ "LEFT JOIN (SELECT Z.Code_ID, P.Name AS AssignedTo_name, P.Vorname AS AssignedTo_forename FROM Person_Code_Zuordnung AS Z, Person AS P WHERE Z.Person_ID=P.ID) AS A ON C.ID=A.Code_ID "
				+ "LEFT JOIN (SELECT Code_ID, Sperrdatum FROM Person_Code_Sperre) AS D ON C.ID=D.Code_ID "
				+ "LEFT JOIN (SELECT ID FROM Code WHERE Deleted_on IS NOT NULL) AS E ON C.ID=E.ID ";
		String query_same_name = "WHERE C.Beschreibung='" + escape_sql_literal(name) + "'";
		// Same prefix test as for combicodes, applied to the Code table.
		String query_like_codes = "WHERE C.Code LIKE '" + escape_sql_literal(code) + "%'" + (code_part1 != null ? " OR C.Code LIKE '" + escape_sql_literal(code_part1) + "'" : "")
				+ (code_part2 != null ? " OR C.Code LIKE '" + escape_sql_literal(code_part2) + "'" : "");
		try
		{
			AccessKey k = null;
			AccessCombicode kc = null;
			ResultSet rs = dbloha.query(query_kombis);
			// Only the first matching combicode is examined; further rows are ignored.
			if (rs.next())// combicode with a matching code
			{
				MediumType mt;
				// Schluessel_Art 1 maps to MediumType 2, 2 to 3, anything else to 0; the same
				// mapping is used wherever this class turns a combicode key row into an AccessKey.
				if (rs.getInt(4) == 1)
				{
					mt = new MediumType((byte) 2);
				}
				else if (rs.getInt(4) == 2)
				{
					mt = new MediumType((byte) 3);
				}
				else
				{
					mt = new MediumType((byte) 0);
				}
				// The holder text is "Name, Vorname" of the assigned person or null; the
				// deactivation date is read only when Deactivated is true, because otherwise the
				// timestamp is NULL and getTime would fail.
				k = new AccessKey(0, rs.getString(3), mt, rs.getBytes(5), rs.getBytes(6), rs.getBytes(7), (rs.getBoolean(8) ? (rs.getString(9) + ", " + rs.getString(10)) : null),
						rs.getBoolean(11) ? new Date(rs.getTimestamp(12).getTime()) : null, null);
				kc = new AccessCombicode(rs.getInt(1), rs.getString(2), k, new Code(rs.getString(13), rs.getBoolean(14)));
			}
			if (kc != null)
			{
				// An identical combicode code gives 1005, a longer one starting with the new code
				// gives 1006; a shorter match, one of the prefixes, falls through to the
				// access-code checks.
				if (kc.get_code().equals(code))
				{
					return new AnswerToCheckPrecondition(1005, kc);
				}
				else if (kc.get_code().length() > code.length())
				{
					return new AnswerToCheckPrecondition(1006, kc);
				}
			}
			// A non-deleted access code with the same name answers 1004; deleted codes with that
			// name are skipped, so the name of a deleted code can be reused.
			rs = dbloha.query(query_codes + query_same_name);
			AccessCode c;
			// a not deleted code with the same name
			while (rs.next())
			{
				c = new AccessCode(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getBoolean(4), (rs.getBoolean(5) ? (rs.getString(6) + ", " + rs.getString(7)) : null),
						rs.getBoolean(8) ? new Date(rs.getTimestamp(9).getTime()) : null, rs.getBoolean(10) ? new Date(rs.getTimestamp(11).getTime()) : null);
				if (!c.is_deleted())
				{
					return new AnswerToCheckPrecondition(1004, c);
				}
			}
			AccessCode c1 = null;
			// get access-codes for same code
			rs = dbloha.query(query_codes + query_like_codes);
			AccessCode same_old_code = null;
			// The loop stops at the first non-deleted code; deleted codes read before it are
			// checked for one whose code equals the new code, which is kept in same_old_code.
			while (rs.next())
			{
				c1 = new AccessCode(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getBoolean(4), (rs.getBoolean(5) ? (rs.getString(6) + ", " + rs.getString(7)) : null),
						rs.getBoolean(8) ? new Date(rs.getTimestamp(9).getTime()) : null, rs.getBoolean(10) ? new Date(rs.getTimestamp(11).getTime()) : null);
				if (!c1.is_deleted())
				{
					break;
				}
				else
				{
					if (c1.get_code().equals(code))
					{
						same_old_code = c1;
					}
				}
			}
			// Both branches look at c1, the last row read: null when no code matched, deleted when
			// every match is deleted, otherwise the first non-deleted match.
			if (c1 == null || c1.is_deleted())
			{
				if (c1 != null)
				{
					// When only deleted codes matched, an identical deleted code gives 1002;
					// otherwise 1003 if the last deleted code is longer than the new one, and a
					// shorter one gives no conflict.
					if (same_old_code != null)
					{
						return new AnswerToCheckPrecondition(1002, same_old_code);
					}
					else
					{
						if (c1.get_code().length() > code.length())
						{
							return new AnswerToCheckPrecondition(1003, c1);
						}
					}
				}
			}
			else
			{
				// A non-deleted match gives 1000 when identical and 1001 when its length differs,
				// e.g. existing "1234" against new "123456".
				if (c1.get_code().equals(code))
				{
					return new AnswerToCheckPrecondition(1000, c1);
				}
				else if (c1.get_code().length() != code.length())
				{
					return new AnswerToCheckPrecondition(1001, c1);
				}
			}
			// answer with classified access_code
			return new AnswerToCheckPrecondition(0, null);
		} catch (Exception e)
		{
			// Errors are printed and the method returns null instead of throwing, so callers must
			// handle a null answer.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Lists combicodes selected by three flags and sorted by sort_by. Each row becomes an
	 * AccessCombicode holding an AccessKey built from the joined key row plus holder and
	 * deactivation data; with all three flags false no query runs and the list is empty.
	 */
	public ArrayList<AccessCombiable> get_list_of_access_combicodes(boolean free_combis, boolean assigned_combis, boolean deactivated_combis, byte sort_by) throws ModelException
	{
		// sort_by must be 1 (Beschreibung), 10 (holder name), 20 (code length, then code) or 11
		// (deactivation); other values are caught only when assertions are enabled.
		assert sort_by == 10 || sort_by == 20 || sort_by == 11 || sort_by == 1;
		ArrayList combis = new ArrayList();
		String query_str;
		// The base condition WHERE C.ID > 0 lets each filter below be appended with AND.
		query_str = "SELECT C.ID, C.Beschreibung, C.Code, LENGTH(C.Code) AS CodeLaenge, C.Visible, S.Name, S.Schluessel_Art, S.Interne_Nummer, S.Zufallszahl, S.Antwort_auf_ZufZahl, "
				+ "CASE COALESCE(A.Assigned_to_name, '') WHEN '' THEN FALSE ELSE TRUE END AS Assigned, A.Assigned_to_name, A.Assigned_to_forename, "
				+ "CASE COALESCE(D.Kombi_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated, D.Sperrdatum FROM Kombi_Code AS C "
				+ "LEFT JOIN KombiCode_Schluessel AS S ON C.Key_ID=S.ID LEFT JOIN (SELECT Z.Kombi_ID, P.Name AS Assigned_to_name, P.Vorname AS Assigned_to_forename "
				+ "FROM Person_Kombi_Code_Zuordnung AS Z, Person AS P WHERE Z.Person_ID=P.ID) AS A ON C.ID=A.Kombi_ID "
				+ "LEFT JOIN (SELECT Kombi_ID, Sperrdatum FROM Person_KombiCode_Sperre) AS D ON C.ID=D.Kombi_ID WHERE C.ID > 0 ";

		// Person_KombiCode_Sperre references assignment rows, so a deactivated combicode is always
		// assigned. With free only, the first clause removes assigned combicodes that are not
		// deactivated and the second removes deactivated ones, leaving the unassigned ones; adding
		// deactivated_combis drops the second clause and keeps the deactivated ones too.
		if (free_combis)
		{
			if (!assigned_combis)
			{
				// EXCEPT keeps deactivated combicodes out of this exclusion, so whether they
				// appear is decided by deactivated_combis alone.
				query_str += "AND C.ID NOT IN (SELECT Kombi_ID FROM Person_Kombi_Code_Zuordnung EXCEPT (SELECT Kombi_ID FROM Person_KombiCode_Sperre)) ";
			}
			if (!deactivated_combis)
			{
				query_str += "AND C.ID NOT IN (SELECT Kombi_ID FROM Person_KombiCode_Sperre) ";
			}
		}
		else if (assigned_combis)
		{
			// Without free combicodes, assigned ones are selected; deactivated ones are among them
			// and are removed unless deactivated_combis is set.
			query_str += "AND C.ID IN (SELECT Kombi_ID FROM Person_Kombi_Code_Zuordnung) ";
			if (!deactivated_combis)
			{
				query_str += "AND C.ID NOT IN (SELECT Kombi_ID FROM Person_KombiCode_Sperre) ";
			}
		}
		else if (deactivated_combis)
		{
			query_str += "AND C.ID IN (SELECT Kombi_ID FROM Person_KombiCode_Sperre) ";
		}
		else
		{
			// All three flags false: nothing is queried and the empty list is returned.
			query_str = null;
		}
		if (query_str != null)
		{
			query_str += "ORDER BY ";
			if (sort_by == 1)
			{
				query_str += "C.Beschreibung";
			}
			else if (sort_by == 10)
			{
				query_str += "A.Assigned_to_name";
			}
			else if (sort_by == 20)
			{
				// Sorting by CodeLaenge first puts shorter codes first, so "99" comes before
				// "123", which plain string order would reverse.
				query_str += "CodeLaenge, C.Code";
			}
			else if (sort_by == 11)
			{
				query_str += "Deactivated, D.Sperrdatum";
			}
			if (_DEBUG_)
				System.out.println("\n" + query_str + "\n");
			try
			{
				ResultSet rs = dbloha.query(query_str);
				final int ID_ = 1, NAME = 2, CODE = 3, CODELENGTH = 4, CODE_IS_VISIBLE = 5, KEY_NAME = 6, KEY_TYPE = 7, KEY_INTERNAL_NR = 8, KEY_RANDOM_NR = 9, KEY_ANSW_TO_RANDNR = 10, ASSIGNED = 11, ASSIGNED_TO_NAME = 12, ASSIGNED_TO_FORENAME = 13, DEACTIVATED = 14, DEACTIVATED_ON = 15;
				while (rs.next())
				{
					MediumType mt;
					if (rs.getInt(KEY_TYPE) == 1)
					{
						mt = new MediumType((byte) 2);
					}
					else if (rs.getInt(KEY_TYPE) == 2)
					{
						mt = new MediumType((byte) 3);
					}
					else
					{
						mt = new MediumType((byte) 0);
					}
					// Holder text and deactivation date follow the same rules as in
					// check_new_code_precondition: null when the combicode is not assigned or not
					// deactivated.
					AccessKey k = new AccessKey(0, rs.getString(KEY_NAME), mt, rs.getBytes(KEY_INTERNAL_NR), rs.getBytes(KEY_RANDOM_NR), rs.getBytes(KEY_ANSW_TO_RANDNR), (rs
							.getBoolean(ASSIGNED) ? (rs.getString(ASSIGNED_TO_NAME) + ", " + rs.getString(ASSIGNED_TO_FORENAME)) : null),
							rs.getBoolean(DEACTIVATED) ? new Date(rs.getTimestamp(DEACTIVATED_ON).getTime()) : null, null);
					// Column 5 is CODE_IS_VISIBLE.
					Code c = new Code(rs.getString(CODE), rs.getBoolean(5));
					combis.add(new AccessCombicode(rs.getInt(ID_), rs.getString(NAME), k, c));
				}
			} catch (Exception e)
			{
				// Failures are printed and the combicodes read so far are returned.
				e.printStackTrace();
			}
		}
		if (_DEBUG_)
		{
			for (Iterator iterator = combis.iterator(); iterator.hasNext();)
				System.out.println(iterator.next());
			System.out.println("************");
		}
		return combis;
	}

	public int get_max_amount_combicodes()
	{
		return MAX_AMOUNT_COMBICODES;
	}

	/**
	 * Checks a new combicode and answers with the first conflict found, in this order: a
	 * non-deleted access code that is a prefix of the code (1001), a combicode with the same name
	 * (1004), one with the same code on the same key (1000), and the same key stored under another
	 * key name (1007); 0 means no conflict. Unlike check_new_code_precondition, query failures are
	 * thrown.
	 */
	public AnswerToCheckPrecondition check_new_combicode_precondition(String name, String code, String key_name, byte[] inner_nr) throws ModelException
	{
		assert name != null;
		assert code != null;
		assert key_name != null;
		assert inner_nr != null;
		// Interne_Nummer is BINARY(3), as for every key.
		assert inner_nr.length == 3;
		// LOCATE(C.Code, code, 1) = 1 holds when the stored access code stands at the start of the
		// new code: for "12345678" the access codes "1234" and "12345678" match, "2345" does not.
		String query_codes = "SELECT C.ID, C.Beschreibung, C.Code, C.Visible, "
				+ "CASE COALESCE(A.AssignedTo_name, '') WHEN '' THEN FALSE ELSE TRUE END AS Assigned, A.AssignedTo_name, A.AssignedTo_forename, "
				+ "CASE COALESCE(D.Code_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated, D.Sperrdatum, "
				+ "CASE COALESCE(E.ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deleted, C.Deleted_on "
				+ "FROM Code AS C LEFT JOIN (SELECT Z.Code_ID, P.Name AS AssignedTo_name, P.Vorname AS AssignedTo_forename FROM Person_Code_Zuordnung AS Z, Person AS P WHERE Z.Person_ID=P.ID) AS A ON C.ID=A.Code_ID "
				+ "LEFT JOIN (SELECT Code_ID, Sperrdatum FROM Person_Code_Sperre) AS D ON C.ID=D.Code_ID LEFT JOIN (SELECT ID FROM Code WHERE Deleted_on IS NOT NULL) AS E ON C.ID=E.ID "
				+ "WHERE LOCATE(C.Code, '" + escape_sql_literal(code) + "', 1) = 1";
		String query_kombis = "SELECT K.ID, K.Beschreibung, S.Name, S.Schluessel_Art, S.Interne_Nummer, S.Zufallszahl, S.Antwort_auf_ZufZahl, "
				+ "CASE COALESCE(A.AssignedTo_name, '') WHEN '' THEN FALSE ELSE TRUE END AS Assigned, A.AssignedTo_name, A.AssignedTo_forename, "
				+ "CASE COALESCE(D.Kombi_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated, D.Sperrdatum, K.Code, K.Visible "
				+ "FROM Kombi_Code AS K " + "LEFT JOIN KombiCode_Schluessel AS S ON K.Key_ID=S.ID "
				+ "LEFT JOIN (SELECT Z.Kombi_ID, P.Name AS AssignedTo_name, P.Vorname AS AssignedTo_forename FROM Person_Kombi_Code_Zuordnung AS Z, Person AS P WHERE Z.Person_ID=P.ID) AS A ON K.ID=A.Kombi_ID "
				+ "LEFT JOIN (SELECT Kombi_ID, Sperrdatum FROM Person_KombiCode_Sperre) AS D ON K.ID=D.Kombi_ID ";
		String query_same_name = "WHERE K.Beschreibung='" + escape_sql_literal(name) + "'";
		// Keys are compared by Interne_Nummer as the literal produced by bytes_to_string, the same
		// form insert_combicode uses when storing a key.
		String query_same_medias = "WHERE K.Code='" + escape_sql_literal(code) + "' AND S.Interne_Nummer='" + bytes_to_string(inner_nr) + "'";
		// Interne_Nummer is UNIQUE in KombiCode_Schluessel, so a key cannot be stored a second
		// time under key_name; a match here reports the existing entry with its other name.
		String query_same_key_with_other_name = "WHERE S.Interne_Nummer='" + bytes_to_string(inner_nr) + "' AND S.Name<>'" + escape_sql_literal(key_name) + "'";

		try
		{
			ResultSet rs = dbloha.query(query_codes);
			AccessCode c;
			// a not deleted access code which is a prefix of the code
			while (rs.next())
			{
				c = new AccessCode(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getBoolean(4), (rs.getBoolean(5) ? (rs.getString(6) + ", " + rs.getString(7)) : null),
						rs.getBoolean(8) ? new Date(rs.getTimestamp(9).getTime()) : null, rs.getBoolean(10) ? new Date(rs.getTimestamp(11).getTime()) : null);
				// Deleted access codes are ignored, so a deleted prefix code does not block the
				// combicode.
				if (!c.is_deleted())
				{
					return new AnswerToCheckPrecondition(1001, c);
				}
			}
			AccessKey k = null;
			AccessCombicode kc = null;
			// combicode with the same name
			rs = dbloha.query(query_kombis + query_same_name);
			if (rs.next())
			{
				MediumType mt;
				if (rs.getInt(4) == 1)
				{
					mt = new MediumType((byte) 2);
				}
				else if (rs.getInt(4) == 2)
				{
					mt = new MediumType((byte) 3);
				}
				else
				{
					mt = new MediumType((byte) 0);
				}
				k = new AccessKey(0, rs.getString(3), mt, rs.getBytes(5), rs.getBytes(6), rs.getBytes(7), (rs.getBoolean(8) ? (rs.getString(9) + ", " + rs.getString(10)) : null),
						rs.getBoolean(11) ? new Date(rs.getTimestamp(12).getTime()) : null, null);
				kc = new AccessCombicode(rs.getInt(1), rs.getString(2), k, new Code(rs.getString(13), rs.getBoolean(14)));

				return new AnswerToCheckPrecondition(1004, kc);
			}
			// combicode with the same code and the same key
			rs = dbloha.query(query_kombis + query_same_medias);
			if (rs.next())
			{
				MediumType mt;
				if (rs.getInt(4) == 1)
				{
					mt = new MediumType((byte) 2);
				}
				else if (rs.getInt(4) == 2)
				{
					mt = new MediumType((byte) 3);
				}
				else
				{
					mt = new MediumType((byte) 0);
				}
				k = new AccessKey(0, rs.getString(3), mt, rs.getBytes(5), rs.getBytes(6), rs.getBytes(7), (rs.getBoolean(8) ? (rs.getString(9) + ", " + rs.getString(10)) : null),
						rs.getBoolean(11) ? new Date(rs.getTimestamp(12).getTime()) : null, null);
				kc = new AccessCombicode(rs.getInt(1), rs.getString(2), k, new Code(rs.getString(13), rs.getBoolean(14)));
				return new AnswerToCheckPrecondition(1000, kc);
			}
			// the same key registered with another name
			rs = dbloha.query(query_kombis + query_same_key_with_other_name);
			if (rs.next())
			{
				MediumType mt;
				if (rs.getInt(4) == 1)
				{
					mt = new MediumType((byte) 2);
				}
				else if (rs.getInt(4) == 2)
				{
					mt = new MediumType((byte) 3);
				}
				else
				{
					mt = new MediumType((byte) 0);
				}
				k = new AccessKey(0, rs.getString(3), mt, rs.getBytes(5), rs.getBytes(6), rs.getBytes(7), (rs.getBoolean(8) ? (rs.getString(9) + ", " + rs.getString(10)) : null),
						rs.getBoolean(11) ? new Date(rs.getTimestamp(12).getTime()) : null, null);
				kc = new AccessCombicode(rs.getInt(1), rs.getString(2), k, new Code(rs.getString(13), rs.getBoolean(14)));
				return new AnswerToCheckPrecondition(1007, kc);
			}
			return new AnswerToCheckPrecondition(0, null);
		} catch (Exception e)
		{
			// Any error, including a failure while building the objects from a row, is wrapped and
			// rethrown.
			throw new HSQLDB_Local_Model_Exception_1_6("problem_by_check_new_combicode_precondition", e);
		}
	}

	/**
	 * Stores a combicode: it reuses the KombiCode_Schluessel row with the same Interne_Nummer if
	 * one exists, otherwise inserts the key first, then inserts the Kombi_Code row pointing to it
	 * and commits. A type of 2 is stored as Schluessel_Art 1, any other type as 2.
	 */
	public void insert_combicode(String name, String code, boolean isVisible, String keyName, byte[] inner_nr, byte[] random_nr, byte[] replay_to_rn, MediumTypable type)
			throws ModelException
	{
		assert name != null;
		assert code != null;
		assert keyName != null;
		assert inner_nr != null;
		assert random_nr != null;
		assert replay_to_rn != null;
		String find_key, insert_key;
		find_key = "SELECT ID FROM KombiCode_Schluessel WHERE Interne_Nummer='" + bytes_to_string(inner_nr) + "'";
		// The null ID lets the identity column generate the key's ID; the values follow the column
		// order ID, Name, Interne_Nummer, Zufallszahl, Antwort_auf_ZufZahl, Schluessel_Art.
		insert_key = "INSERT INTO KombiCode_Schluessel VALUES(" + null + ", '" + escape_sql_literal(keyName) + "', '" + bytes_to_string(inner_nr) + "', '" + bytes_to_string(random_nr) + "', '"
				+ bytes_to_string(replay_to_rn) + "', " + ((type.get() == 2) ? 1 : 2) + ")";
		try
		{
			ResultSet rs = dbloha.query(find_key);
			// The exception is built before any statement runs so that each -1 result can throw it
			// with all arguments recorded in its message.
			HSQLDB_Local_Model_Exception_1_6 problem = new HSQLDB_Local_Model_Exception_1_6("problem_by_insert_new_combicode", new Exception("HSQLDB_Local_Model_1_6.insert_combicode(name:"
					+ name + ", keyName:" + keyName + ", inner_nr:" + bytes_to_string(inner_nr) + ", random_nr:" + bytes_to_string(random_nr) + ", replay_to_rn:"
					+ bytes_to_string(replay_to_rn) + ", medium_type:" + type + ", code:" + code + ", isVisible:" + isVisible + ")"));
			int ret;
			String key_id;
			// An existing key keeps its stored name and random values; keyName, random_nr,
			// replay_to_rn and type are then not stored.
			if (rs.next())
			{
				key_id = Integer.toString(rs.getInt(1));
			}
			else
			{
				ret = dbloha.update(insert_key);
				if (ret == -1)
				{
					throw problem;
				}
				// IDENTITY() is put into the next INSERT as text, so it resolves to the ID just
				// generated for the key; no other identity-generating statement may run between
				// the two inserts.
				key_id = "IDENTITY()";
			}
			// Kombi_Code is UNIQUE on Beschreibung and on Key_ID with Code, so a used name or the
			// same code on the same key makes this insert fail; check_new_combicode_precondition
			// reports these cases as 1004 and 1000.
			String expression = "INSERT INTO Kombi_Code VALUES(" + null + ", '" + escape_sql_literal(name) + "', " + key_id + ", '" + escape_sql_literal(code) + "', " + isVisible + ")";
			if (_DEBUG_)
				System.out.println(expression);
			ret = dbloha.update(expression);
			if (ret == -1)
			{
				throw problem;
			}
			// One COMMIT covers the key insert and the combicode insert together.
			dbloha.update("COMMIT");
			have_changes = true;
		} catch (Exception e)
		{
			throw new HSQLDB_Local_Model_Exception_1_6("problem_by_insert_new_combicode", e);
		}
	}

	/**
	 * Tells whether new_name is free for a combicode: 0 when no Kombi_Code row has this
	 * Beschreibung, 1004 when one does, and -1 if the row found differs from new_name when
	 * compared in Java.
	 */
	public AnswerToCheckPrecondition check_rename_combicode_precondition(String new_name) throws ModelException
	{
		assert new_name != null;
		String query_str = "SELECT Beschreibung FROM Kombi_Code WHERE Beschreibung='" + escape_sql_literal(new_name) + "'";
		try
		{
			ResultSet rs = dbloha.query(query_str);
			if (rs.next())
			{
				String s = rs.getString(1);
				if (s.compareTo(new_name) == 0)
				{
					return new AnswerToCheckPrecondition(1004, null);
				}
				else
				{
					return new AnswerToCheckPrecondition(-1, null);
				}
			}
			else
			{
				return new AnswerToCheckPrecondition(0, null);
			}
		} catch (Exception e)
		{
			throw new HSQLDB_Local_Model_Exception_1_6("problem_by_combicode_renaming", e);
		}

	}

	/**
	 * Renames one combicode and commits; the UNIQUE constraint on Beschreibung rejects a name in
	 * use, which check_rename_combicode_precondition can detect beforehand.
	 */
	public void rename_combicode(int combicode_id, String new_name) throws ModelException
	{
		assert combicode_id > 0;
		assert new_name != null;

		String expression = "UPDATE Kombi_Code SET Beschreibung='" + escape_sql_literal(new_name) + "' WHERE ID=" + combicode_id;

		try
		{
			int ret = dbloha.update(expression);
			if (ret == -1)
			{
				throw new HSQLDB_Local_Model_Exception_1_6("problem_by_combicode_renaming", new Exception("HSQLDB_Local_Model.rename_code(combicode_id:" + combicode_id
						+ ", new_name:" + new_name + ")"));
			}
			dbloha.update("COMMIT");
			have_changes = true;
		} catch (Exception e)
		{
			throw new HSQLDB_Local_Model_Exception_1_6("problem_by_combicode_renaming", e);
		}
	}

	/**
	 * Deletes a combicode, plus each key no longer used by any combicode, after marking the locks
	 * and Auswerteeinheit rows of its holder as modified and not loaded. The four statements run
	 * in one transaction, committed at the end or rolled back at the first failure.
	 */
	public void delete_combicode(int combicode_id) throws ModelException
	{
		// IDs below 1 are rejected before any statement runs.
		if (combicode_id < 1)
		{

			throw new HSQLDB_Local_Model_Exception_1_6("problem_by_combicode_deletion", new Exception("combicode_id must be > 0"));
		}
		HSQLDB_Local_Model_Exception_1_6 my_exception = new HSQLDB_Local_Model_Exception_1_6("problem_by_combicode_deletion", new Exception(
				"HSQLDB_Local_Model_1_6.delete_combicode(combicode_id:" + combicode_id + ")"));
		// The lock update covers locks assigned to the holder directly and locks in lock groups
		// assigned to the holder. Both updates must run before the delete: ON DELETE CASCADE
		// removes the holder's Person_Kombi_Code_Zuordnung row with the combicode, and the
		// subqueries would then find no person.
		try
		{
			// unvalid all locks on witch this combicode-holder is referrenced
			String expression = "UPDATE Schloss SET datas_are_modified=true, datas_are_loaded=false " + "WHERE ID IN (SELECT DISTINCT(*) FROM " + "(SELECT Schloss_ID "
					+ "FROM Person_Schloss_Zuordnung " + "WHERE Person_ID IN (SELECT Person_ID " + "FROM Person_Kombi_Code_Zuordnung " + "WHERE Kombi_ID=" + combicode_id + ") "
					+ "UNION " + "SELECT Schloss_ID " + "FROM Schlossgruppe " + "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID " + "FROM Person_Schlossgruppen_Zuordnung "
					+ "WHERE Person_ID IN (SELECT Person_ID " + "FROM Person_Kombi_Code_Zuordnung " + "WHERE Kombi_ID=" + combicode_id + ")))" + ")";

			// unvalid all AEs on witch this combicode-holder is referrenced
			String expression2 = "UPDATE Auswerteeinheit SET datas_are_modified=true, datas_are_loaded=false "
					+ "WHERE ID IN (SELECT AE_ID FROM Alarm_Anlagen_Berechtigung WHERE Person_ID IN (SELECT Person_ID " + "FROM Person_Kombi_Code_Zuordnung "
					+ "WHERE Kombi_ID=" + combicode_id + "))";

			String expression3 = "DELETE FROM Kombi_Code WHERE ID=" + combicode_id;
			// Removes each key not referenced by any Kombi_Code row, not only the deleted
			// combicode's key.
			String expression4 = "DELETE FROM KombiCode_Schluessel WHERE ID NOT IN(SELECT DISTINCT(Key_ID) FROM Kombi_Code)";
			int ret = dbloha.update(expression);
			if (ret == -1)
			{
				throw my_exception;
			}
			ret = dbloha.update(expression2);
			if (ret == -1)
			{
				throw my_exception;
			}
			ret = dbloha.update(expression3);
			if (ret == -1)
			{
				throw my_exception;
			}
			ret = dbloha.update(expression4);
			if (ret == -1)
			{
				throw my_exception;
			}
			dbloha.update("COMMIT");
			have_changes = true;
		} catch (Exception e)
		{
			try
			{
				// Any failure, a -1 result or an exception from dbloha, rolls back all four
				// statements.
				dbloha.update("ROLLBACK");
			} catch (Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception_1_6("problem_by_combicode_deletion", ee);
			}
			throw new HSQLDB_Local_Model_Exception_1_6("problem_by_combicode_deletion", e);
		}
	}

	/**
	 * Deactivates a combicode by inserting a Person_KombiCode_Sperre row with the given time, or
	 * reactivates it by deleting that row when deactivated_on is null, after marking the holder's
	 * directly assigned locks as modified. Locks reached through lock groups and Auswerteeinheit
	 * rows are not marked by this method.
	 */
	public void combicode_set_deactivated(int combicode_id, Date deactivated_on) throws ModelException
	{
		assert combicode_id > 0;
		// deactivated_on == null means reactivation

		// unvalid all locks on which this combicode-holder is referrenced
		String expression = "UPDATE Schloss SET datas_are_modified=true, datas_are_loaded=false " + "WHERE ID IN (SELECT Schloss_ID " + "FROM Person_Schloss_Zuordnung "
				+ "WHERE Person_ID IN (SELECT Person_ID " + "FROM Person_Kombi_Code_Zuordnung " + "WHERE Kombi_ID=" + combicode_id + "))";

		String expression2;
		if (deactivated_on != null)
		{
			// Person_KombiCode_Sperre has Kombi_ID as primary key and a foreign key to
			// Person_Kombi_Code_Zuordnung, so deactivating an unassigned or already deactivated
			// combicode fails and ends in a rollback. Timestamp.toString gives the yyyy-mm-dd
			// hh:mm:ss.fffffffff text used as the literal.
			expression2 = "INSERT INTO Person_KombiCode_Sperre VALUES(" + combicode_id + ", '" + new Timestamp(deactivated_on.getTime()) + "')";
		}
		else
		{
			expression2 = "DELETE FROM Person_KombiCode_Sperre WHERE " + "Kombi_ID=" + combicode_id;
		}
		if (_DEBUG_)
		{
			System.out.println(expression);
		}
		// A null date is written as <null> in the message.
		HSQLDB_Local_Model_Exception_1_6 my_exception = new HSQLDB_Local_Model_Exception_1_6("problem_by_code_deactivation", new Exception(
				"HSQLDB_Local_Model_1_6.combicode_set_deactivated(combicode_id:" + combicode_id + ", deactivated_on:"
						+ (deactivated_on == null ? "<null>" : (new Timestamp(deactivated_on.getTime()).toString())) + ")"));
		try
		{
			// The lock update runs first; a failure of either statement rolls both back.
			int ret = dbloha.update(expression);
			if (ret == -1)
			{
				throw my_exception;
			}
			ret = dbloha.update(expression2);
			if (ret == -1)
			{
				throw my_exception;
			}
			dbloha.update("COMMIT");
			have_changes = true;
		} catch (Exception e)
		{
			try
			{
				dbloha.update("ROLLBACK");
			} catch (Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception_1_6("problem_by_code_deactivation", ee);
			}
			throw new HSQLDB_Local_Model_Exception_1_6("problem_by_code_deactivation", e);
		}
	}

	/**
	 * Collects what a lock needs about the media allowed to open it: for keys, codes and
	 * combicodes, first through persons assigned to the lock directly, then through persons
	 * assigned to a lock group containing it. Each row becomes a LocksPermission with the loadable
	 * medium, Wochenprofil_ID, Sperrtagesprofil_ID, Permanent flag and AlAn_Berechtigungsart.
	 */
	public ArrayList get_permissions_for_lock(int lock_id) throws ModelException
	{
		assert lock_id > 0;
		// In the key query, subqueries C, E and F attach the Wochenprofil, Sperrtagesprofil and
		// Permanent values of the person's direct assignment to this lock, G marks keys in
		// Person_Schluessel_Sperre, and J takes AlAn_Berechtigungsart from
		// Alarm_Anlagen_Berechtigung for the AE_IDs linked to the lock in Schloss_AE_Zuordnung.
		ArrayList permissions = new ArrayList();
		// permissions of keys, codes and combicodes, each directly and via lock groups
		String query_str_for_keys = "SELECT S.Interne_Nummer, S.Zufallszahl, S.Antwort_auf_ZufZahl, " + "C.Wochenprofil_ID, E.Sperrtagesprofil_ID, F.Permanent, "
				+ "CASE COALESCE(G.Schluessel_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated, " + "J.AlAn_Berechtigungsart " + "FROM Schluessel AS S "
				+ "LEFT JOIN (SELECT W.Wochenprofil_ID, B.Schluessel_ID " + "FROM Person_Schloss_Wochenprofil AS W "
				+ "LEFT JOIN (SELECT ID, PSZ.Schluessel_ID " + "FROM Person_Schloss_Zuordnung "
				+ "LEFT JOIN(SELECT Person_ID, Schluessel_ID " + "FROM Person_Schluessel_Zuordnung) AS PSZ "
				+ "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID " + "WHERE Schloss_ID=" + lock_id + " AND PSZ.Person_ID IS NOT NULL) AS B "
				+ "ON W.Person_Schloss_ID=B.ID " + "WHERE  B.ID IS NOT NULL) AS C " + "ON S.ID=C.Schluessel_ID " + "LEFT JOIN (SELECT Y.Sperrtagesprofil_ID, D.Schluessel_ID "
				+ "FROM Person_Schloss_Sperrtagesprofil AS Y " + "LEFT JOIN (SELECT ID, PSZ.Schluessel_ID " + "FROM Person_Schloss_Zuordnung "
				+ "LEFT JOIN(SELECT Person_ID, Schluessel_ID " + "FROM Person_Schluessel_Zuordnung) AS PSZ " + "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID "
				+ "WHERE Schloss_ID=" + lock_id + " AND PSZ.Person_ID IS NOT NULL) AS D " + "ON Y.Person_Schloss_ID=D.ID " + "WHERE  D.ID IS NOT NULL) AS E "
				+ "ON S.ID=E.Schluessel_ID " + "LEFT JOIN (SELECT Permanent, PSZ.Schluessel_ID " + "FROM Person_Schloss_Zuordnung "
				+ "LEFT JOIN(SELECT Person_ID, Schluessel_ID " + "FROM Person_Schluessel_Zuordnung) AS PSZ " + "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID "
				+ "WHERE Schloss_ID=" + lock_id + " AND PSZ.Person_ID IS NOT NULL) AS F " + "ON S.ID=F.Schluessel_ID " + "LEFT JOIN (SELECT Schluessel_ID "
				+ "FROM Person_Schluessel_Sperre) AS G " + "ON S.ID=G.Schluessel_ID "
				+ "LEFT JOIN (SELECT H.Schluessel_ID, AAB.AlAn_Berechtigungsart " + "FROM Person_Schluessel_Zuordnung AS H "
				+ "LEFT JOIN (SELECT Person_ID, AlAn_Berechtigungsart " + "FROM Alarm_Anlagen_Berechtigung " + "WHERE AE_ID IN(SELECT AE_ID " + "FROM Schloss_AE_Zuordnung "
				+ "WHERE Schloss_ID=" + lock_id + ")) AS AAB " + "ON H.Person_ID=AAB.Person_ID " + "WHERE Person_ID IN (SELECT Person_ID " + "FROM Person_Schloss_Zuordnung "
				+ "WHERE Schloss_ID=" + lock_id + ")) AS J " + "ON S.ID=J.Schluessel_ID " + "WHERE S.ID IN (SELECT Schluessel_ID " + "FROM Person_Schluessel_Zuordnung "
				+ "WHERE Person_ID IN (SELECT Person_ID " + "FROM Person_Schloss_Zuordnung " + "WHERE Schloss_ID=" + lock_id + "))";
		// The group variant reads the same values from the lock-group tables and excludes persons
		// that also have a direct assignment to this lock, so such a person's key is listed with
		// the direct assignment's values.
		String query_str_for_keys_sgr = "SELECT S.Interne_Nummer, S.Zufallszahl, S.Antwort_auf_ZufZahl, "
				+ "C.Wochenprofil_ID, E.Sperrtagesprofil_ID, F.Permanent, "
				+ "CASE COALESCE(G.Schluessel_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated, " + "J.AlAn_Berechtigungsart " + "FROM Schluessel AS S "
				+ "LEFT JOIN (SELECT W.Wochenprofil_ID, B.Schluessel_ID " + "FROM Person_Schlossgruppen_Wochenprofil AS W "
				+ "LEFT JOIN (SELECT ID, PSZ.Schluessel_ID " + "FROM Person_Schlossgruppen_Zuordnung "
				+ "LEFT JOIN(SELECT Person_ID, Schluessel_ID " + "FROM Person_Schluessel_Zuordnung) AS PSZ "
				+ "ON PSZ.Person_ID=Person_Schlossgruppen_Zuordnung.Person_ID WHERE SchlossGr_ID IN (SELECT SchlossGr_ID " + "FROM Schlossgruppe " + "WHERE Schloss_ID="
				+ lock_id + ") AND PSZ.Person_ID IS NOT NULL) AS B " + "ON W.Person_SGZ_ID=B.ID " + "WHERE  B.ID IS NOT NULL) AS C " + "ON S.ID=C.Schluessel_ID "
				+ "LEFT JOIN (SELECT Y.Sperrtagesprofil_ID, D.Schluessel_ID " + "FROM Person_Schlossgruppen_Sperrtagesprofil AS Y "
				+ "LEFT JOIN (SELECT ID, PSZ.Schluessel_ID " + "FROM Person_Schlossgruppen_Zuordnung " + "LEFT JOIN(SELECT Person_ID, Schluessel_ID "
				+ "FROM Person_Schluessel_Zuordnung) AS PSZ " + "ON PSZ.Person_ID=Person_Schlossgruppen_Zuordnung.Person_ID "
				+ "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID " + "FROM Schlossgruppe " + "WHERE Schloss_ID=" + lock_id + ") AND PSZ.Person_ID IS NOT NULL) AS D "
				+ "ON Y.Person_SGZ_ID=D.ID " + "WHERE  D.ID IS NOT NULL) AS E " + "ON S.ID=E.Schluessel_ID " + "LEFT JOIN (SELECT Permanent, PSZ.Schluessel_ID "
				+ "FROM Person_Schlossgruppen_Zuordnung " + "LEFT JOIN(SELECT Person_ID, Schluessel_ID " + "FROM Person_Schluessel_Zuordnung) AS PSZ "
				+ "ON PSZ.Person_ID=Person_Schlossgruppen_Zuordnung.Person_ID "
				+ "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID " + "FROM Schlossgruppe " + "WHERE Schloss_ID=" + lock_id + ") AND PSZ.Person_ID IS NOT NULL) AS F "
				+ "ON S.ID=F.Schluessel_ID " + "LEFT JOIN (SELECT Schluessel_ID " + "FROM Person_Schluessel_Sperre) AS G " + "ON S.ID=G.Schluessel_ID "
				+ "LEFT JOIN (SELECT H.Schluessel_ID, AAB.AlAn_Berechtigungsart " + "FROM Person_Schluessel_Zuordnung AS H "
				+ "LEFT JOIN (SELECT Person_ID, AlAn_Berechtigungsart " + "FROM Alarm_Anlagen_Berechtigung " + "WHERE AE_ID IN(SELECT AE_ID "
				+ "FROM Schloss_AE_Zuordnung " + "WHERE Schloss_ID=" + lock_id + ")) AS AAB " + "ON H.Person_ID=AAB.Person_ID "
				+ "WHERE Person_ID IN (SELECT Person_ID " + "FROM Person_Schlossgruppen_Zuordnung " + "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID " + "FROM Schlossgruppe "
				+ "WHERE Schloss_ID=" + lock_id + "))) AS J " + "ON S.ID=J.Schluessel_ID " + "WHERE S.ID IN (SELECT Schluessel_ID " + "FROM Person_Schluessel_Zuordnung "
				+ "WHERE Person_ID IN (SELECT Person_ID " + "FROM Person_Schlossgruppen_Zuordnung " + "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID " + "FROM Schlossgruppe "
				+ "WHERE Schloss_ID=" + lock_id + ")) " + "AND Person_ID NOT IN (SELECT Person_ID " + "FROM Person_Schloss_Zuordnung " + "WHERE Schloss_ID=" + lock_id + "))";
		// Codes deliver only the code text; codes with Deleted_on set are left out of both code
		// queries.
		String query_str_for_codes = "SELECT S.Code, C.Wochenprofil_ID, E.Sperrtagesprofil_ID, "
				+ "CASE COALESCE(F.Code_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated, " + "J.AlAn_Berechtigungsart " + "FROM Code AS S "
				+ "LEFT JOIN (SELECT W.Wochenprofil_ID, B.Code_ID " + "FROM Person_Schloss_Wochenprofil AS W "
				+ "LEFT JOIN (SELECT ID, PSZ.Code_ID " + "FROM Person_Schloss_Zuordnung " + "LEFT JOIN(SELECT Person_ID, Code_ID "
				+ "FROM Person_Code_Zuordnung) AS PSZ " + "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID " + "WHERE Schloss_ID=" + lock_id
				+ " AND PSZ.Person_ID IS NOT NULL) AS B " + "ON W.Person_Schloss_ID=B.ID " + "WHERE  B.ID IS NOT NULL) AS C " + "ON S.ID=C.Code_ID "
				+ "LEFT JOIN (SELECT Y.Sperrtagesprofil_ID, D.Code_ID " + "FROM Person_Schloss_Sperrtagesprofil AS Y "
				+ "LEFT JOIN (SELECT ID, PSZ.Code_ID " + "FROM Person_Schloss_Zuordnung " + "LEFT JOIN(SELECT Person_ID, Code_ID "
				+ "FROM Person_Code_Zuordnung) AS PSZ " + "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID " + "WHERE Schloss_ID=" + lock_id
				+ " AND PSZ.Person_ID IS NOT NULL) AS D " + "ON Y.Person_Schloss_ID=D.ID " + "WHERE  D.ID IS NOT NULL) AS E " + "ON S.ID=E.Code_ID "
				+ "LEFT JOIN (SELECT Code_ID " + "FROM Person_Code_Sperre) AS F " + "ON S.ID=F.Code_ID "
				+ "LEFT JOIN (SELECT H.Code_ID, AAB.AlAn_Berechtigungsart " + "FROM Person_Code_Zuordnung AS H "
				+ "LEFT JOIN (SELECT Person_ID, AlAn_Berechtigungsart " + "FROM Alarm_Anlagen_Berechtigung " + "WHERE AE_ID IN(SELECT AE_ID " + "FROM Schloss_AE_Zuordnung "
				+ "WHERE Schloss_ID=" + lock_id + ")) AS AAB " + "ON H.Person_ID=AAB.Person_ID " + "WHERE Person_ID IN (SELECT Person_ID "
				+ "FROM Person_Schloss_Zuordnung " + "WHERE Schloss_ID=" + lock_id + ")) AS J " + "ON S.ID=J.Code_ID "
				+ "WHERE S.ID IN (SELECT Code_ID FROM Person_Code_Zuordnung WHERE Person_ID IN " + "(SELECT Person_ID FROM Person_Schloss_Zuordnung WHERE Schloss_ID=" + lock_id
				+ ")) AND S.Deleted_on IS NULL";
		String query_str_for_codes_sgr = "SELECT S.Code, C.Wochenprofil_ID, E.Sperrtagesprofil_ID, "
				+ "CASE COALESCE(F.Code_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated, "
				+ "J.AlAn_Berechtigungsart "
				+ "FROM Code AS S "
				+ "LEFT JOIN (SELECT W.Wochenprofil_ID, B.Code_ID "
				+ "FROM Person_Schlossgruppen_Wochenprofil AS W "
				+ "LEFT JOIN (SELECT ID, PSZ.Code_ID "
				+ "FROM Person_Schlossgruppen_Zuordnung "
				+ "LEFT JOIN(SELECT Person_ID, Code_ID FROM Person_Code_Zuordnung) AS PSZ "
				+ "ON PSZ.Person_ID=Person_Schlossgruppen_Zuordnung.Person_ID WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "
				+ "FROM Schlossgruppe "
				+ "WHERE Schloss_ID="
				+ lock_id
				+ ") AND PSZ.Person_ID IS NOT NULL) AS B "
				+ "ON W.Person_SGZ_ID=B.ID "
				+ "WHERE  B.ID IS NOT NULL) AS C "
				+ "ON S.ID=C.Code_ID "
				+ "LEFT JOIN (SELECT Y.Sperrtagesprofil_ID, D.Code_ID "
				+ "FROM Person_Schlossgruppen_Sperrtagesprofil AS Y "
				+ "LEFT JOIN (SELECT ID, PSZ.Code_ID "
				+ "FROM Person_Schlossgruppen_Zuordnung "
				+ "LEFT JOIN(SELECT Person_ID, Code_ID "
				+ "FROM Person_Code_Zuordnung) AS PSZ "
				+ "ON PSZ.Person_ID=Person_Schlossgruppen_Zuordnung.Person_ID "
				+ "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "
				+ "FROM Schlossgruppe "
				+ "WHERE Schloss_ID="
				+ lock_id
				+ ") AND PSZ.Person_ID IS NOT NULL) AS D "
				+ "ON Y.Person_SGZ_ID=D.ID "
				+ "WHERE  D.ID IS NOT NULL) AS E "
				+ "ON S.ID=E.Code_ID "
				+ "LEFT JOIN (SELECT Code_ID FROM Person_Code_Sperre) AS F "
				+ "ON S.ID=F.Code_ID "
				+ "LEFT JOIN (SELECT H.Code_ID, AAB.AlAn_Berechtigungsart "
				+ "FROM Person_Code_Zuordnung AS H "
				+ "LEFT JOIN (SELECT Person_ID, AlAn_Berechtigungsart "
				+ "FROM Alarm_Anlagen_Berechtigung "
				+ "WHERE AE_ID IN(SELECT AE_ID "
				+ "FROM Schloss_AE_Zuordnung "
				+ "WHERE Schloss_ID="
				+ lock_id
				+ ")) AS AAB "
				+ "ON H.Person_ID=AAB.Person_ID "
				+ "WHERE Person_ID IN (SELECT Person_ID "
				+ "FROM Person_Schlossgruppen_Zuordnung "
				+ "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "
				+ "FROM Schlossgruppe "
				+ "WHERE Schloss_ID="
				+ lock_id
				+ "))) AS J "
				+ "ON S.ID=J.Code_ID "
				+ "WHERE S.ID IN (SELECT Code_ID "
				+ "FROM Person_Code_Zuordnung "
				+ "WHERE Person_ID IN (SELECT Person_ID "
				+ "FROM Person_Schlossgruppen_Zuordnung "
				+ "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "
				+ "FROM Schlossgruppe "
				+ "WHERE Schloss_ID="
				+ lock_id
				+ ")) "
				+ "AND Person_ID NOT IN (SELECT Person_ID "
				+ "FROM Person_Schloss_Zuordnung "
				+ "WHERE Schloss_ID=" + lock_id + ")) AND S.Deleted_on IS NULL";
		// Combicodes join KombiCode_Schluessel to deliver the key's Interne_Nummer, Zufallszahl
		// and Antwort_auf_ZufZahl together with the code.
		String query_str_for_combis = "SELECT S.Code, K.Interne_Nummer, K.Zufallszahl, K.Antwort_auf_ZufZahl, "
				+ "C.Wochenprofil_ID, E.Sperrtagesprofil_ID, "
				+ "CASE COALESCE(F.Kombi_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated, " + "J.AlAn_Berechtigungsart " + "FROM Kombi_Code AS S "
				+ "LEFT JOIN KombiCode_Schluessel AS K ON K.ID=S.Key_ID " + "LEFT JOIN (SELECT W.Wochenprofil_ID, B.Kombi_ID "
				+ "FROM Person_Schloss_Wochenprofil AS W " + "LEFT JOIN (SELECT ID, PSZ.Kombi_ID " + "FROM Person_Schloss_Zuordnung "
				+ "LEFT JOIN(SELECT Person_ID, Kombi_ID " + "FROM Person_Kombi_Code_Zuordnung) AS PSZ " + "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID "
				+ "WHERE Schloss_ID=" + lock_id + " AND PSZ.Person_ID IS NOT NULL) AS B " + "ON W.Person_Schloss_ID=B.ID " + "WHERE  B.ID IS NOT NULL) AS C "
				+ "ON S.ID=C.Kombi_ID " + "LEFT JOIN (SELECT Y.Sperrtagesprofil_ID, D.Kombi_ID " + "FROM Person_Schloss_Sperrtagesprofil AS Y "
				+ "LEFT JOIN (SELECT ID, PSZ.Kombi_ID " + "FROM Person_Schloss_Zuordnung " + "LEFT JOIN(SELECT Person_ID, Kombi_ID "
				+ "FROM Person_Kombi_Code_Zuordnung) AS PSZ " + "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID " + "WHERE Schloss_ID=" + lock_id
				+ " AND PSZ.Person_ID IS NOT NULL) AS D " + "ON Y.Person_Schloss_ID=D.ID " + "WHERE  D.ID IS NOT NULL) AS E " + "ON S.ID=E.Kombi_ID "
				+ "LEFT JOIN (SELECT Kombi_ID " + "FROM Person_KombiCode_Sperre) AS F " + "ON S.ID=F.Kombi_ID "
				+ "LEFT JOIN (SELECT H.Kombi_ID, AAB.AlAn_Berechtigungsart " + "FROM Person_Kombi_Code_Zuordnung AS H "
				+ "LEFT JOIN (SELECT Person_ID, AlAn_Berechtigungsart " + "FROM Alarm_Anlagen_Berechtigung " + "WHERE AE_ID IN(SELECT AE_ID " + "FROM Schloss_AE_Zuordnung "
				+ "WHERE Schloss_ID=" + lock_id + ")) AS AAB " + "ON H.Person_ID=AAB.Person_ID " + "WHERE Person_ID IN (SELECT Person_ID "
				+ "FROM Person_Schloss_Zuordnung " + "WHERE Schloss_ID=" + lock_id + ")) AS J " + "ON S.ID=J.Kombi_ID "
				+ "WHERE S.ID IN (SELECT Kombi_ID FROM Person_Kombi_Code_Zuordnung WHERE Person_ID IN " + "(SELECT Person_ID FROM Person_Schloss_Zuordnung WHERE Schloss_ID="
				+ lock_id + "))";
		String query_str_for_combis_sgr = "SELECT S.Code, K.Interne_Nummer, K.Zufallszahl, K.Antwort_auf_ZufZahl, "
				+ "C.Wochenprofil_ID, E.Sperrtagesprofil_ID, "
				+ "CASE COALESCE(F.Kombi_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated, "
				+ "J.AlAn_Berechtigungsart "
				+ "FROM Kombi_Code AS S "
				+ "LEFT JOIN KombiCode_Schluessel AS K ON K.ID=S.Key_ID "
				+ "LEFT JOIN (SELECT W.Wochenprofil_ID, B.Kombi_ID "
				+ "FROM Person_Schlossgruppen_Wochenprofil AS W "
				+ "LEFT JOIN (SELECT ID, PSZ.Kombi_ID "
				+ "FROM Person_Schlossgruppen_Zuordnung "
				+ "LEFT JOIN(SELECT Person_ID, Kombi_ID "
				+ "FROM Person_Kombi_Code_Zuordnung) AS PSZ "
				+ "ON PSZ.Person_ID=Person_Schlossgruppen_Zuordnung.Person_ID "
				+ "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "
				+ "FROM Schlossgruppe "
				+ "WHERE Schloss_ID="
				+ lock_id
				+ ") AND PSZ.Person_ID IS NOT NULL) AS B "
				+ "ON W.Person_SGZ_ID=B.ID "
				+ "WHERE  B.ID IS NOT NULL) AS C "
				+ "ON S.ID=C.Kombi_ID "
				+ "LEFT JOIN (SELECT Y.Sperrtagesprofil_ID, D.Kombi_ID "
				+ "FROM Person_Schlossgruppen_Sperrtagesprofil AS Y "
				+ "LEFT JOIN (SELECT ID, PSZ.Kombi_ID "
				+ "FROM Person_Schlossgruppen_Zuordnung "
				+ "LEFT JOIN(SELECT Person_ID, Kombi_ID "
				+ "FROM Person_Kombi_Code_Zuordnung) AS PSZ "
				+ "ON PSZ.Person_ID=Person_Schlossgruppen_Zuordnung.Person_ID "
				+ "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "
				+ "FROM Schlossgruppe "
				+ "WHERE Schloss_ID="
				+ lock_id
				+ ") AND PSZ.Person_ID IS NOT NULL) AS D "
				+ "ON Y.Person_SGZ_ID=D.ID "
				+ "WHERE  D.ID IS NOT NULL) AS E "
				+ "ON S.ID=E.Kombi_ID "
				+ "LEFT JOIN (SELECT Kombi_ID "
				+ "FROM Person_KombiCode_Sperre) AS F "
				+ "ON S.ID=F.Kombi_ID "
				+ "LEFT JOIN (SELECT H.Kombi_ID, AAB.AlAn_Berechtigungsart "
				+ "FROM Person_Kombi_Code_Zuordnung AS H "
				+ "LEFT JOIN (SELECT Person_ID, AlAn_Berechtigungsart "
				+ "FROM Alarm_Anlagen_Berechtigung "
				+ "WHERE AE_ID IN(SELECT AE_ID "
				+ "FROM Schloss_AE_Zuordnung "
				+ "WHERE Schloss_ID="
				+ lock_id
				+ ")) AS AAB "
				+ "ON H.Person_ID=AAB.Person_ID "
				+ "WHERE Person_ID IN (SELECT Person_ID "
				+ "FROM Person_Schlossgruppen_Zuordnung "
				+ "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "
				+ "FROM Schlossgruppe "
				+ "WHERE Schloss_ID="
				+ lock_id
				+ "))) AS J "
				+ "ON S.ID=J.Kombi_ID "
				+ "WHERE S.ID IN (SELECT Kombi_ID "
				+ "FROM Person_Kombi_Code_Zuordnung "
				+ "WHERE Person_ID IN (SELECT Person_ID "
				+ "FROM Person_Schlossgruppen_Zuordnung "
				+ "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "
				+ "FROM Schlossgruppe "
				+ "WHERE Schloss_ID="
				+ lock_id
				+ ")) "
				+ "AND Person_ID NOT IN (SELECT Person_ID "
				+ "FROM Person_Schloss_Zuordnung "
				+ "WHERE Schloss_ID=" + lock_id + "))";

		try
		{
			// Rows of the six queries go into one list in this order: keys direct, keys via
			// groups, codes direct, codes via groups, combicodes direct, combicodes via groups.
			ResultSet rs = dbloha.query(query_str_for_keys);
			// from keys
			while (rs.next())
			{
				// For a deactivated medium both profile IDs are passed as 0 while the medium still
				// appears with its deactivated flag; getInt on a NULL profile or rights column
				// also gives 0.
				permissions.add(new LocksPermission(new LoadableKey(rs.getBytes(1), rs.getBytes(2), rs.getBytes(3), rs
						.getBoolean(7)), !rs.getBoolean(7) ? rs.getInt(4) : 0, !rs.getBoolean(7) ? rs.getInt(5) : 0, rs.getBoolean(6), new SecurityAreasKindOfRights(rs
						.getInt(8))));
			}
			rs = dbloha.query(query_str_for_keys_sgr);
			while (rs.next())
			{
				permissions.add(new LocksPermission(new LoadableKey(rs.getBytes(1), rs.getBytes(2), rs.getBytes(3), rs
						.getBoolean(7)), !rs.getBoolean(7) ? rs.getInt(4) : 0, !rs.getBoolean(7) ? rs.getInt(5) : 0, rs.getBoolean(6), new SecurityAreasKindOfRights(rs
						.getInt(8))));
			}
			rs = dbloha.query(query_str_for_codes);
			// from codes
			while (rs.next())
			{
				// Codes have no Permanent column, so false is passed for permanent; columns 2 to 5
				// are Wochenprofil_ID, Sperrtagesprofil_ID, the deactivated flag and
				// AlAn_Berechtigungsart.
				permissions.add(new LocksPermission(new LoadableCode(rs.getString(1), false, rs.getBoolean(4)), !rs
						.getBoolean(4) ? rs.getInt(2) : 0, !rs.getBoolean(4) ? rs.getInt(3) : 0, false, new SecurityAreasKindOfRights(rs.getInt(5))));
			}
			rs = dbloha.query(query_str_for_codes_sgr);
			while (rs.next())
			{
				permissions.add(new LocksPermission(new LoadableCode(rs.getString(1), false, rs.getBoolean(4)), !rs
						.getBoolean(4) ? rs.getInt(2) : 0, !rs.getBoolean(4) ? rs.getInt(3) : 0, false, new SecurityAreasKindOfRights(rs.getInt(5))));
			}
			rs = dbloha.query(query_str_for_combis);
			// from combicodes
			while (rs.next())
			{
				// Combicodes are never permanent, so false is passed where keys use the Permanent
				// column.
				permissions.add(new LocksPermission(new LoadableCombicode(rs.getString(1), false, rs.getBytes(2), rs.getBytes(3), rs.getBytes(4), rs
						.getBoolean(7)), !rs.getBoolean(7) ? rs.getInt(5) : 0, !rs.getBoolean(7) ? rs.getInt(6) : 0, false, new SecurityAreasKindOfRights(rs
						.getInt(8))));
			}
			rs = dbloha.query(query_str_for_combis_sgr);
			while (rs.next())
			{
				permissions.add(new LocksPermission(new LoadableCombicode(rs.getString(1), false, rs.getBytes(2), rs.getBytes(3), rs.getBytes(4), rs
						.getBoolean(7)), !rs.getBoolean(7) ? rs.getInt(5) : 0, !rs.getBoolean(7) ? rs.getInt(6) : 0, false, new SecurityAreasKindOfRights(rs
						.getInt(8))));
			}
		} catch (Exception e)
		{
			// Any failure is thrown rather than printed, so this method does not return a partial
			// permission list.
			throw new HSQLDB_Local_Model_Exception_1_6("problem_by_get_permissions_for_lock", e);
		}
		if (_DEBUG_)
		{
			for (int i = 0; i < permissions.size(); i++)
				System.out.println((LocksPermission) permissions.get(i));
		}
		return permissions;
	}

	/**
	 * Counts distinct persons that hold a medium and are assigned to the lock directly or through
	 * a lock group. A view Active_Persons is created, queried and dropped again, then the
	 * transaction is committed.
	 */
	public int get_amount_active_bonds_for_lock(int lock_id) throws ModelException
	{
		assert lock_id > 0;
		int answer = 0;
		// This view counts a person as soon as a key or combicode is assigned, blocked or not; of
		// the codes, only deleted ones are excluded. CREATE VIEW fails if a view of this name
		// exists, so the failure path below drops it as well to let the next call create it again.
		String view = "CREATE VIEW Active_Persons AS SELECT DISTINCT * FROM (" + "SELECT Person_ID FROM Person_Schluessel_Zuordnung "
				+ "UNION SELECT Person_ID FROM Person_Code_Zuordnung WHERE Code_ID NOT IN (SELECT ID FROM Code WHERE Deleted_ON IS NOT NULL) "
				+ "UNION SELECT Person_ID FROM Person_Kombi_Code_Zuordnung)";
		String query_str = "SELECT COUNT(DISTINCT Person_ID) FROM " + "(SELECT Person_ID " + "FROM Person_Schloss_Zuordnung "
				+ "WHERE Person_ID IN (SELECT * FROM Active_Persons) AND Schloss_ID=" + lock_id + " "
				+ "UNION " + "SELECT Person_ID "
				+ "FROM Person_Schlossgruppen_Zuordnung "
				+ "WHERE Person_ID IN (SELECT * FROM Active_Persons) AND "
				+ "SchlossGr_ID IN (SELECT SchlossGr_ID "
				+ "FROM Schlossgruppe "
				+ "WHERE Schloss_ID=" + lock_id + "))";
		try
		{
			dbloha.update(view);
			ResultSet rs = dbloha.query(query_str);
			// COUNT yields one row, so the result of next() is not checked; a lock without such
			// persons gives 0.
			rs.next();
			answer = rs.getInt(1);
			// Dropping the view before COMMIT keeps it out of the committed schema.
			dbloha.update("DROP VIEW Active_Persons IF EXISTS");
			dbloha.update("COMMIT");
			return answer;
		} catch (Exception e)
		{
			try
			{
				dbloha.update("DROP VIEW Active_Persons IF EXISTS");
				dbloha.update("COMMIT");
			} catch (Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception_1_6("problem_by_get_amount_active_bonds_for_lock", ee);
			}
			throw new HSQLDB_Local_Model_Exception_1_6("problem_by_get_amount_active_bonds_for_lock", e);
		}
	}

	/**
	 * Assigns a medium to a person and marks the locks the person reaches directly or through lock
	 * groups as modified and not loaded. Types 2 and 3 go to Person_Schluessel_Zuordnung, 4 to
	 * Person_Code_Zuordnung, 5 and 6 to Person_Kombi_Code_Zuordnung; before the insert,
	 * security-area rights the new medium cannot hold are reset to 0.
	 */
	public void assign_medium_to_person(Medium medium, int person_id) throws ModelException
	{
		if (medium == null)
		{
			throw new HSQLDB_Local_Model_Exception_1_6("problem_by_medium_assigning", new Exception("medium must be != null"));
		}
		else if (person_id < 1)
		{
			throw new HSQLDB_Local_Model_Exception_1_6("problem_by_medium_assigning", new Exception("person_id must be > 0"));
		}
		else if (medium.get_type().get() != 2 && medium.get_type().get() != 4 && medium.get_type().get() != 5 && medium.get_type().get() != 3 && medium.get_type().get() != 6)
		{
			throw new HSQLDB_Local_Model_Exception_1_6("problem_by_medium_assigning", new Exception("medium type is unknown"));
		}
		else
		{

			// The person's security-area relations are read first; the rights check below runs
			// only when there are any.
			ArrayList relations = get_person_security_areas_relations(person_id);
			if (relations != null && relations.size() > 0)
			{
				AccessMedium m = null;
				// A prototype medium of the new type is built for types 2, 4 and 5 only to ask
				// medium_can_have_rigts which rights it allows; for types 3 and 6 m stays null.
				// The code prototype gets the six-character "000000" and the combicode prototype
				// "0000".
				if (medium.get_type().get() == 2)
				{
					m = new AccessKey(0, "", medium.get_type(), null, null, null, "", null, null);
				}
				else if (medium.get_type().get() == 4)
				{
					m = new AccessCode(0, "", "000000", true, "", null, null);
				}
				else if (medium.get_type().get() == 5)
				{
					m = new AccessCombicode(medium.get_id(), medium.get_name(), new AccessKey(0, "", medium.get_type(), null, null, null, "", null, null),
							new AccessCode(0, "", "0000", true, "", null, null));
				}

				// reset the rights the new medium can't have
				PersonSecurityArea_Relation r;
				// Each relation the new medium cannot hold is lowered to rights 0 and saved
				// through update_person_security_area_relation before the assignment insert runs.
				for (int i = 0; i < relations.size(); i++)
				{
					r = (PersonSecurityArea_Relation) relations.get(i);
					if (!SecurityAreasKindOfRights.medium_can_have_rigts(m, r.get_kind_of_rights().get()))
					{
						r.set_kind_of_rights(new SecurityAreasKindOfRights(0));
						update_person_security_area_relation(r);
					}
				}
			}

			String expression = null;
			// Person_Kombi_Code_Zuordnung has Person_ID as primary key and Kombi_ID unique, so a
			// person who already holds a combicode, or a combicode already held, makes the insert
			// fail and roll back.
			if (medium.get_type().get() == 2 || medium.get_type().get() == 3)
			{
				expression = "INSERT INTO Person_Schluessel_Zuordnung VALUES(" + person_id + ", " + medium.get_id() + ")";
			}
			else if (medium.get_type().get() == 4)
			{
				expression = "INSERT INTO Person_Code_Zuordnung VALUES(" + person_id + ", " + medium.get_id() + ")";
			}
			else if (medium.get_type().get() == 5 || medium.get_type().get() == 6)
			{
				expression = "INSERT INTO Person_Kombi_Code_Zuordnung VALUES(" + person_id + ", " + medium.get_id() + ")";
			}

			// The lock update selects locks by person_id and does not depend on the new assignment
			// row, so it can follow the insert in the same transaction.
			if (expression != null)
			{
				// unvalid all locks on witch this person is referrenced
				String expression_2 = "UPDATE Schloss SET datas_are_modified=true, datas_are_loaded=false "
						+ "WHERE ID IN (SELECT DISTINCT(*) FROM " + "(SELECT Schloss_ID " + "FROM Person_Schloss_Zuordnung " + "WHERE Person_ID=" + person_id + " " + "UNION "
						+ "SELECT Schloss_ID " + "FROM Schlossgruppe " + "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID " + "FROM Person_Schlossgruppen_Zuordnung "
						+ "WHERE Person_ID=" + person_id + ")))";
				HSQLDB_Local_Model_Exception_1_6 my_exception = new HSQLDB_Local_Model_Exception_1_6("problem_by_medium_assigning", new Exception(
						"HSQLDB_Local_Model_1_6.assign_medium_to_person(medium:" + medium.toString() + ", person_id:" + person_id + ")"));
				try
				{
					// A -1 from either statement throws the prepared exception, which the catch
					// below turns into a rollback and a new exception wrapping it.
					int ret = dbloha.update(expression);
					if (ret == -1)
					{
						throw my_exception;
					}
					ret = dbloha.update(expression_2);
					if (ret == -1)
					{
						throw my_exception;
					}
					dbloha.update("COMMIT");
					have_changes = true;
				} catch (Exception e)
				{
					try
					{
						dbloha.update("ROLLBACK");
					} catch (Exception ee)
					{
						throw new HSQLDB_Local_Model_Exception_1_6("problem_by_medium_assigning", ee);
					}
					throw new HSQLDB_Local_Model_Exception_1_6("problem_by_medium_assigning", e);
				}
			}
			else
			{
				throw new HSQLDB_Local_Model_Exception_1_6("problem_by_medium_assigning", new Exception("HSQLDB_Local_Model_1_6.assign_medium_to_person(medium:"
						+ medium.toString() + ", person_id:" + person_id + "): medium is unknown."));
			}
		}
	}

	/**
	 * Removes the person's medium assignment, found through get_persons_medium, and marks the
	 * person's Auswerteeinheit rows and locks, direct or through lock groups, as modified and not
	 * loaded, in one transaction. A person without medium gets an exception.
	 */
	public void revoke_persons_medium(int person_id) throws ModelException
	{
		if (person_id < 1)
		{
			throw new HSQLDB_Local_Model_Exception_1_6("problem_by_medium_revoking", new Exception("person_id must be > 0"));
		}
		else
		{
			Medium medium = get_persons_medium(person_id);
			if (medium != null)
			{
				String expression = null;
				// Deletes by Person_ID in the table of the medium kind found first. For
				// combicodes, ON DELETE CASCADE from Person_KombiCode_Sperre also removes the
				// deactivation entry, so the combicode becomes free and active again.
				if (medium.get_type().get() == 2 || medium.get_type().get() == 3)
				{
					expression = "DELETE FROM Person_Schluessel_Zuordnung WHERE Person_ID=" + person_id;
				}
				else if (medium.get_type().get() == 4)
				{
					expression = "DELETE FROM Person_Code_Zuordnung WHERE Person_ID=" + person_id;
				}
				else if (medium.get_type().get() == 5 || medium.get_type().get() == 6)
				{
					expression = "DELETE FROM Person_Kombi_Code_Zuordnung WHERE Person_ID=" + person_id;
				}
				else
				{
					throw new HSQLDB_Local_Model_Exception_1_6("problem_by_medium_revoking", new Exception("medium type unknown"));
				}
				if (expression != null)
				{
					// unvalid all locks on witch this person is referrenced
					String expression_2 = "UPDATE Schloss SET datas_are_modified=true, datas_are_loaded=false "
							+ "WHERE ID IN (SELECT DISTINCT(*) FROM " + "(SELECT Schloss_ID " + "FROM Person_Schloss_Zuordnung " + "WHERE Person_ID=" + person_id + " "
							+ "UNION " + "SELECT Schloss_ID " + "FROM Schlossgruppe " + "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "
							+ "FROM Person_Schlossgruppen_Zuordnung " + "WHERE Person_ID=" + person_id + ")))";
					// unvalid all AEs on witch this person is referrenced
					String expression_3 = "UPDATE Auswerteeinheit SET datas_are_modified=true, datas_are_loaded=false "
							+ "WHERE ID IN (SELECT AE_ID FROM Alarm_Anlagen_Berechtigung WHERE Person_ID=" + person_id + ")";
					HSQLDB_Local_Model_Exception_1_6 my_exception = new HSQLDB_Local_Model_Exception_1_6("problem_by_medium_revoking", new Exception(
							"HSQLDB_Local_Model_1_6.revoke_persons_medium(person_id:" + person_id + ")"));
					try
					{
						// Order: Auswerteeinheit rows, then locks, then the delete; a -1 from any
						// of them aborts and rolls back all three.
						int ret = dbloha.update(expression_3);
						if (ret == -1)
							throw my_exception;
						ret = dbloha.update(expression_2);
						if (ret == -1)
						{
							throw my_exception;
						}
						ret = dbloha.update(expression);
						if (ret == -1)
						{
							throw my_exception;
						}
						dbloha.update("COMMIT");
						have_changes = true;
					} catch (Exception e)
					{
						try
						{
							dbloha.update("ROLLBACK");
						} catch (Exception ee)
						{
							throw new HSQLDB_Local_Model_Exception_1_6("problem_by_medium_revoking", ee);
						}
						throw new HSQLDB_Local_Model_Exception_1_6("problem_by_medium_revoking", e);
					}
				}
				else
				{
					throw new HSQLDB_Local_Model_Exception_1_6("problem_by_medium_revoking", new Exception("HSQLDB_Local_Model_1_6.revoke_persons_medium(person_id:"
							+ person_id + "): person has an unknown medium"));
				}
			}
			else
			{
				// Reached when get_persons_medium found nothing, which also happens when its
				// queries failed, because it returns null then.
				throw new HSQLDB_Local_Model_Exception_1_6("problem_by_medium_revoking", new Exception("HSQLDB_Local_Model_1_6.revoke_persons_medium(person_id:"
						+ person_id + "): person has'nt a medium"));
			}
		}
	}

	/**
	 * Lists the persons allowed at one lock, first those reaching it through a lock group
	 * containing it, then those assigned to it directly. Each row gives assignment ID, person ID,
	 * whether the lock is in Schloesser_mit_ZF, Wochenprofil_ID, Sperrtagesprofil_ID,
	 * ist_EMA_kompatibel, whether the person has any key assignment, and Permanent.
	 */
	public ArrayList<Lock_Persons_Permission> get_lock_persons_permissions(int lock_id) throws ModelException
	{
		assert lock_id > 0;
		ArrayList<Lock_Persons_Permission> persons_permissions = new ArrayList<Lock_Persons_Permission>();
		// Group rows are dropped when the person also has a direct assignment to this lock, so
		// such a person appears only through the second query. permanentable is true when the
		// person has a row in Person_Schluessel_Zuordnung.
		String querry_str = "SELECT Z.ID, Z.Person_ID, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, EMA.ist_EMA_kompatibel, "
				+ "CASE COALESCE(PPP.Perm, 0) WHEN 0 THEN FALSE ELSE TRUE END AS permanentable, "
				+ "Z.Permanent "
				+ "FROM Person_Schlossgruppen_Zuordnung AS Z "
				+ "LEFT JOIN (SELECT SchlossGr_ID, Schloss_ID "
				+ "FROM Schlossgruppe "
				+ "WHERE Schloss_ID="
				+ lock_id
				+ ") AS SG "
				+ "ON SG.SchlossGr_ID=Z.SchlossGr_ID "
				+ "LEFT JOIN (SELECT DISTINCT SG.SchlossGr_ID, CASE COALESCE(SZF.ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS hat_ZF "
				+ "FROM Schlossgruppe AS SG " + "LEFT JOIN Schloesser_mit_ZF AS SZF " + "ON SG.Schloss_ID=SZF.ID " + "WHERE SG.Schloss_ID=" + lock_id
				+ ") AS ZF " + "ON Z.SchlossGr_ID=ZF.SchlossGr_ID " + "LEFT JOIN Person_Schlossgruppen_Wochenprofil AS W " + "ON W.Person_SGZ_ID=Z.ID "
				+ "LEFT JOIN Person_Schlossgruppen_Sperrtagesprofil AS T " + "ON T.Person_SGZ_ID=Z.ID "
				+ "LEFT JOIN (SELECT DISTINCT SG.SchlossGr_ID, S.ist_EMA_kompatibel " + "FROM Schlossgruppe AS SG " + "LEFT JOIN Schloss AS S " + "ON SG.Schloss_ID=S.ID "
				+ "WHERE SG.Schloss_ID=" + lock_id + ") AS EMA " + "ON Z.SchlossGr_ID=EMA.SchlossGr_ID "
				+ "LEFT JOIN (SELECT P.ID, P.Name, P.Vorname, Q.Person_ID AS perm " + "FROM Person AS P "
				+ "LEFT JOIN (SELECT Person_ID " + "FROM Person_Schluessel_Zuordnung) AS Q " + "ON P.ID=Q.Person_ID) AS PPP " + "ON PPP.ID=Z.Person_ID "
				+ "WHERE SG.Schloss_ID=" + lock_id + " " + "AND SG.Schloss_ID NOT IN (SELECT Schloss_ID " + "FROM Person_Schloss_Zuordnung "
				+ "WHERE Person_ID=Z.Person_ID) ORDER BY PPP.Name, PPP.Vorname";
		String querry_str2 = "SELECT Z.ID, Z.Person_ID, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, S.ist_EMA_kompatibel, "
				+ "CASE COALESCE(PPP.Perm, 0) WHEN 0 THEN FALSE ELSE TRUE END AS permanentable, "
				+ "Z.Permanent FROM Person_Schloss_Zuordnung AS Z "
				+ "LEFT JOIN Schloss AS S ON Z.Schloss_ID=S.ID "
				+ "LEFT JOIN (SELECT S.ID, CASE COALESCE(SZF.ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS hat_ZF "
				+ "FROM Schloss AS S LEFT JOIN Schloesser_mit_ZF AS SZF ON S.ID=SZF.ID) AS ZF "
				+ "ON Z.Schloss_ID=ZF.ID LEFT JOIN Person_Schloss_Wochenprofil AS W ON W.Person_Schloss_ID=Z.ID "
				+ "LEFT JOIN Person_Schloss_Sperrtagesprofil AS T ON T.Person_Schloss_ID=Z.ID LEFT JOIN (SELECT P.ID, P.Name, P.Vorname, Q.Person_ID AS perm "
				+ "FROM Person AS P LEFT JOIN (SELECT Person_ID FROM Person_Schluessel_Zuordnung) AS Q ON P.ID=Q.Person_ID) AS PPP "
				+ "ON PPP.ID=Z.Person_ID WHERE Z.Schloss_ID=" + lock_id + " ORDER BY PPP.Name, PPP.Vorname";
		try
		{
			ResultSet rs = dbloha.query(querry_str);
			while (rs.next())
			{
				// Both queries pass byte 1 as the second constructor value, so group and direct
				// rows are not told apart by it.
				persons_permissions.add(new Lock_Persons_Permission(rs.getInt(1), (byte) 1, rs.getInt(2), rs.getBoolean(3),
						rs.getInt(4), rs.getInt(5),rs.getBoolean(6),
						rs.getBoolean(7), rs.getBoolean(8)));
			}
			rs = dbloha.query(querry_str2);
			while (rs.next())
			{
					persons_permissions.add(new Lock_Persons_Permission(rs.getInt(1), (byte) 1, rs.getInt(2), rs.getBoolean(3),
							rs.getInt(4), rs.getInt(5),rs.getBoolean(6),
							rs.getBoolean(7), rs.getBoolean(8)));
			}
		} catch (Exception e)
		{
			// Failures are only printed, and the rows read so far are returned.
			e.printStackTrace();
		}
		if (_DEBUG_)
		{
			System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAA");
			for (int i = 0; i < persons_permissions.size(); i++)
				System.out.println(persons_permissions.get(i));
			System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAA");
		}
		return persons_permissions;
	}

	/**
	 * Lists the persons assigned to one lock group. hat_ZF is true when at least one lock of the
	 * group is in Schloesser_mit_ZF and ist_EMA_kompatibel when at least one lock has that flag
	 * set; each comes from a COUNT turned into a boolean by COALESCE. Example: three locks, one of
	 * them in Schloesser_mit_ZF, give AAA = 1 and hat_ZF true.
	 */
	public ArrayList<Lock_Persons_Permission> get_lockgroup_persons_permissions(int lockgroup_id) throws ModelException
	{
		assert lockgroup_id > 0;
		ArrayList<Lock_Persons_Permission> persons_permissions = new ArrayList<Lock_Persons_Permission>();
		String querry_str = "SELECT Z.ID, Z.Person_ID, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, EMA.ist_EMA_kompatibel, "
				+ "CASE COALESCE(PPP.Perm, 0) WHEN 0 THEN FALSE ELSE TRUE END AS permanentable, "
				+ "Z.Permanent "
				+ "FROM Person_Schlossgruppen_Zuordnung AS Z "
				+ "LEFT JOIN (SELECT "
				+ lockgroup_id
				+ " AS SchlossGr_ID, CASE COALESCE(AAA, 0) WHEN 0 THEN FALSE ELSE TRUE END AS hat_ZF "
				+ "FROM (SELECT COUNT(SZF.ID) AS AAA "
				+ "FROM Schlossgruppe AS SG "
				+ "LEFT JOIN Schloesser_mit_ZF AS SZF "
				+ "ON SG.Schloss_ID=SZF.ID "
				+ "WHERE SG.SchlossGr_ID="
				+ lockgroup_id
				+ " AND SZF.ID IS NOT NULL)) AS ZF "
				+ "ON Z.SchlossGr_ID=ZF.SchlossGr_ID "
				+ "LEFT JOIN Person_Schlossgruppen_Wochenprofil AS W ON W.Person_SGZ_ID=Z.ID "
				+ "LEFT JOIN Person_Schlossgruppen_Sperrtagesprofil AS T ON T.Person_SGZ_ID=Z.ID "
				+ "LEFT JOIN (SELECT "
				+ lockgroup_id
				+ " AS SchlossGr_ID, CASE COALESCE(BBB, 0) WHEN 0 THEN FALSE ELSE TRUE END AS ist_EMA_kompatibel "
				+ "FROM (SELECT COUNT(S.ist_EMA_kompatibel) AS BBB "
				+ "FROM Schlossgruppe AS SG "
				+ "LEFT JOIN Schloss AS S "
				+ "ON SG.Schloss_ID=S.ID "
				+ "WHERE SG.SchlossGr_ID="
				+ lockgroup_id
				+ "AND S.ist_EMA_kompatibel=true)) AS EMA "
				+ "ON Z.SchlossGr_ID=EMA.SchlossGr_ID "
				+ "LEFT JOIN (SELECT P.ID, P.Name, P.Vorname, Q.Person_ID AS perm "
				+ "FROM Person AS P "
				+ "LEFT JOIN (SELECT Person_ID "
				+ "FROM Person_Schluessel_Zuordnung) AS Q "
				+ "ON P.ID=Q.Person_ID) AS PPP "
				+ "ON PPP.ID=Z.Person_ID "
				+ "WHERE Z.SchlossGr_ID="
				+ lockgroup_id + " " + "ORDER BY PPP.Name, PPP.Vorname";
		try
		{
			ResultSet rs = dbloha.query(querry_str);
			while (rs.next())
			{
				persons_permissions.add(new Lock_Persons_Permission(rs.getInt(1), (byte) 1, rs.getInt(2), rs.getBoolean(3),
						rs.getInt(4), rs.getInt(5),rs.getBoolean(6),
						rs.getBoolean(7), rs.getBoolean(8)));
			}
		} catch (Exception e)
		{
			// Failures are only printed, and the rows read so far are returned.
			e.printStackTrace();
		}
		if (_DEBUG_)
		{
			for (int i = 0; i < persons_permissions.size(); i++)
				System.out.println(persons_permissions.get(i));
		}
		return persons_permissions;
	}

	/**
	 * Builds the media relations for one Auswerteeinheit, the ID being matched against AE_ID: for
	 * each key, six-character code and combicode whose holder has a non-zero AlAn_Berechtigungsart
	 * there, a SecurityAreasRelation is added if the controller accepts person and area and the
	 * medium can hold those rights. The queries leave out blocked media and deleted codes.
	 */
	public ArrayList get_relations_for_security_area(int security_area_id) throws ModelException
	{
		// IDs below 1 are rejected before any query runs.
		if (security_area_id < 1)
		{
			throw new HSQLDB_Local_Model_Exception_1_6("problem_by_get_relations_for_security_area", new Exception("security_area_id must be > 0"));
		}
		else
		{
			ArrayList relations = new ArrayList();

			String query_str_for_keys = "SELECT B.Person_ID, S.Interne_Nummer, S.Zufallszahl, S.Antwort_auf_ZufZahl, B.AlAn_Berechtigungsart "
					+ "FROM Schluessel AS S LEFT JOIN (SELECT PSZ.Schluessel_ID, AAB.Person_ID, AAB.AlAn_Berechtigungsart "
					+ "FROM Alarm_Anlagen_Berechtigung AS AAB "
					+ "LEFT JOIN(SELECT Person_ID, Schluessel_ID "
					+ "FROM Person_Schluessel_Zuordnung) AS PSZ "
					+ "ON PSZ.Person_ID=AAB.Person_ID "
					+ "WHERE AAB.AE_ID="
					+ security_area_id
					+ " AND PSZ.Person_ID IS NOT NULL) AS B "
					+ "ON S.ID=B.Schluessel_ID "
					+ "WHERE S.ID IN (SELECT Schluessel_ID "
					+ "FROM Person_Schluessel_Zuordnung "
					+ "WHERE Person_ID IN (SELECT Person_ID "
					+ "FROM Alarm_Anlagen_Berechtigung "
					+ "WHERE AE_ID="
					+ security_area_id
					+ ")) "
					+ "AND S.ID NOT IN (SELECT Schluessel_ID FROM Person_Schluessel_Sperre) ";
			String query_str_for_codes = "SELECT B.Person_ID, C.Code, B.AlAn_Berechtigungsart "
					+ "FROM Code AS C LEFT JOIN (SELECT PCZ.Code_ID, AAB.Person_ID, AAB.AlAn_Berechtigungsart "
					+ "FROM Alarm_Anlagen_Berechtigung AS AAB "
					+ "LEFT JOIN(SELECT Person_ID, Code_ID "
					+ "FROM Person_Code_Zuordnung) AS PCZ "
					+ "ON PCZ.Person_ID=AAB.Person_ID "
					+ "WHERE AAB.AE_ID="
					+ security_area_id
					+ " AND PCZ.Person_ID IS NOT NULL) AS B "
					+ "ON C.ID=B.Code_ID "
					+ "WHERE C.ID IN (SELECT Code_ID "
					+ "FROM Person_Code_Zuordnung "
					+ "WHERE Person_ID IN (SELECT Person_ID "
					+ "FROM Alarm_Anlagen_Berechtigung "
					+ "WHERE AE_ID="
					+ security_area_id
					+ ")) "
					+ "AND C.ID NOT IN (SELECT Code_ID FROM Person_Code_Sperre) AND C.Deleted_on IS NULL "
					+ "AND LENGTH(C.Code)=6";
			String query_str_for_combis = "SELECT B.Person_ID, K.Code, K.Visible, S.Interne_Nummer, S.Zufallszahl, S.Antwort_auf_ZufZahl, B.AlAn_Berechtigungsart "
					+ "FROM Kombi_Code AS K "
					+ "LEFT JOIN KombiCode_Schluessel AS S ON S.ID=K.Key_ID "
					+ "LEFT JOIN (SELECT PKZ.Kombi_ID, AAB.Person_ID, AAB.AlAn_Berechtigungsart "
					+ "FROM Alarm_Anlagen_Berechtigung AS AAB "
					+ "LEFT JOIN(SELECT Person_ID, Kombi_ID "
					+ "FROM Person_Kombi_Code_Zuordnung) AS PKZ "
					+ "ON PKZ.Person_ID=AAB.Person_ID "
					+ "WHERE AAB.AE_ID="
					+ security_area_id
					+ " AND PKZ.Person_ID IS NOT NULL) AS B "
					+ "ON K.ID=B.Kombi_ID "
					+ "WHERE K.ID IN (SELECT Kombi_ID "
					+ "FROM Person_Kombi_Code_Zuordnung "
					+ "WHERE Person_ID IN (SELECT Person_ID "
					+ "FROM Alarm_Anlagen_Berechtigung "
					+ "WHERE AE_ID="
					+ security_area_id
					+ ")) "
					+ "AND K.ID NOT IN (SELECT Kombi_ID FROM Person_KombiCode_Sperre) ";

			// The inherited controller is cast to Controllable_1_6 to reach relation_is_usable; a
			// controller of another kind makes this cast throw ClassCastException before the try.
			Controllable_1_6 c = (Controllable_1_6) my_controll;
			try
			{
				// One prototype key of MediumType 2, with zeroed byte arrays of sizes 3, 5 and 5,
				// is built for the rights checks of keys and is reused inside the combicode
				// prototypes below.
				ResultSet rs = dbloha.query(query_str_for_keys);
				// Add_LoadableKeys
				AccessKey k = new AccessKey(0, " ", new MediumType((byte) 2), new byte[3], new byte[5], new byte[5], " ", null, null);
				while (rs.next())
				{
					// Rights 0 are skipped before calling the controller, so no relation is
					// created for a person without rights at this area.
					int kind_of_rights = rs.getInt(5);
					if (kind_of_rights != 0)
					{
						// The unbraced second if is the body of the first, so both the controller
						// check and the rights check must pass for a relation to be added.
						if (c.relation_is_usable(rs.getInt(1), security_area_id))
						// only rights the medium can have
						if (SecurityAreasKindOfRights.medium_can_have_rigts(k, kind_of_rights))
						{
							LoadableKey lk = new LoadableKey(rs.getBytes(2), rs.getBytes(3), rs.getBytes(4), false);
							SecurityAreasKindOfRights kr = new SecurityAreasKindOfRights(kind_of_rights);
							relations.add(new SecurityAreasRelation(lk, kr));
						}
					}
				}
				rs = dbloha.query(query_str_for_codes);
				// Add_LoadableCodes
				while (rs.next())
				{
					int kind_of_rights = rs.getInt(3);
					// The code prototype serves the rights check; its code text is what goes into
					// the LoadableCode.
					AccessCode ac = new AccessCode(0, " ", rs.getString(2), false, " ", null, null);
					if (kind_of_rights != 0)
					{
						if (c.relation_is_usable(rs.getInt(1), security_area_id))
						// only rights the medium can have
						if (SecurityAreasKindOfRights.medium_can_have_rigts(ac, kind_of_rights))
						{

							LoadableCode lc = new LoadableCode(ac.get_code(), false, false);
							SecurityAreasKindOfRights kr = new SecurityAreasKindOfRights(kind_of_rights);

							relations.add(new SecurityAreasRelation(lc, kr));
						}
					}
				}
				rs = dbloha.query(query_str_for_combis);
				// Add_LoadableCombicodes
				while (rs.next())
				{
					int kind_of_rights = rs.getInt(7);
					AccessCombicode acc = new AccessCombicode(0, " ", k, new Code(rs.getString(2), false));
					if (kind_of_rights != 0)
					{
						if (c.relation_is_usable(rs.getInt(1), security_area_id))
						// only rights the medium can have
						if (SecurityAreasKindOfRights.medium_can_have_rigts(acc, kind_of_rights))
						{
							// The key values of the LoadableCombicode come from the row, not from
							// the prototype key k.
							LoadableCombicode lcc = new LoadableCombicode(acc.get_code(), false, rs.getBytes(4), rs.getBytes(5), rs.getBytes(6), false);
							SecurityAreasKindOfRights kr = new SecurityAreasKindOfRights(kind_of_rights);
							relations.add(new SecurityAreasRelation(lcc, kr));
						}
					}
				}
			} catch (Exception e)
			{
				// Any failure is wrapped and thrown, so no partial relation list is returned.
				throw new HSQLDB_Local_Model_Exception_1_6("problem_by_get_relations_for_security_area", e);
			}
			if (_DEBUG_)
			{
				for (int i = 0; i < relations.size(); i++)
					System.out.println((SecurityAreasRelation) relations.get(i));
			}
			return relations;
		}
	}

	/**
	 * Builds person_filter, the condition get_list_of_persons appends after WHERE. Each non-null
	 * pattern adds one LIKE condition in a fixed order, joined by AND when binding_mode is true
	 * and OR otherwise; all patterns null clears the filter. Example: true, vorname "A%", name
	 * "M%" gives " UCASE(P.Vorname) LIKE UCASE('A%') AND UCASE(P.Name) LIKE UCASE('M%')".
	 */
	public void set_person_filter(boolean binding_mode, String person_nr_pattern, String vorname_pattern, String name_pattern, String medium_name_pattern, String aktiviert_pattern,
			String gruppe_pattern)
	{
		if (person_nr_pattern == null && vorname_pattern == null && name_pattern == null && medium_name_pattern == null && aktiviert_pattern == null && gruppe_pattern == null)
		{
			person_filter = null;
		}
		else
		{
			person_filter = "";
			// Quotes are doubled before the patterns go into SQL; null stays null, so the null
			// checks below still skip unused patterns.
			person_nr_pattern = escape_sql_literal(person_nr_pattern);
			vorname_pattern = escape_sql_literal(vorname_pattern);
			name_pattern = escape_sql_literal(name_pattern);
			medium_name_pattern = escape_sql_literal(medium_name_pattern);
			aktiviert_pattern = escape_sql_literal(aktiviert_pattern);
			gruppe_pattern = escape_sql_literal(gruppe_pattern);
			// The joiner has a leading space and each condition starts with one, so fragments
			// concatenate without extra separators.
			final String BOUNDS_WITH = binding_mode ? " AND" : " OR";
			// Tracks whether a condition was written yet, so the joiner goes between conditions
			// and not before the first one.
			boolean have_already_parameters = false;
			if (person_nr_pattern != null)
			{
				person_filter += " P.ID IN (SELECT Person_ID FROM PersonalNummer WHERE" + " PersonalNummer LIKE '" + person_nr_pattern + "')";
				have_already_parameters = true;
			}
			if (vorname_pattern != null)
			{
				if (have_already_parameters)
				{
					person_filter += BOUNDS_WITH;
				}
				else
				{
					have_already_parameters = true;
				}
				// Forename, name and medium names are compared in upper case, so matching ignores
				// case; personal number, Aktiviert and group ID are matched as given.
				person_filter += " UCASE(P.Vorname) LIKE UCASE('" + vorname_pattern + "')";
			}
			if (name_pattern != null)
			{
				if (have_already_parameters)
				{
					person_filter += BOUNDS_WITH;
				}
				else
				{
					have_already_parameters = true;
				}
				person_filter += " UCASE(P.Name) LIKE UCASE('" + name_pattern + "')";
			}
			if (aktiviert_pattern != null)
			{
				if (have_already_parameters)
				{
					person_filter += BOUNDS_WITH;
				}
				else
				{
					have_already_parameters = true;
				}
				person_filter += " P.Aktiviert LIKE '" + aktiviert_pattern + "'";
			}
			if (gruppe_pattern != null)
			{
				if (have_already_parameters)
				{
					person_filter += BOUNDS_WITH;
				}
				else
				{
					have_already_parameters = true;
				}
				person_filter += " P.ID IN (SELECT ID FROM Person_PG_Zuordnung WHERE" + " PGruppe_ID LIKE '" + gruppe_pattern + "')";
			}

			// Last condition, so it does not set have_already_parameters. It matches the name of
			// the person's key, code or combicode, or of the key behind the combicode.
			if (medium_name_pattern != null)
			{
				if (have_already_parameters)
				{
					person_filter += BOUNDS_WITH;
				}
				person_filter += " P.ID IN (SELECT Person_ID "
						+ "FROM Person_Schluessel_Zuordnung "
						+ "WHERE Schluessel_ID IN (SELECT ID FROM Schluessel WHERE UCASE(Name) LIKE UCASE('"
						+ medium_name_pattern
						+ "')) "
						+ "UNION "
						+ "SELECT Person_ID "
						+ "FROM Person_Code_Zuordnung "
						+ "WHERE Code_ID IN (SELECT ID "
						+ "FROM Code "
						+ "WHERE UCASE(Beschreibung) LIKE UCASE('"
						+ medium_name_pattern
						+ "')) "
						+ "UNION "
						+ "SELECT Person_ID "
						+ "FROM Person_Kombi_Code_Zuordnung "
						+ "WHERE Kombi_ID IN (SELECT ID "
						+ "FROM Kombi_Code "
						+ "WHERE UCASE(Beschreibung) LIKE UCASE('"
						+ medium_name_pattern
						+ "')) "
						+ "UNION "
						+ "SELECT Person_ID "
						+ "FROM Person_Kombi_Code_Zuordnung "
						+ "WHERE Kombi_ID IN (SELECT ID "
						+ "FROM Kombi_Code "
						+ "WHERE Key_ID IN (SELECT ID " + "FROM KombiCode_Schluessel " + "WHERE UCASE(Name) LIKE UCASE('" + medium_name_pattern + "'))))";
			}
		}
	}

	/**
	 * Lists the locks and lock groups one person may open: rows from lock-group assignments first,
	 * labelled with group and building name, then direct lock assignments. Two helper views are
	 * created for the queries and dropped again, on success and on failure, before committing.
	 */
	public ArrayList get_person_locks_permissions(int person_id) throws ModelException
	{
		assert person_id > 0;
		ArrayList locks_permissions = new ArrayList();
		// view: has the person a medium which can be used permanently
		String view_PhPM = "CREATE VIEW Person_hat_Permanentable_Medium AS " + "SELECT P.ID, CASE COALESCE(Q.ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS permanentable " + "FROM Person AS P "
				+ "LEFT JOIN (SELECT P.ID FROM Person AS P LEFT JOIN Person_Schluessel_Zuordnung AS K ON P.ID=K.Person_ID "
				+ "WHERE K.Person_ID IS NOT NULL AND P.ID=" + person_id + ") AS Q " + "ON P.ID=Q.ID " + "WHERE P.ID="
				+ person_id;
		// Groups are joined to Gebaeude through Gebaeude_Schlossgruppen_Zuordnung without LEFT
		// JOIN, so a group appears once per building it belongs to and a group with no building
		// does not appear.
		String query_str1 = "SELECT Z.ID, Z.SchlossGr_ID, S.Name, GB.Name, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, PM.Permanentable, Z.Permanent "
			+ "FROM Person_Schlossgruppen_Zuordnung AS Z, Schlossgruppen AS S, Gebaeude AS GB, Gebaeude_Schlossgruppen_Zuordnung AS GSZ "
			+ "LEFT JOIN SchlossGr_hat_ZF AS ZF ON Z.SchlossGr_ID=ZF.ID "
			+ "LEFT JOIN Person_Schlossgruppen_Wochenprofil AS W ON W.Person_SGZ_ID=Z.ID "
			+ "LEFT JOIN Person_Schlossgruppen_Sperrtagesprofil AS T ON T.Person_SGZ_ID=Z.ID "
			+ "LEFT JOIN Person_hat_Permanentable_Medium AS PM ON Z.Person_ID=PM.ID "
			+ "WHERE Z.Person_ID="+person_id+" AND S.ID=Z.SchlossGr_ID AND Z.SchlossGr_ID=GSZ.SchlossGr_ID AND GSZ.Gebaeude_ID=GB.ID ORDER BY S.Name";
		String query_str2 = "SELECT Z.ID, Z.Schloss_ID, S.Bezeichnung, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, S.ist_EMA_kompatibel, "
				+ "PM.Permanentable, Z.Permanent "
				+ "FROM Person_Schloss_Zuordnung AS Z, Schloss AS S "
				+ "LEFT JOIN (SELECT S.ID, CASE COALESCE(SZF.ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS hat_ZF "
				+ "FROM Schloss AS S LEFT JOIN Schloesser_mit_ZF AS SZF ON S.ID=SZF.ID) AS ZF "
				+ "ON Z.Schloss_ID=ZF.ID LEFT JOIN Person_Schloss_Wochenprofil AS W ON W.Person_Schloss_ID=Z.ID "
				+ "LEFT JOIN Person_Schloss_Sperrtagesprofil AS T ON T.Person_Schloss_ID=Z.ID "
				+ "LEFT JOIN Person_hat_Permanentable_Medium AS PM ON Z.Person_ID=PM.ID "
				+ "WHERE Z.Person_ID=" + person_id + " AND S.ID=Z.Schloss_ID ORDER BY S.Bezeichnung";
		try
		{

			// SchlossGr_hat_ZF marks each lock group containing at least one lock from
			// Schloesser_mit_ZF; Person_hat_Permanentable_Medium holds one row for this person,
			// true when a key is assigned. Both must exist before the queries and are dropped
			// below, because the next call creates them again under the same names.
			dbloha.update("CREATE VIEW SchlossGr_hat_ZF AS " + "SELECT X.ID, CASE COALESCE(M.SchlossGr_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS hat_ZF "
					+ "FROM Schlossgruppen AS X " + "LEFT JOIN (SELECT DISTINCT SchlossGr_ID " + "FROM Schlossgruppe " + "WHERE Schloss_ID IN(SELECT ID FROM Schloesser_mit_ZF)) AS M "
					+ "ON X.ID=M.SchlossGr_ID");
			dbloha.update(view_PhPM);
			ResultSet rs = dbloha.query(query_str1);
			while (rs.next())
			{
				// Group rows use byte 2 and pass true where direct rows pass ist_EMA_kompatibel;
				// the label is "group (building)", e.g. group "North" in building "A" gives "North
				// (A)".
				locks_permissions.add(new Person_Lock_Permission((byte) 2, rs.getInt(1), rs.getInt(2), rs.getString(3) + " (" + rs.getString(4) + ")", rs
						.getBoolean(5), rs.getInt(6), rs.getInt(7), true, rs.getBoolean(8), rs.getBoolean(9)));
			}
			rs = dbloha.query(query_str2);
			while (rs.next())
			{
				// Direct rows use byte 1 and take ist_EMA_kompatibel from the lock row.
				locks_permissions.add(new Person_Lock_Permission((byte) 1, rs.getInt(1), rs.getInt(2), rs.getString(3), rs.getBoolean(4), rs.getInt(5), rs.getInt(6),
						rs.getBoolean(7), rs.getBoolean(8), rs.getBoolean(9)));
			}
			dbloha.update("DROP VIEW Person_hat_Permanentable_Medium IF EXISTS");
			dbloha.update("DROP VIEW SchlossGr_hat_ZF IF EXISTS");
			dbloha.update("COMMIT");
		} catch (Exception e)
		{
			// On failure the views are dropped and a COMMIT issued anyway; errors are printed and
			// the rows read so far are returned.
			try
			{
				dbloha.update("DROP VIEW Person_hat_Permanentable_Medium IF EXISTS");
				dbloha.update("DROP VIEW SchlossGr_hat_ZF IF EXISTS");
				dbloha.update("COMMIT");
			} catch (Exception ee)
			{
				ee.printStackTrace();
			}
			e.printStackTrace();
		}
		if (_DEBUG_)
			for (Iterator iterator = locks_permissions.iterator(); iterator.hasNext();)
				System.out.println(iterator.next());
		if (_DEBUG_)
		{
			System.out.println("############");
		}
		return locks_permissions;
	}

	/**
	 * Same procedure as get_person_locks_permissions, for a person group: it reads the
	 * person-group assignment tables and uses the view PersonGroup_have_PMs in place of the person
	 * view.
	 */
	public ArrayList get_persongroup_locks_permissions(int persongroup_id) throws ModelException
	{
		assert persongroup_id > 0;
		ArrayList permissions = new ArrayList();
		// permanentable is TRUE unless the join over Person_PG_Zuordnung yields a row whose Z.ID
		// has no key assignment; a group without any Person_PG_Zuordnung row also yields such a
		// row and is therefore FALSE.
		String view_PGhPM = "CREATE VIEW PersonGroup_have_PMs AS "
				+ "SELECT G.ID, CASE COALESCE(Y.ID, 0) WHEN 0 THEN TRUE ELSE FALSE END AS permanentable "
				+ "FROM Personengruppe AS G "
				+ "LEFT JOIN (SELECT DISTINCT G.ID, false AS permanentable "
				+ "FROM Personengruppe AS G "
				+ "LEFT JOIN Person_PG_Zuordnung AS Z "
				+ "ON G.ID=Z.PGruppe_ID "
				+ "LEFT JOIN (SELECT P.ID "
				+ "FROM Person AS P "
				+ "LEFT JOIN Person_Schluessel_Zuordnung AS K "
				+ "ON P.ID=K.Person_ID "
				+ "WHERE K.Person_ID IS NOT NULL) AS X "
				+ "ON Z.ID=X.ID "
				+ "WHERE X.ID IS NULL AND G.ID="
				+ persongroup_id
				+ ") AS Y "
				+ "ON G.ID=Y.ID "
				+ "WHERE G.ID=" + persongroup_id;
		String query_str1 = "SELECT Z.ID, Z.SchlossGr_ID, S.Name, GB.Name, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, PM.Permanentable, Z.Permanent "
			+ "FROM Personengruppe_Schlossgruppen_Zuordnung AS Z, Schlossgruppen AS S, Gebaeude AS GB, Gebaeude_Schlossgruppen_Zuordnung AS GSZ "
			+ "LEFT JOIN SchlossGr_hat_ZF AS ZF ON Z.SchlossGr_ID=ZF.ID "
			+ "LEFT JOIN Personengruppe_Schlossgruppen_Wochenprofil AS W ON W.PersonGr_SGZ_ID=Z.ID "
			+ "LEFT JOIN Personengruppe_Schlossgruppen_Sperrtagesprofil AS T ON T.PersonGr_SGZ_ID=Z.ID "
			+ "LEFT JOIN PersonGroup_have_PMs AS PM ON Z.PersonenGr_ID=PM.ID WHERE Z.PersonenGr_ID="
			+ persongroup_id + " AND S.ID=Z.SchlossGr_ID AND Z.SchlossGr_ID=GSZ.SchlossGr_ID AND GSZ.Gebaeude_ID=GB.ID ORDER BY S.Name";
		String query_str2 = "SELECT Z.ID, Z.Schloss_ID, S.Bezeichnung, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, S.ist_EMA_kompatibel, PM.Permanentable, Z.Permanent "
			+ "FROM PersonenGr_Schloss_Zuordnung AS Z, Schloss AS S "
			+ "LEFT JOIN (SELECT S.ID, CASE COALESCE(SZF.ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS hat_ZF "
			+ "FROM Schloss AS S LEFT JOIN Schloesser_mit_ZF AS SZF ON S.ID=SZF.ID) AS ZF "
			+ "ON Z.Schloss_ID=ZF.ID LEFT JOIN PersonenGr_Schloss_Wochenprofil AS W ON W.PersonenGr_SchlossZrd=Z.ID "
			+ "LEFT JOIN PersonenGr_Schloss_Sperrtagesprofil AS T ON T.PersonenGr_SchlossZrd=Z.ID "
			+ "LEFT JOIN PersonGroup_have_PMs AS PM ON Z.PersonenGr_ID=PM.ID "
			+ "WHERE Z.PersonenGr_ID="
			+ persongroup_id
			+ " AND S.ID=Z.Schloss_ID ORDER BY S.Bezeichnung";
		try
		{
			// Views are created and dropped through dbloha.query here, while the COMMIT goes
			// through update.
			dbloha.query("CREATE VIEW SchlossGr_hat_ZF AS " + "SELECT X.ID, CASE COALESCE(M.SchlossGr_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS hat_ZF "
					+ "FROM Schlossgruppen AS X " + "LEFT JOIN (SELECT DISTINCT SchlossGr_ID " + "FROM Schlossgruppe " + "WHERE Schloss_ID IN(SELECT ID FROM Schloesser_mit_ZF)) AS M "
					+ "ON X.ID=M.SchlossGr_ID");
			dbloha.query(view_PGhPM);
			ResultSet rs = dbloha.query(query_str1);
			while (rs.next())
			{
				permissions.add(new Person_Lock_Permission((byte) 2, rs.getInt(1), rs.getInt(2), rs.getString(3) + " (" + rs.getString(4) + ")", rs
						.getBoolean(5), rs.getInt(6), rs.getInt(7), true, rs.getBoolean(8), rs.getBoolean(9)));
			}
			rs = dbloha.query(query_str2);
			while (rs.next())
			{
				permissions.add(new Person_Lock_Permission((byte) 1, rs.getInt(1), rs.getInt(2), rs.getString(3), rs.getBoolean(4), rs.getInt(5), rs.getInt(6),
						rs.getBoolean(7), rs.getBoolean(8), rs.getBoolean(9)));
			}
			dbloha.query("DROP VIEW PersonGroup_have_PMs IF EXISTS");
			dbloha.query("DROP VIEW SchlossGr_hat_ZF IF EXISTS");
			dbloha.update("COMMIT");
		} catch (Exception e)
		{
			try
			{
				dbloha.query("DROP VIEW PersonGroup_have_PMs IF EXISTS");
				dbloha.query("DROP VIEW SchlossGr_hat_ZF IF EXISTS");
				dbloha.update("COMMIT");
			} catch (Exception ee)
			{
				ee.printStackTrace();
			}
			e.printStackTrace();
		}
		if (_DEBUG_)
			for (Iterator iterator = permissions.iterator(); iterator.hasNext();)
				System.out.println(iterator.next());
		if (_DEBUG_)
		{
			System.out.println("@@@@@@@@@@@@");
		}
		return permissions;
	}

	/**
	 * Inserts a Person row, then the personal number if one is given, then the medium assignment,
	 * and commits once. Medium type 1 adds no assignment; types 2 and 3 go to
	 * Person_Schluessel_Zuordnung, 4 to Person_Code_Zuordnung, 5 and 6 to
	 * Person_Kombi_Code_Zuordnung, as in assign_medium_to_person.
	 */
	public void insert_person(String name, String forename, String personal_nr, Medium medium) throws ModelException
	{
		assert name != null;
		assert forename != null;
		assert personal_nr != null;
		assert medium != null;
		String expression = "INSERT INTO Person VALUES(" + null + ", '" + escape_sql_literal(name) + "', '" + escape_sql_literal(forename) + "', true, true)";
		// IDENTITY() is the last identity generated in the session, which right after the Person
		// insert is the new person's ID; both follow-up inserts rely on that, so nothing
		// generating another identity may run between them.
		String expression2 = "INSERT INTO PersonalNummer VALUES(IDENTITY(), '" + escape_sql_literal(personal_nr) + "')";
		String expression3 = null;
		if (medium.get_type().get() != 1)
		{
			switch (medium.get_type().get())
			{
				case 2:
				case 3:
					expression3 = "INSERT INTO Person_Schluessel_Zuordnung VALUES(IDENTITY(), " + medium.get_id() + ")";
					break;
				case 4:
					expression3 = "INSERT INTO Person_Code_Zuordnung VALUES(IDENTITY(), " + medium.get_id() + ")";
					break;
				case 5:
				case 6:
					expression3 = "INSERT INTO Person_Kombi_Code_Zuordnung VALUES(IDENTITY(), " + medium.get_id() + ")";
					break;
				default:
					break;
			}
		}
		try
		{
			int ret = dbloha.update(expression);
			if (ret == -1)
			{
				throw new HSQLDB_Local_Model_Exception_1_6("problem_by_insert_new_person", new Exception("HSQLDB_Local_Model_1_6.insert_person(name:" + name + ", forename:"
						+ forename + ", personal_nr:" + personal_nr + ", access_medium:" + medium));
			}
			// An empty personal number is not stored, so get_list_of_persons later shows it as an
			// empty string.
			if (personal_nr.length() > 0)
			{
				ret = dbloha.update(expression2);
				if (ret == -1)
				{
					// A -1 result rolls back and throws; the catch below then issues ROLLBACK a
					// second time before wrapping the error.
					dbloha.update("ROLLBACK");
					throw new HSQLDB_Local_Model_Exception_1_6("problem_by_insert_new_person", new Exception("HSQLDB_Local_Model_1_6.insert_person(name:" + name + ", forename:"
							+ forename + ", personal_nr:" + personal_nr + ", access_medium:" + medium));
				}
			}
			if (expression3 != null)
			{
				ret = dbloha.update(expression3);
				if (ret == -1)
				{
					dbloha.update("ROLLBACK");
					throw new HSQLDB_Local_Model_Exception_1_6("problem_by_insert_new_person", new Exception("HSQLDB_Local_Model_1_6.insert_person(name:" + name + ", forename:"
							+ forename + ", personal_nr:" + personal_nr + ", access_medium:" + medium));
				}
			}
			dbloha.update("COMMIT");
			have_changes = true;
		} catch (Exception e)
		{
			try
			{
				dbloha.update("ROLLBACK");
			} catch (Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception_1_6("problem_by_insert_new_person", ee);
			}
			throw new HSQLDB_Local_Model_Exception_1_6("problem_by_insert_new_person", e);
		}
	}

	/**
	 * Finds the person's medium by looking in keys, then codes, then combicodes, returning the
	 * first hit, or null when there is none or a query fails. Keys with Schluessel_Art 1 become
	 * type 2, others 3; combicodes with Schluessel_Art 1 become type 5, others 6; codes are type
	 * 4.
	 */
	public Medium get_persons_medium(int person_id) throws ModelException
	{
		assert person_id > 0;
		String look_by_keys = "SELECT S.ID, S.Name, S.Schluessel_Art " + "FROM Schluessel AS S " + "WHERE S.ID IN (SELECT Schluessel_ID "
				+ "FROM Person_Schluessel_Zuordnung " + "WHERE Person_ID=" + person_id + ")";
		// Deleted codes are found too, since Deleted_on is not checked here.
		String look_by_codes = "SELECT C.ID, C.Beschreibung " + "FROM Code AS C " + "WHERE C.ID IN (SELECT Code_ID " + "FROM Person_Code_Zuordnung "
				+ "WHERE Person_ID=" + person_id + ")";
		String look_by_combicodes = "SELECT K.ID, K.Beschreibung, A.Schluessel_Art "
				+ "FROM Kombi_Code AS K "
				+ "LEFT JOIN (SELECT ID, Schluessel_Art "
				+ "FROM KombiCode_Schluessel) AS A "
				+ "ON A.ID=K.Key_ID "
				+ "WHERE K.ID IN (SELECT Kombi_ID FROM Person_Kombi_Code_Zuordnung WHERE Person_ID=" + person_id + ")";
		try
		{
			ResultSet rs = dbloha.query(look_by_keys);
			if (rs.next())
			{
				MediumType mt = (rs.getByte(3) == 1) ? new MediumType((byte) 2) : new MediumType((byte) 3);
				return new Medium(rs.getInt(1), rs.getString(2), mt, null);
			}
			else
			{
				rs = dbloha.query(look_by_codes);
				if (rs.next())
				{
					return new Medium(rs.getInt(1), rs.getString(2), new MediumType((byte) 4), null);
				}
				else
				{
					rs = dbloha.query(look_by_combicodes);
					if (rs.next())
					{
						MediumType mt = (rs.getByte(3) == 1) ? new MediumType((byte) 5) : new MediumType((byte) 6);
						return new Medium(rs.getInt(1), rs.getString(2), mt, null);
					}
					else
					{
						return null;
					}
				}
			}
		} catch (Exception e)
		{
			// Errors are printed and null is returned, the same result as for a person without
			// medium.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the ID of the person holding the combicode, or -1 when it is unassigned; Kombi_ID is
	 * unique in the assignment table, so at most one row can match.
	 */
	public int get_combicode_owners_id(int combicode_id) throws ModelException
	{
		assert combicode_id > 0;
		String query_str = "SELECT Person_ID " + "FROM Person_Kombi_Code_Zuordnung " + "WHERE Kombi_ID=" + combicode_id;
		try
		{
			ResultSet rs = dbloha.query(query_str);
			if (rs.next())
			{
				return rs.getInt(1);
			}
			else
			{
				return -1;
			}
		} catch (Exception e)
		{
			throw new HSQLDB_Local_Model_Exception_1_6("problem_by_getting_combicode_owners_id", e);
		}
	}

	/**
	 * Looks up a combicode by code and key number and returns its ID or -1. Interne_Nummer is
	 * unique per key and Key_ID with Code is unique per combicode, so at most one row can match.
	 */
	public int get_combicode_id(String code, byte[] key_nr) throws ModelException
	{
		assert code != null;
		assert key_nr != null;
		String query_str = "SELECT ID " + "FROM Kombi_Code " + "WHERE Code='" + escape_sql_literal(code) + "' AND Key_ID IN (SELECT ID " + "FROM KombiCode_Schluessel "
				+ "WHERE Interne_Nummer='" + bytes_to_string(key_nr) + "')";
		try
		{
			ResultSet rs = dbloha.query(query_str);
			if (rs.next())
			{
				return rs.getInt(1);
			}
			else
			{
				return -1;
			}
		} catch (Exception e)
		{
			throw new HSQLDB_Local_Model_Exception_1_6("problem_by_getting_combicode_id", e);
		}
	}

	/**
	 * Doubles each single quote so the value can stand inside a '...' SQL literal: it's becomes
	 * it''s. Null passes through as null, which set_person_filter relies on to skip unused
	 * patterns.
	 */
	private static String escape_sql_literal(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns the statement creating view Active_Persons_for_TPs, the same text as
	 * VIEW_Active_Persons_for_TPs: a person counts when a key, code or combicode is assigned that
	 * is not blocked, and for codes not deleted.
	 */
	protected String get_Active_Persons_for_TPs_String()
	{
		return "CREATE VIEW Active_Persons_for_TPs AS SELECT DISTINCT * FROM (" + "SELECT Person_ID FROM Person_Schluessel_Zuordnung WHERE Schluessel_ID NOT IN (SELECT Schluessel_ID FROM Person_Schluessel_Sperre) "
			+ "UNION SELECT Person_ID FROM Person_Code_Zuordnung WHERE Code_ID NOT IN (SELECT Code_ID FROM Person_Code_Sperre UNION SELECT ID FROM Code WHERE Deleted_on IS NOT NULL) "
			+ "UNION SELECT Person_ID FROM Person_Kombi_Code_Zuordnung WHERE Kombi_ID NOT IN (SELECT Kombi_ID FROM Person_KombiCode_Sperre))";
	}
	// /////////STATIC SCRIPTS ARRAYS/////////////

	static final String[] SCR_RESTRUCT_DB_FROM_1_5_to_1_6 =
	{
		"DROP TABLE Person_KombiCode_Sperre IF EXISTS;",
		"DROP TABLE Person_Kombi_Code_Zuordnung IF EXISTS;",
		"DROP TABLE Kombi_Code IF EXISTS;",
		"CREATE TABLE KombiCode_Schluessel(ID INT GENERATED BY DEFAULT AS IDENTITY (START WITH 1),"
			+ "Name VARCHAR(64) NOT NULL,"
			+ "Interne_Nummer BINARY(3) NOT NULL,"
			+ "Zufallszahl BINARY(5) NOT NULL,"
			+ "Antwort_auf_ZufZahl BINARY(5) NOT NULL,"
			+ "Schluessel_Art TINYINT NOT NULL,"
			+ "UNIQUE(Interne_Nummer)," 
			+ "UNIQUE(Name)," 
			+ "FOREIGN KEY (Schluessel_Art) REFERENCES SchluesselArt(Art)"
			+ ");",
		"CREATE TABLE Kombi_Code(ID INT GENERATED BY DEFAULT AS IDENTITY (START WITH 1),"
			+ "Beschreibung VARCHAR(64) NOT NULL,"
			+ "Key_ID INT NOT NULL,"
			+ "Code VARCHAR(8)  NOT NULL,"
			+ "Visible BOOLEAN NOT NULL,"
			+ "UNIQUE(Key_ID, Code)," 
			+ "UNIQUE(Beschreibung)," 
			+ "FOREIGN KEY (Key_ID) REFERENCES KombiCode_Schluessel(ID)"
			+ ");",
		"CREATE TABLE Person_Kombi_Code_Zuordnung(Person_ID INT PRIMARY KEY,"
			+ "Kombi_ID INT NOT NULL,"
			+ "UNIQUE(Kombi_ID)," 
			+ "FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE,"
			+ "FOREIGN KEY (Kombi_ID) REFERENCES Kombi_Code(ID) ON DELETE CASCADE"
			+ ");", // Combicode_Person_Assignment
		"CREATE TABLE Person_KombiCode_Sperre(Kombi_ID INT PRIMARY KEY,"
			+ "Sperrdatum TIMESTAMP NOT NULL,"
			+ "FOREIGN KEY (Kombi_ID) REFERENCES Person_Kombi_Code_Zuordnung(Kombi_ID) ON DELETE CASCADE"
			+ ");", // Combicode_Deactivation
		"COMMIT;", 
		"CHECKPOINT;"
	};
}
