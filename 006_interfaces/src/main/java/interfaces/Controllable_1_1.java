package interfaces;

import exceptions.SECCORityException;

/**
 * Controller 1.1: Sicherungsbereiche.
 */
public interface Controllable_1_1 extends Controllable
{
  /**
   * Das Schaltrecht einer Person für einen Sicherungsbereich ist brauchbar, wenn der Bereich ein
   * elektronisches Element hat oder die Person eine Berechtigung für eine Tür des Bereichs hat.
   */
  public boolean relation_is_usable(int person_id, int security_area_id) throws SECCORityException;
}
