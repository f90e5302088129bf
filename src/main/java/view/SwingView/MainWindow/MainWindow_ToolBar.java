/*
 * Builds the application's main toolbar from one static set of buttons shared by every toolbar
 * instance, with localized tooltips, action commands and icons loaded from the classpath. The
 * constructor wires the buttons to the caller's ActionListener, then creates the two popup menus
 * and styles the bar. Plain buttons report clicks straight to that listener, while the two toggle
 * buttons are watched by the toolbar itself: selecting one shows its popup just below it, and the
 * popup's closing flips the toggle back. The static enable methods act on the shared buttons, so
 * they affect whichever toolbar currently holds them.
 */
package view.SwingView.MainWindow;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * toolbar for the main frame of the skm.
 * 
 */
public class MainWindow_ToolBar extends JToolBar implements ItemListener, PopupMenuListener {

    /* meta information */
    public static final String ID = "$Id: MainWindow_ToolBar.java 237 2007-12-17 13:45:02Z mmuster $";
    public static final String HEAD_URL = "$HeadURL: file:///mnt/samba/hauptserver/jdoe/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/acme/SKM/SKM/view/SwingView/MainWindow/MainWindow_ToolBar.java $";
    public static final String REVISION = "$Rev: 237 $";

    /* Toolbar's buttons */

    private static final JButton JButton_Mandant_new = new JButton();

    private static final JButton JButton_Mandant_open = new JButton();

    private static final JButton JButton_Mandant_save = new JButton();

    private static final JButton JButton_New_Person = new JButton();

    private static final JButton JButton_New_Lock = new JButton();

    private static final JButton JButton_New_LocksGroup = new JButton();

    private static final JButton JButton_Alarm = new JButton();

    /**
     * Unlike the plain buttons, the two toggles get no action command and no ActionListener; their
     * only job is to open a popup through itemStateChanged.
     */
    private static final JToggleButton JToggleButton_AdmissionMedia = new JToggleButton();

    private static final JButton JButton_WeekProfiles = new JButton();

    private static final JButton JButton_YearProfiles = new JButton();

    private static final JButton JButton_Protocols = new JButton();

    private static final JButton JButton_TransferDevice = new JButton();

    private static final JToggleButton JToggleButton_Print = new JToggleButton();

    /**
     * Both popup fields are static and replaced by each constructor call.
     * popupMenuWillBecomeInvisible compares event sources against them by identity, so only the
     * newest pair flips its toggle back.
     */
    private static PopupMenu_AdmissionMedia PopupMenu_AdmissionMedia;

    private static PopupMenu_Print PopupMenu_Print;

    /**
     * Put between the icon folder and each file name, so icons_path must not end with one; for
     * example "/icons" becomes "/icons/Open_32.gif".
     */
    private static final String sep = "/";

    /**
     * Listeners put on the shared buttons by the latest toolbar, taken off again when another
     * toolbar is constructed.
     */
    private static ActionListener registered_listener;

    /**
     * Set to the constructing toolbar itself, because that toolbar handles the toggles' item
     * events.
     */
    private static ItemListener registered_item_listener;

    /**
     * constructor.
     */
    public MainWindow_ToolBar(ActionListener listener, Locale locale, String icons_path) {
        // Both bundles are only read during init, so a missing key throws MissingResourceException
        // from the constructor before any popup exists.
        ResourceBundle rbt = ResourceBundle.getBundle("view/SwingView/MainWindow/MainWindow_ToolBar", locale);
        ResourceBundle rbc = new MainWindow_Commands();
        init(listener, rbt, rbc, icons_path);

        // The popups are built after init, so the buttons already carry their listeners, commands
        // and icons.
        PopupMenu_AdmissionMedia = new PopupMenu_AdmissionMedia(listener, locale, this, false);

        PopupMenu_Print = new PopupMenu_Print(listener, locale, this);

        this.setBorder(BorderFactory.createEtchedBorder());
        // A fixed, non-floatable bar keeps the buttons where itemStateChanged expects them when it
        // places popups relative to the toolbar.
        this.setFloatable(false);
        this.setAlignmentX(JToolBar.RIGHT_ALIGNMENT);
    }

    /**
     * activates/deactivates the tool bar.
     */
    public static void set_activated(boolean state) {
        // Acts on the static buttons, so it changes every toolbar that shows them. The new and
        // open buttons are never touched here. Save is only ever disabled in this method, so
        // turning it back on is left to activate_save_widgets.
        if (state) {
            JButton_New_Person.setEnabled(true);
            JButton_New_Lock.setEnabled(true);
            JButton_New_LocksGroup.setEnabled(true);
            JButton_Alarm.setEnabled(true);
            JToggleButton_AdmissionMedia.setEnabled(true);
            JButton_WeekProfiles.setEnabled(true);
            JButton_YearProfiles.setEnabled(true);
            JButton_Protocols.setEnabled(true);
            JButton_TransferDevice.setEnabled(true);
            JToggleButton_Print.setEnabled(true);
        } else {
            JButton_Mandant_save.setEnabled(false);
            JButton_New_Person.setEnabled(false);
            JButton_New_Lock.setEnabled(false);
            JButton_New_LocksGroup.setEnabled(false);
            JButton_Alarm.setEnabled(false);
            JToggleButton_AdmissionMedia.setEnabled(false);
            JButton_WeekProfiles.setEnabled(false);
            JButton_YearProfiles.setEnabled(false);
            JButton_Protocols.setEnabled(false);
            JButton_TransferDevice.setEnabled(false);
            JToggleButton_Print.setEnabled(false);
        }
    }

    /**
     * activates/deactivates the 'Speichern' button in the tool bar.
     */
    public static void activate_save_widgets(boolean activate) {
        JButton_Mandant_save.setEnabled(activate);
    }

    public static void activate_save_as_widgets(boolean activate) {
    }

    /**
     * initializer for this object.
     */
    private void init(ActionListener listener,
                      ResourceBundle rb_text,
                      ResourceBundle rb_commands,
                      String icons_path) {
        // Listeners, tooltips, commands and icons are all set before the buttons are added to the
        // bar.
        set_listener(listener);
        set_tool_tip_text(rb_text);
        set_action_commands(rb_commands);
        set_icons(icons_path);

        // The buttons are static, so adding them to this toolbar moves them out of any earlier
        // toolbar instance, since a Swing component has only one parent.
        this.add(JButton_Mandant_new);
        this.add(JButton_Mandant_open);
        this.add(JButton_Mandant_save);
        // Separators split the bar into six groups: file actions, new items and alarm, the media
        // toggle, profiles, protocols and transfer, and printing.
        this.addSeparator();
        this.add(JButton_New_Person);
        this.add(JButton_New_Lock);
        this.add(JButton_New_LocksGroup);
        this.add(JButton_Alarm);
        this.addSeparator();
        this.add(JToggleButton_AdmissionMedia);
        this.addSeparator();
        this.add(JButton_WeekProfiles);
        this.add(JButton_YearProfiles);
        this.addSeparator();
        this.add(JButton_Protocols);
        this.add(JButton_TransferDevice);
        this.addSeparator();
        this.add(JToggleButton_Print);
    }

    /**
     * Baut die Listener für Menuepunkte und Buttons zusammen.
     * 
     * @param listener Listener fuer Menuepunkte und Buttons erzeugen.
     */
    private void set_listener(ActionListener listener) {
        // The buttons outlive any toolbar, so the listeners left by the previous constructor are
        // taken off first. Without this, every later toolbar would add another copy, and one click
        // would reach all earlier listeners. On the first construction nothing has been registered
        // yet.
        for (AbstractButton b : new AbstractButton[] {JButton_Mandant_new, JButton_Mandant_open,
                JButton_Mandant_save, JButton_New_Person, JButton_New_Lock, JButton_New_LocksGroup,
                JButton_Alarm, JToggleButton_AdmissionMedia, JButton_WeekProfiles,
                JButton_YearProfiles, JButton_Protocols, JButton_TransferDevice,
                JToggleButton_Print}) {
            b.removeActionListener(registered_listener);
            b.removeItemListener(registered_item_listener);
        }
        // Remembering the pair here lets the next constructor remove exactly these listeners.
        registered_listener = listener;
        registered_item_listener = this;
        JButton_Mandant_new.addActionListener(listener);
        JButton_Mandant_open.addActionListener(listener);
        JButton_Mandant_save.addActionListener(listener);
        JButton_New_Person.addActionListener(listener);
        JButton_New_Lock.addActionListener(listener);
        JButton_New_LocksGroup.addActionListener(listener);
        JButton_Alarm.addActionListener(listener);
        // Only the two toggles get the item listener; a click on them never reaches the caller's
        // ActionListener.
        JToggleButton_AdmissionMedia.addItemListener(this);
        JButton_WeekProfiles.addActionListener(listener);
        JButton_YearProfiles.addActionListener(listener);
        JButton_Protocols.addActionListener(listener);
        JButton_TransferDevice.addActionListener(listener);
        JToggleButton_Print.addItemListener(this);
    }

    /**
     * sets the tool tip texts for the buttons.
     */
    private void set_tool_tip_text(ResourceBundle rb_text) {
        // Each key is the field name plus ".tooltip"; a missing key stops construction with
        // MissingResourceException.
        JButton_Mandant_new.setToolTipText(rb_text.getString("JButton_Mandant_new.tooltip"));
        JButton_Mandant_open.setToolTipText(rb_text.getString("JButton_Mandant_open.tooltip"));
        JButton_Mandant_save.setToolTipText(rb_text.getString("JButton_Mandant_save.tooltip"));
        JButton_New_Person.setToolTipText(rb_text.getString("JButton_New_Person.tooltip"));
        JButton_New_Lock.setToolTipText(rb_text.getString("JButton_New_Lock.tooltip"));
        JButton_New_LocksGroup.setToolTipText(rb_text.getString("JButton_New_LocksGroup.tooltip"));
        JButton_Alarm.setToolTipText(rb_text.getString("JButton_Alarm.tooltip"));
        JToggleButton_AdmissionMedia.setToolTipText(rb_text.getString("JToggleButton_AdmissionMedia.tooltip"));
        JButton_WeekProfiles.setToolTipText(rb_text.getString("JButton_WeekProfiles.tooltip"));
        JButton_YearProfiles.setToolTipText(rb_text.getString("JButton_YearProfiles.tooltip"));
        JButton_Protocols.setToolTipText(rb_text.getString("JButton_Protocols.tooltip"));
        JButton_TransferDevice.setToolTipText(rb_text.getString("JButton_TransferDevice.tooltip"));
        JToggleButton_Print.setToolTipText(rb_text.getString("JToggleButton_Print.tooltip"));
    }

    /**
     * Baut die Action- Commands für Menuepunkte und Buttons zusammen.
     * 
     * @param rb_commands ResourceBundle mit Action- Commands für Menuepunkte und Buttons.
     */
    private void set_action_commands(ResourceBundle rb_commands) {
        // The commands come from MainWindow_Commands under shorter keys, and a listener tells the
        // buttons apart by these strings. The two toggles get none.
        JButton_Mandant_new.setActionCommand(rb_commands.getString("Mandant_new"));
        JButton_Mandant_open.setActionCommand(rb_commands.getString("Mandant_open"));
        JButton_Mandant_save.setActionCommand(rb_commands.getString("Mandant_save"));
        JButton_New_Person.setActionCommand(rb_commands.getString("new_Person"));
        JButton_New_Lock.setActionCommand(rb_commands.getString("new_Lock"));
        JButton_New_LocksGroup.setActionCommand(rb_commands.getString("new_LockGroup"));
        JButton_Alarm.setActionCommand(rb_commands.getString("Alarm"));
        JButton_WeekProfiles.setActionCommand(rb_commands.getString("TP_WeekProfiles"));
        JButton_YearProfiles.setActionCommand(rb_commands.getString("TP_YearProfiles"));
        JButton_Protocols.setActionCommand(rb_commands.getString("FetchProtocols"));
        JButton_TransferDevice.setActionCommand(rb_commands.getString("LoadDataInToTG"));
    }

    /**
     * Setzt die Icons für Menuepunkte und Buttons.
     * 
     * @param icons_path Pfad zum Ordner der Images. Der Pfad sollte ohne String sep ('/') am Ende
     *            sein!
     */

    private void set_icons(String icons_path) {
        // The caption is cleared only when the icon loads. If getImage returns null, the button
        // keeps whatever text it had and gets no icon.
        ImageIcon ii = getImage(icons_path + sep + "Neue-Datei_32.gif");
        if (ii != null) {
            JButton_Mandant_new.setText(null);
            JButton_Mandant_new.setIcon(ii);
        }

        ii = getImage(icons_path + sep + "Open_32.gif");
        if (ii != null) {
            JButton_Mandant_open.setText(null);
            JButton_Mandant_open.setIcon(ii);
        }

        ii = getImage(icons_path + sep + "Save_32.gif");
        if (ii != null) {
            JButton_Mandant_save.setText(null);
            JButton_Mandant_save.setIcon(ii);
        }

        ii = getImage(icons_path + sep + "User-New_32.gif");
        if (ii != null) {
            JButton_New_Person.setIcon(ii);
            JButton_New_Person.setText(null);
        }

        ii = getImage(icons_path + sep + "Door-New_32.gif");
        if (ii != null) {
            JButton_New_Lock.setIcon(ii);
            JButton_New_Lock.setText(null);
        }

        ii = getImage(icons_path + sep + "DoorGroup-New_32.gif");
        if (ii != null) {
            JButton_New_LocksGroup.setIcon(ii);
            JButton_New_LocksGroup.setText(null);
        }

        ii = getImage(icons_path + sep + "EMA_32.gif");
        if (ii != null) {
            JButton_Alarm.setIcon(ii);
            JButton_Alarm.setText(null);
        }

        ii = getImage(icons_path + sep + "Key_32-2.gif");
        if (ii != null) {
            JToggleButton_AdmissionMedia.setIcon(ii);
            JToggleButton_AdmissionMedia.setText(null);
        }

        ii = getImage(icons_path + sep + "Wochenzeit_32.gif");
        if (ii != null) {
            JButton_WeekProfiles.setIcon(ii);
            JButton_WeekProfiles.setText(null);
        }

        ii = getImage(icons_path + sep + "Sperrtage_32.gif");
        if (ii != null) {
            JButton_YearProfiles.setIcon(ii);
            JButton_YearProfiles.setText(null);
        }

        ii = getImage(icons_path + sep + "Protokolle_32.gif");
        if (ii != null) {
            JButton_Protocols.setIcon(ii);
            JButton_Protocols.setText(null);
        }

        ii = getImage(icons_path + sep + "Transferdevice_32.gif");
        if (ii != null) {
            JButton_TransferDevice.setIcon(ii);
            JButton_TransferDevice.setText(null);
        }

        ii = getImage(icons_path + sep + "Print_32.gif");
        if (ii != null) {
            JToggleButton_Print.setIcon(ii);
            JToggleButton_Print.setText(null);
        }
    }

    /**
     * Holt das Image für ein entsprechendes Icon.
     * 
     * @param location Verweis auf Ort des Image relativ zum Klassenverweis.
     */
    private ImageIcon getImage(String location) {
        // Class.getResource treats a path starting with "/" as relative to the classpath root, and
        // any other path as relative to this class's package. A missing file gives null, and so
        // does this method.
        URL imgurl = MainWindow_ToolBar.class.getResource(location);
        if (imgurl != null) {
            Image image = getToolkit().getImage(imgurl);

            // load the image
            MediaTracker mt = new MediaTracker(this);
            // The MediaTracker blocks until the image is fully loaded, so the ImageIcon built
            // below gets a complete image and not a partly decoded one.
            mt.addImage(image, 0);
            try {
                mt.waitForAll();
            } catch (InterruptedException ie) {
                ie.printStackTrace();
                // If the wait is interrupted, the method returns no icon, so set_icons leaves that
                // button with its text.
                return null;
            }
            return new ImageIcon(image);
        }
        return null;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only selecting a toggle shows its popup; closing the popup deselects it again.
        if (e.getStateChange() != ItemEvent.SELECTED)
            return;
        // The source is compared by identity with the two static toggles; any other item source is
        // ignored.
        Object source = e.getItemSelectable();

        if (source == JToggleButton_AdmissionMedia) {
            // The popup opens just below the toggle in toolbar coordinates. For example, a toggle
            // at y=2 with height 40 shows its popup at y=42, aligned with the toggle's left edge.
            PopupMenu_AdmissionMedia.show(this,
                                          JToggleButton_AdmissionMedia.getX(),
                                          JToggleButton_AdmissionMedia.getY()
                                                  + JToggleButton_AdmissionMedia.getSize().height);
        } else if (source == JToggleButton_Print) {
            PopupMenu_Print.show(this,
                                 JToggleButton_Print.getX(),
                                 JToggleButton_Print.getY()
                                         + JToggleButton_Print.getSize().height);
        }
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // Closing the popup flips the toggle back.
        if (e.getSource() == PopupMenu_AdmissionMedia) {
            // Closing a popup normally finds its toggle selected, so this deselects it. The
            // DESELECTED event that follows returns early in itemStateChanged, so the popup does
            // not open again. The next click selects the toggle and shows the popup once more.
            JToggleButton_AdmissionMedia.setSelected(!JToggleButton_AdmissionMedia.isSelected());
        } else if (e.getSource() == PopupMenu_Print) {
            JToggleButton_Print.setSelected(!JToggleButton_Print.isSelected());
        }
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
