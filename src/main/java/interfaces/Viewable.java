package interfaces;

/**
 * Vertrag zur Ansicht des SKM, wie der Controller sie aufruft.
 */
public interface Viewable
{
  /** Zeigt das Hauptfenster; der Controller ruft es bei seinem Start. */
  public void start();
}
