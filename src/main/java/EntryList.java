/*
 * Shows the model's rows, one font line each, and keeps a selected index that up and down move
 * within the rows. Painting scrolls so the selected row stays in view. Keys other than an up or
 * down that can still move go to Item.handleKey.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A list of rows with one selected; up and down move the selection, FIRE fires the listeners.
 */
public class EntryList extends Item {
	private ListModel model = new ListModel(new String[0]);
	private int selected, firstRow, selectType;

	public EntryList() {
		setStyleName("TextField");
		setFocusable(true);
	}

	/**
	 * @param type 1 keeps one row selected
	 */
	public final void setSelectType(int type) {
		selectType = type;
	}

	public final void setModel(ListModel model) {
		this.model = model;
		// A new model resets selection and scroll, and the parent lays out again because the
		// list's size depends on the rows.
		selected = 0;
		firstRow = 0;
		if (parent != null) {
			parent.invalidate();
		}
		repaint();
	}

	public final Object getSelected() {
		// An empty model leaves selected at 0, so this returns null rather than failing.
		return selected < model.size() ? model.elementAt(selected) : null;
	}

	public final int getSelectedIndex() {
		return selected;
	}

	public final void setSelectedIndex(int index) {
		selected = Math.max(0, Math.min(index, model.size() - 1));
	}

	public void handleKey(int keyCode) {
		int action = Display.getInstance().getGameAction(keyCode);
		if (action == Canvas.UP && selected > 0) {
			selected--;
		} else if (action == Canvas.DOWN && selected < model.size() - 1) {
			selected++;
		} else {
			super.handleKey(keyCode);
		}
		repaint();
	}

	protected int getContentWidth() {
		int w = 0;
		for (int i = 0; i < model.size(); i++) {
			w = Math.max(w, getFont().stringWidth(model.elementAt(i).toString()));
		}
		return w;
	}

	protected int getContentHeight() {
		return Math.max(1, model.size()) * getFont().getHeight();
	}

	protected void paintContent(Graphics g, int x, int y, int w, int h) {
		int fh = g.getFont().getHeight();
		int shown = Math.max(1, h / fh);
		// Scrolls just enough: with 3 rows shown, firstRow 0 and selected 4, firstRow becomes 2.
		if (selected < firstRow) {
			firstRow = selected;
		} else if (selected >= firstRow + shown) {
			firstRow = selected - shown + 1;
		}
		int color = g.getColor();
		for (int i = firstRow; i < model.size() && i < firstRow + shown; i++, y += fh) {
			// Only select type 1 highlights the row; other types draw plain text.
			if (i == selected && selectType == 1) {
				g.setColor(hasFocus() ? 0x2050A0 : 0xC8C8C8);
				g.fillRect(x, y, w, fh);
				g.setColor(hasFocus() ? 0xFFFFFF : color);
			}
			g.drawString(model.elementAt(i).toString(), x, y, Graphics.TOP | Graphics.LEFT);
			g.setColor(color);
		}
	}
}
