package view.SwingView;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Dokument für Textfelder, das die Länge begrenzt und nur Buchstaben, Ziffern (je nach Schalter)
 * und die angegebenen weiteren Zeichen annimmt.
 */
public class TextFieldFilter extends PlainDocument
{
    private int max_length;
    private String allowed_chars;
    private boolean letters;
    private boolean digits;

    /**
     * @param max_length höchste Anzahl der Zeichen
     * @param allowed_chars weitere erlaubte Zeichen oder null
     * @param letters Buchstaben erlaubt
     * @param digits Ziffern erlaubt
     */
    public TextFieldFilter(int max_length, String allowed_chars, boolean letters, boolean digits)
    {
        this.max_length = max_length;
        // null becomes "" so that indexOf below needs no null check.
        this.allowed_chars = allowed_chars == null ? "" : allowed_chars;
        this.letters = letters;
        this.digits = digits;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
    {
        // An insertion that would pass max_length is dropped entirely: pasting "12345" into a
        // 9-character field holding 7 inserts nothing, not "12".
        if (str == null || getLength() + str.length() > max_length)
            return;
        for (char c : str.toCharArray())
        {
            // A single disallowed character rejects the whole inserted string.
            if (!((letters && Character.isLetter(c)) || (digits && Character.isDigit(c)) || allowed_chars.indexOf(c) >= 0))
                return;
        }
        super.insertString(offset, str, attr);
    }
}
