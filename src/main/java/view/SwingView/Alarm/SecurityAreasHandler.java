package view.SwingView.Alarm;

/**
 * Führt die Änderungen aus, die im SecurityAreas_TableModel an einem Sicherungsbereich gemacht werden.
 */
public interface SecurityAreasHandler
{
    /**
     * @return true, wenn der Sicherungsbereich umbenannt wurde
     */
    public boolean rename_security_area(int area_id, String new_name);

    /**
     * @return true, wenn gespeichert wurde, ob der Sicherungsbereich ein elektronisches Element hat
     */
    public boolean set_have_el_elt(int area_id, boolean have_el_elt);
}
