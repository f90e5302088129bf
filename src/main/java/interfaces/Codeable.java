package interfaces;

/**
 * Schnittstelle eines Zutrittscodes.
 */
public interface Codeable
  {
  /**
   * @return der Code
   */
  public String get_code();

  /**
   * @return true, wenn der Code sichtbar ist
   */
  public boolean isVisible();

  /**
   * Returns Object as Cloneable defines no clone; cast the result.
   */
  public Object clone();
  }
