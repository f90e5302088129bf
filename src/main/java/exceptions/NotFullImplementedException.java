/*
 * Unchecked exception carrying a plain, non-localized message; as an IllegalArgumentException
 * subclass it needs no throws clause and is caught by handlers for that type.
 */
package exceptions;

public class NotFullImplementedException extends IllegalArgumentException
{

    public static final String ID = "$Id: NotFullImplementedException.java 178 2006-10-31 17:27:36Z devuser $";
    public static final String HEAD_URL = "$HeadURL: file:///repository/trunk/src/exceptions/NotFullImplementedException.java $";
    public static final String REVISION = "$Rev: 178 $";

    public NotFullImplementedException(String message)
    {
        super(message);
    }
    
}
