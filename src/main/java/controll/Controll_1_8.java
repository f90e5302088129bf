/*
 * Business logic for client files of version 1.8. Most methods pass their call straight to the
 * Modelable_1_8 model and return its answer unchanged. The constructor gives that same model
 * object to Controll_1_2 and also keeps it typed as Modelable_1_8, so inherited methods and the
 * methods here act on one shared model. Opening a client file switches off read-only mode and
 * locks the file, and closing it empties the inherited protocols list. A few methods add their own
 * logic: copying a person with their permissions, decoding combi-code media in protocol rows, and
 * deciding whether a person's security-area relation is usable.
 */
package controll;

import exceptions.ModelException;
import exceptions.SECCORityException;

import interfaces.AccessCombiable;
import interfaces.Controllable_1_8;
import interfaces.I_LockAdditionalInfo;
import interfaces.I_PersonAdditionalInfo;
import interfaces.I_Personable_Lockable_Permission;
import interfaces.Lockable;
import interfaces.MediumTypable;
import interfaces.Modelable_1_8;
import interfaces.Viewable;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.Lock;
import interfaces.container.LockDaysDate;
import interfaces.container.Lock_Persons_Permission;
import interfaces.container.LockNumber;
import interfaces.container.LockableIndex;
import interfaces.container.Lockable_Personable_Permission;
import interfaces.container.Medium;
import interfaces.container.MediumType;
import interfaces.container.PersonAdditionalInfo;
import interfaces.container.PersonSecurityArea_Relation;
import interfaces.container.PersonableIndex;
import interfaces.container.PersonableType;
import interfaces.container.Person_Lock_Permission;
import interfaces.container.Personable_Lockable_Permission;
import interfaces.container.Protocol_Entry;
import interfaces.container.WeekProfileTimeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Geschaeftslogik des SKM 1.8.x, wie das Programm sie beim Start erzeugt (main.skm).
 */
public class Controll_1_8 extends Controll_1_2 implements Controllable_1_8
{
    /** instance of Modelable_1_8 interface, which describes "model" part of SKM application */
    protected Modelable_1_8 model_1_8;


    /**
     * Takes the model once and shares it between this class and its superclass, so calls made
     * through either reach the same data.
     */
    public Controll_1_8(Modelable_1_8 model, Viewable view, String application_version,
            String application_revision)
    {
        // The superclass must receive the model first, because inherited methods such as
        // set_medium, lock_mandantfile and the protocol handling work on it.
        super(model, view, application_version, application_revision);

        // Keeps the narrower type so the 1.8-only model methods can be called without casts; it is
        // the same object the superclass holds.
        model_1_8 = model;
    }


    // =================================================================
    // Schließplan
    // =================================================================

    public void open_new_mandant(String name) throws ModelException
    {
        // The model opens the new client before read-only mode is switched off, so if opening
        // throws, the previous read-only state stays as it was.
        model_1_8.open_new_mandant(name);
        set_readonly_mode(false);
    }

    public int open_mandant(File f, String file_password) throws ModelException
    {
        // Only the file password comes from the caller; the second and third arguments are fixed
        // here, and the model's numeric answer decides what follows.
        int answer = model_1_8.open_mandant(f, "sa", "", file_password);
        // Only an answer of 0 counts as success; any other value is returned unchanged without
        // touching read-only mode or the file lock.
        if (answer == 0)
        {
            set_readonly_mode(false);
            // The file is locked only after the model has opened it and read-write mode is set, so
            // a failed open leaves no lock behind.
            lock_mandantfile(f);
        }
        return answer;
    }

    public void mandant_save() throws ModelException
    {
        // Writes to whatever file the model currently holds for the open client; choosing a target
        // file is done through mandant_save_as.
        model_1_8.mandant_save();
    }

    public boolean mandant_have_changes()
    {
        // Lets callers ask the model for unsaved changes, for example before closing or opening
        // another client.
        return model_1_8.mandant_have_changes();
    }

    public String getMandantName()
    {
        return model_1_8.getMandantName();
    }

    public String get_model_version()
    {
        return model_1_8.get_model_version();
    }

    public void mandant_save_as(File f) throws ModelException
    {
        model_1_8.mandant_save_as(f);
    }

    public void close_mandant() throws ModelException
    {
        model_1_8.close_mandant();
        // Clears the inherited protocol entries only after the model has closed the client; if
        // close_mandant throws, the protocols stay loaded.
        protocols.clear();
    }

    public void set_mandants_password(String new_password)
    {
        model_1_8.set_mandants_password(new_password);
    }

    public ArrayList get_list_of_locks() throws ModelException
    {
        // Always passes false for the model's flag, so callers of this method cannot choose the
        // other listing.
        return model_1_8.get_list_of_locks(false);
    }

    public void insert_person(String name, String vorname, String personal_nr, Medium medium, I_PersonAdditionalInfo addinfo) throws ModelException
    {
        model_1_8.insert_person(name, vorname, personal_nr, medium, addinfo);
    }

    public void insert_lock(String name, int amount_memory, boolean have_time_funktions, int auto_week_profile_id,
            int auto_lockdays_profile_id, boolean is_ema_kompatible, boolean multirow, I_LockAdditionalInfo addinfo) throws ModelException
    {
        model_1_8.insert_lock(name, amount_memory, have_time_funktions, auto_week_profile_id, auto_lockdays_profile_id,
                is_ema_kompatible, multirow, addinfo);
    }


    // ---- Personen ----
    public AnswerToCheckPrecondition check_new_person_precondition(String name, String vorname, String personal_nr) throws ModelException
    {
        // Returns the model's answer object as it is; this controller neither checks it nor blocks
        // the later insert based on it.
        return model_1_8.check_new_person_precondition(name, vorname, personal_nr);
    }

    public AnswerToCheckPrecondition check_new_personal_nr_precondition(String personal_nr) throws ModelException
    {
        return model_1_8.check_new_personal_nr_precondition(personal_nr);
    }

    public String suggest_new_personal_nr() throws ModelException
    {
        // The suggestion comes entirely from the model; nothing here reserves the number, so it
        // can still be checked with check_new_personal_nr_precondition before use.
        return model_1_8.suggest_new_personal_nr();
    }

    /**
     * Legt die Person ohne Medium an und gibt ihr die Türberechtigungen (Türen und Türgruppen) der
     * Person person_id.
     */
    public void copy_person(int person_id, String name, String vorname, String personal_nr) throws ModelException
    {
        // Starts empty and serves as an out-parameter: the model fills in the new person's data
        // during the insert below, and the ID is read from it afterwards.
        PersonAdditionalInfo addinfo = new PersonAdditionalInfo();
        // The copy gets a placeholder medium with ID 0, a single-space name, type NONE and a null
        // last argument, so it starts with no real key or code.
        model_1_8.insert_person(name, vorname, personal_nr, new Medium(0, " ", new MediumType(MediumTypable.NONE), null), addinfo);
        // insert_person trägt die ID der neuen Person in addinfo ein
        PersonableIndex copy = new PersonableIndex(addinfo.getPerson_id(), PersonableType.getInstance((byte) 1));
        // Original and copy are indexed with the same personable type value, so permissions are
        // read and written under one type.
        PersonableIndex original = new PersonableIndex(person_id, PersonableType.getInstance((byte) 1));
        // Each permission object read for the original is inserted for the copy as it is. A person
        // without permissions gives a copy without any. If an insert throws partway, the new
        // person stays in the model with only the permissions copied so far.
        for (I_Personable_Lockable_Permission permission : model_1_8.get_personable_lockables_permissions(original))
            model_1_8.insert_personable_lockable_permission(copy, permission);
    }

    public void delete_person(int person_id) throws ModelException
    {
        // Removal and any cleanup of related data happen in the model; this method adds no checks.
        model_1_8.delete_person(person_id);
    }

    public void rename_person(int person_id, String new_name, String new_forename) throws ModelException
    {
        model_1_8.rename_person(person_id, new_name, new_forename);
    }

    public void set_new_personal_number(int person_id, String new_personal_nr) throws ModelException
    {
        model_1_8.set_new_personal_number(person_id, new_personal_nr);
    }

    public I_PersonAdditionalInfo get_persons_addinfo(int person_id) throws ModelException
    {
        return model_1_8.get_persons_addinfo(person_id);
    }

    public void set_persons_addinfo(I_PersonAdditionalInfo info) throws ModelException
    {
        // The info object carries its own person ID, so no separate ID parameter is needed.
        model_1_8.set_persons_addinfo(info);
    }
    // ---- Türen ----
    public void set_lock_filter(boolean binding_mode, String nummer, String name, String amount_memory, Boolean have_timefunctions,
            Boolean isEMAcompatible, Boolean prog_key_assigned, Boolean is_multirow, Boolean initialized,
            Boolean datas_are_modified, Boolean datas_are_loaded, String group_id)
    {
        // The boxed Boolean filter values are forwarded as they are, so a null reaches the model
        // unchanged, and the model decides how it treats that value.
        model_1_8.set_lock_filter(binding_mode, nummer, name, amount_memory, have_timefunctions, isEMAcompatible, prog_key_assigned,
                is_multirow, initialized, datas_are_modified, datas_are_loaded, group_id);
    }

    public ArrayList get_list_of_lockMajorGroups() throws ModelException
    {
        return model_1_8.get_list_of_lockMajorGroups();
    }

    public ArrayList get_list_of_lockgroups(int major_group_id) throws ModelException
    {
        // Lists only the groups under the given major group ID, which can come from
        // get_list_of_lockMajorGroups.
        return model_1_8.get_list_of_lockgroups(major_group_id);
    }

    public AnswerToCheckPrecondition check_new_lockname_precondition(String new_name) throws ModelException
    {
        return model_1_8.check_new_lockname_precondition(new_name);
    }

    public void rename_lock(int lock_id, String new_lockname) throws ModelException
    {
        model_1_8.rename_lock(lock_id, new_lockname);
    }

    public I_LockAdditionalInfo get_locks_addinfo(int lock_id) throws ModelException
    {
        return model_1_8.get_locks_addinfo(lock_id);
    }

    public void set_locks_addinfo(I_LockAdditionalInfo info) throws ModelException
    {
        model_1_8.set_locks_addinfo(info);
    }

    public void delete_lock(int lock_id) throws ModelException
    {
        model_1_8.delete_lock(lock_id);
    }

    public AnswerToCheckPrecondition check_new_lockgroupname_precondition(String new_name) throws ModelException
    {
        return model_1_8.check_new_lockgroupname_precondition(new_name);
    }

    public void insert_lockgroup(String lockgroup_name, int major_lockgroup_id) throws ModelException
    {
        model_1_8.insert_lockgroup(lockgroup_name, major_lockgroup_id);
    }

    public void rename_lockgroup(int lockgroup_id, String new_name) throws ModelException
    {
        model_1_8.rename_lockgroup(lockgroup_id, new_name);
    }

    public void delete_lockgroup(int lockgroup_id) throws ModelException
    {
        model_1_8.delete_lockgroup(lockgroup_id);
    }

    public void add_member_to_lockgroup(int lockgroup_id, int lock_id) throws ModelException
    {
        // Adds the lock without calling check_add_member_to_lockgroup_precondition; callers that
        // need the check must call it first.
        model_1_8.add_member_to_lockgroup(lockgroup_id, lock_id);
    }

    public void delete_member_from_lockgroup(int lockgroup_id, int lock_id) throws ModelException
    {
        model_1_8.delete_member_from_lockgroup(lockgroup_id, lock_id);
    }
    // ---- Berechtigungen ----
    public ArrayList<Lock_Persons_Permission> get_lock_persons_permissions(int lock_id) throws ModelException
    {
        return model_1_8.get_lock_persons_permissions(lock_id);
    }

    public ArrayList<Lock_Persons_Permission> get_lockgroup_persons_permissions(int lockgroup_id) throws ModelException
    {
        return model_1_8.get_lockgroup_persons_permissions(lockgroup_id);
    }
    // ---- Zutrittsmedien ----
    public ArrayList get_list_of_access_keys(boolean free_keys, boolean assigned_keys, boolean deactivated_keys, byte sort_by) throws ModelException
    {
        return model_1_8.get_list_of_access_keys(free_keys, assigned_keys, deactivated_keys, sort_by);
    }

    public AnswerToCheckPrecondition check_new_key_precondition(byte[] inner_number) throws ModelException
    {
        // The inner number is passed as a raw byte array, the same form insert_key takes.
        return model_1_8.check_new_key_precondition(inner_number);
    }

    public void insert_key(String name, byte[] inner_number, byte[] random_nr, byte[] replay_to_random_nr, MediumTypable type) throws ModelException
    {
        // The three byte arrays and the medium type are passed to the model as given, with no
        // length or null checks here.
        model_1_8.insert_key(name, inner_number, random_nr, replay_to_random_nr, type);
    }

    public AnswerToCheckPrecondition check_new_keyname_precondition(String new_name) throws ModelException
    {
        return model_1_8.check_new_keyname_precondition(new_name);
    }

    public void rename_key(int key_id, String new_name) throws ModelException
    {
        model_1_8.rename_key(key_id, new_name);
    }

    public void key_set_deactivated(int key_id, Date deactivated_on) throws ModelException
    {
        // Stores the given date as the deactivation point of the key; the same pattern is used for
        // codes and combi codes below.
        model_1_8.key_set_deactivated(key_id, deactivated_on);
    }

    public void delete_key(int key_id) throws ModelException
    {
        model_1_8.delete_key(key_id);
    }

    public ArrayList get_list_of_access_codes(boolean free_codes, boolean assigned_codes, boolean deactivated_codes, byte sort_by) throws ModelException
    {
        return model_1_8.get_list_of_access_codes(free_codes, assigned_codes, deactivated_codes, sort_by);
    }

    public AnswerToCheckPrecondition check_new_code_precondition(String name, String code) throws ModelException
    {
        return model_1_8.check_new_code_precondition(name, code);
    }

    public void insert_code(String name, String code, boolean visible) throws ModelException
    {
        model_1_8.insert_code(name, code, visible);
    }

    public AnswerToCheckPrecondition check_rename_code_precondition(String new_name) throws ModelException
    {
        return model_1_8.check_rename_code_precondition(new_name);
    }

    public void rename_code(int code_id, String new_name) throws ModelException
    {
        model_1_8.rename_code(code_id, new_name);
    }

    public void code_set_deactivated(int code_id, Date deactivated_on) throws ModelException
    {
        model_1_8.code_set_deactivated(code_id, deactivated_on);
    }

    public void delete_code(int code_id) throws ModelException
    {
        model_1_8.delete_code(code_id);
    }

    public ArrayList<AccessCombiable> get_list_of_access_combicodes(boolean free_combis, boolean assigned_combis, boolean deactivated_combis, byte sort_by) throws ModelException
    {
        // Of the list methods here, only this one is typed to AccessCombiable; the other medium
        // lists are raw ArrayLists.
        return model_1_8.get_list_of_access_combicodes(free_combis, assigned_combis, deactivated_combis, sort_by);
    }

    public AnswerToCheckPrecondition check_new_combicode_precondition(String name, String code, String key_name, byte[] inner_nr) throws ModelException
    {
        return model_1_8.check_new_combicode_precondition(name, code, key_name, inner_nr);
    }

    public void insert_combicode(String name, String code, boolean isVisible, String keyName, byte[] inner_nr, byte[] random_nr, byte[] replay_to_rn,
            MediumTypable type) throws ModelException
    {
        model_1_8.insert_combicode(name, code, isVisible, keyName, inner_nr, random_nr, replay_to_rn, type);
    }

    public AnswerToCheckPrecondition check_rename_combicode_precondition(String new_name) throws ModelException
    {
        return model_1_8.check_rename_combicode_precondition(new_name);
    }

    public void rename_combicode(int combicode_id, String new_name) throws ModelException
    {
        model_1_8.rename_combicode(combicode_id, new_name);
    }

    public void combicode_set_deactivated(int combicode_id, Date deactivated_on) throws ModelException
    {
        model_1_8.combicode_set_deactivated(combicode_id, deactivated_on);
    }

    public void delete_combicode(int combicode_id) throws ModelException
    {
        model_1_8.delete_combicode(combicode_id);
    }

    public ArrayList get_list_of_master_keys(byte sort_by) throws ModelException
    {
        return model_1_8.get_list_of_master_keys(sort_by);
    }

    public void insert_master_key(String name, byte[] inner_number, byte[] random_nr, byte[] replay_to_random_nr, MediumTypable type) throws ModelException
    {
        model_1_8.insert_master_key(name, inner_number, random_nr, replay_to_random_nr, type);
    }

    public Lock[] get_numberless_locks_for_master(int master_key_id) throws ModelException
    {
        // Returns an array rather than a list, so its size is fixed once the model returns it.
        return model_1_8.get_numberless_locks_for_master(master_key_id);
    }

    public AnswerToCheckPrecondition check_assignation_precondition(int masterkey_id, LockNumber new_number) throws ModelException
    {
        return model_1_8.check_assignation_precondition(masterkey_id, new_number);
    }

    public void assign_masterkey_to_lock(int masterkey_id, int lock_id, LockNumber new_locknumber) throws ModelException
    {
        model_1_8.assign_masterkey_to_lock(masterkey_id, lock_id, new_locknumber);
    }

    public void auto_bind_masterkeys_to_locks() throws ModelException
    {
        // Binds all master keys in one model call; single assignments use assign_masterkey_to_lock
        // with a LockNumber.
        model_1_8.auto_bind_masterkeys_to_locks();
    }

    public void assign_medium_to_person(Medium medium, int person_id) throws ModelException
    {
        // The medium object is passed as a whole; get_list_of_access_keys and the other list
        // methods return the media to pick from.
        model_1_8.assign_medium_to_person(medium, person_id);
    }

    public void revoke_persons_medium(int person_id) throws ModelException
    {
        // Takes only the person ID, so the model finds the assigned medium itself.
        model_1_8.revoke_persons_medium(person_id);
    }
    // ---- Zeitprofile ----
    public ArrayList get_list_of_weekprofiles() throws ModelException
    {
        return model_1_8.get_list_of_weekprofiles();
    }

    public ArrayList get_list_of_lockdayprofiles() throws ModelException
    {
        return model_1_8.get_list_of_lockdayprofiles();
    }

    public WeekProfileTimeMap get_timemap_for_weekprofile(int weekprofile_id) throws ModelException
    {
        return model_1_8.get_timemap_for_weekprofile(weekprofile_id);
    }

    public AnswerToCheckPrecondition check_new_weekprofilename_precondition(String new_name) throws ModelException
    {
        return model_1_8.check_new_weekprofilename_precondition(new_name);
    }

    public void rename_weekprofile(int weekprofile_id, String new_name) throws ModelException
    {
        model_1_8.rename_weekprofile(weekprofile_id, new_name);
    }

    public void insert_weekprofile(String weekprofile_name) throws ModelException
    {
        model_1_8.insert_weekprofile(weekprofile_name);
    }

    public void set_timemap_for_weekprofile(int weekprofile_id, WeekProfileTimeMap timemap) throws ModelException
    {
        // Replaces the profile's time map with the given one in a single model call;
        // get_timemap_for_weekprofile returns the current map to edit.
        model_1_8.set_timemap_for_weekprofile(weekprofile_id, timemap);
    }

    public void delete_weekprofile(int weekprofile_id) throws ModelException
    {
        model_1_8.delete_weekprofile(weekprofile_id);
    }

    public ArrayList get_dateslist_for_lockdaysprofile(int lockdayprofile_id) throws ModelException
    {
        return model_1_8.get_dateslist_for_lockdaysprofile(lockdayprofile_id);
    }

    public AnswerToCheckPrecondition check_new_lockdays_profilename_precondition(String new_name) throws ModelException
    {
        return model_1_8.check_new_lockdays_profilename_precondition(new_name);
    }

    public void rename_lockdaysprofile(int lockdays_profile_id, String new_name) throws ModelException
    {
        model_1_8.rename_lockdaysprofile(lockdays_profile_id, new_name);
    }

    public void insert_lockdaysprofile(String lockdays_profile_name) throws ModelException
    {
        model_1_8.insert_lockdaysprofile(lockdays_profile_name);
    }

    public void delete_lockdaysprofile(int lockdays_profile_id) throws ModelException
    {
        model_1_8.delete_lockdaysprofile(lockdays_profile_id);
    }

    public void update_lockdaysprofiles_date(LockDaysDate date) throws ModelException
    {
        // The date object identifies itself, whereas inserting takes a profile ID and deleting
        // takes a date ID.
        model_1_8.update_lockdaysprofiles_date(date);
    }

    public void insert_lockdaysprofiles_date(int lockdays_profile_id, LockDaysDate date) throws ModelException
    {
        model_1_8.insert_lockdaysprofiles_date(lockdays_profile_id, date);
    }

    public void delete_lockdaysprofiles_date(int date_id) throws ModelException
    {
        model_1_8.delete_lockdaysprofiles_date(date_id);
    }
    // ---- Sicherungsbereiche ----
    public AnswerToCheckPrecondition check_new_security_area_name_precondition(String new_name) throws ModelException
    {
        return model_1_8.check_new_security_area_name_precondition(new_name);
    }

    public void insert_security_area(String new_name, boolean multirow) throws ModelException
    {
        model_1_8.insert_security_area(new_name, multirow);
    }

    public void rename_security_area(int id, String new_name) throws ModelException
    {
        model_1_8.rename_security_area(id, new_name);
    }

    public void set_security_area_have_EL_ELT(int id, boolean value) throws ModelException
    {
        // Areas with this flag set count as usable in relation_is_usable no matter what lock
        // permissions a person has.
        model_1_8.set_security_area_have_EL_ELT(id, value);
    }

    public void delete_security_area(int security_area_id) throws ModelException
    {
        model_1_8.delete_security_area(security_area_id);
    }

    public ArrayList get_locks_with_EMA(boolean only_not_bounded) throws ModelException
    {
        return model_1_8.get_locks_with_EMA(only_not_bounded);
    }

    public void add_lock_to_security_area(int security_areas_id, int lock_id) throws ModelException
    {
        model_1_8.add_lock_to_security_area(security_areas_id, lock_id);
    }

    public void sub_lock_from_security_area(int lock_id) throws ModelException
    {
        // Takes only the lock ID, so the model finds the lock's security area itself.
        model_1_8.sub_lock_from_security_area(lock_id);
    }

    public void insert_person_security_area_relation(int person_id, PersonSecurityArea_Relation relation) throws ModelException
    {
        model_1_8.insert_person_security_area_relation(person_id, relation);
    }

    public void update_person_security_area_relation(PersonSecurityArea_Relation relation) throws ModelException
    {
        model_1_8.update_person_security_area_relation(relation);
    }

    public void delete_person_security_area_relation(PersonSecurityArea_Relation relation) throws ModelException
    {
        model_1_8.delete_person_security_area_relation(relation);
    }

    public interfaces.Codeable get_code(int code_id) throws ModelException
    {
        return model_1_8.get_code(code_id);
    }
    // ---- Transfergerät und Protokolle ----
    /**
     * Wie Controll_1_1.set_medium, dazu Kombicodes nach ihren Ziffern und der internen Nummer ihres
     * Schlüssels.
     */
    @Override
    protected void set_medium(Protocol_Entry entry, byte[] row, java.util.Hashtable master_keys) throws ModelException
    {
        // Byte 7 of the row holds the medium type. All types other than the two combi types go to
        // the superclass decoding, and the return stops them from also running the combi lookup
        // below.
        if (row[7] != MediumTypable.COMBI_KEY && row[7] != MediumTypable.COMBI_TRANSPONDER)
        {
            super.set_medium(entry, row, master_keys);
            return;
        }
        // Combi media are found by their code digits together with bytes 8 to 10 of the row;
        // copyOfRange excludes its end index, so 8 to 11 copies exactly three bytes.
        int medium_id = model_1_8.get_combicode_id(code_digits(row), Arrays.copyOfRange(row, 8, 11));
        // The entry's medium type is rebuilt from the same byte 7, so it records which of the two
        // combi types was read.
        entry.setMedium(medium_id, new MediumType(row[7]));
        // An ID above 0 means the model found the combi code, and its owner is then looked up. For
        // an ID of 0 or less, the owner lookup is skipped and the person ID becomes -1.
        entry.setPersonID(medium_id > 0 ? model_1_8.get_combicode_owners_id(medium_id) : -1);
    }


    // =================================================================
    // Controllable_1_5
    // =================================================================

    public ArrayList get_person_locks_permissions(int person_id) throws ModelException
    {
        // Raw list from the model; get_personable_lockables_permissions below gives a typed view
        // indexed by personable.
        return model_1_8.get_person_locks_permissions(person_id);
    }

    public void insert_person_lock_permission(int person_id, Person_Lock_Permission person_lock_permission) throws ModelException
    {
        model_1_8.insert_person_lock_permission(person_id, person_lock_permission);
    }

    public void update_person_lock_permission(Person_Lock_Permission person_lock_permission) throws ModelException
    {
        model_1_8.update_person_lock_permission(person_lock_permission);
    }

    public void delete_person_lock_permission(Person_Lock_Permission person_lock_permission) throws ModelException
    {
        model_1_8.delete_person_lock_permission(person_lock_permission);
    }

    public ArrayList<I_Personable_Lockable_Permission> get_personable_lockables_permissions(PersonableIndex personable_index) throws ModelException
    {
        return model_1_8.get_personable_lockables_permissions(personable_index);
    }

    /**
     * Insert takes a full personable index, while update and delete below take only the type,
     * because the permission object itself identifies the record.
     */
    public void insert_personable_lockable_permission(PersonableIndex personable_index, I_Personable_Lockable_Permission permission) throws ModelException
    {
        model_1_8.insert_personable_lockable_permission(personable_index, permission);
    }

    public void update_personable_lockable_permission(PersonableType personable_type, I_Personable_Lockable_Permission permission) throws ModelException
    {
        model_1_8.update_personable_lockable_permission(personable_type, permission);
    }

    public void delete_personable_lockable_permission(PersonableType personable_type, I_Personable_Lockable_Permission permission) throws ModelException
    {
        model_1_8.delete_personable_lockable_permission(personable_type, permission);
    }

    public ArrayList<Lockable_Personable_Permission> get_lockable_personables_permissions(LockableIndex lockable_index) throws ModelException
    {
        // The reverse view of the permissions: who may pass a given lock or lock group.
        return model_1_8.get_lockable_personables_permissions(lockable_index);
    }

    /**
     * Die Schaltrechte eines Personables, jedes mit seiner Brauchbarkeit nach den übergebenen Berechtigungen.
     */
    public ArrayList get_personable_security_areas_relations(PersonableIndex personable_index,
            ArrayList<Personable_Lockable_Permission> lockable_personables_permissions) throws SECCORityException
    {
        // The relations are fetched by the index's ID alone, so the personable type has no effect
        // on which relations are loaded.
        ArrayList relations = model_1_8.get_person_security_areas_relations(personable_index.get_ID());
        // Each relation in the list is changed in place, and the same list object is returned to
        // the caller with the usable flag set.
        for (Object o : relations)
        {
            // The model returns a raw list, so each element is cast; an element of any other type
            // would throw ClassCastException.
            PersonSecurityArea_Relation relation = (PersonSecurityArea_Relation) o;
            // Each relation is rated by the overload below, which loads the area and its locks
            // again for each relation.
            relation.set_as_usable(relation_is_usable(personable_index, lockable_personables_permissions, relation.get_security_areas_id()));
        }
        return relations;
    }

    /**
     * Wie relation_is_usable(int, ArrayList, int), aber nach den übergebenen Berechtigungen des Personables.
     */
    public boolean relation_is_usable(PersonableIndex personable_index, ArrayList<Personable_Lockable_Permission> permissions,
            int security_area_id) throws SECCORityException
    {
        // An area flagged with EL/ELT is usable straight away, before its locks or the permissions
        // are looked at.
        if (model_1_8.get_security_area(security_area_id).have_el_elt())
            return true;
        // Otherwise the area is usable as soon as one permission's lockable reaches one of the
        // area's locks. With an empty permission list, the result is false.
        ArrayList locks = model_1_8.get_locks_for_security_area(security_area_id);
        for (Personable_Lockable_Permission permission : permissions)
        {
            // The inherited lockable_reaches_locks gets the lockable's type value and ID. For
            // example, a permission for a lock group counts if that group reaches a lock of the
            // area.
            if (lockable_reaches_locks(permission.get_lockable_type().get_type(), permission.get_lockable_id(), locks))
                return true;
        }
        // Reached only when no permission reaches any lock of the area, or when there are no
        // permissions at all.
        return false;
    }

    public Lockable get_lockable(LockableIndex search) throws ModelException
    {
        // A type value of 2 is read as a lock group; every other value, including unknown ones, is
        // looked up as a single lock.
        if (search.get_type().get_type() == 2)
            return model_1_8.get_lockgroup(search.get_ID());
        return model_1_8.get_lock(search.get_ID());
    }

    public ArrayList<Integer> get_list_of_locks_for_group(int group_id) throws ModelException
    {
        return model_1_8.get_list_of_locks_for_group(group_id);
    }

    public ArrayList<Integer> get_groups_where_the_lock_is_member(int lock_id) throws ModelException
    {
        return model_1_8.get_groups_where_the_lock_is_member(lock_id);
    }

    public boolean check_add_member_to_lockgroup_precondition(int group_id, int lock_id) throws ModelException
    {
        // Unlike the other check methods here, this returns a plain boolean rather than an
        // AnswerToCheckPrecondition.
        return model_1_8.check_add_member_to_lockgroup_precondition(group_id, lock_id);
    }

    public ArrayList<String> get_locks_to_reload_with_data()
    {
        // One of the few methods here that declares no ModelException; the list of names comes
        // straight from the model.
        return model_1_8.get_locks_to_reload_with_data();
    }
}
