package interfaces.container;

import interfaces.LoadableMedium;

/**
 * Zuordnung eines ladbaren Mediums zu einem Sicherheitsbereich mit der Art der Rechte.
 */
public class SecurityAreasRelation {

	private LoadableMedium my_medium;
	private SecurityAreasKindOfRights my_kind_of_rights;

	/**
	 * @param medium das Medium
	 * @param rights die Art der Rechte
	 */
	public SecurityAreasRelation(LoadableMedium medium, SecurityAreasKindOfRights rights) {
		// Both references are stored as given, without copying or null checks.
		this.my_medium = medium;
		this.my_kind_of_rights = rights;
	}

	public LoadableMedium get_medium() {
		return my_medium;
	}

	public SecurityAreasKindOfRights get_kind_of_rights() {
		return my_kind_of_rights;
	}

	public String toString() {
		// Relies on the members' own toString; a null member prints as "null".
		return "medium:" + my_medium + " kind_of_rights:" + my_kind_of_rights;
	}
}
