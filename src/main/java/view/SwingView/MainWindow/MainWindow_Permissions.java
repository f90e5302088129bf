package view.SwingView.MainWindow;

import exceptions.ModelException;

import interfaces.Controllable_1_8;
import interfaces.I_Lock;
import interfaces.I_LockGroup;
import interfaces.I_Person;
import interfaces.I_Personable_Lockable_Permission;
import interfaces.container.Lock;
import interfaces.container.LockGroup;
import interfaces.container.LockableIndex;
import interfaces.container.LockableType;
import interfaces.container.Person;
import interfaces.container.PersonableType;
import interfaces.container.Personable_Lockable_Permission;
import interfaces.container.TimeProfile;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DropMode;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Die Berechtigungen im Hauptfenster: die Türberechtigungen des gewählten Benutzers in der Mitte,
 * das Ziehen von Türen und Türgruppen auf einen Benutzer und die Befehle der Berechtigungen.
 * Das Hauptfenster hält ein Objekt davon.
 */
public class MainWindow_Permissions implements TreeSelectionListener
{
    /** Trennzeichen der CSV-Dateien, wie beim Import */
    public static final String SEPARATOR = ";";

    protected MainWindow window;
    protected Controllable_1_8 control;
    protected Locale locale;
    protected ResourceBundle rb;

    /** die Berechtigungen der Person person */
    protected JTable table = new JTable();

    /** die Person, deren Berechtigungen die Tabelle zeigt, oder null */
    protected I_Person person;

    /** die Berechtigungen, die die Tabelle zeigt; Zeile i ist Berechtigung i */
    protected ArrayList<I_Personable_Lockable_Permission> permissions = new ArrayList<I_Personable_Lockable_Permission>();

    /** ja und nein, wie LocksForPersons_TableModel2 die Dauerberechtigung zeigt */
    protected String yes, no;

    /** die mit copy_PersonLock_Permissions kopierten Berechtigungen, oder null */
    protected ArrayList<I_Personable_Lockable_Permission> copied;


    public MainWindow_Permissions(MainWindow window)
    {
        this.window = window;
        control = window.control;
        locale = window.locale;
        rb = ResourceBundle.getBundle("view/SwingView/MainWindow/MainWindow_Permissions", locale);
        ResourceBundle rbt = ResourceBundle.getBundle("view/SwingView/MainWindow/LocksForPersons_TableModel2", locale);
        // These must be the same strings the model shows, because setValueAt compares the edited
        // value with yes.
        yes = rbt.getString("yes");
        no = rbt.getString("no");

        window.permissions_panel.setBorder(BorderFactory.createTitledBorder(rb.getString("permissions")));
        JScrollPane scroll = new JScrollPane(table);
        window.permissions_panel.add(scroll, BorderLayout.CENTER);
        // die Tabelle füllt den Bereich, so nimmt auch die Fläche unter den Zeilen Türen an
        table.setFillsViewportHeight(true);

        // Türen und Türgruppen werden aus dem Türenbaum auf einen Benutzer oder seine Tabelle gezogen
        window.locks_tree.setDragEnabled(true);
        // Locks and lock groups are dragged out of the locks tree.
        window.locks_tree.setTransferHandler(new LocksTree_TransferHandler());
        PersonRelations_TransferHandler drop = new PersonRelations_TransferHandler(window);
        window.persons_tree.setTransferHandler(drop);
        // ON makes a drop land on a node, the person under the mouse, and not between nodes.
        window.persons_tree.setDropMode(DropMode.ON);
        // The tree and the table share one handler, so both end in make_permissions.
        table.setTransferHandler(drop);

        // Selecting someone in the persons tree refreshes the table through valueChanged.
        window.persons_tree.addTreeSelectionListener(this);
    }


    // =================================================================
    // Berechtigungen des gewählten Benutzers
    // =================================================================

    /** @return die Person des Pfads (auch über ihr Medium), oder null */
    protected static I_Person person_of(TreePath path)
    {
        // The path is walked from the root, so selecting a medium node below a person still yields
        // that person.
        if (path != null)
            for (Object node : path.getPath())
                if (node instanceof TreeNode_Person)
                    return ((TreeNode_Person) node).getPerson();
        return null;
    }

    /** Ein anderer Benutzer ist gewählt: die Tabelle zeigt seine Berechtigungen. */
    public void valueChanged(TreeSelectionEvent e)
    {
        // der Neuaufbau des Baums hebt die Auswahl auf; update() wählt die Person danach wieder
        if (e.getNewLeadSelectionPath() == null)
            return;
        I_Person selected = person_of(e.getNewLeadSelectionPath());
        // IDs are compared because a rebuilt tree holds new person objects. Reselecting the same
        // person does not reload the table. A missing person counts as ID 0.
        if ((selected == null ? 0 : selected.get_ID()) != (person == null ? 0 : person.get_ID()))
        {
            person = selected;
            show();
        }
    }

    /**
     * Nach einem Befehl: wählt die Person der Tabelle im neu aufgebauten Personenbaum wieder und
     * liest ihre Berechtigungen neu; gibt es sie nicht mehr, bleibt die Tabelle leer.
     */
    public void update()
    {
        TreePath path = null;
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) window.persons_tree.getModel().getRoot();
        // Only direct children of the root are searched for the person.
        if (person != null && root != null)
            for (int i = 0; i < root.getChildCount(); i++)
                if (root.getChildAt(i) instanceof TreeNode_Person
                        && ((TreeNode_Person) root.getChildAt(i)).getPerson().get_ID() == person.get_ID())
                    path = new TreePath(((DefaultMutableTreeNode) root.getChildAt(i)).getPath());
        // This is set before setSelectionPath. The valueChanged call that the selection triggers
        // then sees the same ID and skips, and show() below runs only once.
        person = person_of(path);
        if (path != null)
            window.persons_tree.setSelectionPath(path);
        show();
    }

    /** füllt die Tabelle mit den Berechtigungen der Person */
    protected void show()
    {
        // The list is reset first, so the table is empty when no person is set, no client is open,
        // or reading fails.
        permissions = new ArrayList<I_Personable_Lockable_Permission>();
        ArrayList<I_Person> persons = new ArrayList<I_Person>();
        ArrayList week_profiles = new ArrayList();
        ArrayList lockday_profiles = new ArrayList();
        if (person != null && control.mandant_is_opened())
        {
            try
            {
                permissions = control.get_personable_lockables_permissions(((Person) person).get_index());
                persons.add(person);
                week_profiles = control.get_list_of_weekprofiles();
                lockday_profiles = control.get_list_of_lockdayprofiles();
            }
            catch (ModelException ex)
            {
                window.show_error(ex);
            }
        }
        Hashtable<Integer, ArrayList<I_Personable_Lockable_Permission>> persons_w_permissions = new Hashtable<Integer, ArrayList<I_Personable_Lockable_Permission>>();
        if (person != null)
            persons_w_permissions.put(person.get_ID(), permissions);
        table.setModel(new Permissions_TableModel(persons, persons_w_permissions, week_profiles, lockday_profiles));
        set_headers(table);
        // Columns 3, 4 and 5 must stay the ones that isCellEditable and setValueAt treat as week
        // profile, lock-day profile and permanent.
        table.getColumnModel().getColumn(3).setCellEditor(profile_editor(week_profiles));
        table.getColumnModel().getColumn(4).setCellEditor(profile_editor(lockday_profiles));
        table.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(new JComboBox<String>(new String[] {yes, no})));
    }

    /** Auswahl eines Profils nach seinem Namen; "" steht für keines, wie die Tabelle es zeigt */
    private static DefaultCellEditor profile_editor(ArrayList profiles)
    {
        JComboBox<String> box = new JComboBox<String>();
        // The blank first entry matches no profile name, so profile_id turns it into 0.
        box.addItem("");
        for (Object profile : profiles)
            box.addItem(((TimeProfile) profile).get_name());
        return new DefaultCellEditor(box);
    }

    /** die Spaltenköpfe der Tabelle aus den Spaltennamen ihres Modells, wie die Druckliste sie zeigt */
    protected void set_headers(JTable t)
    {
        ResourceBundle headers = new MainWindow_Print(window).rb;
        for (int i = 0; i < t.getColumnCount(); i++)
            t.getColumnModel().getColumn(i).setHeaderValue(headers.getString(t.getModel().getColumnName(i)));
    }

    /**
     * LocksForPersons_TableModel2 einer Person: Wochenprofil und Sperrtagesprofil sind änderbar, wo
     * die Tabelle sie zeigt (Berechtigung mit Zeitfunktionen), die Dauerberechtigung, wo sie möglich ist.
     */
    protected class Permissions_TableModel extends LocksForPersons_TableModel2
    {
        private ArrayList week_profiles, lockday_profiles;

        Permissions_TableModel(ArrayList persons, Hashtable persons_w_permissions, ArrayList week_profiles, ArrayList lockday_profiles)
        {
            super(persons, persons_w_permissions, week_profiles, lockday_profiles, locale);
            this.week_profiles = week_profiles;
            this.lockday_profiles = lockday_profiles;
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            // Rows past the permission list are never editable.
            if (row >= permissions.size())
                return false;
            Personable_Lockable_Permission permission = (Personable_Lockable_Permission) permissions.get(row);
            // && binds tighter than ||. Profiles can be edited only on permissions with time
            // functions, and the permanent column only where the permission allows it.
            return (column == 3 || column == 4) && permission.have_timeFunctions() || column == 5 && permission.is_permanentable();
        }

        @Override
        public void setValueAt(Object value, int row, int column)
        {
            Personable_Lockable_Permission permission = (Personable_Lockable_Permission) permissions.get(row);
            // Only columns 3, 4 and 5 are editable, so the else branch handles column 5. Any value
            // other than yes clears the permanent flag.
            if (column == 3)
                permission.set_weekprofile_id(profile_id(week_profiles, value));
            else if (column == 4)
                permission.set_lockdays_profile_id(profile_id(lockday_profiles, value));
            else
                permission.set_permanent(value.equals(yes));
            // The row object is changed in place before storing. If storing fails, the later
            // show() reloads from the control and drops the local change.
            try
            {
                control.update_personable_lockable_permission(PersonableType.getInstance((byte) 1), permission);
            }
            catch (ModelException ex)
            {
                window.show_error(ex);
            }
            window.update_state();
            // neu gelesen erst nach dem Editieren: ein neues Modell jetzt beendete den Editor ein zweites Mal
            SwingUtilities.invokeLater(() -> show());
        }
    }

    /** @return die ID des Profils mit dem Namen, 0 für keines */
    private static int profile_id(ArrayList profiles, Object name)
    {
        // The first profile with that name wins. A name found in no profile gives 0.
        for (Object profile : profiles)
            if (((TimeProfile) profile).get_name().equals(name))
                return ((TimeProfile) profile).get_id();
        return 0;
    }


    // =================================================================
    // Ziehen auf einen Benutzer, Kopieren, Einfügen, Löschen
    // =================================================================

    /**
     * Gibt dem Benutzer, auf den die Türen und Türgruppen gezogen wurden, Berechtigungen für sie: im
     * Personenbaum dem Benutzer unter der Maus, in der Tabelle (oder ohne Ziehen) dem gewählten.
     */
    public void make_permissions(JComponent target, LockGroup[] lockgroups, Lock[] locks) throws ModelException
    {
        I_Person target_person = person;
        // Without a drag the drop location is null, and the person shown in the table is used.
        if (target instanceof JTree && ((JTree) target).getDropLocation() != null)
            target_person = person_of(((JTree) target).getDropLocation().getPath());
        if (target_person == null)
        {
            message(window.rb.getString("select_person"));
            return;
        }
        ArrayList<I_Personable_Lockable_Permission> new_permissions = new ArrayList<I_Personable_Lockable_Permission>();
        // Lock groups may be null, but locks must be an array, even an empty one.
        if (lockgroups != null)
            for (LockGroup group : lockgroups)
                new_permissions.add(new Personable_Lockable_Permission(0, new LockableIndex(group.get_ID(), LockableType.getInstance((byte) 2)),
                        group.get_name(), group.has_timefunktions(), 0, 0, group.isEMAcompatible(), false, false, false));
        for (Lock lock : locks)
            new_permissions.add(new Personable_Lockable_Permission(0, new LockableIndex(lock.get_ID(), LockableType.getInstance((byte) 1)),
                    lock.get_name(), lock.has_timefunktions(), 0, 0, lock.isEMAcompatible(), false, false, false));
        // die Tabelle zeigt danach den Benutzer, der die Berechtigungen bekommen hat
        person = target_person;
        // The table's person changes even if give throws.
        give(target_person, new_permissions);
    }

    /**
     * Gibt der Person die Berechtigungen für die Türen und Türgruppen, für die sie noch keine hat
     * (eine Person hat für jede Tür und Türgruppe höchstens eine Berechtigung).
     */
    protected void give(I_Person to, ArrayList<I_Personable_Lockable_Permission> new_permissions) throws ModelException
    {
        // Existing permissions are read once before the loop. A permission counts as present when
        // both lockable type and lockable ID match.
        ArrayList<I_Personable_Lockable_Permission> present = control.get_personable_lockables_permissions(((Person) to).get_index());
        for (I_Personable_Lockable_Permission permission : new_permissions)
        {
            boolean found = false;
            for (I_Personable_Lockable_Permission p : present)
                found |= p.get_lockable_type().get_type() == permission.get_lockable_type().get_type()
                        && p.get_lockable_id() == permission.get_lockable_id();
            if (!found)
                control.insert_personable_lockable_permission(((Person) to).get_index(), permission);
        }
    }

    /** merkt sich die Berechtigungen des gewählten Benutzers für paste_PersonLock_Permissions */
    public void copy_permissions() throws ModelException
    {
        I_Person from = window.selected_person();
        if (from != null)
            copied = control.get_personable_lockables_permissions(((Person) from).get_index());
    }

    /** gibt dem gewählten Benutzer die kopierten Berechtigungen */
    public void paste_permissions() throws ModelException
    {
        if (copied == null)
        {
            message(rb.getString("nothing_copied"));
            return;
        }
        I_Person to = window.selected_person();
        if (to != null)
            give(to, copied);
    }

    /** löscht die in der Tabelle gewählten Berechtigungen nach einer Rückfrage */
    public void delete_permissions() throws ModelException
    {
        ArrayList<I_Personable_Lockable_Permission> selected = new ArrayList<I_Personable_Lockable_Permission>();
        ArrayList<String> names = new ArrayList<String>();
        // The selection is collected before the dialog. Rows outside the permission list are
        // ignored.
        for (int row : table.getSelectedRows())
        {
            if (row < permissions.size())
            {
                selected.add(permissions.get(row));
                names.add(((Personable_Lockable_Permission) permissions.get(row)).get_lockable_name());
            }
        }
        if (selected.isEmpty())
        {
            message(rb.getString("select_permissions"));
            return;
        }
        // Every selected lock name is listed in the question, one per line.
        if (JOptionPane.showConfirmDialog(window, MessageFormat.format(rb.getString("ask_delete"), String.join("\n", names)),
                window.commands.getString("delete_PersonLock_Permissions"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        for (I_Personable_Lockable_Permission permission : selected)
            control.delete_personable_lockable_permission(PersonableType.getInstance((byte) 1), permission);
    }


    // =================================================================
    // Benutzer pro Tür und Türgruppe
    // =================================================================

    /**
     * @return die Benutzer mit Berechtigung für die gewählten Türen und die Türen ihrer Gruppen,
     *         oder null nach einem Hinweis, wenn keine Tür gewählt ist
     */
    protected TableModel persons_for_locks() throws ModelException
    {
        ArrayList<Lock> selected = new MainWindow_Locks(window).selected_locks();
        if (selected.isEmpty())
        {
            message(rb.getString("select_lock"));
            return null;
        }
        // The set drops a lock that is selected or shared by several groups more than once. It
        // keeps first-seen order: each selected lock, then the locks of its groups.
        LinkedHashSet<Integer> lock_ids = new LinkedHashSet<Integer>();
        for (Lock lock : selected)
        {
            lock_ids.add(lock.get_ID());
            for (Integer group_id : control.get_groups_where_the_lock_is_member(lock.get_ID()))
                lock_ids.addAll(control.get_list_of_locks_for_group(group_id));
        }
        ArrayList<I_Lock> locks = new ArrayList<I_Lock>();
        // die Türen einzeln, denn die Liste der Türen folgt dem Filter von seek_Locks
        for (Integer id : lock_ids)
            locks.add((I_Lock) control.get_lockable(new LockableIndex(id, LockableType.getInstance((byte) 1))));
        return new MainWindow_Print(window).persons_for_locks(locks);
    }

    public void view_persons_for_lock() throws ModelException
    {
        TableModel model = persons_for_locks();
        if (model != null)
            show_table(model, "view_Persons_for_Lock");
    }

    /** die Benutzer mit Berechtigung für die gewählten Türgruppen */
    public void view_persons_for_lockgroups() throws ModelException
    {
        ArrayList<TreeNode_LockGroup> nodes = new MainWindow_Locks(window).selected(TreeNode_LockGroup.class);
        if (nodes.isEmpty())
        {
            message(rb.getString("select_lockgroup"));
            return;
        }
        ArrayList<I_LockGroup> groups = new ArrayList<I_LockGroup>();
        for (TreeNode_LockGroup node : nodes)
            groups.add(node.getLockGroup());
        show_table(new MainWindow_Print(window).persons_for_lockgroups(groups), "view_Persons_for_Locks_and_Lockgroups");
    }

    protected void show_table(TableModel model, String command_key)
    {
        JTable t = new JTable(model);
        set_headers(t);
        JScrollPane scroll = new JScrollPane(t);
        // A fixed size keeps a long table inside the message dialog.
        scroll.setPreferredSize(new Dimension(800, 400));
        JOptionPane.showMessageDialog(window, scroll, window.commands.getString(command_key), JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * Schreibt die Tabelle von view_Persons_for_Lock in eine CSV-Datei: die Spaltennamen, wie die Tabelle
     * sie zeigt, als erste Zeile, dann jede Zeile der Tabelle.
     */
    public void save_as_matrix_csv() throws Exception
    {
        TableModel model = persons_for_locks();
        if (model == null)
            return;
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter(rb.getString("csv_files"), "csv"));
        if (chooser.showSaveDialog(window) != JFileChooser.APPROVE_OPTION)
            return;
        File f = chooser.getSelectedFile();
        // The extension check ignores case, so "a.CSV" keeps its name and "a" becomes "a.csv".
        if (!f.getName().toLowerCase().endsWith(".csv"))
            f = new File(f.getPath() + ".csv");
        // The file is written as UTF-8, and try-with-resources closes it even when writing fails.
        try (PrintWriter out = new PrintWriter(f, StandardCharsets.UTF_8))
        {
            ResourceBundle headers = new MainWindow_Print(window).rb;
            ArrayList<String> cells = new ArrayList<String>();
            for (int c = 0; c < model.getColumnCount(); c++)
                cells.add(csv(headers.getString(model.getColumnName(c))));
            out.println(String.join(SEPARATOR, cells));
            for (int r = 0; r < model.getRowCount(); r++)
            {
                cells.clear();
                for (int c = 0; c < model.getColumnCount(); c++)
                    cells.add(csv(model.getValueAt(r, c).toString()));
                out.println(String.join(SEPARATOR, cells));
            }
        }
    }

    /** ein Feld der CSV-Datei; enthält es das Trennzeichen (wie "Name, Vorname ; Medium") oder ", steht es in "" */
    private static String csv(String value)
    {
        // A field with the separator or a quote is wrapped in quotes, and inner quotes are
        // doubled. For example, a"b becomes "a""b".
        if (value.contains(SEPARATOR) || value.contains("\""))
            return "\"" + value.replace("\"", "\"\"") + "\"";
        return value;
    }

    protected void message(String text)
    {
        JOptionPane.showMessageDialog(window, text, window.getTitle(), JOptionPane.INFORMATION_MESSAGE);
    }
}
