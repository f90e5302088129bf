package interfaces.container;

import interfaces.Personable;

/**
 * 
 * 
 * Abstract implementation of the interface Personable.<br>
 * Don't use it! Any personable has to be in the index, at first.
 *  
 */
public abstract class AbstractPersonable implements Personable {
	public static final String ID = "$Id: AbstractPersonable.java 215 2007-07-25 13:27:41Z jdoe $";
	public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/Vendor/trunk/NBP/SKM/src/de/vendor/SKM/lib/interfaces/interfaces/container/AbstractPersonable.java $";
	public static final String REVISION = "$Rev: 215 $";

	/**
	 * Never null after construction, because the constructor rejects a null index; get_ID and
	 * get_index rely on this.
	 */
	protected PersonableIndex my_index;
	/**
	 *   Constructor.
	 * @param	i: Index
	 * @return	nothing
	 */
	public AbstractPersonable(PersonableIndex i) {
		if (i == null) {
			throw new IllegalArgumentException("i must be != null");
		} // if
		my_index = i;
	}

	// //////////////////////////////////////////////////////////////
	// cast
	// //////////////////////////////////////////////////////////////

	/**
	 * Return the ID (of my Index).
	 * @return int ID 
	 */
	public int get_ID() {
		// The ID is read from the index each time, so it follows any later change to that index.
		return my_index.get_ID();
	}

	/**
	 * Return the Index (of mine).
	 * @return Index 
	 */
	public PersonableIndex get_index() {
		return my_index;
	}
}
