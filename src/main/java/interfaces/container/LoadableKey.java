/*
 * Extends Key with a deactivated flag that is fixed when the object is built, and exposes that
 * flag through the LoadableMedium interface.
 */
package interfaces.container;

import interfaces.LoadableMedium;

/**
 * @see interfaces.container.Key
 */
public class LoadableKey extends Key implements LoadableMedium {

    public static final String ID = "$Id: LoadableKey.java 225 2007-09-12 11:16:41Z devuser $";
    public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ExampleCorp/trunk/NBP/SKM/src/de/examplecorp/SKM/lib/interfaces/interfaces/container/LoadableKey.java $";
    public static final String REVISION = "$Rev: 225 $";

    /**
     * Only the constructor sets this flag, and there is no setter, so it stays the same for the
     * object's lifetime.
     */
    private boolean deactivated;

    public LoadableKey(byte[] inner_nr
    , byte[] random_nr
    , byte[] replay_to_rn
    ,boolean deactivated){
        super(inner_nr,random_nr,replay_to_rn);
        this.deactivated = deactivated;
    }
    public boolean is_deactivated(){
        return this.deactivated;
    }
    /**
     * The copy is built from the three Key getters plus the flag, so a clone keeps the deactivated
     * state of its source.
     */
    public Object clone(){
        return new LoadableKey(   get_inner_number()
                                , get_random_number()
                                , get_replay_to_random_number()
                                , is_deactivated());
    }
}
