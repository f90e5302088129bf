package interfaces.container;

/**
 * Sperrtagesprofil (Zeitprofil mit gesperrten Tagen).
 *
 * @see LockDaysProfile_withDates
 */
public class LockDaysProfile extends TimeProfile {

	/**
	 * @param id   die Profil-ID
	 * @param name der Name des Sperrtagesprofils
	 */
	public LockDaysProfile(int id, String name) {
		// This class adds no fields; all state lives in TimeProfile.
		super(id, name);
	}

	/**
	 * Kopierkonstruktor.
	 * @param profile das zu kopierende Profil, != null
	 */
	public LockDaysProfile(LockDaysProfile profile) {
		// With no fields of its own, the superclass copy is the whole copy.
		super(profile);
	}
}
