package interfaces.container;

import java.util.Comparator;

/**
 * 
 * 
 * Abstract Class IndexEntry implements a index entry.<br>
 * It contains the <u>id</u> and the <u>type</u> of the entry.
 * This object is comparable with other IndexEntry of his kind:
 * first -> single persons
 * last  -> groups (office,...)
 * The sort criterium is the id.<br>
 * Comparator to handle collection of IndexEntry
 *  
 */
public abstract class IndexEntry
{
	public static final String ID       = "$Id: IndexEntry.java 211 2007-07-09 18:05:33Z jdoe $"; 
	public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/Vendor/trunk/NBP/SKM/src/de/vendor/SKM/lib/interfaces/interfaces/container/IndexEntry.java $";
	public static final String REVISION = "$Rev: 211 $"; 

	// //////////////////////////////////////////////////////////////
	// attributes
	// //////////////////////////////////////////////////////////////

	/**
	 *   ID
	 */
	protected int my_id;

	/**
	 *   Type
	 */
	protected AbstractType my_type;		

	// //////////////////////////////////////////////////////////////
	// constructor
	// //////////////////////////////////////////////////////////////	

	public IndexEntry( int id, AbstractType type )	{
		// Zero is a valid id. Only negative ids are rejected.
		if( id<0 )	{
			throw new IllegalArgumentException("id = "+id+". Must be >= 0.");
		} // if
		if( type==null )	{
			throw new IllegalArgumentException("type = null. Must be != null.");
		} // if
		my_id = id;
		my_type = type;
	}

	// //////////////////////////////////////////////////////////////
	// class operations
	// //////////////////////////////////////////////////////////////	

	/**
	 *   Return ID.
	 * @return int id 
	 */
	public int get_ID() {
		return my_id;
	}

	/**
	 * Return type. Two types are possible: single or group<br>
	 * Single: A index entry describes a person.<br>
	 * Group: A index entry describes a office or something like this.
	 * @return AbstractType type
	 */
	public AbstractType get_type()	{
		return my_type;
	}

	/**
	 * Return the ID comparator
	 * @return Comparator 
	 */
	public static Comparator get_Comparator( ) {
		// This comparator sorts all SINGLE entries before all GROUP entries, and by ascending id
		// within each type.
		return id_comparator;
	}

	// //////////////////////////////////////////////////////////////
	// comparator
	// //////////////////////////////////////////////////////////////	
	
	protected static IndexEntry_Comparator id_comparator  
	= (IndexEntry_Comparator) new IndexEntry_Comparator();
}
