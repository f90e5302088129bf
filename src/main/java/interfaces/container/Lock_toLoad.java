package interfaces.container;

import java.util.ArrayList;

/**
 * Schloss, dessen Daten geladen werden sollen, zusammen mit den IDs seiner Wochen- und
 * Sperrtagesprofile.
 */
public class Lock_toLoad extends Lock {

	/** IDs (Integer) der Wochenprofile des Schlosses */
	private ArrayList<Integer> my_weekprofiles;

	/** IDs (Integer) der Sperrtagesprofile des Schlosses */
	private ArrayList<Integer> my_yearprofiles;

	/**
	 * @param lock         das Schloss
	 * @param weekprofiles IDs der Wochenprofile
	 * @param yearprofiles IDs der Sperrtagesprofile
	 */
	public Lock_toLoad(Lock lock, ArrayList<Integer> weekprofiles, ArrayList<Integer> yearprofiles) {
		super(lock);
		// Both lists are kept by reference, not copied. Later changes by the caller show through
		// the getters, which return these same lists.
		this.my_weekprofiles = weekprofiles;
		this.my_yearprofiles = yearprofiles;
	}

	public ArrayList<Integer> get_weekprofiles() {
		return my_weekprofiles;
	}

	public ArrayList<Integer> get_yearprofiles() {
		return my_yearprofiles;
	}
}
