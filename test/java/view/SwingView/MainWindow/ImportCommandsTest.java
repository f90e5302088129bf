/*
 * Tests the person and door imports on files that csv writes into the home directory and hands to
 * the command's file dialog. new_mandant gives each test an empty plan named Werk. The first two
 * tests check that rows are inserted or, when they match a known entry, update it, and that the
 * trees are rebuilt. The other two read the error report from the dialog's text area, confirm it
 * with OK, and check the reported position and that nothing was imported.
 */
package view.SwingView.MainWindow;

import static org.junit.Assert.*;
import static view.SwingView.MainWindow.ProgramDriver.*;

import interfaces.I_LockAdditionalInfo;
import interfaces.I_PersonAdditionalInfo;
import interfaces.MediumTypable;
import interfaces.container.LockAdditionalInfo;
import interfaces.container.Medium;
import interfaces.container.MediumType;
import interfaces.container.Person;
import interfaces.container.PersonAdditionalInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.tree.TreeNode;

import org.junit.Before;
import org.junit.Test;

/**
 * Import von Personen und Türen über die Befehle des Hauptfensters, aus Dateien, die der Test schreibt.
 */
public class ImportCommandsTest extends WindowTestBase
{
    @Before
    public void new_mandant() throws Exception
    {
        command("Mandant_new", text("Werk"));
    }

    /** schreibt die Zeilen in UTF-8 in eine Datei im Benutzerverzeichnis */
    static File csv(String name, String... lines) throws Exception
    {
        // The file keeps the given name because the error report names it, as in "fehler.csv:
        // 3:3".
        File f = new File(home, name);
        // Files.write with a line list encodes UTF-8 and ends each line with a line separator, so
        // umlauts such as in Müller reach the importer unchanged.
        Files.write(f.toPath(), List.of(lines));
        return f;
    }

    @Test
    public void persons_are_inserted_and_a_known_personal_number_is_updated() throws Exception
    {
        // Maier is given the personal number P1 in advance, so the first row, which carries P1
        // under the name Müller, must update this person and not add a new one.
        control.insert_person("Maier", "Hans", "P1", new Medium(0, " ", new MediumType(MediumTypable.NONE), null), new PersonAdditionalInfo());
        int id = person_named("Maier").get_ID();
        command("import_persons", file(csv("personen.csv",
                "Name;Vorname;Personalnummer;Abteilung;Kostenstelle;PLZ;Ort;Telefon;E-Mail;Notiz",
                "Müller;Hans;P1;Einkauf;K 12;70173;Stuttgart;0711 12345;hans.mueller@example.org;Schlüssel (Tor)",
                "Schmidt;  Eva ;P2;;K 7;;Köln;;;")));

        assertEquals(2, control.get_list_of_persons().size());
        Person mueller = person_named("Müller");
        // The unchanged ID shows that the known person was renamed in place: Maier became Müller.
        assertEquals(id, mueller.get_ID());
        I_PersonAdditionalInfo info = control.get_persons_addinfo(id);
        assertEquals("Einkauf", info.getAbteilung());
        assertEquals("hans.mueller@example.org", info.getEmail());
        assertEquals("Schlüssel (Tor)", info.getNotiz());
        Person schmidt = person_named("Schmidt");
        // The row holds "  Eva ", so the expected "Eva" shows that surrounding blanks are trimmed.
        assertEquals("Eva", schmidt.get_vorname());
        assertEquals("P2", schmidt.get_person_nr());
        info = control.get_persons_addinfo(schmidt.get_ID());
        // Empty fields between semicolons come back as empty strings.
        assertEquals("", info.getAbteilung());
        assertEquals("Köln", info.getOrt());
        // Child 0 of the root reads "Name, Vorname", which shows the tree was rebuilt after the
        // import.
        assertEquals("Müller, Hans", ((TreeNode) window.persons_tree.getModel().getRoot()).getChildAt(0).toString());
    }

    @Test
    public void doors_are_inserted_and_a_known_door_gets_the_new_note() throws Exception
    {
        // Lager already exists with the note "alt" and vds true, so the import may change only its
        // note.
        control.insert_lock("Lager", 511, false, 0, 0, false, false, new LockAdditionalInfo(0, "alt", true));
        command("import_locks", file(csv("tueren.csv", "Tür;Notiz", "Büro;Zimmer 12 (Nord)", "Tor;", "Lager;kalt")));

        assertEquals(3, control.get_list_of_locks().size());
        assertEquals("Zimmer 12 (Nord)", control.get_locks_addinfo(lock("Büro").get_ID()).getNotiz());
        assertEquals("", control.get_locks_addinfo(lock("Tor").get_ID()).getNotiz());
        I_LockAdditionalInfo lager = control.get_locks_addinfo(lock("Lager").get_ID());
        assertEquals("kalt", lager.getNotiz());
        // vds is not a column of the file and keeps its old value.
        assertTrue(lager.getVds());
        // Three doors, Büro, Tor and Lager, and no second Lager.
        assertEquals(3, ((TreeNode) window.locks_tree.getModel().getRoot()).getChildCount());
    }

    @Test
    public void file_with_errors_is_shown_and_nothing_imported() throws Exception
    {
        String[] shown = new String[1];
        // The consumer gets the dialog, keeps its report text and presses OK, so the command can
        // return.
        command("import_persons", file(csv("fehler.csv", "Name;Vorname;Personalnummer", "Neu;Anna;P5", "Dr. Max;Muster;P6")), c -> {
            shown[0] = find(c, JTextArea.class).getText();
            find(c, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
        });
        // Row 3 of the file is "Dr. Max;Muster;P6". Column 3 is the period in "Dr.", which is also
        // where the caret under the echoed row points.
        assertTrue(shown[0], shown[0].contains("fehler.csv: 3:3 Unerlaubtes Zeichen im Namen"));
        assertTrue(shown[0], shown[0].endsWith("Dr. Max; Muster; P6\n  ^"));
        // Row 2 is valid, but a file with any error imports nothing.
        assertTrue(control.get_list_of_persons().isEmpty());
    }

    @Test
    public void row_without_name_is_checked_with_its_fields_in_place() throws Exception
    {
        String[] shown = new String[1];
        command("import_persons", file(csv("ohne_name.csv", "Name;Vorname;Personalnummer", ";Dr. Anna;P5")), c -> {
            shown[0] = find(c, JTextArea.class).getText();
            find(c, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
        });
        assertTrue(shown[0], shown[0].contains("ohne_name.csv: 2:1 Der Name fehlt."));
        // "Dr. Anna" stands in the first-name column and must not be checked as a name, so the
        // only error reported is the missing name.
        assertFalse(shown[0], shown[0].contains("im Namen"));
    }
}
