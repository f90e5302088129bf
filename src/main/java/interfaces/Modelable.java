package interfaces;

import exceptions.ModelException;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.Lock;
import interfaces.container.LockDaysDate;
import interfaces.container.LockNumber;
import interfaces.container.Medium;
import interfaces.container.Person_Lock_Permission;
import interfaces.container.WeekProfileTimeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Vertrag zur Persistenzschicht (Modell) des SKM: Schließplan anlegen, öffnen, speichern, schließen
 * und die Grunddaten lesen und ändern.
 */
public interface Modelable
{
  /** @return die Version des Modells, z.B. "1.9" */
  public String get_model_version();

  /** Legt einen neuen, leeren Schließplan mit dem Namen an. */
  public void open_new_mandant(String name) throws ModelException;

  /**
   * Öffnet eine Schließplandatei.
   * @return 0 ok, 1 Zugriff verweigert, 2 Dateipasswort nötig, 3 Datei beschädigt oder falsches Dateipasswort
   */
  public int open_mandant(File f, String username, String password, String file_password) throws ModelException;

  /**
   * Takes no save flag. mandant_have_changes tells whether changes are still unsaved.
   */
  public void close_mandant() throws ModelException;

  /**
   * Reports failure only as ModelException, since unlike open_mandant there is no result code.
   */
  public void mandant_save_as(File f) throws ModelException;

  public void mandant_save() throws ModelException;


  /**
   * Declares no ModelException, unlike the other plan operations.
   */
  public void set_mandants_password(String new_password);

  public String getMandantName();

  public boolean mandant_have_changes();

  /**
   * The person and lock lists belong to the plan opened by open_new_mandant or open_mandant.
   */
  public boolean mandant_is_opened();

  /** @return Liste der Personen (Person) */
  public ArrayList get_list_of_persons() throws ModelException;

  /**
   * Setzt den Filter für die Personenabfragen (LIKE-Muster, null = Kriterium unbenutzt; alle null
   * hebt den Filter auf). binding_mode true verbindet die Kriterien mit AND, false mit OR.
   */
  public void set_person_filter(boolean binding_mode, String person_nr_pattern, String vorname_pattern, String name_pattern,
                                String medium_name_pattern, String aktiviert_pattern, String gruppe_pattern, String abteilung_pattern,
                                String kostenstelle_pattern, String plz_pattern, String ort_pattern, String telefon_pattern,
                                String email_pattern, String notiz_pattern);

  /** @return 0 ok, 2000 Name schon vergeben, 2001 Personalnummer schon vergeben (jeweils mit der Person) */
  public AnswerToCheckPrecondition check_new_person_precondition(String name, String vorname, String personal_nr) throws ModelException;

  /** @return 0 ok, 2001 Personalnummer schon vergeben (mit der Person) */
  public AnswerToCheckPrecondition check_new_personal_nr_precondition(String personal_nr) throws ModelException;

  public void delete_person(int person_id) throws ModelException;

  /**
   * There is no rename-only check. check_new_person_precondition tests name and first name
   * together with the personal number.
   */
  public void rename_person(int person_id, String new_name, String new_forename) throws ModelException;

  /** "" löscht die Personalnummer */
  public void set_new_personal_number(int person_id, String new_personal_nr) throws ModelException;

  // Zutrittsmedien: Schlüssel, Codes, Programmierschlüssel und das Medium einer Person

  /**
   * @return Liste der Schlüssel (AccessKey) ohne Programmierschlüssel: frei, zugewiesen und/oder gesperrt
   * @param sort_by 1 Name, 2 Art, 10 Besitzer, 11 Sperre
   */
  public ArrayList get_list_of_access_keys(boolean free_keys, boolean assigned_keys, boolean deactivated_keys, byte sort_by) throws ModelException;

  /** @return 0 frei, 1000 die interne Nummer hat schon ein Schlüssel (Zusatz: der AccessKey) */
  public AnswerToCheckPrecondition check_new_key_precondition(byte[] inner_number) throws ModelException;

  /** inner_number 3, random_nr und replay_to_random_nr je 5 Bytes */
  public void insert_key(String name, byte[] inner_number, byte[] random_nr, byte[] replay_to_random_nr, MediumTypable type) throws ModelException;

  /** @return 0 frei, 1004 Name vergeben */
  public AnswerToCheckPrecondition check_new_keyname_precondition(String new_name) throws ModelException;

  /**
   * Check with check_new_keyname_precondition first (1004 name taken).
   */
  public void rename_key(int key_id, String new_name) throws ModelException;

  /** sperrt den Schlüssel ab deactivated_on; null entsperrt ihn */
  public void key_set_deactivated(int key_id, Date deactivated_on) throws ModelException;

  public void delete_key(int key_id) throws ModelException;

  /**
   * @return Liste der Codes (AccessCode): frei, zugewiesen und/oder gesperrt
   * @param sort_by 1 Name, 10 Besitzer, 11 Sperre, 20 Codelänge
   */
  public ArrayList get_list_of_access_codes(boolean free_codes, boolean assigned_codes, boolean deactivated_codes, byte sort_by) throws ModelException;

  /** @return 0 frei; 1000 bis 1006 Konflikt mit einem Code oder Kombicode (Zusatz: dieser) */
  public AnswerToCheckPrecondition check_new_code_precondition(String name, String code) throws ModelException;

  /**
   * check_new_code_precondition reports clashes (1000 to 1006) with existing codes and combicodes.
   */
  public void insert_code(String name, String code, boolean visible) throws ModelException;

  /** @return 0 frei, 1004 Name vergeben */
  public AnswerToCheckPrecondition check_rename_code_precondition(String new_name) throws ModelException;

  /**
   * Check with check_rename_code_precondition first (1004 name taken).
   */
  public void rename_code(int code_id, String new_name) throws ModelException;

  /** sperrt den Code ab deactivated_on; null entsperrt ihn */
  public void code_set_deactivated(int code_id, Date deactivated_on) throws ModelException;

  /**
   * get_code_id still finds the code after deletion, so protocol entries naming it can still be
   * resolved.
   */
  public void delete_code(int code_id) throws ModelException;

  /**
   * @return Liste der Programmierschlüssel (MasterKey)
   * @param sort_by 1 Name, 2 Art, 40 Anzahl der Türen
   */
  public ArrayList get_list_of_master_keys(byte sort_by) throws ModelException;

  /**
   * Byte lengths are the same as for insert_key. get_lock_id accepts a programming key address of
   * 3 + 5 + 5 bytes, matching these three arrays.
   */
  public void insert_master_key(String name, byte[] inner_number, byte[] random_nr, byte[] replay_to_random_nr, MediumTypable type) throws ModelException;

  /** @return die Türen des Programmierschlüssels, die noch keine Nummer haben */
  public Lock[] get_numberless_locks_for_master(int master_key_id) throws ModelException;

  /** @return 0 frei, 3500 eine Tür des Programmierschlüssels hat die Nummer schon */
  public AnswerToCheckPrecondition check_assignation_precondition(int masterkey_id, LockNumber new_number) throws ModelException;

  /**
   * Check with check_assignation_precondition first (3500 means a door of this master key already
   * has the number).
   */
  public void assign_masterkey_to_lock(int masterkey_id, int lock_id, LockNumber new_locknumber) throws ModelException;

  /** ordnet die Türen ohne Nummer den Programmierschlüsseln zu */
  public void auto_bind_masterkeys_to_locks() throws ModelException;

  /**
   * Controllable_1_8 documents medium as a free key, code or combicode.
   */
  public void assign_medium_to_person(Medium medium, int person_id) throws ModelException;

  /**
   * Counterpart of assign_medium_to_person.
   */
  public void revoke_persons_medium(int person_id) throws ModelException;

  /** @return Liste der Schlösser (Lock) */
  public ArrayList get_list_of_locks(boolean changes_first) throws ModelException;

  public Lock get_lock(int lock_id) throws ModelException;

  /** @return die IDs (Integer) der Wochenprofile in den Berechtigungen aktiver Medien für das Schloss */
  public ArrayList get_weekprofiles_for_lock(int lock_id) throws ModelException;

  /** @return die IDs (Integer) der Sperrtagesprofile in den Berechtigungen aktiver Medien für das Schloss */
  public ArrayList get_yearprofiles_for_lock(int lock_id) throws ModelException;

  /**
   * get_lock_id resolves a lock from a 2-byte number address. check_assignation_precondition
   * reports a number already used among one master key's doors.
   */
  public void set_lock_nr(int lock_id, LockNumber new_locknumber) throws ModelException;

  /**
   * Controllable_1_1.load_data_into_TG records the doors' state after loading, while
   * make_data_file_for_TG leaves it unchanged.
   */
  public void set_lock_is_initialized(int lock_id) throws ModelException;

  /**
   * Kept apart from set_lock_is_initialized, since Controllable_1_1 handles doors that are either
   * to be initialised or to be loaded.
   */
  public void set_locks_data_is_loaded(int lock_id) throws ModelException;

  /**
   * Setzt den Filter für get_list_of_locks; sind alle Kriterien null, gilt kein Filter.
   * @param binding_mode true verbindet die Kriterien mit AND, false mit OR
   * @exception exceptions.NotFullImplementedException für Kriterien, die noch nicht berücksichtigt werden
   */
  public void set_lock_filter(boolean binding_mode, String nummer, String name, String amount_memory, Boolean have_timefunctions,
                              Boolean isEMAcompatible, Boolean prog_key_assigned, Boolean is_multirow, Boolean initialized,
                              Boolean datas_are_modified, Boolean datas_are_loaded, String group_id);

  /** @return Liste der Obergruppen von Schlossgruppen (LockMajorGroup, Gebäude) */
  public ArrayList get_list_of_lockMajorGroups() throws ModelException;

  /** @return Liste der Schlossgruppen (LockGroup) einer Obergruppe */
  public ArrayList get_list_of_lockgroups(int major_group_id) throws ModelException;

  /** @return 0 frei, 3000 Name vergeben, -1 ungültig */
  public AnswerToCheckPrecondition check_new_lockname_precondition(String new_name) throws ModelException;

  /**
   * Check with check_new_lockname_precondition first (3000 taken, -1 invalid).
   */
  public void rename_lock(int lock_id, String new_lockname) throws ModelException;

  public void delete_lock(int lock_id) throws ModelException;

  /** @return 0 frei, 4000 Name vergeben, -1 ungültig */
  public AnswerToCheckPrecondition check_new_lockgroupname_precondition(String new_name) throws ModelException;

  /**
   * Check with check_new_lockgroupname_precondition first (4000 taken, -1 invalid).
   * major_lockgroup_id comes from get_list_of_lockMajorGroups.
   */
  public void insert_lockgroup(String lockgroup_name, int major_lockgroup_id) throws ModelException;

  public void rename_lockgroup(int lockgroup_id, String new_name) throws ModelException;

  public void delete_lockgroup(int lockgroup_id) throws ModelException;

  /**
   * Membership counts in get_lock_persons_permissions, which includes permissions granted through
   * a lock's groups.
   */
  public void add_member_to_lockgroup(int lockgroup_id, int lock_id) throws ModelException;

  public void delete_member_from_lockgroup(int lockgroup_id, int lock_id) throws ModelException;

  /** @return Liste der Wochenprofile (WeekProfile) */
  public ArrayList get_list_of_weekprofiles() throws ModelException;

  /** @return Liste der Sperrtagesprofile (LockDaysProfile) */
  public ArrayList get_list_of_lockdayprofiles() throws ModelException;

  /**
   * Counterpart of set_timemap_for_weekprofile.
   */
  public WeekProfileTimeMap get_timemap_for_weekprofile(int weekprofile_id) throws ModelException;

  /** @return 0 frei, 5000 Name vorhanden, -1 ungültiger Name */
  public AnswerToCheckPrecondition check_new_weekprofilename_precondition(String new_name) throws ModelException;

  /**
   * Check with check_new_weekprofilename_precondition first (5000 taken, -1 invalid).
   */
  public void rename_weekprofile(int weekprofile_id, String new_name) throws ModelException;

  public void insert_weekprofile(String weekprofile_name) throws ModelException;

  public void set_timemap_for_weekprofile(int weekprofile_id, WeekProfileTimeMap timemap) throws ModelException;

  /**
   * Permissions refer to week profiles by id. get_weekprofiles_for_lock lists those used by active
   * media at a lock.
   */
  public void delete_weekprofile(int weekprofile_id) throws ModelException;

  /** @return Liste der Sperrtage (LockDaysDate) des Sperrtagesprofils */
  public ArrayList get_dateslist_for_lockdaysprofile(int lockdayprofile_id) throws ModelException;

  /** @return 0 frei, 6000 Name vorhanden, -1 ungültiger Name */
  public AnswerToCheckPrecondition check_new_lockdays_profilename_precondition(String new_name) throws ModelException;

  /**
   * Check with check_new_lockdays_profilename_precondition first (6000 taken, -1 invalid).
   */
  public void rename_lockdaysprofile(int lockdays_profile_id, String new_name) throws ModelException;

  public void insert_lockdaysprofile(String lockdays_profile_name) throws ModelException;

  /**
   * get_yearprofiles_for_lock lists the lock-day profiles used by active media at a lock.
   */
  public void delete_lockdaysprofile(int lockdays_profile_id) throws ModelException;

  /**
   * Takes no profile id, so the date object itself identifies the entry.
   */
  public void update_lockdaysprofiles_date(LockDaysDate date) throws ModelException;

  public void insert_lockdaysprofiles_date(int lockdays_profile_id, LockDaysDate date) throws ModelException;

  /**
   * Deletes one date by its own id, independent of its profile.
   */
  public void delete_lockdaysprofiles_date(int date_id) throws ModelException;

  /**
   * Lets a caller test membership before add_member_to_lockgroup or delete_member_from_lockgroup.
   */
  public boolean lock_is_member_of_lockgroup(int lockgroup_id, int lock_id) throws ModelException;

  /** @return Liste der Person_Lock_Permission einer Person */
  public ArrayList get_person_locks_permissions(int person_id) throws ModelException;

  /**
   * Only insert takes a person id. Update and delete rely on the permission object alone.
   */
  public void insert_person_lock_permission(int person_id, Person_Lock_Permission permission) throws ModelException;

  public void update_person_lock_permission(Person_Lock_Permission permission) throws ModelException;

  public void delete_person_lock_permission(Person_Lock_Permission permission) throws ModelException;

  /** @return die Berechtigungen (Lock_Persons_Permission) der Personen für das Schloss, auch über seine Gruppen */
  public ArrayList get_lock_persons_permissions(int lock_id) throws ModelException;

  /** @return die Berechtigungen (Lock_Persons_Permission) der Personen für die Schlossgruppe */
  public ArrayList get_lockgroup_persons_permissions(int lockgroup_id) throws ModelException;

  // Protokolle: die Tür und das Medium eines Eintrags

  /** @return die ID des Schlosses mit der Adresse (Nummer 2, Programmierschlüssel 3 + 5 + 5 Bytes), oder -1 */
  public int get_lock_id(byte[] lock_adress) throws ModelException;

  /** vermerkt, dass die Daten (Protokolle) des Schlosses empfangen wurden */
  public void set_lock_have_data_recived(int lock_id) throws ModelException;

  /** @return die ID des Schlüssels mit der internen Nummer (3 Bytes), oder -1 */
  public int get_key_id(byte[] key_nr) throws ModelException;

  /** @return die ID der Person mit dem Schlüssel, oder -1 */
  public int get_key_owners_id(int key_id) throws ModelException;

  /** @return die ID des Codes (auch eines gelöschten), oder -1 */
  public int get_code_id(String code) throws ModelException;

  /** @return die ID der Person mit dem Code, oder -1 */
  public int get_code_owners_id(int code_id) throws ModelException;
}
