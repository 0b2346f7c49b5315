/*
 * Drives the main menu through the one headless MIDlet that Harness keeps running. Each test shows
 * the main form again, finds buttons by their label, presses keys as the device does and checks
 * which screen is current afterwards. All tests share the MIDlet and its record stores. So the
 * test that ends the MIDlet must restart it, and the test that writes an aged trial record must
 * delete it in finally.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * The main menu and the screens it opens itself: About, Help, Register and Exit.
 */
public class MainMenuTest {
	private MainMenuScreen menu;

	@Before
	public void setUp() throws Exception {
		Harness.start();
		Harness.mgr.showMainForm();
		Harness.settle();
		// The cast relies on showMainForm making a MainMenuScreen current; settle lets the event
		// thread finish first.
		menu = (MainMenuScreen) Harness.current();
	}

	private CommandItem button(String text) {
		for (int i = 0; i < menu.getComponentCount(); i++) {
			CommandItem item = (CommandItem) menu.getComponent(i);
			if (item.getText().equals(text)) {
				return item;
			}
		}
		throw new AssertionError("no button " + text);
	}

	@Test
	public void startShowsNineButtonsEnabledInTrial() {
		assertEquals(9, menu.getComponentCount());
		for (int i = 0; i < 9; i++) {
			assertTrue(menu.getComponent(i).isEnabled());
		}
		assertEquals(15, TrialChecker.daysRemaining());
	}

	@Test
	public void aboutShowsTextAndBackReturns() {
		Harness.fire(button("About"));
		assertTrue(Harness.current() instanceof AboutScreen);
		TextField text = (TextField) Harness.current().getFocused();
		assertTrue(text.getText().startsWith("Expense Manager"));
		Harness.press(Harness.DOWN);
		// DOWN scrolls the text rather than moving focus: the private firstLine goes from 0 to 1.
		assertEquals(1, ((Integer) Harness.get(text, TextField.class, "firstLine")).intValue());
		Harness.press(Harness.SOFT_RIGHT);
		assertSame(menu, Harness.current());
	}

	@Test
	public void helpOpensTwoTopicsAndReturns() {
		Harness.fire(button("Help"));
		BaseForm help = Harness.current();
		assertTrue(help instanceof HelpScreen);
		// Components 1 and 3 are the two topics; their texts must differ.
		Harness.fire(help.getComponent(1));
		assertTrue(Harness.current() instanceof TextViewer);
		String first = ((TextField) Harness.current().getComponent(0)).getText();
		assertTrue(first.length() > 0);
		Harness.press(Harness.SOFT_RIGHT);
		assertSame(help, Harness.current());
		Harness.fire(help.getComponent(3));
		String third = ((TextField) Harness.current().getComponent(0)).getText();
		assertFalse(third.equals(first));
		Harness.press(Harness.SOFT_RIGHT);
		Harness.press(Harness.SOFT_RIGHT);
		assertSame(menu, Harness.current());
	}

	@Test
	public void registerRefusesEmptyKeyAndAnyKey() {
		Harness.fire(button("Register"));
		BaseForm register = Harness.current();
		// Component 2 submits and 1 is the key field, so the first submit has an empty key.
		Harness.fire(register.getComponent(2));
		assertEquals("Please enter the registration key.", Harness.dialogText());
		Harness.press(Harness.FIRE);
		assertSame(register, Harness.current());
		Harness.fire(register.getComponent(1));
		Harness.type("ABCD-1234");
		Harness.fire(register.getComponent(2));
		assertEquals("Invalid registration key.", Harness.dialogText());
		Harness.press(Harness.FIRE, Harness.SOFT_RIGHT);
		assertSame(menu, Harness.current());
		assertFalse(TrialChecker.isRegistered());
	}

	@Test
	public void exitAsksAndNoStays() {
		Harness.fire(button("Exit"));
		assertEquals("Are you sure you want to exit?", Harness.dialogText());
		Harness.press(Harness.SOFT_RIGHT);
		assertSame(menu, Harness.current());
	}

	@Test
	public void exitYesEndsTheMidlet() throws Exception {
		Harness.fire(button("Exit"));
		// SOFT_LEFT answers Yes; the bridge then no longer returns this MIDlet, and restart gives
		// later tests a new one.
		Harness.press(Harness.SOFT_LEFT);
		assertNotSame(Harness.mgr, org.microemu.MIDletBridge.getCurrentMIDlet());
		Harness.restart();
	}

	@Test
	public void expiredTrialDisablesDataButtons() {
		RecordStoreWrapper.delete("trial");
		RecordStoreWrapper store = new RecordStoreWrapper();
		store.open("trial", true);
		// A start 16 days back puts the trial one day past the 15 days counted above.
		store.addRawRecord(String.valueOf(System.currentTimeMillis() - 16L * 24 * 60 * 60 * 1000));
		store.close();
		try {
			// A new screen is built so the menu reads the aged trial record now.
			MainMenuScreen expired = new MainMenuScreen(Harness.mgr);
			expired.buildMenu();
			for (int i = 0; i < 9; i++) {
				String text = ((CommandItem) expired.getComponent(i)).getText();
				// A substring test on the four allowed labels, e.g. "Reports" is absent, so that
				// button must be disabled.
				boolean open = "Help About Register Exit".indexOf(text) != -1;
				assertEquals(text, open, expired.getComponent(i).isEnabled());
			}
		} finally {
			RecordStoreWrapper.delete("trial");
		}
	}
}
