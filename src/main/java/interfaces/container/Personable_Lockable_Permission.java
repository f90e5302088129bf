package interfaces.container;

import interfaces.I_Personable_Lockable_Permission;

import java.util.Comparator;
import java.util.Hashtable;

public class Personable_Lockable_Permission extends Permission 
                                            implements I_Personable_Lockable_Permission, Cloneable 
 {

  public final static String ID = "$Id: Personable_Lockable_Permission.java 214 2007-07-16 15:54:43Z devuser $";
  public final static String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ProjectX/trunk/NBP/SKM/src/org/example/SKM/lib/interfaces/interfaces/container/Personable_Lockable_Permission.java $";
  public final static String REVISION = "$Rev: 214 $";

  
  //-- constructor -----------------------------------------------------------------------------------
  /**
   * erzeugt Objekt f¸r Permission, die auf lockable Objeken (Locks und LockGroups) zeigen
   * @param id   Permission ID
   * @param index  Index von lockable Objekt (lock_id bzw. lockgroup_id, LockableType.LOCK or LockableType.LOCK_GROUP)
   * @param lockable_name Name des Lockable
   * @param have_timeFunctions Flag, ob dieses Permission eigene Sperrtag- und Wochenprofile verwendet
   * @param week_profile_id Wochenprofil Id, sofern der vorherige Parameter gesetzt ist
   * @param lockdays_profile_id Sperrtage Profil ID, sofern der vorherige Parameter gesetzt ist
   * @param is_EMA_compatible true, falls das Permission-Objekt bereits für die spätere EMA-Verwendung gedacht ist.
   * @param permanentable Flag, ob die in dieser Permission beschriebenen Rechte als permanent gespeichert werden dürfen
   * @param permanent Flag, ob die in der Permission beschriebenen Rechte jetzt als permanent gespeichert 
   *                  werde sollen. Erfordert flag permanentable und ein zu dem Zeitpunkt gültiges Recht zum 
   *                  Zutritt in dem beschriebenem Bereich.                            
   * @param lock_is_vds Kennzeichnet zur Verwendung im VDS Dienst, ob die in der Permission angegebenen Rechte für ein lockable
   *                  Objekt gelten, welches für den vDS Dienst benötigt wird. Für Visualisierungen o.ä. - i.d.R. 'false'.                    
   */
  public Personable_Lockable_Permission(int id,
                                      LockableIndex index,
                                      String lockable_name,
                                      boolean have_timeFunctions,
                                      int week_profile_id,
                                      int lockdays_profile_id,
                                      boolean is_EMA_compatible,
                                      boolean permanentable,
                                      boolean permanent,
                                      boolean lock_is_vds)
   {
	  // The lockable fields are checked after the superclass has been set up.
	  super(id, have_timeFunctions, week_profile_id, lockdays_profile_id, is_EMA_compatible, permanentable, permanent);
	  this.init(index,lockable_name);
	  this.lock_is_vds = lock_is_vds;
   }
	
  /**
   * liefert TUER_ID
   * @return lockable_id - id einer lockable
   */
  public int get_lockable_id()    
   { return this.my_index.get_ID(); }
  /**
   * liefert Name der lockable
   * @return Name String Wert.
   */
  public String get_lockable_name()  
   { return this.my_lock_name; }
   /**
    * liefert Typ des lockable Objektes (LOCK or LOCK_GOUP)
    * @return LockableType
    */
   public LockableType get_lockable_type()
    { return this.my_index.get_type(); }

   /**
    * liefert Flag, ob Permission explizit zur Verwendung im vDS Dienst benutzt werden muss,
    * da es im zurückgegebenem Objekt indizierte, lockable Elemente gibt, welche für die Nutzung
    * in vDS benötigt werden, z.B. für die Verwaltung von vds-Anfragen (Berechtigungen prüfen)
    * oder benötigt von vds zur Visualisierung. Das Flag hat keine Bedeutung für echte Spersteinrichtungen,
    * und wird nur aus Datenbank-verwaltungs- bzw. internen Gründen benötigt.
    * @return true, falls die Permission für den vDS Dienst gilt
    */
   public boolean get_lockable_vds(){
	   return this.lock_is_vds;
   }
   /**
    * liefert Index (ID,LockableType) der auf die Sperreinrichtung zeigt.
    * @return LockableIndex
    */
   public LockableIndex get_index() { return this.my_index; }
  //Comparatoren zum Sortieren
  /**
   * liefert einen Comparator zum Sortieren der lockableID mit type
   * @return Comparator zum Sortieren
   */
  public static Comparator get_lockableIndex_Comparator()
   { return index_comparator; }
  /**
   * liefert einen Comparator zum Sortieren von Personable_Lockable Sets nach lockables Namen
   * @return Comparator zum Sortieren von Namen
   */
  public static Comparator get_lockableNames_comparator(Hashtable lockables)
   { return new Permission_LockableNames_Comparator(lockables); }
  
  //-- Cloneable ----------------------------------------------------------------------------------    
  public Object clone(){
	  // The clone shares the same LockableIndex instance, and the name string too, so the index is
	  // not copied.
	  return new Personable_Lockable_Permission(this.get_id(), this.get_index(),
			  this.get_lockable_name(), this.have_timeFunctions(),
              this.get_week_profile_id(), this.get_lockdays_profile_id(),
              this.is_EMA_compatible(), this.is_permanentable(),
              this.is_permanennt(),this.lock_is_vds);
  }
  public String toString()
   { 
    String type;
    // Type code 1 is a lock and 2 is a lock group; any other code prints as unknown.
    if (this.get_lockable_type().get_type()==1) type="Lock";
    else if (this.get_lockable_type().get_type()==2) type="LockGroup";
    else type="unknown";
    return super.toString() + " LockableType: " + type + " name: " + this.get_lockable_name(); 
   }

  //-- privates
  private void init(LockableIndex index, String lock_name)
   {
    if (index==null)  
      throw new IllegalArgumentException("index == null");
    if (lock_name==null) 
      throw new IllegalArgumentException("lock_name == null");
    // The name may be empty but may not exceed 64 characters; the type of the index is not checked
    // here.
    if (lock_name.length()>64) 
      throw new IllegalArgumentException("lock_name.length() > 64");
    this.my_index=index;
    this.my_lock_name = lock_name;
   }

    //-- members ----------------------------------------------------------------------------------         


  private static Comparator index_comparator=new Permission_LockableIndex_Comparator();
 private LockableIndex my_index;
  private String my_lock_name;
  private boolean lock_is_vds;
 }
