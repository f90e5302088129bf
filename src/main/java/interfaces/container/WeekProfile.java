package interfaces.container;

/**
 * Wochenprofil (Zeitprofil mit Zutrittszeiten je Wochentag).
 *
 * @see WeekProfileTimeMap
 */
public class WeekProfile extends TimeProfile {

	/**
	 * @param id   die Profil-ID
	 * @param name der Name des Wochenprofils
	 */
	public WeekProfile(int id, String name) {
		// ID and name are handled by TimeProfile; this class adds no fields of its own.
		super(id, name);
	}
}
