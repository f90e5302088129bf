/*
 * Compares Integer lock IDs by the names of the locks they map to in the given table; an ID that
 * is not in the table leads to a NullPointerException.
 */
package interfaces.container;

import java.util.Comparator;
import java.util.Hashtable;

class Permission_LockNames_Comparator implements Comparator {
		
	private Hashtable my_locks;
	
	public Permission_LockNames_Comparator(Hashtable locks) {
		super();
		assert(locks != null);
		this.my_locks = locks;
	}

	public int compare(Object o1, Object o2) { 
			String name1  =  ((Lock) my_locks.get((Integer) o1)).get_name();
			String name2 =   ((Lock) my_locks.get((Integer)  o2)).get_name();
			
			return	name1.compareTo(name2);	
	
		}

}
