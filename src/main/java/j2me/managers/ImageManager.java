package j2me.managers;

import j2me.ResourceItem;

import java.awt.Image;

/**
 * Images of the project's resources, by resource id.
 */
public class ImageManager {

	public static final ImageManager instance = new ImageManager();

	/** The image of the resource, or null when there is no such resource. */
	public Image getImage(int resourceId) {
		ResourceItem item = ResourceManager.instance.getResource(resourceId);
		return item == null ? null : item.getImage();
	}
}
