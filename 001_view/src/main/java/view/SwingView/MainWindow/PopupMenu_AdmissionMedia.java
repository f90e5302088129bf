package view.SwingView.MainWindow;

import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JPopupMenu;

/**
 * Menü des Werkzeugleisten-Schalters für die Zutrittsmedien.
 */
public class PopupMenu_AdmissionMedia extends JPopupMenu
{
    /**
     * @param with_shared_code ob der Punkt für Shared Codes angeboten wird
     */
    public PopupMenu_AdmissionMedia(ActionListener listener, Locale locale, MainWindow_ToolBar toolbar, boolean with_shared_code)
    {
        addPopupMenuListener(toolbar);
    }
}
