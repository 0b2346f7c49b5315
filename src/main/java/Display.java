import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The event thread of the toolkit. Key and pointer events from GameController wait in its
 * queue; it hands them to the current form and paints that form after each event.
 */
public final class Display implements Runnable {
	/**
	 * One lock guards the queue and also wakes dialogs waiting in ConfirmDialog.run.
	 */
	static final Object lock = new Object();
	private static final int KEY = 0, POINTER = 1;
	private static Display instance;
	private final Vector queue = new Vector();
	private GameCanvasHost canvas;
	private Thread thread;
	private BaseForm current;
	private boolean paintPending;

	private Display() {
	}

	public static synchronized Display getInstance() {
		if (instance == null) {
			instance = new Display();
		}
		return instance;
	}

	/**
	 * Starts the event thread, drawing on the canvas; a second call does nothing.
	 */
	final synchronized void start(GameCanvasHost canvas) {
		// The canvas is replaced on every call, but the thread starts only once.
		this.canvas = canvas;
		if (thread == null) {
			thread = new Thread(this, "Display");
			// A daemon thread, so it never keeps the VM alive on its own.
			thread.setDaemon(true);
			thread.start();
		}
	}

	final boolean isEventThread() {
		return Thread.currentThread() == thread;
	}

	/**
	 * Queues a key code, a pointer point or a Runnable for the event thread.
	 */
	final void post(Object event) {
		synchronized (lock) {
			queue.addElement(event);
			lock.notifyAll();
		}
	}

	final void postKey(int keyCode) {
		// Events are int arrays tagged by their first element: KEY or POINTER.
		post(new int[] { KEY, keyCode });
	}

	final void postPointer(int x, int y) {
		post(new int[] { POINTER, x, y });
	}

	public final void run() {
		while (true) {
			serveOne();
		}
	}

	/**
	 * Takes one event, waiting a little for it, hands it on and paints.
	 */
	private void serveOne() {
		Object event = null;
		synchronized (lock) {
			if (queue.isEmpty()) {
				try {
					// The wait is bounded so serveOne returns even with an empty queue, and
					// invokeAndBlock can recheck its task.
					lock.wait(50);
				} catch (InterruptedException e) {
				}
			}
			if (!queue.isEmpty()) {
				event = queue.elementAt(0);
				queue.removeElementAt(0);
			}
		}
		// Nothing arrived, so nothing is painted.
		if (event == null) {
			return;
		}
		// A RuntimeException is printed so one failing handler does not end the event thread.
		try {
			if (event instanceof Runnable) {
				((Runnable) event).run();
			} else if (current != null) {
				int[] e = (int[]) event;
				if (e[0] == KEY) {
					current.keyPressed(e[1]);
				} else {
					current.pointerReleased(e[1], e[2], getScreenWidth(), canvas.getHeight());
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// Paints after every event, so handlers need not ask for it.
		repaintCurrent();
	}

	/**
	 * Runs the runnable on a worker; on the event thread, events are served meanwhile, so a
	 * modal dialog or the native text editor can block its caller until the user ends it.
	 */
	public final void invokeAndBlock(Runnable runnable) {
		// Off the event thread, the runnable simply runs on the caller's thread.
		if (!isEventThread()) {
			runnable.run();
			return;
		}
		EventDispatchTask task = new EventDispatchTask(runnable, 0);
		EventDispatchTask.enqueue(task);
		// A nested event loop. It ends only when the task reports done.
		while (!task.isDone()) {
			serveOne();
		}
	}

	/**
	 * Shows no form any more: the MIDlet is ending.
	 */
	final void stop() {
		current = null;
	}

	public final BaseForm getCurrent() {
		return current;
	}

	/**
	 * Shows the form; from another thread this goes through the event queue.
	 */
	public final void setCurrent(BaseForm form, boolean repaint) {
		if (!isEventThread()) {
			post(new EventDispatchTask(form, null, repaint));
			return;
		}
		current = form;
		if (repaint) {
			repaintCurrent();
		}
	}

	/**
	 * Paints the current form now; from another thread this goes through the event queue.
	 */
	public final void repaintCurrent() {
		if (!isEventThread()) {
			post(new EventDispatchTask(null, 3));
			return;
		}
		// Cleared before painting so a request made during the paint posts another one.
		paintPending = false;
		if (current == null || canvas == null) {
			return;
		}
		current.prepare(getScreenWidth(), canvas.getHeight());
		Graphics g = canvas.getGraphics();
		current.paintScreen(g, getScreenWidth(), canvas.getHeight());
		canvas.flushGraphics();
	}

	/**
	 * An item changed: the event thread paints after each event anyway, others ask for it.
	 */
	final void repaint() {
		// Asked only off the event thread, and at most once until the posted paint runs.
		if (thread != null && !isEventThread() && !paintPending) {
			paintPending = true;
			repaintCurrent();
		}
	}

	public final int getGameAction(int keyCode) {
		try {
			return canvas.getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
			// Unknown key codes give 0, which matches no game action.
			return 0;
		}
	}

	final int getScreenWidth() {
		// 176 is the width used before any canvas is set.
		return canvas == null ? 176 : canvas.getWidth();
	}
}
