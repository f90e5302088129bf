package interfaces.container;

/**
 * Zutrittszeiten eines Wochenprofils: je Wochentag (0..6) zwei Intervalle (0, 1) mit Beginn und Ende.
 * Nicht gesetzte Zeiten sind null.
 */
public class WeekProfileTimeMap {

	/** [Wochentag][Intervall][0 = Beginn, 1 = Ende] */
	private Time_[][][] my_times = new Time_[7][2][2];

	/**
	 * @param weekday  Wochentag 0..6
	 * @param interval Intervall 0 oder 1
	 * @param begin    true = Beginn, false = Ende
	 * @return die Zeit oder null, wenn nicht gesetzt
	 */
	public Time_ get_time(int weekday, int interval, boolean begin) {
		// A weekday outside 0..6 or an interval outside 0..1 throws
		// ArrayIndexOutOfBoundsException.
		return my_times[weekday][interval][begin ? 0 : 1];
	}

	/**
	 * @param t        die Zeit, null löscht den Eintrag
	 * @param weekday  Wochentag 0..6
	 * @param interval Intervall 0 oder 1
	 * @param begin    true = Beginn, false = Ende
	 */
	public void set_time(Time_ t, int weekday, int interval, boolean begin) {
		// Any Time_ is stored as given; begin and end are never compared with each other.
		my_times[weekday][interval][begin ? 0 : 1] = t;
	}
}
