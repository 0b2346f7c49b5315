import java.util.Vector;

/**
 * The report: the entries of the chosen days, of one category or all, in a table with their
 * total. Back returns to the reports screen.
 */
public final class ReportTask extends BaseForm implements ActionListener, Runnable, TableModel {
	/**
	 * The column order is also the order of the fields in each row array.
	 */
	private static final String[] COLUMNS = { "Date", "Description", "Amount", "Category" };
	private static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	/** The box shown while the report is read; its parent is this report. */
	public AlertDialog waitDialog;
	private final ExpenseManager mgr;
	private final ReportsScreen reportsScreen;
	private final Vector periods;
	private final int fromDay, toDay, category;
	/** One String[4] a row, in the order of COLUMNS. */
	private final Vector rows = new Vector();
	private Command backCommand;

	/**
	 * @param periods  the month stores of the period, first to last ("112026")
	 * @param category the category index, or -1 for all
	 */
	public ReportTask(ExpenseManager mgr, ReportsScreen reportsScreen, Vector periods, int fromDay, int toDay, int category) {
		super("Report");
		this.mgr = mgr;
		this.reportsScreen = reportsScreen;
		this.periods = periods;
		this.fromDay = fromDay;
		this.toDay = toDay;
		this.category = category;
	}

	public final void buildScreen() {
		backCommand = new Command("Back");
		addCommand(backCommand);
		setBackCommand(backCommand);
		addCommandListener(this);
	}

	/**
	 * Reads each month of the period, the first from the From day and the last to the To day,
	 * then shows the table and the total.
	 */
	public final void run() {
		String[] names = mgr.getCategories();
		long total = 0;
		for (int i = 0; i < periods.size(); i++) {
			String period = (String) periods.elementAt(i);
			RecordStoreWrapper store = new RecordStoreWrapper();
			// a month with no store adds nothing
			if (store.open(period, false) != 0) {
				continue;
			}
			// Only the first month is bounded by fromDay and only the last by toDay; the others
			// pass 0 for that bound, and a single month gets both. The array is sized by this
			// count before readRecords fills it.
			String[] records = new String[store.countRecordsInRange(i == 0 ? fromDay : 0, i == periods.size() - 1 ? toDay : 0, category, false)];
			store.readRecords(records);
			// The store is closed once read, before the records are parsed.
			store.close();
			// The last four characters are the year and the rest is the month from 0. For example,
			// "112026" gives "-Dec-2026" and "02027" gives "-Jan-2027".
			int split = period.length() - 4;
			String date = "-" + MONTHS[Integer.parseInt(period.substring(0, split))] + "-" + period.substring(split);
			for (int r = 0; r < records.length; r++) {
				// a record is "day,description,amount,category"
				String record = records[r];
				// The description runs from the first comma to the second, the amount from the
				// second comma to the last, and the category is what follows the last comma.
				int a = record.indexOf(','), b = record.indexOf(',', a + 1), c = record.lastIndexOf(',');
				String amount = record.substring(b + 1, c);
				int cat = Integer.parseInt(record.substring(c + 1));
				// A category index past the known names shows as an empty cell.
				rows.addElement(new String[] { record.substring(0, a) + date, record.substring(a + 1, b), amount, cat < names.length ? names[cat] : "" });
				int dot = amount.indexOf('.');
				// The total is kept in hundredths. For example, "-7.50" adds -750 and "12" adds
				// 1200.
				total += Long.parseLong(dot == -1 ? amount + "00" : amount.substring(0, dot) + amount.substring(dot + 1));
			}
		}
		addComponent(new TableView(this));
		// For example, a total of 49300 is shown as "493.00".
		HeaderLabel totalLabel = new HeaderLabel("Total: " + ExpenseManager.convertLongToDecimalFormat(String.valueOf(total)));
		totalLabel.setBold(true);
		addComponent(totalLabel);
		// waitDialog must be set before run; its parent is this report, which is shown only after
		// the table and total are added.
		waitDialog.parent.show();
	}

	public final void actionPerformed(CommandEvent event) {
		if (event.getCommand() == backCommand) {
			reportsScreen.show();
		}
	}

	public final int getColumnCount() {
		return COLUMNS.length;
	}

	public final int getRowCount() {
		return rows.size();
	}

	public final String getColumnName(int column) {
		return COLUMNS[column];
	}

	public final Object getValueAt(int row, int column) {
		return ((String[]) rows.elementAt(row))[column];
	}

	public final boolean isEditable() {
		return false;
	}

	/**
	 * The rows are read once and never change, so there is nothing to tell a listener.
	 */
	public final void addDataChangeListener(TableListener listener) {
	}

	public final void removeDataChangeListener(TableListener listener) {
	}
}
