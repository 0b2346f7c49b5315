import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/**
 * A focusable label that marks its index as the selected one
 * when it is activated.
 */
public class SelectionItem extends HeaderLabel {
	private int index = -1;
	/**
	 * Shared by all instances: it holds the index of whichever item was most recently activated,
	 * pressed or traversed to.
	 */
	public static int selectedIndex = 0;

	public SelectionItem(String text, int index) {
		super(text);
		this.index = index;

		// Focusable label
		setFocusable(true);
		// Same font for the focused and the normal style
		FontStyle style = FontStyle.create(Font.FACE_MONOSPACE, Font.STYLE_UNDERLINED, Font.SIZE_SMALL);
		getSelectedStyle().setFont(style);
		getStyle().setFont(style);

		getSelectedStyle().setTransparency(102);
		getStyle().setTransparency(102);
	} // end SelectionItem()
	
	public void handleKey(int keyCode) {
		int keyCmd = Display.getInstance().getGameAction(keyCode);
		if( keyCmd == Canvas.FIRE ) {
			selectedIndex = index;
		} else {
			// Keys other than this game action keep the normal label handling.
			super.handleKey(keyCode);
		}
	} // end handleKey()

	public void handlePointer(int x, int y) {
		selectedIndex = index;
	} // end handlePointer()

	/**
	 * A pointer release, which the form hands on in this array form, selects it as well.
	 */
	public void handlePointer(int[] x, int[] y) {
		selectedIndex = index;
	} // end handlePointer()
} // end class SelectionItem
