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
	 * @param weekprofiles IDs der Wochenprofile, null = keine
	 * @param yearprofiles IDs der Sperrtagesprofile, null = keine
	 */
	public Lock_toLoad(Lock lock, ArrayList<Integer> weekprofiles, ArrayList<Integer> yearprofiles) {
		super(lock);
		this.my_weekprofiles = (weekprofiles == null) ? new ArrayList<Integer>() : new ArrayList<Integer>(weekprofiles);
		this.my_yearprofiles = (yearprofiles == null) ? new ArrayList<Integer>() : new ArrayList<Integer>(yearprofiles);
	}

	/**
	 * @return Kopie der Liste der Wochenprofil-IDs (Integer)
	 */
	public ArrayList<Integer> get_weekprofiles() {
		return new ArrayList<Integer>(my_weekprofiles);
	}

	/**
	 * @return Kopie der Liste der Sperrtagesprofil-IDs (Integer)
	 */
	public ArrayList<Integer> get_yearprofiles() {
		return new ArrayList<Integer>(my_yearprofiles);
	}
}
