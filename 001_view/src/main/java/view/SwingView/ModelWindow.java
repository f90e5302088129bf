package view.SwingView;

import exceptions.SECCORityException;

import interfaces.Controllable_1_8;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Gemeinsames der modalen Fenster, die den Schließplan über den Controller bearbeiten
 * (Programmierschlüssel, Medien, Zeitprofile, Sicherungsbereiche): Controller, Sprache, die Texte
 * aus dem Bündel des Fensters, Knöpfe für actionPerformed, Umbenennen in der Tabelle und die
 * Fehlermeldung.
 */
public abstract class ModelWindow extends JDialog implements ActionListener
{
    protected Controllable_1_8 control;
    protected Locale locale;
    protected ResourceBundle rb;


    /** @param bundle das Bündel der Texte des Fensters */
    protected ModelWindow(Frame owner, Controllable_1_8 control, Locale locale, String bundle)
    {
        super(owner, true);
        this.control = control;
        this.locale = locale;
        rb = ResourceBundle.getBundle(bundle, locale);
    }

    /** das Schließen über den Fensterrahmen geht wie der Knopf "Schließen" durch close() */
    protected void close_on_window_closing()
    {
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

    protected void close()
    {
        dispose();
    }

    protected JButton button(String key)
    {
        JButton b = new JButton(rb.getString(key));
        b.addActionListener(this);
        return b;
    }

    /** beginnt das Umbenennen in der Spalte der gewählten Zeile, mit dem Namen ausgewählt */
    protected void edit_name(JTable table, int column)
    {
        if (table.editCellAt(table.getSelectedRow(), column))
        {
            ((JTextField) table.getEditorComponent()).selectAll();
            table.getEditorComponent().requestFocusInWindow();
        }
    }

    protected void show_error(SECCORityException ex)
    {
        JOptionPane.showMessageDialog(this, ex.get_description(locale), rb.getString("error"), JOptionPane.ERROR_MESSAGE);
    }
}
