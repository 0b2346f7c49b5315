final class ExpenseKeyHandler extends TextBox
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
		action = DisplayManager.getInstance().getGameAction(keyCode);
		// game action 8 is fire
		if (action == 8)
			owner.previousScreen.show();
		else
			super.handleKey(keyCode);
	}
	public final void handlePointer(int x, int y)
	{
		// Any touch or batch of keys leaves the screen, whatever the position or keys.
		owner.previousScreen.show();
	}
	public final void handleKeyArrays(int[] keys, int[] typecodes)
	{
		owner.previousScreen.show();
	}
}
