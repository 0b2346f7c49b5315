/**
 * Listens to the styles of a table's cell and repaints the table when one changes.
 */
public final class CellBorderListener {
	private final TableView view;

	/**
	 * Row and column are not kept. Any style change repaints the whole table.
	 */
	public CellBorderListener(TableView view, int row, int column) {
		this.view = view;
	}

	final void styleChanged(Style style) {
		view.repaint();
	}
}
