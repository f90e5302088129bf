package view.SwingView.MainWindow;

import controll.Controll_1_1;

import exceptions.SECCORityException;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import rs232.TDNotResponsableException;

/**
 * Transfergerät: über die serielle Schnittstelle beladen, oder dieselben Daten als Datei zur
 * Fernbeladung schreiben.
 */
public class MainWindow_TG
{
    protected MainWindow window;
    protected ResourceBundle rb;


    public MainWindow_TG(MainWindow window)
    {
        this.window = window;
        rb = ResourceBundle.getBundle("view/SwingView/MainWindow/MainWindow_TG", window.locale);
    }

    /**
     * Belädt das Transfergerät über die Schnittstelle aus SKM.properties (tg_port); ohne sie wird
     * eine aus der Liste der Schnittstellen gewählt.
     */
    public void load_data() throws SECCORityException
    {
        String title = window.commands.getString("LoadDataInToTG");
        String port = window.control.getSKMProperty(Controll_1_1.TG_PORT, null);
        if (port == null)
        {
            Vector ports = window.control.get_port_list();
            if (ports.isEmpty())
            {
                JOptionPane.showMessageDialog(window, rb.getString("no_ports"), title, JOptionPane.WARNING_MESSAGE);
                return;
            }
            port = (String) JOptionPane.showInputDialog(window, rb.getString("ask_port"), title, JOptionPane.QUESTION_MESSAGE,
                    null, ports.toArray(), ports.get(0));
            if (port == null)
                return;
        }

        ArrayList<String> without_adress;
        try
        {
            without_adress = window.control.load_data_into_TG(port);
        }
        catch (SECCORityException e)
        {
            throw e;
        }
        catch (TDNotResponsableException e)
        {
            JOptionPane.showMessageDialog(window, rb.getString("tg_not_responding"), title, JOptionPane.ERROR_MESSAGE);
            return;
        }
        catch (Exception e)
        {
            // die Schnittstelle fehlt oder ist belegt: die Meldung von rs232.JavaxSerialPortAdapter
            JOptionPane.showMessageDialog(window, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
            return;
        }
        done(title, rb.getString("loaded"), without_adress);
    }

    /** schreibt die Daten des Beladens in eine gewählte Datei */
    public void make_data_file() throws Exception
    {
        String title = window.commands.getString("MakeDataFileForTG");
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(title);
        if (chooser.showSaveDialog(window) != JFileChooser.APPROVE_OPTION)
            return;
        File f = chooser.getSelectedFile();
        ArrayList<String> without_adress = window.control.make_data_file_for_TG(f);
        done(title, MessageFormat.format(rb.getString("file_written"), f.getPath()), without_adress);
    }

    /** meldet das Ende, mit den Türen und Sicherungsbereichen, die ohne Adresse fehlen */
    protected void done(String title, String text, ArrayList<String> without_adress)
    {
        if (!without_adress.isEmpty())
            text += "\n\n" + MessageFormat.format(rb.getString("without_adress"), String.join(", ", without_adress));
        JOptionPane.showMessageDialog(window, text, title, JOptionPane.INFORMATION_MESSAGE);
    }
}
