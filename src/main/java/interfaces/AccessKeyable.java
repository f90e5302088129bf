package interfaces;

/**
 * Schnittstelle eines Zutrittsschlüssels.
 */
public interface AccessKeyable extends AccessMediable, Keyable
  {
  }
