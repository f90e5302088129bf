/*
 * Pairs a Code and a Key into one combicode and answers every getter by delegating to one of the
 * two. Both constructors end with Code and Key objects of its own: the first builds them from raw
 * values, and the second clones the given ones, which clone() reuses.
 */
package interfaces.container;

import interfaces.I_Combicode;

/**
 * 
 *
 * 
 * Class Combicode implements a combicode
 * 
 */
public class Combicode implements I_Combicode {
	public static final String ID = "$Id: Combicode.java 225 2007-09-12 11:16:41Z jdoe $";
	public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/Vendor/trunk/NBP/SKM/src/de/vendor/SKM/lib/interfaces/interfaces/container/Combicode.java $";
	public static final String REVISION = "$Rev: 225 $";

	// /////////////////////////////////////////////////////////////////
	// attributes
	// //////////////////////////////////////////////////////////////
    
    /**
     *   Attributes
    */
	private Code my_code;
	private Key my_key;

	// //////////////////////////////////////////////////////////////
	// constructor & cast
	// //////////////////////////////////////////////////////////////

	public Combicode(String code, boolean code_is_visible, 
				     byte[] keys_inner_nr, byte[] keys_random_nr,
				     byte[] keys_replay_to_rn) {
		// Building through Code and Key applies their checks, so with assertions enabled the code
		// needs 4 to 6 characters and the key arrays need lengths 3, 5 and 5.
		this.my_code = new Code(code, code_is_visible);
		this.my_key = new Key(keys_inner_nr, keys_random_nr, keys_replay_to_rn);
	}
	
	public Combicode(Code code, Key key) {
		// Cloning keeps later changes to the caller's Code object out of this combicode, though
		// Key.clone hands over the same byte arrays.
		this.my_code= (Code) code.clone();
		this.my_key= (Key) key.clone(); 
	}	

    public String get_code(){
    	return my_code.get_code();
    }
    
    public boolean isVisible(){
    	return my_code.isVisible();
    }

    public byte[] get_inner_number(){
    	return my_key.get_inner_number();
    }
	
	public byte[] get_random_number(){
    	return my_key.get_random_number();
	}

	public byte[] get_replay_to_random_number(){
    	return my_key.get_replay_to_random_number();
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
		// Passing its own parts to the cloning constructor gives the copy separate Code and Key
		// objects.
		return new Combicode(this.my_code, this.my_key);
	}

	// //////////////////////////////////////////////////////////////
	// to string
	// //////////////////////////////////////////////////////////////    

	public String toString() {
        return "Code (" + my_code +  
        	       ") Key(" + my_key + ")";
	}	
}
