/*
 * Mutable holder for extra text details attached to a person only by its integer id. Both
 * constructors send every value through the setters, and the setters store values as given, with
 * no checks on the id or the strings.
 */
package interfaces.container;

import interfaces.I_PersonAdditionalInfo;

public class PersonAdditionalInfo implements I_PersonAdditionalInfo  {
  
    public final static String ID = "$Id: PersonAdditionalInfo.java 256 2009-11-20 14:31:12Z root $";
    public final static String HEAD_URL = "$HeadURL: file:///mnt/samba/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/org/example/SKM/lib/interfaces/interfaces/container/PersonAdditionalInfo.java $";
    public final static String REVISION = "$Rev: 256 $";
	/*
	 * Member variables
	 */
    protected int person_id;
	protected String abteilung;
	protected String kostenstelle;
	protected String PLZ;
	protected String ort;
	protected String telefon;
	protected String email;
	protected String notiz;
	
	/*
	 * Constructor
	 */
	public PersonAdditionalInfo() {
        // Starts with id 0 and empty strings, so each getter returns a non-null value until a
        // setter replaces it.
        this.setPerson_id(0);
		this.setAbteilung("");
		this.setKostenstelle("");
		this.setPLZ("");
		this.setOrt("");
		this.setTelefon("");
		this.setEmail("");
		this.setNotiz("");
	}
	
    /*
     * Constructor
     */
    public PersonAdditionalInfo(int person_id,String abteilung,
	                                      String kostenstelle,
	                                      String PLZ,
	                                      String ort,
	                                      String telefon,
	                                      String email,
	                                      String notiz)
	{
      // Nothing is validated here. Null strings and any id, including 0 or a negative one, are
      // stored unchanged, unlike Person, which rejects ids below 1.
      this.setPerson_id(person_id);
	  this.setAbteilung(abteilung);
	  this.setKostenstelle(kostenstelle);
	  this.setPLZ(PLZ);
	  this.setOrt(ort);
      this.setTelefon(telefon);
	  this.setEmail(email);
	  this.setNotiz(notiz);
	}
	
	/*
	 * Methods
	 */
    public int getPerson_id() {
        return this.person_id;
    }    
    /**
     * Only the number is stored. The holder keeps no reference to a Person object, so changing the
     * id simply points these details at another id.
     */
    public void setPerson_id(int pid) {
        this.person_id = pid;
    }
    public String getPLZ() {
		return PLZ;
	}
	
	public void setPLZ(String PLZ) {
		this.PLZ = PLZ;
	}
	
	public String getAbteilung() {
		return abteilung;
	}
	
	public void setAbteilung(String abteilung) {
		this.abteilung = abteilung;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getKostenstelle() {
		return kostenstelle;
	}
	
	public void setKostenstelle(String kostenstelle) {
		this.kostenstelle = kostenstelle;
	}
	
	public String getNotiz() {
		return notiz;
	}
	
	public void setNotiz(String notiz) {
		this.notiz = notiz;
	}
	
	public String getOrt() {
		return ort;
	}
	
	public void setOrt(String ort) {
		this.ort = ort;
	}
	
	public String getTelefon() {
		return telefon;
	}
	
	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}
	
}
