package interfaces;

/**
 * Datumsangabe, die über Jahr, Monat, Tag verglichen werden kann.
 */
public interface I_Date extends Comparable, Cloneable {

    /**
     * Setzt das Bezugsjahr für die Auswertung von zweistelligen Jahren.
     * @param year Bezugsjahr
     */
    public void set_calculated_year(int year);

    /**
     * Declared with a raw Object parameter, so comparing against a non-date type fails only at run
     * time.
     */
    public int compareTo(Object o);

    /**
     * Returns Object because Cloneable declares no clone method; callers must cast the result
     * back.
     */
    public Object clone();
    
    public String toString();
}
