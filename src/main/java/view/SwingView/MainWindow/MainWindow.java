/*
 * Main frame of the application: it builds the person tree, the permissions panel and the lock
 * tree side by side, a toolbar and a menu bar, and routes every menu command through one
 * ActionListener. Each menu item carries its localised label as action command. actionPerformed
 * maps that label back to its key through MainWindow_Commands and dispatches on the key, either to
 * a method here or to a helper that is created for each call with this window. After every
 * command, failed ones included, refresh recomputes the enabled state, the title and the
 * recent-file items and rebuilds the trees and the permissions view. Locks dropped onto a person
 * arrive through make_permissions and take the same error-and-refresh path.
 */
package view.SwingView.MainWindow;

import exceptions.ModelException;
import exceptions.SECCORityException;

import interfaces.Controllable_1_8;
import interfaces.I_Person;
import interfaces.I_PersonAdditionalInfo;
import interfaces.MediumTypable;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.Lock;
import interfaces.container.LockGroup;
import interfaces.container.Medium;
import interfaces.container.MediumType;
import interfaces.container.PersonAdditionalInfo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Hauptfenster des SKM. Seine Befehle kommen aus Menü und Werkzeugleiste; als Befehl dient die
 * Beschriftung aus MainWindow_Commands.
 */
public class MainWindow extends JFrame implements ActionListener, I_PersonPermissionsHandler
{
    /** Ordner der Werkzeugleisten-Bilder, relativ zu diesem Paket */
    public static final String ICONS_PATH = "icons";

    /** Schlüssel der zuletzt geöffneten Schließpläne in SKM.properties */
    public static final String RECENT_FILE = "recent_file_";

    /**
     * Every read and change of the opened locking plan in this class goes through this controller,
     * the recent-file properties included.
     */
    protected Controllable_1_8 control;
    protected Locale locale;
    protected ResourceBundle rb;
    /**
     * Maps command keys to their localised labels. item uses the label as action command and
     * command_key maps it back, so each key needs its own label for dispatch to reach the right
     * case.
     */
    protected MainWindow_Commands commands = new MainWindow_Commands();
    /**
     * Built before the menus; update_state switches the toolbar through static MainWindow_ToolBar
     * methods, not through this field.
     */
    protected MainWindow_ToolBar toolbar;

    /** die Datei des geöffneten Schließplans, null für einen neuen */
    protected File mandant_file;

    /**
     * The array length of four fixes how many recent-file items create_menu_bar makes, how many
     * slots update_state reads and how many paths add_recent_file keeps.
     */
    protected JMenuItem[] recent_file_items = new JMenuItem[4];
    /**
     * Kept as fields because update_state enables them one by one: save needs unsaved changes on a
     * writable plan, and the others only need an open plan.
     */
    protected JMenuItem save_item, save_as_item, password_item, import_persons_item, import_locks_item;

    // Menüs der Aufgaben; sie sind nur mit einem geöffneten Schließplan aktiv
    protected JMenu menu_persons, menu_locks, menu_media, menu_profiles, menu_alarm, menu_tg, menu_print;

    /** Benutzer links, Türen rechts, dazwischen die Berechtigungen des gewählten Benutzers */
    protected JTree persons_tree, locks_tree;
    protected JPanel permissions_panel;

    /** die Berechtigungen des gewählten Benutzers in permissions_panel und ihre Befehle */
    protected MainWindow_Permissions permissions;


    /**
     * The steps run in this order because create_menu_bar creates permissions and the menu items
     * that refresh and update_state use, so refresh has to come last.
     */
    public MainWindow(Controllable_1_8 control, Locale locale)
    {
        this.control = control;
        this.locale = locale;
        // Texts of the window itself; the command labels come from commands instead.
        rb = ResourceBundle.getBundle("view/SwingView/MainWindow/MainWindow", locale);

        toolbar = new MainWindow_ToolBar(this, locale, ICONS_PATH);
        getContentPane().add(toolbar, BorderLayout.NORTH);
        getContentPane().add(create_panels(), BorderLayout.CENTER);
        setJMenuBar(create_menu_bar());

        // The close button does nothing by itself. The listener turns it into the Mandant_end
        // command, so unsaved changes are offered for saving and a cancel keeps the window open.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                // Sends the label rather than the key, because actionPerformed maps labels back to
                // keys.
                actionPerformed(new ActionEvent(MainWindow.this, ActionEvent.ACTION_PERFORMED, commands.getString("Mandant_end")));
            }
        });

        setSize(1000, 700);
        // Sets the menus and title for the controller's current state and builds the trees for the
        // first time.
        refresh();
    }

    private JSplitPane create_panels()
    {
        // Both trees start with a model that has no root; refresh rebuilds them.
        persons_tree = new JTree(new DefaultTreeModel(null));
        JPanel persons_panel = new JPanel(new BorderLayout());
        persons_panel.setBorder(BorderFactory.createTitledBorder(rb.getString("persons")));
        persons_panel.add(new JScrollPane(persons_tree), BorderLayout.CENTER);

        permissions_panel = new JPanel(new BorderLayout());

        locks_tree = new JTree(new DefaultTreeModel(null));
        JPanel locks_panel = new JPanel(new BorderLayout());
        locks_panel.setBorder(BorderFactory.createTitledBorder(rb.getString("locks")));
        locks_panel.add(new JScrollPane(locks_tree), BorderLayout.CENTER);

        // Persons and permissions split at 300 px, and that pair and the locks split at 700 px,
        // which gives three columns across the 1000 px frame.
        JSplitPane left = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, persons_panel, permissions_panel);
        left.setDividerLocation(300);
        JSplitPane panels = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, locks_panel);
        panels.setDividerLocation(700);
        return panels;
    }

    /**
     * Also creates permissions in the middle of the menu entries, so it exists before the
     * constructor's refresh calls permissions.update.
     */
    private JMenuBar create_menu_bar()
    {
        // Every entry below is made by item, so each one reports to actionPerformed with its
        // label.
        JMenuBar bar = new JMenuBar();

        JMenu menu = new JMenu(rb.getString("menu_mandant"));
        menu.add(item("Mandant_new"));
        menu.add(item("Mandant_open"));
        menu.addSeparator();
        for (int i = 0; i < recent_file_items.length; i++)
        {
            // The keys end in 1 to 4, and actionPerformed reads the slot number from that last
            // character.
            recent_file_items[i] = item("Mandant_open_recent_file_" + (i + 1));
            menu.add(recent_file_items[i]);
        }
        menu.addSeparator();
        menu.add(save_item = item("Mandant_save"));
        menu.add(save_as_item = item("Mandant_save_as"));
        menu.add(password_item = item("ChangePassword"));
        menu.addSeparator();
        menu.add(import_persons_item = item("import_persons"));
        menu.add(import_locks_item = item("import_locks"));
        menu.addSeparator();
        menu.add(item("Mandant_end"));
        bar.add(menu);

        // These are the seven task menus. The media and print menus take their entries from the
        // COMMANDS arrays of their popup menus, so both places offer the same commands.
        menu_persons = new JMenu(rb.getString("menu_persons"));
        menu_locks = new JMenu(rb.getString("menu_locks"));
        menu_media = new JMenu(rb.getString("menu_media"));
        menu_profiles = new JMenu(rb.getString("menu_profiles"));
        menu_alarm = new JMenu(rb.getString("menu_alarm"));
        menu_tg = new JMenu(rb.getString("menu_tg"));
        menu_print = new JMenu(rb.getString("menu_print"));
        // ---- Personen ----
        menu_persons.add(item("new_Person"));
        menu_persons.add(item("copy_Person"));
        menu_persons.add(item("delete_Person"));
        menu_persons.add(item("seek_Persons"));
        menu_persons.add(item("properties_Person"));
        // ---- Türen ----
        menu_locks.add(item("new_Lock"));
        menu_locks.add(item("properties_Lock"));
        menu_locks.add(item("seek_Locks"));
        menu_locks.add(item("delete_Lock"));
        menu_locks.addSeparator();
        menu_locks.add(item("new_LockGroup"));
        menu_locks.add(item("properties_LockGroup"));
        menu_locks.add(item("delete_Locks_from_Lockgroup"));
        menu_locks.add(item("delete_Locks_and_LockGroups"));
        // ---- Berechtigungen ----
        permissions = new MainWindow_Permissions(this);
        menu_persons.addSeparator();
        menu_persons.add(item("copy_PersonLock_Permissions"));
        menu_persons.add(item("paste_PersonLock_Permissions"));
        menu_persons.add(item("delete_PersonLock_Permissions"));
        menu_locks.addSeparator();
        menu_locks.add(item("view_Persons_for_Lock"));
        menu_locks.add(item("view_Persons_for_Locks_and_Lockgroups"));
        menu_locks.add(item("save_permissions_for_locks_as_matrix_csv"));
        // ---- Zutrittsmedien ----
        for (String key : PopupMenu_AdmissionMedia.COMMANDS)
            menu_media.add(item(key));
        menu_persons.addSeparator();
        menu_persons.add(item("assign_Key"));
        menu_persons.add(item("assign_Code"));
        menu_persons.add(item("assign_Combicode"));
        menu_persons.add(item("revoke_medium"));
        menu_persons.add(item("PersonsAdmissionMedia_deactivate"));
        menu_persons.add(item("PersonsAdmissionMedia_activate"));
        // ---- Zeitprofile ----
        menu_profiles.add(item("TP_WeekProfiles"));
        menu_profiles.add(item("TP_YearProfiles"));
        // ---- Sicherungsbereiche ----
        menu_alarm.add(item("Alarm"));
        // ---- Transfergerät und Protokolle ----
        menu_tg.add(item("LoadDataInToTG"));
        menu_tg.add(item("MakeDataFileForTG"));
        menu_tg.addSeparator();
        menu_tg.add(item("FetchProtocols"));
        menu_tg.add(item("FetchProtocolsFromFile"));
        menu_tg.add(item("ViewProtocols"));
        menu_tg.add(item("ChangeProtocolsPassword"));
        // ---- Drucken ----
        for (String key : PopupMenu_Print.COMMANDS)
            menu_print.add(item(key));
        // task_menus returns these seven menus in a fixed order, which is used both here and to
        // enable them in update_state.
        for (JMenu m : task_menus())
            bar.add(m);

        menu = new JMenu(rb.getString("menu_help"));
        menu.add(item("About"));
        bar.add(menu);

        return bar;
    }

    protected JMenu[] task_menus()
    {
        return new JMenu[] {menu_persons, menu_locks, menu_media, menu_profiles, menu_alarm, menu_tg, menu_print};
    }

    /** Menüpunkt mit der Beschriftung des Befehls als Befehl */
    protected JMenuItem item(String command_key)
    {
        // Text and action command are both the label; command_key reverses this.
        JMenuItem item = new JMenuItem(commands.getString(command_key));
        item.setActionCommand(commands.getString(command_key));
        item.addActionListener(this);
        return item;
    }

    /** @return der Schlüssel des Befehls zu seiner Beschriftung, oder null */
    protected String command_key(String label)
    {
        // Linear search through all keys on each action; if two keys share a label, whichever the
        // enumeration yields first wins.
        for (Enumeration<String> keys = commands.getKeys(); keys.hasMoreElements();)
        {
            String key = keys.nextElement();
            if (commands.getString(key).equals(label))
                return key;
        }
        // An unknown label gives null, and actionPerformed then ignores the event without a
        // refresh.
        return null;
    }


    public void actionPerformed(ActionEvent e)
    {
        // Dispatch goes by the key, not the label, so the switch does not depend on the locale.
        String key = command_key(e.getActionCommand());
        if (key == null)
            return;
        try
        {
            switch (key)
            {
                case "Mandant_new":                 mandant_new(); break;
                case "Mandant_open":                mandant_open(null); break;
                case "Mandant_open_recent_file_1":
                case "Mandant_open_recent_file_2":
                case "Mandant_open_recent_file_3":
                case "Mandant_open_recent_file_4":
                    // The slot is the key's last character; for example,
                    // Mandant_open_recent_file_3 opens the path stored under recent_file_3.
                    mandant_open(new File(control.getSKMProperty(RECENT_FILE + key.substring(key.length() - 1), "")));
                    break;
                case "Mandant_save":                mandant_save(); break;
                case "Mandant_save_as":             mandant_save_as(); break;
                case "ChangePassword":              change_password(); break;
                case "Mandant_end":                 mandant_end(); break;
                case "About":                       about(); break;
                // ---- Personen ----
                case "new_Person":                  new_person(); break;
                case "copy_Person":                 copy_person(); break;
                case "delete_Person":               delete_person(); break;
                case "seek_Persons":                seek_persons(); break;
                case "properties_Person":           properties_person(); break;
                // ---- Türen ----
                case "new_Lock":                    new MainWindow_Locks(this).new_lock(); break;
                case "properties_Lock":             new MainWindow_Locks(this).properties_lock(); break;
                case "seek_Locks":                  new MainWindow_Locks(this).seek_locks(); break;
                case "delete_Lock":                 new MainWindow_Locks(this).delete_lock(); break;
                case "new_LockGroup":               new MainWindow_Locks(this).new_lockgroup(); break;
                case "properties_LockGroup":        new MainWindow_Locks(this).properties_lockgroup(); break;
                case "delete_Locks_from_Lockgroup": new MainWindow_Locks(this).delete_locks_from_lockgroup(); break;
                case "delete_Locks_and_LockGroups": new MainWindow_Locks(this).delete_locks_and_lockgroups(); break;
                // ---- Berechtigungen ----
                case "copy_PersonLock_Permissions":   permissions.copy_permissions(); break;
                case "paste_PersonLock_Permissions":  permissions.paste_permissions(); break;
                case "delete_PersonLock_Permissions": permissions.delete_permissions(); break;
                case "view_Persons_for_Lock":         permissions.view_persons_for_lock(); break;
                case "view_Persons_for_Locks_and_Lockgroups": permissions.view_persons_for_lockgroups(); break;
                case "save_permissions_for_locks_as_matrix_csv": permissions.save_as_matrix_csv(); break;
                // ---- Zutrittsmedien ----
                case "MasterKey":                   new view.SwingView.MasterKeysWindow(this, control, locale).setVisible(true); break;
                case "AdmissionMedia_Key":          new view.SwingView.KeysWindow(this, control, locale).setVisible(true); break;
                case "AdmissionMedia_Code":         new view.SwingView.CodeWindow(this, control, locale).setVisible(true); break;
                case "AdmissionMedia_Combi":        new view.SwingView.CombicodeWindow(this, control, locale).setVisible(true); break;
                case "assign_Key":                  new MainWindow_Media(this).assign_key(); break;
                case "assign_Code":                 new MainWindow_Media(this).assign_code(); break;
                case "assign_Combicode":            new MainWindow_Media(this).assign_combicode(); break;
                case "revoke_medium":               new MainWindow_Media(this).revoke_medium(); break;
                case "PersonsAdmissionMedia_deactivate": new MainWindow_Media(this).set_medium_deactivated(true); break;
                case "PersonsAdmissionMedia_activate":   new MainWindow_Media(this).set_medium_deactivated(false); break;
                // ---- Zeitprofile ----
                case "TP_WeekProfiles":             new view.SwingView.WeekProfilesWindow(this, control, locale).setVisible(true); break;
                case "TP_YearProfiles":             new view.SwingView.LockDaysWindow(this, control, locale).setVisible(true); break;
                // ---- Sicherungsbereiche ----
                case "Alarm":                       new view.SwingView.Alarm.SecurityAreasWindow(this, control, locale).setVisible(true); break;
                // ---- Transfergerät und Protokolle ----
                case "LoadDataInToTG":              new MainWindow_TG(this).load_data(); break;
                case "MakeDataFileForTG":           new MainWindow_TG(this).make_data_file(); break;
                case "FetchProtocols":              new MainWindow_TG(this).fetch_protocols(); break;
                case "FetchProtocolsFromFile":      new MainWindow_TG(this).fetch_protocols_from_file(); break;
                case "ViewProtocols":               new MainWindow_TG(this).view_protocols(); break;
                case "ChangeProtocolsPassword":     new MainWindow_TG(this).change_protocols_password(); break;
                // ---- Import ----
                case "import_persons":              new MainWindow_Import(this).import_persons(); break;
                case "import_locks":                new MainWindow_Import(this).import_locks(); break;
                // ---- Drucken ----
                case "Print_PersonsForLocks":
                case "Print_PersonsForLockGroups":
                case "Print_LocksForPersons":
                case "Print_LocksForLockGroups":
                case "Print_PersonsForSAs":
                // All six print keys reach one method, which receives the key itself.
                case "Print_MediumsHandOutList":    new MainWindow_Print(this).print(key); break;
                // Keys without a case still lead to the refresh below.
                default: break;
            }
        }
        catch (Exception ex)
        {
            // A failed command is shown as a dialog and does not skip the refresh.
            show_error(ex);
        }
        // Runs after success and failure alike, so the view is rebuilt from the model after every
        // dispatched command; only mandant_end can leave without reaching it, through System.exit.
        refresh();
    }

    /**
     * Baut die Anzeigen nach einem Befehl neu auf.
     */
    protected void refresh()
    {
        // The state comes first, so the title and the enabled menus match the model before the
        // trees and the permissions view are rebuilt.
        update_state();
        // ---- Personen ----
        update_persons_tree();
        // ---- Türen ----
        new MainWindow_Locks(this).update_tree();
        // ---- Berechtigungen ----
        permissions.update();
    }

    protected void show_error(Exception ex)
    {
        // SECCORityException supplies a localised description; any other exception shows its
        // toString text, which starts with the class name.
        if (ex instanceof SECCORityException)
            JOptionPane.showMessageDialog(this, ((SECCORityException) ex).get_description(locale), rb.getString("error"), JOptionPane.ERROR_MESSAGE);
        else
            JOptionPane.showMessageDialog(this, ex.toString(), rb.getString("error"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Passt Werkzeugleiste, Menü und Titel an den geöffneten Schließplan an.
     */
    protected void update_state()
    {
        // opened gates nearly all controls; saving also needs unsaved changes and a plan that is
        // not in read-only mode.
        boolean opened = control.mandant_is_opened();
        boolean can_save = opened && control.mandant_have_changes() && !control.is_readonly_mode();
        MainWindow_ToolBar.set_activated(opened);
        MainWindow_ToolBar.activate_save_widgets(can_save);
        save_item.setEnabled(can_save);
        save_as_item.setEnabled(opened);
        password_item.setEnabled(opened);
        import_persons_item.setEnabled(opened);
        import_locks_item.setEnabled(opened);
        for (JMenu m : task_menus())
            m.setEnabled(opened);

        // For example, an open read-only plan named Depot gives the title text, then " - Depot",
        // then a space and the read-only text.
        String title = rb.getString("title");
        if (opened)
        {
            title += " - " + control.getMandantName();
            if (control.is_readonly_mode())
                title += " " + rb.getString("readonly");
        }
        setTitle(title);

        for (int i = 0; i < recent_file_items.length; i++)
        {
            // Item i shows slot i + 1. A slot without a stored path hides its item, and a stored
            // path shows as its number, a space and the path.
            String path = control.getSKMProperty(RECENT_FILE + (i + 1), null);
            recent_file_items[i].setVisible(path != null);
            recent_file_items[i].setText((i + 1) + " " + path);
        }
    }


    // =================================================================
    // Personen
    // =================================================================

    /** Suchtext des Personenbaums (seek_Persons); leer zeigt alle Personen */
    protected String persons_search = "";

    /**
     * Baut den Personenbaum neu auf, mit dem Suchtext, wenn einer gesetzt ist. Der Worker läuft hier im
     * Event-Dispatch-Thread (run statt execute): das Modell ist nicht threadsicher, und im Hintergrund
     * überschnitt er sich mit den Befehlen (Schließplan schließen, Suchfilter, ein zweiter Aufbau).
     */
    protected void update_persons_tree()
    {
        // Without a search text the root shows persons_root; otherwise it shows the
        // persons_root_search pattern formatted with the text.
        String root = persons_search.length() == 0 ? rb.getString("persons_root")
                : MessageFormat.format(rb.getString("persons_root_search"), persons_search);
        // The filter flag is true exactly when a search text is set, and the no-persons text is
        // put in angle brackets for the placeholder entry.
        new SwingWorkerForUpdatePersonsTree(persons_search, persons_search.length() > 0, control, root,
                "<" + rb.getString("no_persons") + ">", persons_tree, locale).run();
    }

    /** @return die im Personenbaum gewählte Person (auch über ihr Medium gewählt), sonst null nach einem Hinweis */
    protected I_Person selected_person()
    {
        // getSelectionPath is null when nothing is selected, and that path is passed on unchanged.
        I_Person person = MainWindow_Permissions.person_of(persons_tree.getSelectionPath());
        if (person != null)
            return person;
        JOptionPane.showMessageDialog(this, rb.getString("select_person"), getTitle(), JOptionPane.INFORMATION_MESSAGE);
        return null;
    }

    /**
     * Zeigt message mit dem PersonPanel darin.
     * @return false, wenn abgebrochen wurde oder Name oder Vorname fehlen (nach einem Hinweis)
     */
    protected boolean ask_person(PersonPanel panel, javax.swing.JComponent message, String title)
    {
        // message may be the panel itself or a larger component that holds it, but the fields are
        // always read from panel; anything other than OK, closing the dialog included, counts as
        // cancel.
        if (JOptionPane.showConfirmDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
            return false;
        // Only name and first name are required; an empty personal number passes here.
        if (panel.get_name().length() > 0 && panel.get_vorname().length() > 0)
            return true;
        JOptionPane.showMessageDialog(this, rb.getString("name_missing"), title, JOptionPane.WARNING_MESSAGE);
        return false;
    }

    /**
     * Zeigt die Antwort einer Vorbedingungsprüfung als Meldung, wenn sie die Änderung ablehnt.
     * @return true, wenn die Antwort 0 ist
     */
    protected boolean precondition_met(AnswerToCheckPrecondition answer, String title)
    {
        // Any nonzero answer is a rejection and picks its message by number; for example, answer
        // 2000 reads precondition_2000.
        if (answer.get_answer() == 0)
            return true;
        // die Prüfungen der Personen antworten 2000 (Name vergeben) oder 2001 (Personalnummer vergeben)
        I_Person p = (I_Person) answer.get_addOnInfo();
        // Each check passed here must return an I_Person as add-on info when it rejects, or the
        // cast above fails; the format arguments are {0} name, {1} first name and {2} personal
        // number of that person.
        JOptionPane.showMessageDialog(this, MessageFormat.format(rb.getString("precondition_" + answer.get_answer()), p.get_name(),
                p.get_vorname(), p.get_person_nr()), title, JOptionPane.WARNING_MESSAGE);
        return false;
    }

    /**
     * Fragt Name, Vorname und Personalnummer einer neuen Person, mit der vorgeschlagenen Personalnummer.
     * @return das PersonPanel, oder null nach Abbruch oder einem Hinweis
     */
    protected PersonPanel ask_new_person(String title) throws ModelException
    {
        // The personal number is proposed by the controller. The user may change it, and the
        // checks below use the final values.
        PersonPanel panel = new PersonPanel(locale, "", "", control.suggest_new_personal_nr(), null);
        // The local completeness check runs first, and the controller's check follows only if it
        // passes; each shows its own message on failure.
        if (!ask_person(panel, panel, title)
                || !precondition_met(control.check_new_person_precondition(panel.get_name(), panel.get_vorname(), panel.get_personal_nr()), title))
            return null;
        return panel;
    }

    protected void new_person() throws ModelException
    {
        PersonPanel panel = ask_new_person(commands.getString("new_Person"));
        if (panel == null)
            return;
        // A new person gets a medium of type NONE and a fresh PersonAdditionalInfo.
        control.insert_person(panel.get_name(), panel.get_vorname(), panel.get_personal_nr(),
                new Medium(0, " ", new MediumType(MediumTypable.NONE), null), new PersonAdditionalInfo());
    }

    /** neue Person mit den Türberechtigungen der gewählten Person, ohne deren Medium */
    protected void copy_person() throws ModelException
    {
        // The selection is checked before the dialog, so nothing is asked when no source person is
        // selected.
        I_Person person = selected_person();
        if (person == null)
            return;
        PersonPanel panel = ask_new_person(commands.getString("copy_Person"));
        if (panel == null)
            return;
        control.copy_person(person.get_ID(), panel.get_name(), panel.get_vorname(), panel.get_personal_nr());
    }

    protected void delete_person() throws ModelException
    {
        I_Person person = selected_person();
        if (person == null)
            return;
        // Only an explicit Yes deletes; No or closing the dialog keeps the person.
        if (JOptionPane.showConfirmDialog(this, MessageFormat.format(rb.getString("ask_delete_person"), person.get_name(), person.get_vorname()),
                commands.getString("delete_Person"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            control.delete_person(person.get_ID());
    }

    /** fragt den Suchtext; der Personenbaum zeigt dann nur die passenden Personen, leer wieder alle */
    protected void seek_persons()
    {
        // The current search text is the default. Cancel keeps it, and an entry that is blank
        // after trimming clears the filter. The tree picks up the new text in the refresh that
        // follows every command.
        Object text = JOptionPane.showInputDialog(this, rb.getString("ask_search_text"), commands.getString("seek_Persons"),
                JOptionPane.QUESTION_MESSAGE, null, null, persons_search);
        if (text != null)
            persons_search = text.toString().trim();
    }

    /**
     * Name, Vorname, Personalnummer und Zusatzinformationen der gewählten Person; nur Geändertes wird
     * geschrieben. Darunter die Schaltrechte ihres Mediums für Sicherungsbereiche, die aus dem Baum der
     * Sicherungsbereiche gezogen werden; sie gehen sofort in den Schließplan.
     */
    protected void properties_person() throws SECCORityException, ClassNotFoundException
    {
        I_Person person = selected_person();
        if (person == null)
            return;
        String title = commands.getString("properties_Person");
        // The original values are kept for comparison, so only changed fields are written after
        // the dialog.
        I_PersonAdditionalInfo addinfo = control.get_persons_addinfo(person.get_ID());
        PersonPanel panel = new PersonPanel(locale, person.get_name(), person.get_vorname(), person.get_person_nr(), addinfo);
        view.SwingView.Alarm.JPanel_AlarmLocksTree areas_panel = new view.SwingView.Alarm.JPanel_AlarmLocksTree(control);
        view.SwingView.Alarm.JPanel_PersonSecurityAreasRelations relations_panel =
                new view.SwingView.Alarm.JPanel_PersonSecurityAreasRelations(control, locale, person);
        // The area tree and the relations panel are connected before both go into one split.
        areas_panel.connect(relations_panel);
        JSplitPane areas = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, areas_panel, relations_panel);
        areas.setPreferredSize(new java.awt.Dimension(720, 240));
        areas.setDividerLocation(240);
        JPanel message = new JPanel(new BorderLayout());
        message.add(panel, BorderLayout.NORTH);
        message.add(areas, BorderLayout.CENTER);
        // Cancelling here only drops the name, number and info edits; area rights changed in the
        // dialog have already gone into the plan.
        if (!ask_person(panel, message, title))
            return;
        String personal_nr = panel.get_personal_nr();
        boolean new_personal_nr = !personal_nr.equals(person.get_person_nr());
        // The number is checked only when it changed and is not empty; clearing it skips the
        // check, but the empty number is still written below.
        if (new_personal_nr && personal_nr.length() > 0 && !precondition_met(control.check_new_personal_nr_precondition(personal_nr), title))
            return;

        // Name and first name are written together when either one differs.
        if (!panel.get_name().equals(person.get_name()) || !panel.get_vorname().equals(person.get_vorname()))
            control.rename_person(person.get_ID(), panel.get_name(), panel.get_vorname());
        if (new_personal_nr)
            control.set_new_personal_number(person.get_ID(), personal_nr);
        I_PersonAdditionalInfo new_addinfo = panel.get_addinfo(person.get_ID());
        // Compares the seven text fields with null read as empty, so null against an empty text
        // does not count as a change.
        if (!addinfo_text(new_addinfo).equals(addinfo_text(addinfo)))
            control.set_persons_addinfo(new_addinfo);
    }

    /** die Felder der Zusatzinformationen in einer Liste, null als "" */
    private static List<String> addinfo_text(I_PersonAdditionalInfo info)
    {
        // The field order is fixed, so the lists of two infos compare field by field with
        // List.equals.
        List<String> text = new ArrayList<String>();
        for (String s : new String[] {info.getAbteilung(), info.getKostenstelle(), info.getPLZ(), info.getOrt(), info.getTelefon(),
                info.getEmail(), info.getNotiz()})
            text.add(s == null ? "" : s);
        return text;
    }


    // =================================================================
    // Schließplan
    // =================================================================

    protected void mandant_new() throws SECCORityException
    {
        // The name is asked before the current plan is closed, so a cancel or a blank name leaves
        // the open plan untouched; close_mandant_asking can still cancel after that.
        String name = JOptionPane.showInputDialog(this, rb.getString("ask_mandant_name"), commands.getString("Mandant_new"),
                JOptionPane.QUESTION_MESSAGE);
        if (name == null || name.trim().length() == 0 || !close_mandant_asking())
            return;
        control.open_new_mandant(name.trim());
        // A new plan has no file, so the next save goes through save-as.
        mandant_file = null;
    }

    /**
     * Öffnet eine Schließplandatei; f == null lässt sie wählen. Ein Dateipasswort wird erfragt,
     * bis es stimmt oder abgebrochen wird.
     */
    protected void mandant_open(File f) throws SECCORityException
    {
        // The file is chosen before the current plan is closed, so cancelling the chooser keeps
        // the open plan.
        if (f == null)
        {
            JFileChooser chooser = file_chooser();
            if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
                return;
            f = chooser.getSelectedFile();
        }
        if (!close_mandant_asking())
            return;

        // The first try is without a password. Answers 2 and 3 choose the prompt text,
        // mandant_is_protected or wrong_password, and the loop asks again until another answer
        // comes back or the user cancels.
        int answer = control.open_mandant(f, null);
        while (answer == 2 || answer == 3)
        {
            String password = ask_password(rb.getString(answer == 2 ? "mandant_is_protected" : "wrong_password"));
            if (password == null)
                return;
            answer = control.open_mandant(f, password);
        }
        // Only answer 0 remembers the file. With any other answer, or a cancelled prompt, the
        // previous plan is already closed and no file is recorded.
        if (answer != 0)
            return;
        mandant_file = f;
        add_recent_file(f);
        if (control.is_readonly_mode())
            JOptionPane.showMessageDialog(this, rb.getString("opened_readonly"), commands.getString("Mandant_open"),
                    JOptionPane.INFORMATION_MESSAGE);
    }

    protected void mandant_save() throws SECCORityException
    {
        // Without a file, save-as asks for one first.
        if (mandant_file == null)
            mandant_save_as();
        else
            control.mandant_save();
    }

    protected void mandant_save_as() throws SECCORityException
    {
        JFileChooser chooser = file_chooser();
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        File f = chooser.getSelectedFile();
        // Appends .sec unless the name already ends with it in any case: plan becomes plan.sec,
        // while PLAN.SEC stays as it is.
        if (!f.getName().toLowerCase().endsWith(".sec"))
            f = new File(f.getPath() + ".sec");
        control.mandant_save_as(f);
        // Set only after mandant_save_as returns; if it throws, the file and the recent list stay
        // as they were.
        mandant_file = f;
        add_recent_file(f);
    }

    protected void change_password()
    {
        String password = ask_password(rb.getString("ask_new_password"));
        // An empty entry is passed as null; cancel changes nothing.
        if (password != null)
            control.set_mandants_password(password.length() == 0 ? null : password);
    }

    protected void mandant_end() throws SECCORityException
    {
        if (!close_mandant_asking())
            return;
        // After dispose the JVM exits, so the refresh in actionPerformed is not reached.
        dispose();
        System.exit(0);
    }

    protected void about()
    {
        JOptionPane.showMessageDialog(this, MessageFormat.format(rb.getString("about_text"), control.get_application_version(),
                control.get_application_revision(), control.get_model_version()), commands.getString("About"),
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Schließt den geöffneten Schließplan und bietet vorher an, Änderungen zu speichern.
     * @return false, wenn abgebrochen wurde
     */
    protected boolean close_mandant_asking() throws SECCORityException
    {
        // With no plan open there is nothing to close.
        if (!control.mandant_is_opened())
            return true;
        // Plans without changes, or in read-only mode, close without asking.
        if (control.mandant_have_changes() && !control.is_readonly_mode())
        {
            int answer = JOptionPane.showConfirmDialog(this, rb.getString("ask_save_changes"), getTitle(),
                    JOptionPane.YES_NO_CANCEL_OPTION);
            // Cancel or closing the dialog aborts and leaves the plan open.
            if (answer != JOptionPane.YES_OPTION && answer != JOptionPane.NO_OPTION)
                return false;
            if (answer == JOptionPane.YES_OPTION)
            {
                mandant_save();
                // If the changes remain after saving, for example because the save-as chooser was
                // cancelled, closing stops so nothing is lost.
                if (control.mandant_have_changes())
                    return false;
            }
        }
        // Closes the plan in the controller and forgets the file, so the next open or new plan
        // starts without one.
        control.close_mandant();
        mandant_file = null;
        return true;
    }

    /**
     * Fragt ein Passwort mit dem PasswordPanel.
     * @return das Passwort, oder null, wenn abgebrochen wurde
     */
    protected String ask_password(String message)
    {
        PasswordPanel panel = new PasswordPanel(message, locale);
        // The OK label comes from the PasswordPanel bundle, and the cancel label from this
        // window's bundle.
        Object[] options = {ResourceBundle.getBundle("view/SwingView/MainWindow/PasswordPanel", locale).getString("OK_Button.text"),
                rb.getString("cancel")};
        int answer = JOptionPane.showOptionDialog(this, panel, getTitle(), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, null);
        // Index 0 is the OK button; cancel (1) or closing the dialog (-1) gives null.
        return answer == 0 ? panel.get_password() : null;
    }

    protected JFileChooser file_chooser()
    {
        // Starts in the current file's folder; with no file, the null directory gives the
        // chooser's default.
        JFileChooser chooser = new JFileChooser(mandant_file != null ? mandant_file.getParentFile() : null);
        // The filter shows .sec files; another name can still be typed, and save-as extends it.
        chooser.setFileFilter(new FileNameExtensionFilter(rb.getString("mandant_files"), "sec"));
        return chooser;
    }

    /** merkt die Datei als zuletzt geöffnete in SKM.properties */
    protected void add_recent_file(File f)
    {
        // The new list starts with f, then takes the stored paths in slot order without
        // duplicates, up to four. For example, slots a, b, c, d with f = c give c, a, b, d, while
        // f = e gives e, a, b, c and d drops out.
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(f.getPath());
        for (int i = 1; i <= recent_file_items.length; i++)
        {
            String path = control.getSKMProperty(RECENT_FILE + i, null);
            if (path != null && !paths.contains(path) && paths.size() < recent_file_items.length)
                paths.add(path);
        }
        // Writes slots 1 up to the list's size; slots past it are left as they are.
        for (int i = 0; i < paths.size(); i++)
            control.setSKMProperty(RECENT_FILE + (i + 1), paths.get(i));
    }


    // =================================================================
    // Berechtigungen
    // =================================================================

    /**
     * Türen und Türgruppen wurden auf einen Benutzer gezogen (PersonRelations_TransferHandler); er
     * bekommt Berechtigungen für sie. Wie nach einem Befehl werden Fehler gezeigt und die Anzeigen
     * neu aufgebaut.
     */
    public void make_permissions(JComponent target, LockGroup[] lockgroups, Lock[] locks)
    {
        try
        {
            // Same error dialog and refresh as for a menu command; every exception is caught, so
            // this method declares none.
            permissions.make_permissions(target, lockgroups, locks);
        }
        catch (Exception ex)
        {
            show_error(ex);
        }
        refresh();
    }
}
