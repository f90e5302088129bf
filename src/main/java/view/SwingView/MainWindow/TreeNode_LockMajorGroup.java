/*
 * Tree node for a lock major group whose label is always the localized "overview" text from its
 * resource bundle, not the group's stored name. It copies the group, renames the copy and adds a
 * localized placeholder child so the node appears expandable.
 */
package view.SwingView.MainWindow;

import interfaces.container.LockMajorGroup;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNode_LockMajorGroup extends DefaultMutableTreeNode
{
    public static final String ID      = "$Id: TreeNode_LockMajorGroup.java 208 2007-06-08 19:45:36Z devuser $";
    public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/VendorSuite/trunk/NBP/SKM/src/de/vendor/SKM/SKM/view/SwingView/MainWindow/TreeNode_LockMajorGroup.java $";
    public static final String REVISION = "$Rev: 208 $";

    private LockMajorGroup my_lmg;

    public TreeNode_LockMajorGroup(LockMajorGroup lmg, Locale locale) throws Exception
    {
        my_lmg = new LockMajorGroup(lmg);
        // The rename applies to the copy made on the line above, not to lmg. getLockMajorGroup
        // later returns copies that carry this localized name; a failing copy there prints its
        // trace and returns null.
        my_lmg.set_name(ResourceBundle.getBundle("view/SwingView/MainWindow/TreeNode_LockMajorGroup", locale).getString("overview"));
        
        add(new EmptyNode("<" + ResourceBundle.getBundle("view/SwingView/MainWindow/TreeNode_LockMajorGroup", locale).getString("empty") + ">"));
    }
    
    public LockMajorGroup getLockMajorGroup()
    {
        try
        {
            return new LockMajorGroup(my_lmg);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    @Override
    public String toString()
    {
        return my_lmg.get_name();
    }
}
