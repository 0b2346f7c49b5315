/*
 * Holds the rows of an EntryList in a Vector, either copied element by element from an array or
 * taken over as a given Vector.
 */
import java.util.Vector;

/**
 * The rows of an EntryList.
 */
public final class ListModel {
	private Vector rows = new Vector();

	public ListModel(String[] rows) {
		for (int i = 0; i < rows.length; i++) {
			this.rows.addElement(rows[i]);
		}
	}

	public ListModel(Vector rows) {
		// The Vector itself is kept, so later changes to it show in the model.
		this.rows = rows;
	}

	public final int size() {
		return rows.size();
	}

	public final Object elementAt(int i) {
		return rows.elementAt(i);
	}
}
