/*
 * Extends the 1.4 model contract with permissions that link personables (persons or person groups)
 * to lockables, readable from either side, and with queries on lock-group membership. Every method
 * except the last declares ModelException.
 */
package interfaces;

import exceptions.ModelException;
import interfaces.container.LockableIndex;
import interfaces.container.Lockable_Personable_Permission;
import interfaces.container.PersonableIndex;
import interfaces.container.PersonableType;

import java.util.ArrayList;

/**
 * Modellvertrag 1.5: Berechtigungen zwischen Personables und Lockables, Schlossgruppen.
 */
public interface Modelable_1_5 extends Modelable_1_4
{
  public ArrayList<I_Personable_Lockable_Permission> get_personable_lockables_permissions(PersonableIndex personable_index) throws ModelException;

  /**
   * Insert needs the full personable index, while update and delete below get by with the
   * personable type, presumably because the permission object already identifies its entry.
   */
  public void insert_personable_lockable_permission(PersonableIndex personable_index, I_Personable_Lockable_Permission permission) throws ModelException;

  public void update_personable_lockable_permission(PersonableType personable_type, I_Personable_Lockable_Permission permission) throws ModelException;

  public void delete_personable_lockable_permission(PersonableType personable_type, I_Personable_Lockable_Permission permission) throws ModelException;

  /**
   * Reverse view of the method above: the same links, listed from the lockable's side.
   */
  public ArrayList<Lockable_Personable_Permission> get_lockable_personables_permissions(LockableIndex lockable_index) throws ModelException;

  public I_LockGroup get_lockgroup(int lockgroup_id) throws ModelException;

  public ArrayList<Integer> get_list_of_locks_for_group(int group_id) throws ModelException;

  public ArrayList<Integer> get_groups_where_the_lock_is_member(int lock_id) throws ModelException;

  /**
   * Answers with a plain boolean rather than an AnswerToCheckPrecondition, so no reason code comes
   * back.
   */
  public boolean check_add_member_to_lockgroup_precondition(int group_id, int lock_id) throws ModelException;

  public ArrayList<String> get_locks_to_reload_with_data();
}
