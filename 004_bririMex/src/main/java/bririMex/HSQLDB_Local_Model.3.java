package bririMex;

import AbstractModel.AbstractModel_2;

import exceptions.ModelException;
import interfaces.container.Lock_Persons_Permission;
import interfaces.container.Medium;
import interfaces.container.MediumType;
import interfaces.container.Person;
import interfaces.container.PersonGroup;
import interfaces.container.PersonMajorGroup;
import interfaces.container.Person_Lock_Permission;
import interfaces.container.WeekProfile;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;

public class HSQLDB_Local_Model
		extends AbstractModel_2
		implements Script_new_Mandant {

	// Debug-Flag
	public static      boolean _DEBUG_ = false;

	protected   HSQLDB_Local_Handler        dbloha;

	//////////////// Variablen //////////////////

	// Query-Strings, full by User
	protected String  person_filter;


	// get list of person_id => person_name
	public ArrayList get_list_of_persons()
			throws ModelException {
		ArrayList persons = new ArrayList();
		if (mandant_have_persons() > 0) {
			String query_str = "SELECT P.ID AS Person_ID, N.PersonalNummer, P.Name, P.Vorname, P.Aktiviert, PersKey.Schluessel_ID, PersKeySperre.Schluessel_ID, Key.Schluessel_Art, PersCode.Code_ID, PersCodeSperre.Code_ID, PersKombi.Kombi_ID, PersKombiSperre.Kombi_ID, KombiArt.Key_Schluessel_Art " +
					"FROM Person AS P " +
					"LEFT JOIN PersonalNummer AS N ON (P.ID=N.Person_ID) " +
					"LEFT JOIN Person_Schluessel_Zuordnung AS PersKey ON (P.ID=PersKey.Person_ID) " +
					"LEFT JOIN Person_Schluessel_Sperre AS PersKeySperre ON (PersKey.Schluessel_ID=PersKeySperre.Schluessel_ID) " +
					"LEFT JOIN Schluessel AS Key ON (PersKey.Schluessel_ID=Key.ID) " +
					"LEFT JOIN Person_Code_Zuordnung AS PersCode ON (P.ID=PersCode.Person_ID) " +
					"LEFT JOIN Person_Code_Sperre AS PersCodeSperre ON (PersCode.Code_ID=PersCodeSperre.Code_ID) " +
					"LEFT JOIN Person_Kombi_Code_Zuordnung AS PersKombi ON (P.ID=PersKombi.Person_ID) " +
					"LEFT JOIN Person_KombiCode_Sperre AS PersKombiSperre ON (PersKombi.Kombi_ID=PersKombiSperre.Kombi_ID) " +
					"LEFT JOIN (SELECT KC.ID, KC.Key_Schluessel_Art FROM Kombi_Code AS KC )AS KombiArt ON (KombiArt.ID=PersKombi.Kombi_ID) " +
					(person_filter != null ? " WHERE" + person_filter : "") +
					"ORDER BY P.Name, P.Vorname";
			try {
				ResultSet rs = dbloha.query(query_str);
				// Person_ID=1, PersonalNummer=2, Name=3, Vorname=4, Aktiviert=5, Schluessel_ID=6, Schluessel_ID_Sperre=7, Schluessel_Art=8, Code_ID=9, Code_ID_Sperre=10, Kombi_ID=11, Kombi_ID_Sperre=12, Kombi_Art=13
				final int Person_ID = 1, PersonalNummer = 2, Name = 3, Vorname = 4, Aktiviert = 5, Schluessel_ID = 6, Schluessel_ID_Sperre = 7, Schluessel_Art = 8, Code_ID = 9, Code_ID_Sperre = 10, Kombi_ID = 11, Kombi_ID_Sperre = 12, Kombi_Art = 13;
				boolean medium_deactivated = false;
				while (rs.next()) {
					if (rs.getInt(Schluessel_ID) > 0) { // Schlüssel vorhanden
						if (rs.getInt(Schluessel_ID_Sperre) > 0) { // Schlüssel gesperrt
							medium_deactivated = true;
						} else {
							medium_deactivated = false;
						}
					} else if (rs.getInt(Code_ID) > 0) { // Code vorhanden
						if (rs.getInt(Code_ID_Sperre) > 0) { // Code gesperrt
							medium_deactivated = true;
						} else {
							medium_deactivated = false;
						}
					} else if (rs.getInt(Kombi_ID) > 0) { // Kombi-Code vorhanden
						if (rs.getInt(Kombi_ID_Sperre) > 0) { // Kombi-Code gesperrt
							medium_deactivated = true;
						} else {
							medium_deactivated = false;
						}
					} else { // kein sperrbares Medium der Person zugeordnet
						medium_deactivated = false;
					}
					String pn = rs.getString(PersonalNummer);
					if (pn == null) {
						pn = "";
					}
					Medium medium = get_persons_medium(rs.getInt(Person_ID));
					if (medium == null) {
						medium = new Medium(0,
								" ",
								new MediumType((byte) 1),
								null);
					}
					persons.add(new Person(rs.getInt(Person_ID),
							pn,
							rs.getString(Name),
							rs.getString(Vorname),
							medium,
							medium_deactivated,
							rs.getBoolean(Aktiviert)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (_DEBUG_) {
				Iterator iterator = persons.iterator();
				while (iterator.hasNext()) {
					System.out.println(iterator.next());
				}
			}
		}
		if (_DEBUG_) {
			System.out.println("~~~~~~~~~~~~");
		}
		return persons;
	}


	// get list of person major groups
	public ArrayList get_list_of_personMajorGroups()
			throws ModelException {
		ArrayList personMajorGroups = new ArrayList();
		String query_str = "SELECT ID, Name " +
				"FROM PersonenGruppenGruppe " +
				"ORDER BY Name";
		try {
			ResultSet rs = dbloha.query(query_str);
			while (rs.next()) {
				personMajorGroups.add(new PersonMajorGroup(
						rs.getInt(1),
						rs.getString(2)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (_DEBUG_) {
			Iterator iterator = personMajorGroups.iterator();
			while (iterator.hasNext()) {
				System.out.println(iterator.next());
			}
			System.out.println("++++++++++++");
		}
		return personMajorGroups;
	}

	// get list of original person-groups (not connected to any lock)
	public ArrayList get_list_of_persongroups(int major_group_id)
			throws ModelException {
		assert major_group_id > 0;
		ArrayList personGroups = new ArrayList();
		String query_str = "SELECT ID, Name " +
				"FROM Personengruppe " +
				"WHERE PGG_ID=" + major_group_id + " " +
				"ORDER BY Name";
		try {
			ResultSet rs = dbloha.query(query_str);
			while (rs.next()) {
				personGroups.add(new PersonGroup(rs.getInt(1),
						rs.getString(2)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (_DEBUG_) {
			Iterator iterator = personGroups.iterator();
			while (iterator.hasNext()) {
				System.out.println(iterator.next());
			}
			System.out.println("************");
		}
		return personGroups;
	}



	// get list of locks person may open (specific)
	public ArrayList get_person_locks_permissions(int person_id)
			throws ModelException {
		assert person_id > 0;
		ArrayList<Person_Lock_Permission> locks_permissions = new ArrayList<Person_Lock_Permission>();
		String view_PhPM = "CREATE VIEW Person_hat_Permanentable_Medium " +
				"AS " +
				"SELECT P.ID, CASE COALESCE(Q.ID, 0) " +
				"WHEN 0 THEN FALSE " +
				"ELSE TRUE " +
				"END AS permanentable " +
				"FROM Person AS P " +
				"LEFT JOIN " +
				"(" +
				"SELECT P.ID " +
				"FROM Person AS P " +
				"LEFT JOIN Person_Code_Zuordnung AS C ON P.ID=C.Person_ID " +
				"LEFT JOIN Person_Schluessel_Zuordnung AS K ON P.ID=K.Person_ID " +
				"WHERE K.Person_ID IS NOT NULL " +
				"AND C.Person_ID IS NULL " +
				"AND P.ID=" + person_id +
				") AS Q " +
				"ON P.ID=Q.ID " +
				"WHERE P.ID=" + person_id;
		String query_str1 = "SELECT Z.ID, Z.SchlossGr_ID, S.Name, GB.Name, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, PM.Permanentable, Z.Permanent " +
				"FROM Person_Schlossgruppen_Zuordnung AS Z, Schlossgruppen AS S, Gebaeude AS GB, Gebaeude_Schlossgruppen_Zuordnung AS GSZ " +
				"LEFT JOIN " +
				"SchlossGr_hat_ZF AS ZF ON Z.SchlossGr_ID=ZF.ID " +
				"LEFT JOIN " +
				"Person_Schlossgruppen_Wochenprofil AS W ON W.Person_SGZ_ID=Z.ID " +
				"LEFT JOIN " +
				"Person_Schlossgruppen_Sperrtagesprofil AS T ON T.Person_SGZ_ID=Z.ID " +
				"LEFT JOIN " +
				"Person_hat_Permanentable_Medium AS PM ON Z.Person_ID=PM.ID " +
				"WHERE Z.Person_ID=" + person_id + " " +
				"AND S.ID=Z.SchlossGr_ID " +
				"AND Z.SchlossGr_ID=GSZ.SchlossGr_ID " +
				"AND GSZ.Gebaeude_ID=GB.ID " +
				"ORDER BY S.Name";
		String query_str2 = "SELECT Z.ID, Z.Schloss_ID, S.Bezeichnung, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, S.ist_EMA_kompatibel, PM.Permanentable, Z.Permanent " +
				"FROM Person_Schloss_Zuordnung AS Z, Schloss AS S " +
				"LEFT JOIN " +
				"(SELECT S.ID, CASE COALESCE(SZF.ID, 0) " +
				"WHEN 0 THEN FALSE " +
				"ELSE TRUE " +
				"END AS hat_ZF " +
				"FROM Schloss AS S " +
				"LEFT JOIN Schloesser_mit_ZF AS SZF ON S.ID=SZF.ID" +
				") AS ZF ON Z.Schloss_ID=ZF.ID " +
				"LEFT JOIN " +
				"Person_Schloss_Wochenprofil AS W ON W.Person_Schloss_ID=Z.ID " +
				"LEFT JOIN " +
				"Person_Schloss_Sperrtagesprofil AS T ON T.Person_Schloss_ID=Z.ID " +
				"LEFT JOIN " +
				"Person_hat_Permanentable_Medium AS PM ON Z.Person_ID=PM.ID " +
				"WHERE Z.Person_ID=" + person_id + " " +
				"AND S.ID=Z.Schloss_ID " +
				"ORDER BY S.Bezeichnung";
		try {
			dbloha.update("CREATE VIEW SchlossGr_hat_ZF " +
					"AS " +
					"SELECT X.ID, CASE COALESCE(M.SchlossGr_ID, 0) " +
					"WHEN 0 THEN FALSE " +
					"ELSE TRUE " +
					"END AS hat_ZF " +
					"FROM Schlossgruppen AS X " +
					"LEFT JOIN " +
					"(SELECT DISTINCT SchlossGr_ID " +
					"FROM Schlossgruppe " +
					"WHERE Schloss_ID IN(" +
					"SELECT ID FROM Schloesser_mit_ZF" +
					")" +
					") AS M " +
					"ON X.ID=M.SchlossGr_ID");
			dbloha.update(view_PhPM);
			ResultSet rs = dbloha.query(query_str1);
			while (rs.next()) {
				locks_permissions.add(new Person_Lock_Permission((byte) 2,
						rs.getInt(1),
						rs.getInt(2),
						rs.getString(3) + " (" + rs.getString(4) + ")",
						rs.getBoolean(5),
						rs.getInt(6),
						rs.getInt(7),
						true,
						rs.getBoolean(8),
						rs.getBoolean(9)));
			}
			rs = dbloha.query(query_str2);
			while (rs.next()) {
				locks_permissions.add(new Person_Lock_Permission((byte) 1,
						rs.getInt(1),
						rs.getInt(2),
						rs.getString(3),
						rs.getBoolean(4),
						rs.getInt(5),
						rs.getInt(6),
						rs.getBoolean(7),
						rs.getBoolean(8),
						rs.getBoolean(9)));
			}
			dbloha.update("DROP VIEW Person_hat_Permanentable_Medium IF EXISTS");
			dbloha.update("DROP VIEW SchlossGr_hat_ZF IF EXISTS");
			dbloha.update("COMMIT");
		} catch (Exception e) {
			try {
				dbloha.update("DROP VIEW Person_hat_Permanentable_Medium IF EXISTS");
				dbloha.update("DROP VIEW SchlossGr_hat_ZF IF EXISTS");
				dbloha.update("COMMIT");
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			e.printStackTrace();
		}
		if (_DEBUG_) {
			Iterator iterator = locks_permissions.iterator();
			while (iterator.hasNext()) {
				System.out.println(iterator.next());
			}
			System.out.println("############");
		}
		return locks_permissions;
	}


	// get list of locks persongroup may open (specific) >> same as -get_person_locks_permissions-
	public ArrayList get_persongroup_locks_permissions(int persongroup_id)
			throws ModelException {
		assert persongroup_id > 0;

		ArrayList permissions = new ArrayList();
		String view_PGhPM = "CREATE VIEW PersonGroup_have_PMs " +
				"AS " +
				"SELECT G.ID, CASE COALESCE(Y.ID, 0) " +
				"WHEN 0 THEN TRUE " +
				"ELSE FALSE " +
				"END AS permanentable " +
				"FROM Personengruppe AS G " +
				"LEFT JOIN " +
				"(" +
				"SELECT DISTINCT G.ID, false AS permanentable " +
				"FROM Personengruppe AS G " +
				"LEFT JOIN Person_PG_Zuordnung AS Z ON G.ID=Z.PGruppe_ID " +
				"LEFT JOIN " +
				"(" +
				"SELECT P.ID " +
				"FROM Person AS P " +
				"LEFT JOIN Person_Code_Zuordnung AS C ON P.ID=C.Person_ID " +
				"LEFT JOIN Person_Schluessel_Zuordnung AS K ON P.ID=K.Person_ID " +
				"WHERE K.Person_ID IS NOT NULL " +
				"AND C.Person_ID IS NULL" +
				") AS X ON Z.ID=X.ID " +
				"WHERE X.ID IS NULL " +
				"AND G.ID=" + persongroup_id +
				") AS Y " +
				"ON G.ID=Y.ID " +
				"WHERE G.ID=" + persongroup_id;
		String query_str1 = "SELECT Z.ID, Z.SchlossGr_ID, S.Name, GB.Name, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, PM.Permanentable, Z.Permanent " +
				"FROM Personengruppe_Schlossgruppen_Zuordnung AS Z, Schlossgruppen AS S, Gebaeude AS GB, Gebaeude_Schlossgruppen_Zuordnung AS GSZ " +
				"LEFT JOIN " +
				"SchlossGr_hat_ZF AS ZF ON Z.SchlossGr_ID=ZF.ID " +
				"LEFT JOIN " +
				"Personengruppe_Schlossgruppen_Wochenprofil AS W ON W.PersonGr_SGZ_ID=Z.ID " +
				"LEFT JOIN " +
				"Personengruppe_Schlossgruppen_Sperrtagesprofil AS T ON T.PersonGr_SGZ_ID=Z.ID " +
				"LEFT JOIN " +
				"PersonGroup_have_PMs AS PM ON Z.PersonenGr_ID=PM.ID " +
				"WHERE Z.PersonenGr_ID=" + persongroup_id + " " +
				"AND S.ID=Z.SchlossGr_ID " +
				"AND Z.SchlossGr_ID=GSZ.SchlossGr_ID " +
				"AND GSZ.Gebaeude_ID=GB.ID " +
				"ORDER BY S.Name";
		String query_str2 = "SELECT Z.ID, Z.Schloss_ID, S.Bezeichnung, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, S.ist_EMA_kompatibel, PM.Permanentable, Z.Permanent " +
				"FROM PersonenGr_Schloss_Zuordnung AS Z, Schloss AS S " +
				"LEFT JOIN " +
				"(SELECT S.ID, CASE COALESCE(SZF.ID, 0) " +
				"WHEN 0 THEN FALSE " +
				"ELSE TRUE " +
				"END AS hat_ZF " +
				"FROM Schloss AS S " +
				"LEFT JOIN Schloesser_mit_ZF AS SZF ON S.ID=SZF.ID" +
				") AS ZF ON Z.Schloss_ID=ZF.ID " +
				"LEFT JOIN " +
				"PersonenGr_Schloss_Wochenprofil AS W ON W.PersonenGr_SchlossZrd=Z.ID " +
				"LEFT JOIN " +
				"PersonenGr_Schloss_Sperrtagesprofil AS T ON T.PersonenGr_SchlossZrd=Z.ID " +
				"LEFT JOIN " +
				"PersonGroup_have_PMs AS PM ON Z.PersonenGr_ID=PM.ID " +
				"WHERE Z.PersonenGr_ID=" + persongroup_id + " " +
				"AND S.ID=Z.Schloss_ID " +
				"ORDER BY S.Bezeichnung";
		ResultSet rs;
		try {
			rs = dbloha.query("CREATE VIEW SchlossGr_hat_ZF " +
					"AS " +
					"SELECT X.ID, CASE COALESCE(M.SchlossGr_ID, 0) " +
					"WHEN 0 THEN FALSE " +
					"ELSE TRUE " +
					"END AS hat_ZF " +
					"FROM Schlossgruppen AS X " +
					"LEFT JOIN " +
					"(SELECT DISTINCT SchlossGr_ID " +
					"FROM Schlossgruppe " +
					"WHERE Schloss_ID IN(" +
					"SELECT ID FROM Schloesser_mit_ZF" +
					")" +
					") AS M " +
					"ON X.ID=M.SchlossGr_ID");
			rs = dbloha.query(view_PGhPM);
			rs = dbloha.query(query_str1);
			while (rs.next()) {
				permissions.add(new Person_Lock_Permission((byte) 2,
						rs.getInt(1),
						rs.getInt(2),
						rs.getString(3) + " (" + rs.getString(4) + ")",
						rs.getBoolean(5),
						rs.getInt(6),
						rs.getInt(7),
						true,
						rs.getBoolean(8),
						rs.getBoolean(9)));
			}
			rs = dbloha.query(query_str2);
			while (rs.next()) {
				permissions.add(new Person_Lock_Permission((byte) 1,
						rs.getInt(1),
						rs.getInt(2),
						rs.getString(3),
						rs.getBoolean(4),
						rs.getInt(5),
						rs.getInt(6),
						rs.getBoolean(7),
						rs.getBoolean(8),
						rs.getBoolean(9)));
			}
			rs = dbloha.query("DROP VIEW PersonGroup_have_PMs IF EXISTS");
			rs = dbloha.query("DROP VIEW SchlossGr_hat_ZF IF EXISTS");
			dbloha.update("COMMIT");
		} catch (Exception e) {
			try {
				rs = dbloha.query("DROP VIEW PersonGroup_have_PMs IF EXISTS");
				rs = dbloha.query("DROP VIEW SchlossGr_hat_ZF IF EXISTS");
				dbloha.update("COMMIT");
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			e.printStackTrace();
		}
		if (_DEBUG_) {
			Iterator iterator = permissions.iterator();
			while (iterator.hasNext()) {
				System.out.println(iterator.next());
			}
			System.out.println("YYYYYYYYYYYYYY");
		}
		return permissions;
	}


	// get list of persons who may open the lock (specific)
	public ArrayList get_lock_persons_permissions(int lock_id)
			throws ModelException {
		assert lock_id > 0;

		Lock_Persons_Permission ward_permission;
		ArrayList persons_permissions = new ArrayList();

		// ### Schlösser ###

		String querry_str2 = "SELECT Z.ID, Z.Person_ID, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, S.ist_EMA_kompatibel, CASE COALESCE(PPP.Perm, 0) " +
				"WHEN 0 THEN FALSE " +
				"ELSE TRUE " +
				"END AS permanentable, Z.Permanent " +
				"FROM Person_Schloss_Zuordnung AS Z " +
				"LEFT JOIN " +
				"Schloss AS S ON Z.Schloss_ID=S.ID " +
				"LEFT JOIN " +
				"(SELECT S.ID, CASE COALESCE(SZF.ID, 0) " +
				"WHEN 0 THEN FALSE " +
				"ELSE TRUE " +
				"END AS hat_ZF " +
				"FROM Schloss AS S " +
				"LEFT JOIN Schloesser_mit_ZF AS SZF ON S.ID=SZF.ID" +
				") AS ZF ON Z.Schloss_ID=ZF.ID " +
				"LEFT JOIN " +
				"Person_Schloss_Wochenprofil AS W ON W.Person_Schloss_ID=Z.ID " +
				"LEFT JOIN Person_Schloss_Sperrtagesprofil AS T ON T.Person_Schloss_ID=Z.ID " +
				"LEFT JOIN (SELECT P.ID, P.Name, P.Vorname, Q.ID AS perm " +
				"FROM Person AS P " +
				"LEFT JOIN " +
				"(" +
				"SELECT PP.ID " +
				"FROM Person AS PP " +
				"LEFT JOIN Person_Code_Zuordnung AS C ON PP.ID=C.Person_ID " +
				"LEFT JOIN Person_Schluessel_Zuordnung AS K ON PP.ID=K.Person_ID " +
				"WHERE K.Person_ID IS NOT NULL " +
				"AND C.Person_ID IS NULL" +
				") AS Q ON P.ID=Q.ID" +
				") AS PPP ON PPP.ID=Z.Person_ID " +
				"WHERE Z.Schloss_ID=" + lock_id + " " +
				"ORDER BY PPP.Name, PPP.Vorname";
		try {
			ResultSet rs = dbloha.query(querry_str2);
			while (rs.next()) {
				ward_permission = new Lock_Persons_Permission(rs.getInt(1),
						(byte) 1,
						rs.getInt(2),
						rs.getBoolean(3),
						rs.getInt(4),
						rs.getInt(5),
						rs.getBoolean(6),
						rs.getBoolean(7),
						rs.getBoolean(8));
				persons_permissions.add(ward_permission);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return persons_permissions;
	}

	// get list of persons who may open the lockgroup (specific) >> not implemented
	public ArrayList get_lockgroup_persons_permissions(int lockgroup_id)
			throws ModelException {
		throw new ModelException("", new UnsupportedOperationException());
	}



	// get group-id and group-name
	public PersonGroup get_group(int person_id)
			throws ModelException {
		assert person_id > 0;

		String query_str = "SELECT G.ID, GG.Name, G.Name " +
				"FROM Personengruppe AS G, Person_PG_Zuordnung AS Z, PersonenGruppenGruppe AS GG " +
				"WHERE Z.ID=" + person_id + " " +
				"AND G.ID=Z.PGruppe_ID " +
				"AND GG.ID=G.PGG_ID";
		try {
			ResultSet rs = dbloha.query(query_str);
			if (rs.next()) {
				PersonGroup pg = new PersonGroup(rs.getInt(1), rs.getString(2) + ": " + rs.getString(3));
				if (_DEBUG_) {
					System.out.println(pg);
				}
				return pg;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (_DEBUG_) {
			System.out.println("Person ist keiner Gruppe zugeordnet.");
		}
		return null;
	}


	// get list of weekprofile (short)
	public ArrayList get_list_of_weekprofiles()
			throws ModelException {
		ArrayList wplist = new ArrayList();
		String query_str = "SELECT ID, Bezeichnung FROM Wochenprofil ORDER BY Bezeichnung";
		try {
			ResultSet rs = dbloha.query(query_str);
			while (rs.next()) {
				wplist.add(new WeekProfile(rs.getInt(1), rs.getString(2)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (_DEBUG_) {
			Iterator iterator = wplist.iterator();
			while (iterator.hasNext()) {
				System.out.println(iterator.next());
			}
			System.out.println("$$$$$$$$$$$$");
		}
		return wplist;
	}
}
