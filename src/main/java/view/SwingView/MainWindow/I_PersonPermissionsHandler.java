package view.SwingView.MainWindow;

import interfaces.container.Lock;
import interfaces.container.LockGroup;

import javax.swing.JComponent;

/**
 * Empfänger der Türen und Türgruppen, die PersonRelations_TransferHandler auf eine Person fallen lässt.
 */
public interface I_PersonPermissionsHandler
{
    /**
     * Gibt der Person, auf die gezogen wurde, Berechtigungen für die Türen und Türgruppen.
     *
     * @param target die Komponente, auf die gezogen wurde
     * @param lockgroups die Türgruppen, null, wenn keine gezogen wurden
     * @param locks die Türen, jede einmal; leer, wenn keine gezogen wurden
     */
    public void make_permissions(JComponent target, LockGroup[] lockgroups, Lock[] locks) throws Exception;
}
