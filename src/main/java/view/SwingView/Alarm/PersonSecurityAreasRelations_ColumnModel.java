/*
 * Sets up the three table columns for a person's security-area relations: row number, assigned
 * security area, and alert authorisation. The constructor sets localized headers and fixed widths.
 * init must be called afterwards with the access medium, because the renderer and combo-box editor
 * of column 2 both depend on the medium's type. That renderer paints a cell red with a warning
 * tooltip when the medium is not an AE medium, the table is disabled, or the row's relation is not
 * usable. Otherwise it alternates white and light gray rows.
 */
package view.SwingView.Alarm;

import interfaces.container.AccessCode;
import interfaces.container.AccessMedium;
import interfaces.container.SecurityAreasKindOfRights;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import view.SwingView.JTableColumnModelConstants;
import view.SwingView.WhiteGrayTableCellRenderer;

/**
 * <p><b>Revision: $Rev: 225 $</b></p>
 */
public class PersonSecurityAreasRelations_ColumnModel extends DefaultTableColumnModel
{
    //*************************************************************************************************************************
    public static final String ID = "$Id: PersonSecurityAreasRelations_ColumnModel.java 225 2007-09-12 11:16:41Z devuser $";

    //*************************************************************************************************************************
    public static final String HEAD_URL =
	    "$HeadURL: file:///J:/SVN_Repository/SECCORity/trunk/NBP/SKM/src/de/seccor/SKM/SKM/view/SwingView/Alarm/PersonSecurityAreasRelations_ColumnModel.java $";

    //*************************************************************************************************************************
    public static final String REVISION = "$Rev: 225 $";

    //*************************************************************************************************************************
    private static ResourceBundle rbt;

    //*************************************************************************************************************************
    public PersonSecurityAreasRelations_ColumnModel(Locale locale)
    {
	super();

	WhiteGrayTableCellRenderer wg_renderer;

	// rbt is static, so every instance and every renderer uses the bundle loaded by the most
	// recently constructed instance.
	rbt = ResourceBundle.getBundle("view/SwingView/Alarm/PersonSecurityAreasRelations_ColumnModel", locale);

	//*********************************************************************************************************************
	//Spaltenmodel erzeugen
	TableColumn tc = new TableColumn(0);
	tc.setHeaderValue(rbt.getString("nr"));
	// Preferred, minimum and maximum are all 40, so the number column cannot be resized.
	tc.setPreferredWidth(40);
	tc.setMinWidth(40);
	tc.setMaxWidth(40);
	wg_renderer = new WhiteGrayTableCellRenderer();
	// Right alignment keeps row numbers of different lengths lined up.
	wg_renderer.setHorizontalAlignment(SwingConstants.RIGHT);
	tc.setCellRenderer(wg_renderer);
	addColumn(tc);

	// Unlike columns 0 and 2, this column gets no width limits.
	tc = new TableColumn(1);
	tc.setHeaderValue(rbt.getString("assigned_security_areas") + ":");
	wg_renderer = new WhiteGrayTableCellRenderer();
	tc.setCellRenderer(wg_renderer);
	addColumn(tc);

	tc = new TableColumn(2);
	// No renderer or editor is set here; init installs both once the medium is known.
	tc.setHeaderValue(rbt.getString("alert_autorisation") + ":");
	tc.setPreferredWidth(200);
	tc.setMinWidth(200);
	tc.setMaxWidth(200);
	addColumn(tc);
    }

    /**
     Initialisieren der ColumnModels.
     @param m AccessMedium-Objekt, für welches die SecurityArea-Relations gesetzt/geändert werden sollen.
     @param table JTable_PersonSecurityAreasRelations
     */
    public void init(final AccessMedium m, JTable_PersonSecurityAreasRelations table)
    {
	TableColumn tc;
	TableCellRenderer renderer;
	JComboBox jcb_w;

	//*********************************************************************************************************************
	//Initialisiere Spaltenmodelle

	tc = getColumn(2);

	//Renderer erzeugen
	renderer = new TableCellRenderer()
	{
	    // A new JLabel is created on each call instead of reusing one component.
	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		    boolean hasFocus, int row, int column)
	    {
		JLabel label = new JLabel();
		// A JLabel is not opaque by default, so without this the background colours set below
		// would not be painted.
		label.setOpaque(true);

		//Medientypen 2, 3, 5 und 6 sowie Zugangscodes (Typ 4) mit 6 Zeichen gelten als AE-Medien
		boolean AE_medium = false;
		// Types 2, 3, 5 and 6 always count as AE media. Type 4 counts only when the code has
		// exactly 6 characters: for example, code "123456" is AE, while "1234" falls through to
		// the red warning_2 branch. The cast assumes every type-4 medium is an AccessCode.
		if ((m.get_type().get() == 2) ||
			(m.get_type().get() == 3) ||
			(m.get_type().get() == 5) ||
			(m.get_type().get() == 6)){
		    AE_medium = true;
		}
		else if((m.get_type().get() == 4) &&
			(((AccessCode) m).get_code().length() == 6)){
		    AE_medium = true;
		}

		// A disabled table also goes to the red branch, even for AE media.
		if (table.isEnabled() && (AE_medium))
		{
		    PersonSecurityAreasRelations_TableModel table_model =
			    (PersonSecurityAreasRelations_TableModel) table.getModel();
		    // Reads is_usable from the relation at this row index of the table model; the cast
		    // requires the table to use PersonSecurityAreasRelations_TableModel.
		    boolean is_usable = table_model.relation_is_usable(row);
		    String warning = rbt.getString("warning");

		    // The empty border is 1 pixel on each side, the same thickness as the orange line
		    // border, so the text does not shift when focus moves.
		    if (hasFocus)
			label.setBorder(BorderFactory.createLineBorder(Color.ORANGE));
		    else
			label.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

		    if (isSelected)
		    {
			if (is_usable)
			{
			    label.setBackground(JTableColumnModelConstants.color_getter.getSelectionBackground());
			}
			else
			{
			    label.setBackground(Color.RED);
			    label.setToolTipText(warning);
			}
			label.setForeground(JTableColumnModelConstants.color_getter.getSelectionForeground());
		    }
		    else
		    {
			// Odd rows get very light gray and even rows get white. For example, row 3 is gray and
			// row 0 is white. An unusable relation overrides either colour with red and a warning
			// tooltip.
			if (row % 2 != 0)
			{
			    if (!is_usable)
			    {
				label.setBackground(Color.RED);
				label.setToolTipText(warning);
			    }
			    else
				label.setBackground(JTableColumnModelConstants.very_light_gray);
			    label.setForeground(JTableColumnModelConstants.color_getter.getForeground());
			}
			else
			{
			    if (!is_usable)
			    {
				label.setBackground(Color.RED);
				label.setToolTipText(warning);
			    }
			    else
				label.setBackground(Color.WHITE);
			    label.setForeground(JTableColumnModelConstants.color_getter.getForeground());
			}
		    }
		}
		else
		{
		    // In this branch the background is red whether or not the cell is selected; only the
		    // foreground follows the selection state.
		    if (hasFocus)
			label.setBorder(BorderFactory.createLineBorder(Color.ORANGE));
		    else
			label.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

		    if (isSelected)
		    {
			label.setBackground(Color.RED);
			label.setForeground(JTableColumnModelConstants.color_getter.getSelectionForeground());
		    }
		    else
		    {
			label.setBackground(Color.RED);
			label.setForeground(JTableColumnModelConstants.color_getter.getForeground());
		    }

		    label.setToolTipText(rbt.getString("warning_2"));
		}

		// A null value leaves the label empty. Otherwise the value must be a String, which is what
		// the table model returns for column 2.
		if (value != null)
		{
		    label.setText((String) value);
		    label.setFont(label.getFont().deriveFont(Font.PLAIN));
		    label.setHorizontalAlignment(SwingConstants.CENTER);
		}

		return label;
	    }
	};

	tc.setCellRenderer(renderer);

	// The choices come from the rights available for this medium, always in German. The editor is
	// only used when the table model reports the cell as editable, which it does only for AE
	// media.
	jcb_w = new JComboBox(SecurityAreasKindOfRights.get_rights_for(m, "de"));
	jcb_w.setBackground(Color.WHITE);

	// DefaultCellEditor passes the chosen combo-box item to the table model's setValueAt when
	// editing stops.
	tc.setCellEditor(new DefaultCellEditor(jcb_w));
    }
}
