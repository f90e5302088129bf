package view.SwingView.Alarm;

import exceptions.ModelException;

import interfaces.Controllable_1_8;
import interfaces.container.SecurityArea;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import view.SwingView.ModelWindow;

/**
 * Fenster "Sicherungsbereiche verwalten": links die Sicherungsbereiche des Schließplans (neu,
 * umbenennen im Namensfeld, "hat elektronisches Element", löschen), rechts die Türen des gewählten
 * Bereichs und die Türen mit EMA, die noch in keinem Bereich sind. Türen werden mit der Maus
 * zwischen den beiden Listen gezogen (LocksTable_TransferHandler). Modal über dem Hauptfenster; jede
 * Änderung geht sofort in den Schließplan.
 */
@SuppressWarnings({"serial"})
public class SecurityAreasWindow extends ModelWindow implements SecurityAreasHandler
{
    /** die Sicherungsbereiche (SecurityArea) in der Reihenfolge des Modells (nach Namen) */
    protected ArrayList areas_list = new ArrayList();
    protected SecurityAreas_TableModel areas_model;
    protected JTable areas_table;
    /** die Türen des gewählten Bereichs und die Türen mit EMA ohne Bereich */
    protected Locks_TableModel area_locks_model = new Locks_TableModel(), free_locks_model = new Locks_TableModel();
    protected JTable area_locks_table, free_locks_table;
    protected JButton new_button, rename_button, delete_button, close_button;


    public SecurityAreasWindow(Frame owner, Controllable_1_8 control, Locale locale) throws ModelException, ClassNotFoundException
    {
        super(owner, control, locale, "view/SwingView/Alarm/SecurityAreasWindow");
        setTitle(rb.getString("title"));

        areas_model = new SecurityAreas_TableModel(areas_list, this);
        areas_table = new JTable(areas_model);
        // One width per column, and the header texts come from the keys column_0 to column_3. The
        // model must have at least four columns.
        int[] widths = {40, 40, 200, 110};
        for (int i = 0; i < widths.length; i++)
        {
            areas_table.getColumnModel().getColumn(i).setHeaderValue(rb.getString("column_" + i));
            areas_table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
        }
        areas_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // A name typed into the field is committed when focus moves, for example to a button, so
        // it goes through rename_security_area.
        areas_table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        areas_table.getSelectionModel().addListSelectionListener(e -> {
            // Only the final selection event reloads the door lists, not each step of a mouse
            // drag.
            if (!e.getValueIsAdjusting())
                show_locks();
        });

        // beide Türlisten ziehen und nehmen Türen über denselben Handler an
        LocksTable_TransferHandler handler = new LocksTable_TransferHandler(this);
        // Both tables must exist before load_areas, because show_locks fills both models.
        area_locks_table = locks_table(area_locks_model, handler);
        free_locks_table = locks_table(free_locks_model, handler);

        JPanel areas_panel = titled(new JScrollPane(areas_table), "areas");
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(new_button = button("new"));
        buttons.add(rename_button = button("rename"));
        buttons.add(delete_button = button("delete"));
        areas_panel.add(buttons, BorderLayout.SOUTH);

        JPanel locks_lists = new JPanel(new GridLayout(1, 2));
        locks_lists.add(titled(new JScrollPane(area_locks_table), "area_locks"));
        locks_lists.add(titled(new JScrollPane(free_locks_table), "free_locks"));
        JPanel locks_panel = new JPanel(new BorderLayout());
        locks_panel.add(locks_lists, BorderLayout.CENTER);
        locks_panel.add(new JLabel(rb.getString("hint")), BorderLayout.SOUTH);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, areas_panel, locks_panel);
        split.setDividerLocation(420);
        getContentPane().add(split, BorderLayout.CENTER);
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottom.add(close_button = button("close"));
        getContentPane().add(bottom, BorderLayout.SOUTH);

        close_on_window_closing();

        load_areas();
        setSize(1000, 450);
        setLocationRelativeTo(owner);
    }

    protected JTable locks_table(Locks_TableModel model, LocksTable_TransferHandler handler)
    {
        JTable table = new JTable(model);
        table.getColumnModel().getColumn(0).setHeaderValue(rb.getString("lock_nr"));
        table.getColumnModel().getColumn(0).setMaxWidth(40);
        table.getColumnModel().getColumn(1).setHeaderValue(rb.getString("lock_name"));
        table.setFillsViewportHeight(true);
        table.setDragEnabled(true);
        table.setTransferHandler(handler);
        return table;
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            if (e.getSource() == new_button)
                new_area();
            else if (e.getSource() == rename_button)
                edit_name(areas_table, 2);
            else if (e.getSource() == delete_button)
                delete_area();
            else if (e.getSource() == close_button)
                close();
        }
        catch (ModelException ex)
        {
            show_error(ex);
        }
    }

    /** liest die Sicherungsbereiche neu; die Auswahl geht dabei verloren */
    protected void load_areas() throws ModelException
    {
        // Cleared and refilled in place, because areas_model holds this same list object.
        // Assigning a new list would leave the model showing the old one.
        areas_list.clear();
        areas_list.addAll(control.get_list_of_security_areas());
        // This drops the selection, so show_locks then shows an empty area list next to the free
        // doors.
        areas_model.fireTableDataChanged();
        show_locks();
    }

    /** @return die ID des gewählten Sicherungsbereichs, oder -1 */
    protected int selected_area_id()
    {
        int row = areas_table.getSelectedRow();
        return row < 0 ? -1 : areas_model.get_security_areas_id(row);
    }

    /** zeigt die Türen des gewählten Bereichs und die Türen mit EMA, die in keinem Bereich sind */
    protected void show_locks()
    {
        try
        {
            int area_id = selected_area_id();
            // With no area selected, the left list is empty. The free doors are reloaded in every
            // case.
            area_locks_model.init(area_id < 0 ? new ArrayList() : control.get_locks_for_security_area(area_id));
            free_locks_model.init(control.get_locks_with_EMA(true));
        }
        catch (ModelException e)
        {
            show_error(e);
        }
    }

    /** fragt den Namen und legt einen Sicherungsbereich an, der danach gewählt ist */
    protected void new_area() throws ModelException
    {
        String name = JOptionPane.showInputDialog(this, rb.getString("ask_name"), rb.getString("new"), JOptionPane.QUESTION_MESSAGE);
        // Cancel (null), a blank name or a taken name ends without a change. The trimmed name is
        // what gets checked and stored.
        if (name == null || name.trim().length() == 0
                || !name_is_free(control.check_new_security_area_name_precondition(name.trim()), 7000, name.trim()))
            return;
        control.insert_security_area(name.trim(), false);
        load_areas();
        // Reloading dropped the selection, so the new area is found again by its trimmed name and
        // selected, which also fills its door list.
        int row = areas_model.getRowNrFor(name.trim());
        areas_table.setRowSelectionInterval(row, row);
    }

    protected void delete_area() throws ModelException
    {
        int row = areas_table.getSelectedRow();
        if (row < 0)
            return;
        // areas_list is the model's own list, so the table row indexes it directly.
        SecurityArea area = (SecurityArea) areas_list.get(row);
        if (JOptionPane.showConfirmDialog(this, MessageFormat.format(rb.getString("ask_delete"), area.get_name()), getTitle(),
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        control.delete_security_area(area.get_ID());
        load_areas();
    }

    /** SecurityAreasHandler: benennt den Bereich um, wenn der Name frei ist */
    public boolean rename_security_area(int area_id, String new_name)
    {
        try
        {
            // Unlike new_area, the name is not trimmed here, and only the empty string is refused
            // outright.
            if (new_name.length() == 0 || !name_is_free(control.check_new_security_area_name_precondition(new_name), 7000, new_name))
                return false;
            control.rename_security_area(area_id, new_name);
            return true;
        }
        catch (ModelException e)
        {
            show_error(e);
            return false;
        }
    }

    /** SecurityAreasHandler: speichert, ob der Bereich ein elektronisches Element hat */
    public boolean set_have_el_elt(int area_id, boolean have_el_elt)
    {
        try
        {
            control.set_security_area_have_EL_ELT(area_id, have_el_elt);
            return true;
        }
        catch (ModelException e)
        {
            show_error(e);
            return false;
        }
    }

    /**
     * LocksTable_TransferHandler: gezogen werden die gewählten Türen einer der beiden Türlisten, solange
     * ein Bereich gewählt ist.
     */
    public boolean check_transfer_source(JComponent c)
    {
        // An area ID above 0 is required, so with no selection (-1) nothing can be dragged, and an
        // empty selection in the door list can't start a drag either.
        return selected_area_id() > 0 && (c == area_locks_table || c == free_locks_table) && ((JTable) c).getSelectedRowCount() > 0;
    }

    /** LocksTable_TransferHandler: eine Tür kommt nur in die andere der beiden Türlisten */
    public boolean check_transfer(JComponent source, JComponent target)
    {
        return selected_area_id() > 0
                && ((source == free_locks_table && target == area_locks_table) || (source == area_locks_table && target == free_locks_table));
    }

    /**
     * LocksTable_TransferHandler: die gewählten Türen der anderen Liste kommen in den gewählten Bereich
     * (target ist die Liste des Bereichs) oder aus ihm heraus.
     */
    public void transfer_locks(JComponent target)
    {
        // The source is always the other door list, worked out from the target.
        JTable source = target == area_locks_table ? free_locks_table : area_locks_table;
        Locks_TableModel model = (Locks_TableModel) source.getModel();
        int area_id = selected_area_id();
        try
        {
            // The models are refilled only by show_locks after the loop, so these row indexes stay
            // valid while the doors are moved.
            for (int row : source.getSelectedRows())
            {
                if (target == area_locks_table)
                    control.add_lock_to_security_area(area_id, model.get_lock(row).get_ID());
                else
                    control.sub_lock_from_security_area(model.get_lock(row).get_ID());
            }
        }
        catch (ModelException e)
        {
            // A failure ends the loop, but show_locks still runs, so both lists show the doors
            // that were actually moved.
            show_error(e);
        }
        show_locks();
    }

    protected void close()
    {
        // An open name edit is stopped first, so the typed name is still passed to
        // rename_security_area before the window closes.
        if (areas_table.isEditing())
            areas_table.getCellEditor().stopCellEditing();
        dispose();
    }
}
