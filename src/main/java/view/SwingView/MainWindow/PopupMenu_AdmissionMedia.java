package view.SwingView.MainWindow;

import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Menü des Werkzeugleisten-Schalters für die Zutrittsmedien: Programmierschlüssel, Schlüssel, Codes
 * und Kombicodes. Als Befehl dient die Beschriftung aus MainWindow_Commands.
 */
public class PopupMenu_AdmissionMedia extends JPopupMenu
{
    /** die Befehle der Medienfenster, wie auch das Menü Zutrittsmedien sie zeigt */
    static final String[] COMMANDS = {"MasterKey", "AdmissionMedia_Key", "AdmissionMedia_Code", "AdmissionMedia_Combi"};

    /**
     * @param with_shared_code ob der Punkt für Shared Codes angeboten wird; Shared Codes gibt es im
     *        Programm nicht, der Punkt fehlt deshalb immer
     */
    public PopupMenu_AdmissionMedia(ActionListener listener, Locale locale, MainWindow_ToolBar toolbar, boolean with_shared_code)
    {
        MainWindow_Commands commands = new MainWindow_Commands();
        for (String key : COMMANDS)
        {
            // No action command is set, so the listener receives the translated label as the
            // command.
            JMenuItem item = new JMenuItem(commands.getString(key));
            item.addActionListener(listener);
            add(item);
        }
        // The toolbar, as PopupMenuListener, is told when this menu opens and closes.
        addPopupMenuListener(toolbar);
    }
}
