package bririMex;

import AbstractModel.AbstractModel_2;

import exceptions.ModelException;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.Time_;
import interfaces.container.WeekProfileTimeMap;
import java.sql.ResultSet;

/**
 * Local model over an HSQLDB database reached through dbloha. Every mutating method builds its SQL
 * text, runs it with dbloha.update, commits, and sets have_changes. An update result of -1 counts
 * as failure and becomes a HSQLDB_Local_Model_Exception.
 */
public class HSQLDB_Local_Model extends AbstractModel_2 implements Script_new_Mandant {

    public static boolean _DEBUG_ = false;

    protected HSQLDB_Local_Handler dbloha;

    /**
     * Set to true after every successful COMMIT in this class and never reset here, so it only
     * records that at least one write went through.
     */
    protected boolean have_changes;



    /**
     * Dient zum aendern einer oder mehrerer Eigenschaften des Schlosses mit ID = lock_id.
     * Mindestens einer der Parameter amount_memory, EMA_kompatible, have_timefunktions
     * oder multirow muss ungleich null sein.
     * Die Eigenschaft amount_memory darf nur 255, 511 oder 2000 sein.
     */
    public void update_lock_properties (int lock_id,
                                           Integer amount_memory,
                                           Boolean EMA_kompatible,
                                           Boolean have_timefunktions,
                                           Boolean multirow)
        throws ModelException {

        assert (lock_id > 0);
        assert (amount_memory == null ||
                amount_memory == 255 ||
                amount_memory == 511 ||
                amount_memory == 2000);
        assert (!(amount_memory == null &&
                EMA_kompatible == null &&
                have_timefunktions == null &&
                multirow == null));

        // Up to five separate statements are prepared, and each null one is skipped.
        // delete_ld_bindings is only set together with delete_wp_bindings, so it is only run
        // inside that branch.
        String expression = null,
               time_funktions = null,
               delete_ema_bindings = null,
               delete_wp_bindings = null,
               delete_ld_bindings = null;

        String exception_str = "HSQLDB_Local_Model.update_lock_properties(lock_id:" +
                lock_id + ", amount_memory:" +
                (amount_memory != null ? amount_memory.toString() : "<null>") + ", EMA_kompatible:" +
                (EMA_kompatible != null ? EMA_kompatible.toString() : "<null>") + ", have_timefunktions:" +
                (have_timefunktions != null ? have_timefunktions.toString() : "<null>") + ", multirow:" +
                (multirow != null ? multirow.toString() : "<null>") + ")";

        if (_DEBUG_) {
            System.out.println(exception_str);
        }
        // have_timefunktions is left out here because it lives in the table Schloesser_mit_ZF, not
        // in a column of Schloss. With only have_timefunktions given, no UPDATE of Schloss is
        // built.
        if (amount_memory != null || EMA_kompatible != null || multirow != null) {
            if (amount_memory != null) {
                expression = "Speichergroesse=" + amount_memory.intValue();
            }
            if (EMA_kompatible != null) {
                if (expression != null) {
                    expression += ", ";
                }
                else {
                    expression = "";
                }
                expression += "ist_EMA_kompatibel=" + EMA_kompatible.booleanValue();
            }
            if (multirow != null) {
                if (expression != null) {
                    expression += ", ";
                }
                else {
                    expression = "";
                }
                expression += "MultiRow=" + multirow.booleanValue();
            }
            // Example: amount_memory=511 and multirow=true give "UPDATE Schloss SET
            // Speichergroesse=511, MultiRow=true WHERE ID=<lock_id>".
            expression = "UPDATE Schloss SET " + expression + " WHERE ID=" + lock_id;
        }
        // Turning EMA compatibility off also removes the lock's entries in Schloss_AE_Zuordnung.
        // Turning it on adds nothing there.
        if (EMA_kompatible != null && EMA_kompatible.booleanValue() == false) {
            delete_ema_bindings = "DELETE FROM Schloss_AE_Zuordnung WHERE Schloss_ID=" +
                    lock_id;
        }
        if (have_timefunktions != null) {
            // Enabling inserts a row (lock_id, 0, 0). The method does not check for an existing
            // row first, so repeating it for a lock that already has time functions depends on how
            // the table treats a second row with the same ID.
            if (have_timefunktions.booleanValue() == true) {
                time_funktions = "INSERT INTO Schloesser_mit_ZF VALUES(" +
                        lock_id + ", 0, 0)";
            }
            else {
                // Disabling time functions also removes every week profile and lock-day profile
                // binding of the persons assigned to this lock. Without this, those bindings would
                // stay behind.
                time_funktions = "DELETE FROM Schloesser_mit_ZF WHERE ID=" + lock_id;
                delete_wp_bindings = "DELETE FROM Person_Schloss_Wochenprofil WHERE Person_Schloss_ID IN " +
                        "(SELECT ID FROM Person_Schloss_Zuordnung WHERE Schloss_ID=" + lock_id + ")";
                delete_ld_bindings = "DELETE FROM Person_Schloss_Sperrtagesprofil WHERE Person_Schloss_ID IN " +
                        "(SELECT ID FROM Person_Schloss_Zuordnung WHERE Schloss_ID=" + lock_id + ")";
            }
        }
        // Each block below commits on its own. If a later block throws, the earlier changes stay
        // committed and the method is left half-applied.
        if (expression != null) {
            try {
                int ret = dbloha.update(expression);
                if (ret == -1) {
                    throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties",
                            new Exception(exception_str));
                }
                dbloha.update("COMMIT");
                have_changes = true;
            }
            catch (Exception e) {
                throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties", e);
            }
        }
        if (delete_ema_bindings != null) {
            try {
                int ret = dbloha.update(delete_ema_bindings);
                if (ret == -1) {
                    throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties",
                            new Exception(exception_str));
                }
                dbloha.update("COMMIT");
                have_changes = true;
            }
            catch (Exception e) {
                throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties", e);
            }
        }
        if (time_funktions != null) {
            try {
                int ret = dbloha.update(time_funktions);
                if (ret == -1) {
                    throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties",
                            new Exception(exception_str));
                }
                dbloha.update("COMMIT");
                have_changes = true;
            }
            catch (Exception e) {
                throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties", e);
            }
        }
        if (delete_wp_bindings != null) {
            try {
                int ret = dbloha.update(delete_wp_bindings);
                if (ret == -1) {
                    throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties",
                            new Exception(exception_str));
                }
                // Week profile and lock-day profile bindings are removed before one shared COMMIT,
                // so the two deletes are committed together.
                ret = dbloha.update(delete_ld_bindings);
                if (ret == -1) {
                    throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties",
                            new Exception(exception_str));
                }
                dbloha.update("COMMIT");
                have_changes = true;
            }
            catch (Exception e) {
                throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties", e);
            }
        }
    }


    /**
     * Prueft, ob ein neuer Lockgruppenname unzulaessig ist, weil er schon existiert.
     * @param new_name der neue - zu pruefende - Gruppenname
     * @return Der Antwort-Container Objekt
     * @exception ModelException
     */
    public AnswerToCheckPrecondition check_new_lockgroupname_precondition(String new_name)
        throws ModelException {

        assert (new_name != null);

        // Hochkommas im Namen werden fuer das SQL-Literal verdoppelt
        String quoted_name = new_name == null ? null : new_name.replace("'", "''");
        String query_str = "SELECT Name FROM Schlossgruppen WHERE Name='" + quoted_name + "'";
        try {
            ResultSet rs = dbloha.query(query_str);
            if (rs.next()) {
                String s = rs.getString(1);
                // The name is compared again in Java. Any row returned whose text is not exactly
                // equal gives -1 instead of 4000.
                if (s.compareTo(new_name) == 0) {
                    return new AnswerToCheckPrecondition(4000, null);    // already exists
                }
                else {
                    return new AnswerToCheckPrecondition(-1, null);     // invalid name
                }
            }
            else {
                return new AnswerToCheckPrecondition(0, null);          // free (ok)
            }
        }
        catch (Exception e) {
            throw new HSQLDB_Local_Model_Exception("problem_by_check_new_lockgroupname", e);
        }
    }


    /**
     * Dient fuer des einfuegen einer neuen Lockgruppe.
     * @param lockgroup_name - Der neue Name
     * @param major_lockgroup_id - Die ID der Obergruppe
     * @exception ModelException
     */
    public void insert_lockgroup(String lockgroup_name, int major_lockgroup_id)
        throws ModelException {

        assert (lockgroup_name != null);
        assert (lockgroup_name.length() > 0);
        assert (major_lockgroup_id > 0);


        String quoted_name = lockgroup_name == null ? null : lockgroup_name.replace("'", "''");
        // The null ID value lets the database assign the identity.
        String expression = "INSERT INTO Schlossgruppen VALUES(null, '" + quoted_name + "')";
        // IDENTITY() liefert die ID der soeben eingefuegten Lockgruppe
        String expression2 = "INSERT INTO Gebaeude_Schlossgruppen_Zuordnung VALUES(IDENTITY(), " +
                major_lockgroup_id + ")";
        int ret;
        try {
            ret = dbloha.update(expression);
            if (ret == -1) {
                throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_lockgroup",
                        new Exception("HSQLDB_Local_Model.insert_lockgroup(lockgroup_name:" +
                                lockgroup_name +
                                ", major_lockgroup_id:" + major_lockgroup_id + ")"));
            }
            ret = dbloha.update(expression2);
            if (ret == -1) {
                // If the group row was inserted but the link to the building failed, the rollback
                // undoes the group row too, so no group is left without a parent.
                dbloha.update("ROLLBACK");
                throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_lockgroup",
                        new Exception("HSQLDB_Local_Model.insert_lockgroup(lockgroup_name:" +
                                lockgroup_name +
                                ", major_lockgroup_id:" + major_lockgroup_id + ")"));
            }
            dbloha.update("COMMIT");
            have_changes = true;
        }
        catch (Exception e) {
            // Any failure, including one thrown just above, is rolled back here. If the rollback
            // itself fails, that error is thrown instead and the original cause is lost.
            try {
                dbloha.update("ROLLBACK");
            }
            catch (Exception ee) {
                throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_lockgroup", ee);
            }
            throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_lockgroup", e);
        }
    }


    /**
     * Dient dem aendern des Namens einer Lockgruppe.
     * @param lockgroup_id - Die ID der Lockgruppe
     * @param new_name - Der neue Name der Lockgruppe
     * @exception ModelException
     */
    public void rename_lockgroup(int lockgroup_id, String new_name)
        throws ModelException {

        assert (new_name != null);
        assert (new_name.length() > 0);
        assert (lockgroup_id > 0);


        String quoted_name = new_name == null ? null : new_name.replace("'", "''");
        String expression = "UPDATE Schlossgruppen SET Name='" + quoted_name + "' WHERE ID=" + lockgroup_id;
        try {
            int ret = dbloha.update(expression);
            if (ret == -1) {
                throw new HSQLDB_Local_Model_Exception("problem_by_lockgroup_renaming",
                        new Exception("HSQLDB_Local_Model.rename_lockgroup(lockgroup_id:" +
                                lockgroup_id +
                                ", new_name:" + new_name + ")"));
            }
            dbloha.update("COMMIT");
            have_changes = true;
        }
        catch (Exception e) {
            try {
                dbloha.update("ROLLBACK");
            }
            catch (Exception ee) {
                throw new HSQLDB_Local_Model_Exception("problem_by_lockgroup_renaming", ee);
            }
            throw new HSQLDB_Local_Model_Exception("problem_by_lockgroup_renaming", e);
        }
    }


    /**
     * Dient dem loeschen einer Lockgruppe.
     * @param lockgroup_id - Die ID der Lockgruppe
     * @exception ModelException
     */
    public void delete_lockgroup(int lockgroup_id)
        throws ModelException {

        assert (lockgroup_id > 0);

        // Rows that refer to this group, such as Schlossgruppe or
        // Gebaeude_Schlossgruppen_Zuordnung entries, are not deleted here. Whether the delete
        // succeeds then depends on the database constraints.
        String expression = "DELETE FROM Schlossgruppen WHERE ID=" + lockgroup_id;
        try {
            int ret = dbloha.update(expression);
            if (ret == -1) {
                throw new HSQLDB_Local_Model_Exception("problem_by_lockgroup_deletion",
                        new Exception("HSQLDB_Local_Model.delete_lockgroup(lockgroup_id:" +
                                lockgroup_id +
                                ")"));
            }
            dbloha.update("COMMIT");
            have_changes = true;
        }
        catch (Exception e) {
            try {
                dbloha.update("ROLLBACK");
            }
            catch (Exception ee) {
                throw new HSQLDB_Local_Model_Exception("problem_by_lockgroup_deletion", ee);
            }
            throw new HSQLDB_Local_Model_Exception("problem_by_lockgroup_deletion", e);
        }
    }


    /**
     * Das dient pruefen, ob das uebergebene Schloss den uebergebene Lockgruppe zugewiesen ist.
     * @param lockgroup_id - Die ID der Lockgruppe
     * @param lock_id - Das zufragende Schloss
     * @return true - Der Lockgruppe wurde schon dem Schloss zugefuegt, false - sonst
     * @exception ModelException
     */
    public boolean lock_is_member_of_lockgroup(int lockgroup_id, int lock_id)
        throws ModelException {

        assert (lockgroup_id > 0);
        assert (lock_id > 0);

        // This reads from table Schlossgruppe, which holds the memberships, not from
        // Schlossgruppen, which holds the group names.
        String query_str = "SELECT Schloss_ID FROM Schlossgruppe WHERE Schloss_ID=" +
                lock_id + " AND SchlossGr_ID=" + lockgroup_id;
        try {
            ResultSet rs = dbloha.query(query_str);
            // The answer is true when at least one membership row exists, whatever the number of
            // rows.
            if (rs.next() == false) {
                return false;
            }
            return true;
        }
        catch (Exception e) {
            throw new HSQLDB_Local_Model_Exception("problem_by_executing_lock_is_member_of_lockgroup", e);
        }
    }


    /**
     * Dient fuer das hinzufuegen eine Schlosses zu eine Lockgruppe.
     *
     * @param lockgroup_id - Die ID der Lockgruppe
     * @param lock_id - Das hinzuzufuegende Schloss
     * @exception ModelException
     */
    public void add_member_to_lockgroup(int lockgroup_id, int lock_id)
        throws ModelException {

        assert (lockgroup_id > 0);
        assert (lock_id > 0);


        // There is no duplicate check here. Call lock_is_member_of_lockgroup first to avoid a
        // second membership row.
        String expression = "INSERT INTO Schlossgruppe VALUES(null, " +
                lock_id + ", " + lockgroup_id + ")";
        try {
            int ret = dbloha.update(expression);
            if (ret == -1) {
                throw new HSQLDB_Local_Model_Exception("problem_by_add_member_to_lockgroup",
                        new Exception("HSQLDB_Local_Model.add_member_to_lockgroup(lockgroup_id:" +
                                lockgroup_id +
                                ", lock_id:" + lock_id + ")"));
            }
            dbloha.update("COMMIT");
            have_changes = true;
        }
        catch (Exception e) {
            try {
                dbloha.update("ROLLBACK");
            }
            catch (Exception ee) {
                throw new HSQLDB_Local_Model_Exception("problem_by_add_member_to_lockgroup", ee);
            }
            throw new HSQLDB_Local_Model_Exception("problem_by_add_member_to_lockgroup", e);
        }
    }


    /**
     * Dient fuer das entfernen eine Schlosses aus eine Lockgruppe.
     *
     * @param lockgroup_id - Die ID der Lockgruppe
     * @param lock_id - Das zu entfernende Schloss
     * @exception ModelException
     */
    public void delete_member_from_lockgroup(int lockgroup_id, int lock_id)
        throws ModelException {

        assert (lockgroup_id > 0);
        assert (lock_id > 0);


        // This removes every matching membership row, and it still succeeds when no row matches.
        String expression = "DELETE FROM Schlossgruppe WHERE Schloss_ID=" +
                lock_id + " AND SchlossGr_ID=" + lockgroup_id;
        try {
            int ret = dbloha.update(expression);
            if (ret == -1) {
                throw new HSQLDB_Local_Model_Exception(
                        "problem_by_delete_member_from_lockgroup",
                        new Exception("HSQLDB_Local_Model.delete_member_from_lockgroup(lockgroup_id:" +
                                lockgroup_id +
                                ", lock_id:" + lock_id + ")"));
            }
            dbloha.update("COMMIT");
            have_changes = true;
        }
        catch (Exception e) {
            try {
                dbloha.update("ROLLBACK");
            }
            catch (Exception ee) {
                throw new HSQLDB_Local_Model_Exception("problem_by_delete_member_from_lockgroup", ee);
            }
            throw new HSQLDB_Local_Model_Exception("problem_by_delete_member_from_lockgroup", e);
        }
    }



    /**
     * Dient dem anfordern der Uhrzeiten fuer das anfragende Zeitprofil = weekprofile_id.
     * @param weekprofile_id - Das anzufordernde Zeitprofil
     * @return Die gewuenschte Zeitprofil
     * @exception ModelException
     */
    public WeekProfileTimeMap get_timemap_for_weekprofile (int weekprofile_id)
        throws ModelException {

        assert (weekprofile_id > 0);

        // Times are stored as integers in the form hours*100+minutes. Each weekday 1..7 is queried
        // separately, and a day with no row leaves that day of the map unset.
        String query_begin = "SELECT Zutritt_von1, Zutritt_bis1, Zutritt_von2, Zutritt_bis2 " +
                "FROM Wochenprofiltag WHERE WochenProfil_ID=" + weekprofile_id +
                " AND Wochentag_ID=";
        WeekProfileTimeMap wptimemap = new WeekProfileTimeMap();
        try {
            for (int i = 1; i < 8; i++) {
                String query_str = query_begin + i;
                ResultSet rs = dbloha.query(query_str);
                if (rs.next()) {
                    Time_ from1, to1, from2, to2;
                    int temp = rs.getInt(1);
                    // A NULL in a start column means the slot is empty. The end column is then
                    // neither read nor used.
                    if (! rs.wasNull()) {
                        if (_DEBUG_) {
                            System.out.println(temp);
                        }
                        // Example: 1730 splits into Time_(17, 30).
                        from1 = new Time_ (temp / 100, temp % 100);
                        temp = rs.getInt(2);
                        if (_DEBUG_) {
                            System.out.println(temp);
                        }
                        to1 = new Time_ (temp / 100, temp % 100);
                    }
                    else {
                        from1 = null; to1 =  null;
                    }
                    temp = rs.getInt(3);
                    if (_DEBUG_) {
                        System.out.println(temp);
                    }
                    if (! rs.wasNull()) {
                        from2 = new Time_ (temp / 100, temp % 100);
                        temp = rs.getInt(4);
                        if (_DEBUG_) {
                            System.out.println(temp);
                        }
                        to2 = new Time_ (temp / 100, temp % 100);
                    }
                    else {
                        from2 = null; to2 =  null;
                    }
                    if (from1 != null) {
                        // Day IDs 1..7 in the table map to days 0..6 in the map. Slot 0 is the
                        // first time window, and true marks the start time.
                        wptimemap.set_time(from1, i-1, 0, true);
                        wptimemap.set_time(to1, i-1, 0, false);
                    }
                    if (from2 != null) {
                        wptimemap.set_time(from2, i-1, 1, true);
                        wptimemap.set_time(to2, i-1, 1, false);
                    }
                }
            }
            return wptimemap;
        }
        catch (Exception e) {
            throw new HSQLDB_Local_Model_Exception("problem_by_get_timemap_for_weekprofile", e);
        }
    }


    /**
     * Prueft, ob der neue Name eines Zeitprofils wirklich neu und erlaubt ist.
     * @param new_name der neue Name
     * @return Die Antwort als Container - Objekt
     * @exception ModelException
     */
    public AnswerToCheckPrecondition check_new_weekprofilename_precondition(String new_name)
            throws ModelException {

        assert (new_name != null);

        String quoted_name = new_name == null ? null : new_name.replace("'", "''");
        String query_str = "SELECT Bezeichnung FROM Wochenprofil WHERE Bezeichnung='" +
                quoted_name + "'";
        try {
            ResultSet rs = dbloha.query(query_str);
            if (rs.next()) {
                String s = rs.getString(1);
                // Same exact re-check as for group names, but an existing profile name yields
                // 5000.
                if (s.compareTo(new_name) == 0) {
                    return new AnswerToCheckPrecondition(5000, null);    // already exists
                }
                else {
                    return new AnswerToCheckPrecondition(-1, null);     // invalid name
                }
            }
            else {
                return new AnswerToCheckPrecondition(0, null);          // free (ok)
            }
        }
        catch (Exception e) {
            throw new HSQLDB_Local_Model_Exception("problem_by_check_new_weekprofile_name", e);
        }
    }


    /**
     * Dient dem aendern des Namens eines Zeitprofils.
     * @param weekprofile_id - Die ID des Zeitprofils
     * @param new_name - Der neue Name des Zeitprofils
     * @exception ModelException
     */
    public void rename_weekprofile(int weekprofile_id, String new_name)
        throws ModelException {

        assert (new_name != null);
        assert (new_name.length() > 0);
        assert (weekprofile_id > 0);

        String quoted_name = new_name == null ? null : new_name.replace("'", "''");
        String expression = "UPDATE Wochenprofil SET Bezeichnung='" +
                quoted_name + "' WHERE ID=" + weekprofile_id;
        try {
            int ret = dbloha.update(expression);
            if (ret == -1) {
                throw new HSQLDB_Local_Model_Exception("problem_by_weekprofile_renaming",
                        new Exception("HSQLDB_Local_Model.rename_weekprofile(weekprofile_id:" +
                                weekprofile_id +
                                ", new_name:" + new_name + ")"));
            }
            dbloha.update("COMMIT");
            have_changes = true;
        }
        catch (Exception e) {
            try {
                dbloha.update("ROLLBACK");
            }
            catch (Exception ee) {
                throw new HSQLDB_Local_Model_Exception("problem_by_weekprofile_renaming", ee);
            }
            throw new HSQLDB_Local_Model_Exception("problem_by_weekprofile_renaming", e);
        }
    }


    /**
     * Das dient zum neuanlegen eines leeren Wochenprofils.
     * @param weekprofile_name der Name des neuen Wochenprofils
     * @exception ModelException
     */
    public void insert_weekprofile(String weekprofile_name)
        throws ModelException {

        assert (weekprofile_name != null);

        String quoted_name = weekprofile_name == null ? null : weekprofile_name.replace("'", "''");
        // The new profile has no Wochenprofiltag rows, so get_timemap_for_weekprofile returns an
        // empty map for it.
        String expression = "INSERT INTO Wochenprofil VALUES(null, '" + quoted_name + "')";
        if (_DEBUG_) {
            System.out.println(expression);
        }
        try {
            int ret = dbloha.update(expression);
            if (ret == -1) {
                throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_weekprofile",
                        new Exception("HSQLDB_Local_Model.insert_weekprofile(weekprofile_name:" +
                                weekprofile_name + ")"));
            }
            dbloha.update("COMMIT");
            have_changes = true;
        }
        catch (Exception e) {
            try {
                dbloha.update("ROLLBACK");
            }
            catch (Exception ee) {
                throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_weekprofile", ee);
            }
            throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_weekprofile", e);
        }
    }


    /**
     * Das dient zum setzen der Zeiten eines Wochenprofils.
     * Fuer jeden Wochentag wird der Eintrag in der Tabelle Wochenprofiltag aktualisiert,
     * geloescht, wenn der Tag keinen Zeitslot mehr hat, oder neu angelegt, wenn er noch
     * nicht existiert. Danach werden die betroffenen Schloesser als geaendert markiert.
     * @param weekprofile_id - Das Zeitprofil, das veraendert werden soll.
     * @param timemap - Die neuen Zeiten des Zeitprofils
     * @exception ModelException
     */
    public void set_timemap_for_weekprofile(int weekprofile_id, WeekProfileTimeMap timemap)
        throws ModelException {

        assert (weekprofile_id > 0);
        assert (timemap != null);
        String select_tmpl = "SELECT COUNT(ID) FROM Wochenprofiltag WHERE WochenProfil_ID=" +
                weekprofile_id + " AND Wochentag_ID=";

        String insert_tmpl = "INSERT INTO Wochenprofiltag VALUES(null, ";

        String delete_tmpl = "DELETE FROM Wochenprofiltag WHERE WochenProfil_ID=" +
                weekprofile_id + " AND Wochentag_ID=";

        String update_tmpl = "UPDATE Wochenprofiltag SET Zutritt_von1=";

        // ret and modified are not reset per day. Once one day is modified, every later day also
        // runs notify_locks and COMMIT, even if nothing changed on that day.
        int ret = 0; boolean modified = false;
        for (int i = 1; i < 8; i++) {
            String select_str = select_tmpl + i;
            try {
                ResultSet rs = dbloha.query(select_str);
                // COUNT always returns exactly one row, so next() is not checked.
                rs.next();
                int amount = rs.getInt(1);
                int day = i - 1;    // Interne Repraesentation des Wochentags ist 0 .. 6 und
                                    // in der SQL-Tabelle 1..7.
                Time_ from1, to1, from2, to2;
                from1 = timemap.get_time(day, 0, true);
                to1 = timemap.get_time(day, 0, false);
                from2 = timemap.get_time(day, 1, true);
                to2 = timemap.get_time(day, 1, false);
                if (amount > 0) {      // Tag existiert schon in der Tabelle
                    // Whether a slot exists is decided only by its start time. When the start is
                    // set, the end is taken as set too, and a null end would throw in the code
                    // below.
                    if (from1 == null && from2 == null) {   // keine Zeiten mehr -> Tag loeschen
                        String delete_str = delete_tmpl + i;
                        ret = dbloha.update(delete_str);
                        modified = true;
                    }
                    else {              // Update des Tages
                        String time1, time2;
                        if (from1 == null) {
                            time1 = "null, Zutritt_bis1=null";
                        }
                        else {
                            // Example: from1 = 08:15 and to1 = 12:00 give "815,
                            // Zutritt_bis1=1200".
                            time1 = String.valueOf(from1.get_hours() * 100 + from1.get_minutes())
                                    + ", Zutritt_bis1=" + String.valueOf(to1.get_hours() * 100 + to1.get_minutes());
                        }
                        if (from2 == null) {
                            time2 = "null, Zutritt_bis2=null";
                        }
                        else {
                            time2 = String.valueOf(from2.get_hours() * 100 + from2.get_minutes())
                                    + ", Zutritt_bis2=" + String.valueOf(to2.get_hours() * 100 + to2.get_minutes());
                        }
                        // The templates together give "UPDATE Wochenprofiltag SET Zutritt_von1=…,
                        // Zutritt_bis1=…, Zutritt_von2=…, Zutritt_bis2=… WHERE …". A null slot
                        // writes NULL into both of its columns.
                        String update_str = update_tmpl + time1 + ", Zutritt_von2=" + time2 +
                                " WHERE WochenProfil_ID=" + weekprofile_id + " AND Wochentag_ID=" + i;
                        ret = dbloha.update(update_str);
                        modified = true;
                    }
                }
                else {              // amount == 0 -> Tag existiert noch nicht
                    // A day with no slots and no row stays absent, so nothing is written for it.
                    if (from1 != null || from2 != null) {
                        String time1 = "null, null", time2 = "null, null";
                        if (from1 != null) {
                            time1 = String.valueOf(from1.get_hours() * 100 + from1.get_minutes())
                                    + ", " + String.valueOf(to1.get_hours() * 100 + to1.get_minutes());
                        }
                        if (from2 != null) {
                            time2 = String.valueOf(from2.get_hours() * 100 + from2.get_minutes())
                                    + ", " + String.valueOf(to2.get_hours() * 100 + to2.get_minutes());
                        }
                        // The column order is ID, profile, weekday, von1, bis1, von2, bis2.
                        String insert_str = insert_tmpl + weekprofile_id + ", " + i + ", " + time1 + ", " + time2 + ")";
                        ret = dbloha.update(insert_str);
                        modified = true;
                    }
                }
                // The exception is built ahead of time and thrown only when an update returns -1.
                HSQLDB_Local_Model_Exception my_exception =
                    new HSQLDB_Local_Model_Exception("problem_by_set_timemap_for_weekprofile",
                        new Exception("HSQLDB_Local_Model.set_timemap_for_weekprofile(weekprofile_id:" +
                            weekprofile_id + ", timemap:\n" + timemap + ")"));
                if (ret == -1) {
                    throw my_exception;
                }
                if (modified) {
                    // Locks whose persons are bound to this profile are marked as modified and not
                    // loaded, so that the changed times get transferred to them.
                    String notify_locks = "UPDATE Schloss SET datas_are_modified=true," +
                            " datas_are_loaded=false " +
                            "WHERE ID IN (SELECT Schloss_ID FROM Person_Schloss_Zuordnung WHERE " +
                            "ID IN (SELECT Person_Schloss_ID FROM Person_Schloss_Wochenprofil " +
                            "WHERE Wochenprofil_ID=" + weekprofile_id + "))";
                    ret = dbloha.update(notify_locks);
                    if (ret == -1) {
                        throw my_exception;
                    }
                    // Each weekday commits on its own. A failure on a later day rolls back only
                    // that day, while earlier days stay committed.
                    dbloha.update("COMMIT");
                    have_changes = true;
                }
            }
            catch (Exception e) {
                try {
                    dbloha.update("ROLLBACK");
                }
                catch (Exception ee) {
                    throw new HSQLDB_Local_Model_Exception("problem_by_set_timemap_for_weekprofile",
                        ee);
                }
                throw new HSQLDB_Local_Model_Exception("problem_by_set_timemap_for_weekprofile", e);
            }
        }
    }

}
