package interfaces;

/**
 * Schnittstelle einer Person.
 */
public interface I_Person extends Personable
  {
  /**
   * Redeclares get_ID so a person exposes its numeric id directly through this interface.
   */
  public int get_ID();
  /**
  *@return Mediable medium
*/

 public Mediable get_medium();
  /**
  *@return  MediumTypable
*/
  public MediumTypable get_medium_type();
   /**
  *@return  nachname
*/
  public String get_name();
   /**
  *@return  personal_nr als String
*/
  public String get_person_nr();
    /**
  *@return  vorname
 */
  public String get_vorname();
   /**
  *@return activated
*/
  public boolean is_activated();
/**
  *@return deactivated
*/
  public boolean medium_is_deactivated();
 /***
  * @return Object o Objekt
  */
  public Object clone();

  }
