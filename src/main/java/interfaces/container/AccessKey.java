package interfaces.container;

import interfaces.AccessKeyable;
import interfaces.MediumTypable;

import java.util.Date;

/**
 * 
 * 
 * Class AccessKey represents the access_key and implements<br>
 * the functionality of the interface I_LoadableAccess_Key<br> 
 * 
 */
public class AccessKey extends AccessMedium implements AccessKeyable { //
														// mine
														// interfaces
	public static final String ID = "$Id: AccessKey.java 173 2006-09-23 21:22:12Z jdoe $";
	public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/Vendor/trunk/NBP/SKM/src/de/vendor/SKM/lib/interfaces/interfaces/container/AccessKey.java $";
	public static final String REVISION = "$Rev: 173 $";

	// /////////////////////////////////////////////////////////////////
	// attributes
	// //////////////////////////////////////////////////////////////

	/**
	 *  Attributes
	 */
	private Key my_key;

	// //////////////////////////////////////////////////////////////
	// constructor & cast
	// //////////////////////////////////////////////////////////////

	/**
	 *   Creates a access_key instance.
	 *
	 * @param id:int The id of the medium
	 * @param name:String The user defined name of the medium
	 * @param type:MediumType The type of the medium (AccessKey or LoadableKey)
	 * @param inner_number: byte[] The inner number of the key
	 * @param random_number: byte[] The random number of the key
	 * @param replay_to_random_number: byte[] The key to reply to a random number of a terminal
	 * @param owner:String My owner (in Format: 'LastName, FirstName')
	 * @param deactivated_at:Date Is my owner deactivated?
	 * @param deleted_at:Date Is my owner deleted?
	 */
	public AccessKey(int id, String name, MediumTypable type, byte[] inner_number,
			byte[] random_number, byte[] replay_to_random_number, String owner,
			Date deactivated_at, Date deleted_at) {
		super(id, name, type, owner, deactivated_at, deleted_at);
		// The arrays are passed through as given. Key asserts their lengths of 3, 5 and 5 bytes.
		this.my_key = new Key(inner_number, random_number, replay_to_random_number);
	}

	/**
	 *   Creates a copy of an AccessKey instance.
	 * @param k:AccessKey access_key (whick shell be copied)
	 */
	public AccessKey(AccessKey k) {
		super(k.get_id(), k.get_name(), k.get_type(), k.get_owner(), k.get_deactivated_date(),
				k.get_deleted_date());
		// Key stores array references, so this copy shares the byte arrays with k. Only the
		// wrapper objects are new.
		this.my_key = new Key(k.get_inner_number(), k.get_random_number(), k
				.get_replay_to_random_number());
	}
	
	public byte[] get_inner_number() {
		return my_key.get_inner_number();
	}
	public byte[] get_random_number() {
		return my_key.get_random_number();
	}
	public byte[] get_replay_to_random_number() {
		return my_key.get_replay_to_random_number();
	}
	// //////////////////////////////////////////////////////////////
	// clone
	// //////////////////////////////////////////////////////////////

	/**
	 * Return a deep copy of me
	 * @return Object
	 */
	public Object clone() {
		// Uses the copy constructor, so the copy shares the same byte arrays as this key.
		return new AccessKey(this);
	}

	// //////////////////////////////////////////////////////////////
	// to string
	// //////////////////////////////////////////////////////////////

	/**
	 *  Implementation of abstract method toString
	 * @return String Text representation of resulting object
	 */
	public String toString() {
		return super.toString() + " " + my_key.toString();
	}
}
