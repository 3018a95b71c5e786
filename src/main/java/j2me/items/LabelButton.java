/*
 * Shows one line of text centered in a button-like item and fires ON_TOUCH when the select key is
 * pressed. The text comes from the constructor, property edits, XML, or a table row applied to the
 * dataSourceText template. Each change made through setText requests a repaint. The item's height
 * is derived from the font rather than from the caller's value.
 */
package j2me.items;

import j2me.Event;
import j2me.datasource.TableRow;
import j2me.managers.CanvasManager;

import java.awt.Graphics;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class LabelButton extends ItemBase {

	@Property(Category = Property.CategoryType.Custom, Description = "Text", Type = Property.PropertyType.property)
	public String text;

	/**
	 * Template read from XML; loadWithTableRow substitutes row values into it.
	 */
	public String dataSourceText;

	public LabelButton(int id, Page page, int x, int y, int width, int height, String text) {
		super(id, page);
		hiddenPropertyList = new String[] { "TextColor", "Type" };
		// The passed height is ignored: the height is the font height plus 18 pixels, and it also
		// becomes the minimum height below.
		super.setPosition(x, y, width, (this.fontMetrics.getHeight() + 3 * 6));
		this.objectType = LABELBUTTON;
		setText(text);
		this.minHeight = this.getHeight();
		this.minWidth = 30;
	}

	@Override
	public void loadWithTableRow(TableRow tableRow) {
		super.loadWithTableRow(tableRow);
		setText(getReplaceStringWithTableRow(tableRow, dataSourceText));
	}

	// *************************************************************************************************************************************************************************
	// property functions
	//
	public void setText(String text) {
		this.text = text;
		repaint();
	}

	public String getText() {
		return text;
	}

	@Override
	public void paint(Graphics g, int movedX, int movedY) {
		super.paint(g, movedX, movedY);

		g.setColor(getTextColor());

		// Centers horizontally at half the paint width minus half the text width. Baseline
		// example: paint height 40, ascent 12 and descent 3 give (40 - 12) / 2 = 14, then 14 + 12
		// - 3 = 23 below the top. Text must be non-null here, since drawString throws on null.
		g.drawString(text, getPaintPositionX() + movedX + (getPaintWidth() / 2) - fontMetrics.stringWidth(text) / 2,
				getPaintPositionY() + movedY + ((getPaintHeight() - fontMetrics.getAscent()) / 2)
						+ fontMetrics.getAscent() - fontMetrics.getDescent());

		g.setFont(font);
		paintRelativeLayoutLines(g, movedX, movedY);
	}

	// *************************************************************************************************************************************************************************
	// event handling
	//

	@Override
	protected boolean keyPressed(int keyCode) {
		// The select key counts as a touch and is consumed; other keys go to the base class.
		if (keyCode == CanvasManager.SELECTKEY) {
			performEvent(Event.ON_TOUCH);
			return true;
		}

		return super.keyPressed(keyCode);
	}

	// *************************************************************************************************************************************************************************
	// property read/write
	//
	@Override
	public void readPropertiesXML(Node node) {
		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node propNode = list.item(i);
			if (propNode.getNodeName().compareTo("PROPERTY") == 0) {
				String propName = propNode.getAttributes().getNamedItem("Name").getNodeValue();
				String propValue = propNode.getAttributes().getNamedItem("Value").getNodeValue();
				// Each PROPERTY child also goes to the base class; only Text is read here.
				super.readPropertiesXML(propNode);

				if (propName.compareTo("Text") == 0) {
					setText(propValue);
					this.dataSourceText = propValue;
				}
			}
		}
	}

	@Override
	public Element createPropertiesXML(Document document, Element element) {
		Element propElement = super.createPropertiesXML(document, element);

		Element xds = document.createElement("PROPERTY");
		xds.setAttribute("Name", "Text");
		xds.setAttribute("Value", getText());
		propElement.appendChild(xds);

		return propElement;
	}

	@Override
	public boolean setPropertyValue(String propName, String propValue) {
		// Text is handled here only if the base class rejects the name.
		if (!super.setPropertyValue(propName, propValue)) {
			if (propName.compareTo(PROPERTY_TEXT) == 0) {
				setText(propValue);
				return true;
			}
		}
		return false;
	}

	@Override
	public String getPropertyValue(String propName) {
		String retValue = super.getPropertyValue(propName);
		if (retValue == null && propName != null) {
			if (propName.compareTo(PROPERTY_TEXT) == 0) {
				return getText();
			}
		}
		return retValue;
	}

	@Override
	public void initPropertyList() {
		super.initPropertyList();
		propertyList.add(PROPERTY_TEXT);
	}

	@Override
	public void initEvents() {
		super.initEvents();
		Event event = new Event(Event.ON_TOUCH);
		events.add(event);
	}

	@Override
	public int getWrapContentWidth() {
		// The text width, with a null text counting as 0, raised to at least minWidth (30).
		int tmpValue = 0;
		if (text != null) {
			tmpValue = fontMetrics.stringWidth(text);
		}
		if (tmpValue < this.minWidth)
			tmpValue = this.minWidth;
		return tmpValue;
	}

	@Override
	public int getWrapContentHeight() {
		// itemHeight, raised to at least minHeight.
		int tmpValue = this.itemHeight;
		if (tmpValue < this.minHeight)
			tmpValue = this.minHeight;
		return tmpValue;
	}
}
