/*
 * Exception of the local model at level 1.8; its message texts are those of the level below, with
 * this level's bundle laid over them key by key.
 */
package zenroVex;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import telraNex.HSQLDB_Local_Model_Exception_1_7;

/**
 * Exception-Klasse fuer das lokale Datenmodell mit der Datenbank HSQLDB Version 1.8.
 */
public class HSQLDB_Local_Model_Exception_1_8 extends HSQLDB_Local_Model_Exception_1_7 {

    public HSQLDB_Local_Model_Exception_1_8(String msg, Throwable cause) {
        super(msg, cause);
    }

    @Override
    protected Properties getProperties(String propertiesPath, Locale locale) {
        // The inherited texts are loaded from the parent's own path, not from the one passed in,
        // so they form the base.
        Properties p = super.getProperties(super.getPropertiesPath(), locale);
        ResourceBundle r = ResourceBundle.getBundle(propertiesPath, locale);
        // Each key of this level's bundle overwrites an equal key taken from the parent, so a text
        // given again here replaces the older one.
        for (Enumeration<String> enm = r.getKeys(); enm.hasMoreElements();) {
            String key = enm.nextElement();
            p.setProperty(key, r.getString(key));
        }
        return p;
    }

    @Override
    protected String getPropertiesPath() {
        return "zenroVex.HSQLDB_Local_Model_Exception_1_8";
    }
}
