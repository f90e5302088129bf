package view.SwingView.Alarm;

import javax.swing.JTable;

/**
 * Tabelle der Schaltrechte eines Mediums für Sicherungsbereiche; Ziel der aus dem
 * JTree_LocksWithEMA gezogenen Sicherungsbereiche.
 */
@SuppressWarnings({"serial"})
public class JTable_PersonSecurityAreasRelations extends JTable
{
    public JTable_PersonSecurityAreasRelations(PersonSecurityAreasRelations_TableModel model, PersonSecurityAreasRelations_ColumnModel columns)
    {
        super(model, columns);
        // auch die leere Fläche unter den Zeilen nimmt gezogene Bereiche an
        setFillsViewportHeight(true);
        // Ends an open cell edit when the table loses focus, so a chosen kind of right reaches the
        // model instead of hanging in the editor.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }
}
