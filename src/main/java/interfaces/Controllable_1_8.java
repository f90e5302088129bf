package interfaces;

import exceptions.ModelException;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.Lock;
import interfaces.container.LockDaysDate;
import interfaces.container.Lock_Persons_Permission;
import interfaces.container.LockNumber;
import interfaces.container.Medium;
import interfaces.container.WeekProfileTimeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Controller 1.8, wie ihn die Ansicht und der Datenimport benutzen.
 */
public interface Controllable_1_8 extends Controllable_1_6
{
  /** Legt einen neuen, leeren Schließplan an. */
  public void open_new_mandant(String name) throws ModelException;

  /**
   * Öffnet eine Schließplandatei.
   * @return 0 ok, 2 Dateipasswort nötig, 3 falsches Dateipasswort oder Datei beschädigt
   */
  public int open_mandant(File f, String file_password) throws ModelException;

  /**
   * Writes the opened plan. mandant_have_changes tells whether anything is still unsaved.
   */
  public void mandant_save() throws ModelException;

  /**
   * Reports failure only through ModelException, since unlike open_mandant it returns no result
   * code.
   */
  public void mandant_save_as(File f) throws ModelException;

  public boolean mandant_have_changes();

  public String getMandantName();

  /** @return die Version des Modells */
  public String get_model_version();

  /** @return true, wenn die Schließplandatei von einem anderen Programm gesperrt ist */
  public boolean is_readonly_mode();

  /** Setzt einen Wert in SKM.properties und speichert die Datei. */
  public void setSKMProperty(String key, String value);

  /**
   * Check mandant_have_changes first, because this call takes no save flag.
   */
  public void close_mandant() throws ModelException;

  /**
   * Unlike the other plan operations, it declares no ModelException.
   */
  public void set_mandants_password(String new_password);

  /** @return Liste der Schlösser (Lock) des geöffneten Schließplans */
  public ArrayList get_list_of_locks() throws ModelException;

  /**
   * Run check_new_person_precondition first, because this call returns no code for a name clash
   * (2000) or a personal number clash (2001).
   */
  public void insert_person(String name, String vorname, String personal_nr, Medium medium, I_PersonAdditionalInfo addinfo) throws ModelException;

  /**
   * Check the name with check_new_lockname_precondition first. Profile ids are plain ints here,
   * unlike the nullable Integer arguments of update_lock_properties.
   */
  public void insert_lock(String name, int amount_memory, boolean have_time_funktions, int auto_week_profile_id,
                          int auto_lockdays_profile_id, boolean is_ema_kompatible, boolean multirow, I_LockAdditionalInfo addinfo) throws ModelException;

  // ---- Personen ----
  /** @return 0 ok, 2000 Name schon vergeben, 2001 Personalnummer schon vergeben (jeweils mit der Person) */
  public AnswerToCheckPrecondition check_new_person_precondition(String name, String vorname, String personal_nr) throws ModelException;

  /** @return 0 ok, 2001 Personalnummer schon vergeben (mit der Person) */
  public AnswerToCheckPrecondition check_new_personal_nr_precondition(String personal_nr) throws ModelException;

  /** @return eine freie Personalnummer, oder null */
  public String suggest_new_personal_nr() throws ModelException;

  /** Legt eine neue Person ohne Medium an, mit den Türberechtigungen der Person person_id. */
  public void copy_person(int person_id, String name, String vorname, String personal_nr) throws ModelException;

  public void delete_person(int person_id) throws ModelException;

  /**
   * There is no rename-only check. check_new_person_precondition tests name and first name
   * together with the personal number.
   */
  public void rename_person(int person_id, String new_name, String new_forename) throws ModelException;

  /** "" löscht die Personalnummer */
  public void set_new_personal_number(int person_id, String new_personal_nr) throws ModelException;

  public I_PersonAdditionalInfo get_persons_addinfo(int person_id) throws ModelException;

  /**
   * Takes no person id, so the target person comes from info.getPerson_id().
   */
  public void set_persons_addinfo(I_PersonAdditionalInfo info) throws ModelException;
  // ---- Türen ----
  /** Setzt den Filter der Schlossliste; sind alle Kriterien null, gilt kein Filter (siehe Modelable). */
  public void set_lock_filter(boolean binding_mode, String nummer, String name, String amount_memory, Boolean have_timefunctions,
                              Boolean isEMAcompatible, Boolean prog_key_assigned, Boolean is_multirow, Boolean initialized,
                              Boolean datas_are_modified, Boolean datas_are_loaded, String group_id);

  /** @return Liste der Obergruppen von Schlossgruppen (LockMajorGroup) */
  public ArrayList get_list_of_lockMajorGroups() throws ModelException;

  /** @return Liste der Schlossgruppen (LockGroup) einer Obergruppe */
  public ArrayList get_list_of_lockgroups(int major_group_id) throws ModelException;

  /** @return 0 frei, 3000 Name vergeben (Zusatz: das Schloss), -1 ungültig */
  public AnswerToCheckPrecondition check_new_lockname_precondition(String new_name) throws ModelException;

  /**
   * Check with check_new_lockname_precondition first (3000 taken, -1 invalid).
   */
  public void rename_lock(int lock_id, String new_lockname) throws ModelException;

  public I_LockAdditionalInfo get_locks_addinfo(int lock_id) throws ModelException;

  /**
   * Takes no lock id, so the target lock comes from info.getLock_id().
   */
  public void set_locks_addinfo(I_LockAdditionalInfo info) throws ModelException;

  public void delete_lock(int lock_id) throws ModelException;

  /** @return 0 frei, 4000 Name vergeben, -1 ungültig */
  public AnswerToCheckPrecondition check_new_lockgroupname_precondition(String new_name) throws ModelException;

  /**
   * Check the name with check_new_lockgroupname_precondition. major_lockgroup_id comes from
   * get_list_of_lockMajorGroups.
   */
  public void insert_lockgroup(String lockgroup_name, int major_lockgroup_id) throws ModelException;

  /**
   * Uses the same check as a new group: 4000 taken, -1 invalid.
   */
  public void rename_lockgroup(int lockgroup_id, String new_name) throws ModelException;

  public void delete_lockgroup(int lockgroup_id) throws ModelException;

  /**
   * Group membership counts in get_lock_persons_permissions, which includes permissions granted
   * through a lock's groups.
   */
  public void add_member_to_lockgroup(int lockgroup_id, int lock_id) throws ModelException;

  public void delete_member_from_lockgroup(int lockgroup_id, int lock_id) throws ModelException;
  // ---- Berechtigungen ----
  /** @return die Berechtigungen (Lock_Persons_Permission) der Personen für das Schloss, auch über seine Gruppen */
  public ArrayList<Lock_Persons_Permission> get_lock_persons_permissions(int lock_id) throws ModelException;

  /** @return die Berechtigungen (Lock_Persons_Permission) der Personen für die Schlossgruppe */
  public ArrayList<Lock_Persons_Permission> get_lockgroup_persons_permissions(int lockgroup_id) throws ModelException;
  // ---- Zutrittsmedien ----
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
   * Modelable.get_code_id still finds a code after it is deleted.
   */
  public void delete_code(int code_id) throws ModelException;

  /** @return 0 frei; 1001 ein Code ist Anfang des Codes, 1004 Name vergeben, 1000 gibt es schon, 1007 der Schlüssel hat einen anderen Namen */
  public AnswerToCheckPrecondition check_new_combicode_precondition(String name, String code, String key_name, byte[] inner_nr) throws ModelException;

  /** Ein Schlüssel mit der internen Nummer wird mitbenutzt, sonst neu angelegt. */
  public void insert_combicode(String name, String code, boolean isVisible, String keyName, byte[] inner_nr, byte[] random_nr, byte[] replay_to_rn,
                               MediumTypable type) throws ModelException;

  /** @return 0 frei, 1004 Name vergeben */
  public AnswerToCheckPrecondition check_rename_combicode_precondition(String new_name) throws ModelException;

  /**
   * Check with check_rename_combicode_precondition first (1004 name taken).
   */
  public void rename_combicode(int combicode_id, String new_name) throws ModelException;

  /** sperrt den Kombicode ab deactivated_on; null entsperrt ihn */
  public void combicode_set_deactivated(int combicode_id, Date deactivated_on) throws ModelException;

  public void delete_combicode(int combicode_id) throws ModelException;

  /**
   * Byte lengths are as for insert_key: inner_number 3, random_nr and replay_to_random_nr 5 each.
   */
  public void insert_master_key(String name, byte[] inner_number, byte[] random_nr, byte[] replay_to_random_nr, MediumTypable type) throws ModelException;

  /** @return die Türen des Programmierschlüssels, die noch keine Nummer haben */
  public Lock[] get_numberless_locks_for_master(int master_key_id) throws ModelException;

  /** @return 0 frei, 3500 eine Tür des Programmierschlüssels hat die Nummer schon */
  public AnswerToCheckPrecondition check_assignation_precondition(int masterkey_id, LockNumber new_number) throws ModelException;

  /**
   * Check with check_assignation_precondition first (3500 means a door of this master key already
   * has the number). get_numberless_locks_for_master lists the candidate doors.
   */
  public void assign_masterkey_to_lock(int masterkey_id, int lock_id, LockNumber new_locknumber) throws ModelException;

  /** ordnet die Türen ohne Nummer den Programmierschlüsseln zu */
  public void auto_bind_masterkeys_to_locks() throws ModelException;

  /** medium: ein freier Schlüssel, Code oder Kombicode */
  public void assign_medium_to_person(Medium medium, int person_id) throws ModelException;

  /**
   * Counterpart of assign_medium_to_person, which takes only a free medium.
   */
  public void revoke_persons_medium(int person_id) throws ModelException;
  // ---- Zeitprofile ----
  /** @return Liste der Wochenprofile (WeekProfile) */
  public ArrayList get_list_of_weekprofiles() throws ModelException;

  /** @return Liste der Sperrtagesprofile (LockDaysProfile) */
  public ArrayList get_list_of_lockdayprofiles() throws ModelException;

  /** @return die Zutrittszeiten des Wochenprofils */
  public WeekProfileTimeMap get_timemap_for_weekprofile(int weekprofile_id) throws ModelException;

  /** @return 0 frei, 5000 Name vorhanden, -1 ungültiger Name */
  public AnswerToCheckPrecondition check_new_weekprofilename_precondition(String new_name) throws ModelException;

  /**
   * Check with check_new_weekprofilename_precondition first (5000 taken, -1 invalid).
   */
  public void rename_weekprofile(int weekprofile_id, String new_name) throws ModelException;

  /**
   * Uses the same name check as renaming.
   */
  public void insert_weekprofile(String weekprofile_name) throws ModelException;

  /**
   * Counterpart of get_timemap_for_weekprofile.
   */
  public void set_timemap_for_weekprofile(int weekprofile_id, WeekProfileTimeMap timemap) throws ModelException;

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

  public void delete_lockdaysprofile(int lockdays_profile_id) throws ModelException;

  /**
   * Takes no profile id, so the date object itself identifies the entry to change.
   */
  public void update_lockdaysprofiles_date(LockDaysDate date) throws ModelException;

  public void insert_lockdaysprofiles_date(int lockdays_profile_id, LockDaysDate date) throws ModelException;

  /**
   * Deletes one date by its own id, not by profile.
   */
  public void delete_lockdaysprofiles_date(int date_id) throws ModelException;
  // ---- Sicherungsbereiche ----
  public AnswerToCheckPrecondition check_new_security_area_name_precondition(String new_name) throws ModelException;

  /**
   * Check the name with check_new_security_area_name_precondition first.
   */
  public void insert_security_area(String new_name, boolean multirow) throws ModelException;

  /**
   * Uses the same name check as insert_security_area.
   */
  public void rename_security_area(int id, String new_name) throws ModelException;

  public void set_security_area_have_EL_ELT(int id, boolean value) throws ModelException;

  public void delete_security_area(int security_area_id) throws ModelException;

  public ArrayList get_locks_with_EMA(boolean only_not_bounded) throws ModelException;

  public void add_lock_to_security_area(int security_areas_id, int lock_id) throws ModelException;

  /**
   * Takes no area id, so the lock id alone selects what is removed.
   */
  public void sub_lock_from_security_area(int lock_id) throws ModelException;

  /**
   * Only insert takes a person id. Update and delete rely on the relation object alone.
   */
  public void insert_person_security_area_relation(int person_id, interfaces.container.PersonSecurityArea_Relation relation) throws ModelException;

  public void update_person_security_area_relation(interfaces.container.PersonSecurityArea_Relation relation) throws ModelException;

  public void delete_person_security_area_relation(interfaces.container.PersonSecurityArea_Relation relation) throws ModelException;

  public Codeable get_code(int code_id) throws ModelException;
}
