package interfaces.container;

/**
 * This class represents a permission of a person (whoever...) to
 * activate the release of a lock.
 * @version $Revision: 209 $
 */
public class Permission {
	public static final String ID =          "$Id: Permission.java 209 2007-06-24 15:49:42Z devuser $";
	public static final String HEAD_URL =    "$HeadURL: file:///J:/SVN_Repository/AcmeRepo/trunk/NBP/SKM/src/org/acme/SKM/lib/interfaces/interfaces/container/Permission.java $";
	public static final String REVISION =    "$Rev: 209 $";
	
	/** id of the lock, medium or what else. */
	private int my_id;
	
	/** flag if time functions are available */
	private boolean have_timeFunctions;
	
	/** the id of the weekprofile */
	private int my_week_profile_id;
	
	/** the id of the lockdays_profile_id */
	private int my_lockdays_profile_id;
	
	/** indicates if permission is EMA compatible or not. */
	private boolean is_EMA_compatible;
	
	/** 
	 * indicates if permission can be permanentable or not.<br>
	 * If "false" than {@link #im_permanent} shall not be analyzed.
	 */
	private boolean im_permanentable;
	
	/**
	 * indicates whether a medium is permanently permitted to open a lock (for {@link #im_permanentable} = "true") or not.
	 * Shall not be analyzed for {@link #im_permanentable} = "false".
	 */
	private boolean im_permanent;
	
	/**
	 * Both constructors go through init, so the profile IDs are range-checked in the same way.
	 */
	public Permission(final int id, final boolean have_timeFunctions,
			final int week_profile_id, final int lockdays_profile_id, 
			final boolean is_EMA_compatible, final boolean permanentable,
			final boolean permanent) {
		super();
		this.init(id, have_timeFunctions, week_profile_id, lockdays_profile_id, is_EMA_compatible, permanentable, permanent);
	}
	
	public Permission(final Permission p) {
		super();
		// Copies the fields directly from p; the new object shares no state with it.
		this.init(p.my_id, p.have_timeFunctions, p.my_week_profile_id, p.my_lockdays_profile_id, p.is_EMA_compatible, p.im_permanentable, p.im_permanent);
	}
	
	protected void init(final int id, final boolean have_timeFunctions, 
			final int week_profile_id, final int lockdays_profile_id,
			final boolean is_EMA_compatible, final boolean permanentable, 
			final boolean permanent)
			throws IllegalArgumentException {
		// A profile ID must be >= 0, and 0 is allowed. The ID itself is not checked.
		if (week_profile_id < 0) {
			throw new IllegalArgumentException("week_profile_id < 0");
		}
		if (lockdays_profile_id < 0) {
			throw new IllegalArgumentException("lockdays_profile_id < 0");
		}
		this.my_id = id;
		this.have_timeFunctions = have_timeFunctions;
		this.my_week_profile_id = week_profile_id;
		this.my_lockdays_profile_id = lockdays_profile_id;
		this.is_EMA_compatible = is_EMA_compatible;
		this.im_permanentable = permanentable;
		this.im_permanent = permanent;
	}
	
	public int get_id() {
		return my_id;
	}
	
	/**
	 * Unlike the profile setters, this one accepts any ID, including negative values.
	 */
	public void set_id(final int id) {
		this.my_id = id;
	}
	
	public boolean have_timeFunctions() {
		return this.have_timeFunctions;
	}
	
	/**
	 * Same >= 0 rule as in init, so a setter cannot bypass the constructor's check.
	 */
	public void set_weekprofile_id(final int id) {
		if (id < 0) {
			throw new IllegalArgumentException("id < 0");
		}
		this.my_week_profile_id = id;
	}
	
	public int get_week_profile_id() {
		return this.my_week_profile_id;
	}
	
	public void set_lockdays_profile_id(final int id) {
		if(id < 0) throw new IllegalArgumentException("id < 0");
		this.my_lockdays_profile_id = id;
	}
	
	public int get_lockdays_profile_id() {
		return this.my_lockdays_profile_id;
	}
	
	public void set_EMA_compatible(final boolean flag) {
		this.is_EMA_compatible = flag;
	}
	
	public boolean is_EMA_compatible() {
		return this.is_EMA_compatible;
	}
	
	/**
	 * indicates if permission can be permanentable or not.
	 * If "false" than {@link #im_permanent} shall not be analyzed.
	 * @return "true" if the Permission can be permanentable to the assigned entity (person or medium).
	 */
	public boolean is_permanentable(){ return this.im_permanentable; }
	public void set_permanentable(boolean permanentable){
		this.im_permanentable = permanentable;
	}
	/**
	 * The permanent flag is stored whatever im_permanentable says; readers must check
	 * is_permanentable first.
	 */
	public void set_permanent(final boolean p){
		this.im_permanent = p;
	}
	public boolean is_permanennt(){ return this.im_permanent; }
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "ID: " + my_id + "  have_TF:"   +this.have_timeFunctions+ " week_profile_id: "
				+ my_week_profile_id + " lockdays_profile_id: " + my_lockdays_profile_id
				+ " is_EMA_compatible:"        +this.is_EMA_compatible+
				" permanentable:"              +this.im_permanentable+
				" permanent:"                  +this.im_permanent;
	}
}
