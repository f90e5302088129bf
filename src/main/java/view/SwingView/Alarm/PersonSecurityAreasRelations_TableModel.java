package view.SwingView.Alarm;

import interfaces.container.PersonSecurityArea_Relation;
import interfaces.container.SecurityArea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

/**
 * <p><b>Revision: $Rev: 178 $</b></p>
 */
@SuppressWarnings({"serial"})
public class PersonSecurityAreasRelations_TableModel extends AbstractTableModel
{
    //*************************************************************************************************************************
    public static final String ID = "$Id: PersonSecurityAreasRelations_TableModel.java 178 2006-10-31 17:27:36Z devuser $";

    //*************************************************************************************************************************
    public static final String HEAD_URL =
	    "$HeadURL: file:///J:/SVN_Repository/SECCORity/trunk/NBP/SKM/src/de/seccor/SKM/SKM/view/SwingView/Alarm/PersonSecurityAreasRelations_TableModel.java $";

    //*************************************************************************************************************************
    public static final String REVISION = "$Rev: 178 $";

    //*************************************************************************************************************************
    public static boolean _DEBUG_ = false;

    //*************************************************************************************************************************
    private JPanel_PersonSecurityAreasRelations parent;
    // Rows map one to one onto the entries of this list, in list order.
    private ArrayList my_relations;    //PersonSecurityArea_Relation's
    //Liste aller SecurityArea's, für welche die Person eine PersonSecurityArea-Relation haben kann.
    private ArrayList security_areas;
    private boolean AE_medium;

    //*************************************************************************************************************************
    public PersonSecurityAreasRelations_TableModel(JPanel_PersonSecurityAreasRelations parent)
    {
	if (parent == null)
	    throw new IllegalArgumentException("parent == null");
	this.parent = parent;

	my_relations = new ArrayList();
	security_areas = new ArrayList();
	AE_medium = false;
    }

    /**
     Setzt die Liste mit den SecurityAreas, für welche die Relations erzeugt werden können.
     @param security_areas_list ArrayList
     */
    public void set_security_areas_list(ArrayList security_areas_list)
    {
	if (security_areas_list == null)
	{
	    security_areas = new ArrayList();
	    return;
	}

	for (int i = 0; i < security_areas_list.size(); i++)
	{
	    if (!(security_areas_list.get(i) instanceof SecurityArea))
	    {
		// On invalid input, the area list is emptied before throwing, so no partly checked list is
		// left behind.
		security_areas = new ArrayList();
		throw new IllegalArgumentException("security_areas_list must contain only instances of SecurityArea");
	    }
	}

	// A cloned, sorted copy is kept because getValueAt binary-searches it by ID; changes to the
	// caller's list later are not seen.
	security_areas = (ArrayList) security_areas_list.clone();
	Collections.sort(security_areas, SecurityArea.getSecurityAreaIDsComparator());
    }

    /**
     Initialisiert das TableModel.
     @param relations ArrayList
     @param AE_medium boolean: true, falls AC mit 6 Zeichen - Person. Ansonsten false.
     */
    public void init(ArrayList relations, boolean AE_medium)
    {
	this.AE_medium = AE_medium;

	// A null list clears the rows, but the AE_medium flag has already been set.
	if (relations == null)
	{
	    my_relations = new ArrayList();
	    return;
	}

	for (int i = 0; i < relations.size(); i++)
	{
	    if (!(relations.get(i) instanceof PersonSecurityArea_Relation))
		throw new IllegalArgumentException(
			"relations must contain instances of PersonSecurityArea_Relation only");
	}

	// The caller's list is kept without copying, so changes to it outside this model change the
	// rows directly.
	my_relations = relations;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
	// Out-of-range cells return null rather than throwing.
	if (!((rowIndex >= 0) && (rowIndex < my_relations.size()) && (columnIndex >= 0) && (columnIndex <= 2)))
	    return null;

	if (columnIndex == 0)
	    return Integer.toString(rowIndex + 1);

	PersonSecurityArea_Relation relation = (PersonSecurityArea_Relation) my_relations.get(rowIndex);
	int index;

	if (columnIndex == 1)
	{
	    // binarySearch needs security_areas sorted with this comparator, which
	    // set_security_areas_list ensures; an area ID not found makes column 1 show null.
	    index = Collections.binarySearch(security_areas, new Integer(relation.get_security_areas_id()),
		    SecurityArea.getSecurityAreaIDsComparator());
	    if (index > -1)
		return "AE: " + ((SecurityArea) security_areas.get(index)).get_name();
	}
	else if (columnIndex == 2)
	{
	    return ((relation.get_kind_of_rights()).get("DE"));
	}

	return null;
    }

    /**
     F&uuml;r columnIndex == 2 wird die ausgew&auml;hlte Objekt in den String
     kind_of_rights der mit den PersonSecurityArea-Relation entsprechenden
     Zeile gespeichert.
     @param value String
     @param row int
     @param col int
     */
    public void setValueAt(Object value, int row, int col)
    {
	if (_DEBUG_)
	    System.out.println("setValueAt(" + value + "," + row + "," + col + ")");
	// No range check is done here, unlike getValueAt; an invalid row throws.
	PersonSecurityArea_Relation relation = (PersonSecurityArea_Relation) my_relations.get(row);
	String new_kind_of_rights;

	if (col == 2)
	{
	    new_kind_of_rights = (String) value;
	    // The parent is notified only when the German rights text actually changes.
	    if (((relation.get_kind_of_rights()).get("DE")).compareTo(new_kind_of_rights) != 0)
	    {
		relation.get_kind_of_rights().set(new_kind_of_rights, "DE");
		parent.relations_data_changed(relation);
	    }
	}
    }

    public int getRowCount()
    {
	return my_relations.size();
    }

    public int getColumnCount()
    {
	return 3;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
	// Only the rights column is editable, and only for AE media.
	if ((columnIndex == 2) && (AE_medium))
	    return true;
	else
	    return false;
    }

    /**
     Liefert die Reihe, in welcher die Berechtigungen f&uuml;r die SecurityArea
     mit der ID 'security_areas_id' gespeichert ist.
     Entspricht die Index einem PersonSecurityArea_Relation-Objekt, so kann
     mittels get_relation(int) auf das Objekt zugegriffen werden.
     @param security_areas_id Identifier der SecurityArea
     @return int - Index des PersonSecurityArea-Relations-Objekt, welche sich auf
     die entsprechende SecurityArea bezieht.
     */
    public int get_row_nr(int security_areas_id)
    {
	for (int i = 0; i < my_relations.size(); i++)
	{
	    if (((PersonSecurityArea_Relation) my_relations.get(i)).get_security_areas_id() ==
		    security_areas_id)
		return i;
	}
	// Returns -1 if no relation refers to the given area ID.
	return -1;
    }

    /**
     F&uuml;gt die PersonSecurityArea_Relation-Instanz 'r' zur Liste hinzu.
     @param r PersonSecurityArea_Relation
     */
    public void add_relation(PersonSecurityArea_Relation r)
    {
	// A null relation is silently ignored.
	if (r != null)
	    my_relations.add(r);
    }

    /**
     Entfernt die PersonSecurityArea_Relation-Instanz mit dem Index 'index' aus der Liste.
     @param index int
     */
    public void remove_relation(int index)
    {
	// An out-of-range index is silently ignored.
	if ((index > -1) && (index < my_relations.size()))
	    my_relations.remove(index);
    }

    /**
     Liefert die Liste aller AE-Relationen zur&uuml;ck.
     @return ArrayList mit PersonSecurityArea-Relations
     */
    public ArrayList get_relations()
    {
	// The copy is shallow: the list is new but the relation objects are shared with this model.
	ArrayList copy = new ArrayList();

	if (my_relations.size() > 0)
	{
	    for (Iterator it = my_relations.iterator(); it.hasNext();)
		copy.add(it.next());
	}

	return copy;
    }

    /**
     Liefert die Relation mit Index 'index'.
     @param index
     @return PersonSecurityArea_Relation-Objekt
     */
    public PersonSecurityArea_Relation get_relation(int index)
    {
	return ((PersonSecurityArea_Relation) my_relations.get(index));
    }

    /**
     Pr&uuml;ft, ob ein AE-Medium SecurityArea-Relations hat, die im Anwendungsfall
     g&uuml;ltig sind.
     @param rowNr Index der SecurityAreaRelation
     @return SecurityAreaRelation ist g&uuml;ltig ODER
     SecurityAreaRelation ist ung&uuml;ltig.
     */
    public boolean relation_is_usable(int rowNr)
    {
	return ((PersonSecurityArea_Relation) my_relations.get(rowNr)).is_usable();
    }
}
