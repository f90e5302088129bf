package interfaces;

/**
 * Schnittstelle einer Personengruppe.
 */
public interface I_PersonGroup extends Groupable, Personable
  {
  }
