package interfaces.container;

import interfaces.Groupable;

import java.util.Comparator;

/**
 * 
 * 
 * Implements the basic attributes of all
 * groups, encapsulates some basic functionality
 * and implements the interface for groups.
 *
 */
public class Group implements Groupable
{
	public static final String ID       = "$Id: Group.java 253 2009-02-13 12:11:23Z asmith $"; 
	public static final String HEAD_URL = "$HeadURL: file:///mnt/samba/fileserver.example/jdoe/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/vendor/SKM/lib/interfaces/interfaces/container/Group.java $";
	public static final String REVISION = "$Rev: 253 $"; 

	protected int id;
	protected String name;

// constructors
	/**
	 * Create a group with all attributes of the parameters!
	 */
	public Group( int ID, String name)
	{
	    set_ID( ID );
	    set_name( name );
	}
	
	/**
	 * Copy constructor, implement it to guaranty, that all 
	 * protected or private attributes get copied and nothing
	 * else and that the copy gets that correct...
	 */
	public Group( Group pmg ) throws Exception
	{
	    set_ID( pmg.get_ID() );
	    set_name( pmg.get_name() );
	}


// methods

// ..implementation of Groupable
	public int get_ID() {
	    return id;
	}

	public String get_name()
	{
		// A null name throws NullPointerException here, which can happen after set_name has
		// rejected a name.
		return new String( name );
	}

	public void set_ID( int ID )
	{
	    id = ID;
	}
	
	public void set_name( String name )
	{
		// The name may be at most 64 characters, and a null name throws NullPointerException. When
		// the name is too long, the stored name is cleared before the exception is thrown.
		if(name.length() > 64) {
		    this.name = null;
			throw new IllegalArgumentException("The name is too long.");
		}
		
		this.name = new String(name);
	}

// non-abstract methods

	/**
	 * Convert the whole group to its string representation,
	 * e.g. for logging or error-messages.
	 */	
	public String toString()
	{
		return "ID: \"" + id + "\" Name: \"" + name + "\"";
	}

	/**
	 * @return the ID comparator
	 */
	public static Comparator get_groupID_comparator( ) {
	    // A shared stateless instance. It accepts either Group objects or Integer ids.
	    return id_comparator;
	}

	/**
	 * @return the Name comparator
	 */
	public static Comparator get_groupName_comparator( ) {
	    return name_comparator;
	}


// comparators
	private static Comparator id_comparator  
	= (Comparator) new GroupIdComparator();
	/**
	 * Comparators are built during static initialisation. They are stateless, so sharing them is
	 * fine.
	 */
	private static Comparator name_comparator
	= (Comparator) new GroupNameComparator();		
}
