/*
 * Tree node holding a cloned medium and a deactivated flag, rendered as an HTML label built from
 * the medium type, the medium's name for some types, and a red deactivated marker. The language
 * code and the marker text live in static fields shared by every instance. Building a node with a
 * different language reloads them, so all existing nodes then render in the language loaded last.
 */
package view.SwingView.MainWindow;

import interfaces.Mediable;
import interfaces.MediumTypable;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNode_Medium extends DefaultMutableTreeNode
{
    public static final String ID      = "$Id: TreeNode_Medium.java 235 2007-12-07 14:18:04Z otheruser $";
    public static final String HEAD_URL = "$HeadURL: file:///mnt/samba/hauptserver/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/vendor/SKM/SKM/view/SwingView/MainWindow/TreeNode_Medium.java $";
    public static final String REVISION = "$Rev: 235 $";
    
    private Mediable     medium;
    private boolean      deactivated;
    /**
     * LANGUAGE is also passed to MediumTypable.toLocalizedString, so type names follow the same
     * shared language.
     */
    private static String LANGUAGE;
    private static String DEACTIVATED;
    
    public TreeNode_Medium(Mediable m, boolean deactivated, Locale locale)
    {
        medium = (Mediable)m.clone();
        this.deactivated = deactivated;
        
        // The localized label is cached statically and reloaded only when the language changes
        if(LANGUAGE == null || LANGUAGE.compareTo(locale.getLanguage()) != 0)
        {
            LANGUAGE = locale.getLanguage();
            DEACTIVATED = ResourceBundle.getBundle("view/SwingView/MainWindow/TreeNode_Medium", locale).getString("deactivated");
        }
    }
    
    /**
     * Returns the stored clone itself rather than a new copy.
     */
    public Mediable getMedium()
    {
        return medium;
    }
    
    @Override
    public String toString()
    {
        String      ret_str = "<html>";
        MediumTypable medium_type = medium.get_type();
        
        // Codes 2, 4 and 5 show the type, a colon and the medium name. Code 1 and any other code
        // show only the type, in red angle brackets escaped for HTML.
        switch(medium_type.get())
        {
            case 1:
                ret_str += "<font color=\"#FF0000\">&lt;" + medium_type.toLocalizedString(LANGUAGE) + "&gt;</font>";
                break;
            case 2:
                ret_str += medium_type.toLocalizedString(LANGUAGE) + ": " + medium.get_name();
                break;
            case 4:
                ret_str += medium_type.toLocalizedString(LANGUAGE) + ": " + medium.get_name();
                break;
            case 5:
                ret_str += medium_type.toLocalizedString(LANGUAGE) + ": " + medium.get_name();
                break;
            default:
                ret_str += "<font color=\"#FF0000\">&lt;" + medium_type.toLocalizedString(LANGUAGE) + "&gt;</font>";
                break;
        }
        
        // The marker is appended after the type text; for code 2 with deactivated true, the label
        // reads type: name followed by the red bracketed marker.
        if(deactivated)
        {
            ret_str += " <font color=\"#FF0000\">&lt;" + DEACTIVATED + "&gt;</font>";
        }
        
        ret_str += "</html>";
        
        return ret_str;
    }
}
