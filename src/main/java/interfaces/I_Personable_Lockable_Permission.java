package interfaces;

import interfaces.container.LockableType;

/**
 * Schnittstelle der Berechtigung eines Personables für ein Lockable.
 *
 * @see interfaces.container.Personable_Lockable_Permission
 */
public interface I_Personable_Lockable_Permission
  {
  /**
   * @return die ID der Berechtigung
   */
  public int get_id();

  /**
   * @return die ID des Lockables (Schloss- bzw. Schlossgruppen-ID)
   */
  public int get_lockable_id();

  /**
   * @return Typ des Lockables (1 = Schloss, 2 = Schlossgruppe)
   */
  public LockableType get_lockable_type();

  /**
   * @return true, wenn die Berechtigung eigene Zeitfunktionen hat
   */
  public boolean have_timeFunctions();

  /**
   * @return die ID des Wochenprofils
   */
  public int get_week_profile_id();

  /**
   * @return die ID des Sperrtagesprofils
   */
  public int get_lockdays_profile_id();

  /**
   * @return true, wenn die Berechtigung permanent ist
   */
  public boolean is_permanennt();

  /**
   * @param flag true, wenn die Berechtigung EMA-kompatibel ist
   */
  public void set_EMA_compatible(boolean flag);
  }
