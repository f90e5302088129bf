/*
 * Orders locks alphabetically by name with String.compareTo, which is case-sensitive; anything
 * other than a Lock on either side raises IllegalArgumentException.
 */
package interfaces.container;

import java.util.Comparator;

class LockNameComparator implements Comparator {
	
	public int compare(Object o1, Object o2) { 
			if( !( (o1 instanceof Lock) ) ) { throw new IllegalArgumentException("first argument isn't instance of class Lock"); }
			if( !( (o2 instanceof Lock) ) ) { throw new IllegalArgumentException("second argument isn't instance of class Lock"); }
			
			return ( (Lock) o1).get_name().compareTo( ( (Lock) o2).get_name() );
		}
}
