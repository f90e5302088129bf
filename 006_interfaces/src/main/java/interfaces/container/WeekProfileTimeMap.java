package interfaces.container;

/**
 * Zutrittszeiten eines Wochenprofils: je Wochentag (0..6) zwei Intervalle (0, 1) mit Beginn und Ende.
 * Nicht gesetzte Zeiten sind null.
 */
public class WeekProfileTimeMap {

	/** [Wochentag][Intervall][0 = Beginn, 1 = Ende] */
	private Time_[][][] my_times = new Time_[7][2][2];

	public WeekProfileTimeMap() {
	}

	/**
	 * @param weekday  Wochentag 0..6
	 * @param interval Intervall 0 oder 1
	 * @param begin    true = Beginn, false = Ende
	 * @return die Zeit oder null, wenn nicht gesetzt
	 */
	public Time_ get_time(int weekday, int interval, boolean begin) {
		check(weekday, interval);
		return my_times[weekday][interval][begin ? 0 : 1];
	}

	/**
	 * @param t        die Zeit, null löscht den Eintrag
	 * @param weekday  Wochentag 0..6
	 * @param interval Intervall 0 oder 1
	 * @param begin    true = Beginn, false = Ende
	 */
	public void set_time(Time_ t, int weekday, int interval, boolean begin) {
		check(weekday, interval);
		my_times[weekday][interval][begin ? 0 : 1] = t;
	}

	private static void check(int weekday, int interval) {
		if (weekday < 0 || weekday > 6) {
			throw new IllegalArgumentException("weekday(" + weekday + ") is out of range (0..6)");
		}
		if (interval < 0 || interval > 1) {
			throw new IllegalArgumentException("interval(" + interval + ") is out of range (0..1)");
		}
	}
}
