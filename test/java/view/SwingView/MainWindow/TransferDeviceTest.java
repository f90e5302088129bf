/*
 * Tests loading the transfer device and fetching protocols, both over a serial port and through
 * files. stand_in starts a socat pty pair and runs a Java program from stubs/ on its device end;
 * the tests read and fill that program's files memory and protocols. Each test builds its plan in
 * mandant, points TG_PORT at the program's end of the pty or at another path, and runs the command
 * through ProgramDriver. It then decodes the written data with rows, adress and row. The port and
 * the helper processes live for the whole class and are stopped in stop.
 */
package view.SwingView.MainWindow;

import static org.junit.Assert.*;
import static view.SwingView.MainWindow.ProgramDriver.*;

import controll.Controll_1_1;
import interfaces.MediumTypable;
import interfaces.container.AccessCode;
import interfaces.container.AccessKey;
import interfaces.container.LockAdditionalInfo;
import interfaces.container.LockDaysDate;
import interfaces.container.LockDaysProfile;
import interfaces.container.LockableIndex;
import interfaces.container.LockableType;
import interfaces.container.MasterKey;
import interfaces.container.Medium;
import interfaces.container.MediumType;
import interfaces.container.PersonAdditionalInfo;
import interfaces.container.PersonSecurityArea_Relation;
import interfaces.container.Personable_Lockable_Permission;
import interfaces.container.SecurityArea;
import interfaces.container.SecurityAreasKindOfRights;
import interfaces.container.Time_;
import interfaces.container.WeekProfile;
import interfaces.container.WeekProfileTimeMap;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.JTableHeader;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import view.SwingView.ProtocolHandling.JScrollPane_LocksToFetch;
import view.SwingView.ProtocolHandling.JTable_Locks;
import view.SwingView.ProtocolHandling.JTable_LocksToFetch;

/**
 * Beladen des Transfergeräts und Protokolle holen: über die Schnittstelle mit der Attrappe aus stubs/
 * auf einem pty-Paar von socat, und als Datei zur Fernbeladung oder Fernauslesung. Der Schließplan: Büro mit Zeitfunktionen (Code mit Wochen- und
 * Sperrtagesprofil), Tor ohne (Schlüssel, dauerberechtigt), der Sicherungsbereich Halle (Schaltrecht des
 * Schlüssels), ein Programmierschlüssel.
 */
public class TransferDeviceTest extends WindowTestBase
{
    /**
     * INNER, RANDOM and ANSWER are the three byte arrays of key K1 in mandant, and the key rows
     * repeat them in this order as bytes 3 to 15.
     */
    static final byte[] INNER = {1, 2, 3}, RANDOM = {11, 12, 13, 14, 15}, ANSWER = {21, 22, 23, 24, 25};
    /**
     * PS_ADRESS is the three arrays given to insert_master_key in mandant, placed one after
     * another: 3 + 5 + 5 = 13 bytes.
     */
    static final byte[] PS_ADRESS = {0x0A, 0x0B, 0x0C, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * Every started process is added here so that stop can end it, including the extra pty pair of
     * device_that_does_not_answer.
     */
    static List<Process> processes = new ArrayList<Process>();
    static File tty, memory, protocols;
    /**
     * Holds the lock day set in mandant, so the tests can compute the expected month and day
     * bytes.
     */
    Calendar ferien;

    @BeforeClass
    public static void stand_in() throws Exception
    {
        // tty is the program's end of the pair. The device program is given the other end,
        // ttyTG-tg, which is built from the same name.
        tty = pty_pair("tg");
        memory = new File(home, "tg-memory.bin");
        protocols = new File(home, "tg-protocols.bin");
        // The java launcher of the running JDK runs the single source file directly. basedir falls
        // back to ../.. when the property is missing, and inheritIO makes the program's output
        // appear in the test output.
        processes.add(new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                new File(System.getProperty("basedir", "../.."), "stubs/TransferDevice.java").getPath(),
                new File(home, "ttyTG-tg").getPath(), memory.getPath(), protocols.getPath()).inheritIO().start());
    }

    /** startet socat mit einem pty-Paar ttySKM-name / ttyTG-name im Benutzerverzeichnis */
    static File pty_pair(String name) throws Exception
    {
        File skm = new File(home, "ttySKM-" + name), tg = new File(home, "ttyTG-" + name);
        processes.add(new ProcessBuilder("socat", "pty,raw,echo=0,link=" + skm, "pty,raw,echo=0,link=" + tg).inheritIO().start());
        // Waits up to 100 × 50 ms, about 5 seconds, for socat to create both links; the link is
        // returned even if the wait runs out.
        for (int i = 0; i < 100 && !(skm.exists() && tg.exists()); i++)
            Thread.sleep(50);
        return skm;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        // Processes stop newest first, so the device program ends before the socat pair it is
        // attached to.
        for (int i = processes.size() - 1; i >= 0; i--)
            processes.get(i).destroy();
    }

    @Before
    public void mandant() throws Exception
    {
        command("Mandant_new", text("Beladen"));
        // The bytes of this master key are the ones concatenated in PS_ADRESS, which lets adress
        // build the expected address rows.
        control.insert_master_key("PS", new byte[] {0x0A, 0x0B, 0x0C}, new byte[] {1, 2, 3, 4, 5}, new byte[] {6, 7, 8, 9, 10},
                new MediumType(MediumTypable.KEY));

        control.insert_weekprofile("Früh");
        // Früh is the only week profile, so it is element 0; its id goes to permit for Büro.
        int frueh = ((WeekProfile) control.get_list_of_weekprofiles().get(0)).get_id();
        WeekProfileTimeMap times = new WeekProfileTimeMap();
        times.set_time(new Time_(6, 0), 0, 0, true);                      // Montag 06:00 - 12:00
        times.set_time(new Time_(12, 0), 0, 0, false);
        control.set_timemap_for_weekprofile(frueh, times);
        control.insert_lockdaysprofile("Ferien");
        int ferien_id = ((LockDaysProfile) control.get_list_of_lockdayprofiles().get(0)).get_id();
        ferien = Calendar.getInstance();
        // The lock day lies three days after today. Calendar.MONTH is zero-based, hence the + 1
        // here and in the expected lock day row.
        ferien.add(Calendar.DAY_OF_MONTH, 3);
        control.insert_lockdaysprofiles_date(ferien_id, new LockDaysDate(0, ferien.get(Calendar.YEAR), ferien.get(Calendar.MONTH) + 1,
                ferien.get(Calendar.DAY_OF_MONTH), "Ferien"));

        control.insert_lock("Tor", 511, false, 0, 0, false, false, new LockAdditionalInfo(0, ""));
        // The two doors differ only in the third argument, which is true for Büro, the door
        // expected with a week profile and lock days in the loaded rows.
        control.insert_lock("Büro", 511, true, 0, 0, false, false, new LockAdditionalInfo(0, ""));

        control.insert_key("K1", INNER, RANDOM, ANSWER, new MediumType(MediumTypable.KEY));
        // K1 is the only key, so element 0 is its record, and its id ties Wache's medium to it.
        AccessKey key = (AccessKey) control.get_list_of_access_keys(true, false, false, (byte) 1).get(0);
        control.insert_person("Wache", "Willi", "P1", new Medium(key.get_id(), "K1", new MediumType(MediumTypable.KEY), null),
                new PersonAdditionalInfo());
        control.insert_code("C1", "1234", false);
        AccessCode code = (AccessCode) control.get_list_of_access_codes(true, false, false, (byte) 1).get(0);
        control.insert_person("Pforte", "Paula", "P2", new Medium(code.get_id(), "C1", new MediumType(MediumTypable.CODE), null),
                new PersonAdditionalInfo());
        // Wache gets Tor without profiles and permanent; Pforte gets Büro with Früh and Ferien and
        // not permanent. This decides the code row of Büro and the key row of Tor.
        permit("Wache", "Tor", 0, 0, true);
        permit("Pforte", "Büro", frueh, ferien_id, false);
        control.insert_security_area("Halle", false);
        int halle = ((SecurityArea) control.get_list_of_security_areas().get(0)).get_ID();
        control.set_security_area_have_EL_ELT(halle, true);
        // The relation uses SecurityAreasKindOfRights(1), and the loaded row for Halle expects
        // right 1 of the key.
        control.insert_person_security_area_relation(person_named("Wache").get_ID(),
                new PersonSecurityArea_Relation(0, halle, "Halle", new SecurityAreasKindOfRights(1), false));
    }

    /**
     * LockableType 1 is used for a door, as give in ProgramDriver also uses 1 for doors and 2 for
     * groups. A week_profile above 0 turns on the time-function flag, and permanent fills two
     * flags at once.
     */
    void permit(String person, String lock, int week_profile, int lockdays_profile, boolean permanent) throws Exception
    {
        control.insert_personable_lockable_permission(person_named(person).get_index(), new Personable_Lockable_Permission(0,
                new LockableIndex(lock(lock).get_ID(), LockableType.getInstance((byte) 1)), lock, week_profile > 0,
                week_profile, lockdays_profile, false, permanent, permanent, false));
    }

    static byte[] row(int... bytes)
    {
        // Every row is 17 bytes; the arguments fill it from the front and the rest stays 0. For
        // example, row(0x10, 0x40) is 0x10, 0x40 and 15 zeros.
        byte[] row = new byte[17];
        for (int i = 0; i < bytes.length; i++)
            row[i] = (byte) bytes[i];
        return row;
    }

    static byte[] adress(int kind, int flags, int number)
    {
        // Bytes 0 to 3 are kind, flags, number and 0x40, and bytes 4 to 16 are the 13 bytes of
        // PS_ADRESS. So adress(0x01, 0x80, 1) begins 01 80 01 40 0A 0B 0C.
        byte[] row = row(kind, flags, number, 0x40);
        System.arraycopy(PS_ADRESS, 0, row, 4, 13);
        return row;
    }

    /** @return die Zeilen der Daten: header[0] ist 'L', die Anzahl in [1..2] muss zu den Blöcken passen */
    static List<byte[]> rows(byte[] data)
    {
        assertEquals('L', data[0]);
        // The count is big-endian in bytes 1 and 2; for example, 0x00 0x0E gives 14.
        int n = ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
        // The header and each entry take 20 bytes each, so 14 rows need 300 bytes and a file
        // without rows needs 20.
        assertEquals((n + 1) * 20, data.length);
        List<byte[]> rows = new ArrayList<byte[]>();
        for (int i = 1; i <= n; i++)
            rows.add(Arrays.copyOfRange(data, i * 20, i * 20 + 17));
        return rows;
    }

    @Test
    public void doors_and_areas_are_loaded_into_the_stand_in_and_marked_initialised_and_loaded() throws Exception
    {
        List<Object> messages = new ArrayList<Object>();
        // tty is the program's end of the pty pair, so the data reaches the device program, which
        // leaves it in memory.
        control.setSKMProperty(Controll_1_1.TG_PORT, tty.getPath());
        command("LoadDataInToTG", message(messages));

        assertEquals(List.of("Das Transfergerät wurde beladen."), messages);
        List<byte[]> rows = rows(Files.readAllBytes(memory.toPath()));
        // 14 = 3 initialisation rows, 5 rows (3 to 7) for Büro's time functions, then an address
        // row and a medium row each for Büro, Tor and Halle.
        assertEquals(14, rows.size());
        // Büro, Tor und Halle bekamen die Nummern 01 40, 02 40 und 03 40 des Programmierschlüssels;
        // zuerst die Initialisierung
        assertArrayEquals(adress(0x01, 0x80, 1), rows.get(0));
        assertArrayEquals(adress(0x01, 0x80, 2), rows.get(1));
        assertArrayEquals(adress(0x03, 0x80, 3), rows.get(2));
        // Büro mit Zeitfunktionen: Parameter, Uhr, Wochenprofil (Montag 06:00 - 12:00 in Viertelstunden), Sperrtage
        assertArrayEquals(adress(0x10, 0x20, 1), rows.get(3));
        // Only the first two bytes of this row are compared; the rest of it is not fixed by the
        // test.
        assertArrayEquals(new byte[] {0x10, 0x40}, Arrays.copyOf(rows.get(4), 2));
        // In quarter hours, 06:00 is 6 × 4 = 24 and 12:00 is 12 × 4 = 48.
        assertArrayEquals(row(0x10, 0, 2, 24, 48, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF), rows.get(5));
        // Row 6 is skipped; row 7 carries the month and day of ferien.
        assertArrayEquals(row(0x10, 0, 0x40, ferien.get(Calendar.MONTH) + 1, ferien.get(Calendar.DAY_OF_MONTH), 0xFF, 0xFF, 0xFF, 0xFF,
                0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF), rows.get(7));
        assertArrayEquals(adress(0x01, 0, 1), rows.get(8));
        // der Code 1234 mit Sperrtagesprofil 2 und Wochenprofil 2 des Schlosses
        assertArrayEquals(row(0x02, 0x80, 0, 1, 2, 3, 4, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x42), rows.get(9));
        // Tor: Adresse, dann der dauerberechtigte Schlüssel
        assertArrayEquals(adress(0x01, 0, 2), rows.get(10));
        // After the three leading bytes come K1's INNER, RANDOM and ANSWER, 3 + 5 + 5 bytes, then
        // a final 0.
        assertArrayEquals(row(0x02, 0x00, 0xC0, 1, 2, 3, 11, 12, 13, 14, 15, 21, 22, 23, 24, 25, 0), rows.get(11));
        // Halle: Adresse, dann das Schaltrecht 1 des Schlüssels
        assertArrayEquals(adress(0x03, 0, 3), rows.get(12));
        assertArrayEquals(row(0x02, 0x00, 0x41, 1, 2, 3, 11, 12, 13, 14, 15, 21, 22, 23, 24, 25, 0), rows.get(13));

        for (String name : new String[] {"Büro", "Tor"})
        {
            // Loading over the port marks every door and the area as initialised and loaded; the
            // data-file test below checks that writing a file marks neither.
            assertTrue(name, lock(name).is_initialized());
            assertTrue(name, lock(name).datas_are_loaded());
        }
        SecurityArea halle = (SecurityArea) control.get_list_of_security_areas().get(0);
        assertTrue(halle.is_initialized() && halle.datas_are_loaded());
    }

    @Test
    public void data_file_holds_the_same_rows_and_changes_no_state() throws Exception
    {
        File f = new File(home, "fern.tgd");
        List<Object> messages = new ArrayList<Object>();
        // The file dialog gets f, then the confirmation message is recorded.
        command("MakeDataFileForTG", file(f), message(messages));

        assertEquals(List.of("Die Datei zur Fernbeladung wurde geschrieben: " + f.getPath()), messages);
        List<byte[]> rows = rows(Files.readAllBytes(f.toPath()));
        assertEquals(14, rows.size());
        // Row 11 equals the key row of the port test, so the file carries the same content.
        assertArrayEquals(row(0x02, 0x00, 0xC0, 1, 2, 3, 11, 12, 13, 14, 15, 21, 22, 23, 24, 25, 0), rows.get(11));
        assertFalse(lock("Tor").is_initialized());
        assertFalse(lock("Tor").datas_are_loaded());
    }

    @Test
    public void doors_without_programming_key_are_left_out_and_named() throws Exception
    {
        control.delete_key(((MasterKey) control.get_list_of_master_keys((byte) 1).get(0)).get_id());
        File f = new File(home, "leer.tgd");

        // With the only master key deleted, make_data_file_for_TG returns the names of all
        // left-out objects in the order Büro, Tor, Halle. The file keeps just its 20-byte header.
        assertEquals(List.of("Büro", "Tor", "Halle"), control.make_data_file_for_TG(f));
        assertEquals(0, rows(Files.readAllBytes(f.toPath())).size());
    }

    @Test
    public void port_that_does_not_exist_is_reported_and_nothing_changes() throws Exception
    {
        File none = new File(home, "ttyKeins");
        // This path under home is never created, so the port does not exist.
        control.setSKMProperty(Controll_1_1.TG_PORT, none.getPath());
        List<Object> messages = new ArrayList<Object>();
        command("LoadDataInToTG", message(messages));

        assertTrue(messages.toString(), messages.get(0).toString().startsWith("Die Schnittstelle " + none.getPath() + " gibt es nicht"));
        assertFalse(lock("Tor").is_initialized());
    }

    @Test
    public void device_that_does_not_answer_is_reported_and_nothing_changes() throws Exception
    {
        // A fresh pty pair with nothing on its other end gives a port that opens but never
        // answers.
        control.setSKMProperty(Controll_1_1.TG_PORT, pty_pair("stumm").getPath());
        // TG_ANSWER_TIMEOUT is static and shared, so it is shortened to 500 ms here and set back
        // to 10000 in finally, even if the command throws.
        Controll_1_1.TG_ANSWER_TIMEOUT = 500;
        List<Object> messages = new ArrayList<Object>();
        try
        {
            command("LoadDataInToTG", message(messages));
        }
        finally
        {
            Controll_1_1.TG_ANSWER_TIMEOUT = 10000;
        }

        assertEquals(List.of("Das Transfergerät antwortet nicht. Ist es angeschlossen und eingeschaltet?"), messages);
        assertFalse(lock("Tor").is_initialized());
        assertFalse(lock("Tor").datas_are_loaded());
    }

    /**
     * Das Protokoll von Tor (Nummer 02 40) im Format der Fernauslesedatei: Kopfzeile (Adresse, 3
     * Einträge), dann Zutritt mit K1 am 31.12., Zutritt mit Code 1234 am 01.01. und ein ungültiger
     * Versuch mit einem unbekannten Schlüssel am 01.01.
     */
    static byte[] protocol_of_tor() throws Exception
    {
        // adress returns 17 bytes, so copyOfRange up to 19 pads two zeros. head then holds 02 40,
        // the 13 bytes of PS_ADRESS and two zeros, and byte 16 becomes the entry count 3.
        byte[] head = Arrays.copyOfRange(adress(0x01, 0, 2), 2, 19);
        head[16] = 3;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head);
        // Like the head, each entry is padded to 17 bytes by row.
        out.write(row(0, 0, 31, 12, 23, 59, 6, 2, 1, 2, 3));
        out.write(row(0, 1, 1, 1, 0, 1, 6, 4, 0, 0, 0, 1, 2, 3, 4, 0xFF, 0xFF));
        out.write(row(0, 2, 1, 1, 0, 2, 2, 2, 9, 9, 9));
        return out.toByteArray();
    }

    static AbstractButton button(Container c, String text)
    {
        for (Component child : c.getComponents())
        {
            // Searches depth first: a button with the matching text is returned, any other
            // container is searched in turn, and any other component yields null.
            AbstractButton found = child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()) ? (AbstractButton) child
                    : child instanceof Container ? button((Container) child, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void protocols_of_dragged_doors_are_fetched_from_the_stand_in_and_shown_with_persons_and_media() throws Exception
    {
        // Writing a data file gives the doors their numbers. The head of protocol_of_tor refers to
        // Tor by 02 40, so this step must come before the fetch.
        control.make_data_file_for_TG(new File(home, "nummern.tgd"));                   // Büro 01 40, Tor 02 40
        // The protocol bytes go into the file handed to the device program when it was started.
        Files.write(protocols.toPath(), protocol_of_tor());
        control.setSKMProperty(Controll_1_1.TG_PORT, tty.getPath());
        List<Object> messages = new ArrayList<Object>();
        // The first answer works inside the fetch dialog: it selects Tor, drags it to the list of
        // doors to fetch, and presses the fetch button.
        command("FetchProtocols", c -> {
            JTable_Locks locks = find(c, JTable_Locks.class);
            for (int row = 0; row < locks.getRowCount(); row++)
                if (locks.getValueAt(row, 1).equals("Tor"))
                    locks.setRowSelectionInterval(row, row);
            drag(locks, find(c, JTable_LocksToFetch.class), TransferHandler.COPY);
            // Dragging Tor a second time onto the scroll pane must not disturb the list; the next
            // dialog is still expected to show Tor first.
            drag(locks, find(c, JScrollPane_LocksToFetch.class), TransferHandler.COPY);  // schon in der Liste
            button(c, "Protokolle holen").doClick();
        }, c -> {
            JOptionPane pane = find(c, JOptionPane.class);
            // This pane's message is a component holding a JList, and its first entry is recorded
            // as the name of the fetched door.
            messages.add(find((Container) pane.getMessage(), JList.class).getModel().getElementAt(0));
            pane.setValue(JOptionPane.OK_OPTION);
        }, message(messages));

        assertEquals(List.of("Tor", "Die Protokolle wurden geholt."), messages);
        assertFalse(lock("Tor").datas_are_modified());                                   // als ausgelesen vermerkt
        // Büro was not fetched, so it still counts as modified.
        assertTrue(lock("Büro").datas_are_modified());
        List<List<Object>> shown = new ArrayList<List<Object>>();
        command("ViewProtocols", c -> {
            JTable table = find(c, JTable.class);
            for (int row = 0; row < table.getRowCount(); row++)
                shown.add(List.of(table.getValueAt(row, 1), table.getValueAt(row, 2), table.getValueAt(row, 3), table.getValueAt(row, 4),
                        table.getValueAt(row, 5)));
            JTableHeader header = table.getTableHeader();                                    // nach Benutzer sortieren
            // A single click 5 pixels into the header rectangle of column 2, the user column,
            // sorts the table by that column; the first three rows were read before sorting.
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, header.getHeaderRect(2).x + 5, 5, 1, false));
            // After sorting, column 2 reads Pforte, Wache, <unbekannt>, which is the last list
            // expected below.
            shown.add(List.of(table.getValueAt(0, 2), table.getValueAt(1, 2), table.getValueAt(2, 2)));
            find(c, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
        });

        // The expected dates put 31.12. in the year before the current year and 01.01. in the
        // current year, so the earlier entry stays first.
        int year = Calendar.getInstance().get(Calendar.YEAR);                             // 31.12. liegt vor dem 01.01.
        assertEquals(List.of(
                List.of("31.12." + (year - 1) + " / 23:59", "Wache, Willi", "K1", "<Schlüssel/Transponder>", "Zutritt"),
                List.of("01.01." + year + " / 00:01", "Pforte, Paula", "C1", "<Code>", "Zutritt"),
                List.of("01.01." + year + " / 00:02", "<unbekannt>", "<unbekannt>", "<Schlüssel/Transponder>", "Ungültiger Versuch"),
                List.of("Pforte, Paula", "Wache, Willi", "<unbekannt>")), shown);
    }

    @Test
    public void protocols_are_read_from_a_remote_readout_file() throws Exception
    {
        // The numbers are assigned first again, so the file's head can be matched to Tor.
        control.make_data_file_for_TG(new File(home, "nummern.tgd"));
        File f = new File(home, "fern.tga");
        Files.write(f.toPath(), protocol_of_tor());
        List<Object> messages = new ArrayList<Object>();
        command("FetchProtocolsFromFile", file(f), message(messages));

        assertEquals(List.of("Die Datei zur Fernauslesung wurde eingelesen: Protokolle von einer Tür."), messages);
        // All three entries of the file end up in Tor's protocol, and Tor no longer counts as
        // modified, just as with the port.
        assertEquals(3, control.get_protocol(lock("Tor").get_ID()).have_entrys());
        assertFalse(lock("Tor").datas_are_modified());
    }

    @Test
    public void protocols_password_is_refused_when_wrong_accepted_when_right_and_removed_when_set_empty() throws Exception
    {
        List<Object> messages = new ArrayList<Object>();
        // The first change sets the password geheim, which ViewProtocols then asks for.
        command("ChangeProtocolsPassword", password("geheim"));
        // A wrong password produces a message. The right one opens the protocols, and because none
        // were fetched in this plan, a message says so.
        command("ViewProtocols", password("falsch"), message(messages));
        command("ViewProtocols", password("geheim"), message(messages));
        // Changing the password again first asks for the current one, then for the new one; an
        // empty new password removes the protection.
        command("ChangeProtocolsPassword", password("geheim"), password(""));

        assertEquals(List.of("Das Passwort für die Protokolle ist falsch.", "Es wurden noch keine Protokolle geholt."), messages);
        assertFalse(control.protocols_are_password_protected());
    }
}
