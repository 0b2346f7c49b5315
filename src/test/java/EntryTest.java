/*
 * Exercises the new-entry form through the harness, each test starting on a fresh form with
 * cleared stores. Fields are reached by position: 1 is the description, 3 the amount, 5 the
 * category and 7 the date. The store for today is named by the zero-based month and the year, the
 * same name saving writes to.
 */
import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;

/**
 * New entry: the fields, their checks and saving.
 */
public class EntryTest {
	private BaseForm form;
	private String store;

	@Before
	public void setUp() throws Exception {
		Harness.start();
		Harness.clearStores();
		Harness.menu("New");
		form = Harness.current();
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so November 2026 gives "102026".
		store = today.get(Calendar.MONTH) + "" + today.get(Calendar.YEAR);
	}

	private TextField field(int i) {
		return (TextField) form.getComponent(i);
	}

	private void enter(int field, String text) {
		Harness.fire(form.getComponent(field));
		Harness.type(text);
	}

	@Test
	public void saveWritesDebitAndShowsTheMonth() {
		enter(1, "Lunch, \"big\"");
		// The comma and both quotes turn into spaces: "Lunch", comma, space, quote, "big", quote
		// gives "Lunch   big ".
		assertEquals("Lunch   big ", field(1).getText());
		enter(3, "7.5");
		assertEquals("7.50", field(3).getText());
		Harness.fire(form.getComponent(5));
		// DOWN then FIRE picks category 1, as the stored record's last field shows.
		Harness.press(Harness.DOWN, Harness.FIRE);
		assertSame(form, Harness.current());
		Harness.fire(form.getComponent(9));
		Harness.press(Harness.SOFT_LEFT);
		assertTrue(Harness.current() instanceof DetailsScreen);
		String[] records = ExpenseManager.readStore(store);
		assertEquals(1, records.length);
		// The amount entered as 7.5 is stored as -7.50.
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + ",Lunch   big ,-7.50,1", records[0]);
	}

	@Test
	public void amountIsNormalisedToTwoDecimals() {
		// "5.555" is cut to 5.55, not rounded, and an empty amount becomes 0.00.
		String[][] cases = { { "5", "5.00" }, { "5.", "5.00" }, { ".5", "0.50" }, { "-.5", "-0.50" }, { "5.555", "5.55" }, { "", "0.00" } };
		for (int i = 0; i < cases.length; i++) {
			enter(3, cases[i][0]);
			// The input is the assertion message, so a failing case names itself.
			assertEquals(cases[i][0], cases[i][1], field(3).getText());
		}
	}

	@Test
	public void emptyFieldsAskFirstAndNoCancels() {
		Harness.press(Harness.SOFT_LEFT);
		assertEquals("Save without entering description?", Harness.dialogText());
		// SOFT_RIGHT answers no: the form stays and nothing is stored.
		Harness.press(Harness.SOFT_RIGHT);
		assertSame(form, Harness.current());
		assertNull(ExpenseManager.readStore(store));
		// The first SOFT_LEFT saves again and the second accepts the empty description, which
		// brings the amount prompt.
		Harness.press(Harness.SOFT_LEFT, Harness.SOFT_LEFT);
		assertEquals("Save without entering amount?", Harness.dialogText());
		Harness.press(Harness.SOFT_LEFT);
		// Empty description, amount 0.00 and category 0.
		assertTrue(ExpenseManager.readStore(store)[0].endsWith(",,0.00,0"));
	}

	@Test
	public void commaInAmountIsRefused() {
		enter(1, "Tea");
		// setText does not fire the field's listeners, so the comma skips normalising and reaches
		// the check on save.
		field(3).setText("1,5");
		Harness.press(Harness.SOFT_LEFT);
		assertEquals("Fields cannot have ','", Harness.dialogText());
		Harness.press(Harness.FIRE);
		assertSame(form, Harness.current());
		assertNull(ExpenseManager.readStore(store));
	}

	@Test
	public void datePickedInNextMonthSavesThere() {
		Harness.fire(form.getComponent(7));
		DateChooser chooser = (DateChooser) Harness.current().getComponent(0);
		// The next-month button, two DOWNs and FIRE pick a day in the following month.
		Harness.fire(DateChooser.getNextButton(chooser));
		Harness.press(Harness.DOWN, Harness.DOWN, Harness.FIRE);
		assertSame(form, Harness.current());
		Calendar picked = Calendar.getInstance();
		picked.setTime(chooser.getDate());
		String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
		assertEquals(picked.get(Calendar.DAY_OF_MONTH) + "-" + months[picked.get(Calendar.MONTH)] + "-" + picked.get(Calendar.YEAR), field(7).getText());
		// The modulo makes December roll over to January.
		assertEquals((Calendar.getInstance().get(Calendar.MONTH) + 1) % 12, picked.get(Calendar.MONTH));
		enter(1, "Rent");
		enter(3, "100");
		Harness.press(Harness.SOFT_LEFT);
		// Saving moves the manager's current file to the picked month's store.
		assertEquals(picked.get(Calendar.MONTH) + "" + picked.get(Calendar.YEAR), Harness.mgr.getCurrentFilename());
		assertEquals(1, ExpenseManager.readStore(Harness.mgr.getCurrentFilename()).length);
	}
}
