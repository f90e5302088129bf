package interfaces.container;

/**
 * Antwort auf eine Vorbedingungsprüfung ab Version 1.1 (z.B. für Sicherheitsbereiche).
 */
public class AnswerToCheckPrecondition_1_1 extends AnswerToCheckPrecondition {

	/**
	 * @param answer    der Antwortcode
	 * @param addOnInfo Zusatzinformation, darf null sein
	 */
	public AnswerToCheckPrecondition_1_1(int answer, Object addOnInfo) {
		// This adds no state or behaviour and only the class differs from the base.
		super(answer, addOnInfo);
	}
}
