package interfaces.container;

/**
 * Nummer eines Sicherheitsbereichs; gleiches Format und gleicher Nummernraum wie {@link LockNumber}.
 */
public class SecurityAreaNumber extends LockNumber {

	public SecurityAreaNumber(LockNumber lnr) {
		// Takes over the given number through the LockNumber copy constructor; there is no other
		// state.
		super(lnr);
	}
}
