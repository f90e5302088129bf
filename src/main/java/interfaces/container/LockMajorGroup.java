/*
 * Lock major group whose state lives wholly in Group; both constructors only delegate.
 */
package interfaces.container;

/**
 * Obergruppe von Schlossgruppen (Gebäude).
 */
public class LockMajorGroup extends Group {

	public LockMajorGroup(int ID, String name) {
		super(ID, name);
	}

	/**
	 * Kopierkonstruktor.
	 */
	public LockMajorGroup(LockMajorGroup lmg) throws Exception {
		super(lmg);
	}
}
