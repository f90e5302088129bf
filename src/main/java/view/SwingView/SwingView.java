/*
 * Starts the Swing view: start builds and shows the main window on the event dispatch thread, with
 * the inherited controller and the default locale, and waits until that is done.
 */
package view.SwingView;

import interfaces.Controllable_1_8;

import java.util.Locale;

import javax.swing.SwingUtilities;

import view.SwingView.MainWindow.MainWindow;
import AbstractView.AbstractView_2;

/**
 * Die Swing-Ansicht des SKM; zeigt das Hauptfenster, wenn der Controller startet.
 */
public class SwingView extends AbstractView_2
{
    public void start()
    {
        try
        {
            SwingUtilities.invokeAndWait(() -> {
                MainWindow main_window = new MainWindow((Controllable_1_8) my_controll, Locale.getDefault());
                main_window.setLocationRelativeTo(null);
                main_window.setVisible(true);
            });
        }
        catch (Exception e)
        {
            // Failures from building the window, or an interrupted wait, reach the caller of start
            // as an unchecked exception.
            throw new RuntimeException(e);
        }
    }
}
