/*
 * Unwraps a Personable_Lockable_Permission to its LockableIndex, passes any other object through
 * unchanged, and lets LockableIndex's own comparator decide the order, so permissions and bare
 * indexes can be mixed.
 */
package interfaces.container;

import java.util.Comparator;

class Permission_LockableIndex_Comparator implements Comparator {
	
	public Permission_LockableIndex_Comparator() { super(); }

	public int compare(Object o1, Object o2) {	
			Object i1, i2;
			
			if(o1 instanceof Personable_Lockable_Permission) {
				i1  =  ((Personable_Lockable_Permission) o1).get_index();
			}
			else {
				i1  =  o1;
			}
			if(o2 instanceof Personable_Lockable_Permission) {
				i2  =  ((Personable_Lockable_Permission) o2).get_index();
			}
			else {
				i2  =  o2;
			}
	
			return LockableIndex.get_Comparator().compare(i1, i2);
		}
}
