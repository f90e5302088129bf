/*
 * Paints table cells in stripes. The base renderer fills in the cell first, then the background
 * and foreground are set in both branches, from the shared selection colors when selected and
 * otherwise from the row's parity.
 */
package view.SwingView;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Zellen im Streifenmuster: ungerade Zeilen hellgrau, gerade weiß, ausgewählte in den Auswahlfarben.
 */
public class WhiteGrayTableCellRenderer extends DefaultTableCellRenderer
{
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        // The base call sets the value's text and the focus border; it returns this renderer, so
        // its result can be dropped.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (isSelected)
        {
            setBackground(JTableColumnModelConstants.color_getter.getSelectionBackground());
            setForeground(JTableColumnModelConstants.color_getter.getSelectionForeground());
        }
        else
        {
            // Parity of the row index picks the stripe: row 0 is white, row 1 very light gray, row
            // 2 white again.
            setBackground(row % 2 != 0 ? JTableColumnModelConstants.very_light_gray : Color.WHITE);
            setForeground(Color.BLACK);
        }
        return this;
    }
}
