package interfaces;

/**
 * Stellt die Daten über ein Lockevent dar.
 * 
 * @see interfaces.Protocol_Eventable
 * */
public interface I_Protocol_Entry
  {
  /**
   * Repository keyword strings, replaced on checkout.
   */
  public final static String ID = "$Id: I_Protocol_Entry.java 212 2007-07-10 12:48:10Z devuser $";
  public final static String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/SECCORity/trunk/NBP/SKM/src/de/seccor/SKM/lib/interfaces/interfaces/I_Protocol_Entry.java $";
  public final static String REVISION = "$Rev: 212 $";
/**
 * @return das Datum des Protokolleintrags
 * */
  public I_Date getDate();
 /**
 * @return die medium ID
 * */
  public int getMediumID();

    /**
     * Type and id of the medium are always set together through setMedium, so the pair stays
     * consistent.
     */
    public MediumTypable getMediumType();

    /**
     *
     * @return die Zeit
     */
    public I_Time getTime();

    /**
     *
     * @return das Event
     */
    public Protocol_Eventable get_event();

    /**
     * 
     * @return die Position des Eintrags
     * */
    public int get_index();

   /**
   * @return Personen ID
   * */
    public int get_person_id();


    /**
     *
     * @param date das Datum
     */
    public void setDate(I_Date date);

    /**
     *
     * @param day
     * @param month
     * @param year
     */
    public void setDate(int day, int month, int year);

    /**
     * Set id and type in one call so an entry never carries an id paired with the wrong medium
     * type.
     */
    public void setMedium(int medium_id, MediumTypable medium_type);

    /**
     * setzt person_id
     * @param person_id id der person
     * */
    public void setPersonID(int person_id);

    /**
     * Two setters exist for time: one takes a ready I_Time, the other builds it from hours and
     * minutes.
     */
    public void setTime(I_Time time);

    /**
     * Hours and minutes only; entries carry no seconds.
     */
    public void setTime(int hours, int minutes);

    /**
     * String form of an entry, as inherited from Object.
     */
    public String toString();
  }
