/*
 * Key management window: it supplies MediaWindow's protected methods with the controller's key
 * calls for reading, inserting, deleting, deactivating and renaming, and shows the keys through
 * Keys_TableModel and Keys_ColumnModel. keys_model is a field initializer, so it runs after the
 * MediaWindow constructor returns and before init_table and load.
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

/**
 * Fenster "Schluessel verwalten": die Schlüssel des Schließplans (ohne Programmierschlüssel) mit
 * ihrem Besitzer und ihrer Sperre.
 */
public class KeysWindow extends MediaWindow
{
    protected Keys_TableModel keys_model = new Keys_TableModel(this, media_list);


    public KeysWindow(Frame owner, Controllable_1_8 control, Locale locale) throws ModelException
    {
        super(owner, control, locale, "keys");
        init_table(keys_model, new Keys_ColumnModel(locale));
        load();
    }

    protected ArrayList read_media() throws ModelException
    {
        return control.get_list_of_access_keys(true, true, true, (byte) 1);
    }

    /** Name und Schlüsseldaten; Name und interne Nummer müssen frei sein */
    protected void new_medium() throws ModelException
    {
        MediumPanel panel = new MediumPanel(locale, true, 0, 0);
        // Stops at the first failure: a cancelled dialog asks the controller nothing, and a
        // rejected name skips the inner-number check.
        if (!panel.ask(this, rb.getString("new")) || !accepted(control.check_new_keyname_precondition(panel.get_name()), panel.get_name())
                || !inner_number_is_free(control.check_new_key_precondition(panel.get_inner_number())))
            return;
        control.insert_key(panel.get_name(), panel.get_inner_number(), panel.get_random_number(), panel.get_answer(),
                new MediumType(MediumTypable.KEY));
        // Reloads and selects the new key by its name, which the check above found to be free.
        load_and_select(panel.get_name());
    }

    protected void delete_medium(int id) throws ModelException
    {
        control.delete_key(id);
    }

    protected void set_deactivated(int id, Date date) throws ModelException
    {
        control.key_set_deactivated(id, date);
    }

    protected void reset_changes()
    {
        keys_model.reset_changes();
    }

    protected AnswerToCheckPrecondition check_name(String name) throws ModelException
    {
        return control.check_new_keyname_precondition(name);
    }

    protected void update_name(int id, String name) throws ModelException
    {
        control.rename_key(id, name);
    }

    /** vom Keys_TableModel gerufen; siehe change_name */
    public int change_key_name(int row, int key_id, String new_name)
    {
        // Callback for the table model: the key is renamed by id through the shared change_name,
        // and its int result goes back to the model.
        return change_name(key_id, new_name);
    }
}
