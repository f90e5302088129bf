package interfaces;

/**
 * Controller 1.6: Kombicodes.
 */
public interface Controllable_1_6 extends Controllable_1_5
{
}
