package interfaces.container;

import java.util.Comparator;

/**
 *	Time profiles for restricting access for a limited period and/or limited days.
 */
public class TimeProfile {

	/**
	 * These keyword strings are only carried as constants; nothing in this class reads them.
	 */
	public final static String ID = "$Id: TimeProfile.java 134 2006-07-10 13:04:43Z devuser $";
	public final static String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/Vendority/trunk/NBP/SKM/src/de/vendor/SKM/lib/interfaces/interfaces/container/TimeProfile.java $";
	public final static String REVISION = "$Rev: 134 $";

	private int my_id;
	
	/** name of the time profile */
	private String my_name;

	/**
	* constructor
	* 
	* @param id	the profile ID
	* @param name	the name of the time profile
	*/
	public TimeProfile(int id, String name) {
		// The id is checked before the name, so a negative id throws even when the name is also
		// invalid.
		if (id>=0) {my_id = id;}
		else {throw new IllegalArgumentException("id("+id+") must be >= 0");}
		set_name(name);
		
	}
	
	/**
	* deep copy constructor
	* 
	* @param t The time profile to copy. If t is null produce a runtime exception.
	*/
	public TimeProfile(TimeProfile t){
		// This copy skips the checks, but the source was already checked. A null t throws
		// NullPointerException.
		my_id = t.get_id();
		my_name = t.get_name();

		}
	
	/**
	*	Get the time profile ID
	*
	* @return the profile ID
	*/
	public int get_id() {
		return my_id;
	}

	/**
	 *	Get the name
	 *
	 * @return The name of the profile.
	 */
	public String get_name() {
		return my_name;
	}

	/**
	 *	Set a new name
	 *
	 * @param name the name of the profile.
	 * @throws IllegalArgumentException If name is null.
	 * @throws IllegalArgumentException If name is of length 0.
	 * @throws IllegalArgumentException If name is of greater length than 64.
	 */
	public void set_name(String name) {
		// The name must be 1..64 characters, the same limits SecurityArea uses.
		if (name == null){ throw new IllegalArgumentException("name is null; must be != null");}
		if (name != null){if (name.length()<1){throw new IllegalArgumentException("name.length == 0; must be > 0");}}
		if (name != null){if (name.length()>64){throw new IllegalArgumentException("name (\""+name+"\") is to long; must be <= 64");}}
		my_name = name;
	}

	/**
	 * Returns a Comparator for sorting based on the ID.
	 * @return	Comparator
	 */
	public static Comparator get_ID_comparator() {
		return id_comparator;
	}
	
	/**
	 * overwriting of Object.toString()
	 * 
	 * @return	name of the time profile
	 */
	public String toString(){
		return my_name;
	}

	// comparator, um nach der ID zu sortieren.
	private static Comparator id_comparator = new TimeProfileIdComparator();
}
