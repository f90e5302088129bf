/*
 * Orders Lock_Persons_Permission objects by personable ID, and either side may be a bare Integer
 * ID, so a sorted list can be searched by ID; other types throw ClassCastException.
 */
package interfaces.container;

import java.util.Comparator;

class Permission_PersonableID_Comparator implements Comparator {
	
	public int compare(Object o1, Object o2) { 
			int id1, id2;
			
			if(o1 instanceof Lock_Persons_Permission) {
				id1  =  ((Lock_Persons_Permission) o1).get_personable_id();
			}
			else {
				id1  =  ((Integer) o1).intValue();
			}
			if(o2 instanceof Lock_Persons_Permission) {
				id2  =  ((Lock_Persons_Permission) o2).get_personable_id();
			}
			else {
				id2  =  ((Integer) o2).intValue();
			}
	
			if(id1 < id2) { return  (-1); }
			if(id1 > id2) { return  1; }
	
			return  0;
		}
}
