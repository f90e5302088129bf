/*
 * Drives the week profile and lock days windows on a freshly created plan and checks the profiles,
 * times and dates the controller holds afterwards. Each test first creates the plan through
 * command("Mandant_new", ...) and answers its name dialog. It then opens the profile window and
 * clicks through it, while the remaining handlers answer, in order, the dialogs those clicks
 * raise. Dates are built relative to today with day, and the expected strings are computed the
 * same way, so the tests do not depend on a fixed calendar day.
 */
package view.SwingView;

import static org.junit.Assert.*;
import static view.SwingView.MainWindow.ProgramDriver.*;

import interfaces.container.LockDaysDate;
import interfaces.container.TimeProfile;
import interfaces.container.WeekProfileTimeMap;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import view.SwingView.MainWindow.WindowTestBase;

/**
 * Die Fenster der Wochen- und Sperrtagesprofile, geöffnet über die Befehle des Hauptfensters.
 */
public class TimeProfilesWindowsTest extends WindowTestBase
{
    /** das Datum in n Tagen, TT.MM.JJJJ */
    static String day(int n)
    {
        // Calendar.add carries over month and year ends, and the 1$ index makes all three fields
        // format the same calendar.
        Calendar c = GregorianCalendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        return String.format("%1$td.%1$tm.%1$tY", c);
    }

    static List<String> names(ArrayList profiles)
    {
        List<String> names = new ArrayList<String>();
        for (Object o : profiles)
            names.add(((TimeProfile) o).get_name());
        return names;
    }

    static List<String> dates(int profile_id) throws Exception
    {
        ArrayList dates = control.get_dateslist_for_lockdaysprofile(profile_id);
        // Sorting makes the comparison independent of the order in which the controller returns
        // the dates, which requires LockDaysDate to be Comparable.
        Collections.sort(dates);
        List<String> texts = new ArrayList<String>();
        for (Object o : dates)
            texts.add(((LockDaysDate) o).dateToString() + " " + ((LockDaysDate) o).get_description());
        return texts;
    }

    @Test
    public void week_profiles_with_times() throws Exception
    {
        command("Mandant_new", text("Wochen"));
        // A one-element array lets the lambda hand the window out, because locals captured by a
        // lambda must be effectively final.
        WeekProfilesWindow[] w = new WeekProfilesWindow[1];
        command("TP_WeekProfiles", c -> {
            w[0] = (WeekProfilesWindow) SwingUtilities.getWindowAncestor(c);
            w[0].new_button.doClick();                      // Spät, danach gewählt
            // The row is the day index, and the columns come in start/end pairs per time slot,
            // which get_time(day, slot, start) reads back.
            w[0].times_model.setValueAt("13", 0, 0);
            // Times are expected to be rounded to the nearest quarter hour: 21:50 is 5 minutes
            // from 21:45 and 10 from 22:00, so Abend ends at 21:45, and 12:10 becomes 12:15 in the
            // same way; a bare "13" means 13:00.
            w[0].times_model.setValueAt("21:50", 0, 1);
            w[0].new_button.doClick();                      // Früh
            w[0].times_model.setValueAt("6", 0, 0);
            w[0].times_model.setValueAt("12:10", 0, 1);
            w[0].times_model.setValueAt("7", 5, 2);         // nur der Beginn: noch nicht gespeichert
            w[0].times_model.setValueAt("9", 5, 3);
            w[0].new_button.doClick();                      // Nacht
            w[0].delete_button.doClick();
            // Profiles sort by name, so row 1 is Spät, which is renamed to Abend with its spaces
            // trimmed.
            w[0].profiles_model.setValueAt(" Abend ", 1, 0);  // Früh, Spät
            w[0].dispose();
        }, text("Spät"), text("Früh"), text("Nacht"), option(JOptionPane.YES_OPTION));

        ArrayList profiles = control.get_list_of_weekprofiles();
        assertEquals(List.of("Abend", "Früh"), names(profiles));
        WeekProfileTimeMap evening = control.get_timemap_for_weekprofile(((TimeProfile) profiles.get(0)).get_id());
        assertEquals("13:00-21:45", evening.get_time(0, 0, true) + "-" + evening.get_time(0, 0, false));
        WeekProfileTimeMap early = control.get_timemap_for_weekprofile(((TimeProfile) profiles.get(1)).get_id());
        assertEquals("06:00-12:15", early.get_time(0, 0, true) + "-" + early.get_time(0, 0, false));
        assertEquals("07:00-09:00", early.get_time(5, 1, true) + "-" + early.get_time(5, 1, false));
        // A day with no time set reads back as null.
        assertNull(early.get_time(1, 0, true));
    }

    @Test
    public void lock_days_profiles_with_dates() throws Exception
    {
        command("Mandant_new", text("Sperrtage"));
        LockDaysWindow[] w = new LockDaysWindow[1];
        command("TP_YearProfiles", c -> {
            w[0] = (LockDaysWindow) SwingUtilities.getWindowAncestor(c);
            w[0].new_button.doClick();                      // Feiertage
            w[0].new_date_button.doClick();
            w[0].new_date_button.doClick();
            // Row 1 is the day(20) date; its description is expected back with the repeated spaces
            // collapsed, as "Betriebs ruhe".
            w[0].dates_model.setValueAt("  Betriebs  ruhe", 1, 4);
            // Moving this date to day(5) replaces day(20), so day(20) no longer appears in the
            // result.
            w[0].dates_model.setValueAt(day(5), 1, 1);      // rückt vor den ersten
            w[0].new_button.doClick();                      // Ferien
            w[0].new_date_button.doClick();
            w[0].new_date_button.doClick();
            // Row 0 is day(30), so only day(40) remains in that profile.
            w[0].dates_table.setRowSelectionInterval(0, 0);
            w[0].delete_date_button.doClick();
            // Row 1 is Ferien, because Feiertage sorts first.
            w[0].profiles_model.setValueAt("Sommerferien", 1, 0);
            w[0].new_button.doClick();                      // Alt
            w[0].delete_button.doClick();
            w[0].dispose();
        }, text("Feiertage"), text(day(10)), text(day(20)), text("Ferien"), text(day(30)), text(day(40)), text("Alt"),
                option(JOptionPane.YES_OPTION));

        ArrayList profiles = control.get_list_of_lockdayprofiles();
        assertEquals(List.of("Feiertage", "Sommerferien"), names(profiles));
        assertEquals(List.of(day(5) + " Betriebs ruhe", day(10) + " "), dates(((TimeProfile) profiles.get(0)).get_id()));
        assertEquals(List.of(day(40) + " "), dates(((TimeProfile) profiles.get(1)).get_id()));
    }

    @Test
    public void existing_date_and_existing_name_are_refused() throws Exception
    {
        command("Mandant_new", text("Brücken"));
        LockDaysWindow[] w = new LockDaysWindow[1];
        List<Object> messages = new ArrayList<Object>();
        Consumer<Container> refusal = message(messages);
        command("TP_YearProfiles", c -> {
            w[0] = (LockDaysWindow) SwingUtilities.getWindowAncestor(c);
            w[0].new_button.doClick();
            w[0].new_date_button.doClick();
            w[0].new_date_button.doClick();
            // The third date repeats day(10); this click and the two steps below each raise a
            // refusal that the shared handler records.
            w[0].new_date_button.doClick();                 // schon da
            // The refused edit leaves row 1 at day(11), as the final assertion expects.
            w[0].dates_model.setValueAt(day(10), 1, 1);     // auf einen belegten Tag
            // The name dialog is answered with the existing profile's name, so creating the
            // profile is refused.
            w[0].new_button.doClick();                      // Name schon da
            w[0].dispose();
        }, text("Brückentage"), text(day(10)), text(day(11)), text(day(10)), refusal, refusal, text("Brückentage"), refusal);

        String date_exists = "Der " + day(10) + " ist schon ein Sperrtag dieses Profils.";
        assertEquals(List.of(date_exists, date_exists, "Das Sperrtagesprofil „Brückentage“ gibt es schon."), messages);
        ArrayList profiles = control.get_list_of_lockdayprofiles();
        assertEquals(List.of("Brückentage"), names(profiles));
        assertEquals(List.of(day(10) + " ", day(11) + " "), dates(((TimeProfile) profiles.get(0)).get_id()));
    }
}
