package interfaces;

import exceptions.ModelException;
import exceptions.SECCORityException;

import java.util.ArrayList;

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

  /** @return Liste aller Sicherungsbereiche (SecurityArea), nach Namen */
  public ArrayList get_list_of_security_areas() throws ModelException;

  /** @return Liste der Schlösser (Lock) eines Sicherungsbereichs */
  public ArrayList get_locks_for_security_area(int area_id) throws ModelException;

  /** @return die IDs (Integer) der Personen mit Schaltrecht für den Sicherungsbereich, nach Namen */
  public ArrayList get_persons_ids_for_security_area(int area_id) throws ModelException;
}
