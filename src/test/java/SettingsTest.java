/*
 * Checks the Settings screens by key presses on the shared MIDlet: the monthly limit and its alert
 * when an entry is saved, category renaming and how entries show it afterwards, and deleting one
 * month's store. setUp clears all stores but the trial's, then opens Settings, where components 1,
 * 2 and 3 open the limit, the categories and the delete screen.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * Settings: the monthly limit, the categories and deleting a month's data.
 */
public class SettingsTest {
	private BaseForm settings;

	@Before
	public void setUp() throws Exception {
		Harness.start();
		Harness.clearStores();
		Harness.menu("Settings");
		settings = Harness.current();
	}

	@Test
	public void limitIsKeptAndAlertsInDetails() {
		Harness.fire(settings.getComponent(1));
		// Answering the text box stores the limit at once, with no save key.
		Harness.type("10");
		assertEquals(10, Harness.mgr.getMonthlyLimit());
		Harness.press(Harness.SOFT_RIGHT);
		Harness.menu("New");
		BaseForm entry = Harness.current();
		Harness.fire(entry.getComponent(1));
		Harness.type("Shoes");
		Harness.fire(entry.getComponent(3));
		Harness.type("12");
		Harness.press(Harness.SOFT_LEFT);
		// 12 against a limit of 10 goes over by 12 - 10 = 2, shown as 2.0.
		assertEquals("You have exceeded your monthly expense limit by: 2.0", Harness.dialogText());
		Harness.press(Harness.FIRE);
		assertTrue(Harness.current() instanceof DetailsScreen);
		Harness.menu("Settings");
		Harness.fire(Harness.current().getComponent(1));
		// An empty limit sets it back to 0.
		Harness.type("");
		assertEquals(0, Harness.mgr.getMonthlyLimit());
	}

	@Test
	public void renamedCategoryShowsInEntriesAndDetails() {
		Harness.fire(settings.getComponent(2));
		BaseForm categories = Harness.current();
		Harness.fire(categories.getComponent(2));
		Harness.type("Groceries");
		Harness.fire(categories.getComponent(4));
		// A cleared name shows as "-" in its field.
		Harness.type("");
		assertEquals("-", ((TextField) categories.getComponent(4)).getText());
		Harness.press(Harness.SOFT_LEFT);
		assertEquals("Changing category name affects all usages of the category.", Harness.dialogText());
		Harness.press(Harness.SOFT_LEFT);
		assertEquals("Done.", Harness.dialogText());
		Harness.press(Harness.FIRE);
		assertSame(settings, Harness.current());
		String[] names = Harness.mgr.getCategories();
		// Fields 2 and 4 are slots 0 and 1; slot 24 was never set and also reads "-".
		assertEquals(25, names.length);
		assertEquals("Groceries", names[0]);
		assertEquals("-", names[1]);
		assertEquals("-", names[24]);
		Harness.menu("New");
		BaseForm entry = Harness.current();
		Harness.fire(entry.getComponent(5));
		// The picker's private model is read by reflection; its first entry has the new name.
		assertEquals("Groceries", ((ListModel) Harness.get(Harness.current().getComponent(0), "model")).elementAt(0));
		Harness.press(Harness.FIRE);
		Harness.fire(entry.getComponent(1));
		Harness.type("Milk");
		Harness.fire(entry.getComponent(3));
		Harness.type("2");
		Harness.press(Harness.SOFT_LEFT);
		EntryList rows = (EntryList) Harness.current().getComponent(8);
		// The new row, selected in the list at component 8, ends with the renamed category.
		assertTrue(((String) rows.getSelected()).endsWith("| Groceries"));
	}

	@Test
	public void deleteRemovesTheMonth() {
		// Zero-based month 10 is shown as Nov in the delete list.
		DetailsTest.add("102026", "1,Tea,-1.00,0");
		Harness.fire(settings.getComponent(3));
		BaseForm delete = Harness.current();
		Harness.press(Harness.SOFT_LEFT);
		// SOFT_LEFT with no month chosen is refused.
		assertEquals("Please select a value to delete.", Harness.dialogText());
		Harness.press(Harness.FIRE);
		ChoiceItem month = (ChoiceItem) delete.getComponent(1);
		assertEquals("Nov 2026", month.getText());
		Harness.fire(month);
		Harness.press(Harness.SOFT_LEFT);
		assertEquals("Delete data for Nov 2026?", Harness.dialogText());
		Harness.press(Harness.SOFT_LEFT);
		assertEquals("Done.", Harness.dialogText());
		Harness.press(Harness.FIRE);
		assertTrue(Harness.current() instanceof MainMenuScreen);
		assertNull(ExpenseManager.readStore("102026"));
		Harness.menu("Settings");
		Harness.fire(Harness.current().getComponent(3));
		delete = Harness.current();
		// With no stores left, the only choice reads "No data stored!", and choosing it still
		// refuses to delete.
		assertEquals("No data stored!", ((ChoiceItem) delete.getComponent(1)).getText());
		Harness.fire(delete.getComponent(1));
		Harness.press(Harness.SOFT_LEFT);
		assertEquals("No data to delete.", Harness.dialogText());
	}
}
