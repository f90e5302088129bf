package interfaces.container;

import interfaces.AccessCodeable;

import java.util.Date;

/**
 * 
 * 
 * Class AccessCode represents the access_code and implements<br>
 * the functionality of the interface I_LoadableAccess_Code<br> 
 * 
 */
public class AccessCode extends AccessMedium implements AccessCodeable // mine
														// interfaces
{
	public static final String ID = "$Id: AccessCode.java 173 2006-09-23 21:22:12Z jdoe $";
	public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/Vendor/trunk/NBP/SKM/src/de/vendor/SKM/lib/interfaces/interfaces/container/AccessCode.java $";
	public static final String REVISION = "$Rev: 173 $";

	// /////////////////////////////////////////////////////////////////
	// attributes
	// //////////////////////////////////////////////////////////////

	/**
	 *  Attributes
	 */
	private Code my_code;

	// //////////////////////////////////////////////////////////////
	// constructor & cast
	// //////////////////////////////////////////////////////////////

	/**
	 *   Creates a access_code instance.
	 * 
	 * @param id:int The id of the medium
	 * @param name:String The user defined name of the medium
	 * @param code:String My code
	 * @param visible:boolean Is my code visible?
	 * @param owner:String My owner (in Format: 'LastName, FirstName')
	 * @param deactivated_at:Date Is my owner deactivated?
	 * @param deleted_at:Date Is my owner deleted?
	 */
	public AccessCode(int id, String name, String code, boolean visible, String owner,
			Date deactivated_at, Date deleted_at) {
		// Every access code gets medium type 4, whatever the arguments are.
		super(id, name, new MediumType((byte) 4), owner, deactivated_at, deleted_at);
		// Code checks the length of the code only through an assert, so the check runs only when
		// assertions are enabled.
		this.my_code = new Code(code, visible);
	}

	/**
	 *   Get my code.
	 * @return String my code
	 */
	public String get_code() {
		return new String(my_code.get_code());
	}

	/**
	 *   Is my code visible?
	 * @return boolean 
	 */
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
		// Goes through the public constructor, so the copy gets a new Code built from the same
		// string and visibility.
		return new AccessCode(get_id(), get_name(), get_code(), this.isVisible(), this
				.get_owner(), this.get_deactivated_date(), this.get_deleted_date());
	}

	// //////////////////////////////////////////////////////////////
	// to string
	// //////////////////////////////////////////////////////////////

	/**
	 *  Implementation of abstract method toString
	 * @return String Text representation of resulting object
	 */
	public String toString() {
		return super.toString() + " " + my_code.toString();
	}
}
