import java.util.Hashtable;

/**
 * The named styles of the toolkit. getStyle hands out a copy, so an item may change its own.
 * A name "X" has its focused look under "XFocused".
 */
public final class Theme {
	private static Theme instance;
	private Hashtable styles = new Hashtable();

	private Theme() {
		FontStyle plain = FontStyle.create(64, 0, 8);
		define("Item", new Spacing(0xFFFFFF, 0x000000, 0, 1, 255), plain);
		define("ItemFocused", new Spacing(0xC8DCFF, 0x000000, 0, 1, 0), plain);
		define("Form", new Spacing(0xFFFFFF, 0x000000, 0, 2, 0), plain);
		define("Title", new Spacing(0x2050A0, 0xFFFFFF, 0, 2, 0), plain.withBold(true));
		define("SoftKeys", new Spacing(0x303030, 0xFFFFFF, 0, 2, 0), plain.withBold(true));
		define("Button", new Spacing(0xE4E4E4, 0x000000, 1, 2, 0), plain);
		define("ButtonFocused", new Spacing(0x2050A0, 0xFFFFFF, 1, 2, 0), plain);
		define("TextField", new Spacing(0xFFFFFF, 0x000000, 1, 2, 0), plain);
		define("TextFieldFocused", new Spacing(0xFFFFD8, 0x000000, 1, 2, 0), plain);
		define("DayButton", new Spacing(0xFFFFFF, 0x000000, 0, 1, 0), plain);
		define("DayButtonFocused", new Spacing(0xFFFFFF, 0x000000, 0, 1, 0), plain);
		define("CalendarSelectedDay", new Spacing(0x2050A0, 0xFFFFFF, 0, 1, 0), plain.withBold(true));
		define("MonthView", new Spacing(0xFFFFFF, 0x000000, 0, 0, 255), plain);
		define("Table", new Spacing(0xFFFFFF, 0x000000, 0, 0, 255), plain);
		define("TableHeader", new Spacing(0xC0C0C0, 0x000000, 1, 1, 0), plain.withBold(true));
		define("TableCell", new Spacing(0xFFFFFF, 0x000000, 1, 1, 0), plain);
		define("TableCellFocused", new Spacing(0xC8DCFF, 0x000000, 1, 1, 0), plain);
		define("Dialog", new Spacing(0xF4F4F4, 0x000000, 1, 3, 0), plain);
	}

	private void define(String name, Spacing style, FontStyle font) {
		style.setFont(font);
		styles.put(name, style);
	}

	public static Theme getInstance() {
		if (instance == null) {
			instance = new Theme();
		}
		return instance;
	}

	/**
	 * A copy of the named style; an unknown name gives the plain item style, or its focused
	 * look for a name ending in "Focused".
	 */
	public final Spacing getStyle(String name) {
		Spacing s = (Spacing) styles.get(name);
		if (s == null) {
			s = (Spacing) styles.get(name.endsWith("Focused") ? "ItemFocused" : "Item");
		}
		return new Spacing(s);
	}
}
