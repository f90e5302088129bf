package interfaces;

import exceptions.ModelException;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.PersonSecurityArea_Relation;
import interfaces.container.SecurityArea;
import interfaces.container.SecurityAreaNumber;

import java.util.ArrayList;

/**
 * Modellvertrag 1.1: Sicherungsbereiche (Auswerteeinheiten) und ladbare Berechtigungen.
 */
public interface Modelable_1_1 extends Modelable
{
  /** @return Liste der LocksPermission eines Schlosses */
  public ArrayList get_permissions_for_lock(int lock_id) throws ModelException;

  /** @return die Namen der Schlösser, deren Adresse beim Öffnen einer alten Datei zurückgesetzt wurde, oder null */
  public ArrayList get_locks_to_readress();

  /** bindet die Sicherungsbereiche ohne Programmierschlüssel an einen */
  public void auto_bind_masterkeys_to_security_areas() throws ModelException;

  /** @return die an den Programmierschlüssel gebundenen Sicherungsbereiche ohne Nummer */
  public SecurityArea[] get_numberless_security_areas_for_master(int master_key_id) throws ModelException;

  /** @return die vergebenen Nummern (LockNumber) der Schlösser und Sicherungsbereiche des Programmierschlüssels, sortiert */
  public ArrayList get_used_lock_and_sa_nrs_for_master(int master_key_id) throws ModelException;

  /**
   * The numbers already in use for a programming key come from
   * get_used_lock_and_sa_nrs_for_master.
   */
  public void set_security_area_nr(int security_area_id, SecurityAreaNumber number) throws ModelException;

  /**
   * Takes the ID of a single security area, as set_security_area_nr does.
   */
  public void set_security_area_is_initialised(int security_areas_id) throws ModelException;

  public void set_security_areas_data_is_loaded(int security_areas_id) throws ModelException;

  /** @return die SecurityAreasRelation (Medium und Art der Rechte) des Sicherungsbereichs */
  public ArrayList get_relations_for_security_area(int security_area_id) throws ModelException;

  public SecurityArea get_security_area(int security_area_id) throws ModelException;

  /** @return Liste der Schlösser (Lock) eines Sicherungsbereichs */
  public ArrayList get_locks_for_security_area(int area_id) throws ModelException;

  /** @return Liste der PersonSecurityArea_Relation einer Person */
  public ArrayList get_person_security_areas_relations(int person_id) throws ModelException;

  /** @return Liste aller Sicherungsbereiche (SecurityArea), nach Namen */
  public ArrayList get_list_of_security_areas() throws ModelException;

  /** @return die IDs (Integer) der Personen mit Schaltrecht für den Sicherungsbereich, nach Namen */
  public ArrayList get_persons_ids_for_security_area(int area_id) throws ModelException;

  /** @return Antwort 0, wenn der Name frei ist, 7000, wenn es einen Sicherungsbereich mit dem Namen gibt */
  public AnswerToCheckPrecondition check_new_security_area_name_precondition(String new_name) throws ModelException;

  /**
   * Check the name with check_new_security_area_name_precondition first; it answers 7000 when a
   * security area already has it.
   */
  public void insert_security_area(String new_name, boolean multirow) throws ModelException;

  /**
   * The new name is subject to the same name check as insert_security_area.
   */
  public void rename_security_area(int id, String new_name) throws ModelException;

  public void set_security_area_have_EL_ELT(int id, boolean value) throws ModelException;

  public void delete_security_area(int security_area_id) throws ModelException;

  /** @return Liste der Schlösser (Lock) mit EMA, bei only_not_bounded nur die ohne Sicherungsbereich */
  public ArrayList get_locks_with_EMA(boolean only_not_bounded) throws ModelException;

  /**
   * get_locks_with_EMA(true) lists the locks that are not yet bound to a security area.
   */
  public void add_lock_to_security_area(int security_areas_id, int lock_id) throws ModelException;

  /** nimmt das Schloss aus seinem Sicherungsbereich */
  public void sub_lock_from_security_area(int lock_id) throws ModelException;

  /**
   * The person is passed separately here, while update and delete take the relation alone.
   */
  public void insert_person_security_area_relation(int person_id, PersonSecurityArea_Relation relation) throws ModelException;

  /**
   * Only the relation is passed, so it must identify its own record.
   */
  public void update_person_security_area_relation(PersonSecurityArea_Relation relation) throws ModelException;

  public void delete_person_security_area_relation(PersonSecurityArea_Relation relation) throws ModelException;

  /** @return der Code (Codeable) mit der ID, oder null */
  public Codeable get_code(int code_id) throws ModelException;
}
