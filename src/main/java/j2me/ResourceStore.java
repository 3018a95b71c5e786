package j2me;

import java.awt.Image;
import java.util.Vector;

/**
 * A folder of image resources. The project has one, ResourceManager.instance.
 */
public class ResourceStore {

	public int folderId;
	public Vector<ResourceItem> items = new Vector<ResourceItem>();

	/** One above the highest id in the store. */
	public int nextId() {
		int id = 1;
		for (int i = 0; i < items.size(); i++)
			id = Math.max(id, items.elementAt(i).id + 1);
		return id;
	}

	/** Adds a resource; id -1 takes the next free id. */
	public ResourceItem add(int id, String title, long size, String data, Image image, int folderId) {
		ResourceItem item = new ResourceItem(id == -1 ? nextId() : id, title, size, data, image);
		item.store = this;
		items.addElement(item);
		return item;
	}

	/** Sets the pixel size of the resource added last. */
	public void setLastSize(int width, int height) {
		if (items.isEmpty())
			return;
		items.lastElement().width = width;
		items.lastElement().height = height;
	}
}
