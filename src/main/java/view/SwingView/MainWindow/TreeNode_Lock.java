package view.SwingView.MainWindow;

import interfaces.container.Lock;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Knoten einer Tür im Türenbaum. Er hält eine eigene Kopie des Schlosses.
 */
public class TreeNode_Lock extends DefaultMutableTreeNode implements TreeNode_Lockable
{
    private Lock my_lock;

    public TreeNode_Lock(Lock lock)
    {
        // Copied, so later changes to the passed lock do not change this node's label.
        my_lock = new Lock(lock);
    }

    /**
     * @return bei jedem Aufruf eine neue Kopie
     */
    public Lock getLock()
    {
        return new Lock(my_lock);
    }

    @Override
    public String toString()
    {
        // wie bei der Türgruppe: der Name, dahinter grau der freie Speicher
        return "<html>&nbsp;" + my_lock.get_name() + "&nbsp; " + "<font color=\"#A0A0A0\">&lt;" + my_lock.get_amount_free_memory() + "&gt;</font>" + "</html>";
    }
}
