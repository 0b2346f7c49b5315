import javax.microedition.lcdui.Canvas;

/**
 * The date field of the new entry form: FIRE or a touch opens the form's date form.
 */
final class DateItem extends TextField {
	private final ExpenseEntryForm owner;

	DateItem(ExpenseEntryForm owner) {
		this.owner = owner;
	}

	/**
	 * Only FIRE opens the date form. Other keys edit as a text field.
	 */
	public final void handleKey(int keyCode) {
		if (Display.getInstance().getGameAction(keyCode) == Canvas.FIRE)
			owner.dateForm.show();
		else
			super.handleKey(keyCode);
	}

	/**
	 * A touch anywhere opens the date form. The point is ignored.
	 */
	public final void handlePointer(int x, int y) {
		owner.dateForm.show();
	}
}
