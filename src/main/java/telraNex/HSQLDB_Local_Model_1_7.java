/*
 * Extends the 1.6 local HSQLDB model to version 1.7. When a mandant is opened, the database is
 * upgraded according to its creator version: the 1.6 schema is restructured, and then the
 * time-profile counters are repaired. It adds free-text extra data for persons and locks, kept in
 * side tables that hold at most one row per ID. It also suggests personal numbers and checks
 * preconditions for new lock and person names. All methods share the inherited connection helper
 * dbloha and the inherited have_changes flag, and each write step commits on its own.
 */
package telraNex;

import exceptions.ModelException;

import interfaces.I_Lock;
import interfaces.I_LockAdditionalInfo;
import interfaces.I_Person;
import interfaces.I_PersonAdditionalInfo;
import interfaces.Modelable_1_7;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.LockAdditionalInfo;
import interfaces.container.Medium;
import interfaces.container.PersonAdditionalInfo;

import java.io.File;
import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import valtaVan.HSQLDB_Local_Model_1_6;

/**
 * Keeps the connection and open/close handling of the 1.6 model and adds schema upgrades and
 * extra-data access on top of it; the fields dbloha, have_changes, isNew, mandant_creator_version
 * and locks_to_reload_with_data used below come from the parent.
 */
public class HSQLDB_Local_Model_1_7 extends HSQLDB_Local_Model_1_6
        implements Modelable_1_7, Script_new_Mandant_1_7 {

    public static final String ID = "$Id: HSQLDB_Local_Model_1_7.java 284 2013-02-05 19:52:50Z devuser $";
    public static final String HEAD_URL = "$HeadURL: file:///home/devuser/shared/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/vendor/SKM/lib/telraNex/telraNex/HSQLDB_Local_Model_1_7.java $";
    public static final String REVISION = "$Rev: 284 $";

    /**
     * Returned by get_model_version, so callers see "1.7" in place of the parent's version string.
     */
    public static final String VERSION = "1.7";

    /**
     * Only delegates to the 1.6 constructor, which may fail with a malformed URL or a model error.
     */
    public HSQLDB_Local_Model_1_7()
            throws RuntimeException, MalformedURLException,
            ModelException {
        super();
    }

    @Override
    public String get_model_version() {
        return VERSION;
    }

    //**********************************************************
    public void open_new_mandant(String name) throws ModelException {
        // Runs the 1.7 creation script through the inherited helper, so a brand-new mandant needs
        // no later restructuring.
        _open_new_mandant(name, SCR_NEW_MANDANT_1_7);
    }

    @Override
    public int open_mandant(File f, String username, String password, String file_password)
            throws ModelException {

        // Upgrades run only when the parent reports 0; any other result is passed through
        // untouched.
        int ret_val = super.open_mandant(f, username, password, file_password);
        if (ret_val == 0) {
            // The restructuring runs when element 3 of the creator version is below 7, for example
            // 6; a file with 7 or more skips it.
            if (mandant_creator_version[3] < 7) {
                restruct_DB_from_1_6_to_1_7();
            }
            // This check is independent of the one above, so an old file can get both steps,
            // always restructuring first and counter repair second.
            if (mandant_creator_version[4] < 284) {
                repair_time_profiles_counter();
            }
            //hier eigene restrukturkommandos hinzufügen
        }
        return ret_val;
    }

    //**********************************************************
    protected void repair_time_profiles_counter() throws ModelException {

        // Takes a snapshot of all locks and recomputes both counters of each lock with the
        // inherited update_wp_counter and update_yp_counter. It then reloads the list and keeps
        // only the locks whose counts changed. Both lists come from the same call with false, so
        // they can be compared entry by entry.
        try {
            // alle Schloesser vor der Reparatur der Zaehler
            ArrayList<I_Lock> bad_locks = get_list_of_locks(false);

            int i;
            // Each counter update is keyed by the lock ID from the first snapshot.
            for (i = 0; i < bad_locks.size(); i++) {
                int id = bad_locks.get(i).get_ID();
                update_wp_counter(id);
                update_yp_counter(id);
            }

            //Hier nochmal ueberprufen, ob alles geklappt hat.
            ArrayList<I_Lock> repaired_locks = get_list_of_locks(false);

            // Walking from the end means remove(i) never shifts an entry that has not been visited
            // yet. The ID comparison requires both lists to be in the same order; a mismatch
            // throws, and the catch below turns that into a rollback.
            for (i = repaired_locks.size() - 1; i >= 0; i--) {
                I_Lock bad = bad_locks.get(i);
                I_Lock good = repaired_locks.get(i);
                if (bad.get_ID() != good.get_ID()) {
                    throw new HSQLDB_Local_Model_Exception_1_7(
                            "problem_by_repair_timeprofiles_counter",
                            new java.lang.Exception("bad.get_ID() != good.get_ID()")
                    );
                }
                // A lock is dropped only if both counts are unchanged. For example, week profiles
                // 3→3 and lockday profiles 2→2 drops the lock, while 3→4 keeps it.
                if ((bad.get_amount_weekprofiles() == good.get_amount_weekprofiles())
                        &&
                        (bad.get_amount_lockdayprofiles() == good.get_amount_lockdayprofiles())) {
                    bad_locks.remove(i);
                }
            }

            // At this point bad_locks holds only the locks whose stored counters moved during the
            // repair.
            if (bad_locks.size() > 0) {
                // nur Schloesser, deren Zaehler sich geaendert haben, werden neu markiert
                String set_flags =
                        "UPDATE Schloss SET datas_are_modified=true, datas_are_loaded=false WHERE ID=";
                for (i = 0; i < bad_locks.size(); i++) {

                    // Marks the lock's data as modified and not loaded, so it is treated as
                    // changed and will be fetched again.
                    dbloha.update(set_flags + bad_locks.get(i).get_ID());
                }
                // One commit covers all the flag updates above.
                dbloha.update("COMMIT");

                // Marks the mandant as changed and queues the affected locks by name, not by ID,
                // for reloading with their data.
                have_changes = true;
                for (i = 0; i < bad_locks.size(); i++) {
                    locks_to_reload_with_data.add(bad_locks.get(i).get_name());
                }

                // In debug mode each repaired lock is printed; the else branch reports that
                // nothing needed repair.
                if (_DEBUG_) {
                    for (i = 0; i < bad_locks.size(); i++) {
                        System.out.println(bad_locks.get(i));
                    }
                }
            } else {
                if (_DEBUG_) {
                    System.out.println("Mandant OK.");
                }
            }

        } catch (Exception e) {
            // Any failure is rolled back first; if the rollback itself fails, that error is thrown
            // and the original cause is lost.
            try {
                dbloha.update("ROLLBACK");
            } catch (Exception ee) {
                throw new HSQLDB_Local_Model_Exception_1_7(
                        "problem_by_repair_timeprofiles_counter",
                        ee);
            }
            // When the rollback succeeds, the original failure is wrapped under the same message
            // key.
            throw new HSQLDB_Local_Model_Exception_1_7(
                    "problem_by_repair_timeprofiles_counter",
                    e);
        }
    }

    //**********************************************************
    protected void restruct_DB_from_1_6_to_1_7() throws ModelException {
        // Drops the two person-name uniqueness constraints, runs SCR_RESTRUCT_DB_FROM_1_6_to_1_7
        // to create the seven person side tables and Schloss_Notiz, and then fills in missing
        // personal numbers. Any failure rolls back, closes the mandant and throws.
        try {

            //1. Constraints fuer eindeutige Personennamen entfernen.

            //fehlende Constraints werden ignoriert
            try {
                // An SQLException whose message contains "Constraint not found" plus the
                // constraint name is ignored, so a file without this constraint still upgrades;
                // any other error goes to the outer catch.
                dbloha.update("ALTER TABLE Person DROP CONSTRAINT SYS_CT_1");
            } catch (SQLException e) {
                if (!e.getMessage().contains("Constraint not foundSYS_CT_1")) {
                    throw e;
                }
            }


            try {
                // The same tolerance applies to the second constraint name.
                dbloha.update("ALTER TABLE Person DROP CONSTRAINT CHECKPERSONSNAMEUNIQUE");
            } catch (SQLException e) {
                if (!e.getMessage().contains("Constraint not foundCHECKPERSONSNAMEUNIQUE")) {
                    throw e;
                }
            }

            //2. Tabellen fuer Persondaten und Schlossnotiz anlegen

            dbloha.runScript(SCR_RESTRUCT_DB_FROM_1_6_to_1_7);

            //leere Personalnummern ersetzen
            ArrayList<I_Person> persons = get_list_of_persons();
            // Persons are handled one at a time, so each suggestion is queried only after the
            // previous number has been passed to set_new_personal_number.
            Iterator<I_Person> it = persons.iterator();
            while (it.hasNext()) {
                I_Person p = it.next();

                // A null number and an empty string both count as missing.
                if (p.get_person_nr() == null ||
                        p.get_person_nr().length() == 0) {
                    //hier eine neue Personalnr in die Datenbank schreiben
                    set_new_personal_number(
                            p.get_ID(),
                            suggest_new_personal_nr());
                }

            }

        } catch (Exception ex2) {
            // On failure the restructuring is rolled back; a failing rollback is reported in place
            // of the original error.
            try {
                dbloha.update("ROLLBACK");
            } catch (java.lang.Exception ee) {
                throw new HSQLDB_Local_Model_Exception_1_7(
                        "problem_by_restruct_db_from_1_6_to_1_7",
                        ee);
            }
            // The mandant is closed before the exception is thrown, so callers cannot go on
            // working with a partly restructured file.
            close_mandant();
            throw new HSQLDB_Local_Model_Exception_1_7(
                    "problem_by_restruct_db_from_1_6_to_1_7",
                    ex2);
        }

        // These flags are set only after every step has succeeded.
        have_changes = true;
        isNew = true;

    }

    //***********************************************************************
    //<editor-fold defaultstate="collapsed" desc="suggest_new_personal_nr">
    //***********************************************************************
    public String suggest_new_personal_nr()
            throws ModelException {
        //Personalnummer auf 7 stellen mit Nullen fuellen.
        String querry = "SELECT (*) FROM PersonalNummer WHERE PersonalNummer='";
        // Counts up from 1, pads to seven digits and adds the prefix; for example, i = 42 gives
        // "SKM0000042". The first candidate for which the query returns no row is returned. If all
        // 64999 candidates (1 through 64999) are taken, the method returns null.
        for (int i = 1; i < 65000; i++) {
            String nr = Integer.toString(i);
            while (nr.length() < 7) {
                nr = "0" + nr;
            }
            nr = "SKM" + nr;
            try {
                // A failing query aborts the whole search with an exception instead of skipping
                // that candidate.
                ResultSet rs = dbloha.query(querry + nr + "'");
                if (!rs.next()) {
                    return (nr);
                }
            } catch (Exception e) {
                throw new HSQLDB_Local_Model_Exception_1_7(
                        "problem_by_suggest_new_personal_nr",
                        e);
            }
        }
        return null;

    }
    //</editor-fold>

    //***********************************************************************
    //<editor-fold defaultstate="collapsed" desc="get_persons_addinfo">
    //***********************************************************************
    public I_PersonAdditionalInfo get_persons_addinfo(int person_id) throws ModelException {
        // Each of the seven side tables is queried separately by person ID; a field with no row
        // keeps whatever PersonAdditionalInfo holds by default. Only the first row is read, since
        // Person_ID is the primary key of each table.
        I_PersonAdditionalInfo info = new PersonAdditionalInfo();
        info.setPerson_id(person_id);
        String get_abteilung =
                "SELECT Abteilung FROM Person_Abteilung WHERE Person_ID=" + person_id;
        String get_kstelle =
                "SELECT KStelle FROM Person_Kostenstelle WHERE Person_ID=" + person_id;
        String get_plz =
                "SELECT PLZ FROM Person_PLZ WHERE Person_ID=" + person_id;
        String get_ort =
                "SELECT Ort FROM Person_Ort WHERE Person_ID=" + person_id;
        String get_telefon =
                "SELECT Telefon FROM Person_Telefon WHERE Person_ID=" + person_id;
        String get_email =
                "SELECT Email FROM Person_Email WHERE Person_ID=" + person_id;
        String get_notiz =
                "SELECT Notiz FROM Person_Notiz WHERE Person_ID=" + person_id;
        // A failure in any one query discards the partly filled object and throws.
        try {
            ResultSet rs = dbloha.query(get_abteilung);
            if (rs.next()) {
                info.setAbteilung(rs.getString(1));
            }

            rs = dbloha.query(get_kstelle);
            if (rs.next()) {
                info.setKostenstelle(rs.getString(1));
            }

            rs = dbloha.query(get_plz);
            if (rs.next()) {
                info.setPLZ(rs.getString(1));
            }

            rs = dbloha.query(get_ort);
            if (rs.next()) {
                info.setOrt(rs.getString(1));
            }

            rs = dbloha.query(get_telefon);
            if (rs.next()) {
                info.setTelefon(rs.getString(1));
            }

            rs = dbloha.query(get_email);
            if (rs.next()) {
                info.setEmail(rs.getString(1));
            }

            rs = dbloha.query(get_notiz);
            if (rs.next()) {
                info.setNotiz(rs.getString(1));
            }
        } catch (Exception e) {
            throw new HSQLDB_Local_Model_Exception_1_7(
                    "problem_by_get_persons_addinfo",
                    e);
        }
        return info;
    }
    //</editor-fold>

    //***********************************************************************
    //<editor-fold defaultstate="collapsed" desc="set_persons_addinfo">
    //***********************************************************************
    public void set_persons_addinfo(I_PersonAdditionalInfo info) throws ModelException {
        // Writes the seven fields one by one through the helper. Each call commits on its own, so
        // an error part-way leaves the earlier fields already stored.
        _set_persons_addinfo(
                info.getPerson_id(),
                "Person_Abteilung",
                "Abteilung",
                info.getAbteilung());
        _set_persons_addinfo(
                info.getPerson_id(),
                "Person_Kostenstelle",
                "KStelle",
                info.getKostenstelle());
        _set_persons_addinfo(
                info.getPerson_id(),
                "Person_PLZ",
                "PLZ",
                info.getPLZ());
        _set_persons_addinfo(
                info.getPerson_id(),
                "Person_Ort",
                "Ort",
                info.getOrt());
        _set_persons_addinfo(
                info.getPerson_id(),
                "Person_Telefon",
                "Telefon",
                info.getTelefon());

        _set_persons_addinfo(
                info.getPerson_id(),
                "Person_Email",
                "Email",
                info.getEmail());
        _set_persons_addinfo(
                info.getPerson_id(),
                "Person_Notiz",
                "Notiz",
                info.getNotiz());
    }

    //</editor-fold>
    //***********************************************************************
    //<editor-fold defaultstate="collapsed" desc="_set_persons_addinfo">
    //***********************************************************************
    protected void _set_persons_addinfo(
            int person_id,
            String table,
            String column,
            String new_value
    )
            throws ModelException {

        // Hochkommas fuer das SQL-Literal verdoppeln
        String sql_value = new_value == null ? null : new_value.replace("'", "''");
        // For example, the value It's becomes It''s in the literal, while a null value stays null
        // and decides the branch below.
        String query_str =
                "SELECT Person_ID FROM " + table + " WHERE Person_ID=" + person_id;
        String update =
                "UPDATE " + table + " SET " + column + "='" + sql_value +
                        "' WHERE Person_ID=" + person_id;
        // The INSERT gives no column list, so it depends on the side table's column order
        // (Person_ID, then value), as created by the restructuring script.
        String insert =
                "INSERT INTO " + table + " VALUES(" + person_id + ", '" +
                        sql_value +
                        "')";

        String delete =
                "DELETE FROM " + table + " WHERE Person_ID=" + person_id;
        // Built up front with the person ID and the raw value, and thrown when an update reports
        // -1.
        HSQLDB_Local_Model_Exception_1_7 ee = new HSQLDB_Local_Model_Exception_1_7(
                "problem_by__set_persons_add_info",
                new java.lang.Exception(
                        "HSQLDB_Local_Model_1_7._set_persons_addinfo("+
                        "person_id:" + person_id +
                        ", new_value:" + new_value +
                        ")"));

        try {
            ResultSet rs = dbloha.query(query_str);
            // If a row exists, null or "" deletes it and any other text updates it. If no row
            // exists, text inserts one, and null or "" does nothing at all, with no commit and no
            // change to have_changes. An empty field is therefore stored as the absence of a row,
            // which fits the NOT NULL value columns.
            if (rs.next()) {
                // eintrag exisitert bereit
                if (new_value == null || new_value.equals("")){
                    int ret = dbloha.update(delete);
                if (ret == -1) {
                    throw ee;
                }
                // Each write is committed immediately and marks the mandant as changed.
                dbloha.update("COMMIT");
                have_changes = true;
                }else{
                int ret = dbloha.update(update);
                if (ret == -1) {
                    throw ee;
                }
                dbloha.update("COMMIT");
                have_changes = true;
            }
            } else {
                // eintrag exisitert nicht
                if (new_value != null && !new_value.equals("")){
                int ret = dbloha.update(insert);
                if (ret == -1) {
                    throw ee;
                }
                dbloha.update("COMMIT");
                have_changes = true;
            }
            }
        } catch (Exception e) {
             // Every failure, including ee thrown above, is wrapped again under the same key, so
             // ee ends up as the cause.
             throw new HSQLDB_Local_Model_Exception_1_7(
                    "problem_by__set_persons_add_info",
                    e);
        }


    }
    //</editor-fold>

    //***********************************************************************
    //<editor-fold defaultstate="collapsed" desc="get_locks_addinfo">
    //***********************************************************************
    public I_LockAdditionalInfo get_locks_addinfo(int lock_id) throws ModelException {
        // Locks carry only a note; a lock without a Schloss_Notiz row returns an info object with
        // just the lock ID set.
        I_LockAdditionalInfo info = new LockAdditionalInfo();
        info.setLock_id(lock_id);
        String get_notiz =
                "SELECT Notiz FROM Schloss_Notiz WHERE Schloss_ID=" + lock_id;
        try {
            ResultSet rs = dbloha.query(get_notiz);
            if (rs.next()) {
                info.setNotiz(rs.getString(1));
            }
        } catch (Exception e) {
            throw new HSQLDB_Local_Model_Exception_1_7(
                    "problem_by_get_locks_addinfo",
                    e);
        }
        return info;
    }
    //</editor-fold>

    //***********************************************************************
    //<editor-fold defaultstate="collapsed" desc="insert_person">
    //***********************************************************************
    public void insert_person(
            String name,
            String forename,
            String personal_nr,
            Medium medium,
            I_PersonAdditionalInfo info)
            throws ModelException {
        // The base insert runs first. HSQLDB's CALL IDENTITY() then returns the last identity
        // value generated on this connection, so it must follow the insert directly. The new ID is
        // written into the caller's info object before the extra data are stored.
        insert_person(name,
                forename,
                personal_nr,
                medium);
        try {
            ResultSet rs = dbloha.query("CALL IDENTITY()");
            // If the identity query returns no row, reading column 1 fails and the error is
            // wrapped as an insert problem.
            rs.next();
            //Neue and es zugewiesene ID, solte in  info.person_id gespeichert werden
            info.setPerson_id(rs.getInt(1));
            set_persons_addinfo(info);
        } catch (Exception e) {
            throw new HSQLDB_Local_Model_Exception_1_7(
                    "problem_by_insert_person",
                    e);
        }
    }
    //</editor-fold>

    //**********************************************************
    //<editor-fold defaultstate="collapsed" desc="check_new_lockname_precondition">
    //**********************************************************
    public AnswerToCheckPrecondition check_new_lockname_precondition(String new_name) throws ModelException {

        // The assertion is active only when assertions are enabled; the null check on the next
        // line keeps replace from being called on null either way.
        assert (new_name != null);
        // Hochkommas fuer das SQL-Literal verdoppeln
        String sql_name = new_name == null ? null : new_name.replace("'", "''");
        // The name is matched exactly against Bezeichnung after quote doubling.
        String query_str = "SELECT Bezeichnung FROM Schloss WHERE Bezeichnung='" + sql_name + "'";
        try {

            ResultSet rs = dbloha.query(query_str);

            // Result codes: 0 with no lock when the name is free; 3000 with the existing lock when
            // the stored name equals new_name; -1 with null when a row came back but its name
            // differs.
            if (rs.next()) {
                //es existiert eine Schloss mit diesem Namen
                String s = rs.getString(1);
                // compareTo returns 0 only for identical character sequences.
                if (s.compareTo(new_name) == 0) {
                    return new AnswerToCheckPrecondition(
                            3000,
                            get_lock(get_lock_id(new_name)));
                }
                //hier gibt es einen faselhasften Fehler, denn die Datenbank sollte eigentlich nur ein Schloss mit der gesuchten
                //Bezeichnung liefern.
                return new AnswerToCheckPrecondition(-1, null);
            }
            return new AnswerToCheckPrecondition(0, null);
        } catch (Exception e) {
            throw new HSQLDB_Local_Model_Exception_1_7(
                    "problem_by_check_new_lockname",
                    e);
        }

    }
    //</editor-fold>

    //***********************************************************************
    //<editor-fold defaultstate="collapsed" desc="insert_lock">
    //***********************************************************************
    public void insert_lock(
            String name,
            int amount_memory,
            boolean have_time_funktions,
            int auto_week_profile_id,
            int auto_lockdays_profile_id,
            boolean is_ema_kompatible,
            boolean multirow,
            I_LockAdditionalInfo info)
            throws ModelException {
        // Same order as insert_person: base insert, then CALL IDENTITY() for the new ID, then the
        // note is written under that ID.
        insert_lock(name,
                amount_memory,
                have_time_funktions,
                auto_week_profile_id,
                auto_lockdays_profile_id,
                is_ema_kompatible,
                multirow);
        try {
            ResultSet rs = dbloha.query("CALL IDENTITY()");
            rs.next();
            //Neue and es zugewiesene ID, solte in  info.lock_id gespeichert werden
            info.setLock_id(rs.getInt(1));
            set_locks_addinfo(info);
        } catch (Exception e) {
            throw new HSQLDB_Local_Model_Exception_1_7(
                    "problem_by_insert_lock",
                    e);
        }
    }
    //</editor-fold>

    //***********************************************************************
    //<editor-fold defaultstate="collapsed" desc="set_locks_addinfo">
    //***********************************************************************
    public void set_locks_addinfo(I_LockAdditionalInfo info) throws ModelException {

        // Only the note field exists for locks, so this is a single helper call.
        _set_locks_addinfo(
                info.getLock_id(),
                "Schloss_Notiz",
                "Notiz",
                info.getNotiz());
    }

    //</editor-fold>
    //***********************************************************************
    //<editor-fold defaultstate="collapsed" desc="_set_locks_addinfo">
    //***********************************************************************
    protected void _set_locks_addinfo(
            int lock_id,
            String table,
            String column,
            String new_value
    )
            throws ModelException {

        // Hochkommas fuer das SQL-Literal verdoppeln
        String sql_value = new_value == null ? null : new_value.replace("'", "''");
        // Same decision logic as _set_persons_addinfo, keyed by Schloss_ID in place of Person_ID.
        String query_str =
                "SELECT Schloss_ID FROM " + table + " WHERE Schloss_ID=" + lock_id;
        String update =
                "UPDATE " + table + " SET " + column + "='" + sql_value +
                        "' WHERE Schloss_ID=" + lock_id;
        // The INSERT depends on the column order (Schloss_ID, Notiz) of Schloss_Notiz.
        String insert =
                "INSERT INTO " + table + " VALUES(" + lock_id + ", '" +
                        sql_value +
                        "')";

        // Schloss_id matches Schloss_ID because unquoted SQL identifiers are case-insensitive.
        String delete =
                "DELETE FROM " + table + " WHERE Schloss_id=" + lock_id;
        // Thrown when an update reports -1, carrying the lock ID and the raw value.
        HSQLDB_Local_Model_Exception_1_7 ee = new HSQLDB_Local_Model_Exception_1_7(
                "problem_by__set_locks_add_info",
                new java.lang.Exception(
                        "HSQLDB_Local_Model_1_7._set_locks_addinfo(" +
                        "lock_id:" + lock_id +
                        ", new_value:" + new_value +
                        ")"));

        try {
            ResultSet rs = dbloha.query(query_str);
            // If a row exists, null or "" deletes it and text updates it; if no row exists, text
            // inserts one and null or "" leaves the table and have_changes untouched.
            if (rs.next()) {
                // eintrag exisitert
                if (new_value == null || new_value.equals("")){
                    int ret = dbloha.update(delete);
                if (ret == -1) {
                    throw ee;
                }
                // Each write is committed on its own and marks the mandant as changed.
                dbloha.update("COMMIT");
                have_changes = true;
                }else{
                int ret = dbloha.update(update);
                if (ret == -1) {
                    throw ee;
                }
                dbloha.update("COMMIT");
                have_changes = true;
            }
            } else {
                // eintrag exisitert nicht
                if (new_value != null && !new_value.equals("")){
                int ret = dbloha.update(insert);
                if (ret == -1) {
                    throw ee;
                }
                dbloha.update("COMMIT");
                have_changes = true;
            }
            }
        } catch (Exception e) {
             // Every failure, including ee, is rewrapped under the same key.
             throw new HSQLDB_Local_Model_Exception_1_7(
                    "problem_by__set_locks_add_info",
                    e);
        }


    }
    //</editor-fold>

    //***********************************************************************
    //<editor-fold defaultstate="collapsed" desc="check_new_person_name_precondition">
    //***********************************************************************
    public AnswerToCheckPrecondition check_new_person_name_precondition(String name, String vorname) throws ModelException {
        // Always returns 0 with no person, so any name and forename pair is accepted; this matches
        // the restructuring, which drops the uniqueness constraints on person names.
        return new AnswerToCheckPrecondition(0, null);
    }
    //</editor-fold>
    //**********************************************************************
    //Skriptkonstanten
    //**********************************************************************
    static final String[] SCR_RESTRUCT_DB_FROM_1_6_to_1_7 =
            {
            //2. Tabellen fuer Persondaten und Schlossnotiz anlegen
            "CREATE TABLE Person_Abteilung(" +
            "Person_ID INT PRIMARY KEY," +
            "Abteilung VARCHAR(128) NOT NULL," +
            "FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE" +
            ")",
            "CREATE TABLE Person_Kostenstelle(" +
            "Person_ID INT PRIMARY KEY," +
            "KStelle VARCHAR(32) NOT NULL," +
            "FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE" +
            ")",
            "CREATE TABLE Person_PLZ(" +
            "Person_ID INT PRIMARY KEY," +
            "PLZ VARCHAR(16) NOT NULL," +
            "FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE" +
            ")",
            "CREATE TABLE Person_Ort(" +
            "Person_ID INT PRIMARY KEY," +
            "Ort VARCHAR(128) NOT NULL," +
            "FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE" +
            ")",
            "CREATE TABLE Person_Telefon(" +
            "Person_ID INT PRIMARY KEY," +
            "Telefon VARCHAR(128) NOT NULL," +
            "FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE" +
            ")",
            "CREATE TABLE Person_Email(" +
            "Person_ID INT PRIMARY KEY," +
            "Email VARCHAR(128) NOT NULL," +
            "FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE" +
            ")",
            "CREATE TABLE Person_Notiz(" +
            "Person_ID INT PRIMARY KEY," +
            "Notiz VARCHAR(512) NOT NULL," +
            "FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE" +
            ")",
            "CREATE TABLE Schloss_Notiz(" +
            "Schloss_ID INT PRIMARY KEY," +
            "Notiz VARCHAR(512) NOT NULL," +
            "FOREIGN KEY (Schloss_ID) REFERENCES Schloss(ID) ON DELETE CASCADE" +
            ")",
            "COMMIT;",
            "CHECKPOINT;"
        };
}
