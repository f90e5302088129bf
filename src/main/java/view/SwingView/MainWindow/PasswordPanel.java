/*
 * Lays out a label above a password field, meant to be the message component of a JOptionPane
 * dialog. Typing Enter in the field sets the pane's value to the localized OK text and disposes
 * the dialog. Escape disposes it without setting a value. The caller reads the typed password
 * afterwards with get_password.
 */
package view.SwingView.MainWindow;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import view.SwingView.TextFieldFilter;

/**
 * Panel for entering a password.
 * 
 */
public class PasswordPanel extends JPanel implements KeyListener {

    /* meta information */
    public static final String ID = "$Id: PasswordPanel.java 197 2007-03-22 14:14:48Z jdoe $";
    public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ACME/trunk/NBP/SKM/src/de/acme/SKM/SKM/view/SwingView/MainWindow/PasswordPanel.java $";
    public static final String REVISION = "$Rev: 197 $";

    /**
     * A public static flag, so switching it affects every panel.
     */
    public static boolean _DEBUG_ = false;

    /**
     * localized strings.
     */
    private static ResourceBundle rbt;

    private JLabel JLabel_MandantIsProtected;

    private JPasswordField JPasswordField_Password;

    /**
     * constructor.
     */
    public PasswordPanel(Locale locale) {
        // The bundle is static, so the newest panel's locale applies to all panels.
        rbt = ResourceBundle.getBundle("view/SwingView/MainWindow/PasswordPanel", locale);
        initComponents();

        JPasswordField_Password.addKeyListener(this);
    }

    /**
     * constructor.
     */
    public PasswordPanel(String message,
                         Locale locale) {
        // initComponents sets the default label text first, and the message given here then
        // replaces it, so this order is needed.
        rbt = ResourceBundle.getBundle("view/SwingView/MainWindow/PasswordPanel", locale);
        initComponents();

        JLabel_MandantIsProtected.setText(message);

        JPasswordField_Password.addKeyListener(this);
    }

    /**
     * returns the entered password.
     */
    public String get_password() {
        // A fresh String is built from the field's char array on every call.
        char[] pswd = JPasswordField_Password.getPassword();
        return pswd != null ? new String(pswd) : null;
    }

    /**
     * implements method in interface.
     */
    @Override
    public void keyPressed(KeyEvent event) {
    }

    /**
     * implements method in interface.
     */
    @Override
    public void keyReleased(KeyEvent event) {
    }

    /**
     * implements method in interface.
     */
    @Override
    public void keyTyped(KeyEvent event) {
        // The key is the typed character: Enter compares as '\n' and Escape as char 27.
        char key = event.getKeyChar();

        if (PasswordPanel._DEBUG_) {
            System.out.println("key typed: " + key);
        }

        // The panel must sit exactly four containers below the JOptionPane and eight below its
        // JDialog, the depth of a standard option-pane dialog. Any other nesting throws
        // ClassCastException or NullPointerException here. Setting the value to the OK button's
        // text makes the pane report the same result as a click on OK.
        if (key == KeyEvent.VK_ENTER) {
            ((JOptionPane) getParent()
                                       .getParent()
                                       .getParent()
                                       .getParent()).setValue(rbt.getString("OK_Button.text"));
            ((JDialog) getParent()
                                   .getParent()
                                   .getParent()
                                   .getParent()
                                   .getParent()
                                   .getParent()
                                   .getParent()
                                   .getParent()).dispose();
        } else if (key == KeyEvent.VK_ESCAPE) {
            ((JDialog) getParent()
                                   .getParent()
                                   .getParent()
                                   .getParent()
                                   .getParent()
                                   .getParent()
                                   .getParent()
                                   .getParent()).dispose();
        }
    }

    private void initComponents() {
        JLabel_MandantIsProtected = new JLabel();
        JPasswordField_Password = new JPasswordField();
        // The field's document is replaced by a TextFieldFilter, which controls what text the
        // field accepts.
        JPasswordField_Password.setDocument(new TextFieldFilter(32, null, true, true));

        setLayout(new GridBagLayout());

        JLabel_MandantIsProtected.setText(rbt.getString("JLabel_MandantIsProtected.text"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(4, 4, 0, 4);
        // Default constraints put the label in the first cell, with no bottom inset, so it sits
        // close to the field.
        add(JLabel_MandantIsProtected, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The field goes on row 1 and fills the row horizontally, so it takes the width of the
        // label above.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(JPasswordField_Password, gridBagConstraints);
    }
}
