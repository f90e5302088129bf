package view.SwingView;

import exceptions.ModelException;

import interfaces.Controllable_1_8;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.LockDaysDate;
import interfaces.container.LockDaysProfile;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Fenster "Sperrtagesprofile verwalten": links die Sperrtagesprofile des Schließplans (neu,
 * umbenennen im Namensfeld, löschen), rechts die Sperrtage des gewählten Profils (neu, Datum und
 * Beschreibung ändern, löschen). Modal über dem Hauptfenster; jede Änderung geht sofort in den
 * Schließplan.
 */
public class LockDaysWindow extends TimeProfilesWindow
{
    protected LockDayProfileDates_TableModel dates_model = new LockDayProfileDates_TableModel(this);
    protected JTable dates_table;
    protected JButton new_date_button, delete_date_button;

    /** das Profil, dessen Sperrtage die Datumstabelle zeigt, oder null */
    protected LockDaysProfile dates_profile;


    public LockDaysWindow(Frame owner, Controllable_1_8 control, Locale locale) throws ModelException
    {
        // The bundle named here is also rb, which gives the column headers and messages below.
        super(owner, control, locale, "view/SwingView/LockDaysWindow", 6000);

        dates_table = new JTable(dates_model);
        // One header per model column, read from the keys "column_0", "column_1", and so on, which
        // must be in the bundle.
        for (int i = 0; i < dates_model.getColumnCount(); i++)
            dates_table.getColumnModel().getColumn(i).setHeaderValue(rb.getString("column_" + i));
        dates_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // A cell edit is committed when the table loses focus, e.g. to a button, so a typed date
        // or description still reaches lockday_profile_datedata_changed.
        dates_table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        JPanel dates_panel = titled(new JScrollPane(dates_table), "dates");
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(new_date_button = button("new_date"));
        buttons.add(delete_date_button = button("delete_date"));
        dates_panel.add(buttons, BorderLayout.SOUTH);

        // Called last because it needs dates_panel and its buttons to be complete.
        init_window(new LockDayProfiles_TableModel(this, profiles_list), dates_panel, 950);
    }

    protected ArrayList read_profiles() throws ModelException
    {
        return control.get_list_of_lockdayprofiles();
    }

    protected AnswerToCheckPrecondition check_name(String name) throws ModelException
    {
        return control.check_new_lockdays_profilename_precondition(name);
    }

    protected void insert_profile(String name) throws ModelException
    {
        control.insert_lockdaysprofile(name);
    }

    protected void update_name(int id, String name) throws ModelException
    {
        control.rename_lockdaysprofile(id, name);
    }

    protected void remove_profile(int id) throws ModelException
    {
        control.delete_lockdaysprofile(id);
    }

    /** vom LockDayProfiles_TableModel gerufen; siehe rename_profile */
    public boolean rename_lockdays_profile(int id, String name)
    {
        return rename_profile(id, name);
    }

    protected void profile_selected()
    {
        // The pending edit is finished while dates_profile still points to the old profile, so the
        // edit is stored with the profile it was made in.
        if (dates_table.isEditing())
            dates_table.getCellEditor().stopCellEditing();
        show_dates();
    }

    protected void other_action(Object source) throws ModelException
    {
        if (source == new_date_button)
            new_date();
        else if (source == delete_date_button)
            delete_date();
    }

    /** zeigt die Sperrtage des gewählten Profils, nach Datum sortiert */
    protected void show_dates()
    {
        int row = profiles_table.getSelectedRow();
        // With no profile selected, the date table is shown empty.
        dates_profile = row < 0 ? null : (LockDaysProfile) profiles_list.get(row);
        ArrayList dates = new ArrayList();
        try
        {
            if (dates_profile != null)
                dates = control.get_dateslist_for_lockdaysprofile(dates_profile.get_id());
        }
        catch (ModelException e)
        {
            show_error(e);
            // After a read error the table stays empty and no profile is the target, so new_date
            // does nothing.
            dates_profile = null;
        }
        // Sorting needs LockDaysDate to be Comparable. Rereading after every change keeps the rows
        // in date order.
        Collections.sort(dates);
        dates_model.init(dates);
        dates_model.fireTableDataChanged();
    }

    /**
     * Fragt das Datum des neuen Sperrtags; vorgeschlagen ist der erste freie Tag ab heute. Das
     * Datum wird wie beim Ändern in der Tabelle angepasst (nicht vor heute, höchstens get_max_date()).
     */
    protected void new_date() throws ModelException
    {
        // Without a profile there is nothing to add a date to.
        if (dates_profile == null)
            return;
        Calendar c = GregorianCalendar.getInstance();
        // Calendar.MONTH counts from 0, so January gives 0 + 1 = 1.
        LockDaysDate proposal = new LockDaysDate(-1, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), "");
        // Moves the proposal in place to the first free day. The result is not used: a proposal
        // still taken at get_max_date() is shown anyway and is checked again below.
        check_and_meet_precondition_for_new_date(proposal, true);
        Object answer = JOptionPane.showInputDialog(this, rb.getString("ask_date"), rb.getString("new_date"),
                JOptionPane.QUESTION_MESSAGE, null, null, proposal.dateToString());
        // null means the dialog was cancelled.
        if (answer == null || !check_new_date((String) answer))
            return;
        LockDaysDate date = LockDaysDate.toLockDaysDate((String) answer);
        // A date after the last loadable day is set to that day.
        if (date.compareTo(get_max_date()) > 0)
            date = get_max_date();
        // Without moving on, a date already in the profile is refused with a message.
        if (!check_and_meet_precondition_for_new_date(date, false))
            return;
        control.insert_lockdaysprofiles_date(dates_profile.get_id(), date);
        show_dates();
    }

    protected void delete_date() throws ModelException
    {
        int row = dates_table.getSelectedRow();
        if (row < 0)
            return;
        // The date is deleted by the ID of the selected row, and the table is read again.
        control.delete_lockdaysprofiles_date(dates_model.get_date(row).get_ID());
        show_dates();
    }

    /**
     * @return true, wenn der Text ein Datum (TT.MM.JJJJ) sein kann; sonst sagt eine Meldung, warum nicht
     */
    public boolean check_new_date(String date_str)
    {
        boolean like_date = LockDaysDate.isLikeDate(date_str);
        if (!like_date)
            message("no_date", date_str);
        return like_date;
    }

    /**
     * @return der letzte Tag, der noch in die Schlösser geladen wird: heute in einem Jahr, weniger
     *         einen Tag (LockDaysProfile_withDates.cut_dates_list_for_load)
     */
    public LockDaysDate get_max_date()
    {
        Calendar c = GregorianCalendar.getInstance();
        // roll adds one to the year and leaves month and day as they are.
        c.roll(Calendar.YEAR, true);
        // add also crosses a month boundary: day D of month M gives day D-1 of M next year, and
        // the 1st gives the last day of the month before.
        c.add(Calendar.DAY_OF_MONTH, -1);
        return new LockDaysDate(-1, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), "");
    }

    /**
     * Ein Datum darf im Profil nur einmal vorkommen. move_on == true rückt ein belegtes Datum auf den
     * nächsten freien Tag bis get_max_date() vor; sonst wird es mit einer Meldung abgelehnt.
     * @return true, wenn das (vorgerückte) Datum im Profil frei ist
     */
    public boolean check_and_meet_precondition_for_new_date(LockDaysDate date, boolean move_on)
    {
        LockDaysDate max_date = get_max_date();
        // Changes the caller's object. It stops at max_date even if that day is taken too.
        while (move_on && dates_model.have_date(date) != null && date.compareTo(max_date) < 0)
            date.inc();
        // have_date returns null when the date is not in the table.
        if (dates_model.have_date(date) == null)
            return true;
        // When moving on, no message is shown; the return value tells the caller.
        if (!move_on)
            message("date_exists", date.dateToString());
        return false;
    }

    /**
     * Call back des LockDayProfileDates_TableModel nach geändertem Datum oder geänderter
     * Beschreibung: speichert den Sperrtag und liest die Sperrtage neu (die Reihenfolge folgt dem Datum).
     */
    public void lockday_profile_datedata_changed(LockDaysDate date)
    {
        try
        {
            control.update_lockdaysprofiles_date(date);
        }
        catch (ModelException e)
        {
            show_error(e);
        }
        // Runs even after an error, so the table shows what is stored rather than the failed edit.
        show_dates();
    }

    protected void before_close()
    {
        // Commits a cell still being edited before the window goes away.
        if (dates_table.isEditing())
            dates_table.getCellEditor().stopCellEditing();
    }
}
