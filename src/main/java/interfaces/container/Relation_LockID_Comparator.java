package interfaces.container;

import java.util.Comparator;

/**
 * Comparator for Relations of a person to {@link SecurityArea SecurityAreas} of a SecurityCenter.<br>
 * The Relations are compared on the basis of the IDs of the {@link SecurityArea SecurityAreas}.
 */

class Relation_LockID_Comparator implements Comparator
{
	/** @see java.util.Comparator */
	public int compare(Object o1, Object o2)
	{
		// Either argument may be a relation or a bare Integer id, so a sorted collection can be
		// searched by id alone. Any other type throws ClassCastException.
		int l1
			= (o1 instanceof PersonSecurityArea_Relation
			 ? ((PersonSecurityArea_Relation)o1).get_security_areas_id()
			 : ((Integer)o1).intValue()
			);

		int l2
			= (o2 instanceof PersonSecurityArea_Relation
			 ? ((PersonSecurityArea_Relation)o2).get_security_areas_id()
			 : ((Integer)o2).intValue()
			);

		// Compares explicitly instead of subtracting, so large ids of opposite sign cannot
		// overflow.
		if (l1 < l2)
			return -1;
		else if (l1 > l2)
			return 1;
		else
			return 0;
	}
}
