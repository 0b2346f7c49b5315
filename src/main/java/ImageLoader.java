import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * An image loaded from the application's resources.
 */
public final class ImageLoader {
	private final Image image;

	private ImageLoader(Image image) {
		this.image = image;
	}

	/**
	 * @throws IOException when the resource is absent or not an image
	 */
	public static ImageLoader load(String path) throws IOException {
		// The path is a resource path inside the application, and the image is immutable.
		return new ImageLoader(Image.createImage(path));
	}

	public final Image getImage() {
		return image;
	}
}
