/*
 * Checks reports end to end: records go straight into month stores, dates are picked in the
 * calendar screens with real key presses, and the report table is flattened to text and compared
 * whole. Months are counted back from the current one, so each test holds on any run date,
 * including across a year change. setUp clears every store but the trial's, so only records a test
 * adds can show.
 */
import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;

/**
 * Reports: dates picked in the calendars, the category, and the report table with its total.
 */
public class ReportsTest {
	private static final String[] MON = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	private ReportsScreen reports;

	@Before
	public void setUp() throws Exception {
		Harness.start();
		Harness.clearStores();
		Harness.menu("Reports");
		reports = (ReportsScreen) Harness.current();
	}

	/** The first of the month that is back months before this one. */
	private static Calendar month(int back) {
		Calendar c = Calendar.getInstance();
		// Day 1 makes each returned calendar the first of its month, which the Monday test reads
		// through DAY_OF_WEEK.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -back);
		return c;
	}

	private static String date(int back, int day) {
		Calendar c = month(back);
		// Gives the text a date field shows, e.g. day 5 in a June is "5-Jun-" and the year.
		return day + "-" + MON[c.get(Calendar.MONTH)] + "-" + c.get(Calendar.YEAR);
	}

	/** Adds "day,description,amount,category" records to the store of that month. */
	private static void add(int back, String... records) {
		Calendar c = month(back);
		RecordStoreWrapper store = new RecordStoreWrapper();
		// The store name is the zero-based month followed by the year with no separator; open must
		// give 0.
		assertEquals(0, store.open(c.get(Calendar.MONTH) + "" + c.get(Calendar.YEAR), true));
		for (int i = 0; i < records.length; i++) {
			String[] f = records[i].split(",");
			// Fields are day, description, amount and category index; split on a plain comma, so
			// descriptions hold none.
			assertEquals(0, store.addRecord(f[0], f[1], f[2], f[3]));
		}
		store.close();
	}

	/**
	 * Opens the date field (0 From, 1 To), goes back months with "<" and picks the day with FIRE,
	 * from a day before it reached with DOWN (+7) and RIGHT (+1).
	 */
	private void pick(int field, int back, int day) {
		// From and To are the text fields at indexes 1 and 3.
		TextField text = (TextField) reports.getComponent(1 + 2 * field);
		Harness.fire(text);
		assertSame(field == 0 ? reports.fromDateForm : reports.toDateForm, Harness.current());
		DateChooser chooser = (DateChooser) Harness.current().getComponent(0);
		// Component 0 is the "<" button; each FIRE goes one month back, checked against the
		// header.
		Harness.focus(chooser.getComponent(0));
		for (int i = 0; i < back; i++) {
			Harness.press(Harness.FIRE);
		}
		Calendar c = month(back);
		assertEquals(MON[c.get(Calendar.MONTH)] + " " + c.get(Calendar.YEAR), ((HeaderLabel) chooser.getComponent(1)).getText());
		// Days above 8 start at day-8 and move DOWN then RIGHT, e.g. 31 starts on 23, goes to 30,
		// then 31.
		Harness.focus(cell(chooser, day > 8 ? day - 8 : day));
		if (day > 8) {
			Harness.press(Harness.DOWN, Harness.RIGHT);
			assertSame(cell(chooser, day), Harness.current().getFocused());
		}
		Harness.press(Harness.FIRE);
		assertSame(reports, Harness.current());
		assertEquals(date(back, day), text.getText());
	}

	private static Item cell(DateChooser chooser, int day) {
		LayoutContainer days = (LayoutContainer) chooser.getComponent(3);
		// Matching starts at index 7, and disabled cells are passed over, so another cell with the
		// same number is not taken.
		for (int i = 7; i < days.getComponentCount(); i++) {
			CommandItem d = (CommandItem) days.getComponent(i);
			if (d.isEnabled() && d.getText().equals(String.valueOf(day))) {
				return d;
			}
		}
		throw new AssertionError("no day " + day);
	}

	private void generate() {
		Harness.fire(reports.getComponent(6));
	}

	/** The report's rows, "date|description|amount|category", then "Total: ...". */
	private static String table() {
		BaseForm report = Harness.current();
		assertTrue(report instanceof ReportTask);
		TableView view = (TableView) report.getComponent(0);
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < view.getComponentCount(); i++) {
			// Each cell must carry column 0 to 3 in turn, so a missing cell fails here.
			assertEquals(i % 4, TableView.getColumn(view.getComponent(i)));
			b.append(((HeaderLabel) view.getComponent(i)).getText()).append(i % 4 == 3 ? "\n" : "|");
		}
		return b.append(((HeaderLabel) report.getComponent(1)).getText()).toString();
	}

	private static final String HEAD = "Date|Description|Amount|Category\n";

	@Test
	public void twoMonthsOverNewYearInDayOrderWithTotalAndBack() {
		// How many months back the last December lies: month index m gives m+1, e.g. March (2)
		// gives 3.
		int dec = Calendar.getInstance().get(Calendar.MONTH) + 1;
		// The November before and the February after lie outside the picked range and must not
		// show.
		add(dec + 1, "5,Old,-1.00,0");
		add(dec, "20,Lunch,-7.50,0", "3,Bus,-2.00,1");
		add(dec - 1, "15,Rent,-400.00,2", "2,Pay,100.25,0");
		add(dec - 2, "1,Later,-3.00,0");
		// From 1 December to 31 January; rows come out in date order, Bus on day 3 before Lunch on
		// 20.
		pick(0, dec, 1);
		pick(1, dec - 1, 31);
		generate();
		// Total: -2.00 - 7.50 + 100.25 - 400.00 = -309.25; categories 0, 1 and 2 show as Food,
		// Transport and Bills.
		assertEquals(HEAD + date(dec, 3) + "|Bus|-2.00|Transport\n" + date(dec, 20) + "|Lunch|-7.50|Food\n"
				+ date(dec - 1, 2) + "|Pay|100.25|Food\n" + date(dec - 1, 15) + "|Rent|-400.00|Bills\n" + "Total: -309.25", table());
		Harness.press(Harness.SOFT_RIGHT);
		assertSame(reports, Harness.current());
	}

	@Test
	public void checkedCategoryListsOnlyItsEntries() {
		add(1, "9,Taxi,-12.00,1", "4,Lunch,-7.50,0", "2,Bus,-2.05,1");
		pick(0, 1, 1);
		// this month has no store: it adds nothing
		pick(1, 0, 28);
		Item list = reports.getComponent(5);
		// The category list takes focus only after the checkbox at component 4 is fired.
		assertFalse(list.isFocusable());
		Harness.fire(reports.getComponent(4));
		assertTrue(list.isEnabled());
		assertSame(list, reports.getFocused());
		Harness.press(Harness.FIRE);
		assertEquals("Select", Harness.current().getTitle());
		// DOWN then FIRE picks the second category, index 1, which the table shows as Transport.
		Harness.press(Harness.DOWN, Harness.FIRE);
		assertSame(reports, Harness.current());
		Harness.press(Harness.SOFT_LEFT);
		// Only the two Transport rows remain: -2.05 - 12.00 = -14.05.
		assertEquals(HEAD + date(1, 2) + "|Bus|-2.05|Transport\n" + date(1, 9) + "|Taxi|-12.00|Transport\n" + "Total: -14.05", table());
		Calendar now = month(0);
		// A report over a month with no store leaves that store absent.
		assertFalse(java.util.Arrays.asList(RecordStoreWrapper.listStores()).contains(now.get(Calendar.MONTH) + "" + now.get(Calendar.YEAR)));
	}

	@Test
	public void monthStartingOnMondayShowsOneDayBeforeIt() {
		int back = 0;
		while (month(back).get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
			back++;
		}
		pick(0, back, 1);
		DateChooser chooser = (DateChooser) reports.fromDateForm.getComponent(0);
		// With a Monday start, day 1 sits at index 8, so exactly one cell, index 7, comes before
		// it.
		assertSame(cell(chooser, 1), ((LayoutContainer) chooser.getComponent(3)).getComponent(8));
	}

	@Test
	public void fromAfterToGivesErrorAndStays() {
		add(1, "5,Lunch,-7.50,0");
		String from = ((TextField) reports.getComponent(1)).getText();
		Harness.fire(reports.getComponent(1));
		// Leaving the chooser with SOFT_RIGHT keeps the field's text.
		Harness.press(Harness.SOFT_RIGHT);
		assertSame(reports, Harness.current());
		assertEquals(from, ((TextField) reports.getComponent(1)).getText());
		// To becomes day 5 of last month while From keeps its start value, which the error shows
		// to be later.
		pick(1, 1, 5);
		generate();
		assertEquals("To date cannot be less than From date.", Harness.dialogText());
		Harness.press(Harness.FIRE);
		assertSame(reports, Harness.current());
		// Day 6 against day 5 of the same month fails too, so the check goes down to the day.
		pick(0, 1, 6);
		generate();
		assertEquals("To date cannot be less than From date.", Harness.dialogText());
		Harness.press(Harness.FIRE);
		assertSame(reports, Harness.current());
	}

	@Test
	public void daysBeforeFromAndAfterToAreLeftOut() {
		// Early on day 9 and Late on day 21 lie one day outside each bound, so both bounds include
		// their own day; the total is -2 - 3 - 4 - 5 - 6.50 = -20.50.
		add(2, "9,Early,-1.00,0", "10,First,-2.00,0", "28,Second,-3.00,1");
		add(1, "1,Third,-4.00,2", "28,Fourth,-5.00,0");
		add(0, "21,Late,-6.00,0", "20,Fifth,-6.50,3");
		pick(0, 2, 10);
		pick(1, 0, 20);
		generate();
		assertEquals(HEAD + date(2, 10) + "|First|-2.00|Food\n" + date(2, 28) + "|Second|-3.00|Transport\n" + date(1, 1)
				+ "|Third|-4.00|Bills\n" + date(1, 28) + "|Fourth|-5.00|Food\n" + date(0, 20) + "|Fifth|-6.50|Shopping\n"
				+ "Total: -20.50", table());
	}
}
