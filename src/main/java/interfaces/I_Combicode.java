package interfaces;

/**
 * Schnittstelle eines Kombimediums: Schlüssel und Code zugleich.
 */
public interface I_Combicode extends Keyable, Codeable
  {
  }
