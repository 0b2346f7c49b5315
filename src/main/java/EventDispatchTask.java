import java.util.Vector;

/**
 * Helper class used internally for dispatching events to
 * the event thread.
 */
final class EventDispatchTask implements Runnable {
	private static final Object LOCK = new Object();
	private static Vector pendingTasks = new Vector();
	/**
	 * At most maxThreads worker threads serve the shared pendingTasks queue.
	 */
	private static int threadCount = 0, maxThreads=3, idleThreads=0;

	private boolean repaint, done=false;
	private Runnable task;
	private BaseForm screen;
	private ActionListener listener;
	private RuntimeException error;
	/**
	 * Mode 0 runs the task and notifies Display.lock, 1 runs it and captures any RuntimeException,
	 * 2 waits until its task, an EventDispatchTask, is done, 3 repaints, and 4 is the endless
	 * worker loop.
	 */
	private int mode;	// invokeLater, invokeAndBlock operating mode

	// Constructor for replacing screens
	public EventDispatchTask(BaseForm screen, ActionListener listener, boolean repaint) {
		this.screen = screen;
		this.listener = listener;
		this.repaint = repaint;
	} // end EventDispatchTask()

	// Constructor for invokeLater:ing tasks
	public EventDispatchTask(Runnable task, int mode) {
		this.task = task;
		this.mode = mode;
	} // end EventDispatchTask()

	public final RuntimeException getError() {
		return error;
	} // end getError()
	
	public final boolean isDone() {
		return done;
	} // end isDone()

	public final void run() {
		if( screen != null ) {
			if( listener == null ) {
				Display.getInstance().setCurrent(screen, repaint);
				return;
			} else {
				// Wait for the dialog
				ConfirmDialog dialog = (ConfirmDialog)screen;
				// Polls every 40 ms until the dialog closes, and only then dispatches the listener
				// through the screen's event handler.
				while( !dialog.isClosed() ) {
					// Wait until the dialog has been closed
					try {
						synchronized(Display.lock) {
							Display.lock.wait(40);
						}
					} catch(InterruptedException ie) {
					}
				}
				screen.getEventHandler().dispatch(listener);
			}
		} else {
			switch( mode ) {
				case 0: {
					task.run();
					// done is set before the notify so that a waiter woken by it sees the task as
					// finished.
					done = true;
					// Notify that we're done
					synchronized(Display.lock) {
						Display.lock.notify();
					}
					break;
				}
				case 1: {
					try {
						task.run();
					} catch(RuntimeException e) {
						// The exception is kept rather than rethrown, so the caller can read it
						// through getError().
						error = e;
					}
					break;
				}
				case 4: {
					while( true ) {
						Runnable next = null;
						synchronized(LOCK) {
							if( pendingTasks.size() > 0 ) {
								next = (Runnable)pendingTasks.elementAt(0);
								pendingTasks.removeElementAt(0);
							} else {
								// Signal idleness and go to sleep
								try {
									++idleThreads;
									LOCK.wait();
								} catch(InterruptedException e) {
									e.printStackTrace();
								}
								--idleThreads;
							}
						}
						if( next != null ) {
							next.run();
						}
					}
				}
				case 2: {
					// Wait only, until the given task is done
					while( !((EventDispatchTask)task).isDone() ) {
						synchronized(Display.lock) {
							// Wait shortly
							try {
								Display.lock.wait(10);
							} catch(InterruptedException ie) {
								ie.printStackTrace();
							}
						}
					}
					break;
				}
				case 3: {
					// Go and paint the screen
					Display.getInstance().repaintCurrent();
					break;
				}
			}
		}
		// Mark us as done
		done = true;
	} // end run()
	
	static void enqueue(Runnable task) {
		// Spawn thread?
		if( idleThreads == 0 && threadCount < maxThreads ) {
			++threadCount;
			Thread thread = new Thread(new EventDispatchTask(null, 4), "invokeAndBlock"+threadCount);
			thread.start();
		}
		synchronized(LOCK) {
			pendingTasks.addElement(task);
			LOCK.notify();
		}
	} // end enqueue()
} // end class EventDispatchTask
