package interfaces;

/**
 * Schnittstelle eines Masterschlüssels.
 */
public interface I_MasterKey extends Mediable, Keyable
  {
  }
