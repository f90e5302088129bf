/*
 * Extends Code with a deactivation flag that is set once in the constructor and is only read
 * afterwards through is_deactivated.
 */
package interfaces.container;

import interfaces.LoadableMedium;

/**
 * 
 * 
 * Class LoadableCode implements a loadable code
 * 
 */
public class LoadableCode extends Code implements LoadableMedium {
	public static final String ID = "$Id: LoadableCode.java 225 2007-09-12 11:16:41Z jdoe $";
	public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/Vendor/trunk/NBP/SKM/src/de/vendor/SKM/lib/interfaces/interfaces/container/LoadableCode.java $";
	public static final String REVISION = "$Rev: 225 $";

	// /////////////////////////////////////////////////////////////////
	// attributes
	// //////////////////////////////////////////////////////////////

	/**
	 *   Attributes
	 */
	private boolean deactivated;

	// //////////////////////////////////////////////////////////////
	// constructor & cast
	// //////////////////////////////////////////////////////////////

	/**
	 * Creates a loadable code with its deactivation state.
	 */
	public LoadableCode(String code, boolean visible, boolean deactivated) {
		// The code string and visibility go through the Code constructor, so its 4 to 6 character
		// assertion applies here too.
		super(code, visible);
		this.deactivated = deactivated;
	}

	public boolean is_deactivated() {
		return deactivated;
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
		// Overriding clone keeps the flag, because the inherited Code.clone would return a plain
		// Code without it and without the LoadableMedium type.
		return new LoadableCode(this.get_code(), this.isVisible(), this.is_deactivated());
	}
}
