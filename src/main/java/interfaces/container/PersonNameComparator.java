/*
 * Package-private raw Comparator for sorting Person objects.
 */
package interfaces.container;

import java.util.Comparator;

/**
 * Orders Persons by name, then by first name; a non-Person argument throws.
 */
class PersonNameComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		if (!(o1 instanceof Person)) {
			throw new IllegalArgumentException("first argument isn't instance of class Person");
		}
		if (!(o2 instanceof Person)) {
			throw new IllegalArgumentException("second argument isn't instance of class Person");
		}
		Person p1 = (Person) o1;
		Person p2 = (Person) o2;

		// Uses String.compareTo, so ordering is case-sensitive: uppercase sorts before lowercase.
		// A null name throws NullPointerException.
		int ret = p1.get_name().compareTo(p2.get_name());
		if (ret != 0) {
			return ret;
		}
		return p1.get_vorname().compareTo(p2.get_vorname());
	}
}
