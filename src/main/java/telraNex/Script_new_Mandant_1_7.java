package telraNex;

import java.util.stream.Stream;

import valtaVan.Script_new_Mandant_1_6;

/**
 * Creation script of a new mandant database, model version 1.7: the 1.6 creation script
 * brought to 1.7 by the 1.6 to 1.7 restructuring, with the person names no longer unique.
 */
public interface Script_new_Mandant_1_7
{
	/**
	 * The parts run in this order: the full 1.6 creation script, then the constraint drop, then
	 * the 1.6 to 1.7 restructuring. The fixed constraint name only matches a freshly created 1.6
	 * database.
	 */
	public static final String SCR_NEW_MANDANT_1_7[] = Stream.of(Stream.of(Script_new_Mandant_1_6.SCR_NEW_MANDANT_1_6),
		//1. Constraint fuer eindeutige Personennamen entfernen (in einer neuen Datenbank SYS_CT_1)
		Stream.of("ALTER TABLE Person DROP CONSTRAINT SYS_CT_1"),
		Stream.of(HSQLDB_Local_Model_1_7.SCR_RESTRUCT_DB_FROM_1_6_to_1_7)).flatMap(s -> s).toArray(String[]::new);
}
