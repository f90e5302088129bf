/*
 * Plain getter and setter pairs for a person's additional text fields, kept together with the ID
 * of the person they belong to.
 */
package interfaces;

/**
 * Zusatzinformationen zu einer Person.
 */
public interface I_PersonAdditionalInfo
  {
  /**
   * set_persons_addinfo receives only this object, so this ID is what ties the info to a person.
   */
  public int getPerson_id();

  public void setPerson_id(int pid);

  public String getAbteilung();

  public void setAbteilung(String abteilung);

  public String getKostenstelle();

  public void setKostenstelle(String kostenstelle);

  public String getPLZ();

  public void setPLZ(String PLZ);

  public String getOrt();

  public void setOrt(String ort);

  public String getTelefon();

  public void setTelefon(String telefon);

  public String getEmail();

  public void setEmail(String email);

  public String getNotiz();

  public void setNotiz(String notiz);
  }
