/*
 * Person major group whose state lives wholly in Group; both constructors only delegate.
 */
package interfaces.container;

/**
 * Obergruppe von Personengruppen.
 */
public class PersonMajorGroup extends Group {

	public PersonMajorGroup(int ID, String name) {
		super(ID, name);
	}

	/**
	 * Kopierkonstruktor.
	 */
	public PersonMajorGroup(PersonMajorGroup pmg) throws Exception {
		super(pmg);
	}
}
