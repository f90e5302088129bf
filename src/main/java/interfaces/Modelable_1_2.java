package interfaces;

import exceptions.ModelException;

/**
 * Methoden zum Anlegen und Ändern von Schlössern sowie zum Protokoll-Passwort.
 */
public interface Modelable_1_2 extends Modelable_1_1
{
  /**
   * Repository keyword strings, replaced on checkout.
   */
  public final static String ID = "$Id: Modelable_1_2.java 160 2006-08-22 10:48:17Z devuser $";
  /**
   * The path refers to the repository and is written by it.
   */
  public final static String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/SECCORity/trunk/NBP/SKM/src/de/seccor/SKM/lib/interfaces/interfaces/Modelable_1_2.java $";
  /**
   * Same revision as in ID.
   */
  public final static String REVISION = "$Rev: 160 $";

  /**
   * Fügt einen Datensatz für ein Schloss in die Datenbank ein.
   *
   */
  public void insert_lock(String name, int amount_bonds,
                          boolean is_multirow,
                          boolean has_prog_key,
                          boolean has_electronic_elt) throws ModelException;
  

  /**
   * Fügt einen Datensatz für ein Schloss in die Datenbank ein.
   * 
   * @param name Die Bezeichung
   * @param amount_bonds Anzahl der Bündel
   * @param is_multirow Gibt an ob es ein mehrzeiliges Schloss ist
   * @param amount_memory Größe des Speichers
   * @param amount_weekprofiles Anzahl der Wochenprofile
	* @param has_prog_key Legt fest ob ein dazugehöriger Progkey gespeichert ist.
   * @param has_electronic_elt Legt fest ob Elektronik vorhanden ist.
   * @throws ModelException
   * */
  public void insert_lock(String name, int amount_bonds,
                          boolean is_multirow,int amount_memory,
                          int amount_weekprofiles,
                          boolean has_prog_key,
                          boolean has_electronic_elt) throws ModelException;




  /**
   * Diese Methode führt die Update Methode für unterschiedliche Attribute eines Locks kombiniert aus.
   * Wenn man ein Attribut nicht ändern will, übergibt man null.
   */
  public void update_lock_properties(int ID,
                                   Integer amount_bonds,
                                   Boolean is_multirow,
                                   Boolean has_prog_key,
                                   Integer  amount_memory,
                                   Integer  amount_weekprofiles,
                                   Boolean has_electronic_elt) throws ModelException;

 /**
   *@return  protocols_password_md
*/
  public byte[] get_md_for_protocols_password()  throws ModelException;
  
  
  /**
   * Setzt das Protokoll-Passwort MD.
   *@param password_md protocols_password_md
*/
  public void set_protocols_password_md(byte[] password_md)  throws ModelException;


}
