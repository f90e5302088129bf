/*
 * Base checked exception whose message is a key, not display text; get_description turns it into
 * localized text by loading a properties bundle chosen by the overridable getPropertiesPath and
 * appending the cause's message. Subclasses change the bundle by overriding getPropertiesPath or
 * getProperties.
 */
package exceptions;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

public class SECCORityException extends Exception
{
  public static final String ID = "$Id: SECCORityException.java 209 2007-06-24 15:49:42Z devuser $";
  public static final String HEAD_URL = "$HeadURL: file:///repository/trunk/src/exceptions/SECCORityException.java $";
  public static final String REVISION = "$Rev: 209 $";
  public static final boolean _DEBUG_ = false;
  
  public static final String NOT_IMPLEMENTED = "not_implemented";
  public static final String NOT_SPECIFIED = "not_specified";
  public static final String FUNCTION_DROPPED = "function_dropped";
  
  public SECCORityException(String ex_id, Throwable cause)
  {
    super(ex_id, cause);
  }
  
  public String get_description(Locale locale)
  {
      Properties props = this.getProperties(this.getPropertiesPath(), locale);
      
      // A key absent from the bundle yields null, which the concatenation below renders as the
      // text null.
      String message = props.getProperty(this.getMessage());
      
      // With a cause the result spans two lines: the key's text, a newline, then the cause's
      // localized message in parentheses.
      if (this.getCause() != null)
      {
          return  message + "\n(" + 
                  this.getCause().getLocalizedMessage() + ")";
      }
      
      return  message;
  }
  
  protected Properties getProperties(String resFileName, Locale locale)
  {
      Properties props = new Properties();
      
      ResourceBundle rb = ResourceBundle.getBundle(resFileName, locale);
      Enumeration<String> resBundKeys = rb.getKeys();
      
      while (resBundKeys.hasMoreElements())
      {
          String key = resBundKeys.nextElement();
          props.setProperty(key, rb.getString(key));
      }
      
      return props;
  }
  
  protected String getPropertiesPath()
  {
      return "exceptions.SECCORityException";
  }
}
