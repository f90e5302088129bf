/*
 * Orders locks by numeric ID and accepts either a Lock or a bare Integer on each side, so a sorted
 * lock list can be searched by ID alone; other types throw ClassCastException.
 */
package interfaces.container;

import java.util.Comparator;

class LockIdComparator implements Comparator {
	
	public int compare(Object o1, Object o2) { 
			int id1, id2;
			
			if(o1 instanceof Lock) {
				id1  =  ((Lock) o1).get_ID();
			}
			else {
				id1  =  ((Integer) o1).intValue();
			}
			if(o2 instanceof Lock) {
				id2  =  ((Lock) o2).get_ID();
			}
			else {
				id2  =  ((Integer) o2).intValue();
			}
	
			if(id1 < id2) { return  (-1); }
			if(id1 > id2) { return  1; }
	
			return  0;
		}
}
