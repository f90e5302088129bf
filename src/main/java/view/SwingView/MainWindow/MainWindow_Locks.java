/*
 * Builds the main window's lock tree and runs the lock and lock group commands against the
 * window's Controllable_1_8 control. update_tree reads the locks, the lock groups and the first
 * major group from the control and replaces the tree model. Each command reads the current tree
 * selection, asks the user through a JOptionPane dialog or one of the two inner panels, then calls
 * the control to insert, rename, update, delete or change group membership. None of the commands
 * calls update_tree itself. Message texts come from a resource bundle chosen by the window's
 * locale and are filled in with MessageFormat.
 */
package view.SwingView.MainWindow;

import exceptions.ModelException;

import interfaces.Controllable_1_8;
import interfaces.I_LockAdditionalInfo;
import interfaces.I_LockGroup;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.Lock;
import interfaces.container.LockAdditionalInfo;
import interfaces.container.LockGroup;
import interfaces.container.LockMajorGroup;
import interfaces.container.TimeProfile;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Der Türenbaum des Hauptfensters und die Befehle für Türen und Türgruppen. Die Befehle wirken auf
 * die Auswahl im Türenbaum; das Hauptfenster erzeugt dieses Objekt für jeden Befehl neu.
 */
public class MainWindow_Locks
{
    protected MainWindow window;
    /**
     * Copied from the window once, in the constructor; every model call in this class goes through
     * it.
     */
    protected Controllable_1_8 control;
    /**
     * Bundle for the window's locale; its keys feed the labels, the "none" profile entry and every
     * text shown by message and confirm_delete.
     */
    protected ResourceBundle rb;


    public MainWindow_Locks(MainWindow window)
    {
        this.window = window;
        control = window.control;
        rb = ResourceBundle.getBundle("view/SwingView/MainWindow/MainWindow_Locks", window.locale);
    }


    // =================================================================
    // Türenbaum
    // =================================================================

    /**
     * Füllt den Türenbaum neu: die Übersicht, darunter die Türgruppen mit ihren Türen und danach
     * alle Türen, so wie der Filter von seek_Locks sie durchlässt.
     */
    public void update_tree()
    {
        JTree tree = window.locks_tree;
        // With no mandant open, the tree gets a model without a root, so it shows nothing.
        if (!control.mandant_is_opened())
        {
            tree.setModel(new DefaultTreeModel(null));
            return;
        }
        try
        {
            ArrayList locks = control.get_list_of_locks();
            // The root is built from the first major group only; its children are the group nodes
            // and then the flat list of locks.
            TreeNode_LockMajorGroup overview = new TreeNode_LockMajorGroup((LockMajorGroup) control.get_list_of_lockMajorGroups().get(0),
                    window.locale);
            ArrayList<DefaultMutableTreeNode> children = new ArrayList<DefaultMutableTreeNode>();
            for (I_LockGroup group : lockgroups())
            {
                // Group members come back as lock IDs, so the full lock list is scanned and only
                // matching Lock objects get nodes, in the lock list's order.
                ArrayList<Integer> members = control.get_list_of_locks_for_group(group.get_ID());
                ArrayList<DefaultMutableTreeNode> member_nodes = new ArrayList<DefaultMutableTreeNode>();
                for (Object lock : locks)
                    if (members.contains(((Lock) lock).get_ID()))
                        member_nodes.add(new TreeNode_Lock((Lock) lock));
                TreeNode_LockGroup group_node = new TreeNode_LockGroup((LockGroup) group, window.locale);
                fill(group_node, member_nodes);
                children.add(group_node);
            }
            // Each lock also appears directly under the overview, so a lock in a group has two
            // nodes; selected_locks removes such duplicates.
            for (Object lock : locks)
                children.add(new TreeNode_Lock((Lock) lock));
            fill(overview, children);

            tree.setModel(new DefaultTreeModel(overview));
            // getRowCount is read again on each pass, and expanding row i inserts its children
            // right after it, so the loop reaches and expands every nested row too.
            for (int i = 0; i < tree.getRowCount(); i++)
                tree.expandRow(i);
        }
        catch (Exception ex)
        {
            // Any failure while reading the model leaves the old tree model in place and is shown
            // to the user.
            window.show_error(ex);
        }
    }

    /** die Türgruppen aller Hauptgruppen */
    protected ArrayList<I_LockGroup> lockgroups() throws ModelException
    {
        // Collects the groups of every major group, in major group order, casting each element to
        // LockGroup.
        ArrayList<I_LockGroup> groups = new ArrayList<I_LockGroup>();
        for (Object major_group : control.get_list_of_lockMajorGroups())
            for (Object group : control.get_list_of_lockgroups(((LockMajorGroup) major_group).get_ID()))
                groups.add((LockGroup) group);
        return groups;
    }

    /** ersetzt den Platzhalter (EmptyNode) des Knotens durch die Kinder, wenn es welche gibt */
    private static void fill(DefaultMutableTreeNode node, ArrayList<DefaultMutableTreeNode> children)
    {
        // An empty list leaves the node's current children as they are.
        if (children.isEmpty())
            return;
        node.removeAllChildren();
        for (DefaultMutableTreeNode child : children)
            node.add(child);
    }

    /** @return die im Türenbaum gewählten Knoten der Klasse type */
    protected <T> ArrayList<T> selected(Class<T> type)
    {
        ArrayList<T> nodes = new ArrayList<T>();
        // Swing returns null rather than an empty array when nothing is selected, hence the check.
        TreePath[] paths = window.locks_tree.getSelectionPaths();
        if (paths != null)
            for (TreePath path : paths)
                if (type.isInstance(path.getLastPathComponent()))
                    nodes.add(type.cast(path.getLastPathComponent()));
        return nodes;
    }

    /** @return die gewählten Türen, jede einmal, auch wenn sie in der Übersicht und in einer Gruppe gewählt ist */
    protected ArrayList<Lock> selected_locks()
    {
        // Keyed by lock ID: if lock 7 is selected under a group and under the overview, the second
        // put overwrites the first and one entry stays, at the position of its first selection.
        LinkedHashMap<Integer, Lock> locks = new LinkedHashMap<Integer, Lock>();
        for (TreeNode_Lock node : selected(TreeNode_Lock.class))
            locks.put(node.getLock().get_ID(), node.getLock());
        return new ArrayList<Lock>(locks.values());
    }


    // =================================================================
    // Türen
    // =================================================================

    public void new_lock() throws Exception
    {
        // Both arguments are null, so the panel starts empty with memory 511 and no profile
        // chosen.
        LockPanel panel = new LockPanel(null, null);
        if (!ask(panel, "new_Lock"))
            return;
        String name = panel.name.getText().trim();
        // An empty name ends the command silently; a rejected name has already been reported by
        // lockname_is_free.
        if (name.length() == 0 || !lockname_is_free(name))
            return;
        // Profile IDs come from profile_id, so a "none" choice is passed as 0.
        control.insert_lock(name, (Integer) panel.memory.getSelectedItem(), panel.time_functions.isSelected(),
                panel.profile_id(panel.week_profile), panel.profile_id(panel.lockdays_profile), panel.ema.isSelected(),
                panel.multirow.isSelected(), new LockAdditionalInfo(0, panel.note.getText(), panel.vds.isSelected()));
    }

    public void properties_lock() throws Exception
    {
        // Only the first selected lock is edited, even when several are selected.
        ArrayList<Lock> locks = selected_locks();
        if (locks.isEmpty())
        {
            message("nothing_selected", window.commands.getString("properties_Lock"));
            return;
        }
        Lock lock = locks.get(0);
        // The additional info is fetched first so the panel can show the note and vds values and
        // the change check below can compare against them.
        I_LockAdditionalInfo info = control.get_locks_addinfo(lock.get_ID());
        LockPanel panel = new LockPanel(lock, info);
        if (!ask(panel, "properties_Lock"))
            return;

        String name = panel.name.getText().trim();
        if (!name.equals(lock.get_name()))
        {
            // A rejected new name returns before any other property or the note is saved.
            if (name.length() == 0 || !lockname_is_free(name))
                return;
            control.rename_lock(lock.get_ID(), name);
        }

        // update_lock_properties lässt null unverändert
        Integer memory = changed((Integer) panel.memory.getSelectedItem(), lock.get_amount_memory());
        // Each value is null when unchanged; for example, if only the ema box was toggled, every
        // argument but ema is null.
        Boolean ema = changed(panel.ema.isSelected(), lock.isEMAcompatible());
        Boolean time_functions = changed(panel.time_functions.isSelected(), lock.has_timefunktions());
        Integer week_profile = changed(panel.profile_id(panel.week_profile), lock.get_auto_week_profile_id());
        Integer lockdays_profile = changed(panel.profile_id(panel.lockdays_profile), lock.get_auto_lockdays_profile_id());
        Boolean multirow = changed(panel.multirow.isSelected(), lock.is_multirow());
        // The update call is skipped entirely when no property differs.
        if (memory != null || ema != null || time_functions != null || week_profile != null || lockdays_profile != null || multirow != null)
            control.update_lock_properties(lock.get_ID(), memory, ema, time_functions, week_profile, lockdays_profile, multirow);

        // Note and vds are saved as one record, so changing either one rewrites both.
        if (!panel.note.getText().equals(info.getNotiz()) || panel.vds.isSelected() != info.getVds())
            control.set_locks_addinfo(new LockAdditionalInfo(lock.get_ID(), panel.note.getText(), panel.vds.isSelected()));
    }

    /** @return der neue Wert, oder null, wenn er gleich dem alten ist */
    private static <T> T changed(T new_value, T old_value)
    {
        return new_value.equals(old_value) ? null : new_value;
    }

    /** Zeigt nur noch die Türen, deren Name den Suchtext enthält; ein leerer Text zeigt wieder alle. */
    public void seek_locks()
    {
        String text = JOptionPane.showInputDialog(window, rb.getString("ask_seek_text"), window.commands.getString("seek_Locks"),
                JOptionPane.QUESTION_MESSAGE);
        // Cancel returns null and leaves the current filter untouched.
        if (text == null)
            return;
        text = text.trim();
        // The search text is wrapped in "%" on both sides, so "front" becomes "%front%"; an empty
        // text passes null instead of a pattern.
        control.set_lock_filter(true, null, text.length() == 0 ? null : "%" + text + "%", null, null, null, null, null, null, null,
                null, null);
    }

    public void delete_lock() throws Exception
    {
        // Uses the de-duplicated selection so a lock shown twice is listed and deleted only once.
        ArrayList<Lock> locks = selected_locks();
        if (locks.isEmpty())
        {
            message("nothing_selected", window.commands.getString("delete_Lock"));
            return;
        }
        ArrayList<String> names = new ArrayList<String>();
        for (Lock lock : locks)
            names.add(lock.get_name());
        // All names are confirmed in one dialog; declining deletes none of them.
        if (!confirm_delete(names))
            return;
        for (Lock lock : locks)
            control.delete_lock(lock.get_ID());
    }

    /** @return true, wenn der Name für eine neue Tür frei ist; sonst wird die Antwort gezeigt */
    protected boolean lockname_is_free(String name) throws ModelException
    {
        AnswerToCheckPrecondition answer = control.check_new_lockname_precondition(name);
        // Any nonzero answer counts as not free: 3000 shows the lockname_taken text, every other
        // value the lockname_invalid text, both with the name filled in.
        if (answer.get_answer() != 0)
            message(answer.get_answer() == 3000 ? "lockname_taken" : "lockname_invalid", name);
        return answer.get_answer() == 0;
    }


    // =================================================================
    // Türgruppen
    // =================================================================

    public void new_lockgroup() throws Exception
    {
        String name = JOptionPane.showInputDialog(window, rb.getString("ask_lockgroup_name"), window.commands.getString("new_LockGroup"),
                JOptionPane.QUESTION_MESSAGE);
        // A cancelled dialog, blank input or a rejected name all end the command; the name is
        // trimmed before the check and the insert.
        if (name == null || name.trim().length() == 0 || !lockgroupname_is_free(name.trim()))
            return;
        // The new group goes under the major group of the tree root, which update_tree built from
        // the first major group.
        TreeNode_LockMajorGroup overview = (TreeNode_LockMajorGroup) window.locks_tree.getModel().getRoot();
        control.insert_lockgroup(name.trim(), overview.getLockMajorGroup().get_ID());
    }

    /** Name und Türen der Gruppe; eine angekreuzte Tür wird aufgenommen, eine nicht mehr angekreuzte verlässt die Gruppe. */
    public void properties_lockgroup() throws Exception
    {
        ArrayList<TreeNode_LockGroup> nodes = selected(TreeNode_LockGroup.class);
        if (nodes.isEmpty())
        {
            message("nothing_selected", window.commands.getString("properties_LockGroup"));
            return;
        }
        // Only the first selected group is edited.
        LockGroup group = nodes.get(0).getLockGroup();
        ArrayList<Integer> members = control.get_list_of_locks_for_group(group.get_ID());
        // This same list is handed to the panel, so checkbox i corresponds to locks.get(i) in the
        // loop below.
        ArrayList locks = control.get_list_of_locks();
        LockGroupPanel panel = new LockGroupPanel(group, locks, members);
        if (!ask(panel, "properties_LockGroup"))
            return;

        String name = panel.name.getText().trim();
        if (!name.equals(group.get_name()))
        {
            // A rejected new name returns before any membership change.
            if (name.length() == 0 || !lockgroupname_is_free(name))
                return;
            control.rename_lockgroup(group.get_ID(), name);
            // The local group object is renamed too, so later messages such as member_refused show
            // the new name.
            group.set_name(name);
        }
        for (int i = 0; i < locks.size(); i++)
        {
            Lock lock = (Lock) locks.get(i);
            boolean member = members.contains(lock.get_ID());
            // Only differences from the stored membership cause a call; an unchanged box does
            // nothing.
            if (panel.members[i].isSelected() && !member)
                add_member(group, lock);
            else if (!panel.members[i].isSelected() && member)
                control.delete_member_from_lockgroup(group.get_ID(), lock.get_ID());
        }
    }

    /** nimmt die Tür in die Gruppe auf, wenn ihr Speicher für die Benutzer der Gruppe reicht; sonst wird es gemeldet */
    protected void add_member(LockGroup group, Lock lock) throws ModelException
    {
        // A refusal is reported for that lock alone, and the loop in properties_lockgroup goes on
        // with the next one.
        if (control.check_add_member_to_lockgroup_precondition(group.get_ID(), lock.get_ID()))
            control.add_member_to_lockgroup(group.get_ID(), lock.get_ID());
        else
            message("member_refused", lock.get_name(), group.get_name());
    }

    /** Die gewählten Türen, die unter einer Gruppe stehen, verlassen diese Gruppe. */
    public void delete_locks_from_lockgroup() throws Exception
    {
        boolean found = false;
        for (TreeNode_Lock node : selected(TreeNode_Lock.class))
        {
            // A lock node directly under the overview has no group to leave and is ignored; it
            // does not count as found.
            if (node.getParent() instanceof TreeNode_LockGroup)
            {
                control.delete_member_from_lockgroup(((TreeNode_LockGroup) node.getParent()).getLockGroup().get_ID(), node.getLock().get_ID());
                found = true;
            }
        }
        if (!found)
            message("nothing_selected", window.commands.getString("delete_Locks_from_Lockgroup"));
    }

    public void delete_locks_and_lockgroups() throws Exception
    {
        ArrayList<Lock> locks = selected_locks();
        ArrayList<TreeNode_LockGroup> groups = selected(TreeNode_LockGroup.class);
        // The message appears only when neither locks nor groups are selected.
        if (locks.isEmpty() && groups.isEmpty())
        {
            message("nothing_selected", window.commands.getString("delete_Locks_and_LockGroups"));
            return;
        }
        ArrayList<String> names = new ArrayList<String>();
        // Group names are listed before lock names in the confirmation.
        for (TreeNode_LockGroup group : groups)
            names.add(group.getLockGroup().get_name());
        for (Lock lock : locks)
            names.add(lock.get_name());
        if (!confirm_delete(names))
            return;
        // Groups are deleted first, then the locks, each by its ID.
        for (TreeNode_LockGroup group : groups)
            control.delete_lockgroup(group.getLockGroup().get_ID());
        for (Lock lock : locks)
            control.delete_lock(lock.get_ID());
    }

    /** @return true, wenn der Name für eine neue Türgruppe frei ist; sonst wird die Antwort gezeigt */
    protected boolean lockgroupname_is_free(String name) throws ModelException
    {
        AnswerToCheckPrecondition answer = control.check_new_lockgroupname_precondition(name);
        // As with lock names, only a zero answer means free; 4000 picks the lockgroupname_taken
        // text, anything else lockgroupname_invalid.
        if (answer.get_answer() != 0)
            message(answer.get_answer() == 4000 ? "lockgroupname_taken" : "lockgroupname_invalid", name);
        return answer.get_answer() == 0;
    }


    // =================================================================
    // Dialoge
    // =================================================================

    /** @return true, wenn der Dialog mit OK bestätigt wurde */
    protected boolean ask(JPanel panel, String command_key)
    {
        // Closing the dialog or pressing Cancel both return false.
        return JOptionPane.showConfirmDialog(window, panel, window.commands.getString(command_key), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
    }

    protected boolean confirm_delete(ArrayList<String> names)
    {
        // The names, joined one per line, fill the first placeholder of the ask_delete text.
        return JOptionPane.showConfirmDialog(window, MessageFormat.format(rb.getString("ask_delete"), String.join("\n", names)),
                window.getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    protected void message(String key, Object... arguments)
    {
        // The arguments fill the numbered placeholders of the bundle text, for example the lock
        // name and then the group name for member_refused.
        JOptionPane.showMessageDialog(window, MessageFormat.format(rb.getString(key), arguments), window.getTitle(),
                JOptionPane.INFORMATION_MESSAGE);
    }

    /** Eingaben einer Tür für new_Lock und properties_Lock */
    public class LockPanel extends JPanel
    {
        JTextField name = new JTextField(20);
        /**
         * The only memory sizes offered; a new lock starts at 511.
         */
        JComboBox<Integer> memory = new JComboBox<Integer>(new Integer[] {255, 511, 2000});
        JCheckBox time_functions = new JCheckBox();
        JComboBox<Object> week_profile, lockdays_profile;
        JCheckBox ema = new JCheckBox();
        JCheckBox multirow = new JCheckBox();
        JTextField note = new JTextField(20);
        JCheckBox vds = new JCheckBox();

        /** lock == null für eine neue Tür */
        LockPanel(Lock lock, I_LockAdditionalInfo info) throws ModelException
        {
            // Any number of rows in two columns, so each call to row adds one label and its
            // component side by side.
            super(new GridLayout(0, 2, 6, 4));
            // A new lock passes 0 as the profile ID to select.
            week_profile = profiles(control.get_list_of_weekprofiles(), lock == null ? 0 : lock.get_auto_week_profile_id());
            lockdays_profile = profiles(control.get_list_of_lockdayprofiles(), lock == null ? 0 : lock.get_auto_lockdays_profile_id());
            // For an existing lock its stored memory size is selected in the box.
            memory.setSelectedItem(lock == null ? 511 : lock.get_amount_memory());
            if (lock != null)
            {
                name.setText(lock.get_name());
                time_functions.setSelected(lock.has_timefunktions());
                ema.setSelected(lock.isEMAcompatible());
                multirow.setSelected(lock.is_multirow());
                note.setText(info.getNotiz());
                vds.setSelected(info.getVds());
            }
            // The order of these calls sets the order of the rows in the dialog.
            row("name", name);
            row("memory", memory);
            row("time_functions", time_functions);
            row("week_profile", week_profile);
            row("lockdays_profile", lockdays_profile);
            row("ema", ema);
            row("multirow", multirow);
            row("note", note);
            row("vds", vds);
        }

        private void row(String key, java.awt.Component component)
        {
            add(new JLabel(rb.getString(key)));
            add(component);
        }

        /** die Profile zur Auswahl, davor "keines" */
        private JComboBox<Object> profiles(ArrayList profiles, int selected_id)
        {
            JComboBox<Object> box = new JComboBox<Object>();
            // The "none" text is added first; as the first item of an empty box it becomes
            // selected and stays so unless a profile's ID matches selected_id.
            box.addItem(rb.getString("none"));
            for (Object profile : profiles)
            {
                box.addItem(profile);
                if (((TimeProfile) profile).get_id() == selected_id)
                    box.setSelectedItem(profile);
            }
            return box;
        }

        /** @return die ID des gewählten Profils, 0 für keines */
        int profile_id(JComboBox<Object> box)
        {
            // The "none" entry is a String, not a TimeProfile, so choosing it yields 0.
            return box.getSelectedItem() instanceof TimeProfile ? ((TimeProfile) box.getSelectedItem()).get_id() : 0;
        }
    }

    /** Name einer Türgruppe und ihre Türen zum Ankreuzen */
    public class LockGroupPanel extends JPanel
    {
        JTextField name;
        JCheckBox[] members;

        LockGroupPanel(LockGroup group, ArrayList locks, ArrayList<Integer> member_ids)
        {
            super(new BorderLayout(0, 6));
            name = new JTextField(group.get_name(), 20);
            JPanel name_row = new JPanel(new BorderLayout(6, 0));
            name_row.add(new JLabel(rb.getString("name")), BorderLayout.WEST);
            name_row.add(name, BorderLayout.CENTER);
            add(name_row, BorderLayout.NORTH);

            JPanel boxes = new JPanel();
            boxes.setLayout(new BoxLayout(boxes, BoxLayout.Y_AXIS));
            // One checkbox per lock, in the order of the given list; properties_lockgroup reads
            // them back by the same index.
            members = new JCheckBox[locks.size()];
            for (int i = 0; i < members.length; i++)
            {
                Lock lock = (Lock) locks.get(i);
                // A box starts ticked when the lock's ID is among the group's current member IDs.
                members[i] = new JCheckBox(lock.get_name(), member_ids.contains(lock.get_ID()));
                boxes.add(members[i]);
            }
            JScrollPane scroll = new JScrollPane(boxes);
            // The fixed preferred size lets a long lock list scroll instead of stretching the
            // dialog.
            scroll.setPreferredSize(new Dimension(300, 200));
            JPanel list = new JPanel(new BorderLayout());
            list.add(new JLabel(rb.getString("members")), BorderLayout.NORTH);
            list.add(scroll, BorderLayout.CENTER);
            add(list, BorderLayout.CENTER);
        }
    }
}
