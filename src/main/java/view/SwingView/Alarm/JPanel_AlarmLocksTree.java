package view.SwingView.Alarm;

import exceptions.SECCORityException;

import interfaces.Controllable_1_1;
import interfaces.container.SecurityArea;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * Zeigt die Sicherungsbereiche mit ihren Türen (JTree_LocksWithEMA); aus ihm werden Sicherungsbereiche
 * in ein JPanel_PersonSecurityAreasRelations gezogen.
 */
@SuppressWarnings({"serial"})
public class JPanel_AlarmLocksTree extends JPanel
{
    protected JTree_LocksWithEMA tree;

    public JPanel_AlarmLocksTree(Controllable_1_1 control) throws SECCORityException
    {
        super(new BorderLayout());
        tree = new JTree_LocksWithEMA(control);
        tree.update_view();
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    /**
     * Verbindet den Baum als Quelle mit dem Ziel: Baum und Tabelle des Ziels bekommen denselben
     * SecurityAreas_TransferHandler (JTree_LocksWithEMA.mouseDragged exportiert über ihn).
     */
    public void connect(JPanel_PersonSecurityAreasRelations destination) throws ClassNotFoundException
    {
        // A single handler instance serves both ends, so during a drag it can ask this panel about
        // the source and the destination panel about the target.
        TransferHandler handler = new SecurityAreas_TransferHandler(this, destination);
        tree.setTransferHandler(handler);
        destination.table.setTransferHandler(handler);
    }

    /** SecurityAreas_TransferHandler: nur der Baum ist Quelle */
    public boolean check_transfer_source(JComponent c)
    {
        // Identity check: no other component can start a transfer, not even the destination table.
        return c == tree;
    }

    /** SecurityAreas_TransferHandler: @return die im Baum gewählten Sicherungsbereiche */
    public SecurityArea[] get_data_to_transfer()
    {
        ArrayList<SecurityArea> areas = new ArrayList<SecurityArea>();
        // With nothing selected this is null and an empty array is returned. Selected door nodes
        // are skipped, so only TreeNode_SecurityArea nodes are transferred.
        TreePath[] paths = tree.getSelectionPaths();
        if (paths != null)
            for (TreePath path : paths)
                if (path.getLastPathComponent() instanceof TreeNode_SecurityArea)
                    areas.add(((TreeNode_SecurityArea) path.getLastPathComponent()).getSecurityArea());
        return areas.toArray(new SecurityArea[0]);
    }
}
