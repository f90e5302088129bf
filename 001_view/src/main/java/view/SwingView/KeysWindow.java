package view.SwingView;

import exceptions.ModelException;

import interfaces.Controllable_1_8;
import interfaces.MediumTypable;
import interfaces.container.AccessKey;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.MediumType;

import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.swing.JOptionPane;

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
        if (!panel.ask(this, rb.getString("new")) || !accepted(control.check_new_keyname_precondition(panel.get_name()), panel.get_name())
                || !inner_number_is_free(control.check_new_key_precondition(panel.get_inner_number())))
            return;
        control.insert_key(panel.get_name(), panel.get_inner_number(), panel.get_random_number(), panel.get_answer(),
                new MediumType(MediumTypable.KEY));
        load_and_select(panel.get_name());
    }

    /** @return true bei der Antwort 0; sonst (1000) wird der Schlüssel gemeldet, der die interne Nummer schon hat */
    protected boolean inner_number_is_free(AnswerToCheckPrecondition answer)
    {
        if (answer.get_answer() == 0)
            return true;
        JOptionPane.showMessageDialog(this, MessageFormat.format(rb.getString("inner_number_exists"),
                ((AccessKey) answer.get_addOnInfo()).get_name()), getTitle(), JOptionPane.WARNING_MESSAGE);
        return false;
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

    /**
     * Benennt den Schlüssel um, wenn der Name frei ist (vom Keys_TableModel gerufen).
     * @return 0, wenn umbenannt wurde
     */
    public int change_key_name(int row, int key_id, String new_name)
    {
        try
        {
            if (!name_accepted(new_name, control.check_new_keyname_precondition(new_name)))
                return -1;
            control.rename_key(key_id, new_name);
            return 0;
        }
        catch (ModelException e)
        {
            show_error(e);
            return -1;
        }
    }
}
