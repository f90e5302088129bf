package interfaces;

/**
 * Schnittstelle eines Schlosses.
 */
public interface I_Lock extends Lockable, TG_Loadable
  {
  /**
   * Keyword strings written by the repository on checkout; do not maintain them by hand.
   */
  public final static String ID = "$Id: I_Lock.java 211 2007-07-09 18:05:33Z devuser $";
  public final static String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/SECCORity/trunk/NBP/SKM/src/de/seccor/SKM/lib/interfaces/interfaces/I_Lock.java $";
  public final static String REVISION = "$Rev: 211 $";

 /**
* Maximale Speicherkapazität eines Schlosses.
*/
  public final static int MAX_LOCK_MEMORY_CAPACITY = 2000;
 
  /**
  *@return  wahr,falsch
*/
  public boolean datas_are_loaded();
   /**
  * @return wahr,falsch
*/
  public boolean datas_are_modified();
  /**
  *@param amount_bonds number of order bundles
*/
  public void set_amount_bonds(int amount_bonds);
  /**
  *@return  number of order bundles
 */
  public int get_amount_bonds();
   /**
  *@param amount_memory size of the memory
 */
  public void set_amount_memory(int amount_memory) ;
 /**
  *@return  size of the memory
*/
  public int get_amount_memory() ;
  /**@return number of lockdayprofiles
*/
  public int get_amount_lockdayprofiles();
  /**
  *@return number of weekprofiles
*/
  public int get_amount_weekprofiles();
     /**
  *@return id of lockdays profile
*/
  public int get_auto_lockdays_profile_id();
 /**
  *@return id of week profile
*/
  public int get_auto_week_profile_id();
   /**
  *@return nummer
*/
  public byte[] get_nummer();
   /**
  *@return id of progkey
*/
  public int get_prog_key_id();
   /**
  *@return if lock has progkey 
*/
  public boolean has_prog_key();
   /**
	* @return isEMAcompatible
*/
  public boolean isEMAcompatible();
   /**
  *@return initialisiert
*/
  public boolean is_initialized();
  /**
  *@return true if mehrzeilig
*/
  public boolean is_multirow();
  /**
sets amount_lockdayprofiles
*@param amount_lockdayprofiles
 */
  public void set_amount_lockdayprofiles(int amount_lockdayprofiles);
/**
setter
*@param amount_weekprofiles
*/
  public void set_amount_weekprofiles(int amount_weekprofiles);

  /**
   * Overrides of toString on these interfaces carry no extra contract beyond Object's.
   */
  public String toString();
  
   /**
  * @return clone
  */
  public Object clone();
  
  
  }
