package view.SwingView.Alarm;

import interfaces.container.SecurityArea;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.table.AbstractTableModel;

/**
 * The TableModel for the table of SecurityAreas
 */
public class SecurityAreas_TableModel extends AbstractTableModel
{

  //========================================================================
  // Members

  public static final String ID = "$Id: SecurityAreas_TableModel.java 237 2007-12-17 13:45:02Z devuser2 $";
  public static final String HEAD_URL = "$HeadURL: file:///mnt/samba/fileserver.example/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/vendor/SKM/SKM/view/SwingView/Alarm/SecurityAreas_TableModel.java $";
  public static final String REVISION = "$Rev: 237 $";
  
  /** tons of debug-information on the console about the actions on the table model */
  public static boolean _DEBUG_ = false;

  /** all security areas */
  private ArrayList security_areas; // List of SecurityArea
  
  /** The handler for all actions on security areas list */
  private SecurityAreasHandler sa_handler;

  //========================================================================
  // Constructors

  //------------------------------------------------------------------------
  // Public
  /**
   * creates the TableModel with a list of SecurityAreas
   */
  public SecurityAreas_TableModel(ArrayList security_areas, SecurityAreasHandler handler)
  {
    if(security_areas == null)
      throw new IllegalArgumentException("");
    if(handler == null)
      throw new IllegalArgumentException("");
    
    sa_handler = handler;
    
    this.init(security_areas);
  }

  /**
   * Sets a new table_model content
   * @throws IllegalArgumentException if ArrayList does
   * not consist of only SecurityArea objects
   */
  public void init(ArrayList security_areas) throws IllegalArgumentException
  {
    // All elements are checked before the field is assigned, so a failing list leaves the previous
    // content in place.
    Iterator i= security_areas.iterator();
    while ( i.hasNext() )
      if ( !( i.next() instanceof SecurityArea ) ) 
        throw new IllegalArgumentException( "security_areas must contain only SecurityArea-Objects" );
    
    // The list is kept by reference; changes made by the caller show up in the table without a
    // change event.
    this.security_areas= security_areas; 
  }
  
  public int getRowNrFor(int security_areas_id)
  {
    for (int i= 0; i < this.security_areas.size(); i++)
      if (((SecurityArea)this.security_areas.get(i)).get_ID() == security_areas_id)
        return i;
    // A return of -1 means no area has this ID; only the first match is returned.
    return -1;
  }

  public int getRowNrFor(String name)
  {
    for (int i= 0; i < this.security_areas.size(); i++)
      if (((SecurityArea)this.security_areas.get(i)).get_name().equals(name))
        return i;
    return -1;
  }

  /**
   * @return the security_areas id for this security_areas_index,
   *         -1 if no such security_areas_index in list
   */
  public int get_security_areas_id( int security_areas_index )
  {
    // Both bounds are checked, so an index outside the list, negative included, returns -1.
    if( security_areas_index >= 0 && this.security_areas.size() > security_areas_index  )
      return ( (SecurityArea)this.security_areas.get( security_areas_index ) ).get_ID();
    return -1;
  }
  
  //------------------------------------------------------------------------
  // Abstract Methods implemented
  /**
   * @see javax.swing.table.TableModel#getValueAt(int, int)
   */
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    if( columnIndex == 0 ) // column 0: row number
    {
      return Integer.toString( rowIndex+1  );
    }
    else if( columnIndex == 1 ) // column 1: fixed text "AE"
    {
      return "AE";
    }
    else if( columnIndex == 2 ) // column 2: SA Name
    {
      return ( (SecurityArea) this.security_areas.get( rowIndex ) ).get_name();
    }
    else if( columnIndex == 3 ) // column 3: has electronic locks
    {
      return new Boolean( ( (SecurityArea) this.security_areas.get( rowIndex ) ).have_el_elt() );
    }
    return null;
  }

  /**
   * set value for table cell
   */
  public void setValueAt( Object value, int row, int col )
  {
    if(_DEBUG_)
      System.out.println( "setValueAt(" + value + "," + row + "," + col + ")" );

    SecurityArea area = ( SecurityArea )this.security_areas.get( row );
    boolean data_changed = false;
    if(col == 2)
    {
      // Splitting on spaces and rejoining with single spaces collapses runs of spaces and trims
      // the ends. For example "  A   B " becomes "A B". An all-space input becomes "".
      StringTokenizer st= new StringTokenizer((String)value, " ");
      String new_name = "";
      if(st.hasMoreElements())
        new_name+= st.nextToken();
      
      while(st.hasMoreElements())
        new_name+= " " + st.nextToken();

      // The local object is renamed only if the name differs and the handler reports success; on
      // failure the cell keeps the old name.
      if(!(area.get_name().compareTo(new_name)==0) &&
          this.sa_handler.rename_security_area(
              area.get_ID(), new_name))
        area.set_name(new_name);
    }
    else if(col == 3)
    {
      boolean have_el_elt = ((Boolean)value).booleanValue();
      // This follows the same rule as the rename: the local flag changes only after the handler
      // accepts the change.
      if (!(area.have_el_elt() == have_el_elt) &&
          this.sa_handler.set_have_el_elt(
              area.get_ID(), have_el_elt))
        area.set_have_el_elt(have_el_elt);
    }
  }

  /**
   * @see javax.swing.table.TableModel#getRowCount()
   */
  public int getRowCount()
  {
    return this.security_areas.size();
  }

  /**
   * @see javax.swing.table.TableModel#getColumnCount()
   */
  public int getColumnCount()
  {
    return 4;
  }

  //------------------------------------------------------------------------
  // Overridden Methods
  /* (non-Javadoc)
   * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
   */
  public Class getColumnClass(int c)
  {
      // Row 0 is used to find the class, so calling this on an empty table throws; column 3 yields
      // Boolean, which gives a checkbox.
      return getValueAt(0, c).getClass();
  }

  /* (non-Javadoc)
   * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
   */
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    if(columnIndex == 2)
      return true;
    else if(columnIndex == 3)
      return true;
    else
      return false;
  }
  
}
