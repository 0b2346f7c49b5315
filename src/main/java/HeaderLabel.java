import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

/**
 * A line of text. A label set to scroll moves text wider than itself one step at a time.
 */
public class HeaderLabel extends Item {
	/**
	 * One timer thread serves every label. Each startScrolling call adds another task to it.
	 */
	private static Timer timer;
	private String text;
	private boolean highlighted;
	private int offset;

	public HeaderLabel(String text) {
		this.text = text;
		setStyleName("Label");
	}

	public final void setText(String text) {
		this.text = text;
		// New text starts again from its left edge.
		offset = 0;
		repaint();
	}

	public final String getText() {
		return text;
	}

	public final void setBold(boolean bold) {
		getStyle().setFont(getStyle().getFont().withBold(bold));
		getSelectedStyle().setFont(getSelectedStyle().getFont().withBold(bold));
		repaint();
	}

	/**
	 * A highlighted label is drawn in the title's colours.
	 */
	public final void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		repaint();
	}

	/**
	 * Lets text wider than the label scroll by one step every delay milliseconds.
	 * @param cyclic whether the text starts over once its end has shown
	 */
	public final void startScrolling(long delay, final boolean cyclic) {
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(new TimerTask() {
			public void run() {
				// Runs on the timer's thread, not on the event thread.
				int over = getFont().stringWidth(text) - getInnerWidth();
				// Steps only while the label's form is the one shown, so hidden labels cause no
				// repaints.
				if (over > 0 && getForm() != null && getForm() == Display.getInstance().getCurrent()) {
					// Moves 2 pixels per tick and may pass over by 1. With over = 5, the offset
					// goes 0, 2, 4, 6, then back to 0 if cyclic, or stays at 6 if not.
					offset = offset < over ? offset + 2 : cyclic ? 0 : offset;
					repaint();
				}
			}
		}, delay, delay);
	}

	protected int getContentWidth() {
		return getFont().stringWidth(text);
	}

	protected int getContentHeight() {
		return getFont().getHeight();
	}

	protected void paintContent(Graphics g, int x, int y, int w, int h) {
		if (highlighted) {
			Style title = Theme.getInstance().getStyle("Title");
			g.setColor(title.getBackground());
			// Fills the whole bounds, paddings included.
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(title.getForeground());
		}
		if (offset > 0) {
			// Scrolled text is shifted left by offset and ignores the label's alignment.
			g.drawString(text, x - offset, y, Graphics.TOP | Graphics.LEFT);
		} else {
			drawText(g, text, x, y, w);
		}
	}
}
