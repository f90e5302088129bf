package interfaces;

/**
 * Schnittstelle der Berechtigung einer Person für ein Schloss oder eine Schlossgruppe.
 *
 * @see interfaces.container.Person_Lock_Permission
 */
public interface I_Person_Lock_Permission
  {
  }
