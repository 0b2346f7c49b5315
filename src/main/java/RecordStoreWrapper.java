/*
 * Wraps one RMS record store for the expense screens, keeping the open store and the current
 * record enumeration per instance. The count methods build the enumeration that readRecords and
 * readRecordsWithIds then walk. A count must therefore come first, and its result sizes the
 * caller's array. Records are text lines of the form day,description,amount,category. close()
 * destroys the enumeration and closes the store.
 */
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

// Methods return 0 on success or a negative error code; the exception message is kept for getLastError().
public final class RecordStoreWrapper
{
	private RecordStore recordStore = null;
	/**
	 * Static, so callers can read it through getLastError() without an instance. All instances
	 * share it, and each new wrapper clears it.
	 */
	private static String lastErrorMessage = null;
	private RecordEnumeration iterator;
	public RecordStoreWrapper()
	{
		lastErrorMessage = null;
		iterator = null;
	}
	/**
	 * Missing store with create false gives -4, a full store gives -3, and other store errors give
	 * -5.
	 */
	public final int open(String name, boolean create)
	{
		try
		{
			recordStore = RecordStore.openRecordStore(name, create);
			return 0;
		}
		catch (RecordStoreFullException rsfe)
		{
			lastErrorMessage = rsfe.getMessage();
			return -3;
		}
		catch (RecordStoreNotFoundException rsnfe)
		{
			lastErrorMessage = rsnfe.getMessage();
			return -4;
		}
		catch (RecordStoreException rse)
		{
			lastErrorMessage = rse.getMessage();
			return -5;
		}
	}
	/**
	 * The enumeration is destroyed before the store closes. recordStore is cleared only after a
	 * successful close, so closing a wrapper that was never opened, or closing it a second time,
	 * returns 0.
	 */
	public final int close()
	{
		if (iterator != null)
			iterator.destroy();
		if (recordStore != null)
		{
			try
			{
				recordStore.closeRecordStore();
			}
			catch (RecordStoreNotOpenException rsnoe)
			{
				lastErrorMessage = rsnoe.getMessage();
				return -6;
			}
			catch (RecordStoreException rse)
			{
				lastErrorMessage = rse.getMessage();
				return -5;
			}
			recordStore = null;
		}
		return 0;
	}
	/**
	 * Static and by name. RMS refuses to delete a store that is still open, which ends here as -5.
	 */
	public static int delete(String name)
	{
		try
		{
			RecordStore.deleteRecordStore(name);
			return 0;
		}
		catch (RecordStoreNotFoundException rsnfe)
		{
			lastErrorMessage = rsnfe.getMessage();
			return -4;
		}
		catch (RecordStoreException rse)
		{
			lastErrorMessage = rse.getMessage();
			return -5;
		}
	}
	/**
	 * Enumerates every record with no filter, no order and no live updates. On error the count is
	 * 0, the same as for an empty store.
	 */
	public final int countRecords()
	{
		try
		{
			iterator = recordStore.enumerateRecords(null, null, false);
			return iterator.numRecords();
		}
		catch (RecordStoreNotOpenException rsnoe)
		{
			lastErrorMessage = rsnoe.getMessage();
			return 0;
		}
		catch (RecordStoreException rse)
		{
			lastErrorMessage = rse.getMessage();
			return 0;
		}
	}
	public final int countFilteredRecords(boolean exactFlag)
	{
		try
		{
			// Covers all records, ordered by RecordOrderComparator, so later reads come back in
			// that order.
			RecordOrderComparator comparator = new RecordOrderComparator(true);
			iterator = recordStore.enumerateRecords(null, comparator, false);
			return iterator.numRecords();
		}
		catch (RecordStoreNotOpenException rsnoe)
		{
			lastErrorMessage = rsnoe.getMessage();
			return 0;
		}
		catch (RecordStoreException rse)
		{
			lastErrorMessage = rse.getMessage();
			return 0;
		}
	}
	/**
	 * start_with is not read; only minimum, maximum and type reach the filter.
	 */
	public final int countRecordsInRange(int minimum, int maximum, int type, boolean start_with)
	{
		try
		{
			// Only records accepted by the range filter are counted and later read, in comparator
			// order.
			RecordRangeFilter filter = new RecordRangeFilter(minimum, maximum, type);
			RecordOrderComparator comparator = new RecordOrderComparator(true);
			iterator = recordStore.enumerateRecords(filter, comparator, false);
			return iterator.numRecords();
		}
		catch (RecordStoreNotOpenException rsnoe)
		{
			lastErrorMessage = rsnoe.getMessage();
			return 0;
		}
		catch (RecordStoreException rse)
		{
			lastErrorMessage = rse.getMessage();
			return 0;
		}
	}
	/**
	 * The array needs at least as many slots as the last count returned. Reading consumes the
	 * enumeration, so a second call reads nothing until a new count. Bytes are decoded with the
	 * platform default encoding.
	 */
	public final int readRecords(String[] array)
	{
		int index = 0;
		byte[] dataBuffer;
		try
		{
			while (iterator.hasNextElement())
			{
				dataBuffer = recordStore.getRecord(iterator.nextRecordId());
				array[index] = new String(dataBuffer);
			++index;
			}
			return 0;
		}
		catch (RecordStoreNotOpenException rsnoe)
		{
			lastErrorMessage = rsnoe.getMessage();
			return -6;
		}
		catch (RecordStoreException rse)
		{
			lastErrorMessage = rse.getMessage();
			return -5;
		}
	}
	public final int readRecordsWithIds(String[] array)
	{
		int index = 0;
		byte[] dataBuffer;
		try
		{
			while (iterator.hasNextElement())
			{
				int recordId;
				// Record ID 7 holding "12,Lunch,4.50,3" is returned as "7,12,Lunch,4.50,3". This
				// gives callers the ID that updateRecord and deleteRecord need.
				dataBuffer = recordStore.getRecord(recordId = iterator.nextRecordId());
				array[index] = recordId+","+new String(dataBuffer);
				++index;
			}
			return 0;
		}
		catch (RecordStoreNotOpenException rsnoe)
		{
			lastErrorMessage = rsnoe.getMessage();
			return -6;
		}
		catch (RecordStoreException rse)
		{
			lastErrorMessage = rse.getMessage();
			return -5;
		}
	}
	/**
	 * Nothing is escaped, so callers must keep commas out of the fields, as EditDataScreen does.
	 */
	private static String joinFields(String day, String description, String amount, String category)
	{
		return day+","+description+","+amount+","+category;
	}
	/**
	 * setRecord replaces the whole record under the same ID. An unknown ID gives -7 and a full
	 * store gives -8.
	 */
	public final int updateRecord(int recordId, String day, String description, String amount, String category)
	{
		String str = joinFields(day, description, amount, category);
		byte[] data = str.getBytes();
		try
		{
			recordStore.setRecord(recordId, data, 0, data.length);
			return 0;
		}
		catch (InvalidRecordIDException irie)
		{
			lastErrorMessage = irie.getMessage();
			return -7;
		}
		catch (RecordStoreFullException rsfe)
		{
			lastErrorMessage = rsfe.getMessage();
			return -8;
		}
		catch (RecordStoreNotOpenException rsnoe)
		{
			lastErrorMessage = rsnoe.getMessage();
			return -6;
		}
		catch (RecordStoreException rse)
		{
			lastErrorMessage = rse.getMessage();
			return -5;
		}
	}
	/**
	 * The ID is removed, and RMS does not hand it out again, so IDs read earlier stay unique.
	 */
	public final int deleteRecord(int recordId)
	{
		try
		{
			recordStore.deleteRecord(recordId);
			return 0;
		}
		catch (InvalidRecordIDException irie)
		{
			lastErrorMessage = irie.getMessage();
			return -7;
		}
		catch (RecordStoreFullException rsfe)
		{
			lastErrorMessage = rsfe.getMessage();
			return -8;
		}
		catch (RecordStoreNotOpenException rsnoe)
		{
			lastErrorMessage = rsnoe.getMessage();
			return -6;
		}
		catch (RecordStoreException rse)
		{
			lastErrorMessage = rse.getMessage();
			return -5;
		}
	}
	public final int addRecord(String day, String description, String amount, String category)
	{
		String str = joinFields(day, description, amount, category);
		byte[] data = str.getBytes();
		try
		{
			recordStore.addRecord(data, 0, data.length);
			return 0;
		}
		catch (RecordStoreFullException rsfe)
		{
			lastErrorMessage = rsfe.getMessage();
			return -8;
		}
		catch (RecordStoreNotOpenException rsnoe)
		{
			lastErrorMessage = rsnoe.getMessage();
			return -6;
		}
		catch (RecordStoreException rse)
		{
			lastErrorMessage = rse.getMessage();
			return -5;
		}
	}
	/**
	 * Stores the string as given, without joining fields. This suits lines already in the joined
	 * form.
	 */
	public final int addRawRecord(String record)
	{
		byte[] data = record.getBytes();
		try
		{
			recordStore.addRecord(data, 0, data.length);
			return 0;
		}
		catch (RecordStoreFullException rsfe)
		{
			lastErrorMessage = rsfe.getMessage();
			return -8;
		}
		catch (RecordStoreNotOpenException rsnoe)
		{
			lastErrorMessage = rsnoe.getMessage();
			return -6;
		}
		catch (RecordStoreException rse)
		{
			lastErrorMessage = rse.getMessage();
			return -5;
		}
	}
	public static String[] listStores()
	{
		// RMS returns null, not an empty array, when the suite owns no stores.
		return RecordStore.listRecordStores();
	}
	public static String getLastError()
	{
		return lastErrorMessage;
	}
	/**
	 * Returns the same shared message as getLastError().
	 */
	public static String getLastErrorMessage()
	{
		return lastErrorMessage;
	}
}
