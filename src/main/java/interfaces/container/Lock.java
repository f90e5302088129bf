package interfaces.container;

import interfaces.I_Lock;

import java.util.Comparator;

/**
 * Daten-Objekt für ein Schloss
*/

public class Lock implements I_Lock{
    
    public static final String  ID = "$Id: Lock.java 210 2007-07-03 17:08:02Z devuser $";
    public static final String  HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ExampleCorp/trunk/NBP/SKM/src/de/examplecorp/SKM/lib/interfaces/interfaces/container/Lock.java $";
    public static final String  REVISION = "$Rev: 210 $";
    
    
    private int        my_id;

    
    /** a unique identifier of this lock (2 bytes) */
    private byte[]     my_nummer;
    
    /** the name of this lock (max. 64 letters) */
    private String     my_name;
    
    /** the max amount of keys, which can be handled by this lock */
    private int  amount_memory;
    
    /** the amount of keys, which have accessprivileges for this lock */
    private int  have_bonds;
    
    /** flag, if this lock has any timefunctions in general*/
    private boolean    have_timefunctions;
    
    /** if no weekprofile was given: than it is an logical 0(zero)  */
    private int auto_week_profile_id;
    /** if no lockdaysprofile was given: than it is an logical 0(zero)  */
    private int auto_lockdays_profile_id;
    
    private int  amount_weekprofiles;
    
    private int  amount_lockdayprofiles;
    
    private boolean  isEMAcompatible;
    
    /** id of the internal programmingkey */
    private int my_prog_key_id;
    
    
    /** if my lock is multirow, than this will be 'true'*/
    private boolean  im_multirow;
    
    
    /** if the status of this lock is initialized */
    private boolean is_initialized;
    
    /** if the datas are modified */
    private boolean my_datas_are_modified;
    
    
    /** if the datas are loaded */
    private boolean my_datas_are_loaded;
    
    
    /** 
     * constructor
     */
    public Lock(int id
    ,byte[] nummer
    ,String name
    ,int amount_memory
    ,int haveBonds
    ,boolean have_timefunctions
    ,int amount_weekprofiles
    ,int amount_lockdayprofiles
    ,boolean isEMAcompatible
    ,int prog_key_id
    ,boolean is_multirow
    ,boolean initialized
    ,boolean datas_are_modified
    ,boolean datas_are_loaded) {
      // Both automatic profile ids are passed as 0, the logical "no profile given" value that init
      // accepts.
      this.init(id
      ,nummer
      ,name
      ,amount_memory
      ,haveBonds
      ,have_timefunctions
      ,amount_weekprofiles
      ,amount_lockdayprofiles
      ,0 //auto_WP
      ,0 //auto_STP
      ,isEMAcompatible
      ,prog_key_id
      ,is_multirow
      ,initialized
      ,datas_are_modified
      ,datas_are_loaded);
    }
    /**
     * Same as the constructor above but with explicit automatic profile ids; init rejects negative
     * ids and accepts 0 as "none".
     */
    public Lock(int id
    ,byte[] nummer
    ,String name
    ,int amount_memory
    ,int haveBonds
    ,boolean have_timefunctions
    ,int amount_weekprofiles
    ,int amount_lockdayprofiles
    ,int auto_week_profile_id
    ,int auto_lockdays_profile_id
    ,boolean isEMAcompatible
    ,int prog_key_id
    ,boolean is_multirow
    ,boolean initialized
    ,boolean datas_are_modified
    ,boolean datas_are_loaded) {
      this.init(id
      ,nummer
      ,name
      ,amount_memory
      ,haveBonds
      ,have_timefunctions
      ,amount_weekprofiles
      ,amount_lockdayprofiles
      ,auto_week_profile_id
      ,auto_lockdays_profile_id
      ,isEMAcompatible
      ,prog_key_id
      ,is_multirow
      ,initialized
      ,datas_are_modified
      ,datas_are_loaded);
    }
    
    /** 
     * constructor
     */
    public Lock(Lock l) {
        // Copies every property through the getters and runs the full validation again, so a copy
        // can only be made from a lock that would pass init.
        this.init(l.get_ID()
        ,l.get_nummer()
        ,l.get_name()
        ,l.get_amount_memory()
        ,l.get_amount_bonds()
        ,l.has_timefunktions()
        ,l.get_amount_weekprofiles()
        ,l.get_amount_lockdayprofiles()
        ,l.get_auto_week_profile_id()
        ,l.get_auto_lockdays_profile_id()
        ,l.isEMAcompatible()
        ,l.get_prog_key_id()
        ,l.is_multirow()
        ,l.is_initialized()
        ,l.datas_are_modified()
        ,l.datas_are_loaded());
    }
    
    

    /** returns the id of this lock */
    public int get_ID(){
        return this.my_id;
    }
    
    /** returns a unique identifier of this lock*/
    public byte[] get_nummer(){
        // Returns a new two-byte array so callers cannot change the stored number; relies on init
        // having enforced a length of exactly 2.
        byte[] nummer = new byte[2];
        nummer[0] = this.my_nummer[0];
        nummer[1] = this.my_nummer[1];
        return nummer;
    }
    
    /** returns the name of this lock */
    public String get_name(){
        return this.my_name;
    }
    
    /** returns the amount of bytes, which this lock has to save keys in it*/
    public int get_amount_memory(){
        return this.amount_memory;
    }
    
    /** set the amount of bytes, which this lock has to save keys in it*/
    public void set_amount_memory(int amount_memory){
        // Only the three memory sizes 255, 511 and 2000 are accepted, matching the check in init.
        if(amount_memory == 255 || amount_memory == 511 || amount_memory == 2000){
            this.amount_memory = amount_memory;
        }else throw new IllegalArgumentException("amount_memory = " +amount_memory
            + ". Must be 255 or 511 or 2000"
        );
    }
    
    /** returns how many keys  have a bond to this lock */
    public int get_amount_bonds(){
        return this.have_bonds;
    }
    
    
    
    /** set the amount of keys, which have access-privileges to this lock */
    public void set_amount_bonds(int amount_bonds){
        // Bonds must lie in 0..amount_memory, so get_amount_free_memory never goes negative
        // through this setter.
        if(amount_bonds < 0){
            throw new IllegalArgumentException("the amount_bonds is " + amount_bonds + ";"
            + "must be >= 0, ");
        }else if(amount_bonds > this.amount_memory){
            throw new IllegalArgumentException("the amount_bonds(" + amount_bonds 
            + ") is > amount_memory(" + this.amount_memory
            + ") ;must be <=");
        }
        this.have_bonds =  amount_bonds;
    }
    
    /** set the amount of weekprofiles within this lock*/
    public void set_amount_weekprofiles(int amount_weekprofiles){
        // Range 0..30 inclusive, the same bound init enforces.
        if(amount_weekprofiles >= 0 && amount_weekprofiles <= 30)
            this.amount_weekprofiles = amount_weekprofiles;
        else
            throw new IllegalArgumentException("the amount_weekprofiles(" + amount_weekprofiles
                    + ") is out of range (0..30)");
    }
    
    /** set the amount of lockdayprofiles within this lock*/
    public void set_amount_lockdayprofiles(int amount_lockdayprofiles){
        // Range 0..6 inclusive, the same bound init enforces.
        if(amount_lockdayprofiles >= 0 && amount_lockdayprofiles <= 6)
            this.amount_lockdayprofiles = amount_lockdayprofiles;
        else
            throw new IllegalArgumentException("the amount_lockdayprofiles(" + amount_lockdayprofiles
                    + ") is out of range (0..6)");
    }
    
    /** set, if this lock has any timefunction */
    public void set_has_timefunktions(boolean flag){
        this.have_timefunctions = flag;
    }
    
    /** returns, if this lock has any timefunctions in general*/
    public boolean has_timefunktions(){
        return this.have_timefunctions;
    }
    
    
    /** returns, how many weekprofiles do belong to this lock*/
    public int get_amount_weekprofiles(){
        return this.amount_weekprofiles;
    }
    
    /** returns, how many lockdayprofiles do belong to this lock*/
    public int get_amount_lockdayprofiles(){
        return this.amount_lockdayprofiles;
    }
    
    
    /** returns the id of the WeekProfile, which should be choiced */
    public int get_auto_week_profile_id(){
        return this.auto_week_profile_id;
    }
    
    /** returns the id of the LockdaysProfile, which should be choiced */
    public int get_auto_lockdays_profile_id(){
        return this.auto_lockdays_profile_id;
    }
    
    /** sets, if this lock can talk with EMAs*/
    public void set_isEMAcompatible(boolean flag){
        this.isEMAcompatible = flag;
    }
    
    /** returns, if this lock can talk with EMAs*/
    public boolean isEMAcompatible(){
        return this.isEMAcompatible;
    }
    
    
    
    
    /** returns, if this lock has a programmingkey */
    public boolean has_prog_key(){
        // Id 0 means no programming key; init rejects negative ids, so only positive ids count as
        // present.
        return this.my_prog_key_id > 0;
    }
    /** returns the id of the internal programmingkey for this lock*/
    public int get_prog_key_id(){
        return this.my_prog_key_id;
    }
 
    
    /** returns, if this lock is multirow */
    public boolean is_multirow(){
         return this.im_multirow;
    }
    
    
    
    
    /** returns, if the status of this lock is initialized */
    public boolean is_initialized(){
        return this.is_initialized;
    }
    
    
    /**
     * returns, if the datas are modified
    */
    public boolean datas_are_modified(){
        return this.my_datas_are_modified;
    }
    
    
    /**
     * returns if the datas are loaded
    */
    public boolean datas_are_loaded(){
        return this.my_datas_are_loaded;
    }
    
    
    /** 
     * returns, if how many bytes left, which can be used by a new key for 
     * makeing an access-privilege
     */
    public int get_amount_free_memory(){
        // Example: memory 511 with 11 bonds leaves 500 free.
        return this.get_amount_memory()- this.get_amount_bonds();
    }
    
    
    
    /** returns a customized Comparator for sorting locks by their id's*/
    public static Comparator get_lockID_comparator(){ return Lock.id_comparator;}
    /** returns a customized Comparator for sorting locks by their names*/
    public static Comparator get_lockName_comparator(){ return Lock.name_comparator;}
    
    
    
    /** returns all properties of this lock as text*/
    public String toString(){
        // Masking with 0xFF turns a negative byte into 0..255 before hex conversion, so a stored
        // 0xF0 prints as "f0" and not as a sign-extended int.
        String b0 = Integer.toHexString(this.my_nummer[0] & 0xFF);
        String b1 = Integer.toHexString(this.my_nummer[1] & 0xFF);
        // Pads each byte to two hex digits, so bytes 0x05 and 0xA1 print as "05a1".
        String nummer = (b0.length() < 2 ? "0" : "")+ b0 +(b1.length() < 2 ? "0" : "")+ b1;
        return "ID:\"" + this.get_ID() + "\" " 
        + "Lock_Nr:\""+ nummer+ "\" "
        + "Name:\""+ this.get_name()+ "\" "
        + "have_memory:\""+ this.get_amount_memory()+ "\" "
        + "have_bonds:\""+ this.get_amount_bonds()+ "\" "
        + "have_TF:\""+ this.has_timefunktions()+ "\" "
        + "have_WP:\""+ this.get_amount_weekprofiles()+ "\" "
        + "have_STP:\""+ this.get_amount_lockdayprofiles()+ "\" "
        + "auto_week_profile_id: "+ this.get_auto_week_profile_id()+ " "
        + "auto_lockdays_profile_id: "+ this.get_auto_lockdays_profile_id()+ " "
        + "isEMAcompatible:\""+ this.isEMAcompatible()+ "\" "
        + "my_prog_key_id:\""+ this.get_prog_key_id()+"\" "
        + "IsMultirow:\""+ this.is_multirow()+ "\" "
        + "Initialized:\""+ this.is_initialized()+ "\" "
        + "DatasAreModified:\""+ this.datas_are_modified()+ "\" "
        +"DatasAreLoaded:\""+ this.datas_are_loaded()+ "\" "
        ;
    }
    
    /** makeing a copy if this Object*/
    public Object clone(){
        return new Lock(this);
    }
    
    
    
    private void init(int id
    ,byte[] nummer
    ,String name
    ,int amount_memory
    ,int have_bonds
    ,boolean have_timefunctions
    ,int amount_weekprofiles
    ,int amount_lockdayprofiles
    ,int auto_week_profile_id
    ,int auto_lockdays_profile_id
    ,boolean isEMAcompatible
    ,int prog_key_id
    ,boolean is_multirow
    ,boolean initialized
    ,boolean datas_are_modified
    ,boolean datas_are_loaded) {
        
        // Checks run in order and stop at the first failure, so only one violation is reported per
        // call; have_bonds is checked against the new amount_memory, not the current field.
        if(id < 1){
            throw new IllegalArgumentException("id is < 1");
        }else if(nummer == null){
            throw new IllegalArgumentException("nummer == null");
        }else if(nummer != null && nummer.length != 2){
            throw new IllegalArgumentException("nummer.length != 2");
        }else if(name == null){
            throw new IllegalArgumentException("name == null");
        }else if(name.length() == 0){
            throw new IllegalArgumentException("the length of name must be > 0");
        }else if(name.length() > 64){
            throw new IllegalArgumentException("the length of name is "+ name.length()
            + ";must be <= 64");
        }else if(amount_memory != 255 && amount_memory != 511  && amount_memory != 2000){
            throw new IllegalArgumentException("amount_memory = " +amount_memory
            + ". Must be 255 or 511 or 2000"
            );
        }else if(have_bonds < 0){
            throw new IllegalArgumentException("the have_bonds is "+ have_bonds
            + ";must be >= 0");
        }else if(have_bonds > amount_memory){
            throw new IllegalArgumentException("the have_bonds(" + have_bonds
            + ") is > amount_memory(" + amount_memory + ") ;must be <=");
        }else if(amount_weekprofiles < 0 || amount_weekprofiles > 30 ){
            throw new IllegalArgumentException("the amount_weekprofiles(" + amount_weekprofiles
                    + ") is out of range (0..30)");
        }else if(amount_lockdayprofiles < 0 || amount_lockdayprofiles > 6 ){
            throw new IllegalArgumentException("the amount_lockdayprofiles(" + amount_lockdayprofiles
                    + ") is out of range (0..6)");
        }else if(auto_week_profile_id < 0 ){
            throw new IllegalArgumentException("the auto_week_profile_id(" + auto_week_profile_id
                    + ") is out of range (must be >= 0)");
        }else if(auto_lockdays_profile_id < 0 ){
            throw new IllegalArgumentException("the auto_lockdays_profile_id(" + auto_lockdays_profile_id
                    + ") is out of range (must be >= 0)");
        }else if(prog_key_id < 0){
            throw new IllegalArgumentException("the prog_key_id is="+prog_key_id
                    +", but must be >= 0");
        }
        this.my_id = id;            
        // Stores its own two-byte copy, so later changes to the caller's array do not reach this
        // lock.
        this.my_nummer = new byte[2];
        this.my_nummer[0] = nummer[0];
        this.my_nummer[1] = nummer[1];
        
        this.my_name = name;
        this.amount_memory = amount_memory;
        this.have_bonds = have_bonds;
        this.have_timefunctions = have_timefunctions;
        this.amount_weekprofiles = amount_weekprofiles;
        this.amount_lockdayprofiles = amount_lockdayprofiles;
        this.auto_week_profile_id = auto_week_profile_id;
        this.auto_lockdays_profile_id = auto_lockdays_profile_id;
        this.isEMAcompatible = isEMAcompatible;
        this.my_prog_key_id = prog_key_id;
        
        this.im_multirow = is_multirow;
        this.is_initialized = initialized;
        this.my_datas_are_modified = datas_are_modified;
        this.my_datas_are_loaded = datas_are_loaded;
    }
    
    
    /** a customized Comparator for sorting locks by their id's*/
    private static Comparator id_comparator = new LockIdComparator();
    /** a customized Comparator for sorting locks by their names*/
    private static Comparator name_comparator = new LockNameComparator();
}
