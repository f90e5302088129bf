/*
 * Model-layer checked exception whose localized description merges two bundles: the base exception
 * messages first, then this class's messages, so a key defined in both resolves to the model text.
 */
package exceptions;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

public class ModelException extends SECCORityException
{
  public static final String ID = "$Id: ModelException.java 208 2007-06-08 19:45:36Z devuser $";
  public static final String HEAD_URL = "$HeadURL: file:///repository/trunk/src/exceptions/ModelException.java $";
  public static final String REVISION = "$Rev: 208 $";
  
  public static final String MANDANTS_VERSION_IS_NEWER_AS_MODEL = "mandants_version_is_newer_as_model";
  
  public ModelException(String message, Throwable cause)
  {
    super(message, cause);
  }

  // Starts from the base class messages and adds or overrides them with the given bundle.
  protected Properties getProperties(String resFileName, Locale locale)
  {
      // Calls the base getPropertiesPath explicitly so the base bundle is still read even though
      // getPropertiesPath is overridden here; when reached from get_description, resFileName is
      // exceptions.ModelException.
      Properties props = super.getProperties(super.getPropertiesPath(), locale);
      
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
      return "exceptions.ModelException";
  }
}
