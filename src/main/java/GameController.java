import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * The bridge between the toolkit and MIDP: the MIDlet base that puts the game canvas on the
 * device's display, forwards the canvas's events to Display, and edits text in the device's
 * own text box.
 */
public abstract class GameController extends MIDlet {
	static javax.microedition.lcdui.Display display;
	static final Command okCommand = new Command("OK", Command.OK, 1);
	private static final Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);
	private static GameController running;
	private GameCanvasHost canvas;
	/** The text box being edited, null when none is. */
	TextBox textBox;
	/** The field whose text the text box edits. */
	TextField editTarget;

	/**
	 * The same monitor as Display's, so code in this class and the toolkit lock on one object.
	 */
	static Object getLock() {
		return Display.lock;
	}

	static GameCanvasHost getCanvas(GameController owner) {
		return owner.canvas;
	}

	/**
	 * Shows the canvas and starts the event thread.
	 */
	protected final void startToolkit() {
		// editText finds the MIDlet through this field, so startToolkit must run before any text
		// is edited.
		running = this;
		display = javax.microedition.lcdui.Display.getDisplay(this);
		// The canvas is made only once; a later startApp shows the same canvas again.
		if (canvas == null) {
			canvas = new GameCanvasHost(this);
			// Full screen, so the canvas draws over the whole display with no MIDP title or
			// command bar.
			canvas.setFullScreenMode(true);
		}
		display.setCurrent(canvas);
		Display.getInstance().start(canvas);
	}

	public final int getWidth() {
		return canvas.getWidth();
	}

	static void onKeyPressed(GameController owner, int keyCode) {
		// Keys are posted when pressed; pointers are posted only when released.
		Display.getInstance().postKey(keyCode);
	}

	static void onKeyReleased(GameController owner, int keyCode) {
	}

	static void onPointerDragged(GameController owner, int x, int y) {
	}

	static void onPointerPressed(GameController owner, int x, int y) {
	}

	static void onPointerReleased(GameController owner, int x, int y) {
		Display.getInstance().postPointer(x, y);
	}

	static void onSizeChanged(GameController owner, int width, int height) {
		// Posted to Display's event thread rather than run on the MIDP callback thread. A show
		// notification posts the same task.
		Display.getInstance().post(new EventDispatchTask(null, 3));
	}

	static void onHideNotify(GameController owner) {
	}

	static void onShowNotify(GameController owner) {
		Display.getInstance().post(new EventDispatchTask(null, 3));
	}

	/**
	 * Opens the device's text box on the field's text and returns once OK or Cancel ends it;
	 * on OK the canvas hands the text to TextEditor.applyText.
	 */
	static void editText(TextField field) {
		GameController owner = running;
		BaseForm form = field.getForm();
		String title = form == null ? "" : form.getTitle();
		TextBox box;
		try {
			// MIDP's TextBox throws IllegalArgumentException when the text is longer than the
			// maximum size or does not fit the constraint.
			box = new TextBox(title, field.getText(), field.getMaxSize(), field.getConstraint());
		} catch (IllegalArgumentException e) {
			// a text the constraint refuses is not offered for editing
			box = new TextBox(title, "", field.getMaxSize(), field.getConstraint());
		}
		box.addCommand(okCommand);
		box.addCommand(cancelCommand);
		box.setCommandListener(owner.canvas);
		// Both are set before the box is shown, so they are already in place when OK or Cancel
		// reaches the canvas's listener.
		owner.editTarget = field;
		owner.textBox = box;
		// The canvas is marked as not running while the text box holds the display.
		owner.canvas.setRunning(false);
		display.setCurrent(box);
		Display.getInstance().invokeAndBlock(owner.canvas);
	}
}
