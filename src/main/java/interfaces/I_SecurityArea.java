package interfaces;

/**
 * Schnittstelle eines Sicherheitsbereichs.
 */
public interface I_SecurityArea extends TG_Loadable
  {
  /**
   * Repository keyword strings, replaced on checkout.
   */
  public final static String ID = "$Id: I_SecurityArea.java 212 2007-07-10 12:48:10Z devuser $";
  public final static String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/SECCORity/trunk/NBP/SKM/src/de/seccor/SKM/lib/interfaces/interfaces/I_SecurityArea.java $";
  public final static String REVISION = "$Rev: 212 $";

  /**
  * @return wahr, falsch
  */
  public boolean datas_are_loaded();

  /**
   * @return wahr, falsch
   */
  public boolean datas_are_modified();

 /**@return  id
 */
  public int get_ID();

 /**
  * @return number of order bundles
  * */
  public int get_amount_bonds();

 /**@return name
*/
  public String get_name();

  /**returns nummer
*@return byte[]
*/
  public byte[] get_nummer();
 /**
  *@return id
 * */
  public int get_prog_key_id();
  /**
  *@return wahr,falsch
 * */
  public boolean has_prog_key();
 /**
 @return wahr,falsch
 * */
  public boolean have_el_elt();
  /**
  *
* @param ID int id
* @param nummer byte[]
* @param name String 
* @param is_multirow is_multirow
* @param amount_bonds amount_bonds
* @param prog_key_id prog_key_id
* @param has_prog_key has_prog_key
* @param have_el_elt wahr falsch
* @param is_initialized wahr falsch initialized
* @param datas_are_loaded wahr,falsch
 * */
  public void init(int ID, byte[] nummer, String name,
                                   boolean is_multirow,int amount_bonds,
                                   int prog_key_id,  boolean has_prog_key,
                                   boolean have_el_elt,boolean is_initialized,
                                   boolean datas_are_loaded);

  /**
   * Initialization state is passed in through init together with all other fields and cannot be
   * set on its own afterwards.
   */
  public boolean is_initialized();

  /**
  @return wahr,falsch
 */
  public boolean is_multirow();
  /**
  *@param amount_bonds  number of order bundles
*/
  public void set_amount_bonds(int amount_bonds);

  /**
   * @param has_electronic_elt wahr,falsch
*/
  public void set_have_el_elt(boolean has_electronic_elt);

  /**
  *@param name String
*/
  public void set_name(String name);
  }
