/*
 * FrameLayout shows another page, chosen by activePageId and looked up through ScreenManager,
 * inside the frame's bounds. It keeps a stack of visited page ids so that it can navigate back. In
 * preview mode it loads and paints that page and forwards pointer, key, wheel and right-click
 * input to it; in design mode it only draws an outline. setActivePageId pushes or pops the history
 * and unloads the previous page, goBack steps back one entry, and clear unloads the stacked pages
 * and sets the id to -1. Most page lookups sit in try blocks that swallow exceptions, so a missing
 * page leads to no action, false or null.
 */
package j2me.items;

import j2me.Event;
import j2me.ScreenManager;
import j2me.datasource.DataSourceTable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseWheelEvent;
import java.util.Stack;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;
import propertygrid.Property.CategoryType;
import propertygrid.Property.PropertyType;

public class FrameLayout extends ItemBase {
	@Property(Name = "ActivePageId", Category = CategoryType.Common, Description = "Default View", Type = PropertyType.frame)
	public int activePageId;
	/**
	 * Id of the page last resized to this frame, so that setNewSize runs only after a switch; -1
	 * means no page has been sized yet.
	 */
	private int lastPaintPageId;
	/**
	 * Navigation history; after setActivePageId or goBack its top normally equals activePageId.
	 */
	private Stack<Integer> pageIdStack;

	public FrameLayout(int id, Page page, int positionX, int positionY, int width, int height) {
		super(id, page);
		activePageId = 0;
		lastPaintPageId = -1;
		hiddenPropertyList = new String[] { "CSS", "Datasource Id", "Margin Top", "Margin Left", "Margin Right",
				"Margin Bottom", "TextColor", "Type", "Enable" };
		objectType = FRAME_LAYOUT;
		minWidth = 1;
		minHeight = 1;
		// Calls ItemBase's version directly, so the override that also repositions and
		// re-initialises the owning page does not run during construction.
		super.setPosition(positionX, positionY, width, height);
		pageIdStack = new Stack<Integer>();
	}

	@Override
	public void load() {
		try {
			if (ScreenManager.instance.isPreviewMode) {
				Page activepage = ScreenManager.instance.getPage(activePageId);
				if (activepage != null)
					activepage.load();
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void unload() {
		try {
			Page activepage = ScreenManager.instance.getPage(activePageId);
			if (activepage != null)
				activepage.unload();
		} catch (Exception ex) {
		}
	}

	@Override
	public void setPosition(int x, int y, int newWidth, int newHeight) {
		super.setPosition(x, y, newWidth, newHeight);

		// Only a frame without a relative layout parent drags its owning page to the same bounds
		// and re-initialises it.
		if (page != null && relativeLayout == null) {
			super.setPosition(x, y, newWidth, newHeight);
			page.setPosition(x, y, newWidth, newHeight);
			page.init();
		}
	}

	public int getPageIdStackSize() {
		// Returns the history depth; any exception gives 0.
		try {
			return pageIdStack.size();
		} catch (Exception ex) {
		}
		return 0;
	}

	/**
	 * oldid is captured before clearStack resets activePageId to -1, so the previous page is still
	 * unloaded. After a clear, the same id counts as a change and is pushed again. Example: with
	 * stack [3,5,8] and active 8, asking for 5 pops to [3,5]; asking for 9 gives [3,5,8,9].
	 */
	public void setActivePageId(int newpageId, boolean shouldLoad, boolean clearStack) {
		int oldid = activePageId;
		if (clearStack) {
			if (pageIdStack != null) {
				while (!pageIdStack.isEmpty())
					pageIdStack.pop();
				activePageId = -1;
			}
		}

		if (activePageId != newpageId) {
			// Going to a page already in the history pops back to it; otherwise it is pushed
			if (!pageIdStack.isEmpty() && pageIdStack.peek() != newpageId) {
				if (pageIdStack.contains(newpageId)) {
					// peek returns an Integer that is unboxed against the int, so values are
					// compared. The loop ends because contains has just confirmed the id is
					// present.
					while (pageIdStack.peek() != newpageId) {
						pageIdStack.pop();
					}
				} else {
					pageIdStack.push(newpageId);
				}
			} else {
				pageIdStack.push(newpageId);
			}
			try {
				// A null old page (for example id -1) throws here, and the exception is ignored.
				ScreenManager.instance.getPage(oldid).unload();
			} catch (Exception ex) {
			}
			activePageId = newpageId;
		}
		try {
			// Registers this frame with the owning page when that page is a PageContainer;
			// otherwise the ClassCastException is printed and loading still goes ahead.
			try {
				((PageContainer) page).setChangeFrameLayout(this);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (shouldLoad) {
				Page activepage = ScreenManager.instance.getPage(activePageId);
				if (activepage != null)
					activepage.load();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public String performEvent(String eventname) {
		if (eventname != null) {
			// Only the back-button event is handed to the active page; every other name goes to
			// ItemBase. If the page is missing, null is returned.
			if (eventname.compareTo(Event.ON_BACK_BUTTON_PRESSED) == 0) {

				try {
					Page activepage = ScreenManager.instance.getPage(activePageId);
					if (activepage != null) {
						return activepage.performEvent(eventname);
					}
				} catch (Exception ex) {
				}
			} else

				return super.performEvent(eventname);
		}
		return null;
	}

	public void loadWSTableUsedItems(DataSourceTable DataSourceTable) {
		try {
			Page activepage = ScreenManager.instance.getPage(activePageId);
			if (activepage != null) {
				activepage.loadWSTableUsedItems(DataSourceTable);
			}
		} catch (Exception ex) {
		}
	}

	public void unloadButtonsWithGroupName(String name) {
		try {
			Page activepage = ScreenManager.instance.getPage(activePageId);
			if (activepage != null) {
				activepage.unloadButtonsWithGroupName(name);
			}
		} catch (Exception ex) {
		}
	}

	public int getActivePageId() {
		return activePageId;
	}

	public void goBack() {
		if (activePageId != -1) {
			// Needs at least two entries; it pops the current id and activates the new top, which
			// stays on the stack. Example: [3,5,8] becomes [3,5] with 5 active.
			if (pageIdStack.size() > 1) {
				pageIdStack.pop();
				int id = pageIdStack.peek();
				if (id != -1) {
					try {
						ScreenManager.instance.getPage(activePageId).unload();
						repaint();
					} catch (Exception ex) {
					}
					activePageId = id;
					try {
						ScreenManager.instance.getPage(activePageId).load();
					} catch (Exception ex) {
					}
				}
			}
		}
	}

	@Override
	public void clear() {
		// Unloads each stacked page from top to bottom, skipping -1 entries, then marks that no
		// page is active.
		if (pageIdStack != null) {
			while (!pageIdStack.isEmpty()) {
				int page = pageIdStack.peek();
				if (page != -1) {
					try {
						Page activepage = ScreenManager.instance.getPage(page);
						if (activepage != null) {
							activepage.unload();
						}
					} catch (Exception ex) {
					}
				}
				pageIdStack.pop();
			}
			activePageId = -1;
		}
	}

	@Override
	public boolean setPropertyValue(String name, String newvalue) {
		// ActivePageId is handled only when the base class rejected the name. It sets the field
		// directly, without changing the history or loading the page. A non-numeric value throws
		// NumberFormatException.
		if (!super.setPropertyValue(name, newvalue) && name.compareTo(PROPERTY_ACTIVE_PAGE_ID) == 0) {
			activePageId = Integer.parseInt(newvalue);
			return true;
		}
		return false;
	}

	@Override
	public String getPropertyValue(String name) {
		String strvalue = super.getPropertyValue(name);
		if (strvalue == null && name != null) {
			if (name.compareTo(PROPERTY_ACTIVE_PAGE_ID) == 0) {
				return "" + activePageId;
			} else if (name.compareTo(PROPERTY_STACK_SIZE) == 0) {
				return "" + getPageIdStackSize();
			}
		}
		return strvalue;
	}

	@Override
	public void paint(Graphics g, int posX, int posY) {
		super.paint(g, posX, posY);
		if (ScreenManager.instance.isPreviewMode) {
			try {
				Page activepage = ScreenManager.instance.getPage(activePageId);
				if (activepage != null) {
					// Resizes the page to the frame only on the first paint or after a switch. The
					// origin is set on every paint because the frame may have moved.
					if (lastPaintPageId == -1 || activePageId != lastPaintPageId) {
						activepage.setNewSize(0, 0, getPaintWidth(), getPaintHeight());
						lastPaintPageId = activePageId;
					}
					activepage.originX = posX + getPaintPositionX();
					activepage.originY = posY + getPaintPositionY();
					activepage.paint(g, getOpacity());
				}
			} catch (Exception ex) {
			}
		} else {
			// In design mode the frame is drawn as an outline, red while it has focus.
			if (getFocused())
				g.setColor(Color.red);
			else
				g.setColor(Color.DARK_GRAY);
			g.drawRect(posX + getPaintPositionX(), posY + getPaintPositionY(), width - 1, height - 1);
			super.paintRelativeLayoutLines(g, posX, posY);
		}
	}

	public void deleteSelf() {
		if (ScreenManager.instance.isPreviewMode) {
			try {
				Page activepage = ScreenManager.instance.getPage(activePageId);
				if (activepage != null) {
					activepage.deleteWebviews();
				}
			} catch (Exception ex) {
			}
		}
	}

	@Override
	protected boolean pointerDraggedPreview(int x, int y) {
		try {
			Page activepage = ScreenManager.instance.getPage(activePageId);
			if (activepage != null) {
				return activepage.pointerDraggedPreview(x, y);
			}

		} catch (Exception ex) {
		}
		return false;
	}

	@Override
	public boolean pointerPressedPreview(int x, int y) {
		try {
			// A press reaches the page only when the base hit test accepts it, and the coordinates
			// are passed on unchanged.
			if (super.pointerPressedPreview(x, y)) {
				Page activepage = ScreenManager.instance.getPage(activePageId);
				if (activepage != null) {
					return activepage.pointerPressedPreview(x, y);
				}
			}
		} catch (Exception ex) {
		}
		return false;
	}

	@Override
	public boolean pointerReleased(int x, int y) {
		try {
			if (super.pointerReleased(x, y)) {
				Page activepage = ScreenManager.instance.getPage(activePageId);
				if (activepage != null) {
					return activepage.pointerReleased(x, y);
				}
			}
		} catch (Exception ex) {
		}
		return false;
	}

	@Override
	public void rightClick(Vector popupMenuList, int x, int y) {
		try {
			// The right-click menu is filled by the page only when the point lies inside this
			// frame.
			if (super.isPointed(x, y)) {
				Page activepage = ScreenManager.instance.getPage(activePageId);
				if (activepage != null) {
					activepage.rightClick(popupMenuList, x, y);
				}
			}
		} catch (Exception ex) {
		}
	}

	@Override
	protected boolean keyPressed(int keyCode) {
		try {
			Page activepage = ScreenManager.instance.getPage(activePageId);
			if (activepage != null) {
				return activepage.keyPressed(keyCode);
			}
		} catch (Exception ex) {
		}
		return false;
	}

	@Override
	public boolean mouseWheelMoved(MouseWheelEvent e) {
		try {
			Page activepage = ScreenManager.instance.getPage(activePageId);
			if (activepage != null) {
				return activepage.mouseWheelMoved(e);
			}
		} catch (Exception ex) {
		}
		return false;
	}

	@Override
	public void readPropertiesXML(Node propertiesNode) {
		NodeList properties = propertiesNode.getChildNodes();
		for (int j = 0; j < properties.getLength(); j++) {
			Node propertyNode = properties.item(j);
			// Each PROPERTY child is given to the base reader one at a time. ActivePageId goes
			// through setActivePageId without loading, so the id is also pushed onto the history.
			if (propertyNode.getNodeName().compareTo("PROPERTY") == 0) {
				String name = propertyNode.getAttributes().getNamedItem("Name").getNodeValue();
				String value = propertyNode.getAttributes().getNamedItem("Value").getNodeValue();
				super.readPropertiesXML(propertyNode);
				if (name.compareTo(PROPERTY_ACTIVE_PAGE_ID) == 0) {
					setActivePageId(Integer.parseInt(value), false, false);
				}
			}
		}
	}

	@Override
	public Element createPropertiesXML(Document doc, Element rootElement) {
		Element propertiesElement = super.createPropertiesXML(doc, rootElement);
		// ActivePageId is written after the base properties in the same properties element, which
		// readPropertiesXML reads back.
		Element propertyElement = doc.createElement("PROPERTY");
		propertyElement.setAttribute("Name", PROPERTY_ACTIVE_PAGE_ID);
		propertyElement.setAttribute("Value", getActivePageId() + "");
		propertiesElement.appendChild(propertyElement);
		return propertiesElement;
	}

	@Override
	public void initPropertyList() {
		super.initPropertyList();
		propertyList.add(PROPERTY_ACTIVE_PAGE_ID);
		propertyList.add(PROPERTY_STACK_SIZE);
	}

	@Override
	public void initEvents() {
		super.initEvents();
		events.add(new Event(Event.ON_OPEN_FRAME));
		events.add(new Event(Event.ON_BACK_FRAME));
		events.add(new Event(Event.ON_CLEAR_FRAME));
	}

	@Override
	public Color getTreeBgColor() {
		// Reports red when any other item on the owning page that uses this frame as its relative
		// layout reports red; otherwise the base colour is returned.
		if (page == null || page.itemList == null) {
			return super.getTreeBgColor();
		}
		for (int i = 0; i < page.itemList.size(); i++) {
			ItemBase b = (ItemBase) page.itemList.elementAt(i);
			if (b != null && !b.equals(this) && b.getRelativeLayout() != null) {
				if (b.getRelativeLayout().equals(this)) {
					if (b.getTreeBgColor().equals(Color.RED))
						return Color.RED;
				}
			}
		}
		return super.getTreeBgColor();
	}

	@Override
	public boolean isTherePropertyError() {
		boolean iserror = super.isTherePropertyError();
		if (iserror)
			return true;
		// A frame whose active id matches no page known to ScreenManager counts as a property
		// error.
		if (ScreenManager.instance.getPage(activePageId) == null)
			return true;
		return false;
	}
}
