/*
 * Builds message texts for the 1.3 model's exception by merging two property sets: the 1.2 texts
 * are loaded first, and then the bundle for the given path is laid over them, so a key present in
 * both takes the newer value.
 */
package seldaTo;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import ralmeNia.HSQLDB_Local_Model_Exception_1_2;

public class HSQLDB_Local_Model_Exception_1_3 extends
        HSQLDB_Local_Model_Exception_1_2 {
    public static final String ID = "$Id: HSQLDB_Local_Model_Exception_1_3.java 231 2007-11-13 14:15:38Z devuser $";
    public static final String HEAD_URL = "$HeadURL: file:///mnt/samba/fileserver/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/examplecorp/SKM/lib/seldaTo/seldaTo/HSQLDB_Local_Model_Exception_1_3.java $";
    public static final String REVISION = "$Rev: 231 $";
    

    public HSQLDB_Local_Model_Exception_1_3(String msg, Throwable cause) {
        super(msg, cause);
    }

    @Override
    protected Properties getProperties(String propertiesPath, Locale locale) {
        // Uses the superclass's own path rather than propertiesPath, so the base set always holds
        // the inherited texts whatever path is passed in.
        Properties p = super.getProperties(super.getPropertiesPath(), locale);
        ResourceBundle r = ResourceBundle.getBundle(propertiesPath, locale);

        // Each bundle key replaces any entry of the same name, while keys found only in the base
        // set are kept.
        for (Enumeration<String> enm = r.getKeys(); enm.hasMoreElements();) {
            String key = enm.nextElement();
            p.setProperty(key, r.getString(key));
        }

        return p;
    }

    /**
     * Liefert den Pfad zu den Properties-Dateien
     * 
     * @return String
     */
    @Override
    protected String getPropertiesPath() {
        // Bundle base name for this class's texts, which ResourceBundle resolves against the
        // requested locale.
        return "seldaTo.HSQLDB_Local_Model_Exception_1_3";
    }

}
