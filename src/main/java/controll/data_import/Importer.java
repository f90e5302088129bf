/*
 * Reads semicolon-separated person and lock files line by line and writes each row into the
 * application through the Controllable_1_8 control, updating records that already exist and
 * inserting new ones. Both import methods discard the first line, split each later line into
 * fields, collapse the whitespace of every field and then ask the control's precondition check
 * which action to take. The reader, the current line and the tokenizer are static fields of
 * AbstractParser, so they are shared with the parsers while an import runs. An import stops at the
 * first row the check rejects and leaves error_message set for get_error_message; rows before it
 * stay applied.
 */
package controll.data_import;

import static controll.data_import.AbstractParser.line;
import static controll.data_import.AbstractParser.reader;
import static controll.data_import.AbstractParser.tokenizer;

import interfaces.Controllable_1_8;
import interfaces.I_Lock;
import interfaces.I_Person;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.LockAdditionalInfo;
import interfaces.container.Medium;
import interfaces.container.MediumType;
import interfaces.container.PersonAdditionalInfo;

import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class Importer {

	/** CVS-Revision-Tag */
	@SuppressWarnings("unused")
	public static final String	ID	=	"$Id: Importer.java 275 2011-12-20 16:27:18Z devuser $";	
	public static final String HEAD_URL = "$HeadURL: file:///home/devuser/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/example/SKM/SKM/controll/data_import/Importer.java $";
	/** CVS-Revision-Tag */
	@SuppressWarnings("unused")
	public static final String	REVISION	=	"$Rev: 275 $";
	/**
	 * Return codes of both import methods; after ERROR the text is available from
	 * get_error_message.
	 */
	public static final int OK = 0;
	public static final int ERROR = 2;

	/**
	 * Receives every lookup, insert and update; the importer itself keeps no records.
	 */
	protected Controllable_1_8 my_control;
	
	public Importer(Controllable_1_8 control) {
		my_control = control;;
		// The bundle for error texts follows the application's language property, falling back to
		// the JVM's user.language and then to de; rb is static, so each new Importer replaces the
		// bundle for all instances.
		rb = ResourceBundle.getBundle("controll/data_import/Importer", new Locale(control.getSKMProperty("language", System.getProperty("user.language", "de"))));
	}
	
	/**
	 * Expects up to ten columns per row in a fixed order (name, vorename, personr, abteilung,
	 * kstelle, plz, ort, telefon, email, notiz); missing trailing columns stay empty and any extra
	 * ones are ignored. Returns OK after the last row or ERROR at the first row the control
	 * rejects.
	 */
	public int import_persons(File locks_file) throws Exception {
		// Error messages name the file as File.toString gives it, which is the path as it was
		// passed in.
		String filename = locks_file + ": ";
		AnswerToCheckPrecondition answer;
		// Cleared first so a message from an earlier import is not reported for this one.
		error_message = null;
		reader = new LineNumberReader(new FileReader(locks_file));
		// One medium with a fixed type is built once and handed to every person this call inserts.
		Medium medium = new Medium(0, " ", new MediumType((byte)1), null);
		// Discards the first line; getLineNumber still counts it, so reported line numbers match
		// the file.
		reader.readLine();
		while ((line = reader.readLine()) != null) {
			String name = null;
			String vorename = "";
			String personr = "";
			String abteilung = "";
			String kstelle = "";
			String plz = "";
			String ort = "";
			String telefon = "";
			String email = "";
			String notiz = "";
			String cutted_name = "";
			String cutted_vorename = "";
			String cutted_personr = "";
			String cutted_abteilung = "";
			String cutted_kstelle = "";
			String cutted_plz = "";
			String cutted_ort = "";
			String cutted_telefon = "";
			String cutted_email = "";
			String cutted_notiz = "";
			// StringTokenizer skips empty tokens, so each separator gets a following space to keep
			// empty columns in place: "Doe;;123" becomes "Doe; ; 123" and yields "Doe", " ", "
			// 123", putting 123 in the third column.
			line = line.replace(";", "; ");
			tokenizer = new StringTokenizer(line, ";");
			// After the replacement a non-empty line always yields at least one token, so only an
			// empty line reaches the continue and name is otherwise never null.
			if (tokenizer.hasMoreTokens()) {
				name = tokenizer.nextToken();
			} else if (line.length() == 0) {
				continue;
			}
			if (tokenizer.hasMoreTokens()) {
				vorename = tokenizer.nextToken();
			}
			if (tokenizer.hasMoreTokens()) {
				personr = tokenizer.nextToken();
			}
			if (tokenizer.hasMoreTokens()) {
				abteilung = tokenizer.nextToken();
			}
			if (tokenizer.hasMoreTokens()) {
				kstelle = tokenizer.nextToken();
			}
			if (tokenizer.hasMoreTokens()) {
				plz = tokenizer.nextToken();
			}
			if (tokenizer.hasMoreTokens()) {
				ort = tokenizer.nextToken();
			}
			if (tokenizer.hasMoreTokens()) {
				telefon = tokenizer.nextToken();
			}
			if (tokenizer.hasMoreTokens()) {
				email = tokenizer.nextToken();
			}
			if (tokenizer.hasMoreTokens()) {
				notiz = tokenizer.nextToken();
			}
			// Splitting on blanks and tabs and rejoining with single spaces trims the field and
			// collapses inner runs, e.g. "  A   B " becomes "A B"; a field of only blanks becomes
			// empty. Every column below gets the same treatment.
			tokenizer = new StringTokenizer(name, " \t");
			if (tokenizer.hasMoreTokens()) {
				cutted_name += tokenizer.nextToken();
			}
			while (tokenizer.hasMoreTokens()) {
				cutted_name += " " + tokenizer.nextToken();
			}
			// A row with only one column leaves vorename empty.
			tokenizer = new StringTokenizer(vorename, " \t");
			if (tokenizer.hasMoreTokens()) {
				cutted_vorename += tokenizer.nextToken();
			}
			while (tokenizer.hasMoreTokens()) {
				cutted_vorename += " " + tokenizer.nextToken();
			}
			tokenizer = new StringTokenizer(personr, " \t");
			if (tokenizer.hasMoreTokens()) {
				cutted_personr += tokenizer.nextToken();
			}
			while (tokenizer.hasMoreTokens()) {
				cutted_personr += " " + tokenizer.nextToken();
			}
			tokenizer = new StringTokenizer(abteilung, " \t");
			if (tokenizer.hasMoreTokens()) {
				cutted_abteilung += tokenizer.nextToken();
			}
			while (tokenizer.hasMoreTokens()) {
				cutted_abteilung += " " + tokenizer.nextToken();
			}
			tokenizer = new StringTokenizer(kstelle, " \t");
			if (tokenizer.hasMoreTokens()) {
				cutted_kstelle += tokenizer.nextToken();
			}
			while (tokenizer.hasMoreTokens()) {
				cutted_kstelle += " " + tokenizer.nextToken();
			}
			tokenizer = new StringTokenizer(plz, " \t");
			if (tokenizer.hasMoreTokens()) {
				cutted_plz += tokenizer.nextToken();
			}
			while (tokenizer.hasMoreTokens()) {
				cutted_plz += " " + tokenizer.nextToken();
			}
			tokenizer = new StringTokenizer(ort, " \t");
			if (tokenizer.hasMoreTokens()) {
				cutted_ort += tokenizer.nextToken();
			}
			while (tokenizer.hasMoreTokens()) {
				cutted_ort += " " + tokenizer.nextToken();
			}
			tokenizer = new StringTokenizer(telefon, " \t");
			if (tokenizer.hasMoreTokens()) {
				cutted_telefon += tokenizer.nextToken();
			}
			while (tokenizer.hasMoreTokens()) {
				cutted_telefon += " " + tokenizer.nextToken();
			}
			tokenizer = new StringTokenizer(email, " \t");
			if (tokenizer.hasMoreTokens()) {
				cutted_email += tokenizer.nextToken();
			}
			while (tokenizer.hasMoreTokens()) {
				cutted_email += " " + tokenizer.nextToken();
			}
			tokenizer = new StringTokenizer(notiz, " \t");
			if (tokenizer.hasMoreTokens()) {
				cutted_notiz += tokenizer.nextToken();
			}
			while (tokenizer.hasMoreTokens()) {
				cutted_notiz += " " + tokenizer.nextToken();
			}
			
			// A given personr decides between update and insert, and the control's precondition
			// answer picks the branch.
			if (cutted_personr.length() > 0) {
				answer = my_control.check_new_personal_nr_precondition(cutted_personr);
				// An answer of 2001 carries an existing I_Person in its add-on info, so the row
				// renames that person and replaces its additional info while its personr stays.
				if (answer.get_answer() == 2001) {
					I_Person p = (I_Person) answer.get_addOnInfo();
					my_control.rename_person(p.get_ID(), cutted_name, cutted_vorename);
					my_control.set_persons_addinfo(new PersonAdditionalInfo(p.get_ID(), cutted_abteilung, cutted_kstelle, cutted_plz, cutted_ort, cutted_telefon, cutted_email, cutted_notiz));
				} else if (answer.get_answer() == 0) {
					// An answer of 0 inserts a new person under the given number; any other answer
					// is treated as an error for this row.
					my_control.insert_person(cutted_name, cutted_vorename, cutted_personr, medium, new PersonAdditionalInfo(0, cutted_abteilung, cutted_kstelle, cutted_plz, cutted_ort, cutted_telefon, cutted_email, cutted_notiz));
				} else {
					// The message carries the file, the line number and the two name fields,
					// followed by the localized text from the bundle.
					error_message = AbstractParser.ERROR + filename + reader.getLineNumber() + " import Person: \"" + cutted_name + "\" \"" + cutted_vorename + "\" " + rb.getString("not_specified_error.text");
				}
			} else {
				// Rows without a personr always insert: the control suggests a fresh number, so
				// such rows never update an existing person.
				cutted_personr = my_control.suggest_new_personal_nr();
				my_control.insert_person(cutted_name, cutted_vorename, cutted_personr, medium, new PersonAdditionalInfo(0, cutted_abteilung, cutted_kstelle, cutted_plz, cutted_ort, cutted_telefon, cutted_email, cutted_notiz));
			}
			// Only the rejected branch sets error_message, so the first such row ends the import;
			// persons written for earlier rows remain and later rows are not read.
			if (error_message != null) {
				return ERROR;
			}
		}
		reader.close();
		return OK;
	}

	/**
	 * Returns the message of the most recent failed import, or null if the latest import had no
	 * rejected row or none has run.
	 */
	public String get_error_message() {
		return error_message;
	}
	
	/**
	 * Reads two columns per row, name and note, with the same splitting and whitespace handling as
	 * import_persons. A new name inserts a lock with fixed default arguments; a name the control
	 * already knows only gets its note replaced.
	 */
	public int import_locks(File locks_file) throws Exception {
		// Unlike import_persons, messages here name only the file, without its directory.
		String filename = locks_file.getName() + ": ";
		AnswerToCheckPrecondition answer;
		error_message = null;
		reader = new LineNumberReader(new FileReader(locks_file));
		// Row state lives outside the loop and is reset at the end of each row; without that reset
		// the += below would append one row's name to the next.
		String name = null;
		String note = "";
		String cutted_name = "";
		String cutted_note = "";
		String cutted_vds = "";
		reader.readLine();
		while ((line = reader.readLine()) != null) {
			line = line.replace(";", "; ");
			tokenizer = new StringTokenizer(line, ";");
			// A line with no tokens, which after the replacement means an empty line, is skipped
			// without any call to the control.
			if (tokenizer.hasMoreTokens()) {
				name = tokenizer.nextToken();
				if (tokenizer.hasMoreTokens()) {
					// A row with only one column keeps the empty note from the previous reset.
					note = tokenizer.nextToken();
				}
				tokenizer = new StringTokenizer(name, " \t");
				if (tokenizer.hasMoreTokens()) {
					cutted_name += tokenizer.nextToken();
				}
				while (tokenizer.hasMoreTokens()) {
					cutted_name += " " + tokenizer.nextToken();
				}
				tokenizer = new StringTokenizer(note, " \t");
				if (tokenizer.hasMoreTokens()) {
					cutted_note += tokenizer.nextToken();
				}
				while (tokenizer.hasMoreTokens()) {
					cutted_note += " " + tokenizer.nextToken();
				}
				// The precondition check on the normalized name decides between insert, update and
				// error.
				answer = my_control.check_new_lockname_precondition(cutted_name);
				if (answer.get_answer() == 0) {
					// On 0 the lock is inserted with fixed arguments and the note as its
					// additional info.
					my_control.insert_lock(cutted_name, 511, false, 0, 0, false, false, new LockAdditionalInfo(0, cutted_note));
				} else if (answer.get_answer() == 3000) {
					// the lock's VdS flag stays as it is
					int lock_id = ((I_Lock) answer.get_addOnInfo()).get_ID();
					// The current additional info is read first to carry its getVds value into the
					// replacement.
					my_control.set_locks_addinfo(new LockAdditionalInfo(lock_id, cutted_note, my_control.get_locks_addinfo(lock_id).getVds()));
				} else {
					error_message = AbstractParser.ERROR + filename + reader.getLineNumber() + " import Schloss: \"" + cutted_name + "\" \"" + cutted_note + "\" " + rb.getString("not_specified_error.text");
				}
				if (error_message != null) {
					return ERROR;
				}
				name = null;
				note = "";
				cutted_name = "";
				cutted_note = "";
			}
		}
		reader.close();
		return OK;
	}
	
	protected String error_message = null;

	protected static ResourceBundle rb;	
}
