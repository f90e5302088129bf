/*
 * Checked exception for control-layer failures, identified by a message key; it reuses the base
 * class's localized description lookup and adds two keys for checking and setting the protocols
 * password.
 */
package exceptions;

import java.util.Locale;
import java.util.ResourceBundle;

public class ControlException extends SECCORityException
{
  public static final String ID = "$Id: ControlException.java 135 2006-07-11 15:35:37Z devuser $";
  public static final String HEAD_URL = "$HeadURL: file:///repository/trunk/src/exceptions/ControlException.java $";
  public static final String REVISION = "$Rev: 135 $";
  public static final String PROBLEM_BY_CHECK_PROTOCOLS_PASSWORD = "problem_by_check_protocols_password";
  public static final String PROBLEM_BY_SET_PROTOCOLS_PASSWORD = "problem_by_set_protocols_password";
  
  public ControlException(String message, Throwable cause)
  {
    super(message, cause);
  }
  
  /**
   * Loads this class's own bundle for the given locale; a missing bundle raises
   * MissingResourceException.
   */
  protected ResourceBundle getResBund(Locale locale)
  {
      return ResourceBundle.getBundle("exceptions.ControlException", locale);
  }
}
