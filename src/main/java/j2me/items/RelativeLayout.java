/*
 * A container item that groups the page items whose getRelativeLayout() is this instance and can
 * scroll them as one block. The scroll offsets are kept within bounds by setRelativeX and
 * setRelativeY, which compare the layout size with totalWidth and totalHeight. initTotalSize
 * refreshes those totals from the children's paint bounds on preview press, on release and on each
 * wheel step. Painting adds a design-mode outline. XML stores the three scroll flags as PROPERTY
 * elements, while JSON nests the children's data under "Items" and rebuilds them through the page
 * on load.
 */
package j2me.items;

import j2me.EmptyPage;
import j2me.ScreenManager;
import j2me.managers.Theme;

import java.awt.AlphaComposite;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseWheelEvent;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class RelativeLayout extends ItemBase {
	/**
	 * Cleared on pointer release; while true, paint draws the outline in green.
	 */
	public boolean isMovingItem = false;
	@Property(Category = propertygrid.Property.CategoryType.Custom, Description = "Scroll Enable")
	public Boolean scrollEnable = false;
	@Property(Category = propertygrid.Property.CategoryType.Custom, Description = "Vertical ScrollBar Enable")
	public Boolean verticalScrollBarEnabled = false;
	@Property(Category = propertygrid.Property.CategoryType.Custom, Description = "Horizontal ScrollBar Enable")
	public Boolean horizontalScrollBarEnabled = false;
	
	/**
	 * Scroll offsets, which are zero or negative once clamped by setRelativeX and setRelativeY;
	 * the getters report 0 while scrolling is disabled, but the stored values stay.
	 */
	private int scrollBarPositionX = 0;
	private int scrollBarPositionY = 0;
	public boolean isDragged = false;
	
	/**
	 * Right and bottom extents of the children, taken as the largest paint position plus paint
	 * size, and used as the clamping bounds.
	 */
	private int totalWidth = 0;
	private int totalHeight = 0;
	
	public RelativeLayout(int g, Page p, int _px, int _py, int _pw, int _ph) {
		super(g,p);
		hiddenPropertyList = new String[]{"CSS","Datasource Id","Margin Top","Margin Left","Margin Right","Margin Bottom","TextColor","Type"};
		
		objectType = ItemBase.RELATIVELAYOUT;
		minWidth = 1;
		minHeight = 1;
		
		super.setPosition(_px, _py, _pw, _ph);
	}
	
	/**
	 * Unlike the other constructor, this one takes no bounds and ties the edges to the page
	 * through reloadPositionWithPagePosition.
	 */
	public RelativeLayout(int g, Page p) {
		super(g,p);
		hiddenPropertyList = new String[]{"CSS","Datasource Id","Margin Top","Margin Left","Margin Right","Margin Bottom","TextColor","Type"};
		
		objectType = ItemBase.RELATIVELAYOUT;
		minWidth = 1;
		minHeight = 1;
		
		reloadPositionWithPagePosition();
	}
	
	public String getTypeDescription() {
		return (Theme.relativeLayoutDescription);
	}
	
	/**
	 * set the relative position for the layout.
	 * This default setting is following the page,
	 * but relative top, left will be 0.
	 */
	public void reloadPositionWithPagePosition() {
		// Bottom and right take their margins from the page's own relations, while top and left
		// are fixed at "0".
		relativeBottom.setVerticalRelation(ItemBase.CUSTOM, -1, page.relativeBottom.verticalMargin, 0, "");
		relativeTop.setVerticalRelation(ItemBase.CUSTOM, -1, "0", 0, "");
		
		relativeRight.setHorizontalRelation(ItemBase.CUSTOM, -1, page.relativeRight.horizontalMargin, 0, "");
		relativeLeft.setHorizontalRelation(ItemBase.CUSTOM, -1, "0", 0, "");
	}
	
	public void setVisible(boolean _visible) {
		// Acts only on a real change, so repeated calls cause no repositioning or repaint.
		if (visible.booleanValue() != _visible) {
			visible = _visible;
			reloadPosition();
			repaint();
		}
	}
	
	public int getScrollBarPositionY() {
		if (scrollEnable)
			return scrollBarPositionY;
		return 0;
	}
	
	public int getScrollBarPositionX() {
		if (scrollEnable)
			return scrollBarPositionX;
		return 0;
	}
	
	public void load() {
		return;
	}
	
	public void unload() {
		return;
	}
	
	/**
	 * Recomputes the child extents so that the next clamp uses the children's current sizes and
	 * positions.
	 */
	public boolean pointerReleased(int _x, int _y) {
		isMovingItem = false;
		isDragged = false;
		initTotalSize();
		return super.pointerReleased(_x, _y);
	}
	
	public boolean pointerPressedPreview(int _x, int _y) {
		isDragged = false;
		initTotalSize();
		return super.pointerPressedPreview(_x, _y);
	}
	
	public boolean pointerDraggedDesign(int _x, int _y) {
		if (scrollEnable) {
			isDragged = true;
			// differenceX holds the vertical change and differenceY the horizontal one. For
			// example, a drag from (100,50) to (90,50) gives differenceY = -10, so setRelativeX
			// gets scrollBarPositionX - 10.
			int differenceX = _y-pointerY;
			int differenceY = _x-pointerX;
			// Moves of 3 px or less on both axes are ignored and the pointer is not reset, so
			// small moves add up until they pass the threshold.
			if (Math.abs(differenceY) > 3 || Math.abs(differenceX) > 3) {
				setRelativeX(scrollBarPositionX+differenceY);
				setRelativeY(scrollBarPositionY+differenceX);
				repaint();
				setPointer(_x, _y);
			}
			// Returns false after scrolling rather than handing the drag to the base class, so the
			// layout itself is not moved.
			return false;
		} else {
			return super.pointerDraggedDesign(_x, _y);
		}
	}
	
	protected boolean pointerDraggedPreview(int _x, int _y) {
		isDragged = true;
		int differenceX = _y-pointerY;
		int differenceY = _x-pointerX;
		if (Math.abs(differenceY) > 3 || Math.abs(differenceX) > 3) {
			setRelativeX(scrollBarPositionX+differenceY);
			setRelativeY(scrollBarPositionY+differenceX);
			repaint();
			setPointer(_x, _y);
		}
		return false;
	}
	
	public boolean mouseWheelMoved(MouseWheelEvent e) {
		if (scrollEnable) {
			// Each wheel unit scrolls 15 px. For example, 3 units give an amount of 45, which
			// lowers the offset by 45 and shifts the content up, within the clamp.
			int amount = e.getUnitsToScroll()*15;
			initTotalSize();
			setRelativeY(scrollBarPositionY-amount);
			return true;
		}
		// When this layout does not scroll, the wheel goes to the enclosing layout, if there is
		// one.
		if (relativeLayout!=null) {
			if(relativeLayout.mouseWheelMoved(e))
				return true;
		}
		return false;
	}
	
	public void setRelativeX(int _scrollBar) {
		// When the content is wider than the layout, the offset is kept in [width-totalWidth, 0].
		// With width 200 and totalWidth 500, an input of -350 becomes -300 and 20 becomes 0. When
		// the content fits, the offset is forced to 0.
		if (width-totalWidth <= 0) {
			if (_scrollBar>0) {
				_scrollBar = 0;
			} else if (_scrollBar < width-totalWidth) {
				_scrollBar = width-totalWidth;
			}
		} else {
			_scrollBar = 0;
		}
		scrollBarPositionX = _scrollBar;
	}
	
	public void setRelativeY(int _scrollBar) {
		// Same clamping as setRelativeX, applied to height and totalHeight.
		if (height-totalHeight <= 0) {
			if (_scrollBar>0) {
				_scrollBar = 0;
			} else if (_scrollBar < height-totalHeight) {
				_scrollBar = height-totalHeight;
			}
		} else {
			_scrollBar = 0;
		}
		scrollBarPositionY = _scrollBar;
	}
	
	public void initTotalSize() {
		ItemBase temp;
		if (page == null || page.itemList == null)
			return;
		totalHeight = 0;
		totalWidth = 0;
		// Only this layout's children count; the loop order has no effect because only the maxima
		// are kept.
		for (int i=page.itemList.size()-1; i>=0; i--) {
			temp = (ItemBase)page.itemList.elementAt(i);
			if (temp.getRelativeLayout()==null || !temp.getRelativeLayout().equals(this))
				continue;
			int itemBottom = temp.getPaintPositionY() + temp.getPaintHeight();
			if (itemBottom > totalHeight) {
				totalHeight = itemBottom;
			}
			int itemRight = temp.getPaintPositionX() + temp.getPaintWidth();
			if (itemRight > totalWidth) {
				totalWidth = itemRight;
			}
		}
	}
	
	protected void setCursor(int _x, int _y) {
		int _cursor = getCursorType(_x, _y);
		// -1 means no cursor is needed at this point. While scrolling is on, the move cursor is
		// shown as a hand, because dragging scrolls the content.
		if (_cursor != -1) {
			if (scrollEnable) {
				if (_cursor==Cursor.MOVE_CURSOR)
					ScreenManager.ownerApplet.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				else
					ScreenManager.ownerApplet.setCursor(Cursor.getPredefinedCursor(_cursor));
			} else {
				ScreenManager.ownerApplet.setCursor(Cursor.getPredefinedCursor(_cursor));
			}
		}
	}
	
	public void setPosition(int _px, int _py, int _pw, int _ph) {
		super.setPosition(_px,_py,_pw,_ph);
		
		// Only a top-level layout, with no parent layout, also resizes and re-initialises its page
		// and resets the scroll offsets.
		if (page!=null && relativeLayout==null) {
			super.setPosition(_px,_py,_pw,_ph);
			page.setPosition(_px,_py,_pw,_ph);
			page.init();
			clearScrollBarPosition();
		}
	}
	
	public void setScrollEnable(boolean _scroll) {
		if (scrollEnable.booleanValue() != _scroll) {
			scrollEnable = _scroll;
		}
		// The offsets are cleared even when the flag did not change.
		clearScrollBarPosition();
	}
	
	public void clearScrollBarPosition() {
		scrollBarPositionX = 0;
		scrollBarPositionY = 0;
	}
	
	public void setVerticalScrollBarEnable(boolean _verticalScrollBar) {
		if (verticalScrollBarEnabled.booleanValue() != _verticalScrollBar) {
			verticalScrollBarEnabled = _verticalScrollBar;
		}
	}
	
	public void setHorizontalScrollBarEnable(boolean _horizontalScrollBar) {
		if (horizontalScrollBarEnabled.booleanValue() != _horizontalScrollBar) {
			horizontalScrollBarEnabled = _horizontalScrollBar;
		}
	}
	
	public void paint(Graphics g, int _offsetX, int _offsetY) {
		super.paint(g, _offsetX, _offsetY);

		if (ScreenManager.instance.isPreviewMode)
			return;
		// The current clip is saved before clipItem narrows it and is restored at the end, so
		// later painting is not limited to this item.
		java.awt.Rectangle rect = g.getClipBounds();
		int _x = rect.x;
		int _y = rect.y;
		int _w = rect.width;
		int _h = rect.height;
		clipItem(g,(getPaintPositionX()+_offsetX),(getPaintPositionY()+_offsetY),(width),(height));
		Graphics2D g2d = (Graphics2D)g;
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
		if (this.getFocused()) {
			g.setColor(java.awt.Color.red);
			g2d.setStroke(normalPen);
		} else {
			g.setColor(java.awt.Color.LIGHT_GRAY);
			g2d.setStroke(relationPen);
		}
		// The green moving outline overrides both the red focused outline and the grey unfocused
		// one.
		if (isMovingItem) {
			g.setColor(java.awt.Color.green);
			g2d.setStroke(normalPen);
		}
		// One is taken from the width and height so that the stroke stays inside the item's
		// bounds.
		g2d.drawRect(_offsetX+getPaintPositionX(), _offsetY+getPaintPositionY(), getPaintWidth()-1, getPaintHeight()-1);
		g2d.setStroke(normalPen);
		g.setClip(_x, _y, _w, _h);
	}

	@SuppressWarnings("unchecked")
	public void readPropertiesXML(Node root) {
		NodeList	list = root.getChildNodes();
		Node		item;
		for (int i = 0; i < list.getLength(); i++) {
			item = list.item(i);
			if (item.getNodeName().compareTo("PROPERTY") == 0) {
				String	n = item.getAttributes().getNamedItem("Name").getNodeValue();
				String	v = item.getAttributes().getNamedItem("Value").getNodeValue();
				// Each PROPERTY node goes to the base class first, so shared properties are read
				// as well. parseBoolean gives false for any value other than "true" in any case.
				super.readPropertiesXML(item);
				if (n.compareTo(PROPERTY_SCROLL_ENABLE)==0) {
					setScrollEnable(Boolean.parseBoolean(v));
				} else if (n.compareTo(PROPERTY_VERTICAL_SCROLLBAR_ENABLE)==0) {
					setVerticalScrollBarEnable(Boolean.parseBoolean(v));
				} else if (n.compareTo(PROPERTY_HORIZONTAL_SCROLLBAR_ENABLE)==0) {
					setHorizontalScrollBarEnable(Boolean.parseBoolean(v));
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public Element createPropertiesXML(Document doc, Element root) {
		Element element = super.createPropertiesXML(doc, root);
		
		Element	e = doc.createElement("PROPERTY");
		e.setAttribute("Name", PROPERTY_SCROLL_ENABLE);
		// Concatenation writes "true" or "false", which readPropertiesXML parses back.
		e.setAttribute("Value", scrollEnable + "");
		element.appendChild(e);
		
		e = doc.createElement("PROPERTY");
		e.setAttribute("Name", PROPERTY_VERTICAL_SCROLLBAR_ENABLE);
		e.setAttribute("Value", verticalScrollBarEnabled + "");
		element.appendChild(e);
		
		e = doc.createElement("PROPERTY");
		e.setAttribute("Name", PROPERTY_HORIZONTAL_SCROLLBAR_ENABLE);
		e.setAttribute("Value", horizontalScrollBarEnabled + "");
		element.appendChild(e);
		
		return (element);
	}

	public void initPropertyList() {
		super.initPropertyList();
		propertyList.add(PROPERTY_DATA);
	}
	
	/**
	 * Shows red in the tree when any child reports red, so a child's red state also shows on its
	 * layout.
	 */
	public java.awt.Color getTreeBgColor() {
		if (page==null || page.itemList==null) {
			return super.getTreeBgColor();
		}
		ItemBase temp; 
		for (int i=0; i<page.itemList.size(); i++) {
			temp = (ItemBase)page.itemList.elementAt(i);
			if (temp==null || temp.equals(this))
				continue;
			if (temp.getRelativeLayout()!=null && temp.getRelativeLayout().equals(this) && temp.getTreeBgColor().equals(java.awt.Color.RED))
				return java.awt.Color.RED;
		}
		return super.getTreeBgColor();
	}
	
	public com.google.gson.JsonObject getDataJson() {
		com.google.gson.JsonObject obj = super.getDataJson();
		
		com.google.gson.JsonArray items = new com.google.gson.JsonArray();
		int size = page.itemList.size();
		// Children are written in the page's item-list order, and a child that returns null data
		// is left out.
		for(int i = 0; i < size; i++){
			ItemBase item = (ItemBase)page.itemList.elementAt(i);
			if (item.getRelativeLayout()!=null && item.getRelativeLayout().equals(this)) {
				com.google.gson.JsonObject item_data = item.getDataJson();
				if (item_data!=null)
					items.add(item_data);
			}
		}
		obj.add("Items", items);
		obj.add("Position", getDataJsonPosition());
		
		return obj;
	}
	
	public void setDataJson(com.google.gson.JsonObject json){
		super.setDataJson(json);
		
		if (json.get("Items")!=null) {
			com.google.gson.JsonElement items = json.get("Items");
			if(items!=null && items instanceof com.google.gson.JsonArray){
				com.google.gson.JsonArray obj = (com.google.gson.JsonArray) items;
				Vector list = new Vector();
				for(Object item:obj){
					if(item instanceof com.google.gson.JsonObject){
						// Each child is created and added through the page with this layout as its
						// parent.
						ItemBase added = ((EmptyPage)page).initAndAddObject((com.google.gson.JsonObject)item, this);
						if(added!=null)
							list.addElement(added);
					}
				}
				ItemBase temp;
				// Positions and sizes are reloaded in a second pass, only after every child has
				// been added.
				for (int i=0; i<list.size(); i++) {
					temp = (ItemBase)list.elementAt(i);
					temp.reloadPosition();
					temp.sizeChanged();
				}
			}
		}
	}
	
}
