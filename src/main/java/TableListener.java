/**
 * Listens to a table's cells and to its model: when a cell's text or the model changes, the
 * table is laid out again.
 */
public final class TableListener implements ActionListener {
	private final TableView view;

	public TableListener(TableView view) {
		this.view = view;
	}

	/**
	 * Any event, whatever its source, lays out the whole table again.
	 */
	public final void actionPerformed(CommandEvent event) {
		view.revalidate();
	}
}
