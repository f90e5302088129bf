/*
 * Holds an access code string with a visibility flag and exposes both through Codeable.
 * LoadableCode and Combicode build on it, and clone returns a new Code with the same string and
 * flag.
 */
package interfaces.container;

import interfaces.Codeable;

/**
 * 
 *
 * 
 * Class Code implements the access code
 * 
 */
public class Code implements Codeable {
	public static final String ID = "$Id: Code.java 173 2006-09-23 21:22:12Z jdoe $";
	public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/Vendor/trunk/NBP/SKM/src/de/vendor/SKM/lib/interfaces/interfaces/container/Code.java $";
	public static final String REVISION = "$Rev: 173 $";

	// /////////////////////////////////////////////////////////////////
	// attributes
	// //////////////////////////////////////////////////////////////
    
    private String code;
	private boolean visible;

	// //////////////////////////////////////////////////////////////
	// constructor & cast
	// //////////////////////////////////////////////////////////////

	public Code(String code, boolean visible) {
		// With assertions enabled, only non-null codes of 4 to 6 characters pass, so "1234" passes
		// and "123" fails; with assertions disabled any value is stored, null included.
		assert (code != null) && (code.length() > 3) &&(code.length() < 7);		
		this.code = code;
	 	this.visible = visible;
	}

	public String get_code(){
		return code;
	}
	
	public boolean isVisible(){
		return visible;
	}
	
	// //////////////////////////////////////////////////////////////
	// class operation
	// //////////////////////////////////////////////////////////////
	
	/**
	 * clone
	 * 
	 * This message has no parameters.
	 * @return Object 
	 */
	public Object clone() {
		return new Code(get_code(), isVisible());
	}

	// //////////////////////////////////////////////////////////////
	// to string
	// //////////////////////////////////////////////////////////////    

	public String toString() {
        // The code is wrapped in quotes, so code "1234" with visible false prints as code:"1234"
        // visible:false.
        return "code:\"" + get_code() +  
        	       "\" visible:" + visible;
	}	
}
