package view.SwingView.MainWindow;

/**
 * Kennzeichnet die Knoten des Türenbaums, die Türen oder Türgruppen tragen (TreeNode_Lock,
 * TreeNode_LockGroup); sie werden gemeinsam gezogen (TreeNodeLocks_Transferable).
 */
public interface TreeNode_Lockable
{
}
