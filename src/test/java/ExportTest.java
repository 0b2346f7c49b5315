/*
 * Runs the csv export end to end through the harness and checks the files written under the
 * emulator's filesystem folder in the user's home. Each test clears the stores and the four files
 * it may make, and drops the registration store afterwards, since any record there counts as
 * registered. The helpers walk the screens: pick opens the export form and chooses a month, save
 * confirms and picks a root, and await polls the current screen until the wanted one is ready or
 * ten seconds pass.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Export to csv: the trial check, the month and root selection, the file written in the root.
 */
public class ExportTest {
	/**
	 * Deleted before each test so a file from an earlier run cannot satisfy an exists check.
	 */
	private static final String[] MADE = { "c/Nov_2026.csv", "e/Nov_2026.csv", "c/Jan_2027.csv", "e/Jan_2027.csv" };
	/**
	 * Header first, then rows in day order with dates as day-Mon-year and category names in place
	 * of indexes.
	 */
	private static final String NOV = "Date,Description,Amount,Category\n5-Nov-2026,Lunch,-7.50,Food\n"
			+ "12-Nov-2026,Tea,-3.00,Bills\n21-Nov-2026,Bus,-2.00,Transport\n";

	@Before
	public void setUp() throws Exception {
		Harness.start();
		Harness.clearStores();
		for (int i = 0; i < MADE.length; i++) {
			file(MADE[i]).delete();
		}
	}

	@After
	public void tearDown() {
		// A test that needs registration stores it again through register().
		RecordStoreWrapper.delete("registration");
	}

	private static File file(String path) {
		return new File(System.getProperty("user.home") + "/.microemulator/filesystem/" + path);
	}

	private static void store(String name, String[] records) {
		RecordStoreWrapper store = new RecordStoreWrapper();
		assertEquals(0, store.open(name, true));
		for (int i = 0; i < records.length; i++) {
			assertEquals(0, store.addRawRecord(records[i]));
		}
		store.close();
	}

	private static void register() {
		// isRegistered only checks that a record exists, so the content of the key does not
		// matter.
		store("registration", new String[] { "key" });
	}

	private static Item item(String text) {
		BaseForm form = Harness.current();
		for (int i = 0; i < form.getComponentCount(); i++) {
			Item item = form.getComponent(i);
			// Only choice and command items give text to match; any other item gives null and is
			// skipped.
			String t = item instanceof ChoiceItem ? ((ChoiceItem) item).getText()
					: item instanceof CommandItem ? ((CommandItem) item).getText() : null;
			if (text.equals(t)) {
				return item;
			}
		}
		throw new AssertionError("no item " + text + " on " + form);
	}

	/**
	 * Waits for a screen of the type, or an open dialog that takes keys.
	 */
	private static BaseForm await(Class type) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			BaseForm f = Harness.current();
			boolean dialog = f instanceof ConfirmDialog;
			// A dialog counts only while open and with its okLabel set, so a key pressed next
			// reaches it; any other screen only needs the right type.
			if (type.isInstance(f) && (!dialog || !((ConfirmDialog) f).isClosed()
					&& Harness.get(f, ConfirmDialog.class, "okLabel") != null)) {
				return f;
			}
			// Fails, naming the screen shown, once ten seconds have passed.
			assertTrue("no " + type + ", shown: " + f, System.currentTimeMillis() < end);
			// Gives other threads a turn between polls.
			Thread.yield();
		}
	}

	/**
	 * Waits for the dialog, checks its text, answers with the key.
	 */
	private static void answer(String text, int key) {
		await(ConfirmDialog.class);
		assertEquals(text, Harness.dialogText());
		Harness.press(key);
	}

	private static void pick(String month) {
		// Back on the main form and settled, so the Export item is found there.
		Harness.mgr.showMainForm();
		Harness.settle();
		Harness.fire(item("Export"));
		await(ExportCsvForm.class);
		// A null month leaves none chosen, which leads to the no-data answer.
		if (month != null) {
			Harness.fire(item(month));
		}
		// This "Export" is the export form's own item, found on the current screen.
		Harness.fire(item("Export"));
	}

	/**
	 * Picks the month, confirms, picks the root (if any) and presses Save.
	 */
	private static void save(String month, String root) {
		pick(month);
		answer("Export data for " + month + "?", Harness.FIRE);
		await(DirectoryBrowserForm.class);
		if (root != null) {
			Harness.fire(item(root));
		}
		Harness.fire(item("Save"));
		if (root != null) {
			answer("Export csv to: " + root + " ?", Harness.FIRE);
		}
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(file(path).toPath()));
	}

	@Test
	public void trialRefusesExport() {
		// "102026" is November 2026, as months are zero-based.
		store("102026", new String[] { "5,Lunch,-7.50,0" });
		pick("Nov 2026");
		answer("Export to csv is not allowed in trial version. Please register your copy to enable this functionality.",
				Harness.FIRE);
		await(ExportCsvForm.class);
		assertFalse(file("c/Nov_2026.csv").exists());
		assertFalse(file("e/Nov_2026.csv").exists());
	}

	@Test
	public void exportWritesSortedCsvAndAsksBeforeOverwrite() throws Exception {
		register();
		// neither the order written nor its reverse is the day order
		store("102026", new String[] { "12,Tea,-3.00,2", "21,Bus,-2.00,1", "5,Lunch,-7.50,0" });
		save("Nov 2026", "c/");
		answer("Nov_2026.csv successfully exported!", Harness.FIRE);
		await(ExportCsvForm.class);
		// Days 5, 12 and 21 in order, with categories 0, 2 and 1 shown as Food, Bills and
		// Transport.
		assertEquals(NOV, read("c/Nov_2026.csv"));
		assertFalse(file("e/Nov_2026.csv").exists());

		// Planted content shows whether the next save overwrote the file.
		Files.write(file("c/Nov_2026.csv").toPath(), "old".getBytes());
		save("Nov 2026", "c/");
		// SOFT_RIGHT declines, so the file keeps "old" and the browser returns.
		answer("Nov_2026.csv already exists.\nOverwrite?", Harness.SOFT_RIGHT);
		await(DirectoryBrowserForm.class);
		assertEquals("old", read("c/Nov_2026.csv"));

		save("Nov 2026", "c/");
		answer("Nov_2026.csv already exists.\nOverwrite?", Harness.FIRE);
		answer("Nov_2026.csv successfully exported!", Harness.FIRE);
		await(ExportCsvForm.class);
		assertEquals(NOV, read("c/Nov_2026.csv"));
	}

	@Test
	public void exportWithoutMonthSaysNoData() {
		register();
		store("102026", new String[] { "5,Lunch,-7.50,0" });
		pick(null);
		answer("No data to export!", Harness.FIRE);
		await(ExportCsvForm.class);
	}

	@Test
	public void saveWithoutRootAsksForIt() {
		register();
		store("102026", new String[] { "5,Lunch,-7.50,0" });
		save("Nov 2026", null);
		answer("Please select destination directory.", Harness.FIRE);
		await(DirectoryBrowserForm.class);
		assertFalse(file("c/Nov_2026.csv").exists());
		assertFalse(file("e/Nov_2026.csv").exists());
	}

	@Test
	public void emptyMonthWritesNothing() {
		register();
		// The store exists but holds no records.
		store("02027", new String[0]);
		save("Jan 2027", "c/");
		await(ConfirmDialog.class);
		// Only the end of the message is fixed, so the check uses endsWith.
		assertTrue(Harness.dialogText(), Harness.dialogText().endsWith("No entries for the selected month!"));
		Harness.press(Harness.FIRE);
		await(ExportCsvForm.class);
		assertFalse(file("c/Jan_2027.csv").exists());
	}
}
