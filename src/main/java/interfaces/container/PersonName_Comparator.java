/*
 * Orders Protocol_Entry objects by the name plus vorname of the Person stored under each entry's
 * person id in a table keyed by Integer.
 */
package interfaces.container;

class PersonName_Comparator implements java.util.Comparator
 {
  public PersonName_Comparator(java.util.Hashtable persons)
   {
    assert persons!=null;
    this.my_persons=persons;
   }

  public int compare(Object o1, Object o2)
   { 
    if ((o1 instanceof Protocol_Entry) && (o2 instanceof Protocol_Entry))
     {
      Protocol_Entry entry1 = (Protocol_Entry)o1;
      Protocol_Entry entry2 = (Protocol_Entry)o2;
      Person p1 = (Person)this.my_persons.get(new Integer(entry1.get_person_id()));
      Person p2 = (Person)this.my_persons.get(new Integer(entry2.get_person_id()));
      
      // When neither id is in the table, entries fall back to descending person id; for example,
      // ids 7 and 3 give -1, which puts 7 first.
      if (p1==null && p2==null)
       {
        if (entry1.get_person_id()>entry2.get_person_id()) return -1;
        if (entry1.get_person_id()<entry2.get_person_id()) return 1;
        return 0;  
       }
      // An entry with a known person sorts before one without.
      if (p1!=null && p2==null) return -1;
      if (p1==null && p2!=null) return 1;
      // Name and vorname are joined without a separator and compared case-sensitively by
      // String.compareTo.
      return (p1.get_name()+p1.get_vorname()).compareTo(p2.get_name()+p2.get_vorname()); 
     }
    // Any non-entry argument throws IllegalArgumentException, and the message names the first
    // argument when that one is not an entry.
    if (!(o1 instanceof Protocol_Entry)) 
    throw new IllegalArgumentException("first argument isn't instance of class Protocol_Entry");
    throw new IllegalArgumentException("second argument isn't instance of class Protocol_Entry");
   }

  private java.util.Hashtable my_persons;
 }
