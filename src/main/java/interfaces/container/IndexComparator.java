package interfaces.container;

import java.util.Comparator;

/**
 * 
 * 
 * Class IndexComparator implements the comparator, which compares the index of 2 protocol entries
 *  
 */
class IndexComparator implements Comparator {
	public IndexComparator() {
	}

	public int compare(Object o1, Object o2) {
		// check the arguments
		if (!(o1 instanceof Protocol_Entry)) {
			throw new IllegalArgumentException("first argument isn't instance of class Protocol_Entry");
		} // if
		if (!(o2 instanceof Protocol_Entry)) {
			throw new IllegalArgumentException("second argument isn't instance of class Protocol_Entry");
		} // if
		Protocol_Entry entry1 = (Protocol_Entry) o1;
		Protocol_Entry entry2 = (Protocol_Entry) o2;

		// Orders the entries ascending by get_index, and equal indices compare as 0.
		if (entry1.get_index() > entry2.get_index()){
			return 1;
		} //if
		else if (entry1.get_index() < entry2.get_index()){
			return -1;
		}// else if
		else {
			return 0;
		}// else
	}
}
