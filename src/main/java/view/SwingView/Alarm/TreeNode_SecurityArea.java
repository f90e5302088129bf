package view.SwingView.Alarm;

import interfaces.container.SecurityArea;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

import view.SwingView.MainWindow.EmptyNode;

/**
 * A TreeNode class which holds additional SecurityArea objects.
 */
public class TreeNode_SecurityArea extends DefaultMutableTreeNode
{

  // ========================================================================
  // Members

  public final static String ID = 
      "$Id: TreeNode_SecurityArea.java 187 2007-01-12 17:17:00Z devuser $";

  public final static String HEAD_URL = 
      "$HeadURL: file:///J:/SVN_Repository/VendorRepo/trunk/NBP/SKM/src/de/vendor/SKM/SKM/view/SwingView/Alarm/TreeNode_SecurityArea.java $";

  public final static String REVISION = "$Rev: 187 $";

  /** The SecurityArea, that is stored in this Tree node */
  private SecurityArea my_area;

  // ========================================================================
  // Constructors

  // ------------------------------------------------------------------------
  // Public
  /**
   * creates a TreeNode for a SecurityArea
   * 
   * @param a
   *          The SecurityArea, that has to be stored in this TreeNode
   */
  public TreeNode_SecurityArea(SecurityArea a, Locale locale)
  {
    super();
    if (a == null)
    {
      throw new NullPointerException("a == null");
    }
    else
    {
      // A copy is stored, so later changes to the caller's object do not alter the node.
      my_area = new SecurityArea(a);
      // the treenode needs to have a first child for a plus-sign at
      // all nodes:
      add(new EmptyNode("<" + ResourceBundle.getBundle("view/SwingView/Alarm/TreeNode_SecurityArea", locale).getString("none") + ">"));
    }
  }

  // ========================================================================
  // Methods

  // ------------------------------------------------------------------------
  // Public
  /**
   * returns the stored SecurityArea
   */
  public SecurityArea getSecurityArea()
  {
    // A copy is handed out so callers cannot change the stored area.
    return new SecurityArea(my_area);
  }

  // ------------------------------------------------------------------------
  // Overridden
  /**
   * Builds the visible String for a SecurityArea TreeNode. The visible String is composed as
   * follows:<br>
   * (1) the SecurityArea-name. (2)"&nbsp;&lt;"<br>
   * (3) the number of free bonds in the SecurityArea (= (255 - [nr of bonds in
   * this SecurityArea]))<br>
   * (4) "&gt;"
   */
  public String toString()
  {
    // The HTML label lets the free-bond count be greyed. Free bonds are 255 minus the bonds in
    // use, for example 255 - 40 gives "<215>". The name is inserted without HTML escaping.
    String ret_str = "<html>&nbsp;" + my_area.get_name() + "&nbsp; <font color=\"#A0A0A0\">&lt;"
        + (255 - my_area.get_amount_bonds()) + "&gt;</font>";
    return ret_str;
  }
}
