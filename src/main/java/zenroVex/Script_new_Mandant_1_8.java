package zenroVex;

import java.util.stream.Stream;

import telraNex.Script_new_Mandant_1_7;

/**
 * Creation script of a new mandant database, model version 1.8: the 1.7 creation script
 * brought to 1.8 by the 1.7 to 1.8 restructuring.
 */
public interface Script_new_Mandant_1_8
{
	/**
	 * The 1.7 creation statements come first and the 1.7-to-1.8 restructuring after them, and the
	 * order must stay so.
	 */
	public static final String SCR_NEW_MANDANT_1_8[] = Stream.concat(Stream.of(Script_new_Mandant_1_7.SCR_NEW_MANDANT_1_7),
		Stream.of(HSQLDB_Local_Model_1_8.SCR_RESTRUCT_DB_FROM_1_7_to_1_8)).toArray(String[]::new);
}
