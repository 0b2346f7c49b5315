import javax.microedition.lcdui.Font;

/**
 * A font of the device, as a style holds it.
 */
public final class FontStyle {
	private final Font font;

	private FontStyle(Font font) {
		this.font = font;
	}

	/**
	 * Takes MIDP's face, style and size, as Font names them.
	 */
	public static FontStyle create(int face, int style, int size) {
		// MIDP may hand back the closest font the device has rather than the exact one asked for.
		return new FontStyle(Font.getFont(face, style, size));
	}

	public final Font getFont() {
		return font;
	}

	/**
	 * The same face and size with the bold bit set or cleared.
	 */
	public final FontStyle withBold(boolean bold) {
		// The style is a bit mask, so italic and underline are kept and only the bold bit changes.
		int style = bold ? (font.getStyle() | Font.STYLE_BOLD) : (font.getStyle() & ~Font.STYLE_BOLD);
		return create(font.getFace(), style, font.getSize());
	}
}
