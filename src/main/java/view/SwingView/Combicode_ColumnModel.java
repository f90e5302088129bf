/*
 * Builds the fixed set of seven table columns for the combicode table. Each column gets its model
 * index and a header label from a locale-specific resource bundle, plus width limits, a renderer
 * and, for the name column, an editor. The deactivation flag and deactivation date columns use
 * anonymous renderers that return one shared static check box and one shared static label. Those
 * two components and a shared Calendar are static, so every instance of this model and every
 * painted cell reuse them. Each render call therefore resets the text, state and colours it relies
 * on before returning the component.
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

/**
 * Combicode_ColumnModel legt die TableColumns fuer einen Combicode fest.
 * 
 */
public class Combicode_ColumnModel extends DefaultTableColumnModel
{
    public static final String ID = "$Id: Combicode_ColumnModel.java 225"
            + " 2007-09-12 11:16:41Z devuser $";

    public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository"
            + "/ProjectRepo/trunk/NBP/SKM/src/de/example/SKM/SKM/view/SwingView"
            + "/Combicode_ColumnModel.java $";

    public static final String REVISION = "$Rev: 225 $";

    /**
     * Konstruktor.
     * @param locale ggf. benutze anderes Locale
     */
    public Combicode_ColumnModel(Locale locale)
    {
        // Header texts come from the bundle for the given locale; getString throws
        // MissingResourceException if any key used below is absent, and the constructor then
        // fails.
        ResourceBundle rb_table = ResourceBundle
                .getBundle("view/SwingView/Combicode_ColumnModel",
                        locale);
        
        // TableColumns
        // Nr 
        TableColumn column = new TableColumn( 0 );
            column.setHeaderValue(rb_table.getString("nr"));
            // Preferred, minimum and maximum widths are all 45, which pins the column to that
            // width when the table resizes.
            column.setPreferredWidth(45);
            column.setMinWidth(45);
            column.setMaxWidth(45);
            DefaultTableCellRenderer renderer = new WhiteGrayTableCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.RIGHT);
            column.setCellRenderer(renderer);
        addColumn( column );
        // Combicode-Name
        column = new TableColumn( 1 );
            column.setHeaderValue(rb_table.getString("combiname"));
            column.setCellRenderer(new WhiteGrayTableCellRenderer());
            // Editing the name goes through a plain text field whose document is replaced by a
            // TextFieldFilter built with the arguments passed here, so that document decides what
            // text the editor accepts before the model receives it.
            JTextField renderer_jtextfield = new JTextField();
            renderer_jtextfield.setDocument(
                    new TextFieldFilter(64," ().:/-",true,true));
            column.setCellEditor(new DefaultCellEditor(renderer_jtextfield));
        addColumn( column );
        
        // Schliess-Name
        column = new TableColumn( 2 );
            column.setHeaderValue(rb_table.getString("keyname"));
            column.setCellRenderer(new WhiteGrayTableCellRenderer());
            renderer = new WhiteGrayTableCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.RIGHT);
            column.setCellRenderer(renderer);
        addColumn( column );
        
        // der Combicode
        column = new TableColumn( 3 );
            column.setHeaderValue(rb_table.getString("code"));
            // Pinned to 110 pixels in the same way as the number column.
            column.setPreferredWidth(110);
            column.setMaxWidth(110);
            column.setMinWidth(110);
            renderer = new WhiteGrayTableCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.RIGHT);
            column.setCellRenderer(renderer);
        addColumn( column );

        // Besitzer
        column = new TableColumn( 4 );
            column.setHeaderValue(rb_table.getString("owner"));
            // The centred alignment applies to the shared check box that the column 5 renderer
            // returns, not to this column; the static field is created at class initialisation, so
            // it already exists here.
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            column.setCellRenderer(new WhiteGrayTableCellRenderer());
        addColumn( column );

        // Mit CheckBoxes
        column = new TableColumn( 5 );
            column.setHeaderValue(rb_table.getString("deactivated"));
            column.setPreferredWidth(70);
            column.setMaxWidth(70);
            column.setMinWidth(70);
            // Each call reconfigures and returns the same check box, so no state from an earlier
            // cell carries over.
            column.setCellRenderer( new TableCellRenderer() {
                public Component getTableCellRendererComponent(JTable table,
                                                               Object value,
                                                               boolean isSelected,
                                                               boolean hasFocus,
                                                               int row,
                                                               int column)
                {
                    // A null value gives a disabled, unchecked box; any other value is cast to
                    // Boolean, so a value of another type raises ClassCastException.
                    if(value == null)
                    {
                        checkBox.setEnabled(false);
                        checkBox.setSelected(false);
                    }
                    else 
                    { 
                        checkBox.setEnabled(true);
                        checkBox.setSelected(
                                ((Boolean)value).booleanValue());
                    }
                    // Selected rows take the selection colours from
                    // JTableColumnModelConstants.color_getter; other rows alternate, so row 0 is
                    // white, row 1 very light gray, row 2 white again.
                    if (isSelected)
                    {
                        checkBox.setBackground(
                                JTableColumnModelConstants.
                                        color_getter.getSelectionBackground());
                        checkBox.setForeground(
                                JTableColumnModelConstants.
                                        color_getter.getSelectionForeground());
                    }
                    else
                    {
                        if(!(row % 2 == 0))
                            checkBox.setBackground(
                                    JTableColumnModelConstants.
                                            very_light_gray);
                        else
                            checkBox.setBackground(
                                    Color.
                                        WHITE);
                        checkBox.setForeground(Color.BLACK);
                    }
                    return checkBox; 
                }
            });
        addColumn( column );
    
     // Deaktivierungsdatum
        column = new TableColumn( 6 );
            column.setHeaderValue(rb_table.getString("deactivated_on"));
            column.setPreferredWidth(80);
            column.setMaxWidth(80);
            column.setMinWidth(80);
            // The label is set up once here; setOpaque(true) is needed for the per-row background
            // colours to be painted at all.
            dateLabel.setHorizontalAlignment(SwingConstants.CENTER);
            dateLabel.setOpaque(true);
            dateLabel.setFont(
                    dateLabel.getFont().deriveFont(Font.PLAIN));
            column.setCellRenderer( new TableCellRenderer() {
                public Component getTableCellRendererComponent(JTable table,
                                                               Object value,
                                                               boolean isSelected,
                                                               boolean hasFocus,
                                                               int row,
                                                               int column)
                {
                    // A null date clears the text. Otherwise the value is cast to Date and shown
                    // as day.month.year without zero padding, adding 1 to the month because
                    // Calendar months start at 0, so MONTH 0 with day 7 shows as 7.1. followed by
                    // the year.
                    if(value == null) dateLabel.setText(null);
                    else {
                        calendar.setTime((Date)value);
                        dateLabel.setText(
                                calendar.get( Calendar.DAY_OF_MONTH ) + "." + 
                                    ( calendar.get( Calendar.MONTH ) + 1 ) + "." +
                                    calendar.get( Calendar.YEAR ));
                    }
                    if (isSelected)
                    {
                        dateLabel.setBackground(
                                JTableColumnModelConstants.
                                        color_getter.getSelectionBackground());
                        dateLabel.setForeground(
                                JTableColumnModelConstants.
                                        color_getter.getSelectionForeground());
                    }
                    else
                    {
                        // Same alternation as the check box column: odd rows very light gray, even
                        // rows white.
                        if (!(row % 2 == 0))
                        {
                            dateLabel.
                                    setBackground(
                                            JTableColumnModelConstants.very_light_gray);
                        }
                        else
                            dateLabel.setBackground(Color.WHITE);
                        dateLabel.setForeground(Color.BLACK);
                    }
                    return dateLabel; 
                }
            });
        addColumn( column );
            
    }

    /**
     * Shared by all instances and all cells, which works because Swing paints a returned renderer
     * component before asking for the next cell.
     */
    private static JCheckBox checkBox = new JCheckBox();
    private static JLabel dateLabel = new JLabel();
    /**
     * Used by the date renderer, which sets its time before every read; it uses the default time
     * zone and locale.
     */
    private static Calendar calendar = Calendar.getInstance();
}
