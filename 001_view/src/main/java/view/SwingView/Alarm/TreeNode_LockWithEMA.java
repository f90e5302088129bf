package view.SwingView.Alarm;

import interfaces.container.Lock;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Knoten einer Tür mit EMA unter ihrem Sicherungsbereich im JTree_LocksWithEMA. Er hält eine eigene
 * Kopie des Schlosses.
 */
public class TreeNode_LockWithEMA extends DefaultMutableTreeNode
{
    private Lock my_lock;

    public TreeNode_LockWithEMA(Lock l)
    {
        super(null, false);
        my_lock = new Lock(l);
    }

    @Override
    public String toString()
    {
        return my_lock.get_name();
    }
}
