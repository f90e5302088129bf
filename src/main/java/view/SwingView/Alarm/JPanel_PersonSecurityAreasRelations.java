package view.SwingView.Alarm;

import exceptions.SECCORityException;

import interfaces.Codeable;
import interfaces.Controllable_1_8;
import interfaces.I_Person;
import interfaces.Mediable;
import interfaces.MediumTypable;
import interfaces.container.AccessCode;
import interfaces.container.AccessMedium;
import interfaces.container.PersonSecurityArea_Relation;
import interfaces.container.SecurityArea;
import interfaces.container.SecurityAreasKindOfRights;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Die Schaltrechte des Mediums einer Person für Sicherungsbereiche: Sicherungsbereiche, die aus dem
 * JPanel_AlarmLocksTree hierher gezogen werden, bekommen ein Schaltrecht; seine Art wird in der
 * Tabelle gewählt, "Entfernen" löscht die gewählten. Jede Änderung geht sofort in den Schließplan.
 * Nicht nutzbare Schaltrechte zeigt die Tabelle rot.
 */
@SuppressWarnings({"serial"})
public class JPanel_PersonSecurityAreasRelations extends JPanel implements ActionListener
{
    protected Controllable_1_8 control;
    protected Locale locale;
    protected ResourceBundle rb;
    protected int person_id;
    /** alle Sicherungsbereiche des Schließplans */
    protected ArrayList all_security_areas;
    /** true, wenn das Medium der Person Schaltrechte haben kann */
    protected boolean AE_medium;

    protected PersonSecurityAreasRelations_TableModel table_model;
    protected JTable_PersonSecurityAreasRelations table;
    protected JButton remove_button;


    public JPanel_PersonSecurityAreasRelations(Controllable_1_8 control, Locale locale, I_Person person) throws SECCORityException
    {
        super(new BorderLayout());
        this.control = control;
        this.locale = locale;
        person_id = person.get_ID();
        rb = ResourceBundle.getBundle("view/SwingView/Alarm/JPanel_PersonSecurityAreasRelations", locale);

        AccessMedium medium = access_medium(person.get_medium());
        // AE_medium must be set before load_relations and make_relations_to_security_areas read
        // it.
        AE_medium = is_AE_medium(medium);
        all_security_areas = control.get_list_of_security_areas();

        table_model = new PersonSecurityAreasRelations_TableModel(this);
        table_model.set_security_areas_list(all_security_areas);
        PersonSecurityAreasRelations_ColumnModel columns = new PersonSecurityAreasRelations_ColumnModel(locale);
        table = new JTable_PersonSecurityAreasRelations(table_model, columns);
        // The column model needs the finished table, so this runs after the table is built and
        // before the rows are loaded.
        columns.init(medium, table);
        load_relations();

        setBorder(BorderFactory.createTitledBorder(rb.getString("title")));
        add(new JScrollPane(table), BorderLayout.CENTER);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(new JLabel(rb.getString("hint")), BorderLayout.CENTER);
        remove_button = new JButton(rb.getString("remove"));
        remove_button.addActionListener(this);
        bottom.add(remove_button, BorderLayout.EAST);
        add(bottom, BorderLayout.SOUTH);
    }

    /**
     * Das Medium der Person, wie PersonSecurityAreasRelations_ColumnModel es braucht: ein Zugangscode
     * mit seinem Code (die Länge entscheidet über Schaltrechte), sonst Art, ID und Name.
     */
    protected AccessMedium access_medium(Mediable m) throws SECCORityException
    {
        // A code medium is rebuilt as an AccessCode with its code read from the model, because
        // is_AE_medium decides on the code's length. All other types get a plain AccessMedium.
        if (m.get_type().get() == MediumTypable.CODE)
        {
            Codeable code = control.get_code(m.get_id());
            return new AccessCode(m.get_id(), m.get_name(), code.get_code(), code.isVisible(), null, null, null);
        }
        return new AccessMedium(m.get_id(), m.get_name(), m.get_type(), null, null, null);
    }

    /** Schlüssel, Transponder, Kombimedien und Zugangscodes mit 6 Zeichen können Schaltrechte haben */
    protected static boolean is_AE_medium(AccessMedium m)
    {
        byte type = m.get_type().get();
        // These four types always qualify. Type 4 qualifies only with a code of exactly 6
        // characters, so a 4- or 8-character code gives false.
        if (type == 2 || type == 3 || type == 5 || type == 6)
            return true;
        return type == 4 && ((AccessCode) m).get_code().length() == 6;
    }

    /** liest die Schaltrechte der Person neu, jedes mit seiner Nutzbarkeit */
    protected void load_relations() throws SECCORityException
    {
        // The model is filled anew each time, so a usability change follows AE_medium and the
        // current area list.
        table_model.init(control.get_person_security_areas_relations(person_id, all_security_areas), AE_medium);
        table_model.fireTableDataChanged();
    }

    /** SecurityAreas_TransferHandler: nur die Tabelle nimmt Sicherungsbereiche an */
    public boolean check_transfer_destination(JComponent c)
    {
        return c == table;
    }

    /**
     * SecurityAreas_TransferHandler: jeder gezogene Bereich, für den die Person noch kein Schaltrecht
     * hat, bekommt eines; "Scharf- und unscharfschalten", wenn das Medium Schaltrechte haben kann.
     */
    public void make_relations_to_security_areas(SecurityArea[] areas)
    {
        // A medium that cannot have switching rights still gets the relation, but with NO_RIGHTS.
        int kind = AE_medium ? SecurityAreasKindOfRights.ACTIVATE_AND_DEACTIVATE : SecurityAreasKindOfRights.NO_RIGHTS;
        try
        {
            // Areas that already have a row are skipped. The table is reloaded only after the
            // loop, so rows added in this loop are not seen by get_row_nr.
            for (SecurityArea area : areas)
                if (table_model.get_row_nr(area.get_ID()) < 0)
                    control.insert_person_security_area_relation(person_id,
                            new PersonSecurityArea_Relation(0, area.get_ID(), area.get_name(), new SecurityAreasKindOfRights(kind), false));
            load_relations();
        }
        catch (SECCORityException e)
        {
            // An exception ends the loop, so areas after the failing one get no relation and the
            // table is not reloaded.
            show_error(e);
        }
    }

    /** PersonSecurityAreasRelations_TableModel: die Art eines Schaltrechts wurde geändert */
    public void relations_data_changed(PersonSecurityArea_Relation relation)
    {
        try
        {
            // Written at once; the table is not reloaded, so the edited row keeps its current
            // state.
            control.update_person_security_area_relation(relation);
        }
        catch (SECCORityException e)
        {
            show_error(e);
        }
    }

    /** "Entfernen": löscht die gewählten Schaltrechte */
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // Every relation is read from the model before the reload at the end, so the deletions
            // do not shift the rows still to be read.
            for (int row : table.getSelectedRows())
                control.delete_person_security_area_relation(table_model.get_relation(row));
            load_relations();
        }
        catch (SECCORityException ex)
        {
            show_error(ex);
        }
    }

    protected void show_error(SECCORityException ex)
    {
        // The description is given in the panel's locale, not the default locale.
        JOptionPane.showMessageDialog(this, ex.get_description(locale), rb.getString("error"), JOptionPane.ERROR_MESSAGE);
    }
}
