package rs232;

/**
 * This class must throw if an serial port device can't response;
 * this can appear at exeed the time.
 */
public class TDNotResponsableException extends Exception
{
/**
 * Creates a new <CODE>TDNotResponsableException</CODE>
 * instance.
 * @param message the detail message string for this <CODE>Exception</CODE>,
 * or <CODE>null</CODE>.
 */
	public TDNotResponsableException(String message)
	{
		// The message may be null, as for any Exception; getMessage() then returns null.
		super(message);
	}
}
