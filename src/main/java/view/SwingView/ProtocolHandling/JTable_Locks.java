package view.SwingView.ProtocolHandling;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Die Türen des Schließplans im FetchProtocolsWindow; aus ihr werden Türen gezogen.
 */
@SuppressWarnings({"serial"})
public class JTable_Locks extends JTable
{
    // Its own type lets the handler start drags only here.
    public JTable_Locks(TableModel model)
    {
        super(model);
    }
}
