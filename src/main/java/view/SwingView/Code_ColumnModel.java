/*
 * Builds the six columns of the access code table, with headers from the locale's Code_ColumnModel
 * resource bundle and model indices 0 to 5 in order. Fixed-width columns get equal minimum,
 * preferred and maximum widths. The name column alone has no width limits and is edited through a
 * text field. The deactivated flag and deactivation date columns use inline renderers that
 * reconfigure a single shared check box and label for each cell: selection colors when selected,
 * otherwise very light gray on odd rows and white on even rows.
 */
package view.SwingView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class Code_ColumnModel extends javax.swing.table.DefaultTableColumnModel
{
    public static final String ID
            = "$Id: Code_ColumnModel.java 237 2007-12-17 13:45:02Z asmith $";
    public static final String HEAD_URL
            = "$HeadURL: file:///mnt/samba/hauptserver/jdoe/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/example/SKM/SKM/view/SwingView/Code_ColumnModel.java $";
    public static final String REVISION
            = "$Rev: 237 $";

    /**
     * Creates a new instance of Code_ColumnModel
     * @param locale 
     */
    public Code_ColumnModel(Locale locale)
    {
        // The bundle keys nr, codename, code, owner, deactivated and deactivated_on must all
        // exist; otherwise getString throws MissingResourceException and construction fails.
        ResourceBundle rbt = ResourceBundle.getBundle("view/SwingView/Code_ColumnModel", locale);

        // The row-number column is pinned to 45 pixels by setting its minimum, preferred and
        // maximum widths to the same value, and it is right-aligned.
        TableColumn tc = new TableColumn(0);
        tc.setHeaderValue(rbt.getString("nr"));
        tc.setPreferredWidth(45);
        tc.setMinWidth(45);
        tc.setMaxWidth(45);
        DefaultTableCellRenderer renderer = new WhiteGrayTableCellRenderer();
        renderer.setHorizontalAlignment(JLabel.RIGHT);
        tc.setCellRenderer(renderer);
        addColumn(tc);

        // Only the name column gets a cell editor and no width limits, so it is the one column
        // whose width can change.
        tc = new TableColumn(1);
        tc.setHeaderValue(rbt.getString("codename"));
        tc.setCellRenderer(new WhiteGrayTableCellRenderer());
        JTextField tf = new JTextField();
        // Editing goes through a text field whose document is a TextFieldFilter built with these
        // arguments, so typed text is inserted through that document.
        tf.setDocument(new TextFieldFilter(64, " ().:/-", true, true));
        tc.setCellEditor(new DefaultCellEditor(tf));
        addColumn(tc);

        tc = new TableColumn(2);
        tc.setHeaderValue(rbt.getString("code"));
        tc.setPreferredWidth(110);
        tc.setMaxWidth(110);
        tc.setMinWidth(110);
        renderer = new WhiteGrayTableCellRenderer();
        renderer.setHorizontalAlignment(JLabel.RIGHT);
        tc.setCellRenderer(renderer);
        addColumn(tc);

        tc = new TableColumn(3);
        tc.setHeaderValue(rbt.getString("owner"));
        tc.setPreferredWidth(140);
        tc.setMaxWidth(140);
        tc.setMinWidth(140);
        // Centers the shared check box that the deactivated column's renderer below returns.
        c.setHorizontalAlignment(JLabel.CENTER);
        tc.setCellRenderer(new WhiteGrayTableCellRenderer());
        addColumn(tc);

        tc = new TableColumn(4);
        tc.setHeaderValue(rbt.getString("deactivated"));
        tc.setPreferredWidth(70);
        tc.setMaxWidth(70);
        tc.setMinWidth(70);
        // The renderer returns the same check box for every cell, so each call must set enabled,
        // selected and both colors. A null value (no owner and no pending change in
        // Code_TableModel) shows a disabled, unticked box.
        tc.setCellRenderer(
                new TableCellRenderer()
        {
            public Component getTableCellRendererComponent(JTable table,
                                                           Object value,
                                                           boolean isSelected,
                                                           boolean hasFocus,
                                                           int row,
                                                           int column)
            {
                if (value == null)
                {
                    c.setEnabled(false);
                    c.setSelected(false);
                }
                else
                {
                    c.setEnabled(true);
                    c.setSelected((Boolean) value);
                }

                if (isSelected)
                {
                    c.setBackground(JTableColumnModelConstants.color_getter.getSelectionBackground());
                    c.setForeground(JTableColumnModelConstants.color_getter.getSelectionForeground());
                }
                else
                {
                    // Odd rows are very light gray and even rows white; for example, row 3 is gray
                    // and row 4 is white.
                    if(row % 2 != 0)
                    {
                        c.setBackground(JTableColumnModelConstants.very_light_gray);
                    }
                    else
                    {
                        c.setBackground(Color.WHITE);
                    }
                    c.setForeground(Color.BLACK);
                }
                return c;
            }
        });

        addColumn(tc);

        tc = new TableColumn(5);
        tc.setHeaderValue(rbt.getString("deactivated_on"));
        tc.setPreferredWidth(80);
        tc.setMaxWidth(80);
        tc.setMinWidth(80);
        // These settings are applied to the shared static label on each constructor call. Opaque
        // is needed so the background colors set in the renderer are painted.
        l.setHorizontalAlignment(JLabel.CENTER);
        l.setOpaque(true);
        l.setFont(l.getFont().deriveFont(Font.PLAIN));
        tc.setCellRenderer(
                new TableCellRenderer()
        {
            public Component getTableCellRendererComponent(JTable table,
                                                           Object value,
                                                           boolean isSelected,
                                                           boolean hasFocus,
                                                           int row,
                                                           int column)
            {
                if (value == null)
                {
                    l.setText(null);
                }
                else
                {
                    // Calendar.MONTH is zero-based, hence the +1, so a date in March prints its
                    // month as 3. Parts are not zero-padded: the fifth of March prints as 5.3
                    // followed by the year.
                    calendar.setTime((Date) value);
                    l.setText(calendar.get(Calendar.DAY_OF_MONTH) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.YEAR));
                }

                if (isSelected)
                {
                    l.setBackground(JTableColumnModelConstants.color_getter.getSelectionBackground());
                    l.setForeground(JTableColumnModelConstants.color_getter.getSelectionForeground());
                }
                else
                {
                    if(row % 2 != 0)
                    {
                        l.setBackground(JTableColumnModelConstants.very_light_gray);
                    }
                    else
                    {
                        l.setBackground(Color.WHITE);
                    }
                    l.setForeground(Color.BLACK);
                }
                return l;
            }
        });
        addColumn(tc);
    }

    /**
     * These are static, so every Code_ColumnModel instance and both renderers share one check box,
     * one label and one Calendar. They are initialized at class load, before any constructor uses
     * them.
     */
    private static JCheckBox c = new JCheckBox();
    private static JLabel    l = new JLabel();
    private static Calendar  calendar = Calendar.getInstance();
}
