package view.SwingView;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Mit diesem TableHeader kann man einen ActionListener registrieren,
 * wenn man den Event braucht, wann der Header geklickt wurde.
 * Das wird bei Sortieren der Tabellen gebraucht.
 *
 */

public class JTableHeaderWithMouseListener extends JTableHeader implements
        MouseListener
{
    public static final String ID = "$Id: JTableHeaderWithMouseListener.java"
        + " 187 2007-01-12 17:17:00Z devuser $";

    public static final String HEAD_URL = "$HeadURL: file:///J:"
            + "/SVN_Repository/ProjectRepo/trunk/NBP/SKM/src"
            + "/de/example/SKM/SKM/view/SwingView"
            + "/JTableHeaderWithMouseListener.java $";

    public static final String REVISION = "$Rev: 187 $";

    /**
     * Konstruktor. Das Sprachmodell (das Locale) wird uebergeben.
     * @param locale das Sprachmodell
     */
    public JTableHeaderWithMouseListener(Locale locale)
    {
        this(null, locale);
    }

    /**
     * Konstruktor. Das Sprachmodell (das Locale) und das TacleColumnModel
     * werden uebergeben.
     * @param columnModel das TableColumnModel fuer die Tabelle
     * @param locale das Sprachmodell
     */
    public JTableHeaderWithMouseListener(TableColumnModel columnModel,
            Locale locale)
    {
        super(columnModel);
        // The header listens to its own mouse events to turn clicks into action events and to show
        // pressed state.
        this.addMouseListener(this);
        this.setLocale(locale);
    }
    
    public void addActionListener(ActionListener listener)
    {
        this.listener.add(listener);
    }
    
    /**
     * Removes an <code>ActionListener</code> Objekt aus der Liste 
     * @param listener Listener
     */
    public void removeActionListener(ActionListener listener)
    {
        this.listener.remove(listener);
    }
    
    protected void fireActionEvent(int column, long when, int modifiers)
    {
        // The action command carries the model index, not the view index, so listeners still find
        // the right data column after the user reorders columns.
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                "" + this.getTable().getColumnModel().getColumn(column).getModelIndex(),
                when, modifiers);
        fireActionEvent(e);
    }
    
    
    protected void fireActionEvent(ActionEvent e)
    {
        // Listeners are called in the order they were added, on the calling thread.
        for(int i = 0; i < listener.size(); i++)
            ((ActionListener)listener.get(i)).actionPerformed(e);
    }
    
    /**
     * {@inheritDoc}
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e)
    {
        int column = columnAtPoint(e.getPoint());
        // columnAtPoint returns -1 outside any column, so clicks past the last column fire
        // nothing.
        if(column > -1)
            fireActionEvent(column, 
                e.getWhen(), 
                e.getModifiers());       
    }
    
    /**
     * Reagiere entsprechend eines gedrueckten MouseButtons.
     * Wenn die Spalte einen SelectableHeaderCellRenderer installiert hat,
     * dann wird die SelectableHeaderCellRenderer.setPressedColumn(int col)
     * eigerufen, um die Appearance der Spalte zu aparasst zu aendern.
     * @param e der event
     */
    public void mousePressed(MouseEvent e)
    {
        JTableHeader header = (JTableHeader)e.getSource();
        int column = header.columnAtPoint(e.getPoint());
        // A press outside all columns is ignored.
        if(column < 0)
            return;
        TableCellRenderer cr = header.getTable()
                .getColumnModel().getColumn(column).getHeaderRenderer();
        if(cr instanceof SelectableTableHeaderCellRenderer)
        {
            ((SelectableTableHeaderCellRenderer)cr).setPressedColumn(column);
            header.repaint();
        }
            
            
    }
    
    /**
     * Reagiere entsprechend eines losgelassenen MouseButtons.
     * Die Spaltenappearance soll wieder auf die Standard-Appearance
     * gesetzt werden, wenn die Spalte einen SelectableHeaderCellRenderer
     * installiert hat. 
     * @param e der event
     */
    public void mouseReleased(MouseEvent e)
    {    
        JTableHeader header = (JTableHeader)e.getSource();
        TableColumnModel tcm = header.getTable().getColumnModel();
        int column = header.columnAtPoint(e.getPoint());
        // The release point may lie beyond the last column, so the index is checked before use; a
        // release outside leaves the pressed look until exit or another release.
        if(column > -1 && column < tcm.getColumnCount())
        {
            TableCellRenderer cr =tcm.getColumn(column).getHeaderRenderer();
            if(cr instanceof SelectableTableHeaderCellRenderer)
            {
                ((SelectableTableHeaderCellRenderer)cr).setPressedColumn(-1);
                header.repaint();
            }
        }
    }
    
    /**
     * Reagiere entsprechend eines Mouse-Enter-Events
     * @param e der event
     */
    public void mouseEntered(MouseEvent e){}
    
    /**
     * Reagiere entsprechend eines Mouse-Exit-Events
     * @param e der event
     */
    public void mouseExited(MouseEvent e)
    {
        JTableHeader header = (JTableHeader)e.getSource();
        TableColumnModel tcm = header.getTable().getColumnModel();
        int column = header.columnAtPoint(e.getPoint());
        // The bound check guards against a point outside all columns, where columnAtPoint returns
        // -1.
        if(column > -1 && column < tcm.getColumnCount())
        {
            TableCellRenderer cr =tcm.getColumn(column).getHeaderRenderer();
            if(cr instanceof SelectableTableHeaderCellRenderer)
            {
                ((SelectableTableHeaderCellRenderer)cr).setPressedColumn(-1);
                header.repaint();
            }
        }
    }

    /**
     * {@inheritDoc} .
     */
    public String getToolTipText(MouseEvent e)
    {
        String tip = null;
        Point p = e.getPoint();
        int index = columnModel.getColumnIndexAtX(p.x);
        if(index < 0)
            return null;
        // Tooltips are chosen by model index so they follow the column after reordering; model
        // indices 3 and up have none.
        int realIndex = columnModel.getColumn(index).getModelIndex();
        ResourceBundle rbt = ResourceBundle.getBundle(
                "view/SwingView/JTableHeaderWithMouseListener",
                getLocale());
        if(realIndex == 0)
            return rbt.getString("sort_by_number");
        else if(realIndex == 1)
            return rbt.getString("sort_by_datatime");
        else if(realIndex == 2)
            return rbt.getString("sort_by_username");
        else if(realIndex == 3)
            return null;
        else if(realIndex == 4)
            return null;
        else
            return null;
    }
       
    /**
     * Liste mit Event-Listener
     */
    private ArrayList listener = new ArrayList();
}
