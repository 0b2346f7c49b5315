/**
 * Puts the text the device's text box returned into its field.
 */
final class TextEditor {
	private TextEditor() {
	}

	/**
	 * Sets the field's text and fires the field's listeners, so they can check it.
	 */
	static void applyText(TextField field, String text) {
		// The text is set before firing, so the listeners read the new text.
		field.setText(text);
		field.fireAction();
	}
}
