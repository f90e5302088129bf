package view.SwingView.Alarm;

import interfaces.container.Lock;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Knoten einer Tür mit EMA unter ihrem Sicherungsbereich im JTree_LocksWithEMA; er zeigt den Namen
 * der Tür.
 */
public class TreeNode_LockWithEMA extends DefaultMutableTreeNode
{
    public TreeNode_LockWithEMA(Lock l)
    {
        // Only the lock's name is kept as the user object; false means the node takes no children.
        super(l.get_name(), false);
    }
}
