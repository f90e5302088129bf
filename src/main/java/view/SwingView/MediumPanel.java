package view.SwingView;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Eingabe eines neuen Zutrittsmediums: der Name und, je nach Medium, die Daten des Schlüssels
 * (interne Nummer, Zufallszahl und Antwort, als Hexadezimalzahlen getippt, da kein Gerät sie liest)
 * und der Code mit seiner Sichtbarkeit. Ein Kombicode hat beides und dazu den Namen seines Schlüssels.
 */
public class MediumPanel extends JPanel
{
    /** Hexadezimalzeichen und Leerzeichen zwischen den Bytes */
    private static final String HEX_CHARS = "0123456789abcdefABCDEF ";

    /**
     * Holds the panel's own bundle, apart from any window bundle; every row label and every
     * message of check() is looked up in it.
     */
    private ResourceBundle rbt;

    /**
     * Fields the constructor does not create stay null; check() tests for that, but the getters of
     * a missing field must not be called.
     */
    protected JTextField name_field, key_name_field, inner_number_field, random_number_field, answer_field, code_field;
    protected JCheckBox visible_box;

    /** kleinste und größte Zahl der Ziffern des Codes; 0 ohne Code */
    protected int min_digits, max_digits;


    /**
     * @param with_key mit den Daten eines Schlüssels
     * @param min_digits, max_digits Länge des Codes; max_digits 0 ohne Code
     */
    public MediumPanel(Locale locale, boolean with_key, int min_digits, int max_digits)
    {
        rbt = ResourceBundle.getBundle("view/SwingView/MediumPanel", locale);
        this.min_digits = min_digits;
        this.max_digits = max_digits;
        setLayout(new GridBagLayout());

        // At most 64 characters: letters, digits and the characters " ().:/-".
        name_field = field(64, " ().:/-", true, true);
        add_row("name", name_field);
        if (max_digits > 0)
        {
            // Digits only, and the document stops typing at max_digits; min_digits is enforced
            // only by check().
            code_field = field(max_digits, null, false, true);
            add_row("code", code_field);
            visible_box = new JCheckBox();
            add_row("visible", visible_box);
        }
        if (with_key)
        {
            // The key name row exists only for a medium that has both a key and a code.
            if (max_digits > 0)
            {
                key_name_field = field(64, " ().:/-", true, true);
                add_row("key_name", key_name_field);
            }
            // Three characters per byte (two hex digits and a space), so 3 bytes give 9
            // characters, e.g. "01 A2 FF" plus one space; letters and digits stay off because
            // HEX_CHARS already holds 0-9, a-f and A-F.
            inner_number_field = field(3 * 3, HEX_CHARS, false, false);
            add_row("inner_number", inner_number_field);
            // 5 bytes give 5 * 3 = 15 characters.
            random_number_field = field(5 * 3, HEX_CHARS, false, false);
            add_row("random_number", random_number_field);
            answer_field = field(5 * 3, HEX_CHARS, false, false);
            add_row("answer", answer_field);
        }
    }

    private static JTextField field(int max_length, String allowed_chars, boolean letters, boolean digits)
    {
        // 20 sets only the preferred width in columns; the length limit comes from the document.
        JTextField field = new JTextField(20);
        field.setDocument(new TextFieldFilter(max_length, allowed_chars, letters, digits));
        return field;
    }

    private void add_row(String key, JComponent component)
    {
        add_row(this, rbt.getString(key), component);
    }

    /** fügt dem Panel (GridBagLayout) eine Zeile an: links die Beschriftung, rechts die Eingabe */
    public static void add_row(JPanel panel, String label, JComponent component)
    {
        // Each row adds exactly two components, so for example 6 components put the next row at 3;
        // this holds only if nothing else is added to the panel.
        int row = panel.getComponentCount() / 2;
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = row;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(4, 4, 0, 4);
        panel.add(new JLabel(label), c);

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = row;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.insets = new Insets(4, 4, 0, 4);
        panel.add(component, c);
    }

    /**
     * Zeigt das Panel in einem Dialog, bis seine Eingaben stimmen oder abgebrochen wird.
     * @return false, wenn abgebrochen wurde
     */
    public boolean ask(Component parent, String title)
    {
        // The same panel is shown again after a warning, so the typed values stay; Cancel or
        // closing the dialog ends the loop with false.
        while (JOptionPane.showConfirmDialog(parent, this, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
        {
            String wrong = check();
            if (wrong == null)
                return true;
            JOptionPane.showMessageDialog(parent, wrong, title, JOptionPane.WARNING_MESSAGE);
        }
        return false;
    }

    /**
     * @return der Hinweis zur ersten falschen Eingabe, oder null, wenn alles stimmt
     */
    public String check()
    {
        // The checks run in a fixed order and the first failure is returned; a name of only spaces
        // counts as missing.
        if (get_name().length() == 0)
            return rbt.getString("name_missing");
        if (code_field != null && (get_code().length() < min_digits || get_code().length() > max_digits))
            return MessageFormat.format(rbt.getString("wrong_code"), min_digits, max_digits);
        if (key_name_field != null && get_key_name().length() == 0)
            return rbt.getString("key_name_missing");
        if (inner_number_field != null)
        {
            // The byte count and a sample of the expected form fill in the message.
            if (get_inner_number() == null)
                return MessageFormat.format(rbt.getString("wrong_hex"), rbt.getString("inner_number"), 3, "01 A2 FF");
            if (get_random_number() == null)
                return MessageFormat.format(rbt.getString("wrong_hex"), rbt.getString("random_number"), 5, "01 A2 FF 00 3C");
            if (get_answer() == null)
                return MessageFormat.format(rbt.getString("wrong_hex"), rbt.getString("answer"), 5, "01 A2 FF 00 3C");
        }
        return null;
    }

    /**
     * @return die n Bytes des Textes in Hexadezimalzahlen (Leerzeichen zählen nicht), oder null,
     *         wenn es nicht genau n Bytes sind
     */
    static byte[] hex_bytes(String text, int n)
    {
        // Spaces anywhere are dropped, so "01A2FF" and "01 A2 FF" both give 3 bytes: 0x01, 0xA2
        // cast to -94, and 0xFF cast to -1.
        String hex = text.replace(" ", "");
        if (hex.length() != 2 * n)
            return null;
        byte[] bytes = new byte[n];
        for (int i = 0; i < n; i++)
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    public String get_name()
    {
        return name_field.getText().trim();
    }

    public String get_key_name()
    {
        return key_name_field.getText().trim();
    }

    /** @return die interne Nummer (3 Bytes) oder null */
    public byte[] get_inner_number()
    {
        return hex_bytes(inner_number_field.getText(), 3);
    }

    /** @return die Zufallszahl (5 Bytes) oder null */
    public byte[] get_random_number()
    {
        return hex_bytes(random_number_field.getText(), 5);
    }

    /** @return die Antwort auf die Zufallszahl (5 Bytes) oder null */
    public byte[] get_answer()
    {
        return hex_bytes(answer_field.getText(), 5);
    }

    public String get_code()
    {
        return code_field.getText();
    }

    public boolean is_visible()
    {
        return visible_box.isSelected();
    }
}
