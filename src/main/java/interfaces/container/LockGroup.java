/*
 * Holds a lock group's extra attributes on top of the Group base (ID and name): free memory,
 * time-function support and EMA compatibility. The copy constructor builds the base from the
 * source's ID and name, then copies the three attributes through the setters, so the non-negative
 * memory rule is checked again.
 */
package interfaces.container;

import interfaces.I_LockGroup;

public class LockGroup extends Group implements I_LockGroup {
	public static final String ID =          "$Id: LockGroup.java 208 2007-06-08 19:45:36Z devuser $";
	public static final String HEAD_URL =    "$HeadURL: file:///J:/SVN_Repository/AcmeRepo/trunk/NBP/SKM/src/org/acme/SKM/lib/interfaces/interfaces/container/LockGroup.java $";
	public static final String REVISION =    "$Rev: 208 $";
	
	private int ive_amount_free_memory;
	private boolean has_time_functions;
	private boolean im_EMA_compatible;
	
	public LockGroup(int ID, String name)throws Exception{
		super(ID, name);
	}
	public LockGroup(LockGroup lg)throws Exception{
		super(lg.get_ID(), lg.get_name());
		this.set_has_timefunktions(lg.has_timefunktions());
		this.set_amount_free_memory(lg.get_amount_free_memory());
		this.set_isEMAcompatible(lg.isEMAcompatible());
	}
	
	/**
	 * Rejects negative amounts with IllegalArgumentException, so get_amount_free_memory never
	 * returns a value below zero; zero is allowed and is also the default.
	 */
	public void set_amount_free_memory(int amount_free_memory){
		if(amount_free_memory < 0){
			throw new IllegalArgumentException("amount_free_memory = "+amount_free_memory+". Must be >= 0");
		}
		this.ive_amount_free_memory = amount_free_memory;
	}
	public int get_amount_free_memory() {
		return ive_amount_free_memory;
	}
	public void set_has_timefunktions(final boolean flag){
		this.has_time_functions = flag;
	}
	public boolean has_timefunktions() { return this.has_time_functions; }
	public void set_isEMAcompatible(final boolean flag) { 
		this.im_EMA_compatible = flag; 
	}
	/**
	 * @return TRUE, if this LockGroup is EMA compatible
	 */
	public boolean isEMAcompatible() { return this.im_EMA_compatible; }
	/**
	 * Each value is wrapped in escaped double quotes and followed by a space, e.g. ID:"7" Name:"A"
	 * and so on.
	 */
	public String toString(){
		return "ID:\""+this.get_ID()+"\" "+
		"Name:\""+this.get_name()+"\" "+
		"ive_free_memory:\""+this.get_amount_free_memory()+"\" "+
		"have_TF:\""+this.has_timefunktions()+"\" "+
		"isEMAcompatible:\""+this.isEMAcompatible()+"\" ";
	}
}
