package interfaces;

import exceptions.ModelException;

import java.io.File;
import java.util.ArrayList;

/**
 * Vertrag zur Geschäftslogik (Controller) des SKM, wie Modell und Ansicht sie aufrufen.
 */
public interface Controllable
{
  /** @return der Wert aus SKM.properties im Arbeitsverzeichnis, sonst default_value */
  public String getSKMProperty(String key, String default_value);

  /** @return die Programmversion, z.B. "4.1" */
  public String get_application_version();

  /** @return die Programmrevision, z.B. "290" */
  public String get_application_revision();

  /** Sperrt die Schließplandatei für andere laufende Programme; ist sie schon gesperrt, gilt der Nur-Lesen-Modus. */
  public void lock_mandantfile(File f);

  /** Gibt die Sperre der Schließplandatei wieder frei. */
  public void remove_mandantfiles_lock();

  /**
   * Read back through is_readonly_mode. lock_mandantfile switches to read-only when another
   * running program already holds the lock on the plan file.
   */
  public void set_readonly_mode(boolean readonly);

  /**
   * The person list and the person filter work on the opened plan.
   */
  public boolean mandant_is_opened();

  /** @return Liste der Personen (Person) des geöffneten Schließplans */
  public ArrayList get_list_of_persons() throws ModelException;

  /**
   * Setzt den Filter für get_list_of_persons (LIKE-Muster, null = Kriterium unbenutzt; alle null
   * hebt den Filter auf). binding_mode true verbindet die Kriterien mit AND, false mit OR.
   */
  public void set_person_filter(boolean binding_mode, String person_nr_pattern, String vorname_pattern, String name_pattern,
                                String medium_name_pattern, String aktiviert_pattern, String gruppe_pattern, String abteilung_pattern,
                                String kostenstelle_pattern, String plz_pattern, String ort_pattern, String telefon_pattern,
                                String email_pattern, String notiz_pattern);
}
