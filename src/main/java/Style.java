/*
 * Holds an item's look and tells each registered listener after any setter changes it. The two
 * four-int arrays keep one value per side, and getPadding and getMargin map the asked side through
 * side(), so in a right-to-left layout left and right read each other's slot. The copy constructor
 * takes the values but leaves listeners null, so a copy starts with no one to notify.
 */
import java.util.Vector;

/**
 * The look of an item: colours, font, margins, paddings, border and transparency.
 * Sides are indexed 0 top, 1 left, 2 bottom, 3 right; in a right-to-left layout
 * left and right change places.
 */
public final class Style {
	/**
	 * The first constructor sets all of these but borderColor, so that style keeps this grey
	 * border colour until setBorderColor.
	 */
	private int background = 0xFFFFFF, foreground = 0x000000, borderColor = 0x808080;
	private int borderWidth = 0;
	/** 0 is an opaque background, 255 none at all. */
	private int transparency = 255;
	private FontStyle font;
	private int[] margin = new int[4];
	private int[] padding = new int[4];
	private Vector listeners;

	public Style(int background, int foreground, int borderWidth, int padding, int transparency) {
		this.background = background;
		this.foreground = foreground;
		this.borderWidth = borderWidth;
		this.transparency = transparency;
		// The one padding value goes to all four sides; margins stay 0.
		for (int i = 0; i < 4; i++) {
			this.padding[i] = padding;
		}
	}

	/**
	 * A copy of the given style, without its change listeners.
	 */
	public Style(Style s) {
		background = s.background;
		foreground = s.foreground;
		borderColor = s.borderColor;
		borderWidth = s.borderWidth;
		transparency = s.transparency;
		// The font reference is shared, while the arrays are this instance's own and are filled
		// element by element.
		font = s.font;
		for (int i = 0; i < 4; i++) {
			margin[i] = s.margin[i];
			padding[i] = s.padding[i];
		}
	}

	private static int side(boolean rtl, int side) {
		// Example: side 1 (left) in right-to-left gives 4 - 1 = 3 (right), and side 3 gives 1; 0
		// and 2 are even and pass unchanged.
		return (rtl && (side & 1) == 1) ? 4 - side : side;
	}

	public final int getPadding(boolean rtl, int side) {
		return padding[side(rtl, side)];
	}

	public final int getMargin(boolean rtl, int side) {
		return margin[side(rtl, side)];
	}

	/**
	 * Margins are stored by their raw side index; the right-to-left swap happens only when they
	 * are read.
	 */
	public final void setMargin(int top, int left, int bottom, int right) {
		margin[0] = top;
		margin[1] = left;
		margin[2] = bottom;
		margin[3] = right;
		changed();
	}

	public final int getBorderWidth() {
		return borderWidth;
	}

	public final void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		changed();
	}

	public final int getTransparency() {
		return transparency;
	}

	public final void setTransparency(int transparency) {
		this.transparency = transparency;
		changed();
	}

	public final FontStyle getFont() {
		return font;
	}

	public final void setFont(FontStyle font) {
		this.font = font;
		changed();
	}

	public final int getBackground() {
		return background;
	}

	public final int getForeground() {
		return foreground;
	}

	public final void setForeground(int foreground) {
		this.foreground = foreground;
		changed();
	}

	public final int getBorderColor() {
		return borderColor;
	}

	public final void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		changed();
	}

	public final void addChangeListener(CellBorderListener listener) {
		if (listeners == null) {
			listeners = new Vector();
		}
		listeners.addElement(listener);
	}

	private void changed() {
		// The vector is made only by addChangeListener, so null means no listener was ever added.
		if (listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				((CellBorderListener) listeners.elementAt(i)).styleChanged(this);
			}
		}
	}
}
