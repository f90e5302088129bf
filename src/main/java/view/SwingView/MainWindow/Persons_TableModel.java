package view.SwingView.MainWindow;

import interfaces.container.Person;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * table model to show the persons in a list
 *
 */
public class Persons_TableModel extends AbstractTableModel {

	/**
	 * list of persons, wich are shown by the table
	 */
	private ArrayList my_persons;



	/**
	 * Constructor
	 * @param persons list with persons, wich are shown by the table
	 */
	public Persons_TableModel(ArrayList persons) {

		super();


		this.set_persons(persons);
	}


	/**
	 * @return number of rows
	 */
	public int getRowCount() {

		// The row count follows the list passed in, so changes to that list show up without
		// copying.
		return my_persons.size();
	}


	/**
	 * @return number of columns
	 */
	public int getColumnCount() {

		// Only columns 0 and 1 are offered, although getValueAt also answers column 2 with the
		// deactivation flag.
		return 2;
	}


	/**
	 * get object from tableField, which is in the table-cell[rowIndex,columnIndex]. <br>
	 * This method works only if rowIndex is less than my_persons.size and columnIndex is less than 2.
	 * @param rowIndex row index, must be less than my_persons.size
	 * @param columnIndex column index, must be less than 2.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Liefert die Zeilenummer.
		if (columnIndex == 0) {
			// A 1-based row number derived from the view index, not stored on the person.
			return Integer.toString(rowIndex+1);
		}

		// Liest die Person fuer diese Zeile ab.
		Person p = (Person) this.my_persons.get(rowIndex);

		// Gibt den Personennamen zurueck.
		if (columnIndex == 1) {
			// Liefert den Personennamen.
			return p.get_name()+", "+p.get_vorname();

		}
		
		if (columnIndex == 2)
			return p.medium_is_deactivated();

		// ungueltiger columnIndex
		return null;
	}


	/**
	 * Sets the persons, that will be shown by this table model.
	 * @param persons list with persons, that will be shown by this table model
	 */
	public void set_persons(ArrayList persons) {
		// Null is rejected here, so my_persons is never null after construction.
		if (persons == null) {
			throw new IllegalArgumentException("persons must be != null");
		}

		// The list is kept by reference. Setting it does not fire a table change event.
		this.my_persons = persons;
	}

	
	/**
	 * @param rowIndex
	 *            is the row to get the value for person_id
	 */
	public int get_person_id(int rowIndex) {

		// rowIndex is a model index. Callers must convert it from a sorted or filtered view first.
		Person p = (Person) my_persons.get(rowIndex);
		
		
		return p.get_ID();
	}
}
