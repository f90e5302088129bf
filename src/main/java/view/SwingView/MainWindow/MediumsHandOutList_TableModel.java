/*
 * Feeds a three-column Swing table from a caller-supplied list of Person objects, one row per list
 * entry. Each cell is formatted on request: the name, a person number with a localized placeholder
 * when it is empty, and a medium description chosen by the person's medium type. The model holds
 * the list by reference, so later changes to that list show up at the next redraw.
 */
package view.SwingView.MainWindow;

import interfaces.container.Person;

import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * model for the table, which displays persons with not handed out mediums.
 * 
 */
public class MediumsHandOutList_TableModel extends AbstractTableModel {

    /* meta information */
    public static final String ID = "$Id: MediumsHandOutList_TableModel.java 197 2007-03-22 14:14:48Z jdoe $";
    public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ACME/trunk/NBP/SKM/src/de/acme/SKM/SKM/view/SwingView/MainWindow/MediumsHandOutList_TableModel.java $";
    public static final String REVISION = "$Rev: 197 $";

    /**
     * persons with not handed out mediums.
     */
    private ArrayList my_persons;

    /**
     * localized strings.
     */
    private static ResourceBundle rbt;

    /**
     * constructor.
     * 
     * @param persons persons with not handed out mediums.
     * @param locale locale, used for localization.
     */
    public MediumsHandOutList_TableModel(ArrayList persons,
                                         Locale locale) {
        assert persons != null;

        // The list is held by reference and not copied, so the row count always follows the
        // caller's list.
        my_persons = persons;
        // The bundle is static, so building another model replaces the strings and locale for
        // every existing instance.
        rbt = ResourceBundle.getBundle("view/SwingView/MainWindow/MediumsHandOutList_TableModel",
                                                    locale);
    }

    /**
     * implements method in superclass.
     */
    @Override
    public int getRowCount() {
        return my_persons.size();
    }

    /**
     * implements method in superclass.
     */
    @Override
    public int getColumnCount() {
        return 3;
    }

    /**
     * implements method in superclass.
     */
    @Override
    public Object getValueAt(int rowIndex,
                             int columnIndex) {
        // Rows outside 0 to size-1 fall through to the null at the end instead of throwing.
        if (rowIndex > -1 && rowIndex < getRowCount()) {
            Person p = (Person) my_persons.get(rowIndex);

            if (columnIndex == 0) {
                return p.get_name() + ", " + p.get_vorname();
            } else if (columnIndex == 1) {
                String pnr = p.get_person_nr();

                if (pnr != null && pnr.length() != 0) {
                    return pnr;
                } else {
                    // An empty or null person number shows as the localized "none" text in angle
                    // brackets.
                    return "<" + rbt.getString("none") + ">";
                }
            } else if (columnIndex == 2) {
                // When the medium type's get() returns 1, only that type's localized name is
                // shown, in angle brackets. Any other value shows the medium's own type and name,
                // for example "Type: name". The language comes from the bundle actually loaded,
                // which may be a fallback and not the locale that was asked for.
                if (p.get_medium_type().get() == 1) { return "<"
                        + p.get_medium_type()
                           .toLocalizedString(rbt.getLocale()
                                                 .getLanguage()) + ">"; }

                return p.get_medium().get_type()
                        .toLocalizedString(rbt.getLocale().getLanguage())
                        + ": "
                        + p.get_medium().get_name();
            }
        }

        return null;
    }

    /**
     * implements method in superclass.
     */
    @Override
    public String getColumnName(int column) {
        // The headers are fixed keys and not localized strings; any column outside 0 to 2 has no
        // name.
        if (column == 0) {
            return "person_name";
        } else if (column == 1) {
            return "personal_nr";
        } else if (column == 2) {
            return "medium";
        } else {
            return null;
        }
    }
}
