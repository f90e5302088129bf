package interfaces.container;

/**
 * Index eines Personables: ID und {@link PersonableType} (Person oder Personengruppe).
 */
public class PersonableIndex extends IndexEntry {

	/**
	 * @param id   ID der Person bzw. Personengruppe, >= 0
	 * @param type Typ des Personables, != null
	 */
	public PersonableIndex(int id, PersonableType type) {
		super(id, type);
	}

	/**
	 * @return Typ des Personables
	 */
	public PersonableType get_type() {
		// The cast relies on my_type being the PersonableType given to the constructor.
		return (PersonableType) my_type;
	}
}
