package view.SwingView.MainWindow;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * TransferHandler des Türenbaums: die gewählten Türen und Türgruppen werden als
 * TreeNodeLocks_Transferable gezogen, z.B. auf einen Benutzer (PersonRelations_TransferHandler).
 */
public class LocksTree_TransferHandler extends TransferHandler
{
    /**
     * Nur Kopieren: der Türenbaum bleibt, wie er ist.
     */
    @Override
    public int getSourceActions(JComponent c)
    {
        return COPY;
    }

    /**
     * @return die gewählten Knoten der Türen und Türgruppen, oder null, wenn keine gewählt sind
     *         (TreeNodeLocks_Transferable hat für eine leere Auswahl keine Flavors)
     */
    @Override
    protected Transferable createTransferable(JComponent c)
    {
        ArrayList<TreeNode_Lockable> nodes = new ArrayList<TreeNode_Lockable>();
        // null when nothing is selected.
        TreePath[] paths = ((JTree) c).getSelectionPaths();
        // Only TreeNode_Lockable nodes are dragged; any other selected node is left out.
        if (paths != null)
            for (TreePath path : paths)
                if (path.getLastPathComponent() instanceof TreeNode_Lockable)
                    nodes.add((TreeNode_Lockable) path.getLastPathComponent());
        // Returning null makes TransferHandler start no drag.
        if (nodes.isEmpty())
            return null;
        try
        {
            return new TreeNodeLocks_Transferable(nodes.toArray(new TreeNode_Lockable[nodes.size()]));
        }
        catch (ClassNotFoundException e)
        {
            // The drag does not start if the Transferable cannot be built.
            e.printStackTrace();
            return null;
        }
    }
}
