package view.SwingView.MainWindow;

import controll.Controll_1_1;

import exceptions.SECCORityException;

import interfaces.container.Lock;
import interfaces.container.Protocol;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import rs232.TDNotResponsableException;
import view.SwingView.JTableHeaderWithMouseListener;
import view.SwingView.SelectableTableHeaderCellRenderer;
import view.SwingView.ProtocolHandling.FetchProtocolsWindow;
import view.SwingView.ProtocolHandling.Protocol_TableModel;

/**
 * Transfergerät: über die serielle Schnittstelle beladen, oder dieselben Daten als Datei zur
 * Fernbeladung schreiben; Protokolle holen (vom Gerät oder aus einer Datei zur Fernauslesung),
 * anzeigen und ihr Passwort ändern.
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
        // A null port means the user cancelled the choice or no port exists; either way nothing is
        // sent.
        String port = choose_port(title);
        if (port == null)
            return;
        // exchange returns null after it has already shown its own message, so done is skipped in
        // that case.
        ArrayList<String> without_adress = exchange(title, () -> window.control.load_data_into_TG(port));
        if (without_adress != null)
            done(title, rb.getString("loaded"), without_adress);
    }

    /** @return die Schnittstelle aus SKM.properties (tg_port) oder die gewählte, null nach Abbruch */
    protected String choose_port(String title)
    {
        // A configured tg_port always wins; the port list is only consulted without one.
        String port = window.control.getSKMProperty(Controll_1_1.TG_PORT, null);
        if (port != null)
            return port;
        Vector ports = window.control.get_port_list();
        if (ports.isEmpty())
        {
            JOptionPane.showMessageDialog(window, rb.getString("no_ports"), title, JOptionPane.WARNING_MESSAGE);
            return null;
        }
        // Returns null on cancel. The first port is preselected, and the raw Vector's elements
        // must be Strings for this cast.
        return (String) JOptionPane.showInputDialog(window, rb.getString("ask_port"), title, JOptionPane.QUESTION_MESSAGE,
                null, ports.toArray(), ports.get(0));
    }

    /**
     * Führt einen Austausch mit dem Transfergerät aus.
     * @return sein Ergebnis, oder null nach einer Meldung, wenn das Gerät nicht antwortet oder die
     *         Schnittstelle fehlt oder belegt ist
     */
    protected ArrayList<String> exchange(String title, Callable<ArrayList<String>> exchange) throws SECCORityException
    {
        try
        {
            return exchange.call();
        }
        catch (SECCORityException e)
        {
            // This clause is rethrown unchanged so the catch-all below cannot swallow it; it must
            // stay ahead of that catch-all.
            throw e;
        }
        catch (TDNotResponsableException e)
        {
            // TDNotResponsableException must be caught before Exception to get its own message.
            JOptionPane.showMessageDialog(window, rb.getString("tg_not_responding"), title, JOptionPane.ERROR_MESSAGE);
        }
        catch (Exception e)
        {
            // die Schnittstelle fehlt oder ist belegt: die Meldung von rs232.JavaxSerialPortAdapter
            JOptionPane.showMessageDialog(window, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
        }
        // Callers treat null as "already reported" and skip the completion message.
        return null;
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
        // The returned list must not be null, because done calls isEmpty on it.
        ArrayList<String> without_adress = window.control.make_data_file_for_TG(f);
        done(title, MessageFormat.format(rb.getString("file_written"), f.getPath()), without_adress);
    }

    /** meldet das Ende, mit den Türen und Sicherungsbereichen, die ohne Adresse fehlen */
    protected void done(String title, String text, ArrayList<String> without_adress)
    {
        // Missing-address entries are appended only when there are any; otherwise the plain text
        // is shown.
        if (!without_adress.isEmpty())
            text += "\n\n" + MessageFormat.format(rb.getString("without_adress"), String.join(", ", without_adress));
        JOptionPane.showMessageDialog(window, text, title, JOptionPane.INFORMATION_MESSAGE);
    }

    /** holt die Protokolle der Türen, die im FetchProtocolsWindow gewählt werden, aus dem Transfergerät */
    public void fetch_protocols() throws Exception
    {
        String title = window.commands.getString("FetchProtocols");
        FetchProtocolsWindow chooser = new FetchProtocolsWindow(window, window.control, window.locale);
        chooser.setVisible(true);
        Lock[] locks = chooser.get_locks_to_fetch();
        // With no lock chosen, no port is asked for and the method ends quietly, just as on a
        // cancelled port choice.
        String port = locks.length == 0 ? null : choose_port(title);
        if (port == null)
            return;
        ArrayList<String> without_adress = exchange(title, () -> window.control.fetch_protocols_from_TG(port, locks));
        if (without_adress != null)
            done(title, rb.getString("fetched"), without_adress);
    }

    /** liest die Protokolle aus einer gewählten Datei zur Fernauslesung */
    public void fetch_protocols_from_file() throws Exception
    {
        String title = window.commands.getString("FetchProtocolsFromFile");
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(title);
        if (chooser.showOpenDialog(window) != JFileChooser.APPROVE_OPTION)
            return;
        // The count returned is formatted into file_read as {0}.
        int doors = window.control.fetch_protocols_from_file(chooser.getSelectedFile());
        JOptionPane.showMessageDialog(window, MessageFormat.format(rb.getString("file_read"), doors), title,
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Zeigt die geholten Protokolle, nach dem Passwort der Protokolle, wenn sie eines haben: oben die
     * Tür, darunter ihr Protokoll; ein Klick auf den Spaltenkopf sortiert.
     */
    public void view_protocols() throws Exception
    {
        String title = window.commands.getString("ViewProtocols");
        // A cancelled or wrong password ends here; protocols_password_accepted already showed any
        // message.
        if (!protocols_password_accepted(title))
            return;
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<Protocol> protocols = new ArrayList<Protocol>();
        // names and protocols are filled together, so index i of one always belongs to index i of
        // the other; the combo box relies on this.
        for (Object o : window.control.get_list_of_locks())
        {
            Protocol protocol = window.control.get_protocol(((Lock) o).get_ID());
            if (protocol != null)
            {
                names.add(((Lock) o).get_name());
                protocols.add(protocol);
            }
        }
        // Returning here also guarantees that protocols.get(0) below is valid.
        if (protocols.isEmpty())
        {
            JOptionPane.showMessageDialog(window, rb.getString("no_protocols"), title, JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        Protocol_TableModel model = new Protocol_TableModel(window.control);
        JTable table = new JTable(model);
        JTableHeaderWithMouseListener header = new JTableHeaderWithMouseListener(table.getColumnModel(), window.locale);
        table.setTableHeader(header);
        // Header clicks reach the model as action events; that is how a click on the header sorts.
        header.addActionListener(model);
        SelectableTableHeaderCellRenderer renderer = new SelectableTableHeaderCellRenderer();
        // One width per column in model order; the model must have at least six columns, or
        // getColumn throws.
        int[] widths = {50, 130, 160, 120, 150, 220};
        for (int i = 0; i < widths.length; i++)
        {
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setHeaderValue(rb.getString(model.getColumnName(i)));
            column.setHeaderRenderer(renderer);
            column.setPreferredWidth(widths[i]);
        }
        JComboBox doors = new JComboBox(names.toArray());
        // The combo box's selected index indexes the parallel protocols list.
        doors.addActionListener(e -> model.init(protocols.get(doors.getSelectedIndex())));
        // Fills the table for the first door, which the combo box shows as selected initially.
        model.init(protocols.get(0));

        JPanel panel = new JPanel(new BorderLayout(0, 4));
        panel.add(doors, BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(830, 400));
        panel.add(scroll, BorderLayout.CENTER);
        JOptionPane.showMessageDialog(window, panel, title, JOptionPane.PLAIN_MESSAGE);
    }

    /** fragt das bisherige Passwort der Protokolle, wenn eines gesetzt ist, dann das neue (leer: keines) */
    public void change_protocols_password() throws SECCORityException
    {
        if (!protocols_password_accepted(window.commands.getString("ChangeProtocolsPassword")))
            return;
        String password = window.ask_password(rb.getString("ask_new_protocols_password"));
        // A null password means the dialog was cancelled, and the stored password is left
        // unchanged.
        if (password != null)
            window.control.set_protocols_password(password);
    }

    /** @return true ohne Passwort der Protokolle oder wenn das erfragte stimmt; sonst false, nach einer Meldung, wenn es falsch ist */
    protected boolean protocols_password_accepted(String title) throws SECCORityException
    {
        if (!window.control.protocols_are_password_protected())
            return true;
        String password = window.ask_password(rb.getString("ask_protocols_password"));
        // A cancelled password dialog returns false without a warning; only a wrong password is
        // reported.
        if (password == null)
            return false;
        if (window.control.check_protocols_password(password))
            return true;
        JOptionPane.showMessageDialog(window, rb.getString("wrong_protocols_password"), title, JOptionPane.WARNING_MESSAGE);
        return false;
    }
}
