package controll.data_import;

import java.io.LineNumberReader;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Abstrakte Klasse AbstractParser ist die Superklasse von allen Parsern in diesem Package
 * und bietet allgemeine Funktionalitaet fuer alle Parser.
 * 
 */
public abstract class AbstractParser implements Parseable
{
    //
    // version variables
    //
	/** identity string for class */
	public final static String ID = "$Id: AbstractParser.java 275 2011-12-20 16:27:18Z devuser $";
	
	/** URL of SVN of this class */
	public final static String HEAD_URL =
	"$HeadURL: file:///home/devuser/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/vendor/SKM/SKM/controll/data_import/AbstractParser.java $";
	
	/** revision of this class */
	public final static String REVISION = "$Rev: 275 $";
	
	//
	// static variables
	//
	
	/** string, that should separate fields from each other */
	public final static String SEPARATOR = ";";
	
	/** resource bundle containing all texts for parser messages allicated to actual locale */
	protected static ResourceBundle rb_ap;
	
	/** current <code>Locale</code> for this parser */
	protected static Locale my_locale;
	
    
    
    // ===================================================================================
    // constructors
    // ===================================================================================

	
    /** private constructor, that not must be used */
    @SuppressWarnings("unused")
	private AbstractParser()
    {
        // nothing to do here
    }
    
    
    /**
     * constructor, with setting of locale for this parser
     * 
     * @param locale <code>Locale</code> for this parser
     */
    public AbstractParser(Locale locale)
    {
        // The private constructor forces every parser to be built with a locale, which loads the
        // bundle.
        set_locale(locale);
    }
    
    
    
    /** sets <code>Locale</code> for this parser */
    public static void set_locale(Locale locale)
    {
        my_locale = locale;
        
        // All parser state is static, so this changes the locale and message prefixes for every
        // parser at once. A bundle without one of these keys throws MissingResourceException.
        rb_ap = ResourceBundle.getBundle(
                        "controll/data_import/AbstractParser", locale);
        
        // Until set_locale runs, the German default prefixes below are used.
        ERROR = rb_ap.getString("error.text") + ": ";
        WARNING = rb_ap.getString("warning.text") + ": ";
        INFO = rb_ap.getString("info.text") + ": ";
    }
    
    
    
    
    //##########################################################################################
 	// general static methods for use in cildren classes
 	//##########################################################################################


     /**
      * Adds an error to the answer, if the current line begins with the separator sign.
      * 
      */
    protected static void test_line(String file_name)
    {
        //if there begin by the separator sign
        if (line.startsWith(SEPARATOR))
        {
            // The position is given as the file name, then the line number, then ":1", because the
            // fault is in the first column. Offset 0 puts the caret under the first character.
            answer.add_error(new ParserError(ERROR + file_name + reader.getLineNumber() +
                    ":1 " + rb_ap.getString("separator_at_rowbegin.text") + "\n" + line,
                    0));
            
            // stop, because all errors cannot detected in a time
            if (answer.have_errors() >= MAX_ERRORS)
                return;
        }
    }
    
    
    
    //##########################################################################################
	// parameters for all concrete parsers
	//##########################################################################################
	
    /** error text info text prefix as <code>String</code> */
    protected static String ERROR = "Fehler: ";
    
    /** warning text info text Prefix as <code>String</code> */
    protected static String WARNING = "Warnung: ";
    
    /** info text info text Prefix as <code>String</code> */
    protected static String INFO = "Info: ";
    
	/** maximum count of collected errors for the parsers to be able to stop parsing with an error */
	protected static final int MAX_ERRORS = 20;


	/** pattern for finding doubled separator; this occurs if user do not fill some cells */
	protected static final Pattern mult_sep_pattern = Pattern.compile(SEPARATOR + "{2,}");
	
	/** matcher for findining doubled separator */
	protected static Matcher mult_sep_matcher;
	
    
    /** pattern for find not white space line remainig */
	protected static final Pattern restline_pattern = Pattern.compile("[^ \t]");
	
	/** mather for find line remainig */
	protected static Matcher restline_matcher;

	/** content of line remainig */
	protected static String restline = null;

	/** tokenizer for path in the current line */
	protected static StringTokenizer tokenizer;

	/** lines reader */
	protected static LineNumberReader reader = null;

	/** actual read line */
	protected static String line = null;

	/** <code>ParserAnswer</code> with results of parsing */
	protected static ParsersAnswer answer = null;



}
