import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Allows the user to select a day within a single month.
 * All 42 days are always visible, even if they belong to
 * the previous or next month.
 */
final class CalendarMonthView extends LayoutContainer implements ActionListener {
	private final DateChooser owner;
    private long currentTime;

    /**
     * Day buttons for the 42 cells of the month grid.
     */
    private CommandItem[] dayCells;

    /** Style of the selected day */
    private Style selectedDayStyle;

    /**
     * The selected cell.
     */
    private CommandItem selectedCell;

    private long selectedTime;

    /**
     * Creates a new instance of CalendarMonthView.
     */
    public CalendarMonthView(DateChooser cal, long startTime) {
		// Seven columns: the first row holds the day names and the next six rows hold the 42 day
		// cells.
		super(new GridLayout(7,7));
		owner = cal;

        // Create space for dates
        dayCells = new CommandItem[42];
        // -1 means nothing is selected yet; the first showMonth sets it to the start date.
        selectedTime = -1;

		setStyleName("MonthView");
        selectedDayStyle = Theme.getInstance().getStyle("CalendarSelectedDay");

        // Create day names
        for (int i=0; i< DateChooser.getDayNames().length; i++) {
            addComponent(DateChooser.createDayName(i));
        }

        // Create array of dayCells and initialize them
        for (int i=0 ; i < dayCells.length ; i++) {
            dayCells[i] = DateChooser.createDayButton();
            addComponent(dayCells[i]);
            // the top cells move focus up to the month buttons
            if (i <= 3) {
                dayCells[i].setUp(DateChooser.getPreviousButton(owner));
            } else if (i <= 7){
                dayCells[i].setUp(DateChooser.getNextButton(owner));
            }

            dayCells[i].addActionListener(this);
        }

		// Initialize to the selected date
        showMonth(startTime);
    } // end CalendarMonthView()

    /**
     * Shows the calendar for the given month (time).
     * The time can be any time within the given month, as only
     * the month is taken into account.
     */
    private void showMonth( long time ) {
        invalidate();

        Calendar calendar = Calendar.getInstance();

        // Get information about the date currently displayed
        calendar.setTime(new Date(currentTime));

        // Normalize the time of day
        calendar.set(Calendar.HOUR,1);
        calendar.set(Calendar.HOUR_OF_DAY,1);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Get information about the date to be displayed
        Date startDate = new Date(time);
        calendar.setTime(startDate);

        // Normalize the time of day
        calendar.set(Calendar.HOUR,1);
        calendar.set(Calendar.HOUR_OF_DAY,1);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        int newYear = calendar.get(Calendar.YEAR);
        int newMonth = calendar.get(Calendar.MONTH);
        // day selected on starting date
        int newDay = calendar.get(Calendar.DAY_OF_MONTH);

        // exit, if we are already on this date
        if (newYear == currentYear && newMonth == currentMonth && newDay == currentDay)
            return;

        // Get the epoch time of the selected date
        startDate = calendar.getTime();
        currentTime = startDate.getTime();
        // initialize selected time if needed
        if (selectedTime == -1)
            selectedTime = currentTime;

        // Store the month we wanted to display
        int selectedMonth = calendar.get(Calendar.MONTH);

        // Always start with the day-of-month number = 1.
        calendar.set(Calendar.DAY_OF_MONTH,1);
        startDate = calendar.getTime();

        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        long startTime = startDate.getTime();

        // Find the last day of the previous month.
        calendar.setTime(new Date(startTime - 1000*60*60*24));
        // Normalize the time of day
        calendar.set(Calendar.HOUR,1);
        calendar.set(Calendar.HOUR_OF_DAY,1);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        int endDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Active column
        int columnNumber = 0;

        // Style of a plain day cell
        Style dayStyle = DateChooser.createDayButton().getSelectedStyle();

        int startValue;

        // weekDay is between 1 (Sunday) and 7 (Saturday)
        if(weekDay > 1) {
            // Step back from the previous month's last day to the Sunday on or before it
            weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            while(weekDay > 1){
                calendar.setTime(new Date(calendar.getTime().getTime() - 1000*60*60*24));
                weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            } // end while

            // Day of month of that sunday
            startValue = calendar.get(Calendar.DAY_OF_MONTH);

            // Fills one disabled cell for each day from that Sunday up to the previous month's
            // last day. For example, a month starting on Wednesday (weekDay 4) after a 31-day
            // month steps back to the 29th and fills cells 0 to 2 with 29, 30 and 31.
            for(; columnNumber <= endDay-startValue; columnNumber++) {
                dayCells[columnNumber].setStyle(new Style(dayStyle));
                dayCells[columnNumber].setEnabled(false);
                dayCells[columnNumber].setText(""+(startValue+columnNumber));
            }
        }

        // Going to the first of the following month and back one day gives this month's length,
        // e.g. 28 or 29 for February.
        calendar.set(Calendar.MONTH,(selectedMonth+1)%12);
        calendar.set(Calendar.DAY_OF_MONTH,1);

        // Find the number of days there are
        calendar.setTime(new Date(calendar.getTime().getTime() - 1000*60*60*24));
        endDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Build the days of the months
        int i;
        // Starts right after the leading cells. For example, 4 leading cells plus a 31-day month
        // fill cells 0 to 34, which leaves 7 trailing cells.
        for(i = columnNumber;i < dayCells.length && i-columnNumber+1 <= endDay;i++) {
            dayCells[i].setEnabled(true);
            dayCells[i].setText(""+(i-columnNumber+1));
            // Store timestamp for this day in array
            DateChooser.getStartTimes(owner)[i] = startTime;
            // Mark current date
            if(DateChooser.getStartTimes(owner)[i] == selectedTime) {
                dayCells[i].setStyle(new Style(selectedDayStyle));
                selectedCell = dayCells[i];
            } else {
                dayCells[i].setStyle(new Style(dayStyle));
            }
            // Move on to next day, at the same hour even across a daylight saving change
            calendar.setTime(new Date(startTime + 1000*60*60*24));
            calendar.set(Calendar.HOUR_OF_DAY,1);
            startTime = calendar.getTime().getTime();
        } // end for

        int k = 1;

        // Fill up the rest of the dayCells with the next month.
        for (;i<dayCells.length ;i++ ) {
            dayCells[i].setStyle(new Style(dayStyle));
            dayCells[i].setEnabled(false);
            dayCells[i].setText(""+(k++));
        }
    } // end showMonth()

    /**
     * Returns the day of month of the displayed date. The day number
     * is one-based, meaning it corresponds to the day numbers in a calendar.
     */
    public final int getDayOfMonth() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(currentTime));
        return c.get(Calendar.DAY_OF_MONTH);
    } // end getDayOfMonth()

    /**
     * Returns the month being shown. The month number is zero-based
     * meaning January = 0
     */
    public final int getMonth() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(currentTime));
        return c.get(Calendar.MONTH);
    } // end getMonth()

    /**
     * Sets the month and year being shown. The month number is
     * zero-based meaning January = 0
     */
    private void setYearMonth( int year, int month ) {
        Calendar c = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        c.setTimeZone(tz);
        c.set(Calendar.MONTH,month);
        c.set(Calendar.DAY_OF_MONTH,1);
        c.set(Calendar.YEAR,year);
        Date d = c.getTime();
        long startTime = d.getTime();
        // step back until the calendar is in the requested month
        while( c.get(Calendar.MONTH) != month ) {
            startTime -= 1000*60*60*24;
            c.setTime(new Date(startTime));
        }

        showMonth(startTime);
    } // end setYearMonth()

    /**
     * Returns the year.
     */
    public final int getYear() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(currentTime));
        return c.get(Calendar.YEAR);
    } // end getYear()

    /**
     * Adds CommandEvent support for this component.
     */
    public final void addListener(final ActionListener l) {
        // Add to DateChooser component listeners
        DateChooser.getDispatcher(owner).addListener(l);
    } // end addListener()

    /**
     * The fired event's source is the owning DateChooser, which is what ExpenseEntryForm checks
     * with instanceof.
     */
    protected final void notifyChanged() {
        owner.revalidate();
        super.notifyChanged();

        // Notify listeners
        DateChooser.getDispatcher(owner).fireEvent(new CommandEvent(owner));
    } // end notifyChanged()

    public final void actionPerformed(CommandEvent evt) {
        Object o = evt.getSource();

        // Cyclic month navigation
        if( o == DateChooser.getNextButton(owner) ) {
            // Moving forward past December wraps to January of the next year.
            int month = getMonth();
            month++;

            int year = getYear();
            if( month > 11  ) {
                month = 0;
                year++;
            }

            setYearMonth(year, month);
            DateChooser.getHeader(owner).select(-1,Calendar.MONTH);
            owner.revalidate();
            return;
        } else if( o == DateChooser.getPreviousButton(owner) ) {
            // Moving back before January wraps to December of the previous year.
            int month = getMonth();
            month--;

            int year = getYear();
            if( month < 0 ) {
                month = 11;
                year--;
            }

            setYearMonth(year, month);
            DateChooser.getHeader(owner).select(-1,Calendar.MONTH);
            owner.revalidate();
            return;
        }

        // Select day
        for( int i = 0; i < dayCells.length; i++ ) {
            if( o == dayCells[i] ) {
                // Mark new day, and redraw previous
                selectedCell.setStyle(new Style(dayCells[i].getSelectedStyle()));
                dayCells[i].setStyle(new Style(selectedDayStyle));
                selectedTime = DateChooser.getStartTimes(owner)[i];
                selectedCell = dayCells[i];
                // Notify all listeners (DateChooser)
                notifyChanged();
                return;
            }
        }
    } // end actionPerformed()

    static long getSelectedTime(CalendarMonthView cal) {
        return cal.selectedTime;
    }
} // end class CalendarMonthView
