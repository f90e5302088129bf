package interfaces;

/**
 * Schnittstelle eines Objekts, für das Schließrechte vergeben werden (Schloss oder Schlossgruppe).
 *
 * @see interfaces.I_Lock
 * @see interfaces.I_LockGroup
 */
public interface Lockable
  {
  /**
   * @return die ID des Lockables
   */
  public int get_ID();

  /**
   * @return der Name des Lockables
   */
  public String get_name();
  }
