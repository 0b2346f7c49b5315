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
	 * @param face  MIDP face (0 system, 32 monospace, 64 proportional)
	 * @param style MIDP style bits (1 bold, 2 italic, 4 underlined)
	 * @param size  MIDP size (0 medium, 8 small, 16 large)
	 */
	public static FontStyle create(int face, int style, int size) {
		return new FontStyle(Font.getFont(face, style, size));
	}

	public final Font getFont() {
		return font;
	}

	/**
	 * The same face and size with the bold bit set or cleared.
	 */
	public final FontStyle withBold(boolean bold) {
		int style = bold ? (font.getStyle() | Font.STYLE_BOLD) : (font.getStyle() & ~Font.STYLE_BOLD);
		return create(font.getFace(), style, font.getSize());
	}
}
