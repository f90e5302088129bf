package interfaces.container;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 *  object for holding of an lockdaysprofile and its informations about  
 *  reserved dates and its properties
*/




public class LockDaysProfile_withDates extends LockDaysProfile{
    
    public static final String  ID = "$Id: LockDaysProfile_withDates.java 178 2006-10-31 17:27:36Z devuser $";
    public static final String  HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ExampleCorp/trunk/NBP/SKM/src/de/examplecorp/SKM/lib/interfaces/interfaces/container/LockDaysProfile_withDates.java $";
    public static final String  REVISION = "$Rev: 178 $";
    
    
    
    /** a list of informations about date and properties */
    private LockDaysDate[] my_dates;

    /** 
     * @param profile the lockdaysprofile
     * @param dates a list of informations about date and properties
     */
    public LockDaysProfile_withDates(LockDaysProfile profile, LockDaysDate [] dates){
        super(profile);
        // Keeps the caller's array itself, not a copy, so outside changes to it are visible here.
        this.my_dates = dates;
    }



    public int have_dates() {
        return this.my_dates == null ? 0 : this.my_dates.length;
    }

    public LockDaysDate get_date(int nr){
        assert(nr > -1);
        // The bounds check runs only with assertions enabled, and a null list fails on this line.
        assert(nr < this.my_dates.length);
        return my_dates[nr];
    }

    /** 
     * removes all historical so that the passed  dates of this array are deleted
     * and only the actual and future dates, but
     * no more than a year in the future remain
     */
    public void cut_dates_list_for_load(){

        ArrayList new_list = new ArrayList();

        Calendar c = GregorianCalendar.getInstance();
        // Today is built at day resolution, so the filter compares calendar days only.
        LockDaysDate now = new LockDaysDate(0 , c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), "");

        // Rolling the year moves one year ahead without changing month or day; 29 February is
        // adjusted to a valid day by the calendar.
        c.roll(Calendar.YEAR, true); // one year ahead
        LockDaysDate max_date = new LockDaysDate(0 , c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), "");

        for (int i = 0; i < have_dates(); i++) {
            // Keeps dates from today inclusive up to one year ahead exclusive; a null list is
            // treated as empty, as in have_dates.
            if (this.my_dates[i].compareTo(now) >= 0
                    && this.my_dates[i].compareTo(max_date) < 0) {
                new_list.add(this.my_dates[i]);
            }
        }
        this.my_dates = (LockDaysDate []) new_list.toArray(new LockDaysDate[new_list.size()]);

    }
    
}
