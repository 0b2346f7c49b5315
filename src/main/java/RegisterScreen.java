/**
 * Takes the registration key; the vendor's check decides whether it is good.
 */
public final class RegisterScreen extends BaseForm implements ActionListener {
	private final MainMenuScreen mainMenu;
	private TextField keyField;
	private Command registerCommand, backCommand;

	public RegisterScreen(MainMenuScreen mainMenu) {
		super("Register");
		this.mainMenu = mainMenu;
	}

	/**
	 * Must run before the screen is shown. It builds the field, the two commands with their
	 * on-screen buttons and soft keys, and registers this screen for their events.
	 */
	public final void initUi() {
		keyField = new TextField("", 32);
		registerCommand = new Command("Register");
		backCommand = new Command("Back");
		addComponent(new HeaderLabel("Registration key:"));
		addComponent(keyField);
		addComponent(new CommandItem(registerCommand));
		addComponent(new CommandItem(backCommand));
		addCommand(backCommand);
		addCommand(registerCommand);
		setBackCommand(backCommand);
		addCommandListener(this);
	}

	public final void actionPerformed(CommandEvent event) {
		// Commands are matched by identity, so only the two objects made in initUi act.
		if (event.getCommand() == backCommand) {
			mainMenu.show();
		} else if (event.getCommand() == registerCommand) {
			// Surrounding spaces are dropped, so a key of only spaces counts as empty.
			String key = keyField.getText().trim();
			if (key.length() == 0) {
				ConfirmDialog.show("Error!", "Please enter the registration key.", 3, null, "OK", null);
			} else if (!TrialChecker.register(key)) {
				ConfirmDialog.show("Error!", "Invalid registration key.", 3, null, "OK", null);
			} else {
				ConfirmDialog.show("Success!", "Thank you for registering.", 4, null, "OK", null);
				// the menu is built again, so the buttons a finished trial disabled come back
				mainMenu.removeAll();
				mainMenu.buildMenu();
				mainMenu.show();
			}
		}
	}
}
