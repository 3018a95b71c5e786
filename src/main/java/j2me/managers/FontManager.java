package j2me.managers;

import j2me.FontItem;

import java.awt.Font;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The project's fonts, and their FONTS section of the project file (also reached as
 * FontXml.instance).
 */
public class FontManager {

	public static final FontManager instance = new FontManager();

	private static Vector<FontItem> fonts = new Vector<FontItem>();

	public static Vector<FontItem> getFonts() {
		return fonts;
	}

	public static void addFont(FontItem item) {
		fonts.addElement(item);
	}

	public static void removeFont(FontItem item) {
		fonts.removeElement(item);
	}

	/** The families a style can use: Java's standard ones, then the project's fonts. */
	public Vector<String> getFontNames() {
		Vector<String> names = new Vector<String>();
		names.add(Font.SANS_SERIF);
		names.add(Font.SERIF);
		names.add(Font.MONOSPACED);
		for (int i = 0; i < fonts.size(); i++)
			if (!names.contains(fonts.elementAt(i).getFontFamily()))
				names.add(fonts.elementAt(i).getFontFamily());
		return names;
	}

	/** Replaces the fonts with those of a FONTS section; embedded files go to temporary files. */
	public void readXML(Node node) {
		fonts.removeAllElements();
		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node child = list.item(i);
			if (child.getNodeName().compareTo("FONT") != 0)
				continue;
			NamedNodeMap a = child.getAttributes();
			String name = a.getNamedItem(ProjectFileManager.ATTR_NAME).getNodeValue();
			File file = null;
			String data = child.getTextContent().trim();
			if (data.length() > 0) {
				try {
					file = File.createTempFile("font", ".ttf");
					file.deleteOnExit();
					Files.write(file.toPath(), java.util.Base64.getMimeDecoder().decode(data));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			addFont(new FontItem(name, a.getNamedItem("PSName").getNodeValue(), file));
		}
	}

	/** Writes the FONTS section; withData embeds each font file as base64. */
	public void createXML(Document doc, Element parent, boolean withData) {
		Element list = doc.createElement(ProjectFileManager.FONTS_TAG);
		for (int i = 0; i < fonts.size(); i++) {
			FontItem item = fonts.elementAt(i);
			Element e = doc.createElement("FONT");
			e.setAttribute(ProjectFileManager.ATTR_NAME, item.name);
			e.setAttribute("PSName", item.psName);
			if (withData && item.file != null) {
				try {
					e.setTextContent(java.util.Base64.getEncoder().encodeToString(Files.readAllBytes(item.file.toPath())));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			list.appendChild(e);
		}
		parent.appendChild(list);
	}

	/** Copies each font file into dir under its name; false when one could not be copied. */
	public boolean exportFiles(String dir) {
		boolean written = true;
		for (int i = 0; i < fonts.size(); i++) {
			FontItem item = fonts.elementAt(i);
			if (item.file == null)
				continue;
			try {
				String fileName = new File(item.name).getName();
				if (fileName.isEmpty() || fileName.equals(".") || fileName.equals(".."))
					continue;
				Files.copy(item.file.toPath(), new File(dir, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (Exception e) {
				e.printStackTrace();
				written = false;
			}
		}
		return written;
	}
}
