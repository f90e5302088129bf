package interfaces;

/**
 * Vertrag zur Ansicht des SKM, wie der Controller sie aufruft.
 */
public interface Viewable
{
}
