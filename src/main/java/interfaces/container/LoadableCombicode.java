/*
 * Extends Combicode with a deactivation flag that is fixed at construction and read through
 * is_deactivated. Code and key handling stay in Combicode.
 */
package interfaces.container;

import interfaces.LoadableMedium;

/**
 * 
 * 
 * Class LoadableCombicode implements the loadable combicode
 * 
 */
public class LoadableCombicode extends Combicode implements LoadableMedium {
	public static final String ID = "$Id: LoadableCombicode.java 225 2007-09-12 11:16:41Z jdoe $";
	public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/Vendor/trunk/NBP/SKM/src/de/vendor/SKM/lib/interfaces/interfaces/container/LoadableCombicode.java $";
	public static final String REVISION = "$Rev: 225 $";

	// /////////////////////////////////////////////////////////////////
	// attributes
	// //////////////////////////////////////////////////////////////

	/**
	 *   Attributes
	 */
	private boolean im_deactivated;

	// //////////////////////////////////////////////////////////////
	// constructor & cast
	// //////////////////////////////////////////////////////////////

	public LoadableCombicode(String code, boolean code_is_visible, 
				     byte[] keys_inner_nr, byte[] keys_random_nr,
				     byte[] keys_replay_to_rn,boolean deactivated) {
		// The parent builds the Code and Key, which applies their assertions on code length and
		// array lengths.
		super(code, code_is_visible, keys_inner_nr, keys_random_nr, keys_replay_to_rn);
		im_deactivated=deactivated;
	}

	public boolean is_deactivated() {
		return im_deactivated;
	}

	// //////////////////////////////////////////////////////////////
	// class operation
	// //////////////////////////////////////////////////////////////

	/**
	 * clone
	 * 
	 * @return Object 
	 */
	public Object clone() {
		// The copy is rebuilt from the getter values, so it gets a new Code and Key but the same
		// byte arrays, because Key stores the arrays it is given. The inherited clone would lose
		// the flag.
		return new LoadableCombicode(this.get_code(), this.isVisible(), this.get_inner_number(), this.get_random_number(), this.get_replay_to_random_number(), this.is_deactivated());
	}
}
