package norneVo;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import bririMex.HSQLDB_Local_Model_Exception;

/**
 * <p>
 * Class for exceptions of the local HSQLDB model in version 1.1.
 * </p><p>
 * The messages of these exceptions are keys into properties; the
 * constants of this class are used as such keys.
 * </p><p>
 * The properties of this class are added on top of the properties
 * of the parent class.
 * </p><p>
 * As descriptional filename for property, the full path name of current
 * class is taken!
 * </p>
 */
	public class HSQLDB_Local_Model_Exception_1_1
	extends HSQLDB_Local_Model_Exception {		

		/** Current ID for version management */
		public static final String ID = "$Id: HSQLDB_Local_Model_Exception_1_1.java 208 2007-06-08 19:45:36Z devuser $";

		/** Current Head URL for version management */		
		public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ExampleProject/trunk/src/norneVo/norneVo/HSQLDB_Local_Model_Exception_1_1.java $";

		/** Current Revision for version management */
		public static final String REVISION = "$Rev: 208 $";


		/**
		 * Every constant here is used as an exception message and looked up as a key in the merged
		 * properties. Each value needs a matching entry in this class's bundle or the parent's
		 * bundle.
		 */
		public static final String PROBLEM_BY_RESTRUCT_DB_FROM_1_0_TO_1_1 = "problem_by_restruct_db_from_1_0_to_1_1";

		public static final String PROBLEM_BY_GET_LOCKS_WITH_EMA = "problem_by_get_locks_with_EMA";

		public static final String PROBLEM_BY_MANDANT_HAVE_SECURITY_AREAS = "problem_by_mandant_have_security_areas";
		public static final String PROBLEM_BY_GET_LIST_OF_SECURITY_AREAS = "problem_by_get_list_of_security_areas";
		public static final String PROBLEM_BY_GET_SECURITY_AREA = "problem_by_get_security_area";
		public static final String PROBLEM_BY_CHECK_NEW_SECURITY_AREA_NAME_PRECONDITION = "problem_by_check_new_security_area_precondition";
		public static final String PROBLEM_BY_INSERT_NEW_SECURITY_AREA = "problem_by_insert_new_security_area";
		public static final String PROBLEM_BY_RENAME_SECURITY_AREA = "problem_by_rename_security_area";
		public static final String PROBLEM_BY_SECURITY_AREA_HAVE_EL_ELT = "problem_by_security_area_have_el_elt";
		/**
		 * Property keys are case-sensitive, so the bundle entry must keep the upper-case EL_ELT
		 * exactly as written here.
		 */
		public static final String PROBLEM_BY_SET_SECURITY_AREA_HAVE_EL_ELT = "problem_by_set_security_area_have_EL_ELT";
		public static final String PROBLEM_BY_GET_LOCKS_FOR_SECURITY_AREA = "problem_by_get_locks_for_security_area";
		public static final String PROBLEM_BY_GET_PERSON_SECURITY_AREAS_RELATIONS = "problem_by_get_person_security_areas_relations";
		public static final String PROBLEM_BY_INSERT_PERSON_SECURITY_AREA_RELATION = "problem_by_insert_person_security_area_relation";
		public static final String PROBLEM_BY_UPDATE_PERSON_SECURITY_AREA_RELATION = "problem_by_update_person_security_area_relation";
		public static final String PROBLEM_BY_DELETE_PERSON_SECURITY_AREA_RELATION = "problem_by_delete_person_security_area_relation";
		public static final String PROBLEM_BY_ADD_LOCK_TO_SECURITY_AREA = "problem_by_add_lock_to_security_area";
		public static final String PROBLEM_BY_SUB_LOCK_FROM_SECURITY_AREA = "problem_by_sub_lock_from_security_area";
		public static final String PROBLEM_BY_SECURITY_AREA_DELETION = "problem_by_security_area_deletion";
		public static final String PROBLEM_BY_GET_RELATIONS_FOR_SECURITY_AREA = "problem_by_get_relations_for_security_area";
		public static final String PROBLEM_BY_GET_PERSONS_IDS_FOR_SECURITY_AREA = "problem_by_get_persons_ids_for_security_area";
		
		public static final String PROBLEM_BY_GET_CODE = "problem_by_get_code";
		
		public static final String PROBLEM_BY_AUTO_BIND_MASTERKEYS_TO_SECURITY_AREAS = "problem_by_auto_bind_masterkeys_to_security_areas";
		public static final String PROBLEM_BY_GET_NUMBERLESS_SECURITY_AREAS_FOR_MASTER = "problem_by_get_numberless_security_areas_for_master";

		public static final String PROBLEM_BY_GET_USED_LOCK_AND_SA_NRS_FOR_MASTER = "problem_by_get_used_lock_and_sa_nrs_for_master";
		public static final String PROBLEM_BY_SET_SECURITY_AREA_NR = "problem_by_set_security_area_nr";
		public static final String PROBLEM_BY_SET_SECURITY_AREAS_DATA_IS_LOADED = "problem_by_set_security_areas_data_is_loaded";
		public static final String PROBLEM_BY_SET_SECURITY_AREA_IS_INITIALISED = "problem_by_set_security_area_is_initialised";
		public static final String PROBLEM_BY_SET_SECURITY_AREA_HAVE_DATA_RECIVED = "problem_by_set_security_area_have_data_recived";
		
		public static final String PROBLEM_BY_GET_SECURITY_AREAS_ID = "problem_by_get_security_areas_id";
		
		public static final String SECURITY_AREA_HAVE_TO_MATCH_RELATIONS = "security_area_have_to_match_relations";
		public static final String PROBLEM_BY_RECALCULATE_SA_RELATIONS_COUNTERS = "problem_by_recalculate_sa_relations_counters";
		
	////////////////////////////////////////////////////////////////////////////////		

		
		/**
		 * <p>
		 * Create new exception.
		 * </p>
		 * @param message detailed message with key into property for certain DB
		 * message on the given key;
		 * see constants of this class for details
		 * @param cause throwable cause of this exception
		 */
		public HSQLDB_Local_Model_Exception_1_1(String message, Throwable cause) {
			// The message is passed unchanged, so it must be one of the key constants above for
			// the lookup to find text.
			super (message, cause);
		} // HSQLDB_Local_Model_Exception_1_1 ( .. , .. )

		
		
		/*
		 * (non-Javadoc)
		 * @see bririMex.HSQLDB_Local_Model_Exception#getProperties(java.lang.String, java.util.Locale)
		 */
		protected Properties getProperties(String path, Locale locale) {
			// The parent path is requested through super explicitly, because this class overrides
			// getPropertiesPath; a plain call would resolve to the 1.1 path and the parent's
			// messages would never be loaded. The parent's properties are loaded first so that the
			// 1.1 entries can be layered on top.
			Properties properties = super.getProperties(super.getPropertiesPath(), locale);
			// ResourceBundle.getBundle throws MissingResourceException when no bundle exists for
			// this path, with no fallback to the parent messages alone. The locale lookup uses the
			// standard fallback chain, for example de_DE to de to the base bundle.
			ResourceBundle resourceBundle = ResourceBundle.getBundle(path, locale);
			Enumeration enumeration = resourceBundle.getKeys();
			while (enumeration.hasMoreElements()) {
				String key = (String) enumeration.nextElement();
				// A key found in both bundles takes the 1.1 value, since it is set after the
				// parent's entries. For example, if both define problem_by_get_code, the message
				// from this class's bundle wins.
				properties.setProperty(key, resourceBundle.getString(key));
			}
			return properties;
		} //getProperties( .. , .. )

		
		
		/*
		 * (non-Javadoc)
		 * @see bririMex.HSQLDB_Local_Model_Exception#getPropertiesPath()
		 */
		protected String getPropertiesPath() {
			// This must equal the base name of this class's bundle on the classpath, which is the
			// fully qualified class name. If it is renamed or the class moves package, every key
			// below stops resolving.
			return "norneVo.HSQLDB_Local_Model_Exception_1_1";
		} //getPropertiesPath()


	} //HSQLDB_Local_Model_Exception_1_1
