package interfaces.container;

/**
 * 
 * 
 * Class AbstractType is used by AbstractIndex and the entries inherited from IndexEntry<br>
 * and implements some operations related to the entry type of the index.<br>
 * Only a single person has the SINGLE type, and a personable(=group) has the GROUP type.<br>
 * This datatype is comparable.
 *  
 */
public class AbstractType implements Comparable {

	public static final String ID = "$Id: AbstractType.java 211 2007-07-09 18:05:33Z jdoe $";
	public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/Vendor/trunk/NBP/SKM/src/de/vendor/SKM/lib/interfaces/interfaces/container/AbstractType.java $";
	public static final String REVISION = "$Rev: 211 $";

	/**
	 * single -> The entry describes a single person.
	 */
	public static final byte SINGLE = 1;
	/**
	 * group -> the entry describes a group (a group = an office or something like that)
	 */
	public static final byte GROUP = 2;

	/**
	 *   type
	 */
	protected byte my_type;

	// //////////////////////////////////////////////////////////////
	// constructor
	// //////////////////////////////////////////////////////////////	

	/**
	 * Default Constructor is disabled.
	 * @return AbstractType
	 */
	protected AbstractType() {
	}

	/**
	 * Constructor for a AbstractType object.<br>
	 * There are two types of the index entry: SINGLE or GROUP.
	 * @param type:byte Two values possible SINGLE or GROUP
	 * @return AbstractType
	 */
	protected AbstractType(byte type) {
		// Only the two constants 1 and 2 are accepted. The protected no-argument constructor skips
		// this check and leaves the type at 0.
		if (type != SINGLE && type != GROUP) {
			throw new IllegalArgumentException("type(=" + type + ") is'nt SINGLE or GROUP)");
		}
		my_type = type;
	}

	// //////////////////////////////////////////////////////////////
	// class operations
	// //////////////////////////////////////////////////////////////	

	/**
	 * Return the type. Two types are possible: single or group<br>
	 * Single: A index entry describes a person.<br>
	 * Group: A index entry describes a office or something like this.
	 * @return byte type
	 * @see IndexEntry
	 */
	public byte get_type() {
		return my_type;
	}

	// //////////////////////////////////////////////////////////////
	// comparable
	// //////////////////////////////////////////////////////////////	
	/**
	 * This class is used by Index to sort index entries: person first, office last.
	 * @param o:Object The second object
	 * @return 1=bigger (more to eh right)
	 *        -1=less (more to the left)
	 *         0=the same
	 */
	public int compareTo(Object o) {
		if (o instanceof AbstractType) {
			AbstractType t = (AbstractType) o;
			// Order follows the byte values, so SINGLE (1) sorts before GROUP (2), which puts
			// persons first and groups last.
			if (get_type() < t.get_type()) {
				return -1;
			}
			else if (get_type() > t.get_type()) {
				return 1;
			}
			else {
				return 0;
			}
		}
		else {
			// Comparing with null or any other class throws instead of returning a value.
			throw new IllegalArgumentException("o isn't a AbstractType");
		}
	}

	/**
	 *  Implementation of the non-abstract method equals<br>
	 *    Return whether or no the first object is the same as the second.
	 * @param o:Object The first object
	 * @return true 
	 */
	public boolean equals(Object o) {
		// A null or foreign argument returns false.
		// hashCode is not overridden to match this equals.
		if (o instanceof AbstractType) {
			AbstractType t = (AbstractType) o;
			if (get_type() == t.get_type()) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}
}
