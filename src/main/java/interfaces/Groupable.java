package interfaces;

/**
 * Objekte dieser Klasse können als Gruppe verwendet werden.
 * 
 * */
public interface Groupable
  {
  /**
   * Like the other interfaces here, Groupable carries repository keyword strings that are replaced
   * on checkout rather than maintained by hand.
   */
  public final static String ID = "$Id: Groupable.java 215 2007-07-25 13:27:41Z devuser $";
  public final static String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/SECCORity/trunk/NBP/SKM/src/de/seccor/SKM/lib/interfaces/interfaces/Groupable.java $";
  public final static String REVISION = "$Rev: 215 $";

  /**
   * Any group object returns its identifier here; lock group methods in Controllable_1_5 take this
   * same int as group_id.
   */
  public int get_ID();

  public String get_name();

  public void set_ID(int ID);
  
  /**
   * Unlike the ID setter, renaming may throw, so callers must handle a rejected name.
   */
  public void set_name(String name) throws Exception;
  
  /**
   * Die Methode wird anstatt von get_name() zur Visualisierung genutzt.
   */
  public String toString();
  
  }
