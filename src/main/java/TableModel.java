/**
 * The data a TableView shows.
 */
public interface TableModel {
	public int getColumnCount();

	public int getRowCount();

	public String getColumnName(int column);

	/**
	 * In ReportTask, row and column are indexes from 0, below getRowCount and getColumnCount.
	 */
	public Object getValueAt(int row, int column);

	/**
	 * Whether the cells are edited in text fields.
	 */
	public boolean isEditable();

	public void addDataChangeListener(TableListener listener);

	public void removeDataChangeListener(TableListener listener);
}
