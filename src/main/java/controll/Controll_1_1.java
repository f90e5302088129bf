package controll;

import exceptions.ControlException;
import exceptions.ModelException;
import exceptions.SECCORityException;

import interfaces.Codeable;
import interfaces.Controllable_1_1;
import interfaces.Keyable;
import interfaces.LoadableMedium;
import interfaces.MediumTypable;
import interfaces.Modelable_1_1;
import interfaces.TG_Loadable;
import interfaces.Viewable;
import interfaces.container.Lock;
import interfaces.container.LockDaysDate;
import interfaces.container.LockDaysProfile;
import interfaces.container.LockDaysProfile_withDates;
import interfaces.container.LockNumber;
import interfaces.container.Lock_toLoad;
import interfaces.container.MasterKey;
import interfaces.container.MediumType;
import interfaces.container.Person_Lock_Permission;
import interfaces.container.PersonSecurityArea_Relation;
import interfaces.container.Protocol;
import interfaces.container.Protocol_Entry;
import interfaces.container.Protocol_Event;
import interfaces.container.SecurityArea;
import interfaces.container.SecurityAreaNumber;
import interfaces.container.SecurityAreasKindOfRights;
import interfaces.container.SecurityAreasRelation;
import interfaces.container.Time_;
import interfaces.container.WeekProfile;
import interfaces.container.WeekProfileTimeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import rs232.AbstractSerialPortAdapter;
import rs232.JavaxSerialPortAdapter;
import rs232.TDNotResponsableException;

/**
 * Geschaeftslogik des SKM 1.1.x: Einstellungen, Sperre der Schließplandatei, Sicherungsbereiche
 * und das Beladen des Transfergeraets.
 */
public abstract class Controll_1_1 implements Controllable_1_1
{
    /** Setzen Sie _DEBUG_ auf true für Debugmeldungen auf der Konsole. */
    public static boolean _DEBUG_ = false;

    /** Name der Einstellungsdatei im Arbeitsverzeichnis */
    public final static String SKM_PROPERTIES = "SKM.properties";

    /** instance of Modelable_1_1 interface, which describes "model" part of SKM application */
    protected Modelable_1_1 model_1_1;

    /** view part of SKM application */
    protected Viewable view;

    protected String application_version;
    protected String application_revision;

    /** Einstellungen aus SKM.properties */
    protected Properties skm_properties = new Properties();

    /** alle Sperrtagesprofile mit ihren Daten (LockDaysProfile_withDates) für das Beladen */
    protected ArrayList year_profiles_with_dates = new ArrayList();

    /** true, wenn die Schließplandatei von einem anderen Programm gesperrt ist */
    protected boolean readonly_mode = false;

    // Sperrdatei neben der Schließplandatei, solange dieses Programm sie hält
    private File mandantfile_lock_file;
    private RandomAccessFile mandantfile_lock_access;
    private FileLock mandantfile_lock;


    public Controll_1_1(Modelable_1_1 model, Viewable view, String application_version,
            String application_revision)
    {
        this.model_1_1 = model;
        this.view = view;
        this.application_version = application_version;
        this.application_revision = application_revision;

        // If the file is missing or unreadable, the properties stay empty and getSKMProperty
        // returns the defaults.
        try (FileInputStream in = new FileInputStream(SKM_PROPERTIES))
        {
            skm_properties.load(in);
        }
        catch (IOException e)
        {
            if (_DEBUG_) e.printStackTrace();
        }
    }


    public String getSKMProperty(String key, String default_value)
    {
        return skm_properties.getProperty(key, default_value);
    }

    public void setSKMProperty(String key, String value)
    {
        skm_properties.setProperty(key, value);
        // The whole file is rewritten from skm_properties. If the write fails, the new value is
        // kept in memory only.
        try (FileOutputStream out = new FileOutputStream(SKM_PROPERTIES))
        {
            skm_properties.store(out, null);
        }
        catch (IOException e)
        {
            if (_DEBUG_) e.printStackTrace();
        }
    }

    /**
     * Zeigt die Ansicht; main.skm ruft es, nachdem Modell und Ansicht den Controller kennen.
     */
    public void start()
    {
        view.start();
    }

    public String get_application_version()
    {
        return application_version;
    }

    public String get_application_revision()
    {
        return application_revision;
    }


    /**
     * Sperrt die Schließplandatei mit einer Sperrdatei "&lt;datei&gt;.lck", die dieses Programm
     * gesperrt offen hält. Hält ein anderes laufendes Programm die Sperre, gilt der Nur-Lesen-Modus.
     */
    public void lock_mandantfile(File f)
    {
        // Any lock this program already holds is released and its file deleted before the new one
        // is taken.
        remove_mandantfiles_lock();
        File lock_file = new File(f.getPath() + ".lck");
        try
        {
            mandantfile_lock_access = new RandomAccessFile(lock_file, "rw");
            // tryLock returns null when another process holds the lock. It throws
            // OverlappingFileLockException when this JVM already holds it. Both cases end in
            // read-only mode.
            mandantfile_lock = mandantfile_lock_access.getChannel().tryLock();
        }
        catch (IOException | OverlappingFileLockException e)
        {
            if (_DEBUG_) e.printStackTrace();
            mandantfile_lock = null;
        }

        if (mandantfile_lock == null)
        {
            // After a failure, mandantfile_lock_file stays null, so remove_mandantfiles_lock does
            // nothing. The other holder's lock file is not deleted. Success does not clear
            // read-only mode.
            close_lock_access();
            set_readonly_mode(true);
        }
        else
            mandantfile_lock_file = lock_file;
    }

    public void remove_mandantfiles_lock()
    {
        if (mandantfile_lock == null)
            return;
        try
        {
            mandantfile_lock.release();
        }
        catch (IOException e)
        {
            if (_DEBUG_) e.printStackTrace();
        }
        mandantfile_lock = null;
        close_lock_access();
        // The lock file is deleted only after the lock is released and the file closed.
        mandantfile_lock_file.delete();
        mandantfile_lock_file = null;
    }

    private void close_lock_access()
    {
        try
        {
            if (mandantfile_lock_access != null)
                mandantfile_lock_access.close();
        }
        catch (IOException e)
        {
            if (_DEBUG_) e.printStackTrace();
        }
        mandantfile_lock_access = null;
    }

    public void set_readonly_mode(boolean readonly)
    {
        readonly_mode = readonly;
    }

    public boolean is_readonly_mode()
    {
        return readonly_mode;
    }


    public boolean mandant_is_opened()
    {
        return model_1_1.mandant_is_opened();
    }

    public ArrayList get_list_of_persons() throws ModelException
    {
        return model_1_1.get_list_of_persons();
    }

    public void set_person_filter(boolean binding_mode, String person_nr_pattern, String vorname_pattern, String name_pattern,
            String medium_name_pattern, String aktiviert_pattern, String gruppe_pattern, String abteilung_pattern,
            String kostenstelle_pattern, String plz_pattern, String ort_pattern, String telefon_pattern,
            String email_pattern, String notiz_pattern)
    {
        model_1_1.set_person_filter(binding_mode, person_nr_pattern, vorname_pattern, name_pattern, medium_name_pattern,
                aktiviert_pattern, gruppe_pattern, abteilung_pattern, kostenstelle_pattern, plz_pattern, ort_pattern,
                telefon_pattern, email_pattern, notiz_pattern);
    }


    public ArrayList get_list_of_security_areas() throws ModelException
    {
        return model_1_1.get_list_of_security_areas();
    }

    public ArrayList get_locks_for_security_area(int area_id) throws ModelException
    {
        return model_1_1.get_locks_for_security_area(area_id);
    }

    public ArrayList get_persons_ids_for_security_area(int area_id) throws ModelException
    {
        return model_1_1.get_persons_ids_for_security_area(area_id);
    }

    public boolean relation_is_usable(int person_id, int security_area_id) throws SECCORityException
    {
        ArrayList areas = new ArrayList();
        areas.add(model_1_1.get_security_area(security_area_id));
        return relation_is_usable(person_id, areas, security_area_id);
    }

    /**
     * Das Schaltrecht ist brauchbar, wenn der Sicherungsbereich ein elektronisches Element hat oder
     * die Person eine Berechtigung für eine Tür des Bereichs (oder eine Gruppe mit einer solchen Tür) hat.
     */
    public boolean relation_is_usable(int person_id, ArrayList all_security_areas, int security_area_id) throws SECCORityException
    {
        for (Object o : all_security_areas)
        {
            SecurityArea area = (SecurityArea) o;
            // The early true applies only to the entry whose ID matches. Other areas in the list
            // are not looked at.
            if (area.get_ID() == security_area_id && area.have_el_elt())
                return true;
        }
        ArrayList locks = model_1_1.get_locks_for_security_area(security_area_id);
        for (Object o : model_1_1.get_person_locks_permissions(person_id))
        {
            Person_Lock_Permission permission = (Person_Lock_Permission) o;
            if (lockable_reaches_locks(permission.get_lock_set_type(), permission.get_lock_id(), locks))
                return true;
        }
        return false;
    }

    /**
     * @return die Schaltrechte der Person, jedes mit seiner Brauchbarkeit
     */
    public ArrayList get_person_security_areas_relations(int person_id, ArrayList all_security_areas) throws SECCORityException
    {
        ArrayList relations = model_1_1.get_person_security_areas_relations(person_id);
        for (Object o : relations)
        {
            PersonSecurityArea_Relation relation = (PersonSecurityArea_Relation) o;
            relation.set_as_usable(relation_is_usable(person_id, all_security_areas, relation.get_security_areas_id()));
        }
        return relations;
    }

    /**
     * @param lockable_type 1 = Schloss, 2 = Schlossgruppe
     * @return true, wenn das Schloss oder ein Mitglied der Gruppe unter den Schlössern ist
     */
    protected boolean lockable_reaches_locks(int lockable_type, int lockable_id, List locks) throws ModelException
    {
        for (Object o : locks)
        {
            int lock_id = ((Lock) o).get_ID();
            // Type 1 compares the lock ID directly. Any other value is treated as a lock group.
            if (lockable_type == 1 ? lock_id == lockable_id : model_1_1.lock_is_member_of_lockgroup(lockable_id, lock_id))
                return true;
        }
        return false;
    }


    // =================================================================
    // Transfergerät (TG)
    // =================================================================

    /** Schlüssel der Schnittstelle des Transfergeräts in SKM.properties */
    public final static String TG_PORT = "tg_port";

    /** so lange wird auf die Antwort des Transfergeräts gewartet (ms) */
    public static int TG_ANSWER_TIMEOUT = 10000;

    /** erstes Byte des Kopfblocks eines Beladens ('L') */
    public final static byte TG_LOAD = 0x4C;
    /** Antwort des Transfergeräts: alle Zeilen angenommen */
    public final static byte TG_ACK = 0x06;

    /** JavaxSerialPortAdapter sendet nur ganze Blöcke dieser Länge; eine Zeile steht in den ersten 17 Bytes */
    public final static int TG_BLOCK = 20;

    /**
     * @see interfaces.Controllable_1_1#get_port_list()
     */
    public Vector get_port_list()
    {
        add_tg_port_to_serial_ports();
        return new JavaxSerialPortAdapter(Locale.getDefault()).get_port_list();
    }

    /**
     * nrjavaserial kennt außer /dev/ttyS* nur die Schnittstellen, die die Systemeigenschaft
     * gnu.io.rxtx.SerialPorts nennt (durch ':' getrennt): die aus SKM.properties kommt dazu.
     */
    protected void add_tg_port_to_serial_ports()
    {
        String port = getSKMProperty(TG_PORT, null);
        String ports = System.getProperty("gnu.io.rxtx.SerialPorts");
        // The port is added only once. An existing list is extended with ':' rather than replaced.
        if (port != null && (ports == null || !Arrays.asList(ports.split(":")).contains(port)))
            System.setProperty("gnu.io.rxtx.SerialPorts", ports == null ? port : ports + ":" + port);
    }

    /**
     * Sendet den Kopfblock und die Zeilen über die Schnittstelle, wartet auf die Antwort des
     * Transfergeräts und vermerkt dann, welche Türen und Sicherungsbereiche initialisiert und beladen sind.
     * @see interfaces.Controllable_1_1#load_data_into_TG(String)
     */
    public ArrayList<String> load_data_into_TG(String port) throws Exception
    {
        ArrayList locks_and_sas_to_init = new ArrayList();
        ArrayList locks_and_sas_to_load_data = new ArrayList();
        ArrayList<String> without_adress = new ArrayList<String>();
        byte[] data = make_data_for_TG(locks_and_sas_to_init, locks_and_sas_to_load_data, without_adress);
        // A load expects nothing after the ACK, so the reader does nothing.
        exchange_with_TG(port, data, "tg_refused_data", from_tg -> {});

        // This code runs only after the device has sent ACK, because exchange_with_TG throws
        // otherwise. Nothing is marked after a refusal or a timeout.
        for (Object o : locks_and_sas_to_init)
        {
            if (o instanceof Lock)
                model_1_1.set_lock_is_initialized(((Lock) o).get_ID());
            else
                model_1_1.set_security_area_is_initialised(((SecurityArea) o).get_ID());
        }
        for (Object o : locks_and_sas_to_load_data)
        {
            if (o instanceof Lock)
                model_1_1.set_locks_data_is_loaded(((Lock) o).get_ID());
            else
                model_1_1.set_security_areas_data_is_loaded(((SecurityArea) o).get_ID());
        }
        // die Namen, die das Modell beim Öffnen vorgemerkt hat, sind erledigt
        for (ArrayList names : new ArrayList[] {model_1_1.get_locks_to_readress(), get_locks_to_reload_with_data()})
            if (names != null)
                for (Object name : names.toArray())
                    if (is_named_in((String) name, locks_and_sas_to_init) || is_named_in((String) name, locks_and_sas_to_load_data))
                        names.remove(name);
        return without_adress;
    }

    /** liest den Rest der Antwort des Transfergeräts nach dem ACK */
    protected interface TG_Answer_Reader
    {
        void read(PipedInputStream from_tg) throws Exception;
    }

    /**
     * Öffnet die Schnittstelle, sendet die Blöcke und wartet auf das ACK des Transfergeräts; dann
     * liest answer den Rest der Antwort.
     * @param refused_key Schlüssel der ControlException, wenn das Gerät nicht mit ACK antwortet
     */
    protected void exchange_with_TG(String port, byte[] blocks, String refused_key, TG_Answer_Reader answer) throws Exception
    {
        add_tg_port_to_serial_ports();
        JavaxSerialPortAdapter adapter = new JavaxSerialPortAdapter(Locale.getDefault());
        adapter.open_port("SKM", port, 2000);
        Thread thread = null;
        try
        {
            PipedInputStream from_tg = new PipedInputStream();
            // bind_streams hands back the reading end that to_tg is connected to. from_tg receives
            // what the device sends.
            PipedOutputStream to_tg = new PipedOutputStream(adapter.bind_streams(from_tg, new PipedOutputStream()));
            thread = adapter.start_thread(AbstractSerialPortAdapter.SPEED_19200, AbstractSerialPortAdapter.PAUSE_40);
            to_tg.write(blocks);
            // Only the first byte is checked against ACK. Any other value, such as a refusal,
            // aborts with refused_key.
            if (read_from_TG(from_tg, 1, port)[0] != TG_ACK)
                throw new ControlException(refused_key, null);
            answer.read(from_tg);
        }
        finally
        {
            // This runs on success, refusal and timeout alike. The thread gets at most 2 s to stop
            // before the port is closed.
            if (thread != null)
            {
                thread.interrupt();
                thread.join(2000);
            }
            adapter.close_port();
        }
    }

    /**
     * Liest n Bytes der Antwort des Transfergeräts.
     * @throws TDNotResponsableException wenn TG_ANSWER_TIMEOUT lang kein Byte kommt
     */
    protected static byte[] read_from_TG(PipedInputStream from_tg, int n, String port) throws Exception
    {
        byte[] answer = new byte[n];
        int got = 0;
        // The deadline restarts with every byte that arrives, so the timeout limits idle time, not
        // the total duration.
        long end = System.currentTimeMillis() + TG_ANSWER_TIMEOUT;
        while (got < n)
        {
            if (from_tg.available() > 0)
            {
                // Reading no more than available() means the read never blocks, so the deadline
                // check keeps running.
                got += from_tg.read(answer, got, Math.min(n - got, from_tg.available()));
                end = System.currentTimeMillis() + TG_ANSWER_TIMEOUT;
            }
            else if (System.currentTimeMillis() > end)
                throw new TDNotResponsableException("no answer on " + port + " within " + TG_ANSWER_TIMEOUT + " ms");
            else
                Thread.sleep(10);
        }
        return answer;
    }

    /**
     * @see interfaces.Controllable_1_1#make_data_file_for_TG(File)
     */
    public ArrayList<String> make_data_file_for_TG(File f) throws ModelException, IOException
    {
        ArrayList<String> without_adress = new ArrayList<String>();
        // Throwaway lists are used here, so writing a file marks nothing as initialized or loaded.
        byte[] data = make_data_for_TG(new ArrayList(), new ArrayList(), without_adress);
        try (FileOutputStream out = new FileOutputStream(f))
        {
            out.write(data);
        }
        return without_adress;
    }

    // =================================================================
    // Protokolle
    // =================================================================

    /** erstes Byte des Kopfblocks einer Anfrage nach Protokollen ('P') */
    public final static byte TG_PROTOCOLS = 0x50;

    /** Länge einer Zeile der Antwort: Kopfzeile einer Tür oder ein Eintrag */
    public final static int TG_ROW = 17;

    /**
     * die zuletzt geholten Protokolle (Protocol) je Schloss-ID; das Modell hat keine Methoden für die
     * Protokolltabellen, darum bleiben sie hier, bis der Schließplan geschlossen wird
     */
    protected Hashtable protocols = new Hashtable();

    /**
     * Sendet den Kopfblock ('P', Anzahl M der Türen) und je Tür ihre Adresszeile, wartet auf ACK und
     * liest dann je Tür die Kopfzeile (Adresse, Anzahl der Einträge) und die Einträge.
     * @see interfaces.Controllable_1_1#fetch_protocols_from_TG(String, Lock[])
     */
    public ArrayList<String> fetch_protocols_from_TG(String port, Lock[] locks) throws Exception
    {
        Hashtable master_keys = master_keys_by_id();
        ArrayList<String> without_adress = new ArrayList<String>();
        ArrayList<byte[]> adresses = new ArrayList<byte[]>();
        for (Lock lock : locks)
        {
            byte[] adress = make_adress(lock, master_keys);
            if (adress == null)
                without_adress.add(lock.get_name());
            else
                adresses.add(adress);
        }
        // Nothing is sent when no door has an address.
        if (adresses.isEmpty())
            return without_adress;

        // One 20-byte head block plus one block per address. For example, 3 doors give 80 bytes.
        // Only the first 17 bytes of each address block are filled; the last 3 stay 0.
        byte[] request = new byte[(adresses.size() + 1) * TG_BLOCK];
        request[0] = TG_PROTOCOLS;
        request[1] = (byte) (adresses.size() >> 8);
        request[2] = (byte) adresses.size();
        for (int i = 0; i < adresses.size(); i++)
            System.arraycopy(adresses.get(i), 0, request, (i + 1) * TG_BLOCK, 17);

        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        exchange_with_TG(port, request, "tg_refused_request", from_tg -> {
            for (int i = 0; i < adresses.size(); i++)
            {
                byte[] head = read_from_TG(from_tg, TG_ROW, port);
                answer.write(head);
                // The count of entries sits big endian in [15..16] of each door's head row. For
                // example, 0x01 0x02 means 258 entries, so 258 × 17 = 4386 more bytes are read
                // before the next door's head row.
                answer.write(read_from_TG(from_tg, TG_ROW * (((head[15] & 0xFF) << 8) | (head[16] & 0xFF)), port));
            }
        });
        read_protocols(answer.toByteArray());
        return without_adress;
    }

    /**
     * @see interfaces.Controllable_1_1#fetch_protocols_from_file(File)
     */
    public int fetch_protocols_from_file(File f) throws ModelException, IOException
    {
        return read_protocols(Files.readAllBytes(f.toPath()));
    }

    public Protocol get_protocol(int lock_id)
    {
        return (Protocol) protocols.get(new Integer(lock_id));
    }

    /**
     * Liest die Protokolle aus der Antwort des Transfergeräts (ohne ACK) oder einer Datei zur
     * Fernauslesung: je Tür eine Kopfzeile ([0..14] Adresse, [15..16] Anzahl n der Einträge) und n
     * Einträge zu TG_ROW Bytes. Türen, die der Schließplan nicht kennt, werden übergangen.
     * @return die Anzahl der Türen, deren Protokolle gelesen wurden
     */
    protected int read_protocols(byte[] data) throws ModelException
    {
        Hashtable master_keys = master_keys_by_id();
        int doors = 0;
        int i = 0;
        // The loop stops when fewer than 17 bytes remain, so a trailing partial row is ignored. A
        // door whose entries are cut short keeps the ones that are complete.
        while (i + TG_ROW <= data.length)
        {
            // The first 15 bytes are the address, and a negative ID marks a door unknown to the
            // locking plan.
            int lock_id = model_1_1.get_lock_id(Arrays.copyOfRange(data, i, i + 15));
            int amount = ((data[i + 15] & 0xFF) << 8) | (data[i + 16] & 0xFF);
            i += TG_ROW;
            ArrayList<byte[]> rows = new ArrayList<byte[]>();
            for (int k = 0; k < amount && i + TG_ROW <= data.length; k++, i += TG_ROW)
                rows.add(Arrays.copyOfRange(data, i, i + TG_ROW));
            // An unknown door is skipped only after its entries have been consumed. This keeps i
            // on the next head row.
            if (lock_id < 0)
                continue;
            protocols.put(new Integer(lock_id), make_protocol(lock_id, rows, master_keys));
            model_1_1.set_lock_have_data_recived(lock_id);
            doors++;
        }
        return doors;
    }

    /**
     * Macht aus den Einträgen einer Tür ihr Protokoll, nach dem Index sortiert. Ein Eintrag:
     * [0..1] Index (0 = ältester), [2] Tag, [3] Monat, [4] Stunde, [5] Minute, [6] Ereignis,
     * [7] Medientyp (MediumTypable), [8..10] interne Nummer des Schlüssels, [11..16] Ziffern des
     * Codes (0xFF ungenutzt). Das Jahr fehlt: der neueste Eintrag liegt im laufenden Jahr, oder im
     * Jahr davor, wenn sein Tag nach heute liegt; jeder ältere ein Jahr vor dem nächstneueren, wenn
     * sein Tag nach dessen Tag liegt.
     */
    protected Protocol make_protocol(int lock_id, ArrayList<byte[]> rows, Hashtable master_keys) throws ModelException
    {
        Collections.sort(rows, (a, b) -> index(a) - index(b));
        Protocol_Entry[] entries = new Protocol_Entry[rows.size()];
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Dates are compared as month × 100 + day. For example, 5 March gives 305. If the newest
        // entry is 28 December (1228 > 305), it falls in the previous year. A 15 December entry
        // before it (1215 ≤ 1228) keeps that year.
        int later_day = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        // The loop walks from the newest entry (highest index) to the oldest. Each year is derived
        // from the entry after it in time.
        for (int k = rows.size() - 1; k >= 0; k--)
        {
            byte[] row = rows.get(k);
            int day = (row[3] & 0xFF) * 100 + (row[2] & 0xFF);
            if (day > later_day)
                year--;
            later_day = day;
            entries[k] = new Protocol_Entry(index(row), new Protocol_Event(row[6] & 0xFF));
            entries[k].setDate(row[2] & 0xFF, row[3] & 0xFF, year);
            entries[k].setTime(row[4] & 0xFF, row[5] & 0xFF);
            set_medium(entries[k], row, master_keys);
        }
        Protocol protocol = new Protocol(lock_id);
        for (Protocol_Entry entry : entries)
            protocol.add_entry(entry);
        return protocol;
    }

    private static int index(byte[] row)
    {
        return ((row[0] & 0xFF) << 8) | (row[1] & 0xFF);
    }

    /**
     * Sucht das Medium des Eintrags und seinen Besitzer: ein Schlüssel nach seiner internen Nummer
     * (ein Programmierschlüssel hat den Besitzer 0), ein Code nach seinen Ziffern; -1, wenn es sie
     * nicht gibt. Kombicodes kennt erst Controll_1_8.
     */
    protected void set_medium(Protocol_Entry entry, byte[] row, Hashtable master_keys) throws ModelException
    {
        int medium_id = -1, person_id = -1;
        if (row[7] == MediumTypable.KEY || row[7] == MediumTypable.TRANSPONDER)
        {
            medium_id = model_1_1.get_key_id(Arrays.copyOfRange(row, 8, 11));
            // Master keys are checked first and get owner 0. A medium ID of 0 or below leaves the
            // owner at -1.
            if (master_keys.containsKey(new Integer(medium_id)))
                person_id = 0;
            else if (medium_id > 0)
                person_id = model_1_1.get_key_owners_id(medium_id);
        }
        else if (row[7] == MediumTypable.CODE)
        {
            medium_id = model_1_1.get_code_id(code_digits(row));
            if (medium_id > 0)
                person_id = model_1_1.get_code_owners_id(medium_id);
        }
        entry.setMedium(medium_id, new MediumType(row[7]));
        entry.setPersonID(person_id);
    }

    /** @return die Ziffern des Codes aus [11..16] bis zum ersten 0xFF */
    protected static String code_digits(byte[] row)
    {
        StringBuilder code = new StringBuilder();
        // At most 6 digits are read, from [11] to [16]. A byte value above 15 gives the null
        // character.
        for (int k = 11; k < TG_ROW && row[k] != (byte) 0xFF; k++)
            code.append(Character.forDigit(row[k], 16));
        return code.toString();
    }

    /**
     * Modell 1.1 merkt beim Öffnen keine Schlösser zum erneuten Beladen vor; Controll_1_8 gibt die
     * Namen seines Modells.
     * @return die Namen der Schlösser, deren Daten neu zu laden sind
     */
    public ArrayList<String> get_locks_to_reload_with_data()
    {
        return new ArrayList<String>();
    }

    /** @return die Programmierschlüssel (MasterKey) nach ihrer ID */
    protected Hashtable master_keys_by_id() throws ModelException
    {
        Hashtable master_keys = new Hashtable();
        for (Object o : model_1_1.get_list_of_master_keys((byte) 1))
            master_keys.put(new Integer(((MasterKey) o).get_id()), o);
        return master_keys;
    }

    /**
     * Baut die Daten eines Beladens: den Kopfblock ('L', Anzahl N der Zeilen, big endian) und N Blöcke
     * mit je einer 17-Byte-Zeile, jeder Block TG_BLOCK Bytes lang. Zuerst werden die Türen und
     * Sicherungsbereiche ohne Adresse gebunden und nummeriert.
     * @param locks_and_sas_to_init bekommt die zu initialisierenden Schlösser und Sicherungsbereiche
     * @param locks_and_sas_to_load_data bekommt die zu beladenden (Lock_toLoad, SecurityArea)
     * @param without_adress bekommt die Namen der zu initialisierenden oder zu beladenden, die noch
     *        keine Adresse haben; sie fehlen in den Daten
     */
    protected byte[] make_data_for_TG(ArrayList locks_and_sas_to_init, ArrayList locks_and_sas_to_load_data,
            ArrayList<String> without_adress) throws ModelException
    {
        bind_numberless_locks_and_sas();

        Hashtable master_keys = master_keys_by_id();
        ArrayList to_readress = model_1_1.get_locks_to_readress();
        ArrayList<String> to_reload = get_locks_to_reload_with_data();

        for (Object o : model_1_1.get_list_of_locks(false))
        {
            Lock lock = (Lock) o;
            // to_readress may be null, which is checked. to_reload is used without a check.
            boolean init = !lock.is_initialized() || (to_readress != null && to_readress.contains(lock.get_name()));
            boolean load = lock.datas_are_modified() || to_reload.contains(lock.get_name());
            // A lock that needs work but has no address is neither initialized nor loaded. It is
            // only reported by name.
            if ((init || load) && make_adress(lock, master_keys) == null)
                without_adress.add(lock.get_name());
            else
            {
                if (init)
                    locks_and_sas_to_init.add(lock);
                if (load)
                {
                    Lock_toLoad lock_to_load = new Lock_toLoad(lock, model_1_1.get_weekprofiles_for_lock(lock.get_ID()),
                            model_1_1.get_yearprofiles_for_lock(lock.get_ID()));
                    // die Zähler des Schlosses zählen auch Personen ohne Medium: so viele Zeilen,
                    // wie write_data_for_lock schreibt
                    lock_to_load.set_amount_bonds(model_1_1.get_permissions_for_lock(lock.get_ID()).size());
                    lock_to_load.set_amount_weekprofiles(lock_to_load.get_weekprofiles().size());
                    locks_and_sas_to_load_data.add(lock_to_load);
                }
            }
        }
        for (Object o : model_1_1.get_list_of_security_areas())
        {
            SecurityArea area = (SecurityArea) o;
            boolean init = !area.is_initialized();
            boolean load = area.datas_are_modified();
            if ((init || load) && make_adress(area, master_keys) == null)
                without_adress.add(area.get_name());
            else
            {
                if (init)
                    locks_and_sas_to_init.add(area);
                if (load)
                {
                    area.set_amount_bonds(model_1_1.get_relations_for_security_area(area.get_ID()).size());
                    locks_and_sas_to_load_data.add(area);
                }
            }
        }

        // Wochenprofile: je Wochentag (0 = Montag) zwei Zeiträume, Beginn und Ende in Viertelstunden
        Hashtable weekprofiles = new Hashtable();
        for (Object o : model_1_1.get_list_of_weekprofiles())
        {
            int id = ((WeekProfile) o).get_id();
            WeekProfileTimeMap timemap = model_1_1.get_timemap_for_weekprofile(id);
            byte[] times = new byte[28];
            for (int day = 0; day < 7; day++)
                for (int k = 0; k < 2; k++)
                {
                    // Index = 4 × day + 2 × period, with the end right after the begin. For
                    // example, Wednesday (day 2), period 1 begin is byte 10 and its end is byte
                    // 11.
                    times[4 * day + 2 * k] = quarter_hours(timemap.get_time(day, k, true));
                    times[4 * day + 2 * k + 1] = quarter_hours(timemap.get_time(day, k, false));
                }
            weekprofiles.put(new Integer(id), times);
        }

        // Sperrtagesprofile: die Tage von heute bis in einem Jahr als [Monat, Tag], 7 Tage je Zeile
        year_profiles_with_dates.clear();
        Hashtable yearprofiles = new Hashtable();
        for (Object o : model_1_1.get_list_of_lockdayprofiles())
        {
            LockDaysProfile profile = (LockDaysProfile) o;
            ArrayList dates = model_1_1.get_dateslist_for_lockdaysprofile(profile.get_id());
            Collections.sort(dates);
            LockDaysProfile_withDates profile_with_dates =
                    new LockDaysProfile_withDates(profile, (LockDaysDate[]) dates.toArray(new LockDaysDate[dates.size()]));
            profile_with_dates.cut_dates_list_for_load();
            year_profiles_with_dates.add(profile_with_dates);
            // The size is rounded up to whole rows of 7 dates at 2 bytes each. For example, 10
            // dates give 2 rows, or 28 bytes. Unused pairs stay 0xFF, and a profile with no dates
            // gives an empty array.
            byte[] days = new byte[(profile_with_dates.have_dates() + 6) / 7 * 14];
            Arrays.fill(days, (byte) 0xFF);
            for (int n = 0; n < profile_with_dates.have_dates(); n++)
            {
                days[2 * n] = (byte) profile_with_dates.get_date(n).get_month();
                days[2 * n + 1] = (byte) profile_with_dates.get_date(n).get_day();
            }
            yearprofiles.put(new Integer(profile.get_id()), days);
        }

        // Uhrzeit des Beladens; Wochentag 1 = Montag ... 7 = Sonntag
        Calendar now = Calendar.getInstance();
        byte[] DLTimes = new byte[17];
        DLTimes[0] = (byte) 0x10;
        DLTimes[1] = (byte) 0x40;
        // The year is stored as an offset from 2000. For example, 2024 gives 24.
        DLTimes[2] = (byte) (now.get(Calendar.YEAR) - 2000);
        DLTimes[3] = (byte) (now.get(Calendar.MONTH) + 1);
        DLTimes[4] = (byte) now.get(Calendar.DAY_OF_MONTH);
        DLTimes[5] = (byte) now.get(Calendar.HOUR_OF_DAY);
        DLTimes[6] = (byte) now.get(Calendar.MINUTE);
        DLTimes[7] = (byte) now.get(Calendar.SECOND);
        // DAY_OF_WEEK counts Sunday as 1 to Saturday as 7. Monday gives (2 + 5) % 7 + 1 = 1, and
        // Sunday gives (1 + 5) % 7 + 1 = 7.
        DLTimes[8] = (byte) ((now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);

        // calculate_size must give exactly the number of rows the loops below write. Too few rows
        // throws on write. Too many leaves unused rows, and only the first i of them are sent.
        byte[][] rows = new byte[calculate_size(locks_and_sas_to_init, locks_and_sas_to_load_data)][17];
        int i = 0;
        for (Object o : locks_and_sas_to_init)
        {
            // Only locks and areas that have an address were added to the lists, so make_adress is
            // not null here. Each call builds a new array, so setting the flag byte marks only
            // this init row.
            rows[i] = make_adress((TG_Loadable) o, master_keys);
            rows[i][1] = (byte) 0x80;
            i++;
        }
        for (Object o : locks_and_sas_to_load_data)
        {
            if (o instanceof Lock_toLoad)
                i = write_data_for_lock((Lock_toLoad) o, rows, i, make_adress((Lock) o, master_keys), DLTimes, weekprofiles, yearprofiles);
            else
                i = write_data_for_security_area((SecurityArea) o, rows, i, make_adress((SecurityArea) o, master_keys));
        }

        byte[] data = new byte[(i + 1) * TG_BLOCK];
        data[0] = TG_LOAD;
        // The row count is big endian in [1..2], up to 65535. For example, 300 rows give 0x01 0x2C
        // and a total of (300 + 1) × 20 = 6020 bytes.
        data[1] = (byte) (i >> 8);
        data[2] = (byte) i;
        for (int row = 0; row < i; row++)
            System.arraycopy(rows[row], 0, data, (row + 1) * TG_BLOCK, 17);
        return data;
    }

    /**
     * Gibt den Schlössern und Sicherungsbereichen ohne Programmierschlüssel einen und den gebundenen
     * ohne Nummer die kleinste freie Nummer ihres Programmierschlüssels.
     */
    protected void bind_numberless_locks_and_sas() throws ModelException
    {
        // Binding comes first, so locks and areas that have just received a master key are
        // numbered in the same pass.
        model_1_1.auto_bind_masterkeys_to_locks();
        model_1_1.auto_bind_masterkeys_to_security_areas();
        for (Object o : model_1_1.get_list_of_master_keys((byte) 1))
        {
            int master_key_id = ((MasterKey) o).get_id();
            ArrayList used = model_1_1.get_used_lock_and_sa_nrs_for_master(master_key_id);
            for (Lock lock : model_1_1.get_numberless_locks_for_master(master_key_id))
                model_1_1.set_lock_nr(lock.get_ID(), next_free_number(used));
            for (SecurityArea area : model_1_1.get_numberless_security_areas_for_master(master_key_id))
                model_1_1.set_security_area_nr(area.get_ID(), new SecurityAreaNumber(next_free_number(used)));
        }
    }

    /**
     * @param used die vergebenen Nummern, sortiert; die neue kommt dazu
     * @return die kleinste Nummer, die nicht vergeben ist
     */
    private static LockNumber next_free_number(ArrayList used)
    {
        LockNumber number = new LockNumber();
        for (Object o : used)
            if (((LockNumber) o).compareTo(number) == 0)
                number.inc();
        used.add(new LockNumber(number));
        // The list is kept sorted because the single pass above finds the first gap only in sorted
        // order. The next lock or area of the same master key relies on this.
        Collections.sort(used);
        return number;
    }

    /**
     * Adresszeile: [0] 0x01 Schloss / 0x03 Sicherungsbereich, [1] Flags (0x00), [2..16] die Adresse aus
     * Nummer (2 Bytes), innerer Nummer (3), Zufallszahl (5) und Antwort auf die Zufallszahl (5) des
     * Programmierschlüssels.
     * @return die Zeile, oder null ohne Nummer oder Programmierschlüssel
     */
    protected byte[] make_adress(TG_Loadable lock_or_sa, Hashtable master_keys)
    {
        boolean is_lock = lock_or_sa instanceof Lock;
        byte[] nummer = is_lock ? ((Lock) lock_or_sa).get_nummer() : ((SecurityArea) lock_or_sa).get_nummer();
        MasterKey key = (MasterKey) master_keys.get(new Integer(is_lock ? ((Lock) lock_or_sa).get_prog_key_id()
                : ((SecurityArea) lock_or_sa).get_prog_key_id()));
        // A number of 0x00 0x00 counts as no number.
        if ((nummer[0] == 0 && nummer[1] == 0) || key == null)
            return null;
        byte[] adress = new byte[17];
        adress[0] = is_lock ? (byte) 0x01 : (byte) 0x03;
        System.arraycopy(nummer, 0, adress, 2, 2);
        System.arraycopy(key.get_inner_number(), 0, adress, 4, 3);
        System.arraycopy(key.get_random_number(), 0, adress, 7, 5);
        System.arraycopy(key.get_replay_to_random_number(), 0, adress, 12, 5);
        return adress;
    }

    /** @return die Zeit in Viertelstunden seit Mitternacht (0..96), 0xFF ohne Zeit */
    private static byte quarter_hours(Time_ time)
    {
        // Minutes round down. For example, 7:30 gives 450 / 15 = 30, 7:44 gives 29, and 24:00
        // gives 96.
        return time == null ? (byte) 0xFF : (byte) ((time.get_hours() * 60 + time.get_minutes()) / 15);
    }

    /** @return true, wenn ein Schloss oder Sicherungsbereich der Liste so heißt */
    private static boolean is_named_in(String name, ArrayList locks_and_sas)
    {
        for (Object o : locks_and_sas)
            if (name.equals(o instanceof Lock ? ((Lock) o).get_name() : ((SecurityArea) o).get_name()))
                return true;
        return false;
    }

    /**
     * Schreibt die Adresszeile eines Sicherungsbereichs ab Zeile i und je Schaltrecht
     * (SecurityAreasRelation) eine Berechtigungszeile wie für die Schlösser, mit der Art der Rechte
     * in [2] und [16] = 0.
     * @return die nächste freie Zeile
     */
    protected int write_data_for_security_area(SecurityArea area, byte[][] data, int i, byte[] adress) throws ModelException
    {
        // The address row is taken unchanged, so its flag byte stays 0x00.
        data[i++] = adress;
        for (Object o : model_1_1.get_relations_for_security_area(area.get_ID()))
        {
            SecurityAreasRelation relation = (SecurityAreasRelation) o;
            LoadableMedium medium = relation.get_medium();
            byte rights = kindOfRightsToBitmaskForLoad(relation.get_kind_of_rights());
            data[i][0] = (byte) 0x02;
            // A combined medium still takes a row. The row stays 0 apart from [0] and the
            // deactivation bit, so calculate_size has to count it.
            if (medium instanceof Keyable && medium instanceof Codeable)
            {
                // Kombicode: wie bei den Schlössern nichts
            }
            else if (medium instanceof Keyable)
            {
                Keyable key = (Keyable) medium;
                data[i][1] = (byte) 0x00;
                // 0x40 marks a key row. The rights occupy the low bits, and bit 5 (0x20) is the
                // deactivation flag set below.
                data[i][2] = (byte) (0x40 | rights);
                System.arraycopy(key.get_inner_number(), 0, data[i], 3, 3);
                System.arraycopy(key.get_random_number(), 0, data[i], 6, 5);
                System.arraycopy(key.get_replay_to_random_number(), 0, data[i], 11, 5);
            }
            else
            {
                char[] code = ((Codeable) medium).get_code().toCharArray();
                data[i][1] = (byte) 0x80;
                data[i][2] = rights;
                for (int k = 0; k < code.length; k++)
                    data[i][k + 3] = get_hex_codevalue(code[k]);
                // A 5-digit code gets 0xFF in [8], and a 4-digit code gets 0xFF in [7] and [8].
                // The fill then covers [9..15], and [16] stays 0.
                if (code.length < 6)
                    data[i][8] = (byte) 0xff;
                if (code.length < 5)
                    data[i][7] = (byte) 0xff;
                Arrays.fill(data[i], 9, 16, (byte) 0xff);
            }
            if (medium.is_deactivated())
                data[i][2] = (byte) (data[i][2] | (1 << 5));
            i++;
        }
        return i;
    }


    /**
     * Bitmaske der Schaltrechte in der Berechtigungszeile: die Art der Rechte (0..5) in den unteren Bits.
     */
    protected byte kindOfRightsToBitmaskForLoad(SecurityAreasKindOfRights rights)
    {
        return (byte) rights.get();
    }

    /**
     * @return der Wert einer Codeziffer (0..9) für die Berechtigungszeile
     */
    protected byte get_hex_codevalue(char code_digit)
    {
        return (byte) Character.digit(code_digit, 16);
    }

    /**
     * Schreibt die 17-Byte-Zeilen eines Schlosses ab Zeile i.
     * @return die nächste freie Zeile
     */
    protected abstract int write_data_for_lock(Lock_toLoad lock, byte[][] data, int i, byte[] adress, byte[] DLTimes,
            Hashtable weekprofiles, Hashtable yearprofiles) throws ModelException;

    /**
     * @return die Anzahl der 17-Byte-Zeilen für die zu initialisierenden und zu beladenden Schlösser und Bereiche
     */
    protected abstract int calculate_size(ArrayList locks_and_sas_to_init, ArrayList locks_and_sas_to_load_data);
}
