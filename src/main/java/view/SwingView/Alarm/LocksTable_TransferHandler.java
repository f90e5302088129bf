/*
 * Handles drag and drop of locks for a SecurityAreasWindow, which decides every step.
 * createTransferable asks the window whether the dragged component may act as a source and
 * remembers it. canImport asks the window whether that source may drop onto the target, and
 * accepts only the flavor that references a Lock array. importData then lets the window move the
 * locks to the target. The transferable's data is never read.
 */
package view.SwingView.Alarm;

import interfaces.container.Lock;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * <p><b>Revision: $Rev: 178 $</b></p>
 */
public class LocksTable_TransferHandler extends TransferHandler
{
    //*************************************************************************************************************************
    public static final String ID = "$Id: LocksTable_TransferHandler.java 178 2006-10-31 17:27:36Z devuser $";

    //*************************************************************************************************************************
    public static final String HEAD_URL =
	    "$HeadURL: file:///J:/SVN_Repository/SECCORity/trunk/NBP/SKM/src/de/seccor/SKM/SKM/view/SwingView/Alarm/LocksTable_TransferHandler.java $";

    //*************************************************************************************************************************
    public static final String REVISION = "$Rev: 178 $";

    //*************************************************************************************************************************
    private SecurityAreasWindow my_parent;
    /**
     * Flavor for a JVM-local reference to a Lock array. It is built the same way as in
     * Locks_Transferable, so equals matches the flavors offered by that transferable.
     */
    private DataFlavor my_flavor;
    /**
     * Set by createTransferable and read by canImport. It is never cleared, so it keeps the most
     * recent accepted drag source.
     */
    private JComponent transfer_source;

    //*************************************************************************************************************************
    public LocksTable_TransferHandler(SecurityAreasWindow parent) throws ClassNotFoundException
    {
	super();

	if (parent == null)
	    throw new NullPointerException("parent == null");
	my_parent = parent;

	// The DataFlavor constructor can throw ClassNotFoundException if the class named in the MIME
	// string cannot be loaded; the constructor passes that on.
	my_flavor =
		new DataFlavor("application/x-java-jvm-local-objectref;class=\"" +
			Lock[].class.getName() + "\"");
    }

    protected Transferable createTransferable(JComponent c)
    {
	try
	{
	    // If the window rejects the component, null is returned and no transferable is offered.
	    if (!(my_parent.check_transfer_source(c)))
		return null;

	    // Stored before returning, because canImport later passes it to check_transfer as the
	    // source.
	    transfer_source = c;
	    return new Locks_Transferable();
	}
	catch (ClassNotFoundException e)
	{
	    // Only the Locks_Transferable constructor can throw here; the error is printed and null is
	    // returned.
	    e.printStackTrace();
	}
	return null;
    }

    public int getSourceActions(JComponent c)
    {
	// Only moves are offered, whatever component is passed.
	return MOVE;
    }

    public boolean canImport(JComponent c, DataFlavor[] flavors)
    {
	if (flavors == null)
	    return false;
	if (flavors.length <= 0)
	    return false;
	if (!my_parent.check_transfer(transfer_source, c))
	    return false;

	// Every offered flavor must equal my_flavor. For example, the pair {lock flavor, string
	// flavor} returns false.
	for (int i = 0; i < flavors.length; i++)
	    if (!flavors[i].equals(my_flavor))
		return false;

	return true;
    }

    public boolean importData(JComponent c, Transferable t)
    {
	if (c == null)
	    throw new NullPointerException("c must be != null");
	if (t == null)
	    throw new NullPointerException("t must be != null");

	if (canImport(c, t.getTransferDataFlavors()))
	{
	    // The transfer is done by the window using its own state and the target c; t is checked
	    // only for its flavors.
	    my_parent.transfer_locks(c);
	    return true;
	}

	return false;
    }
}
