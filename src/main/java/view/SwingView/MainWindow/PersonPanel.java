package view.SwingView.MainWindow;

import interfaces.I_PersonAdditionalInfo;
import interfaces.container.PersonAdditionalInfo;

import java.awt.GridBagLayout;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTextField;

import view.SwingView.MediumPanel;
import view.SwingView.TextFieldFilter;

/**
 * Eingabe der Daten einer Person: Name, Vorname, Personalnummer und, wenn gegeben, die
 * Zusatzinformationen. Die Längen sind die der Datenbankspalten.
 */
public class PersonPanel extends JPanel
{
    /** Schlüssel der Beschriftungen und Längen der Zusatzinformationen, in der Reihenfolge von addinfo_fields */
    private static final String[] ADDINFO_KEYS = {"abteilung", "kostenstelle", "plz", "ort", "telefon", "email", "notiz"};
    /**
     * Entry i is the maximum length of field i. Both arrays must keep seven entries in this order,
     * since get_addinfo reads exactly values 0 to 6.
     */
    private static final int[] ADDINFO_LENGTHS = {128, 32, 16, 128, 128, 128, 512};

    private ResourceBundle rbt;

    protected JTextField name_field, vorname_field, personal_nr_field;

    /** Abteilung, Kostenstelle, PLZ, Ort, Telefon, E-Mail, Notiz; null ohne Zusatzinformationen */
    protected JTextField[] addinfo_fields;


    /**
     * @param addinfo die Zusatzinformationen, oder null, wenn sie nicht abgefragt werden
     */
    public PersonPanel(Locale locale, String name, String vorname, String personal_nr, I_PersonAdditionalInfo addinfo)
    {
        rbt = ResourceBundle.getBundle("view/SwingView/MainWindow/PersonPanel", locale);
        setLayout(new GridBagLayout());

        name_field = add_field("name", 40, " ().:/-", name);
        vorname_field = add_field("vorname", 40, " ().:/-", vorname);
        personal_nr_field = add_field("personal_nr", 15, " ().:/-", personal_nr);
        if (addinfo != null)
        {
            // Same order as ADDINFO_KEYS, so each field gets the value that matches its label and
            // length.
            String[] values = {addinfo.getAbteilung(), addinfo.getKostenstelle(), addinfo.getPLZ(), addinfo.getOrt(),
                    addinfo.getTelefon(), addinfo.getEmail(), addinfo.getNotiz()};
            addinfo_fields = new JTextField[ADDINFO_KEYS.length];
            for (int i = 0; i < ADDINFO_KEYS.length; i++)
                addinfo_fields[i] = add_field(ADDINFO_KEYS[i], ADDINFO_LENGTHS[i], " ().:/-@", values[i]);
        }
    }

    /** Zeile mit Beschriftung und Textfeld, das nur die Länge und Zeichen der Spalte annimmt */
    private JTextField add_field(String key, int max_length, String allowed_chars, String value)
    {
        JTextField field = new JTextField(24);
        field.setDocument(new TextFieldFilter(max_length, allowed_chars, true, true));
        // The document is replaced before the text is set, because a new document starts empty and
        // would drop text set earlier. A null value shows as an empty field.
        field.setText(value == null ? "" : value);
        MediumPanel.add_row(this, rbt.getString(key), field);
        return field;
    }

    public String get_name()
    {
        // Trimmed, so a field holding only spaces yields an empty string.
        return name_field.getText().trim();
    }

    public String get_vorname()
    {
        return vorname_field.getText().trim();
    }

    public String get_personal_nr()
    {
        return personal_nr_field.getText().trim();
    }

    /** @return die eingegebenen Zusatzinformationen der Person */
    public I_PersonAdditionalInfo get_addinfo(int person_id)
    {
        // Works only for a panel built with additional info. Otherwise addinfo_fields is null and
        // this throws a NullPointerException.
        String[] values = new String[addinfo_fields.length];
        for (int i = 0; i < values.length; i++)
            values[i] = addinfo_fields[i].getText().trim();
        return new PersonAdditionalInfo(person_id, values[0], values[1], values[2], values[3], values[4], values[5], values[6]);
    }
}
