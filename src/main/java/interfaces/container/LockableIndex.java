package interfaces.container;

/**
 * Index eines Lockables: ID und {@link LockableType} (Schloss oder Schlossgruppe).
 * Zwei Indizes sind gleich, wenn ID und Typ gleich sind (Verwendung als Hashtable-Schlüssel).
 */
public class LockableIndex extends IndexEntry {

	/**
	 * @param id   ID des Schlosses bzw. der Schlossgruppe, >= 0
	 * @param type Typ des Lockables, != null
	 */
	public LockableIndex(int id, LockableType type) {
		super(id, type);
	}

	/**
	 * @return Typ des Lockables
	 */
	public LockableType get_type() {
		return (LockableType) my_type;
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof LockableIndex)) {
			return false;
		}
		LockableIndex i = (LockableIndex) o;
		// Types are compared by their byte code, not by instance. hashCode uses the same two
		// values, so equal indices hash alike.
		return my_id == i.my_id && my_type.get_type() == i.my_type.get_type();
	}

	public int hashCode() {
		// e.g. id 5 with a lock group (type 2) gives 31 * 5 + 2 = 157.
		return 31 * my_id + my_type.get_type();
	}

	public String toString() {
		return "ID:" + my_id + " type:" + my_type.get_type();
	}
}
