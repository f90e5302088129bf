package view.SwingView.MainWindow;

import interfaces.MediumTypable;
import interfaces.container.Lock;
import interfaces.container.Person;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**Table model that represents the lock/person permissions.
 * Because the idea is to now have a static layout (aka Matrix)
 * this AbstractTableModel hides the complexity of multiple locks per person. 
 *
 */
public class LocksForPersons_TableModel extends AbstractTableModel
{
	/** Version number and URLs of this file */
	public static final String ID           = "$Id: LocksForPersons_TableModel.java 277 2012-03-12 15:10:34Z jdoe $";
	public static final String HEAD_URL     = "$HeadURL: file:///home/jdoe/shared/T4-2/jdoe/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/examplecorp/SKM/SKM/view/SwingView/MainWindow/LocksForPersons_TableModel.java $";
	public static final String REVISION     = "$Rev: 277 $";

	//fields
	private ArrayList     my_locks_list;
	private ArrayList     my_persons_list;
	private Hashtable            my_persons_w_locks;
	private ArrayList     person_IDs;
	private ArrayList     row_nrs;   //the row number a person has in the table
	
	/**
	 * Static, so the locale of the model built last applies to every instance of this class.
	 */
	private static ResourceBundle rbt;  //resource bundle template
	
	
	/** Constructor
	 * 
	 * @param locks_list      list of all locks
	 * @param persons_list    list of all persons
	 * @param persons_w_locks hashtable that maps personIDs to lockIDs lists
	 * @param locale          current locale
	 */
	public LocksForPersons_TableModel(ArrayList locks_list, ArrayList persons_list, Hashtable persons_w_locks, Locale locale)
	{
		assert(locks_list!=null);
		assert(persons_list!=null);
		assert(persons_w_locks!=null);
		
		my_locks_list    = locks_list;
		my_persons_list  = persons_list;
		my_persons_w_locks = persons_w_locks;
		
		rbt = ResourceBundle.getBundle("view/SwingView/MainWindow/LocksForPersons_TableModel", locale);
		
		//fill row_nrs table with row numbers for each person
		 person_IDs = new ArrayList();
		 row_nrs    = new ArrayList();
		 
		// Each person takes one row per lock, or one row when the map has no list or an empty one;
		// e.g. two locks and then none give person_IDs [A, A, B] and row_nrs [0, 1, 0].
		int i=0;
		int j=0;
		for(i=0; i<persons_list.size(); i++)
		{
			Person person = (Person)persons_list.get(i);
			Integer person_id = new Integer(person.get_ID());
			
			//list of all locks of the current considered person
			ArrayList locks = (ArrayList)my_persons_w_locks.get(person_id);
			if( (locks != null) && (locks.size() > 0) )
			{
				for(j=0; j<locks.size(); j++)
				{
					person_IDs.add(person_id);
					row_nrs.add(new Integer(j));
				}
			}
			else  //empty lock list for the person
			{
				person_IDs.add(person_id);
				row_nrs.add(new Integer(0));
			}
		}
		
		
		// Sorting here makes the binary searches in getValueAt valid; the lists passed in are
		// sorted in place, so callers see the new order too.
		Collections.sort(my_persons_list, Person.get_personID_comparator() );
		Collections.sort(my_locks_list, Lock.get_lockID_comparator() );
		
	}
	
	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		//column: 0==person-name, 1==row-nr, 2==lock-name
		if(columnIndex == 0)
		{
			// The Integer ID is compared with Person elements through the ID comparator; a person
			// missing from the list gives a negative index and get() then throws.
			int index       = Collections.binarySearch(my_persons_list, (Integer)person_IDs.get(rowIndex), Person.get_personID_comparator() );
			Person    person     = (Person)my_persons_list.get(index);
			MediumTypable medium_type = person.get_medium_type();
			String     medium_name = "";  //e.g.: key name
			
			// Only medium types other than 1 add a medium name after a colon.
			if ( medium_type.get() != 1 )
				medium_name = ": " + person.get_medium().get_name();
			
			return person.get_name()+", " + person.get_vorname()
			    +" ; " + medium_type.toLocalizedString(rbt.getLocale().getLanguage())
			    + medium_name;
		}
		
		if(columnIndex == 1)
		{
			// Stored row numbers start at 0 and are shown from 1, so index 1 displays as "2".
			return Integer.toString( ((Integer)row_nrs.get(rowIndex)).intValue()+1);
		}
		
		if(columnIndex == 2)
		{
			ArrayList locks = (ArrayList)my_persons_w_locks.get((Integer)person_IDs.get(rowIndex));
			if( (locks != null) && (locks.size() > 0) )
			{
				int index = ( (Integer)row_nrs.get(rowIndex) ).intValue();
				
				// The list holds lock IDs, not Lock objects, so the lock is looked up by ID in the
				// sorted lock list.
				Integer my_lock_id = (Integer)locks.get(index);
				Lock     my_lock    = (Lock)my_locks_list.get(Collections.binarySearch(my_locks_list, my_lock_id, Lock.get_lockID_comparator()) );
				
				return my_lock.get_name();
			}
			else
				return "<"+rbt.getString("none")+">";
		}
		
		return null;
	}
	
	
	

	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount()
	{
		return person_IDs.size();
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount()
	{
		// Must match the columns handled in getValueAt and getColumnName.
		return 3;
	}
	
	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	public String getColumnName(int column) 
	{
		if(column == 0)
		{
			return "person_name_and_medium";
		}
		
		if(column == 1)
		{
			return "row_nr";
		}
		
		if(column == 2)
		{
			return "lock_name";
		}
		
		return null;
	}


}
