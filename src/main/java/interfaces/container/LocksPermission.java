package interfaces.container;

import interfaces.LoadableMedium;

/**
 * This class represents a permission of a person (whoever...) to a lock.
 * @version $Revision: 225 $
 */
public class LocksPermission {
	public static final String ID =          "$Id: LocksPermission.java 225 2007-09-12 11:16:41Z devuser $";
	public static final String HEAD_URL =    "$HeadURL: file:///J:/SVN_Repository/AcmeRepo/trunk/NBP/SKM/src/org/acme/SKM/lib/interfaces/interfaces/container/LocksPermission.java $";
	public static final String REVISION =    "$Rev: 225 $";	

	/** 
	 * The LoadableMedium with the permission to access the lock.
	 */
	private LoadableMedium my_medium; 
	
	/**
	 * The Id of the weekprofile assigned to the lock
	 */
	private int weekprofile_id;
	
	/**
	 * The Id of the yearprofile assigned to the lock
	 */
	private int yearprofile_id;
	
	/**
	 * flag indicates, whether the permission is permanent or not. 
	 */
	private boolean im_permanent;

	/**
	 * Kind of rights for security areas.
	 */
	private SecurityAreasKindOfRights my_sa_rights;
	
	/**
	 * Constructs a permission of a medium to a lock.
	 * @param m LoadableMedium for which the Permission is defined.
	 * @param weekprofile_id Id of the weekprofile.
	 * @param yearprofile_id Id of the yearprofile.
	 * @param permanent A flag. If it is: "true", than m is permitted PERMANENT
	 */
	public LocksPermission(final LoadableMedium m, final int weekprofile_id, final int yearprofile_id, final boolean permanent) {
		// The medium is required. Without explicit rights the permission starts with
		// SecurityAreasKindOfRights built from 0, so get_sa_rights never returns null.
		super();
		if(m == null){
			throw new IllegalArgumentException("m must be != null");
		}
		my_medium = m;
		this.weekprofile_id = weekprofile_id;
		this.yearprofile_id = yearprofile_id;
		this.im_permanent = permanent;
		
		my_sa_rights = new SecurityAreasKindOfRights(0x00000000);
	}
	/**
	 * Constructs a permission of a medium to a lock.
	 * @param m LoadableMedium for which the Permission is defined.
	 * @param weekprofile_id Id of the weekprofile.
	 * @param yearprofile_id Id of the yearprofile.
	 * @param permanent A flag. If it is: "true", than m is permitted PERMANENT
	 * @param sa_rights The initial value for this.my_sa_rights
	 */
	public LocksPermission(final LoadableMedium m, final int weekprofile_id, final int yearprofile_id, final boolean permanent,
			               final SecurityAreasKindOfRights sa_rights) {
		super();
		if(m == null){
			throw new IllegalArgumentException("m must be != null");
		}
		// sa_rights is kept by reference, not copied, so changes made through the caller's object
		// show up here.
		if(sa_rights == null){
			throw new IllegalArgumentException("sa_rights must be != null");
		}
		my_medium = m;
		this.weekprofile_id = weekprofile_id;
		this.yearprofile_id = yearprofile_id;
		this.im_permanent = permanent;
		this.my_sa_rights = sa_rights;
	}
	
	public LoadableMedium get_medium() {
		return this.my_medium;
	}
	
	public int get_weekprofile_id() {
		return weekprofile_id;
	}
	
	public int get_yearprofile_id() {
		return yearprofile_id;
	}
	
	public boolean is_permanent() {
		return im_permanent;
	}
	/**
	 * Delivers the sa rights.
	 * @return The sa rights.
	 */
	public SecurityAreasKindOfRights get_sa_rights(){ return this.my_sa_rights; }
	/**
	 * {@inheritDoc}
	 */
	public String toString(){
		// The sa rights are always rendered with the "DE" argument, whatever the caller's
		// language.
		return my_medium.toString() + " weekprofileid: " + this.weekprofile_id + " yearprofile_id: " + this.yearprofile_id+ " permanent: "+im_permanent+" sa_rights: "+this.my_sa_rights.get("DE");  
	}
}
