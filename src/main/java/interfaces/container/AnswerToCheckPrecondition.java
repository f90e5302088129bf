package interfaces.container;

/**
 * Antwort auf eine Vorbedingungsprüfung: ein Antwortcode (0 = in Ordnung) und eine optionale
 * Zusatzinformation, z.B. das bereits vorhandene Objekt.
 */
public class AnswerToCheckPrecondition {

	/**
	 * Both fields are set only in the constructor and have no setters, so an answer never changes
	 * after it is built.
	 */
	private int my_answer;
	private Object my_addOnInfo;

	/**
	 * @param answer    der Antwortcode
	 * @param addOnInfo Zusatzinformation, darf null sein
	 */
	public AnswerToCheckPrecondition(int answer, Object addOnInfo) {
		this.my_answer = answer;
		this.my_addOnInfo = addOnInfo;
	}

	/**
	 * @return der Antwortcode
	 */
	public int get_answer() {
		return my_answer;
	}

	/**
	 * @return die Zusatzinformation, ggf. null
	 */
	public Object get_addOnInfo() {
		return my_addOnInfo;
	}
}
