package view.SwingView.MainWindow;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Platzhalter-Knoten in den Bäumen, z.B. "&lt;leer&gt;" unter einer Gruppe ohne Einträge.
 */
public class EmptyNode extends DefaultMutableTreeNode
{
    public EmptyNode(String text)
    {
        // false: this node may never have children.
        super(text, false);
    }
}
