import java.util.Hashtable;

/**
 * Places items row by row in a grid of columns. An item may span several cells
 * (LayoutConstraints); rows are added when more items come than the rows given.
 * Every item fills its cells.
 */
public class GridLayout extends FormLayout {
	private static int minimumColumnSize = 0;
	private final int columns;
	private Hashtable constraints = new Hashtable();

	/**
	 * @param rows    the rows expected; more are added as items come
	 * @param columns the number of columns
	 */
	public GridLayout(int rows, int columns) {
		// Fewer than one column becomes one, so the divisions by columns below never divide by
		// zero.
		this.columns = Math.max(1, columns);
	}

	public static LayoutConstraints newConstraints() {
		return new LayoutConstraints();
	}

	/**
	 * Each column is at least this percent of the width, as far as the columns fit.
	 */
	public static void setMinimumColumnSize(int percent) {
		minimumColumnSize = percent;
	}

	public void addComponent(Object constraint, Item c, LayoutContainer container) {
		if (constraint instanceof LayoutConstraints) {
			// Stored per item. An item without a constraint spans one cell.
			constraints.put(c, constraint);
		} else if (constraint != null) {
			// Any other kind of constraint goes to FormLayout; a null constraint is dropped.
			super.addComponent(constraint, c, container);
		}
	}

	public void removeComponent(Item c) {
		constraints.remove(c);
	}

	public Object getConstraint(Item c) {
		return constraints.get(c);
	}

	private int span(Item c) {
		LayoutConstraints lc = (LayoutConstraints) constraints.get(c);
		// The span is capped at the column count, so an item is never wider than the grid.
		return lc == null ? 1 : Math.min(columns, lc.getHorizontalSpan());
	}

	private static int marginsX(Item c) {
		return c.getStyle().getMargin(false, 1) + c.getStyle().getMargin(false, 3);
	}

	private static int marginsY(Item c) {
		return c.getStyle().getMargin(false, 0) + c.getStyle().getMargin(false, 2);
	}

	public void layoutContainer(LayoutContainer target) {
		arrange(target, true);
	}

	public Dimension createLayoutInfo(LayoutContainer target) {
		return arrange(target, false);
	}

	/**
	 * Works out the columns and rows; with place set, also sets the items' bounds.
	 */
	private Dimension arrange(LayoutContainer target, boolean place) {
		Style s = target.getStyle();
		int left = s.getPadding(false, 1), top = s.getPadding(false, 0);
		int n = target.getComponentCount();
		int[] want = new int[columns];
		int[] cell = new int[n];
		int col = 0, cells = 0;
		for (int i = 0; i < n; i++) {
			Item c = target.getComponent(i);
			int sp = span(c);
			// An item that does not fit in the cells left in the row starts the next row, and the
			// skipped cells stay empty. For example, with 3 columns, col 2 and span 2, one cell is
			// skipped.
			if (col + sp > columns) {
				cells += columns - col;
				col = 0;
			}
			cell[i] = cells;
			if (sp == 1) {
				// Only single-cell items set a column's wanted width; items that span never widen
				// a column.
				want[col] = Math.max(want[col], c.getPreferredWidth() + marginsX(c));
			}
			col += sp;
			cells += sp;
		}
		int total = 0;
		for (int i = 0; i < columns; i++) {
			total += want[i];
		}
		// Before the container has a width, the wanted total stands in for the space available.
		int avail = target.getWidth() > 0 ? target.getWidth() - left - s.getPadding(false, 3) : total;
		int[] widths = new int[columns];
		// The minimum is capped at an equal share, so the minimums alone always fit. For example,
		// 30% with 4 columns caps at 25%, and 200 pixels then gives 50.
		int min = avail * Math.min(minimumColumnSize, 100 / columns) / 100, sum = 0;
		for (int i = 0; i < columns; i++) {
			widths[i] = Math.max(want[i], min);
			sum += widths[i];
		}
		// too wide: the columns narrower than their share keep their width, the others share the rest
		boolean[] kept = new boolean[columns];
		int open = columns, rest = avail;
		// This repeats because keeping one column raises the share left for the others. For
		// example, with 100 pixels and widths 10, 80, 80: the first column is kept, and the other
		// two get 45 each.
		for (boolean more = sum > avail; more;) {
			more = false;
			for (int i = 0; i < columns; i++) {
				// open > 1 keeps at least one column sharing the rest.
				if (!kept[i] && open > 1 && widths[i] <= rest / open) {
					kept[i] = more = true;
					rest -= widths[i];
					open--;
				}
			}
		}
		for (int i = 0, used = 0; i < columns; i++) {
			if (sum > avail) {
				widths[i] = kept[i] ? widths[i] : rest / open;
			} else {
				// When the columns fit, the spare width is split evenly between them.
				widths[i] += (avail - sum) / columns;
			}
			used += widths[i];
			if (i == columns - 1) {
				// The last column takes the remainder of the division. For example, 100 pixels
				// over widths 30, 30, 30 gives 33, 33, 34.
				widths[i] += avail - used;
			}
		}
		// The row of the last item sets the number of rows.
		int rows = n == 0 ? 0 : cell[n - 1] / columns + 1;
		int[] heights = new int[rows];
		for (int i = 0; i < n; i++) {
			Item c = target.getComponent(i);
			// The cells' width less the item's margins.
			int w = -marginsX(c);
			for (int k = cell[i] % columns; k < cell[i] % columns + span(c); k++) {
				w += widths[k];
			}
			c.setWidth(w);
			// A row is as tall as its tallest item plus that item's margins.
			heights[cell[i] / columns] = Math.max(heights[cell[i] / columns], c.getPreferredHeight() + marginsY(c));
		}
		int height = top + s.getPadding(false, 2);
		for (int r = 0; r < rows; r++) {
			height += heights[r];
		}
		if (!target.isScrollable() && place && rows > 0 && height > target.getLayoutHeight()) {
			// a container that does not scroll gives its last row what room is left
			heights[rows - 1] = Math.max(0, heights[rows - 1] - (height - target.getLayoutHeight()));
		}
		if (place) {
			for (int i = 0; i < n; i++) {
				Item c = target.getComponent(i);
				int x = left, y = top;
				for (int k = 0; k < cell[i] % columns; k++) {
					x += widths[k];
				}
				for (int r = 0; r < cell[i] / columns; r++) {
					y += heights[r];
				}
				c.setX(x + c.getStyle().getMargin(false, 1));
				c.setY(y + c.getStyle().getMargin(false, 0));
				c.setHeight(heights[cell[i] / columns] - marginsY(c));
			}
		}
		// The width reported is the wanted total, not the stretched width.
		return new Dimension(total + left + s.getPadding(false, 3), height);
	}
}
