package interfaces.container;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class LockDaysDate implements Cloneable, Comparable{
    
    public static final String  ID = "$Id: LockDaysDate.java 261 2010-04-01 11:59:27Z root $";
    public static final String  HEAD_URL = "$HeadURL: file:///mnt/samba/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/examplecorp/SKM/lib/interfaces/interfaces/container/LockDaysDate.java $";
    public static final String  REVISION = "$Rev: 261 $";
    
    public static final boolean DATE_ADJUSTED = true;
    public static final boolean DATE_OK = false;
    
    public static final int ORDER_DDMMJJJJ = 0;    // day, month, year, order of the date for reading or writing
    public static final int ORDER_JJJJMMDD = 1;    // year, month, day

    private int my_id;

    /** format YYYYMMDD */
    private int date;
    private String my_description;

    /**
     * constructor
     */
    public LockDaysDate(int ID) {
        this.my_id = ID;
        // Default date is 1 January 1970 in the YYYYMMDD encoding used by the date field.
        this.date = 19700101;
        this.my_description = "";
    }
    /**
     * constructor
     */
    public LockDaysDate(int ID
            , int year, int month, int day
            , String description) {
        this.my_id = ID;
        this.set_date(year, month, day);
        this.set_description(description);
    }

    public void set_date(int year, int month, int day) {
        // Ranges are enforced only when assertions are enabled; otherwise any numbers are encoded
        // unchecked.
        assert (year > 1969 && year < 10000);
        assert (month > 0 && month < 13);
        // The shared static calendar is set to the first of the month only to read the month
        // length, then cleared; this shared state makes the instance methods unsafe to call from
        // several threads at once.
        calendar.set(year, month - 1, 1);
        assert (day > 0 && day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.clear();

        // Packs as YYYYMMDD, e.g. 2024, 3, 7 gives 20240307, so integer order equals date order.
        this.date = year * 10000 + 100 * month + day;
    }

    public void set_description(String description) {
        assert (description != null);
        assert (description.length() < 65);

        this.my_description = description;
    }

    public int get_ID() {
        return this.my_id;
    }

    public int get_day() {
        return this.date % 100;
    }

    public int get_month() {
        return (this.date / 100) % 100;
    }

    public int get_year() {
        return this.date / 10000;
    }

    public String get_description() {
        return this.my_description;
    }

    // returns, if the String could be date
    public static boolean isLikeDate(String date_as_str) {

        PreProcessedDate ppd = new PreProcessedDate(date_as_str);
        // Only a non-numeric day or month (-2) or a missing or non-numeric year (-1) rejects; a
        // missing day or month (-1) still counts as date-like and gets adjusted later.
        if (ppd.year == -1 || ppd.month == -2 || ppd.day == -2) {
            return false;
        }
        return true;
    }

    // returns, if the String is a valid date
    public static boolean isDate(String date_as_str) {
        PreProcessedDate ppd = new PreProcessedDate(date_as_str);

        // it contains no all needed information
        if (ppd.year < 0 || ppd.month < 1 || ppd.month > 12) {
            return false;
        }
        Calendar c = new GregorianCalendar(ppd.year, ppd.month - 1, 1);
        if (ppd.day < 1 || ppd.day > c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        
        return true;
    }
    
    /**
    * check if the date_as_str eq date, and if so, if it lies in the future eq now
    */
    public static boolean isDate_and_dateIsNowOrInFuture(String date_as_str) {
       if (isDate(date_as_str) == false){
           return false;
       }
       // is this date after now?
       PreProcessedDate ppd = new PreProcessedDate(date_as_str);
       Calendar date = GregorianCalendar.getInstance();
       // The date keeps the current time of day while now is read slightly later, so a date equal
       // to today normally does not test as before now and counts as valid.
       date.set(ppd.year, ppd.month - 1, ppd.day);
       Calendar now = GregorianCalendar.getInstance();
       if (date.before(now)){
           return false; // it is the past
       } 
       return true;
             
    }

    /**
     * checks, if the source_for_date looks like a date and makes a date of it,
     * adjusted with following rules:
     * 
     * a year before now is set to the current year;
     * a month greater than 12 is set to 12, a month of the current year, which
     * lies in the past, is set to the current month, a month below 1 is set to 1;
     * a day beyond the end of the month is set to the last day of the month,
     * a day of the current month, which lies in the past, is set to today,
     * a day below 1 is set to 1
     * 
     * @param   source_for_date string for making the date
     * @return  null if the source_for_date looks not like a date otherwise
     *          the date, which based on source_for_date
     **/
    public static LockDaysDate toLockDaysDate(String source_for_date) {
        if (isLikeDate(source_for_date) == false) {
            return null;
        }
        PreProcessedDate ppd = new PreProcessedDate(source_for_date);
        Calendar date_now = GregorianCalendar.getInstance();

        // Years are adjusted first because the later month and day rules compare against the
        // current year.
        if (ppd.year < date_now.get(Calendar.YEAR)) {
            ppd.year = date_now.get(Calendar.YEAR);
        }

        // A month over 12 is capped before the past-month rule runs, so a past month in the
        // current year is raised only when it is not above 12.
        if (ppd.month > 12) {
            ppd.month = 12;
        } else if (ppd.year == date_now.get(Calendar.YEAR)
                && ppd.month < (date_now.get(Calendar.MONTH) + 1)) {
            ppd.month = date_now.get(Calendar.MONTH) + 1;
        } else if (ppd.month < 1) {
            ppd.month = 1;
        }
        Calendar new_date = new GregorianCalendar(ppd.year, ppd.month - 1, 1);


        // The month length is taken after year and month are adjusted, e.g. a day of 31 in
        // February of a non-leap year becomes 28.
        if (ppd.day > new_date.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            ppd.day = new_date.getActualMaximum(Calendar.DAY_OF_MONTH);
        } else if (ppd.year == date_now.get(Calendar.YEAR)
                && ppd.month == (date_now.get(Calendar.MONTH) + 1)
                && ppd.day < date_now.get(Calendar.DAY_OF_MONTH)) {
            ppd.day = date_now.get(Calendar.DAY_OF_MONTH);
        } else if (ppd.day < 1) {
            ppd.day = 1;
        }
        // Id -1 and an empty description mark a date not yet bound to a stored entry.
        return new LockDaysDate(-1, ppd.year, ppd.month, ppd.day, "");
    }

    /**
     * returns the date with the day of the week and the number of the week.
     *
     *@return date with the day of the week and the number of the week.
     *
     */
    public String dateToLocalizedString(String location) {
        
        String ret =  this.dateToString() + ", "
        + this.weekDayToLocalizedString(location) + ", "
        + ResourceBundle.getBundle("interfaces/container/LockDaysDate", new Locale(location.toUpperCase())).getString("week_of_year")
        + this.weekNrToString();

        return ret;

    }

    /**
     * returns the LockDaysDate as String with fix order dd.mm.yyyy
     * @return String with LockDaysDate
     */
    public String dateToString() {
        String ret = (this.get_day() < 10 ? "0" : "") + this.get_day() + "." +
                (this.get_month() < 10 ? "0" : "") + this.get_month() + "." + this.get_year();

        return ret;
    }

    /**
     *
     * returns the LockDaysDate as string in the specified order
     * @param order     Order of the date
     *                  LockDaysDate.ORDER_DDMMJJJJ
     *                  LockDaysDate.ORDER_JJJJMMDD
     * @param separator separator between day, month and year e.g "."
     * @return          the date as string
     */
    public String dateToString(int order, String separator) {
        String ret;

        if (order == ORDER_DDMMJJJJ) {
            // day and month with leading zero
            ret = (this.get_day() < 10 ? "0" : "") + this.get_day() + separator +
                    (this.get_month() < 10 ? "0" : "") + this.get_month() + separator + this.get_year();
        } else if (order == ORDER_JJJJMMDD){
            // day and month with leading zero
            ret = this.get_year() + separator +
                (this.get_month() < 10 ? "0" : "") + this.get_month() + separator +
                (this.get_day() < 10 ? "0" : "") + this.get_day();
        } else {
            throw new IllegalArgumentException("order=" + order + " is unknown");
        }
        return ret;
    }

    /**
     *
     * returns the DayOfWeek as a localized String
     *
     * @param location   location(locale) to localize
     * @return  DayOfWeek as a localized String
     */
    public String weekDayToLocalizedString(String location) {
        // Uses and then clears the shared static calendar; month is converted to the zero-based
        // calendar field.
        calendar.set(this.get_year(), this.get_month() - 1, this.get_day());
        int value = calendar.get(GregorianCalendar.DAY_OF_WEEK);
        ResourceBundle rbt = ResourceBundle.getBundle("interfaces/container/LockDaysDate", new Locale(location.toUpperCase()));
        String ret = "";
        switch (value) {
            case GregorianCalendar.SUNDAY:
                ret += rbt.getString("sunday");
                break;
            case GregorianCalendar.MONDAY:
                ret += rbt.getString("monday");
                break;
            case GregorianCalendar.TUESDAY:
                ret += rbt.getString("tuesday");
                break;
            case GregorianCalendar.WEDNESDAY:
                ret += rbt.getString("wednesday");
                break;
            case GregorianCalendar.THURSDAY:
                ret += rbt.getString("thursday");
                break;
            case GregorianCalendar.FRIDAY:
                ret += rbt.getString("friday");
                break;
            case GregorianCalendar.SATURDAY:
                ret += rbt.getString("saturday");
                break;
        }
        calendar.clear();
        return ret;
    }

    /** returns the number of the week of the year */
    public String weekNrToString() {
        calendar.set(this.get_year(), this.get_month() - 1, this.get_day());
        // Week number follows the default locale rules of the shared calendar.
        String ret = Integer.toString(calendar.get(Calendar.WEEK_OF_YEAR));
        calendar.clear();

        return ret;
    }

    /**
    * +1 day
    */
    public void inc() {
        // A separate calendar handles month and year rollover, e.g. 31.12.2023 becomes 01.01.2024.
        Calendar new_date = new GregorianCalendar(
                this.get_year(), this.get_month() - 1, this.get_day());
        new_date.add(Calendar.DAY_OF_MONTH, 1);

        this.set_date(new_date.get(Calendar.YEAR),
                new_date.get(Calendar.MONTH) + 1, new_date.get(Calendar.DAY_OF_MONTH));
    }

    /** Returns a clone of this object */
    public Object clone() {
        LockDaysDate d = new LockDaysDate(this.my_id);
        d.date = this.date;
        // The description is copied into a new String; id and date are plain ints.
        d.my_description = new String(this.my_description);
        return d;
    }

    public int compareTo(Object o) {
        // Throws ClassCastException for other types; order follows the YYYYMMDD integer, so
        // description and id are ignored.
        LockDaysDate d = (LockDaysDate) o;

        if (this.date < d.date) {
            return -1;
        } else if (this.date > d.date) {
            return 1;
        } else {
            return 0;
        }
    }

    /** returns the date localized for EN */
    public String toString() {
       return this.dateToLocalizedString("EN");
    }
    
    private static Calendar calendar =  GregorianCalendar.getInstance();

    // convert from a String to a day,month and year
    static class PreProcessedDate {
        PreProcessedDate(String date_as_str) {
            // Expects "day.month.year" with optional spaces around each part; a missing part is
            // treated as an empty part and gives -1 (no value).
            StringTokenizer st = new StringTokenizer(date_as_str, ".");
            StringTokenizer sth;
            try {
                sth = new StringTokenizer(st.hasMoreTokens() ? st.nextToken() : "", " ");
                if (sth.hasMoreTokens()){
                    this.day = Integer.parseInt(sth.nextToken());
                }else {
                    this.day = -1; //no value
                }
            } catch (NumberFormatException nfe1) {
                this.day = -2; //it is no int
            }

            try {
                sth = new StringTokenizer(st.hasMoreTokens() ? st.nextToken() : "", " ");
                if (sth.hasMoreTokens()){
                    this.month = Integer.parseInt(sth.nextToken());
                }else{
                    this.month = -1; //no value
                }
            } catch (NumberFormatException nfe2) {
                this.month = -2; //it is no int
            }

            try {
                sth = new StringTokenizer(st.hasMoreTokens() ? st.nextToken() : "", " ");
                if (sth.hasMoreTokens()){
                    this.year = Integer.parseInt(sth.nextToken());
                }else{
                    this.year = -1; //no value
                }
            } catch (NumberFormatException nfe3) {
                // For the year, both missing and non-numeric give -1, unlike day and month, which
                // use -2 for non-numeric.
                this.year = -1; //it is no int
            }
        }
        public int day;
        public int month;
        public int year;
    }
}
