package j2me;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * One image of the project: its file bytes (base64, as saved in the project), the decoded image
 * and its nine-patch settings. Items refer to it by id through a MediaResource.
 */
public class ResourceItem {

	public static final int NORMAL = 0;
	public static final int NINE_PATCH = 1;

	public int id;
	public String name;
	public long size;
	/** Base64 of the image file; empty for images made at run time until first saved. */
	public String data;
	public BufferedImage image;
	public int width;
	public int height;
	public int ninePatchType = NORMAL;
	public int capPointX;
	public int capPointY;
	/** Made by an action at run time (capture, pick, crop, barcode); never saved. */
	public boolean temporary, generated;
	/** Not offered in the resource pickers. */
	public boolean hidden;
	ResourceStore store;

	/** Either data or image may be missing; the other is made from it. */
	public ResourceItem(int id, String name, long size, String data, Image image) {
		this.id = id;
		this.name = name == null ? "" : name;
		this.size = size;
		this.data = data == null ? "" : data;
		if (image == null && this.data.length() > 0) {
			try {
				image = ImageIO.read(new ByteArrayInputStream(java.util.Base64.getMimeDecoder().decode(this.data)));
			} catch (Exception e) {
			}
		}
		this.image = toBufferedImage(image);
		if (this.image != null) {
			width = this.image.getWidth();
			height = this.image.getHeight();
		}
	}

	private static BufferedImage toBufferedImage(Image image) {
		if (image == null || image instanceof BufferedImage)
			return (BufferedImage) image;
		image = new ImageIcon(image).getImage(); // waits until a toolkit image is loaded
		if (image.getWidth(null) <= 0 || image.getHeight(null) <= 0)
			return null;
		BufferedImage result = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics g = result.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return result;
	}

	/** The file bytes as base64; an image made at run time is encoded as PNG. */
	public String getData() {
		if (data.length() == 0 && image != null) {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(image, "png", out);
				data = java.util.Base64.getEncoder().encodeToString(out.toByteArray());
			} catch (Exception e) {
			}
		}
		return data;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public BufferedImage getImage() {
		return image;
	}

	public String getWidthText() {
		return width + " px";
	}

	public String getHeightText() {
		return height + " px";
	}

	public String getResolution() {
		return width + "x" + height;
	}

	public int getNinePatchType() {
		return ninePatchType;
	}

	public void setNinePatchType(int ninePatchType) {
		this.ninePatchType = ninePatchType;
	}

	public String getCapPointX() {
		return "" + capPointX;
	}

	public String getCapPointY() {
		return "" + capPointY;
	}

	public void setCapPointX(int capPointX) {
		this.capPointX = capPointX;
	}

	public void setCapPointY(int capPointY) {
		this.capPointY = capPointY;
	}

	public ResourceStore getStore() {
		return store;
	}

	public String toString() {
		return name;
	}
}
