/*
 * A help-list entry that opens the help text for its selected index on FIRE or a touch.
 */
import javax.microedition.lcdui.Canvas;

/**
 * A help topic: activating it opens the topic's text.
 */
public final class TopicItem extends SelectionItem {
	private final HelpScreen help;

	public TopicItem(HelpScreen help, String text, int index) {
		super(text, index);
		this.help = help;
	}

	public final void handleKey(int keyCode) {
		// The superclass handles the key first, and selectedIndex is read after it.
		super.handleKey(keyCode);
		if (Display.getInstance().getGameAction(keyCode) == Canvas.FIRE) {
			HelpScreen.showTopic(help, selectedIndex);
		}
	}

	public final void handlePointer(int[] x, int[] y) {
		super.handlePointer(x, y);
		HelpScreen.showTopic(help, selectedIndex);
	}
}
