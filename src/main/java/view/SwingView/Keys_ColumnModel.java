/*
 * Builds the five columns of the access-key table, tied by model index 0 to 4 to the values the
 * table model returns, with headers read from a locale-specific resource bundle. Every column
 * except the key-name column 1 has equal minimum, preferred and maximum widths, so only column 1
 * stretches with the table. Unselected cells alternate white and very light gray by row. The
 * checkbox and date columns each draw through one static component shared by every cell and every
 * instance.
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
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class Keys_ColumnModel extends DefaultTableColumnModel
{
  public static final String ID = "$Id: Keys_ColumnModel.java 237 2007-12-17 13:45:02Z asmith $";
  public static final String HEAD_URL = "$HeadURL: file:///mnt/samba/hauptserver/jdoe/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/acme/SKM/SKM/view/SwingView/Keys_ColumnModel.java $";
  public static final String REVISION = "$Rev: 237 $";

  public Keys_ColumnModel(Locale locale)
  {
    // getString throws MissingResourceException if a key such as "nr" is absent from this locale's
    // bundle and its fallbacks.
    ResourceBundle rbt = ResourceBundle.getBundle("view/SwingView/Keys_ColumnModel", locale);

    //Insert sequence number column
    TableColumn tc = new TableColumn(0);
    tc.setHeaderValue(rbt.getString("nr"));
    tc.setPreferredWidth(45);
    tc.setMinWidth(45);
    tc.setMaxWidth(45);
    DefaultTableCellRenderer renderer = new WhiteGrayTableCellRenderer();
    // Row numbers come from the model as strings, so right alignment is set here explicitly.
    renderer.setHorizontalAlignment(SwingConstants.RIGHT);
    tc.setCellRenderer(renderer);
    addColumn(tc);

    //Insert access_keys column
    tc = new TableColumn(1);
    tc.setHeaderValue(rbt.getString("key_nr"));
    tc.setCellRenderer(new WhiteGrayTableCellRenderer());
    final JTextField tf = new JTextField();
    // Edited key names pass through this document, and the table model's setValueAt then collapses
    // runs of spaces before storing the name.
    tf.setDocument(new TextFieldFilter(64, " ().:/-", true, true));
    tc.setCellEditor(new DefaultCellEditor(tf));
    this.addColumn(tc);

    //Insert owner column
    tc = new TableColumn(2);
    tc.setHeaderValue(rbt.getString("owner"));
    tc.setPreferredWidth(140);
    tc.setMaxWidth(140);
    tc.setMinWidth(140);
    tc.setCellRenderer(new WhiteGrayTableCellRenderer());
    this.addColumn(tc);

    //Insert deactivated column
    tc = new TableColumn(3);
    tc.setHeaderValue(rbt.getString("deactivated"));
    tc.setPreferredWidth(70);
    tc.setMaxWidth(70);
    tc.setMinWidth(70);
    // c is static and set up when the class loads, so it already exists here although it is
    // declared below the constructor.
    c.setHorizontalAlignment(JCheckBox.CENTER);
    tc.setCellRenderer
    (
       new TableCellRenderer()
      {
        public Component getTableCellRendererComponent
        (
          JTable table, Object value, boolean isSelected,
          boolean hasFocus, int row, int column
        )
        {
          // The model yields null for a key with no owner and no pending change, so such rows show
          // a greyed, unchecked box, and isCellEditable refuses to edit them.
          if (value == null)
          {
            c.setEnabled(false); // turn the whole thing off
            c.setSelected(false); // unchecked
          } // if
          else
          {
            c.setEnabled(true); // turn the whole thing on
            c.setSelected((Boolean)value); // show the value
          } // else

          if (isSelected)
          {
            c.setBackground(JTableColumnModelConstants.color_getter.getSelectionBackground());
            c.setForeground(JTableColumnModelConstants.color_getter.getSelectionForeground());
          } //if
          else
          {
            //Alternating zebra strip pattern of Background
            if (row % 2 != 0) c.setBackground(JTableColumnModelConstants.very_light_gray);
            else c.setBackground(Color.WHITE);
            c.setForeground(Color.BLACK);
          }//else

          // The same checkbox is returned for every cell, which works because the table paints
          // each renderer component before asking for the next.
          return c;
        }//getTableCellRendererComponent
      }//TableCellRenderer()
    );//setCellRenderer

    this.addColumn(tc);

    //Insert deactivated_on column
    tc = new TableColumn(4);
    tc.setHeaderValue(rbt.getString("deactivated_on"));
    tc.setPreferredWidth(80);
    tc.setMaxWidth(80);
    tc.setMinWidth(80);
    l.setHorizontalAlignment(JLabel.CENTER);
    // JLabel is transparent by default, so without this the selection and zebra backgrounds would
    // not be painted.
    l.setOpaque(true);
    l.setFont(l.getFont().deriveFont(Font.PLAIN));
    tc.setCellRenderer
    (
       new TableCellRenderer()
      {
        public Component getTableCellRendererComponent
        (
          JTable table, Object value, boolean isSelected,
          boolean hasFocus, int row, int column
        )
        {
          if (value == null) l.setText(null);
          else
          {
            // Calendar.MONTH counts from zero, hence the +1, so 5 March 2007 shows as 5.3.2007
            // with no zero padding.
            calendar.setTime((Date)value);
            l.setText(
              calendar.get(Calendar.DAY_OF_MONTH) + "." +
              (calendar.get(Calendar.MONTH) + 1) + "." +
              calendar.get(Calendar.YEAR));
          } // else

          if (isSelected)
          {
            l.setBackground(JTableColumnModelConstants.color_getter.getSelectionBackground());
            l.setForeground(JTableColumnModelConstants.color_getter.getSelectionForeground());
          } //if
          else
          {
            //Alternating zebra strip pattern of Background
            if (row % 2 != 0) l.setBackground(JTableColumnModelConstants.very_light_gray);
            else l.setBackground(Color.WHITE);
            l.setForeground(Color.BLACK);
          }//else

          return l;
        }//getTableCellRendererComponent
      }//TableCellRenderer()
    );//setCellRenderer

    this.addColumn(tc);
  }//Keys_ColumnModel

  /**
   * These are shared by all instances, so the alignment and font set in any constructor call apply
   * to every table using this column model.
   */
  private static JCheckBox c = new JCheckBox();
  private static JLabel l = new JLabel();
  private static Calendar calendar = Calendar.getInstance();
}//class Keys_ColumnModel
