package interfaces.container;

import java.util.Comparator;

/**
 * 
 * 
 * Class GroupNameComparator implements the comparator,
 * which compares the names of 2 groups.
 *  
 */
class GroupNameComparator implements Comparator {
	public GroupNameComparator() {
	}

	public int compare(Object o1, Object o2) {
		// check the arguments
		if (!(o1 instanceof Group)) {
			throw new IllegalArgumentException("first argument isn't instance of class Group");
		} // if
		if (!(o2 instanceof Group)) {
			throw new IllegalArgumentException("second argument isn't instance of class Group");
		} // if
		Group pmg1 = (Group) o1;
		Group pmg2 = (Group) o2;

		// The comparison is case-sensitive, by String.compareTo. A group whose name is null throws
		// here.
		return pmg1.get_name().compareTo(pmg2.get_name());
	}
}
