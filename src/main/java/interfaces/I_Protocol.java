package interfaces;

import java.util.ArrayList;

/**
 * Hiermit können Protokolle geladen und eingesehen werden.
 * 
 * @see interfaces.I_Lock
 * */
public interface I_Protocol
  {
  /**
   * Repository keyword strings, replaced on checkout.
   */
  public final static String ID = "$Id: I_Protocol.java 212 2007-07-10 12:48:10Z devuser $";
  public final static String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/SECCORity/trunk/NBP/SKM/src/de/seccor/SKM/lib/interfaces/interfaces/I_Protocol.java $";
  public final static String REVISION = "$Rev: 212 $";

  /**
   * Fügt einen Eintrag dem Protokoll hinzu.
   *
   * @param entry
   */
  public void add_entry(I_Protocol_Entry entry);

  /**
   * löscht Protokoll
   */
  public void clear();
  /**
   *
   * @param index identifiziert den Eintrag
   * @return den Protokolleintrag
   */
  public I_Protocol_Entry get_entry(int index);

  /**
   *
   * @return Liste aller Einträge
   */
  public ArrayList get_entrys();
/**
 *
 * @return die ID des Schlosses, zu dem das Protokoll gehört
 * */
  public int get_lock_id();
  /**
 *
 * @return Anzahl der Einträge
 * */
  public int have_entrys();

  /**
   * Declaring toString here adds no obligation; every class already inherits it from Object.
   */
  public String toString();
  }
