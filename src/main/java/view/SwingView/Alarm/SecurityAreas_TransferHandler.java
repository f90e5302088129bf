package view.SwingView.Alarm;

import interfaces.container.SecurityArea;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Allow copy (no move) from SecurityAreas Tree to SecurityAreas Table. Supported
 * flavours "SecurityArea[]".
 */
public class SecurityAreas_TransferHandler extends TransferHandler
{

  // ========================================================================
  // Members
  public final static String ID = 
      "$Id: SecurityAreas_TransferHandler.java 178 2006-10-31 17:27:36Z devuser $";
  public final static String HEAD_URL = 
      "$HeadURL: file:///J:/SVN_Repository/VendorRepo/trunk/NBP/SKM/src/de/vendor/SKM/SKM/view/SwingView/Alarm/SecurityAreas_TransferHandler.java $";
  public final static String REVISION = "$Rev: 178 $";

  /** The DnD-source: delivers the SecurityAreas to transfer */
  private JPanel_AlarmLocksTree my_source;
  
  /** The DnD-destination: receives the transferred SecurityAreas */
  private JPanel_PersonSecurityAreasRelations my_destination;

  /** The expected Drag'n'Drop DataFlavour for the support */
  private DataFlavor my_flavor;

  // ========================================================================
  // Constructors

  
  /**
   * Initialize for supply source and destination instances, needed by
   * {@link TransferHandler}
   * 
   * @param source  may not be null
   * @param destination may not be null
   */
  public SecurityAreas_TransferHandler(JPanel_AlarmLocksTree source,
      JPanel_PersonSecurityAreasRelations destination) throws ClassNotFoundException
  {
    if (source == null)
    {
      throw new NullPointerException("source == null");
    }
    if (destination == null)
    {
      throw new NullPointerException("destination == null");
    }
    my_source = source;
    my_destination = destination;
    // This must match the flavor in SecurityArea_Transferable, or the equals test in canImport
    // fails.
    my_flavor = new DataFlavor("application/x-java-jvm-local-objectref;class=\""
        + SecurityArea[].class.getName() + "\"");
  }

  
  
  // ========================================================================
  // Methods
  
  /**
   * Creates {@link SecurityArea_Transferable} object. Uses source-object to get data
   * 
   * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
   */
  protected Transferable createTransferable(JComponent c)
  {
    if (my_source.check_transfer_source(c))
    {
      SecurityArea[] areas = my_source.get_data_to_transfer();
      // A null or empty selection starts no transfer.
      if(areas != null && areas.length > 0)
      {
        try
        {
          return new SecurityArea_Transferable(areas);
        }
        catch (ClassNotFoundException e)
        {
          e.printStackTrace();
          return null;
        }      
      }
    }
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
   */
  public int getSourceActions(JComponent c)
  {
    // Only COPY is offered, so the tree never loses the dragged areas.
    return (COPY);
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.TransferHandler#canImport(javax.swing.JComponent,
   *      java.awt.datatransfer.DataFlavor[])
   */
  public boolean canImport(JComponent c, DataFlavor[] flavors)
  {
    if (flavors != null && flavors.length > 0 && my_destination.check_transfer_destination(c))
    {
      for (int i= 0; i < flavors.length; i++)
      {
        // Every offered flavor must equal ours; a Transferable that offers any additional flavor
        // is rejected.
        if (!flavors[i].equals(my_flavor))
          return false;
      }
      return true;
    }
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.TransferHandler#importData(javax.swing.JComponent,
   *      java.awt.datatransfer.Transferable)
   */
  public boolean importData(JComponent c, Transferable t)
  {
    if (c == null)
    {
      throw new NullPointerException("c must be != null");
    }
    if (t == null)
    {
      throw new NullPointerException("t must be != null");
    }
    
    // This check is repeated here because importData can also be reached by paste, not only after
    // a drag check.
    if ( canImport(c, t.getTransferDataFlavors())  )
    {
      // grab data, as supported by the canImport method
      try
      {
        SecurityArea[] areas_to_relate = (SecurityArea[])t.getTransferData(my_flavor);
        my_destination.make_relations_to_security_areas(areas_to_relate);
        return true;
      }
      catch (UnsupportedFlavorException e)
      {
        // should be catched by canImport(...)
        e.printStackTrace();
        return false;
      }
      catch (IOException ee)
      {
        ee.printStackTrace();
        return false;
      }
      catch (Exception eee)
      {
        // Exceptions thrown by make_relations_to_security_areas also end up here and report that
        // nothing was imported.
        eee.printStackTrace();
        return false;
      }
    }
    return false;
  }
}
