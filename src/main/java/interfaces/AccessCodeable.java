package interfaces;

/**
 * Schnittstelle eines Zutrittscodes.
 */
public interface AccessCodeable extends AccessMediable, Codeable
  {
  }
