/**
 * The 15-day trial, counted from the first run, and the registration.
 */
final class TrialChecker {
	private static final String TRIAL_STORE = "trial", REGISTRATION_STORE = "registration";
	private static final long DAY = 24L * 60 * 60 * 1000;

	private TrialChecker() {
	}

	/**
	 * 15 less the whole days since the first run; the first call keeps the time of the run.
	 */
	static long daysRemaining() {
		long now = System.currentTimeMillis();
		String[] first = ExpenseManager.readStore(TRIAL_STORE);
		long start = now;
		// With no record, this run is the start and its time is kept.
		if (first == null || first.length == 0) {
			write(TRIAL_STORE, String.valueOf(now));
		} else {
			try {
				start = Long.parseLong(first[0]);
			} catch (NumberFormatException e) {
				// a damaged record counts as a trial long over
				start = 0;
			}
		}
		// Whole days only. Day 0 gives 15, and 16.5 days later gives -1; a start of 0 gives a
		// large negative.
		return 15 - (now - start) / DAY;
	}

	static boolean isRegistered() {
		String[] key = ExpenseManager.readStore(REGISTRATION_STORE);
		// Any record counts as registered; the key is not checked again.
		return key != null && key.length > 0;
	}

	/**
	 * Keeps the key when the vendor's check takes it.
	 * @return whether the copy is registered now
	 */
	static boolean register(String key) {
		// The key is written only when the vendor's check passes.
		return VendorKeyCheck.isValid(key) && write(REGISTRATION_STORE, key);
	}

	private static boolean write(String name, String value) {
		RecordStoreWrapper store = new RecordStoreWrapper();
		if (store.open(name, true) != 0) {
			return false;
		}
		int result = store.addRawRecord(value);
		// Close is attempted even when adding failed; both must return 0.
		return store.close() == 0 && result == 0;
	}
}
