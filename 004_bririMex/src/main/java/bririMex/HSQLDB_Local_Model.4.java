package bririMex;

import AbstractModel.AbstractModel_2;

import exceptions.ModelException;
import interfaces.container.AccessCode;
import interfaces.container.AccessCombicode;
import interfaces.container.AccessKey;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.Code;
import interfaces.container.LockDaysProfile;
import interfaces.container.MediumType;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

// Model on a local HSQLDB database: queries and updates for profiles of locks
// and for access codes (listing, precondition checks, inserting, renaming,
// deleting, reincarnating, deactivating and looking up codes).
public class HSQLDB_Local_Model extends AbstractModel_2
    implements Script_new_Mandant {

    public static boolean _DEBUG_ = false;

    protected HSQLDB_Local_Handler dbloha;

    protected boolean have_changes;


    public ArrayList get_weekprofiles_for_lock( final int lock_id )
        throws ModelException {
        ArrayList< Integer > array_for_wp_ids = new ArrayList< Integer >();
        // This collects week profiles of access connections to lock_id whose person holds at least
        // one key that is not blocked, or one code that is neither blocked nor deleted. The code
        // does not have to be the one used for this lock.
        String query_str
            // the IDs of weekprofiles that are used by the persons
            // that have any access to the lock lock_id
            // and their key or codes are not deactivated
            = "SELECT DISTINCT Wochenprofil_ID " +
            "FROM Person_Schloss_Wochenprofil " +
            "WHERE Person_Schloss_ID IN " +
            // the IDs of the access connections of the persons
            // that have any access to the lock lock_id
            // and their key or codes are not deactivated
            "(SELECT ID " +
            "FROM Person_Schloss_Zuordnung " +
            "WHERE Schloss_ID=" + lock_id
            + " AND (Person_ID IN " +
            // the IDs of the persons that have any access via active keys
            "(SELECT Person_ID " +
            "FROM Person_Schluessel_Zuordnung " +
            "WHERE Schluessel_ID NOT IN " +
            "(SELECT Schluessel_ID " +
            "FROM Person_Schluessel_Sperre) " +
            "UNION " +
            // the IDs of the persons that have any access via active codes
            "SELECT Person_ID " +
            "FROM Person_Code_Zuordnung " +
            "WHERE Code_ID NOT IN " +
            // the IDs of the deactivated or deleted codes
            "(SELECT Code_ID " +
            "FROM Person_Code_Sperre " +
            "UNION " +
            "SELECT ID " +
            "FROM Code " +
            "WHERE Deleted_on IS NOT NULL))))";
        try {
            ResultSet rs = dbloha.query( query_str );
            while( rs.next() )
            {
                // Wochenprofil_ID
                array_for_wp_ids.add( new Integer( rs.getInt( 1 ) ) );
            }
        } catch( Exception e )
        {
            throw new HSQLDB_Local_Model_Exception(
                "problem_by_getting_weekprofiles_for_lock", e );
        }
        return array_for_wp_ids;
    }

    /**
     * Lists the lock days profiles in name order. Query errors are only printed, so the list may
     * be empty or partial.
     */
    public ArrayList get_list_of_lockdayprofiles()
        throws ModelException {
        ArrayList< LockDaysProfile > stplist
            = new ArrayList< LockDaysProfile >();
        String query_str = "SELECT ID, Bezeichnung " +
            "FROM Sperrtagesprofil " +
            "ORDER BY Bezeichnung";
        try {
            ResultSet rs = dbloha.query( query_str );
            while( rs.next() )
            {
                stplist.add( new LockDaysProfile(
                    rs.getInt( 1 ), // ID
                    rs.getString( 2 ) // Bezeichnung
                    ) );
            }
        } catch( Exception e )
        {
            e.printStackTrace();
        }
        if( _DEBUG_ )
        {
            for( Iterator it = stplist.iterator(); it.hasNext(); )
            {
                System.out.println( it.next() );
            }
            System.out.println( "############" );
        }
        return stplist;
    }

    public ArrayList get_yearprofiles_for_lock( final int lock_id )
        throws ModelException {
        ArrayList< Integer > array_for_yp_ids = new ArrayList< Integer >();
        // This uses the same person filter as get_weekprofiles_for_lock, applied here to the lock
        // days profiles.
        String query_str
            // the IDs of yearprofiles that are used by the persons
            // that have any access to the lock lock_id
            // and their key or code is not deactivated
            = "SELECT DISTINCT Sperrtagesprofil_ID " +
            "FROM Person_Schloss_Sperrtagesprofil " +
            "WHERE Person_Schloss_ID IN " +
            // the IDs of the access connections of the persons
            // that have any access to the lock lock_id
            // and their key or code is not deactivated
            "(SELECT ID " +
            "FROM Person_Schloss_Zuordnung " +
            "WHERE Schloss_ID=" + lock_id
            + " AND (Person_ID IN " +
            // the IDs of the persons that have any access via active keys
            "(SELECT Person_ID " +
            "FROM Person_Schluessel_Zuordnung " +
            "WHERE Schluessel_ID NOT IN " +
            "(SELECT Schluessel_ID " +
            "FROM Person_Schluessel_Sperre) " +
            "UNION " +
            // the IDs of the persons that have any access via active codes
            "SELECT Person_ID " +
            "FROM Person_Code_Zuordnung " +
            "WHERE Code_ID NOT IN " +
            // the IDs of the deactivated or deleted codes
            "(SELECT Code_ID " +
            "FROM Person_Code_Sperre " +
            "UNION " +
            "SELECT ID " +
            "FROM Code " +
            "WHERE Deleted_on IS NOT NULL))))";
        try {
            ResultSet rs = dbloha.query( query_str );
            while( rs.next() )
            {
                // Sperrtagesprofil_ID
                array_for_yp_ids.add( new Integer( rs.getInt( 1 ) ) );
            }
        } catch( Exception e )
        {
            throw new HSQLDB_Local_Model_Exception(
                "problem_by_getting_yearprofiles_for_lock", e );
        }
        return array_for_yp_ids;
    }

    /**
     * Counts the codes that are not deleted. On a query error the result is 0, the same as having
     * no codes.
     */
    public int mandant_have_codes()
        throws ModelException {
        int answer = 0;
        try {
            ResultSet rs = dbloha.query(
                "SELECT COUNT(*) FROM Code WHERE Deleted_on IS NULL" );
            rs.next();
            answer = rs.getInt( 1 );
        } catch( Exception e )
        {
            e.printStackTrace();
        }
        return answer;
    }

    public ArrayList get_list_of_access_codes(
        final boolean free_codes, final boolean assigned_codes,
        final boolean deactivated_codes, final byte sort_by )
        throws ModelException {
        // sort_by accepts only these values: 1 for name, 10 for assigned person, 20 for code
        // length and 11 for deactivation. Any other value leaves the ORDER BY clause incomplete.
        assert sort_by == 10 || sort_by == 20 ||
            sort_by == 11 ||
            sort_by == 1;
        ArrayList< AccessCode > codes = new ArrayList< AccessCode >();
        // The shared codes are excluded at all.
        // The parameters specify which of codes are considered in the list:
        // free codes, assigned codes, deactivated codes
        String query_str
            = "SELECT C.ID, C.Beschreibung, C.Code, LENGTH(C.Code) AS CodeLaenge, C.Visible, "
            + // assigned to
            "CASE COALESCE(A.Assigned_to_name, '') WHEN '' THEN FALSE ELSE TRUE END AS Assigned, A.Assigned_to_name, A.Assigned_to_forename, "
            + // deactivated
            "CASE COALESCE(D.Code_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated, D.Sperrdatum "
            + "FROM Code AS C LEFT JOIN "
            + "(SELECT Z.Code_ID, P.Name AS Assigned_to_name, P.Vorname AS Assigned_to_forename "
            + "FROM Person_Code_Zuordnung AS Z, Person AS P "
            + "WHERE Z.Person_ID=P.ID) AS A ON C.ID=A.Code_ID LEFT JOIN "
            + "(SELECT Code_ID, Sperrdatum FROM Person_Code_Sperre) AS D ON C.ID=D.Code_ID "
            + "WHERE C.Deleted_on IS NULL "
            // exclude shared codes
            + "AND C.ID NOT IN (SELECT Code_ID FROM Shared_Code) ";
        // The filters combine as follows. Shared and deleted codes are always left out. With free
        // codes chosen, assigned or deactivated codes are removed unless they are also asked for.
        // Without free codes, only the assigned or the deactivated set is selected. With all three
        // flags false, an empty list comes back.
        if( free_codes )
        {
            if( !assigned_codes )
            {
                // exclude assigned codes too
                // (assigned codes that are not deactivated)
                query_str += "AND C.ID NOT IN "
                    + "(SELECT Code_ID FROM Person_Code_Zuordnung "
                    + "EXCEPT "
                    + "(SELECT Code_ID FROM Person_Code_Sperre)) ";
            }
            if( !deactivated_codes )
            {
                // exclude also the deactivated codes
                query_str += "AND C.ID NOT IN "
                    + "(SELECT Code_ID FROM Person_Code_Sperre) ";
            }
        } else // free codes are not here
        {
            if( assigned_codes )
            {
                query_str += "AND C.ID IN "
                    + "(SELECT Code_ID FROM Person_Code_Zuordnung) ";
                if( !deactivated_codes )
                {
                    // exclude deactivated codes
                    query_str += "AND C.ID NOT IN "
                        + "(SELECT Code_ID FROM Person_Code_Sperre) ";
                }
            } else // already assigned codes are not here
            {
                if( deactivated_codes )
                {
                    query_str += "AND C.ID IN "
                        + "(SELECT Code_ID FROM Person_Code_Sperre) ";
                } else // deactivated codes are not here
                {
                    // A null query means no query is run, so an empty list comes back.
                    query_str = null;
                }
            }
        }
        if( query_str != null )
        {
            // sorted by
            query_str += "ORDER BY ";
            if( sort_by == 1 ) // name
            {
                query_str += "C.Beschreibung";
            } else if( sort_by == 10 ) // assigned to
            {
                query_str += "A.Assigned_to_name";
            } else if( sort_by == 20 ) // code length
            {
                // Codes are sorted by length first, then by text, so "99" comes before "100".
                query_str += "CodeLaenge, C.Code";
            } else if( sort_by == 11 ) // deactivation
            {
                // Ordering by the boolean puts codes that are not deactivated first, then
                // deactivated ones sorted by date.
                query_str += "Deactivated, D.Sperrdatum"; // -> low to top
            }
            try {
                ResultSet rs = dbloha.query( query_str );
                while( rs.next() )
                {
                    // Column 4 (CodeLaenge) is only used for sorting and is skipped. Assigned
                    // owners are shown as "Name, Vorname". The last argument is null because
                    // deleted codes are never listed here.
                    codes.add( new AccessCode(
                        rs.getInt( 1 ), // ID
                        rs.getString( 2 ), // Beschreibung
                        rs.getString( 3 ), // Code
                        rs.getBoolean( 5 ), // Visible
                        rs.getBoolean( 6 ) ? rs.getString( 7 ) + ", "
                        + rs.getString( 8 ) : null,
                        rs.getBoolean( 9 ) ? new
                        java.util.Date( rs.getTimestamp( 10 ).getTime() )
                        : null,
                        null ) );
                }
            } catch( Exception e )
            {
                e.printStackTrace();
            }
        }
        if( _DEBUG_ )
        {
            for( Iterator it = codes.iterator(); it.hasNext(); )
            {
                System.out.println( it.next() );
            }
            System.out.println( "************" );
        }
        return codes;
    }

    public AnswerToCheckPrecondition check_new_code_precondition(
        final String name, final String code )
        throws ModelException {
        assert name != null;
        assert code != null;
        if( _DEBUG_ )
        {
            System.out.println( "\"" + name + "\" \"" + code + "\"" );
        }
        String code_part1 = ( code.length() > 4 ? code.substring( 0, 4 ) : null );
        String code_part2 = ( code.length() > 5 ? code.substring( 0, 5 ) : null );
        // Only the first matching combi code row is examined below. The LIKE with a trailing %
        // finds stored codes that start with the entered code; code_part1 and code_part2 have no
        // wildcard, so they match stored codes equal to the first 4 or 5 characters. For example,
        // "123456" also finds the codes "1234" and "12345". Quotes are doubled for the SQL
        // literal.
        String query_kombis
            // this query should give the kombicodes that are
            // similar to the entered code
            = "SELECT K.ID, K.Beschreibung, "
            + // the key
            "K.Key_Name, K.Key_Schluessel_Art, K.Key_Interne_Nummer, "
            + "K.Key_Zufallszahl, K.Key_Antwort_auf_ZufZahl, "
            + // assigned to
            "CASE COALESCE(A.AssignedTo_name, '') WHEN '' THEN FALSE ELSE TRUE END AS Assigned, A.AssignedTo_name, A.AssignedTo_forename, "
            + // deactivated
            "CASE COALESCE(D.Kombi_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated, D.Sperrdatum, "
            + // the code
            "K.Code, K.Visible "
            + // codetable
            "FROM Kombi_Code AS K LEFT JOIN "
            + "(SELECT Z.Kombi_ID, P.Name AS AssignedTo_name, P.Vorname AS AssignedTo_forename "
            + "FROM Person_Kombi_Code_Zuordnung AS Z, Person AS P "
            + "WHERE Z.Person_ID=P.ID) AS A ON K.ID=A.Kombi_ID LEFT JOIN "
            + "(SELECT Kombi_ID, Sperrdatum FROM Person_KombiCode_Sperre) AS D ON K.ID=D.Kombi_ID "
            + // matching
            "WHERE K.Code LIKE '" + code.replace( "'", "''" ) + "%'"
            + ( code_part1 != null ? " OR K.Code LIKE '" + code_part1.replace( "'", "''" ) + "'" : "" )
            + ( code_part2 != null ? " OR K.Code LIKE '" + code_part2.replace( "'", "''" ) + "'" : "" );
        String query_codes
            // this query should give the codes that are
            // similar to the entered code
            = "SELECT C.ID, C.Beschreibung, C.Code, "
            + "C.Visible, "
            + // assigned to
            "CASE COALESCE(A.AssignedTo_name, '') WHEN '' THEN FALSE ELSE TRUE END AS Assigned, A.AssignedTo_name, A.AssignedTo_forename, "
            + // deactivated
            "CASE COALESCE(D.Code_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated, D.Sperrdatum, "
            + // deleted
            "CASE COALESCE(E.ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deleted, C.Deleted_on "
            + // codetable
            "FROM Code AS C LEFT JOIN "
            + "(SELECT Z.Code_ID, P.Name AS AssignedTo_name, P.Vorname AS AssignedTo_forename "
            + "FROM Person_Code_Zuordnung AS Z, Person AS P "
            + "WHERE Z.Person_ID=P.ID) AS A ON C.ID=A.Code_ID LEFT JOIN "
            + "(SELECT Code_ID, Sperrdatum FROM Person_Code_Sperre) AS D ON C.ID=D.Code_ID LEFT JOIN "
            + "(SELECT ID FROM Code WHERE Deleted_on IS NOT NULL) AS E ON C.ID=E.ID ";
        String query_same_name =
            "WHERE C.Beschreibung='" + name.replace( "'", "''" ) + "'";
        String query_like_codes = "WHERE C.Code LIKE '" + code.replace( "'", "''" ) + "%'"
            + ( code_part1 != null ? " OR C.Code LIKE '" + code_part1.replace( "'", "''" ) + "'" : "" )
            + ( code_part2 != null ? " OR C.Code LIKE '" + code_part2.replace( "'", "''" ) + "'" : "" );
        try {
            AccessKey k = null;
            AccessCombicode kc = null;
            ResultSet rs = dbloha.query( query_kombis );
            if( rs.next() )
            {
                MediumType mt;
                // The stored key type 1 becomes medium type 2, type 2 becomes 3, and any other
                // value becomes 0.
                if( rs.getInt( 4 ) == 1 )
                {
                    mt = new MediumType( ( byte ) 2 );
                } else if( rs.getInt( 4 ) == 2 )
                {
                    mt = new MediumType( ( byte ) 3 );
                } else
                {
                    mt = new MediumType( ( byte ) 0 );
                }
                k = new AccessKey(
                    0,
                    rs.getString( 3 ), // Key_Name
                    mt, // Key_Schluessel Art
                    rs.getBytes( 5 ), // Key_Interne_Nummer
                    rs.getBytes( 6 ), // Key_Zufallszahl
                    rs.getBytes( 7 ), // Key_Antwort_auf_ZufZahl
                    rs.getBoolean( 8 ) ? rs.getString( 9 ) + ", "
                    + rs.getString( 10 ) : null,
                    rs.getBoolean( 11 ) ? new
                    java.util.Date( rs.getTimestamp( 12 ).getTime() ) : null,
                    null );
                kc = new AccessCombicode(
                    rs.getInt( 1 ), // ID 
                    rs.getString( 2 ), // Description of the kombicode
                    k,
                    new Code( rs.getString( 13 ), // Code
                    rs.getBoolean( 14 ) ) ); // Visible
            }
            // Answer 1005 means the combi code equals the entered code. Answer 1006 means the
            // stored combi code is longer, so the entered code is its prefix. A shorter combi code
            // does not block here and the check goes on with plain codes.
            if( kc != null )
            {
                if( kc.get_code().equals( code ) )
                {
                    return new AnswerToCheckPrecondition( 1005, kc );
                } else if( kc.get_code().length() > code.length() )
                {
                    return new AnswerToCheckPrecondition( 1006, kc );
                } // else the code is longer than the code from kc
            }
            // make codes query
            rs = dbloha.query( query_codes + query_same_name );
            if( rs.next() )
            {
                // AccessCode constructor
                AccessCode c = new AccessCode(
                    rs.getInt( 1 ), // ID 
                    rs.getString( 2 ), // Description
                    rs.getString( 3 ), // Code
                    rs.getBoolean( 4 ), // Visible
                    rs.getBoolean( 5 ) ? rs.getString( 6 ) + ", "
                    + rs.getString( 7 ) : null,
                    rs.getBoolean( 8 ) ? new
                    java.util.Date( rs.getTimestamp( 9 ).getTime() ) : null,
                    rs.getBoolean( 10 ) ? new
                    java.util.Date( rs.getTimestamp( 11 ).getTime() ) : null );
                // A code with the same name blocks with 1004 only while it is not deleted. A
                // deleted namesake may be reused, and the check goes on with the code value.
                if( !c.is_deleted() )
                {
                    return new AnswerToCheckPrecondition( 1004, c );
                }
            }
            AccessCode c = null;
            rs = dbloha.query( query_codes + query_like_codes );
            AccessCode same_old_code = null;
            // Rows are read until the first code that is not deleted. A deleted row with exactly
            // the entered code is kept in same_old_code, so it can be offered for reincarnation.
            while( rs.next() )
            {
                //  AccessCode constructor
                // the column number for columns Deleted_on is 11
                c = new AccessCode(
                    rs.getInt( 1 ), // ID 
                    rs.getString( 2 ), // Description
                    rs.getString( 3 ), // Code
                    rs.getBoolean( 4 ), // Visible
                    rs.getBoolean( 5 ) ? rs.getString( 6 ) + ", "
                    + rs.getString( 7 ) : null,
                    rs.getBoolean( 8 ) ? new
                    java.util.Date( rs.getTimestamp( 9 ).getTime() ) : null,
                    rs.getBoolean( 10 ) ? new
                    java.util.Date( rs.getTimestamp( 11 ).getTime() ) : null );
                if( !c.is_deleted() )
                {
                    break;
                }
                if( c.get_code().equals( code ) )
                {
                    same_old_code = c;
                }
            }
            if( c != null && !c.is_deleted() )
            // not deleted code was found
            {
                // c is the first non-deleted match, because the loop breaks there; if every match
                // was deleted, c is the last row read. Answer 1000 means the same code is still in
                // use. Answer 1001 means a live code differs in length, so one is a prefix of the
                // other. A live code of equal length that is not equal falls through to answer 0.
                if( c.get_code().equals( code ) )
                // new code is maybe only in the description a bit
                // differnent as the code c
                {
                    return new AnswerToCheckPrecondition( 1000, c );
                } else if( c.get_code().length() != code.length() )
                {
                    return new AnswerToCheckPrecondition( 1001, c );
                }
                // else -> all is all right
            } else if( c != null ) // all codes found are deleted
            // -> the new code is save but we must
            // show if a deleted code has the same code
            {
                // Answer 1002 means a deleted code equals the new code. Answer 1003 means the last
                // deleted match is longer, so the new code is a prefix of it.
                if( same_old_code != null ) //-> is deleted
                {
                    return new AnswerToCheckPrecondition( 1002, same_old_code );
                } else // look if the new code is possibly a part 
                // of a other deleted old code
                if( c.get_code().length() > code.length() )
                {
                    return new AnswerToCheckPrecondition( 1003, c );
                }
            }
            // Answer 0 means no conflict. On a query error this method returns null, not an
            // exception, so callers must handle null.
            return new AnswerToCheckPrecondition( 0, null );
        } catch( Exception e )
        {
            e.printStackTrace();
            return null;
        }
    }

    public void insert_code( final String name, final String code, final boolean visible )
        throws ModelException {
        assert name != null;
        assert code != null;
        // The values are positional and follow the column order of Code: ID, Code, Beschreibung,
        // Visible, Deleted_on. The ID is passed as null and Deleted_on starts as null, so the new
        // code is active.
        String expression = "INSERT INTO Code " +
            "VALUES(null, " +
            "'" + code.replace( "'", "''" ) + "', " +
            "'" + name.replace( "'", "''" ) + "', " +
            visible + ", " +
            // Deleted_on
            "null)";
        if( _DEBUG_ )
        {
            System.out.println( expression );
        }
        try {
            int ret = dbloha.update( expression );
            // A result of -1 from update is treated as failure. The statement is committed only
            // after it succeeds.
            if( ret == -1 )
            {
                throw new HSQLDB_Local_Model_Exception(
                    "problem_by_insert_new_code",
                    new Exception( "HSQLDB_Local_Model.insert_code(name:" + name
                    + ", code:" + code + ", visible:" + visible + ")" ) );
            }
            dbloha.update( "COMMIT" );
            have_changes = true;
        } catch( Exception e )
        {
            throw new HSQLDB_Local_Model_Exception(
                "problem_by_insert_new_code", e );
        }
    }

    public AnswerToCheckPrecondition check_rename_code_precondition(
        final String new_name )
        throws ModelException {
        assert new_name != null;
        // Only codes that are not deleted count, so the name of a deleted code can be taken over.
        String query_str
            = "SELECT Beschreibung "
            + "FROM Code "
            + "WHERE Deleted_on IS NULL "
            + "AND Beschreibung='" + new_name.replace( "'", "''" ) + "'";
        try {
            ResultSet rs = dbloha.query( query_str );
            if( rs.next() )
            {
                String s = rs.getString( 1 );
                // Answer 1004 means a live code already has exactly this name. Answer -1 means the
                // database matched a row whose text still differs from new_name under Java's exact
                // comparison. Answer 0 means the name is free.
                if( s.compareTo( new_name ) == 0 )
                {
                    return new AnswerToCheckPrecondition( 1004, null );
                } else
                {
                    return new AnswerToCheckPrecondition( -1, null );
                }
            } else
            {
                return new AnswerToCheckPrecondition( 0, null );
            }
        } catch( Exception e )
        {
            throw new HSQLDB_Local_Model_Exception(
                "problem_by_code_renaming", e );
        }
    }

    /**
     * Only the description changes. The lock flags are not touched, unlike delete_code and
     * code_set_deactivated.
     */
    public void rename_code( final int code_id, final String new_name )
        throws ModelException {
        assert code_id > 0;
        assert new_name != null;
        String expression = "UPDATE Code "
            + "SET Beschreibung='" + new_name.replace( "'", "''" ) + "' "
            + "WHERE ID=" + code_id;
        try {
            int ret = dbloha.update( expression );
            if( ret == -1 )
            {
                throw new HSQLDB_Local_Model_Exception(
                    "problem_by_code_renaming",
                    new Exception( "HSQLDB_Local_Model.rename_code(code_id:"
                    + code_id + ", new_name:" + new_name + ")" ) );
            }
            dbloha.update( "COMMIT" );
            have_changes = true;
        } catch( Exception e )
        {
            throw new HSQLDB_Local_Model_Exception(
                "problem_by_code_renaming", e );
        }
    }

    public void delete_code( final int code_id )
        throws ModelException {
        assert code_id > 0;
        Calendar c = Calendar.getInstance();
        // This marks every lock reachable by an owner of the code as modified, so its data is sent
        // again. It must run before expression2, because the subquery finds the owners through the
        // Person_Code_Zuordnung rows that expression2 removes.
        String expression = "UPDATE Schloss "
            + "SET datas_are_modified=true, datas_are_loaded=false "
            + "WHERE ID IN "
            + "(SELECT Schloss_ID FROM Person_Schloss_Zuordnung "
            // all locks that can be affected
            + "WHERE Person_ID IN "
            // all owners of the error_prone code
            + "(SELECT Person_ID FROM Person_Code_Zuordnung "
            // the error_prone code
            + "WHERE Code_ID=" + code_id + "))";
        String expression2 = "DELETE FROM Person_Code_Zuordnung "
            + "WHERE Code_ID=" + code_id;
        // set Deleted_on at current time
        String expression3 = "UPDATE Code "
            + "SET Deleted_on='" + new Timestamp( c.getTime().getTime() ) + "' "
            + "WHERE ID=" + code_id;
        if( _DEBUG_ )
        {
            System.out.println( expression3 );
        }
        HSQLDB_Local_Model_Exception my_exception
            = new HSQLDB_Local_Model_Exception(
                "problem_by_code_deletion",
                new Exception( "HSQLDB_Local_Model.delete_code(code_id:"
                + code_id + ", deleted_on:" + new Timestamp( c.getTime().getTime() )
                + ")" ) );
        // All three statements are committed together. If any one fails or returns -1, the whole
        // deletion is rolled back. A failing rollback is reported in place of the original error.
        try {
            int ret = dbloha.update( expression );
            if( ret == -1 )
            {
                throw my_exception;
            }
            ret = dbloha.update( expression2 );
            if( ret == -1 )
            {
                throw my_exception;
            }
            ret = dbloha.update( expression3 );
            if( ret == -1 )
            {
                throw my_exception;
            }
            dbloha.update( "COMMIT" );
            have_changes = true;
        } catch( Exception e )
        {
            // rollback
            try {
                dbloha.update( "ROLLBACK" );
            } catch( Exception ee )
            {
                throw new HSQLDB_Local_Model_Exception(
                    "problem_by_code_deletion", ee );
            }
            throw new HSQLDB_Local_Model_Exception(
                "problem_by_code_deletion", e );
        }
    }

    public void reincarnate_code( final int code_id,
        final String new_name, final boolean is_visible )
        throws ModelException {
        assert code_id > 0;
        assert new_name != null;
        // This brings a deleted code back under a new name and visibility by clearing Deleted_on.
        // The person assignments removed by delete_code are not restored.
        String expression = "UPDATE Code "
            + "SET Beschreibung='" + new_name.replace( "'", "''" ) + "', "
            + "Visible=" + is_visible + ", "
            // delete delete_timestamp
            + "Deleted_on=null "
            + "WHERE ID=" + code_id;
        try {
            int ret = dbloha.update( expression );
            if( ret == -1 )
            {
                throw new HSQLDB_Local_Model_Exception(
                    "problem_by_code_reincarnation",
                    new Exception( "HSQLDB_Local_Model.reincarnate_code(code_id:"
                    + code_id + ", new_name:" + new_name
                    + ", is_visible:" + is_visible + ")" ) );
            }
            dbloha.update( "COMMIT" );
            have_changes = true;
        } catch( Exception e )
        {
            throw new HSQLDB_Local_Model_Exception(
                "problem_by_code_reincarnation", e );
        }
    }

    public void code_set_deactivated( final int code_id,
        final java.util.Date deactivated_on )
        throws ModelException {
        assert code_id > 0;
        // This marks the affected locks the same way as delete_code, so that the change in
        // deactivation reaches them.
        String expression = "UPDATE Schloss "
            + "SET datas_are_modified=true, datas_are_loaded=false "
            + "WHERE ID IN "
            + "(SELECT Schloss_ID FROM Person_Schloss_Zuordnung "
            // all locks that can be affected
            + "WHERE Person_ID IN "
            // all owners of the error_prone code
            + "(SELECT Person_ID FROM Person_Code_Zuordnung "
            // the error_prone code
            + "WHERE Code_ID=" + code_id + "))";
        String expression2;
        // A non-null date deactivates the code by adding a row to Person_Code_Sperre; null
        // activates it by removing those rows. The insert depends on the column order of
        // Person_Code_Sperre being (Code_ID, Sperrdatum).
        if( deactivated_on != null )
        {
            // deactivate the code
            expression2 = "INSERT INTO Person_Code_Sperre VALUES("
                + code_id + ", '" + new Timestamp( deactivated_on.getTime() ) + "')";
        } else
        {
            // activate the code by delete it from Person_Code_Sperre
            expression2 = "DELETE FROM Person_Code_Sperre "
                + "WHERE Code_ID=" + code_id;
        }
        if( _DEBUG_ )
        {
            System.out.println( expression );
        }
        HSQLDB_Local_Model_Exception my_exception
            = new HSQLDB_Local_Model_Exception(
                "problem_by_code_deactivation",
                new Exception( "HSQLDB_Local_Model.code_set_deactivated(code_id:"
                + code_id + ", deactivated_on:"
                + ( deactivated_on == null ? "<null>" :
                new Timestamp( deactivated_on.getTime() ).toString() )
                + ")" ) );
        // The lock update and the Sperre change are committed together, or rolled back together on
        // any error or a -1 result.
        try {
            int ret = dbloha.update( expression );
            if( ret == -1 )
            {
                throw my_exception;
            }
            ret = dbloha.update( expression2 );
            if( ret == -1 )
            {
                throw my_exception;
            }
            dbloha.update( "COMMIT" );
            have_changes = true;
        } catch( Exception e )
        {
            // rollback
            try {
                dbloha.update( "ROLLBACK" );
            } catch( Exception ee )
            {
                throw new HSQLDB_Local_Model_Exception(
                    "problem_by_code_deactivation", ee );
            }
            throw new HSQLDB_Local_Model_Exception(
                "problem_by_code_deactivation", e );
        }
    }

    /**
     * Deleted codes are searched too, so a deleted code's ID can be returned. If several rows
     * match, the first row read is returned; -1 means no row.
     */
    public int get_code_id( final String code )
        throws ModelException {
        assert code != null;
        String query_str = "SELECT ID FROM Code WHERE Code='" + code.replace( "'", "''" ) + "'";
        try {
            ResultSet rs = dbloha.query( query_str );
            if( !rs.next() )
            {
                return -1;
            } else
            {
                return rs.getInt( 1 );
            }
        } catch( Exception e )
        {
            throw new HSQLDB_Local_Model_Exception(
                "problem_by_getting_code_id", e );
        }
    }

    /**
     * Returns the first person assigned to the code, or -1 when the code has no owner.
     */
    public int get_code_owners_id( final int code_id )
        throws ModelException {
        assert code_id > 0;
        String query_str = "SELECT Person_ID"
            + " FROM Person_Code_Zuordnung"
            + " WHERE Code_ID=" + code_id;
        try {
            ResultSet rs = dbloha.query( query_str );
            if( !rs.next() )
            {
                return -1;
            } else
            {
                return rs.getInt( 1 );
            }
        } catch( Exception e )
        {
            throw new HSQLDB_Local_Model_Exception(
                "problem_by_getting_code_id", e );
        }
    }

}
