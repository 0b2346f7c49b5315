import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public final class ExpenseEntryForm extends BaseForm implements ActionListener, Runnable {
    private HeaderLabel dateLabel, descriptionLabel, amountLabel, typeLabel;
    private Command saveCommand, backCommand,backDateCommand;
    private CommandItem saveItem, backItem;
    private TextField descriptionField, amountField;
    private ChoiceGroup typeGroup;
    private ChoiceItem creditChoice, debitChoice;
    private CategoryChooser categoryChooser;
    BaseForm dateForm = null;
    private ExpenseManager manager;

    // dialog to show while saving entry
    private AlertDialog progressDialog = null;

    private TextField dateItem;

    private int year, month, day;

    private String descriptionText, amountText, categoryText;

    // icon of the dialog currently being shown
    private ImageLoader iconImage = null;

    /**
     * Constructor
     */
    public ExpenseEntryForm(ExpenseManager manager) {
        super("Please enter the data");
        this.manager = manager;
    } // end ExpenseEntryForm()

    /**
     * Initialize screen
     */
    public final void buildForm() {
        // Date
        dateLabel = new HeaderLabel("Date");
        dateItem = new DateItem(this);
        dateItem.setEditable(false);
		dateItem.setFocusable(true);
        // Memo
        descriptionLabel = new HeaderLabel("Description");
        amountLabel = new HeaderLabel("Amount");
        typeLabel = new HeaderLabel("Type");
        descriptionField = new TextField("", 25);
        descriptionField.addActionListener(this);
        amountField = new TextField("", 9);
        amountField.addActionListener(this);
        amountField.setConstraint(5);
        categoryChooser = new CategoryChooser(manager.getCategories());
        // Save button
        saveCommand = new Command("Save", 1);
        backCommand = new Command("Back", 0);
        saveItem = new CommandItem(saveCommand);
        saveItem.setAlignment(4);
        backItem = new CommandItem(backCommand);
        backItem.setAlignment(4);

        backDateCommand = new Command("Back");
        dateForm = new BaseForm("Select date");
        dateForm.addCommand(backDateCommand);
		dateForm.addCommandListener(this);
        dateForm.setBackCommand(backDateCommand);
        // Create date control
        DateChooser chooser = new DateChooser();
        dateForm.addComponent(chooser);
        chooser.setScrollable(true);
		dateForm.setScrollable(false);
		dateForm.setCyclicFocus(false);
        // action when user selects date
        chooser.addActionListener(this);
        // Initializes date field on screen
        updateDateField(chooser);
        setBackCommand(backCommand);
		addCommandListener(this);

        // type
        typeGroup = new ChoiceGroup();
        creditChoice = new ChoiceItem("+ (Credit Transaction)");
        debitChoice = new ChoiceItem("- (Debit Transaction)");
        // Credit is selected by default even though debit is added to the group first.
        creditChoice.setSelected(true);
        typeGroup.add(debitChoice);
        typeGroup.add(creditChoice);

        // Seven rows of two columns: labels on the left, inputs on the right; the two choice items
        // below span both columns.
        setLayout(new GridLayout(7, 2));
        GridLayout.setMinimumColumnSize(50);
        addComponent(descriptionLabel);
        addComponent(descriptionField);
        addComponent(amountLabel);
        addComponent(amountField);
        addComponent(typeLabel);
        addComponent(categoryChooser);
        addComponent(dateLabel);
        addComponent(dateItem);

        addCommand(backCommand);
        addCommand(saveCommand);
        setFocused(descriptionField);

        LayoutConstraints constraints = GridLayout.newConstraints();
        constraints.setHorizontalSpan(2);
        addComponent(constraints, creditChoice);
        constraints = GridLayout.newConstraints();
        constraints.setHorizontalSpan(2);
        addComponent(constraints, debitChoice);

        addComponent(saveItem);
		addComponent(backItem);
    } // end buildForm()

    /**
     * Displays the new selected date on the text item
     * @param chooser The DateChooser object to get the date from
     */
    private void updateDateField(DateChooser chooser) {
        // Get selected date from the date chooser
        Date selectedDate = chooser.getDate();

        // Convert selected date and time to string format
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);

		// Store the selected date
        year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);

        String monthNames[] = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
        // MONTH is zero-based, so it indexes monthNames directly; day 7 with MONTH 0 gives
        // "7-Jan-" followed by the year.
        String strDate = day+"-"+monthNames[month]+"-"+year;

        // Display the selected date in the text
        dateItem.setText(strDate);
    } // end updateDateField()

    /**
     * Processes GUI events.
     * @param event	CommandEvent describing the event
     */
    public final void actionPerformed(final CommandEvent event) {
        if(event.getCommand() == saveCommand) {
            descriptionText = descriptionField.getText();
            amountText = amountField.getText();
            // The category is stored as its index in the chooser, not as its name.
            categoryText = String.valueOf(categoryChooser.getSelectedIndex());
            if (descriptionText.equalsIgnoreCase("")) {
                try {
                    iconImage = ImageLoader.load("/images/confirm.png");
                } catch(IOException e) {
                }
                // Answering "No" cancels the whole save.
                boolean b = ConfirmDialog.show("Warning!", "Save without entering description?", 2, iconImage, "Yes", "No");
                iconImage = null;
                if(!b) return;
            }
            if (amountText.equalsIgnoreCase("")) {
                try {
                    iconImage = ImageLoader.load("/images/confirm.png");
                } catch(IOException e) {
                }
                boolean b = ConfirmDialog.show("Warning!", "Save without entering amount?", 2, iconImage, "Yes", "No");
                iconImage = null;
                if (!b) return;
                // An accepted empty amount is saved as zero; a debit then becomes "-0.00".
                amountText = "0.00";
            }

			// Negate amount if it should be a debit
			if( debitChoice.isSelected() && amountText.charAt(0) != '-' ) {
				amountText = "-"+amountText;
			}

            // A comma inside a field would be read as a field boundary by comma-separated parsing
            // such as RecordRangeFilter.
            if( descriptionText.indexOf(",") != -1 || amountText.indexOf(",") != -1 ) {
                try {
                    iconImage = ImageLoader.load("/images/error.png");
                } catch(IOException e) {
                }
                ConfirmDialog.show("Error!", "Fields cannot have ','", 3, iconImage, "OK", null);
                iconImage = null;
                return;
            }

            manager.setYear(year+"");
            // The month is passed zero-based, 0 meaning January.
            manager.setMonth(month+"");
            manager.setDayOfMonth(day+"");

			// Display a non-interactive progress dialog during saving
			progressDialog = new AlertDialog("Please wait", this);
			progressDialog.show();
			// Save the record
            run();
        } else if(event.getCommand() == backCommand) {
            manager.showMainForm();
        } else if(event.getSource() == amountField) {
            // Normalizes to exactly two decimals, truncating rather than rounding: "5" becomes
            // "5.00", "5." becomes "5.00", "5.5" becomes "5.50", "5.555" becomes "5.55", ".5"
            // becomes "0.50" and "-.5" becomes "-0.50".
            String amountText = amountField.getText();
            // make sure amount is correct format
            if (amountText.equals("")) {
                amountField.setText("0.00");
                return;
            } else {
                int pos = amountText.indexOf('.');
                // user didn't enter . or decimal separator
                if (pos == -1) {
                    amountText = amountText + ".00";
                    amountField.setText(amountText);
                    return;
                }
                // . is the last character
                else if (pos == (amountText.length()-1)) {
                    amountText = amountText + "00";
                    amountField.setText(amountText);
                    return;
                }
                // only 1 digit after the . ?
                else if (pos+2 == amountText.length()) {
                    amountText = amountText + "0";
                    amountField.setText(amountText);
                    // pos is recomputed after every edit because each later check depends on it.
                    pos = amountText.indexOf('.');
                }
                // 3 or more digits after .
                if (pos+2 != amountText.length()-1) {
                    // Keeps the point and two digits; any further digits are dropped.
                    amountText = amountText.substring(0,pos+3);
                    amountField.setText(amountText);
                    pos = amountText.indexOf('.');
                }
                // no 0 before . ?
                if (pos==0) {
                    amountText = "0" + amountText;
                    amountField.setText(amountText);
                    pos = amountText.indexOf('.');
                }
                // - and no digit before .?
                if (pos==1 && amountText.indexOf('-')==0) {
                    amountText = "-0" + amountText.substring(pos,amountText.length());
                    amountField.setText(amountText);
                } // end if
            } // end if
        }
        // check if description is valid, remove ',' and '"'
        else if(event.getSource() == descriptionField) {
            // Newlines, commas and double quotes are replaced by spaces so the text can be stored
            // as one comma-separated field.
            String description = descriptionField.getText();
            description = description.replace('\n',' ');
            description = description.replace(',',' ');
            description = description.replace('\"',' ');
            descriptionField.setText(description);
        }
        // Receive the date from the DateChooser when a day is selected
        else if(event.getSource() instanceof DateChooser) {
            DateChooser chooser = (DateChooser)event.getSource();
            updateDateField(chooser);
            // close the choose forms
            show();
        } else if (event.getCommand() == backDateCommand) {
            show();
        }
    } // end actionPerformed()

    // displays a saving error
    private void showSaveError(String exception) {
        AlertDialog.showAlert("Error!", "Error occurred while saving: "+exception, "OK", null, 0);
        // Requires progressDialog to have been created by the save branch before run() is called;
        // its previous form is shown again after the error.
        progressDialog.parent.show();
    }

    /**
     * Opens, adds and closes the record store in order. The first nonzero error code stops the
     * sequence and reports the store's last error.
     */
    public final void run() {
        try {
            // Save data to record store
            String filename = manager.getCurrentFilename();

            // Open record store
            int errorCode = 0;
            RecordStoreWrapper store = new RecordStoreWrapper();
            if ((errorCode=store.open(filename, true)) != 0) {
                showSaveError(RecordStoreWrapper.getLastError());
                return;
            }
            // Add new record
            errorCode = store.addRecord(day+"", descriptionText, amountText, categoryText);
            // Check for error while saving record
            if(errorCode != 0) {
                showSaveError(RecordStoreWrapper.getLastError());
                store.close();
                return;
            } // end if

            // Close record store after writing
            if((errorCode=store.close()) != 0) {
                showSaveError(RecordStoreWrapper.getLastError());
                return;
            }

            // Return to details form on OK
            manager.showDetailsForm();
        } catch (Exception e) {
            showSaveError(e.toString());
        }
    }

} // end class ExpenseEntryForm
