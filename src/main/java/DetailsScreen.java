/*
 * Shows one month of expense entries as a selectable list with a total, and lets the user step
 * between months and add, view, edit or delete entries. The month (0 to 11) and year are kept in
 * the manager as strings. reloadMonth refreshes the category names, retitles the screen, opens a
 * loading dialog and calls run synchronously. run reads the month's records from the store the
 * manager names. loadEntries splits each line into parallel arrays that actionPerformed indexes by
 * the list's selected position. buildUi must be called before reloadMonth, because reloadMonth
 * writes to components buildUi creates.
 */
import java.io.IOException;
import java.util.Vector;

public final class DetailsScreen extends BaseForm implements ActionListener,
		Runnable {

	private ExpenseManager mgr;
	private String title;
	private CommandItem prevItem, nextItem;
	private HeaderLabel titleLabel;
	private EntryList entryList;
	/**
	 * Holds a dialog icon only while a dialog is being built; it is set back to null after each
	 * use.
	 */
	private ImageLoader icon = null;

	private HeaderLabel totalLabel, totalValue;
	private CommandItem newItem, deleteItem, detailsItem, editItem;
	private Command newEntryButton, deleteButton, detailsButton, backButton,
			editButton, prevMonthButton, nextMonthButton;
	private String[] monthNames = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
			"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	private AlertDialog loadingDialog;

	/**
	 * Parallel arrays with one slot per list row, filled by loadEntries; entryIds[0] == -1 marks
	 * the single placeholder row shown for a month with no entries.
	 */
	private int[] entryIds;
	private int[] days;
	private int[] typeIndexes;

	private String[] descriptions;
	private String[] amounts;
	/**
	 * Set by reloadMonth and indexed by each entry's type index, so it must be loaded before
	 * entries are parsed or shown.
	 */
	private String[] categoryNames;

	public DetailsScreen(ExpenseManager mgr) {
		super("Details");
		this.mgr = mgr;
	}

	public final void buildUi() {
		// The month is a zero-based string, so "0" gives "Jan".
		title = monthNames[Integer.parseInt(mgr.getMonth())] + " "
				+ mgr.getYear();
		// Four rows of three cells: the month arrows around the title, the edit, details and
		// delete items, the total label with its value spanning two cells, and the list spanning
		// all three.
		GridLayout gl = new GridLayout(4, 3);
		GridLayout.setMinimumColumnSize(33);
		setLayout(gl);
		LayoutConstraints lc = GridLayout.newConstraints();

		nextItem = new CommandItem(">>");
		nextItem.addActionListener(this);
		nextItem.setAlignment(4);
		prevItem = new CommandItem("<<");
		prevItem.addActionListener(this);
		prevItem.setAlignment(4);
		titleLabel = new HeaderLabel(title);
		setTitle("Details for " + title);
		titleLabel.setHighlighted(true);
		titleLabel.startScrolling(50L, true);

		totalLabel = new HeaderLabel("Total ");
		totalValue = new HeaderLabel("0.00");
		entryList = new EntryList();
		entryList.setSelectType(1);
		entryList.addActionListener(this);

		newEntryButton = new Command("New Entry", 1);
		deleteButton = new Command("Delete Entry", 2);
		detailsButton = new Command("Details", 3);
		backButton = new Command("Back", 0);
		prevMonthButton = new Command("Prev. month",
				6);
		nextMonthButton = new Command("Next month",
				7);

		newItem = new CommandItem("New");
		newItem.addActionListener(this);
		newItem.setAlignment(4);

		detailsItem = new CommandItem(detailsButton);
		detailsItem.setAlignment(4);

		deleteItem = new CommandItem("Delete");
		deleteItem.addActionListener(this);
		deleteItem.setAlignment(4);

		editButton = new Command("Edit");
		editItem = new CommandItem(editButton);
		editItem.setAlignment(4);

		addCommandListener(this);

		// Focus moves are wired by hand, and the left and right links wrap, e.g. pressing right on
		// the ">>" item moves to "<<"; the list's up and down links both point back to the list
		// itself.
		prevItem.setLeft(nextItem);
		prevItem.setRight(nextItem);
		prevItem.setUp(prevItem);
		prevItem.setDown(newItem);
		nextItem.setLeft(prevItem);
		nextItem.setRight(prevItem);
		nextItem.setUp(nextItem);
		nextItem.setDown(deleteItem);
		newItem.setLeft(deleteItem);
		newItem.setRight(detailsItem);
		newItem.setUp(prevItem);
		newItem.setDown(entryList);
		detailsItem.setLeft(newItem);
		detailsItem.setRight(deleteItem);
		detailsItem.setUp(nextItem);
		detailsItem.setDown(entryList);
		deleteItem.setLeft(detailsItem);
		deleteItem.setRight(newItem);
		deleteItem.setUp(nextItem);
		deleteItem.setDown(entryList);
		entryList.setLeft(deleteItem);
		entryList.setRight(newItem);
		entryList.setUp(entryList);
		entryList.setDown(entryList);

		addComponent(prevItem);
		lc.setHorizontalSpan(1);
		addComponent(lc, titleLabel);
		addComponent(nextItem);
		addComponent(editItem);
		addComponent(detailsItem);
		addComponent(deleteItem);
		LayoutConstraints lc2 = GridLayout.newConstraints();
		lc2.setHorizontalSpan(2);
		addComponent(totalLabel);
		totalValue.setBold(true);

		addComponent(lc2, totalValue);
		LayoutConstraints lc3 = GridLayout.newConstraints();
		lc3.setHorizontalSpan(3);
		addComponent(lc3, entryList);

		addCommand(backButton);
		addCommand(detailsButton);
		addCommand(deleteButton);
		addCommand(editButton);
		addCommand(newEntryButton);
		addCommand(nextMonthButton);
		addCommand(prevMonthButton);

		setScrollable(false);
		setTitleVisible(false);
		setFocused(entryList);
	}

	/**
	 * Sums the amounts in cents by dropping the decimal point, so "12.50" becomes "1250" and the
	 * total stays exact in a long. Each amount must contain a '.', since the units part is cut at
	 * its index.
	 */
	private void updateTotal() {
		long amt = 0;
		long value = 0;
		String amount, units, cents;
		int decLoc = 0;
		for (int i = 0; i < amounts.length; ++i) {
			amount = amounts[i];
			decLoc = amount.indexOf('.');
			units = amount.substring(0, decLoc);
			cents = amount.substring(decLoc + 1, amounts[i].length());
			amount = units + cents;
			try {
				value = Long.parseLong(amount);
			} catch (NumberFormatException e) {
				AlertDialog.showAlert("Error!", "Unable to calculate total!",
						"OK", null, 0);
				value = 0;
			}
			amt += value;
		}
		totalValue.setText(ExpenseManager.convertLongToDecimalFormat(amt + ""));
		int lim = mgr.getMonthlyLimit();
		if (lim > 0) {
			// The limit is in whole units, so it is scaled by 100 before comparing with cents;
			// e.g. a limit of 200 and a total of 21050 give over = 1050, shown as 10.5.
			long over = amt - (lim * 100);
			if (over > 0) {
				try {
					icon = ImageLoader.load("/images/information.png");
				} catch (IOException e) {
					// the icon is optional
				}
				ConfirmDialog.show("Alert!",
						"You have exceeded your monthly expense limit by: "
								+ ((double) over / 100), 4,
						icon, "OK", null);
				icon = null;
			}
		}

	}

	/**
	 * Adds an English suffix to a day number: 1, 21 and 31 get "st", 2 and 22 get "nd", 3 and 23
	 * get "rd", and every other day gets "th", so 11 gives "11th".
	 */
	private static String ordinalSuffix(int nu) {
		String ret = "";
		switch (nu) {
		case 1:
		case 21:
		case 31:
			ret = nu + "st";
			break;
		case 2:
		case 22:
			ret = nu + "nd";
			break;
		case 3:
		case 23:
			ret = nu + "rd";
			break;
		default:
			ret = nu + "th";
		}
		return ret;
	}

	/**
	 * Takes either the single placeholder "No Data Found" or lines of comma-separated fields; e.g.
	 * "7,15,Lunch,12.50,2" gives id 7, day 15, description Lunch, amount 12.50 and type index 2.
	 * The last field runs to the end of the line.
	 */
	private void loadEntries(String[] details) {
		ListModel model = null;
		// On the placeholder path, entryIds holds a single -1 so the action handlers can tell the
		// month is empty. The total is reset directly rather than through updateTotal, because
		// amounts may still hold an earlier month's values.
		if (details[0].equals("No Data Found")) {
			entryIds = new int[1];
			entryIds[0] = -1;
			model = new ListModel(details);
			entryList.setModel(model);
			totalValue.setText("0.00");
			return;
		}
		int total = details.length;
		int lastidx = 0;
		int startidx = 0;
		entryIds = new int[total];
		days = new int[total];
		descriptions = new String[total];
		amounts = new String[total];
		typeIndexes = new int[total];
		try {
			for (int i = 0; i < total; ++i) {
				String fs = details[i];
				lastidx = fs.indexOf(",");
				startidx = lastidx + 1;
				entryIds[i] = Integer.parseInt(fs.substring(0, lastidx));

				lastidx = fs.indexOf(",", startidx);
				days[i] = Integer.parseInt(fs.substring(startidx, lastidx));
				startidx = lastidx + 1;

				lastidx = fs.indexOf(",", startidx);
				descriptions[i] = fs.substring(startidx, lastidx);
				startidx = lastidx + 1;

				lastidx = fs.indexOf(",", startidx);
				amounts[i] = fs.substring(startidx, lastidx);
				startidx = lastidx + 1;

				lastidx = fs.indexOf(",", startidx);
				typeIndexes[i] = Integer.parseInt(fs.substring(startidx, fs
						.length()));
			}
		} catch (Exception e) {
			// After a parse error the rows are not shown; the month shows the placeholder row.
			try {
				icon = ImageLoader.load("/images/error.png");
			} catch (IOException e2) {
				// the icon is optional
			}
			ConfirmDialog.show("Error!", e.getMessage(),
					3, icon, "OK", null);
			icon = null;
			// Recursing with the placeholder resets entryIds to the empty-month state and shows
			// the single placeholder row.
			loadEntries(new String[] { "No Data Found" });
			return;
		}
		// Each row reads like "15th | Lunch | 12.50 | Food", with the category looked up by type
		// index. Rows keep the arrays' order, so the selected index maps straight back to them.
		Vector temp = new Vector(entryIds.length);
		String separator = " | ";
		for (int i = 0; i < entryIds.length; ++i) {
			temp.addElement(ordinalSuffix(days[i]) + separator
					+ descriptions[i] + separator + amounts[i] + separator
					+ categoryNames[typeIndexes[i]]);
		}
		model = new ListModel(temp);
		entryList.setModel(model);
		updateTotal();
	}

	/**
	 * If the store fails to open, or holds no matching records, the list shows the placeholder
	 * row. countFilteredRecords(true) sets the size of the array that readRecordsWithIds then
	 * fills.
	 */
	public final void run() {
		String f = mgr.getCurrentFilename();
		int opres = 0;
		RecordStoreWrapper rsw = new RecordStoreWrapper();
		opres = rsw.open(f, false);
		String[] rec;
		if (opres != 0) {
			rec = new String[1];
			rec[0] = "No Data Found";
			loadEntries(rec);
			loadingDialog.parent.show();
			return;
		}
		int numrec = rsw.countFilteredRecords(true);

		if (numrec == 0) {
			rec = new String[1];
			rec[0] = "No Data Found";
			loadEntries(rec);
			loadingDialog.parent.show();
		} else {
			rec = new String[numrec];

			opres = rsw.readRecordsWithIds(rec);

			// On a read failure the placeholder replaces whatever was partly read; the store is
			// still closed below.
			if (opres != 0) {
				AlertDialog.showAlert("Error!", "Cannot fetch data: "
						+ rsw.getLastError(), "OK", null,
						0);
				loadingDialog.parent.show();
				rec = new String[1];
				rec[0] = "No Data Found";
			}
		}

		opres = rsw.close();
		if (opres != 0) {
			AlertDialog.showAlert("Error!", rsw.getLastError(), "OK", null,
					0);
			loadingDialog.parent.show();
		}

		loadEntries(rec);
		loadingDialog.parent.show();
	}

	public final void reloadMonth() {
		categoryNames = mgr.getCategories();
		titleLabel.setText(monthNames[Integer.parseInt(mgr.getMonth())] + " "
				+ mgr.getYear());
		setTitle("Details for " + titleLabel.getText());
		loadingDialog = new AlertDialog("Loading", this);
		loadingDialog.show();
		run();
	}

	/**
	 * Each action can come from an on-screen item, matched by source, or from a menu command,
	 * matched by command.
	 */
	public final void actionPerformed(CommandEvent ce) {
		if (ce.getCommand() == newEntryButton || ce.getSource() == newItem) {
			mgr.showNewEntryForm();
		} else if (ce.getCommand() == backButton) {
			mgr.showMainForm();
		} else if (ce.getSource() == nextItem
				|| ce.getCommand() == nextMonthButton) {
			// Going forward from month 11 wraps to month 0 and adds one to the year. The year is
			// saved only when it changes, and the month is then saved before the reload.
			int mon = Integer.parseInt(mgr.getMonth());
			int year = Integer.parseInt(mgr.getYear());
			++mon;
			if (mon > 11) {
				mon = 0;
				++year;
				mgr.setYear(String.valueOf(year));
			}
			mgr.setMonth(String.valueOf(mon));
			reloadMonth();
		} else if (ce.getSource() == prevItem
				|| ce.getCommand() == prevMonthButton) {
			// Going back from month 0 wraps to month 11 and takes one from the year, mirroring the
			// forward case.
			int mon = Integer.parseInt(mgr.getMonth());
			int year = Integer.parseInt(mgr.getYear());
			--mon;
			if (mon < 0) {
				mon = 11;
				--year;
				mgr.setYear(String.valueOf(year));
			}
			mgr.setMonth(String.valueOf(mon));
			reloadMonth();
		} else if (ce.getCommand() == detailsButton) {
			// Details does nothing when no row is selected or when the only row is the
			// placeholder.
			if (entryList.getSelected() == null)
				return;
			if (entryIds[0] == -1)
				return;
			int idx = entryList.getSelectedIndex();
			String info = "Date: " + ordinalSuffix(days[idx]) + "\n" + "Desc: "
					+ descriptions[idx] + "\n" + "Amt : " + amounts[idx] + "\n"
					+ "Type: " + categoryNames[typeIndexes[idx]];
			ConfirmDialog.show("Details", info, "OK", null);
			setFocused(entryList);
		} else if (ce.getSource() == deleteItem
				|| ce.getCommand() == deleteButton) {
			// The selected index maps into the parallel arrays from loadEntries, and an id of -1
			// means the placeholder row, so nothing is deleted.
			int idx = entryList.getSelectedIndex();
			int id = entryIds[idx];
			if (id == -1) // EMPTY LIST
				return;
			String info = "Delete Entry:\n" + "Date: "
					+ ordinalSuffix(days[idx]) + "\n" + "Desc: "
					+ descriptions[idx] + "\n" + "Amt : " + amounts[idx] + "\n"
					+ "Type: " + categoryNames[typeIndexes[idx]];
			try {
				icon = ImageLoader.load("/images/confirm.png");
			} catch (IOException e) {
				// the icon is optional
			}
			boolean c = ConfirmDialog.show("Please confirm!", info,
					2, icon, "Yes", "No");
			icon = null;
			if (c) {
				loadingDialog = new AlertDialog("Please wait...", this);
				loadingDialog.show();
				int opres;
				RecordStoreWrapper rsw = new RecordStoreWrapper();
				opres = rsw.open(mgr.getCurrentFilename(), false);
				if (opres != 0) {
					AlertDialog.showAlert("Error!", rsw.getLastError(), "OK",
							null, 0);
					loadingDialog.parent.show();
					return;
				}
				// The record is deleted by its store id, the first field of its line. Only after a
				// successful close is the month reloaded, so that the list and the total reflect
				// the deletion.
				opres = rsw.deleteRecord(id);
				if (opres != 0) {
					AlertDialog.showAlert("Error!", rsw.getLastError(), "OK",
							null, 0);
					loadingDialog.parent.show();
					rsw.close();
					return;
				}
				opres = rsw.close();
				if (opres != 0) {
					AlertDialog.showAlert("Error!", rsw.getLastError(), "OK",
							null, 0);
					loadingDialog.parent.show();
					return;
				}
				reloadMonth();
			}
		} else if (ce.getCommand() == editButton) {
			int idx = entryList.getSelectedIndex();
			int id = entryIds[idx];
			if (id == -1)
				return; // EMPTY LIST
			// The edit screen gets the entry's current values and a title made of the day and the
			// month label, e.g. "15th Mar" followed by the year.
			String t = ordinalSuffix(days[idx]) + " " + titleLabel.getText();
			EditDataScreen eds = new EditDataScreen(mgr, this, mgr
					.getCurrentFilename(), id, t, days[idx],
					descriptions[idx], amounts[idx], typeIndexes[idx]);
			eds.initialize();
			eds.show();
		}
	}
}
