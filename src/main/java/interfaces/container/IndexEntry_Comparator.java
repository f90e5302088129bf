package interfaces.container;

import java.util.Comparator;

/**
 * 
 * 
 * Comparator to handle collection of IndexEntry
 *  
 */
class IndexEntry_Comparator implements Comparator
{
	/**
	 *   Constructor.
	 * @param	nothing
	 * @return	IndexEntry_Comparator
	 */
	public IndexEntry_Comparator() {
	}

	/**
	 *   Comparator.
	 * @param o1 Object
	 * @param o2 Object (second)
	 * @return int
	 *          1=o1 > o2
	 *          0=o1 == o2
	 *         -1=o1 < o2
	 */
	public int compare(Object o1, Object o2) {
		// check the arguments
		if( !(o1 instanceof IndexEntry) )	{
			throw new IllegalArgumentException("o1 is'nt a IndexEntry");
		} // if
		if( !(o2 instanceof IndexEntry) )	{
			throw new IllegalArgumentException("o2 is'nt a IndexEntry");
		} // if
                
        IndexEntry i1 = (IndexEntry)o1;
        IndexEntry i2 = (IndexEntry)o2;
        
        // Any type that is not SINGLE is treated as GROUP in the branch below.
        if(i1.get_type().get_type() == AbstractType.SINGLE) {
	        if(i2.get_type().get_type() == AbstractType.SINGLE) {
		        // Both entries are SINGLE, so they are ordered by ascending id.
		        if(i1.get_ID() < i2.get_ID()) 
		            return -1;
		        else if(i1.get_ID() > i2.get_ID()) 
		        	return 1;
		        else 
		        	return 0;
	        } else 
	        	return -1;
        }
        else {
	        // This branch is reached only when i1 is not SINGLE, and then i2 is compared against
	        // GROUP. A SINGLE i2 gives 1, so i1 sorts after it.
	        if(i2.get_type().get_type() != AbstractType.GROUP) 
	        	return 1;
			else {
		        if(i1.get_ID() < i2.get_ID()) 
		            return -1;
		        else if(i1.get_ID() > i2.get_ID()) 
		        	return 1;
		        else 
		        	return 0;
	        }
        }
	}
}
