import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The base of every element drawn on a form: bounds, style, focus and events.
 * Bounds are relative to the parent container's top left corner.
 */
public class Item {
	/**
	 * Package access, so that LayoutContainer reads the bounds directly.
	 */
	int x, y, width, height;
	LayoutContainer parent;
	private Style style, selectedStyle;
	private boolean focusable, enabled = true;
	private int alignment = 1;
	private Item up, down, left, right;
	private Hashtable properties;
	private EventDispatcher listeners;

	public Item() {
		setStyleName("Item");
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	/**
	 * The width the item wants: its content, paddings and border, without margins.
	 */
	public int getPreferredWidth() {
		Style s = getStyle();
		// Margins are left out; the layout adds them around the item.
		return getContentWidth() + s.getPadding(false, 1) + s.getPadding(false, 3) + 2 * s.getBorderWidth();
	}

	public int getPreferredHeight() {
		Style s = getStyle();
		return getContentHeight() + s.getPadding(false, 0) + s.getPadding(false, 2) + 2 * s.getBorderWidth();
	}

	protected int getContentWidth() {
		return 0;
	}

	protected int getContentHeight() {
		return 0;
	}

	/**
	 * The width left for the content once the bounds are set, or the screen's when not yet.
	 */
	protected final int getInnerWidth() {
		Style s = getStyle();
		// Before the first layout, the screen width stands in, so text can be measured early.
		int w = width > 0 ? width : Display.getInstance().getScreenWidth();
		return w - s.getPadding(false, 1) - s.getPadding(false, 3) - 2 * s.getBorderWidth();
	}

	public final Style getStyle() {
		return style;
	}

	public final Style getSelectedStyle() {
		return selectedStyle;
	}

	public void setStyle(Style style) {
		this.style = style;
		repaint();
	}

	/**
	 * Takes the normal and the focused look from the theme.
	 */
	public void setStyleName(String name) {
		style = Theme.getInstance().getStyle(name);
		// The focused look's name is the name plus "Focused"; for example, "Label" gives
		// "LabelFocused".
		selectedStyle = Theme.getInstance().getStyle(name + "Focused");
		repaint();
	}

	/**
	 * The style the item is drawn with now: the focused look while it has the focus.
	 */
	protected final Style currentStyle() {
		return hasFocus() ? selectedStyle : style;
	}

	protected final Font getFont() {
		FontStyle f = currentStyle().getFont();
		// A style without a font falls back to the device's default font.
		return f == null ? Font.getDefaultFont() : f.getFont();
	}

	public boolean isFocusable() {
		// A disabled item never takes the focus, even when it is set focusable.
		return focusable && enabled;
	}

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		repaint();
	}

	public final void requestFocus() {
		BaseForm form = getForm();
		if (form != null) {
			form.setFocused(this);
		}
	}

	public final boolean hasFocus() {
		BaseForm form = getForm();
		// An item that is not on a form never has the focus.
		return form != null && form.getFocused() == this;
	}

	public BaseForm getForm() {
		return parent == null ? null : parent.getForm();
	}

	public final void repaint() {
		// Repaints the whole display, not just this item.
		Display.getInstance().repaint();
	}

	public final void putProperty(String key, Object value) {
		// The table is made on the first put; until then every key reads as null.
		if (properties == null) {
			properties = new Hashtable();
		}
		properties.put(key, value);
	}

	public final Object getProperty(String key) {
		return properties == null ? null : properties.get(key);
	}

	public final void setUp(Item item) {
		up = item;
	}

	public final void setDown(Item item) {
		down = item;
	}

	public final void setLeft(Item item) {
		left = item;
	}

	public final void setRight(Item item) {
		right = item;
	}

	/**
	 * @param alignment 1 left, 3 right, 4 centre
	 */
	public void setAlignment(int alignment) {
		this.alignment = alignment;
		repaint();
	}

	public final int getAlignment() {
		return alignment;
	}

	public void addActionListener(ActionListener listener) {
		// The dispatcher is made on the first listener; before that, fireAction does nothing.
		if (listeners == null) {
			listeners = new EventDispatcher();
		}
		listeners.addListener(listener);
	}

	protected void fireAction() {
		if (listeners != null) {
			listeners.fireEvent(new CommandEvent(this));
		}
	}

	/**
	 * The form hands every key to its focused item: the four directions move the focus,
	 * to the item's own link for that direction first; FIRE activates the item.
	 */
	public void handleKey(int keyCode) {
		int action = Display.getInstance().getGameAction(keyCode);
		BaseForm form = getForm();
		if (action == Canvas.FIRE) {
			activate();
		} else if (form != null) {
			// null when the key is not a direction or no link is set for it; the form then
			// decides.
			Item link = action == Canvas.UP ? up : action == Canvas.DOWN ? down : action == Canvas.LEFT ? left : action == Canvas.RIGHT ? right : null;
			form.moveFocus(this, link, action);
		}
	}

	/**
	 * What FIRE does: by default the item fires to its listeners.
	 */
	protected void activate() {
		fireAction();
	}

	public void handlePointer(int x, int y) {
		activate();
	}

	/**
	 * The form hands a pointer release on in this form; by default it calls the other.
	 */
	public void handlePointer(int[] x, int[] y) {
		// Only the first point is used.
		handlePointer(x[0], y[0]);
	}

	protected void notifyChanged() {
		repaint();
	}

	/**
	 * Draws the item at the origin of g: background, border, content and the focus ring.
	 */
	void paint(Graphics g) {
		Style s = currentStyle();
		int b = s.getBorderWidth();
		// A transparency of 255 leaves the background unfilled.
		if (s.getTransparency() < 255) {
			g.setColor(s.getBackground());
			g.fillRect(0, 0, width, height);
		}
		g.setColor(s.getBorderColor());
		// A border b pixels wide is drawn as b rectangles, each one pixel further in.
		for (int i = 0; i < b; i++) {
			g.drawRect(i, i, width - 1 - 2 * i, height - 1 - 2 * i);
		}
		g.setFont(getFont());
		// A disabled item is drawn in grey whatever its style says.
		g.setColor(enabled ? s.getForeground() : 0x909090);
		int left = b + s.getPadding(false, 1), top = b + s.getPadding(false, 0);
		// The content box lies inside the border and the paddings. For example, width 100, border
		// 1 and paddings 4 give x 5 and w 90.
		paintContent(g, left, top, width - left - b - s.getPadding(false, 3), height - top - b - s.getPadding(false, 2));
		if (hasFocus()) {
			g.setColor(0x2050A0);
			// The focus ring is drawn last, over the border.
			g.drawRect(0, 0, width - 1, height - 1);
		}
	}

	/**
	 * Draws what is inside the paddings; the colour and font are set.
	 */
	protected void paintContent(Graphics g, int x, int y, int w, int h) {
	}

	/**
	 * Draws one line of text in the box, placed by the item's alignment.
	 */
	protected final void drawText(Graphics g, String text, int x, int y, int w) {
		int tw = g.getFont().stringWidth(text);
		if (alignment == 4) {
			x += (w - tw) / 2;
		} else if (alignment == 3) {
			x += w - tw;
		}
		// Clamped at 0, so text wider than the box starts at its left edge and its start stays
		// visible.
		g.drawString(text, Math.max(x, 0), y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Splits the text into lines no wider than the width, at new lines and spaces.
	 */
	static Vector wrap(Font font, String text, int width) {
		Vector lines = new Vector();
		int start = 0;
		// Uses <= so that text ending in a new line gives a last empty line. Empty text gives one
		// empty line.
		while (start <= text.length()) {
			int nl = text.indexOf('\n', start);
			String para = text.substring(start, nl == -1 ? text.length() : nl);
			// A single character wider than the width stays on a line of its own.
			while (font.stringWidth(para) > width && para.length() > 1) {
				int cut = para.length() - 1;
				// cut stays at least 1, so each line holds a character and the loop always moves
				// on.
				while (cut > 1 && font.stringWidth(para.substring(0, cut)) > width) {
					cut--;
				}
				// Breaks at the last space at or before cut, and that space is dropped. Without a
				// space after index 0, the word is cut.
				int space = para.lastIndexOf(' ', cut);
				if (space > 0) {
					cut = space;
				}
				lines.addElement(para.substring(0, cut));
				para = para.substring(space > 0 ? cut + 1 : cut);
			}
			lines.addElement(para);
			if (nl == -1) {
				break;
			}
			start = nl + 1;
		}
		return lines;
	}
}
