package interfaces.container;

/**
 * Typ eines Lockables: 1 = Schloss (Lock), 2 = Schlossgruppe (LockGroup).
 * Es gibt je Typ genau eine Instanz, siehe {@link #getInstance(byte)}.
 *
 * @see LockableIndex
 */
public class LockableType extends AbstractType {

	/**
	 * The constructor is private, so these two are the only instances and getInstance always
	 * returns one of them.
	 */
	private static final LockableType LOCK_TYPE = new LockableType(SINGLE);
	private static final LockableType LOCK_GROUP_TYPE = new LockableType(GROUP);

	private LockableType(byte type) {
		super(type);
	}

	/**
	 * Liefert die Instanz zum Typ.
	 * @param type 1 (Schloss) oder 2 (Schlossgruppe)
	 * @return LockableType
	 * @throws IllegalArgumentException für andere Werte
	 */
	public static LockableType getInstance(byte type) {
		if (type == SINGLE) {
			return LOCK_TYPE;
		}
		if (type == GROUP) {
			return LOCK_GROUP_TYPE;
		}
		// Any code other than SINGLE or GROUP throws, so no third type can be created.
		throw new IllegalArgumentException("unknown LockableType: " + type);
	}
}
