package interfaces.container;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * defines the kind of rights for SecurityAreas
 * 
 */
public class SecurityAreasKindOfRights {
	/**
	 * These keyword strings are only carried as constants; nothing in this class reads them.
	 */
	public static final String ID = "$Id: SecurityAreasKindOfRights.java 266 2010-12-07 09:39:35Z root $";
	public static final String HEAD_URL = "$HeadURL: file:///mnt/samba/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/vendor/SKM/lib/interfaces/interfaces/container/SecurityAreasKindOfRights.java $";
	public static final String REVISION = "$Rev: 266 $";
	
	/** 
	 * field for kind of rights
	 */
	public static final int NO_RIGHTS = 0;
	/**
	 * These values are indexes into allrights, so their order must match that array.
	 */
	public static final int ACTIVATE_AND_DEACTIVATE = 1;
	public static final int ACTIVATE_ONLY = 2;
	public static final int SILENT_ALARM = 3;
	public static final int ACTIVATE_INTERNAL = 4;
	public static final int SENTRY= 5;
	
	private int kind_of_rights;
	
	
	/**
	 * initialise the kind_of_rights with kind_of_rights
	 * @param kind_of_rights 
	 */
	public SecurityAreasKindOfRights(int kind_of_rights) {
		set(kind_of_rights);
	}

	/**
	 * return the kind_of_rights
	 * @return the kind of rights (0..5)
	 */
	public int get(){
		return kind_of_rights;
	}
	
	/**
	 * return a translated string of the kind_of_rights in the given language
	 * @see Locale
	 * @param language
	 * @return the translated kind of rights
	 */
	public String get(String language){
		ResourceBundle rb = ResourceBundle.getBundle("interfaces/container/SecurityAreasKindOfRights", new Locale(language.toUpperCase()));
		// kind_of_rights is always 0..5 because of set(int), so this index stays in range.
		return rb.getString(allrights[kind_of_rights]);
	
	}
	
	/**
	 *  set the kind_of_rights to kind_of_rights (0..5)
	 * @param kind_of_rights
	 */
	public void set(int kind_of_rights){
		// The upper bound 5 must change together with allrights if a new kind is added.
		if(kind_of_rights>=0&&kind_of_rights<=5)
			this.kind_of_rights = kind_of_rights;
		else
			throw new IllegalArgumentException("unknown kind of rights: \""+kind_of_rights+"\"" );
	}
	
	/**
	 * set the kind_of_rights from its translated name in the given language
	 * @see Locale
	 * @param kind_of_rights
	 * @param language
	 */
	public void set(String kind_of_rights, String language){
		ResourceBundle rb = ResourceBundle.getBundle("interfaces/container/SecurityAreasKindOfRights", new Locale(language.toUpperCase()));
		boolean found = false;
		// The loop does not stop at the first match. If two keys translate to the same text, the
		// last index wins.
		for(int i=0;i<allrights.length;i++)
			if(rb.getString(allrights[i]).equals(kind_of_rights)){
				found=true;
				this.kind_of_rights=i;
			}
		if(!found)
			throw new IllegalArgumentException("unknown kind_of_rights: language=DE, kind_of_rights=\""+kind_of_rights+"\"" );
	}
	
	// medium types: 2, 3 = keys; 4 = code; 5, 6 = combimedia
	public final static String[] get_rights_for(AccessMedium medium, String language){
		// The value lists here follow the same medium types as medium_can_have_rigts. Type 1 falls
		// to no_rights here but is accepted by medium_can_have_rigts.
		ResourceBundle rb = ResourceBundle.getBundle("interfaces/container/SecurityAreasKindOfRights", new Locale(language.toUpperCase()));
		String no_rights = rb.getString(allrights[NO_RIGHTS]);
		String activate_and_deactivate = rb.getString(allrights[ACTIVATE_AND_DEACTIVATE]);
		String activate_only = rb.getString(allrights[ACTIVATE_ONLY]);
		String silent_alarm = rb.getString(allrights[SILENT_ALARM]);
		String activate_internal = rb.getString(allrights[ACTIVATE_INTERNAL]);
		String sentry = rb.getString(allrights[SENTRY]);
		String []rights;
		
		if(medium.get_type().get() == 2
				||medium.get_type().get() == 3)
			
			rights = new String[]{
				no_rights,
				activate_and_deactivate,
				activate_only,
				sentry
			};
			
			
		else if(medium.get_type().get() == 4){
			// Type 4 is cast to AccessCode. Only codes of exactly 6 characters get more than
			// no_rights.
			if(((AccessCode)medium).get_code().length()==6){
				rights = new String[]{
						no_rights,
						activate_and_deactivate,
						activate_only,
						silent_alarm,
						activate_internal
					};
			}
			else rights = new String[]{no_rights};
			
		}
			
			
		else if(	medium.get_type().get() == 5
				||medium.get_type().get() == 6)
			
			rights = new String[]{
				no_rights,
				activate_and_deactivate,
				activate_only,
				silent_alarm,
				activate_internal
			};
			
			
		
		else rights = new String[]{no_rights};
		
		return rights;
	}
	
	
	

	/**
	 * contains all kind of rights which are possible for any medias
	 */
	private static final int[] RIGHTS_FOR_MEDIUM_IMPOSIBLE = { 
		NO_RIGHTS
	};
	
	/**
	 * contains all kind of rights which are possible for transponder and cards
	 */
	private static final int[] RIGHTS_FOR_KEY = { 
		NO_RIGHTS,
		ACTIVATE_AND_DEACTIVATE,
		ACTIVATE_ONLY,
		SENTRY
	};
	
	/**
	 * contains all kind of rights which are possible for access codes
	 */
	private static final int[] RIGHTS_FOR_CODE = {
		NO_RIGHTS,
		ACTIVATE_AND_DEACTIVATE,
		ACTIVATE_ONLY,
		SILENT_ALARM,
		ACTIVATE_INTERNAL
	};
	
	/**
	 * contains all kind of rights which are possible for combimedia
	 */
	private static final int[] RIGHTS_FOR_COMBI = {
		NO_RIGHTS,
		ACTIVATE_AND_DEACTIVATE,
		ACTIVATE_ONLY,
		SILENT_ALARM,
		ACTIVATE_INTERNAL
	};
	
	
	/** 
	 * check, if the kind of rights <code>kind_of_rights</code> for the medium <code>m</code> possible
	 * @param m 
	 * @param kind_of_rights
	 * @return <code>true</code> if the kind of rights possible
	 * 		   <code>false</code> if the kind of rights impossible
	 */
	public static boolean medium_can_have_rigts(AccessMedium m, int kind_of_rights){
		// Type 1 accepts any kind of rights without a check, even values outside 0..5.
		if(m.get_type().get() == 1)
			return true;
		else if(m.get_type().get() == 2
				||m.get_type().get() == 3){
			for(int i=0; i<RIGHTS_FOR_KEY.length; i++)
				if(RIGHTS_FOR_KEY[i]==kind_of_rights)
					return true;
		}
		else if(m.get_type().get() == 4 && ((AccessCode)m).get_code().length()==6){
			for(int i=0;i<RIGHTS_FOR_CODE.length; i++)
				if(RIGHTS_FOR_CODE[i]==kind_of_rights)
					return true;
		}
		else if(m.get_type().get() == 5
				||m.get_type().get() == 6){
			for(int i=0;i<RIGHTS_FOR_COMBI.length; i++)
				if(RIGHTS_FOR_COMBI[i]==kind_of_rights)
					return true;
		}
		else {
			// Unknown types, and type-4 codes whose length is not 6, allow only NO_RIGHTS.
			for(int i=0;i<RIGHTS_FOR_MEDIUM_IMPOSIBLE.length; i++)
				if(RIGHTS_FOR_MEDIUM_IMPOSIBLE[i]==kind_of_rights)
					return true;
		}
		return false;
	}
	
	/**
	 * return the kind_of_rights as string
	 * @return the kind of rights as number string
	 */
	public String toString(){
		return Integer.toString(kind_of_rights);
	}
	
	/**
	 * language dependent strings
	 */
	private static final String[] allrights = {
		"NO_RIGHTS",
		"ACTIVATE_AND_DEACTIVATE",
		"ACTIVATE_ONLY",
		"SILENT_ALARM",
		"ACTIVATE_INTERNAL",
		"SENTRY"
	};
	
	
	
}
