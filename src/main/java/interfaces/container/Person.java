package interfaces.container;

import interfaces.I_Person;
import interfaces.Mediable;
import interfaces.MediumTypable;

import java.util.Comparator;

public class Person implements I_Person
 {
	
  public final static String ID = "$Id: Person.java 215 2007-07-25 13:27:41Z devuser $";
  public final static String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ProjectX/trunk/NBP/SKM/src/org/example/SKM/lib/interfaces/interfaces/container/Person.java $";
  public final static String REVISION = "$Rev: 215 $";
 
  //-- constructors -------------------------------------------------------------------------------
  
  /**
   * Konstruktor - gibt an, wie eine initiale Person gebildet werden soll
   * @param id      1<=ID
   * @param personal_nr  maximal 15 Stellen
   * @param name          maximal 40 Stellen
   * @param vorname       maximal 40 Stellen
   * @param medium        unterstützt interface Mediable, darf null sein
   * @param medium_deactivated flag, gibt an, ob Transponder zur Öffnung verwendet werden darf
   * @param activated flag, gibt an, ob Person aktiv ist, und ob sie Zutrittsrecht hat
   */
  public Person(int id, String personal_nr, String name, String vorname, 
                Mediable medium, boolean medium_deactivated, boolean activated)
   {
    this.init(id,personal_nr,name,vorname,medium,medium_deactivated, activated);
   }
  /**
   * Konstruktor - gibt an, wie eine Person ereugt werden soll, welche clone aus übergebener Person darstellt
   * @param p Person welche geklont werden soll 
   */
  public Person(I_Person p)
   {
    // Copying through init runs every validation again, and the medium is cloned once more by
    // init, so the copy shares no medium with the source.
    this.init(p.get_ID(),p.get_person_nr(),p.get_name(),p.get_vorname(),p.get_medium(),
              p.medium_is_deactivated(), p.is_activated());
   }
//------------------ methods of interface I_Person --------------------------
  /**
   * liefert die ID der Person
   * @return 1<=ID
   */
  public int get_ID()
   { return this.id; }
  /**
   * liefert Index der Person als Personable
   * @return Index der Person (ID,PersonableType)
   */
  public PersonableIndex get_index()
   { return new PersonableIndex(this.id,PersonableType.getInstance((byte) 1)); }     
  /**
   * liefert die Perso Nummer
   * @return Nummer, maximal 15 Stellen
   */
  public String get_person_nr()
   { return this.person_nr; }
  /**
   * liefert Nachname der Person
   * @return Name, maximal 40 Stellen
   */
  public String get_name()
   { return this.name; }
  /**
   * liefert Vornmae der Person
   * @return Vorname, maximal 40 Stellen
   */
  public String get_vorname()
   { return this.vorname; } 
  /**
   * liefert einen Vertreter vom MediumType des Mediums
   * @return Typ des Mediums
   */
  public MediumTypable get_medium_type()
   { 
    // Without a medium the type defaults to the type built from byte code 1, so callers never
    // receive null here.
    if (this.medium!=null) return this.medium.get_type();
    else return new MediumType((byte) 1);
   }
  /**
   * liefert das hinterlegte Medium
   * @return Medium, Zur Verfügung stehendes Medium, null ist möglich
   */
  public Mediable get_medium()
   { return this.medium==null ? null : (Mediable)this.medium.clone(); } 
  /**
   * fragt den Status ab, ob das Medium für Öffnungen verwendet werden kann
   * @return true - kann nicht verwendet werden, Medium deaktiviert
   *         false - Medium nutzbar
   */
  public boolean medium_is_deactivated()
   { return this.medium_is_deactivated; }
  /**
   * fragt den Status ab, ob eine Person aktiv ist
   * @return true - Person ist aktiviert
   *         false - Person ist deaktiviert
   */
  public boolean is_activated()
   { return this.activated; } 
    
  //-- statics ------------------------------------------------------------------------------------
  /**
   * liefert einen Comparator zum Sortieren von Personen-IDs (ID, Person)
   * @return Comparator zum Sortieren von IDs
   */
  public static Comparator get_personID_comparator()
   { return id_comparator; }   
  /**
   * liefert einen Comparator zum Sortieren von Personen nach real names
   * @return Comparator zum Sortieren von Namen
   */
  public static Comparator get_personName_comparator()
   { return name_comparator; } 
    
  //-- Cloneable ----------------------------------------------------------------------------------
  
  /**
   * liefert eine Kopie der Person
   */
  public Object clone()
   { return new Person(this); }  
  /**
   * gibt die Daten der Person als eine Zeichenkette wieder.
   * @return Zeichenkette der Person
   */
  public String toString()
   { return "ID:\"" + this.get_ID() + "\" Person_Nr:\"" + this.get_person_nr() + 
            "\" Name:\"" + this.get_name() + "\" Vorname:\"" + this.get_vorname() + "\" Medium:" + 
            this.medium + "\" Medium_deaktiviert:" + this.medium_is_deactivated +
            " Aktiviert:" + this.is_activated();
   } 
    
  //-- privates -----------------------------------------------------------------------------------
  
  private void init(int id, String personal_nr, String name, String vorname, 
                    Mediable medium, boolean medium_deactivated, boolean activated)
   {
    // Checks run in this order and the first failing rule throws; no field is assigned until all
    // of them pass, so a rejected call leaves the object untouched.
    if (id<1) throw new IllegalArgumentException("id(" + id + ") is < 1");
    
    if (personal_nr==null) 
    throw new IllegalArgumentException("the personal_nr must be not null");
    
    // The null check above already ran, so the null test here always passes; only the length rule
    // of at most 15 characters applies, and an empty number is accepted.
    if (personal_nr!=null && personal_nr.length()>15)
    throw new IllegalArgumentException("the length of personal_nr(" + personal_nr.length() + ") must be <= 15");
    
    if (name==null) 
    throw new IllegalArgumentException("the name must be not null");
    
    // Unlike the personnel number, name and first name must hold at least one character and at
    // most 40.
    if (name!=null && name.length()==0)
    throw new IllegalArgumentException("the length of name must be > 0");
    
    if (name!=null && name.length()>40)
    throw new IllegalArgumentException("the length of name(" + name.length() + ") must be <= 40");
    
    if (vorname==null) 
    throw new IllegalArgumentException("the vorname must be not null");

    if (vorname!=null && vorname.length()==0)
    throw new IllegalArgumentException("the length of vorname must be > 0");

    if (vorname!=null && vorname.length()>40)
    throw new IllegalArgumentException("the length of vorname(" + vorname.length() + ") must be <= 40");
    
    this.id=id;
    this.person_nr=personal_nr;
    this.name=name;
    this.vorname=vorname;
    // The stored medium is a clone, so later changes to the caller's medium object do not reach
    // this person.
    this.medium=medium==null ? null : (Mediable)medium.clone();
    this.medium_is_deactivated=medium_deactivated;
    this.activated=activated;
   }
  
  //-- members ------------------------------------------------------------------------------------
  private static Comparator id_comparator = new PersonIdComparator();
  /**
   * Both comparators are shared static instances and hold no state, so every caller gets the same
   * object.
   */
  private static Comparator name_comparator = new PersonNameComparator();
  private int      id;               //1<=ID
  private String   person_nr;        //Persomalnummer 
  private String   name;             //Nachname
  private String   vorname;          //Vorname
  private Mediable medium;
  private boolean  medium_is_deactivated;
  private boolean  activated;        //flag, ob Person aktiviert oder deaktiviert
  
 }
