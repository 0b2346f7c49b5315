import javax.microedition.lcdui.Graphics;

/**
 * A check box: FIRE toggles it and fires its listeners.
 */
public class CheckBox extends ChoiceItem {
	public CheckBox(String text) {
		super(text);
	}

	/**
	 * Toggles both ways, where ChoiceItem.activate only ever selects.
	 */
	protected void activate() {
		setSelected(!isSelected());
		fireAction();
	}

	protected void drawMark(Graphics g, int x, int y, int size) {
		g.drawRect(x, y, size, size);
		if (isSelected()) {
			// The two strokes of the tick, kept 2 px inside the box.
			g.drawLine(x + 2, y + size / 2, x + size / 2, y + size - 2);
			g.drawLine(x + size / 2, y + size - 2, x + size - 2, y + 2);
		}
	}
}
