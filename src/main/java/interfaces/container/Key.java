/*
 * Holds the three byte arrays of an access key: an inner number of 3 bytes, and a random number
 * and a reply of 5 bytes each, and it prints them as hex. The constructor stores the given arrays
 * as they are, and the getters return those same arrays. clone builds a new Key around them, so
 * every copy shares its arrays with the original.
 */
package interfaces.container;

import interfaces.Keyable;

/**
 * 
 * 
 * Class Key implements the access key
 * 
 */
public class Key implements Keyable {

	public static final String ID = "$Id: Key.java 225 2007-09-12 11:16:41Z jdoe $";
	public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/Vendor/trunk/NBP/SKM/src/de/vendor/SKM/lib/interfaces/interfaces/container/Key.java $";
	public static final String REVISION = "$Rev: 225 $";

	// /////////////////////////////////////////////////////////////////
	// attributes
	// //////////////////////////////////////////////////////////////

	/**
	 *   The inner(key)number of the key, 3 bytes long.
	 */
	protected byte[] my_inner_number;

	/**
	 *   The random number of the key, 5 bytes long.
	 */
	protected byte[] my_random_number;

	/**
	 *   The reply to a random number, 5 bytes long.
	 */
	protected byte[] my_replay_to_random_number;

	// //////////////////////////////////////////////////////////////
	// constructor & cast
	// //////////////////////////////////////////////////////////////    
	public Key(byte[] inner_nr, byte[] random_nr, byte[] replay_to_rn) {
		// These length checks run only with assertions enabled. The toString loops read exactly 3,
		// 5 and 5 bytes, so a shorter array there throws ArrayIndexOutOfBoundsException.
		assert inner_nr != null && inner_nr.length == 3;
		assert random_nr != null && random_nr.length == 5;
		assert replay_to_rn != null && replay_to_rn.length == 5;

		this.my_inner_number = inner_nr;
		this.my_random_number = random_nr;
		this.my_replay_to_random_number = replay_to_rn;
	}

	public byte[] get_inner_number() {
		return my_inner_number;
	}

	public byte[] get_random_number() {
		return my_random_number;
	}
	
	public byte[] get_replay_to_random_number() {
		return my_replay_to_random_number;
	}

	// //////////////////////////////////////////////////////////////
	// class operation
	// //////////////////////////////////////////////////////////////
	
	public String toString() {

		String ret_str = "inner_nr:";
		// inner number
		for(int i=0; i<3; i++) {
			// Adding 128 for negative bytes turns the signed value into 0 to 255, so byte -1 gives
			// 127 + 128 = 255 and prints "ff". Values below 16 print one digit, so 5 prints "5".
			ret_str+= Integer.toHexString( (my_inner_number[i] & 0x7F) + (my_inner_number[i]<0 ? 128 : 0) ) + " ";
		} // for
		
		ret_str+= "random_nr:";		
		// random number
		for(int i=0; i<5; i++) {
			ret_str+= Integer.toHexString( (my_random_number[i] & 0x7F) + (my_random_number[i]<0 ? 128 : 0) ) + " ";
		} // for
		
		ret_str+= "replay_to_rn:";
		// replay to random_number
		for(int i=0; i<5; i++) {
			ret_str+= Integer.toHexString( ( my_replay_to_random_number[i] & 0x7F) + (my_replay_to_random_number[i]<0 ? 128 : 0) ) + " ";
		} // for
		return ret_str;
	}

	public Object clone() {
		// The same array references go into the new Key, so changing a byte through the copy also
		// changes the original.
		return new Key(this.get_inner_number(), this.get_random_number(), this.get_replay_to_random_number());
	}
}
