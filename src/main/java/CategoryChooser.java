import javax.microedition.lcdui.Graphics;

/**
 * A combo box: it shows the chosen name, and FIRE opens the list of names to pick from.
 */
public class CategoryChooser extends Item implements ActionListener {
	private String[] names;
	private int selected;
	private EntryList list;
	private BaseForm owner;

	public CategoryChooser(String[] names) {
		this.names = names;
		setStyleName("TextField");
		setFocusable(true);
	}

	public final int getSelectedIndex() {
		return selected;
	}

	public final void setSelectedIndex(int index) {
		// Clamped to the names. An empty array gives 0, which paintContent guards against.
		selected = Math.max(0, Math.min(index, names.length - 1));
		repaint();
	}

	/**
	 * Shows the names on a form of their own; picking one, or Back, returns to this form.
	 */
	protected void activate() {
		// Remembered so that both a pick and Back return to the form this was opened from.
		owner = getForm();
		BaseForm picker = new BaseForm("Select");
		list = new EntryList();
		list.setSelectType(1);
		list.setModel(new ListModel(names));
		list.setSelectedIndex(selected);
		list.addActionListener(this);
		picker.setScrollable(false);
		picker.addComponent(list);
		Command back = new Command("Back");
		picker.addCommand(back);
		picker.setBackCommand(back);
		picker.addCommandListener(this);
		picker.show();
	}

	/**
	 * The list's fire and the picker's Back both arrive here. Only the list's fire changes the
	 * selection and fires this chooser.
	 */
	public void actionPerformed(CommandEvent event) {
		if (event.getSource() == list) {
			selected = list.getSelectedIndex();
			fireAction();
		}
		owner.show();
	}

	protected int getContentWidth() {
		int w = 0;
		for (int i = 0; i < names.length; i++) {
			w = Math.max(w, getFont().stringWidth(names[i]));
		}
		// One font height is added for the arrow, which is 2 * a wide with a at half the font
		// height.
		return w + getFont().getHeight();
	}

	protected int getContentHeight() {
		return getFont().getHeight();
	}

	protected void paintContent(Graphics g, int x, int y, int w, int h) {
		int a = g.getFont().getHeight() / 2;
		if (names.length > 0) {
			g.drawString(names[selected], x, y, Graphics.TOP | Graphics.LEFT);
		}
		// A downward triangle at the right edge, half a font height tall.
		g.fillTriangle(x + w - 2 * a, y + a / 2, x + w, y + a / 2, x + w - a, y + 3 * a / 2);
	}
}
