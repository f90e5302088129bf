/*
 * Tests the door tree and the door and door group commands on a plan built in new_mandant: three
 * doors and the group Halle, which holds Eingang. path finds tree nodes by their &nbsp;-padded
 * labels and select sets the tree selection that the commands act on. lock_panel fills the door
 * dialog's LockPanel and presses OK. Each test runs a command and then checks the control's lists
 * and the rebuilt tree. halle, path and select are static so PermissionsTest can use them.
 */
package view.SwingView.MainWindow;

import static org.junit.Assert.*;
import static view.SwingView.MainWindow.ProgramDriver.*;

import exceptions.NotFullImplementedException;
import interfaces.I_LockAdditionalInfo;
import interfaces.container.Lock;
import interfaces.container.LockAdditionalInfo;
import interfaces.container.LockGroup;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Test;

/**
 * Der Türenbaum und die Befehle für Türen und Türgruppen über den ActionListener des Hauptfensters,
 * auf einem Schließplan mit den Türen Büro, Eingang und Lager und der Gruppe Halle (mit Eingang).
 */
public class LocksCommandsTest extends WindowTestBase
{
    @Before
    public void new_mandant() throws Exception
    {
        command("Mandant_new", text("Werk"));
        // The doors are inserted through the control and not through the window, so the tree has
        // to be refreshed at the end.
        for (String name : new String[] {"Eingang", "Lager", "Büro"})
            control.insert_lock(name, 511, false, 0, 0, false, false, new LockAdditionalInfo());
        // halle looks the group up with the same argument 1.
        control.insert_lockgroup("Halle", 1);
        control.add_member_to_lockgroup(halle().get_ID(), lock("Eingang").get_ID());
        // invokeAndWait runs the refresh on the event thread and returns only when it is done, so
        // the tree is complete before any test reads it.
        SwingUtilities.invokeAndWait(() -> window.refresh());
    }

    static LockGroup halle() throws Exception
    {
        // The setup creates only one group under argument 1, so element 0 is Halle even after it
        // has been renamed.
        return (LockGroup) control.get_list_of_lockgroups(1).get(0);
    }

    /** der Pfad des Knotens mit dem Namen, unter der Gruppe parent oder, wenn sie null ist, unter der Übersicht */
    static TreePath path(String parent, String name)
    {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) window.locks_tree.getModel().getRoot();
        // The depth-first walk visits every node. A door in a group appears both under the group
        // and directly under the root, so the parent check picks one of the two.
        for (Enumeration<TreeNode> e = root.depthFirstEnumeration(); e.hasMoreElements();)
        {
            TreeNode node = e.nextElement();
            TreeNode up = node.getParent();
            // Labels wrap names in &nbsp;, so the padded search term for "Halle" does not match
            // "Halle 2". A null parent accepts only direct children of the root.
            if (node.toString().contains("&nbsp;" + name + "&nbsp;")
                    && (parent == null ? up == root : up != null && up.toString().contains("&nbsp;" + parent + "&nbsp;")))
                return new TreePath(((DefaultMutableTreeNode) node).getPath());
        }
        // null when no node matches. Tests use this to check that a door is gone.
        return null;
    }

    static void select(TreePath... paths)
    {
        // Several paths are selected together, which lets a command act on doors and groups at
        // once.
        window.locks_tree.setSelectionPaths(paths);
    }

    /** füllt den Dialog einer Tür und bestätigt ihn */
    static Consumer<Container> lock_panel(Consumer<MainWindow_Locks.LockPanel> input)
    {
        // The consumer receives the dialog's container: it fills the LockPanel through input and
        // then presses OK.
        return c -> {
            input.accept(find(c, MainWindow_Locks.LockPanel.class));
            find(c, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
        };
    }

    @Test
    public void tree_shows_the_groups_with_their_doors_and_then_all_doors() throws Exception
    {
        TreeNode root = (TreeNode) window.locks_tree.getModel().getRoot();
        assertEquals("Übersicht", root.toString());
        // The group Halle comes first, then the three doors, for four children in all.
        assertEquals(4, root.getChildCount());
        assertTrue(root.getChildAt(0) instanceof TreeNode_LockGroup);
        assertEquals("Eingang", ((TreeNode_Lock) path("Halle", "Eingang").getLastPathComponent()).getLock().get_name());
        assertNotNull(path(null, "Büro"));
    }

    @Test
    public void new_lock_is_inserted_with_its_properties_note_and_vds() throws Exception
    {
        command("new_Lock", lock_panel(p -> {
            p.name.setText("Tor");
            // The memory combo box is set to 2000, which get_amount_memory must return.
            p.memory.setSelectedItem(2000);
            p.time_functions.setSelected(true);
            p.multirow.setSelected(true);
            p.note.setText("zum Hof");
            p.vds.setSelected(true);
        }));
        Lock tor = lock("Tor");
        assertEquals(2000, tor.get_amount_memory());
        // The EMA box is left unticked here, so isEMAcompatible must be false.
        assertTrue(tor.has_timefunktions() && tor.is_multirow() && !tor.isEMAcompatible());
        I_LockAdditionalInfo info = control.get_locks_addinfo(tor.get_ID());
        assertEquals("zum Hof", info.getNotiz());
        assertTrue(info.getVds());
        assertNotNull(path(null, "Tor"));
    }

    @Test
    public void taken_door_name_is_shown_and_nothing_inserted() throws Exception
    {
        List<Object> shown = new ArrayList<Object>();
        // Lager already exists. message collects the shown text, and the door count stays at
        // three.
        command("new_Lock", lock_panel(p -> p.name.setText("Lager")), message(shown));
        assertEquals(List.of("Es gibt schon eine Tür mit dem Namen „Lager“."), shown);
        assertEquals(3, control.get_list_of_locks().size());
    }

    @Test
    public void properties_rename_the_door_and_change_it() throws Exception
    {
        select(path(null, "Lager"));
        command("properties_Lock", lock_panel(p -> {
            // The dialog is prefilled with the selected door.
            assertEquals("Lager", p.name.getText());
            p.name.setText("Keller");
            p.ema.setSelected(true);
            p.note.setText("kalt");
        }));
        // Renaming keeps a single door: Lager is gone and Keller carries the changes.
        assertNull(lock("Lager"));
        Lock keller = lock("Keller");
        assertTrue(keller.isEMAcompatible());
        assertEquals("kalt", control.get_locks_addinfo(keller.get_ID()).getNotiz());
    }

    @Test
    public void seek_shows_matching_doors_and_a_refused_filter_leaves_the_list_whole() throws Exception
    {
        // This filter throws NotFullImplementedException, and afterwards the list still holds all
        // three doors.
        assertThrows(NotFullImplementedException.class,
                () -> control.set_lock_filter(true, "0001", null, null, null, null, null, null, null, null, null, null));
        assertEquals(3, control.get_list_of_locks().size());

        // "AG" finds Lager regardless of case. The root then has two children: Halle, kept but
        // shown with an EmptyNode because Eingang does not match, and Lager.
        command("seek_Locks", text("AG"));
        assertEquals(2, ((TreeNode) window.locks_tree.getModel().getRoot()).getChildCount());
        assertTrue(((TreeNode) path(null, "Halle").getLastPathComponent()).getChildAt(0) instanceof EmptyNode);
        assertNotNull(path(null, "Lager"));

        // Empty search text brings back all four children.
        command("seek_Locks", text(""));
        assertEquals(4, ((TreeNode) window.locks_tree.getModel().getRoot()).getChildCount());
    }

    @Test
    public void delete_lock_after_confirmation() throws Exception
    {
        select(path(null, "Büro"), path("Halle", "Eingang"));
        // NO leaves the three doors. The same two are then selected again and confirmed with YES,
        // which deletes both Büro and Eingang, even though Eingang was chosen under its group.
        command("delete_Lock", option(JOptionPane.NO_OPTION));
        assertEquals(3, control.get_list_of_locks().size());
        select(path(null, "Büro"), path("Halle", "Eingang"));
        command("delete_Lock", option(JOptionPane.YES_OPTION));
        assertEquals(1, control.get_list_of_locks().size());
        assertNull(path(null, "Büro"));
    }

    @Test
    public void new_lockgroup_is_shown_empty() throws Exception
    {
        command("new_LockGroup", text("Flur"));
        assertEquals(2, control.get_list_of_lockgroups(1).size());
        // A new group has no doors, so its only child is an EmptyNode.
        assertTrue(((TreeNode) path(null, "Flur").getLastPathComponent()).getChildAt(0) instanceof EmptyNode);
    }

    @Test
    public void lockgroup_properties_rename_it_and_change_its_doors() throws Exception
    {
        select(path(null, "Halle"));
        command("properties_LockGroup", c -> {
            MainWindow_Locks.LockGroupPanel p = find(c, MainWindow_Locks.LockGroupPanel.class);
            p.name.setText("Halle 2");
            // A box ends up selected only if it was unselected and is labelled Lager. Eingang is
            // cleared, Lager is ticked and Büro stays clear.
            for (JCheckBox box : p.members)
                box.setSelected(!box.isSelected() && box.getText().equals("Lager"));
            find(c, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
        });
        assertEquals("Halle 2", halle().get_name());
        assertEquals(lock("Lager").get_ID(), (int) control.get_list_of_locks_for_group(halle().get_ID()).get(0));
        assertEquals(1, control.get_list_of_locks_for_group(halle().get_ID()).size());
    }

    @Test
    public void selected_doors_leave_the_group() throws Exception
    {
        select(path("Halle", "Eingang"), path(null, "Lager"));
        // Only Eingang is in the group. The doors leave the group but are not deleted, so three
        // remain.
        command("delete_Locks_from_Lockgroup");
        assertTrue(control.get_list_of_locks_for_group(halle().get_ID()).isEmpty());
        assertEquals(3, control.get_list_of_locks().size());
    }

    @Test
    public void selected_doors_and_groups_are_deleted_after_confirmation() throws Exception
    {
        select(path(null, "Halle"), path(null, "Lager"));
        // Deleting the group together with Lager leaves Eingang and Büro.
        command("delete_Locks_and_LockGroups", option(JOptionPane.YES_OPTION));
        assertTrue(control.get_list_of_lockgroups(1).isEmpty());
        assertNull(lock("Lager"));
        assertEquals(2, control.get_list_of_locks().size());
    }
}
