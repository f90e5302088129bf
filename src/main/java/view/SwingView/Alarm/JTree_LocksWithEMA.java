package view.SwingView.Alarm;

import exceptions.SECCORityException;

import interfaces.Controllable_1_1;
import interfaces.container.Lock;
import interfaces.container.SecurityArea;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import view.SwingView.MainWindow.EmptyNode;

/**
 * <p><b>Revision: $Rev: 216 $</b></p>
 */
@SuppressWarnings({"serial"})
public class JTree_LocksWithEMA extends JTree implements TreeWillExpandListener, MouseMotionListener, MouseListener
{
    //*************************************************************************************************************************
    public static final String ID = "$Id: JTree_LocksWithEMA.java 216 2007-07-27 10:45:20Z devuser $";

    //*************************************************************************************************************************
    public static final String HEAD_URL =
	    "$HeadURL: file:///J:/SVN_Repository/SECCORity/trunk/NBP/SKM/src/de/seccor/SKM/SKM/view/SwingView/Alarm/JTree_LocksWithEMA.java $";

    //*************************************************************************************************************************
    public static final String REVISION = "$Rev: 216 $";

    //*************************************************************************************************************************
    public static boolean _DEBUG_ = false;

    //*************************************************************************************************************************
    private Controllable_1_1 my_control;

    //*************************************************************************************************************************

    /**
     Erzeugt eine neues Element der JTree_LocksWithEMA-Klasse.
     @param c Zeiger auf eine Instanz eines Objekts, das das Interface
     Controllable_1_1 implementiert.
     */
    public JTree_LocksWithEMA(Controllable_1_1 c)
    {
	// Fails fast here so a missing controller is reported at construction rather than later in
	// update_view or treeWillExpand.
	if (c == null)
	    throw new NullPointerException("c == null");
	my_control = c;

	///Systemeinstellungen auslesen
	Locale locale = new Locale(c.getSKMProperty("language", System.getProperty("user.language", "de")));
	// rbt is static, so every instance shares the bundle loaded by the most recently constructed
	// tree.
	rbt = ResourceBundle.getBundle("view/SwingView/Alarm/JTree_LocksWithEMA", locale);

	//*********************************************************************************************************************
	//Fenster einstellen
	this.setCellRenderer(new LocksWithEMA_TreeCellRenderer());
	this.setRowHeight(20);

	// Without registering with the shared ToolTipManager, tooltips set by the cell renderer would
	// never show.
	ToolTipManager.sharedInstance().registerComponent(this);

	// The tree listens to itself so lock nodes can be loaded lazily on first expansion and drags
	// can start from area nodes.
	this.addTreeWillExpandListener(this);
	this.addMouseListener(this);
	this.addMouseMotionListener(this);
    }

    /**
     Aktualisiert den View.
     @throws SECCORityException
     */
    public void update_view() throws SECCORityException
    {
	//Datenstruktur aufbauen:
	DefaultMutableTreeNode AllSecurityAreasTreeRoot =
		new DefaultMutableTreeNode(rbt.getString("root.text"));
	// A new model is built on each call, so expansion state and previously loaded lock nodes are
	// discarded on every refresh.
	DefaultTreeModel AllSecurityAreasTreeModel = new DefaultTreeModel(AllSecurityAreasTreeRoot);
	this.setModel(AllSecurityAreasTreeModel);

	ArrayList security_areas = my_control.get_list_of_security_areas();
	// With no areas, a single EmptyNode placeholder is shown under the expanded root so the tree
	// is not blank.
	if (security_areas.isEmpty())
	{
	    AllSecurityAreasTreeModel
		    .insertNodeInto(new EmptyNode("<" + rbt.getString("none") + ">"), AllSecurityAreasTreeRoot,
			    AllSecurityAreasTreeRoot.getChildCount());
	    TreeNode[] tree_path = AllSecurityAreasTreeModel.getPathToRoot(AllSecurityAreasTreeRoot);
	    this.expandPath(new TreePath(tree_path));
	}
	else
	{
	    Iterator iterator = security_areas.iterator();
	    while (iterator.hasNext())
	    {
		// A failure on one area shows a dialog and skips only that area; the remaining areas are
		// still inserted.
		try
		{
		    DefaultMutableTreeNode securityArea =
			    new TreeNode_SecurityArea((SecurityArea) (SecurityArea) iterator.next(), rbt.getLocale());
		    AllSecurityAreasTreeModel.insertNodeInto(securityArea, AllSecurityAreasTreeRoot,
			    AllSecurityAreasTreeRoot.getChildCount());
		}
		catch (Exception e)
		{
		    JOptionPane.showMessageDialog(this, e.toString(), "Exception",
			    JOptionPane.ERROR_MESSAGE);
		}
	    }
	}

	((DefaultTreeModel) this.getModel()).reload();
    }

    /**
     Methode muss implementiert werden, um das Interface TreeWillExpandListener
     zu erf&uuml;llen.
     @param e TreeExpansionEvent
     @throws ExpandVetoException
     */
    public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException
    {
	if (_DEBUG_)
	    System.out.println("Tree will expand.");

	// Locks are fetched only on the first expansion of an area node; later expansions reuse the
	// children already inserted.
	if ((e.getPath().getLastPathComponent() instanceof TreeNode_SecurityArea) &&
		(!hasBeenExpanded(e.getPath())))
	{
	    TreeNode_SecurityArea tnsa =
		    (TreeNode_SecurityArea) e.getPath().getLastPathComponent();

	    try
	    {
		// Any exception while loading is turned into an ExpandVetoException, so the node stays
		// collapsed instead of showing a partial list.
		List LocksList = my_control.get_locks_for_security_area(tnsa.getSecurityArea().get_ID());

		//nichts tun, wenn keine Schloesser vorhanden sind
		if ((LocksList != null) && (!LocksList.isEmpty()))
		{
		    // This assumes the area node already has at least one child; getChildAt(0) throws on
		    // an empty node, and that exception also ends in a veto.
		    if (tnsa.getChildAt(0) instanceof EmptyNode)
			tnsa.remove(0);

		    Iterator iterator = LocksList.iterator();
		    while (iterator.hasNext())
		    {
			Lock l = (Lock) (Lock) iterator.next();

			DefaultMutableTreeNode lock;
			// Locks with time functions get their own node type, so the renderer can tell the two
			// kinds apart.
			if (l.has_timefunktions())
			    lock = new TreeNode_LockWithEMAandTF(l);
			else
			    lock = new TreeNode_LockWithEMA(l);
			((DefaultTreeModel) this.getModel()).insertNodeInto(lock, tnsa, tnsa.getChildCount());
		    }
		}
	    }
	    catch (Exception e1)
	    {
		// The veto carries the expansion event, not the cause e1, so the underlying error is not
		// reported.
		throw new ExpandVetoException(e);
	    }
	}
    }

    /**
     Methode muss implementiert werden, um das Interface TreeWillExpandListener
     zu erf&uuml;llen.
     @param e TreeExpansionEvent
     */
    public void treeWillCollapse(TreeExpansionEvent e)
    {
	if (_DEBUG_)
	    System.out.println("Tree will collapse. Path = " + e.getPath());
    }

    /**
     Methode muss implementiert werden, um das Interface MouseListener
     zu erf&uuml;llen.
     @param e MouseEvent
     */
    public void mousePressed(MouseEvent e)
    {
	// A press outside any row yields a null path and is ignored.
	TreePath tp = this.getPathForLocation(e.getX(), e.getY());
	if (tp == null)
	    return;
	// Only presses on area nodes are remembered as possible drag starts; consuming the event keeps
	// other listeners from acting on it.
	if (tp.getLastPathComponent() instanceof TreeNode_SecurityArea)
	{
	    firstMouseEvent = e;
	    e.consume();
	}
    }

    /**
     Methode muss implementiert werden, um das Interface MouseMotionListener
     zu erf&uuml;llen.
     @param e MouseEvent
     */
    public void mouseDragged(MouseEvent e)
    {
	TreePath tp = this.getPathForLocation(e.getX(), e.getY());
	if (tp == null)
	    return;
	if (tp.getLastPathComponent() instanceof TreeNode_SecurityArea)
	{
	    // firstMouseEvent is null until a press on an area node and again after a drag is exported
	    // or the mouse is released, so each press starts at most one drag.
	    if (firstMouseEvent != null)
	    {
		e.consume();
		int action = TransferHandler.COPY;
		int dx = Math.abs(e.getX() - firstMouseEvent.getX());
		// Example: a press at (10,10) and a drag to (14,16) gives dx=4 and dy=6, which exceeds 5
		// and starts the drag.
		int dy = Math.abs(e.getY() - firstMouseEvent.getY());
		//Arbitrarily define a 5-pixel shift as the
		//official beginning of a drag.
		if (dx > 5 || dy > 5)
		{
		    JComponent c = (JComponent) e.getSource();
		    TransferHandler handler = c.getTransferHandler();
		    // The original press event is passed so the drag starts where the mouse went down, not
		    // where the threshold was crossed.
		    handler.exportAsDrag(c, firstMouseEvent, action);
		    firstMouseEvent = null;
		}
	    }
	}
    }

    /**
     Methode muss implementiert werden, um das Interface MouseListener
     zu erf&uuml;llen.
     @param e MouseEvent
     */
    public void mouseReleased(MouseEvent e)
    {
	// Clearing on release stops a later drag from reusing a stale press position.
	firstMouseEvent = null;
    }

    /**
     Methode muss implementiert werden, um das Interface MouseMotionListener
     zu erf&uuml;llen.
     @param e MouseEvent
     */
    public void mouseMoved(MouseEvent e)
    {
    }

    /**
     Methode muss implementiert werden, um das Interface MouseListener
     zu erf&uuml;llen.
     @param e MouseEvent
     */
    public void mouseClicked(MouseEvent e)
    {
    }

    /**
     Methode muss implementiert werden, um das Interface MouseListener
     zu erf&uuml;llen.
     @param e MouseEvent
     */
    public void mouseEntered(MouseEvent e)
    {
    }

    /**
     Methode muss implementiert werden, um das Interface MouseListener
     zu erf&uuml;llen.
     @param e MouseEvent
     */
    public void mouseExited(MouseEvent e)
    {
    }

    //*************************************************************************************************************************
    //*************************************************************************************************************************
    //privat

    //*************************************************************************************************************************
    private MouseEvent firstMouseEvent = null;

    //*************************************************************************************************************************
    ///Ressourcen-Objekt zur Spracheneinstellung
    private static ResourceBundle rbt;
}
