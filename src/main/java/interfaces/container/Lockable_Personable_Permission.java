package interfaces.container;

/**
 * Berechtigung eines Personables für ein Lockable, aus Sicht des Lockables
 * (Gegenstück zu {@link Personable_Lockable_Permission}).
 */
public class Lockable_Personable_Permission extends Permission {

	/**
	 * The index is kept by reference as passed; only its id is exposed through this class.
	 */
	private PersonableIndex my_index;

	/**
	 * @param id                  Permission ID
	 * @param index               Index des Personables
	 * @param have_timeFunctions  flag, ob die Berechtigung eigene Zeitfunktionen hat
	 * @param week_profile_id     Wochenprofil der Berechtigung
	 * @param lockdays_profile_id Sperrtagesprofil der Berechtigung
	 * @param is_EMA_compatible   EMA-kompatibel
	 * @param permanentable       darf das Recht permanent sein
	 * @param permanent           ist das Recht permanent
	 */
	public Lockable_Personable_Permission(int id, PersonableIndex index,
			boolean have_timeFunctions, int week_profile_id, int lockdays_profile_id,
			boolean is_EMA_compatible, boolean permanentable, boolean permanent) {
		super(id, have_timeFunctions, week_profile_id, lockdays_profile_id, is_EMA_compatible, permanentable, permanent);
		this.my_index = index;
	}

	/**
	 * @return ID der Person bzw. Personengruppe
	 */
	public int get_personable_id() {
		// Only the id is read from the index, so a caller cannot tell here whether it is a person
		// or a group. A null index fails on this call.
		return my_index.get_ID();
	}
}
