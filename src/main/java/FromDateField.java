/*
 * A text field on the reports screen that opens the owner's From date form on the fire key or on
 * any touch, and passes every other key to normal text entry.
 */
import javax.microedition.lcdui.Canvas;

final class FromDateField extends TextField
{
	private final ReportsScreen owner;
	FromDateField(ReportsScreen owner)
	{
		this.owner = owner;
	}
	public final void handleKey(int keyCode)
	{
		int action = Display.getInstance().getGameAction(keyCode);
		if (action == Canvas.FIRE)
			owner.fromDateForm.show();
		else
			super.handleKey(keyCode);
	}
	public final void handlePointer(int x, int y)
	{
		// Any touch opens the From date form, wherever it lands.
		owner.fromDateForm.show();
	}
	public final void handlePointer(int[] x, int[] y)
	{
		owner.fromDateForm.show();
	}
}
