package interfaces;

/**
 * Modellvertrag 1.8, den das Programm beim Start sucht (main.skm): VdS-Kennzeichen der Schlösser,
 * Schlüsselnummern der Kombicodes.
 */
public interface Modelable_1_8 extends Modelable_1_7
{
}
