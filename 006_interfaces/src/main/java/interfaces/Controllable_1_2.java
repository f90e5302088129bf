package interfaces;

import exceptions.ModelException;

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
}
