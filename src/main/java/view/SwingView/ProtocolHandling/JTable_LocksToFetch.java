package view.SwingView.ProtocolHandling;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Die Türen, deren Protokolle geholt werden, im FetchProtocolsWindow; Türen werden auf sie gezogen.
 */
@SuppressWarnings({"serial"})
public class JTable_LocksToFetch extends JTable
{
    // Its own type marks this table as a drop target.
    public JTable_LocksToFetch(TableModel model)
    {
        super(model);
    }
}
