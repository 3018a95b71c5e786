package j2me.managers;

import j2me.ResourceItem;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

/**
 * The image of a project resource as items draw it. A nine-patch resource keeps its corners at
 * their size when stretched: the cap point (x, y) marks the single pixel column and row that are
 * stretched; everything left of / above it and right of / below it keeps its size.
 */
public class ImageWrapper {

	private ResourceItem item;
	private BufferedImage image;
	private boolean ninePatch;
	private int capX;
	private int capY;

	public ImageWrapper(ResourceItem item) {
		this.item = item;
		prepare();
	}

	/** Reads the image and the nine-patch settings of the resource again. */
	public void prepare() {
		if (item == null)
			return;
		image = item.getImage();
		ninePatch = item.getNinePatchType() == ResourceItem.NINE_PATCH;
		capX = item.capPointX;
		capY = item.capPointY;
	}

	public BufferedImage getBufferedImage() {
		return image;
	}

	public int getWidth(ImageObserver observer) {
		return image == null ? 0 : image.getWidth(observer);
	}

	public int getHeight(ImageObserver observer) {
		return image == null ? 0 : image.getHeight(observer);
	}

	/** Draws the image into the rectangle: stretched, or as a nine-patch. */
	public void draw(Graphics g, int x, int y, int width, int height) {
		if (image == null || width <= 0 || height <= 0)
			return;
		if (!ninePatch) {
			g.drawImage(image, x, y, width, height, null);
			return;
		}
		int iw = image.getWidth();
		int ih = image.getHeight();
		int left = Math.max(0, Math.min(capX, iw - 1));
		int top = Math.max(0, Math.min(capY, ih - 1));
		int[] sx = { 0, left, left + 1, iw };
		int[] sy = { 0, top, top + 1, ih };
		int[] dx = edges(x, width, left, iw - left - 1);
		int[] dy = edges(y, height, top, ih - top - 1);
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				if (dx[i + 1] > dx[i] && dy[j + 1] > dy[j])
					g.drawImage(image, dx[i], dy[j], dx[i + 1], dy[j + 1], sx[i], sy[j], sx[i + 1], sy[j + 1], null);
	}

	/** Target edges of the three parts; caps that do not fit share the room in their ratio. */
	private static int[] edges(int start, int size, int firstCap, int lastCap) {
		if (firstCap + lastCap > size) {
			int first = size * firstCap / (firstCap + lastCap);
			return new int[] { start, start + first, start + first, start + size };
		}
		return new int[] { start, start + firstCap, start + size - lastCap, start + size };
	}
}
