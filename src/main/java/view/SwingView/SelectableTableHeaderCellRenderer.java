/*
 * Draws table header cells so that the column set through setPressedColumn gets a darker
 * background and a lowered bevel, while every other column gets the header's own background and a
 * raised bevel. One instance is returned for every cell, so the pressed column stays marked until
 * setPressedColumn changes it.
 */
package view.SwingView;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Kopfzelle für einen JTableHeaderWithMouseListener: die Spalte, auf der die Maus gedrückt ist,
 * erscheint eingedrückt.
 */
@SuppressWarnings({"serial"})
public class SelectableTableHeaderCellRenderer extends DefaultTableCellRenderer
{
    private int pressed_column = -1;

    public SelectableTableHeaderCellRenderer()
    {
        setHorizontalAlignment(CENTER);
    }

    /** @param column die gedrückte Spalte (Ansicht), -1 keine */
    public void setPressedColumn(int column)
    {
        pressed_column = column;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        // isSelected and hasFocus are forced to false so header cells never take on the table's
        // selection or focus look.
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        JTableHeader header = table.getTableHeader();
        boolean pressed = column == pressed_column;
        setFont(header.getFont());
        setForeground(header.getForeground());
        setBackground(pressed ? header.getBackground().darker() : header.getBackground());
        setBorder(BorderFactory.createBevelBorder(pressed ? BevelBorder.LOWERED : BevelBorder.RAISED));
        return this;
    }
}
