/*
 * Checks the printed lists of the main window by reading the TableModel that MainWindow_Print
 * builds for each print command, and prints one list through the toolbar popup to a PDF printer.
 * The program is started and the plan built once, in mandant, and every test builds on that same
 * data. Cells are compared as strings joined by " | ", so an empty cell shows as two separators
 * with nothing between them.
 */
package view.SwingView.MainWindow;

import static org.junit.Assert.*;
import static view.SwingView.MainWindow.ProgramDriver.*;

import interfaces.container.PersonSecurityArea_Relation;
import interfaces.container.SecurityArea;
import interfaces.container.SecurityAreasKindOfRights;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Die gedruckten Listen, auf dem Schließplan von MediaCommandsTest (Müller mit Schlüssel K2, Schmidt
 * mit Code C2, Weber mit Kombicode KC2, Tür 1 bis Tür 3) mit der Gruppe Halle (Tür 1, Tür 2), der
 * leeren Gruppe Leer, Müllers Berechtigung für Tür 3, Schmidts für Halle und den Sicherungsbereichen
 * Lager (Schaltrecht für Weber) und Zone.
 */
public class PrintTest
{
    /** Ausgabeordner des CUPS-PDF-Druckers (Out ${HOME}/PDF), vor dem eigenen user.home des Programms */
    static final File PDF = new File(System.getProperty("user.home"), "PDF");

    /**
     * start() must run first because it sets window and control, which every following call uses.
     * MediaCommandsTest.mandant_with_media then supplies the persons and doors the class comment
     * lists.
     */
    @BeforeClass
    public static void mandant() throws Exception
    {
        start();
        MediaCommandsTest.mandant_with_media();
        control.insert_lockgroup("Halle", 1);
        control.insert_lockgroup("Leer", 1);
        // The group from LocksCommandsTest.halle() receives Tür 1 and Tür 2. Leer stays empty,
        // which the lists show as <keine>.
        int halle = LocksCommandsTest.halle().get_ID();
        control.add_member_to_lockgroup(halle, lock("Tür 1").get_ID());
        control.add_member_to_lockgroup(halle, lock("Tür 2").get_ID());
        give("Müller", "Tür 3");
        // give finds no door called Halle, so this permission goes to the lock group of that name.
        give("Schmidt", "Halle");
        control.insert_security_area("Lager", false);
        control.insert_security_area("Zone", false);
        // Lager was inserted first, so it is element 0 of the security area list. Zone gets no
        // relation and is printed with <keine>.
        control.insert_person_security_area_relation(person_named("Weber").get_ID(), new PersonSecurityArea_Relation(0,
                ((SecurityArea) control.get_list_of_security_areas().get(0)).get_ID(), "Lager", new SecurityAreasKindOfRights(1), false));
    }

    /** die Zeilen der Liste des Befehls, die Spalten mit " | " getrennt */
    static List<String> rows(String command_key) throws Exception
    {
        // A new MainWindow_Print is built for each call on the shared window; model takes the same
        // command key as the menu.
        TableModel m = new MainWindow_Print(window).model(command_key);
        List<String> rows = new ArrayList<String>();
        for (int r = 0; r < m.getRowCount(); r++)
        {
            List<String> cells = new ArrayList<String>();
            for (int c = 0; c < m.getColumnCount(); c++)
                cells.add(String.valueOf(m.getValueAt(r, c)));
            rows.add(String.join(" | ", cells));
        }
        return rows;
    }

    @Test
    public void persons_for_locks() throws Exception
    {
        // Schmidt reaches Tür 1 and Tür 2 only through the group Halle, yet each door lists
        // Schmidt.
        assertEquals(List.of("Tür 1 | 1 | Schmidt, X ; Code: C2 |  |  |  | nein", "Tür 2 | 1 | Schmidt, X ; Code: C2 |  |  |  | nein",
                "Tür 3 | 1 | Müller, X ; Schlüssel: K2 |  |  | nein | nein"), rows("Print_PersonsForLocks"));
    }

    @Test
    public void persons_for_lockgroups() throws Exception
    {
        assertEquals(List.of("Halle | 1 | Schmidt, X ; Code: C2 |  |  |  | nein", "Leer | 1 | <keine> |  |  |  | "),
                rows("Print_PersonsForLockGroups"));
    }

    @Test
    public void locks_for_persons() throws Exception
    {
        assertEquals(List.of("Müller, X ; Schlüssel: K2 | 1 | Tür 3 |  |  | nein", "Schmidt, X ; Code: C2 | 1 | Halle |  |  | ",
                "Weber, X ; Kombicode mit Schlüssel: KC2 | 1 | <keine> |  |  | "), rows("Print_LocksForPersons"));
    }

    @Test
    public void locks_for_lockgroups() throws Exception
    {
        assertEquals(List.of("Halle | Tür 1", "Halle | Tür 2", "Leer | <keine>"), rows("Print_LocksForLockGroups"));
    }

    @Test
    public void persons_for_security_areas() throws Exception
    {
        assertEquals(List.of("Lager | 1 | Weber, X ; Kombicode mit Schlüssel: KC2 | ", "Zone | 1 | <keine> | "), rows("Print_PersonsForSAs"));
    }

    @Test
    public void mediums_hand_out_list() throws Exception
    {
        assertEquals(List.of("Müller, X | Müller | Schlüssel: K2", "Schmidt, X | Schmidt | Code: C2",
                "Weber, X | Weber | Kombicode mit Schlüssel: KC2"), rows("Print_MediumsHandOutList"));
    }

    /** die Punkte des Werkzeugleisten-Menüs sind die des Menüs Drucken; der letzte druckt über den Druckdialog auf den Standarddrucker */
    @Test
    public void popup_prints_the_hand_out_list_to_the_pdf_printer() throws Exception
    {
        // The popup is built on the toolbar of the shared window, and its labels must equal those
        // of menu_print in the same order.
        PopupMenu_Print popup = new PopupMenu_Print(window, window.locale, window.toolbar);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < popup.getComponentCount(); i++)
            labels.add(((JMenuItem) popup.getComponent(i)).getText());
        List<String> menu = new ArrayList<String>();
        for (int i = 0; i < window.menu_print.getItemCount(); i++)
            menu.add(window.menu_print.getItem(i).getText());
        assertEquals(labels, menu);

        // PDF.list() is null while the folder does not exist, and that case is treated as empty.
        // Files already present are remembered, so an older PDF cannot pass the test. The click
        // answer then presses the print dialog's default button, so the job goes to the printer
        // the dialog has preselected.
        List<String> before = Arrays.asList(PDF.list() == null ? new String[0] : PDF.list());
        // der Druckdialog von Java: "Drucken" (seine Standardschaltfläche) auf dem Standarddrucker
        click((JMenuItem) popup.getComponent(5), c -> SwingUtilities.getRootPane(c).getDefaultButton().doClick());
        // Polls up to 150 times with 200 ms pauses, about 30 seconds, for a file that is new and
        // ends with %%EOF, meaning one the printer has finished writing.
        for (int i = 0; i < 150; i++, Thread.sleep(200))
            for (String name : PDF.list() == null ? new String[0] : PDF.list())
            {
                // ISO_8859_1 maps every byte to one character, so binary PDF content reads without
                // a decoding error.
                String pdf = Files.readString(new File(PDF, name).toPath(), StandardCharsets.ISO_8859_1);
                if (!before.contains(name) && pdf.trim().endsWith("%%EOF"))
                {
                    // The file is deleted before the assertion, so it is gone even if the check
                    // fails.
                    new File(PDF, name).delete();
                    assertTrue(pdf.startsWith("%PDF"));
                    return;
                }
            }
        fail("kein PDF in " + PDF + " (läuft CUPS mit der CUPS-PDF-Warteschlange als Standarddrucker?)");
    }
}
