/*
 * Tests the plan commands of the main window: new, save as, save, open, password, end and about.
 * new_mandant_with_password creates a plan, adds one person, sets a password, saves the plan under
 * a bare name and returns the expected .sec file. The tests then reopen that file through the file
 * and password dialogs or the recent file menu. To get read-only mode, a second controller built
 * on its own HSQLDB model holds the same file open.
 */
package view.SwingView.MainWindow;

import static org.junit.Assert.*;
import static view.SwingView.MainWindow.ProgramDriver.*;

import interfaces.container.Medium;
import interfaces.container.MediumType;
import interfaces.container.Person;
import interfaces.container.PersonAdditionalInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.Test;

import zenroVex.HSQLDB_Local_Model_1_8;
import controll.Controll_1_8;

/**
 * Die Schließplan-Befehle des Hauptfensters, mit dem Programm so verbunden, wie main.skm es startet.
 */
public class MandantCommandsTest extends WindowTestBase
{
    static File new_mandant_with_password(String name, String password) throws Exception
    {
        command("Mandant_new", text(name));
        control.insert_person("Müller", "Hans", "P1", new Medium(0, " ", new MediumType((byte) 1), null), new PersonAdditionalInfo());
        command("ChangePassword", password(password));
        // Saving under the bare name is expected to produce name.sec, which the first test checks
        // with exists.
        File f = new File(home, name + ".sec");
        command("Mandant_save_as", file(new File(home, name)));
        return f;
    }

    @Test
    public void new_save_as_with_password_reopen_and_data_found() throws Exception
    {
        command("Mandant_new", text("Werk"));
        assertTrue(control.mandant_is_opened());
        assertEquals("SKM - Werk", window.getTitle());
        assertTrue(window.save_item.isEnabled());
        // CANCEL in the end dialog keeps the plan open. close_mandant then closes it directly so a
        // new plan can be created.
        command("Mandant_end", option(JOptionPane.CANCEL_OPTION));
        assertTrue(control.mandant_is_opened());
        control.close_mandant();

        File f = new_mandant_with_password("Werk", "geheim");
        assertTrue(f.exists());
        // Right after a save there are no unsaved changes, so Save is disabled.
        assertFalse(window.save_item.isEnabled());

        command("Mandant_open", file(f), password("geheim"));
        assertTrue(control.mandant_is_opened());
        assertEquals("Müller", ((Person) control.get_list_of_persons().get(0)).get_name());
        // Opening stores the path as recent_file_1 and shows the first recent file menu item.
        assertEquals(f.getPath(), control.getSKMProperty("recent_file_1", null));
        assertTrue(window.recent_file_items[0].isVisible());
    }

    @Test
    public void wrong_password_is_asked_again_and_cancel_leaves_it_closed() throws Exception
    {
        File f = new_mandant_with_password("Lager", "geheim");
        command("Mandant_open", file(f), password("falsch"), c -> {
            assertTrue(find(c, JLabel.class).getText().startsWith("Das Passwort ist falsch"));
            // The cancel button is found by its text from the resource bundle rb, and pressing it
            // ends the attempt with the plan closed.
            find(c, JOptionPane.class).setValue(window.rb.getString("cancel"));
        });
        assertFalse(control.mandant_is_opened());

        // Through the recent file item, a wrong password is asked again, and the second, correct
        // one opens the plan.
        click(window.recent_file_items[0], password("falsch"), password("geheim"));
        assertTrue(control.mandant_is_opened());
        assertEquals("SKM - Lager", window.getTitle());
    }

    @Test
    public void save_is_enabled_by_changes_only() throws Exception
    {
        File f = new_mandant_with_password("Halle", "geheim");
        long saved = f.lastModified();
        // Clearing the password counts as a change and enables Save.
        command("ChangePassword", password(""));
        assertTrue(window.save_item.isEnabled());
        // Waiting over a second lets the lastModified comparison see the new save even where file
        // times have one-second resolution.
        Thread.sleep(1100);
        command("Mandant_save");
        assertFalse(window.save_item.isEnabled());
        assertTrue(f.lastModified() > saved);
        // The password is now empty, so the file opens without a password dialog.
        command("Mandant_open", file(f));
        assertTrue(control.mandant_is_opened());
    }

    @Test
    public void file_held_by_another_program_opens_read_only() throws Exception
    {
        File f = new_mandant_with_password("Hof", "geheim");
        control.close_mandant();
        HSQLDB_Local_Model_1_8 other_model = new HSQLDB_Local_Model_1_8();
        Controll_1_8 other = new Controll_1_8(other_model, null, "4.1", "290");
        other_model.attachControll(other);
        // The second controller opens the file first, gets 0 and is not read-only, so the window's
        // open has to fall back to read-only.
        assertEquals(0, other.open_mandant(f, "geheim"));
        assertFalse(other.is_readonly_mode());

        // OK answers the notice shown before the plan opens read-only.
        command("Mandant_open", file(f), password("geheim"), option(JOptionPane.OK_OPTION));
        assertTrue(control.is_readonly_mode());
        assertEquals("SKM - Hof [schreibgeschützt]", window.getTitle());
        control.set_mandants_password("neu");
        command("About", option(JOptionPane.OK_OPTION));
        // In read-only mode, even a password change followed by another command leaves Save
        // disabled.
        assertFalse(window.save_item.isEnabled());
        other.close_mandant();
    }

    @Test
    public void about_names_version_revision_and_model() throws Exception
    {
        List<Object> messages = new ArrayList<Object>();
        command("About", message(messages));
        String text = messages.get(0).toString();
        // The version and build match the arguments that the second controller in this file is
        // built with, and the data model is expected to be 1.9.
        assertTrue(text, text.contains("Version 4.1 (Build 290)") && text.contains("Datenmodell 1.9"));
    }
}
