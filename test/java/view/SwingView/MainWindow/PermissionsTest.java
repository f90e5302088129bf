/*
 * Tests persons' permissions on doors and door groups through the main window. new_mandant builds
 * a plan with two persons, three doors, the group Halle and one week profile, and the tree helpers
 * come from LocksCommandsTest. Permissions are created by dragging from the door tree onto the
 * person tree, by give, or by pasting copied ones. The tests read them back through the control
 * and the permission table, and also check the dialogs listing persons for doors and the matrix
 * CSV export.
 */
package view.SwingView.MainWindow;

import static org.junit.Assert.*;
import static view.SwingView.MainWindow.LocksCommandsTest.halle;
import static view.SwingView.MainWindow.LocksCommandsTest.path;
import static view.SwingView.MainWindow.ProgramDriver.*;

import interfaces.I_Personable_Lockable_Permission;
import interfaces.MediumTypable;
import interfaces.container.LockAdditionalInfo;
import interfaces.container.Medium;
import interfaces.container.MediumType;
import interfaces.container.PersonAdditionalInfo;
import interfaces.container.Personable_Lockable_Permission;

import java.awt.Container;
import java.awt.datatransfer.Clipboard;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Test;

/**
 * Berechtigungen über das Hauptfenster, auf einem Schließplan mit den Benutzern Müller und Schmidt,
 * den Türen Eingang, Lager (mit Zeitfunktionen) und Büro, der Gruppe Halle (Eingang, Lager) und dem
 * Wochenprofil Früh.
 */
public class PermissionsTest extends WindowTestBase
{
    @Before
    public void new_mandant() throws Exception
    {
        command("Mandant_new", text("Werk"));
        for (String name : new String[] {"Müller", "Schmidt"})
            control.insert_person(name, "Hans", "", new Medium(0, " ", new MediumType(MediumTypable.NONE), null), new PersonAdditionalInfo());
        for (String name : new String[] {"Eingang", "Lager", "Büro"})
            control.insert_lock(name, 511, name.equals("Lager"), 0, 0, false, false, new LockAdditionalInfo());
        control.insert_lockgroup("Halle", 1);
        control.add_member_to_lockgroup(halle().get_ID(), lock("Eingang").get_ID());
        control.add_member_to_lockgroup(halle().get_ID(), lock("Lager").get_ID());
        // Früh is the only week profile, so later lookups take element 0.
        control.insert_weekprofile("Früh");
        SwingUtilities.invokeAndWait(() -> window.refresh());
    }

    /** die Türen und Türgruppen, für die die Person Berechtigungen hat */
    static List<String> permissions_of(String name) throws Exception
    {
        List<String> names = new ArrayList<String>();
        // The control is queried by the person's index, not by its ID.
        for (I_Personable_Lockable_Permission p : control.get_personable_lockables_permissions(person_named(name).get_index()))
            names.add(((Personable_Lockable_Permission) p).get_lockable_name());
        return names;
    }

    static void select_locks(TreePath... paths) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> window.refresh());
        LocksCommandsTest.select(paths);
    }

    /** liest die Zeilen der Tabelle im Dialog (Spalten 0 und 2) und schließt ihn */
    static Consumer<Container> read_table(List<String> rows)
    {
        return c -> {
            // Column 0 holds the door and column 2 holds "person ; medium", as the expected rows
            // show.
            TableModel m = find(c, JTable.class).getModel();
            for (int r = 0; r < m.getRowCount(); r++)
                rows.add(m.getValueAt(r, 0) + ": " + m.getValueAt(r, 2));
            find(c, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
        };
    }

    @Test
    public void dropped_doors_and_groups_become_permissions_of_the_person_once() throws Exception
    {
        select_person("Müller, Hans");
        // The same four nodes are dragged twice. Müller still ends with exactly Halle, Büro and
        // Eingang, though Eingang was chosen twice in each round, once under Halle and once at the
        // top.
        for (int i = 0; i < 2; i++)
        {
            select_locks(path(null, "Halle"), path("Halle", "Eingang"), path(null, "Eingang"), path(null, "Büro"));
            SwingUtilities.invokeAndWait(() -> assertTrue(drag(window.locks_tree, window.persons_tree, TransferHandler.COPY)));
        }
        assertEquals(List.of("Halle", "Büro", "Eingang"), permissions_of("Müller"));
        assertEquals(3, window.permissions.table.getRowCount());
        // After the drop the person tree still has Müller selected.
        assertEquals("Müller, Hans", window.persons_tree.getSelectionPath().getLastPathComponent().toString());

        // ohne gewählte Tür wird nichts gezogen
        Clipboard empty = new Clipboard("leer");
        SwingUtilities.invokeAndWait(() -> {
            window.locks_tree.clearSelection();
            // With no door selected, the export puts nothing on the clipboard, so getContents
            // returns null.
            window.locks_tree.getTransferHandler().exportToClipboard(window.locks_tree, empty, TransferHandler.COPY);
        });
        assertNull(empty.getContents(null));
    }

    @Test
    public void table_shows_the_permissions_and_changes_the_week_profile_where_the_door_has_time_functions() throws Exception
    {
        give("Müller", "Lager");
        give("Müller", "Büro");
        select_person("Müller, Hans");
        TableModel m = window.permissions.table.getModel();
        assertEquals(2, m.getRowCount());
        assertEquals("Büro", m.getValueAt(0, 2));
        // Row 0 is Büro, which has no time functions, so its week profile column 3 is not
        // editable. Row 1 is Lager, whose column 3 is editable.
        assertFalse(m.isCellEditable(0, 3));
        assertTrue(m.isCellEditable(1, 3));
        assertFalse("ohne Schlüssel keine Dauerberechtigung", m.isCellEditable(1, 5));

        // The value is set on the event thread. The empty invokeAndWait that follows waits for any
        // events the change has queued.
        SwingUtilities.invokeAndWait(() -> m.setValueAt("Früh", 1, 3));
        SwingUtilities.invokeAndWait(() -> {});
        int id = ((interfaces.container.TimeProfile) control.get_list_of_weekprofiles().get(0)).get_id();
        // The permission at index 1, Lager, now carries the ID of Früh.
        assertEquals(id, control.get_personable_lockables_permissions(person_named("Müller").get_index()).get(1).get_week_profile_id());
        assertEquals("Früh", window.permissions.table.getValueAt(1, 3));
    }

    @Test
    public void deleted_week_profile_is_no_longer_counted_at_the_door() throws Exception
    {
        give("Müller", "Lager");
        select_person("Müller, Hans");
        SwingUtilities.invokeAndWait(() -> window.permissions.table.getModel().setValueAt("Früh", 0, 3));
        // Setting a profile on a permission counts it at the door.
        assertEquals(1, lock("Lager").get_amount_weekprofiles());

        control.delete_weekprofile(((interfaces.container.TimeProfile) control.get_list_of_weekprofiles().get(0)).get_id());
        // Deleting the profile drops the door's count back to 0.
        assertEquals(0, lock("Lager").get_amount_weekprofiles());
    }

    @Test
    public void copied_permissions_are_pasted_to_another_person() throws Exception
    {
        give("Müller", "Halle");
        give("Müller", "Büro");
        give("Schmidt", "Büro");
        List<Object> shown = new ArrayList<Object>();
        // Pasting before any copy only shows a message.
        command("paste_PersonLock_Permissions", message(shown));
        assertEquals(List.of("Es wurden noch keine Berechtigungen kopiert."), shown);

        select_person("Müller, Hans");
        command("copy_PersonLock_Permissions");
        select_person("Schmidt, Hans");
        command("paste_PersonLock_Permissions");
        // Schmidt ends with Halle and Büro. His existing Büro permission is not doubled by the
        // paste.
        assertEquals(List.of("Halle", "Büro"), permissions_of("Schmidt"));
    }

    @Test
    public void selected_permissions_are_deleted_after_confirmation() throws Exception
    {
        give("Müller", "Büro");
        give("Müller", "Eingang");
        select_person("Müller, Hans");
        // Row 0 is Büro, which the YES confirmation deletes.
        SwingUtilities.invokeAndWait(() -> window.permissions.table.setRowSelectionInterval(0, 0));
        command("delete_PersonLock_Permissions", option(JOptionPane.YES_OPTION));
        assertEquals(List.of("Eingang"), permissions_of("Müller"));
        assertEquals(1, window.permissions.table.getRowCount());
    }

    @Test
    public void persons_for_the_door_and_the_doors_of_its_group() throws Exception
    {
        give("Müller", "Halle");
        give("Schmidt", "Lager");
        select_locks(path(null, "Eingang"));
        List<String> rows = new ArrayList<String>();
        command("view_Persons_for_Lock", read_table(rows));
        // For Eingang the dialog lists its own row and rows for Lager, the other door of Halle.
        // Müller appears at both doors through Halle, and Schmidt through his direct permission on
        // Lager.
        assertEquals(List.of("Eingang: Müller, Hans ; Kein Medium", "Lager: Müller, Hans ; Kein Medium", "Lager: Schmidt, Hans ; Kein Medium"),
                rows);
    }

    @Test
    public void persons_for_the_door_group() throws Exception
    {
        give("Müller", "Halle");
        give("Schmidt", "Lager");
        select_locks(path(null, "Halle"));
        List<String> rows = new ArrayList<String>();
        command("view_Persons_for_Locks_and_Lockgroups", read_table(rows));
        // For the group, only the group permission is listed. Schmidt's permission on the member
        // Lager does not appear.
        assertEquals(List.of("Halle: Müller, Hans ; Kein Medium"), rows);
    }

    @Test
    public void matrix_csv_holds_the_table_of_the_door() throws Exception
    {
        give("Schmidt", "Büro");
        select_locks(path(null, "Büro"));
        // The name is chosen without an extension, and the file written is matrix.csv.
        File f = new File(home, "matrix");
        command("save_permissions_for_locks_as_matrix_csv", file(f));
        // The person column is quoted because it contains a semicolon. Empty fields stand for no
        // week profile, no blocking day profile and no permanent permission, and "nein" means the
        // medium is not blocked.
        assertEquals(List.of("Tür;Nr.;\"Benutzer ; Medium\";Wochenprofil;Sperrtagesprofil;Dauerberechtigung;Medium gesperrt",
                "Büro;1;\"Schmidt, Hans ; Kein Medium\";;;;nein"), Files.readAllLines(new File(home, "matrix.csv").toPath()));
    }
}
