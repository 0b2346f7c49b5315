/**
 * A command of a form: shown on a soft key or in the form's menu.
 */
public class Command2 {
	private String label;
	private int id;

	public Command2(String label) {
		this(label, 0);
	}

	public Command2(String label, int id) {
		this.label = label;
		this.id = id;
	}

	public final String getLabel() {
		return label;
	}

	public final int getId() {
		return id;
	}
}
