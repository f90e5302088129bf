package view.SwingView;

import exceptions.ModelException;
import exceptions.SECCORityException;

import interfaces.Controllable_1_8;
import interfaces.container.WeekProfile;
import interfaces.container.WeekProfileTimeMap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Fenster "Wochenprofile verwalten": links die Wochenprofile des Schließplans (neu, umbenennen im
 * Namensfeld, löschen), rechts die Zutrittszeiten des gewählten Profils, je Wochentag zwei
 * Zeiträume mit Beginn und Ende. Modal über dem Hauptfenster; jede Änderung geht sofort in den
 * Schließplan, geänderte Zeiten sobald jeder Zeitraum Beginn und Ende hat oder keines von beiden.
 */
public class WeekProfilesWindow extends JDialog implements ActionListener
{
    protected Controllable_1_8 control;
    protected Locale locale;
    protected ResourceBundle rb;

    /** die Wochenprofile (WeekProfile) in der Reihenfolge des Modells (nach Namen) */
    protected ArrayList profiles_list = new ArrayList();
    protected TimeProfiles_TableModel profiles_model;
    protected JTable profiles_table;
    protected AdmissionTimes_TableModel times_model = new AdmissionTimes_TableModel(this);
    protected JTable times_table;
    protected JButton new_button, rename_button, delete_button, close_button;

    /** das Profil, dessen Zeiten die Zeitentabelle zeigt, oder null */
    protected WeekProfile times_profile;

    /** true, solange geänderte Zeiten unvollständig und daher nicht gespeichert sind */
    protected boolean times_pending;


    public WeekProfilesWindow(Frame owner, Controllable_1_8 control, Locale locale) throws ModelException
    {
        super(owner, true);
        this.control = control;
        this.locale = locale;
        rb = ResourceBundle.getBundle("view/SwingView/WeekProfilesWindow", locale);
        setTitle(rb.getString("title"));

        profiles_model = new TimeProfiles_TableModel(profiles_list)
        {
            // wie LockDayProfiles_TableModel: Leerzeichen zusammengefasst, umbenannt nur, wenn das Fenster zustimmt
            public void setValueAt(Object value, int row, int col)
            {
                String name = String.join(" ", ((String) value).trim().split(" +"));
                WeekProfile wp = (WeekProfile) timeprofiles_list.get(row);
                if (wp.get_name().compareTo(name) != 0 && rename_weekprofile(wp.get_id(), name))
                    wp.set_name(name);
            }
        };
        profiles_table = new JTable(profiles_model);
        profiles_table.getColumnModel().getColumn(0).setHeaderValue(rb.getString("name"));
        profiles_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        profiles_table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        profiles_table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting())
                show_times();
        });

        times_model.init(new WeekProfileTimeMap());
        times_table = new JTable(times_model);
        for (int i = 0; i < times_model.getColumnCount(); i++)
            times_table.getColumnModel().getColumn(i).setHeaderValue(rb.getString("column_" + i));
        times_table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        times_table.setEnabled(false);
        // die Wochentage als Zeilenköpfe, je eine Zeile hoch
        JPanel day_names = new JPanel(new GridLayout(7, 1));
        for (int i = 0; i < 7; i++)
            day_names.add(new JLabel(" " + rb.getString("day_" + i) + " "));
        day_names.setPreferredSize(new Dimension(day_names.getPreferredSize().width, 7 * times_table.getRowHeight()));
        JScrollPane times_scroll = new JScrollPane(times_table);
        JPanel row_header = new JPanel(new BorderLayout());
        row_header.add(day_names, BorderLayout.NORTH);
        times_scroll.setRowHeaderView(row_header);

        JPanel profiles_panel = new JPanel(new BorderLayout());
        profiles_panel.setBorder(BorderFactory.createTitledBorder(rb.getString("profiles")));
        profiles_panel.add(new JScrollPane(profiles_table), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(new_button = button("new"));
        buttons.add(rename_button = button("rename"));
        buttons.add(delete_button = button("delete"));
        profiles_panel.add(buttons, BorderLayout.SOUTH);

        JPanel times_panel = new JPanel(new BorderLayout());
        times_panel.setBorder(BorderFactory.createTitledBorder(rb.getString("times")));
        times_panel.add(times_scroll, BorderLayout.CENTER);
        times_panel.add(new JLabel(rb.getString("hint")), BorderLayout.SOUTH);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, profiles_panel, times_panel);
        split.setDividerLocation(330);
        getContentPane().add(split, BorderLayout.CENTER);
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottom.add(close_button = button("close"));
        getContentPane().add(bottom, BorderLayout.SOUTH);

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                close();
            }
        });

        load_profiles();
        setSize(900, 400);
        setLocationRelativeTo(owner);
    }

    protected JButton button(String key)
    {
        JButton b = new JButton(rb.getString(key));
        b.addActionListener(this);
        return b;
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            if (e.getSource() == new_button)
                new_profile();
            else if (e.getSource() == rename_button && profiles_table.editCellAt(profiles_table.getSelectedRow(), 0))
            {
                ((JTextField) profiles_table.getEditorComponent()).selectAll();
                profiles_table.getEditorComponent().requestFocusInWindow();
            }
            else if (e.getSource() == delete_button)
                delete_profile();
            else if (e.getSource() == close_button)
                close();
        }
        catch (ModelException ex)
        {
            show_error(ex);
        }
    }

    /** liest die Wochenprofile neu; die Auswahl geht dabei verloren */
    protected void load_profiles() throws ModelException
    {
        profiles_list.clear();
        profiles_list.addAll(control.get_list_of_weekprofiles());
        profiles_model.fireTableDataChanged();
    }

    /** fragt den Namen und legt ein leeres Wochenprofil an, das danach gewählt ist */
    protected void new_profile() throws ModelException
    {
        String name = JOptionPane.showInputDialog(this, rb.getString("ask_name"), rb.getString("new"), JOptionPane.QUESTION_MESSAGE);
        if (name == null || name.trim().length() == 0 || !name_is_free(name.trim()))
            return;
        control.insert_weekprofile(name.trim());
        load_profiles();
        for (int i = 0; i < profiles_list.size(); i++)
            if (((WeekProfile) profiles_list.get(i)).get_name().equals(name.trim()))
                profiles_table.setRowSelectionInterval(i, i);
    }

    protected void delete_profile() throws ModelException
    {
        int row = profiles_table.getSelectedRow();
        if (row < 0)
            return;
        WeekProfile wp = (WeekProfile) profiles_list.get(row);
        if (JOptionPane.showConfirmDialog(this, MessageFormat.format(rb.getString("ask_delete"), wp.get_name()), getTitle(),
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        control.delete_weekprofile(wp.get_id());
        times_pending = false;
        load_profiles();
    }

    /**
     * Benennt das Wochenprofil um, wenn der Name frei ist (vom TimeProfiles_TableModel gerufen).
     * @return true, wenn umbenannt wurde
     */
    protected boolean rename_weekprofile(int id, String name)
    {
        try
        {
            if (name.length() == 0 || !name_is_free(name))
                return false;
            control.rename_weekprofile(id, name);
            return true;
        }
        catch (ModelException e)
        {
            show_error(e);
            return false;
        }
    }

    /** @return true, wenn es den Namen noch nicht gibt; sonst sagt eine Meldung, warum nicht */
    protected boolean name_is_free(String name) throws ModelException
    {
        int answer = control.check_new_weekprofilename_precondition(name).get_answer();
        if (answer == 0)
            return true;
        JOptionPane.showMessageDialog(this, MessageFormat.format(rb.getString(answer == 5000 ? "name_exists" : "name_invalid"), name),
                getTitle(), JOptionPane.WARNING_MESSAGE);
        return false;
    }

    /** zeigt die Zeiten des gewählten Profils; unvollständige Zeiten des vorigen werden gemeldet */
    protected void show_times()
    {
        if (times_table.isEditing())
            times_table.getCellEditor().stopCellEditing();
        if (times_pending)
            JOptionPane.showMessageDialog(this, rb.getString("times_incomplete"), getTitle(), JOptionPane.WARNING_MESSAGE);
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
            show_error(e);
        }
    }

    protected void close()
    {
        if (profiles_table.isEditing())
            profiles_table.getCellEditor().stopCellEditing();
        if (times_table.isEditing())
            times_table.getCellEditor().stopCellEditing();
        if (times_pending)
            JOptionPane.showMessageDialog(this, rb.getString("times_incomplete"), getTitle(), JOptionPane.WARNING_MESSAGE);
        dispose();
    }

    protected void show_error(SECCORityException ex)
    {
        JOptionPane.showMessageDialog(this, ex.get_description(locale), rb.getString("error"), JOptionPane.ERROR_MESSAGE);
    }
}
