package interfaces;

/**
 * Typ eines Mediums, z.B. Schlüssel, Transponder, Code oder Unbekannt.
 */
public interface MediumTypable
  {
  /**
   * Repository keyword strings, replaced on checkout.
   */
  public final static String ID = "$Id: MediumTypable.java 212 2007-07-10 12:48:10Z devuser $";
  public final static String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/SECCORity/trunk/NBP/SKM/src/de/seccor/SKM/lib/interfaces/interfaces/MediumTypable.java $";
  public final static String REVISION = "$Rev: 212 $";

  /**
   * Medium kinds stored as bytes; the values are the codes returned by get and accepted by set, so
   * existing numbers must not be reassigned.
   */
  public static final byte
    UNKNOWN = 0,
    NONE = 1,
    KEY = 2,
    TRANSPONDER = 3,
    CODE = 4,
    COMBI_KEY = 5,
    COMBI_TRANSPONDER = 6;

  /**
   * Returns one of the byte constants above.
   */
  public byte get();
  /**
   * Damit der eigentliche Typ überschrieben werden kann.
   * 
   * @param art
   */
  public void set(byte art);
  /**
   * Erstellt in der entsprechenden Sprache die Beschreibung für das Medium.
   * 
   * @param locale
   * @return localized string
   */
  public String toLocalizedString(String locale);



  /**
   * @return the String representation of the Object.
   */
  public String toString();
  
  }
