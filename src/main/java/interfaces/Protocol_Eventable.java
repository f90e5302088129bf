/*
 * Describes the event behind a protocol entry: a set of int event codes, a getter for the entry's
 * own event number, and a text for it in a given locale or by default.
 */
package interfaces;

/**
 * <p> Jedes Protokoll besteht aus vielen Einträgen.
 * Jeder Schloss Eintrag unterliegt dabei einem Ereignis.
 */
public interface Protocol_Eventable
{
  public final static String ID = "$Id: Protocol_Eventable.java 283 2013-01-16 16:35:33Z devuser $";
  public final static String HEAD_URL = "$HeadURL: file:///home/devuser/shared/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/seccor/SKM/lib/interfaces/interfaces/Protocol_Eventable.java $";
  public final static String REVISION = "$Rev: 283 $";

  /**
   * Codes 0 to 22 run without gaps, but the later codes (30, 34, 38, 66 and up) are sparse, so an
   * array indexed by code would need 135 slots and leave most empty.
   */
  public final static int MANUAL_PERMISSIONS_CHANGE = 0;
  public final static int BATTERY_LOW = 1;
  public final static int INVALID_TRY = 2;
  public final static int DEACTIVATE_ALARM_SG5_CODE = 3;
  
  public final static int DEACTIVATE_ALARM_CLASS_A_C = 4;

  public final static int CHANGE_MOTOR_OPEN_TIME     = 5;
    

  public final static int ADMISSION = 6;
  public final static int DEACTIVATE_ALARM_SG5_KEY = 7;
  
  public final static int LOGON_LOGOFF_FUNC_TRANSMITTER = 8;
  public final static int EMA_RIGTHS_COPIED_TO_AE       = 9;
  public final static int ACTIVATE_ALARM_INNER          = 10;
  public final static int ACTIVATE_ALARM_SENTRY         = 11;
  public final static int RELAIS_ON                     = 12;
  public final static int RELAIS_OFF                    = 13;
  public final static int ACTIVATE_ALARM_OUTER          = 14;
  public final static int ACTIVATE_ALARM_TRY            = 15;
  public final static int EMERGENCY_OPENING_OVER_8_SCS  = 16;
  public final static int NO_ADMITTANCE_TIMEPROFILES    = 17;
  public final static int PERMANENT_ADMISSION_OFF       = 18;
  public final static int PERMISSIONS_WRITEN            = 19;
  public final static int KEYPAD_LOCKED                 = 20;
  public final static int KEYPAD_UNLOCKED               = 21;
  public final static int PERMANENT_ADMISSION_ON        = 22;
  public final static int PROTOCOLS_READED              = 30;
  public final static int NO_ADMITTANCE                 = 34;
  public final static int REMOUTE_FREE                  = 38;
  public final static int TIMEPROFILES_WRITEN   =66;

  
  /**
   * Each of the four silent-alert codes equals its base code plus 64; for example, ADMISSION is 6
   * and ADMISSION_SILENT_ALERT is 70. The values are written out, so nothing here computes that
   * offset.
   */
  public final static int DEACTIVATE_ALARM_SG5_CODE_SILENT_ALERT= 67;
  
  public final static int DEACTIVATE_ALARM_CLASS_A_C_SILENT_ALERT = 68; 
  
  
  public final static int ADMISSION_SILENT_ALERT = 70;
 
  
  public final static int DEACTIVATE_ALARM_SG5_KEY_SILENT_ALERT = 71;
     
   public final static int LOCK_INITIALISED   =74; 
 
  public final static int ADMISSION_SENTRY_ON_ALERT=134;

  /**
   * Returns the raw code, which callers compare against the constants above; nothing in this
   * interface limits it to those values.
   */
  public int get_event_nr();
  /**
   *@param locale
   *@return gibt lokalisierten String für das Event zurück
   */
  public  String toLocalizedString(String locale);
  public String toString();
  
  }
