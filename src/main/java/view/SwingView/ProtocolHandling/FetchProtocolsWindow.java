package view.SwingView.ProtocolHandling;

import exceptions.ModelException;

import interfaces.Controllable_1_8;
import interfaces.container.Lock;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import view.SwingView.JPanel_LocksAlreadyAppended;
import view.SwingView.ModelWindow;
import view.SwingView.Alarm.Locks_TableModel;

/**
 * Fenster "Protokolle holen": links die Türen des Schließplans, rechts die Türen, deren Protokolle
 * geholt werden; Türen werden mit der Maus von links nach rechts gezogen (LocksTable_TransferHandler).
 * Modal; "Protokolle holen" schließt es, get_locks_to_fetch gibt dann die Türen der rechten Liste.
 */
@SuppressWarnings({"serial"})
public class FetchProtocolsWindow extends ModelWindow
{
    protected Locks_TableModel locks_model = new Locks_TableModel(), fetch_model = new Locks_TableModel();
    protected JTable_Locks locks_table;
    protected JTable_LocksToFetch fetch_table;
    protected JScrollPane_LocksToFetch fetch_scroll;
    protected JButton fetch_button, close_button;

    /** die Türen (Lock) der rechten Liste */
    protected ArrayList locks_to_fetch = new ArrayList();
    /** true, wenn das Fenster mit "Protokolle holen" geschlossen wurde */
    protected boolean fetch = false;


    public FetchProtocolsWindow(Frame owner, Controllable_1_8 control, Locale locale) throws ModelException
    {
        super(owner, control, locale, "view/SwingView/ProtocolHandling/FetchProtocolsWindow");
        setTitle(rb.getString("title"));

        // One handler serves both tables and the scroll pane and decides by component type what to
        // do.
        LocksTable_TransferHandler handler = new LocksTable_TransferHandler(this);
        // A ModelException while reading the locks leaves the constructor, so no window is
        // created.
        locks_model.init(control.get_list_of_locks());
        locks_table = new JTable_Locks(locks_model);
        // Dragging is switched on only for the left table; nothing is dragged out of the right
        // one.
        locks_table.setDragEnabled(true);
        // The right model shows locks_to_fetch and is initialised again after each change.
        fetch_model.init(locks_to_fetch);
        fetch_table = new JTable_LocksToFetch(fetch_model);
        fetch_scroll = new JScrollPane_LocksToFetch(fetch_table);
        for (JTable table : new JTable[] {locks_table, fetch_table})
        {
            table.getColumnModel().getColumn(0).setHeaderValue(rb.getString("lock_nr"));
            table.getColumnModel().getColumn(0).setMaxWidth(40);
            table.getColumnModel().getColumn(1).setHeaderValue(rb.getString("lock_name"));
            // The table fills the visible area even when it has few rows, so the empty space below
            // them also accepts drops.
            table.setFillsViewportHeight(true);
            table.setTransferHandler(handler);
        }
        // The scroll pane needs the handler too, for drops outside the table itself.
        fetch_scroll.setTransferHandler(handler);

        JPanel lists = new JPanel(new GridLayout(1, 2));
        lists.add(titled(new JScrollPane(locks_table), "locks"));
        lists.add(titled(fetch_scroll, "locks_to_fetch"));
        getContentPane().add(lists, BorderLayout.CENTER);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(new JLabel(rb.getString("hint")), BorderLayout.WEST);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(fetch_button = button("fetch"));
        buttons.add(close_button = button("close"));
        bottom.add(buttons, BorderLayout.EAST);
        getContentPane().add(bottom, BorderLayout.SOUTH);

        setSize(700, 450);
        setLocationRelativeTo(owner);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Only the fetch button sets true; the close button, and closing through the window frame,
        // leave fetch false.
        fetch = e.getSource() == fetch_button;
        dispose();
    }

    /**
     * Nimmt die gezogenen Türen in die rechte Liste auf. Sind welche schon darin, zeigt es sie und die
     * neuen vorher (JPanel_LocksAlreadyAppended); die neuen kommen nur mit OK dazu.
     */
    public void insert_locks_into_fetchTable(Lock[] locks)
    {
        // Dropped locks are split by get_ID into ones already in the right list and new ones.
        ArrayList<Lock> to_add = new ArrayList<Lock>();
        ArrayList<String> already_names = new ArrayList<String>(), to_add_names = new ArrayList<String>();
        for (Lock lock : locks)
        {
            if (is_in_fetch_list(lock))
                already_names.add(lock.get_name());
            else
            {
                to_add.add(lock);
                to_add_names.add(lock.get_name());
            }
        }
        // The dialog appears only if some locks are already present; Cancel then adds none of the
        // new locks either. Without duplicates everything is added at once.
        if (!already_names.isEmpty() && JOptionPane.showConfirmDialog(this,
                new JPanel_LocksAlreadyAppended(already_names.toArray(), to_add_names.toArray(), locale), getTitle(),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE) != JOptionPane.OK_OPTION)
            return;
        locks_to_fetch.addAll(to_add);
        // The model is initialised again so that the table shows the grown list.
        fetch_model.init(locks_to_fetch);
    }

    private boolean is_in_fetch_list(Lock lock)
    {
        for (Object o : locks_to_fetch)
            if (((Lock) o).get_ID() == lock.get_ID())
                return true;
        return false;
    }

    /** @return die Türen der rechten Liste, wenn das Fenster mit "Protokolle holen" geschlossen wurde, sonst keine */
    public Lock[] get_locks_to_fetch()
    {
        // Returns a fresh array each time, and an empty array rather than null if the window was
        // not closed with fetch.
        return fetch ? (Lock[]) locks_to_fetch.toArray(new Lock[locks_to_fetch.size()]) : new Lock[0];
    }
}
