/*
 * Manages master keys in a dialog: the upper table lists the keys, and selecting one fills the
 * lower table through show_locks with the locks bound to that key. The buttons reach
 * actionPerformed, which dispatches by source; each action that changes data calls load
 * afterwards. load rebuilds masterkeys_list and the upper table together, so row i of the table is
 * element i of the list, and selected_masterkey relies on that. Any ModelException from an action
 * ends up in show_error.
 */
package view.SwingView;

import exceptions.ModelException;

import interfaces.Controllable_1_8;
import interfaces.MediumTypable;
import interfaces.container.Lock;
import interfaces.container.LockNumber;
import interfaces.container.MasterKey;
import interfaces.container.MediumType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Fenster "Programmierschluessel verwalten": oben die Programmierschlüssel mit der Zahl ihrer Türen,
 * unten die Türen des gewählten Schlüssels mit ihrer Nummer ("ohne Nummer", bis die Tür eine hat).
 * Eine Tür ohne Programmierschlüssel wird dem gewählten Schlüssel mit der ersten freien Nummer
 * zugeordnet; "Automatisch zuordnen" verteilt alle Türen ohne Nummer auf die Programmierschlüssel.
 */
public class MasterKeysWindow extends ModelWindow
{
    /** die Programmierschlüssel (MasterKey), nach Namen */
    protected ArrayList masterkeys_list = new ArrayList();
    /**
     * Rows run parallel to masterkeys_list: a running number starting at 1, the key name and its
     * count of assigned locks.
     */
    protected DefaultTableModel masterkeys_model;
    protected JTable masterkeys_table;
    /** Türen des gewählten Programmierschlüssels: Name, Nummer */
    protected DefaultTableModel locks_model;
    protected JButton new_button, assign_button, auto_button, close_button;


    public MasterKeysWindow(Frame owner, Controllable_1_8 control, Locale locale) throws ModelException
    {
        super(owner, control, locale, "view/SwingView/MasterKeysWindow");
        setTitle(rb.getString("title"));

        masterkeys_model = table_model("nr", "name", "locks");
        masterkeys_table = new JTable(masterkeys_model);
        masterkeys_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Adjusting events are skipped, so the lower table is refilled only once the selection has
        // settled.
        masterkeys_table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting())
                show_locks();
        });
        locks_model = table_model("lock", "lock_nr");

        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, titled(new JScrollPane(masterkeys_table), "masterkeys"),
                titled(new JScrollPane(new JTable(locks_model)), "locks_of_masterkey"));
        split.setDividerLocation(180);
        getContentPane().add(split, BorderLayout.CENTER);

        JPanel bottom = new JPanel(new BorderLayout());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(new_button = button("new"));
        buttons.add(assign_button = button("assign_lock"));
        buttons.add(auto_button = button("auto_bind"));
        bottom.add(buttons, BorderLayout.WEST);
        JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        right.add(close_button = button("close"));
        bottom.add(right, BorderLayout.EAST);
        getContentPane().add(bottom, BorderLayout.SOUTH);

        // Fills both tables before the window is sized; a ModelException here leaves the
        // constructor and no window is created.
        load();
        setSize(600, 450);
        setLocationRelativeTo(owner);
    }

    /** ein nicht bearbeitbares Tabellenmodell mit den Spaltenköpfen zu den Schlüsseln */
    private DefaultTableModel table_model(String... column_keys)
    {
        Object[] headers = new Object[column_keys.length];
        for (int i = 0; i < headers.length; i++)
            headers[i] = rb.getString(column_keys[i]);
        // Cells can't be edited, so the tables only show data and every change goes through the
        // buttons and the control.
        return new DefaultTableModel(headers, 0)
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        };
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // Buttons are told apart by object identity against the fields assigned in the
            // constructor.
            if (e.getSource() == new_button)
                new_masterkey();
            else if (e.getSource() == assign_button)
                assign_lock();
            else if (e.getSource() == auto_button)
            {
                // The automatic binding can change numbers and counts for every key, so everything
                // is reloaded.
                control.auto_bind_masterkeys_to_locks();
                load();
            }
            else if (e.getSource() == close_button)
                close();
        }
        catch (ModelException ex)
        {
            show_error(ex);
        }
    }

    /** liest die Programmierschlüssel neu; der gewählte bleibt gewählt */
    protected void load() throws ModelException
    {
        // The selection is remembered by row position, not by key. Clearing the rows drops it. If
        // the list gets shorter, for example row 3 was selected and only 2 keys remain, nothing is
        // reselected and the lower table stays empty.
        int selected = masterkeys_table.getSelectedRow();
        masterkeys_list.clear();
        masterkeys_list.addAll(control.get_list_of_master_keys((byte) 1));
        masterkeys_model.setRowCount(0);
        for (int i = 0; i < masterkeys_list.size(); i++)
        {
            MasterKey key = (MasterKey) masterkeys_list.get(i);
            // The first column shows the position in the list plus one, not a number stored with
            // the key.
            masterkeys_model.addRow(new Object[] {i + 1, key.get_name(), key.get_assigned_locks()});
        }
        if (selected >= 0 && selected < masterkeys_list.size())
            masterkeys_table.setRowSelectionInterval(selected, selected);
        // The selection listener may already have run show_locks. Because show_locks clears the
        // table first, repeated calls still leave a single set of rows.
        show_locks();
    }

    /** @return der gewählte Programmierschlüssel oder null */
    protected MasterKey selected_masterkey()
    {
        int row = masterkeys_table.getSelectedRow();
        // A row index maps straight to the list because the table has no sorter.
        return row < 0 ? null : (MasterKey) masterkeys_list.get(row);
    }

    /** zeigt die Türen des gewählten Programmierschlüssels mit ihrer Nummer */
    protected void show_locks()
    {
        // Clearing first means the lower table stays empty when no key is selected.
        locks_model.setRowCount(0);
        MasterKey key = selected_masterkey();
        if (key == null)
            return;
        try
        {
            // Collects the IDs of this key's locks that still lack a number, so those rows show
            // the "no_number" text instead of a LockNumber.
            List<Integer> numberless = new ArrayList<Integer>();
            for (Lock lock : control.get_numberless_locks_for_master(key.get_id()))
                numberless.add(lock.get_ID());
            for (Object o : control.get_list_of_locks())
            {
                Lock lock = (Lock) o;
                // A lock belongs to the key when its programming key ID equals the key's ID.
                if (lock.get_prog_key_id() == key.get_id())
                    locks_model.addRow(new Object[] {lock.get_name(),
                            numberless.contains(lock.get_ID()) ? rb.getString("no_number") : new LockNumber(lock.get_nummer()).toString()});
            }
        }
        catch (ModelException e)
        {
            show_error(e);
        }
    }

    /** Name und Schlüsseldaten; Name und interne Nummer müssen frei sein */
    protected void new_masterkey() throws ModelException
    {
        MediumPanel panel = new MediumPanel(locale, true, 0, 0);
        if (!panel.ask(this, rb.getString("new")))
            return;
        // A nonzero answer means the name is already taken; the key is not created.
        if (control.check_new_keyname_precondition(panel.get_name()).get_answer() != 0)
        {
            message("name_exists", panel.get_name());
            return;
        }
        // Stops when the inner number check does not pass.
        if (!inner_number_is_free(control.check_new_key_precondition(panel.get_inner_number())))
            return;
        control.insert_master_key(panel.get_name(), panel.get_inner_number(), panel.get_random_number(), panel.get_answer(),
                new MediumType(MediumTypable.KEY));
        load();
    }

    /**
     * Ordnet eine Tür ohne Programmierschlüssel dem gewählten zu, mit der ersten Nummer, die unter
     * seinen Türen frei ist (check_assignation_precondition).
     */
    protected void assign_lock() throws ModelException
    {
        MasterKey key = selected_masterkey();
        if (key == null)
        {
            message("select_masterkey");
            return;
        }
        ArrayList<Lock> free = new ArrayList<Lock>();
        for (Object o : control.get_list_of_locks())
            if (((Lock) o).get_prog_key_id() <= 0)
                free.add((Lock) o);
        if (free.isEmpty())
        {
            message("no_free_lock");
            return;
        }
        String[] names = new String[free.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = free.get(i).get_name();
        Object choice = JOptionPane.showInputDialog(this, MessageFormat.format(rb.getString("ask_lock"), key.get_name()),
                rb.getString("assign_lock"), JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
        // Cancelling returns null, which indexOf turns into -1. If two locks share a name, the
        // first of them is taken.
        int index = Arrays.asList(names).indexOf(choice);
        if (index < 0)
            return;
        LockNumber number = new LockNumber();
        // Starts from a new LockNumber and increments it until the precondition check answers 0.
        // If the first two numbers tried are in use, the third one is assigned.
        while (control.check_assignation_precondition(key.get_id(), number).get_answer() != 0)
            number.inc();
        control.assign_masterkey_to_lock(key.get_id(), free.get(index).get_ID(), number);
        // Reloading refreshes the lock count in the upper table and the lock list of the selected
        // key.
        load();
    }
}
