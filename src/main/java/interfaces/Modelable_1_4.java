package interfaces;

import exceptions.ModelException;

/**
 * Modellvertrag 1.4: freie Adressen der Programmierschlüssel.
 */
public interface Modelable_1_4 extends Modelable_1_3
{
  /** @return Anzahl der noch freien Schloss-/Bereichsadressen aller Programmierschlüssel */
  public int get_amount_free_adresses() throws ModelException;

  /** @return Anzahl der Schlösser ohne Adresse */
  public int get_amount_adressless_locks() throws ModelException;

  /** @return Anzahl der Sicherungsbereiche ohne Adresse */
  public int get_amount_adressless_sas() throws ModelException;
}
