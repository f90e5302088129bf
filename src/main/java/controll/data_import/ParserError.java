package controll.data_import;

/**
 * Fehler, den ein Parser in einer Zeile der Importdatei gefunden hat; toString markiert die
 * Stelle mit "^".
 */
public class ParserError extends AbstractParserMessage
{
    /**
     * Callers pass offset as a 0-based index into the quoted line.
     */
    public ParserError(String message, int offset)
    {
        super(message, offset);
    }
}
