/*
 * Draws a button label, centred, with an optional icon before it. On FIRE it either hands its
 * command to its form's command listeners or fires its own listeners. The command constructor only
 * copies the command's label into the text, so a later setText leaves the command's label
 * unchanged.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A button. Built on a command, it hands that command to its form's command listeners;
 * built on a text, it fires to its own listeners.
 */
public class CommandItem extends Item {
	private Command command;
	private String text;
	private ImageLoader icon;
	private int spacing = 2;

	public CommandItem(Command command) {
		this(command.getLabel(), null);
		this.command = command;
	}

	public CommandItem(String text) {
		this(text, null);
	}

	public CommandItem(String text, ImageLoader icon) {
		this.text = text;
		this.icon = icon;
		setStyleName("Button");
		setFocusable(true);
		setAlignment(4);
	}

	public final void setText(String text) {
		this.text = text;
		invalidateParent();
	}

	public final String getText() {
		return text;
	}

	/**
	 * The gap between the icon and the text.
	 */
	public final void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	private void invalidateParent() {
		if (parent != null) {
			parent.invalidate();
		}
		repaint();
	}

	protected void activate() {
		BaseForm form = getForm();
		// Without a form, a command item falls back to its own listeners, so the command reaches
		// no form listener.
		if (command != null && form != null) {
			form.fireCommand(command, this);
		} else {
			fireAction();
		}
	}

	private int iconWidth() {
		return icon == null ? 0 : icon.getImage().getWidth() + spacing;
	}

	protected int getContentWidth() {
		return iconWidth() + getFont().stringWidth(text);
	}

	protected int getContentHeight() {
		return Math.max(getFont().getHeight(), icon == null ? 0 : icon.getImage().getHeight());
	}

	protected void paintContent(Graphics g, int x, int y, int w, int h) {
		int ty = y + (h - g.getFont().getHeight()) / 2;
		if (icon == null) {
			drawText(g, text, x, ty, w);
			return;
		}
		// With centre alignment the icon and text start half the spare width in: w 100 and content
		// 60 start at x + 20.
		int start = getAlignment() == 4 ? x + (w - getContentWidth()) / 2 : x;
		g.drawImage(icon.getImage(), start, y, Graphics.TOP | Graphics.LEFT);
		g.drawString(text, start + iconWidth(), ty, Graphics.TOP | Graphics.LEFT);
	}
}
