package interfaces.container;

import java.util.Comparator;

/**
 * Comparator for {@link SecurityArea SecurityAreas}.<br>
 * The {@link SecurityArea SecurityAreas} are compared on the basis of the IDs of the {@link SecurityArea SecurityAreas}.
 */

class SecurityAreaIdComparator implements Comparator
{
	/** @see java.util.Comparator */
	public int compare(Object o1, Object o2)
	{
		// Either argument may be a SecurityArea or a bare Integer id, so lookups by id work. Any
		// other type throws ClassCastException.
		int l1 = ((o1 instanceof SecurityArea) ? ((SecurityArea)o1).get_ID() : ((Integer)o1).intValue() );
		int l2 = ((o2 instanceof SecurityArea) ? ((SecurityArea)o2).get_ID() : ((Integer)o2).intValue() );

		if (l1 < l2)
			return -1;
		else if (l1 > l2)
			return 1;
		else
			return 0;
	}
}
