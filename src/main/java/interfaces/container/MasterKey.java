/*
 * Extends a medium with key data and a count of assigned locks. The three byte arrays are handed
 * to a Key object and read back through it, and clone builds a new MasterKey from the getters.
 */
package interfaces.container;

import interfaces.I_MasterKey;
import interfaces.MediumTypable;

import java.util.Date;

public class MasterKey extends Medium implements I_MasterKey {
	public static final String ID =          "$Id: MasterKey.java 173 2006-09-23 21:22:12Z devuser $";
	public static final String HEAD_URL =    "$HeadURL: file:///J:/SVN_Repository/AcmeRepo/trunk/NBP/SKM/src/org/acme/SKM/lib/interfaces/interfaces/container/MasterKey.java $";
	public static final String REVISION =    "$Rev: 173 $";
	
	private Key my_key;
	/** number of assigned locks */
	private int assigned_locks;

	public MasterKey(final int id, final String name, final MediumTypable type, final byte[] inner_number, 
	
			final byte[] random_number, final byte[] replay_to_random_number, final int assigned_locks, final Date deleted_at){
		
		super(id, name, type, deleted_at);
		
		// These asserts run only when assertions are enabled; they require the type code to be 2
		// or 3 and the assigned-lock count to lie in 0..950.
		assert (type.get() == 2) || (type.get() == 3);
		assert (assigned_locks >= 0) && (assigned_locks <= 950); 
		this.my_key = new Key(inner_number, random_number, replay_to_random_number);
		this.assigned_locks = assigned_locks;
	}
	public int get_assigned_locks(){
		return this.assigned_locks;
	}
	public byte[] get_inner_number(){
		return my_key.get_inner_number();
	}
	public byte[] get_random_number(){
		return my_key.get_random_number();
	}
	public byte[] get_replay_to_random_number(){
		return my_key.get_replay_to_random_number();
	}
	public Object clone(){
		return new MasterKey(get_id(), get_name(), get_type(), get_inner_number(), get_random_number(), 
				get_replay_to_random_number(), get_assigned_locks(), get_deleted_date());
	}
	public String toString(){
    	// Appends the key's text and the lock count to the medium's ID, name, type and deletion
    	// text.
    	return super.toString() + " " + my_key.toString() + " assigned_locks:" + assigned_locks;
 }
}
