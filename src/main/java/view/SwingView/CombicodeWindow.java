/*
 * Window for the plan's combicodes, each a code tied to a key, that gives MediaWindow the
 * combicode-specific operations. It reads the list, asks for and inserts a new combicode with its
 * key, and forwards delete, deactivation, name checks and renames to the matching control calls.
 * The constructor binds the model and table and adds the show-codes box before it calls load().
 */
package view.SwingView;

import exceptions.ModelException;

import interfaces.Controllable_1_8;
import interfaces.MediumTypable;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.MediumType;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.swing.JCheckBox;

/**
 * Fenster "Kombi verwalten": die Kombicodes des Schließplans, je ein Schlüssel mit einem Code, mit
 * Besitzer und Sperre. Mehrere Kombicodes können sich einen Schlüssel teilen (gleiche interne Nummer
 * und gleicher Schlüsselname).
 */
public class CombicodeWindow extends MediaWindow
{
    protected Combicode_TableModel combicode_model = new Combicode_TableModel(this);
    protected JCheckBox show_codes_box;


    public CombicodeWindow(Frame owner, Controllable_1_8 control, Locale locale) throws ModelException
    {
        super(owner, control, locale, "combicodes");
        // Bound to the inherited media_list before the table is built and load() runs.
        combicode_model.init(media_list);
        init_table(combicode_model, new Combicode_ColumnModel(locale));
        buttons.add(show_codes_box = new JCheckBox(rb.getString("show_codes")));
        show_codes_box.addActionListener(e -> {
            // Toggles masking in the model and fires a data change so that every row redraws.
            combicode_model.set_code_visible(show_codes_box.isSelected());
            combicode_model.fireTableDataChanged();
        });
        load();
    }

    protected ArrayList read_media() throws ModelException
    {
        return control.get_list_of_access_combicodes(true, true, true, (byte) 1);
    }

    /** Name, Code (4 oder 5 Ziffern), Sichtbarkeit und der Schlüssel */
    protected void new_medium() throws ModelException
    {
        // Codes here may have 4 or 5 digits, against 4 to 6 in CodeWindow.
        MediumPanel panel = new MediumPanel(locale, true, 4, 5);
        // The precondition check covers name, code, key name and inner number, and it is skipped
        // when the dialog is cancelled.
        if (!panel.ask(this, rb.getString("new")) || !accepted(control.check_new_combicode_precondition(panel.get_name(), panel.get_code(), panel.get_key_name(),
                panel.get_inner_number()), panel.get_name()))
            return;
        // Besides the checked fields, insertion also takes the panel's random number and answer,
        // and it gives the medium the type KEY.
        control.insert_combicode(panel.get_name(), panel.get_code(), panel.is_visible(), panel.get_key_name(), panel.get_inner_number(),
                panel.get_random_number(), panel.get_answer(), new MediumType(MediumTypable.KEY));
        // Reloads the list and selects the new combicode by its name.
        load_and_select(panel.get_name());
    }

    protected void delete_medium(int id) throws ModelException
    {
        control.delete_combicode(id);
    }

    protected void set_deactivated(int id, Date date) throws ModelException
    {
        control.combicode_set_deactivated(id, date);
    }

    protected void reset_changes()
    {
        combicode_model.reset_changes();
    }

    protected AnswerToCheckPrecondition check_name(String name) throws ModelException
    {
        return control.check_rename_combicode_precondition(name);
    }

    protected void update_name(int id, String name) throws ModelException
    {
        control.rename_combicode(id, name);
    }

    /** vom Combicode_TableModel gerufen; siehe change_name */
    public int change_combicode_name(int row, int id, String new_name)
    {
        // The int result is whatever the inherited change_name returns for this id and name.
        return change_name(id, new_name);
    }
}
