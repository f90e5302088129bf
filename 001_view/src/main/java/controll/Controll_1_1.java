package controll;

import exceptions.ModelException;
import exceptions.SECCORityException;

import interfaces.Controllable_1_1;
import interfaces.Modelable_1_1;
import interfaces.Viewable;
import interfaces.container.Lock;
import interfaces.container.Lock_toLoad;
import interfaces.container.Person_Lock_Permission;
import interfaces.container.PersonSecurityArea_Relation;
import interfaces.container.SecurityArea;
import interfaces.container.SecurityAreasKindOfRights;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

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
        remove_mandantfiles_lock();
        File lock_file = new File(f.getPath() + ".lck");
        try
        {
            mandantfile_lock_access = new RandomAccessFile(lock_file, "rw");
            mandantfile_lock = mandantfile_lock_access.getChannel().tryLock();
        }
        catch (IOException | OverlappingFileLockException e)
        {
            if (_DEBUG_) e.printStackTrace();
            mandantfile_lock = null;
        }

        if (mandantfile_lock == null)
        {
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
            if (lockable_type == 1 ? lock_id == lockable_id : model_1_1.lock_is_member_of_lockgroup(lockable_id, lock_id))
                return true;
        }
        return false;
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
