import java.util.Vector;

/**
 * Radio buttons of which one at most is selected.
 */
public final class ChoiceGroup {
	private Vector items = new Vector();

	public final void add(ChoiceItem item) {
		items.addElement(item);
		// An item belongs to the last group it was added to.
		item.group = this;
	}

	/**
	 * Clears every item but the one given.
	 */
	final void selectOnly(ChoiceItem selected) {
		for (int i = 0; i < items.size(); i++) {
			ChoiceItem item = (ChoiceItem) items.elementAt(i);
			// Clearing does not call back into the group, so this does not recurse.
			if (item != selected) {
				item.setSelected(false);
			}
		}
	}
}
