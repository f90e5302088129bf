package interfaces.container;

import interfaces.I_SecurityArea;

import java.util.Comparator;

/**
 * A container for securityareas.<br>
 * A securityarea is similar to a group and a lot of data of security centers
 * are related to these securityareas.
 * 
 */

public class SecurityArea implements I_SecurityArea
{
	/**
	 * These keyword strings are only carried as constants; nothing in this class reads them.
	 */
	public static final String ID = "$Id: SecurityArea.java 283 2013-01-16 16:35:33Z devuser $";
	public static final String HEAD_URL = "$HeadURL: file:///home/devuser/shared/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/vendor/SKM/lib/interfaces/interfaces/container/SecurityArea.java $";
	public static final String REVISION = "$Rev: 283 $";

	private int id;

	/** the number under which the securityarea is adressable (2 bytes) */
	private byte[] my_number;

	/** The name of the area. */
	private String name;

	/** Is the electro-opening-element active. */
	private boolean el_elt;

	/** The number of bonds which should activate the alarm. */
	private int have_bounds;

	/** the id of the programm key which unlock this SecurityArea; 0 == no unlock possible */
	private int my_prog_key_id;

	/** <code>true</code>  if this securityarea is a multirowlock */
	private boolean is_multirow;

	/** true if this securityarea was initialised */
	private boolean is_initialised;




	// transiente daten //

	/** Are the datas of thhe Objekt modified. */
	private boolean datas_are_modified;

	/** Are all data loaded. */
	private boolean datas_are_loaded;



	/**
	 * Konstruktor.
	 *
	 * @param id see get_ID()
	 * @param nummer see get_nummer()
	 * @param name see get_name()
	 * @param have_el_elt see have_el_elt()
	 * @param have_bounds see get_amont_bonds
	 * @param prog_key_id see get_prog_key_id()
	 * @param multirow <code>true</code> if multirowlock
	 * @param is_initialised <code>true</code> if the securityarea initialised 
	 */
	public SecurityArea(int    id,
						byte[] nummer,
						String name,
						boolean have_el_elt,
						int     have_bounds,
						int   prog_key_id,
						boolean multirow,
						boolean is_initialised,
						boolean datas_are_modified,
						boolean datas_are_loaded
					   )
	{
		// Both constructors go through init, so every instance passes the same checks.
		init(id,
			 nummer,
			 name,
			 have_el_elt,
			 have_bounds,
			 prog_key_id,
			 multirow,
			 is_initialised,
			 datas_are_modified,
			 datas_are_loaded);
	}

	/**
	 * create a deep copy of a securityarea<br>
	 * (<code>this == a</code> -> <code>false</code>)
	 * @param a the securityarea to copy
	 */
	public SecurityArea(SecurityArea a)
	{
		// get_nummer already returns a fresh array, and init copies it again, so the copy shares
		// no array with a.
		init(a.get_ID(),
		 	 a.get_nummer(),
		 	 a.get_name(),
			 a.have_el_elt(),
			 a.get_amount_bonds(),
			 a.get_prog_key_id(),
			 a.is_multirow(),
			 a.is_initialized(),
			 a.datas_are_modified(),
			 a.datas_are_loaded());
	}

	/**
	 * initalize the fields of the class
	 * @param id see get_ID()
	 * @param nummer see get_nummer()
	 * @param name see get_name()
	 * @param have_el_elt see have_el_elt()
	 * @param have_bounds see get_amont_bonds
	 * @param prog_key_id see get_prog_key_id()
	 * @param multirow <code>true</code> if multirowlock
	 * @param is_initialised <code>true</code> if the securityarea initialised 
	 */
	public void init(int    id,
					    byte[] number,
					    String name,
					    boolean have_el_elt,
					    int     have_bounds,
					    int   prog_key_id,
					    boolean is_multirow,
					    boolean is_initialised,
					    boolean datas_are_modified,
					    boolean datas_are_loaded
					   )
	{
		// checks
		if (id < 0)         throw new IllegalArgumentException("id < 0");
		// A null number is rejected before the length check, so that check never sees null.
		if (number == null) throw new IllegalArgumentException("number == null");
		if (number != null && number.length != 2)
							throw new IllegalArgumentException("number.length != 2");
		if (name == null)   throw new IllegalArgumentException("name == null");
		if (name.length() == 0)
							throw new IllegalArgumentException("the length of name must be > 0");
		if (name.length() > 64)
							throw new IllegalArgumentException("the length of name is "+ name.length() +"; must be <= 64");
		if (prog_key_id < 0)throw new IllegalArgumentException("prog_key_id < 0");
		// Init limits the bond count to 0..255, but set_amount_bonds only checks for >= 0.
		if (have_bounds < 0
		 || have_bounds > 255)throw new IllegalArgumentException("have_bounds is "+ have_bounds +"; must be between 0 and 255");


		// values
		// set methodes are more for public access
		set_name(name);

		this.id = id;

		// The two bytes are copied, so later changes to the caller's array do not reach this
		// object.
		my_number = new byte[2];
		my_number[0] = number[0];
		my_number[1] = number[1];

		el_elt = have_el_elt;
		my_prog_key_id = prog_key_id;
		this.have_bounds = have_bounds;
		this.is_multirow = is_multirow;
		this.is_initialised = is_initialised;
		this.datas_are_modified = datas_are_modified;
		this.datas_are_loaded = datas_are_loaded;
	}


	/**
	 * Gets the id of the securityarea.
	 *
	 * @return the id
	 */
	public int get_ID()
	{
		return id;
	}

	/**
	 * Gets the number under which the securityarea is adressable.
	 *
	 * @return the number
	 */
	public byte[] get_nummer()
	{
		// Returns a copy, so callers cannot change the stored address bytes.
		byte[] number = new byte[2];
		number[0] = my_number[0];
		number[1] = my_number[1];

		return number;
	}

	/**
	 * Gets the name of the securityarea. (max 64 chars)
	 *
	 * @return the name
	 */
	public String get_name()
	{
		return name;
	}

	/**
	 * Set the name. (max 64 chars; min 1)
	 * Throws a exception if a check fails.
	 *
	 * @param new_name the name to set
	 */
	public void set_name(String new_name)
	{
		// checks
		if (new_name == null) throw new IllegalArgumentException("name == null");
		if (new_name.length() <  1) throw new IllegalArgumentException("name.length() < 1");
		if (new_name.length() > 64) throw new IllegalArgumentException("name.length() > 64");

		name = new_name;
	}


	/**
	 * Has this area a programmkey.
	 * <br><i>(Is the programmkey id of this area greater then 0.)</i>
	 * @return <code>true</code> if this area has a programmkey
	 */
	public boolean has_prog_key()
	{
		// Ids are never negative (init checks this), so 0 is the only value meaning no program
		// key.
		return my_prog_key_id > 0;
	}

	/**
	 * Gets the id of the programmkey which use to unlock this
	 * securityarea.
	 *
	 * @return the id of the programmkey
	 */
	public int get_prog_key_id()
	{
		return my_prog_key_id;
	}

	/**
	 * Is a electronic opening element active.
	 *
	 * @return <code>true</code> if a electronic opening element active
	 */
	public boolean have_el_elt()
	{
		return el_elt;
	}


	/**
	 * Sets the electronic opening element information of the securitycentercontainer.
	 * 
	 * @param value <code>true</code> if a electronic opening element active
	 */
	public void set_have_el_elt(boolean value)
	{
		el_elt = value;
	}


	/**
	 * Gets amount of codeclasses which must activate the alarm.
	 *
	 * @return amount number of codeclasses which must activate the alarm
	 */
	public int get_amount_bonds()
	{
		return have_bounds;
	}

	/**
	 * Sets the amount of codeclasses which must activate the alarm.
	 *
	 * @param amount number of codeclasses which must activate the alarm
	 * @throws IllegalArgumentException if <code>amount < 0</code>
	 */
	public void set_amount_bonds(int amount)
	{
		if (amount >= 0)
			have_bounds = amount;
		else
			throw new IllegalArgumentException("amont must be >= 0");
	}


	/**
	 * Is this securityarea a multirow lock.
	 *
	 * @return <code>true</code> if this securityarea is a multirowlock
	 */
	public boolean is_multirow()
	{
		return is_multirow;
	}

	/**
	 * Was this securityarea initialised.
	 * 
	 * @return <code>true</code> if was initialised
	 */
	public boolean is_initialized()
	{
		return is_initialised;
	}

	/**
	 * Are the datas of the Objekt modified.
	 * 
	 * @return <code>true</code> if datas are modified
	 */
	public boolean datas_are_modified()
	{
		return datas_are_modified;
	}

	/**
	 * Are all data loaded.
	 * 
	 * @return <code>true</code> if datas are loaded
	 */
	public boolean datas_are_loaded()
	{
		return datas_are_loaded;
	}



	/**
	 * Gets a comparator for a sorted collection with security areas IDs.
	 *
	 * @return the comparator
	 */
	public static Comparator getSecurityAreaIDsComparator()
	{
		return idComparator;
	}

	/**
	 * Gets a comparator for a sorted collection with security area names.
	 *
	 * @return the comparator
	 */
	public static Comparator getSecurityAreaNameComparator()
	{
		return nameComparator;
	}


	/**
	 * Return SecurityArea as String.
	 *
	 * @return Security Area as String
	 */
	public String toString()
	{
		// Masking with 0xFF treats each byte as unsigned: byte -1 gives "ff" instead of
		// "ffffffff".
		String b0 = Integer.toHexString(my_number[0]&0x000000FF);
		String b1 = Integer.toHexString(my_number[1]&0x000000FF);

		// Each byte is padded to two hex digits, so {0x01, 0xA0} is shown as "01a0".
		String nummer = (b0.length() < 2 ?"0":"") + b0 +
						(b1.length() < 2 ?"0":"") + b1;

		return "ID:\"" + get_ID() + "\" " +
			   "Adress_Nr:\"" + nummer                       + "\" " +
			   "Name:\""      + get_name()                   + "\" " +
			   "hat EL\\ELT:\""       + have_el_elt()                + "\" " +
			   "have_bonds:\"" + get_amount_bonds()          + "\" " +
			   "my_prog_key_id:\"" + get_prog_key_id()       + "\" " +
			   "IsMultirow:\"" + is_multirow ()              + "\" " +
			   "Initialized:\"" + is_initialized()           + "\" " +
			   "DatasAreModified:\"" + datas_are_modified()  + "\" " +
			   "DatasAreLoaded:\"" + datas_are_loaded()      + "\" "
			   ;
	}




	/******************** SECURITYAREA-COMPARATOR ***************************/
	private static Comparator idComparator = new SecurityAreaIdComparator();

	/**
	 * These static fields are set after the methods that return them. They are ready once class
	 * loading finishes, so calls made during initialisation would get null.
	 */
	private static Comparator nameComparator = new SecurityAreaNameComparator();
	/****************** SECURITYAREA-COMPARATOR (end) ***********************/
}
