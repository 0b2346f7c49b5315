/**
 * Stand-in for the vendor's registration key check, which this code does not have.
 * It refuses every key.
 */
final class VendorKeyCheck {
	private VendorKeyCheck() {
	}

	static boolean isValid(String key) {
		return false;
	}
}
