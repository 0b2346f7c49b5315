import java.lang.reflect.Field;
import java.nio.file.Files;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in MicroEmulator's headless host, presses its keys through the game
 * canvas as the device does, and reads what is shown.
 */
final class Harness {
	/**
	 * Raw key codes handed straight to the canvas's keyPressed and keyReleased.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	static ExpenseManager mgr;

	/**
	 * One MIDlet serves every test class in the JVM; it is launched only while mgr is null.
	 */
	static synchronized ExpenseManager start() throws Exception {
		if (mgr == null) {
			// JSR-75 roots live under user.home; keep them out of the real one
			System.setProperty("user.home", Files.createTempDirectory("expense-home").toString());
			Headless.main(new String[] { "--usesystemclassloader", "--impl", "org.microemu.cldc.file.FileSystem", "ExpenseManager" });
			mgr = (ExpenseManager) MIDletBridge.getCurrentMIDlet();
			// Waits so the first screen is up before any test reads it.
			settle();
		}
		return mgr;
	}

	/**
	 * Starts a new MIDlet, as after the last one ended.
	 */
	static void restart() throws Exception {
		// Clearing mgr makes start() launch Headless again, which is needed after Exit has ended
		// the MIDlet.
		mgr = null;
		start();
	}

	static GameCanvasHost canvas() {
		return GameController.getCanvas(mgr);
	}

	static BaseForm current() {
		return Display.getInstance().getCurrent();
	}

	/**
	 * Presses the keys one by one, each handled before the next.
	 */
	static void press(int... keys) {
		for (int i = 0; i < keys.length; i++) {
			canvas().keyPressed(keys[i]);
			canvas().keyReleased(keys[i]);
			// Each key's handling must finish before the next key, or a key could land on a screen
			// that is still changing.
			settle();
		}
	}

	/**
	 * Waits until the event thread has handled all that came before, and once more after a
	 * closed dialog's worker has let its caller go on.
	 */
	static void settle() {
		// The first wait drains queued events. The sleep lets a closed dialog's worker resume its
		// caller, which may post more events, and the second wait drains those.
		served();
		try {
			Thread.sleep(80);
		} catch (InterruptedException e) {
		}
		served();
	}

	private static void served() {
		// An array, so the anonymous Runnable can set a value the polling loop sees.
		final boolean[] done = new boolean[1];
		Display.getInstance().post(new Runnable() {
			public void run() {
				done[0] = true;
			}
		});
		// After 10 s a stuck event thread fails the test instead of hanging it.
		long end = System.currentTimeMillis() + 10000;
		while (!done[0]) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the event thread did not answer");
			}
			Thread.yield();
		}
	}

	/**
	 * Answers the device's text box that FIRE on a text field opened, as the user does with OK.
	 */
	static void type(String text) {
		long end = System.currentTimeMillis() + 5000;
		// The text box opens after FIRE has been handled, so this polls for up to 5 s.
		while (mgr.textBox == null) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no text box open");
			}
			Thread.yield();
		}
		mgr.textBox.setString(text);
		canvas().commandAction(GameController.okCommand, mgr.textBox);
		settle();
	}

	/**
	 * Shows the main menu and presses FIRE on its button with the text.
	 */
	static void menu(String text) {
		mgr.showMainForm();
		settle();
		for (int i = 0; i < current().getComponentCount(); i++) {
			CommandItem item = (CommandItem) current().getComponent(i);
			if (item.getText().equals(text)) {
				fire(item);
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Focuses the item and presses FIRE on it.
	 */
	static void fire(Item item) {
		focus(item);
		press(FIRE);
	}

	static void focus(final Item item) {
		// Focus is changed on the event thread, like every other UI change.
		Display.getInstance().post(new Runnable() {
			public void run() {
				item.requestFocus();
			}
		});
		settle();
	}

	/**
	 * The text of the dialog shown now.
	 */
	static String dialogText() {
		return (String) get(current(), ConfirmDialog.class, "message");
	}

	static Object get(Object owner, Class type, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (Exception e) {
			// Any reflection failure, such as a wrong field name, becomes a test failure.
			throw new AssertionError(e.toString());
		}
	}

	static Object get(Object owner, String name) {
		return get(owner, owner.getClass(), name);
	}

	/**
	 * Deletes every record store but the trial's.
	 */
	static void clearStores() {
		String[] names = RecordStoreWrapper.listStores();
		for (int i = 0; names != null && i < names.length; i++) {
			// The trial store survives, so clearing data leaves the trial state alone.
			if (!names[i].equals("trial")) {
				RecordStoreWrapper.delete(names[i]);
			}
		}
		// Re-reads the categories, since their store may just have been deleted.
		mgr.refreshCategories();
	}
}
