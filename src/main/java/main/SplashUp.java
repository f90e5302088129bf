/*
 * Undecorated, non-modal dialog that shows a version banner built from a localized message
 * template.
 */
package main;

import java.awt.Frame;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Startbild, das sichtbar bleibt, bis der Controller gestartet ist.
 */
public class SplashUp extends JDialog
{
    public SplashUp(Locale locale)
    {
        // Null owner and modal false: it needs no existing window and does not block the thread
        // that shows it.
        super((Frame) null, false);
        setUndecorated(true);
        ResourceBundle rb = ResourceBundle.getBundle("main/SplashUp", locale);
        // The bundle's "text" pattern receives skm.VERSION as {0} and skm.APPLICATION_REVISION as
        // {1}.
        JLabel label = new JLabel(MessageFormat.format(rb.getString("text"), skm.VERSION, skm.APPLICATION_REVISION),
                SwingConstants.CENTER);
        label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(30, 50, 30, 50)));
        getContentPane().add(label);
        // Sizes the dialog to fit the label; it is not made visible here.
        pack();
    }
}
