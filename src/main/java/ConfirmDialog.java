/*
 * Shows a modal message box over the screen that was current when it opened. showModal makes the
 * box current, then blocks in invokeAndBlock on run, which waits on Display.lock until a key
 * closes the box. Keys arrive through keyPressed, which records the answer and wakes the waiting
 * loop. paintScreen draws the screen underneath first, then the wrapped, scrollable text in a
 * centred box and the soft-key labels. After the wait, the earlier screen is shown again only if
 * the box is still current.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A modal message box drawn over the screen it was opened on. The left soft key or FIRE
 * gives the OK answer, the right soft key the cancel answer when there is one.
 */
public class ConfirmDialog extends BaseForm implements Runnable {
	private String message, okLabel, cancelLabel;
	private int type;
	private ImageLoader icon;
	private boolean closed, answer;
	/**
	 * Index of the first message line shown; keys move it and paintScreen clamps it to the lines
	 * that fit.
	 */
	private int firstLine;
	/** The screen drawn under the box. */
	BaseForm under;

	/**
	 * @param type 2 confirm, 3 error, 4 information, 5 warning: the colour of the title
	 */
	public ConfirmDialog(String title, String message, int type, ImageLoader icon, String ok, String cancel) {
		super(title);
		this.message = message == null ? "" : message;
		this.type = type;
		this.icon = icon;
		okLabel = ok;
		cancelLabel = cancel;
	}

	/**
	 * Shows the box and waits for the answer.
	 * @return true for the OK answer
	 */
	public static boolean show(String title, String text, int type, ImageLoader icon, String ok, String cancel) {
		return new ConfirmDialog(title, text, type, icon, ok, cancel).showModal();
	}

	public static boolean show(String title, String text, String ok, String cancel) {
		return show(title, text, 4, null, ok, cancel);
	}

	final boolean showModal() {
		Display display = Display.getInstance();
		under = display.getCurrent();
		display.setCurrent(this, true);
		display.invokeAndBlock(this);
		// If another screen became current while the box was open, that screen stays.
		if (display.getCurrent() == this && under != null) {
			display.setCurrent(under, true);
		}
		return answer;
	}

	public final boolean isClosed() {
		return closed;
	}

	/**
	 * Waits until the box is answered.
	 */
	public final void run() {
		while (!closed) {
			synchronized (Display.lock) {
				try {
					Display.lock.wait(40);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	private void close(boolean answer) {
		this.answer = answer;
		closed = true;
		synchronized (Display.lock) {
			Display.lock.notifyAll();
		}
	}

	void keyPressed(int keyCode) {
		int action = Display.getInstance().getGameAction(keyCode);
		// With no OK label every key is ignored, as for the AlertDialog wait box.
		if (okLabel == null) {
			return;
		}
		if (keyCode == -6 || action == Canvas.FIRE) {
			close(true);
		} else if (keyCode == -7 && cancelLabel != null) {
			close(false);
		} else if (action == Canvas.UP && firstLine > 0) {
			firstLine--;
		} else if (action == Canvas.DOWN) {
			// No upper limit here; paintScreen clamps firstLine so the last page stays full.
			firstLine++;
		}
	}

	void paintScreen(Graphics g, int w, int h) {
		if (under != null && under != this) {
			under.prepare(w, h);
			under.paintScreen(g, w, h);
		}
		Style s = Theme.getInstance().getStyle("Dialog");
		Font f = s.getFont().getFont();
		int fh = f.getHeight(), bw = w - 16, iw = icon == null ? 0 : icon.getImage().getWidth() + 4;
		Vector lines = wrap(f, message, bw - 8 - iw);
		int title = getTitle().length() > 0 ? fh + 4 : 0;
		// Lines that fit after leaving room for the title and the soft-key bars: h 208, fh 16 and
		// a title of 20 give (208 - 60 - 20) / 16 = 8.
		int shown = Math.min(lines.size(), (h - 3 * (fh + 4) - title) / fh);
		firstLine = Math.max(0, Math.min(firstLine, lines.size() - shown));
		int bh = title + shown * fh + 8, top = (h - fh - 4 - bh) / 2;
		g.setColor(s.getBackground());
		g.fillRect(8, top, bw, bh);
		g.setColor(s.getBorderColor());
		g.drawRect(8, top, bw - 1, bh - 1);
		if (title > 0) {
			g.setColor(type == 3 ? 0xB02020 : type == 4 ? 0x208040 : type == 5 ? 0xC07000 : 0x2050A0);
			g.fillRect(9, top + 1, bw - 2, title - 1);
			g.setColor(0xFFFFFF);
			g.setFont(f);
			g.drawString(getTitle(), 12, top + 2, Graphics.TOP | Graphics.LEFT);
		}
		if (icon != null) {
			g.drawImage(icon.getImage(), 12, top + title + 4, Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(s.getForeground());
		g.setFont(f);
		for (int i = 0; i < shown; i++) {
			g.drawString((String) lines.elementAt(firstLine + i), 12 + iw, top + title + 4 + i * fh, Graphics.TOP | Graphics.LEFT);
		}
		paintBar(g, Theme.getInstance().getStyle("SoftKeys"), h - fh - 4, w, okLabel, cancelLabel);
	}
}
