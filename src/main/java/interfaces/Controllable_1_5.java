package interfaces;

import exceptions.ModelException;
import exceptions.SECCORityException;

import interfaces.container.LockableIndex;
import interfaces.container.Lockable_Personable_Permission;
import interfaces.container.Person_Lock_Permission;
import interfaces.container.PersonableIndex;
import interfaces.container.PersonableType;
import interfaces.container.Personable_Lockable_Permission;

import java.util.ArrayList;

/**
 * Interface für BOs, die auf Berechtigungen zwischen Personables und Lockables zugreifen.
 * 
 * Die neuen Methoden verwenden LockableIndex bzw. PersonableIndex, um die Zuordnung zu identifizieren.
 * Für Änderungen an einer Menge Personable_Lockable_Permissions dient PersonableType als Identifikator.
 * 
 * @see interfaces.Controllable_1_4
 * @see interfaces.container.LockableIndex
 * @see interfaces.container.PersonableIndex
 * @see interfaces.container.Lockable_Personable_Permission
 * @see interfaces.container.Personable_Lockable_Permission
 * @see interfaces.I_Personable_Lockable_Permission
 * @see interfaces.container.Person_Lock_Permission
 */
public interface Controllable_1_5 extends Controllable_1_4
  {
  /**
   * These keyword strings are expanded by the version control system on checkout; edit them by
   * hand and the next commit overwrites the change.
   */
  public final static String ID = "$Id: Controllable_1_5.java 283 2013-01-16 16:35:33Z devuser $";
  /**
   * The path is filled in by the repository and need not match this package or any current
   * directory layout.
   */
  public final static String HEAD_URL = "$HeadURL: file:///home/devuser/shared/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/seccor/SKM/lib/interfaces/interfaces/Controllable_1_5.java $";
  /**
   * REVISION repeats the number inside ID; both are rewritten together by the repository.
   */
  public final static String REVISION = "$Rev: 283 $";

  /**
   * 
   * @param person_id die ID zur Person zu der die Locks gesucht werden.
   * @return eine Liste der {@link interfaces.container.Person_Lock_Permission} zu der Person.
   * @throws ModelException
   */
  public ArrayList get_person_locks_permissions(int person_id) throws ModelException;

  /**
   * Fügt eine Berechtigung zu einem Lock.
   * 
   * @param lock_id die ID zum Lock an dem die Berechtigung eingefügt wird.
   * @param person_lock_permission die einzufügende Berechtigung.
   * @throws ModelException
   */
  public void insert_person_lock_permission(int lock_id, Person_Lock_Permission person_lock_permission) throws ModelException;

  /**
   * Aktualisiert die Berechtigung zu einem Lock für eine Person.
   * @param person_lock_permission die zu aktualisierende Berechtigung.
   * @throws ModelException
   */
  public void update_person_lock_permission(Person_Lock_Permission person_lock_permission) throws ModelException;

  /**
   * Löscht eine Berechtigung zu einem Lock für eine Person.
   * @param person_lock_permission die zu löschende Berechtigung.
   * @throws ModelException
   */
  public void delete_person_lock_permission(Person_Lock_Permission person_lock_permission) throws ModelException;


  /**
   * Stellt fest welche Sicherheitsbereiche zugeordnet sind.
   * Die Relation ist der Schnittpunkt zwischen einer bestimmten Personen-ID und den SecurityAreas.
   * 
   * @param person_id die ID zur Person.
   * @param all_security_areas Liste der geladenen SecurityAreas.
   * 
   * @return eine Liste mit den zugeordneten Sicherheitsbereichen.
   * @throws SECCORityException
   */
  public ArrayList get_person_security_areas_relations(int person_id, ArrayList all_security_areas) throws SECCORityException;
  
 /**
 * Prüft, ob die Relation einer Person zu einem Sicherheitsbereich brauchbar ist.
 * @param person_id die ID zur Person.
 * @param all_security_areas Liste der geladenen SecurityAreas.
 * @param security_area_id id des zu untersuchenden Sicherheitsbereich
 * @return ein boolean ob die Relation brauchbar ist oder nicht
 * @throws SECCORityException
 * */
  public boolean relation_is_usable(int person_id, ArrayList all_security_areas, int security_area_id) throws SECCORityException;
  
  /**
   * Liefert die Berechtigungen eines Personables zu den Lockables.
   * 
   * @param personable_index identifiziert das Personable
   * 
   * @see interfaces.I_Personable_Lockable_Permission
   * @see interfaces.container.Personable_Lockable_Permission
   * 
   * @throws ModelException
   */
  public ArrayList<I_Personable_Lockable_Permission> get_personable_lockables_permissions(PersonableIndex personable_index) throws ModelException;

  /**
   * Fügt die Berechtigung für ein Personable ein.
   *
   * @param personable_index
   * @param person_lockable_permission
   * @throws ModelException
   */
  public void insert_personable_lockable_permission(PersonableIndex personable_index, I_Personable_Lockable_Permission person_lockable_permission) throws ModelException;

  /**
   * Ändert die Berechtigung für ein Personable.
   * @param personable_type
   * @param personable_person_lockable_permission
   * @throws ModelException
   */
  public void update_personable_lockable_permission(PersonableType personable_type, I_Personable_Lockable_Permission personable_person_lockable_permission) throws ModelException;

  /**
   * Löscht die Berechtigung für ein Personable.
   * @param personable_type Identifiziert das Personable, für das gelöscht werden soll
   * @param person_lockable_permission das zu löschende Objekt
   * @throws ModelException
   */
  public void delete_personable_lockable_permission(PersonableType personable_type, I_Personable_Lockable_Permission person_lockable_permission) throws ModelException;

  /**
   * Liefert die Berechtigungen der Personables zu einem Lockable.
   * 
   * @return Liste der Lockable_Personable_Permissions
   * @see interfaces.container.Lockable_Personable_Permission
   * @throws ModelException
   * 
   */
  public ArrayList<Lockable_Personable_Permission> get_lockable_personables_permissions(LockableIndex cs_index) throws ModelException;

  /**
   * Stellt fest welche Sicherheitsbereiche einem Personable zugeordnet sind.
   * 
   * @param personable_index Identifiziert das Personable für die die Relation erzeugt wird.
   * @param lockable_personables_permissions Liste der zugehörigen Berechtigungen.
   * 
   * @throws SECCORityException
   */
  public ArrayList get_personable_security_areas_relations(PersonableIndex personable_index, ArrayList<Personable_Lockable_Permission> lockable_personables_permissions) throws SECCORityException;

   /**
 * Prüft, ob die Relation eines Personables zu einem Sicherheitsbereich brauchbar ist.
 * @param personable_id identifiziert das Personable.
 * @param all_security_areas Liste der zugehörigen Berechtigungen.
 * @param security_area_id id des zu untersuchenden Sicherheitsbereich
 * @return ein boolean ob die Relation brauchbar ist oder nicht
 * @throws SECCORityException
 * */
  public boolean relation_is_usable(PersonableIndex personable_id, ArrayList<Personable_Lockable_Permission> all_security_areas, int security_area_id) throws SECCORityException;  

 
  /**
 * Liefert ein Lockable anhand eines {@link interfaces.container.LockableIndex}.
 * @param search ist ein LockableIndex
 * @throws ModelException
 */
  public Lockable get_lockable(LockableIndex search) throws ModelException;
  


 
  /**
 * @param group_id id of the group
 * @return locks 
*/
 public ArrayList<Integer> get_list_of_locks_for_group(int group_id)throws ModelException;
 
 /**
* gibt die gruppen zurück in denen das schloss member ist
* @return list of groups_id 
* @param lock_id id of the lock 
*/
public ArrayList<Integer> get_groups_where_the_lock_is_member(int lock_id)throws ModelException;
 
 
 /**
* prüft, ob das Schloss der Gruppe hinzugefügt werden darf
* @param group_id id der gruppe
* @param lock_id id on existing lock
*  */
 public boolean check_add_member_to_lockgroup_precondition(int group_id,int lock_id)throws  ModelException;
 
 /**
 * @return die Locks, die mit Daten neu geladen werden müssen
 *  */
 public ArrayList<String> get_locks_to_reload_with_data();

  }
