package interfaces;

/**
 * Modellvertrag 1.6: Kombicodes.
 */
public interface Modelable_1_6 extends Modelable_1_5
{
}
