/*
 * Defines the exception type for version 1.5 of the local HSQLDB data model and adds reason ids
 * for the operations this version introduces. Its message texts are built in layers. getProperties
 * first loads the parent's properties through the parent's bundle path. It then copies every entry
 * of this class's own bundle on top of them.
 */
package selsaTia;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import welveLix.HSQLDB_Local_Model_Exception_1_4;

/**
 * 
 * HSQLDB_Local_Model_Exception_1_5 ist die Exception-Klasse fuer
 * Exception-Klassen fuer das lokale Datenmodell mit der Datenbank HSQLDB
 * Version 1.5
 * 
 */
public class HSQLDB_Local_Model_Exception_1_5 extends HSQLDB_Local_Model_Exception_1_4 {
  /**
   * Identifizierung dieser Klasse
   */
  public static final String   ID                                                         = "$Id: HSQLDB_Local_Model_Exception_1_5.java 284 2013-02-05 19:52:50Z jdoe $";
  
  /**
   * Identifizierung der Quellen-Datei im Repositorium
   */
  public static final String   HEAD_URL                                                   = "$HeadURL: file:///home/jdoe/shared/T4-2/jdoe/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/example/SKM/lib/selsaTia/selsaTia/HSQLDB_Local_Model_Exception_1_5.java $";
  
  /**
   * Identifizierung der SVN-Revision
   */
  public static final String   REVISION                                                   = "$Rev: 284 $";
  
  // Exception-Ids
  public static final String   PROBLEM_BY_RESTRUCT_DB_FROM_1_2_TO_1_5                     = "problem_by_restruct_db_from_1_2_to_1_5";
  /**
   * Each id is a reason string that can be passed as reason. The value of
   * PROBLEM_BY_GET_LOCKGROUP_HAVE_BOUNDS omits the "get" found in its name, so it only matches by
   * that exact value.
   */
  public static final String   PROBLEM_BY_UPDATE_WP_COUNTER                               = "problem_by_update_wp_counter";
  public static final String   PROBLEM_BY_UPDATE_YP_COUNTER                               = "problem_by_update_yp_counter";
  public static final String   PROBLEM_BY_INSERT_PERSON_LOCKGROUP_PERMISSION              = "problem_by_insert_person_lockgroup_permission";
  public static final String   PROBLEM_BY_UPDATING_PERSON_LOCKGROUP_PERMISSION            = "problem_by_updating_person_lockgroup_permission";
  public static final String   PROBLEM_BY_DELETE_PERSON_LOCKGROUP_PERMISSION              = "problem_by_delete_person_lockgroup_permission";
  public static final String   PROBLEM_BY_CHECK_ADD_MEMBER_TO_LOCKGROUP_PRECONDITION      = "problem_by_check_add_member_to_lockgroup_precondition";
  public static final String   PROBLEM_BY_UPDATE_LOCK_BINDINGS_COUNTER                    = "problem_by_update_lock_bindings_counter";
  public static final String   PROBLEM_BY_GET_LOCKGROUP_HAVE_BOUNDS                       = "problem_by_lockgroup_have_bounds";
  public static final String   PROBLEM_BY_GET_LIST_OF_LOCKS_FOR_GROUP                     = "problem_by_get_list_of_locks_for_group";
  public static final String   PROBLEM_BY_GET_GROUPS_WHERE_THE_LOCK_IS_MEMBER             = "problem_by_get_groups_where_the_lock_is_member";
  public static final String   PROBLEM_BY_REPAIR_BINDINGS_AND_TIMEPROFILES_COUNTER        = "problem_by_repair_bindings_and_timeprofiles_counter";
  
  /**
   * @param reason
   *          Bedeutung der Exception
   * @param cause
   *          Ursprüngliche Exception, die diese Exception datstellen soll
   */
  public HSQLDB_Local_Model_Exception_1_5(String reason, Throwable cause) {
    // Reason and cause are handed unchanged to the parent exception.
    super(reason, cause);
  }
  
  /**
   * super.getPropertiesPath() calls the parent's implementation, not the override below, so the
   * base layer comes from the parent's bundle.
   */
  @Override
  protected Properties getProperties(String pathToProperties, Locale locale) {
    // Vaeter-Exception holen
    Properties props = super.getProperties(super.getPropertiesPath(), locale);
    
    // Properties fuer diese Klasse hinzufuegen, wobei Properties der
    // Vaeter-Exception überschrieben werden konnen.
    ResourceBundle bundle = ResourceBundle.getBundle(pathToProperties, locale);
    // The enumeration is raw, so each key needs the String cast taken below.
    Enumeration keys = bundle.getKeys();
    while (keys.hasMoreElements()) {
      String key = (String) keys.nextElement();
      // setProperty replaces an existing key. If both bundles define a key, this bundle's text
      // wins; parent keys absent here stay unchanged.
      props.setProperty(key, bundle.getString(key));
    }
    
    return props;
  }
  
  @Override
  protected String getPropertiesPath() {
    // ResourceBundle resolves this base name on the classpath and falls back from locale-specific
    // variants to the base bundle.
    return "selsaTia.HSQLDB_Local_Model_Exception_1_5";
  }
}
