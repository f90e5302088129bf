package controll.data_import;

import java.util.ArrayList;

/**
 * Ergebnis eines Parsers: die Fehler, die er in der Importdatei gefunden hat.
 */
public class ParsersAnswer
{
    /**
     * Errors stay in insertion order, and get_errors hands out this list itself.
     */
    protected ArrayList<ParserError> errors = new ArrayList<ParserError>();

    public void add_error(ParserError error)
    {
        errors.add(error);
    }

    /** @return die Anzahl der Fehler */
    public int have_errors()
    {
        return errors.size();
    }

    public ArrayList<ParserError> get_errors()
    {
        return errors;
    }
}
