import java.util.Calendar;

/**
 * The MIDlet: it starts the toolkit, keeps the month being worked on and the categories, and
 * opens the screens.
 */
public final class ExpenseManager extends GameController {
	private static final String[] DEFAULT_CATEGORIES = { "Food", "Transport", "Bills", "Shopping", "Health", "Fun", "Other" };
	private MainMenuScreen mainMenu;
	/** The month, 0 for January, the year and the day, as numbers in strings. */
	private String month, year, dayOfMonth;
	private String[] categories;

	protected final void startApp() {
		startToolkit();
		// startApp can run again after a pause. The menu and the date are set only the first time,
		// so the month being worked on survives a resume.
		if (mainMenu == null) {
			refreshCategories();
			Calendar today = Calendar.getInstance();
			// Calendar.MONTH counts from 0, so March is "2", and March 2026 gives the store name
			// "22026".
			month = String.valueOf(today.get(Calendar.MONTH));
			year = String.valueOf(today.get(Calendar.YEAR));
			dayOfMonth = String.valueOf(today.get(Calendar.DAY_OF_MONTH));
			mainMenu = new MainMenuScreen(this);
			mainMenu.buildMenu();
		}
		mainMenu.show();
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
		Display.getInstance().stop();
	}

	public final String getMonth() {
		return month;
	}

	public final void setMonth(String month) {
		this.month = month;
	}

	public final String getYear() {
		return year;
	}

	public final void setYear(String year) {
		this.year = year;
	}

	public final void setDayOfMonth(String day) {
		dayOfMonth = day;
	}

	/**
	 * The name of the month's record store: the month and the year, e.g. "112026".
	 */
	public final String getCurrentFilename() {
		return month + year;
	}

	public final String[] getCategories() {
		return categories;
	}

	/**
	 * Reads the names from the "categories" store, or takes the default names without one.
	 */
	public final void refreshCategories() {
		String[] names = readStore("categories");
		// A store that holds no names counts as missing, so there is always at least one category.
		categories = names == null || names.length == 0 ? DEFAULT_CATEGORIES : names;
	}

	/**
	 * The monthly limit in whole units from the "settings" store; 0 when none is set.
	 */
	public final int getMonthlyLimit() {
		String[] values = readStore("settings");
		try {
			// A first value that is not a whole number also gives 0.
			return values == null || values.length == 0 ? 0 : Integer.parseInt(values[0]);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The records of a store in the order they were added, or null when it cannot be read.
	 */
	static String[] readStore(String name) {
		RecordStoreWrapper store = new RecordStoreWrapper();
		// A nonzero result from open means the store could not be read, so the caller gets null.
		if (store.open(name, false) != 0) {
			return null;
		}
		// The array is sized to the current count and filled in one pass.
		String[] records = new String[store.countRecords()];
		int result = store.readRecordsWithIds(records);
		// The store is closed before the result is checked, so it is also closed after a failed
		// read.
		store.close();
		if (result != 0) {
			return null;
		}
		// the store hands records out in no set order: sort them by id, then drop the ids
		for (int i = 1; i < records.length; i++) {
			// Insertion sort on the number before the first comma. For example, ids 3, 1, 2 come
			// out as 1, 2, 3.
			for (int j = i; j > 0 && recordId(records[j]) < recordId(records[j - 1]); j--) {
				String swap = records[j];
				records[j] = records[j - 1];
				records[j - 1] = swap;
			}
		}
		for (int i = 0; i < records.length; i++) {
			// Only the text up to the first comma is dropped, so "5,Food,Home" becomes
			// "Food,Home".
			records[i] = records[i].substring(records[i].indexOf(',') + 1);
		}
		return records;
	}

	private static int recordId(String record) {
		// Every record must start with a number and a comma; otherwise parseInt or substring
		// throws.
		return Integer.parseInt(record.substring(0, record.indexOf(',')));
	}

	/**
	 * Writes the amount in hundredths as a decimal: "1250" gives "12.50", "-5" gives "-0.05".
	 */
	public static String convertLongToDecimalFormat(String hundredths) {
		boolean negative = hundredths.startsWith("-");
		String digits = negative ? hundredths.substring(1) : hundredths;
		// Pads to at least three digits so that a digit stays before the point: "5" becomes "005",
		// giving "0.05".
		while (digits.length() < 3) {
			digits = "0" + digits;
		}
		// The last two digits are the hundredths. For "1250", point is 2, giving "12" + "." +
		// "50".
		int point = digits.length() - 2;
		return (negative ? "-" : "") + digits.substring(0, point) + "." + digits.substring(point);
	}

	public final void showMainForm() {
		mainMenu.show();
	}

	public final void showNewEntryForm() {
		ExpenseEntryForm form = new ExpenseEntryForm(this);
		form.buildForm();
		form.show();
	}

	/**
	 * Shows the entries of the month set now.
	 */
	public final void showDetailsForm() {
		DetailsScreen details = new DetailsScreen(this);
		details.buildUi();
		details.reloadMonth();
	}

	public final void showSettings() {
		SettingsScreen settings = new SettingsScreen(this, mainMenu);
		settings.initUi();
		settings.show();
	}

	public final void showExportForm() {
		ExportCsvForm form = new ExportCsvForm(this);
		form.buildUi();
		form.show();
	}
}
