/*
 * Orders Person objects and Integer ids by ascending id, so a bare Integer can serve as a key
 * among persons.
 */
package interfaces.container;

import java.util.Comparator;

class PersonIdComparator implements Comparator
{
  public int compare(Object o1, Object o2)
  {
      int id1,id2;
      if (o1 instanceof Person) id1=((Person)o1).get_ID();
      else id1=((Integer)o1).intValue();
      if (o2 instanceof Person) id2=((Person)o2).get_ID();
      else id2=((Integer)o2).intValue();
      if (id1<id2) return -1;
      if (id1>id2) return 1;
      return 0;
  }
}
