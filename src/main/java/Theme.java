import java.util.Hashtable;

import javax.microedition.lcdui.Font;

/**
 * The named styles of the toolkit. getStyle hands out a copy, so an item may change its own.
 * A name "X" has its focused look under "XFocused".
 */
public final class Theme {
	private static Theme instance;
	private Hashtable styles = new Hashtable();

	private Theme() {
		FontStyle plain = FontStyle.create(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// The arguments are background, foreground, border width, padding and transparency.
		// Transparency 255 draws no background; 0 is opaque.
		define("Item", new Style(0xFFFFFF, 0x000000, 0, 1, 255), plain);
		define("ItemFocused", new Style(0xC8DCFF, 0x000000, 0, 1, 0), plain);
		define("Form", new Style(0xFFFFFF, 0x000000, 0, 2, 0), plain);
		define("Title", new Style(0x2050A0, 0xFFFFFF, 0, 2, 0), plain.withBold(true));
		define("SoftKeys", new Style(0x303030, 0xFFFFFF, 0, 2, 0), plain.withBold(true));
		define("Button", new Style(0xE4E4E4, 0x000000, 1, 2, 0), plain);
		define("ButtonFocused", new Style(0x2050A0, 0xFFFFFF, 1, 2, 0), plain);
		define("TextField", new Style(0xFFFFFF, 0x000000, 1, 2, 0), plain);
		define("TextFieldFocused", new Style(0xFFFFD8, 0x000000, 1, 2, 0), plain);
		define("DayButton", new Style(0xFFFFFF, 0x000000, 0, 1, 0), plain);
		define("DayButtonFocused", new Style(0xFFFFFF, 0x000000, 0, 1, 0), plain);
		define("CalendarSelectedDay", new Style(0x2050A0, 0xFFFFFF, 0, 1, 0), plain.withBold(true));
		define("MonthView", new Style(0xFFFFFF, 0x000000, 0, 0, 255), plain);
		define("Table", new Style(0xFFFFFF, 0x000000, 0, 0, 255), plain);
		define("TableHeader", new Style(0xC0C0C0, 0x000000, 1, 1, 0), plain.withBold(true));
		define("TableCell", new Style(0xFFFFFF, 0x000000, 1, 1, 0), plain);
		define("TableCellFocused", new Style(0xC8DCFF, 0x000000, 1, 1, 0), plain);
		define("Dialog", new Style(0xF4F4F4, 0x000000, 1, 3, 0), plain);
	}

	private void define(String name, Style style, FontStyle font) {
		// The style has no listeners yet, so setting the font tells no one.
		style.setFont(font);
		styles.put(name, style);
	}

	public static Theme getInstance() {
		// The theme is built on the first request; later calls return the same one.
		if (instance == null) {
			instance = new Theme();
		}
		return instance;
	}

	/**
	 * A copy of the named style; an unknown name gives the plain item style, or its focused
	 * look for a name ending in "Focused".
	 */
	public final Style getStyle(String name) {
		Style s = (Style) styles.get(name);
		if (s == null) {
			// An unknown name falls back to the plain or focused item look.
			s = (Style) styles.get(name.endsWith("Focused") ? "ItemFocused" : "Item");
		}
		// This hands out a copy, so an item's changes never reach the shared definition.
		return new Style(s);
	}
}
