import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A screen: a title bar, the content and a soft-key bar. The right soft key gives the back
 * command; the left one gives the other command, or a menu of them when there are several.
 */
public class BaseForm extends LayoutContainer {
	private String title;
	private boolean titleVisible = true, cyclicFocus = true;
	private Vector commands = new Vector();
	private Command backCommand;
	private EventDispatcher eventHandler = new EventDispatcher();
	private Item focused;
	private int scrollY;
	private boolean menuOpen;
	private int menuIndex;

	public BaseForm(String title) {
		this.title = title;
		setScrollable(true);
		setStyleName("Form");
	}

	public BaseForm getForm() {
		return this;
	}

	public void show() {
		Display.getInstance().setCurrent(this, true);
	}

	public final void setTitle(String title) {
		this.title = title;
		repaint();
	}

	final String getTitle() {
		return title;
	}

	public final void setTitleVisible(boolean visible) {
		titleVisible = visible;
		invalidate();
	}

	public final void addCommand(Command command) {
		// The same command added twice is kept once. Command has no equals, so this compares
		// identity.
		if (!commands.contains(command)) {
			commands.addElement(command);
		}
	}

	public final void setBackCommand(Command command) {
		backCommand = command;
	}

	public final void addCommandListener(ActionListener listener) {
		eventHandler.addListener(listener);
	}

	public final EventDispatcher getEventHandler() {
		return eventHandler;
	}

	/**
	 * Hands the command to the form's command listeners.
	 */
	final void fireCommand(Command command, Object source) {
		eventHandler.fireEvent(new CommandEvent(source, command));
	}

	public final Item getFocused() {
		return focused;
	}

	public final void setFocused(Item item) {
		focused = item;
		if (item != null && isValid()) {
			ensureVisible(item);
		}
		repaint();
	}

	public final void setCyclicFocus(boolean cyclic) {
		cyclicFocus = cyclic;
	}

	private Vector menuCommands() {
		Vector v = new Vector();
		for (int i = 0; i < commands.size(); i++) {
			// The back command is left out of the menu because the right soft key already gives
			// it.
			if (commands.elementAt(i) != backCommand) {
				v.addElement(commands.elementAt(i));
			}
		}
		return v;
	}

	/**
	 * The item's left and top in the form's content, summed over the containers around it.
	 */
	private static int[] position(Item item) {
		int[] p = new int[2];
		// Stops below the form, so the title bar offset (the form's own y) is never added and the
		// result is in content coordinates.
		for (Item i = item; i != null && !(i instanceof BaseForm); i = i.parent) {
			p[0] += i.x;
			p[1] += i.y;
		}
		return p;
	}

	/**
	 * Moves the focus from the item in the direction of the game action: to the link when it
	 * is a focusable item of this form, else up or down to the nearest item above or below,
	 * left or right to the one before or after.
	 */
	final void moveFocus(Item from, Item link, int action) {
		// Any other game action leaves the focus where it is.
		if (action != Canvas.UP && action != Canvas.LEFT && action != Canvas.RIGHT && action != Canvas.DOWN) {
			return;
		}
		// A link on another form, or one not focusable, falls through to the search below.
		if (link != null && link.getForm() == this && link.isFocusable()) {
			setFocused(link);
			return;
		}
		Vector items = new Vector();
		collectFocusable(items);
		// at is -1 when from is not among the focusable items. The step below then lands on index
		// 0 or wraps.
		int n = items.size(), at = items.indexOf(from);
		if (n == 0) {
			return;
		}
		Item next = null;
		if (action == Canvas.UP || action == Canvas.DOWN) {
			int[] p = position(from);
			int best = Integer.MAX_VALUE;
			for (int i = 0; i < n; i++) {
				Item c = (Item) items.elementAt(i);
				int[] q = position(c);
				// DOWN takes only items whose top is at or below from's bottom, and UP only items
				// whose bottom is at or above from's top. Items on the same row never count.
				boolean beyond = action == Canvas.DOWN ? q[1] >= p[1] + from.height : q[1] + c.height <= p[1];
				// Vertical distance weighs four times the horizontal one, so the next row wins
				// over a nearer column. 10 down and 30 across scores 70, which beats 20 down and 0
				// across at 80.
				int d = Math.abs(q[1] - p[1]) * 4 + Math.abs(q[0] - p[0]);
				if (beyond && d < best) {
					best = d;
					next = c;
				}
			}
		}
		// LEFT and RIGHT always step through collection order. UP and DOWN do too when nothing
		// lies beyond.
		if (next == null) {
			int i = at + (action == Canvas.UP || action == Canvas.LEFT ? -1 : 1);
			if (cyclicFocus) {
				// With n = 5, UP from index 0 gives 4. Without cyclic focus an edge keeps the
				// focus unchanged.
				i = (i + n) % n;
			}
			if (i >= 0 && i < n) {
				next = (Item) items.elementAt(i);
			}
		}
		if (next != null) {
			setFocused(next);
		}
	}

	private void ensureVisible(Item item) {
		int top = position(item)[1], bottom = top + item.height;
		// The bottom is fitted first and the top last, so an item taller than the view shows its
		// top.
		if (bottom > scrollY + getHeight()) {
			scrollY = bottom - getHeight();
		}
		if (top < scrollY) {
			scrollY = top;
		}
		clampScroll();
	}

	private void clampScroll() {
		int bottom = 0;
		for (int i = 0; i < getComponentCount(); i++) {
			bottom = Math.max(bottom, getComponent(i).y + getComponent(i).height);
		}
		// The scroll stays between 0 and the content's bottom plus bottom padding minus the view
		// height. A form that does not scroll always has 0.
		scrollY = isScrollable() ? Math.max(0, Math.min(scrollY, bottom + getStyle().getPadding(false, 2) - getHeight())) : 0;
	}

	private static int barHeight() {
		// Must stay equal to the height paintBar fills, the font height plus 4.
		return Theme.getInstance().getStyle("SoftKeys").getFont().getFont().getHeight() + 4;
	}

	/**
	 * Sizes the content to the screen, lays it out when needed and gives the first focusable
	 * item the focus when no item of this form has it.
	 */
	final void prepare(int screenWidth, int screenHeight) {
		int top = titleVisible ? barHeight() : 0;
		// Lays out again only when invalid, when the width changed or when showing or hiding the
		// title moved the top.
		if (!isValid() || getWidth() != screenWidth || y != top) {
			x = 0;
			y = top;
			setWidth(screenWidth);
			setHeight(screenHeight - top - barHeight());
			doLayout();
			// The layout moved the items, so the focused one is brought back into view.
			if (focused != null && focused.getForm() == this) {
				ensureVisible(focused);
			}
			clampScroll();
		}
		// The focus goes to the first focusable item when it is missing, belongs to another form
		// or is no longer focusable. A form with none keeps null.
		if (focused == null || focused.getForm() != this || !focused.isFocusable()) {
			Vector items = new Vector();
			collectFocusable(items);
			focused = items.isEmpty() ? null : (Item) items.elementAt(0);
			if (focused != null) {
				ensureVisible(focused);
			}
		}
	}

	/**
	 * A key pressed while this form is shown.
	 */
	void keyPressed(int keyCode) {
		int action = Display.getInstance().getGameAction(keyCode);
		Vector menu = menuCommands();
		if (menuOpen) {
			// -6 is the left soft key and -7 the right one, as pointerReleased and the soft-key
			// bar show.
			if (keyCode == -7) {
				menuOpen = false;
			} else if (action == Canvas.UP || action == Canvas.DOWN) {
				// Adding size - 1 steps back one without going negative. With 3 commands, UP from
				// 0 gives 2. The menu opens only with more than one command.
				menuIndex = (menuIndex + (action == Canvas.UP ? menu.size() - 1 : 1)) % menu.size();
			} else if (keyCode == -6 || action == Canvas.FIRE) {
				menuOpen = false;
				fireCommand((Command) menu.elementAt(menuIndex), this);
			}
		} else if (keyCode == -6) {
			// A single command fires at once. With none the key does nothing.
			if (menu.size() == 1) {
				fireCommand((Command) menu.elementAt(0), this);
			} else if (menu.size() > 1) {
				menuOpen = true;
				menuIndex = 0;
			}
		} else if (keyCode == -7) {
			if (backCommand != null) {
				fireCommand(backCommand, this);
			}
		} else if (focused != null && focused.getForm() == this) {
			// A focused item takes every other key, directions included. The form scrolls only
			// when no item is focused.
			focused.handleKey(keyCode);
		} else if (action == Canvas.UP || action == Canvas.DOWN) {
			scrollY += action == Canvas.DOWN ? barHeight() : -barHeight();
			clampScroll();
		}
	}

	/**
	 * A pointer released at the screen point: a soft key, or the item under it.
	 */
	void pointerReleased(int px, int py, int screenWidth, int screenHeight) {
		// The soft-key bar's left half acts as the left soft key, the right half as the right one.
		if (py >= screenHeight - barHeight()) {
			keyPressed(px < screenWidth / 2 ? -6 : -7);
			return;
		}
		// Screen to content coordinates: subtract the title offset, then add the scroll.
		Item item = itemAt(px, py - y + scrollY);
		if (item != this && item.isFocusable()) {
			setFocused(item);
			int[] p = position(item);
			// The point is passed relative to the item's own left and top.
			item.handlePointer(new int[] { px - p[0] }, new int[] { py - y + scrollY - p[1] });
		}
	}

	/**
	 * Draws the whole screen.
	 */
	void paintScreen(Graphics g, int w, int h) {
		Theme theme = Theme.getInstance();
		g.setClip(0, 0, w, h);
		g.setColor(getStyle().getBackground());
		g.fillRect(0, 0, w, h);
		int bar = barHeight();
		if (titleVisible) {
			paintBar(g, theme.getStyle("Title"), 0, w, title, null);
		}
		// Clipped to the area between the bars so that scrolled children never paint over them.
		// The translation is undone two lines down.
		g.setClip(0, y, w, getHeight());
		g.translate(0, y - scrollY);
		paintChildren(g);
		g.translate(0, scrollY - y);
		g.setClip(0, 0, w, h);
		Vector menu = menuCommands();
		// One command shows its own label, several show "Menu", none leave the key blank.
		String left = menu.size() == 1 ? ((Command) menu.elementAt(0)).getLabel() : menu.isEmpty() ? null : "Menu";
		paintBar(g, theme.getStyle("SoftKeys"), h - bar, w, left, backCommand == null ? null : backCommand.getLabel());
		if (menuOpen) {
			Font f = Font.getDefaultFont();
			// The menu sits just above the soft-key bar, two thirds of the width, with 2 px above
			// and below the rows. 3 commands at font height 16 give 52 px.
			int mh = menu.size() * f.getHeight() + 4, mw = w * 2 / 3, my = h - bar - mh;
			g.setColor(0xF4F4F4);
			g.fillRect(0, my, mw, mh);
			g.setColor(0x000000);
			g.drawRect(0, my, mw - 1, mh - 1);
			for (int i = 0; i < menu.size(); i++) {
				if (i == menuIndex) {
					g.setColor(0x2050A0);
					g.fillRect(1, my + 2 + i * f.getHeight(), mw - 2, f.getHeight());
				}
				g.setColor(i == menuIndex ? 0xFFFFFF : 0x000000);
				g.setFont(f);
				g.drawString(((Command) menu.elementAt(i)).getLabel(), 4, my + 2 + i * f.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Draws a bar with a text at the left and one at the right.
	 */
	static void paintBar(Graphics g, Style s, int top, int w, String left, String right) {
		Font f = s.getFont().getFont();
		g.setColor(s.getBackground());
		g.fillRect(0, top, w, f.getHeight() + 4);
		g.setColor(s.getForeground());
		g.setFont(f);
		if (left != null) {
			g.drawString(left, 2, top + 2, Graphics.TOP | Graphics.LEFT);
		}
		if (right != null) {
			g.drawString(right, w - 2, top + 2, Graphics.TOP | Graphics.RIGHT);
		}
	}
}
