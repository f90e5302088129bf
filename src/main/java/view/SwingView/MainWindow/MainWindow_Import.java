package view.SwingView.MainWindow;

import controll.data_import.Importer;
import controll.data_import.LocksParser;
import controll.data_import.Parseable;
import controll.data_import.ParserError;
import controll.data_import.ParsersAnswer;
import controll.data_import.PersonsParser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Import von Personen und Türen aus Textdateien (Kopfzeile, dann Zeilen mit ";" getrennten Spalten).
 * Der Parser prüft die Datei zuerst; nur wenn er keinen Fehler findet, liest der Importer sie ein.
 */
public class MainWindow_Import
{
    protected MainWindow window;
    protected ResourceBundle rb;


    public MainWindow_Import(MainWindow window)
    {
        this.window = window;
        rb = ResourceBundle.getBundle("view/SwingView/MainWindow/MainWindow_Import", window.locale);
    }

    public void import_persons() throws Exception
    {
        import_file("import_persons", new PersonsParser(window.locale));
    }

    public void import_locks() throws Exception
    {
        import_file("import_locks", new LocksParser(window.locale));
    }

    /**
     * Lässt die Datei wählen und vom Parser prüfen; seine Fehler werden gezeigt, sonst liest der
     * Importer sie ein und zeigt seine Meldung, wenn er an einer Zeile abbricht.
     */
    protected void import_file(String command, Parseable parser) throws Exception
    {
        String title = window.commands.getString(command);
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter(rb.getString("import_files"), "csv", "txt"));
        // Cancelling or closing the chooser ends the import before anything is parsed.
        if (chooser.showOpenDialog(window) != JFileChooser.APPROVE_OPTION)
            return;
        File f = chooser.getSelectedFile();

        // The parser checks the whole file first, so the importer never sees a file that has
        // errors.
        ParsersAnswer answer = parser.parse_input_file(f);
        // have_errors returns a count, and any count above zero stops the import after the errors
        // are shown.
        if (answer.have_errors() > 0)
        {
            show_errors(answer, title);
            return;
        }
        Importer importer = new Importer(window.control);
        // The kind of import follows the parser's type: PersonsParser imports persons, and any
        // other parser imports locks.
        int result = parser instanceof PersonsParser ? importer.import_persons(f) : importer.import_locks(f);
        // Only a failed import shows a dialog. A successful one shows nothing.
        if (result != Importer.OK)
            JOptionPane.showMessageDialog(window, importer.get_error_message(), title, JOptionPane.ERROR_MESSAGE);
    }

    /** zeigt die Fehler des Parsers, jeden mit seiner Zeile und "^" unter der Stelle */
    protected void show_errors(ParsersAnswer answer, String title)
    {
        StringBuilder text = new StringBuilder();
        for (ParserError error : answer.get_errors())
            text.append(error).append("\n\n");
        // trim drops the blank lines that follow the last error.
        JTextArea area = new JTextArea(text.toString().trim());
        // A monospaced font keeps each "^" under the right character of the line above it.
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        area.setEditable(false);
        JScrollPane scroll = new JScrollPane(area);
        scroll.setPreferredSize(new Dimension(700, 300));
        JPanel panel = new JPanel(new BorderLayout(0, 8));
        panel.add(new JLabel(rb.getString("file_has_errors")), BorderLayout.NORTH);
        panel.add(scroll, BorderLayout.CENTER);
        JOptionPane.showMessageDialog(window, panel, title, JOptionPane.ERROR_MESSAGE);
    }
}
