package j2me.managers;

import j2me.ResourceItem;
import j2me.ResourceStore;

import java.awt.Image;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The project's image resources, and their RESOURCES section of the project file (also reached
 * as ResourceXml.instance).
 */
public class ResourceManager extends ResourceStore {

	public static final ResourceManager instance = new ResourceManager();

	/** Folder the last upload came from, where the file chooser opens next. */
	public File lastDirectory;

	public static ResourceItem getResource(int id) {
		for (int i = 0; i < instance.items.size(); i++)
			if (instance.items.elementAt(i).id == id)
				return instance.items.elementAt(i);
		return null;
	}

	public static ResourceItem getResource(String name) {
		for (int i = 0; i < instance.items.size(); i++)
			if (instance.items.elementAt(i).name.equals(name))
				return instance.items.elementAt(i);
		return null;
	}

	public static Vector<ResourceItem> getResources() {
		return instance.items;
	}

	/** Adds a resource to the project; id -1 takes the next free id. */
	public static ResourceItem createResource(int id, String name, long size, String data, Image image) {
		return instance.add(id, name, size, data, image, instance.folderId);
	}

	public void removeItem(ResourceItem item) {
		items.removeElement(item);
	}

	/** Drops the resources made at run time; the project's own resources stay. */
	public void clear() {
		for (int i = items.size() - 1; i >= 0; i--)
			if (items.elementAt(i).temporary || items.elementAt(i).generated)
				items.removeElementAt(i);
	}

	/** Replaces the resources with those of a RESOURCES section. */
	public void readXML(Node node) {
		items.removeAllElements();
		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node child = list.item(i);
			if (child.getNodeName().compareTo(ProjectFileManager.RESOURCE_TAG) != 0)
				continue;
			NamedNodeMap a = child.getAttributes();
			ResourceItem item = add(Integer.parseInt(a.getNamedItem(ProjectFileManager.ATTR_ID).getNodeValue()),
					a.getNamedItem(ProjectFileManager.ATTR_NAME).getNodeValue(),
					Long.parseLong(a.getNamedItem("Size").getNodeValue()), child.getTextContent().trim(), null, folderId);
			item.width = Integer.parseInt(a.getNamedItem("Width").getNodeValue());
			item.height = Integer.parseInt(a.getNamedItem("Height").getNodeValue());
			item.ninePatchType = Integer.parseInt(a.getNamedItem("NinePatch").getNodeValue());
			item.capPointX = Integer.parseInt(a.getNamedItem("CapPointX").getNodeValue());
			item.capPointY = Integer.parseInt(a.getNamedItem("CapPointY").getNodeValue());
		}
	}

	/** Writes the RESOURCES section; withData embeds each image file as base64. */
	public void createXML(Document doc, Element parent, boolean withData) {
		Element resources = doc.createElement(ProjectFileManager.RESOURCES_TAG);
		for (int i = 0; i < items.size(); i++) {
			ResourceItem item = items.elementAt(i);
			if (item.temporary || item.generated)
				continue;
			Element e = doc.createElement(ProjectFileManager.RESOURCE_TAG);
			e.setAttribute(ProjectFileManager.ATTR_ID, "" + item.id);
			e.setAttribute(ProjectFileManager.ATTR_NAME, item.name);
			e.setAttribute("Size", "" + item.size);
			e.setAttribute("Width", "" + item.width);
			e.setAttribute("Height", "" + item.height);
			e.setAttribute("NinePatch", "" + item.ninePatchType);
			e.setAttribute("CapPointX", "" + item.capPointX);
			e.setAttribute("CapPointY", "" + item.capPointY);
			if (withData)
				e.setTextContent(item.getData());
			resources.appendChild(e);
		}
		parent.appendChild(resources);
	}

	/**
	 * Writes each resource's file into dir, named by its id ("12.png"); false when one could not
	 * be written.
	 */
	public boolean exportFiles(String dir) {
		boolean written = true;
		for (int i = 0; i < items.size(); i++) {
			ResourceItem item = items.elementAt(i);
			if (item.temporary || item.generated || item.getData().length() == 0)
				continue;
			byte[] bytes = java.util.Base64.getMimeDecoder().decode(item.getData());
			String extension = bytes.length > 3 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8 ? ".jpg"
					: bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F' ? ".gif" : ".png";
			try (FileOutputStream out = new FileOutputStream(new File(dir, item.id + extension))) {
				out.write(bytes);
			} catch (Exception e) {
				e.printStackTrace();
				written = false;
			}
		}
		return written;
	}
}
