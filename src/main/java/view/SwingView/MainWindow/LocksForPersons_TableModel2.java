/*
 * Presents each person's lockable permissions as a flat table with one row per person–permission
 * pair, so persons with several permissions span several rows and persons with none get a single
 * placeholder row. The constructor walks the person list once, filling the parallel lists
 * person_IDs and row_nrs. It then sorts the person, week-profile and lockday-profile lists by ID
 * in place, and because the lists are kept by reference, the caller's lists end up sorted too.
 * getValueAt maps a row back through those two lists to its person and permission, and uses binary
 * search on the sorted lists to resolve names.
 */
package view.SwingView.MainWindow;

import interfaces.MediumTypable;
import interfaces.container.LockDaysProfile;
import interfaces.container.Person;
import interfaces.container.Personable_Lockable_Permission;
import interfaces.container.WeekProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**Table model that represents the lockable / person permissions.
 * Because the idea is to now have a static layout (aka Matrix)
 * this AbstractTableModel hides the complexity of multiple locks per person. 
 *
 * Similar approach like LocksForPersons_TableModel
 */
public class LocksForPersons_TableModel2 extends AbstractTableModel
{
	/** Version number and URLs of this file */
	public static final String ID           = "$Id: LocksForPersons_TableModel2.java 277 2012-03-12 15:10:34Z jdoe $";
	public static final String HEAD_URL     = "$HeadURL: file:///home/jdoe/shared/T4-2/jdoe/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/examplecorp/SKM/SKM/view/SwingView/MainWindow/LocksForPersons_TableModel2.java $";
	public static final String REVISION     = "$Rev: 277 $";

	//fields
	private ArrayList     my_persons_list;
	/**
	 * Keyed by the Integer person ID; each value is an ArrayList of
	 * Personable_Lockable_Permission, whose positions are the indices stored in row_nrs.
	 */
	private Hashtable      my_persons_w_permissions;
	private ArrayList     my_week_profiles;
	private ArrayList     my_lockday_profiles;
	/**
	 * Parallel to row_nrs: entry k is the person ID shown in table row k, so both lists keep the
	 * same length, which is the row count.
	 */
	private ArrayList     person_IDs;
	private ArrayList     row_nrs;   //the row number a person has in the table
	
	/**
	 * Static, so every construction replaces the bundle used by all instances of this model.
	 */
	private static ResourceBundle rbt;  //resource bundle template
	
	
	/** Constructor
	 * 
	 * @param persons_list    list of all persons
	 * @param persons_w_permissions   hashtable that maps personIDs to lockable_permission arraylist
	 * @param locale          current locale
	 */
	public LocksForPersons_TableModel2(ArrayList persons_list, Hashtable persons_w_permissions,
				ArrayList week_profiles, ArrayList lockday_profiles, Locale locale)
	{
		assert(persons_list!=null);
		assert(persons_w_permissions!=null);
		
		my_persons_list = persons_list;
		my_persons_w_permissions  = persons_w_permissions;
		my_week_profiles = week_profiles;
		my_lockday_profiles = lockday_profiles;
		
		rbt = ResourceBundle.getBundle("view/SwingView/MainWindow/LocksForPersons_TableModel2", locale);
		
		//fill row_nrs table with row numbers for each lockable for
		//each person
		 person_IDs = new ArrayList();
		 row_nrs    = new ArrayList();
		 
		int i=0;
		int j=0;
		// Rows follow the original order of persons_list, since the sort happens only after this
		// loop. Example: person 7 with two permissions and person 9 with none give person_IDs [7,
		// 7, 9] and row_nrs [0, 1, 0].
		for(i=0; i<persons_list.size(); i++)
		{
			Person person = (Person)persons_list.get(i);
			Integer person_id = new Integer(person.get_ID());
			
			//list of all permissions of the current considered person
			ArrayList permissions = (ArrayList)my_persons_w_permissions.get(person_id);
			if( (permissions != null) && (permissions.size() > 0) )
			{
				for(j=0; j<permissions.size(); j++)
				{
					person_IDs.add(person_id);
					row_nrs.add(new Integer(j));
				}
			}
			else  //empty person in person_list
			{
				person_IDs.add(person_id);
				row_nrs.add(new Integer(0));
			}
		}
		
		
		// getValueAt locates entries with binarySearch, which needs each list sorted with the same
		// comparator it later searches with.
		Collections.sort(my_persons_list, Person.get_personID_comparator() );
		Collections.sort(my_week_profiles, WeekProfile.get_ID_comparator() );
		Collections.sort(my_lockday_profiles, LockDaysProfile.get_ID_comparator() );
		
	}
	
	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		//column: 0==person-name, 1==row-nr, 2==lockable-name, 3==weekprofile-name
		if(columnIndex == 0)
		{
			// The Integer ID is passed as the search key, so the comparator is handed that Integer
			// alongside Person elements.
			int index       = Collections.binarySearch(my_persons_list, (Integer)person_IDs.get(rowIndex), Person.get_personID_comparator() );
			Person    person     = (Person)my_persons_list.get(index);
			MediumTypable medium_type = person.get_medium_type();
			String     medium_name = "";  //e.g.: key name
			
			// The medium name is appended for every medium type whose value is not 1.
			if ( medium_type.get() != 1 )
				medium_name = ": " + person.get_medium().get_name();
			
			return person.get_name()+", " + person.get_vorname()
			    +" ; " + medium_type.toLocalizedString(rbt.getLocale().getLanguage())
			    + medium_name
			    + (person.medium_is_deactivated()? " <"+rbt.getString("deactivated")+">" : "");
		}
		
		if(columnIndex == 1)
		{
			// row_nrs is zero-based, so the number is shown one-based: index 1 displays as "2".
			return Integer.toString( ((Integer)row_nrs.get(rowIndex)).intValue()+1);
		}
		
		if(columnIndex == 2)
		{
			// Mirrors the constructor: a null or empty permission list means this is the single
			// placeholder row, which shows the localized "none" text in angle brackets.
			ArrayList permissions = (ArrayList)my_persons_w_permissions.get((Integer)person_IDs.get(rowIndex));
			if( (permissions != null) && (permissions.size() > 0) )
			{
				int index = ( (Integer)row_nrs.get(rowIndex) ).intValue();
				
				Personable_Lockable_Permission permission = (Personable_Lockable_Permission)permissions.get(index);
				
				return permission.get_lockable_name();
			}
			else
				return "<"+rbt.getString("none")+">";
		}
		
		if( columnIndex == 3 )    //week profile name
		{
			ArrayList permissions = (ArrayList)my_persons_w_permissions.get((Integer)person_IDs.get(rowIndex));
			if( (permissions != null) && (permissions.size() > 0) )
			{
				int index = ( (Integer)row_nrs.get(rowIndex) ).intValue();
				
				Personable_Lockable_Permission permission = (Personable_Lockable_Permission)permissions.get(index);
				// Profile names are shown only for permissions with time functions; all other
				// cases yield an empty string rather than null.
				if( permission.have_timeFunctions() )
				{
					index = Collections.binarySearch(my_week_profiles, Integer.valueOf(permission.get_week_profile_id()), WeekProfile.get_ID_comparator() );
					// binarySearch returns a negative value when the ID is not in the list, so an
					// unknown week profile shows as empty.
					if( index > -1 )
						return ((WeekProfile) my_week_profiles.get(index)).get_name();
					else
						return "";
				}
				else
					return "";
				
			}
			else
				return "";
		}
		
		if( columnIndex == 4 )   //lockday profile name
		{
			ArrayList permissions = (ArrayList)my_persons_w_permissions.get((Integer)person_IDs.get(rowIndex));
			if( (permissions != null) && (permissions.size() > 0) )
			{
				int index = ( (Integer)row_nrs.get(rowIndex) ).intValue();
				
				Personable_Lockable_Permission permission = (Personable_Lockable_Permission)permissions.get(index);
				if( permission.have_timeFunctions() )
				{
					index = Collections.binarySearch(my_lockday_profiles, Integer.valueOf(permission.get_lockdays_profile_id()), LockDaysProfile.get_ID_comparator() );
					if( index > -1 )
						return ((LockDaysProfile) my_lockday_profiles.get(index)).get_name();
					else
						return "";
				}
				else
					return "";
				
			}
			else
				return "";
		}
		
		// Shows yes or no only when the permission supports the permanent setting; otherwise the
		// cell stays empty.
		if( columnIndex == 5 )   //permanent
		{
			ArrayList permissions = (ArrayList)my_persons_w_permissions.get((Integer)person_IDs.get(rowIndex));
			if( (permissions != null) && (permissions.size() > 0) )
			{
				int index = ( (Integer)row_nrs.get(rowIndex) ).intValue();
				
				Personable_Lockable_Permission permission = (Personable_Lockable_Permission)permissions.get(index);
				if( permission.is_permanentable() )
				{
					if ( permission.is_permanennt() )
						return rbt.getString("yes");
					else
						return rbt.getString("no");
				}
				else
					return "";
				
			}
			else
				return "";
		}
		
		// Any column outside 0 to 5 yields null.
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
		return 6;
	}
	
	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	public String getColumnName(int column) 
	{
		// These are fixed internal names, not looked up in the resource bundle.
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
		
		if(column == 3)
		{
			return "week_profile";
		}
		
		if(column == 4)
		{
			return "lockday_profile";
		}
		
		if(column == 5)
		{
			return "permanent";
		}

		return null;
	}


}
