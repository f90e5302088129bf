package interfaces;

/**
 * Schnittstelle eines Mediums, das in ein Schloss geladen werden kann
 * (Schlüssel, Code oder Kombicode).
 *
 * @see interfaces.container.LocksPermission
 */
public interface LoadableMedium
  {
  /**
   * @return true, wenn das Medium deaktiviert ist
   */
  public boolean is_deactivated();
  }
