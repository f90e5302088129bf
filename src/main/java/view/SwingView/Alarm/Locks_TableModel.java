package view.SwingView.Alarm;

import interfaces.container.Lock;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Liste von Türen (Lock) im SecurityAreasWindow: Nummer der Zeile und Name der Tür.
 */
@SuppressWarnings({"serial"})
public class Locks_TableModel extends AbstractTableModel
{
    // Starts empty, so the table shows 0 rows before init.
    private ArrayList locks = new ArrayList();

    /** zeigt die Türen der Liste */
    public void init(ArrayList locks)
    {
        // The list is kept as given, not copied, and the table is told to redraw all rows.
        this.locks = locks;
        fireTableDataChanged();
    }

    public Lock get_lock(int row)
    {
        return (Lock) locks.get(row);
    }

    public int getRowCount()
    {
        return locks.size();
    }

    public int getColumnCount()
    {
        return 2;
    }

    public Object getValueAt(int row, int column)
    {
        if (column == 0)
            return Integer.toString(row + 1);
        return get_lock(row).get_name();
    }
}
