package interfaces;

import exceptions.ModelException;
import interfaces.container.SecurityArea;

import java.util.ArrayList;

/**
 * Modellvertrag 1.1: Sicherungsbereiche (Auswerteeinheiten) und ladbare Berechtigungen.
 */
public interface Modelable_1_1 extends Modelable
{
  /** @return Liste der LocksPermission eines Schlosses */
  public ArrayList get_permissions_for_lock(int lock_id) throws ModelException;

  public SecurityArea get_security_area(int security_area_id) throws ModelException;

  /** @return Liste der Schlösser (Lock) eines Sicherungsbereichs */
  public ArrayList get_locks_for_security_area(int area_id) throws ModelException;

  /** @return Liste der PersonSecurityArea_Relation einer Person */
  public ArrayList get_person_security_areas_relations(int person_id) throws ModelException;
}
