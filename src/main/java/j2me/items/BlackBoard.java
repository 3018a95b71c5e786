/*
 * Implements a drawable board item: pointer presses and drags build one Path2D of strokes, and
 * painting fills the background and draws that path with the configured pen width and colour.
 * Pointer coordinates are turned into item-local ones by subtracting the paint position, so the
 * path stays relative to the item's top-left corner. Pen size, colours and maximum dimensions go
 * through the usual property get/set and XML read/write chain, each method deferring to ItemBase
 * first. Reading the DATA property renders the board to a capped-size snapshot file and returns a
 * reference to it.
 */
package j2me.items;

import j2me.Event;
import j2me.ScreenManager;
import j2me.managers.CanvasManager;
import j2me.managers.ProjectFileManager;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;
import j2me.AppController;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;
import propertygrid.Property.CategoryType;
import propertygrid.Property.PropertyType;

// 组件描述：白板
public class BlackBoard extends ItemBase {
	/**
	 * Fallback width used by getPenSize when penSize does not parse as an integer.
	 */
	private static int DEFAULT_PEN_SIZE = 5;
	@Property(Category = Property.CategoryType.Custom, Description = "Pen Size", Type = Property.PropertyType.property)
	public String penSize = "5";
	@Property(Category = Property.CategoryType.Custom, Description = "Text Color")
	public Color textColor = Color.BLACK;
	@Property(Category = Property.CategoryType.Custom, Description = "Background Color")
	public Color bgColor = Color.WHITE;
	@Property(Category = Property.CategoryType.Custom, Description = "Max. Width", Name = "Max Width", Type = Property.PropertyType.percentpixel)
	public String maxWidth = "240%w";
	@Property(Category = Property.CategoryType.Custom, Description = "Max. Height", Name = "Max Height", Type = Property.PropertyType.percentpixel)
	public String maxHeight = "320%w";

	/**
	 * Off-screen buffer reused between paints; paint recreates it only when the paint size
	 * changes.
	 */
	private BufferedImage image = null;
	/**
	 * Holds every stroke drawn so far as subpaths; null means an empty board, which clearScreen
	 * restores.
	 */
	private Path2D.Double path;

	public BlackBoard(int id, Page panelItems,
			int x, int y, int width, int height) {
		super(id, panelItems);
		// The names listed here are hidden from the base item's property list for this item.
		hiddenPropertyList = new String[] { "Opacity", "Type", "TextColor",
				"Bg Resource", "CSS", "Enable", };

		super.setPosition(x, y, width, height);
		objectType = BLACKBOARD;

		penSize = DEFAULT_PEN_SIZE + "";
	}

	// 白板对象的类型描述
	public String getTypeDescription() {
		return Theme.blackBoardDescription;
	}

	// 清屏操作
	public void clearScreen() {
		path = null;
		repaint();
	}
	
	private void setPensize(String value){
		try {
			penSize = value;
		} catch (Exception e) {
			penSize = DEFAULT_PEN_SIZE + "";
		}
	}
	
	private int getPenSize(){
		try {
			return Integer.parseInt(penSize);
		} catch (Exception e) {
			return DEFAULT_PEN_SIZE;
		}
	}

	private void setPenTextColor(String value) {
		textColor = ScaleManager.parseColor(value);
	}

	private String getPenTextColor() {
		return ScaleManager.colorToString(textColor);
	}

	private void setBgColor(String value) {
		bgColor = ScaleManager.parseColor(value);
	}

	private String getBgColor() {
		return ScaleManager.colorToString(bgColor);
	}
	
	public boolean isThereResource(int addressType) {
		if (super.isThereResource(addressType))
			return true;

		return false;
	}

	public boolean isTherePropertyError() {
		return super.isTherePropertyError();
	}

	public int getWrapContentWidth() {
		// The wrap-content size is a fixed 20 whatever has been drawn.
		return 20;
	}

	public int getWrapContentHeight() {
		return 20;
	}

	public void paint(Graphics g, int durationPosition, int durationSize) {
		super.paint(g, durationPosition, durationSize);

		int xpos = getPaintPositionX();
		int ypos = getPaintPositionY();
		
		// The backing image is created when it is null or no longer matches the paint size, and is
		// otherwise reused.
		if (image == null || image.getWidth() != getPaintWidth() || image.getHeight() != getPaintHeight()) {
			image = new BufferedImage(this.getPaintWidth(), this.getPaintHeight(), BufferedImage.TYPE_INT_ARGB);
		}

		// The whole board is redrawn into the buffer each frame, then copied at its own size, so
		// no scaling happens here.
		paintSape(image.createGraphics(), durationPosition, durationSize);
		g.drawImage(image, xpos, ypos, getPaintWidth(), getPaintHeight(), null);

		// Drawn after the board image so the layout guides stay visible on top of it.
		paintRelativeLayoutLines(g, durationPosition, durationSize);
	}
	
	public void paintSape(Graphics g, int durationPosition, int durationSize) {
		Graphics2D g2d = (Graphics2D) g;
		// The stroke is set before drawing so the path uses the current pen size.
		g2d.setStroke(new BasicStroke(getPenSize()));
		
		clipItem(g, durationPosition, durationSize, width, height);

		g.setColor(bgColor);
		g.fillRect(durationPosition, durationSize, width, height);

		g.setColor(textColor);
		if (path != null)
			g2d.draw(path);

		// Restores a one-pixel stroke so any later drawing on this Graphics is not drawn with the
		// pen width.
		g2d.setStroke(new BasicStroke(1.0f));
		
	}
	
	protected boolean keyPressed(int keyCode) {
		// The select key is consumed here and not passed to the base class.
		if (keyCode == CanvasManager.SELECTKEY) {
			return true;
		}

		return super.keyPressed(keyCode);
	}

	/**
	 * Drag points are converted to item-local coordinates; for an item painted at (100,50), a drag
	 * at (130,70) adds a line to (30,20). If no press started a path, the first drag point becomes
	 * its start instead of a line.
	 */
	protected boolean pointerDraggedPreview(int x, int y) {
		if (path == null) {
			path = new Path2D.Double();
			path.moveTo(x - getPaintPositionX(), y - getPaintPositionY());
		}else {
			path.lineTo(x - getPaintPositionX(), y - getPaintPositionY());
		}
		
		repaint();
		// Always returns false, whatever was drawn.
		return false;
	}

	public boolean pointerPressed(int x, int y) {
		// This runs before super sees the press.
		startStroke(x, y);

		if (super.pointerPressed(x, y))
			return true;

		return false;
	}

	/** The simulator's page hands presses here: a press there starts a new stroke as well. */
	public boolean pointerPressedPreview(int x, int y) {
		startStroke(x, y);
		return super.pointerPressedPreview(x, y);
	}

	/** Each press starts a new subpath, so separate strokes are not joined. */
	private void startStroke(int x, int y) {
		if (path == null) {
			path = new Path2D.Double();
		}
		path.moveTo(x - getPaintPositionX(), y - getPaintPositionY());
	}

	public boolean pointerReleased(int x, int y) {
		if (super.pointerReleased(x, y)) {
			// ON_CHANGE fires only in preview mode, and only when the base class handled the
			// release.
			if (ScreenManager.instance.isPreviewMode)
				performEvent(Event.ON_CHANGE);// 执行事件
			return true;
		}

		return false;
	}

	/**
	 * Reads the PROPERTY child nodes of the given DOM node into this item.
	 */
	public void readPropertiesXML(Node top_node) {
		// Each PROPERTY child must carry both Name and Value attributes, since both are read
		// without null checks.
		NodeList nList = top_node.getChildNodes();

		for (int temp = 0; temp < nList.getLength(); temp++) {
			Node nNode = nList.item(temp);

			if (nNode.getNodeName().compareTo("PROPERTY") == 0) {
				String var_name = nNode.getAttributes().getNamedItem("Name")
						.getNodeValue();
				String var_value = nNode.getAttributes().getNamedItem("Value")
						.getNodeValue();

				// Every PROPERTY node is offered to the base class first; the checks below then
				// also apply this item's own names.
				super.readPropertiesXML(nNode);

				if (var_name.compareTo(PROPERTY_PenSize) == 0) {
					setPensize(var_value);
				} else if (var_name.compareTo(PROPERTY_PenTextColor) == 0) {
					setPenTextColor(var_value);
				} else if (var_name.compareTo(PROPERTY_BgColor) == 0) {
					setBgColor(var_value);
				} else if (var_name.compareTo("MaxWidth") == 0) {
					maxWidth = var_value;
				} else if (var_name.compareTo("MaxHeight") == 0) {
					maxHeight = var_value;
				}
			}
		}
	}

	public Element createPropertiesXML(Document doc, Element parent) {
		// The five PROPERTY children added here use the names that readPropertiesXML matches, so a
		// saved board reloads its pen and size settings.
		Element New_Node = super.createPropertiesXML(doc, parent);

		Element ChildNode = doc.createElement("PROPERTY");
		ChildNode.setAttribute("Name", PROPERTY_PenSize);
		// The pen size is written exactly as stored, even if it does not parse.
		ChildNode.setAttribute("Value", penSize + "");
		New_Node.appendChild(ChildNode);

		Element ChildNode0 = doc.createElement("PROPERTY");
		ChildNode0.setAttribute("Name", PROPERTY_PenTextColor);
		ChildNode0.setAttribute("Value", getPenTextColor());
		New_Node.appendChild(ChildNode0);

		Element ChildNode1 = doc.createElement("PROPERTY");
		ChildNode1.setAttribute("Name", PROPERTY_BgColor);
		ChildNode1.setAttribute("Value", getBgColor());
		New_Node.appendChild(ChildNode1);
		
		Element ChildNode2 = doc.createElement("PROPERTY");
		ChildNode2.setAttribute("Name", "MaxWidth");
		ChildNode2.setAttribute("Value", maxWidth);
		New_Node.appendChild(ChildNode2);

		Element ChildNode3 = doc.createElement("PROPERTY");
		ChildNode3.setAttribute("Name", "MaxHeight");
		ChildNode3.setAttribute("Value", maxHeight);
		New_Node.appendChild(ChildNode3);
		return New_Node;
	}

	public boolean setPropertyValue(String var_name, String var_value) {
		// This item's own names are tried only when the base class did not accept the property.
		if (super.setPropertyValue(var_name, var_value) == false) {
			if (var_name.compareTo(PROPERTY_PenSize) ==0) {
				setPensize(var_value);
				return true;
			} else if (var_name.compareTo(PROPERTY_PenTextColor) == 0) {
				setPenTextColor(var_value);
				return true;
			} else if (var_name.compareTo(PROPERTY_BgColor) == 0) {
				setBgColor(var_value);
				return true;
			}

			else if (var_name.compareTo(PROPERTY_Max_Width) == 0) {
				maxWidth = var_value;
				return true;
			} else if (var_name.compareTo(PROPERTY_Max_Height) == 0) {
				maxHeight = var_value;
				return true;
			}

			return false;
		}

		return false;
	}

	public String getPropertyValue(String var_name) {
		String retstr = super.getPropertyValue(var_name);

		// Only names the base class returned null for are resolved here; unknown names give null.
		if (retstr == null && var_name != null) {
			if (var_name.compareTo(PROPERTY_PenSize) == 0) {
				return penSize + "";
			} else if (var_name.compareTo(PROPERTY_PenTextColor) == 0) {
				return getPenTextColor();
			} else if (var_name.compareTo(PROPERTY_BgColor) == 0) {
				return getBgColor();
			} else if (var_name.compareTo(PROPERTY_DATA) == 0) {
				// Each request for the data property renders the board and saves a new snapshot
				// file.
				return getImageData();
			} else if (var_name.compareTo(PROPERTY_Max_Width) == 0) {
				return maxWidth;
			} else if (var_name.compareTo(PROPERTY_Max_Height) == 0) {
				return maxHeight;
			} 

			return null;
		}

		return retstr;

	}

	/**
	 * Scales the snapshot down so neither side exceeds its maximum; a maximum that parses to 0
	 * leaves that side unlimited. If the maximums parse to 240 and 320 and the board is 480 by
	 * 320, k1 is 200 and k2 is 100, so k is 200 and the snapshot becomes 240 by 160. The result is
	 * "[*!" plus the file's absolute path, registered with putAttribute under that same key, or ""
	 * if registering fails.
	 */
	public String getImageData() {
		int _width = getPaintWidth();
		int _height = getPaintHeight();

		int k1 = 0, k2 = 0;

		if (AppController.parseDimension(maxWidth) != 0)
			k1 = (int) ((_width * 100) / AppController.parseDimension(maxWidth));

		if (AppController.parseDimension(maxHeight) != 0)
			k2 = (int) ((_height * 100) / AppController.parseDimension(maxHeight));

		// The larger ratio decides the shrink, so both sides keep their proportions and fit their
		// limits.
		int k = k1 > k2 ? k1 : k2;

		// 超出最大尺寸时按比例缩小
		if (k > 100) {
			_width = (int) ((_width * 100) / k);
			_height = (int) ((_height * 100) / k);
		}

		BufferedImage image = new BufferedImage(this.getPaintWidth(), this.getPaintHeight(), BufferedImage.TYPE_INT_ARGB);
		// Painting at offset 0,0 puts the board at the buffer's top-left corner.
		paintSape(image.createGraphics(), 0, 0);
		BufferedImage image2 = new BufferedImage(_width, _height, BufferedImage.TYPE_INT_ARGB);
		image2.createGraphics().drawImage(image, 0, 0, _width, _height, null);
		File f = ProjectFileManager.currentInstance.saveSnapshot(image2);
		try {
			ProjectFileManager.currentInstance.putAttribute("[*!"
					+ f.getAbsolutePath(), f.getAbsolutePath());
		} catch (Exception exception) {
			return "";
		}
		return "[*!" + f.getAbsolutePath();
	}

	public void initPropertyList() {
		super.initPropertyList();
		// These four names are appended to the base list, in this order.
		propertyList.add(PROPERTY_PenSize);
		propertyList.add(PROPERTY_PenTextColor);
		propertyList.add(PROPERTY_BgColor);
		propertyList.add(PROPERTY_DATA);
	}

	public void initEvents() {
		super.initEvents();

		// Touch start and stop are added to the events offered by the base item.
		Event e1 = new Event(Event.ON_TOUCH_START);
		events.add(e1);

		Event e2 = new Event(Event.ON_TOUCH_STOP);
		events.add(e2);

	}

}
