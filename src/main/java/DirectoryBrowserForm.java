import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/** Η οθόνη που εμφανίζει τις ρίζες του συστήματος αρχείων και επιτρέπει στον χρήστη να επιλέξει προορισμό για το export του αρχείου.
 * 
 */
public final class DirectoryBrowserForm extends BaseForm implements ActionListener, Runnable 
{
	/**
	 * Ο Expense manager για να πάρει τις κατηγορίες
	 */
	private ExpenseManager expenseManager;
	/**
	 * Το προηγούμενο screen
	 */
	private ExportCsvForm previousScreen;
	/**
	 * Το sequence με τα ChoiceItem
	 */
	private Vector directoryItems;
	/**
	 * Το ChoiceGroup που θα regroup τα ChoiceItem
	 */
	private ChoiceGroup itemGroup;
	/**
	 * Το selected path για το export
	 */
	private String selectedPath = null;
	/**
	 * Η εντολή να αποθηκεύσει το αρχείο
	 */
	private Command saveCommand;
	/**
	 * Η εντολή να γυρίσει στο προηγούμενο screen
	 */
	private Command backCommand;
	/**
	 * Το κλειδί του μήνα και έτους που θα δημιουργήσει το αρχείο
	 */
	private String monthYearKey;
	/**
	 * Το λαβάκι για το saveCommand
	 */
	private CommandItem saveItem;
	/**
	 * Το λαβάκι για το backCommand
	 */
	private CommandItem backItem;
	/**
	 * Το label με τον τίτλο
	 */
	private HeaderLabel headerLabel;
	/**
	 * Το dialog εμφάνισης προόδου
	 */
	private AlertDialog progressDialog;
	/**
	 * Το αρχείο που δημιουργείται
	 */
	private FileConnection fileConnection;
	/**
	 * Αν βρεθούν μονάδες δίσκου
	 */
	private boolean hasRoots = false;
	/**
	 * Το εικονίδιο για το dialog
	 */
	private ImageLoader dialogIcon = null;
	/**
	 * Πίνακας για τις ημερομηνίες
	 */
	private String[] dates;
	/**
	 * Πίνακας για τις περιγραφές
	 */
	private String[] descriptions;
	/**
	 * Πίνακας για τα ποσά
	 */
	private String[] amounts;
	/**
	 * Πίνακας για τις κατηγορίες
	 */
	private String[] categoryNames;

	/** Κατασκευή της οθόνης.
	 * @param expenseManager Ο expense manager
	 * @param previousScreen Η προηγούμενη οθόνη
	 * @param monthYearKey Το κλειδί του μήνα και έτους
	 */
	public DirectoryBrowserForm(ExpenseManager expenseManager, ExportCsvForm previousScreen, String monthYearKey)
	{
		super("Select directory");
		this.expenseManager = expenseManager;
		this.previousScreen = previousScreen;
		this.monthYearKey = monthYearKey;
	}

	
	/**
	 * @return 0 OK, -1 αν δεν υποστηρίζεται το FileConnection
	 */
	public final int init() 
	{
		// A null property means the FileConnection API is absent, so no layout is built and -1
		// tells the caller not to show this form.
		String value = System.getProperty("microedition.io.file.FileConnection.version");
		if (value == null)
		{
			return -1;			
		}
		
		headerLabel = new HeaderLabel("Please select destination directory: ");
		
		saveCommand = new Command("Save"); 
		backCommand = new Command("Back"); 
		this.addCommandListener(this);
		
		this.saveItem = new CommandItem(saveCommand);
		this.saveItem.setAlignment(4);
		
		this.backItem = new CommandItem(backCommand);
		this.backItem.setAlignment(4);
		

		ChoiceItem item;
		Vector drives = listDrives();
		int size = drives.size();
		directoryItems = new Vector(size);
	    ImageLoader icon = null;
	    
	    try
	    {
	      icon = ImageLoader.load("/images/drive.png");
	    }
	    catch (IOException e)
	    {
	    }
	    
	    itemGroup = new ChoiceGroup();
		for (int i = 0; i < size; i++) 
		{
			item = new ChoiceItem((String)drives.elementAt(i), icon);
			item.addActionListener(this);
			itemGroup.add(item);
			directoryItems.addElement(item);
		}
		
		
		this.addCommand(backCommand);
		this.addCommand(saveCommand);
		this.setBackCommand(backCommand);
		
		
		int itemCount = this.directoryItems.size();
		// One row for the header, one for the Save and Back row, and one per drive; with 2 drives
		// that gives 4 rows.
		int rows = 1 + 1 + itemCount;
		this.setLayout(new GridLayout(rows, 2));

		LayoutConstraints constraints = GridLayout.newConstraints();
		constraints.setHorizontalSpan(2);
		this.addComponent(constraints, this.headerLabel);
		
		for(int i=0; i<itemCount; i++)
		{
			constraints = GridLayout.newConstraints();
			constraints.setHorizontalSpan(2);
			this.addComponent(constraints, (ChoiceItem)directoryItems.elementAt(i));
		}

		this.addComponent(saveItem);
		this.addComponent(backItem);
		
		
		return 0;
	}

	private Vector listDrives() 
	{
		Vector v = new Vector();
		try 
		{
			for (Enumeration fs = FileSystemRegistry.listRoots() ; fs.hasMoreElements() ;) 
			{
				Object fileSystemName = fs.nextElement();
				v.addElement(fileSystemName);
			}
			if (v.size() == 0)
			{
				// The message is added as a selectable entry, so hasRoots stays false to stop Save
				// from exporting to it.
				v.addElement("No filesystem available!");
				hasRoots = false;
			}
			else
			{
				hasRoots = true;
			}
		} 
		catch (SecurityException ex) 
		{
			v.addElement("Permission denied!");
			hasRoots = false;
		}
		return (v);
	}
	
	/** Εξαγωγή δεδομένων σε csv. Αν ο φάκελος και το αρχείο υπάρχει, θα προειδοποιήσει το χρήστη και αν η απάντηση είναι YES, θα το διαγράψει και θα συνεχίσει την εξαγωγή.
	 * 
	 */
	public final void run()
	{
		// The key ends in a 4-digit year and begins with the month number; for "32024", year is
		// "2024" and the month index is 3, "Apr".
		String year = this.monthYearKey.substring(this.monthYearKey.length()-4, this.monthYearKey.length());
		int imonth = Integer.parseInt(this.monthYearKey.substring(0, this.monthYearKey.length()-4));
		String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
		
		// The month index is 0-based here, so the value 12 or above throws
		// ArrayIndexOutOfBoundsException, which the catch below reports.
		String fullFilename = months[imonth] + "_" + year + ".csv"; 
		
		int rv = 0;
		try
		{
			// The selected root path is concatenated directly, so it must end with a separator for
			// the name to land inside it.
			this.fileConnection = (FileConnection) Connector.open("file:///" + this.selectedPath + fullFilename, Connector.READ_WRITE);
			if (!this.fileConnection.exists())
			{
				this.fileConnection.create();
			}
			else
			{
				//ρώτησε για το αν να γίνει overwrite
				boolean b = AlertDialog.showAlert("Please confirm!", fullFilename + " already exists.\nOverwrite?", "Yes", "No", 1);
				if(!b)
				{
					//κλείνει το αρχείο χωρίς αλλαγές
				    this.fileConnection.close();

					progressDialog.parent.show();
					return;
				}
				// The old file is deleted and the connection reopened, because writing over the
				// existing content could leave trailing old bytes.
				this.fileConnection.delete();
			    this.fileConnection.close();

			    //ξαναάνοιξέ το
				this.fileConnection = (FileConnection) Connector.open("file:///" + this.selectedPath + fullFilename, Connector.READ_WRITE);
				// If the file still exists after delete, the export stops rather than appending to
				// old content.
				if (this.fileConnection.exists())
				{
					throw new Exception("Unable to overwrite " + fullFilename + " !");
				}
				this.fileConnection.create();
			}
			
			RecordStoreWrapper recordStore = new RecordStoreWrapper();
			rv = recordStore.open(this.monthYearKey, false);
			if (rv != 0)
			{
				//κλείσε το αρχείο
			    this.fileConnection.close();

			    this.showError(RecordStoreWrapper.getLastError());
				previousScreen.show();
				return;
			}
			
			// With no records the freshly created file is deleted, so an empty month leaves no
			// empty csv behind.
			int recordCount = recordStore.countFilteredRecords(true);
			if (recordCount == 0)
			{
				this.fileConnection.delete();
			    this.fileConnection.close();
				this.showError("No entries for the selected month!");
				recordStore.close();
				previousScreen.show();
				return;
			}

			String[] records = new String[recordCount];

			rv = recordStore.readRecords(records);
			if (rv != 0)
			{
				this.fileConnection.close();
				this.showError(RecordStoreWrapper.getLastError());
				recordStore.close();
				previousScreen.show();
				return;
			}
			
			// The store is closed before writing the file, so a close failure aborts before any
			// row is written.
			rv = recordStore.close();
			if (rv != 0)
			{
				this.fileConnection.close();
				this.showError(RecordStoreWrapper.getLastError());
				previousScreen.show();
				return;
			}

			this.fillColumns(records, months[imonth], year);
		    
			DataOutputStream output = this.fileConnection.openDataOutputStream();
			byte[] tmp = "Date,Description,Amount,Category".getBytes();
			byte[] nlBuf = "\n".getBytes();
			byte[] comma = ",".getBytes();
		    output.write(tmp);
		    output.write(nlBuf);
		    
		    // The columns are written unquoted, so a comma inside a description would shift the
		    // columns in the csv.
		    for (int i = 0; i < records.length; i++)
			{
		    	tmp = this.dates[i].getBytes();
		    	output.write(tmp);
		    	output.write(comma);
		    	tmp = this.descriptions[i].getBytes();
		    	output.write(tmp);
		    	output.write(comma);
		    	tmp = this.amounts[i].getBytes();
		    	output.write(tmp);
		    	output.write(comma);
		    	tmp = this.categoryNames[i].getBytes();
		    	output.write(tmp);
		    	output.write(nlBuf);
			}
			
			output.close();
			this.fileConnection.close();
			
			AlertDialog.showAlert("Success!", fullFilename + " successfully exported!", "OK", null, 3);

			this.previousScreen.show();

			return;
		}
		catch(Exception e)
		{
			// Any failure, including I/O, parse and index errors, returns the user to the screen
			// under the progress dialog.
			AlertDialog.showAlert("Error!", "Unable to perform operation. Reason:\n" + e.getMessage(), "OK", null, 0);
			try { this.fileConnection.close(); } catch (Exception e2) {}
			progressDialog.parent.show();
			return;
		}
		
	}

	/**
	 * Γεμίζει τις στήλες του csv
	 * @param rows Η πηγή στοιχείων.
	 * @param month Ο μήνας
	 * @param year Το έτος
	 */
	private void fillColumns(String[] rows, String month, String year)
	{
		int rowCount = rows.length;
		// Each row is split on commas as day, description, amount and category index; for
		// "5,Lunch,7.50,2" the result is "5-Apr-2024", "Lunch", "7.50" and categories[2].
		int pos0 = 0;
		int pos1 = 0;
		
		String[] categories = this.expenseManager.getCategories();
		
		this.dates = new String[rowCount];
		this.descriptions = new String[rowCount];
		this.amounts = new String[rowCount];
		this.categoryNames = new String[rowCount];
		
		try
		{
			for (int i = 0; i < rowCount; i++)
			{
				//split date
				pos1 = rows[i].indexOf(",");
				this.dates[i] = rows[i].substring(0, pos1) + "-" + month + "-" + year;

				//split description
				pos0 = pos1 + 1;
				pos1 = rows[i].indexOf(",", pos0);
				this.descriptions[i] = rows[i].substring(pos0, pos1);

				//split amount
				pos0 = pos1 + 1;
				pos1 = rows[i].indexOf(",", pos0);
				this.amounts[i] = rows[i].substring(pos0, pos1);
				
				//split category
				pos0 = pos1 + 1;
				// The category is taken to the end of the row, so it must be the last field and a
				// valid index into categories.
				int catIndex = Integer.parseInt(rows[i].substring(pos0, rows[i].length()));
				this.categoryNames[i] = categories[catIndex];
			}
		}
		catch (Exception e)
		{
			// On failure the alert is shown and the remaining slots stay null, so the write loop
			// in run then throws and is reported there.
			AlertDialog.showAlert("Error!", e.getMessage(), "OK", null, 0);
			return;
		}
	}

	
	/** Εμφάνιση λάθους. Αν το αποτέλεσμα κάποιας λειτουργίας είναι σφάλμα θα εμφανίσει το αποτέλεσμα σε ένα AlertDialog και θα επαναφέρει την οθόνη από την οποία άνοιξε το dialog προόδου.
	 * @param errorMessage Το κείμενο.
	 */
	private void showError(String errorMessage)
	{
		AlertDialog.showAlert("Error!", "Unable to perform operation. Reason:\n" + errorMessage, "OK", null, 0);
		progressDialog.parent.show();
	}
	
	/* (non-Javadoc)
	 * @see ActionListener#actionPerformed(CommandEvent)
	 */
	public final void actionPerformed(CommandEvent evt) 
	{
		if(evt.getCommand() == backCommand)
		{
			this.previousScreen.show();
		}
		else if(evt.getCommand() == saveCommand)
		{
			// Save does nothing when no real roots were found.
			if (this.hasRoots == true)
			{
				if(this.selectedPath != null)
				{
				    try
				    {
				      this.dialogIcon = ImageLoader.load("/images/confirm.png");
				    }
				    catch (IOException e)
				    {
				    }
				    final boolean b = ConfirmDialog.show("Please confirm!", "Export csv to: " + this.selectedPath + " ?", 2, this.dialogIcon, "Yes", "No");
				    this.dialogIcon = null;

				    if (b == true)
					{
						this.progressDialog = new AlertDialog("Please wait", this);
						this.progressDialog.show();
						// run is called directly on this thread, not started on a new one, so the
						// export blocks until it finishes.
						this.run();
					}
				}
				else
				{
				    try
				    {
				      this.dialogIcon = ImageLoader.load("/images/error.png");
				    }
				    catch (IOException e)
				    {
				    }
				    
					ConfirmDialog.show("Error!", "Please select destination directory.", 3, this.dialogIcon, "OK", null);
					this.dialogIcon = null;
				}
			}
		}
		else
		{
			// Only ChoiceItem events change the path; other items are ignored.
			if ((evt.getSource() instanceof ChoiceItem) == false)
			{
				return;
			}

			final ChoiceItem field = (ChoiceItem) evt.getSource();
			// Deselecting an item keeps the previous path, so selectedPath holds the last selected
			// drive.
			if (field.isSelected() == true)
			{
				this.selectedPath = field.getText();
			}
			
		}
	}
}
