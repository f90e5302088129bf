package interfaces.container;

import java.util.Comparator;

/**
 * Comparator for {@link SecurityArea SecurityAreas}.<br>
 * The {@link SecurityArea SecurityAreas} are compared on the basis of the names of the {@link SecurityArea SecurityAreas}.
 */

class SecurityAreaNameComparator implements Comparator
{
	/** @see java.util.Comparator */
	public int compare(Object o1, Object o2)
	{
		// Unlike the id comparator, this one accepts only SecurityArea objects. The exception
		// message names which argument was wrong, and the first argument is checked first.
		if (o1 instanceof SecurityArea && o2 instanceof SecurityArea)
		{
			return ((SecurityArea)o1).get_name().compareTo(((SecurityArea)o2).get_name());
		}
		else if ((o1 instanceof SecurityArea) == false)
		{
			throw new IllegalArgumentException("first argument isn't instance of class SecurityArea");
		}
		else
		{
			throw new IllegalArgumentException("second argument isn't instance of class SecurityArea");
		}
	}
}
