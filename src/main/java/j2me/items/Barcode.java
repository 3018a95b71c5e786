/*
 * Represents a barcode reader item that paints a labelled box and exposes the scanned text as a
 * property and in JSON. It fires ON_CAPTURE_BARCODE when text arrives through setTextWithAction.
 * The text is a static field, so every Barcode instance reads and writes the same value. Loading
 * and unloading the item open and close the simulator's barcode send panel.
 */
package j2me.items;

import com.google.gson.JsonObject;

import def.Popups.SimulatorPopUp;

import j2me.Event;
import j2me.managers.CanvasManager;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.Graphics;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Barcode extends ItemBase {
	public static Barcode instance;
	public Color bgColor = new Color(0xffffff);
	/**
	 * Static and not written by createPropertiesXML, so it is shared across instances and not
	 * saved with the project.
	 */
	public static String text = "";

	public static String BARCODE_READER = "BARCODE READER";

	public Barcode(int id, Page inpage, int x, int y, int w, int h, String name) {
		super(id, inpage);

		hiddenPropertyList = new String[] { "Opacity", "Margin Top", "Margin Left", "Margin Right", "Margin Bottom",
				"TextColor", "Type", "CSS", "Bg Resource",  "Datasource Id" };
		super.setPosition(x, y, w, h);
		objectType = BARCODE;

		minHeight = getHeight();
		minWidth = 30;
		instance = this;
	}
	
	@Override
	public String getTypeDescription() {
		return Theme.BARCODE_TYPE;
	}
	
	@Override
	public void paint(Graphics g, int offsetX, int offsetY) {
		super.paint(g, offsetX, offsetY);

		g.setColor(bgColor);
		// The fill covers the full item bounds with no inset.
		g.fillRect(offsetX + getPaintPositionX(), offsetY + getPaintPositionY(), width, height);
		g.setColor(bgColor.darker());
		g.drawString(BARCODE_READER, offsetX + getPaintPositionX() + (width - g.getFontMetrics().stringWidth(BARCODE_READER)) / 2,
				offsetY + getPaintPositionY() + (height + g.getFontMetrics().getHeight()) / 2);

		paintRelativeLayoutLines(g, offsetX, offsetY);

	}

	@Override
	protected boolean keyPressed(int keyCode) {
		if (keyCode == CanvasManager.SELECTKEY) {
			performEvent(Event.ON_TOUCH);
			return true;
		}
		return super.keyPressed(keyCode);
	}

	@Override
	public void load() {
		super.load();
		// The base load runs first, then the simulator panel for sending barcode text is opened;
		// unload closes it the same way.
		SimulatorPopUp.instance.openBarcodeSendPanel();
	}

	@Override
	public void unload() {
		super.unload();
		SimulatorPopUp.instance.closeBarcodeSendPanel();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		Barcode.text = text;
		repaint();
	}

	public void setTextWithAction(String text) {
		// Text is stored before the event fires, so handlers that read Text see the new value.
		setText(text);
		performEvent(Event.ON_CAPTURE_BARCODE);
	}

	@Override
	public void readPropertiesXML(Node node) {
		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node child = nodeList.item(i);
			if (child.getNodeName().compareTo("PROPERTY") == 0) {
				String name = child.getAttributes().getNamedItem("Name").getNodeValue();
				String value = child.getAttributes().getNamedItem("Value").getNodeValue();

				// Only the base properties are read; Text has no XML entry here.
				super.readPropertiesXML(child);
			}
		}
	}

	@Override
	public Element createPropertiesXML(Document doc, Element parent) {
		parent = super.createPropertiesXML(doc, parent);

		return parent;
	}

	@Override
	public boolean setPropertyValue(String name, String value) {
		if (!super.setPropertyValue(name, value)) {
			if (name.compareTo(PROPERTY_TEXT) == 0) {
				setText(value);
				return true;
			}

		}
		return false;
	}

	@Override
	public String getPropertyValue(String name) {
		String value = super.getPropertyValue(name);
		if (value == null && name != null) {
			if (name.compareTo(PROPERTY_TEXT) == 0) {
				return getText();
			}
		}
		return value;
	}

	@Override
	public void initPropertyList() {
		super.initPropertyList();
		propertyList.add(PROPERTY_TEXT);

	}

	@Override
	public void initEvents() {
		super.initEvents();
		Event e = new Event(Event.ON_CAPTURE_BARCODE);
		events.add(e);

	}

	@Override
	public JsonObject getDataJson() {
		JsonObject data = super.getDataJson();

		data.addProperty(PROPERTY_TEXT, getText());
		// Position is added as a nested object after the shared fields and the current text.
		data.add("Position", getDataJsonPosition());

		return data;
	}
}
