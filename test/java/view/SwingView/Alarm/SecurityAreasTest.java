/*
 * Drives the security areas window and the switching-rights panel of a person's properties through
 * the program driver, on a plan built anew before each test. The GUI steps run inside command
 * callbacks, with queued text, option and message answers for the dialogs they open. The values
 * collected there and the stored lists read back from the controller are then asserted.
 */
package view.SwingView.Alarm;

import static org.junit.Assert.*;
import static view.SwingView.MainWindow.ProgramDriver.*;

import interfaces.MediumTypable;
import interfaces.container.AccessKey;
import interfaces.container.Lock;
import interfaces.container.LockAdditionalInfo;
import interfaces.container.Medium;
import interfaces.container.MediumType;
import interfaces.container.Person;
import interfaces.container.PersonAdditionalInfo;
import interfaces.container.PersonSecurityArea_Relation;
import interfaces.container.SecurityArea;
import interfaces.container.SecurityAreasKindOfRights;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.Before;
import org.junit.Test;

import view.SwingView.MainWindow.WindowTestBase;

/**
 * Sicherungsbereiche: das Fenster "Sicherungsbereiche verwalten" mit seinen Türen und die Schaltrechte
 * in den Eigenschaften einer Person, auf einem Schließplan mit zwei Bereichen, drei EMA-Türen und
 * einer Person mit Schlüssel.
 */
public class SecurityAreasTest extends WindowTestBase
{
    /**
     * IDs set in the setup, so the tests can reach areas, the Tor door and the person directly.
     */
    int halle, verwaltung, tor, person_id;

    @Before
    public void mandant() throws Exception
    {
        // Four doors. The sixth argument is true for all but Flur, so only three doors count as
        // having EMA in the drag test.
        command("Mandant_new", text("Alarm"));
        for (String name : new String[] {"Tor", "Lager", "Büro", "Flur"})
            control.insert_lock(name, 511, name.equals("Büro"), 0, 0, !name.equals("Flur"), false, new LockAdditionalInfo(0, ""));
        control.insert_security_area("Halle", false);
        control.insert_security_area("Verwaltung", false);
        // The areas are read back in insertion order: index 0 is Halle, index 1 is Verwaltung.
        halle = ((SecurityArea) control.get_list_of_security_areas().get(0)).get_ID();
        verwaltung = ((SecurityArea) control.get_list_of_security_areas().get(1)).get_ID();
        tor = lock("Tor").get_ID();

        // The key K1 is stored first, so the person can be given it as a medium with the key's own
        // id.
        control.insert_key("K1", new byte[] {1, 2, 3}, new byte[5], new byte[5], new MediumType(MediumTypable.KEY));
        AccessKey key = (AccessKey) control.get_list_of_access_keys(true, false, false, (byte) 1).get(0);
        control.insert_person("Wache", "Willi", "P1", new Medium(key.get_id(), "K1", new MediumType(MediumTypable.KEY), null),
                new PersonAdditionalInfo());
        person_id = ((Person) control.get_list_of_persons().get(0)).get_ID();
    }

    /**
     * Turns locks and areas into their names, and any other element into a relation's area name
     * plus its kind of rights, so the expected values are plain strings.
     */
    static List<String> names(List list)
    {
        List<String> names = new ArrayList<String>();
        for (Object o : list)
            names.add(o instanceof Lock ? ((Lock) o).get_name() : o instanceof SecurityArea ? ((SecurityArea) o).get_name()
                    : ((PersonSecurityArea_Relation) o).get_security_areas_name() + " " + ((PersonSecurityArea_Relation) o).get_kind_of_rights().get());
        return names;
    }

    /** öffnet die Eigenschaften der Person; in ihnen läuft edit mit dem Schaltrechte-Panel, danach OK */
    void properties(Consumer<JPanel_PersonSecurityAreasRelations> edit) throws Exception
    {
        // c is a component inside the properties dialog; the panel is found there, edited, and the
        // dialog is closed by setting OK on its option pane.
        select_person("Wache, Willi");
        command("properties_Person", c -> {
            edit.accept(find(c, JPanel_PersonSecurityAreasRelations.class));
            find(c, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
        });
    }

    @Test
    public void areas_are_listed_created_renamed_marked_and_deleted() throws Exception
    {
        List<Object> shown = new ArrayList<Object>();
        command("Alarm", c -> {
            SecurityAreasWindow w = (SecurityAreasWindow) SwingUtilities.getWindowAncestor(c);
            shown.addAll(names(w.areas_list));
            // The new area takes its name from the queued text answer and is selected afterwards,
            // so its row yields "Werkstatt" in column 2.
            w.new_button.doClick();                                 // Werkstatt, danach gewählt
            shown.add(w.areas_model.getValueAt(w.areas_table.getSelectedRow(), 2));
            // Trimmed and with runs of spaces joined, the name is stored as "Werk statt".
            w.areas_model.setValueAt(" Werk  statt ", 2, 2);
            // Column 3 sets the electronic-element flag that have_el_elt later reports as true.
            w.areas_model.setValueAt(Boolean.TRUE, 2, 3);
            w.areas_table.setRowSelectionInterval(0, 0);
            // The queued YES answer confirms deleting Halle, so only Verwaltung and Werk statt
            // remain.
            w.delete_button.doClick();                              // Halle
            w.dispose();
        }, text("Werkstatt"), option(JOptionPane.YES_OPTION));

        assertEquals(List.of("Halle", "Verwaltung", "Werkstatt"), shown);
        ArrayList areas = control.get_list_of_security_areas();
        assertEquals(List.of("Verwaltung", "Werk statt"), names(areas));
        assertFalse(((SecurityArea) areas.get(0)).have_el_elt());
        assertTrue(((SecurityArea) areas.get(1)).have_el_elt());
    }

    @Test
    public void existing_area_name_is_refused_for_new_and_rename() throws Exception
    {
        List<Object> messages = new ArrayList<Object>();
        command("Alarm", c -> {
            SecurityAreasWindow w = (SecurityAreasWindow) SwingUtilities.getWindowAncestor(c);
            w.new_button.doClick();
            // Renaming row 1, Verwaltung, to Halle is refused with the same message as the new
            // area called Halle, so two messages are captured.
            w.areas_model.setValueAt("Halle", 1, 2);
            w.dispose();
        }, text("Halle"), message(messages), message(messages));

        String exists = "Den Sicherungsbereich „Halle“ gibt es schon.";
        assertEquals(List.of(exists, exists), messages);
        assertEquals(List.of("Halle", "Verwaltung"), names(control.get_list_of_security_areas()));
    }

    @Test
    public void doors_with_EMA_are_dragged_into_and_out_of_the_selected_area() throws Exception
    {
        List<Object> done = new ArrayList<Object>();
        command("Alarm", c -> {
            SecurityAreasWindow w = (SecurityAreasWindow) SwingUtilities.getWindowAncestor(c);
            w.free_locks_table.setRowSelectionInterval(0, 0);
            // With no area selected the drop is refused, so the first drag gives false.
            done.add(drag(w.free_locks_table, w.area_locks_table, TransferHandler.MOVE));         // kein Bereich gewählt
            w.areas_table.setRowSelectionInterval(0, 0);                                           // Halle
            done.add(w.free_locks_model.getRowCount());                                            // Büro, Lager, Tor; Flur ohne EMA
            // Rows 1 and 2 of the free doors Büro, Lager, Tor are Lager and Tor; both move into
            // Halle.
            w.free_locks_table.setRowSelectionInterval(1, 2);
            done.add(drag(w.free_locks_table, w.area_locks_table, TransferHandler.MOVE));
            w.area_locks_table.setRowSelectionInterval(1, 1);                                      // Tor
            // A drag from the area table back onto itself gives false; dragging Tor to the free
            // list succeeds, leaving only Lager in Halle.
            done.add(drag(w.area_locks_table, w.area_locks_table, TransferHandler.MOVE));
            done.add(drag(w.area_locks_table, w.free_locks_table, TransferHandler.MOVE));
            w.dispose();
        });

        assertEquals(List.of(false, 3, true, false, true), done);
        assertEquals(List.of("Lager"), names(control.get_locks_for_security_area(halle)));
        assertEquals(List.of("Büro", "Tor"), names(control.get_locks_with_EMA(true)));
    }

    @Test
    public void person_gets_switching_rights_for_areas_dragged_from_the_tree() throws Exception
    {
        List<Object> done = new ArrayList<Object>();
        properties(p -> {
            JPanel_AlarmLocksTree areas = find(p.getParent(), JPanel_AlarmLocksTree.class);
            areas.tree.setSelectionRows(new int[] {1, 2});                                        // Halle, Verwaltung
            // Both areas are dragged twice, and the second drag is still reported as true. The
            // table keeps two rows, so nothing is added twice.
            done.add(drag(areas.tree, p.table, TransferHandler.COPY));
            done.add(drag(areas.tree, p.table, TransferHandler.COPY));                           // schon zugeordnet
            done.add(p.table_model.getRowCount());
            // Typing "Wache" into column 2 of row 1 sets Verwaltung's kind of rights to SENTRY.
            p.table_model.setValueAt("Wache", 1, 2);
            p.table.setRowSelectionInterval(0, 0);
            // Removing row 0 drops Halle, leaving only the Verwaltung relation.
            p.remove_button.doClick();                                                           // Halle
        });

        assertEquals(List.of(true, true, 2), done);
        assertEquals(List.of("Verwaltung " + SecurityAreasKindOfRights.SENTRY),
                names(control.get_person_security_areas_relations(person_id, control.get_list_of_security_areas())));
    }

    @Test
    public void relation_to_an_area_without_electronic_element_and_without_permitted_door_is_not_usable() throws Exception
    {
        // Halle gets the Tor door, which the person may open; Verwaltung has neither a door nor an
        // electronic element.
        control.add_lock_to_security_area(halle, tor);
        give("Wache", "Tor");
        for (int area : new int[] {halle, verwaltung})
            control.insert_person_security_area_relation(person_id,
                    new PersonSecurityArea_Relation(0, area, "x", new SecurityAreasKindOfRights(1), false));

        // Column 2 is rendered unselected and without focus, so the colors come from the
        // relation's state alone.
        Color[] colors = new Color[2];
        properties(p -> {
            for (int row = 0; row < 2; row++)
                colors[row] = p.table.getCellRenderer(row, 2).getTableCellRendererComponent(p.table, p.table.getValueAt(row, 2), false,
                        false, row, 2).getBackground();
        });

        // Halle counts as usable through the permitted door and stays white; Verwaltung is red
        // until its electronic element is set, after which relation_is_usable returns true.
        assertEquals(List.of(Color.WHITE, Color.RED), List.of(colors));                       // Halle, Verwaltung
        control.set_security_area_have_EL_ELT(verwaltung, true);
        assertTrue(control.relation_is_usable(person_id, verwaltung));
    }
}
