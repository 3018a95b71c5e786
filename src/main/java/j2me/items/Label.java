/*
 * Displays multi-line, word-wrapped text inside a list-style item. When the text, size, position,
 * style or any edited property changes, sizeChanged recomputes the usable width and reParseAll
 * splits the text into TextPainter lines. Those lines are stored in the inherited items vector,
 * capped at as many lines as fit the paint height. paintItems then aligns the lines horizontally
 * and vertically inside the background margins and draws them under a clip. Text arrives through
 * setText, property edits, XML, JSON, or a table row that fills the dataSourceText template.
 */
package j2me.items;

import com.google.gson.JsonObject;

import j2me.AppController;
import j2me.Event;
import j2me.ScreenManager;
import j2me.datasource.TableRow;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class Label extends ListBase {

	@Property(Category = Property.CategoryType.Custom, Description = "Text", Type = Property.PropertyType.property)
	public String text = "";
	/**
	 * Template kept apart from text so that loadWithTableRow can substitute row values into it
	 * each time; text holds the substituted result.
	 */
	public String dataSourceText;

	public Boolean autoFit = false;

	@Property(Category = Property.CategoryType.Custom, Description = "Content Alignment", Type = Property.PropertyType.alignment, Params = {
			"Left", "Center", "Right" })
	public String horizantal = "Left";

	@Property(Category = Property.CategoryType.Custom, Description = "Content Alignment", Type = Property.PropertyType.alignment, Params = {
			"Top", "Center", "Bottom" })
	public String vertical = "Top";

	private int maxItemHeight = 0;
	/**
	 * Wrap width in pixels: the paint width minus the left and right background margins, set in
	 * sizeChanged. Wrapping is skipped entirely while this is below minWidth.
	 */
	private int maxItemWidth = 0;

	private TextPainter focusedItem = null;
	/**
	 * A value of -1 means no focused line, so relativeY() counts no line heights toward the
	 * focused position.
	 */
	private int focusedItemIndex = -1;

	private int totalHeight;

	private int relativeY;

	/**
	 * Upper bound on stored lines, recomputed in addMessage; addLineItem drops any line past it.
	 */
	private int maximumLineSize = 200;

	public Label(int id, Page page, int x, int y, int width, int height) {
		super(id, page, x, y, width, height);

		hiddenPropertyList = new String[] { "Type", "TextColor", "Enable" };

		maxItemHeight = (height - 3 * 4);
		minWidth = 10;
		minHeight = itemHeight + 4;

		setPosition(x, y, width, height);

		this.objectType = LABEL;
		this.items = new Vector<>();
	}

	@Override
	public String getTypeDescription() {
		return Theme.labelTypeDescription;
	}

	/**
	 * Empties and replaces the vector and resets focus, so callers always rebuild the lines from
	 * scratch.
	 */
	public void clearMessages() {
		if (this.items != null) {
			this.items.removeAllElements();
		}
		this.items = new Vector<>();
		focusedItem = null;
		focusedItemIndex = -1;
	}

	/**
	 * Rebuilds the lines from the current text; synchronized on this control, as addItems is.
	 */
	public synchronized void reParseAll() {
		clearMessages();
		addMessage(text);
	}

	@Override
	public void loadWithTableRow(TableRow tableRow) {
		super.loadWithTableRow(tableRow);
		// Substitutes the row into the stored template, not into the current text, so a value from
		// an earlier row is never reused.
		setText(getReplaceStringWithTableRow(tableRow, dataSourceText));
	}

	public void addMessage(String message) {
		// Null is ignored, so setText(null) leaves the label with no lines while text keeps its
		// previous value.
		if (message == null)
			return;

		this.text = message;
		// Number of lines that fit vertically. For example, a paint height of 100 and an
		// itemHeight of 20 allow 5 lines. An itemHeight of 0 would throw ArithmeticException.
		maximumLineSize = getPaintHeight() / itemHeight;
		addItems(message);
	}

	private synchronized void addItems(String message) {
		// Literal backslash-n sequences are turned into real line breaks before splitting, so each
		// one starts a new painted line.
		String[] lines = AppController.splitString(message.replace("\\n", "\n"), '\n');
		for (int j = 0; j < lines.length; j++) {
			String[] words = AppController.splitString(lines[j], ' ');
			int i = 0;
			String temp = "";
			int lineWidth = 0;
			// wrapping stops when the available width is below the minimum width
			while (i < words.length && maxItemWidth >= minWidth) {
				int sizeM = getObjectWidth(words[i]);
				// Greedy fill: a word joins the line if it fits, and the line width also counts
				// the space that follows it. Example: with width 50, 20-pixel words and a 5-pixel
				// space, the width becomes 25, then 50, so a third word starts a new line.
				if ((lineWidth + sizeM) <= maxItemWidth) {
					temp += words[i] + " ";
					lineWidth += sizeM + fontMetrics.stringWidth(" ");
					i++;
				} else {
					// A word wider than a whole empty line is split. Characters are taken while
					// the width stays below maxItemWidth, never including the word's last
					// character. At least one character is always taken so the loop advances. The
					// rest of the word is put back and retried on the next line.
					if (lineWidth == 0 && sizeM >= maxItemWidth) {
						int k = 0;
						int en = words[i].length() - 1;
						boolean isContinue = true;
						while (isContinue) {
							int charlen = 0;
							if (k < en) {
								charlen = fontMetrics.stringWidth(String.valueOf(words[i].charAt(k)));
							}
							if (k < en && (lineWidth + charlen) < maxItemWidth) {
								temp += words[i].charAt(k);
								lineWidth += charlen;
								k++;
							} else {
								isContinue = false;
								if (temp.length() == 0) {
									temp += words[i].charAt(0);
								}
								words[i] = words[i].substring(temp.length(), words[i].length());
							}
						}
					}
					// A word that did not fit an already started line stays in words[i] and is
					// retried on the fresh line.
					addLineItem(new TextPainter(temp, this));
					temp = "";
					lineWidth = 0;
				}
			}
			// Each source line ends with one more line, possibly empty, so blank source lines keep
			// their vertical space.
			addLineItem(new TextPainter(temp.trim(), this));
		}
	}

	private void addLineItem(TextPainter item) {
		// Lines past maximumLineSize are silently discarded.
		if (items.size() < maximumLineSize) {
			items.addElement(item);
		}
	}

	public int getObjectWidth(String objStr) {
		return fontMetrics.stringWidth(objStr);
	}

	/**
	 * Sets totalHeight to the sum of all line heights, which paintItems uses for vertical
	 * alignment. It sets relativeY to how far the lines up to the focused one extend past the
	 * control height, plus 4 pixels, or to 0 when they fit.
	 */
	public void relativeY() {
		totalHeight = 0;
		relativeY = 0;
		TextPainter item;
		for (int i = 0; i < items.size(); i++) {
			item = (TextPainter) items.elementAt(i);
			totalHeight += item.getHeight();
			if (i <= focusedItemIndex) {
				relativeY += item.getHeight();
			}
		}
		relativeY = relativeY - this.height;

		if (relativeY <= 0) {
			relativeY = 0;
		} else {
			relativeY += 4;
		}
	}

	@Override
	public void setPosition(int x, int y) {
		super.setPosition(x, y);
		// Reflows the lines after any move.
		sizeChanged();
	}

	@Override
	public void sizeChanged() {
		int bgMleft = AppController.instance.toPixels(this.bgMarginLeft);
		int bgMright = AppController.instance.toPixels(this.bgMarginRight);
		int bgMtop = AppController.instance.toPixels(this.bgMarginTop);
		int bgMbottom = AppController.instance.toPixels(this.bgMarginBottom);
		// Example: a paint width of 120, with margins converting to 10 and 10 pixels, leaves 100
		// pixels for wrapping.
		maxItemWidth = getPaintWidth() - (bgMleft + bgMright);
		reParseAll();
	}

	@Override
	public void firePropertyChange(String propName, Object oldValue, Object newValue) {
		super.firePropertyChange(propName, oldValue, newValue);

		// Editing the Text property also replaces the data-source template, so later table rows
		// are applied to the edited text.
		if (propName.compareTo("Text") == 0) {
			dataSourceText = this.text;
		}

		// Any property change reflows the lines, since font, margins and size all affect wrapping.
		sizeChanged();
	}

	@Override
	public void paint(Graphics g, int movedX, int movedY) {
		super.paint(g, movedX, movedY);
		// Auto-fit only shrinks the font before drawing; lines that are already split are not
		// rebuilt here.
		if (autoFit) {
			resizeText(getPaintWidth(), getPaintHeight());
		}

		g.setFont(font);

		paintItems(g, movedX, movedY);

		paintRelativeLayoutLines(g, movedX, movedY);
	}

	protected void paintItems(Graphics g, int movedX, int movedY) {

		// The caller's clip is saved and restored at the end, so clipping to the inner area does
		// not affect later painting.
		Rectangle oldClip = g.getClipBounds();
		int oldX = oldClip.x, oldY = oldClip.y, oldWidth = oldClip.width, oldHeight = oldClip.height;

		int bgMleft = AppController.instance.toPixels(bgMarginLeft);
		int bgMright = AppController.instance.toPixels(bgMarginRight);
		int bgMtop = AppController.instance.toPixels(bgMarginTop);
		int bgMbottom = AppController.instance.toPixels(bgMarginBottom);

		movedX += bgMleft;
		movedY += bgMtop;

		clipItem(g, getPaintPositionX() + movedX, getPaintPositionY() + movedY, width - (bgMleft + bgMright),
				height - (bgMtop + bgMbottom));
		g.setColor(new Color(0));
		g.setColor(getTextColor());
		// Needed before alignment because it refreshes totalHeight from the current lines.
		relativeY();

		int startY = 0;
		// Vertical alignment applies only when the lines are shorter than the area inside the top
		// and bottom margins. Otherwise they start at the top. For example, with no margins,
		// height 100 and totalHeight 60, Center starts at 20 and Bottom at 40.
		int innerHeight = height - (bgMtop + bgMbottom);
		if (vertical.compareTo("Center") == 0 && totalHeight < innerHeight) {
			startY += (innerHeight - totalHeight) / 2;
		} else if (vertical.compareTo("Bottom") == 0 && totalHeight < innerHeight) {
			startY += innerHeight - totalHeight;
		}

		int tmpY = getPaintPositionY() + startY;
		int tmpX = getPaintPositionX() - page.getPositionX();

		int tmpx = 0;
		for (int i = 0; i < items.size(); i++) {
			TextPainter item = (TextPainter) items.elementAt(i);

			tmpx = 0;
			// Example: an inner width of 100 and a 40-pixel line give an offset of 30 for Center
			// and 60 for Right; Left stays 0.
			if (horizantal.compareTo("Center") == 0) {
				tmpx = (width - (bgMleft + bgMright) - item.getWidth()) / 2;
			}
			if (horizantal.compareTo("Right") == 0) {
				tmpx = width - (bgMleft + bgMright) - item.getWidth();
			}

			// Lines entirely above the canvas are skipped. The first line starting at or below the
			// canvas height ends the loop, since later lines are lower still. The test uses the
			// position before movedY is added.
			if (tmpY + item.getHeight() >= 0) {
				if (tmpY < ScreenManager.canvasHeight)
					item.draw(g, tmpX + tmpx + movedX, tmpY + movedY);
				else
					break;
			}
			// Steps by the font height, not by the line's own height.
			tmpY += fontMetrics.getHeight();
		}

		g.setColor(new Color(0));
		g.setClip(oldX, oldY, oldWidth, oldHeight);
	}

	@Override
	public boolean pointerReleased(int touchX, int touchY) {
		// In preview mode a touch is passed on only when the ON_TOUCH event has actions; otherwise
		// it is reported as not handled.
		if (ScreenManager.instance.isPreviewMode) {
			Event touch = getEvent(Event.ON_TOUCH);
			if (touch.getActionSize() > 0)
				return super.pointerReleased(touchX, touchY);
			else {
				return false;
			}
		}
		return super.pointerReleased(touchX, touchY);
	}

	// *************************************************************************************************************************************************************************
	// property functions
	//
	public void setText(String text) {
		clearMessages();
		addMessage(text);
	}

	public void setAutoFitEnable(boolean enable) {
		if (Boolean.valueOf(this.autoFit) != enable) {
			this.autoFit = enable;
		}
	}

	public String getText() {
		return text;
	}

	@Override
	public void readPropertiesXML(Node node) {
		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node propNode = list.item(i);
			// Each PROPERTY child is also handed to the base class. A missing Name or Value
			// attribute makes getNamedItem return null, which throws here.
			if (propNode.getNodeName().compareTo("PROPERTY") == 0) {
				String propName = propNode.getAttributes().getNamedItem("Name").getNodeValue();
				String propValue = propNode.getAttributes().getNamedItem("Value").getNodeValue();
				super.readPropertiesXML(propNode);

				if (propName.compareTo(PROPERTY_TEXT) == 0) {
					// Text read from XML becomes both the shown text and the template for table
					// rows.
					setText(propValue);
					this.dataSourceText = propValue;
				} else if (propName.compareTo("VerticalAlignment") == 0) {
					vertical = propValue;
				} else if (propName.compareTo("HorizontalAlignment") == 0) {
					horizantal = propValue;
				} else if (propName.compareTo(PROPERTY_AUTOFIT) == 0) {
					setAutoFitEnable(Boolean.parseBoolean(propValue));
				}
			}
		}
	}

	@Override
	public Element createPropertiesXML(Document document, Element element) {
		Element propElement = super.createPropertiesXML(document, element);

		Element xds = document.createElement("PROPERTY");
		xds.setAttribute("Name", PROPERTY_TEXT);
		xds.setAttribute("Value", getText());
		propElement.appendChild(xds);

		// Default alignments and a false AutoFit are not written, so reading the XML back keeps
		// the field defaults.
		if (vertical != "Top") {
			Element xds7 = document.createElement("PROPERTY");
			xds7.setAttribute("Name", "VerticalAlignment");
			xds7.setAttribute("Value", this.vertical);
			propElement.appendChild(xds7);
		}

		if (horizantal != "Left") {
			Element xds8 = document.createElement("PROPERTY");
			xds8.setAttribute("Name", "HorizontalAlignment");
			xds8.setAttribute("Value", this.horizantal);
			propElement.appendChild(xds8);
		}
		if (autoFit) {
			Element autofit = document.createElement("PROPERTY");
			autofit.setAttribute("Name", PROPERTY_AUTOFIT);
			autofit.setAttribute("Value", autoFit + "");
			propElement.appendChild(autofit);
		}

		return propElement;
	}

	@Override
	public boolean setPropertyValue(String propName, String propValue) {
		// Only names the base class rejects are handled here; an AutoFit change does not trigger a
		// repaint.
		if (!super.setPropertyValue(propName, propValue)) {
			if (propName.compareTo(PROPERTY_TEXT) == 0) {
				setText(propValue);
				ScreenManager.instance.repaint();
				return true;
			} else if (propName.compareTo(PROPERTY_HORIZONTAL_ALIGNMENT) == 0) {
				horizantal = propValue;
				ScreenManager.instance.repaint();
				return true;
			} else if (propName.compareTo(PROPERTY_VERTICAL_ALIGNMENT) == 0) {
				vertical = propValue;
				ScreenManager.instance.repaint();
				return true;
			} else if (propName.compareTo(PROPERTY_AUTOFIT) == 0) {
				setAutoFitEnable(Boolean.parseBoolean(propValue));
				return true;
			}
		}

		return false;
	}

	@Override
	public String getPropertyValue(String propName) {
		// Base values take precedence; these names are answered only when the base returns null.
		String retValue = super.getPropertyValue(propName);
		if (retValue == null && propName != null) {
			if (propName.compareTo(PROPERTY_TEXT) == 0) {
				return getText();
			} else if (propName.compareTo(PROPERTY_HORIZONTAL_ALIGNMENT) == 0) {
				return horizantal;
			} else if (propName.compareTo(PROPERTY_VERTICAL_ALIGNMENT) == 0) {
				return vertical;
			} else if (propName.compareTo(PROPERTY_AUTOFIT) == 0) {
				return autoFit + "";
			}
		}
		return retValue;
	}

	@Override
	public void initPropertyList() {
		super.initPropertyList();
		// AutoFit can be read and set by name but is not added to this list.
		propertyList.add(PROPERTY_TEXT);
		propertyList.add(PROPERTY_HORIZONTAL_ALIGNMENT);
		propertyList.add(PROPERTY_VERTICAL_ALIGNMENT);
	}

	@Override
	public void initEvents() {
		super.initEvents();
		Event event = new Event(Event.ON_TOUCH);
		events.add(event);
		event = new Event(Event.ON_FORMATING);
		events.add(event);
	}

	// *************************************************************************************************************************************************************************
	// stretchable object
	//

	@Override
	public int getWrapContentWidth() {
		// Fills the rest of the page width to the right of the label.
		return page.getWidth() - this.positionX;
	}

	@Override
	public int getWrapContentHeight() {
		// One itemHeight per stored line: an empty list gives 0, and a null list gives one
		// itemHeight.
		int tmpHeight = this.itemHeight;
		if (items != null)
			tmpHeight = items.size() * this.itemHeight;
		return tmpHeight;
	}

	@Override
	public void setCssId(int CssObjectId) {
		super.setCssId(CssObjectId);
		// A new style can change the font, so the lines are rebuilt using the current wrap width.
		reParseAll();
	}

	public void resizeText(int width, int height) {
		// Height is only checked for being positive.
		if (text == null || text.length() == 0 || height <= 0 || width <= 0)
			return;

		int fontSize = font.getSize();
		int textWidth = fontMetrics.stringWidth(text);

		// Shrinks the font one point at a time until the whole text, measured as a single
		// unwrapped string, fits the width or the size reaches 2. Example: width 100 and 12-point
		// text measuring 130 tries 11, then 10, and so on. The new font and metrics replace the
		// control's own.
		if (textWidth > width && fontSize > 2) {
			while (textWidth > width && fontSize > 2) {
				fontSize--;
				font = font.deriveFont((float) fontSize);
				fontMetrics = ScreenManager.instance.getFontMetrics(font);
				textWidth = fontMetrics.stringWidth(text);
			}
		}
	}
	
	@Override
	public JsonObject getDataJson() {
		JsonObject result = super.getDataJson();
		// AutoFit is not part of the JSON form.
		result.addProperty(PROPERTY_TEXT, getText());
		result.addProperty(PROPERTY_VERTICAL_ALIGNMENT, vertical);
		result.addProperty(PROPERTY_HORIZONTAL_ALIGNMENT, horizantal);
		result.add("Position", getDataJsonPosition());
		return result;
	}
	
	@Override
	public void setDataJson(JsonObject json) {
		super.setDataJson(json);
		// Absent keys keep their current values; dataSourceText is not changed here.
		if(json.get(PROPERTY_TEXT) != null) {
			setText(json.get(PROPERTY_TEXT).getAsString());
		}
		if(json.get(PROPERTY_VERTICAL_ALIGNMENT) != null) {
			vertical = json.get(PROPERTY_VERTICAL_ALIGNMENT).getAsString();
		}
		if(json.get(PROPERTY_HORIZONTAL_ALIGNMENT) != null) {
			horizantal = json.get(PROPERTY_HORIZONTAL_ALIGNMENT).getAsString();
		}
	}
	
}
