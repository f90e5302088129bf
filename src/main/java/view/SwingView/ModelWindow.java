package view.SwingView;

import exceptions.SECCORityException;

import interfaces.Controllable_1_8;
import interfaces.Mediable;
import interfaces.container.AnswerToCheckPrecondition;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Gemeinsames der modalen Fenster, die den Schließplan über den Controller bearbeiten
 * (Programmierschlüssel, Medien, Zeitprofile, Sicherungsbereiche, Protokolle holen): Controller,
 * Sprache, die Texte aus dem Bündel des Fensters, Knöpfe für actionPerformed, Felder mit Titel,
 * Umbenennen in der Tabelle, die Prüfung von Namen und interner Nummer, Meldungen und Fehlermeldung.
 */
public abstract class ModelWindow extends JDialog implements ActionListener
{
    protected Controllable_1_8 control;
    protected Locale locale;
    protected ResourceBundle rb;


    /** @param bundle das Bündel der Texte des Fensters */
    protected ModelWindow(Frame owner, Controllable_1_8 control, Locale locale, String bundle)
    {
        // true makes the dialog modal, so setVisible(true) returns only after it is disposed.
        super(owner, true);
        this.control = control;
        this.locale = locale;
        // Every key passed to button, titled and message, and also "error", must exist in this
        // bundle, or getString throws MissingResourceException.
        rb = ResourceBundle.getBundle(bundle, locale);
    }

    /** das Schließen über den Fensterrahmen geht wie der Knopf "Schließen" durch close() */
    protected void close_on_window_closing()
    {
        // The frame's close button does not dispose the dialog directly, so an overridden close()
        // still runs first.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                close();
            }
        });
    }

    /**
     * Subclasses override this to finish their work before calling dispose.
     */
    protected void close()
    {
        dispose();
    }

    protected JButton button(String key)
    {
        JButton b = new JButton(rb.getString(key));
        // All buttons report to this window's actionPerformed, which tells them apart by their
        // source.
        b.addActionListener(this);
        return b;
    }

    /** @return ein Feld mit dem Titel des Schlüssels um die Komponente */
    protected JPanel titled(JComponent component, String key)
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(rb.getString(key)));
        panel.add(component, BorderLayout.CENTER);
        return panel;
    }

    /** beginnt das Umbenennen in der Spalte der gewählten Zeile, mit dem Namen ausgewählt */
    protected void edit_name(JTable table, int column)
    {
        // With no row selected the row is -1 and editCellAt refuses, so nothing happens; the cast
        // assumes the column's editor is a JTextField.
        if (table.editCellAt(table.getSelectedRow(), column))
        {
            ((JTextField) table.getEditorComponent()).selectAll();
            table.getEditorComponent().requestFocusInWindow();
        }
    }

    /**
     * @param name_exists die Antwort der Namensprüfung, mit der es den Namen schon gibt
     * @return true bei der Antwort 0; sonst sagt eine Meldung, ob es den Namen schon gibt oder er nicht möglich ist
     */
    protected boolean name_is_free(AnswerToCheckPrecondition answer, int name_exists, String name)
    {
        if (answer.get_answer() == 0)
            return true;
        // Any answer other than 0 or name_exists is reported as an invalid name.
        message(answer.get_answer() == name_exists ? "name_exists" : "name_invalid", name);
        return false;
    }

    /** @return true bei der Antwort 0; sonst (1000) wird der Schlüssel gemeldet, der die interne Nummer schon hat */
    protected boolean inner_number_is_free(AnswerToCheckPrecondition answer)
    {
        if (answer.get_answer() == 0)
            return true;
        // Any answer other than 0 must carry a Mediable as add-on info.
        message("inner_number_exists", ((Mediable) answer.get_addOnInfo()).get_name());
        return false;
    }

    /** zeigt den Text des Schlüssels aus dem Bündel des Fensters mit den Argumenten */
    protected void message(String key, Object... arguments)
    {
        JOptionPane.showMessageDialog(this, MessageFormat.format(rb.getString(key), arguments), getTitle(), JOptionPane.WARNING_MESSAGE);
    }

    protected void show_error(SECCORityException ex)
    {
        JOptionPane.showMessageDialog(this, ex.get_description(locale), rb.getString("error"), JOptionPane.ERROR_MESSAGE);
    }
}
