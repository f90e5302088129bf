package interfaces;

import exceptions.ModelException;
import exceptions.SECCORityException;
import interfaces.container.Lock;
import interfaces.container.Protocol;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Controller 1.1: Sicherungsbereiche und Transfergerät.
 */
public interface Controllable_1_1 extends Controllable
{
  /**
   * Das Schaltrecht einer Person für einen Sicherungsbereich ist brauchbar, wenn der Bereich ein
   * elektronisches Element hat oder die Person eine Berechtigung für eine Tür des Bereichs hat.
   */
  public boolean relation_is_usable(int person_id, int security_area_id) throws SECCORityException;

  /** @return Liste aller Sicherungsbereiche (SecurityArea), nach Namen */
  public ArrayList get_list_of_security_areas() throws ModelException;

  /** @return Liste der Schlösser (Lock) eines Sicherungsbereichs */
  public ArrayList get_locks_for_security_area(int area_id) throws ModelException;

  /** @return die Namen der seriellen Schnittstellen; die aus SKM.properties (tg_port) ist dabei */
  public Vector get_port_list();

  /**
   * Belädt das Transfergerät über die serielle Schnittstelle port mit den Türen und
   * Sicherungsbereichen, die zu initialisieren oder zu beladen sind, und vermerkt danach ihren Stand.
   * @return die Namen der Türen und Sicherungsbereiche, die keine Adresse haben und darum fehlen
   * @throws Exception rs232.TDNotResponsableException, wenn das Transfergerät nicht rechtzeitig
   *         antwortet; mit der Meldung aus rs232.JavaxSerialPortAdapter, wenn die Schnittstelle fehlt
   *         oder belegt ist; ControlException "tg_refused_data", wenn das Gerät die Daten ablehnt
   */
  public ArrayList<String> load_data_into_TG(String port) throws Exception;

  /**
   * Schreibt dieselben Daten wie load_data_into_TG in die Datei f (Fernbeladung); der Stand der
   * Türen und Sicherungsbereiche bleibt.
   * @return die Namen der Türen und Sicherungsbereiche, die keine Adresse haben und darum fehlen
   */
  public ArrayList<String> make_data_file_for_TG(File f) throws ModelException, IOException;
  /** @return die IDs (Integer) der Personen mit Schaltrecht für den Sicherungsbereich, nach Namen */
  public ArrayList get_persons_ids_for_security_area(int area_id) throws ModelException;

  /**
   * Holt über die serielle Schnittstelle port die Protokolle der Türen aus dem Transfergerät, behält
   * sie (get_protocol) und vermerkt die Türen als ausgelesen.
   * @return die Namen der Türen, die keine Adresse haben und darum fehlen
   * @throws Exception wie load_data_into_TG; ControlException "tg_refused_request", wenn das Gerät
   *         die Anfrage ablehnt
   */
  public ArrayList<String> fetch_protocols_from_TG(String port, Lock[] locks) throws Exception;

  /**
   * Liest die Protokolle aus einer Datei zur Fernauslesung wie fetch_protocols_from_TG.
   * @return die Anzahl der Türen dieses Schließplans, deren Protokolle in der Datei stehen
   */
  public int fetch_protocols_from_file(File f) throws ModelException, IOException;

  /** @return das zuletzt geholte Protokoll der Tür, oder null */
  public Protocol get_protocol(int lock_id);
}
