package interfaces;

/**
 * Schnittstelle einer Schlossgruppe.
 */
public interface I_LockGroup extends Groupable, Lockable
  {
  /**
   * @param amount_free_memory freier Speicher der Gruppe, >= 0
   */
  public void set_amount_free_memory(int amount_free_memory);

  /**
   * @param flag true, wenn die Gruppe EMA-kompatibel ist
   */
  public void set_isEMAcompatible(boolean flag);

  /**
   * @param flag true, wenn die Gruppe Zeitfunktionen hat
   */
  public void set_has_timefunktions(boolean flag);
  }
