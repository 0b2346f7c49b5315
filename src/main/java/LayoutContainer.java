import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * An item that holds other items and places them with its layout.
 */
public class LayoutContainer extends Item {
	private Vector children = new Vector();
	private FormLayout layout;
	private boolean scrollable;
	private boolean valid;

	public LayoutContainer() {
		this(new BoxLayout(2));
	}

	public LayoutContainer(FormLayout layout) {
		this.layout = layout;
	}

	public final void setLayout(FormLayout layout) {
		this.layout = layout;
		invalidate();
	}

	public final void addComponent(Item item) {
		addComponent(null, item);
	}

	/**
	 * Adds the item with a constraint its layout understands (a region name, LayoutConstraints).
	 */
	public final void addComponent(Object constraint, Item item) {
		// The layout gets the constraint before the item is counted; the one-argument form passes
		// null.
		layout.addComponent(constraint, item, this);
		children.addElement(item);
		// The parent link lets getForm and invalidate climb upward.
		item.parent = this;
		invalidate();
	}

	public final void removeComponent(Item item) {
		// Removing an item this container does not hold does nothing.
		if (children.removeElement(item)) {
			layout.removeComponent(item);
			item.parent = null;
			invalidate();
		}
	}

	public final void removeAll() {
		while (!children.isEmpty()) {
			// Removes from the end, so the remaining elements never shift.
			removeComponent((Item) children.lastElement());
		}
	}

	public final int getComponentCount() {
		return children.size();
	}

	public final Item getComponent(int i) {
		return (Item) children.elementAt(i);
	}

	public final void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	public final boolean isScrollable() {
		return scrollable;
	}

	/**
	 * Marks this container and those around it to be laid out again before they are drawn.
	 */
	public final void invalidate() {
		valid = false;
		if (parent != null) {
			// Invalidity climbs to the top, because a child changing size can move what its
			// ancestors place.
			parent.invalidate();
		}
	}

	final boolean isValid() {
		return valid;
	}

	/**
	 * Lays the items out now and repaints.
	 */
	public final void revalidate() {
		doLayout();
		repaint();
	}

	final void doLayout() {
		// The parent is laid out first, so children have their widths before they place their own
		// items.
		layout.layoutContainer(this);
		for (int i = 0; i < children.size(); i++) {
			if (children.elementAt(i) instanceof LayoutContainer) {
				((LayoutContainer) children.elementAt(i)).doLayout();
			}
		}
		// Marked valid only after the whole subtree has been laid out.
		valid = true;
	}

	public int getPreferredWidth() {
		// Each call runs a full layout pass without placing anything.
		return layout.createLayoutInfo(this).getWidth();
	}

	public int getPreferredHeight() {
		return layout.createLayoutInfo(this).getHeight();
	}

	public final int getLayoutWidth() {
		return getWidth();
	}

	public final int getLayoutHeight() {
		return getHeight();
	}

	/**
	 * Room kept free beside and below the items; this toolkit keeps none.
	 */
	public final int getSideGap() {
		return 0;
	}

	public final int getBottomGap() {
		return 0;
	}

	public final boolean isRTL() {
		return false;
	}

	protected void paintContent(Graphics g, int x, int y, int w, int h) {
		paintChildren(g);
	}

	final void paintChildren(Graphics g) {
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		for (int i = 0; i < children.size(); i++) {
			Item c = (Item) children.elementAt(i);
			// Clipped to the child's bounds so it cannot draw outside them. The clip is restored
			// after each child, because clipRect only narrows.
			g.clipRect(c.x, c.y, c.width, c.height);
			// Translated so the child paints at its own origin.
			g.translate(c.x, c.y);
			c.paint(g);
			g.translate(-c.x, -c.y);
			g.setClip(cx, cy, cw, ch);
		}
	}

	/**
	 * Collects the focusable items inside, in the order they were added.
	 */
	final void collectFocusable(Vector into) {
		for (int i = 0; i < children.size(); i++) {
			Item c = (Item) children.elementAt(i);
			if (c.isFocusable()) {
				// A focusable container is taken whole, and its children are not visited.
				into.addElement(c);
			} else if (c instanceof LayoutContainer) {
				((LayoutContainer) c).collectFocusable(into);
			}
		}
	}

	/**
	 * The deepest item under the point, given in this container's coordinates.
	 */
	final Item itemAt(int px, int py) {
		// Searched from the end, so the last added item, which is drawn on top, wins.
		for (int i = children.size() - 1; i >= 0; i--) {
			Item c = (Item) children.elementAt(i);
			if (px >= c.x && px < c.x + c.width && py >= c.y && py < c.y + c.height) {
				return c instanceof LayoutContainer ? ((LayoutContainer) c).itemAt(px - c.x, py - c.y) : c;
			}
		}
		// A point on no child gives this container itself.
		return this;
	}
}
