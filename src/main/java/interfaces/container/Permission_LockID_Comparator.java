/*
 * Orders Person_Lock_Permission objects by lock ID, and either side may be a bare Integer lock ID
 * instead, so a sorted list can be searched by ID; other types throw ClassCastException.
 */
package interfaces.container;

import java.util.Comparator;

class Permission_LockID_Comparator implements Comparator {
	
	public int compare(Object o1, Object o2) {	
			int id1, id2;
			
			if(o1 instanceof Person_Lock_Permission) {
				id1  =  ((Person_Lock_Permission) o1).get_lock_id();
			}
			else {
				id1  =  ((Integer) o1).intValue();
			}
			if(o2 instanceof Person_Lock_Permission) {
				id2  =  ((Person_Lock_Permission) o2).get_lock_id();
			}
			else {
				id2  =  ((Integer) o2).intValue();
			}
	
			if(id1 < id2) { return  (-1); }
			if(id1 > id2) { return  1; }
	
			return  0;
		}

	
}
