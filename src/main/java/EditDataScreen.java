/*
 * Edits one stored expense row on a form and writes the change back to the record store. The
 * constructor only keeps the row's values. initialize() must run before any event, because it
 * creates the fields and commands that actionPerformed() compares against. On Update, the typed
 * values are checked and the user confirms any empty field. Values with commas are refused. The
 * row is then written through RecordStoreWrapper in the order open, updateRecord, close, and the
 * details screen is reloaded and shown.
 */
import java.io.IOException;

public final class EditDataScreen extends BaseForm implements ActionListener
{
	private String recordStoreName;
	private String date;
	private int day;
	private DetailsScreen detailsScreen;
	private String description;
	private String amount;
	private int catIndex;
	private int rowId;
	private ExpenseManager expenseManager;
	private HeaderLabel descriptionLabel;
	private HeaderLabel amountLabel;
	private HeaderLabel typeLabel;
	private TextField titleText;
	private TextField descriptionField;
	private TextField amountField;
	private CategoryChooser categoryChoice;
	private Command updateCommand;
	private Command backCommand;
	private CommandItem updateButton;
	private CommandItem backButton;
	/**
	 * Builds no components. catIndex is later passed to setSelectedIndex, so it must be a valid
	 * index into the categories from the ExpenseManager.
	 */
	public EditDataScreen(ExpenseManager expenseManager, DetailsScreen detailsScreen, String rsName, int rowId, String date, int day, String desc, String value, int category)
	{
		super("Edit data");
		this.expenseManager = expenseManager;
		this.detailsScreen = detailsScreen;
		recordStoreName = rsName;
		this.date = date;
		this.day = day;
		description = desc;
		amount = value;
		catIndex = category;
		this.rowId = rowId;
	}
	public final void initialize()
	{
		titleText = new TextField("Editing data for: "+date+" Internal row #"+rowId);
		titleText.setEditable(false);
		titleText.setGrowByContent(true);
		descriptionLabel = new HeaderLabel("Description");
		amountLabel = new HeaderLabel("Amount");
		typeLabel = new HeaderLabel("Type");
		descriptionField = new TextField("",25);
		descriptionField.addActionListener(this);
		amountField = new TextField("",9);
		amountField.addActionListener(this);
		amountField.setConstraint(5);
		categoryChoice = new CategoryChooser(expenseManager.getCategories());
		updateCommand = new Command("Update",1);
		backCommand = new Command("Back",0);
		updateButton = new CommandItem(updateCommand);
		updateButton.setAlignment(4);
		backButton = new CommandItem(backCommand);
		backButton.setAlignment(4);
		setBackCommand(backCommand);
		addCommandListener(this);
		// The fields are filled only after they exist, so the form opens showing the stored row's
		// current values.
		descriptionField.setText(description);
		amountField.setText(amount);
		categoryChoice.setSelectedIndex(catIndex);
		// The grid has five rows of two cells. The title spans both cells, then come the
		// description, amount and type label/field pairs, then the two buttons side by side.
		setLayout(new GridLayout(5, 2));
		GridLayout.setMinimumColumnSize(50);
		LayoutConstraints lc;
		// Only the title gets these two-column constraints; every later component takes one cell.
		lc = GridLayout.newConstraints();
		lc.setHorizontalSpan(2);
		addComponent(lc, titleText);
		addComponent(descriptionLabel);
		addComponent(descriptionField);
		addComponent(amountLabel);
		addComponent(amountField);
		addComponent(typeLabel);
		addComponent(categoryChoice);
		addCommand(backCommand);
		addCommand(updateCommand);
		setFocused(descriptionField);
		addComponent(updateButton);
		addComponent(backButton);
	}
	/**
	 * Shows a modal alert titled "Error!" with the given text, which is usually the wrapper's last
	 * exception message.
	 */
	private static void showError(AlertDialog parent, String message)
	{
		AlertDialog.showAlert("Error!", message, "OK", null, 0);
	}
	public final void actionPerformed(CommandEvent ce)
	{
		// Commands are matched by identity, so only the instances made in initialize() trigger
		// these branches.
		if (ce.getCommand() == backCommand)
		{
			detailsScreen.show();
		}
		else if (ce.getCommand() == updateCommand)
		{
			int result = 0;
			ImageLoader iml = null;
			String tempDesc = descriptionField.getText();
			String tempValue = amountField.getText();
			// The category is saved as the chooser's index in text form: index 3 is stored as "3".
			String tempCat = String.valueOf(categoryChoice.getSelectedIndex());
			// An empty description is saved only if the user answers Yes. No returns before the
			// store is touched.
			if (tempDesc.equalsIgnoreCase(""))
			{
				try { iml = ImageLoader.load("/images/confirm.png"); } catch (IOException ioex) {}
				boolean confirmed = ConfirmDialog.show("Warning!", "Update without entering description?", 2, iml, "Yes", "No");
				iml = null;
				if (!confirmed)
					return;
			}
			if (tempValue.equalsIgnoreCase(""))
			{
				try { iml = ImageLoader.load("/images/confirm.png"); } catch (IOException ioex) {}
				boolean confirmed = ConfirmDialog.show("Warning!", "Update without entering amount?", 2, iml, "Yes", "No");
				iml = null;
				if (!confirmed)
					return;
				// A confirmed empty amount becomes "0.00", so this path never writes an empty
				// amount field.
				tempValue = "0.00";
			}
			// The record is stored as comma-joined fields, so a comma in either value would add an
			// extra field to the saved line.
			if ((tempDesc.indexOf(",") != -1) || (tempValue.indexOf(",") != -1))
			{
				try { iml = ImageLoader.load("/images/error.png"); } catch (IOException ioex) {}
				ConfirmDialog.show("Error!", "Fields cannot have ','", 3, iml, "OK", null);
				return;
			}
			AlertDialog alert = new AlertDialog("Please wait...", this);
			alert.show();
			RecordStoreWrapper rs = new RecordStoreWrapper();
			// create is false, so a missing store fails with a negative code instead of being
			// created empty.
			if ((result = rs.open(recordStoreName, false)) != 0)
			{
				showError(alert, RecordStoreWrapper.getLastError());
				return;
			}
			// The day comes first in the joined record: day 12, "Lunch", "4.50" and category 3 are
			// saved as "12,Lunch,4.50,3" under rowId.
			if ((result = rs.updateRecord(rowId, ""+day, tempDesc, tempValue, tempCat)) != 0)
			{
				showError(alert, RecordStoreWrapper.getLastError());
				// The store opened above is closed before leaving on a failed update.
				rs.close();
				return;
			}
			if ((result = rs.close()) != 0)
			{
				showError(alert, RecordStoreWrapper.getLastError());
				return;
			}
			AlertDialog.showAlert("Success!", "Data updated successfully!", "OK", null, 3);
			// Reloading before show() makes the details list show the updated row.
			detailsScreen.reloadMonth();
			detailsScreen.show();
		}
		else if (ce.getSource() == amountField)
		{
			// normalise the amount to two decimal places
			String tempValue = amountField.getText();
			// An empty entry becomes "0.00".
			if (tempValue.equals(""))
			{
				amountField.setText("0.00");
				return;
			}
			int dot1, dot2;
			dot1 = tempValue.indexOf('.');
			// With no dot, two zeros are added: "12" becomes "12.00".
			if (dot1 == -1)
			{
				tempValue = tempValue + ".00";
				amountField.setText(tempValue);
				return;
			}
			// A trailing dot gets two zeros: "12." becomes "12.00".
			if (dot1 == tempValue.length() - 1)
			{
				tempValue = tempValue + "00";
				amountField.setText(tempValue);
				return;
			}
			// One decimal digit is padded and the checks below still run: "12.5" becomes "12.50".
			// dot1 is recomputed after each rewrite.
			if (dot1 + 2 == tempValue.length())
			{
				tempValue = tempValue + "0";
				amountField.setText(tempValue);
				dot1 = tempValue.indexOf('.');
			}
			// dot2 is the index of the second decimal digit, and anything after it is cut:
			// "12.345" becomes "12.34", while "12.50" is left as is.
			dot2 = dot1 + 2;
			if (dot2 != (tempValue.length() - 1))
			{
				tempValue = tempValue.substring(0, dot2 + 1);
				amountField.setText(tempValue);
				dot1 = tempValue.indexOf('.');
			}
			// A leading dot gets a zero: ".5" has become ".50" above and ends as "0.50".
			if (dot1 == 0)
			{
				tempValue = "0" + tempValue;
				amountField.setText(tempValue);
				dot1 = tempValue.indexOf('.');
			}
			// "-.5" reaches here as "-.50" with the dot at index 1 and is rebuilt as "-0" + ".50",
			// giving "-0.50". "5.5" also has its dot at index 1 but starts with no '-', so it is
			// left alone.
			if (dot1 == 1)
			{
				if (tempValue.indexOf('-') == 0)
				{
					tempValue = "-0" + tempValue.substring(dot1, tempValue.length());
					amountField.setText(tempValue);
					return;
				}
			}
		}
		else if(ce.getSource() == descriptionField)
		{
			// strip characters that would break the comma separated record
			String tempDesc = descriptionField.getText();
			// Newlines, commas and double quotes each become a space, so a,"b" turns into "a  b ".
			tempDesc = tempDesc.replace('\n',' ');
			tempDesc = tempDesc.replace(',',' ');
			tempDesc = tempDesc.replace('"',' ');
			descriptionField.setText(tempDesc);
		}
	}
}
