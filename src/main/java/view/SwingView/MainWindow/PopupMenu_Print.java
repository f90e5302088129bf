package view.SwingView.MainWindow;

import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Menü des Werkzeugleisten-Schalters für das Drucken der Listen. Als Befehl dient die Beschriftung
 * aus MainWindow_Commands.
 */
public class PopupMenu_Print extends JPopupMenu
{
    /** die Befehle der Listen, wie auch das Menü Drucken sie zeigt */
    static final String[] COMMANDS = {"Print_PersonsForLocks", "Print_PersonsForLockGroups", "Print_LocksForPersons",
            "Print_LocksForLockGroups", "Print_PersonsForSAs", "Print_MediumsHandOutList"};

    public PopupMenu_Print(ActionListener listener, Locale locale, MainWindow_ToolBar toolbar)
    {
        MainWindow_Commands commands = new MainWindow_Commands();
        for (String key : COMMANDS)
        {
            // No action command is set, so the listener gets the label text, and the labels must
            // differ to tell the entries apart.
            JMenuItem item = new JMenuItem(commands.getString(key));
            item.addActionListener(listener);
            add(item);
        }
        // Lets the toolbar follow the opening and closing of this menu.
        addPopupMenuListener(toolbar);
    }
}
