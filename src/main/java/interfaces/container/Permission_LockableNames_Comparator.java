package interfaces.container;

import interfaces.Lockable;

import java.util.Comparator;
import java.util.Hashtable;

/**
 * Compares LockableIndex keys through the names of the lockables they map to.
 */
class Permission_LockableNames_Comparator implements Comparator {
		
	private Hashtable<LockableIndex, Lockable> my_lockables;
	
	public Permission_LockableNames_Comparator(Hashtable<LockableIndex, Lockable> lockables) {
		super();
		assert(lockables != null);
		this.my_lockables = lockables;
	}

	/**
	 * Compares 2 {@link LockableIndex}.
	 * @param o1 Object, with is castable into {@link LockableIndex}.
	 * @param o2 Object, with is castable into {@link LockableIndex}.
	 * @return LockGroups are sorted before other lockables; otherwise the names are compared.
	 */
	public int compare(Object o1, Object o2) { 
			Lockable l1  =  my_lockables.get((LockableIndex) o1);
			Lockable l2  =  my_lockables.get((LockableIndex) o2);
			// LockGroups come before all other lockables, and names are compared within each
			// class. An index missing from the table gives null, which is not a LockGroup and then
			// throws on get_name.
			if(l1 instanceof LockGroup){
				if(l2 instanceof LockGroup){
					return	l1.get_name().compareTo(l2.get_name());	
				}
				else return -1;
			} else {
				if(l2 instanceof LockGroup){ return 1; }
				else return	l1.get_name().compareTo(l2.get_name());
			}
		}

}
