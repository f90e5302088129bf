/*
 * Stacks two labelled, scrollable lists in one column with an 8-pixel gap between them. The
 * constructor's first label and array fill the top row and the second pair fills the bottom row,
 * each built by list.
 */
package view.SwingView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Nachricht vor dem Hinzufügen zu einer Liste: oben, was schon in der Liste ist, unten, was
 * hinzukommt.
 */
@SuppressWarnings({"serial"})
public class JPanel_SomethingAlreadySomewhat extends JPanel
{
    public JPanel_SomethingAlreadySomewhat(String label_already, Object[] already_added, String label_to_add, Object[] to_add)
    {
        // GridLayout gives both rows the same height, however long either list is.
        super(new GridLayout(2, 1, 0, 8));
        add(list(label_already, already_added));
        add(list(label_to_add, to_add));
    }

    private static JPanel list(String label, Object[] items)
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(label), BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(new JList(items));
        // The preferred size of 300 by 100 makes long lists scroll.
        scroll.setPreferredSize(new Dimension(300, 100));
        panel.add(scroll, BorderLayout.CENTER);
        return panel;
    }
}
