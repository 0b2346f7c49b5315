import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A text field. FIRE on an editable one opens the device's text box; a read-only one whose
 * text is taller than itself scrolls with up and down.
 */
public class TextField extends Item {
	private String text;
	private int maxSize, constraint;
	private boolean editable = true, growByContent;
	private int firstLine;

	public TextField() {
		this("", 0);
	}

	public TextField(String text) {
		this(text, 0);
	}

	/**
	 * @param maxSize the most characters the text box takes; 0 or less for no set limit
	 */
	public TextField(String text, int maxSize) {
		// A null text is kept as "".
		this.text = text == null ? "" : text;
		// A size of 0 or less becomes 1000.
		this.maxSize = maxSize > 0 ? maxSize : 1000;
		setStyleName("TextField");
		setFocusable(true);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		// New text scrolls back to its first line.
		firstLine = 0;
		// Only a field that grows by content changes height with its text, so only then is the
		// parent laid out again.
		if (growByContent && parent != null) {
			parent.invalidate();
		}
		repaint();
	}

	public final String getText() {
		return text;
	}

	public final void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * @param constraint the device text box's constraint: 0 any, 2 numeric, 5 decimal
	 */
	public final void setConstraint(int constraint) {
		this.constraint = constraint;
	}

	final int getConstraint() {
		return constraint;
	}

	final int getMaxSize() {
		return maxSize;
	}

	/**
	 * A field that grows by content is as tall as all its wrapped lines.
	 */
	public final void setGrowByContent(boolean grow) {
		growByContent = grow;
	}

	public final void setBorderPainted(boolean painted) {
		int width = painted ? 1 : 0;
		getStyle().setBorderWidth(width);
		getSelectedStyle().setBorderWidth(width);
	}

	/**
	 * On an editable field, FIRE hands the field to GameController.editText.
	 */
	protected void activate() {
		if (editable) {
			GameController.editText(this);
		} else {
			super.activate();
		}
	}

	public void handleKey(int keyCode) {
		int action = Display.getInstance().getGameAction(keyCode);
		int fh = getFont().getHeight();
		// This is the number of lines that fit, at least 1. For example, height 60, preferred
		// height 20 and font height 14 give (60-20+14)/14 = 3.
		int shown = Math.max(1, (getHeight() - getPreferredHeight() + fh) / fh);
		if (!editable && action == Canvas.UP && firstLine > 0) {
			firstLine--;
		} else if (!editable && action == Canvas.DOWN && firstLine + shown < lines(getInnerWidth()).size()) {
			firstLine++;
		} else {
			super.handleKey(keyCode);
		}
	}

	private Vector lines(int width) {
		return wrap(getFont(), text, width);
	}

	protected int getContentWidth() {
		int screen = Display.getInstance().getScreenWidth();
		// The width lies between a quarter and three quarters of the screen. On a 240-wide screen,
		// text 300 wide gives 180 and text 20 wide gives 60.
		return Math.max(screen / 4, Math.min(getFont().stringWidth(text), screen * 3 / 4));
	}

	protected int getContentHeight() {
		return getFont().getHeight() * (growByContent ? lines(getInnerWidth()).size() : 1);
	}

	protected void paintContent(Graphics g, int x, int y, int w, int h) {
		Vector lines = lines(w);
		int fh = g.getFont().getHeight();
		// Drawing starts at firstLine, so lines scrolled past are not drawn.
		for (int i = firstLine; i < lines.size() && y < h + fh; i++, y += fh) {
			drawText(g, (String) lines.elementAt(i), x, y, w);
		}
	}
}
