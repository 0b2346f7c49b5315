/*
 * Draws a selectable item as a mark, an optional icon and a text on one font line. Selecting it
 * through setSelected clears the other items of its group, and FIRE selects it before firing to
 * the listeners.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A radio button with a text and an optional icon. FIRE selects it and fires its listeners.
 */
public class ChoiceItem extends Item {
	/**
	 * Set by ChoiceGroup.add; while null, selecting this item clears no other.
	 */
	ChoiceGroup group;
	private String text;
	private ImageLoader icon;
	private boolean selected;

	public ChoiceItem(String text) {
		this(text, null);
	}

	public ChoiceItem(String text, ImageLoader icon) {
		this.text = text;
		this.icon = icon;
		setFocusable(true);
	}

	public final String getText() {
		return text;
	}

	public final boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		// Clearing never reaches the group, so a group can end with nothing selected.
		if (selected && group != null) {
			group.selectOnly(this);
		}
		repaint();
	}

	protected void activate() {
		setSelected(true);
		fireAction();
	}

	/**
	 * Mark side: a 16-pixel font gives 12, drawn 2 pixels down so it sits centred in the line.
	 */
	private int mark() {
		return getFont().getHeight() - 4;
	}

	protected int getContentWidth() {
		return mark() + 4 + (icon == null ? 0 : icon.getImage().getWidth() + 2) + getFont().stringWidth(text);
	}

	protected int getContentHeight() {
		return getFont().getHeight();
	}

	protected void paintContent(Graphics g, int x, int y, int w, int h) {
		int m = mark();
		drawMark(g, x, y + 2, m);
		x += m + 4;
		if (icon != null) {
			g.drawImage(icon.getImage(), x, y, Graphics.TOP | Graphics.LEFT);
			x += icon.getImage().getWidth() + 2;
		}
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws the round mark, filled when selected.
	 */
	protected void drawMark(Graphics g, int x, int y, int size) {
		g.drawArc(x, y, size, size, 0, 360);
		if (selected) {
			g.fillArc(x + 2, y + 2, size - 4, size - 4, 0, 360);
		}
	}
}
