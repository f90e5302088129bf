/*
 * Orders Lockable_Personable_Permission objects by personable ID and accepts bare Integer IDs on
 * either side; explicit less-than and greater-than checks avoid the overflow that subtracting IDs
 * could cause.
 */
package interfaces.container;

import java.util.Comparator;

class Permission_PersonableID_comp implements Comparator {
	
	public int compare(Object o1, Object o2) { 
			int id1, id2;
			
			if(o1 instanceof Lockable_Personable_Permission) {
				id1  =  ((Lockable_Personable_Permission) o1).get_personable_id();
			}
			else {
				id1  =  ((Integer) o1).intValue();
			}
			if(o2 instanceof Lockable_Personable_Permission) {
				id2  =  ((Lockable_Personable_Permission) o2).get_personable_id();
			}
			else {
				id2  =  ((Integer) o2).intValue();
			}
	
			if(id1 < id2) { return  (-1); }
			if(id1 > id2) { return  1; }
	
			return  0;
		}
	
}
