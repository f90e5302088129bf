package bririMex;

import AbstractModel.AbstractModel_2;

import exceptions.ModelException;
import exceptions.NotFullImplementedException;
import interfaces.container.Lock;
import interfaces.container.LockGroup;
import interfaces.container.LockMajorGroup;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

public class  HSQLDB_Local_Model extends AbstractModel_2
							implements Script_new_Mandant
{
	public static boolean _DEBUG_ = false;

	protected HSQLDB_Local_Handler dbloha;
	protected boolean have_changes;
	protected Properties  mandant_properties;
	
	
	
	/**
	 * default_wert is returned when the key is not stored.
	 */
	public String get_mandant_property(String key, String default_wert)
	{
		return mandant_properties.getProperty(key, default_wert);
	}

	public void set_mandant_property(String key, String wert)
	{
		// have_changes is set only when the stored value actually changes. Setting an absent key
		// to null, or a key to its current value, returns early.
		String old_wert = mandant_properties.getProperty(key);
		if (old_wert == null)
		{
			if (wert == null)
				return;
			mandant_properties.setProperty(key, wert);
			have_changes = true;
		}
		else
		{
			if (wert != null && old_wert.equals(wert))
				return;
			mandant_properties.setProperty(key, wert);
			have_changes = true;
		}
	}

	// Filter String für die Personentabelle
	protected String person_filter;
	
	// Filter String für die Personen Abfragen
	// ACHTUNG : Schreibschutzabfrage nicht!!!
	// es wird immer mit AND/OR verbunden!
	public void set_person_filter(	boolean binding_mode,
									String person_nr_pattern, 
									String vorname_pattern, 
									String name_pattern,
									String aktiviert_pattern,
									String gruppe_pattern)
	{
		// When all patterns are null the filter is cleared, so mandant_have_persons counts every
		// person.
		if ( 	person_nr_pattern == null && vorname_pattern == null && name_pattern == null &&
				aktiviert_pattern == null && gruppe_pattern == null)
		{
			person_filter = null;
		}
		else
		{
			person_filter = "";
			// true joins criteria with AND, false with OR. The connector goes before every
			// fragment except the first one written.
			final String BOUNDS_WITH = binding_mode ? " AND" : " OR";
			boolean have_already_parameters = false;
			
			if (person_nr_pattern != null)
			{
				// Each fragment starts with a space so it can follow " WHERE" or a connector
				// directly. Doubling single quotes keeps the pattern inside one SQL string
				// literal. LIKE wildcards such as % and _ in the pattern still work as wildcards.
				person_filter += " P.ID IN (SELECT Person_ID FROM PersonalNummer WHERE PersonalNummer LIKE '" + person_nr_pattern.replace("'", "''") + "')";
				have_already_parameters = true;
			}
			if (vorname_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
					
				person_filter += " UCASE(P.Vorname) LIKE UCASE('" + vorname_pattern.replace("'", "''") + "')";
			}
			if (name_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				person_filter += " UCASE(P.Name) LIKE UCASE('" + name_pattern.replace("'", "''") + "')";
			}
			if (aktiviert_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				person_filter += " P.Aktiviert LIKE '" + aktiviert_pattern.replace("'", "''") + "'";
			}
			if (gruppe_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				
				person_filter += " P.ID IN (SELECT ID FROM Person_PG_Zuordnung WHERE PGruppe_ID LIKE '" + gruppe_pattern.replace("'", "''") + "')";
			}
		}
	}

	// Filter String für die Personen Abfragen
	// ACHTUNG : Schreibschutzabfrage nicht!!!
	// es wird immer mit AND/OR verbunden!
	public void set_person_filter(	boolean binding_mode,
									String person_nr_pattern, 
									String vorname_pattern, 
									String name_pattern,
									String medium_name_pattern,
									String aktiviert_pattern,
									String gruppe_pattern)
	{
		if ( 	person_nr_pattern == null && vorname_pattern == null && name_pattern == null &&
				medium_name_pattern == null && aktiviert_pattern == null && gruppe_pattern == null)
		{
			person_filter = null;
		}
		else
		{
			person_filter = "";
			final String BOUNDS_WITH = binding_mode ? " AND" : " OR";
			boolean have_already_parameters = false;
			
			if (person_nr_pattern != null)
			{
				person_filter += " P.ID IN (SELECT Person_ID FROM PersonalNummer WHERE PersonalNummer LIKE '" + person_nr_pattern.replace("'", "''") + "')";
				have_already_parameters = true;
			}
			if (vorname_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
					
				person_filter += " UCASE(P.Vorname) LIKE UCASE('" + vorname_pattern.replace("'", "''") + "')";
			}
			if (name_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				person_filter += " UCASE(P.Name) LIKE UCASE('" + name_pattern.replace("'", "''") + "')";
			}
			if (aktiviert_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				person_filter += " P.Aktiviert LIKE '" + aktiviert_pattern.replace("'", "''") + "'";
			}
			if (gruppe_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				person_filter += " P.ID IN (SELECT ID FROM Person_PG_Zuordnung WHERE PGruppe_ID LIKE '" + gruppe_pattern.replace("'", "''") + "')";
			}
			if (medium_name_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				// One pattern matches against both key names and code descriptions. UNION merges
				// the person IDs found through either.
				person_filter +=	" P.ID IN (" +
									"SELECT Person_ID " +
									"FROM Person_Schluessel_Zuordnung " +
									"WHERE Schluessel_ID IN (" +
										"SELECT ID " +
										"FROM Schluessel " +
										"WHERE UCASE(Name) LIKE UCASE('" + medium_name_pattern.replace("'", "''") + "')) " +
									"UNION " +
									"SELECT Person_ID " +
									"FROM Person_Code_Zuordnung " +
									"WHERE Code_ID IN (SELECT ID " +
										   "FROM Code " +
										   "WHERE UCASE(Beschreibung) LIKE UCASE('" + medium_name_pattern.replace("'", "''") + "'))" +
									")";
			}
			
		}
	}
	
	// Filter String für die Personen Abfragen
	// ACHTUNG : Schreibschutzabfrage nicht!!!
	// es wird immer mit AND/OR verbunden!
	public void set_person_filter(	boolean binding_mode,
									String person_nr_pattern, 
									String vorname_pattern, 
									String name_pattern,
									String medium_name_pattern,
									String aktiviert_pattern,
									String gruppe_pattern,
									String abteilung_pattern,
									String kostenstelle_pattern,
									String plz_pattern,
									String ort_pattern,
									String telefon_pattern,
									String email_pattern,
									String notiz_pattern)
	{
		// Same scheme as the shorter overloads, extended by department, cost centre, postcode,
		// city, phone, e-mail and note. Each of these is tested through its own person table.
		if ( 	person_nr_pattern == null && vorname_pattern == null && name_pattern == null &&
				medium_name_pattern == null &&
 				aktiviert_pattern == null && gruppe_pattern == null && abteilung_pattern == null &&
				kostenstelle_pattern == null && plz_pattern == null && ort_pattern == null &&
				telefon_pattern == null && email_pattern == null && notiz_pattern == null)
		{
			person_filter = null;
		}
		else
		{
			person_filter = "";
			final String BOUNDS_WITH = binding_mode ? " AND" : " OR";
			boolean have_already_parameters = false;
			
			if (person_nr_pattern != null)
			{
				person_filter += " P.ID IN (SELECT Person_ID FROM PersonalNummer WHERE PersonalNummer LIKE '" + person_nr_pattern.replace("'", "''") + "')";
				have_already_parameters = true;
			}
			if (vorname_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
					
				person_filter += " UCASE(P.Vorname) LIKE UCASE('" + vorname_pattern.replace("'", "''") + "')";
			}
			if (name_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				person_filter += " UCASE(P.Name) LIKE UCASE('" + name_pattern.replace("'", "''") + "')";
			}
			if (aktiviert_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				person_filter += " P.Aktiviert LIKE '" + aktiviert_pattern.replace("'", "''") + "'";
			}
			if (gruppe_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				person_filter += " P.ID IN (SELECT ID FROM Person_PG_Zuordnung WHERE PGruppe_ID LIKE '" + gruppe_pattern.replace("'", "''") + "')";
			}
			if (medium_name_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				// This overload also matches combination codes, by their description and by the
				// name of the key they use. Every branch is merged through UNION into one set of
				// person IDs.
				person_filter +=	" P.ID IN (" +
									"SELECT Person_ID " +
									"FROM Person_Schluessel_Zuordnung " +
									"WHERE Schluessel_ID IN (" +
										"SELECT ID " +
										"FROM Schluessel " +
										"WHERE UCASE(Name) LIKE UCASE('" + medium_name_pattern.replace("'", "''") + "')) " +
								"UNION " +
								"SELECT Person_ID " +
								"FROM Person_Code_Zuordnung " +
								"WHERE Code_ID IN (SELECT ID " +
									   "FROM Code " +
									   "WHERE UCASE(Beschreibung) LIKE UCASE('" + medium_name_pattern.replace("'", "''") + "')) " +
								"UNION " +
								"SELECT Person_ID " +
								"FROM Person_Kombi_Code_Zuordnung " +
								"WHERE Kombi_ID IN (SELECT ID " +
									   "FROM Kombi_Code " +
									   "WHERE UCASE(Beschreibung) LIKE UCASE('" + medium_name_pattern.replace("'", "''") + "')) " +
								"UNION " +
								"SELECT Person_ID " +
								"FROM Person_Kombi_Code_Zuordnung " +
								"WHERE Kombi_ID IN (SELECT ID " +
									   "FROM Kombi_Code " +
									   "WHERE Key_ID IN (SELECT ID " +
									   	   "FROM KombiCode_Schluessel " +
										   "WHERE UCASE(Name) LIKE UCASE('" + medium_name_pattern.replace("'", "''") + "'))))";
			}
			if (abteilung_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;

				person_filter += " P.ID IN (SELECT Person_ID FROM Person_Abteilung WHERE Abteilung LIKE '" + abteilung_pattern.replace("'", "''") + "')";
			}
			if (kostenstelle_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;

				person_filter += " P.ID IN (SELECT Person_ID FROM Person_Kostenstelle WHERE KStelle LIKE '" + kostenstelle_pattern.replace("'", "''") + "')";
			}
			if (plz_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;

				person_filter += " P.ID IN (SELECT Person_ID FROM Person_PLZ WHERE PLZ LIKE '" + plz_pattern.replace("'", "''") + "')";
			}
			if (ort_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;

				person_filter += " P.ID IN (SELECT Person_ID FROM Person_Ort WHERE Ort LIKE '" + ort_pattern.replace("'", "''") + "')";
			}
			if (telefon_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;

				person_filter += " P.ID IN (SELECT Person_ID FROM Person_Telefon WHERE Telefon LIKE '" + telefon_pattern.replace("'", "''") + "')";
			}
			if (email_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;

				person_filter += " P.ID IN (SELECT Person_ID FROM Person_EMail WHERE EMail LIKE '" + email_pattern.replace("'", "''") + "')";
			}
			if (notiz_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;

				person_filter += " P.ID IN (SELECT Person_ID FROM Person_Notiz WHERE Notiz LIKE '" + notiz_pattern.replace("'", "''") + "')";
			}
		}
	}
	
	protected String lock_filter;
	
	/**
	 * Builds the SQL condition that get_list_of_locks appends after "WHERE ... AND". It uses alias
	 * S for Schloss. binding_mode true joins criteria with AND, false with OR.
	 */
	public void set_lock_filter(	boolean binding_mode,
	
									String nummer, 
									String name, 
									String amount_memory,
									Boolean have_timefunctions,
									Boolean isEMAcompatible,
									Boolean prog_key_assigned,
									Boolean is_multirow,
									Boolean initialized,
									Boolean datas_are_modified,
									Boolean datas_are_loaded,
									String group_id)
	{
		// When every criterion is null the filter is cleared, so get_list_of_locks applies no
		// extra condition.
		if ( 	nummer == null && name == null && amount_memory == null &&
 				have_timefunctions == null && isEMAcompatible == null &&
				prog_key_assigned == null && is_multirow == null &&
				initialized == null && datas_are_modified == null &&
				datas_are_loaded == null && group_id == null)
		{
			lock_filter = null;
		}
		else
		{
			lock_filter = "";
			final String BOUNDS_WITH = binding_mode ? " AND" : " OR";
			boolean have_already_parameters = false;
			
			// These criteria are rejected with NotFullImplementedException, even when supported
			// criteria are given too. Only name, have_timefunctions, prog_key_assigned,
			// initialized and group_id produce SQL.
			if (nummer != null || amount_memory != null || isEMAcompatible != null ||
				 is_multirow != null || datas_are_modified != null || datas_are_loaded != null)
				throw new NotFullImplementedException("im lock_filter werden zur Zeit noch nicht alle Parameter beruecksichtigt.");
			
			if (name != null)
			{
				if (have_already_parameters)
					lock_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
					
				lock_filter += " UCASE(S.Bezeichnung) LIKE UCASE('" + name.replace("'", "''") + "')";
			}
			if (have_timefunctions != null)
			{
				if (have_already_parameters)
					lock_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				// Boolean.TRUE selects locks listed in Schloesser_mit_ZF and Boolean.FALSE selects
				// the rest. Null leaves this criterion out.
				if (have_timefunctions)
					lock_filter += " S.ID IN (SELECT ID FROM Schloesser_mit_ZF)";
				else
					lock_filter += " S.ID NOT IN (SELECT ID FROM Schloesser_mit_ZF)";
			}
			if (prog_key_assigned != null)
			{
				if (have_already_parameters)
					lock_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				if (prog_key_assigned)
					lock_filter += " S.ID IN (SELECT Schloss_ID FROM ProgrammierSchluessel_Schloss)";
				else
					lock_filter += " S.ID NOT IN (SELECT Schloss_ID FROM ProgrammierSchluessel_Schloss)";
			}
			if (initialized != null)
			{
				if (have_already_parameters)
					lock_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				if (initialized)
					lock_filter += " S.initialized=true";
				else
					lock_filter += " S.initialized=false";
			}
			if (group_id != null)
			{
				if (have_already_parameters)
					lock_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				lock_filter += " S.ID IN (SELECT Schloss_ID FROM Schlossgruppe WHERE SchlossGr_ID LIKE '" + group_id.replace("'", "''") + "')";
			}
		}
	}

	/**
	 * Maximale Anzahl an Personen, die verwaltet werden können.
	 */
	public int get_max_amount_persons()
	{
		// Fixed limits for this local model, independent of the stored data.
		return 65000;
	} 
	
	/**
	 * Maximale Anzahl an Schlössern, die verwaltet werden können.
	 */
	public int get_max_amount_locks()
	{
		return 63000;
	} 
	
	/**
	 * Maximale Anzahl an Schloessergruppen, die verwaltet werden können.
	 */
	public int get_max_amount_lockgroups()
	{
		return 65000;
	} 
	
	/**
	 * Maximale Anzahl an Identifikationen, die verwaltet werden können.
	 */
	public int get_max_amount_codes()
	{
		return 65000;
	} 
	
	/**
	 * Maximale Anzahl an Schluesseln, die verwaltet werden können.
	 */
	public int get_max_amount_keys()
	{
		return 65000;
	} 
	
	/**
	 * Maximale Anzahl an Masterkeys, die verwaltet werden können.
	 */
	public int get_max_amount_masterkeys()
	{
		// The masterkey limit is far lower than the other entity limits.
		return 70;
	} 
	
	//	Handling der Personen:

	
	/**
	 * Liefert Anzahl der dem Mandanten hinterlegten Personen.
	 * 
	 * @return Anzahl der Personen.
	 */
	public int mandant_have_persons() throws ModelException
	{
		int answer = 0;
		// person_filter begins with a space, so it can follow " WHERE" directly. Null means no
		// WHERE clause at all.
		String query_str =	"SELECT COUNT(*) FROM Person AS P" +
							(person_filter != null ?
							" WHERE" + person_filter :
							"");
		
		// On any database error the stack trace is printed and 0 is returned. Callers cannot tell
		// a failure from an empty table.
		try
		{
			ResultSet rs = dbloha.query(query_str);
			rs.next();
			answer = rs.getInt(1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return answer;
	}



	//	Handling der Schloesser:
	
	public int mandant_have_locks() throws ModelException
	{
		int answer = 0;
		
		try
		{
			ResultSet rs = dbloha.query("SELECT COUNT(*) FROM Schloss");
			rs.next();
			answer = rs.getInt(1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return answer;
	}
	
	public int mandant_have_lockgroups() throws ModelException
	{
		int answer = 0;
		
		try
		{
			ResultSet rs = dbloha.query("SELECT COUNT(*) FROM Schlossgruppen");
			rs.next();
			answer = rs.getInt(1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return answer;
	}
	
	public int mandant_have_weekprofiles() throws ModelException
	{
		int answer = 0;
		
		try
		{
			ResultSet rs = dbloha.query("SELECT COUNT(ID) FROM Wochenprofil");
			rs.next();
			answer = rs.getInt(1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return answer;
	}
	
	public int mandant_have_lockdayprofiles() throws ModelException
	{
		int answer = 0;
		
		try
		{
			ResultSet rs = dbloha.query("SELECT COUNT(ID) FROM Sperrtagesprofil");
			rs.next();
			answer = rs.getInt(1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return answer;
	}
	
	/**
	 * @param changes_first geänderte Schlösser zuerst
	 * @return ArrayList<Lock>
	 * @throws ModelException
	 */
	public ArrayList get_list_of_locks(boolean changes_first) throws ModelException
	{
		ArrayList locks = new ArrayList();	// enthält Objekte der Klasse Lock
		
		// Skips the join query when there are no locks, and returns an empty list. If the count
		// query fails it also yields 0, which gives the same empty result.
		if (mandant_have_locks() > 0)
		{
			String query_str = "SELECT S.ID, S.Nummer, S.Bezeichnung, SP.Groesse, S.hat_Verknuepfungen, " +
			  						"SZF.ID, SZF.hat_Wochenprofile, SZF.hat_Sperrtagesprofile, " +
			  						"S.ist_EMA_kompatibel, PSS.Schluessel_ID, " +
									"S.Multirow, S.initialized, S.datas_are_modified, S.datas_are_loaded " +
								"FROM Schloss AS S, Schloss_Speicher AS SP LEFT JOIN " +
									"ProgrammierSchluessel_Schloss AS PSS " +
									"ON S.ID=PSS.Schloss_ID LEFT JOIN " +
									"Schloesser_mit_ZF AS SZF " +
									"ON S.ID=SZF.ID " +
								"WHERE S.Speichergroesse=SP.Groesse " +
								
								(lock_filter != null ?
								 " AND" + lock_filter + " " :
								 "") +

								"ORDER BY ";
							
			if (changes_first)
				query_str += "NOT S.datas_are_modified, ";
			
			query_str += "S.Bezeichnung";
		
			// Printed only when the static _DEBUG_ flag is on. The flag is shared by all
			// instances.
			if (_DEBUG_)
				System.out.println(query_str);
			
			try
			{
				ResultSet rs = dbloha.query(query_str);
				
				// These indexes must match the column order of the SELECT above. Adding or moving
				// a column there means renumbering here and in the Lock constructor call.
				final int	Schloss_ID 			= 1,
							Schloss_Nr 			= 2,
							Bezeichnung 		= 3,
							MemGroesse 			= 4,
							hat_Verknuepfungen 	= 5,
							SZF_ID 				= 6,
							hat_Wochenprofile 	= 7,
							hat_Sperrtagesprofile = 8,
							ist_EMA_kompatibel	= 9,
							Prg_Schluessel 		= 10,
							Multirow			= 11,
							initialized			= 12,
							datas_are_modified	= 13,
							datas_are_loaded 	= 14;
				
				
				// Locks come back in query order, so the list keeps the modified-first ordering
				// when changes_first is set.
				while (rs.next())
					locks.add(	new Lock(	rs.getInt(Schloss_ID), 
											rs.getBytes(Schloss_Nr),
											rs.getString(Bezeichnung),
											rs.getInt(MemGroesse),
											rs.getInt(hat_Verknuepfungen),
											rs.getInt(SZF_ID) > 0 ? true : false,
											rs.getInt(hat_Wochenprofile),
											rs.getInt(hat_Sperrtagesprofile),
											rs.getBoolean(ist_EMA_kompatibel),
											rs.getInt(Prg_Schluessel),
											rs.getBoolean(Multirow),
											rs.getBoolean(initialized),
											rs.getBoolean(datas_are_modified),
											rs.getBoolean(datas_are_loaded) ));

				if (_DEBUG_)
				{
					for (Iterator iterator = locks.iterator(); iterator.hasNext();) 
						System.out.println(iterator.next());
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		if (_DEBUG_)
			System.out.println("****************");

		return locks;
	}

	public ArrayList get_list_of_lockMajorGroups() throws ModelException
	{
		// enthält Objekte der Klasse LockMajorGroup
		ArrayList lockMajorGroups = new ArrayList();

		// Buildings are sorted by name and come back as LockMajorGroup objects holding their ID
		// and name.
		String query_str =	"SELECT ID, Name FROM Gebaeude ORDER BY Name";
		
		try
		{
			ResultSet rs = dbloha.query(query_str);
			
			while (rs.next())
				lockMajorGroups.add(new LockMajorGroup(rs.getInt(1), rs.getString(2)));

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		if (_DEBUG_)
		{
			for (Iterator iterator = lockMajorGroups.iterator(); iterator.hasNext();) 
				System.out.println(iterator.next());
			System.out.println("&&&&&&&&&&&&");
		}

		return lockMajorGroups;
	}

	public ArrayList get_list_of_lockgroups(int major_group_id) throws ModelException
	{
		// Checked only when assertions are enabled. Otherwise a non-positive id simply matches no
		// building and yields an empty list.
		assert(major_group_id > 0);
		
		// enthält Objekte der Klasse LockGroup
		ArrayList lockGroups = new ArrayList();

		String query_str =	"SELECT S.ID, S.Name " +
							"FROM Schlossgruppen AS S, Gebaeude_Schlossgruppen_Zuordnung AS Z " +
			                "WHERE Z.Gebaeude_ID=" + major_group_id + " AND S.ID=Z.SchlossGr_ID " +
							"ORDER BY S.Name";
		
		try
		{
			ResultSet rs = dbloha.query(query_str);
			
			while (rs.next())
				lockGroups.add(new LockGroup(rs.getInt(1), rs.getString(2)));

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		if (_DEBUG_)
		{
			for (Iterator iterator = lockGroups.iterator(); iterator.hasNext();) 
				System.out.println(iterator.next());
			System.out.println("%%%%%%%%%%%%");
		}
		
		return lockGroups;
	}

}
