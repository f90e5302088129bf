package view.SwingView;

import exceptions.ModelException;

import interfaces.AccessCombiable;
import interfaces.Controllable_1_8;
import interfaces.Mediable;
import interfaces.container.AccessMedium;
import interfaces.container.AnswerToCheckPrecondition;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Gemeinsames der Fenster für Schlüssel, Codes und Kombicodes: die Tabelle der Medien mit Neu,
 * Umbenennen (in der Namensspalte), Löschen und dem Sperren und Entsperren über die Ankreuzspalte.
 * Die Sperren sammelt das Tabellenmodell (table_datas_changed); "Sperren übernehmen" schreibt sie
 * mit dem Datum, an dem sie angekreuzt wurden. Alles andere geht sofort in den Schließplan.
 */
public abstract class MediaWindow extends ModelWindow
{
    /** die Medien (AccessMedium) in der Reihenfolge des Modells (nach Namen) */
    protected ArrayList media_list = new ArrayList();
    protected JTable table;
    protected JPanel buttons;
    protected JButton new_button, rename_button, delete_button, apply_button, close_button;

    /** die gesammelten Sperren des Tabellenmodells: ID → Datum der Sperre, null zum Entsperren */
    protected Map<Integer, Date> changes = new HashMap<Integer, Date>();


    /**
     * @param kind "keys", "codes" oder "combicodes": Vorsilbe der eigenen Texte in MediaWindow.properties
     */
    protected MediaWindow(Frame owner, Controllable_1_8 control, Locale locale, String kind)
    {
        super(owner, control, locale, "view/SwingView/MediaWindow");
        setTitle(rb.getString(kind + ".title"));
        close_on_window_closing();
    }

    /** baut das Fenster um die Tabelle des Modells; danach fügen die Unterklassen ihre Knöpfe an buttons */
    protected void init_table(AbstractTableModel model, TableColumnModel columns)
    {
        table = new JTable(model, columns);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // An edit in progress is committed when focus leaves the table, for example on a click on
        // a button.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);

        JPanel bottom = new JPanel(new BorderLayout());
        buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(new_button = button("new"));
        buttons.add(rename_button = button("rename"));
        buttons.add(delete_button = button("delete"));
        bottom.add(buttons, BorderLayout.WEST);
        JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        right.add(apply_button = button("apply"));
        right.add(close_button = button("close"));
        bottom.add(right, BorderLayout.EAST);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        // Stays disabled until the model reports collected changes.
        apply_button.setEnabled(false);

        setSize(760, 420);
        setLocationRelativeTo(getOwner());
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            if (e.getSource() == new_button)
                new_medium();
            else if (e.getSource() == rename_button)
                edit_name(table, 1);
            else if (e.getSource() == delete_button)
                delete();
            else if (e.getSource() == apply_button)
                apply_changes();
            else if (e.getSource() == close_button)
                close();
        }
        catch (ModelException ex)
        {
            show_error(ex);
        }
    }

    /** @return die Medien des Schließplans, frei, zugewiesen und gesperrt */
    protected abstract ArrayList read_media() throws ModelException;

    /** fragt ein neues Medium ab und legt es an */
    protected abstract void new_medium() throws ModelException;

    protected abstract void delete_medium(int id) throws ModelException;

    /** sperrt das Medium ab dem Datum, oder entsperrt es (null) */
    protected abstract void set_deactivated(int id, Date date) throws ModelException;

    /** verwirft die gesammelten Sperren im Tabellenmodell */
    protected abstract void reset_changes();

    /** @return die Antwort der Namensprüfung zum Umbenennen */
    protected abstract AnswerToCheckPrecondition check_name(String name) throws ModelException;

    protected abstract void update_name(int id, String name) throws ModelException;

    /** liest die Medien neu; gesammelte Sperren verfallen */
    protected void load() throws ModelException
    {
        // The edit is discarded before the rows are refilled, so it cannot be written into a row
        // that now holds another medium.
        if (table.isEditing())
            table.getCellEditor().cancelCellEditing();
        media_list.clear();
        media_list.addAll(read_media());
        reset_changes();
        apply_button.setEnabled(false);
        ((AbstractTableModel) table.getModel()).fireTableDataChanged();
    }

    /** liest die Medien neu und wählt das mit dem Namen */
    protected void load_and_select(String name) throws ModelException
    {
        load();
        // There is no break, so with duplicate names the last match ends up selected.
        for (int i = 0; i < media_list.size(); i++)
            if (((Mediable) media_list.get(i)).get_name().equals(name))
                table.setRowSelectionInterval(i, i);
    }

    protected void delete() throws ModelException
    {
        int row = table.getSelectedRow();
        if (row < 0)
            return;
        AccessMedium medium = (AccessMedium) media_list.get(row);
        // A medium with an owner gets a question that also names the owner.
        String question = medium.get_owner() == null ? MessageFormat.format(rb.getString("ask_delete"), medium.get_name())
                : MessageFormat.format(rb.getString("ask_delete_owned"), medium.get_name(), medium.get_owner());
        // Only Yes deletes. No, or closing the dialog, keeps the medium.
        if (JOptionPane.showConfirmDialog(this, question, getTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        delete_medium(medium.get_id());
        load();
    }

    /**
     * Vom Tabellenmodell gerufen, wenn eine Sperre angekreuzt oder zurückgenommen wurde: changes ist
     * seine Sammlung (ID → Datum der Sperre, null zum Entsperren).
     */
    public void table_datas_changed(HashMap changes)
    {
        // The map is kept by reference, so it stays the model's own collection.
        this.changes = changes;
        apply_button.setEnabled(!changes.isEmpty());
    }

    /** schreibt die gesammelten Sperren und liest die Medien neu */
    protected void apply_changes() throws ModelException
    {
        // Entries are written in HashMap order, not in the order they were ticked. If one write
        // throws, the rest are not written, the list is not reloaded and the collection stays as
        // it is.
        for (Map.Entry<Integer, Date> change : changes.entrySet())
            set_deactivated(change.getKey(), change.getValue());
        load();
    }

    /**
     * Benennt das Medium um, wenn der Name nicht leer ist und die Namensprüfung ihn annimmt (über
     * change_*_name der Unterklassen vom Tabellenmodell gerufen); sonst sagt eine Meldung, warum nicht.
     * @return 0, wenn umbenannt wurde
     */
    protected int change_name(int id, String name)
    {
        try
        {
            // The check also runs for an empty name, and its answer is then not used. A null name
            // throws at length().
            AnswerToCheckPrecondition answer = check_name(name);
            if (name.length() == 0)
                message("name_missing");
            else if (accepted(answer, name))
            {
                update_name(id, name);
                return 0;
            }
        }
        catch (ModelException e)
        {
            show_error(e);
        }
        // Returns -1 for an empty name, a refused name or a model error.
        return -1;
    }

    /**
     * @param name der Name des neuen Mediums
     * @return true bei der Antwort 0; sonst sagt eine Meldung, was dagegen spricht (das Medium der Antwort)
     */
    protected boolean accepted(AnswerToCheckPrecondition answer, String name)
    {
        // A missing answer counts as refused, with code -1.
        int a = answer == null ? -1 : answer.get_answer();
        if (a == 0)
            return true;
        Object other = answer == null ? null : answer.get_addOnInfo();
        // For answer 1007 with an AccessCombiable, the message names its key. Otherwise it names
        // the other medium, or else the name that was tried.
        String other_name = other instanceof AccessCombiable && a == 1007 ? ((AccessCombiable) other).get_key_name()
                : other instanceof Mediable ? ((Mediable) other).get_name() : name;
        // A specific text precondition_<code> is used when the bundle has one. Both texts get the
        // name and the code as arguments.
        String key = rb.containsKey("precondition_" + a) ? "precondition_" + a : "precondition_refused";
        message(key, other_name, a);
        return false;
    }

    /** Gesammelte Sperren werden vor dem Schließen übernommen oder verworfen, wie der Benutzer es will. */
    protected void close()
    {
        // Committed before the check, so a tick still being edited counts.
        if (table.isEditing())
            table.getCellEditor().stopCellEditing();
        if (!changes.isEmpty())
        {
            int answer = JOptionPane.showConfirmDialog(this, rb.getString("ask_apply"), getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
            // Cancel, or closing the dialog, keeps the window open.
            if (answer != JOptionPane.YES_OPTION && answer != JOptionPane.NO_OPTION)
                return;
            if (answer == JOptionPane.YES_OPTION)
            {
                try
                {
                    apply_changes();
                }
                catch (ModelException e)
                {
                    show_error(e);
                    // After a failed write the window stays open and the collection is kept.
                    return;
                }
            }
        }
        // With No, the collected changes are dropped without being written.
        dispose();
    }
}
