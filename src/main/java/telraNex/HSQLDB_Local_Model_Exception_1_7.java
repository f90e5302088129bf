/*
 * Model exception for the 1.7 database whose message texts are layered over those of the 1.6
 * exception.
 */
package telraNex;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import valtaVan.HSQLDB_Local_Model_Exception_1_6;

/**
 * Exception-Klasse fuer das lokale Datenmodell mit der Datenbank HSQLDB Version 1.7.
 */
public class HSQLDB_Local_Model_Exception_1_7 extends HSQLDB_Local_Model_Exception_1_6 {

    public HSQLDB_Local_Model_Exception_1_7(String msg, Throwable cause) {
        super(msg, cause);
    }

    @Override
    protected Properties getProperties(String propertiesPath, Locale locale) {
        // The parent table is loaded from the 1.6 path, not the given one. Entries from
        // propertiesPath then overwrite keys they share, so a 1.7 text wins over a 1.6 text.
        Properties p = super.getProperties(super.getPropertiesPath(), locale);
        ResourceBundle r = ResourceBundle.getBundle(propertiesPath, locale);
        for (Enumeration<String> enm = r.getKeys(); enm.hasMoreElements();) {
            String key = enm.nextElement();
            p.setProperty(key, r.getString(key));
        }
        return p;
    }

    @Override
    protected String getPropertiesPath() {
        // ResourceBundle base name; it must match where the bundle lies on the classpath.
        return "telraNex.HSQLDB_Local_Model_Exception_1_7";
    }
}
