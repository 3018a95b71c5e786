package j2me.managers;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Hashtable;

import javax.imageio.ImageIO;

/**
 * Loads the studio's own images from the classpath (paths like "/data/..."), once per path.
 */
public class ImageLoader {

	private static ImageLoader instance;

	private Hashtable<String, BufferedImage> cache = new Hashtable<String, BufferedImage>();

	public static synchronized ImageLoader getInstance() {
		if (instance == null)
			instance = new ImageLoader();
		return instance;
	}

	/** The image at the classpath path, or null when it is missing or unreadable. */
	public synchronized BufferedImage loadImage(String path) {
		if (path == null)
			return null;
		BufferedImage image = cache.get(path);
		if (image != null)
			return image;
		try (InputStream in = ImageLoader.class.getResourceAsStream(path)) {
			if (in == null)
				return null;
			image = ImageIO.read(in);
		} catch (Exception e) {
			return null;
		}
		if (image != null)
			cache.put(path, image);
		return image;
	}
}
