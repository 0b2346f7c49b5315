import java.io.IOException;

/** Θα δηλώνει την κεντρική οθόνη του προγράμματος.
 * 
 */
public final class MainMenuScreen extends BaseForm implements ActionListener
{
	/**
	 * Για να ενημερώνουμε τον ExpenseManager να εμφανίσει την φόρμα εισαγωγής νέας εγγραφής
	 */
	private CommandItem newItem;
	/**
	 * Για να ενημερώνουμε τον ExpenseManager να εμφανίσει τον μηνιαίο πίνακα ανάλυσης
	 */
	private CommandItem monthlyItem;
	/**
	 * Για να ενημερώνουμε τον ExpenseManager να εμφανίσει την φόρμα ρυθμίσεων
	 */
	private CommandItem settingsItem;
	/**
	 * Για να ενημερώνουμε τον ExpenseManager να εμφανίσει την φόρμα εξαγωγής
	 */
	private CommandItem exportItem;
	/**
	 * Για να εμφανίσει την οθόνη αναφορών
	 */
	private CommandItem reportsItem;
	/**
	 * Για να εμφανίσει την οθόνη information
	 */
	private CommandItem aboutItem;
	/**
	 * Για να εμφανίσει την οθόνη βοήθειας
	 */
	private CommandItem helpItem;
	/**
	 * Για να κάνει έξοδο από την εφαρμογή
	 */
	private CommandItem exitItem;
	/**
	 * Για να εμφανίσει την οθόνη εγγραφής
	 */
	private CommandItem registerItem;
	/**
	 * Το αντικείμενο ExpenseManager που κρατάει το interface
	 */
	private ExpenseManager expenseManager;
	
	/** Κατασκευή της κεντρικής οθόνης του προγράμματος.
	 * @param expenseManager Ο Expense manager.
	 */
	public MainMenuScreen(ExpenseManager expenseManager)
	{
		super("Expense Manager");
		this.expenseManager = expenseManager;
	}
	

	/**
	 * Θα δημιουργήσει τον menu της κεντρικής οθόνης. Το κάθε κουμπί θα έχει εικόνα και κείμενο. Αν έχει λήξει η δοκιμαστική περίοδος θα απενεργοποιήσει τα κουμπιά.
	 */
	public final void buildMenu()
	{
		// Nine slots, one per menu button; indices 0..8 are matched by position to the CommandItem
		// constructors below.
		ImageLoader[] img = new ImageLoader[9];
		
		// A single try covers all loads, so one failing image leaves it and every later slot null,
		// and those buttons are built without an icon.
		try
		{
			img[0] = ImageLoader.load("/images/main/new.png");
			img[1] = ImageLoader.load("/images/main/monthly_display.png");
			img[2] = ImageLoader.load("/images/main/settings.png");
			img[3] = ImageLoader.load("/images/main/export.png");
			img[4] = ImageLoader.load("/images/main/reports.png");
			img[5] = ImageLoader.load("/images/main/about.png");
			img[6] = ImageLoader.load("/images/main/help.png");
			img[7] = ImageLoader.load("/images/main/exit.png");
			img[8] = ImageLoader.load("/images/main/register.png");
		}
		catch(IOException e)
		{
		}
		
		
		newItem = new CommandItem("New", img[0]);
		newItem.addActionListener(this);
		newItem.setAlignment(4);
		newItem.setSpacing(2);

		monthlyItem = new CommandItem("Monthly", img[1]);
		monthlyItem.addActionListener(this);
		monthlyItem.setAlignment(4);
		monthlyItem.setSpacing(2);

		settingsItem = new CommandItem("Settings", img[2]);
		settingsItem.addActionListener(this);
		settingsItem.setAlignment(4);
		settingsItem.setSpacing(2);

		exportItem = new CommandItem("Export", img[3]);
		exportItem.addActionListener(this);
		exportItem.setAlignment(4);
		exportItem.setSpacing(2);

		reportsItem = new CommandItem("Reports", img[4]);
		reportsItem.addActionListener(this);
		reportsItem.setAlignment(4);
		reportsItem.setSpacing(2);

		aboutItem = new CommandItem("About", img[5]);
		aboutItem.addActionListener(this);
		aboutItem.setAlignment(4);
		aboutItem.setSpacing(2);

		helpItem = new CommandItem("Help", img[6]);
		helpItem.addActionListener(this);
		helpItem.setAlignment(4);
		helpItem.setSpacing(2);

		exitItem = new CommandItem("Exit", img[7]);
		exitItem.addActionListener(this);
		exitItem.setAlignment(4);
		exitItem.setSpacing(2);

		registerItem = new CommandItem("Register", img[8]);
		registerItem.addActionListener(this);
		registerItem.setAlignment(4);
		registerItem.setSpacing(2);
		
		// The menu counts as expired when unlicensed and the remaining days are outside 0..15; for
		// example 16 or -1 days disables the data buttons, while 0 or 15 keeps them enabled.
		boolean expired = !TrialChecker.isRegistered() && (TrialChecker.daysRemaining() > 15L || TrialChecker.daysRemaining() < 0L);
		// About, Help, Exit and Register stay enabled when expired, so the user can still read,
		// register or leave.
		if(expired)
		{
			newItem.setEnabled(false);
			exportItem.setEnabled(false);
			monthlyItem.setEnabled(false);
			reportsItem.setEnabled(false);
			settingsItem.setEnabled(false);
		}
		
		
		
		//μεγαλύτερο πλάτος. Θα χρειαστεί
		int maxWidth = Math.max(0, newItem.getPreferredWidth());
		maxWidth = Math.max(maxWidth, monthlyItem.getPreferredWidth());
		maxWidth = Math.max(maxWidth, reportsItem.getPreferredWidth());
		maxWidth = Math.max(maxWidth, settingsItem.getPreferredWidth());
		maxWidth = Math.max(maxWidth, helpItem.getPreferredWidth());
		maxWidth = Math.max(maxWidth, aboutItem.getPreferredWidth());
		maxWidth = Math.max(maxWidth, exportItem.getPreferredWidth());
		maxWidth = Math.max(maxWidth, exitItem.getPreferredWidth());
		maxWidth = Math.max(maxWidth, registerItem.getPreferredWidth());
		
		
		// The column count is how many of the widest buttons fit across the screen, and at least
		// one when the widest button is wider than the screen; a maxWidth of 0 throws here.
		int columns = Math.max(1, expenseManager.getWidth() / maxWidth);
		
		
		// Integer division drops the remainder: a 240 px screen with 80 px buttons gives 3 columns
		// and 3 rows, but 4 columns give only 2 rows for 9 items.
		int rows = 9 / columns;
		setLayout(new GridLayout(rows, columns));
		
		
		// Append order sets the grid order and differs from the construction order above, so
		// reordering here moves buttons without touching their handlers.
		addComponent(newItem);
		addComponent(monthlyItem);
		addComponent(reportsItem);
		addComponent(exportItem);
		addComponent(settingsItem);
		addComponent(helpItem);
		addComponent(aboutItem);
		addComponent(registerItem);
		addComponent(exitItem);
	}

	/**
	 * Αν επιλεγεί το menuitem: new, θα ενημερώσει τον expenseManager να εμφανίσει την φόρμα new record.
	 * @param evt Το event.
	 */
	public final void actionPerformed(CommandEvent evt)
	{
		// Items are matched by reference, so buildMenu must run before any event arrives, or every
		// field is null and no branch matches.
		if(evt.getSource() == newItem)
		{
			this.expenseManager.showNewEntryForm();
		}
		else if(evt.getSource() == monthlyItem)
		{
			this.expenseManager.showDetailsForm();
		}
		else if(evt.getSource() == settingsItem)
		{
			this.expenseManager.showSettings();
		}
		else if(evt.getSource() == aboutItem)
		{
			AboutScreen aboutForm = new AboutScreen(this);
			aboutForm.initUi();
			aboutForm.show();
		}
		else if(evt.getSource() == helpItem)
		{
			HelpScreen helpForm = new HelpScreen(this);
			helpForm.buildForm();
			helpForm.show();
		}
		else if(evt.getSource() == exportItem)
		{
			this.expenseManager.showExportForm();
		}
		else if(evt.getSource() == reportsItem)
		{
			ReportsScreen reportsForm = new ReportsScreen(this.expenseManager, this);
			reportsForm.buildScreen();
			reportsForm.show();
		}
		else if(evt.getSource() == exitItem)
		{
			// A missing confirm image only leaves the dialog without an icon; the exit question is
			// still asked.
			ImageLoader confirmImage = null;
			try
			{
				confirmImage = ImageLoader.load("/images/confirm.png");
			}
			catch (IOException e)
			{
			}
			
			boolean exit = ConfirmDialog.show("Exit app?", "Are you sure you want to exit?", 2, confirmImage, "Yes", "No");
			if(!exit)
			{
				return;
			}
			// destroyApp runs first so cleanup completes before the platform is told the MIDlet is
			// gone.
			expenseManager.destroyApp(true);
			expenseManager.notifyDestroyed();
		}
		else if(evt.getSource() == this.registerItem)
		{
			RegisterScreen registerForm = new RegisterScreen(this);
			registerForm.initUi();
			registerForm.show();
		}
	}
}
