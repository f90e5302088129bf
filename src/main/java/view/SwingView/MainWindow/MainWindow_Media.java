package view.SwingView.MainWindow;

import exceptions.ModelException;

import interfaces.AccessCombiable;
import interfaces.Controllable_1_8;
import interfaces.I_Person;
import interfaces.Mediable;
import interfaces.MediumTypable;
import interfaces.container.Medium;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Die Befehle für das Zutrittsmedium der im Personenbaum gewählten Person: einen freien Schlüssel,
 * Code oder Kombicode zuweisen, das Medium entziehen, sperren und entsperren. Eine Person hat
 * höchstens ein Medium. Das Hauptfenster erzeugt dieses Objekt für jeden Befehl neu.
 */
public class MainWindow_Media
{
    /**
     * The main window builds a new object for each command, so these fields are read again from
     * the window each time.
     */
    protected MainWindow window;
    protected Controllable_1_8 control;
    protected ResourceBundle rb;


    public MainWindow_Media(MainWindow window)
    {
        this.window = window;
        control = window.control;
        rb = ResourceBundle.getBundle("view/SwingView/MainWindow/MainWindow_Media", window.locale);
    }

    public void assign_key() throws ModelException
    {
        assign("assign_Key", control.get_list_of_access_keys(true, false, false, (byte) 1));
    }

    public void assign_code() throws ModelException
    {
        assign("assign_Code", control.get_list_of_access_codes(true, false, false, (byte) 1));
    }

    public void assign_combicode() throws ModelException
    {
        assign("assign_Combicode", control.get_list_of_access_combicodes(true, false, false, (byte) 1));
    }

    /**
     * Weist der gewählten Person, wenn sie noch kein Medium hat, eines der freien Medien zu, das der
     * Benutzer aus der Liste wählt.
     * @param free die freien Medien (nicht zugewiesen, nicht gesperrt)
     */
    protected void assign(String command_key, ArrayList free) throws ModelException
    {
        I_Person person = window.selected_person();
        if (person == null)
            return;
        String title = window.commands.getString(command_key);
        // A person holds at most one medium, so assigning is refused while any type other than
        // NONE is set.
        if (person.get_medium_type().get() != MediumTypable.NONE)
        {
            message("has_medium", title, person.get_name(), person.get_vorname(), person.get_medium().get_name());
            return;
        }
        if (free.isEmpty())
        {
            message("nothing_free", title);
            return;
        }
        String[] names = new String[free.size()];
        for (int i = 0; i < names.length; i++)
        {
            Mediable medium = (Mediable) free.get(i);
            // Combicodes are listed with the name of their key, so the dialog shows both.
            names[i] = medium instanceof AccessCombiable
                    ? MessageFormat.format(rb.getString("combicode_with_key"), medium.get_name(), ((AccessCombiable) medium).get_key_name())
                    : medium.get_name();
        }
        Object choice = JOptionPane.showInputDialog(window, MessageFormat.format(rb.getString("ask_medium"), person.get_name(),
                person.get_vorname()), title, JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
        // Cancelling the dialog returns null, which gives -1 here, so nothing is assigned.
        int index = Arrays.asList(names).indexOf(choice);
        if (index >= 0)
            control.assign_medium_to_person((Medium) free.get(index), person.get_ID());
    }

    public void revoke_medium() throws ModelException
    {
        I_Person person = person_with_medium("revoke_medium");
        if (person != null && JOptionPane.showConfirmDialog(window, MessageFormat.format(rb.getString("ask_revoke"), person.get_medium().get_name(),
                person.get_name(), person.get_vorname()), window.commands.getString("revoke_medium"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            control.revoke_persons_medium(person.get_ID());
    }

    /**
     * Sperrt das Medium der gewählten Person ab jetzt (deactivate) oder entsperrt es.
     */
    public void set_medium_deactivated(boolean deactivate) throws ModelException
    {
        String command_key = deactivate ? "PersonsAdmissionMedia_deactivate" : "PersonsAdmissionMedia_activate";
        I_Person person = person_with_medium(command_key);
        if (person == null)
            return;
        // Setting the state the medium already has only shows a notice and does not call the
        // control.
        if (person.medium_is_deactivated() == deactivate)
        {
            message(deactivate ? "already_deactivated" : "not_deactivated", window.commands.getString(command_key),
                    person.get_medium().get_name());
            return;
        }
        Mediable medium = person.get_medium();
        // The current time marks when the lock took effect. A null date lifts the lock.
        Date date = deactivate ? new Date() : null;
        switch (medium.get_type().get())
        {
            case MediumTypable.KEY:
            case MediumTypable.TRANSPONDER:
                control.key_set_deactivated(medium.get_id(), date);
                break;
            case MediumTypable.CODE:
                control.code_set_deactivated(medium.get_id(), date);
                break;
            default:    // COMBI_KEY, COMBI_TRANSPONDER
                control.combicode_set_deactivated(medium.get_id(), date);
                break;
        }
    }

    /** @return die gewählte Person, wenn sie ein Medium hat; sonst null nach einem Hinweis */
    protected I_Person person_with_medium(String command_key)
    {
        // With no person selected this returns null without a notice.
        I_Person person = window.selected_person();
        if (person != null && person.get_medium_type().get() == MediumTypable.NONE)
        {
            message("no_medium", window.commands.getString(command_key), person.get_name(), person.get_vorname());
            return null;
        }
        return person;
    }

    /** die Meldung zum Schlüssel; title ist der Befehl */
    protected void message(String key, String title, Object... arguments)
    {
        // Arguments go through MessageFormat, so a literal apostrophe in the bundle text must be
        // written twice.
        JOptionPane.showMessageDialog(window, MessageFormat.format(rb.getString(key), arguments), title, JOptionPane.INFORMATION_MESSAGE);
    }
}
