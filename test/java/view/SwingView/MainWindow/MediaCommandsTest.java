/*
 * Tests the media menu, the toolbar popup and the commands on a person's access medium.
 * mandant_with_media builds a plan with persons, keys, codes, combicodes, master keys and doors,
 * gives each person a medium and refreshes the window. It is public static so other tests can
 * reuse it. medium finds a medium by name in a list from the control, and medium_node reads the
 * label of a person's medium node, which the tests compare before and after each command.
 */
package view.SwingView.MainWindow;

import static org.junit.Assert.*;
import static view.SwingView.MainWindow.ProgramDriver.*;

import interfaces.Mediable;
import interfaces.MediumTypable;
import interfaces.container.AccessMedium;
import interfaces.container.Medium;
import interfaces.container.MediumType;
import interfaces.container.Person;
import interfaces.container.PersonAdditionalInfo;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * Das Menü der Zutrittsmedien und die Befehle für das Medium einer Person, über den ActionListener
 * des Hauptfensters.
 */
public class MediaCommandsTest extends WindowTestBase
{
    static byte[] bytes(int n, int first)
    {
        // The bytes count up from first. For example, bytes(3, 0x10) gives 0x10, 0x11, 0x12, so
        // each medium gets distinct values.
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++)
            b[i] = (byte) (first + i);
        return b;
    }

    static Mediable medium(ArrayList media, String name)
    {
        // Linear search by name that returns the first match, or null when there is none.
        for (Object o : media)
            if (((Mediable) o).get_name().equals(name))
                return (Mediable) o;
        return null;
    }

    /**
     * Ein neuer Schließplan mit den Personen Müller (hat K2), Schmidt (C2) und Weber (KC2), den
     * Schlüsseln K1, K2, den Codes C1 1234, C2 56789 (unsichtbar), den Kombicodes KC1 (Schlüssel KK),
     * KC2 (KL), den Programmierschlüsseln M1, M2 und den Türen Tür 1 bis Tür 3.
     */
    public static void mandant_with_media() throws Exception
    {
        command("Mandant_new", text("Medien"));
        MediumType key = new MediumType(MediumTypable.KEY);
        for (String name : new String[] {"Müller", "Schmidt", "Weber"})
            control.insert_person(name, "X", name, new Medium(0, " ", new MediumType(MediumTypable.NONE), null), new PersonAdditionalInfo());
        control.insert_key("K1", bytes(3, 0x10), bytes(5, 1), bytes(5, 2), key);
        control.insert_key("K2", bytes(3, 0x20), bytes(5, 1), bytes(5, 2), key);
        control.insert_code("C1", "1234", true);
        control.insert_code("C2", "56789", false);
        control.insert_combicode("KC1", "1111", true, "KK", bytes(3, 0x30), bytes(5, 1), bytes(5, 2), key);
        control.insert_combicode("KC2", "2222", true, "KL", bytes(3, 0x40), bytes(5, 1), bytes(5, 2), key);
        control.insert_master_key("M1", bytes(3, 0x50), bytes(5, 1), bytes(5, 2), key);
        control.insert_master_key("M2", bytes(3, 0x60), bytes(5, 1), bytes(5, 2), key);
        for (String name : new String[] {"Tür 1", "Tür 2", "Tür 3"})
            control.insert_lock(name, 511, false, 0, 0, false, false, new interfaces.container.LockAdditionalInfo());
        // Indexes 0 to 2 are taken to be Müller, Schmidt and Weber, the owners of K2, C2 and KC2
        // according to the method's comment.
        ArrayList persons = control.get_list_of_persons();
        control.assign_medium_to_person((Medium) medium(control.get_list_of_access_keys(true, true, true, (byte) 1), "K2"),
                ((Person) persons.get(0)).get_ID());
        control.assign_medium_to_person((Medium) medium(control.get_list_of_access_codes(true, true, true, (byte) 1), "C2"),
                ((Person) persons.get(1)).get_ID());
        control.assign_medium_to_person((Medium) medium(control.get_list_of_access_combicodes(true, true, true, (byte) 1), "KC2"),
                ((Person) persons.get(2)).get_ID());
        SwingUtilities.invokeAndWait(window::refresh);
    }

    /** die Beschriftung des Medienknotens der Person im Personenbaum */
    static String medium_node(String person) throws Exception
    {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) window.persons_tree.getModel().getRoot();
        // Only the root's direct children are persons. Child 0 of a person node is its medium
        // node.
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i).toString().equals(person))
                return root.getChildAt(i).getChildAt(0).toString();
        return null;
    }

    @Test
    public void toolbar_popup_and_menu_open_the_media_windows() throws Exception
    {
        mandant_with_media();
        PopupMenu_AdmissionMedia popup = new PopupMenu_AdmissionMedia(window, window.locale, window.toolbar, false);
        List<String> labels = new ArrayList<String>();
        List<String> opened = new ArrayList<String>();
        for (int i = 0; i < popup.getComponentCount(); i++)
        {
            JMenuItem item = (JMenuItem) popup.getComponent(i);
            labels.add(item.getText());
            // The click is queued on the event thread so that this thread is free to wait for the
            // window it opens.
            SwingUtilities.invokeLater(item::doClick);
            Window dialog = await_dialog(new ArrayList<Window>());
            opened.add(dialog.getClass().getSimpleName());
            SwingUtilities.invokeAndWait(dialog::dispose);
            // An empty invokeAndWait returns only after every event queued before it has run, so
            // the next item is clicked only when this one's handler has returned.
            SwingUtilities.invokeAndWait(() -> {});     // der Befehl ist zu Ende
        }
        // The four windows open in the popup's item order.
        assertEquals(List.of("MasterKeysWindow", "KeysWindow", "CodeWindow", "CombicodeWindow"), opened);
        List<String> menu = new ArrayList<String>();
        for (int i = 0; i < window.menu_media.getItemCount(); i++)
            menu.add(window.menu_media.getItem(i).getText());
        // The media menu has the same labels in the same order as the popup.
        assertEquals(labels, menu);
    }

    @Test
    public void a_persons_medium_is_revoked_assigned_blocked_and_unblocked() throws Exception
    {
        mandant_with_media();
        select_person("Müller, X");
        // YES confirms the revoke, after which Müller's node reads "Kein Medium".
        command("revoke_medium", option(JOptionPane.YES_OPTION));
        assertTrue(medium_node("Müller, X").contains("Kein Medium"));
        select_person("Müller, X");
        command("assign_Key", text("K1"));
        // K1 now belongs to "Müller, X". K2 has no owner left, because the revoke released it.
        assertEquals("Müller, X", ((AccessMedium) medium(control.get_list_of_access_keys(true, true, true, (byte) 1), "K1")).get_owner());
        assertNull(((AccessMedium) medium(control.get_list_of_access_keys(true, true, true, (byte) 1), "K2")).get_owner());

        select_person("Müller, X");
        command("PersonsAdmissionMedia_deactivate");
        // A blocked medium gets a red "gesperrt" mark in its label, and activating removes it
        // again.
        assertEquals("<html>Schlüssel: K1 <font color=\"#FF0000\">&lt;gesperrt&gt;</font></html>", medium_node("Müller, X"));
        assertTrue(((AccessMedium) medium(control.get_list_of_access_keys(true, true, true, (byte) 1), "K1")).is_deactivated());
        select_person("Müller, X");
        command("PersonsAdmissionMedia_activate");
        assertEquals("<html>Schlüssel: K1</html>", medium_node("Müller, X"));

        select_person("Weber, X");
        command("PersonsAdmissionMedia_deactivate");
        // Blocking works the same way for Weber's combicode KC2.
        assertTrue(medium_node("Weber, X").contains("KC2 <font color=\"#FF0000\">&lt;gesperrt&gt;"));
        assertTrue(((AccessMedium) medium(control.get_list_of_access_combicodes(true, true, true, (byte) 1), "KC2")).is_deactivated());
    }
}
