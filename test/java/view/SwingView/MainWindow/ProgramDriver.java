package view.SwingView.MainWindow;

import interfaces.Controllable_1_8;
import interfaces.container.Lock;
import interfaces.container.LockGroup;
import interfaces.container.LockableIndex;
import interfaces.container.LockableType;
import interfaces.container.Person;
import interfaces.container.Personable_Lockable_Permission;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Startet das Programm wie main.skm und bedient das Hauptfenster und seine Dialoge.
 */
public class ProgramDriver
{
    public static File home;
    public static MainWindow window;
    /** der Controller des Hauptfensters */
    public static Controllable_1_8 control;

    /** startet das Programm mit einem eigenen Benutzerverzeichnis */
    public static void start() throws Exception
    {
        // Gives the program a fresh, empty user.home. It must be set before main.skm runs so that
        // the program reads it.
        home = Files.createTempDirectory("skm-home").toFile();
        System.setProperty("user.home", home.getPath());
        main.skm.main(new String[0]);
        // If several frames are MainWindows, the last one found wins. If none is, window stays
        // null and the next line throws.
        for (Frame f : Frame.getFrames())
            if (f instanceof MainWindow)
                window = (MainWindow) f;
        control = window.control;
    }

    /** @return die Person des Schließplans mit dem Namen, oder null */
    public static Person person_named(String name) throws Exception
    {
        for (Object o : control.get_list_of_persons())
            if (((Person) o).get_name().equals(name))
                return (Person) o;
        return null;
    }

    /** @return die Tür des Schließplans mit dem Namen, oder null */
    public static Lock lock(String name) throws Exception
    {
        for (Object o : control.get_list_of_locks())
            if (((Lock) o).get_name().equals(name))
                return (Lock) o;
        return null;
    }

    /** gibt der Person eine Berechtigung ohne Zeitfunktionen für die Tür oder, gibt es keine mit dem Namen, für die Türgruppe */
    public static void give(String person, String lockable) throws Exception
    {
        Lock door = lock(lockable);
        // The type byte is 1 for a door and 2 for a door group. If neither name matches, id stays
        // 0.
        int id = door == null ? 0 : door.get_ID();
        if (door == null)
            for (Object o : control.get_list_of_lockgroups(1))
                if (((LockGroup) o).get_name().equals(lockable))
                    id = ((LockGroup) o).get_ID();
        control.insert_personable_lockable_permission(person_named(person).get_index(), new Personable_Lockable_Permission(0,
                new LockableIndex(id, LockableType.getInstance((byte) (door == null ? 2 : 1))), lockable, false, 0, 0, false, false, false, false));
    }

    /** baut die Anzeigen des Hauptfensters neu auf und wählt die Person mit der Beschriftung im Personenbaum */
    public static void select_person(String label) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            window.refresh();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) window.persons_tree.getModel().getRoot();
            // Compares only the root's direct children. With no match, the selection is left as it
            // was.
            for (int i = 0; i < root.getChildCount(); i++)
                if (root.getChildAt(i).toString().equals(label))
                    window.persons_tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(i)).getPath()));
        });
    }

    /**
     * zieht die gewählten Einträge von source nach target, über den TransferHandler von source
     * @return true, wenn source etwas hergab und target es annahm
     */
    public static boolean drag(JComponent source, JComponent target, int action)
    {
        // Uses a private clipboard, not the system one. If source exports nothing, the contents
        // stay null and target is never asked.
        Clipboard clipboard = new Clipboard("drag");
        source.getTransferHandler().exportToClipboard(source, clipboard, action);
        return clipboard.getContents(null) != null && target.getTransferHandler().importData(target, clipboard.getContents(null));
    }

    /** führt den Befehl über den ActionListener des Hauptfensters aus; die Antworten bedienen die Dialoge, die er öffnet */
    @SafeVarargs
    public static void command(String key, Consumer<Container>... answers) throws Exception
    {
        run(() -> window.actionPerformed(new ActionEvent(window, ActionEvent.ACTION_PERFORMED, window.commands.getString(key))), answers);
    }

    /** klickt den Menüpunkt oder die Schaltfläche */
    @SafeVarargs
    public static void click(AbstractButton button, Consumer<Container>... answers) throws Exception
    {
        run(() -> button.doClick(), answers);
    }

    /**
     * Runs the action on the event thread and answers its modal dialogs in order, one answer per
     * dialog. While a modal dialog is open, invokeAndWait blocks, but the event thread keeps
     * dispatching, so the answers queued with invokeLater still run.
     */
    @SafeVarargs
    static void run(Runnable action, Consumer<Container>... answers) throws Exception
    {
        List<Window> seen = new ArrayList<Window>();
        Thread answering = new Thread(() -> {
            for (Consumer<Container> answer : answers)
            {
                Window dialog = await_dialog(seen);
                // A dialog that is still showing after its answer must not be picked up again for
                // the next answer. This matters most when an answer opens further dialogs on top
                // of its own.
                seen.add(dialog);
                SwingUtilities.invokeLater(() -> answer.accept(((JDialog) dialog).getContentPane()));
            }
        });
        answering.start();
        SwingUtilities.invokeAndWait(action);
        // Waits at most 10 s, the same as await_dialog's 200 × 50 ms. An exception in the
        // answering thread ends only that thread, and run returns anyway.
        answering.join(10000);
    }

    static Window await_dialog(List<Window> seen)
    {
        // Looks every 50 ms, 200 times, which gives up after 10 s. Only showing, modal JDialogs
        // count; other windows are ignored.
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal() && !seen.contains(w))
                    return w;
            try { Thread.sleep(50); } catch (InterruptedException e) { return null; }
        }
        throw new IllegalStateException("no dialog");
    }

    /**
     * Searches depth first and returns the first match in component order, or null. The answers
     * below dereference the result, so a missing component throws inside the answer.
     */
    public static <T> T find(Container c, Class<T> type)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
                return type.cast(child);
            if (child instanceof Container)
            {
                T found = find((Container) child, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** beantwortet eine Eingabe mit dem Text */
    public static Consumer<Container> text(String text)
    {
        return c -> {
            JOptionPane pane = find(c, JOptionPane.class);
            // The input value must be set before setValue, because setting the value closes the
            // dialog.
            pane.setInputValue(text);
            pane.setValue(JOptionPane.OK_OPTION);
        };
    }

    /** beantwortet eine Meldung: merkt ihren Text und bestätigt */
    public static Consumer<Container> message(List<Object> messages)
    {
        return c -> {
            JOptionPane pane = find(c, JOptionPane.class);
            messages.add(pane.getMessage());
            pane.setValue(JOptionPane.OK_OPTION);
        };
    }

    /** wählt eine Schaltfläche einer Frage: JOptionPane.YES_OPTION, NO_OPTION, CANCEL_OPTION oder OK_OPTION */
    public static Consumer<Container> option(int option)
    {
        return c -> find(c, JOptionPane.class).setValue(option);
    }

    /** tippt das Passwort in das PasswordPanel und bestätigt mit Enter */
    public static Consumer<Container> password(String password)
    {
        return c -> {
            JPasswordField field = find(c, JPasswordField.class);
            field.setText(password);
            // A typed '\n' reaches listeners on typed keys as Enter. Pressed and released events
            // are not sent.
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, '\n'));
        };
    }

    /** wählt die Datei im Dateidialog */
    public static Consumer<Container> file(File f)
    {
        return c -> {
            JFileChooser chooser = find(c, JFileChooser.class);
            chooser.setSelectedFile(f);
            // Closes the chooser as if approved, with f as the selection.
            chooser.approveSelection();
        };
    }
}
