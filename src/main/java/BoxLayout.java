/**
 * Places items one after another: top to bottom, each as wide as the container, or left to
 * right, each as wide as it wants.
 */
public class BoxLayout extends FormLayout {
	private final int axis;

	/**
	 * @param axis 2 top to bottom, 1 left to right
	 */
	public BoxLayout(int axis) {
		this.axis = axis;
	}

	public void layoutContainer(LayoutContainer target) {
		arrange(target, true);
	}

	public Dimension createLayoutInfo(LayoutContainer target) {
		return arrange(target, false);
	}

	/**
	 * One pass serves both measuring (place false) and placing, so the preferred size always
	 * matches the layout.
	 */
	private Dimension arrange(LayoutContainer target, boolean place) {
		Style s = target.getStyle();
		int x = s.getPadding(false, 1), y = s.getPadding(false, 0);
		int inner = target.getWidth() - x - s.getPadding(false, 3);
		int w = 0, h = 0;
		for (int i = 0; i < target.getComponentCount(); i++) {
			Item c = target.getComponent(i);
			Style m = c.getStyle();
			// Top to bottom, each item is stretched to the inner width minus its side margins.
			// Before the container has a width (inner <= 0) it takes its preferred width.
			int cw = axis == 2 && inner > 0 ? inner - m.getMargin(false, 1) - m.getMargin(false, 3) : c.getPreferredWidth();
			// The width is set first so the preferred height is asked with the width in force.
			c.setWidth(cw);
			int ch = c.getPreferredHeight();
			if (place && axis == 2 && !target.isScrollable()) {
				// a container that does not scroll cuts what goes past its bottom
				ch = Math.max(0, Math.min(ch, target.getLayoutHeight() - s.getPadding(false, 2) - y - m.getMargin(false, 0)));
			}
			if (place) {
				c.setX(x + m.getMargin(false, 1));
				c.setY(y + m.getMargin(false, 0));
				c.setHeight(ch);
			}
			int ow = cw + m.getMargin(false, 1) + m.getMargin(false, 3), oh = ch + m.getMargin(false, 0) + m.getMargin(false, 2);
			if (axis == 2) {
				y += oh;
				w = Math.max(w, ow);
				h += oh;
			} else {
				x += ow;
				w += ow;
				h = Math.max(h, oh);
			}
		}
		// The padding on every side is added around the items' total.
		return new Dimension(w + s.getPadding(false, 1) + s.getPadding(false, 3), h + s.getPadding(false, 0) + s.getPadding(false, 2));
	}
}
