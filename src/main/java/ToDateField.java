import javax.microedition.lcdui.Canvas;

/**
 * The To date field of the reports screen: FIRE or a touch opens its To date form.
 */
final class ToDateField extends TextField {
	private final ReportsScreen owner;

	ToDateField(ReportsScreen owner) {
		this.owner = owner;
	}

	public final void handleKey(int keyCode) {
		// FIRE goes to the To date form and never reaches TextField's key handling.
		if (Display.getInstance().getGameAction(keyCode) == Canvas.FIRE)
			owner.toDateForm.show();
		else
			super.handleKey(keyCode);
	}

	/**
	 * A touch anywhere on the field opens the form.
	 */
	public final void handlePointer(int x, int y) {
		owner.toDateForm.show();
	}
}
