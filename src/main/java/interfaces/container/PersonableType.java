package interfaces.container;

/**
 * Typ eines Personables: 1 = Person, 2 = Personengruppe.
 * Es gibt je Typ genau eine Instanz, siehe {@link #getInstance(byte)}.
 *
 * @see PersonableIndex
 */
public class PersonableType extends AbstractType {

	/**
	 * The constructor is private, so these two are the only instances and getInstance always
	 * returns one of them.
	 */
	private static final PersonableType PERSON_TYPE = new PersonableType(SINGLE);
	private static final PersonableType PERSON_GROUP_TYPE = new PersonableType(GROUP);

	private PersonableType(byte type) {
		super(type);
	}

	/**
	 * Liefert die Instanz zum Typ.
	 * @param type 1 (Person) oder 2 (Personengruppe)
	 * @return PersonableType
	 * @throws IllegalArgumentException für andere Werte
	 */
	public static PersonableType getInstance(byte type) {
		if (type == SINGLE) {
			return PERSON_TYPE;
		}
		if (type == GROUP) {
			return PERSON_GROUP_TYPE;
		}
		// Any code other than SINGLE or GROUP throws, so no third type can be created.
		throw new IllegalArgumentException("unknown PersonableType: " + type);
	}
}
