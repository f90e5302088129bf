/*
 * Renderer for JTree_LocksWithEMA that keeps each node's default look and only sets a tooltip
 * chosen by the node's class.
 */
package view.SwingView.Alarm;

import interfaces.container.SecurityArea;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Zeichnet die Knoten des JTree_LocksWithEMA; die Tooltips sagen, ob ein Knoten ein Sicherungsbereich
 * (mit seinen freien Verknüpfungen) oder eine Tür mit EMA, mit oder ohne Zeitfunktionen, ist.
 */
@SuppressWarnings({"serial"})
public class LocksWithEMA_TreeCellRenderer extends DefaultTreeCellRenderer
{
    private ResourceBundle rbt = ResourceBundle.getBundle("view/SwingView/Alarm/LocksWithEMA_TreeCellRenderer", Locale.getDefault());

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
            int row, boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        String tooltip = null;
        // Node classes are tested from most specific down: TreeNode_LockWithEMAandTF must come
        // before its parent TreeNode_LockWithEMA, or those doors would get the plain EMA tooltip.
        if (value instanceof TreeNode_SecurityArea)
        {
            SecurityArea area = ((TreeNode_SecurityArea) value).getSecurityArea();
            // The second placeholder is 255 minus the area's bond count; for example, 10 bonds
            // gives 245.
            tooltip = MessageFormat.format(rbt.getString("security_area"), area.get_name(), 255 - area.get_amount_bonds());
        }
        else if (value instanceof TreeNode_LockWithEMAandTF)
            tooltip = rbt.getString("lock_with_EMA_and_TF");
        else if (value instanceof TreeNode_LockWithEMA)
            tooltip = rbt.getString("lock_with_EMA");
        // Setting null for any other node clears a tooltip left over from the previous node drawn
        // with this same reused component.
        setToolTipText(tooltip);
        return this;
    }
}
