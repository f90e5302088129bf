/*
 * Transferable that offers exactly one data flavor, a JVM-local reference to a Lock array.
 * LocksTable_TransferHandler builds the same flavor and accepts a drop only when all offered
 * flavors match it, so only these transferables pass its check.
 */
package view.SwingView.Alarm;

import interfaces.container.Lock;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * <p><b>Revision: $Rev: 178 $</b></p>
 */
public class Locks_Transferable implements Transferable
{
    //*************************************************************************************************************************
    public static final String ID = "$Id: Locks_Transferable.java 178 2006-10-31 17:27:36Z devuser $";

    //*************************************************************************************************************************
    public static final String HEAD_URL =
	    "$HeadURL: file:///J:/SVN_Repository/SECCORity/trunk/NBP/SKM/src/de/seccor/SKM/SKM/view/SwingView/Alarm/Locks_Transferable.java $";

    //*************************************************************************************************************************
    public static final String REVISION = "$Rev: 178 $";

    //*************************************************************************************************************************
    private final DataFlavor[] supported_data_flavors =
		{new DataFlavor("application/x-java-jvm-local-objectref;class=\"" +
		Lock[].class.getName() + "\"")};

    //*************************************************************************************************************************
    public Locks_Transferable() throws ClassNotFoundException
    {
	// ClassNotFoundException can come from the field initializer, which runs the DataFlavor
	// constructor before this body.
	super();
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
	// Any flavor other than the single supported one is refused with the standard exception.
	if (!isDataFlavorSupported(flavor))
	    throw new UnsupportedFlavorException(flavor);

	// LocksTable_TransferHandler.importData checks only the flavors and never calls this method.
	return null;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
	// Only index 0 is checked, because the array has exactly one element.
	if (supported_data_flavors[0].equals(flavor))
	    return true;
	else
	    return false;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
	// The internal one-element array is returned itself, not a copy.
	return supported_data_flavors;
    }
}
