/*
 * Defines the exception thrown for failures in the local HSQLDB layer, plus a catalogue of string
 * ids that callers can pass as its first constructor argument. The constructor hands the id and
 * the cause straight to ModelException. The getProperties override builds the message properties
 * in two steps. First it loads the properties at the parent's own path for the given locale. Then
 * it copies every entry of the resource bundle named by its first argument over them, so bundle
 * entries replace parent entries with the same key. getPropertiesPath returns this class's own
 * dotted resource name.
 */
package bririMex;

import exceptions.ModelException;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * <p>
 * This Model Exception will be throw on database errors of the local
 * HSQLDB model.
 * </p>
 *
 */
public class HSQLDB_Local_Model_Exception extends ModelException {

    // This part is for SVN-Auto increase the revision number
    public static final String ID = "$Id: HSQLDB_Local_Model_Exception.java 208 2007-06-08 19:45:36Z jdoe $";
    public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ExampleRepo/trunk/NBP/SKM/src/de/example/SKM/lib/bririMex/bririMex/HSQLDB_Local_Model_Exception.java $";
    public static final String REVISION = "$Rev: 208 $";

    /**
     * Ids for failures while creating, opening, checking, inflating, deflating, renaming,
     * checkpointing or shutting down a mandant database and handling its properties. Each value is
     * the constant's name in lower case; later groups have exceptions, so never build a value from
     * its name.
     */
    public static final String PROBLEM_BY_CREATING_TEMP_DIRECTORY = "problem_by_creating_temp_directory";
    public static final String PROBLEM_BY_OPEN_NEW_MANDANT = "problem_by_open_new_mandant";
    public static final String PROBLEM_BY_OPEN_MANDANT = "problem_by_open_mandant";
    public static final String FILE_IS_CORRUPT_OR_NOT_SKM_MANDANT = "file_is_corrupt_or_not_skm_mandant";
    public static final String FILE_ISNT_SKM_MANDANT = "file_isnt_skm_mandant";
    public static final String MANDANTFILE_IS_CORRUPT = "mandantfile_is_corrupt";
    public static final String ONE_DB_IS_ALREADY_OPEN = "one_db_is_already_open";
    public static final String PROBLEM_BY_DB_OPEN = "problem_by_db_open";
    public static final String PROBLEM_BY_SCRIPT_NEW_MANDANT = "problem_by_script_new_mandant";
    public static final String PROBLEM_BY_MANDANT_INFLATING = "problem_by_mandant_inflating";
    public static final String PROBLEM_BY_DB_SHUTDOWN = "problem_by_db_shutdown";
    public static final String PROBLEM_BY_RENAME_MANDANT = "problem_by_rename_mandant";
    public static final String PROBLEM_BY_MANDANT_DEFLATING = "problem_by_mandant_deflating";
    public static final String PROBLEM_BY_DB_CHECKPOINT = "problem_by_db_checkpoint";
    public static final String PROBLEM_BY_DELETING_TEMP_FILE = "problem_by_deleting_temp_file";
    public static final String PROBLEM_BY_OPENING_MANDANT_PROPERTIES = "problem_by_opening_mandant_properties";
    public static final String PROBLEM_BY_SAVING_MANDANT_PROPERTIES = "problem_by_saving_mandant_properties";
    public static final String PROBLEM_BY_GETTING_WEEKPROFILES_FOR_LOCK = "problem_by_getting_weekprofiles_for_lock";
    public static final String PROBLEM_BY_GETTING_YEARPROFILES_FOR_LOCK = "problem_by_getting_yearprofiles_for_lock";

    /**
     * Ids for operations on codes.
     */
    public static final String PROBLEM_BY_INSERT_NEW_CODE = "problem_by_insert_new_code";
    public static final String PROBLEM_BY_CODE_DEACTIVATION = "problem_by_code_deactivation";
    public static final String PROBLEM_BY_CODE_DELETION = "problem_by_code_deletion";
    public static final String PROBLEM_BY_CODE_RENAMING = "problem_by_code_renaming";
    public static final String PROBLEM_BY_CODE_REINCARNATION = "problem_by_code_reincarnation";
    public static final String PROBLEM_BY_GETTING_CODE_ID = "problem_by_getting_code_id";
    public static final String PROBLEM_BY_GETTING_CODE_OWNERS_ID = "problem_by_getting_code_id";

    /**
     * Ids for operations on keys and master keys.
     */
    public static final String PROBLEM_BY_KEY_DEACTIVATION = "problem_by_key_deactivation";
    public static final String PROBLEM_BY_KEY_DELETION = "problem_by_key_deletion";
    public static final String PROBLEM_BY_CHECK_NEW_KEYNAME = "problem_by_check_new_keyname";
    public static final String PROBLEM_BY_KEY_RENAMING = "problem_by_key_renaming";
    public static final String PROBLEM_BY_INSERT_NEW_KEY = "problem_by_insert_new_key";
    public static final String PROBLEM_BY_GETTING_KEY_ID = "problem_by_getting_key_id";
    public static final String PROBLEM_BY_GETTING_KEY_OWNERS_ID = "problem_by_getting_key_id";
    public static final String PROBLEM_BY_INSERT_NEW_MASTERKEY = "problem_by_insert_new_masterkey";

    /**
     * Ids for person checks, person changes and medium assignment.
     */
    public static final String PROBLEM_BY_CHECK_NEW_PERSON_NAME_PRECONDITION = "problem_by_check_new_person_name_precondition";
    public static final String PROBLEM_BY_CHECK_NEW_PERSON_NR_PRECONDITION = "problem_by_check_new_person_nr_precondition";
    public static final String PROBLEM_BY_INSERT_NEW_PERSON = "problem_by_insert_new_person";
    public static final String PROBLEM_BY_PERSON_DELETION = "problem_by_person_deletion";
    public static final String PROBLEM_BY_PERSON_RENAMING = "problem_by_person_renaming";
    public static final String PROBLEM_BY_SET_NEW_PERSONAL_NR = "problem_by_set_new_personal_nr";
    public static final String PROBLEM_BY_MEDIUM_REVOKING = "problem_by_medium_revoking";
    public static final String PROBLEM_BY_MEDIUM_ASSIGNING = "problem_by_medium_assigning";

    /**
     * Ids for single-lock operations.
     */
    public static final String PROBLEM_BY_GET_LOCK = "problem_by_get_lock";
    public static final String PROBLEM_BY_CHECK_NEW_LOCKNAME = "problem_by_check_new_lockname";
    public static final String PROBLEM_BY_LOCK_RENAMING = "problem_by_lock_renaming";
    public static final String PROBLEM_BY_INSERT_NEW_LOCK = "problem_by_insert_new_lock";
    public static final String PROBLEM_BY_LOCK_DELETION = "problem_by_lock_deletion";
    public static final String PROBLEM_BY_UPDATE_LOCK_PROPERTIES = "problem_by_update_lock_properties";

    public static final String PROBLEM_BY_GET_LIST_OF_LOCKS = "problem_by_get_list_of_locks";

    /**
     * Ids for lock groups and their membership.
     */
    public static final String PROBLEM_BY_CHECK_NEW_LOCKGROUPNAME = "problem_by_check_new_lockgroupname";
    public static final String PROBLEM_BY_INSERT_NEW_LOCKGROUP = "problem_by_insert_new_lockgroup";
    public static final String PROBLEM_BY_LOCKGROUP_RENAMING = "problem_by_lockgroup_renaming";
    public static final String PROBLEM_BY_LOCKGROUP_DELETION = "problem_by_lockgroup_deletion";
    public static final String PROBLEM_BY_EXECUTING_LOCK_IS_MEMBER_OF_LOCKGROUP = "problem_by_executing_lock_is_member_of_lockgroup";
    public static final String PROBLEM_BY_ADD_MEMBER_TO_LOCKGROUP = "problem_by_add_member_to_lockgroup";
    public static final String PROBLEM_BY_DELETE_MEMBER_FROM_LOCKGROUP = "problem_by_delete_member_from_lockgroup";

    public static final String PROBLEM_BY_GET_TIMEMAP_FOR_WEEKPROFILE = "problem_by_get_timemap_for_weekprofile";
    /**
     * Here the value is "weekprofile_name" while the constant reads WEEKPROFILENAME, one case
     * where value and name differ.
     */
    public static final String PROBLEM_BY_CHECK_NEW_WEEKPROFILENAME = "problem_by_check_new_weekprofile_name";
    public static final String PROBLEM_BY_WEEKPROFILE_RENAMING = "problem_by_weekprofile_renaming";
    public static final String PROBLEM_BY_INSERT_NEW_WEEKPROFILE = "problem_by_insert_new_weekprofile";
    public static final String PROBLEM_BY_SET_TIMEMAP_FOR_WEEKPROFILE = "problem_by_set_timemap_for_weekprofile";
    public static final String PROBLEM_BY_DELETE_WEEKPROFILE = "problem_by_delete_weekprofile";

    public static final String PROBLEM_BY_CHECK_NEW_LOCKDAYS_PROFILENAME = "problem_by_check_new_lockdays_profilename";
    public static final String PROBLEM_BY_LOCKDAYSPROFILE_RENAMING = "problem_by_lockdaysprofile_renaming";
    public static final String PROBLEM_BY_INSERT_NEW_LOCKDAYSPROFILE = "problem_by_insert_new_lockdaysprofile";
    /**
     * The value adds an underscore ("lockdays_profile") that the constant name does not have.
     */
    public static final String PROBLEM_BY_DELETE_LOCKDAYSPROFILE = "problem_by_delete_lockdays_profile";
    public static final String PROBLEM_BY_UPDATING_LOCKDAYSPROFILE_DATE = "problem_by_updating_lockdaysprofile_date";
    public static final String PROBLEM_BY_INSERT_LOCKDAYSPROFILES_DATE = "problem_by_insert_lockdaysprofiles_date";
    public static final String PROBLEM_BY_DELETE_LOCKDAYPROFILES_DATE = "problem_by_delete_lockdayprofiles_date";

    /**
     * Ids for permissions that link a person to a lock.
     */
    public static final String PROBLEM_BY_INSERT_PERSON_LOCK_PERMISSION = "problem_by_insert_person_lock_permission";
    public static final String PROBLEM_BY_UPDATING_PERSON_LOCK_PERMISSION = "problem_by_updating_person_lock_permission";
    public static final String PROBLEM_BY_DELETE_PERSON_LOCK_PERMISSION = "problem_by_delete_person_lock_permission";

    public static final String PROBLEM_BY_GET_PERSONS_IDS_FOR_LOCK = "problem_by_get_persons_ids_for_lock";

    /**
     * Ids for binding master keys to locks and for marking locks as addressed.
     */
    public static final String PROBLEM_BY_AUTO_BIND_MASTERKEYS_TO_LOCKS = "problem_by_auto_bind_masterkeys_to_locks";
    public static final String PROBLEM_BY_BIND_MASTERKEY_TO_LOCK = "problem_by_bind_masterkey_to_lock";
    public static final String PROBLEM_BY_SET_ALL_LOCKS_ARE_ADRESSED = "problem_by_set_all_locks_are_adressed";

    /**
     * Ids for lock numbering and for reading a lock's bonds and permissions.
     */
    public static final String PROBLEM_BY_GET_NUMBERLESS_LOCKS_FOR_MASTER = "problem_by_get_numberless_locks_for_master";
    public static final String PROBLEM_BY_GET_USED_LOCKNRS_FOR_MASTER = "problem_by_get_used_locknrs_for_master";
    public static final String PROBLEM_BY_SET_LOCK_NR = "problem_by_set_lock_nr";
    public static final String PROBLEM_BY_GET_AMOUNT_ACTIVE_BONDS_FOR_LOCK = "problem_by_get_amount_active_bonds_for_lock";
    public static final String PROBLEM_BY_GET_PERMISSIONS_FOR_LOCK = "problem_by_get_permissions_for_lock";

    /**
     * Ids for setting lock state flags and for getting a lock's id.
     */
    public static final String PROBLEM_BY_SET_LOCK_IS_INITIALIZED = "problem_by_set_lock_is_initialized";
    public static final String PROBLEM_BY_SET_LOCKS_DATA_IS_LOADED = "problem_by_set_locks_data_is_loaded";
    public static final String PROBLEM_BY_SET_LOCK_HAVE_DATA_RECIVED = "problem_by_set_lock_have_data_recived";
    public static final String PROBLEM_BY_GET_LOCK_ID = "problem_by_get_lock_id";

    public static final String PROBLEM_BY_HANDLE_MULTIPLE_LOCKADRESS_USAGE = "problem_by_handle_multiple_lockadress_usage";

    /**
     * This Constructor ius for creating a Hyper-Local-Model Exception.
     *
     * @param aId String for generating a new Exception id, you want get
     * informs from GUI on
     * @param aCausedException
     */
    public HSQLDB_Local_Model_Exception(String aId, Throwable aCausedException) {
        // aId need not be one of the constants above: the handler's runScript passes plain
        // sentences such as a clearBatch failure text.
        super(aId, aCausedException);
    }

    // Merges the entries of the given bundle into the properties of the parent path.
    @Override
    protected Properties getProperties(String aLanguage, Locale loc) {
        // The base set comes from super.getPropertiesPath(), the parent's path, not the override
        // below; aLanguage is used only as the bundle base name.
        Properties myProp = super.getProperties(super.getPropertiesPath(), loc);
        // getBundle throws MissingResourceException if no bundle named aLanguage exists for loc or
        // its fallbacks, and the exception passes to the caller.
        ResourceBundle res = ResourceBundle.getBundle(aLanguage, loc);
        Enumeration e = res.getKeys();
        String tmp = "";
        // Each bundle key overwrites the same key in myProp. For example, parent x=a and bundle
        // x=b give x=b, while keys found only in the parent stay.
        while (e.hasMoreElements()) {
            // ResourceBundle keys are Strings, so this cast holds for every element.
            tmp = (String) e.nextElement();
            myProp.setProperty(tmp, res.getString(tmp));
        }
        // myProp, the object the parent returned, is changed in place and returned.
        return myProp;
    }

    @Override
    protected String getPropertiesPath() {
        // A dotted base name in resource bundle style; getProperties above calls the parent's
        // version directly, so it does not read this value.
        return "bririMex.HSQLDB_Local_Model_Exception";
    }
}
