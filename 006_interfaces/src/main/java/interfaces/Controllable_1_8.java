package interfaces;

import exceptions.ModelException;
import interfaces.container.Medium;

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

  public void mandant_save_as(File f) throws ModelException;

  public void close_mandant() throws ModelException;

  public void set_mandants_password(String new_password);

  /** @return Liste der Schlösser (Lock) des geöffneten Schließplans */
  public ArrayList get_list_of_locks() throws ModelException;

  public void insert_person(String name, String vorname, String personal_nr, Medium medium, I_PersonAdditionalInfo addinfo) throws ModelException;

  public void insert_lock(String name, int amount_memory, boolean have_time_funktions, int auto_week_profile_id,
                          int auto_lockdays_profile_id, boolean is_ema_kompatible, boolean multirow, I_LockAdditionalInfo addinfo) throws ModelException;
}
