package view.SwingView.ProtocolHandling;

import javax.swing.JScrollPane;

/**
 * Hält die JTable_LocksToFetch; Türen können auch auf ihre leere Fläche gezogen werden.
 */
@SuppressWarnings({"serial"})
public class JScrollPane_LocksToFetch extends JScrollPane
{
    // Its own type lets the handler accept drops here.
    public JScrollPane_LocksToFetch(JTable_LocksToFetch table)
    {
        super(table);
    }
}
