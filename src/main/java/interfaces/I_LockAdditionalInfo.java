package interfaces;

/**
 * Zusatzinformationen zu einem Schloss.
 */
public interface I_LockAdditionalInfo
  {
  /**
   * set_locks_addinfo takes no lock id, so this value selects the lock.
   */
  public int getLock_id();

  public void setLock_id(int id);

  public String getNotiz();

  public void setNotiz(String notiz);

  /**
   * @return Merkmal für Werkseinstellungen (VdS)
   */
  public boolean getVds();

  public void setVds(boolean vds);
  }
