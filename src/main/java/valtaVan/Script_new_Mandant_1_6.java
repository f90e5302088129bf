package valtaVan;

import java.util.stream.Stream;

import selsaTia.Script_new_Mandant_1_5;

/**
 * Creation script of a new mandant database, model version 1.6: the 1.5 creation script
 * brought to 1.6 by the 1.5 to 1.6 restructuring.
 */
public interface Script_new_Mandant_1_6
{
	/**
	 * Order matters: the 1.5 creation statements come first, then the 1.5 to 1.6 restructuring
	 * statements that build on them.
	 */
	public static final String SCR_NEW_MANDANT_1_6[] = Stream.concat(Stream.of(Script_new_Mandant_1_5.SCR_NEW_MANDANT_1_5),
		Stream.of(HSQLDB_Local_Model_1_6.SCR_RESTRUCT_DB_FROM_1_5_to_1_6)).toArray(String[]::new);
}
