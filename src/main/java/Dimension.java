/**
 * A width and a height, as the layouts compute them.
 */
public final class Dimension {
	private int width, height;

	/**
	 * Values are stored as given, with no check for negatives.
	 */
	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final int getWidth() {
		return width;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}
}
