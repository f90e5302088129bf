/*
 * Checks a semicolon-separated lock file for format errors without importing anything, collecting
 * each problem as a ParserError in the shared answer. After the first line is discarded, every row
 * is split into a name and a note, any text beyond them is checked, and name and note are each
 * tested for emptiness, length and characters outside the allowed set. Each error carries a
 * "line:column" text with the offending row and a zero-based position. The scan stops as soon as
 * the answer holds MAX_ERRORS errors.
 */
package controll.data_import;

import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocksParser extends AbstractParser	{
	
	protected static ResourceBundle rb_lp;

	/** CVS-Revision-Tag */
	@SuppressWarnings("unused")	
	public static final String	ID	=	"$Id: LocksParser.java 275 2011-12-20 16:27:18Z devuser $"; 
	public static final String HEAD_URL = "$HeadURL: file:///home/devuser/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/example/SKM/SKM/controll/data_import/LocksParser.java $";
	/** CVS-Revision-Tag */	@SuppressWarnings("unused")
	public static final String	REVISION	=	"$Rev: 275 $";
	
	/**
	 * Both bundles follow the given locale; rb_lp is static, so the latest constructed parser sets
	 * the texts for all instances.
	 */
	public LocksParser (Locale locale) {
		super(locale);	
		rb_lp = ResourceBundle.getBundle("controll/data_import/LocksParser", locale);
	}
	
	/**
	 * Diese Methode liest die uebergebene Datei ein und
	 * geht sie nach Fehlern durch. Gefundene
	 * Fehler werden in der zurueckgegebenen Antwort gesammelt.
	 */

	@Override
	public ParsersAnswer parse_input_file(File data_file) throws Exception {
		// parse_locks_file is static and reports through the static answer, so a fresh
		// ParsersAnswer must be set before it runs and is returned afterwards.
		answer = new ParsersAnswer();
		parse_locks_file(data_file);
		return answer;
	}
	
	private static void parse_locks_file(File locks_file) throws Exception {
		String filename = locks_file.getName() + ": ";
		reader = new LineNumberReader(new FileReader(locks_file));
		// Matches any character other than ASCII letters, digits, the space, ( ) , : / - and the
		// German umlauts and ß, so an underscore or a tab is flagged; in "Lager.2" it finds the
		// dot at index 5.
		Pattern	pattern = Pattern.compile("[[\\W|_]&&[^ \\(\\)\\,:/\\-äÄöÖüÜß]]", Pattern.UNICODE_CASE);
		String name = null;
		String note = null;
		String cutted_name = "";
		String cutted_note = "";
		// Discards the first line; reported line numbers still count it.
		reader.readLine();
		while ((line = reader.readLine()) != null) {
			// Keeps empty columns as one-space tokens; every column in an error refers to this
			// widened line, which is also the line printed in the message.
			line = line.replace(";", "; ");
			// Whatever test_line adds counts toward MAX_ERRORS, which is checked right after.
			test_line(filename);
			if (answer.have_errors() >= MAX_ERRORS)
				break;
			// an empty first field becomes a token of its own, so the note stays the note
			if (line.startsWith(";"))
				line = " " + line;
			tokenizer = new StringTokenizer(line, ";");
			if (tokenizer.hasMoreTokens()) {
				name = tokenizer.nextToken();
			} else if (line.length() == 0) {
				continue;
			}
			if (tokenizer.hasMoreTokens() ) {
				note = tokenizer.nextToken();
			}
			if (tokenizer.hasMoreTokens()) {
				// An empty delimiter set makes nextToken return everything from the separator
				// after the note to the end. For "A; b; c" the rest is "; c", so the column is 7 -
				// 3 + 1 = 5, the second separator.
				restline = tokenizer.nextToken("");
				restline_matcher	=	restline_pattern.matcher(restline);
				if (restline_matcher.find()) {
					answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() + ":" + (line.length() - restline.length() + 1) + " " + rb_lp.getString("to_matsh_data_in_one_row.text") + "\n" + line , line.length() - restline.length()));
					if (answer.have_errors() >= MAX_ERRORS)
						break;
				}
			}
			if (name == null) {
				answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() + ":1 " + rb_lp.getString("lockname_not_found.text") + "\n" + line, 0));
				if (answer.have_errors() >= MAX_ERRORS)
					break;
			} else {
				tokenizer = new StringTokenizer(name, " \t");
				if (tokenizer.hasMoreTokens()) {
					cutted_name += tokenizer.nextToken();
				}
				while (tokenizer.hasMoreTokens()) {
					cutted_name += " " + tokenizer.nextToken();
				}
				// A name of only blanks, as in " ; x", collapses to empty and is reported as
				// missing at column 1.
				if (cutted_name.length() == 0) {
					answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() + ":1 " + rb_lp.getString("lockname_not_found.text") + "\n" + line, 0));
					if (answer.have_errors() >= MAX_ERRORS)
						break;
				} else if (cutted_name.length() > 64) {
					// The limit applies to the normalized name, but the column points at the end
					// of the raw field, e.g. 70 for a 70-character name.
					answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() + ":" + name.length() + " " + rb_lp.getString("lockname_to_long.text") + "\n" + line, name.length()-1));
					if (answer.have_errors() >= MAX_ERRORS)
						break;
				} else {
					// Characters are checked only for names within the length limit, and only the
					// first offending one is reported; the name is the first field, so its index
					// plus 1 is the column.
					Matcher matcher	=	pattern.matcher(name);
					if (matcher.find()) {
						answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() + ":" + (matcher.start()+1) + " " + rb_lp.getString("lockname_has_wrong_format.text") + "\n" + line, matcher.start()));
						if (answer.have_errors() >= MAX_ERRORS)
							break;
					}					
				}
			}
			int note_position = 0;
			if (name == null) {
				note_position = line.length() + 1;
			} else {
				// Index just past the name's separator, where the note's token starts: for "A; b"
				// it is 0 + 1 + 1 = 2, so note indexes added to it give line positions.
				note_position = line.indexOf(name) + name.length() + 1;
			}
			if (note != null) {
				tokenizer = new StringTokenizer(note, " \t");
				if (tokenizer.hasMoreTokens()) {
					cutted_note += tokenizer.nextToken();
				}
				while (tokenizer.hasMoreTokens()) {
					cutted_note += " " + tokenizer.nextToken();
				}
				// The note limit of 512 applies after normalization; as with the name, the column
				// marks the end of the raw note.
				if (cutted_note.length() > 512) {
					answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() + ":" + (note_position + note.length()) + " " + rb_lp.getString("note_is_to_long.text") + "\n" + line, (note_position + note.length() - 1)));
					if (answer.have_errors() >= MAX_ERRORS)
						break;
				} else {
					Matcher matcher	=	pattern.matcher(note);
					if (matcher.find()) {
						answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() + ":" + (matcher.start()+note_position+1) + " " + rb_lp.getString("note_has_wrong_format.text") + "\n" + line, (matcher.start() + note_position)));
						if (answer.have_errors() >= MAX_ERRORS)
							break;
					}					
				}
			}
			// Reset for the next row; a null note makes a one-column row skip the note checks.
			name = null;
			note = null;
			cutted_name = "";
			cutted_note = "";
		}
		// Every break leaves the loop to here, so the reader is closed also when MAX_ERRORS ends
		// the scan.
		reader.close();
	}
}
