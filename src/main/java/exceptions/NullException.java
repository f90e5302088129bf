/*
 * Checked exception with only the implicit no-argument constructor, so instances carry no message
 * or cause.
 */
package exceptions;

public class NullException extends java.lang.Exception
{
  public static final String ID = "$Id: NullException.java 178 2006-10-31 17:27:36Z devuser $";
  public static final String HEAD_URL = "$HeadURL: file:///repository/trunk/src/exceptions/NullException.java $";
  public static final String REVISION = "$Rev: 178 $";
}
