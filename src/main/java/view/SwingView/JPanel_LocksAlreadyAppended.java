package view.SwingView;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Panel zur Ueberpruefung ob die Schliessen bereits hinzugefuegt worden sind und
 * um die gefilterte Liste mit Schliessen in genauer Weise und direkt vor dem Hinzufuegen
 * anzuzeigen.
 * 
 */
public class JPanel_LocksAlreadyAppended extends
        JPanel_SomethingAlreadySomewhat
{
    public static final String ID = "$Id: JPanel_LocksAlreadyAppended.java 195"
            + " 2007-03-06 19:31:39Z devuser $";

    public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository"
            + "/ProjectRepo/trunk/NBP/SKM/src/de/example/SKM/SKM/view/SwingView/"
            + "JPanel_LocksAlreadyAppended.java $";

    public static final String REVISION = "$Rev: 195 $";

    /**
     * Konstruktor.
     * @param already_added_locks Liste mit jenen, die schon in der Liste vorhanden sind
     * @param locks_to_add Liste mit jenen, die neu hinzugefuegt werde sollen
     * @param locale das Locale
     */
    public JPanel_LocksAlreadyAppended(Object[] already_added_locks,
            Object[] locks_to_add, Locale locale)
    {
        // Lade Ressourcen-Bundle
        
        super(
            "<html>" + ResourceBundle.getBundle(
                "view/SwingView/JPanel_LocksAlreadyAppended",
                    locale).getString("text_2")
                + ":</html>",
            already_added_locks,
            ResourceBundle.getBundle(
                "view/SwingView/JPanel_LocksAlreadyAppended",
                    locale).getString("text")
                + ":",
            locks_to_add
    	);
    }
}
