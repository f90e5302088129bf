package bririMex;

import AbstractModel.AbstractModel_2;

import exceptions.ModelException;

import interfaces.MediumTypable;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.LoadableCode;
import interfaces.container.LoadableKey;
import interfaces.container.LockNumber;
import interfaces.container.LocksPermission;
import interfaces.container.MasterKey;
import interfaces.container.Medium;
import interfaces.container.MediumType;
import interfaces.container.Person;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;

public class HSQLDB_Local_Model extends AbstractModel_2 implements Script_new_Mandant {

  public static boolean _DEBUG_ = false;

  protected HSQLDB_Local_Handler dbloha;
  
  protected boolean have_changes;

/************************************************************************************************/
/* Schloss-Methoden */
/************************************************************************************************/
  
  public void set_lock_nr(int lock_id, LockNumber new_locknumber) throws ModelException {

    String querry_str = "UPDATE Schloss SET Nummer='" + escape_sql_string(new_locknumber.toString()) + "' WHERE ID=" + lock_id;
    try {
      int ret = dbloha.update(querry_str);
      if (ret == -1)
        throw new HSQLDB_Local_Model_Exception("problem_by_set_lock_nr", new Exception("HSQLDB_Local_Model.set_lock_nr(lock_id: "+lock_id+
            ", new_locknummer: "+new_locknumber.toString()+")"));
      // COMMIT is issued only after the update reported success. have_changes is set only after
      // the commit, so a failure leaves it unchanged.
      dbloha.update("COMMIT");
      have_changes = true;
    }
    catch (Exception e) {
      // If the ROLLBACK itself fails, its exception replaces the original error that led here.
      try {dbloha.update("ROLLBACK");} catch (Exception ee) {throw new HSQLDB_Local_Model_Exception("problem_by_set_lock_nr", ee);}
      throw new HSQLDB_Local_Model_Exception("problem_by_set_lock_nr", e);
    }
  }
  
  
  public int get_amount_active_bonds_for_lock(int lock_id) throws ModelException {
    
    assert lock_id > 0;
    
    int answer = 0;
    
    // The Deleted_ON filter belongs only to the Person_Code_Zuordnung branch of the UNION. Persons
    // with any key assignment count regardless of codes.
    String query_str = "" +
    /*Checkt alle Zuordnungen für diese Tuer */
    "SELECT COUNT(Person_ID) FROM Person_Schloss_Zuordnung " +
    "WHERE " +
    /*Checkt, ob Zuordnung zu gültigem Schlüssel */
    "Person_ID IN " +
    "(SELECT Person_ID FROM Person_Schluessel_Zuordnung " +
    "UNION " +
    "SELECT Person_ID FROM Person_Code_Zuordnung " +
    "WHERE Code_ID NOT IN " +
    "(SELECT ID FROM Code " +
    "WHERE Deleted_ON IS NOT NULL)) " +
    /*Ende des Checks */
    "AND Schloss_ID=" + lock_id;
    try {
      ResultSet rs = dbloha.query(query_str);
      // COUNT always returns exactly one row, so next() is not checked.
      rs.next();
      answer = rs.getInt(1);
    }
    catch (Exception e) {
      throw new HSQLDB_Local_Model_Exception("problem_by_get_amount_active_bonds_for_lock", e);
    }
    return answer;
  }
  
  
  public ArrayList get_permissions_for_lock(int lock_id) throws ModelException {
    
    assert lock_id > 0;
    
    ArrayList permissions = new ArrayList();
    
    // Each profile and permanent column comes from its own LEFT JOIN restricted to this lock's
    // person assignments. A key with no week or holiday profile yields NULL, which getInt turns
    // into 0.
    String query_str_for_keys =
    "SELECT S.Interne_Nummer, S.Zufallszahl, S.Antwort_auf_ZufZahl, C.Wochenprofil_ID, E.Sperrtagesprofil_ID, F.Permanent, " +
    "CASE COALESCE(G.Schluessel_ID, 0) " +
    "WHEN 0 THEN FALSE " +
    "ELSE TRUE " +
    "END AS Deactivated " +
    "FROM Schluessel AS S " +
    "LEFT JOIN " +
    "(SELECT W.Wochenprofil_ID, B.Schluessel_ID " +
    "FROM Person_Schloss_Wochenprofil AS W LEFT JOIN " +
    "(SELECT ID, PSZ.Schluessel_ID " +
    "FROM Person_Schloss_Zuordnung " +
    "LEFT JOIN(SELECT Person_ID, Schluessel_ID FROM Person_Schluessel_Zuordnung) AS PSZ " +
    "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID WHERE Schloss_ID=" + lock_id +
    " AND PSZ.Person_ID IS NOT NULL) AS B " +
    "ON W.Person_Schloss_ID=B.ID " +
    "WHERE  B.ID IS NOT NULL) AS C " +
    "ON S.ID=C.Schluessel_ID " +
    "LEFT JOIN " +
    "(SELECT Y.Sperrtagesprofil_ID, D.Schluessel_ID " +
    "FROM Person_Schloss_Sperrtagesprofil AS Y " +
    "LEFT JOIN " +
    "(SELECT ID, PSZ.Schluessel_ID " +
    "FROM Person_Schloss_Zuordnung " +
    "LEFT JOIN(SELECT Person_ID, Schluessel_ID FROM Person_Schluessel_Zuordnung) AS PSZ " +
    "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID " +
    "WHERE Schloss_ID=" + lock_id + " AND PSZ.Person_ID IS NOT NULL) AS D " +
    "ON Y.Person_Schloss_ID=D.ID " +
    "WHERE  D.ID IS NOT NULL) AS E " +
    "ON S.ID=E.Schluessel_ID " +
    "LEFT JOIN " +
    "(SELECT Permanent, PSZ.Schluessel_ID " +
    "FROM Person_Schloss_Zuordnung " +
    "LEFT JOIN(SELECT Person_ID, Schluessel_ID FROM Person_Schluessel_Zuordnung) AS PSZ " +
    "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID " +
    "WHERE Schloss_ID=" + lock_id + " AND PSZ.Person_ID IS NOT NULL) AS F " +
    "ON S.ID=F.Schluessel_ID " +
    "LEFT JOIN " +
    "(SELECT Schluessel_ID FROM Person_Schluessel_Sperre) AS G " +
    "ON S.ID=G.Schluessel_ID " +
    "WHERE S.ID IN " +
    "(SELECT Schluessel_ID FROM Person_Schluessel_Zuordnung WHERE Person_ID " +
    "IN " +
    "(SELECT Person_ID FROM Person_Schloss_Zuordnung WHERE Schloss_ID=" + lock_id + "))";
    
    // Soft-deleted codes (Deleted_on set) are excluded here, but keys have no such filter in the
    // key query.
    String query_str_for_codes =
    "SELECT S.Code, C.Wochenprofil_ID, E.Sperrtagesprofil_ID, " +
    "CASE COALESCE(F.Code_ID, 0) " +
    "WHEN 0 THEN FALSE " +
    "ELSE TRUE " +
    "END AS Deactivated " +
    "FROM Code AS S " +
    "LEFT JOIN " +
    "(SELECT W.Wochenprofil_ID, B.Code_ID " +
    "FROM Person_Schloss_Wochenprofil AS W LEFT JOIN " +
    "(SELECT ID, PSZ.Code_ID " +
    "FROM Person_Schloss_Zuordnung " +
    "LEFT JOIN(SELECT Person_ID, Code_ID FROM Person_Code_Zuordnung) AS PSZ " +
    "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID WHERE Schloss_ID=" + lock_id +
    " AND PSZ.Person_ID IS NOT NULL) AS B " +
    "ON W.Person_Schloss_ID=B.ID " +
    "WHERE  B.ID IS NOT NULL) AS C " +
    "ON S.ID=C.Code_ID " +
    "LEFT JOIN " +
    "(SELECT Y.Sperrtagesprofil_ID, D.Code_ID " +
    "FROM Person_Schloss_Sperrtagesprofil AS Y " +
    "LEFT JOIN " +
    "(SELECT ID, PSZ.Code_ID " +
    "FROM Person_Schloss_Zuordnung " +
    "LEFT JOIN(SELECT Person_ID, Code_ID FROM Person_Code_Zuordnung) AS PSZ " +
    "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID " +
    "WHERE Schloss_ID=" + lock_id + " AND PSZ.Person_ID IS NOT NULL) AS D " +
    "ON Y.Person_Schloss_ID=D.ID " +
    "WHERE  D.ID IS NOT NULL) AS E " +
    "ON S.ID=E.Code_ID " +
    "LEFT JOIN " +
    "(SELECT Code_ID FROM Person_Code_Sperre) AS F " +
    "ON S.ID=F.Code_ID " +
    "WHERE S.ID IN " +
    "(SELECT Code_ID FROM Person_Code_Zuordnung WHERE Person_ID " +
    "IN " +
    "(SELECT Person_ID FROM Person_Schloss_Zuordnung WHERE Schloss_ID=" + lock_id + ")) " +
    "AND S.Deleted_on IS NULL";
    
    
    
    
    try {
      ResultSet rs = dbloha.query(query_str_for_keys);
      while (rs.next()) {
        // Column 7 is the computed Deactivated flag. When it is true, both profile IDs are forced
        // to 0, whatever the joins returned.
        permissions.add(new LocksPermission(
            new LoadableKey(rs.getBytes(1), rs.getBytes(2), rs.getBytes(3), rs.getBoolean(7)),
            (rs.getBoolean(7) ? 0 : rs.getInt(4)),  // Wochenprofil-ID
            (rs.getBoolean(7) ? 0 : rs.getInt(5)),  // Sperrtagesprofil-ID
            rs.getBoolean(6)                        // permanent permission
        ));
      }
      // Rows for codes are added after all key rows, so keys always come first in the returned
      // list. Codes carry no permanent flag and always pass false.
      rs = dbloha.query(query_str_for_codes);
      while (rs.next()) {
        permissions.add(new LocksPermission(
            new LoadableCode(rs.getString(1), false, rs.getBoolean(4)),
            (rs.getBoolean(4) ? 0 : rs.getInt(2)), // Wochenprofil-ID
            (rs.getBoolean(4) ? 0 : rs.getInt(3)), // Sperrtagesprofil-ID
            false                  // permanent permission
        ));
      }
      
    }
    catch (Exception e) {
      throw new HSQLDB_Local_Model_Exception("problem_by_get_permissions_for_lock", e);
    }
    
    if (_DEBUG_)
      for (int i = 0; i < permissions.size(); i++)
        System.out.println( (LocksPermission)permissions.get(i) );
    
    return permissions;
  }
  
  
  public ArrayList get_persons_ids_for_lock(int lock_id) throws ModelException {
    
    assert lock_id > 0;
    
    ArrayList permissions = new ArrayList();
    
    // The LEFT JOIN on Person is used only for ordering by Name, then Vorname. Assignments whose
    // person row is missing still appear, with NULL names in the sort.
    String query_str_for_keys =
    "SELECT Person_ID FROM Person_Schloss_Zuordnung " +
    "LEFT JOIN (SELECT ID, Name, Vorname FROM Person) AS P " +
    "ON P.ID=Person_ID " +
    "WHERE Schloss_ID=" + lock_id + " " +
    "ORDER BY Name, Vorname";
    
    try {
      ResultSet rs = dbloha.query(query_str_for_keys);
      while (rs.next())
        permissions.add(new Integer(rs.getInt(1)));
    }
    catch (Exception e) {
      throw new HSQLDB_Local_Model_Exception("problem_by_get_persons_ids_for_lock", e);
    }
    
    return permissions;
  }
  
  
  /**
   * Marks the lock as initialized. Like the other Schloss setters, it commits at once.
   */
  public void set_lock_is_initialized(int lock_id) throws ModelException {
    try {
      int ret = dbloha.update("UPDATE Schloss SET initialized=true WHERE ID=" + lock_id);
      if (ret == -1)
        throw new HSQLDB_Local_Model_Exception("problem_by_set_lock_is_initialized", new Exception("HSQLDB_Local_Model.set_lock_is_initialized(lock_id: "+
            lock_id+")"));
      dbloha.update("COMMIT");
      have_changes = true;
    }
    catch (Exception e) {
      try {dbloha.update("ROLLBACK");} catch (Exception ee) {throw new HSQLDB_Local_Model_Exception("problem_by_set_lock_is_initialized", ee);}
      throw new HSQLDB_Local_Model_Exception("problem_by_set_lock_is_initialized", e);
    }
  }
  
  public void set_locks_data_is_loaded(int lock_id) throws ModelException {
    try {
      int ret = dbloha.update("UPDATE Schloss SET datas_are_loaded=true WHERE ID=" + lock_id);
      if (ret == -1)
        throw new HSQLDB_Local_Model_Exception("problem_by_set_locks_data_is_loaded", new Exception("HSQLDB_Local_Model.set_locks_data_is_loaded(lock_id: "+
            lock_id+")"));
      dbloha.update("COMMIT");
      have_changes = true;
    }
    catch (Exception e) {
      try {dbloha.update("ROLLBACK");} catch (Exception ee) {throw new HSQLDB_Local_Model_Exception("problem_by_set_locks_data_is_loaded", ee);}
      throw new HSQLDB_Local_Model_Exception("problem_by_set_locks_data_is_loaded", e);
    }
  }
  
  /**
   * Clears both the loaded and the modified flags together in one statement, so both are reset in
   * one commit.
   */
  public void set_lock_have_data_recived(int lock_id) throws ModelException {
    try {
      int ret = dbloha.update("UPDATE Schloss SET datas_are_loaded=false, datas_are_modified=false WHERE ID=" + lock_id);
      if (ret == -1)
        throw new HSQLDB_Local_Model_Exception("problem_by_set_lock_have_data_recived", new Exception("HSQLDB_Local_Model.set_lock_have_data_recived(lock_id: "+
            lock_id+")"));
      dbloha.update("COMMIT");
      have_changes = true;
    }
    catch (Exception e) {
      try {dbloha.update("ROLLBACK");} catch (Exception ee) {throw new HSQLDB_Local_Model_Exception("problem_by_set_lock_have_data_recived", ee);}
      throw new HSQLDB_Local_Model_Exception("problem_by_set_lock_have_data_recived", e);
    }
  }
  
  public int get_lock_id(byte[] lock_adress) throws ModelException {
    
    assert lock_adress != null;
    
    /*
     *check means (in this order):
     * 1. the number
     * 2. is the key existence
     * 3. are this key and this number linked together
     */
    String adress_str = bytes_to_string(lock_adress);
    // The address string must hold at least 30 characters: 0-4 is the lock number, 4-10 the
    // internal number, 10-20 the random number and 20-30 the answer to it. A shorter string throws
    // inside substring before the try, so the caller gets that exception rather than a
    // HSQLDB_Local_Model_Exception.
    String query_str = "SELECT ID FROM Schloss " +
    "WHERE Nummer='" + adress_str.substring(0, 4) + "' " +
    "AND ID IN " +
    "(SELECT Schloss_ID FROM ProgrammierSchluessel_Schloss " +
    "WHERE Schluessel_ID IN " +
    "(SELECT ID FROM ProgrammierSchluessel " +
    "WHERE ID IN " +
    "(SELECT ID FROM Schluessel " +
    "WHERE " +
    "Interne_Nummer='" + adress_str.substring(4, 10) + "' AND " +
    "Zufallszahl='" + adress_str.substring(10, 20) + "' AND " +
    "Antwort_auf_ZufZahl='" + adress_str.substring(20, 30) + "' " +
    ")" +
    "))";
    
    try {
      ResultSet rs = dbloha.query(query_str);
      // No lock matching both the number and a linked programming key gives -1, unlike
      // get_lock_id(String), which uses 0 for "not found".
      if (!rs.next())
        return -1;
      return rs.getInt(1);
    }
    catch (Exception e) {
      throw new HSQLDB_Local_Model_Exception("problem_by_get_lock_id", new Exception("HSQLDB_Local_Model.get_lock_id(lock_adress:'"+
          adress_str + "')", e));
    }
  }
  
  
  public int get_lock_id(String lock_name) throws ModelException {
    
    assert lock_name != null;
    
    // The name is escaped because it is placed inside a quoted SQL literal. The numeric IDs in the
    // other queries are concatenated directly.
    String querry_str = "SELECT ID FROM Schloss WHERE Bezeichnung='" + escape_sql_string(lock_name) + "'";
    try {
      ResultSet rs = dbloha.query(querry_str);
      // 0 means no lock with this name. Query errors are only printed and also end in 0, so a
      // caller cannot tell a failure from a missing lock.
      if (!rs.next())
        return 0;
      return rs.getInt(1);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }
  
  
  public ArrayList get_list_of_master_keys(byte sort_by) throws ModelException {
    
    // 1 sorts by name, 2 by key type and 40 by the number of assigned locks. Any other value
    // leaves ORDER BY with nothing after it.
    assert sort_by == 1 || sort_by == 2 || sort_by == 40;
    
    ArrayList list = new ArrayList();
    
    String query_str = "" +
    "SELECT S.ID, S.Name, S.Schluessel_Art, S.Interne_Nummer, S.Zufallszahl, S.Antwort_auf_ZufZahl, D.Assigned_Locks " +
    "FROM Schluessel AS S " +
    "LEFT JOIN (SELECT DISTINCT A.Schluessel_ID, (SELECT COUNT (B.Schluessel_ID) FROM ProgrammierSchluessel_Schloss AS B " +
    "WHERE A.Schluessel_ID=B.Schluessel_ID) " +
    "AS Assigned_Locks " +
    "FROM ProgrammierSchluessel_Schloss AS A) " +
    "AS D " +
    "ON S.ID=D.Schluessel_ID " +
    "WHERE S.ID IN " +
    "(SELECT ID FROM ProgrammierSchluessel) ";
    // The ORDER BY clause is appended after the WHERE, so sort_by must be one of the three
    // accepted values for the query to be valid.
    query_str += "ORDER BY ";
    if (sort_by == 1)
      query_str += "S.Name";
    else if (sort_by == 2)
      query_str += "S.Schluessel_Art";
    else if (sort_by == 40)
      query_str += "D.Assigned_Locks";
    try {
      ResultSet rs = dbloha.query(query_str);
      
      while (rs.next()) {
        MediumType mt;
        // Stored Schluessel_Art 1 becomes MediumType 2 and 2 becomes 3. Any other stored value
        // becomes 0.
        if (rs.getInt(3) == 1)
          mt = new MediumType((byte)2);
        else if (rs.getInt(3) == 2)
          mt = new MediumType((byte)3);
        else
          mt = new MediumType((byte)0);
        // Keys not assigned to any lock have a NULL Assigned_Locks from the LEFT JOIN, and getInt
        // reports that as 0.
        list.add(new MasterKey(rs.getInt(1), rs.getString(2), mt, rs.getBytes(4), rs.getBytes(5), rs.getBytes(6), rs.getInt(7), null));
      }
    }
    catch (Exception e) {
      // Errors are only printed. The caller then gets the rows read so far, possibly an empty
      // list, instead of an exception.
      e.printStackTrace();
    }
    
    if (_DEBUG_) {
      for (Iterator it = list.iterator(); it.hasNext(); )
        System.out.println(it.next());
      System.out.println("************");
    }
    
    return list;
  }
  
  
  public void insert_master_key(String name, byte[] inner_number, byte[] random_nr, byte[] replay_to_random_nr, MediumTypable type) throws ModelException {
    
    assert name != null;
    assert inner_number != null;
    assert random_nr != null;
    assert replay_to_random_nr != null;
    assert type != null;
    
    String expression = "INSERT INTO Schluessel VALUES(" +
    "null, '" + escape_sql_string(name) + "', '" + bytes_to_string(inner_number) + "', '" +
    bytes_to_string(random_nr) + "', '" + bytes_to_string(replay_to_random_nr) +
    "', " + (type.get() == 2 ? 1 : 2) + ")";
    
    // IDENTITY() returns the ID generated by the previous insert on this connection. This
    // statement must therefore run directly after the Schluessel insert and before anything else
    // that generates an ID.
    String expression2 = "INSERT INTO ProgrammierSchluessel VALUES(IDENTITY())";
    
    if (_DEBUG_)
      System.out.println(expression);
    
    try {
      int ret = dbloha.update(expression);
      if (ret == -1)
        throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_masterkey", new Exception("HSQLDB_Local_Model.insert_key(name:" +
            name + ", inner_nr:" + bytes_to_string(inner_number) + ", random_nr:" + bytes_to_string(random_nr) +
            ", replay_to_rn:" + bytes_to_string(replay_to_random_nr) + ", medium_type:" +
            type + ")"));
      ret = dbloha.update(expression2);
      if (ret == -1) {
        // This extra ROLLBACK runs before the throw. The catch below then issues a second ROLLBACK
        // for the same failure.
        dbloha.update("ROLLBACK");
        throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_masterkey", new Exception("HSQLDB_Local_Model.insert_key(name:" +
            name + ", inner_nr:" + bytes_to_string(inner_number) + ", random_nr:" + bytes_to_string(random_nr) +
            ", replay_to_rn:" + bytes_to_string(replay_to_random_nr) + ", medium_type:" +
            type + ")"));
      }
      dbloha.update("COMMIT");
      have_changes = true;
    }
    catch (Exception e) {
      try {dbloha.update("ROLLBACK");} catch (Exception ee) {throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_masterkey", ee);}
      throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_masterkey", e);
    }
  }
  
  
  
  
  
  public int mandant_have_masterkeys() throws ModelException {
    
    int answer = 0;
    
    try {
      // Every row in ProgrammierSchluessel is a master key, so this count is the number of master
      // keys. On error it is only printed and 0 is returned.
      ResultSet rs = dbloha.query("SELECT COUNT(ID) FROM ProgrammierSchluessel");
      rs.next();
      answer = rs.getInt(1);
    }
    catch (Exception e) {e.printStackTrace();}
    
    return answer;
  }
  
/************************************************************************************************/
/* Person-Methoden */
/************************************************************************************************/
  
  public AnswerToCheckPrecondition check_new_person_precondition(String name, String vorname, String personal_nr) throws ModelException {
    
    assert personal_nr != null;
    
    AnswerToCheckPrecondition answer = check_new_person_name_precondition(name, vorname);
    // The personal number is checked only when the name check found no match (0) and a number was
    // given. A name clash (2000) therefore hides a number clash (2001).
    if (answer.get_answer() == 0 && !personal_nr.equals(""))
      return check_new_personal_nr_precondition(personal_nr);
    return answer;
  }
  
  
  public AnswerToCheckPrecondition check_new_person_name_precondition(String name, String vorname) throws ModelException {
    
    assert name != null;
    assert vorname != null;
    
    String query_str_name = "SELECT P.ID, N.PersonalNummer, P.Name, P.Vorname " +
    "FROM Person AS P LEFT JOIN PersonalNummer AS N ON P.ID=N.Person_ID " +
    "WHERE P.Name='" + escape_sql_string(name) + "' AND P.Vorname='" + escape_sql_string(vorname) + "'";
    try {
      ResultSet rs = dbloha.query(query_str_name);
      if (rs.next()) {
        // A missing personal number comes back NULL from the LEFT JOIN and is passed on as an
        // empty string.
        Person p = new Person(rs.getInt(1), (rs.getString(2) == null?"":rs.getString(2)),
            rs.getString(3), rs.getString(4), new Medium(0, "",
            new MediumType((byte)1),
            null), false, true);
        return new AnswerToCheckPrecondition(2000, p);
      }
      else
        return new AnswerToCheckPrecondition(0, null);
    }
    catch (Exception e) {
      throw new HSQLDB_Local_Model_Exception("problem_by_check_new_person_name_precondition", e);
    }
  }
  
  
  public AnswerToCheckPrecondition check_new_personal_nr_precondition(final String personal_nr) throws ModelException {
    
    assert personal_nr != null;
    
    String query_str_pers_nr = "SELECT P.ID, N.PersonalNummer, P.Name, P.Vorname " +
    "FROM Person AS P LEFT JOIN PersonalNummer AS N ON P.ID=N.Person_ID " +
    "WHERE N.PersonalNummer IS NOT NULL AND N.PersonalNummer='" + escape_sql_string(personal_nr) + "'";
    try {
      ResultSet rs = dbloha.query(query_str_pers_nr);
      if (rs.next()) {
        // Because of the filter above, the personal number here is never null.
        Person p = new Person(rs.getInt(1), rs.getString(2),
            rs.getString(3), rs.getString(4), new Medium(0, " ",
            new MediumType((byte)1),
            null), false, true);
        return new AnswerToCheckPrecondition(2001, p);
      }
      else
        return new AnswerToCheckPrecondition(0, null);
    }
    catch (Exception e) {
      throw new HSQLDB_Local_Model_Exception("problem_by_check_new_person_nr_precondition", e);
    }
  }
  
  
  // Doubles single quotes so the text can be placed inside an SQL string literal; null stays null.
  private static String escape_sql_string(String text) {
    return text == null ? null : text.replace("'", "''");
  }
  
}
