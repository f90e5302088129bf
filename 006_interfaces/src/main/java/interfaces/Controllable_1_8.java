package interfaces;

import exceptions.ModelException;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.LockDaysDate;
import interfaces.container.Medium;
import interfaces.container.WeekProfileTimeMap;

import java.io.File;
import java.util.ArrayList;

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

  public void mandant_save() throws ModelException;

  public void mandant_save_as(File f) throws ModelException;

  public boolean mandant_have_changes();

  public String getMandantName();

  /** @return die Version des Modells */
  public String get_model_version();

  /** @return true, wenn die Schließplandatei von einem anderen Programm gesperrt ist */
  public boolean is_readonly_mode();

  /** Setzt einen Wert in SKM.properties und speichert die Datei. */
  public void setSKMProperty(String key, String value);

  public void close_mandant() throws ModelException;

  public void set_mandants_password(String new_password);

  /** @return Liste der Schlösser (Lock) des geöffneten Schließplans */
  public ArrayList get_list_of_locks() throws ModelException;

  public void insert_person(String name, String vorname, String personal_nr, Medium medium, I_PersonAdditionalInfo addinfo) throws ModelException;

  public void insert_lock(String name, int amount_memory, boolean have_time_funktions, int auto_week_profile_id,
                          int auto_lockdays_profile_id, boolean is_ema_kompatible, boolean multirow, I_LockAdditionalInfo addinfo) throws ModelException;

  // ---- Personen ----
  // ---- Türen ----
  // ---- Berechtigungen ----
  // ---- Zutrittsmedien ----
  // ---- Zeitprofile ----
  /** @return Liste der Wochenprofile (WeekProfile) */
  public ArrayList get_list_of_weekprofiles() throws ModelException;

  /** @return Liste der Sperrtagesprofile (LockDaysProfile) */
  public ArrayList get_list_of_lockdayprofiles() throws ModelException;

  /** @return die Zutrittszeiten des Wochenprofils */
  public WeekProfileTimeMap get_timemap_for_weekprofile(int weekprofile_id) throws ModelException;

  /** @return 0 frei, 5000 Name vorhanden, -1 ungültiger Name */
  public AnswerToCheckPrecondition check_new_weekprofilename_precondition(String new_name) throws ModelException;

  public void rename_weekprofile(int weekprofile_id, String new_name) throws ModelException;

  public void insert_weekprofile(String weekprofile_name) throws ModelException;

  public void set_timemap_for_weekprofile(int weekprofile_id, WeekProfileTimeMap timemap) throws ModelException;

  public void delete_weekprofile(int weekprofile_id) throws ModelException;

  /** @return Liste der Sperrtage (LockDaysDate) des Sperrtagesprofils */
  public ArrayList get_dateslist_for_lockdaysprofile(int lockdayprofile_id) throws ModelException;

  /** @return 0 frei, 6000 Name vorhanden, -1 ungültiger Name */
  public AnswerToCheckPrecondition check_new_lockdays_profilename_precondition(String new_name) throws ModelException;

  public void rename_lockdaysprofile(int lockdays_profile_id, String new_name) throws ModelException;

  public void insert_lockdaysprofile(String lockdays_profile_name) throws ModelException;

  public void delete_lockdaysprofile(int lockdays_profile_id) throws ModelException;

  public void update_lockdaysprofiles_date(LockDaysDate date) throws ModelException;

  public void insert_lockdaysprofiles_date(int lockdays_profile_id, LockDaysDate date) throws ModelException;

  public void delete_lockdaysprofiles_date(int date_id) throws ModelException;
  // ---- Sicherungsbereiche ----
  // ---- Transfergerät und Protokolle ----
  // ---- Import ----
  // ---- Drucken ----
}
