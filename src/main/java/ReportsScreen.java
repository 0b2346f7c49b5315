import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * screen for showing options for generating expense reports
 * gets expense period and category 
 * holds an ExpenseManager object for getting categories
 */
public final class ReportsScreen extends BaseForm 
                                                  implements ActionListener {
    //getting and processing data
    private ExpenseManager expenseManager;
    //the parent screen. Upon pressing back, we go back here
    private MainMenuScreen navigator;
    //for converting month number to names
    private String months[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
        "Aug", "Sep", "Oct", "Nov", "Dec"};
        
    //components
    //using HeaderLabel for the widgets which are just labels
    private HeaderLabel fromLabel;
    private HeaderLabel toLabel;
    //fields showing the chosen dates
    private TextField fromDateField;
    private TextField toDateField;
    //two DateChoosers are used to get dates from user
    private DateChooser fromDateChooser;
    private DateChooser toDateChooser;    
    //for allowing user to show amounts by category
    private CheckBox categoryCheckBox;
    private CategoryChooser categoryList;
    //commands
    private Command generateCommand;
    private Command backCommand;
    //command for back button in sub-screen
    private Command dateBackCommand;
    //buttons
    private CommandItem generateButtonItem;
    private CommandItem backButtonItem;
    //index of the selected category, -1 if none
    private int selectedCategoryIndex = -1;
    //variables for getting date range values
    private Vector periods = null;
    /**
     * validateDates fills this with one string per month in the range: the month index 0 to 11
     * followed by the year. It stays null until Generate passes validation.
     */
    private int fromYear;
    private int toYear;
    /**
     * Months are 0-based as Calendar.MONTH returns them, so they index months directly.
     */
    private int fromMonth;
    private int toMonth;
    private int fromDay;
    private int toDay;
    
    //subscreens for getting dates
    BaseForm fromDateForm;
    BaseForm toDateForm;
    
    /**
    * constructor
    * @param expenseManager used for getting categories and report data
    * @param navigator the MainMenuScreen panel that this screen is derived
    * from
    */
    public ReportsScreen(ExpenseManager expenseManager,
    MainMenuScreen navigator) {
        //call super constructor
        super("Generate report");
        //save references to expenseManager
        this.expenseManager = expenseManager;
        //save reference for navigator for back button processing
        this.navigator = navigator;
    }//end constructor ReportsScreen()
    
    /**
     * builds the components of this screen
     */
    public final void buildScreen() {
        //save reference to this
        ReportsScreen reportsScreen = this;
        
        //create components
        reportsScreen.fromLabel = new HeaderLabel("From:");
        // The date fields only display a date; the choosers on the sub-screens supply it. This
        // field must exist before updateFromDate runs further down, since that call writes into
        // it.
        reportsScreen.fromDateField = new FromDateField(reportsScreen);
        //restrict user from editing text
        reportsScreen.fromDateField.setEditable(false);
        //show that the field can be clicked though not edited
        reportsScreen.fromDateField.setFocusable(true);
        reportsScreen.toLabel = new HeaderLabel("To:");
        reportsScreen.toDateField = new ToDateField(reportsScreen);
        reportsScreen.toDateField.setEditable(false);
        reportsScreen.toDateField.setFocusable(true);
        reportsScreen.categoryCheckBox = new CheckBox("List for Category:");
        reportsScreen.categoryCheckBox.setSelected(false);
        // Checking the box enables the category list in actionPerformed. Until then the list is
        // disabled and cannot take focus.
        reportsScreen.categoryCheckBox.addActionListener(
                                                reportsScreen);
        //disallow user from editing category list until he checks the
        //checkbox
        reportsScreen.categoryList = new CategoryChooser(
            reportsScreen.expenseManager.getCategories());
        reportsScreen.categoryList.setEnabled(false);
        reportsScreen.categoryList.setFocusable(false);
        reportsScreen.generateCommand = new Command("Generate");
        reportsScreen.backCommand = new Command("Back");
        reportsScreen.generateButtonItem = new CommandItem(
            reportsScreen.generateCommand);
        reportsScreen.generateButtonItem.setAlignment(4);
        reportsScreen.backButtonItem = new CommandItem(
            reportsScreen.backCommand);
        reportsScreen.backButtonItem.setAlignment(4);
            
        //listen for ActionEvents
        reportsScreen.addCommandListener(
                                              reportsScreen);
        
        //commands for sub-screen
        reportsScreen.dateBackCommand = new Command("Back");
        
        //for getting from date
        reportsScreen.fromDateForm = new BaseForm(
            "From date");
        // Both sub-screens share this one Back command. actionPerformed handles it by showing this
        // screen, whichever sub-screen fired it.
        reportsScreen.fromDateForm.addCommand(reportsScreen.dateBackCommand);
        reportsScreen.fromDateForm.addCommandListener(
                                              reportsScreen);
        reportsScreen.fromDateForm.setBackCommand(
            reportsScreen.dateBackCommand);
        reportsScreen.fromDateChooser = new DateChooser();
        reportsScreen.fromDateChooser.addActionListener(
                                              reportsScreen);
        reportsScreen.fromDateForm.addComponent(
            reportsScreen.fromDateChooser);
        reportsScreen.fromDateChooser.setScrollable(true);
        reportsScreen.fromDateForm.setScrollable(false);
        //show the initial from date
        reportsScreen.updateFromDate(reportsScreen.fromDateChooser);
        //for getting to date
        reportsScreen.toDateForm = new BaseForm("To date");
        reportsScreen.toDateForm.addCommand(reportsScreen.dateBackCommand);
        reportsScreen.toDateForm.addCommandListener(
                                              reportsScreen);
        reportsScreen.toDateForm.setBackCommand(
            reportsScreen.dateBackCommand);
        reportsScreen.toDateChooser = new DateChooser();
        reportsScreen.toDateChooser.addActionListener(
                                              reportsScreen);
        reportsScreen.toDateForm.addComponent(reportsScreen.toDateChooser);
        reportsScreen.toDateChooser.setScrollable(true);
        reportsScreen.toDateForm.setScrollable(false);
        //show the initial to date
        reportsScreen.updateToDate(reportsScreen.toDateChooser);
        
        //assign layout
        GridLayout gridLayout = new GridLayout(5, 2);
        GridLayout.setMinimumColumnSize(50);
        setLayout(gridLayout);
        
        addComponent(fromLabel);
        addComponent(fromDateField);
        addComponent(toLabel);
        addComponent(toDateField);
        LayoutConstraints constraints = GridLayout.newConstraints();
        constraints.setHorizontalSpan(2);
        addComponent(
            constraints, categoryCheckBox);
        LayoutConstraints constraints2 = GridLayout.newConstraints();
        constraints2.setHorizontalSpan(2);
        addComponent(
            constraints2, categoryList);
        addComponent(generateButtonItem);
        addComponent(backButtonItem);
        
        //set commands for this screen which can be accessed through menu
        addCommand(backCommand);
        addCommand(generateCommand);
        //set back as button also because screen is not scrollable
        //so displaying a menu may cause the button to be concealed
        setBackCommand(backCommand);
    }//end buildScreen()
    
    /**
    * updates fromYear, fromMonth and fromDay values and date display
    * @param fromDateChooser the chooser where date is inputted
    */
    private void updateFromDate(DateChooser fromDateChooser) {
        //get selected date
        Date fromDate = fromDateChooser.getDate();
        // Calendar.getInstance uses the default time zone, and that zone decides the day, month
        // and year read from the chosen date.
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(fromDate);
        //get values for date processing
        fromYear = fromCalendar.get(Calendar.YEAR);
        fromMonth = fromCalendar.get(Calendar.MONTH);
        fromDay = fromCalendar.get(Calendar.DAY_OF_MONTH);
        //display date
        fromDateField.setText(
            fromDay + "-" + months[fromMonth] + "-" + fromYear);
    }//end updateFromDate(DateChooser)
    
    /**
    * updates toYear, toMonth and day values and date display
    * @param toDateChooser the chooser where date is inputted
    */
    private void updateToDate(DateChooser toDateChooser) {
        //get selected date
        Date toDate = toDateChooser.getDate();
        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(toDate);
        //get values for date processing
        toYear = toCalendar.get(Calendar.YEAR);
        toMonth = toCalendar.get(Calendar.MONTH);
        toDay = toCalendar.get(Calendar.DAY_OF_MONTH);
        //display date
        toDateField.setText(
            toDay + "-" + months[toMonth] + "-" + toYear);
    }//end updateToDate(DateChooser)
    
    /**
    * event handling for all ActionEvents
    */
    public final void actionPerformed(CommandEvent ae) {
        // Back is checked first so it always leaves the screen. Each later check returns once it
        // has handled the event.
        if (ae.getCommand() == backCommand) {
            //switch back to MainMenuScreen
            navigator.show();
            return;
        }//end if -- back command
        if (ae.getSource() == categoryCheckBox) {
            //enable or disable category list
            if (categoryCheckBox.isSelected()) {
                //enable component
                categoryList.setEnabled(true);
                categoryList.setFocusable(true);
                categoryList.repaint();
                categoryList.requestFocus();
            }//end if -- seleted
            else {
                //disable component
                categoryList.setEnabled(false);
                categoryList.setFocusable(false);
                categoryList.repaint();
            }//end else -- not selected
            return;
        }//end if -- category checkbox
        // validateDates also sets periods and selectedCategoryIndex, so it must run before the
        // ReportTask is built from them. Only the days are passed separately; months and years
        // reach the task through periods.
        if (ae.getCommand() == generateCommand) {
            //do validation
            if (!validateDates()) {
                return;
            }//end if -- invalid dates
            //instantiate ReportTask
            ReportTask reportTask = new ReportTask(
                expenseManager,
                this, periods, fromDay, toDay,
                selectedCategoryIndex);
            reportTask.buildScreen();
            //show a wait message, then generate the report
            reportTask.waitDialog = new AlertDialog("Please wait", 
                reportTask);
            reportTask.waitDialog.show();
            // run is called directly, right after the wait dialog is shown.
            reportTask.run();
            return;
        }//end if -- generate command
        if (ae.getSource() == fromDateChooser) {
            // The chosen date is stored and displayed before this screen is shown again.
            updateFromDate(fromDateChooser);
            //switch back to intended screen
            show();
            return;
        }//end if -- from date chooser
        if (ae.getSource() == toDateChooser) {
            //get selected date
            updateToDate(toDateChooser);
            //switch back to intended screen
            show();
            return;
        }//end if -- to date chooser
        if (ae.getCommand() == dateBackCommand) {
            //switch back to intended screen
            show();
            return;
        }//end if -- back command
    }//end actionPerformed(CommandEvent)
    
    /**
    * validates From and To dates, reads the selected category and builds
    * the list of periods to report on
    * @return true if to date is after or equal to from date
    */
    private boolean validateDates() {
        String message = "To date cannot be less than From date.";
        //date validation
        int yearDiff = toYear - fromYear;
        int monthDiff = toMonth - fromMonth;
        int dayDiff = toDay - fromDay;
        // Dates are compared field by field: year, then month, then day. Equal dates pass.
        if (yearDiff < 0) {
            //to year is less than from year, error
            //show error message
            ImageLoader errorIcon = null;
            try {
                // A failed icon load leaves the icon null and is otherwise ignored.
                errorIcon = ImageLoader.load("/images/error.png");
            }
            catch (IOException ioe) {}
            ConfirmDialog.show("Error!", 
                message, 3, 
                errorIcon, "OK",
                null);
            setFocused(
                toDateField);
            //return error
            return false;
        }//end if -- to year < from year
        else if (yearDiff == 0) {
            //the two years are equal
            if (monthDiff < 0) {
                //to month is less than from month within the same year
                //error
                ImageLoader errorIcon = null;
                try {
                    errorIcon = ImageLoader.load("/images/error.png");
                }
                catch (IOException ioe) {}
                ConfirmDialog.show("Error!", message, 
                    3, errorIcon, "OK",
                    null);
                setFocused(
                    toDateField);
                return false;
            }//end if -- to month < from month within same year
            else if (monthDiff == 0) {
                //the two months are equal
                if (dayDiff < 0) {
                    //to day is before from day from the same month, error
                    ImageLoader errorIcon = null;
                    try {
                        errorIcon = ImageLoader.load("/images/error.png");
                    }
                    catch (IOException ioe) {}
                    ConfirmDialog.show("Error!", message, 
                        3, errorIcon, 
                        "OK", null);
                    setFocused(toDateField);
                    return false;
                }//end if -- to day < from day from same month
            }//end else if -- months equal
        }//end if -- from year = to year
        //gets the category sum if necessary
        if (categoryCheckBox.isSelected()) {
            //checkbox is checked, get selectedcategory's index
            selectedCategoryIndex = categoryList.getSelectedIndex();
        }//end if -- by category flag set
        else {
            //instruct data reader that no category index needed
            selectedCategoryIndex = -1;
        }//end else -- category index null
        //build the list of periods (month number followed by year)
        if (yearDiff == 0) {
            //both dates are in the same year
            periods = new Vector(monthDiff + 1);
            // In the same year there is one entry per month from fromMonth to toMonth, both
            // included.
            for (int i = fromMonth; i <= toMonth; i++) {
                // The month index is written without padding in front of the year. This is the
                // form DeleteFilesForm splits by taking the last four characters as the year.
                String period = i + "" + fromYear;
                periods.addElement(period);
            }//end for -- filling months
        }//end if -- years equal
        else {
            //beginning year: (12 - fromMonth)
            //intermediary years: ((yearDiff + 1) - 2) * 12
            //last year: (toMonth + 1)
            //get the number of elements we need to add count
            int totalDuration = (12 - fromMonth) + ((yearDiff + 1) - 2) * 12
                + (1 + toMonth);
            // For example, fromMonth 10 and toMonth 1, two years apart, give 2 + 12 + 2 = 16
            // entries.
            periods = new Vector(totalDuration);
            //first year
            for (int i = fromMonth; i < 12; i++) {
                String period = i + "" + fromYear;
                periods.addElement(period);
            }//end for - first year
            //middle years
            for (int i = 0; i < yearDiff - 1; i++) {
                // The outer loop runs yearDiff - 1 times, so it does not run at all when the years
                // are adjacent.
                int year = (fromYear + i) + 1;
                for (int j = 0; j < 12; j++) {
                    String period = j + "" + year;
                    periods.addElement(period);
                }//end for -- each month
            }//end for -- all years except first and last
            //last year
            for (int i = 0; i <= toMonth; i++) {
                String period = i + "" + toYear;
                periods.addElement(period);
            }//end for -- last year
        }//end else -- several years
        //return now
        return true;
    }//end validateDates()
}//end class ReportsScreen
