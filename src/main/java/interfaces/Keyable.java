package interfaces;

/**
 * Schnittstelle eines Schlüssels (Transponder oder Karte) mit seinen Nummern.
 */
public interface Keyable
  {
  /**
   * @return die innere Nummer des Schlüssels (3 Bytes)
   */
  public byte[] get_inner_number();

  /**
   * @return die Zufallszahl des Schlüssels (5 Bytes)
   */
  public byte[] get_random_number();

  /**
   * @return die Antwort auf die Zufallszahl (5 Bytes)
   */
  public byte[] get_replay_to_random_number();
  }
