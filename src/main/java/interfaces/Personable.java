package interfaces;

/**
 * Schnittstelle eines Objekts, dem Schließrechte erteilt werden (Person oder Personengruppe).
 *
 * @see interfaces.I_Person
 * @see interfaces.I_PersonGroup
 * @see interfaces.container.PersonableIndex
 */
public interface Personable
  {
  }
