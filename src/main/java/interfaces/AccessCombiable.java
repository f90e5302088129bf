package interfaces;

/**
 * Schnittstelle eines Zutritts-Kombimediums (Schlüssel und Code).
 */
public interface AccessCombiable extends AccessMediable, I_Combicode
  {
  /**
   * @return der Name des zugehörigen Schlüssels
   */
  public String get_key_name();
  }
