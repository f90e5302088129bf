package interfaces.container;

import interfaces.I_Date;

/**
 * 
 * 
 * Class Date_ implements a I_Date and another special functions especially for the Language svnt
 * 
 */
public class Date_ implements I_Date {
	public static final String ID = "$Id: Date_.java 169 2006-09-05 15:03:03Z jdoe $";
	public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/Vendor/trunk/NBP/SKM/src/de/vendor/SKM/lib/interfaces/interfaces/container/Date_.java $";
	public static final String REVISION = "$Rev: 169 $";

	// /////////////////////////////////////////////////////////////////
	// attributes
	// //////////////////////////////////////////////////////////////
    
	private int my_day; 	// 1 ... 28, 30, 31
	private int my_month;	// 1 ... 12
	private int my_year;	// 1970=default

	// //////////////////////////////////////////////////////////////
	// constructor & cast
	// //////////////////////////////////////////////////////////////

	public Date_(int day, int month) {
		// Assert only. Day and month are checked by isDate, and no year check is done.
		assert isDate(day, month);
		this.my_day   = day;
	 	this.my_month = month;
	 	// 1970 is the placeholder year until set_calculated_year replaces it.
	 	my_year = 1970;
	}
	
	public Date_(Date_ date) {
		this.my_day   = date.my_day;
	 	this.my_month = date.my_month;
	 	my_year = date.my_year;
	}

	
	// //////////////////////////////////////////////////////////////
	// other operations
	// //////////////////////////////////////////////////////////////
	
	/**
	 * Is day,month -> existence date?
	 * @param day:int the date
	 * @param month:int the month
	 * @return boolean True -> You can create this date!
	 */
	public static boolean isDate(int day, int month) {
		// February always allows at most 28 days, because isDate never looks at a year, so 29.2 is
		// rejected. Months 4, 6, 9 and 11 allow at most 30 days.
		if ((day > 0) && (month > 0) && (month < 13)) {
			if ((month == 1) || 
				(month == 3) || (month == 5) || 
				(month == 7) || (month == 8) || 
				(month == 10) || (month == 12)) {
				if (day < 32) {
					return true;
				}
			} // if
			else if (month == 2) { //the only one month with only 28 days
				if (day < 29) {
					return true;
				}
			} // else if
			else {
				if (day < 31) {
					return true;
				}
			} // else
		} // if
		return false;
	}

	/**
	 * Set the calculated year, in which this date exists the first time.<br>
	 * This operation is called, if the index is loaded and the entries are sorted.
	 * @param year:int The calculated year
	 * @return None
	 */
	public void set_calculated_year(int year) {
		// Assert only. The bounds are exclusive, so a year of 1970 itself is rejected when
		// assertions are enabled.
		assert year > 1970 && year < 9999;
		my_year = year;
	}

	/**
	 * Return the calculated year. But take before to this operation the year <br>
	 * 1970 as the default year.
	 * @return int year
	 */
	public int get_year() {
		return my_year;
	}
    
	// //////////////////////////////////////////////////////////////
	// compareable
	// //////////////////////////////////////////////////////////////       

	/**
	 * Implementation of I_Date "compareto"<br>
	 * @param o The parameter has to be a class which is comparable with the expireDate (see above)
	 * @return  Value: -1 This date is smaller than the other one.
	 *         Value:  0 This date is identical to the other one.
	 *         Value:  1 This date is bigger than the other one.
	 */
	public int compareTo(Object o) {
		// Only month and day are compared, and the year is ignored, so 01.03.1999 is considered
		// smaller than 02.03.1980. A non-Date_ argument throws ClassCastException.
		Date_ d= (Date_)o;
        if (my_month < d.my_month) {
            return -1;
        } // if
        else if (my_month > d.my_month) {
            return 1;
        } // else if
        else { //month is equal
            if (my_day < d.my_day) {
                return -1;
            } // if
            else if (my_day > d.my_day) {
                return 1;
            } // else if
            else {
                return 0;
            } // else
        } // else
	}
	 
	// //////////////////////////////////////////////////////////////
	// Media
	// //////////////////////////////////////////////////////////////   
	/**
	 * This operation returns the date in format: dd.mm.yyyy (09.09.2005).
	 * This date is germenized!
	 * 
	 * @return the extern(visual) date
	 */
	public String toString() {
		// Day and month are zero-padded to two digits and the year is written as it is, for
		// example day 9, month 9, year 2005 gives "09.09.2005".
		String ret="";
		if (my_day < 10) {
			ret+="0";
		} // if
		ret+=my_day+".";
		if (my_month < 10) {
			ret+="0";
		} // if
		ret+=my_month;
		return ret+"."+my_year;
	}
    
	// //////////////////////////////////////////////////////////////
	// clone
	// //////////////////////////////////////////////////////////////
	/**
	 * The script wants to do a deep copy.
	 * @return Object
	 * @see Object#clone()
	 */	
	public Object clone() {
		// The copy constructor copies the year too, the default year 1970 included.
		return new Date_(this);
	}
}
