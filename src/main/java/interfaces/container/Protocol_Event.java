/*
 * Wraps one protocol event number and turns it into readable text, either as a fixed label or as a
 * translated one. The constructor stores the number as given, with no range check, and no method
 * changes it afterwards. toString puts the number in hex from get_formated_event_string in front
 * of each label, while toLocalizedString looks the label up in a resource bundle for the requested
 * language. Both switches list the same sparse set of numbers (0 to 22, then 30, 34, 38, 66, 67,
 * 68, 70, 71, 74 and 134), and any other number falls to their default branch, so a new event
 * number has to be added to both.
 */
package interfaces.container;

import interfaces.Protocol_Eventable;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Actions which are protocolled.
 * 
 */
public class Protocol_Event implements Protocol_Eventable
{
	public final static String ID = "$Id: Protocol_Event.java 283 2013-01-16 16:35:33Z devuser $";
	public final static String HEAD_URL = "$HeadURL: file:///home/devuser/shared/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/vendor/SKM/lib/interfaces/interfaces/container/Protocol_Event.java $";
	public final static String REVISION = "$Rev: 283 $";

	// ###### fields ######
	private int my_event_nr;
	
	
	// ###### Konstruktoren ######
	/**
	 * Constructor.
	 * 
	 * @param event_nr Action-number.
	 */
	public Protocol_Event(int event_nr)
	{
		super();
		// Any int is accepted, including negative values and numbers the switches do not list;
		// those only show up as unknown when the event is formatted.
		my_event_nr = event_nr;
	}
	
	
	// ###### Public Operations ######
	public int get_event_nr(){ return my_event_nr; }
	
	/**
	 * Builds "(hex) LABEL"; for example event 30 gives "(0x1e) PROTOCOLS_READED" and event 134
	 * gives "(0x86) ADMISSION_SENTRY_ON_ALERT".
	 */
	public String toString()
	{
		switch(my_event_nr)
		{
			case 0:
				return "(" + get_formated_event_string(0) + ") MANUAL_PERMISSIONS_CHANGE";
			case 1:
				return "(" + get_formated_event_string(1) + ") BATTERY_LOW";
			case 2:
				return "(" + get_formated_event_string(2) + ") INVALID_TRY";
			case 3:
				return "(" + get_formated_event_string(3) + ") DEACTIVATE_ALARM_SG5_CODE";
			case 4:
				return "(" + get_formated_event_string(4) + ") DEACTIVATE_ALARM_CLASS_A_C";
			case 5:
				return "(" + get_formated_event_string(5) + ") CHANGE_MOTOR_OPEN_TIME";
			case 6:
				return "(" + get_formated_event_string(6) + ") ADMISSION";
			case 7:
				return "(" + get_formated_event_string(7) + ") DEACTIVATE_ALARM_SG5_KEY";
			case 8:
				return "(" + get_formated_event_string(8) + ") LOGON_LOGOFF_FUNC_TRANSMITTER";
			case 9:
				return "(" + get_formated_event_string(9) + ") EMA_RIGTHS_COPIED_TO_AE";
			case 10:
				return "(" + get_formated_event_string(10) + ") ACTIVATE_ALARM_INNER";
			case 11:
				return "(" + get_formated_event_string(11) + ") ACTIVATE_ALARM_SENTRY";
			case 12:
				return "(" + get_formated_event_string(12) + ") RELAIS_ON";
			case 13:
				return "(" + get_formated_event_string(13) + ") RELAIS_OFF";
			case 14:
				return "(" + get_formated_event_string(14) + ") ACTIVATE_ALARM_OUTER";
			case 15:
				return "(" + get_formated_event_string(15) + ") ACTIVATE_ALARM_TRY";
			case 16:
				return "(" + get_formated_event_string(16) + ") EMERGENCY_OPENING_OVER_8_SCS";
			case 17:
				return "(" + get_formated_event_string(17) + ") NO_ADMITTANCE_TIMEPROFILES";
			case 18:
				return "(" + get_formated_event_string(18) + ") PERMANENT_ADMISSION_OFF";
			case 19:
				return "(" + get_formated_event_string(19) + ") PERMISSIONS_WRITEN";
			case 20:
				return "(" + get_formated_event_string(20) + ") KEYPAD_LOCKED";
			case 21:
				return "(" + get_formated_event_string(21) + ") KEYPAD_UNLOCKED";
			case 22:
				return "(" + get_formated_event_string(22) + ") PERMANENT_ADMISSION_ON";
			case 30:
				return "(" + get_formated_event_string(30) + ") PROTOCOLS_READED";
			case 34:
				return "(" + get_formated_event_string(34) + ") NO_ADMITTANCE";
			case 38:
				return "(" + get_formated_event_string(38) + ") REMOUTE_FREE";
			case 66:
				return "(" + get_formated_event_string(66) + ") TIMEPROFILES_WRITEN";
				
			case 67:
				return "(" + get_formated_event_string(67) + ") DEACTIVATE_ALARM_SG5_CODE_SILENT_ALERT";
			case 68:
				return "(" + get_formated_event_string(68) + ") DEACTIVATE_ALARM_CLASS_A_C_SILENT_ALERT";
			case 70:
				return "(" + get_formated_event_string(70) + ") ADMISSION_SILENT_ALERT";
			case 71:
				return "(" + get_formated_event_string(71) + ") DEACTIVATE_ALARM_SG5_KEY_SILENT_ALERT";
				
			case 74:
				return "(" + get_formated_event_string(74) + ") LOCK_INITIALISED";
			case 134:
				return "(" + get_formated_event_string(134) + ") ADMISSION_SENTRY_ON_ALERT";
			// Numbers not listed, such as 23 or 31, still show their hex value, so 23 gives
			// "(0x17) UNKNOWN_EVENT".
			default:
				return "(" + get_formated_event_string(my_event_nr) + ") UNKNOWN_EVENT";
		}
	}
	
	public String toLocalizedString(String location){
		// The bundle is resolved again on every call; ResourceBundle.getBundle throws
		// MissingResourceException when no bundle for this base name can be found, and a null
		// location fails with NullPointerException at toUpperCase.
		ResourceBundle rb = ResourceBundle.getBundle("interfaces/container/Protocol_Event", new Locale(location.toUpperCase()));
		
		// Apart from event 7, which returns fixed text without a lookup, and the default branch,
		// which uses the key UNKNOWN_ACTION, each key equals the label that toString prints;
		// getString throws MissingResourceException when the bundle lacks the key.
		switch(my_event_nr)
		{
			case 0:
				return rb.getString("MANUAL_PERMISSIONS_CHANGE");
			case 1:
				return rb.getString("BATTERY_LOW");
			case 2:
				return rb.getString("INVALID_TRY");
			case 3:
				return rb.getString("DEACTIVATE_ALARM_SG5_CODE");
			case 4:
				return rb.getString("DEACTIVATE_ALARM_CLASS_A_C");
			case 5:
				return rb.getString("CHANGE_MOTOR_OPEN_TIME");
			case 6:
				return rb.getString("ADMISSION");
			case 7:
				return "UNSCHARF SG5 Schlüssel";
			case 8:
				return rb.getString("LOGON_LOGOFF_FUNC_TRANSMITTER");
			case 9:
				return rb.getString("EMA_RIGTHS_COPIED_TO_AE");
			case 10:
				return rb.getString("ACTIVATE_ALARM_INNER");
			case 11:
				return rb.getString("ACTIVATE_ALARM_SENTRY");
			case 12:
				return rb.getString("RELAIS_ON");
			case 13:
				return rb.getString("RELAIS_OFF");
			case 14:
				return rb.getString("ACTIVATE_ALARM_OUTER");
			case 15:
				return rb.getString("ACTIVATE_ALARM_TRY");
			case 16:
				return rb.getString("EMERGENCY_OPENING_OVER_8_SCS");
			case 17:
				return rb.getString("NO_ADMITTANCE_TIMEPROFILES");
			case 18:
				return rb.getString("PERMANENT_ADMISSION_OFF");
			case 19:
				return rb.getString("PERMISSIONS_WRITEN");
			case 20:
				return rb.getString("KEYPAD_LOCKED");
			case 21:
				return rb.getString("KEYPAD_UNLOCKED");
			case 22:
				return rb.getString("PERMANENT_ADMISSION_ON");
			case 30:
				return rb.getString("PROTOCOLS_READED");
			case 34:
				return rb.getString("NO_ADMITTANCE");
			case 38:
				return rb.getString("REMOUTE_FREE");
			case 66:
				return rb.getString("TIMEPROFILES_WRITEN");
				
			case 67:
				return rb.getString("DEACTIVATE_ALARM_SG5_CODE_SILENT_ALERT");
			case 68:
				return rb.getString("DEACTIVATE_ALARM_CLASS_A_C_SILENT_ALERT");
			case 70:
				return rb.getString("ADMISSION_SILENT_ALERT");
			case 71:
				return rb.getString("DEACTIVATE_ALARM_SG5_KEY_SILENT_ALERT");
				
			case 74:
				return rb.getString("LOCK_INITIALISED");
			case 134:
				return rb.getString("ADMISSION_SENTRY_ON_ALERT");
			default:
				return rb.getString("UNKNOWN_ACTION");
			}
	}
	
	/**
	 * Formats a number as lowercase hex with a "0x" prefix and at least two digits.
	 */
	private String get_formated_event_string(int event_nr)
	{
		// toHexString reads negative values as unsigned 32-bit, so -1 gives "ffffffff" and the
		// result is "0xffffffff".
		String to_return = Integer.toHexString(event_nr); 
		// Only single-digit results are padded: 5 becomes "0x05", while 134 becomes "0x86" and 300
		// becomes "0x12c".
		return "0x" + (to_return.length() < 2 ?"0":"") + to_return;
	}
}
