/*
 * Mutable record linking a relation id to a security area by id and name, together with a kind of
 * rights and a usable flag. The constructor calls the same setters as later updates, so the checks
 * apply both on creation and on change: ids must be at least 0, the area name must be 1 to 64
 * characters, and the rights must be non-null. Static methods supply comparators: one shared
 * instance for area ids, and a new name comparator for each call, bound to the caller's table.
 */
package interfaces.container;

import java.util.Comparator;
import java.util.Hashtable;

/**
* Container-Klasse
*/

public class PersonSecurityArea_Relation
 {   

  public final static String ID = "$Id: PersonSecurityArea_Relation.java 178 2006-10-31 17:27:36Z devuser $";
  public final static String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ProjectX/trunk/NBP/SKM/src/org/example/SKM/lib/interfaces/interfaces/container/PersonSecurityArea_Relation.java $";
  public final static String REVISION = "$Rev: 178 $";


  /**
   * If any setter throws IllegalArgumentException, construction stops there and no object is
   * returned.
   */
  public PersonSecurityArea_Relation(int id, int security_areas_id, String security_areas_name, SecurityAreasKindOfRights kind_of_rights, boolean is_usable)
   {
    this.set_id(id);
    this.set_security_areas_id(security_areas_id);
    this.set_security_areas_name(security_areas_name);
    this.set_kind_of_rights(kind_of_rights);
    this.set_as_usable(is_usable);
   }

  public int get_id()                                     { return this.my_id; }
  public void set_id(int id)                              
   { 
    // Zero is accepted here, unlike the person and lock ids in this package, which must be at
    // least 1.
    if (id<0) throw new IllegalArgumentException("id < 0");
    this.my_id=id; 
   }

  public int get_security_areas_id()                      { return this.security_areas_id; }
  public void set_security_areas_id(int id)   
   {
    if (id<0) throw new IllegalArgumentException("id < 0"); 
    this.security_areas_id=id; 
   }

  public String get_security_areas_name()                 { return this.security_areas_name; }
  public void set_security_areas_name(String name)
   { 
    if (name==null) 
    throw new IllegalArgumentException("name == null");
    if (name.length()==0) 
    throw new IllegalArgumentException("name.length() == 0");
    if (name.length()>64) 
    throw new IllegalArgumentException("name.length() > 64");
    this.security_areas_name=name; 
   }

  public SecurityAreasKindOfRights get_kind_of_rights()   { return this.kind_of_rights; }
  public void set_kind_of_rights(SecurityAreasKindOfRights kind_of_rights)
   {
    if (kind_of_rights==null)
	throw new IllegalArgumentException("kind_of_rights must be != null");
    this.kind_of_rights=kind_of_rights; 
    }


  public boolean is_usable()                                 { return this.is_usable; }
  /**
   * No check applies, so the flag can be changed at any time.
   */
  public void set_as_usable(boolean flag)                    { this.is_usable = flag; }

  /**
   * Returns the same static instance on every call.
   */
  public static final Comparator getSecurityAreasIDsComparator() 
   { return areaID_comparator; }


  /**
   * Creates a fresh comparator on each call because each one holds the given table.
   */
  public static Comparator getAreasNames_comparator(Hashtable areas)
   {
    return new Relations_AreasNames_Comparator(areas);
   }

  /**
   * Only the area name is quoted. kind_of_rights appears through its own toString.
   */
  public String toString()
   {
    return "my_id:" + this.my_id + " " +
           "security_areas_id:" + this.security_areas_id + " " +
           "security_areas_name:\"" + this.security_areas_name + "\" " +
           "kind_of_rights:" + this.kind_of_rights + " " +
           "is_usable:" + this.is_usable;
   }

//-- private  ------------------------------------------------------------------------------------------------
   private int my_id;
   private int security_areas_id;
   private String security_areas_name;
   private SecurityAreasKindOfRights kind_of_rights;
   private boolean is_usable;
   private static final Comparator areaID_comparator = new Relation_LockID_Comparator();
 }
