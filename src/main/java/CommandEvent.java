/**
 * An event fired by an item, or by a command chosen on a form.
 */
public class CommandEvent {
	private Object source;
	private Command command;

	/**
	 * Item events carry no command. Listeners tell them apart by a null getCommand().
	 */
	public CommandEvent(Object source) {
		this(source, null);
	}

	public CommandEvent(Object source, Command command) {
		this.source = source;
		this.command = command;
	}

	/**
	 * The item or form that fired the event.
	 */
	public final Object getSource() {
		return source;
	}

	/**
	 * The command chosen, or null when an item fired on its own.
	 */
	public final Command getCommand() {
		return command;
	}
}
