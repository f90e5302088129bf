package interfaces;

import exceptions.ModelException;
import interfaces.container.AnswerToCheckPrecondition;

import java.util.ArrayList;
import java.util.Date;

/**
 * Modellvertrag 1.6: Kombicodes.
 */
public interface Modelable_1_6 extends Modelable_1_5
{
  /**
   * @return Liste der Kombicodes: frei, zugewiesen und/oder gesperrt
   * @param sort_by 1 Name, 10 Besitzer, 11 Sperre, 20 Codelänge
   */
  public ArrayList<AccessCombiable> get_list_of_access_combicodes(boolean free_combis, boolean assigned_combis, boolean deactivated_combis, byte sort_by) throws ModelException;

  /**
   * @return 0 frei; 1001 ein Code ist Anfang des Codes, 1004 Name vergeben, 1000 Code und Schlüssel
   *         gibt es schon, 1007 der Schlüssel hat einen anderen Namen (Zusatz jeweils: der Code oder Kombicode)
   * @param inner_nr die interne Nummer des Schlüssels, 3 Bytes
   */
  public AnswerToCheckPrecondition check_new_combicode_precondition(String name, String code, String key_name, byte[] inner_nr) throws ModelException;

  /** Ein Schlüssel mit der internen Nummer wird mitbenutzt, sonst neu angelegt. */
  public void insert_combicode(String name, String code, boolean isVisible, String keyName, byte[] inner_nr, byte[] random_nr, byte[] replay_to_rn,
                               MediumTypable type) throws ModelException;

  /** @return 0 frei, 1004 Name vergeben */
  public AnswerToCheckPrecondition check_rename_combicode_precondition(String new_name) throws ModelException;

  /**
   * Check the new name with check_rename_combicode_precondition first; it answers 1004 when the
   * name is taken.
   */
  public void rename_combicode(int combicode_id, String new_name) throws ModelException;

  /** sperrt den Kombicode ab deactivated_on; null entsperrt ihn */
  public void combicode_set_deactivated(int combicode_id, Date deactivated_on) throws ModelException;

  /**
   * Takes the combicode ID, which get_combicode_id returns as -1 when there is no match.
   */
  public void delete_combicode(int combicode_id) throws ModelException;

  /** @return die ID des Kombicodes mit dem Code auf dem Schlüssel mit der internen Nummer (3 Bytes), oder -1 */
  public int get_combicode_id(String code, byte[] key_nr) throws ModelException;

  /** @return die ID der Person mit dem Kombicode, oder -1 */
  public int get_combicode_owners_id(int combicode_id) throws ModelException;
}
