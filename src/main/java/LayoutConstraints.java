/**
 * Where an item goes in a GridLayout: the number of cells it spans.
 */
public final class LayoutConstraints {
	private int horizontalSpan = 1;

	public final void setHorizontalSpan(int span) {
		// Spans below 1 become 1. GridLayout also caps a span at its column count.
		horizontalSpan = Math.max(1, span);
	}

	public final int getHorizontalSpan() {
		return horizontalSpan;
	}
}
