package interfaces.container;

import interfaces.I_Person_Lock_Permission;

import java.util.Comparator;
import java.util.Hashtable;

/**
 * Wird f³r Speicherung von Personen zugeordneten T³ren verwendet.
 * Implementiert interface I_Person_Lock_Permission
 */
public class Person_Lock_Permission extends Permission implements I_Person_Lock_Permission {

	public final static String ID = "$Id: Person_Lock_Permission.java 208 2007-06-08 19:45:36Z devuser $";
	public final static String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ProjectX/trunk/NBP/SKM/src/org/example/SKM/lib/interfaces/interfaces/container/Person_Lock_Permission.java $";
	public final static String REVISION = "$Rev: 208 $";

	
	// -- constructors
	// -------------------------------------------------------------------------------

	/**
	 * . legt Rechte zum ôffnen einer T³re f³r eine Person an
	 * @param lock_set_type LOCK(1) bzw. LOCK_GROUP(2) 
	 * @param id   Eintrags-ID zum anlegen der Beziehung Lock-PermissionSet
	 * @param lock_id Lock-ID, oder LockGroup-ID, gr÷ûer(=) 1 
	 * @param lock_name Name der T³r oder der Gruppe
	 * @param have_timeFunctions    flag, ob dieses Permission-Set eigene Regelungen aufweist
	 * @param week_profile_id       Wochenprofil des Permission-Set
	 * @param lockdays_profile_id	Sperrtagsprofil des Permission-Set
   * @param is_EMA_compatible ger³stet f³r Aktionen aus EMA heraus
	 * @param permanentable durfte das Recht permanent einem Personable zugeordnet oder nur tempor t³renzeitgebunden werden
	 * @param permanent hat das Permission ein speziellen Zugeordnet_auf_permanet flag, 
    * damit dieser Personable in der perm_list bleibt
	 */
	public Person_Lock_Permission(byte lock_set_type, 
                                int id, 
                                int lock_id, String lock_name, 
								                boolean have_timeFunctions, 
 								                int week_profile_id,
								                int lockdays_profile_id,
                                boolean is_EMA_compatible,
								                boolean permanentable,
                                boolean permanent) 
	 {
		super(id,have_timeFunctions,week_profile_id,lockdays_profile_id,is_EMA_compatible,permanentable,permanent);
		// The superclass validates its own arguments first, then init checks the lock fields;
		// either step may throw.
		this.init(lock_set_type,lock_id,lock_name);
	 }


	/**
	 * Konstruktor klont Person_Lock_Permission-Objekt
	 * @param p Person_Lock_Permission, das gekl÷nt werden soll
	 */
	public Person_Lock_Permission(Person_Lock_Permission p) 
	 {
    	super(p.get_id(), p.have_timeFunctions(), 
  				p.get_week_profile_id(), p.get_lockdays_profile_id(),
          p.is_EMA_compatible(),p.is_permanentable(),p.is_permanennt());
		  // The copy runs through the same checks, so copying a valid object always succeeds.
		  this.init(p.get_lock_set_type(), p.get_lock_id(), p.get_lock_name());
	 }

  //-- methods of interface Person_Lock_Permission --------------------------------------
  /**
   * liefert Set_Type
   * @return Set_Type byte Wert
   */
  public byte get_lock_set_type() 
   { return this.my_lock_set_type; }
  /**
   * liefert Set_ID (Lock_ID/Lockgroup_ID)
   * @return my_ID int Wert.
   */
  public int get_lock_id()
   { return this.my_lock_id; }
  /**
   * liefert Set (Lock/LockGroup)-Namen
   * @return Name String Wert.
   */
  public String get_lock_name()  
   { return this.my_lock_name; }
  //Comparatoren zum Sortieren   
  /**
   * liefert einen Comparator zum Sortieren von PermiisionSet.. nach sets IDs
   * @return Comparator zum Sortieren von IDs
   */
  public static final Comparator get_lockIDs_comparator()
   { return lockID_comparator; }

  /**
   * liefert einen Comparator zum Sortieren von LockableSet.. nach lockable Namen
   * @param locks liste der Locks fÅr Sortierung
   * @return Comparator zum Sortieren von Namen
   */      
  public static Comparator get_lockNames_comparator(Hashtable locks)
   { return new Permission_LockNames_Comparator(locks); }

  // -- Object ---------------------------------------------------------------------------------
  public String toString() 
   {
    return "Type: " +
    (this.my_lock_set_type==1 ? "LOCK " : (this.my_lock_set_type==2 ? "LOCK_GROUP ": "UNKNOWN ")) +
    "ID: " + this.get_id() + 
    " Lock_ID:" + this.my_lock_id + " LockName: \"" + this.my_lock_name + "\" " +
	"have_TF:" + this.have_timeFunctions() +
	" week_profile_id: " + this.get_week_profile_id() +
	" lockdays_profile_id: " + this.get_lockdays_profile_id() +
	" is_EMA_compatible:" + this.is_EMA_compatible() +
	" permanentable:" + this.is_permanentable() +
    " permanent:" + this.is_permanennt();
   }

  // -- privates -------------------------------------------------------------------------------
  private void init(byte lock_set_type, int lock_id, String lock_name) throws IllegalArgumentException 
   {
    // Only 1 (LOCK) and 2 (LOCK_GROUP) are accepted; toString prints UNKNOWN for any other value,
    // which init never lets through.
    if (lock_set_type!=1 && lock_set_type!=2) 
    throw new IllegalArgumentException("unknown lock_set_type: \"" + lock_set_type + "\"");
    
    if (lock_id<1) 
    throw new IllegalArgumentException("lock_id < 1");
      
    if (lock_name==null) 
    throw new IllegalArgumentException("lock_name == null");
    
    // An empty lock name is allowed, and the limit is 64 characters.
    if (lock_name.length()>64) 
    throw new IllegalArgumentException("lock_name.length() > 64");

    this.my_lock_set_type = lock_set_type;
    this.my_lock_id       = lock_id;
	this.my_lock_name = lock_name;
   }
  
  // -- members-----------------------------------------------------------------------------------
  private byte my_lock_set_type;
  private int my_lock_id;
   private String my_lock_name;

  private static final Comparator lockID_comparator = new Permission_LockID_Comparator();

 }
