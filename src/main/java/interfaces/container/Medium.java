/*
 * Holds a medium's ID, name, type and optional deletion date; both constructors go through init,
 * so the name check lives in one place. A null deletion date means not deleted, and is_deleted,
 * get_deleted_date and toString all depend on that field.
 */
package interfaces.container;

import interfaces.Mediable;
import interfaces.MediumTypable;

import java.util.Date;

public class Medium implements Mediable{
	public static final String ID =          "$Id: Medium.java 173 2006-09-23 21:22:12Z devuser $";
	public static final String HEAD_URL =    "$HeadURL: file:///J:/SVN_Repository/AcmeRepo/trunk/NBP/SKM/src/org/acme/SKM/lib/interfaces/interfaces/container/Medium.java $";
	public static final String REVISION =    "$Rev: 173 $";
	
	/** db-ID */
	protected int my_id;	

	/** name of the medium */
	protected String name;

	/** medium-type */
	private MediumTypable my_type;
	
	/** Date, the medium gets deleted */
	protected Date deleted_at;

	public Medium(final int id, final String name, MediumTypable type, final Date deleted_at){
		super();
        
		this.init(id, name, type, deleted_at);
	}
	
	public Medium(final Medium m){
	    super();
	    this.init(m.get_id(), m.get_name(), m.get_type(), m.get_deleted_date());
	}
    
	public int get_id(){
		return my_id;
	}
	public String get_name(){
		return name;
	}
	public void set_name(final String name){
		// Applies the same rule as init: a non-null name of 1 to 64 characters, checked only when
		// assertions are enabled.
		assert (name != null) && (name.length() > 0) && (name.length() < 65);
		this.name = name;
	}
	public MediumTypable get_type(){
		return my_type;
	}
	public boolean is_deleted(){
		    return (this.deleted_at != null);
	}
	public Date get_deleted_date(){
	    return this.deleted_at;
	}
	
	public String toString(){
		// The date is formatted only when is_deleted is true, so a null deleted_at never has
		// toString() called on it.
		return "ID:" + this.get_id() + " Name:\"" + this.get_name()+"\" type:" + this.get_type() + " deleted:" + this.is_deleted()
			   +" del.on:"+(this.is_deleted() ? this.get_deleted_date().toString() : "<not del.>");
	}
	
	/**
	 * Delegates to the copy constructor, which runs init again.
	 */
	public Object clone(){
		return new Medium(this);
	}
	private void init(final int id, final String name, MediumTypable type, final Date deleted_at){
		
		assert (name != null) && (name.length() > 0) && (name.length() < 65); 
		this.my_id = id;
		this.name = name;
		this.my_type = type;
	    this.deleted_at = deleted_at;
	}
}
