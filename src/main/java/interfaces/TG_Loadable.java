package interfaces;

/**
 * Schnittstelle eines Objekts, dessen Daten mit dem Programmiergerät geladen werden
 * (Schloss oder Sicherheitsbereich).
 *
 * @see interfaces.I_Lock
 * @see interfaces.I_SecurityArea
 */
public interface TG_Loadable
  {
  /**
   * @return Anzahl der Verknüpfungen (number of order bundles)
   */
  public int get_amount_bonds();
  }
