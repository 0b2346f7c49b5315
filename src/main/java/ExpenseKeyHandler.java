final class ExpenseKeyHandler extends TextField
{
	private final ReportsScreen owner;
	ExpenseKeyHandler(ReportsScreen settingsScreen)
	{
		owner = settingsScreen;
	}
	public final void handleKey(int keyCode)
	{
		int action;
		// The game action is looked up from the raw key code so the mapping follows the device.
		action = Display.getInstance().getGameAction(keyCode);
		// game action 8 is fire
		if (action == 8)
			owner.fromDateForm.show();
		else
			super.handleKey(keyCode);
	}
	public final void handlePointer(int x, int y)
	{
		// Any touch or batch of keys leaves the screen, whatever the position or keys.
		owner.fromDateForm.show();
	}
	public final void handlePointer(int[] x, int[] y)
	{
		owner.fromDateForm.show();
	}
}
