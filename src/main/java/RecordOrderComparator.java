/*
 * Orders RecordStore records by the number before their first comma, ascending or descending as
 * chosen at construction, treating records with equal numbers as equivalent.
 */
import javax.microedition.rms.RecordComparator;

/**
 * Orders records by their first field, the day of the month.
 */
public final class RecordOrderComparator implements RecordComparator {
	private final boolean ascending;

	public RecordOrderComparator(boolean ascending) {
		this.ascending = ascending;
	}

	public final int compare(byte[] first, byte[] second) {
		int a = day(first), b = day(second);
		if (a == b) {
			return EQUIVALENT;
		}
		// With ascending false the outcome flips: days 3 and 7 give FOLLOWS.
		return (a < b) == ascending ? PRECEDES : FOLLOWS;
	}

	private static int day(byte[] record) {
		String s = new String(record);
		int comma = s.indexOf(',');
		try {
			// A record without a comma is parsed whole; text that is not a number counts as day 0.
			return Integer.parseInt(comma == -1 ? s : s.substring(0, comma));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
