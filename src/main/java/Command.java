/**
 * A command of a form: shown on a soft key or in the form's menu.
 */
public class Command {
	private String label;

	public Command(String label) {
		this(label, 0);
	}

	/**
	 * @param id the command's number; nothing reads it
	 */
	public Command(String label, int id) {
		// The id is dropped, so commands differ only by identity, even with equal labels.
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}
}
