/*
 * Accepts drag-and-drop transfers of tree nodes for locks and lock groups and turns each drop into
 * one make_permissions call on the handler. canImport admits only transfers that offer a
 * TreeNode_Lockable[] local-object flavor. importData then reads the lock and lock-group arrays
 * through their own flavors. It sorts the locks by ID and drops repeated IDs before passing both
 * arrays on.
 */
package view.SwingView.MainWindow;

import interfaces.container.Lock;
import interfaces.container.LockGroup;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class PersonRelations_TransferHandler extends TransferHandler {

    /* meta information */
    public static final String ID = "$Id: PersonRelations_TransferHandler.java 235 2007-12-07 14:18:04Z mmuster $";
    public static final String HEAD_URL = "$HeadURL: file:///mnt/samba/hauptserver/jdoe/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/acme/SKM/SKM/view/SwingView/MainWindow/PersonRelations_TransferHandler.java $";
    public static final String REVISION = "$Rev: 235 $";

    /**
     * Receives every successful drop; the constructor asserts that it is not null.
     */
    private I_PersonPermissionsHandler handler;

    /**
     * constructor
     */
    public PersonRelations_TransferHandler(I_PersonPermissionsHandler handler) {
        assert handler != null;

        this.handler = handler;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.TransferHandler#importData(javax.swing.JComponent, java.awt.datatransfer.Transferable)
     */
    @Override
    public boolean importData(JComponent c,
                              Transferable t) {
        // Calling canImport again with the transfer's own flavors rejects a drop that lacks the
        // Lockable flavor, even when Swing calls importData directly.
        if (canImport(c, t.getTransferDataFlavors())) {
            try {
                ArrayList<Lock> locks_arr = new ArrayList<Lock> ();
                // This stays null when no lock-group flavor is offered, so the handler can get
                // null for groups while the lock array is empty and not null.
                LockGroup[] lockgroups_arr = null;
                DataFlavor flavor = new DataFlavor("application/x-java-jvm-local-objectref;class=\""
                                               + TreeNode_Lock[].class.getName()
                                               + "\"");
                if (t.isDataFlavorSupported(flavor)) {
                    TreeNode_Lock[] locks = (TreeNode_Lock[]) t.getTransferData(flavor);
                    for (int i = 0; i < locks.length; i++) {
                        locks_arr.add(locks[i].getLock());
                    }
                    // Sorting first puts equal IDs next to each other. The backward walk then
                    // removes later copies without shifting the indices still to be visited. For
                    // example, IDs 3,1,3 sort to 1,3,3; at i=2 the two 3s match and one is
                    // removed, leaving 1,3.
                    Collections.sort(locks_arr, Lock.get_lockID_comparator());
                    for (int i = locks_arr.size()-1; i > 0; i--) {
                        if (locks_arr.get(i).get_ID() == locks_arr.get(i-1).get_ID()) {
                            locks_arr.remove(i);
                        }
                    }
                }
                flavor = new DataFlavor("application/x-java-jvm-local-objectref;class=\""
                                               + TreeNode_LockGroup[].class.getName()
                                               + "\"");
                if (t.isDataFlavorSupported(flavor)) {                 
                    TreeNode_LockGroup[] lockgroups = (TreeNode_LockGroup[]) t.getTransferData(flavor);
                    lockgroups_arr = new LockGroup[lockgroups.length];
                    for (int i = 0; i < lockgroups.length; i++) {
                        lockgroups_arr[i] = lockgroups[i].getLockGroup();
                    }
                }
                // Either array may have been filled or not, depending on which flavors the
                // transfer offered, and both go to the handler in a single call.
                handler.make_permissions(c, lockgroups_arr, locks_arr.toArray(new Lock[locks_arr.size()]));
                return true;
            } catch (UnsupportedFlavorException ufe) {
                ufe.printStackTrace();
                return false;
            } catch (IOException ioe) {
                ioe.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.TransferHandler#canImport(javax.swing.JComponent, java.awt.datatransfer.DataFlavor[])
     */
    @Override
    public boolean canImport(JComponent c,
                             DataFlavor[] flavors) {
        // A null flavor list means nothing can be imported.
        if (flavors == null) { return false; }
        
        DataFlavor df_lock = new DataFlavor();
        try {
            // Only TreeNode_Lockable[] passed inside this JVM matches, so both lock and lock-group
            // drags must offer this flavor to be accepted.
            df_lock = new DataFlavor("application/x-java-jvm-local-objectref;class=\""
                                     + TreeNode_Lockable[].class.getName()
                                     + "\"");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < flavors.length; i++) {
            // DataFlavor.equals compares MIME type and representation class, so any one matching
            // entry accepts the drop.
            if (df_lock.equals(flavors[i])) { return true; }
        }
        
        return false;
    }
}
