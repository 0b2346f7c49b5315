/**
 * The settings: the monthly limit, and the way to the categories and to deleting a month's
 * data.
 */
public final class SettingsScreen extends BaseForm implements ActionListener {
	private final ExpenseManager mgr;
	private final BaseForm mainMenu;
	private TextField limitField;
	private CommandItem categoriesItem, deleteItem;
	private Command backCommand;

	public SettingsScreen(ExpenseManager mgr, BaseForm mainMenu) {
		super("Settings");
		this.mgr = mgr;
		this.mainMenu = mainMenu;
	}

	public final void initUi() {
		// The field starts from the manager's current limit and takes at most 9 characters;
		// constraint 2 asks the device text box for numeric input.
		limitField = new TextField(String.valueOf(mgr.getMonthlyLimit()), 9);
		limitField.setConstraint(2);
		limitField.addActionListener(this);
		categoriesItem = new CommandItem("Categories");
		categoriesItem.addActionListener(this);
		deleteItem = new CommandItem("Delete data");
		deleteItem.addActionListener(this);
		backCommand = new Command("Back");
		// Four rows of two columns: the label and the field share the first row, and each of the
		// three items below spans both columns through its own constraints.
		setLayout(new GridLayout(4, 2));
		GridLayout.setMinimumColumnSize(50);
		addComponent(new HeaderLabel("Monthly limit:"));
		addComponent(limitField);
		LayoutConstraints[] wide = new LayoutConstraints[3];
		for (int i = 0; i < wide.length; i++) {
			wide[i] = GridLayout.newConstraints();
			wide[i].setHorizontalSpan(2);
		}
		addComponent(wide[0], categoriesItem);
		addComponent(wide[1], deleteItem);
		addComponent(wide[2], new CommandItem(backCommand));
		addCommand(backCommand);
		setBackCommand(backCommand);
		addCommandListener(this);
	}

	public final void actionPerformed(CommandEvent event) {
		if (event.getCommand() == backCommand) {
			mainMenu.show();
		} else if (event.getSource() == limitField) {
			saveLimit();
		} else if (event.getSource() == categoriesItem) {
			// A new categories screen is built on each use, with this screen passed in.
			CategoriesScreen categories = new CategoriesScreen(mgr, this);
			categories.initUi();
			categories.show();
		} else if (event.getSource() == deleteItem) {
			// The delete form is handed the main menu rather than this screen.
			DeleteFilesForm delete = new DeleteFilesForm(mgr, mainMenu);
			delete.buildScreen();
			delete.show();
		}
	}

	/**
	 * Keeps the limit in the "settings" store; an emptied field means no limit.
	 */
	private void saveLimit() {
		// An emptied field is stored and shown as "0"; in DetailsTest a stored "0" raises no limit
		// alert.
		if (limitField.getText().length() == 0) {
			limitField.setText("0");
		}
		// The store is deleted and made again, so the new limit is its only record.
		RecordStoreWrapper.delete("settings");
		RecordStoreWrapper store = new RecordStoreWrapper();
		if (store.open("settings", true) != 0 || store.addRawRecord(limitField.getText()) != 0) {
			AlertDialog.showAlert("Error!", "Error occurred while saving: " + RecordStoreWrapper.getLastError(), "OK", null, 0);
		}
		// Close runs even when opening or adding failed.
		store.close();
	}
}
