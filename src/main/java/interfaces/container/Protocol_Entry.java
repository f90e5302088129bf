/*
 * One protocol event with its position index and event, plus an optional date, time, person id and
 * medium that are filled in later through setters. Only the index and event are set by the
 * constructor; everything else stays null or 0 until set. Static helpers return one shared
 * comparator by index and a new comparator that orders entries by person names from a given table.
 */
package interfaces.container;

import interfaces.I_Date;
import interfaces.I_Protocol_Entry;
import interfaces.I_Time;
import interfaces.MediumTypable;
import interfaces.Protocol_Eventable;

import java.util.Hashtable;

public class Protocol_Entry implements I_Protocol_Entry 
 {

  public final static String ID = "$Id: Protocol_Entry.java 200 2007-04-16 18:30:18Z devuser $";
  public final static String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ProjectX/trunk/NBP/SKM/src/org/example/SKM/lib/interfaces/interfaces/container/Protocol_Entry.java $";
  public final static String REVISION = "$Rev: 200 $";

  public Protocol_Entry(int index, Protocol_Eventable pe)
   {
    // Only assertions check these, so without assertions enabled a negative index or a null event
    // is stored.
    assert index>-1;
    assert pe!=null;
    this.my_index=index;
    this.my_event = pe;
   }
  public void setTime(int hours, int minutes)
   {
    // When Time_.isTime rejects the values, nothing changes and any earlier time is kept.
    if (Time_.isTime(hours,minutes)) this.my_time = new Time_(hours,minutes);
   }
  public void setTime(I_Time time)
   { this.my_time = time; }
  public void setDate(int day, int month, int year)
   {
    // Date_.isDate checks only day and month. The year is applied afterwards through
    // set_calculated_year, and a rejected date leaves the previous one in place.
    if (Date_.isDate(day,month)) 
     {
      this.my_date = new Date_(day,month);
      this.my_date.set_calculated_year(year);
     }
   }
  public void setDate(I_Date date)
   { this.my_date=date; }
  public void setPersonID(int person_id)
   { this.my_person_id = person_id; }
	/**
	 * Medium id and type are always replaced together.
	 */
	public void setMedium(int medium_id, MediumTypable medium_type)
	 {
		this.my_medium_id = medium_id;
		this.my_medium_type=medium_type;
	 }
  public int get_index() 
   { return this.my_index; }
	public int getMediumID()
	 { return this.my_medium_id; }
	public MediumTypable getMediumType()
	 { return this.my_medium_type; }
  public I_Date getDate()
   { return this.my_date; }
  public I_Time getTime()
   { return this.my_time; }
  public int get_person_id()
   { return this.my_person_id; }
  public Protocol_Eventable get_event()
   { return this.my_event; }

  /**
   * Returns the single instance created once in the static field below.
   */
  public static IndexComparator get_index_comparator()
   { return index_comparator; }

  /**
   * Creates a new comparator on each call because it keeps the passed table of persons keyed by
   * Integer id.
   */
  public static java.util.Comparator get_personName_comparator(Hashtable persons)
   { return new PersonName_Comparator(persons); }

  /**
   * An unset date or time prints as null.
   */
  public String toString() 
   { return this.my_date + " " + this.my_time + " person_id:'" + this.my_person_id + "' medium_id:'" + this.my_medium_id + "' " + this.my_medium_type + " " + this.my_event; }

  private static final IndexComparator index_comparator = new IndexComparator();
  
  //-- members ---------------------------------------------------------------------------------------------------
  private int                  my_index;
  private Protocol_Eventable   my_event;
  private I_Time               my_time;
  private I_Date               my_date;
  private int                  my_person_id;
	private int                  my_medium_id;
	private MediumTypable	       my_medium_type;
}
