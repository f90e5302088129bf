package view.SwingView;

import exceptions.ModelException;

import interfaces.Controllable_1_8;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.TimeProfile;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Gemeinsames der Fenster für Wochen- und Sperrtagesprofile: links die Profile des Schließplans
 * (neu, umbenennen im Namensfeld, löschen), rechts, was die Unterklasse zum gewählten Profil zeigt.
 * Modal über dem Hauptfenster; jede Änderung geht sofort in den Schließplan. Die Texte stehen im
 * Bündel der Unterklasse.
 */
public abstract class TimeProfilesWindow extends ModelWindow
{
    /** die Profile (TimeProfile) in der Reihenfolge des Modells (nach Namen) */
    protected ArrayList profiles_list = new ArrayList();
    /**
     * Set only in init_window; it stays null until then.
     */
    protected TimeProfiles_TableModel profiles_model;
    protected JTable profiles_table;
    protected JButton new_button, rename_button, delete_button, close_button;

    /** die Antwort der Namensprüfung, mit der es den Namen schon gibt */
    protected int name_exists;


    /**
     * The constructor does not build the content; the subclass must call init_window before the
     * window is shown or closed.
     */
    protected TimeProfilesWindow(Frame owner, Controllable_1_8 control, Locale locale, String bundle, int name_exists)
    {
        super(owner, control, locale, bundle);
        this.name_exists = name_exists;
        setTitle(rb.getString("title"));
        // Closing through the window frame also runs close(), so a pending rename is finished and
        // before_close runs.
        close_on_window_closing();
    }

    /** baut das Fenster: links die Profile des Modells, rechts entries_panel; liest die Profile */
    protected void init_window(TimeProfiles_TableModel model, JPanel entries_panel, int width) throws ModelException
    {
        profiles_model = model;
        profiles_table = new JTable(profiles_model);
        profiles_table.getColumnModel().getColumn(0).setHeaderValue(rb.getString("name"));
        // Single selection makes getSelectedRow the one profile shown and deleted.
        profiles_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // A rename in progress ends when the table loses focus, for example on a button click, so
        // the new name is stored before that action runs.
        profiles_table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Only the final selection event counts; profile_selected also runs when load_profiles
        // clears the selection.
        profiles_table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting())
                profile_selected();
        });

        JPanel profiles_panel = titled(new JScrollPane(profiles_table), "profiles");
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(new_button = button("new"));
        buttons.add(rename_button = button("rename"));
        buttons.add(delete_button = button("delete"));
        profiles_panel.add(buttons, BorderLayout.SOUTH);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, profiles_panel, entries_panel);
        split.setDividerLocation(330);
        getContentPane().add(split, BorderLayout.CENTER);
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottom.add(close_button = button("close"));
        getContentPane().add(bottom, BorderLayout.SOUTH);

        // The profiles are read only after the table exists, so the model's change event reaches
        // it.
        load_profiles();
        setSize(width, 400);
        setLocationRelativeTo(getOwner());
    }

    /** @return die Profile des Schließplans */
    protected abstract ArrayList read_profiles() throws ModelException;

    /** @return die Antwort der Namensprüfung: 0 frei, name_exists vorhanden, sonst ungültig */
    protected abstract AnswerToCheckPrecondition check_name(String name) throws ModelException;

    protected abstract void insert_profile(String name) throws ModelException;

    protected abstract void update_name(int id, String name) throws ModelException;

    protected abstract void remove_profile(int id) throws ModelException;

    /** zeigt rechts, was zum gewählten Profil gehört */
    protected abstract void profile_selected();

    /** Knöpfe der Unterklasse */
    protected void other_action(Object source) throws ModelException
    {
    }

    /** beendet vor dem Schließen, was rechts noch offen ist */
    protected abstract void before_close();

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            if (e.getSource() == new_button)
                new_profile();
            else if (e.getSource() == rename_button)
                edit_name(profiles_table, 0);
            else if (e.getSource() == delete_button)
                delete_profile();
            else if (e.getSource() == close_button)
                close();
            else
                other_action(e.getSource());
        }
        catch (ModelException ex)
        {
            show_error(ex);
        }
    }

    /** liest die Profile neu; die Auswahl geht dabei verloren */
    protected void load_profiles() throws ModelException
    {
        // The list is refilled in place rather than replaced, so every holder of this list object
        // sees the new profiles.
        profiles_list.clear();
        profiles_list.addAll(read_profiles());
        // A full data change clears the table's selection.
        profiles_model.fireTableDataChanged();
    }

    /** fragt den Namen und legt ein leeres Profil an, das danach gewählt ist */
    protected void new_profile() throws ModelException
    {
        // null if the dialog is cancelled.
        String name = JOptionPane.showInputDialog(this, rb.getString("ask_name"), rb.getString("new"), JOptionPane.QUESTION_MESSAGE);
        // The name is trimmed for the check, the insert and the search; an empty name ends
        // silently without a message.
        if (name == null || name.trim().length() == 0 || !name_is_free(check_name(name.trim()), name_exists, name.trim()))
            return;
        insert_profile(name.trim());
        load_profiles();
        // The selection is lost on reload and the new profile's row depends on the model's order,
        // so it is found by name again.
        for (int i = 0; i < profiles_list.size(); i++)
            if (((TimeProfile) profiles_list.get(i)).get_name().equals(name.trim()))
                profiles_table.setRowSelectionInterval(i, i);
    }

    protected void delete_profile() throws ModelException
    {
        // -1 when no row is selected.
        int row = profiles_table.getSelectedRow();
        if (row < 0)
            return;
        // The table row is used as an index into profiles_list, which holds only while the table
        // is not sorted.
        TimeProfile tp = (TimeProfile) profiles_list.get(row);
        if (JOptionPane.showConfirmDialog(this, MessageFormat.format(rb.getString("ask_delete"), tp.get_name()), getTitle(),
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        remove_profile(tp.get_id());
        load_profiles();
    }

    /**
     * Benennt das Profil um, wenn der Name frei ist (vom Tabellenmodell der Profile gerufen).
     * @return true, wenn umbenannt wurde
     */
    public boolean rename_profile(int id, String name)
    {
        try
        {
            // An empty name is refused without a message; the name is checked exactly as given.
            if (name.length() == 0 || !name_is_free(check_name(name), name_exists, name))
                return false;
            update_name(id, name);
            return true;
        }
        catch (ModelException e)
        {
            show_error(e);
            // false is returned both after a refused name and after a model error.
            return false;
        }
    }

    protected void close()
    {
        // getCellEditor is null unless a cell is being edited; stopping the edit stores a pending
        // rename before before_close and dispose run.
        if (profiles_table.isEditing())
            profiles_table.getCellEditor().stopCellEditing();
        before_close();
        dispose();
    }
}
