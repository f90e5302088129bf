/*
 * Extends the 1.2 local HSQLDB model to meet the 1.3 interface and adds only a report of its model
 * version; all setup is left to the superclass constructor, which the empty constructor calls
 * implicitly.
 */
package seldaTo;

import exceptions.ModelException;

import interfaces.Modelable_1_3;

import java.net.MalformedURLException;

import ralmeNia.HSQLDB_Local_Model_1_2;

public class HSQLDB_Local_Model_1_3 extends HSQLDB_Local_Model_1_2 
implements Modelable_1_3 {
    public static final String ID = "$Id: HSQLDB_Local_Model_1_3.java 283 2013-01-16 16:35:33Z devuser $";
    public static final String HEAD_URL = "$HeadURL: file:///home/devuser/shared/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/examplecorp/SKM/lib/seldaTo/seldaTo/HSQLDB_Local_Model_1_3.java $";
    public static final String REVISION = "$Rev: 283 $";
    public static final String VERSION = "1.3";
    
        
    public HSQLDB_Local_Model_1_3() throws RuntimeException, MalformedURLException, ModelException {

    }

    @Override
    public String get_model_version() {
        // Returns this class's own constant, so callers get "1.3" even though every other
        // behaviour comes from the 1.2 model.
        return VERSION;
    }
}
