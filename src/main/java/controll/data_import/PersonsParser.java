/*
 * Checks a semicolon-separated file of person records row by row and collects a located error for
 * each problem it finds. parse_input_file creates a fresh ParsersAnswer. The static
 * parse_persons_file then skips the header, splits each row into up to ten fields, trims them, and
 * tests each against a length limit and an allowed-character pattern. Every error carries the file
 * name, line number and 1-based column in its text, plus a 0-based offset into the row. The
 * answer, reader, current line and tokenizer are static fields shared by every instance, so one
 * parse must finish before another starts, and the loop stops once MAX_ERRORS errors are reached.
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

/**
 * Validator for the persons import format; it works on fields and constants it inherits from
 * AbstractParser, such as answer, reader, line, tokenizer, restline_pattern, ERROR and MAX_ERRORS.
 */
public class PersonsParser extends AbstractParser {
    /**
     * Version-control keyword strings (ID, HEAD_URL, REVISION); nothing in this class reads them.
     */
    public static final String ID =
        "$Id: PersonsParser.java 275 2011-12-20 16:27:18Z devuser $";
    public static final String HEAD_URL =
        "$HeadURL: file:///home/devuser/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/examplecorp/SKM/SKM/controll/data_import/PersonsParser.java $";

    /** Die akktuelle Revision. */
    public static final String REVISION = "$Rev: 275 $";
    /**
     * Static, so each constructor call replaces the bundle for every instance: messages follow the
     * locale of the most recently constructed PersonsParser.
     */
    protected static ResourceBundle rb_pp;

    /**
     * Hands the locale to AbstractParser first, then loads the controll/data_import/PersonsParser
     * bundle for it; ResourceBundle.getBundle throws MissingResourceException when no matching
     * bundle exists, which makes construction fail.
     */
    public PersonsParser(Locale l) {
        super(l);
        rb_pp = ResourceBundle.getBundle("controll/data_import/PersonsParser", l);
    }

    /**
     * Resets the shared answer before parsing, so errors from an earlier file do not carry over,
     * then returns it once parse_persons_file has filled it; I/O problems such as a missing file
     * propagate as exceptions instead of being recorded in the answer.
     */
    public ParsersAnswer parse_input_file(File data_file)
        throws Exception {
        answer = new ParsersAnswer();
        parse_persons_file(data_file);
        return answer;
    }

    /**
     * Reads the rows in order and checks name, vorename and personr (required), then abteilung,
     * kstelle, plz, ort, telefon, email and notiz (optional). Within one field the checks for
     * empty, too long and bad character exclude each other, so a field yields at most one error.
     * After every added error the count is compared with MAX_ERRORS, and reaching it leaves the
     * loop.
     */
    private static void parse_persons_file(File persons_file) throws Exception {
        // Prefix for every message: a File's string form is its path, so messages read as path:
        // lineNumber:column text.
        String filename = persons_file + ": ";
        reader = new LineNumberReader(new FileReader(persons_file));
        // Finds the first character that is a non-word character or an underscore, unless it is a
        // space, a parenthesis, a colon, a slash, a hyphen or one of the listed umlauts and ß.
        // Example: "Müller-Lüdenscheid" passes, while "O'Neil" is flagged at offset 1 and "Dr. X"
        // at offset 2.
        Pattern name_pattern = Pattern.compile("[[\\W|_]&&[^ \\(\\)\\:/\\-äÄöÖüÜß]]", 64);
        Pattern email_pattern = Pattern.compile("[[\\W|_]&&[^ \\(\\)\\.:/\\-äÄöÖüÜß@]]", 64);
        String name;
        String vorename;
        String personr;
        String abteilung;
        String kstelle;
        String plz;
        String ort;
        String telefon;
        String email;
        String notiz;
        String cutted_name;
        String cutted_vorename;
        String cutted_personr;
        String cutted_abteilung;
        String cutted_kstelle;
        String cutted_plz;
        String cutted_ort;
        String cutted_telefon;
        String cutted_email;
        String cutted_notiz;
        int vorename_position;
        int personr_position;
        int abteilung_position;
        int kstelle_position;
        int plz_position;
        int ort_position;
        int telefon_position;
        int email_position;
        int notiz_position;
        // Kopfzeile überspringen
        reader.readLine();

        while ((line = reader.readLine()) != null) {
            // The three leading fields start as null so a missing field can be told apart from an
            // empty one. The others start as empty strings, so a short row leaves them empty and
            // their length 0 can still be summed into the offsets below.
            name = null;
            vorename = null;
            personr = null;
            abteilung = "";
            kstelle = "";
            plz = "";
            ort = "";
            telefon = "";
            email = "";
            notiz = "";
            // The cutted_ values are built by appending, so they must be cleared for every row.
            cutted_name = "";
            cutted_vorename = "";
            cutted_personr = "";
            cutted_abteilung = "";
            cutted_kstelle = "";
            cutted_plz = "";
            cutted_ort = "";
            cutted_telefon = "";
            cutted_email = "";
            cutted_notiz = "";
            // damit leere Felder ein eigenes Token ergeben
            line = line.replace(";", "; ");

            // Runs on the row after the semicolon spacing and before any split; if the error count
            // has reached MAX_ERRORS by then, the loop ends here.
            test_line(filename);

            if (answer.have_errors() >= MAX_ERRORS) {
                break;
            }

            // an empty first field becomes a token of its own, so the fields keep their positions
            if (line.startsWith(";")) {
                // Example: ";Anna;7" has become "; Anna; 7" and now " ; Anna; 7", so name is " ",
                // which trims to empty and is reported as a missing name at column 1 while later
                // fields are still checked.
                line = " " + line;
            }

            // Every ';' is now followed by a space and the row no longer starts with ';', so no
            // two delimiters are adjacent. The tokens plus one ';' each therefore cover the row
            // exactly, which the position sums below depend on.
            tokenizer = new StringTokenizer(line, ";");

            if (tokenizer.hasMoreTokens()) {
                name = tokenizer.nextToken();
            }
            else if (line.length() == 0) {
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

            if (tokenizer.hasMoreTokens()) {
                // nextToken with an empty delimiter set returns everything from the current
                // position, which sits on the ';' after notiz. So line.length() -
                // restline.length() is that semicolon's 0-based offset. Example: "a; b; c; d; e;
                // f; g; h; i; j; x" has length 31 and restline "; x" has length 3, giving offset
                // 28 and column 29.
                restline = tokenizer.nextToken("");
                restline_matcher = restline_pattern.matcher(restline);

                // The surplus text is only reported when restline_pattern finds a match in it;
                // otherwise it is ignored.
                if (restline_matcher.find()) {
                    answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() +
                            ":" + (line.length() - restline.length() + 1) + " " +
                            rb_pp.getString("to_matsh_data_in_one_row.text") + "\n" + line,
                            (line.length() - restline.length())));

                    if (answer.have_errors() >= MAX_ERRORS) {
                        break;
                    }
                }
            }

            // A missing name ends the row's checks through continue, because every later offset is
            // computed from name.length().
            if (name == null) {
                answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() +
                        ":1 " + rb_pp.getString("persons_name_not_found") + "\n" + line, 0));

                if (answer.have_errors() >= MAX_ERRORS) {
                    break;
                }

                continue;
            }
            else {
                // Trims the field and collapses each run of spaces or tabs into one space; the
                // length limits apply to this form, while columns are measured on the raw token.
                // Example: "  Anna   Maria " becomes "Anna Maria", 10 characters.
                tokenizer = new StringTokenizer(name, " \t");

                if (tokenizer.hasMoreTokens()) {
                    cutted_name += tokenizer.nextToken();
                }

                while (tokenizer.hasMoreTokens()) {
                    cutted_name += (" " + tokenizer.nextToken());
                }

                // An empty name is reported, but unlike a null name it does not skip the rest of
                // the row.
                if (cutted_name.length() == 0) {
                    answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() +
                            ":1 " + rb_pp.getString("persons_name_not_found") + "\n" + line,
                            0));

                    if (answer.have_errors() >= MAX_ERRORS) {
                        break;
                    }
                }
                else if (cutted_name.length() > 40) {
                    // For a field that is too long, the column points at the last character of the
                    // raw token. The name starts at offset 0, so that character is at offset
                    // name.length() - 1, which is column name.length().
                    answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() +
                            ":" + name.length() + " " + rb_pp.getString("persons_name_to_long") +
                            "\n" + line, (name.length() - 1)));

                    if (answer.have_errors() >= MAX_ERRORS) {
                        break;
                    }
                }
                else {
                    // Matched against the raw name, so the match start is already the offset in
                    // the row, since the name is the first token.
                    Matcher name_matcher = name_pattern.matcher(name);

                    if (name_matcher.find()) {
                        answer.add_error(new ParserError(ERROR + filename +
                                reader.getLineNumber() + ":" + (name_matcher.start() + 1) + " " +
                                rb_pp.getString("persons_name_has_wrong_format") + "\n" + line,
                                name_matcher.start()));

                        if (answer.have_errors() >= MAX_ERRORS) {
                            break;
                        }
                    }
                }
            }

            // Offset of the second token is the name plus its ';'. Example: "Doe; John; 42" gives
            // name "Doe", so vorename " John" starts at offset 4, column 5.
            vorename_position = name.length() + 1;

            // A missing forename skips the row's remaining checks, as a missing name does.
            if (vorename == null) {
                answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() + ":" +
                        (vorename_position + 1) + " " +
                        rb_pp.getString("persons_forename_not_found") + "\n" + line,
                        vorename_position));

                if (answer.have_errors() >= MAX_ERRORS) {
                    break;
                }

                continue;
            }
            else {
                tokenizer = new StringTokenizer(vorename, " \t");

                if (tokenizer.hasMoreTokens()) {
                    cutted_vorename += tokenizer.nextToken();
                }

                while (tokenizer.hasMoreTokens()) {
                    cutted_vorename += (" " + tokenizer.nextToken());
                }

                if (cutted_vorename.length() == 0) {
                    answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() +
                            ":" + (vorename_position + 1) + " " +
                            rb_pp.getString("persons_forename_not_found") + "\n" + line,
                            vorename_position));

                    if (answer.have_errors() >= MAX_ERRORS) {
                        break;
                    }
                }
                else if (cutted_vorename.length() > 40) {
                    // The last character of the raw forename is at vorename_position +
                    // vorename.length() - 1; for " John" at 4 that is offset 8, reported as column
                    // 9.
                    answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() +
                            ":" + (vorename_position + vorename.length()) + " " +
                            rb_pp.getString("persons_forename_to_long") + "\n" + line,
                            (vorename_position + vorename.length() - 1)));

                    if (answer.have_errors() >= MAX_ERRORS) {
                        break;
                    }
                }
                else {
                    Matcher name_matcher = name_pattern.matcher(vorename);

                    if (name_matcher.find()) {
                        // The match start is relative to the token, so the token's offset is
                        // added. Example: " Jo.hn" at 4 has its '.' at token index 3, giving
                        // offset 7 and column 8.
                        answer.add_error(new ParserError(ERROR + filename +
                                reader.getLineNumber() + ":" +
                                (name_matcher.start() + vorename_position + 1) + " " +
                                rb_pp.getString("persons_forename_has_wrong_format") + "\n" +
                                line, (name_matcher.start() + vorename_position)));

                        if (answer.have_errors() >= MAX_ERRORS) {
                            break;
                        }
                    }
                }
            }

            // Continuing the example, personr " 42" starts at 3 + 1 + 5 + 1 = 10.
            personr_position = name.length() + 1 + vorename.length() + 1;

            if (personr == null) {
                answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() + ":" +
                        (personr_position + 1) + " " + rb_pp.getString("personal_nr_not_found") +
                        "\n" + line, personr_position));

                if (answer.have_errors() >= MAX_ERRORS) {
                    break;
                }

                continue;
            }
            else {
                tokenizer = new StringTokenizer(personr, " \t");

                if (tokenizer.hasMoreTokens()) {
                    cutted_personr += tokenizer.nextToken();
                }

                while (tokenizer.hasMoreTokens()) {
                    cutted_personr += (" " + tokenizer.nextToken());
                }

                if (cutted_personr.length() == 0) {
                    answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() +
                            ":" + (personr_position + 1) + " " +
                            rb_pp.getString("personal_nr_not_found") + "\n" + line,
                            personr_position));

                    if (answer.have_errors() >= MAX_ERRORS) {
                        break;
                    }

                    // Unlike an empty name or forename, an empty personr skips the remaining
                    // fields of the row.
                    continue;
                }
                else if (cutted_personr.length() > 15) {
                    answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() +
                            ":" + (personr_position + personr.length()) + " " +
                            rb_pp.getString("personal_nr_to_long") + "\n" + line,
                            (personr_position + personr.length() - 1)));

                    if (answer.have_errors() >= MAX_ERRORS) {
                        break;
                    }
                }
                else {
                    Matcher name_matcher = name_pattern.matcher(personr);

                    if (name_matcher.find()) {
                        answer.add_error(new ParserError(ERROR + filename +
                                reader.getLineNumber() + ":" +
                                (name_matcher.start() + personr_position + 1) + " " +
                                rb_pp.getString("personal_nr_has_wrong_format") + "\n" + line,
                                (name_matcher.start() + personr_position)));

                        if (answer.have_errors() >= MAX_ERRORS) {
                            break;
                        }
                    }
                }
            }

            // From here on, each offset adds the raw length of the previous field plus one for its
            // ';'. Optional fields absent from a short row are empty strings and add 0 plus one,
            // and no later token exists in that case either.
            abteilung_position = name.length() + 1 + vorename.length() + 1 + personr.length() + 1;

            // An empty value, which is also what a row ending earlier leaves, skips both checks; a
            // value of only spaces trims to empty and passes.
            if (abteilung.length() > 0) {
                tokenizer = new StringTokenizer(abteilung, " \t");

                if (tokenizer.hasMoreTokens()) {
                    cutted_abteilung += tokenizer.nextToken();
                }

                while (tokenizer.hasMoreTokens()) {
                    cutted_abteilung += (" " + tokenizer.nextToken());
                }

                if (cutted_abteilung.length() > 128) {
                    answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() +
                            ":" + (abteilung_position + abteilung.length()) + " " +
                            rb_pp.getString("department_name_to_long") + "\n" + line,
                            (abteilung_position + abteilung.length() - 1)));

                    if (answer.have_errors() >= MAX_ERRORS) {
                        break;
                    }
                }
                else {
                    Matcher name_matcher = name_pattern.matcher(abteilung);

                    if (name_matcher.find()) {
                        answer.add_error(new ParserError(ERROR + filename +
                                reader.getLineNumber() + ":" +
                                (name_matcher.start() + abteilung_position + 1) + " " +
                                rb_pp.getString("department_name_has_wrong_format") + "\n" +
                                line, (name_matcher.start() + abteilung_position)));

                        if (answer.have_errors() >= MAX_ERRORS) {
                            break;
                        }
                    }
                }
            }

            kstelle_position = name.length() + 1 + vorename.length() + 1 + personr.length() + 1 +
                abteilung.length() + 1;

            // Starts as an empty string each row, so an absent cost-center field produces no
            // characters and passes both checks.
            if (kstelle != null) {
                tokenizer = new StringTokenizer(kstelle, " \t");

                if (tokenizer.hasMoreTokens()) {
                    cutted_kstelle += tokenizer.nextToken();
                }

                while (tokenizer.hasMoreTokens()) {
                    cutted_kstelle += (" " + tokenizer.nextToken());
                }

                // The cost-center limit is 32 characters of the trimmed value, with the same
                // allowed characters as names.
                if (cutted_kstelle.length() > 32) {
                    answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() +
                            ":" + (kstelle_position + kstelle.length()) + " " +
                            rb_pp.getString("cost_center_to_long") + "\n" + line,
                            (kstelle_position + kstelle.length() - 1)));

                    if (answer.have_errors() >= MAX_ERRORS) {
                        break;
                    }
                }
                else {
                    Matcher name_matcher = name_pattern.matcher(kstelle);

                    if (name_matcher.find()) {
                        answer.add_error(new ParserError(ERROR + filename +
                                reader.getLineNumber() + ":" +
                                (name_matcher.start() + kstelle_position + 1) + " " +
                                rb_pp.getString("cost_center_has_wrong_format") + "\n" + line,
                                (name_matcher.start() + kstelle_position)));

                        if (answer.have_errors() >= MAX_ERRORS) {
                            break;
                        }
                    }
                }
            }

            plz_position = name.length() + 1 + vorename.length() + 1 + personr.length() + 1 +
                abteilung.length() + 1 + kstelle.length() + 1;

            if (plz != null) {
                tokenizer = new StringTokenizer(plz, " \t");

                if (tokenizer.hasMoreTokens()) {
                    cutted_plz += tokenizer.nextToken();
                }

                while (tokenizer.hasMoreTokens()) {
                    cutted_plz += (" " + tokenizer.nextToken());
                }

                // The postal-code limit is 16, and name_pattern applies, so a '.' or '+' in it is
                // reported.
                if (cutted_plz.length() > 16) {
                    answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() +
                            ":" + (plz_position + plz.length()) + " " +
                            rb_pp.getString("postal_code_to_long") + "\n" + line,
                            (plz_position + plz.length() - 1)));

                    if (answer.have_errors() >= MAX_ERRORS) {
                        break;
                    }
                }
                else {
                    Matcher name_matcher = name_pattern.matcher(plz);

                    if (name_matcher.find()) {
                        answer.add_error(new ParserError(ERROR + filename +
                                reader.getLineNumber() + ":" +
                                (name_matcher.start() + plz_position + 1) + " " +
                                rb_pp.getString("postal_code_has_wrong_format") + "\n" + line,
                                (name_matcher.start() + plz_position)));

                        if (answer.have_errors() >= MAX_ERRORS) {
                            break;
                        }
                    }
                }
            }

            ort_position = name.length() + 1 + vorename.length() + 1 + personr.length() + 1 +
                abteilung.length() + 1 + kstelle.length() + 1 + plz.length() + 1;

            if (ort != null) {
                tokenizer = new StringTokenizer(ort, " \t");

                if (tokenizer.hasMoreTokens()) {
                    cutted_ort += tokenizer.nextToken();
                }

                while (tokenizer.hasMoreTokens()) {
                    cutted_ort += (" " + tokenizer.nextToken());
                }

                // The location field allows up to 512 characters of the trimmed value.
                if (cutted_ort.length() > 512) {
                    answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() +
                            ":" + (ort_position + ort.length()) + " " +
                            rb_pp.getString("location_name_to_long") + "\n" + line,
                            (ort_position + ort.length() - 1)));

                    if (answer.have_errors() >= MAX_ERRORS) {
                        break;
                    }
                }
                else {
                    Matcher name_matcher = name_pattern.matcher(ort);

                    if (name_matcher.find()) {
                        answer.add_error(new ParserError(ERROR + filename +
                                reader.getLineNumber() + ":" +
                                (name_matcher.start() + ort_position + 1) + " " +
                                rb_pp.getString("location_name_has_wrong_format") + "\n" + line,
                                (name_matcher.start() + ort_position)));

                        if (answer.have_errors() >= MAX_ERRORS) {
                            break;
                        }
                    }
                }
            }

            telefon_position = name.length() + 1 + vorename.length() + 1 + personr.length() + 1 +
                abteilung.length() + 1 + kstelle.length() + 1 + plz.length() + 1 + ort.length() +
                1;

            if (telefon != null) {
                tokenizer = new StringTokenizer(telefon, " \t");

                if (tokenizer.hasMoreTokens()) {
                    cutted_telefon += tokenizer.nextToken();
                }

                while (tokenizer.hasMoreTokens()) {
                    cutted_telefon += (" " + tokenizer.nextToken());
                }

                // The telephone limit is 128, and name_pattern applies, so " +49 30 1234" is
                // flagged at the '+' while spaces, parentheses, slashes and hyphens pass.
                if (cutted_telefon.length() > 128) {
                    answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() +
                            ":" + (telefon_position + telefon.length()) + " " +
                            rb_pp.getString("telefon_nr_to_long") + "\n" + line,
                            (telefon_position + telefon.length() - 1)));

                    if (answer.have_errors() >= MAX_ERRORS) {
                        break;
                    }
                }
                else {
                    Matcher name_matcher = name_pattern.matcher(telefon);

                    if (name_matcher.find()) {
                        answer.add_error(new ParserError(ERROR + filename +
                                reader.getLineNumber() + ":" +
                                (name_matcher.start() + telefon_position + 1) + " " +
                                rb_pp.getString("telefon_nr_has_wrong_format") + "\n" + line,
                                (name_matcher.start() + telefon_position)));

                        if (answer.have_errors() >= MAX_ERRORS) {
                            break;
                        }
                    }
                }
            }

            email_position = name.length() + 1 + vorename.length() + 1 + personr.length() + 1 +
                abteilung.length() + 1 + kstelle.length() + 1 + plz.length() + 1 + ort.length() +
                1 + telefon.length() + 1;

            if (email != null) {
                tokenizer = new StringTokenizer(email, " \t");

                if (tokenizer.hasMoreTokens()) {
                    cutted_email += tokenizer.nextToken();
                }

                while (tokenizer.hasMoreTokens()) {
                    cutted_email += (" " + tokenizer.nextToken());
                }

                if (cutted_email.length() > 128) {
                    answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() +
                            ":" + (email_position + email.length()) + " " +
                            rb_pp.getString("e_mail_to_long") + "\n" + line,
                            (email_position + email.length() - 1)));

                    if (answer.have_errors() >= MAX_ERRORS) {
                        break;
                    }
                }
                else {
                    // email_pattern accepts '.' and '@'; only which characters occur is checked,
                    // not the structure of the address.
                    Matcher email_matcher = email_pattern.matcher(email);

                    if (email_matcher.find()) {
                        answer.add_error(new ParserError(ERROR + filename +
                                reader.getLineNumber() + ":" +
                                (email_matcher.start() + email_position + 1) + " " +
                                rb_pp.getString("e_mail_has_wrong_format") + "\n" + line,
                                (email_matcher.start() + email_position)));

                        if (answer.have_errors() >= MAX_ERRORS) {
                            break;
                        }
                    }
                }
            }

            // Offset of the tenth field: nine raw fields and nine semicolons precede it.
            notiz_position = name.length() + 1 + vorename.length() + 1 + personr.length() + 1 +
                abteilung.length() + 1 + kstelle.length() + 1 + plz.length() + 1 + ort.length() +
                1 + telefon.length() + 1 + email.length() + 1;

            if (notiz != null) {
                tokenizer = new StringTokenizer(notiz, " \t");

                if (tokenizer.hasMoreTokens()) {
                    cutted_notiz += tokenizer.nextToken();
                }

                while (tokenizer.hasMoreTokens()) {
                    cutted_notiz += (" " + tokenizer.nextToken());
                }

                if (cutted_notiz.length() > 512) {
                    answer.add_error(new ParserError(ERROR + filename + reader.getLineNumber() +
                            ":" + (notiz_position + notiz.length()) + " " +
                            rb_pp.getString("note_to_long") + "\n" + line,
                            (notiz_position + notiz.length() - 1)));

                    if (answer.have_errors() >= MAX_ERRORS) {
                        break;
                    }
                }
                else {
                    // Notes use the e-mail character set, so dots and '@' pass here although a
                    // name rejects them.
                    Matcher email_matcher = email_pattern.matcher(notiz);

                    if (email_matcher.find()) {
                        answer.add_error(new ParserError(ERROR + filename +
                                reader.getLineNumber() + ":" +
                                (email_matcher.start() + notiz_position + 1) + " " +
                                rb_pp.getString("note_has_wrong_format") + "\n" + line,
                                (email_matcher.start() + notiz_position)));

                        if (answer.have_errors() >= MAX_ERRORS) {
                            break;
                        }
                    }
                }
            }
        }

        // Reached after the last row or after any break on MAX_ERRORS.
        reader.close();
    }
        //end private static void parse_persons_file(File persons_file)


} // end public class  PersonsParser extends AbstractParser
