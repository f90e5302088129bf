package interfaces;

/**
 * Time of day as hours and minutes, comparable and cloneable like I_Date; compareTo takes Object,
 * so a wrong argument type fails only at run time.
 */
public interface I_Time extends Comparable, Cloneable
  {
  /**
   * Repository keyword strings, replaced on checkout.
   */
  public final static String ID = "$Id: I_Time.java 212 2007-07-10 12:48:10Z devuser $";
  public final static String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/SECCORity/trunk/NBP/SKM/src/de/seccor/SKM/lib/interfaces/interfaces/I_Time.java $";
  /**
   * Same revision as in ID; both change together.
   */
  public final static String REVISION = "$Rev: 212 $";

    /**
     * Erstellt eine Kopie des I_Time Objekts.
     * @return Object o Objekt.
     */
    public Object clone();

    /**
     * Vergleich zwei Objekte
     * @see java.lang.Comparable
     * @param obj  Object o Objekt.
     * @return int retval
     */
    public int compareTo(Object obj);

    /**
     * Redeclared next to compareTo; implementations should keep equals consistent with a compareTo
     * result of zero.
     */
    public boolean equals(Object obj);

    /**
     * @return int hours
     */
    public int get_hours();

    /**
     * @return int minutes
     */
    public int get_minutes();

        /**
     * @return the String representation of the Object.
     */
    public String toString();


  }
