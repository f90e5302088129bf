/*
 * Drives the person commands of the main window and checks the person tree on a plan with two
 * persons. Each test starts from mandant_with_two_persons, which builds the plan and saves it, so
 * the save menu item starts out disabled. The tests then run commands through
 * ProgramDriver.command and answer the dialogs with the Consumers from person, text, message or
 * option. They read the results back from the tree, from the controller and from save_item, whose
 * enabled state stands for unsaved changes.
 */
package view.SwingView.MainWindow;

import static org.junit.Assert.*;
import static view.SwingView.MainWindow.ProgramDriver.*;

import interfaces.I_Personable_Lockable_Permission;
import interfaces.MediumTypable;
import interfaces.container.Lock;
import interfaces.container.LockAdditionalInfo;
import interfaces.container.Medium;
import interfaces.container.MediumType;
import interfaces.container.Person;
import interfaces.container.PersonAdditionalInfo;

import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Der Personenbaum und die Personen-Befehle des Hauptfensters, auf einem Schließplan mit zwei Personen.
 */
public class PersonCommandsTest extends WindowTestBase
{
    /**
     * Both persons go straight through the controller with an empty medium of type NONE, without
     * any dialog. Saving to a file under home afterwards clears the changed state, which the
     * assertion checks, so a later enabled save item can only come from the tested command.
     */
    @Before
    public void mandant_with_two_persons() throws Exception
    {
        command("Mandant_new", text("Werk"));
        control.insert_person("Müller", "Hans", "P1", new Medium(0, " ", new MediumType(MediumTypable.NONE), null), new PersonAdditionalInfo());
        control.insert_person("Schmidt", "Eva", "P2", new Medium(0, " ", new MediumType(MediumTypable.NONE), null), new PersonAdditionalInfo());
        command("Mandant_save_as", file(new File(home, "Werk")));
        assertFalse(window.save_item.isEnabled());
    }

    /** vor dem Schließen des Schließplans (WindowTestBase.close) */
    @After
    public void reset_search()
    {
        // window is a static field shared by all tests, so a search text left by one test would
        // otherwise still be set in the next.
        window.persons_search = "";
    }

    /** die Beschriftungen unter der Wurzel des Personenbaums */
    static List<String> tree() throws Exception
    {
        // Only the direct children of the root are read, so the medium nodes below each person are
        // not listed.
        List<String> labels = new ArrayList<String>();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) window.persons_tree.getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++)
            labels.add(root.getChildAt(i).toString());
        return labels;
    }

    /** füllt das PersonPanel (null lässt ein Feld, wie es ist) und bestätigt */
    static Consumer<Container> person(String name, String vorname, String personal_nr, String abteilung)
    {
        // Setting OK_OPTION as the option pane's value closes the dialog as if OK were pressed. A
        // null argument keeps what the panel already shows, for example the suggested personal
        // number.
        return c -> {
            PersonPanel panel = find(c, PersonPanel.class);
            if (name != null) panel.name_field.setText(name);
            if (vorname != null) panel.vorname_field.setText(vorname);
            if (personal_nr != null) panel.personal_nr_field.setText(personal_nr);
            // The first additional-info field is the department, as
            // properties_change_name_number_and_additional_info reads it back through
            // getAbteilung.
            if (abteilung != null) panel.addinfo_fields[0].setText(abteilung);
            find(c, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
        };
    }

    @Test
    public void tree_shows_the_persons_with_their_medium_and_a_placeholder_without_mandant() throws Exception
    {
        // refresh runs on the event thread, and invokeAndWait returns only after the tree is
        // rebuilt, so tree() sees the new model.
        SwingUtilities.invokeAndWait(window::refresh);
        assertEquals(List.of("Müller, Hans", "Schmidt, Eva"), tree());
        assertEquals("die Wurzel ist aufgeklappt", 3, window.persons_tree.getRowCount());
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) window.persons_tree.getModel().getRoot();
        assertTrue(root.getChildAt(0).getChildAt(0) instanceof TreeNode_Medium);
        // Both persons were inserted with MediumTypable.NONE, so their medium node reads as having
        // no medium.
        assertTrue(root.getChildAt(0).getChildAt(0).toString().contains("Kein Medium"));

        control.close_mandant();
        SwingUtilities.invokeAndWait(window::refresh);
        assertEquals(List.of("<keine Benutzer>"), tree());
        // Closing the mandant replaces the tree model's root instead of emptying the old one.
        assertTrue(root != window.persons_tree.getModel().getRoot());
    }

    @Test
    public void new_person_with_suggested_number_is_inserted_and_marks_the_mandant_changed() throws Exception
    {
        // A null personal number leaves the suggested one, which for this plan is SKM0000001. The
        // tree stays sorted by name, so Neu lands between Müller and Schmidt.
        command("new_Person", person("Neu", "Anna", null, null));
        assertEquals(List.of("Müller, Hans", "Neu, Anna", "Schmidt, Eva"), tree());
        assertEquals("SKM0000001", person_named("Neu").get_person_nr());
        assertTrue(window.save_item.isEnabled());
    }

    @Test
    public void taken_personal_number_is_refused_with_a_message_and_nothing_changes() throws Exception
    {
        List<Object> messages = new ArrayList<Object>();
        // Both the new and the properties command report a taken number with this same text, which
        // names the holder.
        String taken = "Die Personalnummer P1 hat schon Müller, Hans.";
        command("new_Person", person("Neu", "Anna", "P1", null), message(messages));
        assertEquals(List.of(taken), messages);
        assertEquals(2, control.get_list_of_persons().size());

        select_person("Schmidt, Eva");
        command("properties_Person", person("Schulz", null, "P1", null), message(messages));
        assertEquals(List.of(taken, taken), messages);
        assertEquals("P2", person_named("Schmidt").get_person_nr());
        // Neither refused command marked the plan as changed.
        assertFalse(window.save_item.isEnabled());
    }

    @Test
    public void copy_gets_the_door_permissions_but_no_medium() throws Exception
    {
        control.insert_lock("Haupteingang", 511, false, 0, 0, false, false, new LockAdditionalInfo(0, ""));
        Lock lock = (Lock) control.get_list_of_locks().get(0);
        // give adds a permission without time functions for the door named Haupteingang, since a
        // door of that name exists.
        give("Müller", "Haupteingang");

        select_person("Müller, Hans");
        command("copy_Person", person("Kopie", "Karl", null, null));
        assertEquals(List.of("Kopie, Karl", "Müller, Hans", "Schmidt, Eva"), tree());
        Person copy = person_named("Kopie");
        assertEquals(MediumTypable.NONE, copy.get_medium_type().get());
        // Permissions are looked up by the person's index, while the additional info further down
        // goes by get_ID.
        ArrayList<I_Personable_Lockable_Permission> permissions = control.get_personable_lockables_permissions(copy.get_index());
        assertEquals(1, permissions.size());
        assertEquals(lock.get_ID(), permissions.get(0).get_lockable_id());
    }

    @Test
    public void delete_after_confirmation() throws Exception
    {
        select_person("Schmidt, Eva");
        // The confirmation question is answered with Yes.
        command("delete_Person", option(JOptionPane.YES_OPTION));
        assertEquals(List.of("Müller, Hans"), tree());
        assertTrue(window.save_item.isEnabled());
    }

    @Test
    public void seek_shows_the_matching_persons_and_an_empty_search_all() throws Exception
    {
        // Surrounding spaces and lower case still match Müller, so the result shows the search
        // text is compared trimmed and without regard to case.
        command("seek_Persons", text(" mül "));
        assertEquals(List.of("Müller, Hans"), tree());
        command("seek_Persons", text(""));
        assertEquals(List.of("Müller, Hans", "Schmidt, Eva"), tree());
    }

    @Test
    public void properties_change_name_number_and_additional_info() throws Exception
    {
        select_person("Müller, Hans");
        command("properties_Person", person("Maier", "Hans", "P9", "Einkauf"));
        assertEquals(List.of("Maier, Hans", "Schmidt, Eva"), tree());
        Person p = person_named("Maier");
        assertEquals("P9", p.get_person_nr());
        assertEquals("Einkauf", control.get_persons_addinfo(p.get_ID()).getAbteilung());
        assertTrue(window.save_item.isEnabled());
    }
}
