package welveLix;

import exceptions.ModelException;

import interfaces.Modelable_1_4;
import interfaces.container.Lock;
import interfaces.container.MasterKey;
import interfaces.container.SecurityArea;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;

import seldaTo.HSQLDB_Local_Model_1_3;

/**
 *  
 *  <p>interface implementation Modelable_1_4</p>
 *
 */
public class HSQLDB_Local_Model_1_4 extends HSQLDB_Local_Model_1_3 implements Modelable_1_4
{
  
  public static final String ID = "$Id: HSQLDB_Local_Model_1_4.java 283 2013-01-16 16:35:33Z devuser $";
  public static final String HEAD_URL = "$HeadURL: file:///home/devuser/shared/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/example/SKM/lib/welveLix/welveLix/HSQLDB_Local_Model_1_4.java $";
  public static final String REVISION = "$Rev: 283 $";
  public static final String VERSION = "1.4";   //  Version des Datenmodells 
  

  /**
   * <p>Instantiiert ein Datenmodell-Objekt.</p>
   * 
   * @throws RuntimeException
   * @throws MalformedURLException
   * @throws ModelException 
   */
  public HSQLDB_Local_Model_1_4() throws RuntimeException, MalformedURLException, ModelException
  {
    super();
  }
  
  
  @Override
  public String get_model_version()
  {
    return VERSION;
  }
  
  
  @Override
  public void auto_bind_masterkeys_to_locks() throws ModelException
  {
    // Liste von Schlössern ohne Adresse initialisieren
    
    ArrayList locks_list = get_list_of_locks(false);
    //  Schlösser ohne-0-Adresse aus die Liste herausnehmen
    for (int i = locks_list.size()-1; i > -1; i--)
    {
      byte[] nummer = ((Lock) locks_list.get(i)).get_nummer();
      // Keeps only locks whose first two nummer bytes are both zero and that have no master key
      // yet (a bound lock would be inserted twice). Each nummer must hold at least two bytes.
      // Walking backwards keeps removal from skipping the next element.
      if (nummer[0] != 0 || nummer[1] != 0 || ((Lock) locks_list.get(i)).get_prog_key_id() > 0) locks_list.remove(i);
    }
    
    if (locks_list.isEmpty()) return;
    
    //  Liste von Generalschlüsseln initialisieren
    
    ArrayList masterkeys = get_list_of_master_keys((byte) 40);
    if (masterkeys.isEmpty()) return;
    
    HSQLDB_Local_Model_Exception_1_4 my_exception = new HSQLDB_Local_Model_Exception_1_4("problem_by_auto_bind_masterkeys_to_locks",
                                          new Exception("HSQLDB_Local_Model_1_4.auto_bind_masterkeys_to_locks()"));
      
    String bind_str = "INSERT INTO ProgrammierSchluessel_Schloss VALUES("; 
    
    try
    {
      //  Generalschlüssel durchlaufen
      int i = 0; 
      for (int j = 0; j < masterkeys.size(); j++)
      {
        MasterKey mkey = (MasterKey) masterkeys.get(j);
        int masterkey_id = mkey.get_id();
        // Remaining capacity of this master key, capped at 900 bindings; e.g. 880 assigned locks
        // leave 20 free. At or above 900 the value is zero or negative, so the while loop is
        // skipped and the key gets nothing.
        int free = 900 - mkey.get_assigned_locks();
        
        //  binden bis Schlösser oder Generalschlüssel aus
        while (free > 0)
        {
          // Stops at whichever runs out first: the remaining locks or this key's free slots.
          for (; (i < locks_list.size() && free > 0); free--, i++)
          {
            int ret = dbloha.update(bind_str + ((Lock) locks_list.get(i)).get_ID() + "," + masterkey_id + ")");
            // A -1 from update counts as a failed insert. The throw lands in the catch below,
            // which rolls back every insert made so far in this call.
            if (ret == -1) throw my_exception; 
          }
          // All locks are bound; without this break the while loop would spin forever, since free
          // stays positive.
          if (i == locks_list.size()) break;
        }
        // Leaves the outer loop too, so the remaining master keys are not visited once every lock
        // is bound.
        if (i == locks_list.size()) break;
      }
      //   Änderungen abschicken
      dbloha.update("COMMIT");
      // The flag is set only after a successful commit, never on the rollback path.
      have_changes = true;  //  Flag setzen
    }
    catch (Exception e) 
    {
      // If the ROLLBACK itself fails, that exception is thrown and the original cause e is not
      // reported.
      try { dbloha.update("ROLLBACK"); }
      catch(Exception ee) { throw new HSQLDB_Local_Model_Exception_1_4("problem_by_auto_bind_masterkeys_to_locks", ee); }
      throw new HSQLDB_Local_Model_Exception_1_4("problem_by_auto_bind_masterkeys_to_locks", e); 
    }
  }
  
  
  @Override
  public void auto_bind_masterkeys_to_security_areas() throws ModelException
  {
    // Liste von Sicherheitsbereichen ohne Adresse initialisieren
    
    ArrayList areas_list = get_list_of_security_areas();
    //  Sicherheitsbereiche ohne-0-Adresse aus die Liste herausnehmen
    for (int i = areas_list.size()-1; i > -1; i--)
    {
      byte[] nummer = ((SecurityArea) areas_list.get(i)).get_nummer();
      // Same filter as for locks: only areas whose first two nummer bytes are zero stay in the
      // list.
      if (nummer[0] != 0 || nummer[1] != 0) areas_list.remove(i);
    }
    
    if (areas_list.isEmpty()) return;
    
    //  Liste von Generalschlüsseln initialisieren
    
    ArrayList masterkeys = get_list_of_master_keys((byte) 40);
    if (masterkeys.isEmpty()) return;
    
    HSQLDB_Local_Model_Exception_1_4 my_exception = new HSQLDB_Local_Model_Exception_1_4("problem_by_auto_bind_masterkeys_to_security_areas", 
                                                 new Exception("HSQLDB_Local_Model_1_4.auto_bind_masterkeys_to_security_areas()"));
      
    String bind_str = "INSERT INTO ProgrammierSchluessel_AE VALUES("; 
    
    try
    {
      //  Generalschlüssel durchlaufen
      int i = 0; 
      for (int j = 0; j < masterkeys.size(); j++)
      {
        MasterKey mkey = (MasterKey) masterkeys.get(j);
        int masterkey_id = mkey.get_id();
        int free = 900 - mkey.get_assigned_locks();
      
        //  binden bis Sicherheitsbereiche oder Generalschlüssel aus
        while (free > 0)
        {
          for (; (i < areas_list.size() && free > 0); free--, i++)
          {
            // Unlike the lock table, this table takes a third column, which is always inserted as
            // NULL.
            int ret = dbloha.update(bind_str + ((SecurityArea) areas_list.get(i)).get_ID() + "," + masterkey_id + ", NULL)");
            if (ret == -1) throw my_exception; 
          }
          if (i == areas_list.size()) break;
        }
        if (i == areas_list.size()) break;
      }
      //   Änderungen abschicken
      dbloha.update("COMMIT");
      have_changes = true;  //  Flag setzen
    }
    catch (Exception e) 
    {
      try { dbloha.update("ROLLBACK"); }
      catch(Exception ee) { throw new HSQLDB_Local_Model_Exception_1_4("problem_by_auto_bind_masterkeys_to_security_areas",ee); }
      throw new HSQLDB_Local_Model_Exception_1_4("problem_by_auto_bind_masterkeys_to_security_areas", e); 
    }
  }
  
  
  @Override
  public int get_amount_free_adresses() throws ModelException
  {
    // Liste von Generalschlüsseln initialisieren
    
    ArrayList masterkeys = get_list_of_master_keys((byte) 40);
    
    //  über alle GSs durchlaufen und freie Adressen zählen
    int free_adresses = 0;
    for (Iterator mi = masterkeys.iterator(); mi.hasNext();)
    {
      // Sums each key's remaining capacity. A key above 900 adds a negative amount, and an empty
      // key list yields 0. E.g. 850 and 900 assigned give 50 + 0 = 50.
      free_adresses += 900 - ((MasterKey) mi.next()).get_assigned_locks();
    }
    
    return free_adresses;
  }
  
  
  @Override
  public int get_amount_adressless_locks() throws ModelException
  {
    // Liste von Schlössern ohne Adresse initialisieren
    
    ArrayList locks_list = get_list_of_locks(false);
    // A null or empty list counts as zero adressless locks.
    if (locks_list == null || locks_list.isEmpty())
      return 0;
    
    //  Schlösser ohne-0-Adresse aus die Liste herausnehmen
    for (int i = locks_list.size()-1; i > -1; i--)
    {
      byte[] nummer = ((Lock) locks_list.get(i)).get_nummer();
      if (nummer[0] != 0 || nummer[1] != 0) locks_list.remove(i);
    }
    
    return locks_list.size();
  }
  
  
  @Override
  public int get_amount_adressless_sas() throws ModelException
  {
    // Liste von SAs ohne Adresse initialisieren
    
    ArrayList areas_list = get_list_of_security_areas();
    if (areas_list == null || areas_list.isEmpty())
      return 0;
    
    //  Sicherheitsbereiche ohne-0-Adresse aus die Liste herausnehmen
    for (int i = areas_list.size()-1; i > -1; i--)
    {
      byte[] nummer = ((SecurityArea) areas_list.get(i)).get_nummer();
      if (nummer[0] != 0 || nummer[1] != 0) areas_list.remove(i);
    }
    
    return areas_list.size();
  }
  
  
}
