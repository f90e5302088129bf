package interfaces;

import java.util.Date;

/**
 * Schnittstelle eines Zutrittsmediums, das einem Besitzer zugeordnet ist.
 */
public interface AccessMediable extends Mediable
  {
  /**
   * @return der Besitzer im Format 'Nachname, Vorname'
   */
  public String get_owner();

  /**
   * @return true, wenn der Besitzer deaktiviert ist
   */
  public boolean is_deactivated();

  /**
   * @return das Datum der Deaktivierung, null wenn nicht deaktiviert
   */
  public Date get_deactivated_date();
  }
