/*
 * Drag-and-drop handler that copies the selected locks from a JTable_Locks into the fetch list,
 * which is either a JTable_LocksToFetch or a JScrollPane_LocksToFetch. On export,
 * createTransferable reads the selected rows through Locks_TableModel and wraps the Lock objects
 * in a Locks_Transferable, and only COPY is offered. On import, canImport accepts only fetch-list
 * targets that offer the JVM-local Lock[] flavor, and importData passes the array to the parent
 * window's insert_locks_into_fetchTable. The flavor string is built separately here and in
 * Locks_Transferable, so both must stay identical.
 */
package view.SwingView.ProtocolHandling;

import interfaces.Lockable;
import interfaces.container.Lock;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import view.SwingView.Alarm.Locks_TableModel;

/**
 * Transfer Handler für die JTables
 *
 * @link JTable_Locks
 * @link JTable_LocksToFetch
 * @link JScrollPane_LocksToFetch
 */
public class LocksTable_TransferHandler extends TransferHandler {
    public static final String ID = "$Id: LocksTable_TransferHandler.java 185 2006-11-20 19:48:02Z devuser $";
    public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ExampleVendor/trunk/NBP/SKM/src/de/examplevendor/SKM/SKM/view/SwingView/ProtocolHandling/LocksTable_TransferHandler.java $";
    public static final String REVISION = "$Rev: 185 $";
    /**
     * When set, canImport prints the offered flavors and importData prints each imported lock to
     * standard output.
     */
    public static boolean _DEBUG_ = false;
    /**
     * Window that receives dropped locks; set once in the constructor, and the assertion only
     * checks it for null when assertions are enabled.
     */
    private FetchProtocolsWindow my_parent;

    public LocksTable_TransferHandler(FetchProtocolsWindow parent) {
        assert (parent != null);
        this.my_parent = parent;
    }

    /**
     * Returns null for other component types or an empty selection, so Swing starts no transfer in
     * those cases.
     */
    protected Transferable createTransferable(JComponent c) {

        if (c instanceof JTable_Locks) {
            JTable_Locks jtl = (JTable_Locks)c;

            //Get selected rows
            int[] selected_rows = jtl.getSelectedRows();

            if (selected_rows.length == 0) {
                return null;
            }
            Locks_TableModel ltm = (Locks_TableModel)jtl.getModel();

            // The array keeps selection order, so locks[i] comes from row selected_rows[i].
            Lock[] locks = new Lock[selected_rows.length];
            for (int i = 0; i < selected_rows.length; i++) {
                locks[i] = ltm.get_lock(selected_rows[i]);
            }
            // The runtime array type stays Lock[], which is the class named in the flavor that
            // canImport and importData look for.
            return new Locks_Transferable( (Lockable[])locks);
        } else {
            return null;
        }
    }

    /**
     * Only copying is offered, so the source table keeps its rows after a drop.
     */
    public int getSourceActions(JComponent c) {
        return COPY;
    }

    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        if(_DEBUG_) System.out.println("in canImport " + flavors);
        // Drops back onto the lock table are refused, as is a call with no flavors.
        if ((flavors == null) || (c instanceof JTable_Locks))  return false;

        if (! ( (c instanceof JTable_LocksToFetch) || (c instanceof JScrollPane_LocksToFetch))) {
            return false;
        }

        // The MIME type is the JVM-local object reference type with Lock[] as the class, so only
        // transfers inside the same JVM match.
        DataFlavor df_lock = new DataFlavor();
        try {
            df_lock = new DataFlavor("application/x-java-jvm-local-objectref;class=\"" +
                                     Lock[].class.getName() + "\"");
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Accepts as soon as any one offered flavor equals the Lock[] flavor.
        for (int i = 0; i < flavors.length; i++) {
            if (df_lock.equals(flavors[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * If extracting the data throws, the error is printed, locks stays null and nothing is
     * inserted.
     */
    public boolean importData(JComponent c, Transferable t) {
        Lock[] locks = null;

        try {
            locks = (Lock[])t.getTransferData(new DataFlavor(
                "application/x-java-jvm-local-objectref;class=\"" +
                Lock[].class.getName() + "\""));
        }
        catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        }
        catch (UnsupportedFlavorException ufe) {
            ufe.printStackTrace();
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
        try {
            if (locks != null) {
                if(_DEBUG_) {
                    for (int i = 0; i < locks.length; i++) {
                        System.out.println(locks[i]);
                    }
                }

                // Only the fetch-list components hand the array on to the parent window.
                if (c instanceof JTable_LocksToFetch || c instanceof JScrollPane_LocksToFetch) {
                    my_parent.insert_locks_into_fetchTable(locks);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
