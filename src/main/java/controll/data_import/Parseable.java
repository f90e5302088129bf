package controll.data_import;

import java.io.File;

/**
 * Ein Parser prüft eine Importdatei, bevor der Importer sie einliest.
 */
public interface Parseable
{
    /**
     * Liest die Datei und prüft sie Zeile für Zeile.
     * @return die gefundenen Fehler
     */
    public ParsersAnswer parse_input_file(File data_file) throws Exception;
}
