package interfaces.container;

import interfaces.I_Time;

public class Time_ implements I_Time {

  static public final String ID = "$Id: Time_.java 169 2006-09-05 15:03:03Z devuser $";
  static public final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ACMEity/trunk/NBP/SKM/src/de/acme/SKM/lib/interfaces/interfaces/container/Time_.java $";
  static public final String REVISION = "$Rev: 169 $";

  private int hours;
  private int minutes;

  /**
   * constructor which takes hours and minutes as separate values
   *
   * @throws IllegalArgumentException if hours and minutes do not form a valid time
   */
  public Time_(int hours , int minutes) {

    if (!isTime(hours , minutes)) {
      throw new IllegalArgumentException("illegal time format hours=" + hours + " minutes=" + minutes);

    }
    this.hours = hours;
    this.minutes = minutes;
  }

  /**
   * copy constructor
   *
   * @param time the time object to copy
   */
  public Time_(Time_ time) {
    // No validation is needed here because any existing Time_ already passed isTime in the other
    // constructor.
    this.hours = time.hours;
    this.minutes = time.minutes;
  }

  /**
   * get hours
   *
   * @return the hours of a time-object
   */
  public int get_hours() {
    return this.hours;

  }

  /**
   * get minutes
   *
   * @return the minutes of a time-object
   */
  public int get_minutes() {
    return this.minutes;
  }

  /**
   * checks whether a time can exist as shown
   *
   * @param h the hour of the timestamp
   * @param m the minutes of the timestamp
   * @return boolean for valid time
   */
  public static boolean isTime(int h , int m) {
    // Valid range is 00:00 through 24:00 inclusive; 24 is accepted only with zero minutes, so
    // 24:00 passes but 24:30 fails.
    if (((h >= 0) && (h <= 24)) && ((m >= 0) && (m <= 59)) && (!(h == 24 && m != 0))) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   *
   * Compares two time objects
   *
   * @param o the object to compare with, of type Time_
   * @return boolean true for both time objects have same time
   */
  public boolean equals(Object o) {
    Time_ t;
    // The instanceof test alone would also reject null; a subclass instance with the same hours
    // and minutes compares equal.
    if (o!= null && o instanceof Time_) {
      t = (Time_) o;
      return (t.get_hours() == this.get_hours()) && (t.get_minutes() == this.get_minutes());
    }
    else
      return false;

  }

  /**
   * hash code consistent with equals
   *
   * @return int hash code based on hours and minutes
   */
  public int hashCode() {
    return this.hours * 60 + this.minutes;
  }

  /**
   * Compares the current time object to the time object passed as a parameter.
   * <p/>
   * returns
   * <p/>
   * 1 : if current time object is greater
   * 0 : if the two time objects are equal
   * -1 : if the current time object is smaller
   *
   * @param o the object to compare with, of type Time_
   * @return int
   */
  public int compareTo(Object o) {
    // Throws ClassCastException for a non-Time_ argument and NullPointerException for null, unlike
    // equals.
    Time_ t = (Time_) o;
    // Hours decide first and minutes only break ties, so 24:00 sorts after 23:59.
    if (this.get_hours() < t.get_hours()) {
      return -1;
    }
    else if (this.get_hours() > t.get_hours()) {
      return 1;
    }
    else {
      if (this.get_minutes() < t.get_minutes()) {
        return -1;
      }
      else if (this.get_minutes() > t.get_minutes()) {
        return 1;
      }
      else {
        return 0;
      }
    }
  }

  /**
   *
   * return a string with the time
   *
   * @return String the string with the time hh:mm, hours and minutes get a leading zero if they are <10
   */
  public String toString() {
    // Always yields five characters for valid times, e.g. hours 7 and minutes 5 give "07:05".
    String ret = "";
    if (hours < 10) {
      ret += "0";
    }
    ret += hours + ":";
    if (minutes < 10) {
      ret += "0";
    }
    ret += minutes;
    return ret;
  }

  /**
   *
   * create a clone of the time object
   *
   * @return Object a clone of the current time-object
   */
  public Object clone() {
    // Goes through the copy constructor instead of super.clone, so no CloneNotSupportedException
    // can arise.
    return new Time_(this);
  }
}
