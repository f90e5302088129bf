/*
 * Supplies the German labels for the main window's menu commands as a ResourceBundle, keyed by
 * command name. The constructor fills a static Hashtable that handleGetObject and getKeys read, so
 * lookups through any instance see the same table, and that table stays empty until an instance
 * has been constructed. getParent and containsValue are extra helpers beyond the ResourceBundle
 * lookup contract.
 */
package view.SwingView.MainWindow;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * Our command names class
 */
public class MainWindow_Commands extends ResourceBundle
{
	/** Version number and URLs of this file */
	public static final String ID           = "$Id: MainWindow_Commands.java 277 2012-03-12 15:10:34Z jdoe $";
	public static final String HEAD_URL     = "$HeadURL: file:///home/jdoe/shared/T4-2/jdoe/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/examplecorp/SKM/SKM/view/SwingView/MainWindow/MainWindow_Commands.java $";
	public static final String REVISION     = "$Rev: 277 $";

	/** Mask class. # don't forget put in here your new commands # */
	public MainWindow_Commands()
  {
		// Each construction puts the same keys again; Hashtable.put replaces the old value, so
		// repeated instances still leave one entry per key.
		data.put("Mandant_new", "Schließplan neu");
		data.put("Mandant_open", "Schließplan öffnen");
		data.put("Mandant_open_recent_file_1", "Zuletzt geöffneten Schließplan 1 öffnen");
		data.put("Mandant_open_recent_file_2", "Zuletzt geöffneten Schließplan 2 öffnen");
		data.put("Mandant_open_recent_file_3", "Zuletzt geöffneten Schließplan 3 öffnen");
		data.put("Mandant_open_recent_file_4", "Zuletzt geöffneten Schließplan 4 öffnen");
		data.put("Mandant_save", "Schließplan speichern");
		data.put("Mandant_save_as", "Schließplan speichern als ...");
		data.put("import_persons", "Personen importieren");
		data.put("import_locks", "Türen importieren");
		
		data.put("ChangePassword", "Passwort ändern");								
		data.put("Print_PersonsForLocks", "Drucke: Zutrittsrechte pro Tür");
		data.put("Print_PersonsForLockGroups", "Drucke: Zutrittsrechte pro Türgruppe");	
		data.put("Print_LocksForPersons", "Drucke: Zutrittsrechte pro Person");	
		data.put("Print_LocksForLockGroups", "Drucke: Türe pro Türgruppe");	
		data.put("Print_PersonsForSAs", "Drucke: Schaltrechte pro Sicherungsbereich");	
		data.put("Print_MediumsHandOutList", "Drucke: Unterschriftenliste für ausgegebene Medien");
		data.put("Mandant_end", "Programm beenden");									
    
		// Callers look labels up by these exact, case-sensitive strings, such as MasterKey and
		// new_Person, so renaming a key here breaks every lookup that uses the old one.
		data.put("MasterKey", "Programmierschluessel verwalten");
    data.put("AdmissionMedia_Key", "Schluessel verwalten");
    data.put("AdmissionMedia_Code", "Code Verwalten");
    data.put("AdmissionMedia_Combi", "Kombi verwalten");
    data.put("AdmissionMedia_SharedCode", "Shared Code");
    
    
    data.put("new_Person","neuer Benutzer");
    data.put("copy_Person","Person Kopieren");
    data.put("delete_Person","Person Loeschen");
    data.put("seek_Persons","Personen Suchen");
    data.put("properties_Person","Person Eigenschaften");
    data.put("assign_Key","Schluessel zuweisen");
    data.put("assign_Code","Tastaturcode zuweisen");
    data.put("assign_Combicode","Kombi-Kode zuweisen");
    data.put("revoke_medium","Medium entziehen");
		
    //Zutrittsmedium (de)aktivieren/sperren/entsperren
    data.put("PersonsAdmissionMedia_deactivate","Zutrittsmedium Sperren");
    data.put("PersonsAdmissionMedia_activate","Zutrittsmedium Entsperren");
    
    data.put("new_PersonGroup","neue Benutzergruppe");
    data.put("read_PersonListFF","Benutzerliste importieren");
    
    data.put("copy_PersonLock_Permissions","Person_Tür_Verknüpfungen Kopieren");
    data.put("paste_PersonLock_Permissions","Person_Tür_Verknüpfungen Einfügen");
    data.put("delete_PersonLock_Permissions","Person_Tür_Verknüpfungen Löschen");

    data.put("new_Lock","neue Tuer");
    data.put("properties_Lock","Tuer Eigenschaften");
        data.put("view_Persons_for_Lock","Zeige Benutzer pro Tuer");
    data.put("save_permissions_for_locks_as_matrix_csv","Speichere Tuerzutritte als Matrix(CSV)");
    data.put("seek_Locks","Tueren Suchen");
    data.put("delete_Lock","Tuer Loeschen");
    data.put("new_LockGroup","neue Tuergruppe");
    data.put("properties_LockGroup","Tuer(Gruppen) Eigenschaften");
    data.put("delete_Locks_from_Lockgroup","Tuer(en) aus der Gruppe loeschen");
        data.put("view_Persons_for_Locks_and_Lockgroups", "Zeige Benutzer pro Tuer / Tuergruppe");
    data.put("delete_Locks_and_LockGroups","Tuer(Gruppen) Loeschen");

    data.put("new_Area","neuer Bereich");
    data.put("new_Building","neue Gebäude");
    data.put("read_LockListFF","Schließliste importieren");
    data.put("Alarm", "Sicherungsbereiche verwalten");
    data.put("TP_WeekProfiles", "Wochenprofile verwalten");	
    data.put("TP_YearProfiles", "Sperrtagesprofile verwalten");		

    data.put("LoadDataInToTG","Transfergerät beladen");
    data.put("MakeDataFileForTG","Datei zur Fernbeladung erstellen");
    data.put("FetchProtocols","Protokolle holen");
    data.put("FetchProtocolsFromFile","aus Fernauslesedatei einlesen");
    data.put("ViewProtocols","Protokolle anzeigen");
    data.put("ChangeProtocolsPassword","Passwort für Protokolle ändern"); 
		
    data.put("Help", "Hilfe");
		data.put("About", "Über EXAMPLECORP Key Manager");
  }
	

	@Override
	protected Object handleGetObject(String key)
	{
		// A missing key returns null, which ResourceBundle.getObject treats as absent: it then
		// asks the parent bundle and throws MissingResourceException if none has the key. A null
		// key never arrives here, because getObject rejects it first.
		return data.get(key);
	}

	@Override
	public Enumeration<String> getKeys()
	{
		// Enumerates only the keys held in data; keys of a parent bundle are not added here.
		return data.keys();
	}
	
  /**
   * Exposes the protected parent field, which stays null unless a parent was set, as
   * ResourceBundle.getBundle does when it builds a chain.
   */
  public ResourceBundle getParent()
  {
    return parent;
  }
    
  /**
   * Searches the label texts, not the command keys: "Hilfe" returns true while "Help" returns
   * false.
   */
  public boolean containsValue(String value)
  {
    if (data.containsValue(value))
      return true;
    else
      return false;
  }
  
	/**
	 * Static and initialised when the class is loaded, before any constructor runs, so its place
	 * at the end of the class does not matter; being shared, it belongs to all instances at once.
	 */
	protected static final Hashtable<String, String> data = new Hashtable<>();
}
