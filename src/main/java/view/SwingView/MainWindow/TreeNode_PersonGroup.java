/*
 * Tree node for a person group that keeps its own copy of the group and labels itself with the
 * group's name. It starts with a localized placeholder child so it shows as expandable before real
 * children are added.
 */
package view.SwingView.MainWindow;

import interfaces.container.PersonGroup;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNode_PersonGroup extends DefaultMutableTreeNode
{
    public static final String ID      = "$Id: TreeNode_PersonGroup.java 208 2007-06-08 19:45:36Z devuser $";
    public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/VendorSuite/trunk/NBP/SKM/src/de/vendor/SKM/SKM/view/SwingView/MainWindow/TreeNode_PersonGroup.java $";
    public static final String REVISION = "$Rev: 208 $";

    private PersonGroup my_pg;

    public TreeNode_PersonGroup(PersonGroup pg, Locale locale) throws Exception
    {
        my_pg = new PersonGroup(pg);
        
        add(new EmptyNode("<" + ResourceBundle.getBundle("view/SwingView/MainWindow/TreeNode_PersonGroup", locale).getString("empty") + ">"));
    }
    
    /**
     * Returns a fresh copy on each call. If copying throws, the stack trace is printed and null is
     * returned, which callers must handle.
     */
    public PersonGroup getPersonGroup()
    {
        try
        {
            return new PersonGroup(my_pg);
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
        return my_pg.get_name();
    }
}
