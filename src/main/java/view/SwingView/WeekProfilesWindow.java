package view.SwingView;

import exceptions.ModelException;

import interfaces.Controllable_1_8;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.WeekProfile;
import interfaces.container.WeekProfileTimeMap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Fenster "Wochenprofile verwalten": links die Wochenprofile des Schließplans (neu, umbenennen im
 * Namensfeld, löschen), rechts die Zutrittszeiten des gewählten Profils, je Wochentag zwei
 * Zeiträume mit Beginn und Ende. Modal über dem Hauptfenster; jede Änderung geht sofort in den
 * Schließplan, geänderte Zeiten sobald jeder Zeitraum Beginn und Ende hat oder keines von beiden.
 */
public class WeekProfilesWindow extends TimeProfilesWindow
{
    /**
     * Created with this window so the model can report each edited time back through
     * week_profile_times_changed.
     */
    protected AdmissionTimes_TableModel times_model = new AdmissionTimes_TableModel(this);
    protected JTable times_table;

    /** das Profil, dessen Zeiten die Zeitentabelle zeigt, oder null */
    protected WeekProfile times_profile;

    /** true, solange geänderte Zeiten unvollständig und daher nicht gespeichert sind */
    protected boolean times_pending;


    public WeekProfilesWindow(Frame owner, Controllable_1_8 control, Locale locale) throws ModelException
    {
        super(owner, control, locale, "view/SwingView/WeekProfilesWindow", 5000);

        times_model.init(new WeekProfileTimeMap());
        times_table = new JTable(times_model);
        for (int i = 0; i < times_model.getColumnCount(); i++)
            times_table.getColumnModel().getColumn(i).setHeaderValue(rb.getString("column_" + i));
        // Commits an open cell edit when focus leaves the table, so a typed time is kept when the
        // user clicks elsewhere.
        times_table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        times_table.setEnabled(false);
        // die Wochentage als Zeilenköpfe, je eine Zeile hoch
        JPanel day_names = new JPanel(new GridLayout(7, 1));
        for (int i = 0; i < 7; i++)
            day_names.add(new JLabel(" " + rb.getString("day_" + i) + " "));
        // The day labels are as tall as seven table rows, so each name lines up with its row;
        // NORTH keeps the panel from stretching.
        day_names.setPreferredSize(new Dimension(day_names.getPreferredSize().width, 7 * times_table.getRowHeight()));
        JScrollPane times_scroll = new JScrollPane(times_table);
        JPanel row_header = new JPanel(new BorderLayout());
        row_header.add(day_names, BorderLayout.NORTH);
        times_scroll.setRowHeaderView(row_header);

        JPanel times_panel = titled(times_scroll, "times");
        times_panel.add(new JLabel(rb.getString("hint")), BorderLayout.SOUTH);

        init_window(new TimeProfiles_TableModel(profiles_list)
        {
            // wie LockDayProfiles_TableModel: Leerzeichen zusammengefasst, umbenannt nur, wenn das Fenster zustimmt
            public void setValueAt(Object value, int row, int col)
            {
                // Only spaces are collapsed, e.g. " Mo  Fr " becomes "Mo Fr"; an all-blank value
                // becomes the empty string.
                String name = String.join(" ", ((String) value).trim().split(" +"));
                WeekProfile wp = (WeekProfile) timeprofiles_list.get(row);
                // The profile object is renamed only after rename_profile agrees, so the table
                // never shows a rejected name.
                if (wp.get_name().compareTo(name) != 0 && rename_profile(wp.get_id(), name))
                    wp.set_name(name);
            }
        }, times_panel, 900);
    }

    protected ArrayList read_profiles() throws ModelException
    {
        return control.get_list_of_weekprofiles();
    }

    protected AnswerToCheckPrecondition check_name(String name) throws ModelException
    {
        return control.check_new_weekprofilename_precondition(name);
    }

    protected void insert_profile(String name) throws ModelException
    {
        control.insert_weekprofile(name);
    }

    protected void update_name(int id, String name) throws ModelException
    {
        control.rename_weekprofile(id, name);
    }

    protected void remove_profile(int id) throws ModelException
    {
        control.delete_weekprofile(id);
        // Unsaved times of the deleted profile are dropped without the incomplete-times message.
        times_pending = false;
    }

    /** zeigt die Zeiten des gewählten Profils; unvollständige Zeiten des vorigen meldet before_close() */
    protected void profile_selected()
    {
        // Runs before times_profile changes, so a pending edit still belongs to the previous
        // profile.
        before_close();
        times_pending = false;

        int row = profiles_table.getSelectedRow();
        times_profile = row < 0 ? null : (WeekProfile) profiles_list.get(row);
        WeekProfileTimeMap map = new WeekProfileTimeMap();
        try
        {
            if (times_profile != null)
                map = control.get_timemap_for_weekprofile(times_profile.get_id());
        }
        catch (ModelException e)
        {
            // After a failed load the table shows empty times and stays disabled.
            show_error(e);
            times_profile = null;
        }
        times_model.init(map);
        times_model.fireTableDataChanged();
        times_table.setEnabled(times_profile != null);
    }

    /**
     * Call back des AdmissionTimes_TableModel nach jeder geänderten Zeit: speichert die Zeiten, wenn
     * jeder Zeitraum Beginn und Ende hat oder keines von beiden (das Modell liest zu einem Beginn
     * immer das Ende).
     */
    public void week_profile_times_changed()
    {
        WeekProfileTimeMap map = times_model.get_timemap();
        times_pending = false;
        // A period with only a start or only an end blocks saving, e.g. Monday 08:00 with no end.
        for (int day = 0; day < 7; day++)
            for (int interval = 0; interval < 2; interval++)
                if ((map.get_time(day, interval, true) == null) != (map.get_time(day, interval, false) == null))
                    times_pending = true;
        if (times_pending)
            return;
        try
        {
            control.set_timemap_for_weekprofile(times_profile.get_id(), map);
        }
        catch (ModelException e)
        {
            // The edited values stay in the table after a failed save.
            show_error(e);
        }
    }

    protected void before_close()
    {
        if (times_table.isEditing())
            times_table.getCellEditor().stopCellEditing();
        if (times_pending)
            message("times_incomplete");
    }
}
