/*
 * Wraps an array of lock and lock-group tree nodes as a Transferable, offering it through
 * JVM-local object flavors so the node objects themselves are handed over rather than serialized.
 * The constructor checks which node kinds are present and builds a three-slot flavor array once.
 * isDataFlavorSupported checks requests against that array. getTransferData uses the slot a flavor
 * matches to return either the whole array or a filtered array holding only locks or only lock
 * groups.
 */
package view.SwingView.MainWindow;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class TreeNodeLocks_Transferable implements Transferable
{
    public static final String ID      = "$Id: TreeNodeLocks_Transferable.java 178 2006-10-31 17:27:36Z devuser $";
    public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/VendorSuite/trunk/NBP/SKM/src/de/vendor/SKM/SKM/view/SwingView/MainWindow/TreeNodeLocks_Transferable.java $";
    public static final String REVISION = "$Rev: 178 $";

    /**
    * Die TreeNode_Lockable-Objekte Objekte, welche mit dem TreeNodeLocks_Transferable-Objekt "transportiert" werden.
    */
    private TreeNode_Lockable[] my_locks_and_lockgroups;

    /**
     * Fixed slot positions in supported_data_flavors. Every non-null flavor array has exactly
     * three entries in this order, so getTransferData can compare a requested flavor by index.
     */
    private static final int LOCK = 0;
    private static final int LOCKGROUP = 1;
    private static final int LOCKABLE = 2;

    /**
    * Beinhaltet die DataFlavor aller zu einem bestimmten Zeitpunkt von den enthaltenen TreeNode_Lock[]-Objekten  und TreeNode_LockGroup[]-Objekten unterstützten Daten.
    */
    private final DataFlavor[] supported_data_flavors;

    /**
     * Declares ClassNotFoundException because each DataFlavor built from a MIME string loads the
     * class named in its class parameter.
     */
    public TreeNodeLocks_Transferable(TreeNode_Lockable[] locks_and_lockgroups) throws ClassNotFoundException
    {
        assert locks_and_lockgroups != null;

        my_locks_and_lockgroups = locks_and_lockgroups;

        boolean have_locks = false;
        boolean have_lockgroups = false;

        // Only TreeNode_Lock and TreeNode_LockGroup are recognized; any other TreeNode_Lockable
        // implementation sets neither flag.
        for(int i = 0; i < locks_and_lockgroups.length; i++)
        {
            if(locks_and_lockgroups[i] instanceof TreeNode_Lock)
                have_locks = true;
            else if(locks_and_lockgroups[i] instanceof TreeNode_LockGroup)
                have_lockgroups = true;
        }

        // When a kind is absent, its slot gets an EmptyNode flavor instead of being dropped, which
        // keeps LOCKABLE at index 2. With only locks, for example, the array is Lock[], EmptyNode,
        // Lockable[]. With neither kind, the array is null.
        if(have_locks && have_lockgroups)
            supported_data_flavors = new DataFlavor[]{new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + TreeNode_Lock[].class.getName() + "\""), new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + TreeNode_LockGroup[].class.getName() + "\""), new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + TreeNode_Lockable[].class.getName() + "\"")};
        else if(have_locks)
            supported_data_flavors = new DataFlavor[]{new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + TreeNode_Lock[].class.getName() + "\""), new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + EmptyNode.class.getName() + "\""), new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + TreeNode_Lockable[].class.getName() + "\"")};
        else if(have_lockgroups)
            supported_data_flavors = new DataFlavor[]{new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + EmptyNode.class.getName() + "\""), new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + TreeNode_LockGroup[].class.getName() + "\""), new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + TreeNode_Lockable[].class.getName() + "\"")};
        else
            supported_data_flavors = null;
    }

    /**
    * Gibt die im aktuellen TreeNodeLocks_Transferable-Objekt enthaltenen Daten entsprechend des übergebenen DataFlavor zurück.
    */
    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        if( ! isDataFlavorSupported(flavor))
            throw new UnsupportedFlavorException(flavor);

        // The LOCKABLE flavor returns the stored array as given, including elements that are
        // neither locks nor lock groups.
        if(flavor.equals(supported_data_flavors[LOCKABLE]))
            return my_locks_and_lockgroups;
        else 
        {
            // A first pass counts each kind so the result arrays below are sized exactly. For
            // example, [Lock, Group, Lock] gives have_locks 2 and have_lockgroups 1.
            int have_locks = 0;
            int have_lockgroups = 0;

            for(int i = 0; i < my_locks_and_lockgroups.length; i++)
            {
                if(my_locks_and_lockgroups[i] instanceof TreeNode_Lock)
                    have_locks++;
                else if(my_locks_and_lockgroups[i] instanceof TreeNode_LockGroup)
                    have_lockgroups++;
            }

            // When only lock groups are carried, this slot holds the EmptyNode flavor, so
            // requesting that flavor lands here and yields an empty TreeNode_Lock array.
            if(flavor.equals(supported_data_flavors[LOCK]))
            {
                TreeNode_Lock[] locks = new TreeNode_Lock[have_locks];
                
                int j = 0;
                // A second pass copies the matching nodes in their original order; j ends equal to
                // have_locks.
                for(int i = 0; i < my_locks_and_lockgroups.length; i++)
                {
                    if(my_locks_and_lockgroups[i] instanceof TreeNode_Lock)
                    {
                        locks[j] = (TreeNode_Lock)my_locks_and_lockgroups[i];
                        j++;
                    }
                }

                return locks;
            }
            else if(flavor.equals(supported_data_flavors[LOCKGROUP]))
            {
                // Symmetrically, when only locks are carried, the EmptyNode flavor sits in the
                // LOCKGROUP slot and produces an empty TreeNode_LockGroup array here.
                TreeNode_LockGroup[] lockgroups = new TreeNode_LockGroup[have_lockgroups];
                
                int j = 0;
                for(int i = 0; i < my_locks_and_lockgroups.length; i++)
                {
                   if(my_locks_and_lockgroups[i] instanceof TreeNode_LockGroup)
                    {
                        lockgroups[j] = (TreeNode_LockGroup)my_locks_and_lockgroups[i];
                        j++;
                    }
                }

                return lockgroups;
            }
        }

        return null;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        // Returns the field array itself, ordered LOCK, LOCKGROUP, LOCKABLE.
        return supported_data_flavors;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        // A linear scan using DataFlavor.equals, which compares MIME type and representation
        // class, so the three flavors are told apart by their class parameter.
        for(int i = 0; i < supported_data_flavors.length; i++)
            if(supported_data_flavors[i].equals(flavor))
                return true;

        return false;
    }
}
