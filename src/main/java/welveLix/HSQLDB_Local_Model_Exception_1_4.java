package welveLix;

import seldaTo.HSQLDB_Local_Model_Exception_1_3;

/**
 * Exception-Klasse fuer das lokale Datenmodell mit der Datenbank HSQLDB Version 1.4; ihre Meldungen
 * stehen in den Bundles der Stufen darunter.
 */
public class HSQLDB_Local_Model_Exception_1_4 extends HSQLDB_Local_Model_Exception_1_3 {

    /**
     * Passes message key and cause on unchanged; the cause keeps the underlying error.
     */
    public HSQLDB_Local_Model_Exception_1_4(String msg, Throwable cause) {
        super(msg, cause);
    }
}
