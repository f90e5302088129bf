package interfaces.container;

/**
 * Berechtigung eines Personables (Person oder Personengruppe) für ein Schloss, aus Sicht des Schlosses.
 *
 * @see Person_Lock_Permission
 */
public class Lock_Persons_Permission extends Permission {

	/**
	 * Kept as given; the 1 or 2 coding is not checked in this class.
	 */
	private byte my_personable_type;
	private int my_personable_id;

	/**
	 * @param id                  Eintrags-ID der Berechtigung
	 * @param personable_type     1 = Person, 2 = Personengruppe
	 * @param personable_id       ID der Person bzw. Personengruppe
	 * @param have_timeFunctions  flag, ob die Berechtigung eigene Zeitfunktionen hat
	 * @param week_profile_id     Wochenprofil der Berechtigung
	 * @param lockdays_profile_id Sperrtagesprofil der Berechtigung
	 * @param is_EMA_compatible   EMA-kompatibel
	 * @param permanentable       darf das Recht permanent sein
	 * @param permanent           ist das Recht permanent
	 */
	public Lock_Persons_Permission(int id, byte personable_type, int personable_id,
			boolean have_timeFunctions, int week_profile_id, int lockdays_profile_id,
			boolean is_EMA_compatible, boolean permanentable, boolean permanent) {
		// Time-function, profile and permanence settings go to Permission unchanged. Only the
		// personable type and id belong to this class.
		super(id, have_timeFunctions, week_profile_id, lockdays_profile_id, is_EMA_compatible, permanentable, permanent);
		this.my_personable_type = personable_type;
		this.my_personable_id = personable_id;
	}

	/**
	 * @return 1 = Person, 2 = Personengruppe
	 */
	public byte get_personable_type() {
		return my_personable_type;
	}

	/**
	 * @return ID der Person bzw. Personengruppe
	 */
	public int get_personable_id() {
		return my_personable_id;
	}
}
