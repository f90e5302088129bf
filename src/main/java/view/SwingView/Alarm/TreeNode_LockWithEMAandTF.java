package view.SwingView.Alarm;

import interfaces.container.Lock;

/**
 * Knoten einer Tür mit EMA und Zeitfunktionen; der LocksWithEMA_TreeCellRenderer zeigt sie anders
 * als die Türen ohne Zeitfunktionen.
 */
public class TreeNode_LockWithEMAandTF extends TreeNode_LockWithEMA
{
    public TreeNode_LockWithEMAandTF(Lock l)
    {
        // Only the type differs from the parent class; the node holds the same name and takes no
        // children.
        super(l);
    }
}
