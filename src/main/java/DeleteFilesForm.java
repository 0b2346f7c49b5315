import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * for deleting expense data files (by month). The screen shows a list of
 * the record stores whose names start with a digit; such a name is the
 * month number followed by a four digit year and is listed as the short
 * month name and the year. The user selects one item and presses the
 * Delete button; after the user confirms, the data of that month is deleted
 * and the main menu is shown again.
 * If there are no files at all, I show the list with one item saying
 * "No data stored!" and in case the Delete button is pressed, I show the 
 * message "No data to delete.".
 */
public final class DeleteFilesForm extends BaseForm 
                                                   implements ActionListener, 
                                                              Runnable {
    //the screen to return to
    private BaseForm navigator;
    //command and buttons
    private Command deleteCommand;
    private Command backCommand;
    private CommandItem deleteButtonItem;
    private CommandItem backButtonItem;
    //label to prompt what to do
    private HeaderLabel promptLabel;
    //dialog for showing wait message while processing command
    private AlertDialog waitDialog;
    //layout components
    private Vector fileItems;
    private ChoiceGroup fileGroup;
    //maps the listed labels to the record store names
    private Hashtable fileMap = null;
    //store the name of the file selected for deletion
    private String selectedFile = null;
    
    /**
     * @param expenseManager the manager that manages expense data. This is
     * not used for this screen
     * @param navigator the main menu screen window to return to after an
     * operation is finished
     */
    public DeleteFilesForm(ExpenseManager expenseManager, 
    BaseForm navigator) {
        super("Delete files");
        //set the window to go back to
        this.navigator = navigator;
    }//end constructor DeleteFilesForm(ExpenseManager, BaseForm)
    
    /**
     * completes the process of building the screen
     */
    public final void buildScreen() {
        //create commands and buttons
        deleteCommand = new Command("Delete");
        backCommand = new Command("Back");
        //listen for button presses
        addCommandListener(this);
        deleteButtonItem = new CommandItem(deleteCommand);
        deleteButtonItem.setAlignment(4);
        backButtonItem = new CommandItem(backCommand);
        backButtonItem.setAlignment(4);
        //now create the list of labels (for the ChoiceItems) according to
        //the stores of this application
        //get all of the record stores
        String stores[] = RecordStoreWrapper.listStores();
        String labels[];
        //remove non-data-related record stores (those that do not start with
        //a digit
        Vector temp = new Vector();
        int length = stores.length;
        for (int i = 0; i < length; i++) {
            boolean toAdd = false;
            // Only names whose first character is a digit count as month data.
            char first = stores[i].charAt(0);
            // The digits fall through to toAdd = true. Any other first character leaves it false.
            switch (first) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                 case '8':
                 case '9':
                 toAdd = true;
            }//end switch -- check first char of a store name
            if (toAdd) {
                temp.addElement(stores[i]);
            }//end if -- is a numeric store
        }//end for -- iterate thru stores
        //now to fill the labels
        if (temp.isEmpty()) {
            //no data per se
            labels = new String[1];
            labels[0] = "No data stored!";
            //make the hashtable
            fileMap = new Hashtable(1);
            // "NULL" marks the placeholder label. No listed store can have this name, because only
            // names starting with a digit are listed.
            String noData = "NULL";
            fileMap.put(labels[0], noData);
        }//end if -- no data
        else {
            //at least one valid data record
            length = temp.size();
            labels = new String [length];
            //make the hashtable
            fileMap = new Hashtable(length);
            for (int i = 0; i < length; i++) {
                // fileMap keys are the labels shown in the list, and its values are the record
                // store names.
                String recordStoreName = (String)temp.elementAt(i);
                //extract last four digits meaning a year
                String year = recordStoreName.substring(
                    recordStoreName.length() - 4, recordStoreName.length());
                // Names must be the month index 0 to 11 followed by exactly four year digits.
                // Anything else makes substring, parseInt or the array lookup throw.
                int monthInt = Integer.parseInt(
                    recordStoreName.substring(0, 
                        recordStoreName.length() - 4));
                //map monthInt to name
                String[] months = {"Jan", "Feb", "Mar", "Apr", "May", 
                            "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
                // Two store names that give the same label, such as "1" and "01" before the same
                // year, share one key, and the later one replaces the earlier.
                labels[i] = months[monthInt] + " " + year;
                //save to result map in order to later retrieve the RSname
                fileMap.put(labels[i], recordStoreName);
            }//end for -- labels
        }//end else -- files found
        //create ChoiceItems according to the strings we just retrieved
        length = labels.length;
        fileItems = new Vector(length);
        ImageLoader fileIcon = null;
        try {
            // A failed icon load leaves the icon null and is otherwise ignored.
            fileIcon = ImageLoader.load("/images/file.png");
        }
        catch (IOException ioe) {}
        fileGroup = new ChoiceGroup();
        for (int i = 0; i < length; i++) {
            ChoiceItem ci = new ChoiceItem(labels[i], 
                fileIcon);
            //listen for press
            ci.addActionListener(this);
            //now add to group and vector
            fileGroup.add(ci);
            fileItems.addElement(ci);
        }//end for -- adding to group
        //initialize prompt label
        promptLabel = new HeaderLabel(
            "Select month to delete: ");
        //add commands
        setBackCommand(backCommand);
        addCommand(backCommand);
        addCommand(deleteCommand);
        //use a GridLayout
        int fileCount = fileItems.size();
        // The grid has one row for the prompt, one per file and one for the two buttons.
        GridLayout grid = new GridLayout(2 + fileCount, 2);
        GridLayout.setMinimumColumnSize(50);
        setLayout(grid);
        //add labels and tables
        LayoutConstraints constraints = GridLayout.newConstraints();
        constraints.setHorizontalSpan(2);
        addComponent(constraints, promptLabel);
        for (int i = 0; i < fileCount; i++) {
            LayoutConstraints c2 = GridLayout.newConstraints();
            c2.setHorizontalSpan(2);
            addComponent(c2, (ChoiceItem)fileItems.elementAt(i));
        }//end for -- adding items
        addComponent(deleteButtonItem);
        addComponent(backButtonItem);
    }//end buildScreen()
    
    /**
     * listens for command and user-interaction events
     */
    public final void actionPerformed(CommandEvent ae) {
        if (ae.getCommand() == backCommand) {
            //return to main menu
            navigator.show();
            return;
        }//end if -- back command
        if (ae.getCommand() == deleteCommand) {
            //attempt to delete
            if (selectedFile == null) {
                //no date selected, error
                ImageLoader errorIcon = null;
                try {
                    errorIcon = ImageLoader.load("/images/error.png");
                }
                catch (IOException ioe) {}
                ConfirmDialog.show("Error!",
                    "Please select a value to delete.", 
                    3,
                    errorIcon, "OK", null);
                return;
            }//end if -- date null
            //get mapped RS name
            String rsName = (String)fileMap.get(selectedFile);
            //detect whether we have NULL (which means no data to delete)
            if (rsName.equals("NULL")) {
                //no data to delete
                ImageLoader errorIcon = null;
                try {
                    errorIcon = ImageLoader.load("/images/error.png");
                }
                catch (IOException ioe) {}
                ConfirmDialog.show("Error!",
                    "No data to delete.", 3,
                    errorIcon, "OK", null);
                return;
            }//end if -- no data
            //ask user to confirm deletion
            ImageLoader confirmIcon = null;
            try {
                confirmIcon = ImageLoader.load("/images/confirm.png");
            }
            catch (IOException ioe) {}
            // Deletion happens only after a Yes.
            boolean confirmed = ConfirmDialog.show("Please confirm!",
                "Delete data for " + selectedFile + "?",
                2, confirmIcon, 
                "Yes", "No");
            if (!confirmed) {
                //user clicked No
                return;
            }//end if -- user does not want to delete
            //do record deletion and display
            waitDialog = new AlertDialog(
                "Please wait", this);
            waitDialog.show();
            // run is called directly, right after the wait dialog is shown.
            run();
            return;
        }//end if -- delete command
        if (ae.getSource() instanceof ChoiceItem) {
            //user selected an item; flag that item as the selected value
            //so we know what to delete if the button is pressed
            ChoiceItem selectedItem = (ChoiceItem)ae.getSource();
            if (selectedItem.isSelected()) {
                // selectedFile holds the item's label, not the store name; it is mapped back
                // through fileMap. Deselecting an item does not clear it.
                selectedFile = selectedItem.getText();
            }//end if -- item selcted
            return;
        }//end if -- choice item
    }//end actionPerformed(CommandEvent)
    
    /**
     * deletes the record store of the selected month and shows the result
     */
    public final void run() {
        //delete the chosen file
        //get RS name and delete
        String rsName = (String)fileMap.get(selectedFile);
        int result = RecordStoreWrapper.delete(rsName);
        // A non-zero result counts as failure. The wrapper's last error message is shown, and the
        // wait dialog's owner is shown again.
        if (result != 0) {
            AlertDialog.showAlert("Error!", 
                RecordStoreWrapper.getLastErrorMessage(),
                    "OK", null,
                    0);
            //show this screen again
            waitDialog.parent.show();
        }//end if -- error
        else {
            //show success and return to main menu screen
            AlertDialog.showAlert("Success!",
                "Done.", "OK",
                null, 3);
            // On success the main menu is shown. This form's list is not rebuilt here.
            navigator.show();
        }//end else -- no error
    }//end run()
}//end class DeleteFilesForm
