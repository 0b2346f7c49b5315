import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date: a header with the month and year between the previous and next month
 * buttons, and the month view of 42 days below. Picking a day fires to the listeners, with
 * this chooser as the source.
 */
public class DateChooser extends LayoutContainer {
	private static final String[] DAY_NAMES = { "S", "M", "T", "W", "T", "F", "S" };
	private static final String[] MONTH_NAMES = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	private final CommandItem previousButton = new CommandItem("<");
	private final CommandItem nextButton = new CommandItem(">");
	private final HeaderLabel header = new HeaderLabel("");
	/**
	 * Six weeks of seven days, one start time for each cell of the month view.
	 */
	private final long[] startTimes = new long[42];
	private final EventDispatcher dispatcher = new EventDispatcher();
	private final CalendarMonthView monthView;

	public DateChooser() {
		// Two rows of three: previous button, header, next button, then the month view across all
		// three columns.
		super(new GridLayout(2, 3));
		header.setAlignment(4);
		header.setBold(true);
		// Starts on the month of the current time.
		monthView = new CalendarMonthView(this, System.currentTimeMillis());
		// Both buttons fire to the month view, which has to tell them apart by the event source.
		previousButton.addActionListener(monthView);
		nextButton.addActionListener(monthView);
		LayoutConstraints all = GridLayout.newConstraints();
		all.setHorizontalSpan(3);
		addComponent(previousButton);
		addComponent(header);
		addComponent(nextButton);
		addComponent(all, monthView);
		// Fills the header for the first month before anything is picked.
		select(-1, Calendar.MONTH);
	}

	/**
	 * The day picked, at the start of its day; today until one is picked.
	 */
	public final Date getDate() {
		return new Date(CalendarMonthView.getSelectedTime(monthView));
	}

	public final void addActionListener(ActionListener listener) {
		dispatcher.addListener(listener);
	}

	/**
	 * Shows the month and year of the month view in the header. The month view calls it after
	 * a month change, with no day (-1) and the field that changed (Calendar.MONTH).
	 */
	public final void select(int day, int field) {
		// day and field are not read. getMonth() must be 0 to 11 to index MONTH_NAMES.
		header.setText(MONTH_NAMES[monthView.getMonth()] + " " + monthView.getYear());
	}

	public static String[] getDayNames() {
		return DAY_NAMES;
	}

	public static Item createDayName(int i) {
		HeaderLabel name = new HeaderLabel(DAY_NAMES[i]);
		name.setAlignment(4);
		name.setBold(true);
		return name;
	}

	public static CommandItem createDayButton() {
		CommandItem day = new CommandItem("");
		day.setStyleName("DayButton");
		return day;
	}

	/**
	 * These static accessors let the month view reach the chooser's private parts.
	 */
	static Item getPreviousButton(DateChooser chooser) {
		return chooser.previousButton;
	}

	static Item getNextButton(DateChooser chooser) {
		return chooser.nextButton;
	}

	static long[] getStartTimes(DateChooser chooser) {
		return chooser.startTimes;
	}

	static EventDispatcher getDispatcher(DateChooser chooser) {
		return chooser.dispatcher;
	}

	static DateChooser getHeader(DateChooser chooser) {
		return chooser;
	}
}
