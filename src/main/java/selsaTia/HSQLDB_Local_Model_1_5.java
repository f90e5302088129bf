/*
 * Keeps a local SQL database of locks (Schloss), lock groups, persons, keys, codes and their week
 * and lockdays profiles, building each statement as a string and running it through the inherited
 * dbloha helper. Most write methods issue several statements, treat a return of -1 as failure,
 * COMMIT once at the end, and on any exception ROLLBACK and rethrow as
 * HSQLDB_Local_Model_Exception_1_5. After a binding change the per-lock counters are recomputed by
 * update_lock_bindings_counter, update_wp_counter and update_yp_counter, and each affected Schloss
 * row gets datas_are_modified=true and datas_are_loaded=false. Several reads create a temporary
 * view, query it and drop it again, and open_mandant upgrades or repairs older databases before
 * use.
 */
package selsaTia;

import exceptions.ModelException;

import interfaces.I_Lock;
import interfaces.I_LockGroup;
import interfaces.I_Personable_Lockable_Permission;
import interfaces.Modelable_1_5;
import interfaces.container.AccessCode;
import interfaces.container.AccessKey;
import interfaces.container.AccessMedium;
import interfaces.container.LoadableCode;
import interfaces.container.LoadableKey;
import interfaces.container.LockDaysDate;
import interfaces.container.LockGroup;
import interfaces.container.Lock_Persons_Permission;
import interfaces.container.LockableIndex;
import interfaces.container.LockableType;
import interfaces.container.Lockable_Personable_Permission;
import interfaces.container.LocksPermission;
import interfaces.container.Medium;
import interfaces.container.PersonSecurityArea_Relation;
import interfaces.container.Person_Lock_Permission;
import interfaces.container.PersonableIndex;
import interfaces.container.PersonableType;
import interfaces.container.Personable_Lockable_Permission;
import interfaces.container.SecurityAreasKindOfRights;
import interfaces.container.Time_;
import interfaces.container.WeekProfileTimeMap;

import java.io.File;
import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import welveLix.HSQLDB_Local_Model_1_4;

public class HSQLDB_Local_Model_1_5 extends HSQLDB_Local_Model_1_4
implements Modelable_1_5, Script_new_Mandant_1_5
{
    public static final String ID = "$Id: HSQLDB_Local_Model_1_5.java 284 2013-02-05 19:52:50Z developer $";
    public static final String HEAD_URL = "$HeadURL: file:///home/developer/shared/T4-2/developer/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/org/example/SKM/lib/selsaTia/selsaTia/HSQLDB_Local_Model_1_5.java $";
    public static final String REVISION = "$Rev: 284 $";

    /**
     * Returned unchanged by get_model_version.
     */
    public static final String VERSION = "1.5";

    /**
     * Static and non-final, so one assignment switches debug output for every instance at once.
     * When true, several reads print their result lists, and some writes print the SQL they built,
     * to System.out. No method in this class changes the value.
     */
    public static boolean _DEBUG_ = false;

    /**
     * Text of a view listing each person who holds a key not listed in Person_Schluessel_Sperre,
     * or a code that is neither listed in Person_Code_Sperre nor marked with a Deleted_on value.
     * DISTINCT keeps each person once even when they hold several such media.
     */
    private static final String VIEW_Active_Persons_for_TPs = "CREATE VIEW Active_Persons_for_TPs AS SELECT DISTINCT * FROM (SELECT Person_ID FROM Person_Schluessel_Zuordnung WHERE Schluessel_ID NOT IN (SELECT Schluessel_ID FROM Person_Schluessel_Sperre) UNION SELECT Person_ID FROM Person_Code_Zuordnung WHERE Code_ID NOT IN (SELECT Code_ID FROM Person_Code_Sperre UNION SELECT ID FROM Code WHERE Deleted_on IS NOT NULL))";

    /**
     * All setup, including the checked exceptions, comes from the 1.4 model's constructor. This
     * level adds no state beyond the field initializer of locks_to_reload_with_data, which runs
     * after super() returns.
     */
    public HSQLDB_Local_Model_1_5() throws RuntimeException, MalformedURLException, ModelException
    {
        super();
    }

    public String get_model_version()
    {
        return VERSION;
    }

    /**
     * Creates a new mandant at url by handing the SCR_NEW_MANDANT_1_5 script, inherited through
     * Script_new_Mandant_1_5, to the parent's _open_new_mandant, which does the actual work.
     */
    public void open_new_mandant(String url) throws ModelException
    {
        _open_new_mandant(url, SCR_NEW_MANDANT_1_5);
    }

    /**
     * Opens a mandant through the 1.4 model and then brings an older database up to this model's
     * layout, or repairs its counters, depending on the inherited mandant_creator_version.
     */
    @Override
    public int open_mandant(File f, String username,
            String password, String file_password) throws ModelException
    {
        // The parent opens the file. A result of 0 is the only value for which the upgrade checks
        // below run, and the value is returned unchanged in every case.
        int ret_val = super.open_mandant(f, username, password, file_password);

        // Reset on every open, even a failed one, so lock names collected by
        // repair_bindings_and_time_profiles_counter for an earlier mandant never reach
        // get_locks_to_reload_with_data for this one.
        locks_to_reload_with_data = new ArrayList<String>();

        if( ret_val == 0 )
        {
            // The two checks read elements 3 and 4 of the inherited mandant_creator_version and
            // exclude each other. With element 3 equal to 4 only the restructure runs. With
            // element 3 equal to 5 and element 4 equal to 219 only the counter repair runs. With 5
            // and 220 neither runs.
            if(mandant_creator_version[3] < 5)
            {
                restruct_DB_from_1_2_to_1_5();
            }
            else if(mandant_creator_version[4] < 220)
            {
                repair_bindings_and_time_profiles_counter();
            }
        }

        return ret_val;
    }

    // Tabellen Person_Schlossgruppen_Wochenprofil, Personengruppe_Schlossgruppen_Wochenprofil, SharedCode_Schlossgruppen_Wochenprofil werden ersetzt
    private static final String SCR_RESTRUCT_DB_FROM_1_2_to_1_5[] =
    {
            "DROP TABLE Person_Schlossgruppen_Wochenprofil IF EXISTS;",
            "DROP TABLE Personengruppe_Schlossgruppen_Wochenprofil IF EXISTS;",
            "DROP TABLE SharedCode_Schlossgruppen_Wochenprofil IF EXISTS;",
            "DROP TABLE Person_Schlossgruppen_Sperrtagesprofil IF EXISTS;",
            "DROP TABLE Personengruppe_Schlossgruppen_Sperrtagesprofil IF EXISTS;",
            "DROP TABLE SharedCode_Schlossgruppen_Sperrtagesprofil IF EXISTS;",

            "CREATE TABLE Person_Schlossgruppen_Wochenprofil(" +
            "Person_SGZ_ID INT PRIMARY KEY," +
            "Wochenprofil_ID INT NOT NULL," +
            "FOREIGN KEY(Person_SGZ_ID) REFERENCES Person_Schlossgruppen_Zuordnung(ID) ON DELETE CASCADE," +
            "FOREIGN KEY(Wochenprofil_ID) REFERENCES Wochenprofil(ID) ON DELETE CASCADE" +
            ");",

            "CREATE TABLE Personengruppe_Schlossgruppen_Wochenprofil(" +
            "PersonGr_SGZ_ID INT PRIMARY KEY," +
            "Wochenprofil_ID INT NOT NULL," +
            "FOREIGN KEY(PersonGr_SGZ_ID) REFERENCES Personengruppe_Schlossgruppen_Zuordnung(ID) ON DELETE CASCADE," +
            "FOREIGN KEY(Wochenprofil_ID) REFERENCES Wochenprofil(ID) ON DELETE CASCADE" +
            ");",

            "CREATE TABLE SharedCode_Schlossgruppen_Wochenprofil(" +
            "SharCode_SGZ_ID INT PRIMARY KEY," +
            "Wochenprofil_ID INT NOT NULL," +
            "FOREIGN KEY(SharCode_SGZ_ID) REFERENCES SharedCode_Schlossgruppen_Zuordnung(ID) ON DELETE CASCADE," +
            "FOREIGN KEY(Wochenprofil_ID) REFERENCES Wochenprofil(ID) ON DELETE CASCADE" +
            ");",

            "CREATE TABLE Person_Schlossgruppen_Sperrtagesprofil(" +
            "Person_SGZ_ID INT PRIMARY KEY," +
            "Sperrtagesprofil_ID INT NOT NULL," +
            "FOREIGN KEY(Person_SGZ_ID) REFERENCES Person_Schlossgruppen_Zuordnung(ID) ON DELETE CASCADE," +
            "FOREIGN KEY(Sperrtagesprofil_ID) REFERENCES Sperrtagesprofil(ID) ON DELETE CASCADE" +
            ");",

            "CREATE TABLE Personengruppe_Schlossgruppen_Sperrtagesprofil(" +
            "PersonGr_SGZ_ID INT PRIMARY KEY," +
            "Sperrtagesprofil_ID INT NOT NULL," +
            "FOREIGN KEY(PersonGr_SGZ_ID) REFERENCES Personengruppe_Schlossgruppen_Zuordnung(ID) ON DELETE CASCADE," +
            "FOREIGN KEY(Sperrtagesprofil_ID) REFERENCES Sperrtagesprofil(ID) ON DELETE CASCADE" +
            ");",

            "CREATE TABLE SharedCode_Schlossgruppen_Sperrtagesprofil(" +
            "SharCode_SGZ_ID INT PRIMARY KEY," +
            "Sperrtagesprofil_ID INT NOT NULL," +
            "FOREIGN KEY(SharCode_SGZ_ID) REFERENCES SharedCode_Schlossgruppen_Zuordnung(ID) ON DELETE CASCADE," +
            "FOREIGN KEY(Sperrtagesprofil_ID) REFERENCES Sperrtagesprofil(ID) ON DELETE CASCADE" +
            ");",

            "COMMIT;" ,
            "CHECKPOINT;" // abschliessen
    };

    /**
     * Runs SCR_RESTRUCT_DB_FROM_1_2_to_1_5 as one script. The script drops the six person,
     * person-group and SharedCode profile tables for lock groups and creates them again, each
     * keyed by the group-binding row with ON DELETE CASCADE on both foreign keys, then commits and
     * checkpoints. Because the tables are dropped, rows they held before are not carried into the
     * new ones.
     */
    protected void restruct_DB_from_1_2_to_1_5() throws ModelException
    {
        try
        {
            dbloha.runScript(SCR_RESTRUCT_DB_FROM_1_2_to_1_5);
        }
        catch(Exception ex0)
        {
            try
            {
                // Tries to undo whatever part of the script ran. If the ROLLBACK itself fails,
                // that error is thrown at once and the mandant stays open. Only after a successful
                // ROLLBACK is the mandant closed and the script's own error rethrown.
                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_restruct_db_from_1_2_to_1_5", ex1);
            }
            close_mandant();
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_restruct_db_from_1_2_to_1_5", ex0);
        }

        // Both inherited flags are raised so the changed structure counts as unsaved work. Their
        // further use lies with the parent model.
        have_changes = true;
        isNew = true;
    }

    /**
     * Lists every lock group and single lock that person i may open. Group rows come first, sorted
     * by group name, then single-lock rows sorted by Bezeichnung. Only personable type 1 is
     * served, with i.get_ID() used as Person_ID; any other type throws not_implemented. SQL errors
     * are printed and swallowed, so the caller receives the rows read before the failure, possibly
     * an empty list, rather than an exception.
     */
    public ArrayList<I_Personable_Lockable_Permission> get_personable_lockables_permissions(PersonableIndex i)
    throws ModelException
    {
        if(i.get_type().get_type() != 1)
        {
            throw new ModelException("not_implemented", null);
        }

        ArrayList<I_Personable_Lockable_Permission> lockables_permissions
        = new ArrayList<I_Personable_Lockable_Permission>();

        int person_id = i.get_ID();


        // One-row view for this person only. permanentable is TRUE when the person has at least
        // one Person_Schluessel_Zuordnung row and FALSE otherwise: person 7 with a key gives (7,
        // TRUE), person 7 with only a code gives (7, FALSE). The person ID is concatenated into
        // the view text, so each call builds its own definition, and both queries below LEFT JOIN
        // it as PM.
        String view_PhPM = "CREATE VIEW Person_hat_Permanentable_Medium " +
                "AS SELECT P.ID, CASE COALESCE(Q.ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS permanentable " +
                "FROM Person AS P " +
                "LEFT JOIN (SELECT P.ID " +
                "FROM Person AS P " +
                "LEFT JOIN Person_Schluessel_Zuordnung AS K " +
                "ON P.ID=K.Person_ID " +
                "WHERE K.Person_ID IS NOT NULL AND P.ID=" + person_id + ") AS Q " +
                "ON P.ID=Q.ID " +
                "WHERE P.ID=" + person_id;


        // Prefix that still needs a group ID appended. It counts the group's member locks that
        // have ist_EMA_kompatibel=true, and a count above 0 marks the group permission as EMA
        // compatible. A group with one compatible lock out of five therefore counts as compatible.
        String LG_is_EMA_compatibel = "SELECT COUNT(Schloss_ID) " +
                "FROM Schlossgruppe " +
                "WHERE Schloss_ID IN " +
                "(SELECT ID " +
                "FROM Schloss " +
                "WHERE ist_EMA_kompatibel=true) AND SchlossGr_ID=";

        // Schlossgruppen holen
        String query_str1 = "SELECT Z.ID, " +
                "Z.SchlossGr_ID, " +
                "S.Name, " +
                "ZF.hat_ZF, " +
                "W.Wochenprofil_ID, " +
                "T.Sperrtagesprofil_ID, " +
                "PM.Permanentable, " +
                "Z.Permanent " +
                "FROM Person_Schlossgruppen_Zuordnung AS Z, " +
                "Schlossgruppen AS S " +
                "LEFT JOIN SchlossGr_hat_ZF AS ZF " +
                "ON Z.SchlossGr_ID=ZF.ID " +
                "LEFT JOIN Person_Schlossgruppen_Wochenprofil AS W " +
                "ON W.Person_SGZ_ID=Z.ID " +
                "LEFT JOIN Person_Schlossgruppen_Sperrtagesprofil AS T " +
                "ON T.Person_SGZ_ID=Z.ID " +
                "LEFT JOIN Person_hat_Permanentable_Medium AS PM " +
                "ON Z.Person_ID=PM.ID " +
                "WHERE Z.Person_ID=" + person_id +
                " AND S.ID=Z.SchlossGr_ID" +
                " ORDER BY S.Name";


        // Einzelschloesser
        String query_str2 = "SELECT Z.ID, " +
                "Z.Schloss_ID, " +
                "S.Bezeichnung, " +
                "ZF.hat_ZF, " +
                "W.Wochenprofil_ID, " +
                "T.Sperrtagesprofil_ID, " +
                "S.ist_EMA_kompatibel, " +
                "PM.Permanentable, " +
                "Z.Permanent " +
                "FROM Person_Schloss_Zuordnung AS Z, " +
                "Schloss AS S " +
                "LEFT JOIN (SELECT S.ID, " +
                "CASE COALESCE(SZF.ID, 0) WHEN 0 THEN FALSE " +
                "ELSE TRUE " +
                "END AS hat_ZF " +
                "FROM Schloss AS S " +
                "LEFT JOIN Schloesser_mit_ZF AS SZF " +
                "ON S.ID=SZF.ID) AS ZF " +
                "ON Z.Schloss_ID=ZF.ID " +
                "LEFT JOIN Person_Schloss_Wochenprofil AS W " +
                "ON W.Person_Schloss_ID=Z.ID " +
                "LEFT JOIN Person_Schloss_Sperrtagesprofil AS T " +
                "ON T.Person_Schloss_ID=Z.ID " +
                "LEFT JOIN Person_hat_Permanentable_Medium AS PM " +
                "ON Z.Person_ID=PM.ID " +
                "WHERE Z.Person_ID=" + person_id +
                " AND S.ID=Z.Schloss_ID" +
                " ORDER BY S.Bezeichnung";

        // 1-based column positions shared by both queries. The group query has eight columns and
        // no ist_EMA_kompatibel, so there IS_EMA_CMPT reads PM.Permanentable and PERMANENTABLE
        // reads Z.Permanent. Together with the literal true passed before them, these values still
        // reach the same constructor positions as columns 7 to 9 of the single-lock query. A NULL
        // profile column from a LEFT JOIN comes back from getInt as 0, meaning no profile.
        final int ID_ = 1;
        final int LOCKABLE_ID = 2;
        final int LOCKABLE_NAME = 3;
        final int HAVE_TF = 4;
        final int WP_ID = 5;
        final int LP_ID = 6;
        final int IS_EMA_CMPT = 7;
        final int PERMANENTABLE = 8;
        final int PERMANENT = 9;

        try
        {
            // SchlossGr_hat_ZF gives one row per lock group, with hat_ZF TRUE when at least one
            // member lock appears in Schloesser_mit_ZF. It must exist before query_str1 runs,
            // because that query LEFT JOINs it. A group with three locks, one of them listed in
            // Schloesser_mit_ZF, yields TRUE.
            dbloha.update("CREATE VIEW SchlossGr_hat_ZF " +
                    "AS SELECT X.ID, " +
                    "CASE COALESCE(M.SchlossGr_ID, 0) WHEN 0 THEN FALSE " +
                    "ELSE TRUE " +
                    "END AS hat_ZF " +
                    "FROM Schlossgruppen AS X " +
                    "LEFT JOIN (SELECT DISTINCT SchlossGr_ID " +
                    "FROM Schlossgruppe " +
                    "WHERE Schloss_ID IN" +
                    "(SELECT ID "+
                    "FROM Schloesser_mit_ZF)) AS M " +
                    "ON X.ID=M.SchlossGr_ID");


            // Created after SchlossGr_hat_ZF and before both queries, which join it as PM. If this
            // CREATE fails, the catch drops whichever view already exists.
            dbloha.update(view_PhPM);

            // Group bindings come from Person_Schlossgruppen_Zuordnung joined to Schlossgruppen by
            // ID, so a binding without a matching group row is left out. LockableType 2 marks
            // these entries as groups.
            ResultSet rs = dbloha.query(query_str1);
            while(rs.next())
            {
                I_Personable_Lockable_Permission permission =
                    new Personable_Lockable_Permission(rs.getInt(ID_),
                            new LockableIndex(rs.getInt(LOCKABLE_ID), LockableType.getInstance((byte)2)),
                            rs.getString(LOCKABLE_NAME),
                            rs.getBoolean(HAVE_TF),
                            rs.getInt(WP_ID),
                            rs.getInt(LP_ID),
                            true, // lockable_permanentable,
                            rs.getBoolean(IS_EMA_CMPT),
                            rs.getBoolean(PERMANENTABLE),
                            false /* is_deactivated*/);

                // The group query selects no EMA column, so each group's compatibility is set
                // afterwards with one count query per row. The flag is set only when that query
                // returns a row.
                ResultSet rs2 = dbloha.query(LG_is_EMA_compatibel +
                        permission.get_lockable_id());

                if(rs2.next())
                {
                    permission.set_EMA_compatible(rs2.getInt(1)>0);
                }

                lockables_permissions.add(permission);
            }


            // Single-lock bindings, marked with LockableType 1. hat_ZF is TRUE when the lock
            // appears in Schloesser_mit_ZF. Here column 7 really is ist_EMA_kompatibel, so no
            // extra query per row is needed.
            rs = dbloha.query(query_str2);
            while(rs.next())
            {
                lockables_permissions.add(
                        new Personable_Lockable_Permission(rs.getInt(ID_),
                                new LockableIndex(rs.getInt(LOCKABLE_ID), LockableType.getInstance((byte)1)),
                                rs.getString(LOCKABLE_NAME),
                                rs.getBoolean(HAVE_TF),
                                rs.getInt(WP_ID),
                                rs.getInt(LP_ID),
                                rs.getBoolean(IS_EMA_CMPT),
                                rs.getBoolean(PERMANENTABLE),
                                rs.getBoolean(PERMANENT),
                                false /* is_deactivated*/));
            }

            // Views are schema objects, so they are dropped and committed on the success path too.
            // A leftover view would make the next call's CREATE VIEW of the same name fail.
            dbloha.update("DROP VIEW Person_hat_Permanentable_Medium IF EXISTS");
            dbloha.update("DROP VIEW SchlossGr_hat_ZF IF EXISTS");
            dbloha.update("COMMIT");
        }
        catch(Exception ex0)
        {
            try
            {
                // Same cleanup on failure. IF EXISTS is needed because the failure may have come
                // before one or both views were created.
                dbloha.update("DROP VIEW Person_hat_Permanentable_Medium IF EXISTS");
                dbloha.update("DROP VIEW SchlossGr_hat_ZF IF EXISTS");
                dbloha.update("COMMIT");
            }
            catch(Exception ex1)
            {
                ex1.printStackTrace();
            }
            // The original error is only printed. The method goes on and returns the rows gathered
            // so far.
            ex0.printStackTrace();
        }

        if(_DEBUG_)
        {
            Iterator iter = lockables_permissions.iterator();
            while(iter.hasNext())
            {
                System.out.println(iter.next());
            }
            System.out.println("############");
        }

        return lockables_permissions;
    }

    /**
     * Collects one LocksPermission per medium allowed to open lock_id, from four queries in this
     * order: keys of persons bound directly, keys of persons bound only through a group containing
     * the lock, then the same two for codes. Deactivated media keep their entry, but both of their
     * profile IDs are forced to 0. Any SQL error is wrapped in problem_by_get_permissions_for_lock
     * and thrown.
     */
    public  ArrayList get_permissions_for_lock(int lock_id) throws ModelException
    {
        // The assert only runs with -ea. Without it, a non-positive lock_id simply matches no rows
        // and the method returns an empty list.
        assert (lock_id > 0);

        ArrayList permissions = new ArrayList();

        // One row per key of a person directly bound to the lock. C supplies the week profile and
        // E the lockdays profile of that person's Person_Schloss_Zuordnung row, and F its
        // Permanent flag. G marks a key listed in Person_Schluessel_Sperre as Deactivated. J
        // supplies AlAn_Berechtigungsart from Alarm_Anlagen_Berechtigung, limited to the AE_IDs
        // that Schloss_AE_Zuordnung links to this lock. A missing row in any of these joins gives
        // NULL columns.
        String query_str_for_keys = "SELECT S.Interne_Nummer, " +
        "S.Zufallszahl, " +
        "S.Antwort_auf_ZufZahl, " +
        "C.Wochenprofil_ID, " +
        "E.Sperrtagesprofil_ID, " +
        "F.Permanent, " +
        "CASE COALESCE(G.Schluessel_ID, 0) WHEN 0 THEN FALSE " +
        "ELSE TRUE " +
        "END AS Deactivated, " +
        "J.AlAn_Berechtigungsart " +
        "FROM Schluessel AS S " +
        "LEFT JOIN (SELECT W.Wochenprofil_ID, " +
        "B.Schluessel_ID " +
        "FROM Person_Schloss_Wochenprofil AS W " +
        "LEFT JOIN (SELECT ID, " +
        "PSZ.Schluessel_ID "+
        "FROM Person_Schloss_Zuordnung " +
        "LEFT JOIN(SELECT Person_ID, " +
        "Schluessel_ID " +
        "FROM Person_Schluessel_Zuordnung) AS PSZ " +
        "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID "+
        "WHERE Schloss_ID="+ lock_id + " "+
        "AND PSZ.Person_ID IS NOT NULL) AS B " +
        "ON W.Person_Schloss_ID=B.ID " +
        "WHERE  B.ID IS NOT NULL) AS C " +
        "ON S.ID=C.Schluessel_ID " +
        "LEFT JOIN (SELECT Y.Sperrtagesprofil_ID, " +
        "D.Schluessel_ID " +
        "FROM Person_Schloss_Sperrtagesprofil AS Y " +
        "LEFT JOIN (SELECT ID, " +
        "PSZ.Schluessel_ID " +
        "FROM Person_Schloss_Zuordnung " +
        "LEFT JOIN(SELECT Person_ID, " +
        "Schluessel_ID " +
        "FROM Person_Schluessel_Zuordnung) AS PSZ " +
        "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID " +
        "WHERE Schloss_ID="+ lock_id + " "+
        "AND PSZ.Person_ID IS NOT NULL) AS D " +
        "ON Y.Person_Schloss_ID=D.ID " +
        "WHERE  D.ID IS NOT NULL) AS E " +
        "ON S.ID=E.Schluessel_ID " +
        "LEFT JOIN (SELECT Permanent, " +
        "PSZ.Schluessel_ID " +
        "FROM Person_Schloss_Zuordnung " +
        "LEFT JOIN(SELECT Person_ID, " +
        "Schluessel_ID " +
        "FROM Person_Schluessel_Zuordnung) AS PSZ " +
        "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID " +
        "WHERE Schloss_ID="+ lock_id + " "+
        "AND PSZ.Person_ID IS NOT NULL) AS F " +
        "ON S.ID=F.Schluessel_ID " +
        "LEFT JOIN (SELECT Schluessel_ID " +
        "FROM Person_Schluessel_Sperre) AS G " +
        "ON S.ID=G.Schluessel_ID " +
        "LEFT JOIN (SELECT H.Schluessel_ID, " +
        "AAB.AlAn_Berechtigungsart " +
        "FROM Person_Schluessel_Zuordnung AS H " +
        "LEFT JOIN (SELECT Person_ID, " +
        "AlAn_Berechtigungsart " +
        "FROM Alarm_Anlagen_Berechtigung " +
        "WHERE AE_ID IN(SELECT AE_ID " +
        "FROM Schloss_AE_Zuordnung "+
        "WHERE Schloss_ID=" + lock_id + ")) AS AAB " +
        "ON H.Person_ID=AAB.Person_ID " +
        "WHERE Person_ID IN (SELECT Person_ID " +
        "FROM Person_Schloss_Zuordnung " +
        "WHERE Schloss_ID=" + lock_id + ")) AS J " +
        "ON S.ID=J.Schluessel_ID " +
        "WHERE S.ID IN (SELECT Schluessel_ID " +
        "FROM Person_Schluessel_Zuordnung " +
        "WHERE Person_ID IN (SELECT Person_ID " +
        "FROM Person_Schloss_Zuordnung " +
        "WHERE Schloss_ID="+lock_id+"))";

        // Same column layout for group bindings of groups that contain the lock. The final NOT IN
        // drops persons who also hold a direct binding. A person bound to lock 10 both directly
        // and through group 4 is therefore reported once, from the query above, with the direct
        // binding's profiles and Permanent flag.
        String query_str_for_keys_sgr = "SELECT S.Interne_Nummer, " +
        "S.Zufallszahl, " +
        "S.Antwort_auf_ZufZahl, " +
        "C.Wochenprofil_ID, " +
        "E.Sperrtagesprofil_ID, " +
        "F.Permanent, " +
        "CASE COALESCE(G.Schluessel_ID, 0) WHEN 0 THEN FALSE " +
        "ELSE TRUE " +
        "END AS Deactivated, " +
        "J.AlAn_Berechtigungsart " +
        "FROM Schluessel AS S " +
        "LEFT JOIN (SELECT W.Wochenprofil_ID, " +
        "B.Schluessel_ID " +
        "FROM Person_Schlossgruppen_Wochenprofil AS W " +
        "LEFT JOIN (SELECT ID, " +
        "PSZ.Schluessel_ID "+
        "FROM Person_Schlossgruppen_Zuordnung " +
        "LEFT JOIN(SELECT Person_ID, " +
        "Schluessel_ID " +
        "FROM Person_Schluessel_Zuordnung) AS PSZ " +
        "ON PSZ.Person_ID=Person_Schlossgruppen_Zuordnung.Person_ID "+
        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "+
        "FROM Schlossgruppe "+
        "WHERE Schloss_ID="+lock_id+") "+
        "AND PSZ.Person_ID IS NOT NULL) AS B " +
        "ON W.Person_SGZ_ID=B.ID " +
        "WHERE  B.ID IS NOT NULL) AS C " +
        "ON S.ID=C.Schluessel_ID " +
        "LEFT JOIN (SELECT Y.Sperrtagesprofil_ID, " +
        "D.Schluessel_ID " +
        "FROM Person_Schlossgruppen_Sperrtagesprofil AS Y " +
        "LEFT JOIN (SELECT ID, " +
        "PSZ.Schluessel_ID " +
        "FROM Person_Schlossgruppen_Zuordnung " +
        "LEFT JOIN(SELECT Person_ID, " +
        "Schluessel_ID " +
        "FROM Person_Schluessel_Zuordnung) AS PSZ " +
        "ON PSZ.Person_ID=Person_Schlossgruppen_Zuordnung.Person_ID "+
        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "+
        "FROM Schlossgruppe "+
        "WHERE Schloss_ID="+lock_id+") "+
        "AND PSZ.Person_ID IS NOT NULL) AS D " +
        "ON Y.Person_SGZ_ID=D.ID " +
        "WHERE  D.ID IS NOT NULL) AS E " +
        "ON S.ID=E.Schluessel_ID " +
        "LEFT JOIN (SELECT Permanent, " +
        "PSZ.Schluessel_ID " +
        "FROM Person_Schlossgruppen_Zuordnung " +
        "LEFT JOIN(SELECT Person_ID, " +
        "Schluessel_ID " +
        "FROM Person_Schluessel_Zuordnung) AS PSZ " +
        "ON PSZ.Person_ID=Person_Schlossgruppen_Zuordnung.Person_ID "+
        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "+
        "FROM Schlossgruppe "+
        "WHERE Schloss_ID="+lock_id+") "+
        "AND PSZ.Person_ID IS NOT NULL) AS F " +
        "ON S.ID=F.Schluessel_ID " +
        "LEFT JOIN (SELECT Schluessel_ID " +
        "FROM Person_Schluessel_Sperre) AS G " +
        "ON S.ID=G.Schluessel_ID " +
        "LEFT JOIN (SELECT H.Schluessel_ID, " +
        "AAB.AlAn_Berechtigungsart " +
        "FROM Person_Schluessel_Zuordnung AS H " +
        "LEFT JOIN (SELECT Person_ID, " +
        "AlAn_Berechtigungsart " +
        "FROM Alarm_Anlagen_Berechtigung " +
        "WHERE AE_ID IN(SELECT AE_ID " +
        "FROM Schloss_AE_Zuordnung "+
        "WHERE Schloss_ID=" + lock_id + ")) AS AAB " +
        "ON H.Person_ID=AAB.Person_ID " +
        "WHERE Person_ID IN (SELECT Person_ID " +
        "FROM Person_Schlossgruppen_Zuordnung " +
        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "+
        "FROM Schlossgruppe "+
        "WHERE Schloss_ID=" + lock_id + "))) AS J " +
        "ON S.ID=J.Schluessel_ID " +
        "WHERE S.ID IN (SELECT Schluessel_ID " +
        "FROM Person_Schluessel_Zuordnung " +
        "WHERE Person_ID IN (SELECT Person_ID " +
        "FROM Person_Schlossgruppen_Zuordnung "+
        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "+
        "FROM Schlossgruppe "+
        "WHERE Schloss_ID="+lock_id+")) " +
        "AND Person_ID NOT IN (SELECT Person_ID "+
        "FROM Person_Schloss_Zuordnung "+
        "WHERE Schloss_ID="+lock_id+"))";

        // Code variant of the direct query. It has five columns and no Permanent column, F reads
        // Person_Code_Sperre for the Deactivated flag, and codes with a Deleted_on value are
        // excluded.
        String query_str_for_codes = "SELECT S.Code, " +
        "C.Wochenprofil_ID, " +
        "E.Sperrtagesprofil_ID, " +
        "CASE COALESCE(F.Code_ID, 0) WHEN 0 THEN FALSE " +
        "ELSE TRUE " +
        "END AS Deactivated, " +
        "J.AlAn_Berechtigungsart "+
        "FROM Code AS S " +
        "LEFT JOIN (SELECT W.Wochenprofil_ID, " +
        "B.Code_ID " +
        "FROM Person_Schloss_Wochenprofil AS W " +
        "LEFT JOIN (SELECT ID, " +
        "PSZ.Code_ID "+
        "FROM Person_Schloss_Zuordnung " +
        "LEFT JOIN(SELECT Person_ID, " +
        "Code_ID " +
        "FROM Person_Code_Zuordnung) AS PSZ " +
        "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID "+
        "WHERE Schloss_ID="+ lock_id + " "+
        "AND PSZ.Person_ID IS NOT NULL) AS B " +
        "ON W.Person_Schloss_ID=B.ID " +
        "WHERE  B.ID IS NOT NULL) AS C " +
        "ON S.ID=C.Code_ID " +
        "LEFT JOIN (SELECT Y.Sperrtagesprofil_ID, " +
        "D.Code_ID " +
        "FROM Person_Schloss_Sperrtagesprofil AS Y " +
        "LEFT JOIN (SELECT ID, " +
        "PSZ.Code_ID " +
        "FROM Person_Schloss_Zuordnung "+
        "LEFT JOIN(SELECT Person_ID, " +
        "Code_ID " +
        "FROM Person_Code_Zuordnung) AS PSZ " +
        "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID "+
        "WHERE Schloss_ID="+ lock_id + " "+
        "AND PSZ.Person_ID IS NOT NULL) AS D " +
        "ON Y.Person_Schloss_ID=D.ID " +
        "WHERE  D.ID IS NOT NULL) AS E " +
        "ON S.ID=E.Code_ID " +
        "LEFT JOIN (SELECT Code_ID " +
        "FROM Person_Code_Sperre) AS F " +
        "ON S.ID=F.Code_ID " +
        "LEFT JOIN (SELECT H.Code_ID, " +
        "AAB.AlAn_Berechtigungsart " +
        "FROM Person_Code_Zuordnung AS H " +
        "LEFT JOIN (SELECT Person_ID, " +
        "AlAn_Berechtigungsart " +
        "FROM Alarm_Anlagen_Berechtigung " +
        "WHERE AE_ID IN(SELECT AE_ID " +
        "FROM Schloss_AE_Zuordnung "+
        "WHERE Schloss_ID=" + lock_id + ")) AS AAB " +
        "ON H.Person_ID=AAB.Person_ID " +
        "WHERE Person_ID IN (SELECT Person_ID " +
        "FROM Person_Schloss_Zuordnung " +
        "WHERE Schloss_ID=" + lock_id + ")) AS J " +
        "ON S.ID=J.Code_ID " +
        "WHERE S.ID IN (SELECT Code_ID "+
        "FROM Person_Code_Zuordnung " +
        "WHERE Person_ID IN " +
        "(SELECT Person_ID " +
        "FROM Person_Schloss_Zuordnung "+
        "WHERE Schloss_ID="+ lock_id + ")) AND S.Deleted_on IS NULL";


        // Code variant of the group query, with the same exclusion of directly bound persons and
        // of deleted codes.
        String query_str_for_codes_sgr = "SELECT S.Code, " +
        "C.Wochenprofil_ID, " +
        "E.Sperrtagesprofil_ID, " +
        "CASE COALESCE(F.Code_ID, 0) WHEN 0 THEN FALSE " +
        "ELSE TRUE " +
        "END AS Deactivated, " +
        "J.AlAn_Berechtigungsart "+
        "FROM Code AS S " +
        "LEFT JOIN (SELECT W.Wochenprofil_ID, " +
        "B.Code_ID " +
        "FROM Person_Schlossgruppen_Wochenprofil AS W " +
        "LEFT JOIN (SELECT ID, " +
        "PSZ.Code_ID " +
        "FROM Person_Schlossgruppen_Zuordnung "+
        "LEFT JOIN(SELECT Person_ID, " +
        "Code_ID " +
        "FROM Person_Code_Zuordnung) AS PSZ " +
        "ON PSZ.Person_ID=Person_Schlossgruppen_Zuordnung.Person_ID "+
        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "+
        "FROM Schlossgruppe "+
        "WHERE Schloss_ID="+lock_id+") "+
        "AND PSZ.Person_ID IS NOT NULL) AS B " +
        "ON W.Person_SGZ_ID=B.ID "+
        "WHERE  B.ID IS NOT NULL) AS C " +
        "ON S.ID=C.Code_ID " +
        "LEFT JOIN (SELECT Y.Sperrtagesprofil_ID, " +
        "D.Code_ID " +
        "FROM Person_Schlossgruppen_Sperrtagesprofil AS Y " +
        "LEFT JOIN (SELECT ID, " +
        "PSZ.Code_ID " +
        "FROM Person_Schlossgruppen_Zuordnung "+
        "LEFT JOIN(SELECT Person_ID, " +
        "Code_ID " +
        "FROM Person_Code_Zuordnung) AS PSZ " +
        "ON PSZ.Person_ID=Person_Schlossgruppen_Zuordnung.Person_ID "+
        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "+
        "FROM Schlossgruppe "+
        "WHERE Schloss_ID="+lock_id+") "+
        "AND PSZ.Person_ID IS NOT NULL) AS D " +
        "ON Y.Person_SGZ_ID=D.ID " +
        "WHERE  D.ID IS NOT NULL) AS E " +
        "ON S.ID=E.Code_ID " +
        "LEFT JOIN (SELECT Code_ID " +
        "FROM Person_Code_Sperre) AS F " +
        "ON S.ID=F.Code_ID " +
        "LEFT JOIN (SELECT H.Code_ID, " +
        "AAB.AlAn_Berechtigungsart " +
        "FROM Person_Code_Zuordnung AS H " +
        "LEFT JOIN (SELECT Person_ID, " +
        "AlAn_Berechtigungsart " +
        "FROM Alarm_Anlagen_Berechtigung " +
        "WHERE AE_ID IN(SELECT AE_ID " +
        "FROM Schloss_AE_Zuordnung "+
        "WHERE Schloss_ID=" + lock_id + ")) AS AAB " +
        "ON H.Person_ID=AAB.Person_ID " +
        "WHERE Person_ID IN (SELECT Person_ID " +
        "FROM Person_Schlossgruppen_Zuordnung " +
        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "+
        "FROM Schlossgruppe "+
        "WHERE Schloss_ID=" + lock_id + "))) AS J " +
        "ON S.ID=J.Code_ID " +
        "WHERE S.ID IN (SELECT Code_ID "+
        "FROM Person_Code_Zuordnung " +
        "WHERE Person_ID IN (SELECT Person_ID " +
        "FROM Person_Schlossgruppen_Zuordnung "+
        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "+
        "FROM Schlossgruppe "+
        "WHERE Schloss_ID=" + lock_id + ")) " +
        "AND Person_ID NOT IN (SELECT Person_ID "+
        "FROM Person_Schloss_Zuordnung "+
        "WHERE Schloss_ID="+ lock_id + ")) AND S.Deleted_on IS NULL";


        try
        {
            // Key columns: 1 Interne_Nummer, 2 Zufallszahl and 3 Antwort_auf_ZufZahl as raw bytes,
            // 4 and 5 the profile IDs, 6 Permanent, 7 Deactivated, 8 AlAn_Berechtigungsart. A
            // blocked key with week profile 5 is stored with 0 instead. A person without alarm
            // rights gets SecurityAreasKindOfRights(0), since getInt returns 0 for NULL.
            ResultSet rs = dbloha.query(query_str_for_keys);
            while(rs.next())
            {
                permissions.add(new LocksPermission(
                        new LoadableKey(rs.getBytes(1), rs.getBytes(2), rs.getBytes(3), rs.getBoolean(7)),
                        rs.getBoolean(7) ? 0/* Wochenprofile */ : rs.getInt(4), /* Wochenprofile */
                        rs.getBoolean(7) ? 0/* Sperrtagesprofile */ : rs.getInt(5), /* Sperrtagesprofile */
                        rs.getBoolean(6), /* Permanent */
                        new SecurityAreasKindOfRights(rs.getInt(8)) /* AlAn Berechtigungsart */));
            }

            // Group-derived keys use the same column positions, so each row is mapped exactly as
            // in the loop above.
            rs = dbloha.query(query_str_for_keys_sgr);
            while(rs.next())
            {
                permissions.add(new LocksPermission(
                        new LoadableKey(rs.getBytes(1), rs.getBytes(2), rs.getBytes(3), rs.getBoolean(7)),
                        rs.getBoolean(7) ? 0/*Wochenprofile*/ : rs.getInt(4), /* Wochenprofile */
                        rs.getBoolean(7) ? 0/*Sperrtagesprofile*/ : rs.getInt(5), /* Sperrtagesprofile */
                        rs.getBoolean(6), /* Permanent */
                        new SecurityAreasKindOfRights(rs.getInt(8))/* AlAn Berechtigungsart */));
            }

            // Code columns: 1 Code as text, 2 and 3 the profile IDs, 4 Deactivated, 5
            // AlAn_Berechtigungsart. Permanent is always passed as false for codes, because the
            // code queries do not select it.
            rs = dbloha.query(query_str_for_codes);
            while(rs.next())
            {
                permissions.add(new LocksPermission(
                        new LoadableCode(rs.getString(1), false, rs.getBoolean(4)),
                        rs.getBoolean(4) ? 0 /* Wochenprofile */ : rs.getInt(2), /* Wochenprofile */
                                rs.getBoolean(4) ? 0/* Sperrtagesprofile */ : rs.getInt(3), /* Sperrtagesprofile */
                                false, /* Permanent */
                                new SecurityAreasKindOfRights(rs.getInt(5))/* AlAn Berechtigungsart*/));
            }

            // Group-derived codes, mapped like the direct codes above.
            rs = dbloha.query(query_str_for_codes_sgr);
            while(rs.next())
            {
                permissions.add(new LocksPermission(
                        new LoadableCode(rs.getString(1), false, rs.getBoolean(4)),
                        rs.getBoolean(4) ? 0/*Wochenprofile*/ : rs.getInt(2), /* Wochenprofile */
                                rs.getBoolean(4) ? 0/*Sperrtagesprofile*/ : rs.getInt(3), /* Sperrtagesprofile */
                                false, /* Permanent */
                                new SecurityAreasKindOfRights(rs.getInt(5))/* AlAn Berechtigungsart*/));
            }
        }
        catch(Exception ex0)
        {
            // Any failure in the four queries discards the partial list and reaches the caller as
            // one wrapped exception. The earlier read methods in this class instead print the
            // error and return what they have.
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_get_permissions_for_lock", ex0);
        }

        if(_DEBUG_)
        {
            for(int i=0; i<permissions.size(); i++)
            {
                System.out.println((LocksPermission)permissions.get(i));
            }
        }

        return permissions;
    }

    /**
     * This Person_Lock_Permission overload always throws function_dropped. Permissions are
     * inserted through insert_personable_lockable_permission instead.
     */
    public void insert_person_lock_permission(int person_ID,
            Person_Lock_Permission permission) throws ModelException
    {
        throw new ModelException("function_dropped", null);
    }

    /**
     * Dispatches on the lockable type. Type 1 adds a row to Person_Schloss_Zuordnung, type 2 a row
     * to Person_Schlossgruppen_Zuordnung, and any other type throws not_implemented. Only
     * personable type 1 is accepted, and i.get_ID() becomes the Person_ID.
     */
    public void insert_personable_lockable_permission(PersonableIndex i,
            I_Personable_Lockable_Permission permission) throws ModelException
    {
        if(i.get_type().get_type() != 1)
        {
            throw new ModelException("not_implemented",  null);
        }

        if(permission.get_lockable_type().get_type() == 1)
        {
            insert_person_lock_permission(i.get_ID(), permission);
        }
        else if(permission.get_lockable_type().get_type() == 2)
        {
            insert_person_lockgroup_permission(i.get_ID(), permission);
        }
        else
        {
            throw new ModelException("not_implemented", null);
        }
    }

    /**
     * Adds a direct person-lock binding, with optional week and lockdays profile rows, in one
     * transaction. The binding row is inserted first, so that the profile inserts can find its ID
     * and update_lock_bindings_counter counts the new person. Each profile counter runs only after
     * its own profile row exists. Profile rows are written only when have_timeFunctions() is true
     * and the profile ID is above 0.
     */
    private void insert_person_lock_permission(int person_ID,
            I_Personable_Lockable_Permission permission)
    throws ModelException
    {
        assert(person_ID > 0);
        assert(permission != null);
        assert(permission.get_lockable_type().get_type() == 1);

        String set_permissions_wp = null;
        String set_permissions_ldp = null;

        // The ID column gets null and the Permanent column the boolean as text. Person 3, lock 10,
        // not permanent gives VALUES(null, 3,10,false).
        String set_permission =
            "INSERT INTO Person_Schloss_Zuordnung " +
            "VALUES(null, " +
            person_ID + "," +
            permission.get_lockable_id()+","+
            permission.is_permanennt()+")";

        String set_flags = "UPDATE Schloss "+
        "SET datas_are_modified=true, "+
        "datas_are_loaded=false "+
        "WHERE ID="+permission.get_lockable_id();

        if(permission.have_timeFunctions())
        {
            if(permission.get_week_profile_id() > 0)
            {
                // The subquery finds the binding just inserted by its person and lock, so it
                // relies on that pair having a single Person_Schloss_Zuordnung row. With several
                // rows for the pair, the insert fails and the whole transaction is rolled back.
                set_permissions_wp =
                    "INSERT INTO Person_Schloss_Wochenprofil" +
                    " VALUES(SELECT ID"+
                    " FROM Person_Schloss_Zuordnung" +
                    " WHERE Person_ID="+person_ID+" " +
                    "AND Schloss_ID="+permission.get_lockable_id() +
                    ", "+permission.get_week_profile_id()+")";
            }

            if(permission.get_lockdays_profile_id() > 0)
            {
                set_permissions_ldp =
                    "INSERT INTO Person_Schloss_Sperrtagesprofil" +
                    " VALUES(SELECT ID"+
                    " FROM Person_Schloss_Zuordnung" +
                    " WHERE Person_ID="+person_ID+" " +
                    "AND Schloss_ID="+permission.get_lockable_id() +
                    ", "+permission.get_lockdays_profile_id()+")";
            }
        }

        // Built up front so that every -1 check throws the same object. The catch below then rolls
        // back and wraps it again, so the caller sees problem_by_insert_person_lock_permission
        // with this exception as its cause.
        HSQLDB_Local_Model_Exception_1_5 my_exception
        = new HSQLDB_Local_Model_Exception_1_5("problem_by_insert_person_lock_permission",
                new Exception("HSQLDB_Local_Model_1_5.insert_person_lock_permission(person_ID:"+person_ID+
                        " permission:"+permission+")"));
        try
        {
            int ret = dbloha.update(set_permission);
            if(ret == -1)
            {
                throw my_exception;
            }

            // update lock bindings counter
            update_lock_bindings_counter(permission.get_lockable_id());

            // The lock is flagged as modified and not loaded inside the same transaction as the
            // insert, so a later failure rolls the flag back together with the binding.
            ret = dbloha.update(set_flags);
            if(ret == -1)
            {
                throw my_exception;
            }

            if(permission.have_timeFunctions())
            {
                if(permission.get_week_profile_id() > 0)
                {
                    ret = dbloha.update(set_permissions_wp);
                    if(ret == -1)
                    {
                        throw my_exception;
                    }
                    update_wp_counter(permission.get_lockable_id());
                }

                if(permission.get_lockdays_profile_id() > 0)
                {
                    ret = dbloha.update(set_permissions_ldp);
                    if(ret == -1)
                    {
                        throw my_exception;
                    }
                    update_yp_counter(permission.get_lockable_id());
                }
            }

            // Nothing above is committed until this point. have_changes is raised only after a
            // COMMIT that did not return -1.
            ret = dbloha.update("COMMIT");

            if( ret == -1)
            {
                throw my_exception;
            }

            have_changes = true;
        }
        catch(Exception ex0)
        {
            try
            {
                // The ROLLBACK undoes the binding, the counters and the flag together. If the
                // ROLLBACK fails as well, its error becomes the cause of the thrown exception
                // instead of the original one.
                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_insert_person_lock_permission", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_insert_person_lock_permission", ex0);
        }
    }

    /**
     * Adds a person-group binding and updates every lock of the group. The profile rows are keyed
     * on the Person_Schlossgruppen_Zuordnung ID, found by person and group. The week and lockdays
     * counters are recomputed for each member lock, since any of them may now carry the profile.
     * The whole sequence commits once at the end.
     */
    private void insert_person_lockgroup_permission(int person_ID, I_Personable_Lockable_Permission permission)
    throws ModelException
    {
        assert(person_ID > 0);
        assert(permission != null);
        assert(permission.get_lockable_type().get_type() == 2);

        String set_permissions_wp = null;
        String set_permissions_ldp = null;

        String set_permission = "INSERT INTO Person_Schlossgruppen_Zuordnung " +
        "VALUES(null, " + person_ID + "," + permission.get_lockable_id() + "," +permission.is_permanennt()+")";

        String set_flags = "UPDATE Schloss "+
        "SET datas_are_modified=true, "+
        "datas_are_loaded=false "+
        "WHERE ID=";

        if(permission.have_timeFunctions())
        {
            if(permission.get_week_profile_id() > 0)
            {
                set_permissions_wp =
                    "INSERT INTO Person_Schlossgruppen_Wochenprofil" +
                    " VALUES(SELECT ID"+
                    " FROM Person_Schlossgruppen_Zuordnung" +
                    " WHERE Person_ID="+person_ID+" " +
                    "AND SchlossGr_ID="+permission.get_lockable_id() +
                    ", "+permission.get_week_profile_id()+")";
            }

            if(permission.get_lockdays_profile_id() > 0)
            {
                set_permissions_ldp =
                    "INSERT INTO Person_Schlossgruppen_Sperrtagesprofil" +
                    " VALUES(SELECT ID"+
                    " FROM Person_Schlossgruppen_Zuordnung" +
                    " WHERE Person_ID="+person_ID+" " +
                    "AND SchlossGr_ID="+permission.get_lockable_id() +
                    ", "+permission.get_lockdays_profile_id()+")";
            }
        }

        HSQLDB_Local_Model_Exception_1_5 my_exception
        = new HSQLDB_Local_Model_Exception_1_5("problem_by_insert_person_lockgroup_permission",
                new Exception("HSQLDB_Local_Model_1_5.insert_person_lockgroup_permission(person_ID:"+person_ID+
                        " permission:"+permission+")"));

        try
        {
            int ret = dbloha.update(set_permission);
            if(ret == -1)
            {
                throw my_exception;
            }

            // Member locks are read after the binding insert and before the profile rows.
            // Membership is not changed here, so the list stays valid for the counter loops below.
            // For an empty group, only the binding and profile rows are written.
            ArrayList<Integer> locks = get_list_of_locks_for_group(permission.get_lockable_id());
            for(int i=0; i<locks.size(); i++) // Flags und Zaehler aller beteiligten Schloesser
            {
                // Locks the person already reaches through a direct binding are skipped. The
                // counter counts distinct persons, so it would not change, and those locks are not
                // flagged either. If group 4 holds locks 10 and 11 and person 3 is bound directly
                // to 10, only lock 11 is flagged and recounted.
                int lock_id = locks.get(i);
                // Wenn schon eine Person_x_Zuordnung existiert,
                // wurde schon die Bindungszahl incrementiert
                if(!person_have_permission_to_lock(person_ID, lock_id))
                {
                    ret = dbloha.update("UPDATE Schloss "+
                            "SET datas_are_modified=true, "+
                            "datas_are_loaded=false "+
                            "WHERE ID="+lock_id);
                    if(ret == -1)
                    {
                        throw my_exception;
                    }

                    update_lock_bindings_counter(lock_id);
                }
            }

            if(permission.have_timeFunctions())
            {
                if(permission.get_week_profile_id() > 0)
                {
                    ret = dbloha.update(set_permissions_wp);
                    if(ret == -1)
                    {
                        throw my_exception;
                    }

                    // Every member lock is recounted, including those where the person also has a
                    // direct binding. update_wp_counter ignores the group profiles of such
                    // persons, so their count stays as it was.
                    for(int i=0; i<locks.size(); i++)
                    {
                        update_wp_counter(locks.get(i));
                    }
                }

                if(permission.get_lockdays_profile_id() > 0)
                {
                    ret = dbloha.update(set_permissions_ldp);
                    if(ret == -1)
                    {
                        throw my_exception;
                    }

                    for(int i=0; i<locks.size(); i++)
                    {
                        update_yp_counter(locks.get(i));
                    }
                }
            }

            ret = dbloha.update("COMMIT");

            if(ret == -1)
            {
                throw my_exception;
            }

            have_changes = true;
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_insert_person_lockgroup_permission", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_insert_person_lockgroup_permission", ex0);
        }
    }

    /**
     * True when the person has at least one direct Person_Schloss_Zuordnung row for the lock;
     * bindings through a group are not considered. A query failure is printed and rethrown as
     * ModelException not_specified.
     */
    private boolean person_have_permission_to_lock(int person_id, int lock_id)
    throws ModelException
    {
        String query_str = "SELECT ID "+
        "FROM Person_Schloss_Zuordnung "+
        "WHERE Person_ID="+person_id+
        " AND Schloss_ID="+lock_id;
        try
        {
            ResultSet rs = dbloha.query(query_str);
            if(!rs.next())
            {
                return false;
            }
            return true;
        }
        catch(Exception ex0)
        {
            ex0.printStackTrace();
            throw new ModelException("not_specified", ex0);
        }
    }

    /*
     *
     * Wochenprofilzaehler des Schlosses aktualisieren.
     *
     */
    protected void update_wp_counter(int lock_id) throws ModelException
    {
        // Sets hat_Wochenprofile of the lock's Schloesser_mit_ZF row to the number of distinct
        // week profiles bound to it. These are the profiles of its direct bindings, plus those of
        // bindings on groups containing the lock held by persons without a direct binding. With
        // direct profile 5 and group profiles 5 and 7 from two other persons, UNION keeps 5 and 7,
        // giving 2. A lock without a Schloesser_mit_ZF row is left untouched, since the UPDATE
        // matches nothing.
        String set_lock_wp_counter = "UPDATE Schloesser_mit_ZF "+
        "SET hat_Wochenprofile = "+
        "(SELECT COUNT(DISTINCT Wochenprofil_ID) "+
        "FROM (SELECT Wochenprofil_ID "+
        "FROM Person_Schloss_Wochenprofil "+
        "WHERE Person_Schloss_ID IN "+
        "(SELECT ID "+
        "FROM Person_Schloss_Zuordnung "+
        "WHERE Schloss_ID="+lock_id+") "+
        "UNION "+
        "SELECT Wochenprofil_ID "+
        "FROM Person_Schlossgruppen_Wochenprofil "+
        "WHERE Person_SGZ_ID IN "+
        "(SELECT ID "+
        "FROM Person_Schlossgruppen_Zuordnung "+
        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "+
        "FROM Schlossgruppe "+
        "WHERE Schloss_ID="+lock_id+") "+
        "AND Person_ID NOT IN (SELECT Person_ID "+
        "FROM Person_Schloss_Zuordnung "+
        "WHERE Schloss_ID="+lock_id+")))) "+
        "WHERE ID="+lock_id;
        // Runs in the caller's transaction, with no COMMIT or ROLLBACK of its own. A failure is
        // wrapped and left to the caller's catch to roll back.
        try
        {
            int ret = dbloha.update(set_lock_wp_counter);

            if(ret == -1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_update_wp_counter",
                        new Exception("HSQLDB_Local_Model_1_5.update_wp_counter(lock_ID:"+lock_id+")"));
            }
        }
        catch(Exception ex0)
        {
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_update_wp_counter", ex0);
        }
    }

    /**
     * Same computation as update_wp_counter for lockdays profiles, written to
     * hat_Sperrtagesprofile. It counts the distinct Sperrtagesprofil_ID values of the lock's
     * direct bindings plus the group bindings of persons not bound directly. Like the week
     * counter, it neither commits nor rolls back on its own.
     */
    protected void update_yp_counter(int lock_id) throws ModelException
    {
        String set_lock_yp_counter = "UPDATE Schloesser_mit_ZF "+
        "SET hat_Sperrtagesprofile = "+
        "(SELECT COUNT(DISTINCT Sperrtagesprofil_ID) "+
        "FROM (SELECT Sperrtagesprofil_ID "+
        "FROM Person_Schloss_Sperrtagesprofil "+
        "WHERE Person_Schloss_ID IN "+
        "(SELECT ID FROM Person_Schloss_Zuordnung "+
        "WHERE Schloss_ID="+lock_id+") "+
        "UNION "+
        "SELECT Sperrtagesprofil_ID "+
        "FROM Person_Schlossgruppen_Sperrtagesprofil "+
        "WHERE Person_SGZ_ID IN "+
        "(SELECT ID "+
        "FROM Person_Schlossgruppen_Zuordnung "+
        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "+
        "FROM Schlossgruppe "+
        "WHERE Schloss_ID="+lock_id+") "+
        "AND Person_ID NOT IN (SELECT Person_ID "+
        "FROM Person_Schloss_Zuordnung "+
        "WHERE Schloss_ID="+lock_id+")))) "+
        "WHERE ID="+lock_id;
        try
        {
            int ret = dbloha.update(set_lock_yp_counter);

            if(ret == -1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_update_yp_counter",
                        new Exception("HSQLDB_Local_Model_1_5.update_yp_counter(lock_ID:"+lock_id+")"));
            }
        }
        catch(Exception ex0)
        {
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_update_yp_counter", ex0);
        }
    }

    /*
     *
     * Bindungszahl des Schlosses updaten.
     *
     */
    private void update_lock_bindings_counter(int lock_id) throws ModelException
    {
        // Sets Schloss.hat_Verknuepfungen to the number of distinct persons bound to the lock,
        // directly or through any group that contains it. Persons 1 and 2 bound directly plus
        // persons 2 and 3 through a group leave 1, 2 and 3 after the UNION, giving 3. Every bound
        // person counts, whatever medium they hold and whether it is blocked.
        String update_str = "UPDATE Schloss "+
        "SET hat_Verknuepfungen="+
        "(SELECT COUNT(DISTINCT(Person_ID)) "+
        "FROM ((SELECT Person_ID "+
        "FROM Person_Schloss_Zuordnung "+
        "WHERE Schloss_ID="+lock_id+") "+
        "UNION "+
        "(SELECT Person_ID "+
        "FROM Person_Schlossgruppen_Zuordnung "+
        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID FROM Schlossgruppe "+
        "WHERE Schloss_ID="+lock_id+")))) "+
        "WHERE ID="+lock_id;
        try
        {
            int ret = dbloha.update(update_str);

            if(ret == -1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_update_lock_bindings_counter",
                        new Exception("HSQLDB_Local_Model_1_5.problem_by_update_lock_bindings_counter(lock_id:"+lock_id+"" +
                                ")"));
            }

            // Like the profile counters, this method does not commit; the caller's COMMIT or
            // ROLLBACK decides the outcome.

            have_changes = true;
        }
        catch(Exception ex0)
        {
            try
            {
                // On failure this method issues its own ROLLBACK, which also undoes the caller's
                // earlier uncommitted statements. The caller's catch then rolls back a second time
                // before rethrowing.
                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_update_lock_bindings_counter", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_update_lock_bindings_counter", ex0);
        }
    }

    /**
     * This Person_Lock_Permission overload always throws function_dropped. Updates go through
     * update_personable_lockable_permission.
     */
    public void update_person_lock_permission(Person_Lock_Permission permission)
    throws ModelException
    {
        throw new ModelException("function_dropped", null);
    }

    /**
     * Same dispatch as the insert, checked against the PersonableType alone, since the permission
     * carries its own binding-row ID. Type 1 works on Person_Schloss_Zuordnung and type 2 on
     * Person_Schlossgruppen_Zuordnung.
     */
    public void update_personable_lockable_permission(
            PersonableType t,
            I_Personable_Lockable_Permission permission) throws ModelException
    {
        if(t.get_type() != 1)
        {
            throw new ModelException("not_implemented", null);
        }

        if(permission.get_lockable_type().get_type() == 1)
        {
            update_person_lock_permission(permission);
        }
        else if(permission.get_lockable_type().get_type() == 2)
        {
            update_person_lockgroup_permission(permission);
        }
        else
        {
            throw new ModelException("not_implemented", null);
        }
    }

    /**
     * Updates an existing direct binding whose row ID is permission.get_id(). It flags the lock
     * and writes Permanent, and only when have_timeFunctions() is true does it reconcile each
     * profile row with the permission. With time functions off, existing profile rows are left as
     * they are. A counter is recomputed only for a profile that actually changed, and everything
     * commits together.
     */
    private void update_person_lock_permission(I_Personable_Lockable_Permission permission)
    throws ModelException
    {
        assert(permission != null);
        assert(permission.get_id() > 0);
        assert(permission.get_lockable_type().get_type() == 1);

        HSQLDB_Local_Model_Exception_1_5 my_exception
        = new HSQLDB_Local_Model_Exception_1_5("problem_by_updating_person_lock_permission",
                new Exception("HSQLDB_Local_Model_1_5.update_person_lock_permission(permission:"+permission+")"));

        try
        {
            // Update flags der beteiligten Schloesser
            String notify_lock = "UPDATE Schloss "+
            "SET datas_are_modified=true, "+
            "datas_are_loaded=false "+
            "WHERE ID=" + permission.get_lockable_id();

            // The lock is flagged even when nothing else changes, for example for a permission
            // with the same Permanent value and the same profiles.
            int ret = dbloha.update(notify_lock);
            if(ret == -1)
            {
                throw my_exception;
            }

            // permanent setzen
            String set_permanent = "UPDATE Person_Schloss_Zuordnung "+
            "SET Permanent="+permission.is_permanennt()+" "+
            "WHERE ID=" + permission.get_id();
            ret = dbloha.update(set_permanent);
            if(ret == -1)
            {
                throw my_exception;
            }

            if(permission.have_timeFunctions())
            {
                // 0 stands for no profile row. getInt would also yield 0 if the column held NULL.
                int old_wp = 0;

                String find_old_wp = "SELECT Wochenprofil_ID "+
                "FROM Person_Schloss_Wochenprofil "+
                "WHERE Person_Schloss_ID=" +permission.get_id();

                ResultSet rs = dbloha.query(find_old_wp);

                if(rs.next())
                {
                    old_wp = rs.getInt(1);
                }

                boolean wp_changed = false;
                // Three cases against the stored profile. None to some inserts a row (old 0, new
                // 5), some to none deletes it (old 5, new 0), and some to another updates it (old
                // 5, new 7). Old 5 with new 5 matches no branch, so the counter is not touched.
                if(old_wp < 1 && permission.get_week_profile_id() > 0)
                {
                    String set_wp = "INSERT INTO Person_Schloss_Wochenprofil VALUES("+
                    permission.get_id()+", "+
                    permission.get_week_profile_id()+")";
                    ret = dbloha.update(set_wp);

                    if(ret == -1)
                    {
                        throw my_exception;
                    }
                    wp_changed = true;
                }
                else if (old_wp > 0 && permission.get_week_profile_id() < 1)
                {
                    String del_wp = "DELETE FROM Person_Schloss_Wochenprofil "+
                    "WHERE Person_Schloss_ID="+permission.get_id();
                    ret = dbloha.update(del_wp);
                    if(ret == -1)
                    {
                        throw my_exception;
                    }
                    wp_changed = true;
                }
                else if(old_wp != permission.get_week_profile_id())
                {
                    String upd_wp = "UPDATE Person_Schloss_Wochenprofil "+
                    "SET Wochenprofil_ID="+
                    permission.get_week_profile_id()+" "+
                    "WHERE Person_Schloss_ID="+permission.get_id();
                    ret = dbloha.update(upd_wp);
                    if(ret == -1)
                    {
                        throw my_exception;
                    }
                    wp_changed = true;
                }

                if(wp_changed)
                {
                    update_wp_counter(permission.get_lockable_id());
                }

                int old_jp = 0;

                String find_old_jp = "SELECT Sperrtagesprofil_ID "+
                "FROM Person_Schloss_Sperrtagesprofil "+
                "WHERE Person_Schloss_ID=" +permission.get_id();

                rs = dbloha.query(find_old_jp);

                if(rs.next())
                {
                    old_jp = rs.getInt(1);
                }

                boolean jp_changed = false;
                // The lockdays profile row goes through the same three cases as the week profile,
                // and update_yp_counter runs only when one of them fired.
                if(old_jp < 1 && permission.get_lockdays_profile_id() > 0)
                {
                    String set_jp = "INSERT INTO Person_Schloss_Sperrtagesprofil VALUES("+
                    permission.get_id()+", "+
                    permission.get_lockdays_profile_id()+")";
                    ret = dbloha.update(set_jp);

                    if(ret == -1)
                    {
                        throw my_exception;
                    }

                    jp_changed = true;
                }
                else if (old_jp > 0 && permission.get_lockdays_profile_id() < 1)
                {
                    String del_jp = "DELETE FROM Person_Schloss_Sperrtagesprofil "+
                    "WHERE Person_Schloss_ID="+
                    permission.get_id();
                    ret = dbloha.update(del_jp);

                    if(ret == -1)
                    {
                        throw my_exception;
                    }

                    jp_changed = true;
                }
                else if(old_jp != permission.get_lockdays_profile_id())
                {
                    String upd_jp = "UPDATE Person_Schloss_Sperrtagesprofil "+
                    "SET Sperrtagesprofil_ID="+
                    permission.get_lockdays_profile_id()+" "+
                    "WHERE Person_Schloss_ID="+
                    permission.get_id();
                    ret = dbloha.update(upd_jp);

                    if(ret == -1)
                    {
                        throw my_exception;
                    }

                    jp_changed = true;
                }

                if(jp_changed)
                {
                    update_yp_counter(permission.get_lockable_id());
                }
            }

            // The flag, the Permanent value, the profile rows and the counters become visible
            // together here, or the catch rolls all of them back.
            ret = dbloha.update("COMMIT");

            if( ret == -1)
            {
                throw my_exception;
            }

            have_changes = true;
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_updating_person_lock_permission", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_updating_person_lock_permission", ex0);
        }
    }

    /**
     * Group counterpart of the direct update, working on Person_Schlossgruppen_Zuordnung and its
     * two profile tables keyed by Person_SGZ_ID. Every member lock of the group is flagged,
     * whether or not the person also holds a direct binding to it. A changed profile triggers a
     * recount on every member lock.
     */
    private void update_person_lockgroup_permission(I_Personable_Lockable_Permission permission)
    throws ModelException
    {
        assert(permission != null);
        assert(permission.get_id() > 0);
        assert(permission.get_lockable_type().get_type() == 2);

        HSQLDB_Local_Model_Exception_1_5 my_exception
        = new HSQLDB_Local_Model_Exception_1_5("problem_by_updating_person_lockgroup_permission",
                new Exception("HSQLDB_Local_Model_1_5.update_person_lockgroup_permission(permission:"+permission+")"));

        try
        {
            // Update flags der beteiligten Schloesser
            ArrayList<Integer> locks = get_list_of_locks_for_group(permission.get_lockable_id());
            // An empty group has no locks to flag here and none to recount below, so only the
            // Permanent value and the profile rows change.
            if(locks != null && locks.size() > 0)
            {
                String notify_lock = "UPDATE Schloss "+
                "SET datas_are_modified=true, "+
                "datas_are_loaded=false "+
                "WHERE ID=";
                for(int i=0; i<locks.size(); i++)
                {
                    int ret = dbloha.update("UPDATE Schloss "+
                            "SET datas_are_modified=true, "+
                            "datas_are_loaded=false "+
                            "WHERE ID="+locks.get(i));
                    if(ret == -1)
                    {
                        throw my_exception;
                    }
                }
            }

            // permanent setzen
            String set_permanent = "UPDATE Person_Schlossgruppen_Zuordnung "+
            "SET Permanent="+permission.is_permanennt()+" "+
            "WHERE ID=" + permission.get_id();
            int ret = dbloha.update(set_permanent);
            if(ret == -1)
            {
                throw my_exception;
            }

            if(permission.have_timeFunctions())
            {
                int old_wp = 0;

                String find_old_wp = "SELECT Wochenprofil_ID "+
                "FROM Person_Schlossgruppen_Wochenprofil "+
                "WHERE Person_SGZ_ID=" +permission.get_id();

                ResultSet rs = dbloha.query(find_old_wp);

                if(rs.next())
                {
                    old_wp = rs.getInt(1);
                }

                boolean wp_changed = false;
                // Same three-way reconciliation as for direct bindings: old 0 and new 4 inserts,
                // old 4 and new 0 deletes, old 4 and new 6 updates, and equal values leave the row
                // alone.
                if(old_wp < 1 && permission.get_week_profile_id() > 0)
                {
                    String set_wp = "INSERT INTO Person_Schlossgruppen_Wochenprofil VALUES("+
                    permission.get_id()+", "+
                    permission.get_week_profile_id()+")";
                    ret = dbloha.update(set_wp);

                    if(ret == -1)
                    {
                        throw my_exception;
                    }

                    wp_changed = true;
                }
                else if (old_wp > 0 && permission.get_week_profile_id() < 1)
                {
                    String del_wp = "DELETE FROM Person_Schlossgruppen_Wochenprofil "+
                    "WHERE Person_SGZ_ID="+permission.get_id();
                    ret = dbloha.update(del_wp);
                    if(ret == -1)
                    {
                        throw my_exception;
                    }

                    wp_changed = true;
                }
                else if(old_wp != permission.get_week_profile_id())
                {
                    String upd_wp = "UPDATE Person_Schlossgruppen_Wochenprofil "+
                    "SET Wochenprofil_ID="+
                    permission.get_week_profile_id()+" "+
                    "WHERE Person_SGZ_ID="+permission.get_id();
                    ret = dbloha.update(upd_wp);
                    if(ret == -1)
                    {
                        throw my_exception;
                    }
                    wp_changed = true;
                }

                // Recounts run only after a real change, and then for every member lock, because
                // the group's profile counts toward each of them.
                if(wp_changed && locks != null && locks.size() > 0)
                {
                    for(int i=0; i<locks.size(); i++)
                    {
                        update_wp_counter(locks.get(i));
                    }
                }

                int old_jp = 0;
                String find_old_jp = "SELECT Sperrtagesprofil_ID "+
                "FROM Person_Schlossgruppen_Sperrtagesprofil "+
                "WHERE Person_SGZ_ID=" +permission.get_id();

                rs = dbloha.query(find_old_jp);

                if(rs.next())
                {
                    old_jp = rs.getInt(1);
                }

                boolean jp_changed = false;
                if(old_jp < 1 && permission.get_lockdays_profile_id() > 0)
                {
                    String set_jp = "INSERT INTO Person_Schlossgruppen_Sperrtagesprofil VALUES("+
                    permission.get_id()+", "+
                    permission.get_lockdays_profile_id()+")";
                    ret = dbloha.update(set_jp);

                    if(ret == -1)
                    {
                        throw my_exception;
                    }

                    jp_changed = true;
                }
                else if (old_jp > 0 && permission.get_lockdays_profile_id() < 1)
                {
                    String del_jp = "DELETE FROM Person_Schlossgruppen_Sperrtagesprofil "+
                    "WHERE Person_SGZ_ID="+
                    permission.get_id();
                    ret = dbloha.update(del_jp);

                    if(ret == -1)
                    {
                        throw my_exception;
                    }

                    jp_changed = true;
                }
                else if(old_jp != permission.get_lockdays_profile_id())
                {
                    String upd_jp = "UPDATE Person_Schlossgruppen_Sperrtagesprofil "+
                    "SET Sperrtagesprofil_ID="+
                    permission.get_lockdays_profile_id()+" "+
                    "WHERE Person_SGZ_ID="+
                    permission.get_id();
                    ret = dbloha.update(upd_jp);
                    if(ret == -1)
                    {
                        throw my_exception;
                    }

                    jp_changed = true;
                }

                if(jp_changed && locks != null && locks.size() > 0)
                {
                    for(int i=0; i<locks.size(); i++)
                    {
                        update_yp_counter(locks.get(i));
                    }
                }
            }

            ret = dbloha.update("COMMIT");

            if( ret == -1)
            {
                throw my_exception;
            }

            have_changes = true;
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_updating_person_lockgroup_permission", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_updating_person_lockgroup_permission", ex0);
        }
    }

    /**
     * This Person_Lock_Permission overload always throws function_dropped. Deletions go through
     * delete_personable_lockable_permission.
     */
    public void delete_person_lock_permission(Person_Lock_Permission permission)
    throws ModelException
    {
        throw new ModelException("function_dropped", null);
    }

    /**
     * Same dispatch as the insert and the update: personable type 1 only, lockable type 1 for
     * direct bindings, type 2 for group bindings, anything else not_implemented.
     */
    public void delete_personable_lockable_permission(PersonableType t,
            I_Personable_Lockable_Permission permission)
    throws ModelException
    {
        if(t.get_type() != 1)
        {
            throw new ModelException("not_implemented",  null);
        }

        if(permission.get_lockable_type().get_type() == 1)
        {
            delete_person_lock_permission(permission);
        }
        else if(permission.get_lockable_type().get_type() == 2)
        {
            delete_person_lockgroup_permission(permission);
        }
        else
        {
            throw new ModelException("not_implemented", null);
        }
    }

    /**
     * Deletes a direct binding by its row ID, then recounts the persons on the lock and flags it.
     * The recount must follow the DELETE, so that the removed person no longer counts unless they
     * are still bound through a group. Profile counters are recomputed only when the permission
     * reports time functions.
     */
    private void delete_person_lock_permission(I_Personable_Lockable_Permission permission)
    throws ModelException
    {
        assert(permission != null);
        assert(permission.get_id() > 0);
        assert(permission.get_lockable_type().get_type() == 1);

        HSQLDB_Local_Model_Exception_1_5 my_exception
        = new HSQLDB_Local_Model_Exception_1_5("problem_by_delete_person_lock_permission",
                new Exception("HSQLDB_Local_Model_1_5.delete_person_lock_permission(permission:"+permission+")"));
        try
        {
            // Berechtigung aus der Datenbank loeschen
            String del_permission = "DELETE FROM Person_Schloss_Zuordnung " +
            "WHERE ID=" + permission.get_id();
            int ret = dbloha.update(del_permission);
            if(ret == -1)
            {
                throw my_exception;
            }

            // Bindungszahl des Schloss verringeren
            update_lock_bindings_counter(permission.get_lockable_id());

            // Flags des beteiligten Schlosses
            String set_flags = "UPDATE Schloss "+
            "SET datas_are_modified=true, "+
            "datas_are_loaded=false "+
            "WHERE ID=" + permission.get_lockable_id();
            ret = dbloha.update(set_flags);
            if(ret == -1)
            {
                throw my_exception;
            }

            if(permission.have_timeFunctions())
            {
                update_wp_counter(permission.get_lockable_id());
                update_yp_counter(permission.get_lockable_id());
            }

            ret = dbloha.update("COMMIT");

            if(ret == -1)
            {
                throw my_exception;
            }

            have_changes = true;
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_delete_person_lock_permission", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_delete_person_lock_permission", ex0);
        }
    }

    /**
     * Deletes a group binding by its row ID. In the tables as created by
     * SCR_RESTRUCT_DB_FROM_1_2_to_1_5, its week and lockdays profile rows reference this row with
     * ON DELETE CASCADE. Every member lock is then recounted and flagged, and with time functions
     * both profile counters are recomputed for each lock, all in one transaction.
     */
    private void delete_person_lockgroup_permission(I_Personable_Lockable_Permission permission)
    throws ModelException
    {
        assert(permission != null);
        assert(permission.get_id() > 0);
        assert(permission.get_lockable_type().get_type() == 2);

        HSQLDB_Local_Model_Exception_1_5 my_exception
        = new HSQLDB_Local_Model_Exception_1_5("problem_by_delete_person_lockgroup_permission",
                new Exception("HSQLDB_Local_Model_1_5.delete_person_lockgroup_permission(permission:"+permission+")"));
        try
        {
            // Berechtigung aus der Datenbank loeschen
            String del_permission = "DELETE FROM Person_Schlossgruppen_Zuordnung " +
            "WHERE ID=" + permission.get_id();
            int ret = dbloha.update(del_permission);
            if(ret == -1)
            {
                throw my_exception;
            }

            // Bindungszahlen der Schloesser verringeren
            ArrayList<Integer> locks = get_list_of_locks_for_group(permission.get_lockable_id());
            if(locks != null && locks.size() > 0)
            {

                // Flags aller beteiligten Schloesser
                String set_flags = "UPDATE Schloss "+
                "SET datas_are_modified=true, "+
                "datas_are_loaded=false "+
                "WHERE ID=";
                for(int i=0; i<locks.size(); i++)
                {
                    // Recounting after the DELETE drops the person from hat_Verknuepfungen, unless
                    // a direct binding or another group still links them to this lock.
                    update_lock_bindings_counter(locks.get(i));
                    ret = dbloha.update("UPDATE Schloss "+
                            "SET datas_are_modified=true, "+
                            "datas_are_loaded=false "+
                            "WHERE ID="+locks.get(i));
                    if(ret == -1)
                    {
                        throw my_exception;
                    }
                }
            }

            if(permission.have_timeFunctions())
            {
                if(locks != null && locks.size() > 0)
                {
                    for(int i=0; i<locks.size(); i++)
                    {
                        update_wp_counter(locks.get(i));
                    }
                }

                if(locks != null && locks.size() > 0)
                {
                    for(int i=0; i<locks.size(); i++)
                    {
                        update_yp_counter(locks.get(i));
                    }
                }
            }

            ret = dbloha.update("COMMIT");

            if(ret == -1)
            {
                throw my_exception;
            }

            have_changes = true;
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_delete_person_lockgroup_permission", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_delete_person_lockgroup_permission", ex0);
        }
    }


    /**
     * Loads one lock group together with derived figures: free memory, EMA compatibility, and
     * whether any member lock has time functions. Returns null when no row matches. SQL errors are
     * printed rather than thrown, which leaves the figures unset.
     */
    public I_LockGroup get_lockgroup(int lockgroup_id) throws ModelException
    {
        assert(lockgroup_id > 0);

        String query_str = "SELECT S.ID, " +
        "S.Name "+
        "FROM Schlossgruppen AS S, " +
        "Gebaeude_Schlossgruppen_Zuordnung AS Z "+
        "WHERE S.ID=" + lockgroup_id;


        I_LockGroup lg = null;

        ResultSet rs;

        try
        {
            rs = dbloha.query(query_str);
            if(rs.next())
            {
                lg = new LockGroup(rs.getInt(1), rs.getString(2));
            }
        }
        catch(Exception ex0)
        {
            ex0.printStackTrace();
        }

        // Prefix completed with the group ID and a closing parenthesis. The MIN gives the smallest
        // free count among the member locks: Speichergroesse 500 with 20 bindings and 300 with 40
        // give MIN(480, 260) = 260. SOME is TRUE when at least one member lock is EMA compatible.
        String query_str2 = "SELECT MIN(S.Speichergroesse-S.hat_Verknuepfungen), " +
        "SOME(S.ist_EMA_kompatibel) "+
        "FROM Schloss AS S "+
        "WHERE S.ID IN (SELECT Schloss_ID "+
        "FROM Schlossgruppe "+
        "WHERE SchlossGr_ID=";

        String query_str3 = "SELECT COUNT(ID) "+
        "FROM Schloesser_mit_ZF "+
        "WHERE ID IN (SELECT Schloss_ID "+
        "FROM Schlossgruppe "+
        "WHERE SchlossGr_ID=";



        if(lg != null)
        {
            try
            {
                rs = dbloha.query(query_str2+lg.get_ID()+")");
                if(rs.next())
                {
                    // An empty group makes the MIN NULL, so free memory falls back to 2000 minus
                    // the group's person bindings; 15 bindings give 1985.
                    if(get_lockgroup_have_locks(lg.get_ID()) > 0)
                    {
                        lg.set_amount_free_memory(rs.getInt(1));
                    }
                    else
                    {
                        lg.set_amount_free_memory(2000 - get_lockgroup_have_bounds(lg.get_ID()));
                    }

                    lg.set_isEMAcompatible(rs.getBoolean(2));
                }

                // Time functions are reported when at least one member lock has a row in
                // Schloesser_mit_ZF.
                rs = dbloha.query(query_str3+lg.get_ID()+")");
                if(rs.next())
                {
                    lg.set_has_timefunktions(rs.getInt(1)>0);
                }
            }
            catch(Exception ex0)
            {
                ex0.printStackTrace();
            }
        }

        if(_DEBUG_)
        {
            System.out.println(lg);
            System.out.println("xxxxxxxxxx");
        }

        return lg;
    }

    /**
     * Lists the lock groups linked to major_group_id through Gebaeude_Schlossgruppen_Zuordnung,
     * sorted by name, and fills the same derived figures as get_lockgroup for each. Each group's
     * figures are read in their own try, so a failing group keeps its defaults while the others
     * continue. Errors are printed, not thrown.
     */
    public ArrayList get_list_of_lockgroups(int major_group_id) throws ModelException
    {
        assert(major_group_id > 0);

        ArrayList<I_LockGroup> lockGroups = new ArrayList<I_LockGroup>();
        String query_str = "SELECT S.ID, "+
        "S.Name "+
        "FROM Schlossgruppen AS S, "+
        "Gebaeude_Schlossgruppen_Zuordnung AS Z "+
        "WHERE Z.Gebaeude_ID="+major_group_id+
        " AND S.ID=Z.SchlossGr_ID "+
        "ORDER BY S.Name";

        ResultSet rs;

        try
        {
            rs = dbloha.query(query_str);
            while(rs.next())
            {
                lockGroups.add(new LockGroup(rs.getInt(1), rs.getString(2)));
            }
        }
        catch(Exception ex0)
        {
            ex0.printStackTrace();
        }

        String query_str2 = "SELECT MIN(S.Speichergroesse-S.hat_Verknuepfungen), " +
        "SOME(S.ist_EMA_kompatibel) "+
        "FROM Schloss AS S "+
        "WHERE S.ID IN (SELECT Schloss_ID "+
        "FROM Schlossgruppe "+
        "WHERE SchlossGr_ID=";

        String query_str3 = "SELECT COUNT(ID) "+
        "FROM Schloesser_mit_ZF "+
        "WHERE ID IN (SELECT Schloss_ID "+
        "FROM Schlossgruppe "+
        "WHERE SchlossGr_ID=";


        I_LockGroup lg;

        for(int i=0; i<lockGroups.size(); i++)
        {
            try
            {
                lg = lockGroups.get(i);
                rs = dbloha.query(query_str2+lg.get_ID()+")");
                if(rs.next())
                {
                    if(get_lockgroup_have_locks(lg.get_ID()) > 0)
                    {
                        lg.set_amount_free_memory(rs.getInt(1));
                    }
                    else
                    {
                        lg.set_amount_free_memory(2000 - get_lockgroup_have_bounds(lg.get_ID()));
                    }

                    lg.set_isEMAcompatible(rs.getBoolean(2));
                }

                rs = dbloha.query(query_str3+lg.get_ID()+")");
                if(rs.next())
                {
                    lg.set_has_timefunktions(rs.getInt(1)>0);
                }
            }
            catch(Exception ex0)
            {
                ex0.printStackTrace();
            }
        }

        if(_DEBUG_)
        {
            Iterator iter = lockGroups.iterator();
            while(iter.hasNext())
            {
                System.out.println(iter.next());
            }

            System.out.println("%%%%%%%%%%%%");
        }


        return lockGroups;
    }

    /**
     * Number of member locks. get_lockgroup and get_list_of_lockgroups use 0 here to choose the
     * fallback free-memory formula.
     */
    protected int get_lockgroup_have_locks(int lockgroup_id) throws ModelException
    {
        return get_list_of_locks_for_group(lockgroup_id).size();
    }

    /**
     * Momentan werden nur persoenlichen Berechtigungszuordnungen gezaehlt
     *
     * TODO: count group_lock_bindings
     */
    protected int get_lockgroup_have_bounds(int lockgroup_id) throws ModelException
    {
        // COUNT always yields one row, so the result is the number of
        // Person_Schlossgruppen_Zuordnung rows for the group, and a person with two rows counts
        // twice. The return 0 below is reached only if no row comes back.
        String query_str = "SELECT COUNT(ID) "+
        "FROM Person_Schlossgruppen_Zuordnung "+
        "WHERE SchlossGr_ID="+lockgroup_id;

        try
        {
            ResultSet rs = dbloha.query(query_str);

            if(rs.next())
            {
                return rs.getInt(1);
            }

            return 0;
        }
        catch(Exception ex0)
        {
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_lockgroup_have_bounds", ex0);
        }
    }

    public ArrayList<Integer> get_list_of_locks_for_group(int group_id) throws ModelException
    {
        // Member lock IDs in the order the database returns them. An unknown or empty group gives
        // an empty list, never null, and a query failure is thrown wrapped.
        ArrayList<Integer> list = new ArrayList<Integer>();
        String query_str = "SELECT Schloss_ID "+
        "FROM Schlossgruppe "+
        "WHERE SchlossGr_ID="+group_id;

        try
        {
            ResultSet rs = dbloha.query(query_str);

            while(rs.next())
            {
                list.add(rs.getInt(1));
            }

            return list;
        }
        catch(Exception ex0)
        {
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_get_list_of_locks_for_group", ex0);
        }
    }

    /**
     * liste der Schlossgruppen zurueckgeben,
     * wo ein schloss lock_id Mitglied
     */
    public ArrayList<Integer> get_groups_where_the_lock_is_member(int lock_id) throws ModelException
    {
        // Reverse lookup of get_list_of_locks_for_group: every group that contains lock_id, or an
        // empty list when it belongs to none.
        ArrayList<Integer> groups = new ArrayList<Integer>();
        String query_str = "SELECT SchlossGr_ID "+
        "FROM Schlossgruppe "+
        "WHERE Schloss_ID="+lock_id;

        try
        {
            ResultSet rs = dbloha.query(query_str);

            while(rs.next())
            {
                groups.add(rs.getInt(1));
            }

            return groups;
        }
        catch(Exception ex0)
        {
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_get_groups_where_the_lock_is_member", ex0);
        }
    }

    /**
     * Checks whether lock_id can join lockgroup_id without exceeding its Speichergroesse. The
     * persons it would then hold are its direct ones, those of groups it already belongs to, and
     * those of the target group, each counted once. With Speichergroesse 100, 60 persons now and
     * 45 more found only in the target group, 100 - 105 is below 0, so the result is false;
     * exactly 100 persons gives true. An unknown lock leaves no row for getInt, which throws and
     * is wrapped.
     */
    public boolean check_add_member_to_lockgroup_precondition(int lockgroup_id, int lock_id) throws ModelException
    {
        assert(lockgroup_id > 0);
        assert(lock_id > 0);

        String query_str = "SELECT S.Speichergroesse " +
        "FROM Schloss AS S " +
        "WHERE S.ID=" + lock_id;

        String query_str2 = "SELECT COUNT(DISTINCT(Person_ID)) FROM "+
        "((SELECT Person_ID FROM Person_Schloss_Zuordnung "+
        "WHERE Schloss_ID="+lock_id+") "+
        "UNION "+
        "(SELECT Person_ID "+
        "FROM Person_Schlossgruppen_Zuordnung "+
        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "+
        "FROM Schlossgruppe "+
        "WHERE Schloss_ID="+lock_id+")) "+
        "UNION "+
        "(SELECT Person_ID "+
        "FROM Person_Schlossgruppen_Zuordnung "+
        "WHERE SchlossGr_ID="+lockgroup_id+"))";

        try
        {
            ResultSet rs = dbloha.query(query_str);

            rs.next();

            int amount_memory = rs.getInt(1);

            rs = dbloha.query(query_str2);

            rs.next();

            if((amount_memory - rs.getInt(1)) >= 0)
            {
                return true;
            }

            return false;
        }
        catch(Exception ex0)
        {
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_check_add_member_to_lockgroup_precondition", ex0);
        }
    }

    /**
     * Adds the lock to the group and flags it. The capacity test is a separate call to
     * check_add_member_to_lockgroup_precondition, which this method does not make. The lock's
     * counters are recomputed only when the group has person bindings, since otherwise joining
     * adds nobody to it.
     */
    public void add_member_to_lockgroup(int lockgroup_id, int lock_id) throws ModelException
    {
        assert(lockgroup_id > 0);
        assert(lock_id > 0);

        String insert = "INSERT INTO Schlossgruppe VALUES(null, "+
        lock_id+", "+lockgroup_id+")";

        String set_flags = "UPDATE Schloss "+
        "SET datas_are_modified=true, "+
        "datas_are_loaded=false "+
        "WHERE ID="+lock_id;

        try
        {
            int ret = dbloha.update(insert);
            if(ret == -1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_add_member_to_lockgroup",
                        new Exception("HSQLDB_Local_Model_1_5.add_member_to_lockgroup(lockgroup_id:"+lockgroup_id+
                                ", lock_id:"+lock_id+")"));
            }

            // Flags des beteiligten Schlosses
            ret = dbloha.update(set_flags);
            if(ret == -1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_add_member_to_lockgroup",
                        new Exception("HSQLDB_Local_Model_1_5.add_member_to_lockgroup(lockgroup_id:"+lockgroup_id+
                                ", lock_id:"+lock_id+")"));
            }

            if(get_lockgroup_have_bounds(lockgroup_id) > 0)
            {
                // Bindungszahl des Schloss erhoehen
                update_lock_bindings_counter(lock_id);
                // Zeitprofilzaehler einiher Wochenprofile updaten
                update_wp_counter(lock_id);
                // Zeitprofilzaehler einiher Sperrtagesprofile updaten
                update_yp_counter(lock_id);
                // TODO make memory_uage counter
            }

            dbloha.update("COMMIT");

            have_changes = true;
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_add_member_to_lockgroup", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_add_member_to_lockgroup", ex0);
        }
    }

    /**
     * Removes the lock from the group and flags it. When the group has person bindings, the
     * counters are recomputed after the DELETE, so a person who reached the lock only through this
     * group drops out of hat_Verknuepfungen and their group profiles drop out of the profile
     * counts.
     */
    public void delete_member_from_lockgroup(int lockgroup_id, int lock_id) throws ModelException
    {
        assert(lockgroup_id > 0);
        assert(lock_id > 0);

        String delete = "DELETE FROM Schlossgruppe "+
        "WHERE Schloss_ID="+lock_id+
        " AND SchlossGr_ID="+lockgroup_id;

        String set_flags = "UPDATE Schloss "+
        "SET datas_are_modified=true, "+
        "datas_are_loaded=false "+
        "WHERE ID="+lock_id;

        try
        {
            int ret = dbloha.update(delete);
            if(ret == -1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_delete_member_from_lockgroup",
                        new Exception("HSQLDB_Local_Model_1_5.delete_member_from_lockgroup(lockgroup_id:"+lockgroup_id+
                                ", lock_id:"+lock_id+")"));
            }

            ret = dbloha.update(set_flags);
            if(ret == -1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_delete_member_from_lockgroup",
                        new Exception("HSQLDB_Local_Model_1_5.delete_member_from_lockgroup(lockgroup_id:"+lockgroup_id+
                                ", lock_id:"+lock_id+")"));
            }

            if(get_lockgroup_have_bounds(lockgroup_id) > 0)
            {
                // Bindungszahl des Schloss aktualisieren
                update_lock_bindings_counter(lock_id);
                // Zeitprofilzaehler einiher Wochenprofile updaten
                update_wp_counter(lock_id);
                // Zeitprofilzaehler einiher Sperrtagesprofile updaten
                update_yp_counter(lock_id);
                // TODO make memory_uage counter
            }

            dbloha.update("COMMIT");

            have_changes = true;
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_delete_member_from_lockgroup", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_delete_member_from_lockgroup", ex0);
        }
    }

    /**
     * Removes a lock group through the 1.4 model, then recounts and flags each former member lock
     * in a transaction of its own.
     */
    @Override
    public void delete_lockgroup(int lockgroup_id) throws ModelException
    {
        assert(lockgroup_id > 0);

        // The member list is read before super.delete_lockgroup runs, so the former members are
        // still known afterwards. The recounts then run against the database without the group.
        ArrayList<Integer> locks = get_list_of_locks_for_group(lockgroup_id);

        String set_flags = "UPDATE Schloss "+
        "SET datas_are_modified=true, "+
        "datas_are_loaded=false "+
        "WHERE ID=";

        super.delete_lockgroup(lockgroup_id);

        try
        {
            // Bindungszahl des Schloss aktualisieren
            // Zeitprofilzaehler einiher Wochenprofile updaten
            // Zeitprofilzaehler einiher Sperrtagesprofile updaten

            int id;
            for(int i=0; i<locks.size(); i++)
            {
                id = locks.get(i);
                update_lock_bindings_counter(id);
                update_wp_counter(id);
                update_yp_counter(id);

                int ret = dbloha.update("UPDATE Schloss "+
                        "SET datas_are_modified=true, "+
                        "datas_are_loaded=false "+
                        "WHERE ID="+id);
                if(ret == -1)
                {
                    throw new HSQLDB_Local_Model_Exception_1_5("problem_by_lockgroup_deletion",
                            new Exception("HSQLDB_Local_Model_1_5.delete_lockgroup(lockgroup_id:"+lockgroup_id+
                                    ", lock_id:"+id+")"));
                }
            }

            dbloha.update("COMMIT");

            have_changes = true;
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_lockgroup_deletion", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_lockgroup_deletion", ex0);
        }
    }

    /**
     * Anzahl der aktiven (nicht geloeschten)
     * Verbindungen fuer das Schloss lock_id. Berechtigungsart spielt
     * dabei keine Rolle.
     */
    public int get_amount_active_bonds_for_lock(int lock_id) throws ModelException
    {
        assert(lock_id > 0);

        int answer = 0;

        // Active_Persons holds every person with a Person_Schluessel_Zuordnung row, blocked or
        // not, or with a code that has no Deleted_on value, blocked or not. Unlike
        // Active_Persons_for_TPs, a key in Person_Schluessel_Sperre or a code in
        // Person_Code_Sperre still counts.
        String view = "CREATE VIEW Active_Persons " +
        "AS SELECT DISTINCT * FROM " +
        "(SELECT Person_ID FROM Person_Schluessel_Zuordnung " +
        "UNION " +
        "SELECT Person_ID " +
        "FROM Person_Code_Zuordnung " +
        "WHERE Code_ID NOT IN (SELECT ID FROM Code WHERE Deleted_ON IS NOT NULL))";

        // Counts distinct active persons bound to the lock directly or through a group containing
        // it. With persons 1 and 2 bound directly, 2 and 4 through a group, and 4 holding only a
        // deleted code, the result is 2.
        String query_str =
            "SELECT COUNT(DISTINCT Person_ID) " +
            "FROM " +
            "(SELECT Person_ID " +
            "FROM Person_Schloss_Zuordnung " +
            "WHERE Person_ID IN (SELECT * FROM Active_Persons) AND Schloss_ID="+lock_id+" " +
            "UNION " +
            "SELECT Person_ID " +
            "FROM Person_Schlossgruppen_Zuordnung " +
            "WHERE Person_ID IN (SELECT * FROM Active_Persons) AND " +
            "SchlossGr_ID IN " +
            "(SELECT SchlossGr_ID " +
            "FROM Schlossgruppe " +
            "WHERE Schloss_ID="+lock_id+"))";

        try
        {
            // The view is created, read, dropped and committed on each call. The catch drops it
            // too, so a leftover view does not block the next CREATE VIEW.
            dbloha.update(view);
            ResultSet rs = dbloha.query(query_str);
            rs.next();
            answer = rs.getInt(1);

            dbloha.update("DROP VIEW Active_Persons IF EXISTS");

            dbloha.update("COMMIT");

            return answer;
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("DROP VIEW Active_Persons IF EXISTS");

                dbloha.update("COMMIT");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_get_amount_active_bonds_for_lock", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_get_amount_active_bonds_for_lock", ex0);
        }
    }

    /**
     * Returns the distinct week profile IDs bound to lock_id through direct or group bindings of
     * persons in Active_Persons_for_TPs, that is, persons holding an unblocked key or a code that
     * is neither blocked nor deleted. Unlike update_wp_counter, the group bindings of directly
     * bound persons are included, and a person without such a medium contributes nothing. The
     * temporary view is dropped on both paths.
     */
    public ArrayList get_weekprofiles_for_lock(int lock_id) throws ModelException
    {
        ArrayList array_for_wp_ids = new ArrayList();

        String query_str =
            "SELECT DISTINCT Wochenprofil_ID " +
            "FROM " +
            "(SELECT Wochenprofil_ID " +
            "FROM Person_Schloss_Wochenprofil " +
            "WHERE Person_Schloss_ID IN " +
            "(SELECT ID " +
            "FROM Person_Schloss_Zuordnung " +
            "WHERE Schloss_ID="+lock_id+" AND " +
            "Person_ID IN (SELECT * FROM Active_Persons_for_TPs)) " +
            "UNION " +
            "SELECT Wochenprofil_ID " +
            "FROM Person_Schlossgruppen_Wochenprofil " +
            "WHERE Person_SGZ_ID IN " +
            "(SELECT ID " +
            "FROM Person_Schlossgruppen_Zuordnung " +
            "WHERE SchlossGr_ID IN " +
            "(SELECT SchlossGr_ID " +
            "FROM Schlossgruppe " +
            "WHERE Schloss_ID="+lock_id+") AND " +
            "Person_ID IN (SELECT * FROM Active_Persons_for_TPs)))";

        try
        {
            dbloha.update(get_Active_Persons_for_TPs_String());

            ResultSet rs = dbloha.query(query_str);

            while(rs.next())
            {
                array_for_wp_ids.add(new Integer(rs.getInt(1)));
            }

            dbloha.update("DROP VIEW Active_Persons_for_TPs IF EXISTS");

            dbloha.update("COMMIT");

            return array_for_wp_ids;
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("DROP VIEW Active_Persons_for_TPs IF EXISTS");

                dbloha.update("COMMIT");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_getting_weekprofiles_for_lock", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_getting_weekprofiles_for_lock", ex0);
        }
    }

    /**
     * Same as get_weekprofiles_for_lock for Sperrtagesprofil_ID values, returned as Integer
     * objects in a raw list.
     */
    public ArrayList get_yearprofiles_for_lock(int lock_id) throws ModelException
    {
        ArrayList array_for_yp_ids = new ArrayList();

        String query_str =
            "SELECT DISTINCT Sperrtagesprofil_ID " +
            "FROM " +
            "(SELECT Sperrtagesprofil_ID " +
            "FROM Person_Schloss_Sperrtagesprofil " +
            "WHERE Person_Schloss_ID IN " +
            "(SELECT ID " +
            "FROM Person_Schloss_Zuordnung " +
            "WHERE Schloss_ID="+lock_id+" AND " +
            "Person_ID IN (SELECT * FROM Active_Persons_for_TPs)) " +
            "UNION " +
            "SELECT Sperrtagesprofil_ID " +
            "FROM Person_Schlossgruppen_Sperrtagesprofil " +
            "WHERE Person_SGZ_ID IN " +
            "(SELECT ID " +
            "FROM Person_Schlossgruppen_Zuordnung " +
            "WHERE SchlossGr_ID IN " +
            "(SELECT SchlossGr_ID " +
            "FROM Schlossgruppe " +
            "WHERE Schloss_ID="+lock_id+") AND " +
            "Person_ID IN (SELECT * FROM Active_Persons_for_TPs)))";

        try
        {
            dbloha.update(get_Active_Persons_for_TPs_String());

            ResultSet rs = dbloha.query(query_str);

            while(rs.next())
            {
                array_for_yp_ids.add(new Integer(rs.getInt(1)));
            }

            dbloha.update("DROP VIEW Active_Persons_for_TPs IF EXISTS");

            dbloha.update("COMMIT");

            return array_for_yp_ids;
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("DROP VIEW Active_Persons_for_TPs IF EXISTS");

                dbloha.update("COMMIT");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_getting_yearprofiles_for_lock", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_getting_yearprofiles_for_lock", ex0);
        }
    }

    /**
     * Distinct persons bound to the lock directly or through a group, as Integer IDs ordered by
     * Name, then Vorname. The LEFT JOIN on Person only supplies the sort keys.
     */
    public ArrayList get_persons_ids_for_lock(int lock_id) throws ModelException
    {
        assert(lock_id > 0);

        ArrayList permissions = new ArrayList();

        String query_str_for_keys =
            "SELECT DISTINCT Person_ID, Name, Vorname " +
            "FROM " +
            "(SELECT Person_ID FROM Person_Schloss_Zuordnung WHERE Schloss_ID="+lock_id+" " +
            "UNION " +
            "SELECT Person_ID " +
            "FROM Person_Schlossgruppen_Zuordnung " +
            "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID " +
            "FROM Schlossgruppe " +
            "WHERE Schloss_ID="+lock_id+")) " +
            "LEFT JOIN (SELECT ID, Name, Vorname FROM Person) AS P " +
            "ON P.ID=Person_ID " +
            "ORDER BY Name, Vorname";

        try
        {
            ResultSet rs = dbloha.query(query_str_for_keys);

            while(rs.next())
            {
                permissions.add(new Integer(rs.getInt(1)));
            }

            return permissions;
        }
        catch(Exception ex0)
        {
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_get_persons_ids_for_lock", ex0);
        }
    }

    /**
     * Weist einer Person medium zu.
     * Das Medium muss ein Schlüssel sein oder ein Code sein.
     */
    public void assign_medium_to_person(Medium medium, int person_id) throws ModelException
    {
        // The input checks come first and throw without touching the database: medium must be
        // non-null, person_id at least 1, and the medium type 2 or 4. Every other type is rejected
        // here.
        if(medium == null)
        {
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_medium_assigning",
                    new Exception("medium must be != null"));
        }

        if(person_id < 1)
        {
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_medium_assigning",
                    new Exception("person_id must be > 0"));
        }

        if(medium.get_type().get() != 2 && medium.get_type().get() != 4)
        {
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_medium_assigning",
                    new Exception("medium type is unknown"));
        }

        // Before the assignment, each security-area relation of the person is tested against a
        // placeholder of the new medium's kind: an AccessKey for type 2, an AccessCode otherwise.
        // Relations whose kind of rights that medium cannot have are reset to
        // SecurityAreasKindOfRights(0) through update_person_security_area_relation, outside the
        // transaction below.
        ArrayList relations = get_person_security_areas_relations(person_id);

        Object o;
        if(relations != null && relations.size() > 0)
        {
            if(medium.get_type().get() == 2)
            {
                o = new AccessKey(medium.get_id(), medium.get_name(), medium.get_type(),
                        null/*Person_name*/, null, null, "", null, null);
            }
            else
            {
                o = new AccessCode(0, "", "000000", true, "", null, null);
            }

            // Die Berechtigungsart dieser Person auf die Sicherheitsbereiche korrigieren
            for(int i=0; i<relations.size(); i++)
            {
                PersonSecurityArea_Relation r = (PersonSecurityArea_Relation)relations.get(i);
                if(!SecurityAreasKindOfRights.medium_can_have_rigts((AccessMedium)o, r.get_kind_of_rights().get()))
                {
                    r.set_kind_of_rights(new SecurityAreasKindOfRights(0));
                    update_person_security_area_relation(r);
                }
            }
        }

        // Type 2 inserts (person_id, medium ID) into Person_Schluessel_Zuordnung, type 4 into
        // Person_Code_Zuordnung.
        String expression = null;
        if(medium.get_type().get() == 2 || medium.get_type().get() == 3)
        {
            expression = "INSERT INTO Person_Schluessel_Zuordnung VALUES("+person_id+", "+medium.get_id()+")";
        }
        else if(medium.get_type().get() == 4)
        {
            expression = "INSERT INTO Person_Code_Zuordnung VALUES("+person_id+", "+medium.get_id()+")";
        }

        if(expression != null)
        {
            // Flags every lock the person reaches directly or through a group, since the media
            // that may open those locks have changed. A person with no bindings flags nothing.
            String expression2 = "UPDATE Schloss " +
            "SET datas_are_modified=true, datas_are_loaded=false " +
            "WHERE ID IN " +
            "(SELECT DISTINCT(*) " +
            "FROM " +
            "(SELECT Schloss_ID " +
            "FROM Person_Schloss_Zuordnung " +
            "WHERE Person_ID="+person_id+" " +
            "UNION " +
            "SELECT Schloss_ID " +
            "FROM Schlossgruppe " +
            "WHERE SchlossGr_ID IN " +
            "(SELECT SchlossGr_ID " +
            "FROM Person_Schlossgruppen_Zuordnung " +
            "WHERE Person_ID="+person_id+")))";
            HSQLDB_Local_Model_Exception_1_5 my_exception
            = new HSQLDB_Local_Model_Exception_1_5("problem_by_medium_assigning",
                    new Exception("HSQLDB_Local_Model_1_5.assign_medium_to_person(medium:"+medium.toString()+
                            ", person_id:"+person_id+")"));
            try
            {
                int ret = dbloha.update(expression);

                if(ret == -1)
                {
                    throw my_exception;
                }

                ret = dbloha.update(expression2);

                if(ret == -1)
                {
                    throw my_exception;
                }

                dbloha.update("COMMIT");

                have_changes = true;
            }
            catch(Exception ex0)
            {
                try
                {
                    dbloha.update("ROLLBACK");
                }
                catch(Exception ex1)
                {
                    throw new HSQLDB_Local_Model_Exception_1_5("problem_by_medium_assigning", ex1);
                }
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_medium_assigning", ex0);
            }
        }
        else
        {
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_medium_assigning",
                    new Exception("HSQLDB_Local_Model_1_5.assign_medium_to_person(medium:"+medium.toString()+
                            ", person_id:"+person_id+"): medium is unknown."));
        }
    }

    /**
     * A non-null date blocks the code by inserting (code_id, timestamp) into Person_Code_Sperre,
     * and null lifts the block by deleting that row. In both cases the alarm units linked to the
     * code's persons through Alarm_Anlagen_Berechtigung, and the locks those persons reach, are
     * flagged first, all in one transaction.
     */
    public void code_set_deactivated(int code_id, Date deactivated_on) throws ModelException
    {
        if(code_id < 1)
        {
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_code_deactivation",
                    new Exception("code_id must be > 0"));
        }

        String expression = "UPDATE Auswerteeinheit SET " +
        "datas_are_modified=true, " +
        "datas_are_loaded=false " +
        "WHERE ID IN " +
        "(SELECT AE_ID " +
        "FROM Alarm_Anlagen_Berechtigung " +
        "WHERE Person_ID IN " +
        "(SELECT Person_ID " +
        "FROM Person_Code_Zuordnung " +
        "WHERE Code_ID="+code_id+"))";

        String expression2 = "UPDATE Schloss " +
        "SET datas_are_modified=true, " +
        "datas_are_loaded=false " +
        "WHERE ID IN " +
        "(SELECT DISTINCT(*) " +
        "FROM " +
        "(SELECT Schloss_ID " +
        "FROM Person_Schloss_Zuordnung " +
        "WHERE Person_ID IN (SELECT Person_ID FROM Person_Code_Zuordnung WHERE Code_ID="+code_id+") " +
        "UNION " +
        "SELECT Schloss_ID " +
        "FROM Schlossgruppe " +
        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID " +
        "FROM Person_Schlossgruppen_Zuordnung " +
        "WHERE Person_ID IN (SELECT Person_ID FROM Person_Code_Zuordnung WHERE Code_ID="+code_id+"))))";

        String expression3;
        if(deactivated_on!=null)
        {
            // Timestamp.toString gives the yyyy-mm-dd hh:mm:ss.fffffffff text placed in the
            // literal.
            expression3 = "INSERT INTO Person_Code_Sperre VALUES("+code_id+", '"
            +new Timestamp(deactivated_on.getTime())+"')";
        }
        else
        {
            expression3 = "DELETE FROM Person_Code_Sperre WHERE Code_ID="+code_id;
        }

        if(_DEBUG_)
        {
            System.out.println(expression2);
        }

        HSQLDB_Local_Model_Exception_1_5 my_exception
        = new HSQLDB_Local_Model_Exception_1_5("problem_by_code_deactivation",
                new Exception("HSQLDB_Local_Model_1_5.code_set_deactivated(code_id:"+code_id+", deactivated_on:"
                        +(deactivated_on==null?"<null>":new Timestamp(deactivated_on.getTime()).toString())+")"));
        try
        {
            int ret = dbloha.update(expression);

            if(ret == -1)
            {
                throw my_exception;
            }

            ret = dbloha.update(expression2);

            if(ret == -1)
            {
                throw my_exception;
            }

            ret = dbloha.update(expression3);

            if(ret == -1)
            {
                throw my_exception;
            }

            dbloha.update("COMMIT");

            have_changes = true;
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_code_deactivation", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_code_deactivation", ex0);
        }
    }

    /**
     * Soft-deletes a code: it flags dependent alarm units and locks, removes the person
     * assignment, then stamps Code.Deleted_on with the current time. The flag updates must run
     * first, because their subqueries find the persons through Person_Code_Zuordnung, which
     * expression2 empties for this code. Queries elsewhere in this class skip codes that have
     * Deleted_on set.
     */
    public void delete_code(int code_id) throws ModelException
    {
        if(code_id < 1)
        {
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_code_deletion",
                    new Exception("code_id must be > 0"));
        }

        String expression = "UPDATE Auswerteeinheit SET " +
        "datas_are_modified=true, " +
        "datas_are_loaded=false " +
        "WHERE ID IN " +
        "(SELECT AE_ID " +
        "FROM Alarm_Anlagen_Berechtigung " +
        "WHERE Person_ID IN " +
        "(SELECT Person_ID " +
        "FROM Person_Code_Zuordnung " +
        "WHERE Code_ID="+code_id+"))";

        // Read once, so that the stored Deleted_on and the time in the error message are the same.
        Calendar c = Calendar.getInstance();

        String expression_ = "UPDATE Schloss " +
        "SET datas_are_modified=true, " +
        "datas_are_loaded=false " +
        "WHERE ID IN " +
        "(SELECT DISTINCT(*) " +
        "FROM " +
        "(SELECT Schloss_ID " +
        "FROM Person_Schloss_Zuordnung " +
        "WHERE Person_ID IN (SELECT Person_ID FROM Person_Code_Zuordnung WHERE Code_ID="+code_id+") " +
        "UNION " +
        "SELECT Schloss_ID " +
        "FROM Schlossgruppe " +
        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID " +
        "FROM Person_Schlossgruppen_Zuordnung " +
        "WHERE Person_ID IN (SELECT Person_ID FROM Person_Code_Zuordnung WHERE Code_ID="+code_id+"))))";

        String expression2 = "DELETE FROM Person_Code_Zuordnung WHERE Code_ID="+code_id;
        String expression3 = "UPDATE Code " +
        "SET " +
        "Deleted_on='"+new Timestamp(c.getTime().getTime())+"' " +
        "WHERE ID="+code_id;

        if(_DEBUG_)
        {
            System.out.println(expression3);
        }

        HSQLDB_Local_Model_Exception_1_5 my_exception
        = new HSQLDB_Local_Model_Exception_1_5("problem_by_code_deletion",
                new Exception("HSQLDB_Local_Model_1_5.delete_code(code_id:"+code_id+", deleted_on:"
                        +new Timestamp(c.getTime().getTime())+")"));

        try
        {
            int ret = dbloha.update(expression);

            if(ret == -1)
            {
                throw my_exception;
            }

            ret = dbloha.update(expression_);

            if(ret == -1)
            {
                throw my_exception;
            }

            ret = dbloha.update(expression2);

            if(ret == -1)
            {
                throw my_exception;
            }

            ret = dbloha.update(expression3);

            if(ret == -1)
            {
                throw my_exception;
            }

            dbloha.update("COMMIT");

            have_changes = true;
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_code_deletion", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_code_deletion", ex0);
        }
    }

    /**
     * Deletes a key row. If the key is listed in ProgrammierSchluessel, the locks and alarm units
     * linked to it through ProgrammierSchluessel_Schloss and ProgrammierSchluessel_AE are set to
     * initialized=false, the locks also to Nummer '0000'. Otherwise the locks and alarm units of
     * the key's owners are flagged. Both updates run before the DELETE, so their subqueries still
     * find the key's rows.
     */
    public void delete_key(int key_id) throws ModelException
    {
        if(key_id < 1)
        {
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_key_deletion",
                    new Exception("key_id must be > 0"));
        }

        HSQLDB_Local_Model_Exception_1_5 my_exception
        = new HSQLDB_Local_Model_Exception_1_5("problem_by_key_deletion",
                new Exception("HSQLDB_Local_Model_1_5.delete_key(key_id:"+key_id+")"));

        String query_str = "SELECT ID FROM ProgrammierSchluessel WHERE ID="+key_id;

        try
        {
            ResultSet rs = dbloha.query(query_str);
            String expression;
            String expression2;
            if(rs.next())
            {
                expression = "UPDATE Schloss " +
                "SET Nummer='0000', initialized=false, datas_are_modified=true, datas_are_loaded=false " +
                "WHERE ID IN (SELECT Schloss_ID " +
                "FROM ProgrammierSchluessel_Schloss " +
                "WHERE Schluessel_ID="+key_id+")";

                expression2 = "UPDATE Auswerteeinheit " +
                "SET initialized=false, datas_are_modified=true, datas_are_loaded=false " +
                "WHERE ID IN " +
                "(SELECT AE_ID " +
                "FROM ProgrammierSchluessel_AE " +
                "WHERE Schluessel_ID="+key_id+")";
            }
            else
            {
                expression = "UPDATE Schloss " +
                "SET datas_are_modified=true, datas_are_loaded=false " +
                "WHERE ID IN " +
                "(SELECT DISTINCT(*) " +
                "FROM " +
                "(SELECT Schloss_ID " +
                "FROM Person_Schloss_Zuordnung " +
                "WHERE Person_ID IN (SELECT Person_ID FROM Person_Schluessel_Zuordnung WHERE Schluessel_ID="+key_id+") " +
                "UNION " +
                "SELECT Schloss_ID " +
                "FROM Schlossgruppe " +
                "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID " +
                "FROM Person_Schlossgruppen_Zuordnung " +
                "WHERE Person_ID IN (SELECT Person_ID " +
                "FROM Person_Schluessel_Zuordnung " +
                "WHERE Schluessel_ID="+key_id+"))))";

                expression2 = "UPDATE Auswerteeinheit " +
                "SET datas_are_modified=true, datas_are_loaded=false " +
                "WHERE ID IN " +
                "(SELECT AE_ID " +
                "FROM Alarm_Anlagen_Berechtigung " +
                "WHERE Person_ID IN (SELECT Person_ID " +
                "FROM Person_Schluessel_Zuordnung " +
                "WHERE Schluessel_ID="+key_id+"))";
            }

            String expression3 = "DELETE FROM Schluessel WHERE ID="+key_id;

            int ret = dbloha.update(expression);

            if(ret == -1)
            {
                throw my_exception;
            }

            ret = dbloha.update(expression2);

            if(ret == -1)
            {
                throw my_exception;
            }

            ret = dbloha.update(expression3);

            if(ret == -1)
            {
                throw my_exception;
            }

            dbloha.update("COMMIT");

            have_changes = true;
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_key_deletion", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_key_deletion", ex0);
        }
    }

    /**
     * The view records the affected locks before the profile is deleted, because the cascade
     * removes the profile-binding rows it is built from. The locks are read from the view before
     * the delete, and their counters are recomputed after it.
     */
    public void delete_lockdaysprofile(int lockdays_profile_id)
    throws ModelException
    {
        assert(lockdays_profile_id > 0);

        // Three sources of affected locks: direct bindings with this profile, all member locks of
        // groups whose person bindings carry it, and locks listed in AutoZeitFunktions_SP with
        // this SP_ID. DISTINCT keeps each lock once.
        String locks_w_profile = "CREATE VIEW Locks_w_Profile AS "+
        "SELECT DISTINCT(*) FROM"+
        "((SELECT Schloss_ID FROM Person_Schloss_Zuordnung "+
        "WHERE ID IN "+
        "(SELECT Person_Schloss_ID FROM Person_Schloss_Sperrtagesprofil "+
        "WHERE Sperrtagesprofil_ID="+lockdays_profile_id+")) "+
        "UNION "+
        "(SELECT Schloss_ID FROM Schlossgruppe "+
        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "+
        "FROM Person_Schlossgruppen_Zuordnung "+
        "WHERE ID IN (SELECT Person_SGZ_ID "+
        "FROM Person_Schlossgruppen_Sperrtagesprofil "+
        "WHERE Sperrtagesprofil_ID="+lockdays_profile_id+"))) "+
        "UNION "+
        "(SELECT Schloss_ID FROM AutoZeitFunktions_SP "+
        "WHERE SP_ID="+lockdays_profile_id+"))";

        String notify_locks = "UPDATE Schloss "+
        "SET datas_are_modified=true, "+
        "datas_are_loaded=false "+
        "WHERE ID IN (SELECT * FROM Locks_w_Profile)";

        String expression = "DELETE FROM Sperrtagesprofil WHERE ID="+lockdays_profile_id;

        HSQLDB_Local_Model_Exception_1_5 my_exception
        = new HSQLDB_Local_Model_Exception_1_5("problem_by_delete_lockdays_profile",
                new Exception("HSQLDB_Local_Model_1_5.delete_lockdaysprofile(lockdays_profile_id:"+lockdays_profile_id+")"));

        try
        {
            int ret = dbloha.update(locks_w_profile);

            // The flags are set while the bindings that lead to the locks still exist.
            ret = dbloha.update(notify_locks);

            if(ret == -1)
            {
                throw my_exception;
            }

            ArrayList<Integer> locks = new ArrayList<Integer>();
            ResultSet rs = dbloha.query("SELECT * FROM Locks_w_Profile");

            while(rs.next())
            {
                locks.add(rs.getInt(1));
            }

            ret = dbloha.update(expression);

            if(ret == -1)
            {
                throw my_exception;
            }

            // Recounting after the DELETE means the removed profile no longer appears in any
            // lock's hat_Sperrtagesprofile.
            for(int i=0; i<locks.size(); i++)
            {
                update_yp_counter(locks.get(i));
            }

            dbloha.update("DROP VIEW Locks_w_Profile IF EXISTS");

            dbloha.update("COMMIT");

            have_changes = true;
        }
        catch(Exception ex0)
        {
            try
            {
                // The view is dropped before the ROLLBACK. IF EXISTS covers a failure in the
                // CREATE itself.
                dbloha.update("DROP VIEW Locks_w_Profile IF EXISTS");

                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_delete_lockdays_profile", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_delete_lockdays_profile", ex0);
        }
    }

    /**
     * Removes one date from a lockdays profile. The profile ID is found through the date row
     * itself, so the view and the flag update must run before the DELETE. No counter changes,
     * because the profile and its bindings stay; only the locks using it are flagged.
     */
    public void delete_lockdaysprofiles_date(int date_id) throws ModelException
    {
        assert(date_id > 0);

        String locks_w_profile = "CREATE VIEW Locks_w_Profile AS "+
        "SELECT DISTINCT(*) FROM"+
        "((SELECT Schloss_ID FROM Person_Schloss_Zuordnung "+
        "WHERE ID IN "+
        "(SELECT Person_Schloss_ID FROM Person_Schloss_Sperrtagesprofil "+
        "WHERE Sperrtagesprofil_ID="+
        "(SELECT SperrTagesProfil_ID "+
        "FROM Sperrtagesprofil_Daten "+
        "WHERE ID="+date_id+"))) "+
        "UNION "+
        "(SELECT Schloss_ID FROM Schlossgruppe "+
        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "+
        "FROM Person_Schlossgruppen_Zuordnung "+
        "WHERE ID IN (SELECT Person_SGZ_ID "+
        "FROM Person_Schlossgruppen_Sperrtagesprofil "+
        "WHERE Sperrtagesprofil_ID="+
        "(SELECT SperrTagesProfil_ID "+
        "FROM Sperrtagesprofil_Daten "+
        "WHERE ID="+date_id+")))) "+
        "UNION "+
        "(SELECT Schloss_ID FROM AutoZeitFunktions_SP "+
        "WHERE SP_ID="+
        "(SELECT SperrTagesProfil_ID "+
        "FROM Sperrtagesprofil_Daten "+
        "WHERE ID="+date_id+")))";

        String notify_locks = "UPDATE Schloss "+
        "SET datas_are_modified=true, "+
        "datas_are_loaded=false "+
        "WHERE ID IN (SELECT * FROM Locks_w_Profile)";

        String expression = "DELETE FROM Sperrtagesprofil_Daten WHERE ID="+date_id;

        HSQLDB_Local_Model_Exception_1_5 my_exception
        = new HSQLDB_Local_Model_Exception_1_5("problem_by_delete_lockdayprofiles_date",
                new Exception("HSQLDB_Local_Model_1_5.delete_lockdayprofiles_date(date_id:"+date_id+")"));
        try
        {
            int ret = dbloha.update(locks_w_profile);

            ret = dbloha.update(notify_locks);

            if(ret == -1)
            {
                throw my_exception;
            }

            ret = dbloha.update(expression);

            if(ret == -1)
            {
                throw my_exception;
            }

            dbloha.update("DROP VIEW Locks_w_Profile IF EXISTS");

            dbloha.update("COMMIT");

            have_changes = true;
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("DROP VIEW Locks_w_Profile IF EXISTS");

                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_delete_lockdayprofiles_date", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_delete_lockdayprofiles_date", ex0);
        }
    }

    /**
     * Deletes a person and refreshes everything that referred to them. Alarm units in
     * Alarm_Anlagen_Berechtigung are flagged and their hat_Verknuepfungen reduced by 1, and locks
     * reached directly or through groups are flagged. After the Person DELETE those locks are
     * recounted, and all of it commits together.
     */
    public void delete_person(int person_id) throws ModelException
    {
        if(person_id < 1)
        {
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_person_deletion",
                    new Exception("person_id must be > 0"));
        }

        HSQLDB_Local_Model_Exception_1_5 my_exception
        = new HSQLDB_Local_Model_Exception_1_5("problem_by_person_deletion",
                new Exception("HSQLDB_Local_Model_1_5.delete_person(person_id:"+person_id+")"));

        String notify_areas = "UPDATE Auswerteeinheit "+
        "SET datas_are_modified = true, "+
        "datas_are_loaded = false, "+
        "hat_Verknuepfungen = hat_Verknuepfungen - 1 " +
        "WHERE ID IN "+
        "(SELECT AE_ID FROM Alarm_Anlagen_Berechtigung "+
        "WHERE Person_ID="+person_id+")";

        String locks_to_update = "SELECT DISTINCT (*) "+
        "FROM (SELECT Schloss_ID "+
        "FROM Person_Schloss_Zuordnung "+
        "WHERE Person_ID="+person_id+" "+
        "UNION "+
        "SELECT Schloss_ID "+
        "FROM Schlossgruppe "+
        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "+
        "FROM Person_Schlossgruppen_Zuordnung "+
        "WHERE Person_ID="+person_id+"))";

        try
        {
            // notify the alarm areas assigned to person_id
            int ret = dbloha.update(notify_areas);

            if(ret == -1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_person_deletion",
                        new Exception("HSQLDB_Local_Model_1_5.delete_person(person_id:"+person_id+")"));
            }

            // Lock IDs are gathered before the DELETE, while the bindings that lead to them can
            // still be read.
            ResultSet rs = dbloha.query(locks_to_update);
            ArrayList<Integer> list = new ArrayList<Integer>();
            while(rs.next())
            {
                list.add(new Integer(rs.getInt(1)));
            }
            rs.close();

            // An empty list skips the flag update. The same subquery is reused inside the UPDATE,
            // so exactly the listed locks are flagged.
            if(list.size() > 0)
            {
                String notify_locks = "UPDATE Schloss "+
                "SET datas_are_modified = true, "+
                "datas_are_loaded = false "+
                "WHERE ID IN ("+locks_to_update+")";

                // notify locks assigned to person_id directly or over the group attach
                ret = dbloha.update(notify_locks);

                if(ret == -1)
                {
                    throw my_exception;
                }
            }

            ret = dbloha.update("DELETE FROM Person WHERE ID="+person_id);

            if(ret == -1)
            {
                throw my_exception;
            }

            // The counters run after the Person row is gone, so they reflect only the bindings
            // that remain. A lock shared by persons 1, 2 and this person drops to 2 once this
            // person's bindings no longer exist.
            if(list != null)
            {
                for(int i=0; i<list.size(); i++)
                {
                    int id = list.get(i).intValue();
                    update_lock_bindings_counter(id);
                    update_wp_counter(id);
                    update_yp_counter(id);
                }
            }

            dbloha.update("COMMIT");

            have_changes = true;
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_person_deletion", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_person_deletion", ex0);
        }
    }

    /**
     * Week counterpart of delete_lockdaysprofile. The view gathers locks from direct and group
     * bindings with this week profile and from AutoZeitFunktions_WP; they are flagged and copied
     * before the Wochenprofil row is deleted, and update_wp_counter runs for each of them
     * afterwards.
     */
    public void delete_weekprofile(int weekprofile_id)
    throws ModelException
    {
        assert(weekprofile_id > 0);

        String locks_w_profile = "CREATE VIEW Locks_w_Profile AS "+
        "SELECT DISTINCT(*) FROM"+
        "((SELECT Schloss_ID FROM Person_Schloss_Zuordnung "+
        "WHERE ID IN "+
        "(SELECT Person_Schloss_ID FROM Person_Schloss_Wochenprofil "+
        "WHERE Wochenprofil_ID="+weekprofile_id+")) "+
        "UNION "+
        "(SELECT Schloss_ID FROM Schlossgruppe "+
        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "+
        "FROM Person_Schlossgruppen_Zuordnung "+
        "WHERE ID IN (SELECT Person_SGZ_ID "+
        "FROM Person_Schlossgruppen_Wochenprofil "+
        "WHERE Wochenprofil_ID="+weekprofile_id+"))) "+
        "UNION "+
        "(SELECT Schloss_ID FROM AutoZeitFunktions_WP "+
        "WHERE WP_ID="+weekprofile_id+"))";

        String notify_locks = "UPDATE Schloss "+
        "SET datas_are_modified=true, "+
        "datas_are_loaded=false "+
        "WHERE ID IN (SELECT * FROM Locks_w_Profile)";

        String expression = "DELETE FROM Wochenprofil WHERE ID="+weekprofile_id;

        HSQLDB_Local_Model_Exception_1_5 my_exception
        = new HSQLDB_Local_Model_Exception_1_5("problem_by_delete_weekprofile",
                new Exception("HSQLDB_Local_Model_1_5.delete_weekprofile(weekprofile_id:"+weekprofile_id+")"));
        try
        {
            int ret = dbloha.update(locks_w_profile);

            ret = dbloha.update(notify_locks);

            if(ret == -1)
            {
                throw my_exception;
            }

            ArrayList<Integer> locks = new ArrayList<Integer>();
            ResultSet rs = dbloha.query("SELECT * FROM Locks_w_Profile");
            while(rs.next())
            {
                locks.add(rs.getInt(1));
            }

            ret = dbloha.update(expression);

            if(ret == -1)
            {
                throw my_exception;
            }

            for(int i=0; i<locks.size(); i++)
            {
                update_wp_counter(locks.get(i));
            }

            dbloha.update("DROP VIEW Locks_w_Profile IF EXISTS");

            dbloha.update("COMMIT");

            have_changes = true;
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("DROP VIEW Locks_w_Profile IF EXISTS");

                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_delete_weekprofile", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_delete_weekprofile", ex0);
        }
    }

    // doubles single quotes so the text can be placed inside an SQL string literal
    private static String escape_quotes(String text)
    {
        // "it's" becomes "it''s", which SQL reads back as a single quote inside the literal. A
        // null description stays null, and when concatenated between quotes it is stored as the
        // text null.
        return text == null ? null : text.replace("'", "''");
    }

    public void insert_lockdaysprofiles_date(int lockdays_profile_id, LockDaysDate date)
    throws ModelException
    {
        assert(lockdays_profile_id > 0);
        assert(date != null);

        // The date text comes from date.dateToString(1, "-"), and the description has its quotes
        // doubled so that a quote in it does not end the literal early.
        String expression = "INSERT INTO Sperrtagesprofil_Daten VALUES(null, "+
        " "+lockdays_profile_id+", '"+date.dateToString(1, "-")+"', "+
        "'"+escape_quotes(date.get_description())+"')";

        if(_DEBUG_)
        {
            System.out.println(expression);
        }

        String locks_w_profile =
            "SELECT DISTINCT(*) FROM"+
            "((SELECT Schloss_ID FROM Person_Schloss_Zuordnung "+
            "WHERE ID IN "+
            "(SELECT Person_Schloss_ID FROM Person_Schloss_Sperrtagesprofil "+
            "WHERE Sperrtagesprofil_ID="+lockdays_profile_id+")) "+
            "UNION "+
            "(SELECT Schloss_ID FROM Schlossgruppe "+
            "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "+
            "FROM Person_Schlossgruppen_Zuordnung "+
            "WHERE ID IN (SELECT Person_SGZ_ID "+
            "FROM Person_Schlossgruppen_Sperrtagesprofil "+
            "WHERE Sperrtagesprofil_ID="+lockdays_profile_id+"))) "+
            "UNION "+
            "(SELECT Schloss_ID FROM AutoZeitFunktions_SP "+
            "WHERE SP_ID="+lockdays_profile_id+"))";

        // Only the locks that use the profile are flagged. Adding a date changes no binding, so no
        // counter is recomputed.
        String notify_locks = "UPDATE Schloss "+
        "SET datas_are_modified=true, "+
        "datas_are_loaded=false "+
        "WHERE ID IN ("+locks_w_profile+")";

        HSQLDB_Local_Model_Exception_1_5 my_exception =
            new HSQLDB_Local_Model_Exception_1_5("problem_by_insert_lockdaysprofiles_date",
                    new Exception("HSQLDB_Local_Model_1_5.insert_lockdaysprofiles_date"
                            +"(lockdays_profile_id:"+lockdays_profile_id+" date:"+date
                            +", description:"+date.get_description()+")"));
        try
        {
            int ret = dbloha.update(expression);

            if(ret == -1) throw my_exception;

            ret = dbloha.update(notify_locks);

            if(ret == -1) throw my_exception;

            dbloha.update("COMMIT");

            have_changes = true;
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_insert_lockdaysprofiles_date", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_insert_lockdaysprofiles_date", ex0);
        }
    }

    /**
     * Key counterpart of code_set_deactivated. A date inserts (key_id, timestamp) into
     * Person_Schluessel_Sperre and null deletes that row; the owners' alarm units and reachable
     * locks are flagged first, in the same transaction.
     */
    public void key_set_deactivated(int key_id, Date deactivated_on) throws ModelException
    {
        if(key_id < 1)
        {
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_key_deactivation",
                    new Exception("key_id must be > 0"));
        }

        String expression = "UPDATE Auswerteeinheit " +
        "SET datas_are_modified=true, " +
        "datas_are_loaded=false " +
        "WHERE ID IN " +
        "(SELECT AE_ID " +
        "FROM Alarm_Anlagen_Berechtigung " +
        "WHERE Person_ID IN " +
        "(SELECT Person_ID " +
        "FROM Person_Schluessel_Zuordnung " +
        "WHERE Schluessel_ID="+key_id+"))";

        String expression1 = "UPDATE Schloss " +
        "SET datas_are_modified=true, " +
        "datas_are_loaded=false " +
        "WHERE ID IN " +
        "(SELECT DISTINCT(*) " +
        "FROM " +
        "(SELECT Schloss_ID " +
        "FROM Person_Schloss_Zuordnung " +
        "WHERE Person_ID IN (SELECT Person_ID FROM Person_Schluessel_Zuordnung WHERE Schluessel_ID="+key_id+") " +
        "UNION " +
        "SELECT Schloss_ID " +
        "FROM Schlossgruppe " +
        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID " +
        "FROM Person_Schlossgruppen_Zuordnung " +
        "WHERE Person_ID IN (SELECT Person_ID " +
        "FROM Person_Schluessel_Zuordnung " +
        "WHERE Schluessel_ID="+key_id+"))))";

        String expression2;
        if(deactivated_on!=null)
        {
            expression2 = "INSERT INTO Person_Schluessel_Sperre VALUES("+key_id+", '"+new Timestamp(deactivated_on.getTime())+"')";
        }
        else
        {
            expression2 = "DELETE FROM Person_Schluessel_Sperre WHERE Schluessel_ID="+key_id;
        }

        if(_DEBUG_)
        {
            System.out.println(expression2);
        }

        HSQLDB_Local_Model_Exception_1_5 my_exception
        = new HSQLDB_Local_Model_Exception_1_5("problem_by_key_deactivation",
                new Exception("HSQLDB_Local_Model_1_5.key_set_deactivated(key_id:"+key_id+", deactivated_on:"
                        +(deactivated_on==null?"<null>":new Timestamp(deactivated_on.getTime()).toString())+")"));
        try
        {
            int ret = dbloha.update(expression);

            if(ret == -1)
            {
                throw my_exception;
            }

            ret = dbloha.update(expression1);

            if(ret == -1)
            {
                throw my_exception;
            }

            ret = dbloha.update(expression2);

            if(ret == -1)
            {
                throw my_exception;
            }

            dbloha.update("COMMIT");

            have_changes = true;
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_key_deactivation", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_key_deactivation", ex0);
        }
    }

    /**
     *
     * Ein Schluessel - oder Code - wird von seine Person genommen.
     */
    public void revoke_persons_medium(int person_id) throws ModelException
    {
        if(person_id < 1)
        {
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_medium_revoking",
                    new Exception("person_id must be > 0"));
        }

        // The person's current medium decides the table: types 2 and 3 are keys in
        // Person_Schluessel_Zuordnung, type 4 a code in Person_Code_Zuordnung. Any other type, or
        // no medium at all, throws without changing the database.
        Medium medium = get_persons_medium(person_id);

        if(medium != null)
        {
            String expression = null;
            if(medium.get_type().get() == 2 || medium.get_type().get() == 3)
            {
                expression = "DELETE FROM Person_Schluessel_Zuordnung WHERE Person_ID="+person_id;
            }
            else if(medium.get_type().get() == 4)
            {
                expression = "DELETE FROM Person_Code_Zuordnung WHERE Person_ID="+person_id;
            }
            else
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_medium_revoking",
                        new Exception("medium type unknown"));
            }

            if(expression != null)
            {
                String expression2 = "UPDATE Schloss " +
                "SET datas_are_modified=true, datas_are_loaded=false " +
                "WHERE ID IN " +
                "(SELECT DISTINCT(*) " +
                "FROM " +
                "(SELECT Schloss_ID " +
                "FROM Person_Schloss_Zuordnung " +
                "WHERE Person_ID="+person_id+" " +
                "UNION " +
                "SELECT Schloss_ID " +
                "FROM Schlossgruppe " +
                "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID " +
                "FROM Person_Schlossgruppen_Zuordnung " +
                "WHERE Person_ID="+person_id+")))";

                String expression3 = "UPDATE Auswerteeinheit " +
                "SET datas_are_modified=true, datas_are_loaded=false " +
                "WHERE ID IN "+
                "(SELECT AE_ID FROM Alarm_Anlagen_Berechtigung WHERE Person_ID="+person_id+")";


                HSQLDB_Local_Model_Exception_1_5 my_exception
                = new HSQLDB_Local_Model_Exception_1_5("problem_by_medium_revoking",
                        new Exception("HSQLDB_Local_Model_1_5.revoke_persons_medium(person_id:"+person_id+")"));

                try
                {
                    // Alarm units and locks are flagged before the assignment row is deleted. The
                    // Schluessel and Code rows themselves stay; only their link to the person is
                    // removed.
                    int ret = dbloha.update(expression3);
                    if(ret == -1)
                    {
                        throw my_exception;
                    }

                    ret = dbloha.update(expression2);
                    if(ret == -1)
                    {
                        throw my_exception;
                    }

                    ret = dbloha.update(expression);
                    if(ret == -1)
                    {
                        throw my_exception;
                    }

                    dbloha.update("COMMIT");

                    have_changes = true;
                }
                catch(Exception ex0)
                {
                    try
                    {
                        dbloha.update("ROLLBACK");
                    }
                    catch(Exception ex1)
                    {
                        throw new HSQLDB_Local_Model_Exception_1_5("problem_by_medium_revoking", ex1);
                    }
                    throw new HSQLDB_Local_Model_Exception_1_5("problem_by_medium_revoking", ex0);
                }
            }
            else
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_medium_revoking",
                        new Exception("HSQLDB_Local_Model_1_5.revoke_persons_medium(person_id:"+person_id+
                                "): person has an unknown medium"));
            }
        }
        else
        {
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_medium_revoking",
                    new Exception("HSQLDB_Local_Model_1_5.revoke_persons_medium(person_id:"+person_id+
                            "): person has'nt a medium"));
        }
    }

    /**
     *
     * Die Zeitfenster einem Wochenprofil zuordnen -
     * Zutritt_von1-, Zutritt_bis1-, Zutritt_von2- und Zutritt_bis2-Werte.
     * Diese Felder werden gefülllt, fals es noch nicht geschehen ist;
     * andernfalls sinf sie zu aktualisiren.
     * Wenn alle diese Felder eines beliebigen Tages im Wochenprofil
     * auf "null" gesetzt werden, wird der Eintrag für diese Tag gelöscht.
     * Aktualiserte Wochenprofile bewirken datas_are_modified Flags
     * aller beteiligten Schloesser zu setzen.
     */
    public void set_timemap_for_weekprofile(int weekprofile_id, WeekProfileTimeMap timemap)
    throws ModelException
    {
        // Walks weekday IDs 1 to 7, reading the timemap at day i-1 for window 0 and window 1.
        // Times are stored as hours*100+minutes, so 7:30 becomes 730 and 17:45 becomes 1745. Each
        // day commits on its own, so a failure on day 5 rolls back only that day and days 1 to 4
        // stay written. A set from time needs its to time, since a null one throws and rolls back
        // that day.
        assert(weekprofile_id > 0);
        assert(timemap != null);

        String select_tmpl = "SELECT COUNT(ID) "+
        "FROM Wochenprofiltag "+
        "WHERE WochenProfil_ID="+weekprofile_id+
        " AND Wochentag_ID=";
        String insert_tmpl = "INSERT INTO Wochenprofiltag VALUES(null, ";
        String delete_tmpl = "DELETE FROM Wochenprofiltag "+
        "WHERE WochenProfil_ID="+weekprofile_id+
        " AND Wochentag_ID=";
        String update_tmpl = "UPDATE Wochenprofiltag " +
        "SET Zutritt_von1=";

        String select_str;
        String update_str;
        String delete_str;
        String insert_str;

        int ret = 0;
        int amount;
        boolean modified = false;

        for(int i=1; i<8; i++)
        {
            select_str = select_tmpl+(i);

            try
            {
                ResultSet rs = dbloha.query(select_str);

                rs.next();

                amount = rs.getInt(1);

                int day = i - 1;

                Time_ from1 = timemap.get_time(day, 0, true);
                Time_ to1 = timemap.get_time(day, 0, false);
                Time_ from2 = timemap.get_time(day, 1, true);
                Time_ to2 = timemap.get_time(day, 1, false);

                // An existing row is deleted when both from times are null. Otherwise both windows
                // are rewritten, with an unset window written as null values.
                if(amount > 0) // Eintrag ist schon vorhanden
                {
                    if(from1 == null && from2 == null)
                    {
                        // der ganze Eintrag des Tages ist zu loeschen
                        delete_str = delete_tmpl+(i);
                        ret = dbloha.update(delete_str);
                        modified = true;
                    }
                    else
                    {
                        // Eintrag zum Update des Wochenprofiltags
                        String time1;
                        if(from1 == null)
                        {
                            time1 = "null, Zutritt_bis1=null";
                        }
                        else
                        {
                            time1 = (from1.get_hours()*100+from1.get_minutes())
                            +", Zutritt_bis1="+(to1.get_hours()*100+to1.get_minutes());
                        }

                        String time2;
                        if(from2 == null)
                        {
                            time2 = "null, Zutritt_bis2=null";
                        }
                        else
                        {
                            time2 = (from2.get_hours()*100+from2.get_minutes())
                            +", Zutritt_bis2="+(to2.get_hours()*100+to2.get_minutes());
                        }

                        update_str = update_tmpl+time1+", Zutritt_von2="+time2+
                        " WHERE WochenProfil_ID="+weekprofile_id+" AND Wochentag_ID="+(i);

                        ret = dbloha.update(update_str);

                        modified = true;
                    }
                }
                else // amount == 0 - Eintrag ist leer
                {
                    // With no row yet, a row is inserted only if at least one window is set. An
                    // all-null day with no row does nothing.
                    if(from1 != null || from2 != null)
                    {
                        // Eintrag zum Hinzufuegen eines Eintrag
                        String time1;
                        if(from1 == null)
                        {
                            time1 = "null, null";
                        }
                        else
                        {
                            time1 = (from1.get_hours()*100+from1.get_minutes())
                            +", "+(to1.get_hours()*100+to1.get_minutes());
                        }

                        String time2;
                        if(from2 == null)
                        {
                            time2 = "null, null";
                        }
                        else
                        {
                            time2 = (from2.get_hours()*100+from2.get_minutes())
                            +", "+(to2.get_hours()*100+to2.get_minutes());
                        }

                        insert_str = insert_tmpl+weekprofile_id+", "
                        +i+", "+time1
                        +", "+time2+")";

                        ret = dbloha.update(insert_str);

                        modified = true;
                    }
                }

                HSQLDB_Local_Model_Exception_1_5 my_exception
                = new HSQLDB_Local_Model_Exception_1_5("problem_by_set_timemap_for_weekprofile",
                        new Exception("HSQLDB_Local_Model_1_5.set_timemap_for_weekprofile(weekprofile_id:"+weekprofile_id
                                +", timemap:\n"+timemap+")"));
                if(ret == -1)
                {
                    throw my_exception;
                }

                // Once any day has changed, modified stays true, so every later day repeats the
                // lock flagging and a COMMIT even without changes of its own.
                if(modified)
                {
                    // Same three lock sources as the profile deletions: direct and group bindings
                    // with this week profile, plus AutoZeitFunktions_WP.
                    String locks_w_profile =
                        "SELECT DISTINCT(*) FROM"+
                        "((SELECT Schloss_ID FROM Person_Schloss_Zuordnung "+
                        "WHERE ID IN "+
                        "(SELECT Person_Schloss_ID FROM Person_Schloss_Wochenprofil "+
                        "WHERE Wochenprofil_ID="+weekprofile_id+")) "+
                        "UNION "+
                        "(SELECT Schloss_ID FROM Schlossgruppe "+
                        "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "+
                        "FROM Person_Schlossgruppen_Zuordnung "+
                        "WHERE ID IN (SELECT Person_SGZ_ID "+
                        "FROM Person_Schlossgruppen_Wochenprofil "+
                        "WHERE Wochenprofil_ID="+weekprofile_id+"))) "+
                        "UNION "+
                        "(SELECT Schloss_ID FROM AutoZeitFunktions_WP "+
                        "WHERE WP_ID="+weekprofile_id+"))";

                    String notify_locks = "UPDATE Schloss "+
                    "SET datas_are_modified=true, "+
                    "datas_are_loaded=false "+
                    "WHERE ID IN ("+locks_w_profile+")";

                    ret = dbloha.update(notify_locks);

                    if(ret == -1)
                    {
                        throw my_exception;
                    }

                    dbloha.update("COMMIT");

                    have_changes = true;
                }
            }
            catch(Exception ex0)
            {
                try
                {
                    dbloha.update("ROLLBACK");
                }
                catch(Exception ex1)
                {
                    throw new HSQLDB_Local_Model_Exception_1_5("problem_by_set_timemap_for_weekprofile", ex1);
                }
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_set_timemap_for_weekprofile", ex0);
            }
        }
    }

    /**
     * Flags the locks using the date's profile, then rewrites Datum and Beschreibung. The date's
     * profile link is not changed, so the order does not affect which locks are found, and no
     * counter is recomputed.
     */
    public void update_lockdaysprofiles_date(LockDaysDate date) throws ModelException
    {
        assert(date != null);

        String locks_w_profile =
            "SELECT DISTINCT(*) FROM"+
            "((SELECT Schloss_ID FROM Person_Schloss_Zuordnung "+
            "WHERE ID IN "+
            "(SELECT Person_Schloss_ID FROM Person_Schloss_Sperrtagesprofil "+
            "WHERE Sperrtagesprofil_ID="+
            "(SELECT SperrTagesProfil_ID "+
            "FROM Sperrtagesprofil_Daten "+
            "WHERE ID="+date.get_ID()+"))) "+
            "UNION "+
            "(SELECT Schloss_ID FROM Schlossgruppe "+
            "WHERE SchlossGr_ID IN (SELECT SchlossGr_ID "+
            "FROM Person_Schlossgruppen_Zuordnung "+
            "WHERE ID IN (SELECT Person_SGZ_ID "+
            "FROM Person_Schlossgruppen_Sperrtagesprofil "+
            "WHERE Sperrtagesprofil_ID="+
            "(SELECT SperrTagesProfil_ID "+
            "FROM Sperrtagesprofil_Daten "+
            "WHERE ID="+date.get_ID()+")))) "+
            "UNION "+
            "(SELECT Schloss_ID FROM AutoZeitFunktions_SP "+
            "WHERE SP_ID="+
            "(SELECT SperrTagesProfil_ID "+
            "FROM Sperrtagesprofil_Daten "+
            "WHERE ID="+date.get_ID()+")))";

        String notify_locks = "UPDATE Schloss "+
        "SET datas_are_modified=true, "+
        "datas_are_loaded=false "+
        "WHERE ID IN ("+locks_w_profile+")";

        String expression = "UPDATE Sperrtagesprofil_Daten "+
        "SET Datum='"+date.dateToString(1, "-")+"', "+
        "Beschreibung='"+escape_quotes(date.get_description())+"' "+
        "WHERE ID="+date.get_ID();

        HSQLDB_Local_Model_Exception_1_5 my_exception
        = new HSQLDB_Local_Model_Exception_1_5("problem_by_updating_lockdaysprofile_date",
                new Exception("HSQLDB_Local_Model_1_5.update_lockdayprofiles_date(date:"+date+")"));

        try
        {
            int ret = dbloha.update(notify_locks);

            if(ret == -1)
            {
                throw my_exception;
            }

            ret = dbloha.update(expression);

            if(ret == -1)
            {
                throw my_exception;
            }

            dbloha.update("COMMIT");

            have_changes = true;
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_updating_lockdaysprofile_date", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_updating_lockdaysprofile_date", ex0);
        }
    }


    /**
     * Da Medien nur mit Schliessberechtigungen gespeichert sind,
     * werden alle Schliessberechtigungen des Schloss lock_id geholt,
     * nur die Zeitprofileinschraenkungen werden gespeichert, da die
     * Person generisches Objekt nicht bekommt.
     *
     */
    public ArrayList<Lock_Persons_Permission> get_lock_persons_permissions(int lock_id)
    throws ModelException
    {
        assert(lock_id > 0);

        ArrayList<Lock_Persons_Permission> persons_permissions = new ArrayList<Lock_Persons_Permission>();
        // Group part of the lock's person list: only groups containing the lock remain, because
        // the WHERE on SG.Schloss_ID filters the first LEFT JOIN, and persons with a direct
        // binding are excluded. hat_ZF and EMA are this lock's own values, joined per group.
        // permanentable is TRUE only for persons with a key and no code, so a person holding both
        // is FALSE.
        String querry_str =
            "SELECT Z.ID, Z.Person_ID, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, " +
            "EMA.ist_EMA_kompatibel, " +
            "CASE COALESCE(PPP.Perm, 0) WHEN 0 THEN FALSE ELSE TRUE END AS permanentable, " +
            "Z.Permanent " +
            "FROM Person_Schlossgruppen_Zuordnung AS Z " +
            "LEFT JOIN (SELECT SchlossGr_ID, Schloss_ID " +
            "FROM Schlossgruppe " +
            "WHERE Schloss_ID="+lock_id+") AS SG " +
            "ON SG.SchlossGr_ID=Z.SchlossGr_ID " +
            "LEFT JOIN (SELECT DISTINCT SG.SchlossGr_ID, CASE COALESCE(SZF.ID, 0) WHEN 0 THEN FALSE " +
            "ELSE TRUE " +
            "END AS hat_ZF " +
            "FROM Schlossgruppe AS SG " +
            "LEFT JOIN Schloesser_mit_ZF AS SZF " +
            "ON SG.Schloss_ID=SZF.ID " +
            "WHERE SG.Schloss_ID="+lock_id+") AS ZF " +
            "ON Z.SchlossGr_ID=ZF.SchlossGr_ID " +
            "LEFT JOIN Person_Schlossgruppen_Wochenprofil AS W " +
            "ON W.Person_SGZ_ID=Z.ID " +
            "LEFT JOIN Person_Schlossgruppen_Sperrtagesprofil AS T " +
            "ON T.Person_SGZ_ID=Z.ID " +
            "LEFT JOIN (SELECT DISTINCT SG.SchlossGr_ID, S.ist_EMA_kompatibel " +
            "FROM Schlossgruppe AS SG " +
            "LEFT JOIN Schloss AS S " +
            "ON SG.Schloss_ID=S.ID " +
            "WHERE SG.Schloss_ID="+lock_id+") AS EMA " +
            "ON Z.SchlossGr_ID=EMA.SchlossGr_ID " +
            "LEFT JOIN (SELECT P.ID, P.Name, P.Vorname, Q.ID AS perm " +
            "FROM Person AS P " +
            "LEFT JOIN (SELECT PP.ID " +
            "FROM Person AS PP " +
            "LEFT JOIN Person_Code_Zuordnung AS C " +
            "ON PP.ID=C.Person_ID " +
            "LEFT JOIN Person_Schluessel_Zuordnung AS K " +
            "ON PP.ID=K.Person_ID " +
            "WHERE K.Person_ID IS NOT NULL AND C.Person_ID IS NULL) AS Q " +
            "ON P.ID=Q.ID) AS PPP " +
            "ON PPP.ID=Z.Person_ID " +
            "WHERE SG.Schloss_ID="+lock_id+" " +
            "AND SG.Schloss_ID NOT IN (SELECT Schloss_ID " +
            "FROM Person_Schloss_Zuordnung " +
            "WHERE Person_ID=Z.Person_ID) ORDER BY PPP.Name, PPP.Vorname";

        // Direct part, read after the group part and sorted separately by Name and Vorname. hat_ZF
        // and ist_EMA_kompatibel come from the lock itself.
        String querry_str2 =
            "SELECT Z.ID, Z.Person_ID, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, " +
            "S.ist_EMA_kompatibel, " +
            "CASE COALESCE(PPP.Perm, 0) WHEN 0 THEN FALSE ELSE TRUE END AS permanentable, " +
            "Z.Permanent " +
            "FROM Person_Schloss_Zuordnung AS Z " +
            "LEFT JOIN Schloss AS S " +
            "ON Z.Schloss_ID=S.ID " +
            "LEFT JOIN (SELECT S.ID, CASE COALESCE(SZF.ID, 0) WHEN 0 THEN FALSE " +
            "ELSE TRUE " +
            "END AS hat_ZF " +
            "FROM Schloss AS S " +
            "LEFT JOIN Schloesser_mit_ZF AS SZF " +
            "ON S.ID=SZF.ID) AS ZF " +
            "ON Z.Schloss_ID=ZF.ID " +
            "LEFT JOIN Person_Schloss_Wochenprofil AS W " +
            "ON W.Person_Schloss_ID=Z.ID " +
            "LEFT JOIN Person_Schloss_Sperrtagesprofil AS T " +
            "ON T.Person_Schloss_ID=Z.ID " +
            "LEFT JOIN (SELECT P.ID, P.Name, P.Vorname, Q.ID AS perm " +
            "FROM Person AS P " +
            "LEFT JOIN (SELECT PP.ID " +
            "FROM Person AS PP " +
            "LEFT JOIN Person_Code_Zuordnung AS C " +
            "ON PP.ID=C.Person_ID " +
            "LEFT JOIN Person_Schluessel_Zuordnung AS K " +
            "ON PP.ID=K.Person_ID " +
            "WHERE K.Person_ID IS NOT NULL AND C.Person_ID IS NULL) AS Q " +
            "ON P.ID=Q.ID) AS PPP " +
            "ON PPP.ID=Z.Person_ID " +
            "WHERE Z.Schloss_ID="+lock_id+" ORDER BY PPP.Name, PPP.Vorname";



        try
        {
            ResultSet rs = dbloha.query(querry_str);

            while(rs.next())
            {
                // The same constant byte is passed for every row. Columns 1 to 8 map in order:
                // binding ID, Person_ID, hat_ZF, week profile, lockdays profile, EMA flag,
                // permanentable, Permanent. SQL errors are printed, and the rows read so far are
                // returned.
                persons_permissions.add(new Lock_Persons_Permission(rs.getInt(1),
                        (byte) 1, /* already known */
                        rs.getInt(2),
                        rs.getBoolean(3),
                        rs.getInt(4),
                        rs.getInt(5),
                        rs.getBoolean(6),
                        rs.getBoolean(7),
                        rs.getBoolean(8)));
            }

            rs = dbloha.query(querry_str2);

            while(rs.next())
            {
                persons_permissions.add(new Lock_Persons_Permission(rs.getInt(1),
                        (byte) 1, /* already known */
                        rs.getInt(2),
                        rs.getBoolean(3),
                        rs.getInt(4),
                        rs.getInt(5),
                        rs.getBoolean(6),
                        rs.getBoolean(7),
                        rs.getBoolean(8)));
            }
        }
        catch(Exception ex0)
        {
            ex0.printStackTrace();
        }

        if(_DEBUG_)
        {
            System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAA");
            for(int i=0; i<persons_permissions.size(); i++)
            {
                System.out.println(persons_permissions.get(i));
            }
            System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAA");
        }

        return persons_permissions;
    }

    /*
     * Da Medien nur mit Schliessberechtigungen gespeichert sind,
     * werden alle Schliessberechtigungen der Personen der Gruppe lockgroup_id,
     * nur die Zeitprofileinschraenkungen werden gespeichert, da die
     * Person generisches Objekt nicht bekommt.
     *
     */
    public ArrayList<Lock_Persons_Permission> get_lockgroup_persons_permissions(int lockgroup_id)
    throws ModelException
    {
        assert(lockgroup_id > 0);

        ArrayList<Lock_Persons_Permission> persons_permissions = new ArrayList<Lock_Persons_Permission>();
        // For a whole group, ZF and EMA are one-row derived tables carrying lockgroup_id as
        // SchlossGr_ID, so every binding of the group joins to them. hat_ZF is TRUE when at least
        // one member lock has a Schloesser_mit_ZF row, and EMA is TRUE when at least one member is
        // compatible; a group of 3 locks with 1 compatible gives TRUE. permanentable follows the
        // key-but-no-code rule.
        String querry_str =
            "SELECT Z.ID, Z.Person_ID, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, " +
            "EMA.ist_EMA_kompatibel, " +
            "CASE COALESCE(PPP.Perm, 0) WHEN 0 THEN FALSE ELSE TRUE END AS permanentable, " +
            "Z.Permanent " +
            "FROM Person_Schlossgruppen_Zuordnung AS Z " +
            "LEFT JOIN (SELECT "+lockgroup_id+" AS SchlossGr_ID, " +
            "CASE COALESCE(AAA, 0) WHEN 0 THEN FALSE " +
            "ELSE TRUE " +
            "END AS hat_ZF " +
            "FROM (SELECT COUNT(SZF.ID) AS AAA " +
            "FROM Schlossgruppe AS SG " +
            "LEFT JOIN Schloesser_mit_ZF AS SZF " +
            "ON SG.Schloss_ID=SZF.ID " +
            "WHERE SG.SchlossGr_ID="+lockgroup_id+" AND SZF.ID IS NOT NULL)) AS ZF " +
            "ON Z.SchlossGr_ID=ZF.SchlossGr_ID " +
            "LEFT JOIN Person_Schlossgruppen_Wochenprofil AS W " +
            "ON W.Person_SGZ_ID=Z.ID " +
            "LEFT JOIN Person_Schlossgruppen_Sperrtagesprofil AS T " +
            "ON T.Person_SGZ_ID=Z.ID " +
            "LEFT JOIN (SELECT "+lockgroup_id+" AS SchlossGr_ID, " +
            "CASE COALESCE(BBB, 0) WHEN 0 THEN FALSE " +
            "ELSE TRUE " +
            "END AS ist_EMA_kompatibel " +
            "FROM (SELECT COUNT(S.ist_EMA_kompatibel) AS BBB " +
            "FROM Schlossgruppe AS SG " +
            "LEFT JOIN Schloss AS S " +
            "ON SG.Schloss_ID=S.ID " +
            "WHERE SG.SchlossGr_ID="+lockgroup_id+" AND S.ist_EMA_kompatibel=true)) AS EMA " +
            "ON Z.SchlossGr_ID=EMA.SchlossGr_ID " +
            "LEFT JOIN (SELECT P.ID, P.Name, P.Vorname, Q.ID AS perm " +
            "FROM Person AS P " +
            "LEFT JOIN (SELECT PP.ID " +
            "FROM Person AS PP " +
            "LEFT JOIN Person_Code_Zuordnung AS C " +
            "ON PP.ID=C.Person_ID " +
            "LEFT JOIN Person_Schluessel_Zuordnung AS K " +
            "ON PP.ID=K.Person_ID " +
            "WHERE K.Person_ID IS NOT NULL AND C.Person_ID IS NULL) AS Q " +
            "ON P.ID=Q.ID) AS PPP " +
            "ON PPP.ID=Z.Person_ID " +
            "WHERE Z.SchlossGr_ID="+lockgroup_id+
            " ORDER BY PPP.Name, PPP.Vorname";

        try
        {
            // Errors are printed and whatever was read is returned, as in
            // get_lock_persons_permissions.
            ResultSet rs = dbloha.query(querry_str);

            while(rs.next())
            {
                persons_permissions.add(new Lock_Persons_Permission(rs.getInt(1),
                        (byte) 1, /* already known */
                        rs.getInt(2),
                        rs.getBoolean(3),
                        rs.getInt(4),
                        rs.getInt(5),
                        rs.getBoolean(6),
                        rs.getBoolean(7),
                        rs.getBoolean(8)));
            }
        }
        catch(Exception ex0)
        {
            ex0.printStackTrace();
        }

        if(_DEBUG_)
        {
            for(int i=0; i<persons_permissions.size(); i++)
            {
                System.out.println(persons_permissions.get(i));
            }
        }

        return persons_permissions;
    }

    /**
     * Dispatches on the index type to the LockableIndex overloads: 1 for a lock, 2 for a lock
     * group. Any other type throws a ModelException with an IllegalArgumentException cause.
     */
    public ArrayList<Lockable_Personable_Permission>  get_lockable_personables_permissions(LockableIndex i)
    throws ModelException
    {
        if(i.get_type().get_type() == 1)
        {
            return get_lock_persons_permissions(i);
        }
        else if(i.get_type().get_type() == 2)
        {
            return get_lockgroup_persons_permissions(i);
        }

        throw new ModelException("", new IllegalArgumentException("unknown LockableType in LockableIndex i ="+i));
    }

    /**
     * Returns the field itself, not a copy: the lock names collected during the last open_mandant,
     * which the caller can read or change.
     */
    public ArrayList<String> get_locks_to_reload_with_data()
    {
        return locks_to_reload_with_data;
    }

    protected ArrayList<Lockable_Personable_Permission> get_lock_persons_permissions(LockableIndex i)
    throws ModelException
    {
        // TODO write me
        throw new ModelException("", new UnsupportedOperationException());
    }

    protected ArrayList<Lockable_Personable_Permission> get_lockgroup_persons_permissions(LockableIndex i)
    throws ModelException
    {
        // TODO write me
        throw new ModelException("", new UnsupportedOperationException());
    }

    /**
     * Listet alle Schlosser, die Probleme mit verknuepfungen - oder Zeitprofile - Bundungszahlen haben,
     * bzw. die Bundungszahlen im Schloss und in der Datenbank verschieden sind.
     */
    protected void repair_bindings_and_time_profiles_counter()
    throws ModelException
    {
        try
        {
            // Takes a snapshot of the locks with their stored counts, recomputes the three
            // counters for each, and takes a second snapshot to compare. The two lists are
            // compared position by position, so both calls must return the same locks in the same
            // order. A differing ID at any position aborts with an exception and a rollback.
            ArrayList<I_Lock> bad_locks = get_list_of_locks(false);

            for(int i=0; i<bad_locks.size(); i++)
            {
                int id = bad_locks.get(i).get_ID();

                update_lock_bindings_counter(id);
                update_wp_counter(id);
                update_yp_counter(id);
            }

            ArrayList<I_Lock> repaired_locks = get_list_of_locks(false);

            // Walking backwards lets remove(i) drop entries without shifting positions still to be
            // visited. A lock whose week and lockdays counts did not change is removed, while week
            // counts of 2 before and 3 after keep it. A change in hat_Verknuepfungen alone does
            // not keep a lock in the list.
            for(int i=repaired_locks.size()-1; i>=0; i--)
            {
                I_Lock bad = bad_locks.get(i);
                I_Lock good = repaired_locks.get(i);

                if(bad.get_ID() != good.get_ID())
                {
                    throw new HSQLDB_Local_Model_Exception_1_5("problem_by_repair_bindings_and_timeprofiles_counter",
                            new Exception("bad.get_ID() != good.get_ID()"));
                }

                if(bad.get_amount_weekprofiles() != good.get_amount_weekprofiles()
                        || bad.get_amount_lockdayprofiles() != good.get_amount_lockdayprofiles())
                {
                    continue;
                }

                bad_locks.remove(i);
            }

            if(bad_locks.size() > 0)
            {
                // The remaining locks are flagged and committed together with all recounts, and
                // their names are collected in locks_to_reload_with_data for the caller.
                String set_flags = "UPDATE Schloss "+
                "SET datas_are_modified=true, "+
                "datas_are_loaded=false "+
                "WHERE ID=";
                for(int i=0; i<bad_locks.size(); i++)
                {
                    dbloha.update("UPDATE Schloss "+
                            "SET datas_are_modified=true, "+
                            "datas_are_loaded=false "+
                            "WHERE ID="+bad_locks.get(i).get_ID());
                }

                dbloha.update("COMMIT");
                have_changes = true;

                for(int i=0; i<bad_locks.size(); i++)
                {
                    locks_to_reload_with_data.add(bad_locks.get(i).get_name());
                }

                if(_DEBUG_)
                {
                    for(int i=0; i<bad_locks.size(); i++)
                    {
                        System.out.println(bad_locks.get(i));
                    }
                }
            }
            else
            {
                // With nothing left to flag, the recounted values are still committed.
                dbloha.update("COMMIT");

                if(_DEBUG_)
                {
                    System.out.println("Mandant OK.");
                }
            }
        }
        catch(Exception ex0)
        {
            try
            {
                dbloha.update("ROLLBACK");
            }
            catch(Exception ex1)
            {
                throw new HSQLDB_Local_Model_Exception_1_5("problem_by_repair_bindings_and_timeprofiles_counter", ex1);
            }
            throw new HSQLDB_Local_Model_Exception_1_5("problem_by_repair_bindings_and_timeprofiles_counter", ex0);
        }
    }

    /**
     * get_weekprofiles_for_lock and get_yearprofiles_for_lock create this view on each call and
     * drop it afterwards. Being protected, it lets a subclass supply its own definition of which
     * persons count as active.
     */
    protected String get_Active_Persons_for_TPs_String()
    {
        return "CREATE VIEW Active_Persons_for_TPs AS " +
        "SELECT DISTINCT * FROM " +
        "(SELECT Person_ID " +
        "FROM Person_Schluessel_Zuordnung " +
        "WHERE Schluessel_ID NOT IN (SELECT Schluessel_ID FROM Person_Schluessel_Sperre) " +
        "UNION " +
        "SELECT Person_ID " +
        "FROM Person_Code_Zuordnung " +
        "WHERE Code_ID NOT IN (SELECT Code_ID FROM Person_Code_Sperre UNION SELECT ID FROM Code WHERE Deleted_on IS NOT NULL))";
    }

    /**
     * Filled only by repair_bindings_and_time_profiles_counter and replaced with a fresh list in
     * open_mandant, so it holds lock names from the current mandant only.
     */
    protected ArrayList<String> locks_to_reload_with_data = new ArrayList<String>();
}
