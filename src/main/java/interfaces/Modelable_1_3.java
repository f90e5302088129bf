package interfaces;

/**
 * Modellvertrag 1.3; das Modell 1.3 bringt nur seine eigene Version hinzu.
 */
public interface Modelable_1_3 extends Modelable_1_2
{
}
