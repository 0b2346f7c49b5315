/**
 * Shows a help text; Back returns to the help screen.
 */
public final class TextViewer extends BaseForm implements ActionListener {
	private final HelpScreen help;
	private final Command backCommand = new Command("Back");

	public TextViewer(HelpScreen help, String text) {
		super("Help");
		this.help = help;
		// A read-only field, so FIRE does not open the device text box and up and down scroll a
		// long text instead.
		TextField textField = new TextField(text);
		textField.setEditable(false);
		CommandItem backItem = new CommandItem(backCommand);
		// The text takes the centre and the back item sits below it in the south.
		setLayout(new BorderLayoutManager());
		addComponent("Center", textField);
		addComponent("South", backItem);
		addCommand(backCommand);
		setBackCommand(backCommand);
		addCommandListener(this);
	}

	public final void actionPerformed(CommandEvent event) {
		if (event.getCommand() == backCommand) {
			help.show();
		}
	}
}
