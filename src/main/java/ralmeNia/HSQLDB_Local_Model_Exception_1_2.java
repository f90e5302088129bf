/*
 * An exception for version 1.2 of the local model that builds its message table from the parent
 * class's properties and then lays this class's resource bundle over them, so keys present in both
 * take the 1.2 text.
 */
package ralmeNia;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import norneVo.HSQLDB_Local_Model_Exception_1_1;

public class HSQLDB_Local_Model_Exception_1_2 extends
		HSQLDB_Local_Model_Exception_1_1 {

	public static final String ID = "$Id: HSQLDB_Local_Model_Exception_1_2.java 208 2007-06-08 19:45:36Z devuser $";

	public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ExampleProject/trunk/NBP/SKM/src/de/example/SKM/lib/ralmeNia/ralmeNia/HSQLDB_Local_Model_Exception_1_2.java $";
	public static final String REVISION = "$Rev: 208 $";

	/**
	 * These keys are passed as _Key to the constructor and are looked up in the merged message
	 * properties.
	 */
	public static final String PROBLEM_BY_RESTRUCT_DB_FROM_1_1_TO_1_2 = "problem_by_restruct_db_from_1_1_to_1_2";
	public static final String PROBLEM_BY_GET_MD_FOR_PROTOCOLS_PASSWORD = "problem_by_get_md_for_protocols_password";
	public static final String PROBLEM_BY_SET_PROTOCOLS_PASSWORD_MD = "problem_by_set_protocols_password_md";

	public HSQLDB_Local_Model_Exception_1_2(final String _Key,
			final Throwable _Cause) {
		super(_Key, _Cause);
	}

	/**
	 * Loads the messages of the parent version and adds or overrides them
	 * with the entries of the given bundle.
	 */
	@Override
	protected Properties getProperties(final String _Path, final Locale _Locale) {
		// Calls super explicitly, because this class's override returns the 1.2 bundle name rather
		// than the parent's.
		final String path = super.getPropertiesPath();
		final Properties propertiesToReturn = super.getProperties(path,
				_Locale);

		// Throws MissingResourceException if no bundle exists for _Path.
		final ResourceBundle resources = ResourceBundle.getBundle(_Path,
				_Locale);
		final Enumeration<String> keys = resources.getKeys();

		while (keys.hasMoreElements()) {
			final String key = keys.nextElement();

			// Runs after the parent load, so bundle entries override parent entries with the same
			// key.
			propertiesToReturn.setProperty(key, resources.getString(key));
		}

		return propertiesToReturn;
	}

	@Override
	protected String getPropertiesPath() {
		final String nameOfPropertyFile = "ralmeNia.HSQLDB_Local_Model_Exception_1_2";

		return nameOfPropertyFile;
	}
}
