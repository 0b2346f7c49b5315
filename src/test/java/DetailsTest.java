/*
 * Drives the monthly details screen through the test harness against stores filled in setUp. Month
 * stores are named by the zero-based month followed by the year, so "112026" is December 2026 and
 * "02027" January 2027, and each record is "day,description,amount,category". Each test opens the
 * screen from the main menu and reads the list's model, the total label and any dialog by
 * position.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * Monthly details: the rows, the total and the limit, month changes, details, edit and delete.
 */
public class DetailsTest {
	@Before
	public void setUp() throws Exception {
		Harness.start();
		Harness.clearStores();
		add("112026", "20,Rent,-500.00,2");
		add("112026", "5,Salary,1000.50,6");
		add("112026", "12,Lunch,-7.50,0");
		add("02027", "3,Bus,-2.00,1");
		// Month "11" is December, the month of the first three records.
		Harness.mgr.setMonth("11");
		Harness.mgr.setYear("2026");
	}

	static void add(String store, String record) {
		RecordStoreWrapper rsw = new RecordStoreWrapper();
		rsw.open(store, true);
		rsw.addRawRecord(record);
		rsw.close();
	}

	private BaseForm show() {
		Harness.menu("Monthly");
		return Harness.current();
	}

	private static EntryList list(BaseForm details) {
		// The list is component 8 and the total label component 7; a change to the screen's layout
		// breaks these lookups.
		return (EntryList) details.getComponent(8);
	}

	private static String row(BaseForm details, int i) {
		return (String) ((ListModel) Harness.get(list(details), "model")).elementAt(i);
	}

	private static String total(BaseForm details) {
		return ((HeaderLabel) details.getComponent(7)).getText();
	}

	@Test
	public void rowsInDayOrderWithTotal() {
		BaseForm details = show();
		assertEquals("5th | Salary | 1000.50 | Other", row(details, 0));
		assertEquals("12th | Lunch | -7.50 | Food", row(details, 1));
		assertEquals("20th | Rent | -500.00 | Bills", row(details, 2));
		// Worked total: 1000.50 - 7.50 - 500.00 = 493.00.
		assertEquals("493.00", total(details));
		Harness.press(Harness.DOWN, Harness.SOFT_LEFT, Harness.DOWN, Harness.FIRE);
		assertEquals("Date: 12th\nDesc: Lunch\nAmt : -7.50\nType: Food", Harness.dialogText());
		Harness.press(Harness.FIRE);
		assertSame(details, Harness.current());
	}

	@Test
	public void monthChangesAcrossYears() {
		BaseForm details = show();
		// Component 2 steps forward a month: December 2026 turns into January 2027, read from
		// "02027".
		Harness.fire(details.getComponent(2));
		assertEquals("Jan 2027", ((HeaderLabel) details.getComponent(1)).getText());
		assertEquals("3rd | Bus | -2.00 | Transport", row(details, 0));
		assertEquals("-2.00", total(details));
		// February 2027 has no store, so the list shows its placeholder and the total is 0.00.
		Harness.fire(details.getComponent(2));
		assertEquals("No Data Found", row(details, 0));
		assertEquals("0.00", total(details));
		// Component 0 steps back: February to January to December 2026.
		Harness.fire(details.getComponent(0));
		Harness.fire(details.getComponent(0));
		assertEquals("Dec 2026", ((HeaderLabel) details.getComponent(1)).getText());
		assertEquals("112026", Harness.mgr.getCurrentFilename());
	}

	@Test
	public void totalOverLimitAlerts() {
		add("settings", "400");
		show();
		// The total 493.00 over the limit 400 is 93 over, shown here as 93.0.
		assertEquals("You have exceeded your monthly expense limit by: 93.0", Harness.dialogText());
		Harness.press(Harness.FIRE);
		assertTrue(Harness.current() instanceof DetailsScreen);
		RecordStoreWrapper.delete("settings");
		// With a stored limit of 0 no alert appears.
		add("settings", "0");
		show();
		assertTrue(Harness.current() instanceof DetailsScreen);
	}

	@Test
	public void editRewritesAndDeleteRemoves() {
		BaseForm details = show();
		// This key path reaches the edit screen for the second row, the Lunch entry.
		Harness.press(Harness.DOWN, Harness.SOFT_LEFT);
		for (int i = 0; i < 3; i++) {
			Harness.press(Harness.DOWN);
		}
		Harness.press(Harness.FIRE);
		BaseForm edit = Harness.current();
		assertTrue(edit instanceof EditDataScreen);
		Harness.fire(edit.getComponent(2));
		Harness.type("Dinner");
		Harness.fire(edit.getComponent(4));
		Harness.type("-12");
		// The typed "-12" is normalised to two decimals.
		assertEquals("-12.00", ((TextField) edit.getComponent(4)).getText());
		Harness.press(Harness.SOFT_LEFT);
		assertEquals("Data updated successfully!", Harness.dialogText());
		Harness.press(Harness.FIRE);
		assertSame(details, Harness.current());
		assertEquals("12th | Dinner | -12.00 | Food", row(details, 1));
		// New total: 1000.50 - 12.00 - 500.00 = 488.50.
		assertEquals("488.50", total(details));
		Harness.fire(details.getComponent(5));
		assertTrue(Harness.dialogText().startsWith("Delete Entry:\nDate: 5th"));
		// SOFT_RIGHT declines the delete, so the store keeps all three records.
		Harness.press(Harness.SOFT_RIGHT);
		assertEquals(3, ExpenseManager.readStore("112026").length);
		Harness.fire(details.getComponent(5));
		// Confirming removes the Salary row, so Dinner becomes the first row.
		Harness.press(Harness.SOFT_LEFT);
		assertEquals("12th | Dinner | -12.00 | Food", row(details, 0));
		assertEquals(2, ExpenseManager.readStore("112026").length);
	}

	@Test
	public void recordThatFailsToParseShowsErrorAndEmptyMonth() {
		// The extra comma splits this record into five fields; the screen shows an error naming
		// it, then an empty month.
		add("112026", "25,Tea, hot,-1.00,0");
		Harness.menu("Monthly");
		assertTrue(Harness.dialogText().contains("-1.00,0"));
		Harness.press(Harness.FIRE);
		BaseForm details = Harness.current();
		assertTrue(details instanceof DetailsScreen);
		assertEquals("No Data Found", row(details, 0));
		assertEquals("0.00", total(details));
	}

	@Test
	public void hundredthsBecomeDecimals() {
		// Values are hundredths: 1250 gives 12.50, 5 is padded to 0.05, and the sign is kept.
		assertEquals("12.50", ExpenseManager.convertLongToDecimalFormat("1250"));
		assertEquals("-12.50", ExpenseManager.convertLongToDecimalFormat("-1250"));
		assertEquals("0.05", ExpenseManager.convertLongToDecimalFormat("5"));
		assertEquals("-0.05", ExpenseManager.convertLongToDecimalFormat("-5"));
		assertEquals("0.00", ExpenseManager.convertLongToDecimalFormat("0"));
	}
}
