package interfaces.container;

import interfaces.AccessCombiable;
import interfaces.AccessKeyable;
import interfaces.Codeable;

/**
 * 
 * 
 * Class AccessCombicode represents the access_combicode and implements<br>
 * the functionality of the interface I_LoadableAccess_Combicode<br> 
 * 
 */
public class AccessCombicode extends AccessMedium implements AccessCombiable {
	public static final String ID = "$Id: AccessCombicode.java 225 2007-09-12 11:16:41Z jdoe $";
	public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/Vendor/trunk/NBP/SKM/src/de/vendor/SKM/lib/interfaces/interfaces/container/AccessCombicode.java $";
	public static final String REVISION = "$Rev: 225 $";

	// /////////////////////////////////////////////////////////////////
	// attributes
	// //////////////////////////////////////////////////////////////

	/**
	 *  Attributes
	 */
	private AccessKeyable my_key;
	private String key_name;
	private Codeable my_code;

	// //////////////////////////////////////////////////////////////
	// constructor & cast
	// //////////////////////////////////////////////////////////////

	/**
	 *   Creates a access_combicode instance.
	 *
	 * @param id:int The id of the medium
	 * @param name:String The user defined name of the medium
	 * @param key:AccessKey The key
	 * @param code:Codeable The code
	 */
	public AccessCombicode(int id, String name, AccessKeyable key, Codeable code) {
		// A key whose medium type is 2 gives type 5, and any other key type gives 6. Owner and
		// dates are taken from the key. A null key throws here, before the try block.
		super(id, name, new MediumType((key.get_type().get()==2)?(byte)5:(byte)6 ), key.get_owner(),
				key.get_deactivated_date(), key.get_deleted_date());
		try {
			// The key is cloned so later changes to the caller's key object do not reach this
			// medium.
			this.my_key = (AccessKeyable) key.clone();
			this.key_name = key.get_name();
			// Assert only: a code is expected to be non-null and at most 5 characters long. This
			// is tighter than Code, which allows up to 6.
			assert code != null && code.get_code().length() < 6;
			this.my_code = (Codeable) code.clone();
		} // try
		catch (Throwable t) {
			// rethrow throws the original Throwable unchanged, including checked exceptions from
			// clone. The throw keyword only satisfies the compiler, because the call never
			// returns.
			throw AccessCombicode.<RuntimeException>rethrow(t);
		} // catch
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

	public String get_key_name() {
		return key_name;
	}

	public String get_code() {
		return new String(my_code.get_code());
	}

	public boolean isVisible() {
		return my_code.isVisible();
	}

	// //////////////////////////////////////////////////////////////
	// clone
	// //////////////////////////////////////////////////////////////

	/**
	 * Return a deep copy of me
	 * @return Object
	 */
	public Object clone() {
		// Passes the stored key and code back through the constructor, which clones them again, so
		// the copy does not share them.
		return new AccessCombicode(get_id(), get_name(), this.my_key, this.my_code);
	}

	// //////////////////////////////////////////////////////////////
	// to string
	// //////////////////////////////////////////////////////////////

	/**
	 *  Implementation of abstract method toString
	 * @return String Text representation of resulting object
	 */
	public String toString() {
		return super.toString() + " Key {" + my_key.toString() + "} Code {"
				+ my_code.toString() + "}";
	}

	/**
	 * Rethrows the given throwable unchanged, without wrapping it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
