/*
 * Tree node for a person major group, holding its own copy of the group and labelled with that
 * copy's name. Unlike the lock major group node, the name is not replaced by localized text; only
 * the placeholder child is localized.
 */
package view.SwingView.MainWindow;

import interfaces.container.PersonMajorGroup;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNode_PersonMajorGroup extends DefaultMutableTreeNode
{
    public static final String ID      = "$Id: TreeNode_PersonMajorGroup.java 208 2007-06-08 19:45:36Z devuser $";
    public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/VendorSuite/trunk/NBP/SKM/src/de/vendor/SKM/SKM/view/SwingView/MainWindow/TreeNode_PersonMajorGroup.java $";
    public static final String REVISION = "$Rev: 208 $";

    private PersonMajorGroup my_pmg;

    public TreeNode_PersonMajorGroup(PersonMajorGroup pmg, Locale locale) throws Exception
    {
        my_pmg = new PersonMajorGroup(pmg);
        // The placeholder child makes the node non-leaf, so JTree offers an expand handle before
        // real children are inserted.
        add(new EmptyNode("<" + ResourceBundle.getBundle("view/SwingView/MainWindow/TreeNode_PersonMajorGroup", locale).getString("empty") + ">"));
    }
    
    /**
     * Returns a fresh copy on each call; a failing copy prints its stack trace and yields null.
     */
    public PersonMajorGroup getPersonMajorGroup()
    {
        try
        {
            return new PersonMajorGroup(my_pmg);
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
        return my_pmg.get_name();
    }
}
