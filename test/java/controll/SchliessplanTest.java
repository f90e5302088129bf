/*
 * Tests the mandant file end to end through the 1.8 model and the 1.8 controller, linked to each
 * other as in the program. One test creates, fills, saves with a password and reopens a plan. The
 * other writes a file with the 1.5 model and opens it with 1.8.
 */
package controll;

import static org.junit.Assert.*;

import interfaces.I_Personable_Lockable_Permission;
import interfaces.container.Lock;
import interfaces.container.LockAdditionalInfo;
import interfaces.container.LockableIndex;
import interfaces.container.LockableType;
import interfaces.container.Medium;
import interfaces.container.MediumType;
import interfaces.container.Person;
import interfaces.container.PersonAdditionalInfo;
import interfaces.container.Personable_Lockable_Permission;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

import selsaTia.HSQLDB_Local_Model_1_5;
import zenroVex.HSQLDB_Local_Model_1_8;

/**
 * Der Schließplan (Mandantendatei) über Modell 1.8 und Controller 1.8, verbunden wie main.skm sie verbindet.
 */
public class SchliessplanTest
{
    File dir;
    HSQLDB_Local_Model_1_8 model;
    Controll_1_8 control;

    @Before
    public void join() throws Exception
    {
        // Each test gets a new temporary directory, and user.home is pointed at it, so any path
        // derived from the home directory falls inside it.
        dir = Files.createTempDirectory("skm").toFile();
        System.setProperty("user.home", dir.getPath());
        model = new HSQLDB_Local_Model_1_8();
        control = new Controll_1_8(model, null, "4.1", "290");
        // The model learns its controller only after both exist, because the controller is built
        // with the model.
        model.attachControll(control);
    }

    static Medium no_medium()
    {
        // Medium with id 0 and a one-space name, used for persons who get no key.
        return new Medium(0, " ", new MediumType((byte) 1), null);
    }

    @Test
    public void new_save_as_with_password_and_reopen() throws Exception
    {
        control.open_new_mandant("Test");
        control.insert_person("Müller", "Hans", "P1", no_medium(), new PersonAdditionalInfo(0, "Einkauf", "", "", "", "", "", ""));
        // seit 1.7 dürfen Namen mehrfach vorkommen
        control.insert_person("Müller", "Hans", "P2", no_medium(), new PersonAdditionalInfo());
        control.insert_lock("Haupteingang", 511, false, 0, 0, false, false, new LockAdditionalInfo(0, "Notiz"));
        Person person = (Person) control.get_list_of_persons().get(0);
        Lock lock = (Lock) control.get_list_of_locks().get(0);
        // Links the first person to the lock through a LockableIndex that holds the lock's ID and
        // lockable type 1.
        control.insert_personable_lockable_permission(person.get_index(), new Personable_Lockable_Permission(0,
                new LockableIndex(lock.get_ID(), LockableType.getInstance((byte) 1)), lock.get_name(), false, 0, 0, false, false, false, false));
        // The password is set before save_as, so the saved file needs it to be opened.
        control.set_mandants_password("geheim");
        File f = new File(dir, "test.sec");
        control.mandant_save_as(f);
        control.close_mandant();
        assertFalse(control.mandant_is_opened());

        // The same file is opened twice: without the password the result must be 2, with the saved
        // password 0. Only after that are the lists read back.
        assertEquals(2, control.open_mandant(f, null));
        assertEquals(0, control.open_mandant(f, "geheim"));
        person = (Person) control.get_list_of_persons().get(0);
        assertEquals("Müller", person.get_name());
        assertEquals("P1", person.get_person_nr());
        assertEquals("Haupteingang", ((Lock) control.get_list_of_locks().get(0)).get_name());
        // Permissions are looked up by the reopened person's index and must still point at the
        // lock's ID from before saving.
        ArrayList<I_Personable_Lockable_Permission> permissions = control.get_personable_lockables_permissions(person.get_index());
        assertEquals(1, permissions.size());
        assertEquals(lock.get_ID(), permissions.get(0).get_lockable_id());
    }

    @Test
    public void mandant_file_of_model_1_5_opens_restructured() throws Exception
    {
        // The 1.5 model shares the 1.8 controller only to write a file in the old structure, with
        // its insert_person that has no additional info.
        HSQLDB_Local_Model_1_5 old_model = new HSQLDB_Local_Model_1_5();
        old_model.attachControll(control);
        old_model.open_new_mandant("Alt");
        old_model.insert_person("Meier", "Eva", "P7", no_medium());
        File f = new File(dir, "alt.sec");
        old_model.mandant_save_as(f);
        old_model.close_mandant();

        // The 1.8 controller opens the old file without a password and with result 0.
        assertEquals(0, control.open_mandant(f, null));
        ArrayList persons = control.get_list_of_persons();
        assertEquals(1, persons.size());
        // 1.7 erlaubt gleiche Namen: die Namensbedingung der Personen ist entfernt
        control.insert_person("Meier", "Eva", "P9", no_medium(), new PersonAdditionalInfo());
        // A second Meier, Eva is accepted, so the list grows to two.
        assertEquals(2, control.get_list_of_persons().size());
    }
}
