package interfaces;

import exceptions.ModelException;
import exceptions.SECCORityException;

/**
 * Controller 1.2: Schlösser mit Speichergröße, Zeitfunktionen und automatischen Profilen.
 */
public interface Controllable_1_2 extends Controllable_1_1
{
  /**
   * Ändert die angegebenen Eigenschaften eines Schlosses; null lässt eine Eigenschaft unverändert.
   */
  public void update_lock_properties(int lock_id, Integer amount_memory, Boolean EMA_kompatible, Boolean have_timefunktions,
          Integer auto_week_profile_id, Integer auto_lockdays_profile_id, Boolean multirow) throws ModelException;

  /** @return true, wenn die Protokolle nur mit Passwort angezeigt werden */
  public boolean protocols_are_password_protected() throws ModelException;

  /** @return true, wenn das Passwort der Protokolle stimmt (ohne Passwort: wenn password leer ist) */
  public boolean check_protocols_password(String password) throws SECCORityException;

  /** setzt das Passwort der Protokolle; null oder leer: kein Passwort */
  public void set_protocols_password(String new_password) throws SECCORityException;
}
