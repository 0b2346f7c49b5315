/**
 * Shows a read-only, focusable text block of product and credit information, with one Back command
 * that returns to the form passed to the constructor. initUi must run before the screen is shown,
 * because it builds the text field, the Back command and its on-screen item, and registers this
 * object as the command listener. actionPerformed reacts only to that Back command.
 */
public final class AboutScreen extends BaseForm implements ActionListener {

	private BaseForm parent;
	private TextField txtAbout;
	private Command cmdBack;
	private CommandItem miBack;

	public AboutScreen(BaseForm parent) {
		super("About");
		this.parent = parent;
	}

	public final void initUi() {
		txtAbout = new TextField();
		txtAbout.setEditable(false);
		txtAbout.setFocusable(true);
		txtAbout.setText("Expense Manager by SampleSoft\u00a9\n\n"
				+ "www.samplesoft.example\n\nCracked by XyzCoder 2010.                    \nPlease visit\n"
				+ "http://www.samplesoft.example/emanager\n"
				+ "to log your feedback, comments or suggestions for "
				+ "further improvement of this product.\n"
				+ "Alternatively, you can contact us via email:\n"
				+ "mobile@samplesoft.example\n\nCredits:\n"
				+ "Concept & development:\n" + "John Doe\n\n"
				+ "Special thanks to:\n" + "Jane Roe\n"
				+ "Mary Major\n" + "Richard Miles\n" + "Forum members\n");
		cmdBack = new Command("Back");
		addCommandListener(this);
		setBackCommand(cmdBack);
		miBack = new CommandItem(cmdBack);
		miBack.setAlignment(4);
		setTitleVisible(false);
		BorderLayoutManager bl = new BorderLayoutManager();
		setLayout(bl);
		addComponent("Center", txtAbout);
		addComponent("South", miBack);
		addCommand(cmdBack);
	}

	public final void actionPerformed(CommandEvent ce) {
		if (ce.getCommand() == cmdBack)
			parent.show();
	}

}
