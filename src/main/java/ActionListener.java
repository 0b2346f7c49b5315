/**
 * Receives the events of items, forms and commands.
 */
public interface ActionListener {
	/**
	 * Called when an item fires or a command is chosen.
	 * @param event describes the source and, for commands, the command
	 */
	public void actionPerformed(CommandEvent event);
}
