package view.SwingView;

import exceptions.ModelException;
import exceptions.SECCORityException;

import interfaces.Controllable_1_8;
import interfaces.container.LockDaysDate;
import interfaces.container.LockDaysProfile;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Fenster "Sperrtagesprofile verwalten": links die Sperrtagesprofile des Schließplans (neu,
 * umbenennen im Namensfeld, löschen), rechts die Sperrtage des gewählten Profils (neu, Datum und
 * Beschreibung ändern, löschen). Modal über dem Hauptfenster; jede Änderung geht sofort in den
 * Schließplan.
 */
public class LockDaysWindow extends JDialog implements ActionListener
{
    protected Controllable_1_8 control;
    protected Locale locale;
    protected ResourceBundle rb;

    /** die Sperrtagesprofile (LockDaysProfile) in der Reihenfolge des Modells (nach Namen) */
    protected ArrayList profiles_list = new ArrayList();
    protected LockDayProfiles_TableModel profiles_model = new LockDayProfiles_TableModel(this, profiles_list);
    protected JTable profiles_table;
    protected LockDayProfileDates_TableModel dates_model = new LockDayProfileDates_TableModel(this);
    protected JTable dates_table;
    protected JButton new_button, rename_button, delete_button, new_date_button, delete_date_button, close_button;

    /** das Profil, dessen Sperrtage die Datumstabelle zeigt, oder null */
    protected LockDaysProfile dates_profile;


    public LockDaysWindow(Frame owner, Controllable_1_8 control, Locale locale) throws ModelException
    {
        super(owner, true);
        this.control = control;
        this.locale = locale;
        rb = ResourceBundle.getBundle("view/SwingView/LockDaysWindow", locale);
        setTitle(rb.getString("title"));

        profiles_table = new JTable(profiles_model);
        profiles_table.getColumnModel().getColumn(0).setHeaderValue(rb.getString("name"));
        profiles_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        profiles_table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        profiles_table.getSelectionModel().addListSelectionListener(e -> {
            if (e.getValueIsAdjusting())
                return;
            if (dates_table.isEditing())
                dates_table.getCellEditor().stopCellEditing();
            show_dates();
        });

        dates_table = new JTable(dates_model);
        for (int i = 0; i < dates_model.getColumnCount(); i++)
            dates_table.getColumnModel().getColumn(i).setHeaderValue(rb.getString("column_" + i));
        dates_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        dates_table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        JPanel profiles_panel = new JPanel(new BorderLayout());
        profiles_panel.setBorder(BorderFactory.createTitledBorder(rb.getString("profiles")));
        profiles_panel.add(new JScrollPane(profiles_table), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(new_button = button("new"));
        buttons.add(rename_button = button("rename"));
        buttons.add(delete_button = button("delete"));
        profiles_panel.add(buttons, BorderLayout.SOUTH);

        JPanel dates_panel = new JPanel(new BorderLayout());
        dates_panel.setBorder(BorderFactory.createTitledBorder(rb.getString("dates")));
        dates_panel.add(new JScrollPane(dates_table), BorderLayout.CENTER);
        buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(new_date_button = button("new_date"));
        buttons.add(delete_date_button = button("delete_date"));
        dates_panel.add(buttons, BorderLayout.SOUTH);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, profiles_panel, dates_panel);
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
        setSize(950, 400);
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
            else if (e.getSource() == new_date_button)
                new_date();
            else if (e.getSource() == delete_date_button)
                delete_date();
            else if (e.getSource() == close_button)
                close();
        }
        catch (ModelException ex)
        {
            show_error(ex);
        }
    }

    /** liest die Sperrtagesprofile neu; die Auswahl geht dabei verloren */
    protected void load_profiles() throws ModelException
    {
        profiles_list.clear();
        profiles_list.addAll(control.get_list_of_lockdayprofiles());
        profiles_model.fireTableDataChanged();
    }

    /** fragt den Namen und legt ein leeres Sperrtagesprofil an, das danach gewählt ist */
    protected void new_profile() throws ModelException
    {
        String name = JOptionPane.showInputDialog(this, rb.getString("ask_name"), rb.getString("new"), JOptionPane.QUESTION_MESSAGE);
        if (name == null || name.trim().length() == 0 || !name_is_free(name.trim()))
            return;
        control.insert_lockdaysprofile(name.trim());
        load_profiles();
        for (int i = 0; i < profiles_list.size(); i++)
            if (((LockDaysProfile) profiles_list.get(i)).get_name().equals(name.trim()))
                profiles_table.setRowSelectionInterval(i, i);
    }

    protected void delete_profile() throws ModelException
    {
        int row = profiles_table.getSelectedRow();
        if (row < 0)
            return;
        LockDaysProfile ldp = (LockDaysProfile) profiles_list.get(row);
        if (JOptionPane.showConfirmDialog(this, MessageFormat.format(rb.getString("ask_delete"), ldp.get_name()), getTitle(),
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        control.delete_lockdaysprofile(ldp.get_id());
        load_profiles();
    }

    /**
     * Benennt das Sperrtagesprofil um, wenn der Name frei ist (vom LockDayProfiles_TableModel gerufen).
     * @return true, wenn umbenannt wurde
     */
    public boolean rename_lockdays_profile(int id, String name)
    {
        try
        {
            if (name.length() == 0 || !name_is_free(name))
                return false;
            control.rename_lockdaysprofile(id, name);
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
        int answer = control.check_new_lockdays_profilename_precondition(name).get_answer();
        if (answer == 0)
            return true;
        JOptionPane.showMessageDialog(this, MessageFormat.format(rb.getString(answer == 6000 ? "name_exists" : "name_invalid"), name),
                getTitle(), JOptionPane.WARNING_MESSAGE);
        return false;
    }

    /** zeigt die Sperrtage des gewählten Profils, nach Datum sortiert */
    protected void show_dates()
    {
        int row = profiles_table.getSelectedRow();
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
            dates_profile = null;
        }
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
        if (dates_profile == null)
            return;
        Calendar c = GregorianCalendar.getInstance();
        LockDaysDate proposal = new LockDaysDate(-1, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), "");
        check_and_meet_precondition_for_new_date(proposal, true);
        Object answer = JOptionPane.showInputDialog(this, rb.getString("ask_date"), rb.getString("new_date"),
                JOptionPane.QUESTION_MESSAGE, null, null, proposal.dateToString());
        if (answer == null || !check_new_date((String) answer))
            return;
        LockDaysDate date = LockDaysDate.toLockDaysDate((String) answer);
        if (date.compareTo(get_max_date()) > 0)
            date = get_max_date();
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
        control.delete_lockdaysprofiles_date(dates_model.get_date(row).get_ID());
        show_dates();
    }

    /**
     * @return true, wenn der Text ein Datum (TT.MM.JJJJ) sein kann; sonst sagt eine Meldung, warum nicht
     */
    public boolean check_new_date(String date_str)
    {
        boolean like_date;
        try
        {
            like_date = LockDaysDate.isLikeDate(date_str);
        }
        catch (NoSuchElementException e)
        {
            // weniger als drei Teile
            like_date = false;
        }
        if (!like_date)
            JOptionPane.showMessageDialog(this, MessageFormat.format(rb.getString("no_date"), date_str), getTitle(),
                    JOptionPane.WARNING_MESSAGE);
        return like_date;
    }

    /**
     * @return der letzte Tag, der noch in die Schlösser geladen wird: heute in einem Jahr, weniger
     *         einen Tag (LockDaysProfile_withDates.cut_dates_list_for_load)
     */
    public LockDaysDate get_max_date()
    {
        Calendar c = GregorianCalendar.getInstance();
        c.roll(Calendar.YEAR, true);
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
        while (move_on && dates_model.have_date(date) != null && date.compareTo(max_date) < 0)
            date.inc();
        if (dates_model.have_date(date) == null)
            return true;
        if (!move_on)
            JOptionPane.showMessageDialog(this, MessageFormat.format(rb.getString("date_exists"), date.dateToString()), getTitle(),
                    JOptionPane.WARNING_MESSAGE);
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
        show_dates();
    }

    protected void close()
    {
        if (profiles_table.isEditing())
            profiles_table.getCellEditor().stopCellEditing();
        if (dates_table.isEditing())
            dates_table.getCellEditor().stopCellEditing();
        dispose();
    }

    protected void show_error(SECCORityException ex)
    {
        JOptionPane.showMessageDialog(this, ex.get_description(locale), rb.getString("error"), JOptionPane.ERROR_MESSAGE);
    }
}
