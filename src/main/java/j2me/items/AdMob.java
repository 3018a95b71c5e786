/*
 * Represents an ad placeholder item in the designer. It paints an inset box labelled with
 * ADMOB_READER and stores the Android and iOS ad unit ids plus horizontal and vertical alignment.
 * These four values are kept in step across the property grid, XML save and load, and the property
 * list. Each accessor defers to ItemBase first and only handles these names when the base does
 * not.
 */
package j2me.items;

import j2me.Event;
import j2me.ScreenManager;
import j2me.managers.CanvasManager;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.Graphics;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;
import propertygrid.Property.CategoryType;
import propertygrid.Property.PropertyType;

public class AdMob extends ItemBase {
	/**
	 * Overwritten by every constructor call, so it refers to the last AdMob built.
	 */
	public static AdMob instance;

	public Color bgColor = new Color(0xffffff);

	public static String ADMOB_READER = "ADMOB";
	@Property(Category = CategoryType.Custom, Description = "Content Alignment", Type = PropertyType.alignment, Params = {
			"Left", "Center", "Right" })
	public String horizantal = "Center";
	@Property(Category = CategoryType.Custom, Description = "Content Alignment", Type = PropertyType.alignment, Params = {
			"Top", "Center", "Bottom" })
	public String vertical = "Center";

	@Property(Category = CategoryType.Custom, Description = "AdUnitId Android", Type = PropertyType.nothing)
	public String adAndroid = "";

	@Property(Category = CategoryType.Custom, Description = "AdUnitId IOS", Type = PropertyType.nothing)
	public String adIos = "";

	public AdMob(int id, Page inpage, int x, int y, int w, int h) {
		super(id, inpage);
		hiddenPropertyList = new String[] { "Opacity", "Margin Top", "Margin Left", "Margin Right", "Margin Bottom",
				"TextColor", "Type", "CSS", "Datasource Id" };
		super.setPosition(x, y, w, h);
		objectType = ADMOB;

		// minHeight is read after setPosition, so the height in effect at construction becomes the
		// smallest allowed, while the width may shrink to 30.
		minHeight = getHeight();
		minWidth = 30;
		instance = this;
	}

	@Override
	public String getTypeDescription() {
		return Theme.ADMOB_TYPE;
	}

	public void setAdAndroid(String ad) {
		adAndroid = ad;
	}

	public String getAdAndroid() {
		return adAndroid;
	}

	public void setAdIOS(String ad) {
		adIos = ad;
	}

	public String getAdIOS() {
		return adIos;
	}

	@Override
	public void paint(Graphics g, int offsetX, int offsetY) {
		super.paint(g, offsetX, offsetY);

		g.setColor(bgColor);
		// The box is inset 10 pixels on each side: for a 100x50 item it is 80x30, starting 10
		// pixels right of and below the item origin.
		g.fillRect(offsetX + getPaintPositionX() + 10, offsetY + getPaintPositionY() + 10, width - 20, height - 20);
		g.setColor(bgColor.darker());
		// Centres the label: x adds half the spare width, and the baseline sits at (height +
		// fontHeight)/2, e.g. 32 for a 50-pixel item with a 14-pixel font.
		g.drawString(ADMOB_READER, offsetX + getPaintPositionX() + (width - g.getFontMetrics().stringWidth(ADMOB_READER)) / 2,
				offsetY + getPaintPositionY() + (height + g.getFontMetrics().getHeight()) / 2);

		paintRelativeLayoutLines(g, offsetX, offsetY);
	}

	@Override
	protected boolean keyPressed(int keyCode) {
		// The select key is treated as a touch here and consumed; every other code goes to the base
		// class.
		if (keyCode == CanvasManager.SELECTKEY) {
			performEvent(Event.ON_TOUCH);
			return true;
		}
		return super.keyPressed(keyCode);
	}

	@Override
	public void readPropertiesXML(Node node) {
		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node child = nodeList.item(i);
			if (child.getNodeName().compareTo("PROPERTY") == 0) {
				String name = child.getAttributes().getNamedItem("Name").getNodeValue();
				String value = child.getAttributes().getNamedItem("Value").getNodeValue();

				// Each PROPERTY child also goes to the base class so shared properties are read
				// from the same node; the branches below pick out the ones this item owns.
				super.readPropertiesXML(child);

				if (name.compareTo(PROPERTY_Ad_Android) == 0) {
					setAdAndroid(value);

				} else if (name.compareTo(PROPERTY_Ad_IOS) == 0) {
					setAdIOS(value);
				} else if (name.compareTo("VerticalAlignment") == 0) {
					vertical = value;
				} else if (name.compareTo("HorizontalAlignment") == 0) {
					horizantal = value;
				}
			}
		}
	}

	@Override
	public Element createPropertiesXML(Document doc, Element parent) {
		parent = super.createPropertiesXML(doc, parent);

		Element type = doc.createElement("PROPERTY");
		type.setAttribute("Name", PROPERTY_Ad_Android);
		type.setAttribute("Value", getAdAndroid());
		parent.appendChild(type);

		type = doc.createElement("PROPERTY");
		type.setAttribute("Name", PROPERTY_Ad_IOS);
		type.setAttribute("Value", getAdIOS());
		parent.appendChild(type);

		// Center matches the field defaults, so skipping it keeps the saved XML smaller and still
		// reloads the same value.
		if (!"Center".equals(vertical)) {
			type = doc.createElement("PROPERTY");
			type.setAttribute("Name", "VerticalAlignment");
			type.setAttribute("Value", vertical);
			parent.appendChild(type);
		}

		if (!"Center".equals(horizantal)) {
			type = doc.createElement("PROPERTY");
			type.setAttribute("Name", "HorizontalAlignment");
			type.setAttribute("Value", horizantal);
			parent.appendChild(type);
		}

		return parent;
	}

	@Override
	public boolean setPropertyValue(String name, String value) {
		// These names are only tried when the base class does not accept the name; each change
		// repaints the screen so the designer shows it.
		if (!super.setPropertyValue(name, value)) {
			if (name.compareTo(PROPERTY_Ad_Android) == 0) {
				setAdAndroid(value);

				ScreenManager.instance.repaint();
				return true;
			} else if (name.compareTo(PROPERTY_Ad_IOS) == 0) {
				setAdIOS(value);

				ScreenManager.instance.repaint();
				return true;
			} else if (name.compareTo(PROPERTY_HORIZONTAL_ALIGNMENT) == 0) {
				horizantal = value;
				ScreenManager.instance.repaint();
				return true;
			} else if (name.compareTo(PROPERTY_VERTICAL_ALIGNMENT) == 0) {
				vertical = value;
				ScreenManager.instance.repaint();
				return true;
			}
		}
		return false;
	}

	@Override
	public String getPropertyValue(String name) {
		String value = super.getPropertyValue(name);
		// A null from the base means the name is not a shared property, so the four AdMob names
		// are checked; any other name still yields null.
		if (value == null && name != null) {
			if (name.compareTo(PROPERTY_Ad_Android) == 0) {
				return getAdAndroid();
			} else if (name.compareTo(PROPERTY_Ad_IOS) == 0) {
				return getAdIOS();
			} else if (name.compareTo(PROPERTY_HORIZONTAL_ALIGNMENT) == 0) {
				return horizantal;
			} else if (name.compareTo(PROPERTY_VERTICAL_ALIGNMENT) == 0) {
				return vertical;
			}
		}
		return value;
	}

	@Override
	public void initPropertyList() {
		// Added after the base list, so the ad ids and alignments follow the shared properties.
		super.initPropertyList();

		propertyList.add(PROPERTY_Ad_Android);
		propertyList.add(PROPERTY_Ad_IOS);

		propertyList.add(PROPERTY_HORIZONTAL_ALIGNMENT);
		propertyList.add(PROPERTY_VERTICAL_ALIGNMENT);
	}
}
