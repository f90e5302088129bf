package interfaces;

import java.util.Date;

/**
 * Schnittstelle eines Mediums, das über ID, Name und Typ identifiziert wird.
 */
public interface Mediable
{
  /**
   * Repository keyword strings, replaced on checkout.
   */
  public final static String ID = "$Id: Mediable.java 212 2007-07-10 12:48:10Z devuser $";
  public final static String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/SECCORity/trunk/NBP/SKM/src/de/seccor/SKM/lib/interfaces/interfaces/Mediable.java $";
  public final static String REVISION = "$Rev: 212 $";

  /**
   * Sort keys passed as bytes; the values 1 and 2 must stay distinct so a sort request cannot be
   * confused.
   */
  public static final byte
    SORT_BY_NAME = 1,
    SORT_BY_ART = 2;

  /**
   * Meaningful together with is_deleted, which reports whether the medium counts as deleted.
   */
  public Date get_deleted_date();

  /**
   * Lower-case get_id, unlike get_ID on persons and groups; implementers must match this exact
   * name.
   */
  public int get_id();
  public String get_name();
  public MediumTypable get_type();
  public boolean is_deleted();
  /**
   * Renaming a medium does not declare an exception, unlike Groupable.set_name.
   */
  public void set_name(String name);

  /**
   * @return the String representation of the Object.
   */
  public String toString();

  /**
   * Returns Object as Cloneable defines no clone; cast the result.
   */
  public Object clone();
  
}
