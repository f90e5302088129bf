package controll.data_import;

/**
 * Class is an container, for SKM error messages and such messages,
 * that will not result in the termination of the parser.
 * It always contains some text with the gap.
 * the object of the passed text and failure location in places with
 * "^" marked.
 * 
 *
 */
public abstract class AbstractParserMessage
{
    //
    // version variables
    //
	/** identity string for class */
	public final static String ID = "$Id: AbstractParserMessage.java 275 2011-12-20 16:27:18Z devuser $";
	
	/** URL of SVN of this class */
	public final static String HEAD_URL =
	"$HeadURL: file:///home/devuser/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/vendor/SKM/SKM/controll/data_import/AbstractParserMessage.java $";
	
	/** revision of this class */
	public final static String REVISION = "$Rev: 275 $";
	
	
    /** error message, which has occurred */
    protected String message;
    
    /** how many spaces must be set before "^" will be inserted */
    protected int offset;
    
    
    /**
     * Constructor.
     * 
     * @param message <code>String</code> error message
     * @param offset <code>int</code> how many spaces must be set before "^" will be inserted
     */
    public AbstractParserMessage(String message, int offset)
    {
        this.message = message;
        this.offset = offset;
    }
    
    
    /** returns error message */
    public String get_message()
    {
        return message;
    }

    /** returns value for $offset */
    public int get_offset()
    {
        return offset;
    }

    
    
    /** returns <code>String</code>-representation of this error message object */
    @Override
    public String toString()
    {
        // The caret is placed under the message after offset spaces. For example, message "x" with
        // offset 3 prints "x", then a new line, then "   ^". An offset of zero or less puts it in
        // column one.
        String ret_str = message + "\n";
        for (int i=0; i<offset; i++)
            ret_str += " ";
        return ret_str + "^";
    }

}
