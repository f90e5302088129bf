/*
 * Ordered log of entries for one lock id, kept in an ArrayList in insertion order. Entries are
 * added one at a time, read by position or as a shallow copy, and cleared all at once.
 */
package interfaces.container;

import interfaces.I_Protocol;
import interfaces.I_Protocol_Entry;

public class Protocol implements I_Protocol
 {

  public final static String ID = "$Id: Protocol.java 169 2006-09-05 15:03:03Z devuser $";
  public final static String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ProjectX/trunk/NBP/SKM/src/org/example/SKM/lib/interfaces/interfaces/container/Protocol.java $";
  public final static String REVISION = "$Rev: 169 $";

  public Protocol(int lock_id)
   {
    this.my_lock_id=lock_id;
    this.entrys = new java.util.ArrayList();
  }
  public void add_entry(I_Protocol_Entry prt_entry)
   {
    assert prt_entry!=null;
    this.entrys.add(prt_entry);
   }
  public void clear()
   { this.entrys.clear(); }
  public int get_lock_id()
   { return this.my_lock_id; }
  /**
   * A position outside the list, including a negative one, returns null instead of throwing.
   */
  public I_Protocol_Entry get_entry(int index)
   {
    if (index>-1 && index<this.entrys.size()) return (I_Protocol_Entry)this.entrys.get(index);
    return null;
   }
  /**
   * Returns the number of entries, not a boolean.
   */
  public int have_entrys()
   { return this.entrys.size(); }
  /**
   * The copy is shallow: the returned list can be changed freely, but it holds the same entry
   * objects.
   */
  public java.util.ArrayList get_entrys()
   { return (java.util.ArrayList)this.entrys.clone(); }
  public String toString()
   { 
    String to_return = "Protocol for lock with ID '" + this.my_lock_id + "' :\n";
    // Left-pads the one-based number with spaces to four characters; for example, index 4 prints
    // as "   5" and index 99 as " 100".
    for (int i=0; i<this.entrys.size(); i++) to_return+=((i<999?" ":"") + (i<99?" ":"") + (i<9?" ":"") + (i+1) + ": " + this.entrys.get(i) + "\n");
    return to_return+="*** end of protocol for lock with ID '" + this.my_lock_id + "' ***\n";
   }

  private int my_lock_id;
  private java.util.ArrayList entrys;
 }
