/*
 * Window for the plan's keypad codes that gives MediaWindow the code-specific operations. It reads
 * the list, asks for and inserts a new code, and forwards delete, deactivation, name checks and
 * renames to the matching control calls. The constructor sets up the model, the table and the
 * show-codes box before it calls load().
 */
package view.SwingView;

import exceptions.ModelException;

import interfaces.Controllable_1_8;
import interfaces.container.AnswerToCheckPrecondition;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.swing.JCheckBox;

/**
 * Fenster "Code Verwalten": die Tastaturcodes des Schließplans mit Besitzer und Sperre. Die Codes
 * stehen als Sternchen da, bis "Codes zeigen" angekreuzt ist; auch dann nur die sichtbaren.
 */
public class CodeWindow extends MediaWindow
{
    protected Code_TableModel code_model = new Code_TableModel(this);
    protected JCheckBox show_codes_box;


    public CodeWindow(Frame owner, Controllable_1_8 control, Locale locale) throws ModelException
    {
        super(owner, control, locale, "codes");
        // The model is bound to the inherited media_list before the table is built and load()
        // runs.
        code_model.init(media_list);
        init_table(code_model, new Code_ColumnModel(locale));
        buttons.add(show_codes_box = new JCheckBox(rb.getString("show_codes")));
        show_codes_box.addActionListener(e -> {
            // Only a flag changes in the model; the data-changed event makes every row redraw with
            // or without masking.
            code_model.set_code_visible(show_codes_box.isSelected());
            code_model.fireTableDataChanged();
        });
        load();
    }

    protected ArrayList read_media() throws ModelException
    {
        return control.get_list_of_access_codes(true, true, true, (byte) 1);
    }

    /** Name, Code (4 bis 6 Ziffern) und Sichtbarkeit; der Code darf keinen anderen Code oder Kombicode berühren */
    protected void new_medium() throws ModelException
    {
        // Allows codes of 4 to 6 digits; the flag is false here, while CombicodeWindow passes true
        // and also reads key data from its panel.
        MediumPanel panel = new MediumPanel(locale, false, 4, 6);
        // Cancelling the dialog skips the precondition check, and the code is inserted only when
        // accepted approves the answer for that name.
        if (!panel.ask(this, rb.getString("new")) || !accepted(control.check_new_code_precondition(panel.get_name(), panel.get_code()), panel.get_name()))
            return;
        control.insert_code(panel.get_name(), panel.get_code(), panel.is_visible());
        // Reloads the list and selects the new code by its name.
        load_and_select(panel.get_name());
    }

    protected void delete_medium(int id) throws ModelException
    {
        control.delete_code(id);
    }

    protected void set_deactivated(int id, Date date) throws ModelException
    {
        control.code_set_deactivated(id, date);
    }

    protected void reset_changes()
    {
        code_model.reset_changes();
    }

    protected AnswerToCheckPrecondition check_name(String name) throws ModelException
    {
        return control.check_rename_code_precondition(name);
    }

    protected void update_name(int id, String name) throws ModelException
    {
        control.rename_code(id, name);
    }

    /** vom Code_TableModel gerufen; siehe change_name */
    public int change_code_name(int row, int code_id, String new_name)
    {
        return change_name(code_id, new_name);
    }
}
