package interfaces;

/**
 * Controller 1.4.
 */
public interface Controllable_1_4 extends Controllable_1_2
{
}
