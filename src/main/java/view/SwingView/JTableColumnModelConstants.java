package view.SwingView;

import java.awt.Color;

import javax.swing.JTable;

/**
 * Gemeinsame Farben der Tabellen: die Auswahlfarben einer Tabelle und das Hellgrau der Streifen.
 */
public interface JTableColumnModelConstants
{
    /** liefert die Auswahl- und Schriftfarben des Look and Feel */
    public static final JTable color_getter = new JTable();

    /** Hintergrund jeder zweiten Zeile */
    public static final Color very_light_gray = new Color(240, 240, 240);
}
