package view.SwingView.MainWindow;

import exceptions.ModelException;

import interfaces.Controllable_1_8;
import interfaces.I_Lock;
import interfaces.I_LockGroup;
import interfaces.I_Personable_Lockable_Permission;
import interfaces.container.Lock;
import interfaces.container.Lock_Persons_Permission;
import interfaces.container.Person;
import interfaces.container.SecurityArea;

import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import view.SwingView.Alarm.PersonsForSecurityAreas_TableModel;

/**
 * Druck der Listen des geöffneten Schließplans: eine Tabelle über dem Tabellenmodell der Liste,
 * gedruckt mit dem Druckdialog von Java. Die Türen sind die des Türenbaums (eine Türsuche
 * schränkt sie ein). Das Hauptfenster erzeugt dieses Objekt für jeden Befehl neu.
 */
public class MainWindow_Print
{
    protected MainWindow window;
    protected Controllable_1_8 control;
    protected ResourceBundle rb;


    public MainWindow_Print(MainWindow window)
    {
        this.window = window;
        control = window.control;
        // The bundle supplies the print titles (keyed by command key), the column headers (keyed
        // by model column name), and the "footer" and "none" texts, so every key used below must
        // exist in it for the window's locale.
        rb = ResourceBundle.getBundle("view/SwingView/MainWindow/MainWindow_Print", window.locale);
    }

    /** druckt die Liste des Befehls (Print_...) mit dem Druckdialog */
    public void print(String command_key) throws ModelException, PrinterException
    {
        // Any command key that is not matched falls through to the hand-out list, so a misspelt
        // key prints that list rather than failing.
        TableModel model = model(command_key);
        JTable table = new JTable(model);
        JTableHeader header = table.getTableHeader();
        // jede Spalte so breit wie ihr breitester Eintrag; FIT_WIDTH verkleinert eine zu breite Tabelle auf die Seite
        for (int c = 0; c < table.getColumnCount(); c++)
        {
            TableColumn column = table.getColumnModel().getColumn(c);
            // Model column names are bundle keys rather than display text; a name with no entry
            // makes getString throw MissingResourceException before anything is printed.
            column.setHeaderValue(rb.getString(model.getColumnName(c)));
            // Row -1 asks the default header renderer for the header cell, so a column is never
            // narrower than its translated title.
            int width = header.getDefaultRenderer().getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, c)
                    .getPreferredSize().width;
            for (int r = 0; r < table.getRowCount(); r++)
                width = Math.max(width, table.prepareRenderer(table.getCellRenderer(r, c), r, c).getPreferredSize().width);
            // Adds 8 pixels of slack to the widest entry: header 60 px and widest cell 112 px give
            // a column of 120.
            column.setPreferredWidth(width + 8);
            column.setWidth(width + 8);
        }
        // die Tabelle wird nicht angezeigt: ohne Größe druckte sie weder Zeilen noch Spaltenkopf
        table.setSize(table.getPreferredSize());
        header.setSize(header.getPreferredSize());
        // The mandant name is quoted for MessageFormat and its apostrophes are doubled, so braces
        // or quotes in it print literally. For example, O'Neil {1} becomes 'O''Neil {1}'. Only the
        // bundle's footer text stays live as a pattern.
        table.print(JTable.PrintMode.FIT_WIDTH, new MessageFormat(rb.getString(command_key)),
                new MessageFormat("'" + control.getMandantName().replace("'", "''") + "' - " + rb.getString("footer")));
    }

    /** @return das Tabellenmodell der Liste des Befehls */
    public TableModel model(String command_key) throws ModelException
    {
        switch (command_key)
        {
            case "Print_PersonsForLocks":      return persons_for_locks(control.get_list_of_locks());
            // Lock groups come from MainWindow_Locks, the same source locks_for_lockgroups uses.
            case "Print_PersonsForLockGroups": return persons_for_lockgroups(new MainWindow_Locks(window).lockgroups());
            case "Print_LocksForPersons":      return locks_for_persons();
            case "Print_LocksForLockGroups":   return locks_for_lockgroups();
            case "Print_PersonsForSAs":        return persons_for_security_areas();
            default: /* Print_MediumsHandOutList */ return new MediumsHandOutList_TableModel(control.get_list_of_persons(), window.locale);
        }
    }

    /** die Türen mit den Benutzern, die sie öffnen dürfen */
    protected TableModel persons_for_locks(ArrayList<I_Lock> locks) throws ModelException
    {
        // Keyed by lock ID, so locks sharing an ID keep only the last list. Hashtable rejects null
        // values, so a null permission list throws NullPointerException here.
        Hashtable<Integer, ArrayList<Lock_Persons_Permission>> locks_w_permissions = new Hashtable<Integer, ArrayList<Lock_Persons_Permission>>();
        for (I_Lock lock : locks)
            locks_w_permissions.put(lock.get_ID(), control.get_lock_persons_permissions(lock.get_ID()));
        return new PersonsForLocks_TableModel2(locks, control.get_list_of_persons(), locks_w_permissions, control.get_list_of_weekprofiles(),
                control.get_list_of_lockdayprofiles(), window.locale);
    }

    /** die Türgruppen mit den Benutzern, die eine Berechtigung für die Gruppe haben */
    protected TableModel persons_for_lockgroups(ArrayList<I_LockGroup> groups) throws ModelException
    {
        Hashtable<Integer, ArrayList<Lock_Persons_Permission>> groups_w_permissions = new Hashtable<Integer, ArrayList<Lock_Persons_Permission>>();
        for (I_LockGroup group : groups)
            groups_w_permissions.put(group.get_ID(), control.get_lockgroup_persons_permissions(group.get_ID()));
        return new PersonsForLockgroups_TableModel(groups, control.get_list_of_persons(), groups_w_permissions,
                control.get_list_of_weekprofiles(), control.get_list_of_lockdayprofiles(), window.locale);
    }

    /** alle Benutzer mit ihren Berechtigungen für Türen und Türgruppen */
    protected TableModel locks_for_persons() throws ModelException
    {
        // The raw list is cast to Person element by element; any other element type throws
        // ClassCastException.
        ArrayList persons = control.get_list_of_persons();
        Hashtable<Integer, ArrayList<I_Personable_Lockable_Permission>> persons_w_permissions = new Hashtable<Integer, ArrayList<I_Personable_Lockable_Permission>>();
        for (Object o : persons)
            persons_w_permissions.put(((Person) o).get_ID(), control.get_personable_lockables_permissions(((Person) o).get_index()));
        return new LocksForPersons_TableModel2(persons, persons_w_permissions, control.get_list_of_weekprofiles(),
                control.get_list_of_lockdayprofiles(), window.locale);
    }

    /** alle Türgruppen mit ihren Türen, eine Zeile je Tür; eine Gruppe ohne Türen hat eine Zeile mit "<keine>" */
    protected TableModel locks_for_lockgroups() throws ModelException
    {
        // These column names are bundle keys that print() translates into headers.
        DefaultTableModel model = new DefaultTableModel(new Object[] {"lockgroup_name", "lock_name"}, 0);
        ArrayList locks = control.get_list_of_locks();
        for (I_LockGroup group : new MainWindow_Locks(window).lockgroups())
        {
            ArrayList<Integer> members = control.get_list_of_locks_for_group(group.get_ID());
            // The row count before this group's rows is kept so an empty group can be detected
            // afterwards.
            int rows = model.getRowCount();
            // Rows follow the order of the control's lock list, not the order of the group's
            // members.
            for (Object lock : locks)
                if (members.contains(((Lock) lock).get_ID()))
                    model.addRow(new Object[] {group.get_name(), ((Lock) lock).get_name()});
            if (model.getRowCount() == rows)
                model.addRow(new Object[] {group.get_name(), "<" + rb.getString("none") + ">"});
        }
        return model;
    }

    /** alle Sicherungsbereiche mit den Benutzern (und ihren Medien), die ein Schaltrecht für sie haben */
    protected TableModel persons_for_security_areas() throws ModelException
    {
        ArrayList areas = control.get_list_of_security_areas();
        // One list of person IDs per security area, keyed by area ID.
        Hashtable<Integer, ArrayList> areas_w_persons = new Hashtable<Integer, ArrayList>();
        for (Object area : areas)
            areas_w_persons.put(((SecurityArea) area).get_ID(), control.get_persons_ids_for_security_area(((SecurityArea) area).get_ID()));
        return new PersonsForSecurityAreas_TableModel(areas, control.get_list_of_persons(), areas_w_persons, window.locale);
    }
}
