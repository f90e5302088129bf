/*
 * Extends the 1.6 contract with additional info records for persons and locks. Each record can be
 * read and written on its own, or handed over together with a new person or lock when it is
 * inserted.
 */
package interfaces;

import exceptions.ModelException;
import interfaces.container.Medium;

/**
 * Modellvertrag 1.7: Zusatzinformationen zu Personen und Schlössern.
 */
public interface Modelable_1_7 extends Modelable_1_6
{
  /** @return eine freie Personalnummer "SKM0000001" ..., oder null */
  public String suggest_new_personal_nr() throws ModelException;

  public I_PersonAdditionalInfo get_persons_addinfo(int person_id) throws ModelException;

  public void set_persons_addinfo(I_PersonAdditionalInfo info) throws ModelException;

  /**
   * The personal_nr can be taken from suggest_new_personal_nr, which may return null when no
   * number is free.
   */
  public void insert_person(String name, String vorname, String personal_nr, Medium medium, I_PersonAdditionalInfo addinfo) throws ModelException;

  /**
   * Same insert as before, with the lock's additional info added as a final parameter.
   */
  public void insert_lock(String name, int amount_memory, boolean have_time_funktions, int auto_week_profile_id,
                          int auto_lockdays_profile_id, boolean is_ema_kompatible, boolean multirow, I_LockAdditionalInfo addinfo) throws ModelException;

  public I_LockAdditionalInfo get_locks_addinfo(int lock_id) throws ModelException;

  public void set_locks_addinfo(I_LockAdditionalInfo info) throws ModelException;
}
