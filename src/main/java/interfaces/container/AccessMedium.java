package interfaces.container;

import interfaces.AccessMediable;
import interfaces.MediumTypable;

import java.util.Calendar;
import java.util.Date;

/**
 * 
 * 
 * Class Access_Medium contains the general attributes not only<br>
 * for one access medium but for all of them and implements<br>
 * the functionality of the interface I_Loadable_Medium<br>
 * (set, get and check). See description of uml class diagram: <br>
 * APM Server
 * 
 */
public class AccessMedium extends Medium implements AccessMediable // mine
																// interfaces
{
	public static final String ID = "$Id: AccessMedium.java 173 2006-09-23 21:22:12Z jdoe $";
	public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/Vendor/trunk/NBP/SKM/src/de/vendor/SKM/lib/interfaces/interfaces/container/AccessMedium.java $";
	public static final String REVISION = "$Rev: 173 $";

	// /////////////////////////////////////////////////////////////////
	// attributes
	// //////////////////////////////////////////////////////////////

	/**
	 * String<br>
	 * Format: 'LastName, FirstName'<br>
	 * Example: 'Mustermann, Max'
	 */
	protected String assigned_to;

	/**
	 * Date<br>
	 * If the owner is not deactivated, this field is null.
	 */
	protected Date deactivated_at;

	// //////////////////////////////////////////////////////////////
	// constructor & cast
	// //////////////////////////////////////////////////////////////

	/**
	 *  Creates a medium access instance.
	 *
	 * @param id:int The id of the medium
	 * @param name:String The user defined name of the medium
	 * @param type:MediumType The type of the medium (Access) 
	 * @param owner:String (in Format: 'LastName, FirstName')
	 * @param deactivated_at:Date String == null -> owner (group) is'nt deactivated<br>
	 *                              String != null -> owner (group)is deactivated<br>
	 * @param deleted_at:Date String == null -> medium is'nt deleted<br>
	 *                        String != null -> medium is deleted
	 */
	public AccessMedium(int id, String name, MediumTypable type, String owner,
			Date deactivated_at, Date deleted_at) {
		// The id, name, type and deleted date are handled by Medium.
		super(id, name, type, deleted_at);
		// Assert only: the owner is either null or 1 to 128 characters long.
		assert (owner == null) || (owner.length() > 0 && owner.length() < 129);
		assigned_to = owner;
		// null means the owner is not deactivated, and is_deactivated depends on that.
		this.deactivated_at = deactivated_at;
	}

	/**
	 *   Get the owner of the medium.<br>
	 *   Format: 'LastName, FirstName'<br>
	 *   Example: 'Mustermann, Max
	 * @return String 
	 */
	public String get_owner() {
		return assigned_to;
	}

	/**
	 *   Is my owner deactivated?
	 * @return boolean 
	 */
	public boolean is_deactivated() {
		return deactivated_at != null;
	}

	/**
	 *   Get the date, at which my owner was deactivated.
	 * @return Date 
	 */
	public Date get_deactivated_date() {
		return deactivated_at;
	}

	/**
	 * Set "not deactivated".<br>
	 * Set the "deactivated" date to the current time.<br>
	 * If there is a date already, do nothing.
	 * @param deactivated - deactivated if true, not deactivated if false
	 */
	public void set_deactivated(boolean deactivated) {
		if (deactivated) {
			// The first deactivation date is kept. Calling this again with true does not move it.
			if (deactivated_at == null) {
				deactivated_at = Calendar.getInstance().getTime();
			} // if
		} // if
		else {
			// Passing false clears the date completely, so reactivation leaves no earlier
			// timestamp.
			deactivated_at = null;
		} // else
	}

	// //////////////////////////////////////////////////////////////
	// clone
	// //////////////////////////////////////////////////////////////

	/**
	 *   Return a deep copy of me
	 * @return Object
	 */
	public Object clone() {
		// Dates are passed by reference, so the copy shares the same mutable Date objects.
		return new AccessMedium(get_id(), get_name(), get_type(), get_owner(),
				get_deactivated_date(), get_deleted_date());
	}

	// //////////////////////////////////////////////////////////////
	// to string
	// //////////////////////////////////////////////////////////////

	/**
	 *  Implementation of abstract method toString
	 * @return String Text representation of resulting object
	 */
	public String toString() {
		return super.toString() + " owner:\"" + get_owner() + "\" deactivated:" + is_deactivated()
				+ " deact.on:" + ((is_deactivated()) ? get_deactivated_date().toString() : "<not deact.>");
	}

}
