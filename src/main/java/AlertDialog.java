/**
 * The "Please wait" box, shown over a screen while work is done, and the modal message box.
 */
public class AlertDialog extends ConfirmDialog {
	/** The screen to go back to once the work is done. */
	public BaseForm parent;

	public AlertDialog(String text, BaseForm parent) {
		// Type 4 with no OK label: ConfirmDialog.keyPressed returns while okLabel is null, so this
		// box answers no key and only code can replace it.
		super("", text, 4, null, null, null);
		this.parent = parent;
	}

	/**
	 * Paints the box at once and returns; it takes no keys.
	 */
	public void show() {
		// Set before show() makes this box current, so the screen captured is the one painted
		// under the box.
		under = Display.getInstance().getCurrent();
		super.show();
	}

	/**
	 * Shows a modal message box and waits for the answer.
	 * @param type 0 error, 1 question, 3 success: the colour of the title
	 * @return true for the OK answer
	 */
	public static boolean showAlert(String title, String text, String ok, String cancel, int type) {
		// Maps 0 to ConfirmDialog type 3 and 1 to type 2. Every other value, 3 included, becomes
		// type 4.
		return ConfirmDialog.show(title, text, type == 0 ? 3 : type == 1 ? 2 : 4, null, ok, cancel);
	}
}
