/*
 * Tree node for a lock group that keeps its own copy of the group and shows the group's name
 * followed by its free-memory amount as an HTML label. The constructor copies the group and adds a
 * localized placeholder child, so the node is not a leaf and JTree shows it as expandable before
 * real children arrive.
 */
package view.SwingView.MainWindow;

import interfaces.container.LockGroup;

import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNode_LockGroup extends DefaultMutableTreeNode implements Serializable, TreeNode_Lockable
{
    public static final String ID      = "$Id: TreeNode_LockGroup.java 235 2007-12-07 14:18:04Z otheruser $";
    public static final String HEAD_URL = "$HeadURL: file:///mnt/samba/hauptserver/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/vendor/SKM/SKM/view/SwingView/MainWindow/TreeNode_LockGroup.java $";
    public static final String REVISION = "$Rev: 235 $";

    private LockGroup my_lg;

    public TreeNode_LockGroup(LockGroup lg, Locale locale) throws Exception
    {
        my_lg = new LockGroup(lg);
        
        add(new EmptyNode("<" + ResourceBundle.getBundle("view/SwingView/MainWindow/TreeNode_LockGroup", locale).getString("empty") + ">"));
    }
    
    /**
     * Returns a new copy on each call, so the stored group is never handed out. If the copy
     * constructor throws, the stack trace is printed and null is returned, so callers must check
     * for null.
     */
    public LockGroup getLockGroup()
    {
        try
        {
            return new LockGroup(my_lg);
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
        // HTML label: the name, then the free-memory amount in grey. The brackets are escaped as
        // &lt; and &gt; so they render.
        String ret_str = "<html>&nbsp;" + my_lg.get_name() + "&nbsp; " + "<font color=\"#A0A0A0\">&lt;" + my_lg.get_amount_free_memory() + "&gt;</font>" + "</html>";
        
        return ret_str;
    }
}
