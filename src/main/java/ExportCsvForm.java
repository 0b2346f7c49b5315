/*
 * Lets the user pick one month of stored data and start a CSV export of it. buildUi lists the
 * record stores, keeps those whose names begin with a digit, turns each into a "Mon YYYY" caption,
 * maps each caption back to its store name in monthLookup, and lays the captions out as choice
 * items alongside Export and Back. actionPerformed returns to the main form on Back and stores the
 * tapped caption in selectedMonth. On Export it checks registration, resolves the caption to a
 * store name, asks for confirmation and passes the name to a DirectoryBrowserForm. buildUi must
 * run before any event arrives, because actionPerformed compares against the commands and the
 * lookup table it creates.
 */
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public final class ExportCsvForm extends BaseForm implements ActionListener {
	private ExpenseManager manager;
	private Command exportCommand;
	private Command backCommand;
	private CommandItem exportItem;
	private CommandItem backItem;
	private HeaderLabel monthLabel;
	private Vector monthItems;
	private ChoiceGroup monthGroup;
	private ImageLoader icon;
	/**
	 * Maps each shown caption to its record store name, or to the marker "NULL" when no month
	 * store exists.
	 */
	private Hashtable monthLookup;
	/**
	 * Caption of the choice item most recently selected. It stays null until the user selects one,
	 * and Export then reports that there is no data.
	 */
	private String selectedMonth = null;

	/**
	 * Creates a new instance of ExportCsvForm
	 */
	public ExportCsvForm(ExpenseManager manager) {
		super("Export to csv");
		this.manager = manager;
		
	}
	

	public final void buildUi() {
		exportCommand = new Command("Export");
		backCommand= new Command("Back");
		// Commands and every choice item report to actionPerformed, which tells them apart by
		// command identity and by source type.
		this.addCommandListener(this);
		exportItem = new CommandItem(exportCommand);
		exportItem.setAlignment(4);
		backItem = new CommandItem(backCommand);
		backItem.setAlignment(4);
		
		String[] storeNames = RecordStoreWrapper.listStores();
		Vector monthStores = new Vector();
		for (int i = 0; i < storeNames.length; i++) {
			// only stores whose name starts with a digit hold month data
			char first = storeNames[i].charAt(0);
			if (first >= '0' && first <= '9') {
				monthStores.addElement(storeNames[i]);
			}
		}
		String MonthCaption[];
		if (monthStores.isEmpty()) {
			MonthCaption = new String[1];
			MonthCaption[0] = "No data stored!";
			monthLookup = new Hashtable(1);
			// The placeholder caption maps to "NULL" so actionPerformed can reject the export when
			// nothing is stored.
			monthLookup.put(MonthCaption[0], "NULL");
		} else {
			int count = monthStores.size();
			MonthCaption = new String[count];
			monthLookup = new Hashtable(count);
			for (int i = 0; i < count; i++) {
				// store name is the month index followed by a four digit year
				String name = (String) monthStores.elementAt(i);
				int len = name.length();
				// The last four characters are the year and the rest is a zero-based month index.
				// For example, "112023" gives year "2023" and month 11, so the caption is "Dec
				// 2023". The index must lie between 0 and 11 for the array lookup to succeed.
				String year = name.substring(len - 4, len);
				int month = Integer.parseInt(name.substring(0, len - 4));
				String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
				MonthCaption[i] = monthNames[month] + " " + year;
				monthLookup.put(MonthCaption[i], name);
			}
		}
		
		
		monthItems = new Vector(MonthCaption.length);
		try {
			icon = ImageLoader.load("/images/file.png");
		} catch (IOException e) {
			icon = null;
		}
		monthGroup = new ChoiceGroup();
		for (int i = 0; i < MonthCaption.length; i++) {
			ChoiceItem item      = new ChoiceItem(MonthCaption[i], icon);
			item.addActionListener(this);
			monthGroup.add(item);
			monthItems.addElement(item);
		}
		monthLabel = new HeaderLabel("Select month to export: ");

		
		
		addCommand(backCommand);
		addCommand(exportCommand);
		setBackCommand(backCommand);

		int rows = monthItems.size();

		// Two rows are added to the month rows: one for the header and one for the export and back
		// items. Each of those two items takes a single column, while the header and the months
		// span both columns.
		GridLayout layout = new GridLayout(rows+2, 2);
		GridLayout.setMinimumColumnSize(50);
		setLayout(layout);
		setScrollable(false);

		LayoutConstraints constraints = GridLayout.newConstraints();
		constraints.setHorizontalSpan(2);
		addComponent(constraints, monthLabel);
		
		for (int i = 0; i < rows; i++) {
			constraints = GridLayout.newConstraints();
			constraints.setHorizontalSpan(2);
			addComponent(constraints, (ChoiceItem) monthItems.elementAt(i));
		}
		
		addComponent(exportItem);
		addComponent(backItem);
	}


	public final void actionPerformed(CommandEvent e) {
		if(e.getCommand() == backCommand){
			manager.showMainForm();
		}
		else if(e.getCommand() == exportCommand){
			// The registration check runs before the month check, so an unregistered copy never
			// reaches selection or confirmation.
			if(!TrialChecker.isRegistered()){
				ImageLoader icon = null;
				try {
					icon = ImageLoader.load("/images/information.png");
				} catch (IOException ex) {
				}
				ConfirmDialog.show("Information!", "Export to csv is not allowed in trial version. Please register your copy to enable this functionality.", 4, icon, "OK", null);
				return;
			}
			String key = selectedMonth== null ? null : (String)monthLookup.get(selectedMonth);

			// This catches both cases: no month selected (null) and the placeholder caption that
			// maps to "NULL".
			if(key==null||key.equals("NULL")){
				ImageLoader icon = null;
				try {
					icon = ImageLoader.load("/images/error.png");
				} catch (IOException ex) {
				}
				ConfirmDialog.show("Error!", "No data to export!", 3, icon, "OK", null);
				return;
			}
			
			ImageLoader icon = null;
			try {
				icon = ImageLoader.load("/images/confirm.png");
			} catch (IOException ex) {
			}
			boolean cond = ConfirmDialog.show("Please confirm!", "Export data for " + selectedMonth + "?", 2, icon, "Yes", "No");
			if (cond) {
				icon = null;
				DirectoryBrowserForm dirBrowser = new DirectoryBrowserForm(manager, this, key);
				int returnCode = dirBrowser.init();
				// A return of -1 is treated as directory browsing being unavailable, so the
				// browser form is shown only for other codes.
				if (returnCode==-1){
					try {
						icon = ImageLoader.load("/images/error.png");
					} catch (IOException ex) {
					}
					ConfirmDialog.show("Error!", "Feature not supported on your phone", 3, icon, "OK", null);
				}
				else {
					dirBrowser.show();
				}
	
			}
		}
		else if(e.getSource() instanceof ChoiceItem) {
			ChoiceItem item = (ChoiceItem) e.getSource();
			// Only a selection updates the field. Deselecting an item leaves the earlier caption
			// in place.
			if (item.isSelected()) {
				selectedMonth = item.getText();
			}
		}

	
	}

}
