package interfaces.container;

import interfaces.I_PersonGroup;

public class PersonGroup extends Group implements I_PersonGroup
{
	
  public final static String ID = "$Id: PersonGroup.java 215 2007-07-25 13:27:41Z devuser $";
  public final static String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ProjectX/trunk/NBP/SKM/src/org/example/SKM/lib/interfaces/interfaces/container/PersonGroup.java $";
  public final static String REVISION = "$Rev: 215 $";
 
  //-- constructors -------------------------------------------------------------------------------
  
  public PersonGroup(int ID, String name) throws Exception
   {
    super(ID,name);
   }
  public PersonGroup(PersonGroup pg) throws Exception
   {
    // The copy takes only id and name; anything else held by the source group is not carried over.
    super(pg.get_ID(),pg.get_name());
   }
//------------------ methods of interface I_PersonGroup --------------------------
   /**
    * liefert Index der Gruppe als Personable
    * @return der Index ist (ID,PersonableType)
    */
   public PersonableIndex get_index()
    { return new PersonableIndex(this.id,PersonableType.getInstance((byte) 2)); }
   /**
    * fragt ab, ob Person nach Aufhebung des Rechtes in der Gruppe bleibt
    * @return das Recht also Permanentable;
    *         true - Person bleibt permanent in der Gruppe
    */
   public boolean is_permanentable()
    { return true; }
    
   public String get_name_for_comparator()
	{
	   return get_name();
	}
}
