package bririMex;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 * This class is the handler of a local HSQLDB database connection. It holds
 * one connection and one statement, which are used for all queries, updates
 * and scripts on this database.
 *
 *
 */
public class HSQLDB_Local_Handler {
    // This part is for SVN-Auto increase the revision number
    public static final String ID = "$Id: HSQLDB_Local_Handler.java 284 2013-02-05 19:52:50Z jdoe $";
    public static final String HEAD_URL = "$HeadURL: file:///home/jdoe/shared/T4-2/jdoe/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/example/SKM/lib/bririMex/bririMex/HSQLDB_Local_Handler.java $";
    public static final String REVISION = "$Rev: 284 $";

    // Init this attributes in the construtor.
    private Connection conn;
    /**
     * The one statement shared by query, update, runScript and checkpoint, so these calls act on
     * the same open result and batch state.
     */
    private Statement st;
    /**
     * Holds the result of the most recent query; the constructor resets it to null and each query
     * call replaces it.
     */
    private ResultSet rs;

    /**
     * The only Constructor of this class. It opens the JDBC connection to the
     * HSQLDB database.
     *
     * @param db_file_name_prefix String, Path to the Database & its name
     * @param username String username for use the Database
     * @param password String password for use the Database belong to username.
     * @throws java.lang.Exception
     */
    public HSQLDB_Local_Handler(final String db_file_name_prefix, final String username, final String password)
            throws Exception {
        // init JDBC Driver
        Class.forName("org.hsqldb.jdbcDriver");

        // Init the JDBC Connection
        conn = DriverManager.getConnection("jdbc:hsqldb:" + db_file_name_prefix, username, password);
        // Set implicitly Commit to false! Everywhere where we need commit, we must do it explicite.
        conn.setAutoCommit(false);

        // One statement is created here and reused by query, update and runScript.
        st = conn.createStatement();

        // No query has run yet, so there is no result to hold.
        rs = null;
    }

    /**
     * This method is a helper methode to close the Database Connection and
     * Statement correctly. It sends SHUTDOWN to the database, then closes the
     * statement and the connection.
     *
     * @throws Exception throws any JDBC Exception
     */
    public void shutdown() throws Exception {
        // In this case we want surely close the connection
        st.execute("SHUTDOWN");
        // SHUTDOWN goes out first, while the statement is still open, because it is sent through
        // this statement. Closing the statement and then the connection follows.
        st.close();
        conn.close();
    }

    /**
     * The only one query-method on this handler class. Its an exuiqutor for any
     * querys on the database. The string query must be an actually correct SQL
     * query string. We use there a JDBC Resultset, as result set holder.
     *
     * @param expression a String including the query
     * @return rs The JDBC Result Set, with the String query result in cannonical
     * formm
     * @throws Exception throw any JDBC Exception
     */
    public synchronized ResultSet query(String expression) throws Exception {
        // In JDBC, executing a statement closes the ResultSet that statement returned before. A
        // caller must finish reading one query's result before the next query or update runs on
        // this handler.
        rs = st.executeQuery(expression);
        return rs;
    }

    /**
     * This methode make a Update on the Database. In the opposite to query,
     * there must to change database elements, most forms of modification, like
     * CREATING a table are possible there.
     *
     * @param expression a String including the query
     * @return Integer, from execute update, which is DBReturn dependend to the
     * update, mostly the number of row which were updated, you got back if your
     * update statement affecs a table. If your Statement is an CREATE TABLE, you
     * get 0 as return value.
     * @throws Exception throws any JDBC Exception
     */
    public synchronized int update(String expression) throws Exception {

        // This shares the statement with query. Running it closes any result set from an earlier
        // query that a caller is still reading.
        return st.executeUpdate(expression);
    }

    /**
     * Runs a database script as one batch on the statement of this handler.
     * Rollback on Script-Item-Error not supported, so be careful.
     *
     * @param script: the statements we want run! If the array is empty,
     * nothing is done.
     *
     * @throws Exception can throw every Model Exception, JDBC Exception or all
     * of these not mentioned somes caused by Batch Statements
     */
    public synchronized void runScript(String[] script) throws Exception {
        // AddBatch only if we have in fact statements to add.
        if (script.length > 0) {
            /*
             * Do clearbatch on top level, to ensure, there is no pending
             * statement left in the batch.
             */

            int[] res = null;

            try {
                // Clears statements left from an earlier batch that failed after addBatch.
                // Otherwise they would run again together with this script.
                st.clearBatch();
            } catch (Exception e) {
                throw new HSQLDB_Local_Model_Exception("problem by clearBatch()", e);
            }
            try {
                for (int i = 0; i < script.length; i++) {
                    // Entries are queued in array order and run in that order. Autocommit is off,
                    // so the changes stay pending until a commit on the connection.
                    st.addBatch(script[i]);
                }
            } catch (Exception e) {
                throw new HSQLDB_Local_Model_Exception("problem by addBatch()", e);
            }
            try {
                res = st.executeBatch();
            } catch (BatchUpdateException bux) {
                // The update counts cover only the statements that finished before the failure.
                // Adding 1 gives the 1-based position of the failing entry: with 3 counts, the
                // message names row 4.
                throw new HSQLDB_Local_Model_Exception("problem by executeBatch(): error at row "
                        + (bux.getUpdateCounts().length + 1), bux);
            } catch (Exception e) {
                throw new HSQLDB_Local_Model_Exception("problem by executeBatch()", e);
            }
        }
    }

    /**
     * Run a checkpoint on this DB.
     *
     */
    public void checkpoint() throws Exception {
        // CHECKPOINT is sent through update, so it is serialized with query and update on this
        // handler.
        update("CHECKPOINT");
    }

    /**
     * <p>
     * Dump a JDBC ResultSet to standard output, one row per line.
     * </p>
     *
     * @param rs a usual JDBC ResultSet. Running on any driver, there
     * implements an ResultSet Object.
     * @throws Exception
     */
    public static void dump(ResultSet rs) throws Exception {
        // Reads the column count once. Every row of one ResultSet has the same columns.
        ResultSetMetaData meta = rs.getMetaData();
        int colmax = meta.getColumnCount();
        int i;
        Object o = null;

        // nächste Daten Zeile
        while (rs.next()) {
            for (i = 0; i < colmax; ++i) {
                // JDBC columns start at 1, so the 0-based loop index is shifted by one.
                o = rs.getObject(i + 1);
                // String.valueOf prints SQL NULL as "null" rather than throwing.
                System.out.print(String.valueOf(o) + " ");
            }
            System.out.println(" ");
        }
    }
}
