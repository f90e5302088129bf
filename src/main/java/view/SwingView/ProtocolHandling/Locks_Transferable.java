/*
 * Carries an array of locks through Swing drag and drop inside one JVM. The constructor stores the
 * array and, on the first construction, builds a single flavor that names Lock[] as a JVM-local
 * object reference. That flavor list is static, so every instance reports the same flavor.
 * getTransferData hands back the stored array, and isDataFlavorSupported compares against the
 * shared list.
 */
package view.SwingView.ProtocolHandling;

import interfaces.Lockable;
import interfaces.container.Lock;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class Locks_Transferable implements Transferable {
    public static final String ID = "$Id: Locks_Transferable.java 185 2006-11-20 19:48:02Z devuser $";
    public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ExampleVendor/trunk/NBP/SKM/src/de/examplevendor/SKM/SKM/view/SwingView/ProtocolHandling/Locks_Transferable.java $";
    public static final String REVISION = "$Rev: 185 $";
    private Lockable[] locks;
    /**
     * Created lazily by the first constructor call and then shared by all instances.
     */
    private static DataFlavor[] supported_data_flavors;

    public Locks_Transferable(Lockable[] locks) {
        assert (locks != null);
        this.locks = locks;
        if (supported_data_flavors == null) {
            try {
                supported_data_flavors = new DataFlavor[] {
                    new DataFlavor("application/x-java-jvm-local-objectref" +
                                   ";class=\"" +
                                   Lock[].class.getName() + "\"")};
            }
            catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the array reference given to the constructor, which LocksTable_TransferHandler casts
     * back to Lock[].
     */
    public Object getTransferData(DataFlavor flavor) throws
        UnsupportedFlavorException {
        return locks;
    }

    /**
     * A null flavor yields false.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        for (int i = 0; i < supported_data_flavors.length; i++) {
            if (flavor != null && supported_data_flavors[i].equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the shared static array itself.
     */
    public DataFlavor[] getTransferDataFlavors() {
        return supported_data_flavors;
    }

}
