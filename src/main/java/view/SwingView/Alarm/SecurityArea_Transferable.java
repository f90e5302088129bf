/*
 * Wraps an array of SecurityArea objects as a drag-and-drop payload offered under a single data
 * flavor, a JVM-local object reference to SecurityArea[], so the array is passed by reference
 * within the same JVM. getTransferData first checks the requested flavor through
 * isDataFlavorSupported and only then returns the stored array, while getTransferDataFlavors
 * exposes the same one-element flavor array that this check uses.
 */
package view.SwingView.Alarm;

import interfaces.container.SecurityArea;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Used to transfer SecurityAreas between the SecurityArea Tree and the
 * SecurityAreas table in Relations panel by DnD.
 * @see javax.swing.TransferHandler
 */
public class SecurityArea_Transferable implements Transferable
{

  //========================================================================
  // Members

  public final static String ID = "$Id: SecurityArea_Transferable.java 178 2006-10-31 17:27:36Z devuser $";
  public final static String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/VendorRepo/trunk/NBP/SKM/src/de/vendor/SKM/SKM/view/SwingView/Alarm/SecurityArea_Transferable.java $";
  public final static String REVISION = "$Rev: 178 $";

  /**
   * Building this flavor can throw ClassNotFoundException, which is why the constructor declares
   * it; a receiver must ask for an equal flavor, with the same MIME type and class, to be
   * accepted.
   */
  private final DataFlavor[] supported_data_flavors = { new DataFlavor("application/x-java-jvm-local-objectref;class=\"" + SecurityArea[].class.getName() + "\"")};

  private SecurityArea[] my_data;

  //========================================================================
  // Constructors

  //------------------------------------------------------------------------
  // Public
  /**
   * @param data
   * @throws ClassNotFoundException
   */
  public SecurityArea_Transferable(SecurityArea[] data) throws ClassNotFoundException
  {
    // The array is kept as given, so later changes by the caller to its elements are seen by the
    // receiver.
    my_data = data;
  }


  //========================================================================
  // Methods

  //------------------------------------------------------------------------
  // Interface Transferable
  /**
   * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
   */
  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
  {
    // Refusing here keeps the return type fixed: a caller that gets data can always cast it to
    // SecurityArea[].
    if  ( !isDataFlavorSupported(flavor) )
    {
      throw new UnsupportedFlavorException(flavor);
    }
    else
    {
      return my_data;
    }
  }

  /**
   * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
   */
  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    // Only index 0 exists, so this is a single equality test against the one supported flavor.
    if(supported_data_flavors[0].equals(flavor)) return true;
    else return false;
  }

  /**
   * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
   */
  public DataFlavor[] getTransferDataFlavors()
  {
    return supported_data_flavors;
  }

}
