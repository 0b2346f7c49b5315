/**
 * Defines a GUI component that can visualize a 2D table model as
 * a grid view. This class simply uses a LayoutContainer to implement
 * the view.
 */
public class TableView extends LayoutContainer {
    /** The table model */
    private TableModel model;

    /**
     * Listener attached to the model and to text field cells.
     */
    private TableListener modelListener = new TableListener(this);

    /**
     * Whether to attach a CellBorderListener to editors or not 
     */
    private boolean useCellListeners = true;
    private int headerAlignment = 4;
    private int cellAlignment = 1;

    /**
     * Creates a new instance of TableView for a table model.
     */
    public TableView(TableModel model) {
        this.model = model;

        // determine cell to retain focus at
        int oldRow = -1;
        int oldCol = -1;
        Item focused;
        BaseForm ps;
        // this is really something like: if focused in a cell
        if ((ps = getForm()) != null && (focused = ps.getFocused()) != null) {
            oldRow = TableView.getRow(focused);
            oldCol = TableView.getColumn(focused);
        }

        // remove current cells
        removeAll();

        int cols = this.model.getColumnCount();

        // One extra row holds the column headers.
        setLayout(new GridLayout((this.model.getRowCount() + 1), cols));

        // add column headers
        for (int i = 0; i < cols; i++){
            // Header cells use row -1, which createItem takes to mean a header.
            addComponent(buildCell(this.model.getColumnName(i), -1, i, false));
        } // end for

        // add data cells
        // add data to GridLayout in row-major order
        for (int i = 0; i < this.model.getRowCount(); i++) {
            // i = row, add data columns
            for(int j = 0; j < cols; j++) {
                Item item = buildCell(this.model.getValueAt(i,j), i, j, this.model.isEditable());
                addComponent(item);
                item.setFocusable(true);

                // does current cell have focus?
                if (i == oldRow && j == oldCol) {
                    item.requestFocus();
                }
            } // end for j
        } // end for i

        setStyleName("Table");
    }

    private Item buildCell(Object value, int row, int col, boolean editable) {
        Item item = createItem(value, row, col, editable);
        // Row and column are stored on the item so that getRow and getColumn can map a focused
        // item back to its cell.
        item.putProperty("row",new Integer(row));
        item.putProperty("column",new Integer(col));

        // text field cells notify the table listener
        if(item instanceof TextField) {
            ((TextField)item).addActionListener(modelListener);
        } // end if

        Style normal = item.getStyle(); // Default style
        normal.setMargin(0, 0, 0, 0);
        Style focused;

        // The same listener observes both the normal and the focused style of the cell.
        if(useCellListeners) {
            CellBorderListener listener = new CellBorderListener(this, row, col);
            normal.addChangeListener(listener);
            focused = item.getSelectedStyle();
            focused.addChangeListener(listener);
        } else {
            focused = item.getSelectedStyle();
        }
        // Focused cells get no border and no margin, so they stay the same size as unfocused ones.
        focused.setBorderWidth(0);
        focused.setMargin(0, 0, 0, 0);

        return item;
    } // end buildCell()

    protected Item createItem(Object value, int row, int col, boolean editable) {
        // For headers, value must be a String; data cells call value.toString(), so their values
        // must be non-null.
        if (row == -1) {
            // top row - header cells
            HeaderLabel label = new HeaderLabel((String)value);
            // mark column cells
            label.setStyleName("TableHeader");
            label.setAlignment(headerAlignment);
            return label;
        }

        if (editable) {
            // Create data editor
            TextField editor = new TextField(value.toString(), -1);
            editor.setBorderPainted(false);
            // mark data cells
            editor.setStyleName("TableCell");
            return editor;
        }
        // Just a regular text cell
        HeaderLabel item = new HeaderLabel(value.toString());
        // mark data cells
        item.setStyleName("TableCell");
        item.setAlignment(cellAlignment);
        return item;
    } // end createItem()

	/**
	 * The constructor does not register with the model, so attach and detach have to be called in
	 * pairs by the owner.
	 */
	public final void attachListener() {
		this.model.addDataChangeListener(this.modelListener);
	} // end attachListener()
	
	public final void detachListener() {
		this.model.removeDataChangeListener(this.modelListener);
	} // end detachListener()
		
	public final TableModel getModel() {
		return this.model;
	} // end getModel()
	
	public static int getColumn(Item item) {
		Integer column;
		// Returns -1 for items that carry no column property, meaning items not built by
		// buildCell.
		if( (column = (Integer)item.getProperty("column")) != null ) {
			return column.intValue();
		}
		return -1;
	} // end getColumn()
		
	public static int getRow(Item item) {
		Integer row;
		if( (row = (Integer)item.getProperty("row")) != null ) {
			return row.intValue();
		}
		return -1;
	} // end getRow()

	// access for helper classes
	static TableModel accessModel(TableView view) {
		return view.model;
	}

	static Item accessBuildCell(TableView view, Object value, int row, int col, boolean editable) {
		return view.buildCell(value, row, col, editable);
	}
} // end class TableView
