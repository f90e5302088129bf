package view.SwingView.MainWindow;

import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JPopupMenu;

/**
 * Menü des Werkzeugleisten-Schalters für das Drucken der Listen.
 */
public class PopupMenu_Print extends JPopupMenu
{
    public PopupMenu_Print(ActionListener listener, Locale locale, MainWindow_ToolBar toolbar)
    {
        addPopupMenuListener(toolbar);
    }
}
