package interfaces.container;

import java.util.Comparator;

/**
 * 
 * 
 * Class GroupIdComparator implements the comparator, which compares the ids of 2 groups
 * (a group or an Integer id each).
 *  
 */
class GroupIdComparator implements Comparator {
	public GroupIdComparator() {
	}

	public int compare(Object o1, Object o2) {
		int id1;
		int id2;
		// Anything that is not a Group must be an Integer. Otherwise a ClassCastException is
		// thrown, and null causes a NullPointerException.
		if (o1 instanceof Group) {
		    id1 = ((Group)o1).get_ID();
		} else {
		    id1 = ((Integer)o1).intValue();
		}
		if (o2 instanceof Group) {
		    id2 = ((Group)o2).get_ID();
		} else {
		    id2 = ((Integer)o2).intValue();
		}

    	// Explicit comparisons avoid the int overflow that subtracting the two ids could cause.
    	if (id1 < id2) {
    	    return -1;
    	} // if
    	else if (id1> id2) {
    	    return 1;
    	} // else if
    	else {
			return 0;
    	} // else
	}
}
