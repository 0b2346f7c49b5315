/**
 * Puts the text the device's text box returned into its field.
 */
final class TextEditor {
	private TextEditor() {
	}

	/**
	 * Sets the field's text and fires the field's listeners, so they can check it.
	 */
	static void applyText(Object field, String text) {
		TextField target = (TextField) field;
		target.setText(text);
		target.fireAction();
	}
}
