package interfaces.container;

import java.util.Comparator;
import java.util.Hashtable;

/**
 * Comparator for the <b>Names</b> of
 * Relations of a person to the
 * {@link SecurityArea SecurityAreas} of a
 * SecurityCenter.
 * <p>
 * For this the {@link java.util.Hashtable Hashtable} with the SecuritiesAreas is
 * transmitted in the Constructor-call. It's necessary to get the names which
 * belong to SecurityArea-ID.
 */

class Relations_AreasNames_Comparator implements Comparator
{
	/**
	 * Maps an Integer area id to its SecurityArea. The map is shared with the caller, not copied,
	 * so changes to it alter the ordering.
	 */
	private Hashtable my_areas;

	/**
	 * Constructor.
	 *
	 * @param areas Hashtable with SecurityAreas (value) and their IDs (key).
	 *   Must be not null.
	 */
	public Relations_AreasNames_Comparator(Hashtable areas)
	{
		assert areas != null;

		my_areas = areas;
	}

	/** @see java.util.Comparator */
	public int compare(Object o1, Object o2)
	{
		// Both arguments must be Integer ids present in the map. An id with no entry gives null
		// and throws NullPointerException.
		String name_r1 = ((SecurityArea)my_areas.get(((Integer)o1))).get_name();
		String name_r2 = ((SecurityArea)my_areas.get(((Integer)o2))).get_name();

		// The comparison is case-sensitive and uses String.compareTo, so two areas with the same
		// name compare as equal.
		return name_r1.compareTo(name_r2);
	}
}
