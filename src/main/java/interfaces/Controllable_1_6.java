package interfaces;

import exceptions.ModelException;

import java.util.ArrayList;

/**
 * Controller 1.6: Kombicodes; die Listen der Zutrittsmedien.
 */
public interface Controllable_1_6 extends Controllable_1_5
{
  /**
   * @return Liste der Schlüssel (AccessKey): frei, zugewiesen und/oder gesperrt
   * @param sort_by 1 Name, 2 Art, 10 Besitzer, 11 Sperre
   */
  public ArrayList get_list_of_access_keys(boolean free_keys, boolean assigned_keys, boolean deactivated_keys, byte sort_by) throws ModelException;

  /**
   * @return Liste der Programmierschlüssel (MasterKey)
   * @param sort_by 1 Name, 2 Art, 40 Anzahl der Türen
   */
  public ArrayList get_list_of_master_keys(byte sort_by) throws ModelException;

  /**
   * @return Liste der Codes (AccessCode): frei, zugewiesen und/oder gesperrt
   * @param sort_by 1 Name, 10 Besitzer, 11 Sperre, 20 Codelänge
   */
  public ArrayList get_list_of_access_codes(boolean free_codes, boolean assigned_codes, boolean deactivated_codes, byte sort_by) throws ModelException;

  /**
   * @return Liste der Kombicodes (AccessCombiable): frei, zugewiesen und/oder gesperrt
   * @param sort_by 1 Name, 10 Besitzer, 11 Sperre, 20 Codelänge
   */
  public ArrayList<AccessCombiable> get_list_of_access_combicodes(boolean free_combis, boolean assigned_combis, boolean deactivated_combis, byte sort_by) throws ModelException;
}
