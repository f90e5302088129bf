/*
 * Wraps a medium type code limited to 0..6 and maps it either to a fixed name or to a name looked
 * up in a resource bundle for a given language.
 */
package interfaces.container;

import interfaces.MediumTypable;

import java.util.Locale;
import java.util.ResourceBundle;

public class MediumType implements MediumTypable{
	String ID =              "$Id: MediumType.java 187 2007-01-12 17:17:00Z devuser $";
	String HEAD_URL =        "$HeadURL: file:///J:/SVN_Repository/AcmeRepo/trunk/NBP/SKM/src/org/acme/SKM/lib/interfaces/interfaces/container/MediumType.java $";
	String REVISION =        "$Rev: 187 $";

	private byte my_type;
	
    public MediumType(final byte type){
        super();
        this.set(type);
    }
	public void set(final byte type){
		// Values outside 0..6, including negative bytes, throw IllegalArgumentException, so every
		// stored code has a case in both switches.
		if(!(type >= 0x00) || !(type < 0x07)) throw new IllegalArgumentException("unknown medium type: "+type);
		my_type = type;
	}
	public byte get(){ return my_type; }

	public String toString(){
		switch(my_type){
			case 0x00:	return "UNKNOWN";
			case 0x01:	return "NONE";
			case 0x02:	return "KEY";
			case 0x03:	return "TRANSPONDER";
			case 0x04:	return "CODE";
			case 0x05:	return "COMBI_KEY";
			case 0x06:	return "COMBI_TRANSPONDER";
		}
		return "???";
	}
	
	 
	/**
	 * Offers the MediumType name localized for the parameter language.
	 *
	 * @param language The language. 
	 *
	 * @return The localized MediumType name.
	 */
	public String toLocalizedString(final String language) {
			// The bundle is looked up on every call with a Locale built from the language string;
			// ResourceBundle's usual locale fallback applies, and a missing key throws
			// MissingResourceException.
			ResourceBundle rb = ResourceBundle.getBundle("interfaces/container/MediumType", new Locale(language));
			// Codes without a case here fall through and return "???".
			switch(my_type){
				case 0x00:	return rb.getString("UNKNOWN");
				case 0x01:	return rb.getString("NONE");
				case 0x02:	return rb.getString("KEY");
				case 0x03:	return rb.getString("TRANSPONDER");
				case 0x04:	return rb.getString("CODE");
				case 0x05:	return rb.getString("COMBI_KEY");
				case 0x06:	return rb.getString("COMBI_TRANSPONDER");
			}
		return "???";
	}
}
