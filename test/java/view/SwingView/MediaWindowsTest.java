/*
 * Drives the key, code, combicode and master key windows through the main window's commands and
 * checks what the controller stores afterwards. Each test hands command a handler that clicks
 * through the opened window, followed by handlers for the dialogs those clicks raise, listed in
 * the order the dialogs come up. In those lists, medium fills the new-medium form, option answers
 * the delete question and text gives a door name. The results are read back from control and
 * flattened into strings by media, so whole lists can be compared in one assertion.
 */
package view.SwingView;

import static org.junit.Assert.*;
import static view.SwingView.MainWindow.ProgramDriver.*;

import interfaces.container.AccessMedium;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import view.SwingView.MainWindow.MediaCommandsTest;
import view.SwingView.MainWindow.WindowTestBase;

/**
 * Die Fenster der Schlüssel, Codes, Kombicodes und Programmierschlüssel, geöffnet über die Befehle
 * des Hauptfensters, auf dem Schließplan von MediaCommandsTest.mandant_with_media.
 */
public class MediaWindowsTest extends WindowTestBase
{
    /**
     * Runs before each test so that every test starts on the same plan, whose media the comments
     * below call K1, C2, M1 and so on; WindowTestBase closes that plan again after each test.
     */
    @Before
    public void mandant_with_media() throws Exception
    {
        MediaCommandsTest.mandant_with_media();
    }

    /** füllt das MediumPanel der Reihe nach (Text für die Textfelder, Boolean für das Kästchen) und bestätigt */
    static Consumer<Container> medium(Object... values)
    {
        return c -> {
            // The dialog's first component is the option pane, and its message is the MediumPanel
            // whose fields get filled.
            JOptionPane pane = (JOptionPane) c.getComponent(0);
            int i = 0;
            // Values are used in the panel's component order and only for text fields and the
            // check box, so they must match those fields in number, order and type; too few values
            // throw ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
            for (Component field : ((MediumPanel) pane.getMessage()).getComponents())
            {
                if (field instanceof JTextField)
                    ((JTextField) field).setText((String) values[i++]);
                else if (field instanceof JCheckBox)
                    ((JCheckBox) field).setSelected((Boolean) values[i++]);
            }
            // Setting the value ends the dialog as if OK had been pressed; without it the dialog
            // would stay open.
            pane.setValue(JOptionPane.OK_OPTION);
        };
    }

    /** "Name Besitzer gesperrt" je Medium */
    static List<String> media(ArrayList list)
    {
        List<String> texts = new ArrayList<String>();
        for (Object o : list)
        {
            AccessMedium m = (AccessMedium) o;
            // An absent owner adds nothing and a blocked medium gets " gesperrt", so a blocked K2
            // with an owner reads "K2 Müller, X gesperrt", while an unblocked K1 without an owner
            // reads just "K1".
            texts.add(m.get_name() + (m.get_owner() == null ? "" : " " + m.get_owner()) + (m.is_deactivated() ? " gesperrt" : ""));
        }
        return texts;
    }

    @Test
    public void keys_new_rename_block_delete() throws Exception
    {
        // medium(...) answers the form raised by new_button, and option(YES) answers the question
        // raised by delete_button.
        command("AdmissionMedia_Key", c -> {
            KeysWindow w = (KeysWindow) SwingUtilities.getWindowAncestor(c);
            w.new_button.doClick();                             // K3
            // Leading, trailing and repeated spaces are expected to be dropped, which the final
            // assertion checks as "Tor 1".
            w.keys_model.setValueAt(" Tor   1 ", 0, 1);         // K1
            w.keys_model.setValueAt(true, 1, 3);                // K2 (Müller)
            w.apply_button.doClick();                           // K2, K3, Tor 1
            // Rows are sorted by name after apply, so row 1 is now K3, and K3 is the medium that
            // gets deleted.
            w.table.setRowSelectionInterval(1, 1);
            w.delete_button.doClick();
            w.dispose();
        }, medium("K3", "a1 b2 c3", "0102030405", "01 02 03 04 06"), option(JOptionPane.YES_OPTION));
        assertEquals(List.of("K2 Müller, X gesperrt", "Tor 1"), media(control.get_list_of_access_keys(true, true, true, (byte) 1)));
    }

    @Test
    public void codes_new_rename_block_show_delete() throws Exception
    {
        List<Object> shown = new ArrayList<Object>();
        command("AdmissionMedia_Code", c -> {
            CodeWindow w = (CodeWindow) SwingUtilities.getWindowAncestor(c);
            w.new_button.doClick();                             // C3
            w.code_model.setValueAt("Eingang", 0, 1);           // C1
            w.code_model.setValueAt(true, 1, 4);                // C2 (Schmidt)
            w.apply_button.doClick();                           // C2, C3, Eingang
            // With the box clicked, the expected codes are "*****" for the blocked C2 in row 0,
            // then 4321 for C3 and 1234 for the renamed C1.
            w.show_codes_box.doClick();
            for (int row = 0; row < 3; row++)
                shown.add(w.code_model.getValueAt(row, 2));
            // Row 1 is C3 after sorting, so the new code is the one removed.
            w.table.setRowSelectionInterval(1, 1);
            w.delete_button.doClick();
            w.dispose();
        }, medium("C3", "4321", true), option(JOptionPane.YES_OPTION));
        assertEquals(List.of("*****", "4321", "1234"), shown);
        assertEquals(List.of("C2 Schmidt, X gesperrt", "Eingang"), media(control.get_list_of_access_codes(true, true, true, (byte) 1)));
    }

    @Test
    public void combicodes_new_on_a_shared_key_rename_block_delete() throws Exception
    {
        command("AdmissionMedia_Combi", c -> {
            CombicodeWindow w = (CombicodeWindow) SwingUtilities.getWindowAncestor(c);
            w.new_button.doClick();                             // KC3 mit dem Schlüssel von KC1
            w.combicode_model.setValueAt("Tor", 0, 1);          // KC1
            w.combicode_model.setValueAt(true, 1, 5);           // KC2 (Weber)
            w.apply_button.doClick();                           // KC2, KC3, Tor
            // After apply the rows read KC2, KC3, Tor, so row 0 deletes the blocked KC2.
            w.table.setRowSelectionInterval(0, 0);
            w.delete_button.doClick();
            w.dispose();
        }, medium("KC3", "3333", false, "KK", "303132", "0102030405", "0102030406"), option(JOptionPane.YES_OPTION));
        ArrayList combicodes = control.get_list_of_access_combicodes(true, true, true, (byte) 1);
        assertEquals(List.of("KC3", "Tor"), media(combicodes));
        // Both the new KC3 and the renamed KC1 are expected to report the key name given in the
        // form, KK.
        assertEquals("KK", ((interfaces.AccessCombiable) combicodes.get(0)).get_key_name());
        assertEquals("KK", ((interfaces.AccessCombiable) combicodes.get(1)).get_key_name());
    }

    @Test
    public void master_keys_new_assign_doors_and_bind_the_others() throws Exception
    {
        // A fourth door lets three doors be assigned by hand and leaves Tür 1 for auto_button.
        control.insert_lock("Tür 4", 511, false, 0, 0, false, false, new interfaces.container.LockAdditionalInfo());
        List<String> rows = new ArrayList<String>();
        command("MasterKey", c -> {
            MasterKeysWindow w = (MasterKeysWindow) SwingUtilities.getWindowAncestor(c);
            w.new_button.doClick();                             // M3
            w.masterkeys_table.setRowSelectionInterval(0, 0);   // M1
            // Each assign click raises a door dialog, answered in turn by the text handlers Tür 2,
            // Tür 3 and Tür 4.
            w.assign_button.doClick();                          // Tür 2
            w.assign_button.doClick();                          // Tür 3
            w.masterkeys_table.setRowSelectionInterval(1, 1);   // M2
            w.assign_button.doClick();                          // Tür 4
            w.auto_button.doClick();                            // Tür 1 an M3, den Schlüssel mit den wenigsten Türen
            // Selecting a row refills locks_model with that key's doors, so each text holds the
            // name, then the second column, which the expected values show as a door count, then
            // both columns of every door.
            for (int row = 0; row < w.masterkeys_model.getRowCount(); row++)
            {
                w.masterkeys_table.setRowSelectionInterval(row, row);
                String text = w.masterkeys_model.getValueAt(row, 1) + " " + w.masterkeys_model.getValueAt(row, 2) + ":";
                for (int i = 0; i < w.locks_model.getRowCount(); i++)
                    text += " " + w.locks_model.getValueAt(i, 0) + " " + w.locks_model.getValueAt(i, 1);
                rows.add(text);
            }
            w.dispose();
        }, medium("M3", "70 71 72", "0102030405", "0102030406"), text("Tür 2"), text("Tür 3"), text("Tür 4"));
        assertEquals(List.of("M1 2: Tür 2 0140 Tür 3 0240", "M2 1: Tür 4 0140", "M3 1: Tür 1 ohne Nummer"), rows);
    }

    @Test
    public void a_code_that_exists_is_refused() throws Exception
    {
        List<Object> messages = new ArrayList<Object>();
        command("AdmissionMedia_Code", c -> {
            CodeWindow w = (CodeWindow) SwingUtilities.getWindowAncestor(c);
            w.new_button.doClick();
            w.dispose();
        }, medium("Neu", "1234", false), message(messages));
        assertEquals(List.of("Diesen Code gibt es schon: „C1“."), messages);
        // The list is unchanged, which shows the refused code was not stored.
        assertEquals(List.of("C1", "C2 Schmidt, X"), media(control.get_list_of_access_codes(true, true, true, (byte) 1)));
    }
}
