import java.util.Vector;

/**
 * Holds a set of listeners and hands events to them.
 */
public final class EventDispatcher {
	/**
	 * A Vector, so adding and reading listeners is synchronized.
	 */
	private Vector listeners = new Vector();
	private CommandEvent lastEvent;

	public final void addListener(ActionListener listener) {
		// A null listener is ignored, and so is one already held, so each listener runs once per
		// event.
		if (listener != null && !listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	/**
	 * Hands the event to every listener, in the order they were added.
	 */
	public final void fireEvent(CommandEvent event) {
		// Kept so that dispatch can hand this event to a listener that arrives later.
		lastEvent = event;
		// A copy, so a listener may add listeners while the event is handed on.
		Vector copy = new Vector(listeners.size());
		for (int i = 0; i < listeners.size(); i++) {
			copy.addElement(listeners.elementAt(i));
		}
		for (int i = 0; i < copy.size(); i++) {
			((ActionListener) copy.elementAt(i)).actionPerformed(event);
		}
	}

	/**
	 * Hands the given listener the last event fired.
	 */
	public final void dispatch(ActionListener listener) {
		// Before the first event, nothing is handed on.
		if (lastEvent != null) {
			listener.actionPerformed(lastEvent);
		}
	}
}
